package com.melmeno.penform.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion for sizes given in dp.
 */
public class DensityUtils {

    /**
     * dp to pixels on the context's display, e.g. 140dp is 420px at density 3.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }
}
