package com.melmeno.penform.widget.pullrefresh.loadmore;

/**
 * Told when the user pulls up at the end of the content.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
