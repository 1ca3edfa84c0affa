/*
 * Mutable holder for a battery percentage, a memory percentage and a byte count, read and written
 * only through plain getters and setters; nothing checks ranges, and each field starts at zero.
 */
package com.melmeno.zbformblepenlib.model;

public class BatteryMemoryInfo {
    private int batteryPercent;
    private int memoryPercent;
    private int byteNum;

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
}
