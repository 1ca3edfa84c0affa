package com.melmeno.penform.activity.adapter;

import android.graphics.Bitmap;

import com.melmeno.penform.view.PageItemView;
import com.melmeno.penform.view.PageTwoItemView;

/**
 * One page of a form in a pager: where its image comes from, which page it is, and the view and
 * bitmap it is shown and drawn on once loaded.
 */
public class FormPageHolder {
    /**
     * URL of the page image.
     */
    public String mImgUrl;
    /**
     * Zero-based page of the form, head pages included.
     */
    public int mHolderPosition;
    /**
     * Pen page address printed on the page; null when not known.
     */
    public String mPageAddress;
    /**
     * Bitmap strokes are drawn on; null until the image has loaded.
     */
    public Bitmap formBitmap;
    /**
     * View of the page in the form and record page screens.
     */
    public PageItemView PageItemView;
    /**
     * View of the page in the record pagers of the home screen.
     */
    public PageTwoItemView mPageTwoItemView;
}
