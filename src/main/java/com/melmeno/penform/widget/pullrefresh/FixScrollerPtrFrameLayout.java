package com.melmeno.penform.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PtrFrameLayout around a horizontal pager: a gesture that starts sideways stays with the pager
 * and does not pull the header down.
 */
public class FixScrollerPtrFrameLayout extends PtrFrameLayout {

    public FixScrollerPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixScrollerPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableWhenHorizontalMove(true);
    }
}
