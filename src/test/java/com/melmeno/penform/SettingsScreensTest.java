/*
 * Drives the settings screens through Robolectric while FormServerTestSupport serves the forms
 * requests, and checks what each screen shows and what it stores. Screens are built with an
 * Intent, and their views are clicked. Any screen a click starts is read back from the activity's
 * shadow. Tests that need a signed-in user log in a fresh random phone number first. Actions that
 * hand work off are awaited through FormServerTestSupport.idleUntil before the result is asserted.
 */
package com.melmeno.penform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melmeno.penform.activity.settting.AboutCloudMaigcPenActivity;
import com.melmeno.penform.activity.settting.AccountInfoActivity;
import com.melmeno.penform.activity.settting.CloudSetFeedBackActivity;
import com.melmeno.penform.activity.settting.CloudSettingActivity;
import com.melmeno.penform.activity.settting.CloudSettingWebActivity;
import com.melmeno.penform.activity.settting.FunctionSettingActivity;
import com.melmeno.penform.activity.settting.HelpActivity;
import com.melmeno.penform.preferences.MelmeNoPreferences;
import com.melmeno.zbformhttpLib.FormServerTestSupport;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/**
 * The settings screens (J5, J9, J10) as the app starts them, against the forms server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelmeNoApplication.class)
public class SettingsScreensTest {

    /**
     * Runs once for the class, before any test, so every screen below already has the server to
     * talk to.
     */
    @BeforeClass
    public static void startServer() {
        FormServerTestSupport.start();
    }

    private static String newTel() {
        // nextInt(100000000) gives 0 to 99999999, and %08d pads it to eight digits, so the result
        // always has 11 characters; 42 becomes "13700000042". A new number each call keeps tests
        // from sharing an account.
        return String.format("137%08d", new Random().nextInt(100000000));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and its listeners set before the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // The cast fails with ClassCastException if the id is not a TextView, and String.valueOf
        // turns the CharSequence into a String that assertEquals can compare.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** Clicks the view and returns the screen it started. */
    private static Intent click(Activity activity, android.view.View view) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // click reads only its own intent; it is null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachWebTypeLoadsItsOwnPage() {
        // J5: types 0 1 2 are the agreement, privacy and about pages; no type is the agreement
        String[][] pages = {
                {"0", "用户协议", "https://service.example/wendang/yonghuxieyiV1.html"},
                {"1", "隐私条款", "https://service.example/wendang/yinsizhengceV1.html"},
                {"2", "关于云蝶魔笔", "https://www.baidu.com"},
                {null, "用户协议", "https://service.example/wendang/yonghuxieyiV1.html"}};
        // Each row starts a new activity, so a page loaded by one row cannot leak into the next.
        for (String[] page : pages) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudSettingWebActivity.class);
            // The null row adds no TYPE extra at all, which checks the screen's default and not a
            // value of -1 or 0.
            if (page[0] != null) {
                intent.putExtra(CloudSettingWebActivity.TYPE, Integer.parseInt(page[0]));
            }
            CloudSettingWebActivity activity = start(CloudSettingWebActivity.class, intent);
            WebView webView = activity.findViewById(R.id.webview);
            // The shadow records the URL handed to loadUrl, so the page can be checked without any
            // network load.
            assertEquals(page[2], shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertEquals(page[1], text(activity, R.id.toolbar_title));
        }
    }

    @Test
    public void settingsMenuAndAboutOpenEachScreen() {
        // J10: the menu shows the stored user's phone and each row opens its screen
        String tel = newTel();
        // Logging in first puts the user where the settings and account screens read it, and both
        // screens must then show this number.
        FormServerTestSupport.login(tel);
        CloudSettingActivity settings = start(CloudSettingActivity.class, null);
        assertEquals(tel, text(settings, R.id.username));
        Intent agreement = click(settings, settings.findViewById(R.id.serviceterm));
        assertEquals(CloudSettingWebActivity.class.getName(), agreement.getComponent().getClassName());
        // The -1 default would show up if the click sent no TYPE, so 0 proves the extra was set.
        assertEquals(0, agreement.getIntExtra(CloudSettingWebActivity.TYPE, -1));
        assertEquals(1, click(settings, settings.findViewById(R.id.privacystatement)).getIntExtra(CloudSettingWebActivity.TYPE, -1));
        assertEquals(AboutCloudMaigcPenActivity.class.getName(),
                click(settings, settings.findViewById(R.id.aboutcloudmagicpen)).getComponent().getClassName());
        assertEquals(CloudSetFeedBackActivity.class.getName(),
                click(settings, settings.findViewById(R.id.feedback)).getComponent().getClassName());

        // the about screen's fragment shows the version and opens the pages and the dialer
        AboutCloudMaigcPenActivity about = start(AboutCloudMaigcPenActivity.class, null);
        assertEquals("v1.0", text(about, R.id.appversion));
        assertEquals(0, click(about, about.findViewById(R.id.servicetk)).getIntExtra(CloudSettingWebActivity.TYPE, -1));
        assertEquals(1, click(about, about.findViewById(R.id.privatetk)).getIntExtra(CloudSettingWebActivity.TYPE, -1));
        // The phone row starts a dial intent and not an app screen, so its action and data are
        // checked rather than a component.
        Intent dial = click(about, about.findViewById(R.id.phone));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02000000000", String.valueOf(dial.getData()));

        // the account screen shows the stored user; help opens under its title
        AccountInfoActivity account = start(AccountInfoActivity.class, null);
        assertEquals(tel, text(account, R.id.account));
        assertEquals(tel, text(account, R.id.phone));
        assertEquals("使用帮助", start(HelpActivity.class, null).getSupportActionBar().getTitle());
    }

    @Test
    public void functionSettingsStoreTheChosenItem() {
        // J10: the labels follow the stored choices; a choice is stored and shown
        FunctionSettingActivity activity = start(FunctionSettingActivity.class, null);
        // Before any choice these are the labels for the default stored values.
        assertEquals("列表显示", text(activity, R.id.formtype));
        assertEquals("显示全部页面", text(activity, R.id.form_record_show_all_or_part));

        activity.findViewById(R.id.form_record_set).performClick();
        // Position 1 is the second list item; it must store FORM_RECORD_SHOW_PART and change the
        // label below it.
        chooseInLatestDialog(1);
        assertEquals(FunctionSettingActivity.FORM_RECORD_SHOW_PART, MelmeNoPreferences.getFormRecordShowAllOrPart());
        assertEquals("仅显示有笔迹页", text(activity, R.id.form_record_show_all_or_part));
        // A record choice leaves the screen open, unlike the list type choice that follows.
        assertFalse(activity.isFinishing());

        // choosing the form list type also closes the screen
        activity.findViewById(R.id.form_set).performClick();
        chooseInLatestDialog(1);
        assertEquals(1, MelmeNoPreferences.getFormShowType());
        assertEquals("缩略图显示", text(activity, R.id.formtype));
        assertTrue(activity.isFinishing());
    }

    private static void chooseInLatestDialog(int position) {
        // This is the dialog the last click opened; if no dialog was shown it is null, and the
        // next line throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(position);
        // The test waits until the dialog has closed, so the stored value and the label are read
        // only after the screen has handled the click.
        FormServerTestSupport.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        // J9: the button stays off while the feedback is empty
        FormServerTestSupport.login(newTel());
        CloudSetFeedBackActivity activity = start(CloudSetFeedBackActivity.class, null);
        Button commit = activity.findViewById(R.id.commit);
        EditText feedback = activity.findViewById(R.id.feedbackinfo);
        // An empty field keeps the button off; typing turns it on, and clearing the field turns it
        // off again.
        assertFalse(commit.isEnabled());
        feedback.setText("字迹");
        assertTrue(commit.isEnabled());
        feedback.setText("");
        assertFalse(commit.isEnabled());

        feedback.setText("笔迹回放很清楚");
        commit.performClick();
        // The screen closes only after the send succeeds, so the test waits for finishing before
        // it reads the toast.
        FormServerTestSupport.idleUntil(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedFeedbackKeepsTheScreenAndItsText() {
        // without a signed-in user the server refuses; the text stays for another try
        assertNull(MelmeNoDBManager.getInstance().queryMelmeNoUserInfo());
        CloudSetFeedBackActivity activity = start(CloudSetFeedBackActivity.class, null);
        EditText feedback = activity.findViewById(R.id.feedbackinfo);
        feedback.setText("笔迹回放很清楚");
        // Clearing the toasts first means the wait below ends on the refusal toast and not on one
        // left from earlier.
        ShadowToast.reset();
        activity.findViewById(R.id.commit).performClick();
        FormServerTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The typed text must still be in the field, so the user can send it again without
        // retyping it.
        assertEquals("笔迹回放很清楚", String.valueOf(feedback.getText()));
    }
}
