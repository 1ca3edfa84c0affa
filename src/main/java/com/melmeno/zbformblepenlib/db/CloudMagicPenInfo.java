/*
 * A DBFlow model for one pen's status: MAC, name, battery and memory percentages, byteNum,
 * hardware and software version strings, and serial number. CloudMagicPenInfo_Table stores it with
 * penMac as the key. The setters do no checks, so percent values are not limited to 0–100. Fields
 * not set stay at 0 for ints and null for strings. The implicit no-argument constructor is what
 * the adapter's newInstance calls.
 */
package com.melmeno.zbformblepenlib.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class CloudMagicPenInfo extends BaseModel {

    /**
     * Primary key of the table, so models sharing a penMac are saved to the same row.
     */
    private String penMac;

    private String penName;

    private int batteryPercent;

    private int memoryPercent;

    private int byteNum;

    private String hardVersion;

    private String softVersion;

    private String serialNumber;



    public String getPenMac() {
        return penMac;
    }

    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }

    public String getPenName() {
        return penName;
    }

    public void setPenName(String penName) {
        this.penName = penName;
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
