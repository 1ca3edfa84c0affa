package com.melmeno.penform.widget.pullrefresh;

/**
 * Refresh handler for this package's PtrFrameLayout: a refresh may start when the content is
 * scrolled to its top (ultra-ptr's rule), and onRefreshBegin gets the layout that refreshes, which
 * ends the refresh with refreshComplete().
 */
public abstract class PtrDefaultHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    @Override
    public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        onRefreshBegin((PtrFrameLayout) frame);
    }
}
