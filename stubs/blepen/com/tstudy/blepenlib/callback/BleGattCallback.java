package com.tstudy.blepenlib.callback;

import android.bluetooth.BluetoothGatt;

import com.tstudy.blepenlib.data.BleDevice;
import com.tstudy.blepenlib.exception.BleException;

/**
 * Stand-in for the pen maker's SDK (com.tstudy.blepenlib), which no registry serves. Called on the
 * main thread; the stand-in has no real GATT and passes null for it.
 */
public abstract class BleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
