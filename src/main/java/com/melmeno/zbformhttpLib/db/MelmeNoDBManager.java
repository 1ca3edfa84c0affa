package com.melmeno.zbformhttpLib.db;

import android.text.TextUtils;

import com.melmeno.zbformblepenlib.db.OfflineStrokeInfo;
import com.melmeno.zbformblepenlib.db.OfflineStrokeInfo_Table;
import com.melmeno.zbformhttpLib.model.FormInfo;
import com.melmeno.zbformhttpLib.model.FormInfo_Table;
import com.melmeno.zbformhttpLib.model.FormItemInfo;
import com.melmeno.zbformhttpLib.model.FormItemInfo_Table;
import com.melmeno.zbformhttpLib.model.FormSettingEntity;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo_Table;
import com.melmeno.zbformhttpLib.model.MelmeNoRecordInfoUpdateTime;
import com.melmeno.zbformhttpLib.model.MelmeNoRecordInfoUpdateTime_Table;
import com.melmeno.zbformhttpLib.model.MelmeNoTempStrokeInfo;
import com.melmeno.zbformhttpLib.model.RecordGroupInfo;
import com.melmeno.zbformhttpLib.model.RecordGroupInfo_Table;
import com.melmeno.zbformhttpLib.model.RecordInfo;
import com.melmeno.zbformhttpLib.model.RecordInfo_Table;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo_Table;
import com.melmeno.zbformhttpLib.model.UserInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordGroupInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Single access point for the forms client's tables. Every public method locks on this one
 * instance, so database calls made through it run one at a time.
 *
 * At most one user is stored: the one logged in. Forms, form items, records, record groups,
 * written pages, share settings, update times and the pen's offline strokes are stored per user,
 * keyed by the user's phone number, and the queries return only the stored user's rows. With no
 * user stored they find nothing.
 */
public class MelmeNoDBManager {

    private static volatile MelmeNoDBManager mMelmeNoDBManager;

    private MelmeNoDBManager() {
    }

    public static MelmeNoDBManager getInstance() {
        if (mMelmeNoDBManager == null) {
            synchronized (MelmeNoDBManager.class) {
                if (mMelmeNoDBManager == null) {
                    mMelmeNoDBManager = new MelmeNoDBManager();
                }
            }
        }
        return mMelmeNoDBManager;
    }

    /**
     * The new user replaces any stored one.
     */
    public synchronized void saveMelmeNoUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        clearMelmeNoUserInfo();
        userInfo.save();
    }

    /**
     * Returns null when no user is stored.
     */
    public synchronized MelmeNoUserInfo queryMelmeNoUserInfo() {
        return SQLite.select().from(UserInfo.class).querySingle();
    }

    /**
     * The phone number is the row's key and may itself have changed, so the stored user is
     * replaced rather than updated in place.
     */
    public synchronized void updateMelmeNoUserInfo(UserInfo userInfo) {
        saveMelmeNoUserInfo(userInfo);
    }

    public synchronized void clearMelmeNoUserInfo() {
        SQLite.delete().from(UserInfo.class).execute();
    }

    public synchronized void saveMelmeNoInfo(FormInfo formInfo) {
        if (formInfo == null) {
            return;
        }
        formInfo.save();
    }

    public synchronized MelmeNoInfo queryMelmeNoInfo(String formUuid) {
        String userTel = queryUserTel();
        if (userTel == null) {
            return null;
        }
        return SQLite.select().from(FormInfo.class)
                .where(FormInfo_Table.userTel.eq(userTel), FormInfo_Table.uuid.eq(formUuid)).querySingle();
    }

    public synchronized List<MelmeNoInfo> queryMelmeNoInfoList() {
        List<MelmeNoInfo> melmeNoInfoList = new ArrayList<>();
        String userTel = queryUserTel();
        if (userTel == null) {
            return melmeNoInfoList;
        }
        melmeNoInfoList.addAll(SQLite.select().from(FormInfo.class)
                .where(FormInfo_Table.userTel.eq(userTel)).queryList());
        return melmeNoInfoList;
    }

    public synchronized void saveMelmeNoItemInfo(FormItemInfo formItemInfo) {
        if (formItemInfo == null) {
            return;
        }
        formItemInfo.save();
    }

    public synchronized List<MelmeNoItemInfo> queryMelmeNoItemInfoList(String formUuid) {
        List<MelmeNoItemInfo> melmeNoItemInfoList = new ArrayList<>();
        String userTel = queryUserTel();
        if (userTel == null) {
            return melmeNoItemInfoList;
        }
        melmeNoItemInfoList.addAll(SQLite.select().from(FormItemInfo.class)
                .where(FormItemInfo_Table.userTel.eq(userTel), FormItemInfo_Table.formUuid.eq(formUuid)).queryList());
        return melmeNoItemInfoList;
    }

    public synchronized List<MelmeNoItemInfo> queryMelmeNoItemInfoListByPage(String formUuid, int page) {
        List<MelmeNoItemInfo> melmeNoItemInfoList = new ArrayList<>();
        String userTel = queryUserTel();
        if (userTel == null) {
            return melmeNoItemInfoList;
        }
        melmeNoItemInfoList.addAll(SQLite.select().from(FormItemInfo.class)
                .where(FormItemInfo_Table.userTel.eq(userTel), FormItemInfo_Table.formUuid.eq(formUuid),
                        FormItemInfo_Table.page.eq(page)).queryList());
        return melmeNoItemInfoList;
    }

    public synchronized void saveMelmeNoRecordInfo(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return;
        }
        recordInfo.save();
    }

    /**
     * Rewrites every column of the stored record with the given one's values.
     */
    public synchronized void updateMelmeNoRecordInfo(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return;
        }
        recordInfo.update();
    }

    /**
     * All records of the stored user, newest first as the server lists them: by creation time,
     * then by the server's id, a whole number that grows with each record.
     */
    public synchronized List<MelmeNoRecordInfo> queryMelmeNoRecordInfo() {
        List<MelmeNoRecordInfo> melmeNoRecordInfoList = new ArrayList<>();
        String userTel = queryUserTel();
        if (userTel == null) {
            return melmeNoRecordInfoList;
        }
        melmeNoRecordInfoList.addAll(SQLite.select().from(RecordInfo.class)
                .where(RecordInfo_Table.userTel.eq(userTel)).queryList());
        Collections.sort(melmeNoRecordInfoList, new Comparator<MelmeNoRecordInfo>() {
            @Override
            public int compare(MelmeNoRecordInfo a, MelmeNoRecordInfo b) {
                String idA = String.valueOf(a.getId());
                String idB = String.valueOf(b.getId());
                int byDate = String.valueOf(b.getCreateDate()).compareTo(String.valueOf(a.getCreateDate()));
                return byDate != 0 ? byDate : idB.length() != idA.length() ? idB.length() - idA.length() : idB.compareTo(idA);
            }
        });
        return melmeNoRecordInfoList;
    }

    public synchronized MelmeNoRecordInfo queryMelmeNoRecordInfo(String formUuid, String recordUuid) {
        String userTel = queryUserTel();
        if (userTel == null) {
            return null;
        }
        return SQLite.select().from(RecordInfo.class)
                .where(RecordInfo_Table.userTel.eq(userTel), RecordInfo_Table.formUuid.eq(formUuid),
                        RecordInfo_Table.uuid.eq(recordUuid)).querySingle();
    }

    /**
     * The form's record that is still effective, that is the one strokes on the form are written
     * into, or null when it has none.
     */
    public synchronized MelmeNoRecordInfo queryMelmeNoRecordInfoByEffectiveWithTrue(MelmeNoInfo melmeNoInfo) {
        String userTel = queryUserTel();
        if (melmeNoInfo == null || userTel == null) {
            return null;
        }
        return SQLite.select().from(RecordInfo.class)
                .where(RecordInfo_Table.userTel.eq(userTel), RecordInfo_Table.formUuid.eq(melmeNoInfo.getUuid()),
                        RecordInfo_Table.effective.eq(true)).querySingle();
    }

    /**
     * A group that comes without a user id is stored as the stored user's.
     */
    public synchronized void saveMelmeNoRecordGroupInfo(RecordGroupInfo recordGroupInfo) {
        if (recordGroupInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(recordGroupInfo.getUserId())) {
            recordGroupInfo.setUserId(queryUserTel());
        }
        recordGroupInfo.save();
    }

    public synchronized List<MelmeNoRecordGroupInfo> queryMelmeNoRecordGroupInfoList() {
        List<MelmeNoRecordGroupInfo> melmeNoRecordGroupInfoList = new ArrayList<>();
        String userTel = queryUserTel();
        if (userTel == null) {
            return melmeNoRecordGroupInfoList;
        }
        melmeNoRecordGroupInfoList.addAll(SQLite.select().from(RecordGroupInfo.class)
                .where(RecordGroupInfo_Table.userId.eq(userTel)).queryList());
        return melmeNoRecordGroupInfoList;
    }

    public synchronized void deleteMelmeNoRecordGroupInfo(String recordGroupUuid) {
        SQLite.delete().from(RecordGroupInfo.class)
                .where(RecordGroupInfo_Table.userId.eq(queryUserTel()), RecordGroupInfo_Table.recordGroupUuid.eq(recordGroupUuid)).execute();
    }

    public synchronized void saveFormSettingEntity(FormSettingEntity formSettingEntity) {
        if (formSettingEntity == null) {
            return;
        }
        formSettingEntity.save();
    }

    /**
     * A written page that comes without a phone number, as the pen's offline strokes mark it, is
     * stored as the stored user's, so that marking the same page again finds the row.
     */
    public synchronized void saveHasRecordPageListInfo(HasRecordPageListInfo hasRecordPageListInfo) {
        if (hasRecordPageListInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(hasRecordPageListInfo.getUserTel())) {
            hasRecordPageListInfo.setUserTel(queryUserTel());
        }
        hasRecordPageListInfo.save();
    }

    /**
     * The record's written pages, last page first as the server lists them.
     */
    public synchronized List<HasRecordPageListInfo> queryHasRecordPageListInfoList(String formUuid, String recordUuid) {
        List<HasRecordPageListInfo> hasRecordPageListInfoList = new ArrayList<>();
        String userTel = queryUserTel();
        if (userTel == null) {
            return hasRecordPageListInfoList;
        }
        hasRecordPageListInfoList.addAll(SQLite.select().from(HasRecordPageListInfo.class)
                .where(HasRecordPageListInfo_Table.userTel.eq(userTel), HasRecordPageListInfo_Table.formUuid.eq(formUuid),
                        HasRecordPageListInfo_Table.recordUuid.eq(recordUuid)).queryList());
        Collections.sort(hasRecordPageListInfoList, new Comparator<HasRecordPageListInfo>() {
            @Override
            public int compare(HasRecordPageListInfo a, HasRecordPageListInfo b) {
                return b.getPage() - a.getPage();
            }
        });
        return hasRecordPageListInfoList;
    }

    public synchronized void saveShareSetConfigInfo(ShareSetConfigInfo shareSetConfigInfo) {
        if (shareSetConfigInfo == null) {
            return;
        }
        shareSetConfigInfo.save();
    }

    /**
     * page is the page number as text, e.g. "2".
     */
    public synchronized ShareSetConfigInfo queryShareSetConfigInfo(String formUuid, String recordUuid, String page) {
        String userTel = queryUserTel();
        if (userTel == null) {
            return null;
        }
        return SQLite.select().from(ShareSetConfigInfo.class)
                .where(ShareSetConfigInfo_Table.userTel.eq(userTel), ShareSetConfigInfo_Table.formUuid.eq(formUuid),
                        ShareSetConfigInfo_Table.recordUuid.eq(recordUuid),
                        ShareSetConfigInfo_Table.page.eq(Integer.valueOf(page))).querySingle();
    }

    public synchronized void deleteShareSetConfigInfo(String formUuid, String recordUuid, String page) {
        ShareSetConfigInfo shareSetConfigInfo = queryShareSetConfigInfo(formUuid, recordUuid, page);
        if (shareSetConfigInfo != null) {
            shareSetConfigInfo.delete();
        }
    }

    /**
     * Notes the present time as the moment the page's strokes were fetched from the server.
     */
    public synchronized void saveMelmeNoRecordInfoUpdateTime(String formUuid, String recordUuid, String page) {
        MelmeNoRecordInfoUpdateTime melmeNoRecordInfoUpdateTime = new MelmeNoRecordInfoUpdateTime();
        melmeNoRecordInfoUpdateTime.setUserid(queryUserTel());
        melmeNoRecordInfoUpdateTime.setFormid(formUuid);
        melmeNoRecordInfoUpdateTime.setRecordid(recordUuid);
        melmeNoRecordInfoUpdateTime.setPage(page);
        melmeNoRecordInfoUpdateTime.setUpdateDate(String.valueOf(System.currentTimeMillis()));
        melmeNoRecordInfoUpdateTime.save();
    }

    /**
     * True while the page's strokes have never been fetched from the server for the stored user.
     */
    public synchronized boolean isUpdateMelmeNoRecordInfo(String formUuid, String recordUuid, String page) {
        return SQLite.selectCountOf().from(MelmeNoRecordInfoUpdateTime.class)
                .where(MelmeNoRecordInfoUpdateTime_Table.userid.eq(queryUserTel()),
                        MelmeNoRecordInfoUpdateTime_Table.formid.eq(formUuid),
                        MelmeNoRecordInfoUpdateTime_Table.recordid.eq(recordUuid),
                        MelmeNoRecordInfoUpdateTime_Table.page.eq(page)).count() == 0;
    }

    /**
     * The page's strokes that the stored user synced from the pen and keeps on the device, in the
     * order they were saved.
     */
    public synchronized List<MelmeNoTempStrokeInfo> queryMelmeNoTempStrokeInfoList(String formUuid, String recordUuid, String page) {
        List<MelmeNoTempStrokeInfo> melmeNoTempStrokeInfoList = new ArrayList<>();
        List<OfflineStrokeInfo> offlineStrokeInfoList = SQLite.select().from(OfflineStrokeInfo.class)
                .where(OfflineStrokeInfo_Table.userid.eq(queryUserTel()), OfflineStrokeInfo_Table.formid.eq(formUuid),
                        OfflineStrokeInfo_Table.recordid.eq(recordUuid), OfflineStrokeInfo_Table.page.eq(page)).queryList();
        for (OfflineStrokeInfo offlineStrokeInfo : offlineStrokeInfoList) {
            MelmeNoTempStrokeInfo melmeNoTempStrokeInfo = new MelmeNoTempStrokeInfo();
            melmeNoTempStrokeInfo.setPageAddress(offlineStrokeInfo.getPageAddress());
            melmeNoTempStrokeInfo.setTagtime(offlineStrokeInfo.getTagtime());
            melmeNoTempStrokeInfo.setStrokeTime(offlineStrokeInfo.getStrokeTime());
            melmeNoTempStrokeInfo.setStrokeXY(offlineStrokeInfo.getStrokeXY());
            melmeNoTempStrokeInfoList.add(melmeNoTempStrokeInfo);
        }
        return melmeNoTempStrokeInfoList;
    }

    /**
     * The stored user's phone number, or null when no user is stored.
     */
    private String queryUserTel() {
        MelmeNoUserInfo melmeNoUserInfo = queryMelmeNoUserInfo();
        return melmeNoUserInfo == null ? null : melmeNoUserInfo.getUserTel();
    }
}
