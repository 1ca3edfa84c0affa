/*
 * Adapter for a list of form items. Each row shows an item name, an emptied content field and a
 * modify button that opens an edit dialog. It keeps its own copy of the items and overrides
 * getCount and getItem, so the list passed to setItem is what rows read, not ArrayAdapter's
 * internal storage. The button's tag holds the row's item and is updated on every bind, so the
 * dialog shows the item the row displays when it is tapped.
 */
package com.melmeno.penform.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeno.penform.R;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从表单，修改表单项Adapter
 */
public class ModifyItemAdapter extends ArrayAdapter<MelmeNoItemInfo> {

    /**
     * The adapter's own list; setItem replaces its contents and never its reference.
     */
    private List<MelmeNoItemInfo> mMelmeNoItemInfoList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;


    public ModifyItemAdapter(Context context, int size) {
        super(context,R.layout.listitem_recorditem_layout);
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mMelmeNoItemInfoList.size();
    }

    @Override
    public MelmeNoItemInfo getItem(int position) {
        return mMelmeNoItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Copies the given items, so later changes to the caller's list don't reach the adapter; a
     * null argument makes addAll throw NullPointerException.
     */
    public void setItem(List<MelmeNoItemInfo> melmeNoItemInfoList) {
        mMelmeNoItemInfoList.clear();
        mMelmeNoItemInfoList.addAll(melmeNoItemInfoList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MelmeNoItemInfo mMelmeNoItemInfo = mMelmeNoItemInfoList.get(position);
        if (convertView == null) {
            // Recycled rows are reused without a holder, so the views are looked up again on every
            // bind.
            convertView = mInflater.inflate(R.layout.listitem_recorditem_layout, parent, false);
        }
        TextView mItemName = convertView.findViewById(R.id.item_name);
        mItemName.setText(mMelmeNoItemInfo.getItemName());
        TextView mItemContent = convertView.findViewById(R.id.item_content);
        // Cleared on every bind, so a recycled row doesn't keep text from an earlier item.
        mItemContent.setText("");
        final String mItemUuid = mMelmeNoItemInfo.getUuid();
        TextView mModifyBtn = convertView.findViewById(R.id.modify);
        mModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because the dialog supplies the container.
                final View dialogView = mInflater.inflate(R.layout.dialog_item_update, null);
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setView(dialogView)
                        .setNegativeButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.lv_menu_modify, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EditText mNewContent = dialogView.findViewById(R.id.dialog_content);
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .create();
                TextView mItemName = dialogView.findViewById(R.id.dialog_item_name);
                EditText mNewContent = dialogView.findViewById(R.id.dialog_content);
                // Reads the item from the tag rather than from the captured variable; both refer
                // to the row's current item because the tag is set on each bind.
                MelmeNoItemInfo mItemInfo = (MelmeNoItemInfo )v.getTag();
                mItemName.setText(mItemInfo.getItemName());
                String mItemContent = "";
                mNewContent.setText(mItemContent);
                // Puts the cursor after the initial text, which is 0 for the empty string.
                mNewContent.setSelection(mItemContent.length());
                dialog.show();
            }
        });
        // Set after the listener; it is only read when a click happens.
        mModifyBtn.setTag(mMelmeNoItemInfo);
        return convertView;
    }
}
