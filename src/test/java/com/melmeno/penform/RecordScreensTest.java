package com.melmeno.penform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db.CloudMagicPenLocalStrokeInfoDBManager;
import com.melmeno.penform.activity.CloudBookPreViewActivity;
import com.melmeno.penform.activity.CreateNewRecordActivity;
import com.melmeno.penform.activity.FormDrawActivity;
import com.melmeno.penform.activity.RecordActivity;
import com.melmeno.penform.activity.RecordListActivity;
import com.melmeno.penform.activity.RecordReplayActivity;
import com.melmeno.penform.activity.RecordReverse1Activity;
import com.melmeno.penform.activity.RecordReverseActivity;
import com.melmeno.penform.activity.fragment.CloudBookPreView4Fragment;
import com.melmeno.penform.activity.fragment.CloudBookPreViewNoRecordFragment;
import com.melmeno.penform.activity.stroke.CloudStrokeActivity;
import com.melmeno.penform.util.MelmeNoLocalFileUtils;
import com.melmeno.zbformhttpLib.FormServerTestSupport;
import com.melmeno.zbformhttpLib.FormServerTestSupport.Reply;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.model.RecordInfo;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryShareConfigRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordInfoListRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoUpLoadStrokeRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.rallatia.customwidgetlibrary.customedittext.phonecode.PhoneCode;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomSetPasswordDialog;
import com.rallatia.customwidgetlibrary.indicatorseekbar.IndicatorSeekBar;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tstudy.blepenlib.PenTestSupport;
import com.tstudy.blepenlib.VirtualPen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * A record's pages and the form screens, opened from home, against the forms server stand-in
 * (pen jobs behind the licence, through PenTestSupport).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelmeNoApplication.class)
public class RecordScreensTest {

    /** Page addresses of the A4 form's pages 3 and 4, the first two after its two head pages. */
    static final String PAGE3 = "1536.3.12.106";
    static final String PAGE4 = "1536.3.12.107";

    @BeforeClass
    public static void startServer() {
        FormServerTestSupport.start();
    }

    @Before
    public void setUp() {
        PenTestSupport.reset();
    }

    /** Runs the main looper, letting its clock move on (layout, animations), until done holds. */
    static void run(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("not within 30 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static MelmeNoUpLoadStrokeRequest stroke(String record, int page, String address, String... xy) {
        return FormServerTestSupport.stroke(AppFlowTest.A4, record, page, address, null, String.format("2024-05-01 10:%02d:00.000", page), xy);
    }

    /** Strokes of the record on pages 3 and 4, as the pen uploads them. */
    static void writePages3And4(String record) {
        Reply<String> sent = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).upLoadStroke(Arrays.asList(
                stroke(record, 3, PAGE3, "300", "400", "900", "1200"),
                stroke(record, 4, PAGE4, "500", "600", "505", "610")), sent);
        assertTrue(sent.await().success);
    }

    /** Opens home and taps its first record. */
    static FragmentActivity openRecordFromHome() {
        Activity home = AppFlowTest.launch();
        ViewPager records = home.findViewById(R.id.form_pager);
        run(() -> records.getChildCount() > 0);
        records.getChildAt(0).findViewById(R.id.page_two_item_image).performClick();
        return (FragmentActivity) AppFlowTest.start(shadowOf(home).getNextStartedActivity()).get();
    }

    static Fragment shown(FragmentActivity preview) {
        return preview.getSupportFragmentManager().findFragmentById(R.id.preview_container);
    }

    /** The written pages of the record, once the preview has switched to them. */
    static ViewPager writtenPages(FragmentActivity preview) {
        run(() -> shown(preview) instanceof CloudBookPreView4Fragment);
        ViewPager pages = preview.findViewById(R.id.formviewpage);
        run(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getChildCount() > 0);
        return pages;
    }

    /** The page title: 第N页, N counted from the first page after the head pages. */
    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.page_title)).getText().toString();
    }

    /** J11: the empty state while nothing is written; then the written pages with their strokes drawn. */
    @Test
    public void recordOpensEmptyThenWithWrittenPages() {
        FormServerTestSupport.login(AppFlowTest.newTel());
        String record = AppFlowTest.createRecord("r");
        FragmentActivity empty = openRecordFromHome();
        assertTrue(shown(empty) instanceof CloudBookPreViewNoRecordFragment);
        run(() -> empty.findViewById(R.id.textview).getVisibility() == View.VISIBLE);

        writePages3And4(record);
        // page 3's image is on the device already, so it comes before that of page 4, the page shown
        MelmeNoLocalFileUtils.savaBitmap(Bitmap.createBitmap(210, 297, Bitmap.Config.ARGB_8888), AppFlowTest.A4 + "3");
        ViewPager pages = writtenPages(openRecordFromHome());
        for (int i = 0; i < 2; i++) {
            ImageView page = pages.getChildAt(i).findViewById(R.id.page_item_image);
            run(() -> page.getDrawable() instanceof BitmapDrawable
                    && shadowOf(((BitmapDrawable) page.getDrawable()).getBitmap()).getDescription().contains("Path"));
        }
    }

    /**
     * J11: ten written pages (the A4 form's pages 1 to 10, shown as -1 to 8 after its two head pages)
     * open on the last; the seek bar's thumb stands on the page shown and stays on the tick it is
     * dropped on.
     */
    @Test
    public void writtenPagesOpenOnTheLastAndFollowTheSeekBar() {
        FormServerTestSupport.login(AppFlowTest.newTel());
        String record = AppFlowTest.createRecord("r");
        List<MelmeNoUpLoadStrokeRequest> strokes = new ArrayList<>();
        for (int page = 1; page <= 10; page++) {
            strokes.add(stroke(record, page, page <= 4 ? "1536.3.12." + (103 + page) : "1536.3.13." + (page - 5), "300", "400"));
        }
        Reply<String> sent = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).upLoadStroke(strokes, sent);
        assertTrue(sent.await().success);
        // page 5's image is on the device already: no download of it is still being saved when the test ends
        MelmeNoLocalFileUtils.savaBitmap(Bitmap.createBitmap(210, 297, Bitmap.Config.ARGB_8888), AppFlowTest.A4 + "5");
        FragmentActivity preview = openRecordFromHome();
        run(() -> shown(preview) instanceof CloudBookPreView4Fragment);
        ViewPager pages = preview.findViewById(R.id.formviewpage);
        IndicatorSeekBar seekBar = preview.findViewById(R.id.mSeekBarIndicated);
        run(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 10 && seekBar.getWidth() > 0);
        pages.getChildAt(0).findViewById(R.id.page_item_image).performClick();
        assertEquals("1536.3.13.5", shadowOf(preview).getNextStartedActivity().getStringExtra("pageaddress"));
        assertEquals("8", seekBar.getIndicatorTextString());

        float thumb = 8 * preview.getResources().getDisplayMetrics().density;
        for (int tick : new int[]{0, 4, 8}) {
            float x = thumb + (1 - (tick + 1) / 9f) * (seekBar.getWidth() - 2 * thumb);
            seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
            seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(8 - tick, pages.getCurrentItem());
            assertEquals(tick, seekBar.getProgress());
            assertEquals(String.valueOf(tick), seekBar.getIndicatorTextString());
        }
    }

    /** What was drawn on the all-pages preview's page (1 for the form's first) once its image is in, else "". */
    static String drawn(ViewPager pages, int page) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View child = pages.getChildAt(i);
            if (String.valueOf(page).equals(((TextView) child.findViewById(R.id.bookpreview_textviewid)).getText().toString())) {
                Bitmap placeholder = ((BitmapDrawable) pages.getContext().getDrawable(R.drawable.drawdefault)).getBitmap();
                Bitmap shown = ((BitmapDrawable) ((ImageView) child.findViewById(R.id.bookpreview_imageviewid)).getDrawable()).getBitmap();
                return shown == placeholder ? "" : shadowOf(shown).getDescription();
            }
        }
        return "";
    }

    /** J11: all the form's pages follow the seek bar, counted 1 to 10; each page gets its own strokes only. */
    @Test
    public void allPagesFollowTheSeekBarWithTheirOwnStrokes() {
        FormServerTestSupport.login(AppFlowTest.newTel());
        String record = AppFlowTest.createRecord("r");
        FragmentActivity preview = openRecordFromHome();
        run(() -> preview.findViewById(R.id.textview).getVisibility() == View.VISIBLE);
        Reply<String> sent = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).upLoadStroke(Arrays.asList(
                stroke(record, 2, "1536.3.12.105", "300", "400", "900", "1200"),
                stroke(record, 3, PAGE3, "500", "600", "505", "610")), sent);
        assertTrue(sent.await().success);
        for (int page = 1; page <= 4; page++) {
            new File(MelmeNoLocalFileUtils.formBitmapPath + AppFlowTest.A4 + page).delete();
        }
        shadowOf(preview).clickMenuItem(R.id.preview_all_pages);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = preview.findViewById(R.id.formviewpage);
        IndicatorSeekBar seekBar = preview.findViewById(R.id.mSeekBarIndicated);
        TextView label = preview.findViewById(R.id.pageid);
        run(() -> seekBar.getWidth() > 0 && !drawn(pages, 2).isEmpty());

        float thumb = 8 * preview.getResources().getDisplayMetrics().density;
        for (int item : new int[]{1, 2, 9}) {
            // before the move to page 3: page 2's strokes are drawn and page 3's image is in
            run(() -> item != 2 || drawn(pages, 2).contains("Path") && !drawn(pages, 3).isEmpty());
            float x = thumb + item / 9f * (seekBar.getWidth() - 2 * thumb);
            seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
            seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(item, pages.getCurrentItem());
            assertEquals((item + 1) + "/10", label.getText().toString());
            if (item == 2) {
                run(() -> drawn(pages, 3).contains("Path"));
                assertEquals(1, drawn(pages, 3).split("MOVE_TO", -1).length - 1);
            }
        }

        // another record of the form, its page 3 downloaded too: the page comes without those strokes
        new File(MelmeNoLocalFileUtils.formBitmapPath + AppFlowTest.A4 + 3).delete();
        FragmentActivity other = (FragmentActivity) AppFlowTest.start(new Intent(RuntimeEnvironment.getApplication(), CloudBookPreViewActivity.class)
                .putExtra(CloudBookPreViewActivity.FORMUUID, AppFlowTest.A4)
                .putExtra(CloudBookPreViewActivity.RECORDUUID, AppFlowTest.createRecord("other"))).get();
        run(() -> other.findViewById(R.id.textview).getVisibility() == View.VISIBLE);
        shadowOf(other).clickMenuItem(R.id.preview_all_pages);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager otherPages = other.findViewById(R.id.formviewpage);
        otherPages.setCurrentItem(2, false);
        run(() -> !drawn(otherPages, 3).isEmpty());
        FormServerTestSupport.idleUntilAnswered();
        assertFalse(drawn(otherPages, 3).contains("Path"));
    }

    /**
     * J11: the preview of a record the device does not hold opens on its empty state, before the
     * form is stored too; once it is, the form's shown pages come in without strokes to draw.
     */
    @Test
    public void previewOfARecordTheDeviceDoesNotHold() {
        FormServerTestSupport.login(AppFlowTest.newTel());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudBookPreViewActivity.class)
                .putExtra(CloudBookPreViewActivity.FORMUUID, AppFlowTest.A4)
                .putExtra(CloudBookPreViewActivity.RECORDUUID, UUID.randomUUID().toString());
        Activity empty = AppFlowTest.start(intent).get();
        run(() -> empty.findViewById(R.id.textview).getVisibility() == View.VISIBLE);

        Reply<List<MelmeNoInfo>> forms = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).queryFormInfoList(forms);
        assertTrue(forms.await().success);
        new File(MelmeNoLocalFileUtils.formBitmapPath + AppFlowTest.A4 + "3").delete();
        Activity preview = AppFlowTest.start(intent).get();
        shadowOf(preview).clickMenuItem(R.id.preview_show_pages);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = preview.findViewById(R.id.formviewpage);
        Bitmap placeholder = ((BitmapDrawable) preview.getDrawable(R.drawable.drawdefault)).getBitmap();
        run(() -> pages.getChildCount() > 0 && ((BitmapDrawable) ((ImageView) pages.getChildAt(0)
                .findViewById(R.id.page_item_image)).getDrawable()).getBitmap() != placeholder);
    }

    /** J12: writing on a page opens its page screen, which follows the pen; its page goes back to the preview. */
    @Test
    public void pageScreenFollowsThePen() {
        FormServerTestSupport.login(AppFlowTest.newTel());
        String record = AppFlowTest.createRecord("r");
        writePages3And4(record);
        FragmentActivity preview = openRecordFromHome();
        writtenPages(preview);
        VirtualPen pen = PenTestSupport.connectPen(preview);
        pen.write(PAGE4, new int[]{500, 600, 80});
        PenTestSupport.idle();
        Intent opened = shadowOf(preview).getNextStartedActivity();
        assertEquals(PAGE4, opened.getStringExtra("pageaddress"));
        ActivityController<? extends Activity> page = AppFlowTest.start(opened);
        run(() -> "第2页".equals(title(page.get())));
        pen.write(PAGE3, new int[]{300, 400, 80});
        run(() -> "第1页".equals(title(page.get())));
        page.pause().stop();

        // the form's shown pages: the pen opens RecordActivity on its page, and Back brings the page back
        shadowOf(preview).clickMenuItem(R.id.preview_show_pages);
        PenTestSupport.idle();
        AppFlowTest.lastStarted(preview);
        pen.write(PAGE4, new int[]{500, 600, 80});
        PenTestSupport.idle();
        Intent openedRecord = shadowOf(preview).getNextStartedActivity();
        Activity recordPage = AppFlowTest.start(openedRecord).get();
        assertTrue(recordPage instanceof RecordActivity);
        assertEquals("第2页", title(recordPage));
        recordPage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(preview).receiveResult(openedRecord, Activity.RESULT_OK, shadowOf(recordPage).getResultIntent());
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.formviewpage)).getCurrentItem());

        // the other page screen opens on the page address it is given
        RecordReverseActivity.launch(preview, AppFlowTest.A4, record, PAGE4);
        Activity reverse = AppFlowTest.start(shadowOf(preview).getNextStartedActivity()).get();
        assertTrue(reverse instanceof RecordReverseActivity);
        assertEquals("第2页", title(reverse));
    }

    /** J12: before the form is on the device, or before any page is written, the page screens open and Back closes them. */
    @Test
    public void pageScreensWithoutPagesCloseOnBack() {
        FormServerTestSupport.login(AppFlowTest.newTel());
        String record = AppFlowTest.createRecord("r");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecordActivity.launch(host, AppFlowTest.A4, record, "0");
        RecordReverseActivity.launch(host, AppFlowTest.A4, record, PAGE4);
        RecordReverse1Activity.launch(host, AppFlowTest.A4, record, PAGE4);
        for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
            Activity page = AppFlowTest.start(intent).get();
            if (page instanceof RecordReverse1Activity) {
                // no written page yet: replay, recognition and sharing have no page to name
                Intent next = shadowOf(page).peekNextStartedActivity();
                for (int button : new int[]{R.id.strokereplayll, R.id.strokerecognizell, R.id.strokesharell}) {
                    page.findViewById(button).performClick();
                }
                assertSame(next, shadowOf(page).peekNextStartedActivity());
            }
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(page.isFinishing());
        }
    }

    /** The A4 form's card in home's forms list, once loaded. */
    static View a4Card(Activity home) {
        home.findViewById(R.id.menu_formlist).performClick();
        run(() -> home.findViewById(R.id.form_recycler_view) != null
                && ((RecyclerView) home.findViewById(R.id.form_recycler_view)).getChildCount() == 2);
        RecyclerView forms = home.findViewById(R.id.form_recycler_view);
        for (int i = 0; ; i++) {
            if ("巡检记录表".equals(((TextView) forms.getChildAt(i).findViewById(R.id.form_name)).getText().toString())) {
                return forms.getChildAt(i);
            }
        }
    }

    /** From the forms list: the A4 form's record list, then its first record's pages. */
    static Activity recordPageFromList(Activity home) {
        a4Card(home).findViewById(R.id.view_record).performClick();
        Activity list = AppFlowTest.start(shadowOf(home).getNextStartedActivity()).get();
        assertTrue(list instanceof RecordListActivity);
        ListView records = list.findViewById(R.id.record_list);
        run(() -> records.getAdapter().getCount() > 0);
        records.getAdapter().getView(0, null, records).performClick();
        Activity page = AppFlowTest.start(shadowOf(list).getNextStartedActivity()).get();
        assertTrue(page instanceof RecordActivity);
        return page;
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** J12, J13: a page screen's title lists the pages to go to, and its menu replays the page shown. */
    @Test
    public void pageScreenPopupsGoToAPageAndReplayIt() {
        FormServerTestSupport.login(AppFlowTest.newTel());
        String record = AppFlowTest.createRecord("r");
        writePages3And4(record);
        Activity page = recordPageFromList(AppFlowTest.launch());
        page.findViewById(R.id.page_title).performClick();
        ListView pageList = popup().findViewById(R.id.custompopupwindow_list);
        pageList.getAdapter().getView(1, null, pageList).performClick();
        assertEquals("第2页", title(page));

        run(() -> page.findViewById(R.id.img_form_data) != null);
        page.findViewById(R.id.img_form_data).performClick();
        popup().findViewById(R.id.popupwindow_playback_currentpage).performClick();
        Intent replay = shadowOf(page).getNextStartedActivity();
        assertEquals(AppFlowTest.A4, replay.getStringExtra(RecordReplayActivity.FORMUUID));
        assertEquals(record, replay.getStringExtra(RecordReplayActivity.RECORDUUID));
        assertEquals(4, replay.getIntExtra(RecordReplayActivity.RECORDPAGE, 0));
    }

    static Dialog shareMenu(Activity page, int item) {
        page.findViewById(R.id.strokesharell).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** J14: share a page (the link goes to the WeChat API), set and read its password, cancel the share. */
    @Test
    public void sharePageSetPasswordAndCancel() {
        FormServerTestSupport.login(AppFlowTest.newTel());
        String record = AppFlowTest.createRecord("r");
        Activity page = recordPageFromList(AppFlowTest.launch());
        shareMenu(page, R.id.sharell);
        run(() -> "未设置微信AppID，无法分享到微信".equals(ShadowToast.getTextOfLatestToast()));

        shareMenu(page, R.id.sharesetll);
        run(() -> ShadowDialog.getLatestDialog() instanceof CustomSetPasswordDialog);
        CustomSetPasswordDialog set = (CustomSetPasswordDialog) ShadowDialog.getLatestDialog();
        ((PhoneCode) set.findViewById(R.id.verifycodeinput)).setCodes("1234");
        ((EditText) set.findViewById(R.id.dayET)).setText("7");
        set.findViewById(R.id.ok).performClick();
        run(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && !set.isShowing());
        shareMenu(page, R.id.sharesetll);
        run(() -> ShadowDialog.getLatestDialog() != set && ShadowDialog.getLatestDialog() instanceof CustomSetPasswordDialog);
        CustomSetPasswordDialog read = (CustomSetPasswordDialog) ShadowDialog.getLatestDialog();
        assertEquals("1234", read.getPassword());
        assertEquals("7", read.getExpireTime());
        read.dismiss();

        shareMenu(page, R.id.cancelsharell).findViewById(R.id.ok).performClick();
        run(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));

        // the written pages' screen (last page first) sets the password of the page it shows: page 5, at index 0
        Reply<String> sent = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).upLoadStroke(Arrays.asList(stroke(record, 1, "1536.3.12.104", "300", "400"),
                stroke(record, 3, PAGE3, "300", "400"), stroke(record, 5, "1536.3.13.0", "300", "400")), sent);
        assertTrue(sent.await().success);
        // the pages' images are on the device already: no download of one is still being saved when the test ends
        for (int written : new int[]{1, 3, 5}) {
            MelmeNoLocalFileUtils.savaBitmap(Bitmap.createBitmap(210, 297, Bitmap.Config.ARGB_8888), AppFlowTest.A4 + written);
        }
        FragmentActivity preview = openRecordFromHome();
        run(() -> shown(preview) instanceof CloudBookPreView4Fragment);
        ViewPager pages = preview.findViewById(R.id.formviewpage);
        run(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3 && pages.getChildCount() > 0);
        pages.getChildAt(0).findViewById(R.id.page_item_image).performClick();
        Activity written = AppFlowTest.start(shadowOf(preview).getNextStartedActivity()).get();
        run(() -> "第3页".equals(title(written)));
        shareMenu(written, R.id.sharesetll);
        run(() -> ShadowDialog.getLatestDialog() instanceof CustomSetPasswordDialog && ShadowDialog.getLatestDialog() != read);
        CustomSetPasswordDialog page5 = (CustomSetPasswordDialog) ShadowDialog.getLatestDialog();
        ((PhoneCode) page5.findViewById(R.id.verifycodeinput)).setCodes("5555");
        ((EditText) page5.findViewById(R.id.dayET)).setText("3");
        page5.findViewById(R.id.ok).performClick();
        run(() -> !page5.isShowing());
        shareMenu(written, R.id.sharesetll);
        run(() -> ShadowDialog.getLatestDialog() instanceof CustomSetPasswordDialog && ShadowDialog.getLatestDialog() != page5);
        assertEquals("5555", ((CustomSetPasswordDialog) ShadowDialog.getLatestDialog()).getPassword());
        MelmeNoQueryShareConfigRequest query = new MelmeNoQueryShareConfigRequest();
        query.setFormuuid(AppFlowTest.A4);
        query.setRecorduuid(record);
        query.setPage("5");
        Reply<ShareSetConfigInfo> config = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).queryShareSetConfig(query, config);
        assertEquals("5555", config.await().value.getSHARESCONFIG_PASSWORD());

        // a written head page is replayed and shared as page 1
        ((ViewPager) written.findViewById(R.id.record_pager)).setCurrentItem(2);
        written.findViewById(R.id.strokereplayll).performClick();
        assertEquals(1, shadowOf(written).getNextStartedActivity().getIntExtra(CloudStrokeActivity.RECORDPAGE, 0));
        shareMenu(written, R.id.sharesetll);
        run(() -> ShadowDialog.getLatestDialog() instanceof CustomSetPasswordDialog && ShadowDialog.getLatestDialog().isShowing());

        // launched with a page's address, the screen opens on that page
        RecordReverse1Activity.launch(preview, AppFlowTest.A4, record, PAGE3);
        Activity launched = AppFlowTest.start(shadowOf(preview).getNextStartedActivity()).get();
        run(() -> "第1页".equals(title(launched)));
    }

    /** J16, J15: the forms list opens a blank form (pages, settings, follow the pen, create a record) and the record list. */
    @Test
    public void formsListOpensBlankFormSettingsAndRecordList() {
        String tel = AppFlowTest.newTel();
        FormServerTestSupport.login(tel);
        String older = AppFlowTest.createRecord("r");
        Activity home = AppFlowTest.launch();
        a4Card(home).findViewById(R.id.item_content).performClick();
        Activity form = AppFlowTest.start(shadowOf(home).getNextStartedActivity()).get();
        assertTrue(form instanceof FormDrawActivity);
        assertEquals(10, ((ViewPager) form.findViewById(R.id.form_pager)).getAdapter().getCount());

        run(() -> form.findViewById(R.id.form_setting) != null);
        form.findViewById(R.id.form_setting).performClick();
        // the form has item boxes (conf Y): its menu offers them
        assertEquals(View.VISIBLE, popup().findViewById(R.id.popupwindow_form_item).getVisibility());
        popup().findViewById(R.id.popupwindow_set).performClick();
        Activity settings = AppFlowTest.start(shadowOf(form).getNextStartedActivity()).get();
        assertEquals("2", ((TextView) settings.findViewById(R.id.setting_record_count)).getText().toString());

        // without a pen the button offers the pen screens; the pen moves the form to its page; with it a record is created
        form.findViewById(R.id.fb_add_record).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        VirtualPen pen = PenTestSupport.connectPen(form);
        pen.write(PAGE4, new int[]{500, 600, 80});
        PenTestSupport.idle();
        assertEquals(3, ((ViewPager) form.findViewById(R.id.form_pager)).getCurrentItem());
        form.findViewById(R.id.fb_add_record).performClick();
        run(form::isFinishing);
        Intent created = shadowOf(form).getNextStartedActivity();
        assertEquals(CreateNewRecordActivity.class.getName(), created.getComponent().getClassName());
        // the new record's screen follows the pen through EventBus
        Activity newRecord = AppFlowTest.start(created).get();
        pen.write(PAGE3, new int[]{300, 400, 80});
        PenTestSupport.idle();
        assertEquals(2, ((ViewPager) newRecord.findViewById(R.id.record_pager)).getCurrentItem());
        // its menu replays the page shown
        run(() -> newRecord.findViewById(R.id.img_form_data) != null);
        newRecord.findViewById(R.id.img_form_data).performClick();
        popup().findViewById(R.id.popupwindow_playback_currentpage).performClick();
        Intent replay = shadowOf(newRecord).getNextStartedActivity();
        assertEquals(created.getStringExtra("recordUuid"), replay.getStringExtra(RecordReplayActivity.RECORDUUID));
        assertEquals(3, replay.getIntExtra(RecordReplayActivity.RECORDPAGE, 0));
        // the new record is the form's one effective record, on the device and on the server, and the pen writes into it
        assertFalse(MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(AppFlowTest.A4, older).isEffective());
        FormServerTestSupport.idleUntil(() -> CloudMagicPenLocalStrokeInfoDBManager.getInstance(form)
                .queryCloudLocalStrokeInfoListByPage(tel, AppFlowTest.A4, created.getStringExtra("recordUuid"), "3").size() == 1);

        Activity page = recordPageFromList(home);
        assertEquals(0, ((ViewPager) page.findViewById(R.id.record_pager)).getCurrentItem());
        SQLite.delete().from(RecordInfo.class).execute();
        Reply<List<MelmeNoRecordInfo>> listed = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).queryRecordInfoList(new MelmeNoRecordInfoListRequest(), listed);
        assertFalse(listed.await().value.get(1).isEffective());
    }
}
