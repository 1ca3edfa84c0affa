package com.tstudy.blepenlib;

import android.os.Handler;
import android.os.Looper;

import com.tstudy.blepenlib.callback.BleScanCallback;
import com.tstudy.blepenlib.data.BleDevice;
import com.tstudy.blepenlib.data.BleScanState;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pen maker's SDK (com.tstudy.blepenlib), which no registry serves: the Bluetooth
 * layer under BlePenStreamManager. A scan runs for SCAN_TIME ms on the main thread and then
 * reports the pens in range, which are the VirtualPens the device side added.
 */
public class BlePenManager {
    /**
     * How long one scan listens before it reports what it found.
     */
    static final long SCAN_TIME = 3000;

    private static BlePenManager sInstance;

    private BleScanState mScanState = BleScanState.STATE_IDLE;
    private Handler mScanHandler;
    private Runnable mScanFinish;

    public static synchronized BlePenManager getInstance() {
        if (sInstance == null) {
            sInstance = new BlePenManager();
        }
        return sInstance;
    }

    public synchronized BleScanState getScanSate() {
        return mScanState;
    }

    /**
     * A scan asked for while one runs is ignored.
     */
    synchronized void scan(final BleScanCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (mScanState == BleScanState.STATE_SCANNING) {
            return;
        }
        mScanState = BleScanState.STATE_SCANNING;
        mScanHandler = handler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(true);
            }
        });
        mScanFinish = new Runnable() {
            @Override
            public void run() {
                synchronized (BlePenManager.this) {
                    if (mScanFinish != this) {
                        return;
                    }
                    mScanState = BleScanState.STATE_IDLE;
                    mScanFinish = null;
                }
                List<BleDevice> scanResultList = new ArrayList<>();
                for (VirtualPen pen : VirtualPen.getPensInRange()) {
                    scanResultList.add(pen.getBleDevice());
                    callback.onScanning(pen.getBleDevice());
                }
                callback.onScanFinished(scanResultList);
            }
        };
        handler.postDelayed(mScanFinish, SCAN_TIME);
    }

    /**
     * Stops a running scan; its callback hears nothing more.
     */
    synchronized void cancelScan() {
        if (mScanFinish != null) {
            mScanHandler.removeCallbacks(mScanFinish);
        }
        mScanFinish = null;
        mScanState = BleScanState.STATE_IDLE;
    }
}
