/*
 * Plain holder for the connected pen's identity, levels and version strings, with setters that
 * store what they receive unchecked. An unset int reads 0 and an unset String reads null, so a
 * reader cannot tell an unset level from a real 0.
 */
package com.melmeno.zbformblepenlib.model;

import com.tstudy.blepenlib.data.BleDevice;

import java.io.Serializable;

/**
 * The connected pen as MelmeNoBPManager publishes it. Serializable, as PenPreferences stores it.
 */
public class MelmeNoBlePenInfo implements Serializable {
    /**
     * Serializing this object serializes this reference too, so writing it out succeeds only if
     * the BleDevice object is itself serializable.
     */
    private BleDevice bleDevice;
    /**
     * Kept apart from bleDevice, so the two can disagree if only one of them is set.
     */
    private String mac;
    private int batteryPercent;
    private int memoryPercent;
    private int byteNum;
    private String hardVersion;
    private String softVersion;
    private String serialNumber;

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getMemoryPercent() {
        return memoryPercent;
    }

    public void setMemoryPercent(int memoryPercent) {
        this.memoryPercent = memoryPercent;
    }

    public int getByteNum() {
        return byteNum;
    }

    public void setByteNum(int byteNum) {
        this.byteNum = byteNum;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
