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
import com.tstudy.blepenlib.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The pens found by scans. Every scan adds its results; a pen already listed (same MAC) is kept
 * once. Each row connects or disconnects its pen; a tap on the row asks for its details.
 */
public class CloudScanningResultsAdapter extends BaseAdapter {
    private Context mContext;
    private List<BleDevice> mBleDeviceList = new ArrayList<>();
    private OnDeviceClickListener mOnDeviceClickListener;

    public CloudScanningResultsAdapter(Context context) {
        this.mContext = context;
    }

    public void addDevice(List<BleDevice> bleDeviceList) {
        for (BleDevice bleDevice : bleDeviceList) {
            boolean isListed = false;
            for (BleDevice listed : mBleDeviceList) {
                isListed = isListed || listed.getMac().equals(bleDevice.getMac());
            }
            if (!isListed) {
                mBleDeviceList.add(bleDevice);
            }
        }
    }

    @Override
    public int getCount() {
        return mBleDeviceList.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return mBleDeviceList.get(position);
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
        final BleDevice bleDevice = getItem(position);
        final boolean isConnected = MelmeNoBPManager.getInstance(mContext).isConnected(bleDevice.getMac());
        ((TextView) convertView.findViewById(R.id.device_name)).setText(bleDevice.getName());
        ((TextView) convertView.findViewById(R.id.device_mac)).setText(bleDevice.getMac());
        Button connect = (Button) convertView.findViewById(R.id.device_connect);
        connect.setText(isConnected ? "断开" : "连接");
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeviceClickListener == null) {
                    return;
                }
                if (isConnected) {
                    mOnDeviceClickListener.onDisConnect(bleDevice);
                } else {
                    mOnDeviceClickListener.onConnect(bleDevice);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeviceClickListener != null) {
                    mOnDeviceClickListener.onDetail(bleDevice);
                }
            }
        });
        return convertView;
    }

    public void setOnDeviceClickListener(OnDeviceClickListener onDeviceClickListener) {
        this.mOnDeviceClickListener = onDeviceClickListener;
    }

    public interface OnDeviceClickListener {
        void onConnect(BleDevice bleDevice);

        void onDisConnect(BleDevice bleDevice);

        void onDetail(BleDevice bleDevice);
    }
}
