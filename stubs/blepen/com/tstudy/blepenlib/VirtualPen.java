package com.tstudy.blepenlib;

import com.tstudy.blepenlib.data.BleDevice;
import com.tstudy.blepenlib.data.CoordinateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device side of the pen SDK stand-in (com.tstudy.blepenlib is not served and no pen is
 * here): a pen in Bluetooth range, described by calls. A test or a try adds pens in range and
 * writes strokes with them. A stroke written while the pen streams to a phone arrives there live;
 * written while no stream is open, it stays in the pen's memory and arrives with isOFFLine=true
 * after the next stream opens.
 */
public class VirtualPen {
    private static final List<VirtualPen> sPensInRange = new ArrayList<>();

    private final BleDevice mBleDevice;
    private final String mSerialNumber;
    private final String mHardVersion;
    private final String mSoftVersion;
    private final int mBattery;
    private final int mMemory;
    private final List<List<CoordinateInfo>> mStoredStrokes = new ArrayList<>();

    private VirtualPen(String name, String mac, String serialNumber, String hardVersion, String softVersion,
                       int battery, int memory) {
        mBleDevice = new BleDevice(name, mac);
        mSerialNumber = serialNumber;
        mHardVersion = hardVersion;
        mSoftVersion = softVersion;
        mBattery = battery;
        mMemory = memory;
    }

    /**
     * Puts a pen in range: scans report it and connect finds it by its MAC.
     *
     * @param battery remaining battery in percent
     * @param memory  remaining memory in percent
     */
    public static VirtualPen addPenInRange(String name, String mac, String serialNumber, String hardVersion,
                                           String softVersion, int battery, int memory) {
        VirtualPen pen = new VirtualPen(name, mac, serialNumber, hardVersion, softVersion, battery, memory);
        synchronized (sPensInRange) {
            sPensInRange.add(pen);
        }
        return pen;
    }

    static List<VirtualPen> getPensInRange() {
        synchronized (sPensInRange) {
            return new ArrayList<>(sPensInRange);
        }
    }

    static VirtualPen findPenInRange(String mac) {
        for (VirtualPen pen : getPensInRange()) {
            if (pen.mBleDevice.getMac().equals(mac)) {
                return pen;
            }
        }
        return null;
    }

    /**
     * Writes one stroke on the page at pageAddress.
     *
     * @param points each {x, y, force} in pen units
     */
    public void write(String pageAddress, int[]... points) {
        boolean isOffLine = !BlePenStreamManager.getInstance().isStreaming(this);
        long time = System.currentTimeMillis();
        List<CoordinateInfo> stroke = new ArrayList<>();
        stroke.add(event(-26, isOffLine, 0, 0, 0, pageAddress, time));
        for (int[] point : points) {
            stroke.add(event(-114, isOffLine, point[0], point[1], point[2], pageAddress, time));
        }
        stroke.add(event(-25, isOffLine, 0, 0, 0, pageAddress, time));
        if (isOffLine) {
            synchronized (mStoredStrokes) {
                mStoredStrokes.add(stroke);
            }
        } else {
            BlePenStreamManager.getInstance().send(this, stroke);
        }
    }

    private static CoordinateInfo event(int state, boolean isOffLine, int x, int y, int force, String pageAddress,
                                        long time) {
        CoordinateInfo coordinateInfo = new CoordinateInfo();
        coordinateInfo.state = state;
        coordinateInfo.isOFFLine = isOffLine;
        coordinateInfo.coordX = x;
        coordinateInfo.coordY = y;
        coordinateInfo.coordForce = force;
        coordinateInfo.pageAddress = pageAddress;
        coordinateInfo.timeLong = time;
        return coordinateInfo;
    }

    /**
     * Hands over the strokes kept in the pen's memory and frees it.
     */
    List<List<CoordinateInfo>> takeStoredStrokes() {
        synchronized (mStoredStrokes) {
            List<List<CoordinateInfo>> strokes = new ArrayList<>(mStoredStrokes);
            mStoredStrokes.clear();
            return strokes;
        }
    }

    /**
     * Points kept in the pen's memory.
     */
    int getUsedSize() {
        int size = 0;
        synchronized (mStoredStrokes) {
            for (List<CoordinateInfo> stroke : mStoredStrokes) {
                size += stroke.size() - 2;
            }
        }
        return size;
    }

    BleDevice getBleDevice() {
        return mBleDevice;
    }

    String getSerialNumber() {
        return mSerialNumber;
    }

    String getHardVersion() {
        return mHardVersion;
    }

    String getSoftVersion() {
        return mSoftVersion;
    }

    int getBattery() {
        return mBattery;
    }

    int getMemory() {
        return mMemory;
    }
}
