package com.melmeno.penform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmeno.penform.R;

/**
 * One record page in a pager: the page image, a loading indicator over it until the image has
 * loaded or failed, and the time the page was last written.
 */
public class PageTwoItemView extends FrameLayout {

    private ImageView mImageView;
    private ProgressBar mLoadingView;
    private TextView mLastTimeView;

    public PageTwoItemView(Context context) {
        this(context, null);
    }

    public PageTwoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pagetwoitemview, this, true);
        mImageView = (ImageView) findViewById(R.id.page_two_item_image);
        mLoadingView = (ProgressBar) findViewById(R.id.page_two_item_loading);
        mLastTimeView = (TextView) findViewById(R.id.page_two_item_lasttime);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void dismissLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void setPageLastTime(String lastTime) {
        mLastTimeView.setText(lastTime);
    }
}
