/*
 * Sets a ListView's height to fit all of its rows. It builds and measures every adapter row, sums
 * their heights and adds one divider more than the row count. For example, three 50 px rows with 2
 * px dividers give 150 + 2·4 = 158 px.
 */
package com.melmeno.zbformblepenlib.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class ListViewUtils {
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        // With no adapter, the layout parameters stay as they are.
        if (listAdapter == null) {
            return;
        }
        // 计算所有子项的高度
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as the convert view makes the adapter build a fresh view for each row,
            // so no recycled view is measured.
            View listViewItem = listAdapter.getView(i, null, listView);
            // 计算子项的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listViewItem.getMeasuredHeight();
        }
        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() + 1);
        // 设置布局参数
        listView.setLayoutParams(params);
    }
}
