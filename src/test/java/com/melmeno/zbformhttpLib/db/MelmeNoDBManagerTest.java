/*
 * Builds user, form, record and page rows through the static helpers, saves them through the
 * MelmeNoDBManager singleton and checks what its queries return, with a DBFlow SQLite count where
 * a row total matters. Form and record queries are scoped to the stored user, so each test saves a
 * user first and clearing it hides that user's forms. The first test expects no stored user when
 * it starts.
 */
package com.melmeno.zbformhttpLib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmeno.penform.MelmeNoApplication;
import com.melmeno.zbformhttpLib.model.FormInfo;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.model.RecordInfo;
import com.melmeno.zbformhttpLib.model.UserInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.utils.MelmeNoPageAndAddressUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The local store the jobs read before and after asking the server: the logged-in user (J1, J3,
 * J4), the forms (J6, J15, J20), a record's written pages (J11, J21), and the DBFlow stand-in's
 * queries through the adapters. The application start opens the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelmeNoApplication.class)
public class MelmeNoDBManagerTest {

    /**
     * The stored user's number; every record helper row is filed under it.
     */
    private static final String TEL = "13812345678";

    private final MelmeNoDBManager db = MelmeNoDBManager.getInstance();

    @Test
    public void storedUserIsFoundReplacedAndCleared() {
        assertNull(db.queryMelmeNoUserInfo());
        // Two saves with different numbers, yet the queries below see only the second, so the
        // store keeps the last saved user.
        db.saveMelmeNoUserInfo(user("13900000000", "old"));
        db.saveMelmeNoUserInfo(user(TEL, "token1"));
        assertEquals(TEL, db.queryMelmeNoUserInfo().getUserTel());
        assertEquals("token1", db.queryMelmeNoUserInfo().getUserToken());

        // a changed phone number replaces the stored user instead of adding a second one
        UserInfo changed = (UserInfo) db.queryMelmeNoUserInfo();
        // The cast reaches the model's setter, which the MelmeNoUserInfo the query returns does
        // not offer.
        changed.setUserTel("13700000000");
        db.updateMelmeNoUserInfo(changed);
        assertEquals("13700000000", db.queryMelmeNoUserInfo().getUserTel());
        // A count of 1 shows the update replaced the row rather than adding one beside it.
        assertEquals(1, SQLite.select().from(UserInfo.class).count());

        db.clearMelmeNoUserInfo();
        assertNull(db.queryMelmeNoUserInfo());
    }

    @Test
    public void formsAreFoundByUuidAndByPageAddressForTheStoredUser() {
        db.saveMelmeNoUserInfo(user(TEL, "t"));
        db.saveMelmeNoInfo(form(TEL, "f1", "1536.1.1.100", 20));
        // Saving f1 twice still yields two forms for TEL, so a repeated uuid is not stored again.
        db.saveMelmeNoInfo(form(TEL, "f1", "1536.1.1.100", 20));
        db.saveMelmeNoInfo(form(TEL, "f2", "1713.1.1.0", 1));
        db.saveMelmeNoInfo(form("13900000000", "f3", "1536.1.9.0", 4));

        assertEquals(2, db.queryMelmeNoInfoList().size());
        assertEquals(20, db.queryMelmeNoInfo("f1").getPages());
        // f3 was saved under another number, so it is not found for the stored user.
        assertNull(db.queryMelmeNoInfo("f3"));

        // page 14 of f1 lies in the row after its start row; a single-page form has its start address only
        assertEquals("f1", MelmeNoPageAndAddressUtil.findFormInfoByAddress("1536.1.2.5").getUuid());
        assertEquals("f2", MelmeNoPageAndAddressUtil.findFormInfoByAddress("1713.1.1.0").getUuid());
        // Page 14 at 1536.1.2.5 puts page 20 at 1536.1.2.11, so 1536.1.2.12 would be a 21st page
        // of f1 and matches no form.
        assertNull(MelmeNoPageAndAddressUtil.findFormInfoByAddress("1536.1.2.12"));
        // This is f3's start address, but f3 belongs to another user.
        assertNull(MelmeNoPageAndAddressUtil.findFormInfoByAddress("1536.1.9.0"));

        db.clearMelmeNoUserInfo();
        // With no stored user, no forms are found.
        assertTrue(db.queryMelmeNoInfoList().isEmpty());
    }

    @Test
    public void recordsWrittenPagesAndEffectiveRecord() {
        db.saveMelmeNoUserInfo(user(TEL, "t"));
        FormInfo form = form(TEL, "f1", "1536.1.1.0", 5);
        db.saveMelmeNoInfo(form);
        RecordInfo record = record("r1", true);
        db.saveMelmeNoRecordInfo(record);
        db.saveMelmeNoRecordInfo(record("r0", false));
        // Only r1 was saved as effective, so it is the one picked for the form.
        assertEquals("r1", db.queryMelmeNoRecordInfoByEffectiveWithTrue(form).getUuid());

        db.saveHasRecordPageListInfo(page(TEL, "r1", 3));
        db.saveHasRecordPageListInfo(page(TEL, "r2", 2));
        // the pen's offline strokes mark a page without a phone number, again and again
        db.saveHasRecordPageListInfo(page(null, "r1", 1));
        // Pages 3 and 1 of r1 give 2 entries summing to 4: the repeated null-phone page is kept
        // once and r2's page is left out.
        db.saveHasRecordPageListInfo(page(null, "r1", 1));
        List<HasRecordPageListInfo> pages = db.queryHasRecordPageListInfoList("f1", "r1");
        assertEquals(2, pages.size());
        assertEquals(4, pages.get(0).getPage() + pages.get(1).getPage());
        // The first entry returned is the page saved with TEL.
        assertEquals(TEL, pages.get(0).getUserTel());

        // the record's page strokes are fetched from the server once
        assertTrue(db.isUpdateMelmeNoRecordInfo("f1", "r1", "3"));
        db.saveMelmeNoRecordInfoUpdateTime("f1", "r1", "3");
        // Once the update time is saved, the same form, record and page no longer need fetching.
        assertFalse(db.isUpdateMelmeNoRecordInfo("f1", "r1", "3"));

        record.setEffective(false);
        db.updateMelmeNoRecordInfo(record);
        MelmeNoRecordInfo stored = db.queryMelmeNoRecordInfo("f1", "r1");
        assertFalse(stored.isEffective());
        // Updating the effective mark leaves the other fields, such as the title, as saved.
        assertEquals("title r1", stored.getRecordTitle());
        // With r1 no longer effective and r0 never effective, no record is picked.
        assertNull(db.queryMelmeNoRecordInfoByEffectiveWithTrue(form));
        assertEquals(2, db.queryMelmeNoRecordInfo().size());
    }

    private static UserInfo user(String tel, String token) {
        UserInfo user = new UserInfo();
        user.setUserTel(tel);
        user.setUserToken(token);
        return user;
    }

    private static FormInfo form(String tel, String uuid, String printStartAddress, int pages) {
        FormInfo form = new FormInfo();
        form.setUserTel(tel);
        form.setUuid(uuid);
        form.setPrintStartAddress(printStartAddress);
        form.setPages(pages);
        return form;
    }

    /**
     * Every record is filed under TEL and form f1, matching the form the effective-record query is
     * given.
     */
    private static RecordInfo record(String uuid, boolean effective) {
        RecordInfo record = new RecordInfo();
        record.setUserTel(TEL);
        record.setFormUuid("f1");
        record.setUuid(uuid);
        record.setRecordTitle("title " + uuid);
        record.setEffective(effective);
        return record;
    }

    /**
     * The form is always f1; tel may be null, as for pen-marked pages.
     */
    private static HasRecordPageListInfo page(String tel, String recordUuid, int page) {
        HasRecordPageListInfo info = new HasRecordPageListInfo();
        info.setUserTel(tel);
        info.setFormUuid("f1");
        info.setRecordUuid(recordUuid);
        info.setPage(page);
        return info;
    }
}
