package com.melmeno.zbformhttpLib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.melmeno.zbformhttpLib.FormServerTestSupport;
import com.melmeno.zbformhttpLib.FormServerTestSupport.Reply;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.jsonparse.bean.recognize;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.model.RecordInfo;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.model.UserInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoCancelShareRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordGroupRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoDeleteRecordGroupRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoLastestRecordAfterTimeRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoModifyRecordGroupNameRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoMoveRecordsToOtherRecordGroupRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryShareConfigRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordHasStrokePageListRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordInfoListRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRequestService;
import com.melmeno.zbformhttpLib.request.MelmeNoSetSharePasswordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoShareRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoUpdateRecordEffectiveRequest;
import com.melmeno.zbformhttpLib.request.ModifyItemValueRequest;
import com.melmeno.zbformhttpLib.request.ModifyUserInfoRequest;
import com.melmeno.zbformhttpLib.response.MelmeNoLastestRecordAfterTimeResponse.MelmeNoLastestRecordATItems;
import com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse.MelmeNoQueryRecordDetailInfoByDayParse;
import com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse.CloudRecognizedData;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordGroupInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

/**
 * The forms client's jobs through MelmeNoClient.getService(MelmeNoHttpService.class) against the
 * forms server stand-in, with the Application the manifest names. Each test signs in its own new
 * phone number, so it starts with an empty account on the server and an empty device.
 */
@RunWith(RobolectricTestRunner.class)
public class MelmeNoHttpServiceTest {

    private static final String A4 = "5d0c2a4e-a4f0-4c1e-9e55-1a2b3c4d5e01";
    private static final String A3 = "7f3e9b10-a3f0-4d2a-8c66-2b3c4d5e6f02";
    /** The A4 form's "日期" box on page 3. */
    private static final String DATE_BOX = "5d0c2a4e-item-1";

    private final MelmeNoHttpService service = MelmeNoClient.getService(MelmeNoHttpService.class);
    private String tel;

    @BeforeClass
    public static void startServer() {
        FormServerTestSupport.start();
    }

    @Before
    public void newPhone() {
        tel = String.format("139%08d", new Random().nextInt(100000000));
    }

    private static <T> Reply<T> call(Consumer<Reply<T>> request) {
        Reply<T> reply = new Reply<>();
        request.accept(reply);
        return reply.await();
    }

    private static <T> T ok(Consumer<Reply<T>> request) {
        Reply<T> reply = call(request);
        assertTrue("failed: " + reply.error, reply.success);
        return reply.value;
    }

    private static String failed(Consumer<Reply<Object>> request) {
        Reply<Object> reply = call(request);
        assertFalse(reply.success);
        return reply.error;
    }

    private String createRecord() {
        MelmeNoCreateRecordRequest request = new MelmeNoCreateRecordRequest();
        request.setFormUuid(A4);
        request.setPenMac("C0:FF:EE:00:00:01");
        request.setPenSid("SN-0001");
        return ok(cb -> service.createRecord(request, cb));
    }

    /** Two strokes on page 3 (in the date box) and one on page 4. */
    private void uploadStrokes(String record) {
        String answer = ok(cb -> service.upLoadStroke(Arrays.asList(
                FormServerTestSupport.stroke(A4, record, 3, "1536.3.12.106", DATE_BOX, "2024-05-01 10:00:00.000", "300", "400", "310", "405"),
                FormServerTestSupport.stroke(A4, record, 3, "1536.3.12.106", DATE_BOX, "2024-05-01 10:00:01.000", "320", "400"),
                FormServerTestSupport.stroke(A4, record, 4, "1536.3.12.107", "-4", "2024-05-01 10:05:00.000", "500", "600", "505", "610")), cb));
        assertNotNull(answer);
    }

    private static void forgetRecordsOnDevice() {
        SQLite.delete().from(RecordInfo.class).execute();
    }

    /** Keeps the stored user but with a token the server never gave, so its calls are refused. */
    private static void spoilToken() {
        UserInfo user = (UserInfo) MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        user.setUserToken("not-a-token");
        MelmeNoDBManager.getInstance().updateMelmeNoUserInfo(user);
    }

    @Test
    public void smsCodeThenLoginWithWrongAndRightCode() {
        // J2: a malformed number is refused before anything is sent; a good one gets a code
        assertEquals("手机号格式不对", failed(cb -> service.MelmeNoGetSMSVerificationCode("1390000", (Reply) cb)));
        assertEquals(Boolean.TRUE, ok((Reply<Boolean> cb) -> service.MelmeNoGetSMSVerificationCode(tel, cb)));
        String code = FormServerTestSupport.smsCode(tel);
        assertEquals(6, code.length());

        // J3: the server checks the code as the client hashes it; a wrong one stores nobody
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        assertEquals("验证码错误", failed(cb -> service.MelmeNoLogin(tel, wrong, (Reply) cb)));
        assertNull(MelmeNoDBManager.getInstance().queryMelmeNoUserInfo());

        // an exception thrown in the call reaches the caller as itself, not wrapped by the service proxy
        assertThrows(NullPointerException.class, () -> service.MelmeNoLogin(tel, null, new Reply<>()));
        MelmeNoUserInfo user = ok(cb -> service.MelmeNoLogin(tel, code, cb));
        assertEquals(tel, user.getUserTel());
        assertNotNull(user.getUserToken());
        assertEquals(user.getUserToken(), MelmeNoDBManager.getInstance().queryMelmeNoUserInfo().getUserToken());
    }

    @Test
    public void formListNeedsTheTokenAndIsThenServedFromTheDevice() {
        // without a stored token the server refuses, and the reply's code carries its message
        assertEquals("请先登录", failed(cb -> service.queryFormInfoList((Reply) cb)));

        // J6: the forms come with their sizes in mm and their shown pages worked out from the print address
        FormServerTestSupport.login(tel);
        List<MelmeNoInfo> forms = ok(cb -> service.queryFormInfoList(cb));
        assertEquals(2, forms.size());
        MelmeNoInfo a4 = A4.equals(forms.get(0).getUuid()) ? forms.get(0) : forms.get(1);
        assertEquals("210.0", a4.getPageWidth());
        assertEquals("297.0", a4.getPageHeight());
        assertEquals(7, a4.getShowPages());
        assertEquals("1536.3.12.106", a4.getShowPagesStartAddress());
        assertEquals("1536.3.13.4", a4.getShowPagesEndAddress());
        assertEquals("1536.3.13.5", a4.getEndPageStartAddress());
        assertNotNull(MelmeNoDBManager.getInstance().queryMelmeNoInfo(A3));

        // the form's item boxes of a page come from the server once, then from the device
        assertEquals(3, ok((Reply<List<MelmeNoItemInfo>> cb) -> service.loadFormItemInfoDetails(A4, "3", cb)).size());

        // with forms on the device the list is answered from there, even when the server refuses
        spoilToken();
        assertEquals(2, ok((Reply<List<MelmeNoInfo>> cb) -> service.queryFormInfoList(cb)).size());
        assertEquals(3, ok((Reply<List<MelmeNoItemInfo>> cb) -> service.loadFormItemInfoDetails(A4, "3", cb)).size());
    }

    @Test
    public void recordListComesFromTheServerThenFromTheDevice() {
        FormServerTestSupport.login(tel);
        String first = createRecord();
        String second = createRecord();
        forgetRecordsOnDevice();

        // J6: a device without records asks the server, newest first, and keeps them
        MelmeNoRecordInfoListRequest request = new MelmeNoRecordInfoListRequest();
        request.setPageNo("1");
        List<MelmeNoRecordInfo> records = ok(cb -> service.queryRecordInfoList(request, cb));
        assertEquals(Arrays.asList(second, first), Arrays.asList(records.get(0).getUuid(), records.get(1).getUuid()));
        assertEquals("巡检记录表", records.get(0).getRecordTitle());
        assertEquals(2, MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo().size());

        spoilToken();
        assertEquals(2, ok((Reply<List<MelmeNoRecordInfo>> cb) -> service.queryRecordInfoList(request, cb)).size());
    }

    @Test
    public void createRecordNeedsAPenAndAKnownForm() {
        FormServerTestSupport.login(tel);
        // J7
        MelmeNoCreateRecordRequest request = new MelmeNoCreateRecordRequest();
        request.setFormUuid(A4);
        assertEquals("数码笔MAC地址不存在", failed(cb -> service.createRecord(request, (Reply) cb)));
        request.setPenMac("C0:FF:EE:00:00:01");
        request.setPenSid("SN-0001");
        request.setFormUuid("no-such-form");
        assertEquals("表单不存在", failed(cb -> service.createRecord(request, (Reply) cb)));

        String uuid = createRecord();
        MelmeNoRecordInfo record = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(A4, uuid);
        assertEquals(tel, record.getUserTel());
        assertTrue(record.isEffective());
    }

    @Test
    public void feedbackNeedsText() {
        FormServerTestSupport.login(tel);
        // J9
        assertEquals("反馈内容不能为空", failed(cb -> service.commitFeedBack("", (Reply) cb)));
        Reply<Object> sent = call(cb -> service.commitFeedBack("页面加载有点慢", cb));
        assertTrue(sent.error, sent.success);
    }

    @Test
    public void shareSetPasswordQueryAndCancel() {
        FormServerTestSupport.login(tel);
        String record = createRecord();
        // J14: the link parameter, then password and expiry, kept on the server
        MelmeNoShareRequest share = new MelmeNoShareRequest();
        share.setFormuuid(A4);
        share.setRecorduuid(record);
        share.setPage("3");
        String link = ok(cb -> service.share(share, cb));
        assertFalse(link.isEmpty());

        MelmeNoSetSharePasswordRequest password = new MelmeNoSetSharePasswordRequest();
        password.setFormuuid(A4);
        password.setRecorduuid(record);
        password.setPage("3");
        password.setPassword("4821");
        // without an expiry the share never expires; the password is kept on the device too
        assertEquals(link, ok((Reply<String> cb) -> service.setSharePassword(password, cb)));
        assertEquals("4821", MelmeNoDBManager.getInstance().queryShareSetConfigInfo(A4, record, "3").getSHARESCONFIG_PASSWORD());
        password.setExpiretime("7");
        assertEquals(link, ok((Reply<String> cb) -> service.setSharePassword(password, cb)));

        MelmeNoDBManager.getInstance().deleteShareSetConfigInfo(A4, record, "3");
        MelmeNoQueryShareConfigRequest query = new MelmeNoQueryShareConfigRequest();
        query.setFormuuid(A4);
        query.setRecorduuid(record);
        query.setPage("3");
        ShareSetConfigInfo config = ok(cb -> service.queryShareSetConfig(query, cb));
        assertEquals("4821", config.getSHARESCONFIG_PASSWORD());
        assertEquals("7", config.getSHARESCONFIG_EXPIRETIME());
        assertNotNull(MelmeNoDBManager.getInstance().queryShareSetConfigInfo(A4, record, "3"));

        MelmeNoCancelShareRequest cancel = new MelmeNoCancelShareRequest();
        cancel.setFormuuid(A4);
        cancel.setRecorduuid(record);
        cancel.setPage("3");
        ok((Reply<String> cb) -> service.cancelShare(cancel, cb));
        assertNull(MelmeNoDBManager.getInstance().queryShareSetConfigInfo(A4, record, "3"));
        assertNull(ok((Reply<ShareSetConfigInfo> cb) -> service.queryShareSetConfig(query, cb)));
    }

    @Test
    public void uploadedStrokesComeBackByPage() {
        FormServerTestSupport.login(tel);
        String record = createRecord();
        // J20/J21: the queued strokes go up in one call
        uploadStrokes(record);

        // J11/J12: the written pages and a page's strokes, first from the server, then from the device
        MelmeNoRecordHasStrokePageListRequest pagesRequest = new MelmeNoRecordHasStrokePageListRequest();
        pagesRequest.setFormUuid(A4);
        pagesRequest.setRecordUuid(record);
        List<HasRecordPageListInfo> pages = ok(cb -> service.queryRecordHasStrokePageList(pagesRequest, cb));
        assertEquals(2, pages.size());
        HasRecordPageListInfo page4 = pages.get(0).getPage() == 4 ? pages.get(0) : pages.get(1);
        assertEquals("1536.3.12.107", page4.getPageAddress());
        assertTrue(page4.isLatest());

        List<HWDataParse> page3 = ok(cb -> service.loadRecordItemInfoDetail(A4, record, "3", cb));
        assertEquals(2, page3.size());
        assertEquals("2024-05-01 10:00:00.000", page3.get(0).getT());
        assertEquals("310", page3.get(0).getD().get(1).getX());
        assertEquals("1536.3.12.106", page3.get(1).getP());

        spoilToken();
        assertEquals(2, ok((Reply<List<HWDataParse>> cb) -> service.loadRecordItemInfoDetail(A4, record, "3", cb)).size());
        assertEquals(2, ok((Reply<List<HasRecordPageListInfo>> cb) -> service.queryRecordHasStrokePageList(pagesRequest, cb)).size());
    }

    @Test
    public void recognisedDataIsTheItemsWrittenWithTheirCorrectedValues() {
        FormServerTestSupport.login(tel);
        String record = createRecord();
        uploadStrokes(record);
        // J13: page 3's strokes fall in the date box; the stand-in reads no text from them
        List<CloudRecognizedData> data = ok(cb -> service.loadMelmeNoRecognizedRecordStrokeData(record, "3", cb));
        assertEquals(1, data.size());
        assertEquals("", data.get(0).getItemData());

        // J25: a corrected value is what the item then reads, also when the form's strokes are recognised
        ModifyItemValueRequest correct = new ModifyItemValueRequest();
        correct.setFormUuid(A4);
        correct.setRecordUuid(record);
        correct.setItemCode(DATE_BOX);
        correct.setItemData("2024-05-01");
        assertNotNull(ok((Reply<String> cb) -> service.modifyItemValue(correct, cb)));
        assertEquals("2024-05-01", ok((Reply<List<CloudRecognizedData>> cb) -> service.loadMelmeNoRecognizedRecordStrokeData(record, "3", cb)).get(0).getItemData());
        List<recognize> recognized = ok(cb -> service.MelmeNoRecognizeRecordStroke(A4, cb));
        assertEquals(1, recognized.size());
        assertEquals(DATE_BOX, recognized.get(0).getItemCode());
        assertEquals("2024-05-01", recognized.get(0).getItemData());
    }

    @Test
    public void recordGroups() throws Exception {
        FormServerTestSupport.login(tel);
        // J23: a user without groups gets an empty list
        assertTrue(ok((Reply<List<MelmeNoRecordGroupInfo>> cb) -> service.loadAllRecordGroups(cb)).isEmpty());
        String record = createRecord();
        // the service's own group calls carry no values, so their tasks refuse them
        assertEquals("表单为空", failed(cb -> service.createRecordGroup(cb)));
        assertEquals("记录组序列号不存在", failed(cb -> service.deleteRecordGroup(cb)));

        // created, renamed, filled and deleted through the request service
        MelmeNoRequestService requests = MelmeNoRequestService.getInstance();
        MelmeNoCreateRecordGroupRequest create = new MelmeNoCreateRecordGroupRequest();
        create.setFormuuid(A4);
        create.setRecordGroupName("行政例会");
        ok(cb -> requests.createRecordGroup(create, cb));
        MelmeNoRecordGroupInfo group = ok((Reply<List<MelmeNoRecordGroupInfo>> cb) -> service.loadAllRecordGroups(cb)).get(0);
        assertEquals("行政例会", group.getRecordGroupName());

        MelmeNoModifyRecordGroupNameRequest rename = new MelmeNoModifyRecordGroupNameRequest();
        rename.setRecordGroupUuid(group.getRecordGroupUuid());
        rename.setRecordGroupName("行政周会");
        ok(cb -> requests.modifyRecordGroupName(rename, cb));

        // the move finds the group by its new name
        MelmeNoMoveRecordsToOtherRecordGroupRequest move = new MelmeNoMoveRecordsToOtherRecordGroupRequest();
        move.setFormUuid(A4);
        move.setRecordUuids(record);
        move.setRecordGroupName("行政周会");
        ok(cb -> requests.moveRecordsToOtherRecordGroup(move, cb));
        forgetRecordsOnDevice();
        List<MelmeNoRecordInfo> records = ok(cb -> service.queryRecordInfoList(new MelmeNoRecordInfoListRequest(), cb));
        assertEquals(group.getRecordGroupUuid(), records.get(0).getRecordGroupUuid());

        MelmeNoDeleteRecordGroupRequest delete = new MelmeNoDeleteRecordGroupRequest();
        delete.setRecordGroupUuid(group.getRecordGroupUuid());
        ok(cb -> requests.deleteRecordGroup(delete, cb));
        assertTrue(ok((Reply<List<MelmeNoRecordGroupInfo>> cb) -> service.loadAllRecordGroups(cb)).isEmpty());

        // the blocking JSON post sends the Chinese name as UTF-8
        MelmeNoHttpReq.sendHttpPost(MelmeNoHttpUrl.URL_CREATE_RECORD_GROUP, create.toPara());
        assertEquals("行政例会", ok((Reply<List<MelmeNoRecordGroupInfo>> cb) -> service.loadAllRecordGroups(cb)).get(0).getRecordGroupName());
    }

    @Test
    public void recordEffectiveDetailsAndLatestStrokes() {
        FormServerTestSupport.login(tel);
        String record = createRecord();
        uploadStrokes(record);
        // J24: the mark is stored as asked
        MelmeNoUpdateRecordEffectiveRequest effective = new MelmeNoUpdateRecordEffectiveRequest();
        effective.setFormUuid(A4);
        effective.setRecordUuid(record);
        effective.setEffective("false");
        ok((Reply<String> cb) -> service.updateRecordEffective(effective, cb));
        assertFalse(MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(A4, record).isEffective());
        effective.setEffective("true");
        ok((Reply<String> cb) -> service.updateRecordEffective(effective, cb));
        assertTrue(MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(A4, record).isEffective());
        // delete and rename-mark requests name no record, so the server's refusal is the answer
        assertEquals("记录不存在", failed(cb -> service.deleteRecord(cb)));
        assertEquals("记录不存在", failed(cb -> service.modifyRecordMarkName(cb)));

        // details by record: points by page address, and all points in stroke order (both pages' results)
        MelmeNoRecordInfo info = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(A4, record);
        Map<String, List<HWPoint>> byAddress = ok(cb -> service.loadRecordItemInfoDetail(info, cb));
        assertEquals(3, byAddress.get("1536.3.12.106").size());
        assertEquals(2, byAddress.get("1536.3.12.107").size());
        List<HWPoint> points = ok(cb -> service.loadRecordItemInfoDetails(info, cb));
        assertEquals(Arrays.asList("300", "310", "320", "500", "505"), Arrays.asList(points.get(0).getX(), points.get(1).getX(),
                points.get(2).getX(), points.get(3).getX(), points.get(4).getX()));

        // the latest-strokes check asks the server for strokes after a time: none after the last one
        MelmeNoLastestRecordAfterTimeRequest latest = new MelmeNoLastestRecordAfterTimeRequest();
        latest.setFormUuid(A4);
        latest.setRecordUuid(record);
        latest.setLastedHwDate("2024-05-01 10:05:00.000");
        assertEquals("暂无新笔迹", failed(cb -> service.queryLastestRecordAfterTime(latest, cb)));
        // after the first stroke: the later two, and the check says there are newer strokes
        latest.setLastedHwDate("2024-05-01 10:00:00.000");
        List<MelmeNoLastestRecordATItems> items = ok(cb -> service.queryLastestRecordAfterTime(latest, cb));
        assertEquals(Arrays.asList("3", "4"), Arrays.asList(items.get(0).getPage(), items.get(1).getPage()));
        assertEquals(Boolean.TRUE, ok((Reply<Boolean> cb) -> service.queryIsHasLastestRecord(latest, cb)));
    }

    @Test
    public void dayCountsRecordsByDayAndUserInfo() {
        FormServerTestSupport.login(tel);
        String record = createRecord();
        // J25: today's record is counted and listed under its form
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        List<String> days = ok(cb -> service.queryRecordCountByDay(new SimpleDateFormat("yyyy").format(now),
                new SimpleDateFormat("M").format(now), cb));
        assertEquals(Arrays.asList(today), days);
        List<MelmeNoQueryRecordDetailInfoByDayParse> byDay = ok(cb -> service.queryRecordDetailInfoByDay(today, cb));
        assertEquals("巡检记录表", byDay.get(0).getForm().getName());
        assertEquals(record, byDay.get(0).getRecords().get(0).getUuid());

        // user info: checked on the device, changed on the server and in the stored user, who keeps working
        ModifyUserInfoRequest change = new ModifyUserInfoRequest();
        change.setUserEmail("not-an-email");
        assertEquals("邮箱格式不对", failed(cb -> service.MelmeNoModifyUserInfo(change, (Reply) cb)));
        String newTel = "138" + tel.substring(3);
        change.setUserEmail("li@forms.example");
        change.setUserName("李明");
        change.setUserPhone(newTel);
        assertEquals("success", ok((Reply<String> cb) -> service.MelmeNoModifyUserInfo(change, cb)));
        MelmeNoUserInfo user = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        assertEquals(Arrays.asList(newTel, "李明", "li@forms.example"), Arrays.asList(user.getUserTel(), user.getUserName(), user.getUserEmail()));
        assertEquals(1, ok((Reply<List<String>> cb) -> service.queryRecordCountByDay(new SimpleDateFormat("yyyy").format(now),
                new SimpleDateFormat("M").format(now), cb)).size());
    }
}
