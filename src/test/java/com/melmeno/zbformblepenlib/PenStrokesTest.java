package com.melmeno.zbformblepenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db.CloudMagicPenLocalStrokeInfoDBManager;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.CloudLocalStrokeInfo;
import com.melmeno.penform.MelmeNoApplication;
import com.melmeno.zbformblepenlib.db.HWStrokeEntity;
import com.melmeno.zbformblepenlib.db.MelmeNoBlePenDbManager;
import com.melmeno.zbformblepenlib.db.OfflineStrokeInfo;
import com.melmeno.zbformblepenlib.db.OfflineStrokeInfo_Table;
import com.melmeno.zbformhttpLib.FormServerTestSupport;
import com.melmeno.zbformhttpLib.FormServerTestSupport.Reply;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tstudy.blepenlib.PenTestSupport;
import com.tstudy.blepenlib.VirtualPen;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/**
 * Live (J20) and offline (J21) strokes of the pen SDK stand-in, through MelmeNoBPManager and the
 * stroke managers, to the local stroke store and the forms server stand-in. Behind the licence:
 * PenTestSupport initialises the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelmeNoApplication.class)
public class PenStrokesTest {
    /** The A4 form of the forms server's forms.json: 10 pages from 1536.3.12.104, pages 3 to 9 shown. */
    private static final String FORM_UUID = "5d0c2a4e-a4f0-4c1e-9e55-1a2b3c4d5e01";
    private static final String PAGE_3 = "1536.3.12.106";

    private Application app;
    private String tel;

    @BeforeClass
    public static void startServer() {
        FormServerTestSupport.start();
    }

    @Before
    public void setUp() {
        PenTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        tel = "1390000" + (System.nanoTime() % 9000 + 1000);
        FormServerTestSupport.login(tel);
        Reply<List<MelmeNoInfo>> forms = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).queryFormInfoList(forms);
        forms.await();
    }

    /** Stops the stroke managers' upload threads. */
    @After
    public void tearDown() {
        PenTestSupport.reset();
    }

    /** Creates a record of the form with the pen, as the home screen does; it is the form's effective record. */
    private MelmeNoRecordInfo createRecord(String formUuid) {
        MelmeNoCreateRecordRequest request = new MelmeNoCreateRecordRequest();
        request.setFormUuid(formUuid);
        request.setRecordTitle("inspection");
        request.setPenMac(PenTestSupport.MAC);
        request.setPenSid(PenTestSupport.SERIAL);
        Reply<String> reply = new Reply<>();
        MelmeNoClient.getService(MelmeNoHttpService.class).createRecord(request, reply);
        return MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(formUuid, reply.await().value);
    }

    private List<CloudLocalStrokeInfo> localStrokes(MelmeNoRecordInfo record) {
        return CloudMagicPenLocalStrokeInfoDBManager.getInstance(app)
                .queryCloudLocalStrokeInfoListByPage(tel, FORM_UUID, record.getUuid(), "3");
    }

    private boolean pageWritten(MelmeNoRecordInfo record) {
        for (HasRecordPageListInfo info : MelmeNoDBManager.getInstance().queryHasRecordPageListInfoList(FORM_UUID, record.getUuid())) {
            if (info.getPage() == 3 && PAGE_3.equals(info.getPageAddress())) {
                return true;
            }
        }
        return false;
    }

    /** J20: a live stroke on page 3 of a known form is saved locally, uploaded, and the page is marked written. */
    @Test
    public void liveStrokeReachesTheLocalStoreAndTheFormsServer() {
        VirtualPen pen = PenTestSupport.connectPen(app);
        MelmeNoRecordInfo record = createRecord(FORM_UUID);

        pen.write(PAGE_3, new int[]{1200, 900, 80}, new int[]{1260, 950, 90}, new int[]{1300, 990, 70});
        PenTestSupport.idle();

        List<HWPoint> uploaded = serverPoints(record, PAGE_3);
        assertEquals(3, uploaded.size());
        assertEquals("1260", uploaded.get(1).getX());
        assertEquals("950", uploaded.get(1).getY());
        List<CloudLocalStrokeInfo> local = localStrokes(record);
        assertEquals(1, local.size());
        assertEquals(PenTestSupport.MAC, local.get(0).getPenMac());
        assertTrue(pageWritten(record));
        // a stroke off the form's shown pages (page 1) is neither saved nor sent
        pen.write("1536.3.12.104", new int[]{100, 100, 50}, new int[]{140, 120, 50});
        PenTestSupport.idle();
        assertEquals(1, localStrokes(record).size());
    }

    /** J21: strokes written while the pen was away arrive offline, are saved, queued, uploaded, and the page is marked written. */
    @Test
    public void offlineStrokesAreQueuedAndUploaded() {
        MelmeNoRecordInfo record = createRecord(FORM_UUID);
        PenTestSupport.initialise();
        VirtualPen pen = VirtualPen.addPenInRange("Pen", PenTestSupport.MAC, PenTestSupport.SERIAL, "H1.0", "S2.3", PenTestSupport.BATTERY, 90);
        pen.write(PAGE_3, new int[]{500, 600, 60}, new int[]{520, 640, 60});
        pen.write(PAGE_3, new int[]{700, 800, 60}, new int[]{720, 840, 60});

        MelmeNoBPManager.getInstance(app).connect(PenTestSupport.MAC);
        PenTestSupport.idle();

        // the server's answer is kept once it holds the page, so it is asked once both strokes are sent
        FormServerTestSupport.idleUntil(() -> localStrokes(record).size() == 2
                && SQLite.select().from(OfflineStrokeInfo.class).queryList().isEmpty());
        assertEquals(4, serverPoints(record, PAGE_3).size());
        assertTrue(pageWritten(record));
    }

    /** J20, J21: a live and an offline stroke loaded back from the forms server stay one stroke each, in the page and the store. */
    @Test
    public void strokesLoadedBackFromTheServerAreNotDoubled() {
        MelmeNoRecordInfo record = createRecord(FORM_UUID);
        PenTestSupport.initialise();
        VirtualPen pen = VirtualPen.addPenInRange("Pen", PenTestSupport.MAC, PenTestSupport.SERIAL, "H1.0", "S2.3", PenTestSupport.BATTERY, 90);
        pen.write(PAGE_3, new int[]{500, 600, 60}, new int[]{520, 640, 60});
        MelmeNoBPManager.getInstance(app).connect(PenTestSupport.MAC);
        PenTestSupport.idle();
        pen.write(PAGE_3, new int[]{700, 800, 60}, new int[]{720, 840, 60});
        PenTestSupport.idle();
        FormServerTestSupport.idleUntil(() -> localStrokes(record).size() == 2
                && SQLite.select().from(HWStrokeEntity.class).queryList().isEmpty()
                && SQLite.select().from(OfflineStrokeInfo.class).queryList().isEmpty());

        for (int load = 0; load < 2; load++) {
            Reply<List<HWDataParse>> page = new Reply<>();
            MelmeNoClient.getService(MelmeNoHttpService.class).loadRecordItemInfoDetail(FORM_UUID, record.getUuid(), "3", page);
            assertEquals(2, page.await().value.size());
        }
        assertEquals(2, localStrokes(record).size());
    }

    /** J21: offline strokes on three A4 pages and an A3 page are each filed to their own page and record. */
    @Test
    public void offlineStrokesAreFiledToTheirOwnPageAndRecord() {
        MelmeNoRecordInfo a4 = createRecord(FORM_UUID);
        MelmeNoRecordInfo a3 = createRecord("7f3e9b10-a3f0-4d2a-8c66-2b3c4d5e6f02");
        PenTestSupport.initialise();
        VirtualPen pen = VirtualPen.addPenInRange("Pen", PenTestSupport.MAC, PenTestSupport.SERIAL, "H1.0", "S2.3", PenTestSupport.BATTERY, 90);
        String[] pages = {PAGE_3, "1536.3.13.0", "1536.3.13.2", "1713.8.20.1"};
        for (int i = 0; i < 12; i++) {
            pen.write(pages[i % 4], new int[]{500 + i, 600, 60}, new int[]{520, 640, 60});
        }
        MelmeNoBPManager.getInstance(app).connect(PenTestSupport.MAC);
        PenTestSupport.idle();
        FormServerTestSupport.idleUntil(() -> {
            StringBuilder filed = new StringBuilder();
            for (String page : new String[]{"3", "5", "7"}) {
                filed.append(CloudMagicPenLocalStrokeInfoDBManager.getInstance(app).queryCloudLocalStrokeInfoListByPage(tel, FORM_UUID, a4.getUuid(), page).size());
            }
            filed.append(CloudMagicPenLocalStrokeInfoDBManager.getInstance(app).queryCloudLocalStrokeInfoListByPage(tel, a3.getFormUuid(), a3.getUuid(), "2").size());
            return filed.toString().equals("3333");
        });
    }

    /** J20: a stroke's path is drawn on the page with its controller's own paint. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStrokesPathIsDrawnWithItsControllersPaint() {
        StreamingController controller = new StreamingController(1080, 1920, 5600f, 7920f);
        controller.penDown();
        controller.addCoordinate(1200, 900, 80, "");
        controller.addCoordinate(1260, 950, 90, "");
        Bitmap page = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        new Canvas(page).drawPath(controller.getPath(), controller.getPaint());
        assertEquals(Color.BLACK, page.getPixel(237, 224));
    }

    /** J21: deleting one record's offline strokes leaves those of another record on the same form. */
    @Test
    public void deletingARecordsOfflineStrokesKeepsTheOtherRecordsOfTheForm() {
        MelmeNoRecordInfo first = createRecord(FORM_UUID);
        MelmeNoRecordInfo second = createRecord(FORM_UUID);
        for (MelmeNoRecordInfo record : new MelmeNoRecordInfo[]{first, second}) {
            OfflineStrokeInfo stroke = new OfflineStrokeInfo();
            stroke.setFormid(FORM_UUID);
            stroke.setRecordid(record.getUuid());
            stroke.setPageAddress(PAGE_3);
            MelmeNoBlePenDbManager.getInstance().saveOfflineStrokeInfo(stroke);
        }
        MelmeNoBlePenDbManager.getInstance().deleteOfflineStrokeInfoList(first);
        assertEquals(1, SQLite.select().from(OfflineStrokeInfo.class).where(OfflineStrokeInfo_Table.recordid.eq(second.getUuid())).queryList().size());
        assertTrue(SQLite.select().from(OfflineStrokeInfo.class).where(OfflineStrokeInfo_Table.recordid.eq(first.getUuid())).queryList().isEmpty());
    }

    /** Asks the forms server for the record's strokes until the page holds them; their points by page address. */
    private static List<HWPoint> serverPoints(MelmeNoRecordInfo record, String pageAddress) {
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end) {
            Reply<Map<String, List<HWPoint>>> reply = new Reply<>();
            MelmeNoClient.getService(MelmeNoHttpService.class).loadRecordItemInfoDetail(record, reply);
            reply.await();
            if (reply.success && reply.value.get(pageAddress) != null) {
                return reply.value.get(pageAddress);
            }
            FormServerTestSupport.idleUntil(() -> true);
            sleep(200);
        }
        throw new AssertionError("no strokes of " + pageAddress + " on the forms server");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
