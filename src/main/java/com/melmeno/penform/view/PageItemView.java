package com.melmeno.penform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melmeno.penform.R;

/**
 * One form page in a pager: the page image with a loading indicator over it until the image has
 * loaded or failed.
 */
public class PageItemView extends FrameLayout {

    private ImageView mImageView;
    private ProgressBar mLoadingView;

    public PageItemView(Context context) {
        this(context, null);
    }

    public PageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pageitemview, this, true);
        mImageView = (ImageView) findViewById(R.id.page_item_image);
        mLoadingView = (ProgressBar) findViewById(R.id.page_item_loading);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void dismissLoading() {
        mLoadingView.setVisibility(View.GONE);
    }
}
