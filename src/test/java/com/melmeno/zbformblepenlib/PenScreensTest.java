package com.melmeno.zbformblepenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.melmeno.zbformblepenlib.fragment.CloudNav3Fragment;
import com.melmeno.zbformblepenlib.widget.CheckAppVersionDialog;
import com.melmeno.zbformblepenlib.widget.CloudCustomButton;
import com.melmeno.zbformblepenlib.widget.CloudMagicPenInfoText;
import com.melmeno.zbformblepenlib.widget.FloatCircleView;
import com.melmeno.zbformblepenlib.widget.TextCircleView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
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

    /** Taps connect on the scan list's first pen, and the app is in the background when the connect succeeds. */
    private static void connectFirstOfTheScanListInTheBackground(ActivityController<? extends Activity> controller) {
        ListView scanList = controller.get().findViewById(R.id.scan_list_device);
        scanList.getAdapter().getView(0, null, scanList).findViewById(R.id.device_connect).performClick();
        controller.pause().stop();
        PenTestSupport.idle();
        controller.restart().resume();
    }

    /**
     * After a connect: the next step is on top with the given back stack, and a later report of
     * the pen (its versions and battery asked again) opens no second copy of it. Then the pen is
     * let go and the screen closed.
     */
    private static void assertConnectedOnceTo(ActivityController<? extends FragmentActivity> controller, Class<?> next, int entries) {
        FragmentActivity activity = controller.get();
        PenTestSupport.idle();
        MelmeNoBPManager.getInstance(activity).getBlePenInfo();
        PenTestSupport.idle();
        assertTrue(next.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.id_content)));
        assertEquals(entries, activity.getSupportFragmentManager().getBackStackEntryCount());
        MelmeNoBPManager.getInstance(activity).disconnect(MelmeNoBPManager.getInstance(activity).getBleDevice().getMac());
        PenTestSupport.idle();
        controller.pause().stop().destroy();
    }

    /** The screen has just asked to turn Bluetooth on and the user declined: not asked again until the user has left and come back. */
    private static void assertBluetoothAskedAgainOnlyAfterLeaving(ActivityController<? extends Activity> controller) {
        ShadowActivity activity = shadowOf(controller.get());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, activity.getNextStartedActivityForResult().intent.getAction());
        controller.pause().resume();
        assertNull(activity.getNextStartedActivityForResult());
        controller.pause().stop().restart().resume();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, activity.getNextStartedActivityForResult().intent.getAction());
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

    /**
     * Both guides with the pen connected start at the write step; one stroke on a form's page, even
     * while the app is in the background, opens FourFragment once, and a stroke on another page
     * then opens no second one.
     */
    @Test
    public void oneStrokeOpensTheFormStepOnce() {
        FormServerTestSupport.login("13900001234");
        Reply<List<MelmeNoInfo>> forms = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).queryFormInfoList(forms);
        forms.await();
        VirtualPen pen = PenTestSupport.connectPen(RuntimeEnvironment.getApplication());
        for (Class<? extends FragmentActivity> guide : Arrays.asList(CloudGuideSinglePenActivity.class, CloudGuideThirdActivity.class)) {
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(guide).setup();
            FragmentActivity activity = controller.get();
            controller.pause().stop();
            pen.write("1536.3.12.106", new int[]{100, 100, 50}, new int[]{120, 110, 60});
            PenTestSupport.idle();
            controller.restart().resume();
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
            pen.write("1536.3.12.107", new int[]{100, 100, 50}, new int[]{120, 110, 60});
            PenTestSupport.idle();
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof FourFragment);
            controller.pause().stop().destroy();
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

    /**
     * Each connect step opens its next step once: SinglePenFragment and MainSingleFragment after the
     * app has been in the background, MainSecondFragment and CloudNav2 when the connect succeeds
     * while the app is there; a later report of the pen opens no second one.
     */
    @Test
    public void eachConnectStepOpensTheNextOnceAcrossTheBackground() {
        PenTestSupport.initialise();
        VirtualPen.addPenInRange("Pen", PenTestSupport.MAC, PenTestSupport.SERIAL, "H1.0", "S2.3", PenTestSupport.BATTERY, 90);
        for (Class<? extends FragmentActivity> guide : Arrays.asList(CloudGuideSinglePenActivity.class, CloudGuideThirdActivity.class)) {
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(guide).setup();
            PenTestSupport.finishScan();
            controller.pause().stop().restart().resume();
            controller.get().findViewById(R.id.connect).performClick();
            assertConnectedOnceTo(controller, ThirdFragment.class, 1);
        }

        VirtualPen.addPenInRange("Pen2", "C0:FF:EE:00:00:02", "SN-0002", "H1.0", "S2.3", 50, 90);
        ActivityController<CloudGuideThirdActivity> guide = Robolectric.buildActivity(CloudGuideThirdActivity.class).setup();
        PenTestSupport.finishScan();
        connectFirstOfTheScanListInTheBackground(guide);
        assertConnectedOnceTo(guide, ThirdFragment.class, 1);

        ActivityController<MelmeNoBP2MainActivity> screens = Robolectric.buildActivity(MelmeNoBP2MainActivity.class).setup();
        ((CheckBox) screens.get().findViewById(R.id.bootupcb)).setChecked(true);
        screens.get().findViewById(R.id.next).performClick();
        PenTestSupport.idle();
        PenTestSupport.finishScan();
        connectFirstOfTheScanListInTheBackground(screens);
        assertConnectedOnceTo(screens, CloudNav3Fragment.class, 2);
    }

    /**
     * A declined Bluetooth or location request is not made again as the screen resumes from it,
     * only once the user has left the screen and come back: CloudNav2 (from CloudNav4's "change
     * pen", the pen having dropped) and the guide's Nav3.
     */
    @Test
    public void aDeclinedRequestIsMadeAgainOnlyAfterTheUserHasLeft() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        PenTestSupport.initialise();
        ActivityController<CloudGuideSinglePenActivity> guide = Robolectric.buildActivity(CloudGuideSinglePenActivity.class).setup();
        PenTestSupport.finishScan();
        guide.get().findViewById(R.id.pen_nav_start_connect).performClick();
        PenTestSupport.idle();
        shadowOf(adapter).setEnabled(false);
        guide.get().findViewById(R.id.pen_nav_start_open_pen).performClick();
        PenTestSupport.idle();
        assertBluetoothAskedAgainOnlyAfterLeaving(guide);
        guide.pause().stop().destroy();

        shadowOf(adapter).setEnabled(true);
        PenTestSupport.connectPen(RuntimeEnvironment.getApplication());
        ActivityController<MelmeNoBP2MainActivity> screens = Robolectric.buildActivity(MelmeNoBP2MainActivity.class).setup();
        MelmeNoBPManager.getInstance(screens.get()).disconnect(PenTestSupport.MAC);
        PenTestSupport.idle();
        screens.get().findViewById(R.id.changeCloudMagicPen).performClick();
        PenTestSupport.idle();
        shadowOf(adapter).setEnabled(false);
        screens.pause().resume();
        assertBluetoothAskedAgainOnlyAfterLeaving(screens);

        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        screens.pause().resume();
        ShadowActivity.PermissionsRequest asked = shadowOf(screens.get()).getLastRequestedPermission();
        assertNotNull(asked);
        screens.pause().resume();
        assertSame(asked, shadowOf(screens.get()).getLastRequestedPermission());
        screens.pause().stop().restart().resume();
        assertNotSame(asked, shadowOf(screens.get()).getLastRequestedPermission());
    }

    /**
     * The pen library's widgets: built in code they work, and without a colour attribute their text
     * keeps its own colour; the version dialog shows its message; the badges redraw when changed;
     * the circle's text is drawn over the circle.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void penWidgetsShowWhatTheyAreGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudCustomButton button = new CloudCustomButton(activity);
        button.setCloudButtonDisable();
        assertFalse(button.findViewById(R.id.btn).isEnabled());
        CloudMagicPenInfoText info = new CloudMagicPenInfoText(activity);
        info.setInfoNameText(PenTestSupport.MAC);
        assertEquals(PenTestSupport.MAC, info.getInfoName());
        assertNotEquals(0, Color.alpha(((Button) new CloudCustomButton(activity).findViewById(R.id.btn)).getCurrentTextColor()));
        assertNotEquals(0, Color.alpha(((TextView) info.findViewById(R.id.title)).getCurrentTextColor()));
        assertNotEquals(0, Color.alpha(((TextView) info.findViewById(R.id.infoname)).getCurrentTextColor()));

        new CheckAppVersionDialog(activity, "发现新版本 2.0").show();
        assertEquals("发现新版本 2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.checkappversion_message)).getText().toString());

        FloatCircleView badge = new FloatCircleView(activity);
        shadowOf(badge).clearWasInvalidated();
        badge.setTextCount("2").updateCount();
        assertTrue(shadowOf(badge).wasInvalidated());
        shadowOf(badge).clearWasInvalidated();
        badge.updateCountAndBk();
        assertTrue(shadowOf(badge).wasInvalidated());

        TextCircleView circle = new TextCircleView(activity);
        circle.setText("8");
        circle.setTextSize(40);
        circle.setTextColor(Color.RED);
        circle.setGravity(Gravity.CENTER);
        circle.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        circle.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        assertTrue(red > 0);
    }
}
