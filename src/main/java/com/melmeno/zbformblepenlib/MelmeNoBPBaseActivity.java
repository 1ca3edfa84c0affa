/*
 * Connects pens whose MAC addresses are stored through MelmeNoBlePenDbManager. Each entry point
 * reloads bleDeviceInfoList from that store. connectBlePens and connectBlePen connect straight to
 * the first stored pen. scanBlePen keeps scanning until a scan finds something, then connects
 * every found device whose MAC matches a stored one. Every connection reports to the shared
 * bleGattCallback.
 */
package com.melmeno.zbformblepenlib;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tstudy.blepenlib.callback.BleGattCallback;
import com.tstudy.blepenlib.callback.BleScanCallback;
import com.tstudy.blepenlib.data.BleDevice;
import com.tstudy.blepenlib.exception.BleException;
import com.melmeno.zbformblepenlib.db.BleDeviceInfo;
import com.melmeno.zbformblepenlib.db.MelmeNoBlePenDbManager;

import java.util.ArrayList;
import java.util.List;

public class MelmeNoBPBaseActivity extends AppCompatActivity {
    /**
     * Number of stored pens at the last connectBlePen call. It stays 0 until then, and also when
     * nothing is stored.
     */
    protected int blepenCount = 0;
    /**
     * Shared by every connect call in this class. Only a successful connection does anything: it
     * logs the device's MAC, name and key under the tag "penlog".
     */
    BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException bleException) {
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
            Log.e("penlog", bleDevice.getMac());
            Log.e("penlog", bleDevice.getName());
            Log.e("penlog", bleDevice.getKey());
            Log.e("penlog", bleDevice.getMac());
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
        }
    };
    /**
     * Replaced by the stored list on each connect call and on each non-empty scan result.
     */
    private List<BleDeviceInfo> bleDeviceInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the screen on, the same as in the other base activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void connectBlePens() {
        this.bleDeviceInfoList = MelmeNoBlePenDbManager.getInstance().getBleDeviceList();
        // A null or empty store connects nothing.
        if (this.bleDeviceInfoList != null && this.bleDeviceInfoList.size() > 0) {
            // Only entry 0 is used. With three stored pens, just the first is connected.
            MelmeNoBPManager.getInstance(this).connect(this.bleDeviceInfoList.get(0).getPenMac(), this.bleGattCallback);
        }
    }

    protected void scanBlePen() {
        BleScanCallback scanCallback = new BleScanCallback() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // nothing found: scan again, while the screen lives
                if (scanResultList == null || (scanResultList != null && scanResultList.size() < 1)) {
                    if (!isDestroyed()) {
                        MelmeNoBPBaseActivity.this.scanBlePen();
                    }
                    return;
                }
                MelmeNoBPBaseActivity.this.bleDeviceInfoList = MelmeNoBlePenDbManager.getInstance().getBleDeviceList();
                if (MelmeNoBPBaseActivity.this.bleDeviceInfoList != null && MelmeNoBPBaseActivity.this.bleDeviceInfoList.size() > 0) {
                    // Every stored pen is checked against every scanned device. For example,
                    // stored A and B with scanned B and C connects only B.
                    for (BleDeviceInfo bleDeviceInfo : MelmeNoBPBaseActivity.this.bleDeviceInfoList) {
                        for (BleDevice bleDevice : scanResultList) {
                            if (bleDeviceInfo.getPenMac().equals(bleDevice.getMac())) {
                                if (MelmeNoBPManager.getInstance(MelmeNoBPBaseActivity.this).isConnected(bleDevice.getMac())) {
                                    Log.e("", "这只笔是连接着的");
                                } else {
                                    Log.e("", "这只笔未连接着的");
                                }
                                // connect is called even for a pen that isConnected reports as
                                // connected. The check above only chooses the log line.
                                MelmeNoBPManager.getInstance(MelmeNoBPBaseActivity.this).connect(bleDevice, MelmeNoBPBaseActivity.this.bleGattCallback);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
            }

            @Override
            public void onScanStarted(boolean success) {
            }
        };
        MelmeNoBPManager.getInstance(this).startScan(scanCallback);
    }

    private void cancleScan() {
        MelmeNoBPManager.getInstance(this).cancelScan();
    }

    protected void connectBlePen() {
        this.bleDeviceInfoList = MelmeNoBlePenDbManager.getInstance().getBleDeviceList();
        if (this.bleDeviceInfoList != null && this.bleDeviceInfoList.size() > 0) {
            // Recorded before connecting, although only the first pen is connected.
            this.blepenCount = this.bleDeviceInfoList.size();
            MelmeNoBPManager.getInstance(this).connect(this.bleDeviceInfoList.get(0).getPenMac(), this.bleGattCallback);
        }
    }
}
