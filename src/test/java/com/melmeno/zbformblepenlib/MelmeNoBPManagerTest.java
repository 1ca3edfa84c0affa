/*
 * Exercises the pen manager's scan, connect and disconnect paths on a Robolectric application,
 * with a pen placed in range through VirtualPen and driven by PenTestSupport. setUp resets the pen
 * support, takes the manager from getInstance and registers one scan listener and one
 * connect-status listener that append every result to the three lists. Each test then acts on the
 * manager, lets PenTestSupport finish the scan or run idle so the asynchronous steps complete, and
 * only then asserts on the lists and the manager's getters. In the first test init is refused, and
 * scanning and connecting afterwards produce nothing.
 */
package com.melmeno.zbformblepenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melmeno.penform.MelmeNoApplication;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.db.MelmeNoBlePenDbManager;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.tstudy.blepenlib.PenTestSupport;
import com.tstudy.blepenlib.VirtualPen;
import com.tstudy.blepenlib.data.BleDevice;
import com.tstudy.blepenlib.data.BleScanState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The pen connection (J17, J18, J19) through MelmeNoBPManager against the pen SDK stand-in,
 * behind the licence: only PenTestSupport puts the SDK into its initialised state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelmeNoApplication.class)
public class MelmeNoBPManagerTest {

    private Application app;
    private MelmeNoBPManager manager;
    /**
     * Each finished scan appends its device list, so the size counts completed scans and
     * get(0).get(0) is the first device of the first scan.
     */
    private final List<List<BleDevice>> scans = new ArrayList<>();
    /**
     * Filled by onConnectSuccess; the size shows how many times a pen was published.
     */
    private final List<MelmeNoBlePenInfo> published = new ArrayList<>();
    /**
     * Filled by onConnectFail, which the third test shows also receives the device when everything
     * is disconnected.
     */
    private final List<BleDevice> failed = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before the listeners are registered, so each test starts from the reset pen state
        // rather than one left by an earlier test.
        PenTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        manager = MelmeNoBPManager.getInstance(app);
        manager.registerBlePenScanListener(scans::add);
        manager.registerBlePenConnectStatusListener(new IZBFormBlePenConnectStatusListener() {
            @Override
            public void onConnectSuccess(MelmeNoBlePenInfo melmeNoBlePenInfo) {
                published.add(melmeNoBlePenInfo);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice) {
                failed.add(bleDevice);
            }
        });
    }

    /** J17: the built-in licence (and any other) is refused, and the SDK then scans and connects nothing. */
    @Test
    public void initRefusesTheLicenceAndTheSdkThenServesNothing() {
        assertFalse(manager.init(app));
        assertFalse(manager.init(app, "any licence".getBytes()));
        // The pen is placed in range only after both refusals, so an empty scans list below
        // reflects the refused SDK rather than an empty range.
        VirtualPen.addPenInRange("Pen", PenTestSupport.MAC, PenTestSupport.SERIAL, "H1.0", "S2.3", PenTestSupport.BATTERY, 90);

        manager.startScan();
        // Ending the scan is what would deliver results; with the SDK refused, none arrive and the
        // state stays STATE_IDLE.
        PenTestSupport.finishScan();
        manager.connect(PenTestSupport.MAC);
        PenTestSupport.idle();

        assertTrue(scans.isEmpty());
        assertEquals(BleScanState.STATE_IDLE, manager.getScanState());
        assertFalse(manager.isConnected(PenTestSupport.MAC));
        assertFalse(manager.isMobileConnected());
        assertTrue(published.isEmpty());
    }

    /** J18/J19: scan → connect by MAC → stream: the pen is published once complete and remembered. */
    @Test
    public void scanConnectAndStreamPublishAndRememberThePen() {
        // Puts the SDK into the initialised state that init alone does not reach.
        PenTestSupport.initialise();
        VirtualPen.addPenInRange("Pen", PenTestSupport.MAC, PenTestSupport.SERIAL, "H1.0", "S2.3", PenTestSupport.BATTERY, 90);

        manager.startScan();
        assertEquals(BleScanState.STATE_SCANNING, manager.getScanState());
        // Results reach the listener only when the scan ends, and one scan gives one list, hence
        // size 1.
        PenTestSupport.finishScan();
        assertEquals(1, scans.size());
        assertEquals(PenTestSupport.MAC, scans.get(0).get(0).getMac());

        manager.connect(PenTestSupport.MAC);
        // Lets the connection and its data exchange run; battery, serial and the published pen are
        // only available after this.
        PenTestSupport.idle();

        assertTrue(manager.isConnected(PenTestSupport.MAC));
        assertTrue(manager.isMobileConnected());
        assertEquals(PenTestSupport.BATTERY, manager.getBatteryPercent());
        assertEquals(PenTestSupport.SERIAL, manager.getSerialNumber());
        assertEquals(1, published.size());
        assertEquals(PenTestSupport.MAC, published.get(0).getMac());
        // Read back from the database to check that connecting also stored the MAC, serial,
        // battery and device name.
        MelmeNoBlePenInfo remembered = MelmeNoBlePenDbManager.getInstance().getMelmeNoBlePenInfo();
        assertEquals(PenTestSupport.MAC, remembered.getMac());
        assertEquals(PenTestSupport.SERIAL, remembered.getSerialNumber());
        assertEquals(PenTestSupport.BATTERY, remembered.getBatteryPercent());
        assertEquals("Pen", remembered.getBleDevice().getName());
    }

    /** J19: leaving home disconnects all: the pen is cleared, listeners told, and a scan starts again. */
    @Test
    public void disconnectAllClearsThePenAndScansAgain() {
        // Performs scan and connect in one step, so this test starts with a pen already connected.
        PenTestSupport.connectPen(app);
        assertTrue(manager.isMobileConnected());

        manager.disconnectAllDevice();
        PenTestSupport.idle();

        assertFalse(manager.isConnected(PenTestSupport.MAC));
        assertFalse(manager.isMobileConnected());
        assertNull(manager.getBleDevice());
        assertNull(manager.getSerialNumber());
        assertEquals(0, manager.getBatteryPercent());
        // The disconnect is reported through onConnectFail with the pen's device, not through a
        // separate callback.
        assertEquals(PenTestSupport.MAC, failed.get(0).getMac());
        // After disconnecting, the manager starts a scan by itself; finishing it shows the same
        // pen is found again.
        assertEquals(BleScanState.STATE_SCANNING, manager.getScanState());
        PenTestSupport.finishScan();
        assertEquals(PenTestSupport.MAC, scans.get(0).get(0).getMac());
    }
}
