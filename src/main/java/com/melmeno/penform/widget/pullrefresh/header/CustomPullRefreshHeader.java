package com.melmeno.penform.widget.pullrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmeno.penform.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header with a state text and a progress wheel while refreshing. Set it with
 * setHeaderView and addPtrUIHandler on the same layout.
 */
public class CustomPullRefreshHeader extends FrameLayout implements PtrUIHandler {

    private TextView mTitleTextView;
    private ProgressBar mProgressBar;

    public CustomPullRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomPullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custompullrefreshheader, this, true);
        mTitleTextView = (TextView) findViewById(R.id.pullrefresh_title);
        mProgressBar = (ProgressBar) findViewById(R.id.pullrefresh_progress);
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.pullrefresh_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.pullrefresh_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.pullrefresh_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.pullrefresh_complete);
    }

    /**
     * While pulling by hand, the text tells whether letting go now refreshes. In pull-to-refresh
     * mode the refresh starts on crossing the line, so there is nothing to tell.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE || frame.isPullToRefresh()) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            mTitleTextView.setText(R.string.pullrefresh_pull_down);
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            mTitleTextView.setText(R.string.pullrefresh_release);
        }
    }
}
