package com.melmeno.zbformblepenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melmeno.zbformblepenlib.cloudguideconnectpen.CloudGuideSinglePenActivity;
import com.melmeno.zbformblepenlib.cloudguideconnectpen.CloudGuideThirdActivity;
import com.melmeno.zbformblepenlib.firstguide.FourFragment;
import com.melmeno.zbformblepenlib.firstguide.SinglePenFragment;
import com.melmeno.zbformblepenlib.firstguide.ThirdFragment;
import com.melmeno.zbformblepenlib.fragment.CloudNav2Fragment;
import com.melmeno.zbformblepenlib.widget.CloudMagicPenInfoText;
import com.melmeno.zbformblepenlib.widget.penstatusdialog.UnConnectPenTipDialog;
import com.melmeno.zbformhttpLib.FormServerTestSupport;
import com.melmeno.zbformhttpLib.FormServerTestSupport.Reply;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.tstudy.blepenlib.PenTestSupport;
import com.tstudy.blepenlib.VirtualPen;
import com.tstudy.blepenlib.data.BleScanState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The pen screens (J18) and the first-use guide (J22), behind the licence: the pen SDK stand-in is
 * put into its initialised state by PenTestSupport.
 */
@RunWith(RobolectricTestRunner.class)
public class PenScreensTest {

    @BeforeClass
    public static void startServer() {
        FormServerTestSupport.start();
    }

    @Before
    public void setUp() {
        PenTestSupport.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static String info(MelmeNoBP2MainActivity activity, int id) {
        return ((CloudMagicPenInfoText) activity.findViewById(id)).getInfoName();
    }

    /** CloudNav1 → CloudNav2 lists the scanned pen → connect → CloudNav3 shows it; the pen is remembered. */
    @Test
    public void walkScansConnectsAndShowsThePen() {
        PenTestSupport.initialise();
        VirtualPen.addPenInRange("Pen", PenTestSupport.MAC, PenTestSupport.SERIAL, "H1.0", "S2.3", PenTestSupport.BATTERY, 90);
        MelmeNoBP2MainActivity activity = Robolectric.buildActivity(MelmeNoBP2MainActivity.class).setup().get();
        assertTrue(((CheckBox) activity.findViewById(R.id.boothcb)).isChecked());
        ((CheckBox) activity.findViewById(R.id.bootupcb)).setChecked(true);
        activity.findViewById(R.id.next).performClick();
        PenTestSupport.idle();
        PenTestSupport.finishScan();

        ListView scanList = activity.findViewById(R.id.scan_list_device);
        ListView historyList = activity.findViewById(R.id.historyconnection_list);
        assertEquals(1, scanList.getAdapter().getCount());
        assertEquals(0, historyList.getAdapter().getCount());
        scanList.getAdapter().getView(0, null, scanList).findViewById(R.id.device_connect).performClick();
        PenTestSupport.idle();

        assertTrue(MelmeNoBPManager.getInstance(activity).isMobileConnected());
        assertEquals(1, historyList.getAdapter().getCount());
        assertEquals(PenTestSupport.MAC, info(activity, R.id.penmac));
        assertEquals(PenTestSupport.SERIAL, info(activity, R.id.pensid));
        assertEquals(PenTestSupport.BATTERY + "%", info(activity, R.id.penbattery));
        assertEquals("S2.3", info(activity, R.id.penversion));
    }

    /** With a pen connected the screen opens on CloudNav4; "change pen" disconnects it and scans again. */
    @Test
    public void connectedPenOpensOnNav4AndChangePenGoesBackToTheScan() {
        PenTestSupport.connectPen(RuntimeEnvironment.getApplication());
        MelmeNoBP2MainActivity activity = Robolectric.buildActivity(MelmeNoBP2MainActivity.class).setup().get();
        assertEquals(PenTestSupport.MAC, info(activity, R.id.penmac));
        assertEquals(PenTestSupport.BATTERY + "%", info(activity, R.id.penbattery));

        activity.findViewById(R.id.changeCloudMagicPen).performClick();
        PenTestSupport.idle();
        assertFalse(MelmeNoBPManager.getInstance(activity).isConnected(PenTestSupport.MAC));
        assertFalse(MelmeNoBPManager.getInstance(activity).isMobileConnected());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof CloudNav2Fragment);
        PenTestSupport.finishScan();
        ListView scanList = activity.findViewById(R.id.scan_list_device);
        assertEquals(1, scanList.getAdapter().getCount());
    }

    /** Recreated, as on a rotation, the pen screen shows its one step again, not a second one over it. */
    @Test
    public void aRecreatedPenScreenShowsOneStep() {
        ActivityController<MelmeNoBP2MainActivity> screen = Robolectric.buildActivity(MelmeNoBP2MainActivity.class).setup();
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.id_content).count());
    }

    /** With no pen in range the base screen scans again, until it is destroyed. */
    @Test
    public void anEmptyScanIsRepeatedUntilTheScreenIsDestroyed() {
        PenTestSupport.initialise();
        ActivityController<MelmeNoBPBaseActivity> screen = Robolectric.buildActivity(MelmeNoBPBaseActivity.class).setup();
        screen.get().scanBlePen();
        PenTestSupport.finishScan();
        assertEquals(BleScanState.STATE_SCANNING, MelmeNoBPManager.getInstance(screen.get()).getScanState());
        screen.destroy();
        PenTestSupport.finishScan();
        assertEquals(BleScanState.STATE_IDLE, MelmeNoBPManager.getInstance(screen.get()).getScanState());
    }

    /** The toolbar's pen dialog shows the connected pen and disconnects it; without a pen it, like the tip, opens the pen screens. */
    @Test
    public void penDialogShowsAndDisconnectsThePen() {
        PenTestSupport.connectPen(RuntimeEnvironment.getApplication());
        MelmeNoBP2MainActivity activity = Robolectric.buildActivity(MelmeNoBP2MainActivity.class).setup().get();
        new CloudDialogManager(activity).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.pen_dialog_info)).getText().toString().contains(PenTestSupport.MAC));
        dialog.findViewById(R.id.pen_dialog_button).performClick();
        PenTestSupport.idle();
        assertFalse(dialog.isShowing());
        assertFalse(MelmeNoBPManager.getInstance(activity).isConnected(PenTestSupport.MAC));
        assertFalse(MelmeNoBPManager.getInstance(activity).isMobileConnected());

        new CloudDialogManager(activity).showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.pen_dialog_button).performClick();
        assertEquals(MelmeNoBP2MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the "pen not connected" tip offers the same
        new UnConnectPenTipDialog(activity).showUnConnectPenTipDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.unconnect_pen_connect).performClick();
        assertEquals(MelmeNoBP2MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** First-use guide: the scan finds one pen → connect → write on a page of one of the user's forms → FourFragment names it. */
    @Test
    public void guideConnectsThePenAndRecognisesTheFormWrittenOn() {
        FormServerTestSupport.login("13900001234");
        Reply<List<MelmeNoInfo>> forms = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).queryFormInfoList(forms);
        forms.await();
        PenTestSupport.initialise();
        VirtualPen pen = VirtualPen.addPenInRange("Pen", PenTestSupport.MAC, PenTestSupport.SERIAL, "H1.0", "S2.3", PenTestSupport.BATTERY, 90);
        CloudGuideSinglePenActivity activity = Robolectric.buildActivity(CloudGuideSinglePenActivity.class).setup().get();
        PenTestSupport.finishScan();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof SinglePenFragment);
        assertEquals("云蝶魔笔(Pen)", ((TextView) activity.findViewById(R.id.peninfo)).getText().toString());

        activity.findViewById(R.id.connect).performClick();
        PenTestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof ThirdFragment);
        // a page of the user's A4 form (forms.json: 10 pages from 1536.3.12.104)
        pen.write("1536.3.12.106", new int[]{100, 100, 50}, new int[]{120, 110, 60});
        PenTestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof FourFragment);
        assertEquals("巡检记录表", ((TextView) activity.findViewById(R.id.formname)).getText().toString());
    }

    /** Both guides with the pen connected start at the write step; one stroke on a form's page opens FourFragment once. */
    @Test
    public void oneStrokeOpensTheFormStepOnce() {
        FormServerTestSupport.login("13900001234");
        Reply<List<MelmeNoInfo>> forms = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).queryFormInfoList(forms);
        forms.await();
        VirtualPen pen = PenTestSupport.connectPen(RuntimeEnvironment.getApplication());
        for (Class<? extends FragmentActivity> guide : Arrays.asList(CloudGuideSinglePenActivity.class, CloudGuideThirdActivity.class)) {
            FragmentActivity activity = Robolectric.buildActivity(guide).setup().get();
            pen.write("1536.3.12.106", new int[]{100, 100, 50}, new int[]{120, 110, 60});
            PenTestSupport.idle();
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    /** With no pen in range the guide starts on Nav1 → Nav2 (open the pen) → Nav3 scans, connects and shows the pen. */
    @Test
    public void guideWithoutAPenInRangeWalksTheNavStepsToThePen() {
        PenTestSupport.initialise();
        CloudGuideSinglePenActivity activity = Robolectric.buildActivity(CloudGuideSinglePenActivity.class).setup().get();
        PenTestSupport.finishScan();
        VirtualPen.addPenInRange("Pen", PenTestSupport.MAC, PenTestSupport.SERIAL, "H1.0", "S2.3", PenTestSupport.BATTERY, 90);
        activity.findViewById(R.id.pen_nav_start_connect).performClick();
        PenTestSupport.idle();
        activity.findViewById(R.id.pen_nav_start_open_pen).performClick();
        PenTestSupport.idle();
        PenTestSupport.finishScan();

        ListView scanList = activity.findViewById(R.id.scan_list_device);
        scanList.getAdapter().getView(0, null, scanList).findViewById(R.id.device_connect).performClick();
        PenTestSupport.idle();
        assertEquals(PenTestSupport.MAC, ((TextView) activity.findViewById(R.id.ble_pen_mac)).getText().toString());
        assertEquals(PenTestSupport.SERIAL, ((TextView) activity.findViewById(R.id.ble_pen_sid)).getText().toString());
        assertEquals(PenTestSupport.BATTERY + "%", ((TextView) activity.findViewById(R.id.ble_pen_power)).getText().toString());
    }
}
