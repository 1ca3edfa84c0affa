package com.tstudy.blepenlib.callback;

import com.tstudy.blepenlib.data.CoordinateInfo;

/**
 * Stand-in for the pen maker's SDK (com.tstudy.blepenlib), which no registry serves: what an open
 * pen stream reports. Called on the main thread.
 */
public abstract class BlePenStreamCallback {
    public abstract void onCurrentTime(long time);

    public abstract void onOpenPenStreamStatus(boolean isSuccess, String errorMessage);

    public abstract void onVersionAndserialNumber(String hardVersion, String softVersion, String serialNumber);

    public abstract void onWarnActiveReport(int warnType);

    public abstract void onRemainBatteryAndMemory(int battery, int memory, int nUsedSize);

    public abstract void onCoordDraw(CoordinateInfo coordinateInfo);
}
