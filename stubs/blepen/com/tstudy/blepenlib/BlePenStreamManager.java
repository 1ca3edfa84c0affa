package com.tstudy.blepenlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tstudy.blepenlib.callback.BleGattCallback;
import com.tstudy.blepenlib.callback.BlePenStreamCallback;
import com.tstudy.blepenlib.callback.BleScanCallback;
import com.tstudy.blepenlib.data.BleDevice;
import com.tstudy.blepenlib.data.CoordinateInfo;
import com.tstudy.blepenlib.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pen maker's SDK (com.tstudy.blepenlib), which no registry serves, so that the
 * app's pen code runs. The device side (pens in range, what they write and store) comes from
 * VirtualPen. Every callback runs on the main thread.
 *
 * The SDK serves scan, connect and pen streams only after init accepted its licence. No licence
 * ships with this code and the maker's licence check cannot be had here, so init refuses every
 * licence: calls that need the SDK then throw IllegalStateException.
 */
public class BlePenStreamManager {
    private static BlePenStreamManager sInstance;

    private boolean mInitialised = false;
    private final Map<String, Connection> mConnections = new HashMap<>();

    /**
     * One connected pen.
     */
    private static class Connection {
        VirtualPen pen;
        BleGattCallback gattCallback;
        BlePenStreamCallback streamCallback;
        boolean infoSent;
    }

    public static synchronized BlePenStreamManager getInstance() {
        if (sInstance == null) {
            sInstance = new BlePenStreamManager();
        }
        return sInstance;
    }

    /**
     * Checks the licence. It cannot pass here: every licence is refused and false returned.
     */
    public synchronized boolean init(Application application, byte[] license) {
        mInitialised = false;
        return mInitialised;
    }

    private void checkInitialised() {
        if (!mInitialised) {
            throw new IllegalStateException("pen SDK not initialised: licence refused");
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public synchronized void scan(BleScanCallback scanCallback) {
        checkInitialised();
        BlePenManager.getInstance().scan(scanCallback);
    }

    public void cancelScan() {
        BlePenManager.getInstance().cancelScan();
    }

    public void connect(BleDevice bleDevice, BleGattCallback gattCallback) {
        connect(bleDevice.getMac(), gattCallback);
    }

    /**
     * Connects the pen with this MAC if it is in range; no scan is needed. The pen counts as
     * connected before onConnectSuccess fires. Connecting a connected pen keeps its connection and
     * hands it to the new callback.
     */
    public synchronized void connect(final String mac, final BleGattCallback gattCallback) {
        checkInitialised();
        post(new Runnable() {
            @Override
            public void run() {
                gattCallback.onStartConnect();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                VirtualPen pen = VirtualPen.findPenInRange(mac);
                if (pen == null) {
                    gattCallback.onConnectFail(new BleDevice(null, mac), new BleException("pen " + mac + " not in range"));
                    return;
                }
                synchronized (BlePenStreamManager.this) {
                    Connection connection = mConnections.get(mac);
                    if (connection == null) {
                        connection = new Connection();
                        connection.pen = pen;
                        mConnections.put(mac, connection);
                    }
                    connection.gattCallback = gattCallback;
                }
                gattCallback.onConnectSuccess(pen.getBleDevice(), null, 0);
            }
        });
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    public synchronized boolean isConnected(String mac) {
        return mConnections.containsKey(mac);
    }

    public void disconnect(BleDevice bleDevice) {
        disconnect(bleDevice.getMac());
    }

    /**
     * Closes the connection and its stream; the connect callback hears onDisConnected.
     */
    public synchronized void disconnect(String mac) {
        final Connection connection = mConnections.remove(mac);
        if (connection == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                connection.gattCallback.onDisConnected(true, connection.pen.getBleDevice(), null, 0);
            }
        });
    }

    public synchronized void disconnectAllDevice() {
        for (String mac : new ArrayList<>(mConnections.keySet())) {
            disconnect(mac);
        }
    }

    /**
     * Opens the pen's stream: it reports the status, then, once per connection, the versions,
     * serial number, battery and memory, then the strokes the pen stored while it was away.
     */
    public synchronized void openPenStream(String mac, final BlePenStreamCallback streamCallback) {
        checkInitialised();
        final Connection connection = mConnections.get(mac);
        if (connection == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    streamCallback.onOpenPenStreamStatus(false, "pen not connected");
                }
            });
            return;
        }
        connection.streamCallback = streamCallback;
        post(new Runnable() {
            @Override
            public void run() {
                streamCallback.onOpenPenStreamStatus(true, null);
            }
        });
        if (!connection.infoSent) {
            connection.infoSent = true;
            sendPenInfo(connection);
        }
        for (List<CoordinateInfo> stroke : connection.pen.takeStoredStrokes()) {
            send(connection, stroke);
        }
    }

    /**
     * Asks every open stream's pen for its versions, serial number, battery and memory again.
     */
    public synchronized void getPenInfo() {
        checkInitialised();
        for (Connection connection : mConnections.values()) {
            if (connection.streamCallback != null) {
                sendPenInfo(connection);
            }
        }
    }

    /**
     * The stand-in's pens have a single mode, so there is nothing to switch.
     */
    public void setStandMode() {
    }

    private void sendPenInfo(final Connection connection) {
        final VirtualPen pen = connection.pen;
        final int usedSize = pen.getUsedSize();
        final BlePenStreamCallback streamCallback = connection.streamCallback;
        post(new Runnable() {
            @Override
            public void run() {
                streamCallback.onVersionAndserialNumber(pen.getHardVersion(), pen.getSoftVersion(), pen.getSerialNumber());
                streamCallback.onRemainBatteryAndMemory(pen.getBattery(), pen.getMemory(), usedSize);
            }
        });
    }

    synchronized boolean isStreaming(VirtualPen pen) {
        Connection connection = mConnections.get(pen.getBleDevice().getMac());
        return connection != null && connection.streamCallback != null;
    }

    synchronized void send(VirtualPen pen, List<CoordinateInfo> stroke) {
        Connection connection = mConnections.get(pen.getBleDevice().getMac());
        if (connection != null && connection.streamCallback != null) {
            send(connection, stroke);
        }
    }

    private void send(Connection connection, final List<CoordinateInfo> stroke) {
        final BlePenStreamCallback streamCallback = connection.streamCallback;
        post(new Runnable() {
            @Override
            public void run() {
                for (CoordinateInfo coordinateInfo : stroke) {
                    streamCallback.onCoordDraw(coordinateInfo);
                }
            }
        });
    }
}
