package com.melmeno.penform.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeno.penform.R;

import java.util.List;

/**
 * Page numbers in the page list popup, one row each. A tapped row reports its number as an int,
 * e.g. the row "3" reports 3.
 */
public class CustomPopupwindowAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    private OnCustomPopupClickListener mOnCustomPopupClickListener;

    public interface OnCustomPopupClickListener {
        void onClick(int page);
    }

    public CustomPopupwindowAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setOnCustomPopupClickListener(OnCustomPopupClickListener listener) {
        mOnCustomPopupClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custompopupwindow_listitem, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.custompopupwindow_listitem_text);
        final String page = mList.get(position);
        textView.setText(page);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCustomPopupClickListener != null) {
                    mOnCustomPopupClickListener.onClick(Integer.valueOf(page));
                }
            }
        });
        return convertView;
    }
}
