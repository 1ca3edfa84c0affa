/*
 * A vertical LinearLayout that, once inflated from XML, sets each IndicatorSeekBar among its
 * direct children to keep its indicator shown.
 */
package com.rallatia.customwidgetlibrary.indicatorseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 包裹 IndicatorSeekBar 的竖向布局，其中的 seek bar 一直显示指示文字，而不只在拖动时显示
 */
public class IndicatorStayLayout extends LinearLayout {

    public IndicatorStayLayout(Context context) {
        this(context, null);
    }

    public IndicatorStayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children present at inflation are checked, so seek bars added later in code
        // or nested deeper keep their own setting.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IndicatorSeekBar) {
                ((IndicatorSeekBar) getChildAt(i)).setIndicatorStay(true);
            }
        }
    }
}
