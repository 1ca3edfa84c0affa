package com.melmeno.penform.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the form pages in the page screens; it pages like a ViewPager.
 */
public class CustViewPager extends ViewPager {

    public CustViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
