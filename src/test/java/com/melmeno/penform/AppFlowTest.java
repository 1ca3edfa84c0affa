package com.melmeno.penform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melmeno.penform.activity.CloudBookPreViewActivity;
import com.melmeno.penform.activity.CloudMain2Activity;
import com.melmeno.penform.activity.login.LoginOneActivity;
import com.melmeno.penform.activity.login.LoginTwoActivity;
import com.melmeno.penform.view.CustViewPager;
import com.melmeno.penform.widget.pullrefresh.PtrFrameLayout;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.cloudguideconnectpen.CloudGuideSinglePenActivity;
import com.melmeno.zbformhttpLib.FormServerTestSupport;
import com.melmeno.zbformhttpLib.FormServerTestSupport.Reply;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.tstudy.blepenlib.PenTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/**
 * The start, login, home and its drawer, from the launcher, against the forms server stand-in
 * (pen jobs behind the licence, through PenTestSupport).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelmeNoApplication.class)
public class AppFlowTest {

    static final String A4 = "5d0c2a4e-a4f0-4c1e-9e55-1a2b3c4d5e01";
    static final String A3 = "7f3e9b10-a3f0-4d2a-8c66-2b3c4d5e6f02";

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

    static String newTel() {
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** Starts the launcher and the screen it sends to (it finishes itself). */
    static Activity launch() {
        LoginOneActivity one = Robolectric.buildActivity(LoginOneActivity.class).setup().get();
        assertTrue(one.isFinishing());
        return start(shadowOf(one).getNextStartedActivity()).get();
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The class (or action) of the screen started last; forgets the earlier ones. */
    static String lastStarted(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return last == null ? null : last.getComponent() == null ? last.getAction() : last.getComponent().getClassName();
    }

    static String createRecord(String title) {
        return createRecord(A4, title);
    }

    static String createRecord(String form, String title) {
        MelmeNoCreateRecordRequest request = new MelmeNoCreateRecordRequest();
        request.setFormUuid(form);
        request.setRecordTitle(title);
        request.setPenMac(PenTestSupport.MAC);
        request.setPenSid(PenTestSupport.SERIAL);
        Reply<String> reply = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).createRecord(request, reply);
        return reply.await().value;
    }

    /** J1: no stored user → SMS login; a stored user with a token → home. */
    @Test
    public void launcherRoutesByStoredUser() {
        assertTrue(launch() instanceof LoginTwoActivity);
        FormServerTestSupport.login(newTel());
        assertTrue(launch() instanceof CloudMain2Activity);
    }

    /** J2, J3: a malformed number shows the tip; a wrong code shows its error in the dialog; the right one logs in. */
    @Test
    public void smsLoginWithWrongThenRightCode() {
        Activity login = launch();
        EditText phone = login.findViewById(R.id.phone);
        TextView tips = login.findViewById(R.id.tips);
        phone.setText("12345678901");
        login.findViewById(R.id.btn).performClick();
        assertEquals(View.VISIBLE, tips.getVisibility());

        String tel = newTel();
        phone.setText(tel);
        login.findViewById(R.id.btn).performClick();
        assertEquals(View.INVISIBLE, tips.getVisibility());
        FormServerTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.verifycodeinput) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = FormServerTestSupport.smsCode(tel);
        EditText input = dialog.findViewById(R.id.verifycodeinput);
        TextView error = dialog.findViewById(R.id.errortip);

        input.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        dialog.findViewById(R.id.login).performClick();
        FormServerTestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertNull(MelmeNoDBManager.getInstance().queryMelmeNoUserInfo());

        input.setText(code);
        dialog.findViewById(R.id.login).performClick();
        FormServerTestSupport.idleUntil(login::isFinishing);
        assertEquals(tel, MelmeNoDBManager.getInstance().queryMelmeNoUserInfo().getUserTel());
        assertEquals(CloudMain2Activity.class.getName(), lastStarted(login));
    }

    /** J2, J3 on the register screen, reached from the login screen's menu: the code counts down, then logs in. */
    @Test
    public void registerScreenAsksForCodeAndLogsIn() {
        Activity login = launch();
        shadowOf(login).clickMenuItem(R.id.phone_register);
        Activity register = start(shadowOf(login).getNextStartedActivity()).get();
        String tel = newTel();
        ((EditText) register.findViewById(R.id.userphone)).setText(tel);
        TextView getCode = register.findViewById(R.id.vericodebt);
        getCode.performClick();
        FormServerTestSupport.idleUntil(() -> getCode.getText().toString().startsWith("还剩"));
        // while it counts down, a tap on it asks for no other code
        String code = FormServerTestSupport.smsCode(tel);
        getCode.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        getCode.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        FormServerTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(code, FormServerTestSupport.smsCode(tel));
        ((EditText) register.findViewById(R.id.vericodeed)).setText(code);
        register.findViewById(R.id.registerbt).performClick();
        FormServerTestSupport.idleUntil(register::isFinishing);
        assertEquals(tel, MelmeNoDBManager.getInstance().queryMelmeNoUserInfo().getUserTel());
        assertEquals(CloudMain2Activity.class.getName(), lastStarted(register));
    }

    /** J4: log out from the drawer, confirmed, back to the SMS login. */
    @Test
    public void logOutFromTheDrawer() {
        FormServerTestSupport.login(newTel());
        Activity home = launch();
        home.findViewById(R.id.quitlogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertNull(MelmeNoDBManager.getInstance().queryMelmeNoUserInfo());
        assertTrue(home.isFinishing());
        assertEquals(LoginTwoActivity.class.getName(), lastStarted(home));
    }

    /** J6, J16: the user's phone in the drawer; the forms are loaded with their boxes, the records paged newest first. */
    @Test
    public void homeListsFormsAndRecords() {
        String tel = newTel();
        FormServerTestSupport.login(tel);
        createRecord("first");
        String second = createRecord(A3, "second");
        Activity home = launch();
        ViewPager records = home.findViewById(R.id.form_pager);
        FormServerTestSupport.idleUntil(() -> records.getAdapter().getCount() == 2
                && MelmeNoDBManager.getInstance().queryMelmeNoItemInfoList(A4).size() == 5);
        ((View) records.getAdapter().instantiateItem(records, 0)).findViewById(R.id.page_two_item_image).performClick();
        assertEquals(second, shadowOf(home).getNextStartedActivity().getStringExtra(CloudBookPreViewActivity.RECORDUUID));
        assertEquals(tel, ((TextView) home.findViewById(R.id.username)).getText().toString());
        // the drawer lists its rows once: the side navigation fragment's copy is not placed in it
        assertNull(home.findViewById(R.id.user));
        assertEquals(2, MelmeNoDBManager.getInstance().queryMelmeNoInfoList().size());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.viewpagepoint)).getChildCount());

        // a drawer page, then Back: the grid comes back, its view made again, and works
        home.findViewById(R.id.menu_formlist).performClick();
        FormServerTestSupport.idleUntil(() -> home.findViewById(R.id.form_recycler_view) != null);
        home.onBackPressed();
        FormServerTestSupport.idleUntil(() -> home.findViewById(R.id.form_pager) != null
                && ((ViewPager) home.findViewById(R.id.form_pager)).getAdapter().getCount() == 2);
    }

    /** J6: home's record pages swiped away and back are each shown once; its grid left while a refresh is on its way. */
    @Test
    public void homeRecordPagesSwipedAndLeftWhileRefreshing() {
        FormServerTestSupport.login(newTel());
        for (String title : new String[]{"first", "second", "third"}) {
            createRecord(title);
        }
        FragmentActivity home = (FragmentActivity) launch();
        ViewPager records = home.findViewById(R.id.form_pager);
        FormServerTestSupport.idleUntil(() -> records.getAdapter().getCount() == 3);
        records.setCurrentItem(2, false);
        records.setCurrentItem(0, false);
        assertEquals(2, records.getChildCount());

        Fragment grid = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((PtrFrameLayout) home.findViewById(R.id.form_grid_view_frame)).autoRefresh(true);
        home.getSupportFragmentManager().beginTransaction().remove(grid).commitNow();
        FormServerTestSupport.idleUntilAnswered();
    }

    /** J7, J16: without a pen home offers the pen guide (or says the pen is not connected); with one a record is created. */
    @Test
    public void createRecordWithAndWithoutPen() {
        FormServerTestSupport.login(newTel());
        // without a record, the record pages with a create button open the pen guide once
        Activity empty = launch();
        FormServerTestSupport.idleUntilAnswered();
        lastStarted(empty);
        empty.findViewById(R.id.menu_recordgrid).performClick();
        FormServerTestSupport.idleUntilAnswered();
        assertEquals(CloudGuideSinglePenActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(empty).getNextStartedActivity());

        createRecord("first");
        Activity home = launch();
        home.findViewById(R.id.record_fb_add_record).performClick();
        assertEquals(CloudGuideSinglePenActivity.class.getName(), lastStarted(home));

        // the record pages with a create button: its lists are loaded once it shows the record; a pull to refresh brings in one made since
        home.findViewById(R.id.menu_recordgrid).performClick();
        FormServerTestSupport.idleUntil(() -> home.findViewById(R.id.form_pager) instanceof CustViewPager
                && ((ViewPager) home.findViewById(R.id.form_pager)).getAdapter().getCount() == 1);
        createRecord("second");
        ((PtrFrameLayout) home.findViewById(R.id.form_grid_view_frame)).autoRefresh();
        RecordScreensTest.run(() -> ((ViewPager) home.findViewById(R.id.form_pager)).getAdapter().getCount() == 2);
        home.findViewById(R.id.record_fb_add_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commontip_positive).performClick();
        assertEquals(CloudGuideSinglePenActivity.class.getName(), lastStarted(home));

        PenTestSupport.connectPen(home);
        home.findViewById(R.id.record_fb_add_record).performClick();
        Dialog forms = ShadowDialog.getLatestDialog();
        ListView list = forms.findViewById(R.id.lv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rb).performClick();
        forms.findViewById(R.id.create).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.customedit_edit)).setText("inspection");
        remark.findViewById(R.id.customedit_yes).performClick();
        FormServerTestSupport.idleUntil(() -> {
            for (MelmeNoRecordInfo record : MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo()) {
                if ("inspection".equals(record.getRecordTitle())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** J8: the drawer's update check shows the newer version, or why there is none. */
    @Test
    public void updateCheckShowsNewerVersionOrFailure() {
        FormServerTestSupport.login(newTel());
        // with a record, home opens no pen guide that could come before the download page
        createRecord("r");
        Activity home = launch();
        try {
            FormServerTestSupport.setLatestVersion(2, "1.1.0");
            home.findViewById(R.id.checkappversion).performClick();
            FormServerTestSupport.idleUntil(() -> "1.1.0".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(Intent.ACTION_VIEW, lastStarted(home));

            FormServerTestSupport.setLatestVersion(1, "1.0");
            home.findViewById(R.id.checkappversion).performClick();
            FormServerTestSupport.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            FormServerTestSupport.setLatestVersion(2, "1.1.0");
        }
    }

    /** J1, J19: home asks to turn Bluetooth on, then for the location; once declined, each is asked again only after home has been left. */
    @Test
    public void homeAsksOnceToTurnBluetoothOn() {
        FormServerTestSupport.login(newTel());
        createRecord("r");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<CloudMain2Activity> home = Robolectric.buildActivity(CloudMain2Activity.class).setup();
        Intent prompt = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());
        lastStarted(home.get());
        home.pause();
        shadowOf(home.get()).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        home.resume();
        assertNull(lastStarted(home.get()));
        // left and shown again, home asks again
        home.pause().stop().restart().start().resume();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, lastStarted(home.get()));

        // the location permission likewise
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        home.pause().resume();
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();
        home.pause();
        home.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        home.resume();
        assertSame(asked, shadowOf(home.get()).getLastRequestedPermission());
        home.pause().stop().restart().start().resume();
        assertNotSame(asked, shadowOf(home.get()).getLastRequestedPermission());
    }

    /** J19: home reconnects the remembered pen when it resumes. */
    @Test
    public void homeReconnectsTheRememberedPen() {
        PenTestSupport.connectPen(RuntimeEnvironment.getApplication());
        MelmeNoBPManager manager = MelmeNoBPManager.getInstance(RuntimeEnvironment.getApplication());
        manager.disconnectAllDevice();
        PenTestSupport.idle();
        assertFalse(manager.isConnected(PenTestSupport.MAC));

        FormServerTestSupport.login(newTel());
        Robolectric.buildActivity(CloudMain2Activity.class).setup();
        PenTestSupport.idle();
        assertTrue(manager.isConnected(PenTestSupport.MAC));
    }
}
