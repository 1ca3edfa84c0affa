/*
 * Adapter that shows form records with their title, raw creation date and group name; tapping a
 * row opens RecordActivity for that record. The first constructor owns an empty list. The second
 * stores the caller's list by reference, so setData and clearData change that list too. setData
 * appends and clearData empties, and neither calls notifyDataSetChanged, so callers must call it
 * after changing data.
 */
package com.melmeno.penform.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.RecordActivity;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  表单记录列表的适配器
 *
 */
public class RecordListAdapter extends BaseAdapter {

    private List<MelmeNoRecordInfo> melmeNoRecordInfoList ;
    private LayoutInflater inflater;
    private Context mContext;

    public RecordListAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        melmeNoRecordInfoList = new ArrayList<>();
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public RecordListAdapter(Context context, List<MelmeNoRecordInfo> melmeNoRecordInfoList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.melmeNoRecordInfoList = melmeNoRecordInfoList;
    }

    @Override
    public int getCount() {
        return melmeNoRecordInfoList.size();
    }

    @Override
    public MelmeNoRecordInfo getItem(int position) {
        return melmeNoRecordInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Holder pattern: views are looked up once per inflated row and then read back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_recordlist_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final MelmeNoRecordInfo recordItem = melmeNoRecordInfoList.get(position);
        viewHolder.recordCode.setText(recordItem.getRecordTitle());
        // Shows createDate through String.valueOf; convertDateFormat is not applied here.
        viewHolder.modifyDate.setText(String.valueOf(recordItem.getCreateDate()));
        viewHolder.owner.setText(recordItem.getRecordGroupName());

        // A new listener on each bind captures this position's record, so a recycled row opens the
        // record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes form uuid, record uuid and the string "0" as the third argument.
                RecordActivity.launch(mContext,recordItem.getFormUuid(),recordItem.getUuid(), String.valueOf(0));
            }
        });
        return convertView;
    }

    /**
     * Appends to the current list. Call clearData first to replace the contents. A null list
     * appends nothing.
     */
    public void setData(List<MelmeNoRecordInfo> melmeNoRecordInfoList) {
        if (melmeNoRecordInfoList == null) {
            return;
        }
        // Only reached as null when the second constructor was given null; the given list is then
        // adopted, and later appends change it.
        if (this.melmeNoRecordInfoList == null) {
            this.melmeNoRecordInfoList = melmeNoRecordInfoList;
        } else {
            this.melmeNoRecordInfoList.addAll(melmeNoRecordInfoList);
        }

        Log.i("RecordListAdapter","date len=" + this.melmeNoRecordInfoList.size());
    }


    public void clearData() {
        if (melmeNoRecordInfoList != null) {
            // Keeps the same list instance, which with the second constructor is the caller's
            // list.
            melmeNoRecordInfoList.clear();
        }
    }

    /**
     * Turns text in the yyyyMMdd HH:mm:ss.SSS pattern into yyyy/MM/dd HH:mm:ss, dropping
     * milliseconds; both formats use the default locale and time zone, so the clock time is not
     * shifted. The ParsePosition overload of parse signals a mismatch by returning null instead of
     * throwing the checked ParseException.
     */
    public String convertDateFormat(String dateStr) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return outFormat.format(inFormat.parse(dateStr, new ParsePosition(0)));
    }

    /**
     * Holds a row's three text views so getView doesn't repeat findViewById on recycled rows.
     */
    public class ViewHolder {
        public TextView recordCode;
        public TextView modifyDate;
        public TextView owner;

        public ViewHolder(View view) {
            recordCode = view.findViewById(R.id.record_code);
            modifyDate = view.findViewById(R.id.modify_date);
            owner = view.findViewById(R.id.owner);
        }
    }

}
