/*
 * Mutable event carrier that pairs an event type string with optional payloads: battery and memory
 * info, version and serial number info, a scan result list, a device, a stream-open flag and a
 * stroke coordinate. A producer fills only the fields its event needs and leaves the others at
 * null, false or the empty list.
 */
package com.melmeno.zbformblepenlib.model;

import com.tstudy.blepenlib.data.BleDevice;
import com.tstudy.blepenlib.data.CoordinateInfo;

import java.util.ArrayList;
import java.util.List;

public class BlePenStreamInfo {
    private String eventTpye; //事件类型
    private BatteryMemoryInfo batteryMemoryInfo;
    private VersionSerialNumInfo versionSerialNumInfo;
    /**
     * Starts as an empty list, so the getter returns a non-null value until a setter stores null.
     */
    private List<BleDevice> scanResultList = new ArrayList<>();  //扫描列表
    private BleDevice bleDevice;
    /**
     * Defaults to false when it is never set.
     */
    private boolean openSuccess;  //是否打开成功
    private CoordinateInfo coordinateInfo; //笔迹坐标类

    public String getEventTpye() {
        return eventTpye;
    }

    public void setEventTpye(String eventTpye) {
        this.eventTpye = eventTpye;
    }

    public BatteryMemoryInfo getBatteryMemoryInfo() {
        return batteryMemoryInfo;
    }

    public void setBatteryMemoryInfo(BatteryMemoryInfo batteryMemoryInfo) {
        this.batteryMemoryInfo = batteryMemoryInfo;
    }

    public VersionSerialNumInfo getVersionSerialNumInfo() {
        return versionSerialNumInfo;
    }

    public void setVersionSerialNumInfo(VersionSerialNumInfo versionSerialNumInfo) {
        this.versionSerialNumInfo = versionSerialNumInfo;
    }

    public List<BleDevice> getScanResultList() {
        // Returns the stored list itself, so any change the caller makes to it shows up in this
        // object.
        return scanResultList;
    }

    public void setScanResultList(List<BleDevice> scanResultList) {
        // Stores the given reference without copying it, so passing null makes the getter return
        // null.
        this.scanResultList = scanResultList;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public boolean isOpenSuccess() {
        return openSuccess;
    }

    public void setOpenSuccess(boolean openSuccess) {
        this.openSuccess = openSuccess;
    }

    public CoordinateInfo getCoordinateInfo() {
        return coordinateInfo;
    }

    public void setCoordinateInfo(CoordinateInfo coordinateInfo) {
        this.coordinateInfo = coordinateInfo;
    }
}
