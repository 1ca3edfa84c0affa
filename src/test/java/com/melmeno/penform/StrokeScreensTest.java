package com.melmeno.penform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melmeno.penform.activity.CreateNewRecordActivity;
import com.melmeno.penform.activity.RecordReplayActivity;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.activity.fragment.CloudBookPreViewNoRecordFragment;
import com.melmeno.penform.activity.stroke.CloudStrokeActivity;
import com.melmeno.penform.activity.stroke.StrokeOperate2Activity;
import com.melmeno.penform.activity.stroke.StrokeOperateActivity;
import com.melmeno.penform.activity.stroke.fragment.StrokeRecogenizeFragment;
import com.melmeno.penform.activity.stroke.fragment.StrokeReplayFragment;
import com.melmeno.penform.util.MelmeNoLocalFileUtils;
import com.melmeno.penform.widget.pullrefresh.PtrFrameLayout;
import com.melmeno.zbformblepenlib.cloudguideconnectpen.CloudGuideSinglePenActivity;
import com.melmeno.zbformhttpLib.FormServerTestSupport;
import com.melmeno.zbformhttpLib.FormServerTestSupport.Reply;
import com.melmeno.zbformhttpLib.model.FormInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoUpLoadStrokeRequest;
import com.melmeno.zbformhttpLib.request.ModifyItemValueRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformpathanimlib.PathAnimView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The stroke screens (J13) and the record replay (J15), the new-record screen without a pen (J7,
 * behind the pen licence) and the empty record page's pull to refresh (J11), against the forms
 * server stand-in. Each test signs in a new phone, stores the forms on the device and creates a
 * record of the A4 form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelmeNoApplication.class)
public class StrokeScreensTest {

    private static final String A4 = "5d0c2a4e-a4f0-4c1e-9e55-1a2b3c4d5e01";
    /** The A4 form's "日期" box on page 3. */
    private static final String DATE_BOX = "5d0c2a4e-item-1";

    private final MelmeNoHttpService service = MelmeNoClient.getService(MelmeNoHttpService.class);
    private String record;

    @BeforeClass
    public static void startServer() {
        FormServerTestSupport.start();
    }

    @Before
    public void newRecord() {
        PenTestSupport.reset();
        FormServerTestSupport.login(String.format("136%08d", new Random().nextInt(100000000)));
        ok(service::queryFormInfoList);
        MelmeNoCreateRecordRequest request = new MelmeNoCreateRecordRequest();
        request.setFormUuid(A4);
        request.setPenMac(PenTestSupport.MAC);
        request.setPenSid(PenTestSupport.SERIAL);
        record = ok(cb -> service.createRecord(request, cb));
    }

    private static <T> T ok(Consumer<Reply<T>> request) {
        Reply<T> reply = new Reply<>();
        request.accept(reply);
        assertTrue("failed: " + reply.await().error, reply.success);
        return reply.value;
    }

    /** Two strokes in page 3's date box, written as the pen uploads them. */
    private void writeOnPage3() {
        writeOnPage3(new String[][]{{"300", "400", "310", "405", "330", "402"}, {"320", "400", "322", "410"}});
    }

    /** Strokes of x, y pairs on page 3, written as the pen uploads them. */
    private void writeOnPage3(String[][] xy) {
        List<MelmeNoUpLoadStrokeRequest> strokes = new ArrayList<>();
        for (int i = 0; i < xy.length; i++) {
            strokes.add(FormServerTestSupport.stroke(A4, record, 3, "1536.3.12.106", DATE_BOX, "2024-05-01 10:00:0" + i + ".000", xy[i]));
        }
        Reply<String> sent = new Reply<>();
        service.upLoadStroke(strokes, sent);
        runUntil(() -> sent.done);
        assertTrue(sent.success);
    }

    private <T extends Activity> ActivityController<T> startStrokeScreen(Class<T> type, int page, int strokeType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(CloudStrokeActivity.FORMUUID, A4);
        intent.putExtra(CloudStrokeActivity.RECORDUUID, record);
        intent.putExtra(CloudStrokeActivity.RECORDPAGE, page);
        intent.putExtra(CloudStrokeActivity.STROKETYPE, strokeType);
        return Robolectric.buildActivity(type, intent).setup().visible();
    }

    private <T extends Activity> T strokeScreen(Class<T> type, int page, int strokeType) {
        return startStrokeScreen(type, page, strokeType).get();
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static String getString(int id, Object arg) {
        return RuntimeEnvironment.getApplication().getString(id, arg);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The strokes in the path that the animation view replays: one move-to each. */
    private static long strokes(PathAnimView view) {
        return shadowOf(StrokeScreensTest.<Path>field(view, "mSourcePath")).getPoints().stream()
                .filter(point -> point.getType() == ShadowPath.Point.Type.MOVE_TO).count();
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.id_content);
    }

    @Test
    public void replayDrawsThePageStrokes() {
        // J13: once the page image is in, the page's strokes are fetched and replayed over it
        writeOnPage3();
        CloudStrokeActivity activity = strokeScreen(CloudStrokeActivity.class, 3, CloudStrokeActivity.STROKEREPLAY);
        assertEquals("笔迹回放", text(activity, R.id.toolbar_title));
        PathAnimView pathAnimView = activity.findViewById(R.id.pathanimview);
        FormServerTestSupport.idleUntil(() -> pathAnimView.getBackground() != null);
        RectF bounds = new RectF();
        StrokeScreensTest.<Path>field(pathAnimView, "mSourcePath").computeBounds(bounds, true);
        assertTrue(bounds.width() > 0 && bounds.height() > 0);
        assertTrue(bounds.right <= pathAnimView.getWidth() && bounds.bottom <= pathAnimView.getHeight());

        // the run ends by itself and the button offers the replay again; a tap replays the two strokes once more
        FormServerTestSupport.idleUntil(() -> "笔迹回放".equals(text(activity, R.id.playtext)));
        activity.findViewById(R.id.playid).performClick();
        assertEquals("结束回放", text(activity, R.id.playtext));
        FormServerTestSupport.idleUntil(() -> "笔迹回放".equals(text(activity, R.id.playtext)));
        assertFalse(activity.isFinishing());
        assertEquals(2, strokes(pathAnimView));

        // a page without strokes has nothing to replay
        CloudStrokeActivity empty = strokeScreen(CloudStrokeActivity.class, 5, CloudStrokeActivity.STROKEREPLAY);
        FormServerTestSupport.idleUntil(empty::isFinishing);
        assertEquals("目前暂无书写笔迹", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void replayedStrokesStayWhereTheyWereWritten() {
        // J13: when the run ends, the strokes stay on the page where the path drew them
        writeOnPage3(new String[][]{{"20000", "20000", "40000", "40000"}});
        CloudStrokeActivity activity = strokeScreen(CloudStrokeActivity.class, 3, CloudStrokeActivity.STROKEREPLAY);
        PathAnimView pathAnimView = activity.findViewById(R.id.pathanimview);
        FormServerTestSupport.idleUntil(() -> pathAnimView.getBackground() != null && "笔迹回放".equals(text(activity, R.id.playtext)));
        assertInkAlongThePath(pathAnimView);

        // the one-screen variant's replay too
        StrokeOperateActivity operate = strokeScreen(StrokeOperateActivity.class, 3, StrokeOperateActivity.STROKEREPLAY);
        PathAnimView operateView = operate.findViewById(R.id.pathanimview);
        FormServerTestSupport.idleUntil(() -> {
            ValueAnimator run = field(field(operateView, "mPathAnimHelper"), "mAnimator");
            return run != null && !run.isRunning();
        });
        assertInkAlongThePath(operateView);
    }

    private static void assertInkAlongThePath(PathAnimView pathAnimView) {
        Bitmap shown = Bitmap.createBitmap(pathAnimView.getWidth(), pathAnimView.getHeight(), Bitmap.Config.ARGB_8888);
        pathAnimView.draw(new Canvas(shown));
        PathMeasure stroke = new PathMeasure(StrokeScreensTest.<Path>field(pathAnimView, "mSourcePath"), false);
        float[] xy = new float[2];
        for (float d = 0; d < stroke.getLength(); d += 4) {
            stroke.getPosTan(d, xy, null);
            assertTrue(Color.red(shown.getPixel((int) xy[0], (int) xy[1])) < 128);
        }
    }

    @Test
    public void strokeScreensLeftEarlyOrWithoutTheirForm() {
        // J13: the replay and the recognition are left while the page's strokes are on their way
        writeOnPage3();
        for (int type : new int[]{CloudStrokeActivity.STROKEREPLAY, CloudStrokeActivity.STROKERECONGNIZE}) {
            ActivityController<CloudStrokeActivity> screen = startStrokeScreen(CloudStrokeActivity.class, 3, type);
            Fragment shown = content(screen.get());
            FormServerTestSupport.idleUntil(() -> field(shown, "mBitmap") != null);
            screen.pause().stop().destroy();
            FormServerTestSupport.idleUntilAnswered();
        }

        // without its form on the device, play asks for the strokes and has no page to replay them on
        SQLite.delete().from(FormInfo.class).execute();
        CloudStrokeActivity activity = strokeScreen(CloudStrokeActivity.class, 3, CloudStrokeActivity.STROKEREPLAY);
        activity.findViewById(R.id.playid).performClick();
        FormServerTestSupport.idleUntilAnswered();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recordReplayReplaysTheGivenPage() {
        // J15: the record screens' replay entry; without a form, record and page it has nothing to show
        RecordReplayActivity none = Robolectric.buildActivity(RecordReplayActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("目前暂无书写笔迹", ShadowToast.getTextOfLatestToast());

        writeOnPage3();
        RecordReplayActivity activity = strokeScreen(RecordReplayActivity.class, 3, 0);
        assertTrue(content(activity) instanceof StrokeReplayFragment);
        PathAnimView pathAnimView = activity.findViewById(R.id.pathanimview);
        FormServerTestSupport.idleUntil(() -> pathAnimView.getBackground() != null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recogniseShowsTheRecognisedData() {
        // J13: the recognised items of the page, one per line, and copy puts them on the clipboard
        writeOnPage3();
        ModifyItemValueRequest correct = new ModifyItemValueRequest();
        correct.setFormUuid(A4);
        correct.setRecordUuid(record);
        correct.setItemCode(DATE_BOX);
        correct.setItemData("2024-05-01");
        Reply<String> corrected = new Reply<>();
        service.modifyItemValue(correct, corrected);
        assertTrue(corrected.await().success);

        CloudStrokeActivity activity = strokeScreen(CloudStrokeActivity.class, 3, CloudStrokeActivity.STROKERECONGNIZE);
        assertEquals("笔迹识别", text(activity, R.id.toolbar_title));
        View panel = activity.findViewById(R.id.recongniedrlid);
        FormServerTestSupport.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("2024-05-01\n", text(activity, R.id.textview));
        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("2024-05-01\n", String.valueOf(clipboard.getText()));
        // its view made again, the data shows once
        Fragment recognise = content(activity);
        activity.getSupportFragmentManager().beginTransaction().detach(recognise).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(recognise).commitNow();
        FormServerTestSupport.idleUntil(() -> activity.findViewById(R.id.recongniedrlid).getVisibility() == View.VISIBLE);
        assertEquals("2024-05-01\n", text(activity, R.id.textview));

        // the one-screen variant shows the same data in its panel
        StrokeOperateActivity operate = strokeScreen(StrokeOperateActivity.class, 3, StrokeOperateActivity.STROKERECONGNIZE);
        FormServerTestSupport.idleUntil(() -> text(operate, R.id.recongnizedTV).length() > 0);
        assertEquals("2024-05-01\n", text(operate, R.id.recongnizedTV));
        assertEquals(View.VISIBLE, operate.findViewById(R.id.recongnizedrlid).getVisibility());
        // switched to the replay, it replays the page's two strokes once
        FormServerTestSupport.idleUntil(() -> field(operate, "mHWDataParseList") != null);
        operate.findViewById(R.id.strokereplayll).performClick();
        assertEquals(2, strokes(operate.findViewById(R.id.pathanimview)));
        // a tap on the page leaves the replay shown; a tap on the replay ends it, and the next replays again
        View replay = operate.findViewById(R.id.pathanimview);
        operate.findViewById(R.id.scale_image_view).performClick();
        assertEquals(View.VISIBLE, replay.getVisibility());
        operate.findViewById(R.id.strokereplayll).performClick();
        assertEquals(View.INVISIBLE, replay.getVisibility());
        operate.findViewById(R.id.strokereplayll).performClick();
        assertEquals(View.VISIBLE, replay.getVisibility());

        // another record's recognition of the same page shows its page without the strokes drawn above
        newRecord();
        CloudStrokeActivity other = strokeScreen(CloudStrokeActivity.class, 3, CloudStrokeActivity.STROKERECONGNIZE);
        FormServerTestSupport.idleUntilAnswered();
        assertTrue(shadowOf((Bitmap) field(content(activity), "mBitmap")).getDescription().contains("Path"));
        assertFalse(shadowOf((Bitmap) field(content(other), "mBitmap")).getDescription().contains("Path"));
    }

    @Test
    public void operateScreensOpenWithoutTheFormOnTheDevice() {
        // J13: with the form not stored on the device, the one-screen variants still open
        SQLite.delete().from(FormInfo.class).execute();
        StrokeOperateActivity operate = strokeScreen(StrokeOperateActivity.class, 3, StrokeOperateActivity.STROKEREPLAY);
        StrokeOperate2Activity operate2 = strokeScreen(StrokeOperate2Activity.class, 3, StrokeOperate2Activity.STROKEREPLAY);
        assertFalse(operate.isFinishing() || operate2.isFinishing());
    }

    @Test
    public void operate2ShowsTheChosenScreenEachTime() {
        // J13: it opens on the screen its stroke type names, and each tap puts the chosen fragment in the content
        writeOnPage3();
        StrokeOperate2Activity activity = strokeScreen(StrokeOperate2Activity.class, 3, StrokeOperate2Activity.STROKERECONGNIZE);
        assertEquals(getString(R.string.page_title, 1), text(activity, R.id.toolbar_title));
        // its strokes are drawn before the tap
        FormServerTestSupport.idleUntil(() -> content(activity) instanceof StrokeRecogenizeFragment
                && field(content(activity), "mCanvas") != null);
        activity.findViewById(R.id.strokereplayll).performClick();
        FormServerTestSupport.idleUntil(() -> content(activity) instanceof StrokeReplayFragment);
        PathAnimView pathAnimView = activity.findViewById(R.id.pathanimview);
        FormServerTestSupport.idleUntil(() -> pathAnimView.getBackground() != null
                && "笔迹回放".equals(text(activity, R.id.playtext)));
        activity.findViewById(R.id.strokerecognizell).performClick();
        FormServerTestSupport.idleUntil(() -> content(activity) instanceof StrokeRecogenizeFragment);
        FormServerTestSupport.idleUntil(() -> activity.findViewById(R.id.recongniedrlid).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newRecordWithoutPenOffersThePenFlow() {
        // J7, behind the licence: no pen is connected, so the add button asks to connect one
        new File(MelmeNoLocalFileUtils.formBitmapPath + A4 + "1").delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNewRecordActivity.class);
        intent.putExtra("formUuid", A4);
        CreateNewRecordActivity activity = Robolectric.buildActivity(CreateNewRecordActivity.class, intent).setup().get();
        assertEquals(getString(R.string.page_title, 1), text(activity, R.id.page_title));
        // the downloaded page shows as the copy that strokes are drawn on
        FormPageHolder page1 = StrokeScreensTest.<List<FormPageHolder>>field(activity, "mFormPageHolderList").get(0);
        FormServerTestSupport.idleUntil(() -> page1.formBitmap != null);
        assertSame(page1.formBitmap, ((BitmapDrawable) page1.PageItemView.getImageView().getDrawable()).getBitmap());
        activity.findViewById(R.id.record_fb_add_record).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PenTestSupport.idle();
        // no pen remembered yet: the flow starts with the first-use guide
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudGuideSinglePenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pullToRefreshCallsItsHandlerAndCompletes() {
        // J11: the empty record page refreshes by itself; with nothing written it shows the empty state
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        CloudBookPreViewNoRecordFragment fragment = new CloudBookPreViewNoRecordFragment();
        Bundle arguments = new Bundle();
        arguments.putString("formUuid", A4);
        arguments.putString("recordUuid", record);
        fragment.setArguments(arguments);
        List<String> changes = new ArrayList<>();
        fragment.setChangeAnotherFragment(changes::add);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View empty = fragment.getView().findViewById(R.id.textview);
        runUntil(() -> empty.getVisibility() == View.VISIBLE);
        PtrFrameLayout ptr = fragment.getView().findViewById(R.id.form_grid_view_frame);
        runUntil(() -> !ptr.isRefreshing() && ptr.getContentView().getTop() == 0);
        assertTrue(changes.isEmpty());

        // once the record is written, the next refresh asks the host for the written pages
        writeOnPage3();
        ptr.autoRefresh();
        runUntil(() -> !changes.isEmpty());
        assertEquals(Arrays.asList(""), changes);
        runUntil(() -> !ptr.isRefreshing());
    }

    /**
     * Like FormServerTestSupport.idleUntil, but lets the clock run: the pull-to-refresh header
     * scrolls by reposting itself until its scroller's time is up, which idle() never reaches.
     */
    private static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!done.getAsBoolean()) {
            assertTrue("not done within 10 s", System.currentTimeMillis() < end);
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
