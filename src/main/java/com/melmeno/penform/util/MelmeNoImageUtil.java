package com.melmeno.penform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Watermarks for page images.
 */
public class MelmeNoImageUtil {

    /**
     * A mutable copy of src with the watermark drawn in its top right corner, paddingRight and
     * paddingTop (in dp) away from the edges. src itself is left unchanged.
     */
    public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap watermark,
                                                 int paddingRight, int paddingTop) {
        Bitmap newBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(watermark,
                src.getWidth() - watermark.getWidth() - DensityUtils.dp2px(context, paddingRight),
                DensityUtils.dp2px(context, paddingTop), null);
        return newBitmap;
    }
}
