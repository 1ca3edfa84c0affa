package com.melmeno.zbformblepenlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.db.BleDeviceInfo;
import com.melmeno.zbformblepenlib.db.MelmeNoBlePenDbManager;

import java.util.List;

/**
 * The pens connected before, as stored by MelmeNoBlePenDbManager. The list is read again on every
 * notifyDataSetChanged, so a pen that just connected shows up. Each row connects or disconnects
 * its pen; a tap on the row asks for its details.
 */
public class HistoryConnectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<BleDeviceInfo> mBleDeviceInfoList;
    private OnDeviceClickListener mOnDeviceClickListener;

    public HistoryConnectionAdapter(Context context) {
        this.mContext = context;
        this.mBleDeviceInfoList = MelmeNoBlePenDbManager.getInstance().getBleDeviceList();
    }

    @Override
    public void notifyDataSetChanged() {
        mBleDeviceInfoList = MelmeNoBlePenDbManager.getInstance().getBleDeviceList();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBleDeviceInfoList.size();
    }

    @Override
    public BleDeviceInfo getItem(int position) {
        return mBleDeviceInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.blepen_device_item, parent, false);
        }
        final BleDeviceInfo bleDeviceInfo = getItem(position);
        final boolean isConnected = MelmeNoBPManager.getInstance(mContext).isConnected(bleDeviceInfo.getPenMac());
        ((TextView) convertView.findViewById(R.id.device_name)).setText(bleDeviceInfo.getPenName());
        ((TextView) convertView.findViewById(R.id.device_mac)).setText(bleDeviceInfo.getPenMac());
        Button connect = (Button) convertView.findViewById(R.id.device_connect);
        connect.setText(isConnected ? "断开" : "连接");
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeviceClickListener == null) {
                    return;
                }
                if (isConnected) {
                    mOnDeviceClickListener.onDisConnect(bleDeviceInfo);
                } else {
                    mOnDeviceClickListener.onConnect(bleDeviceInfo);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeviceClickListener != null) {
                    mOnDeviceClickListener.onDetail(bleDeviceInfo);
                }
            }
        });
        return convertView;
    }

    public void setOnDeviceClickListener(OnDeviceClickListener onDeviceClickListener) {
        this.mOnDeviceClickListener = onDeviceClickListener;
    }

    public interface OnDeviceClickListener {
        void onConnect(BleDeviceInfo bleDeviceInfo);

        void onDisConnect(BleDeviceInfo bleDeviceInfo);

        void onDetail(BleDeviceInfo bleDeviceInfo);
    }
}
