package com.tstudy.blepenlib.data;

import java.io.Serializable;

/**
 * Stand-in for the pen maker's SDK (com.tstudy.blepenlib), which no registry serves: a pen seen
 * by a scan or named by its MAC. Serializable, as the app keeps it inside MelmeNoBlePenInfo.
 */
public class BleDevice implements Serializable {
    private String mName;
    private String mMac;

    public BleDevice() {
    }

    public BleDevice(String name, String mac) {
        mName = name;
        mMac = mac;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getMac() {
        return mMac;
    }

    /**
     * Name and MAC together identify the device.
     */
    public String getKey() {
        return mName + mMac;
    }
}
