/*
 * Persists pen-related records through DBFlow models and hands them back through one lazily
 * created instance. It covers known pen devices, the current pen-info row, handwriting stroke
 * entities and offline stroke records, each with its own save, delete and query methods. Every
 * instance method is synchronized on that single instance, so calls from different threads run one
 * at a time. Offline strokes move through an upload flag: queryOfflineStrokeInfoList reads the "N"
 * rows and passes them straight to updateOfflineStrokeInfo, which flips them to "Y" and saves each
 * one through saveOfflineStrokeInfo.
 */
package com.melmeno.zbformblepenlib.db;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tstudy.blepenlib.data.BleDevice;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

import java.util.ArrayList;
import java.util.List;

public class MelmeNoBlePenDbManager {

    /**
     * Volatile so that a thread taking the unlocked path in getInstance sees a fully constructed
     * instance.
     */
    private static volatile MelmeNoBlePenDbManager mMelmeNoBlePenDbManager;

    private MelmeNoBlePenDbManager() {
    }

    /**
     * Double-checked locking: the outer test avoids the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each creating one.
     */
    public static MelmeNoBlePenDbManager getInstance() {
        if (mMelmeNoBlePenDbManager == null) {
            synchronized (MelmeNoBlePenDbManager.class) {
                if (mMelmeNoBlePenDbManager == null) {
                    mMelmeNoBlePenDbManager = new MelmeNoBlePenDbManager();
                }
            }
        }

        return mMelmeNoBlePenDbManager;
    }

    /**
     * A device is stored only if it is non-null and both its mac and name are non-empty; any other
     * device is dropped silently.
     */
    public synchronized void saveBleDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        if (TextUtils.isEmpty(bleDevice.getMac())) {
            return;
        }
        if (TextUtils.isEmpty(bleDevice.getName())) {
            return;
        }
        BleDeviceInfo bleDeviceInfo = new BleDeviceInfo();
        bleDeviceInfo.setPenMac(bleDevice.getMac());
        bleDeviceInfo.setPenName(bleDevice.getName());
        bleDeviceInfo.save();
    }

    /**
     * Builds a model holding only this mac and deletes it, so the row removed is whichever one the
     * model's delete resolves from that single field; an empty mac does nothing.
     */
    public synchronized void deleteBleDevice(String bleDeviceMac) {
        if (TextUtils.isEmpty(bleDeviceMac)) {
            return;
        }
        BleDeviceInfo bleDeviceInfo = new BleDeviceInfo();
        bleDeviceInfo.setPenMac(bleDeviceMac);
        bleDeviceInfo.delete();
    }

    public synchronized void deleteBleDevice(BleDeviceInfo bleDeviceInfo) {
        if (bleDeviceInfo == null) {
            return;
        }
        bleDeviceInfo.delete();
    }

    /**
     * Returns DBFlow's queryList result for all stored devices; the ArrayList created first is
     * simply replaced.
     */
    public synchronized List<BleDeviceInfo> getBleDeviceList() {
        List<BleDeviceInfo> bleDeviceList = new ArrayList<>();
        bleDeviceList = SQLite.select().from(BleDeviceInfo.class).queryList();
        int count = bleDeviceList.size();
        if (count < 0) {
            return null;
        }
        return bleDeviceList;
    }

    /**
     * Keeps at most one pen-info row: the table is wiped first, and the new row is saved only if
     * its mac is non-empty. The mac is copied only from an attached BleDevice, so an info with no
     * device, or a device with an empty mac, can leave the table empty instead of keeping the
     * previous pen.
     */
    public synchronized void saveCloudMagicPenInfo(MelmeNoBlePenInfo melmenoBlePenInfo) {
        if (melmenoBlePenInfo == null) {
            return;
        }
        clearCloudMagicPenInfo();
        CloudMagicPenInfo cloudMagicPenInfo = new CloudMagicPenInfo();
        cloudMagicPenInfo.setBatteryPercent(melmenoBlePenInfo.getBatteryPercent());
        cloudMagicPenInfo.setByteNum(melmenoBlePenInfo.getByteNum());
        cloudMagicPenInfo.setHardVersion(melmenoBlePenInfo.getHardVersion());
        cloudMagicPenInfo.setMemoryPercent(melmenoBlePenInfo.getMemoryPercent());
        if (melmenoBlePenInfo.getBleDevice() != null) {
            cloudMagicPenInfo.setPenMac(melmenoBlePenInfo.getBleDevice().getMac());
            cloudMagicPenInfo.setPenName(melmenoBlePenInfo.getBleDevice().getName());
        }
        cloudMagicPenInfo.setSerialNumber(melmenoBlePenInfo.getSerialNumber());
        cloudMagicPenInfo.setSoftVersion(melmenoBlePenInfo.getSoftVersion());
        if (!TextUtils.isEmpty(cloudMagicPenInfo.getPenMac())) {
            cloudMagicPenInfo.save();
        }
    }

    private synchronized void clearCloudMagicPenInfo() {
        SQLite.delete().from(CloudMagicPenInfo.class).execute();
    }

    /**
     * Reads the single row kept by saveCloudMagicPenInfo and maps it back, or returns null when
     * none is stored. The rebuilt BleDevice carries only the name; the mac goes on the info
     * through setMac.
     */
    public synchronized MelmeNoBlePenInfo getMelmeNoBlePenInfo() {
        CloudMagicPenInfo cloudMagicPenInfo = new CloudMagicPenInfo();
        cloudMagicPenInfo = SQLite.select().from(CloudMagicPenInfo.class).querySingle();
        if (cloudMagicPenInfo == null) {
            return null;
        }
        MelmeNoBlePenInfo melmenoBlePenInfo = new MelmeNoBlePenInfo();
        melmenoBlePenInfo.setSerialNumber(cloudMagicPenInfo.getSerialNumber());
        melmenoBlePenInfo.setSoftVersion(cloudMagicPenInfo.getSoftVersion());
        melmenoBlePenInfo.setSerialNumber(cloudMagicPenInfo.getSerialNumber());
        melmenoBlePenInfo.setHardVersion(cloudMagicPenInfo.getHardVersion());
        melmenoBlePenInfo.setByteNum(cloudMagicPenInfo.getByteNum());
        melmenoBlePenInfo.setBatteryPercent(cloudMagicPenInfo.getBatteryPercent());
        melmenoBlePenInfo.setMemoryPercent(cloudMagicPenInfo.getMemoryPercent());
        melmenoBlePenInfo.setMac(cloudMagicPenInfo.getPenMac());

        BleDevice bleDevice = new BleDevice();
        bleDevice.setName(cloudMagicPenInfo.getPenName());
        melmenoBlePenInfo.setBleDevice(bleDevice);
        return melmenoBlePenInfo;
    }


    public synchronized void saveHWStrokeEntity(HWStrokeEntity hwStrokeEntity) {
        if (hwStrokeEntity == null) {
            return;
        }
        hwStrokeEntity.save();
    }

    public synchronized void deleteHWStrokeEntity(HWStrokeEntity hwStrokeEntity) {
        if (hwStrokeEntity == null) {
            return;
        }
        hwStrokeEntity.delete();
    }


    /**
     * Lists the strokes still flagged "N" whose userId equals the current user's phone number. It
     * returns null, not an empty list, when the shared user store has no user.
     */
    public synchronized List<HWStrokeEntity> queryHWStrokeEntity() {
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (melmeNoUserInfo == null) {
            return null;
        }
        List<HWStrokeEntity> hwStrokeEntities = new ArrayList<>();
        hwStrokeEntities = SQLite.select().from(HWStrokeEntity.class)
                .where(HWStrokeEntity_Table.isUpload.eq("N"),HWStrokeEntity_Table.userId.eq(melmeNoUserInfo.getUserTel())).queryList();
        return hwStrokeEntities;
    }


    /**
     * A stroke missing its page address, form id or record id is ignored without saving, and this
     * also applies to updates routed through here.
     */
    public synchronized void saveOfflineStrokeInfo(OfflineStrokeInfo offlineStrokeInfo) {
        if (offlineStrokeInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(offlineStrokeInfo.getPageAddress())) {
            return;
        }
        if (TextUtils.isEmpty(offlineStrokeInfo.getFormid())) {
            return;
        }
        if (TextUtils.isEmpty(offlineStrokeInfo.getRecordid())) {
            return;
        }
        offlineStrokeInfo.save();
    }


    public synchronized void deleteOfflineStrokeInfo(OfflineStrokeInfo offlineStrokeInfo) {
        if (offlineStrokeInfo == null) {
            return;
        }
        offlineStrokeInfo.delete();
    }


    /**
     * Saves every element as it is, without the field checks of saveOfflineStrokeInfo; a null list
     * or a null element throws NullPointerException.
     */
    public synchronized void saveOfflineStrokeInfoList(List<OfflineStrokeInfo> offlineStrokeInfoList) {
        for (OfflineStrokeInfo offlineStrokeInfo : offlineStrokeInfoList) {
            offlineStrokeInfo.save();

        }

    }

    /**
     * Filters with an equality test on itemUuid; in SQL an equality test never matches a NULL
     * column.
     */
    public synchronized List<OfflineStrokeInfo> queryOfflineStrokeInfoListForItemUuidIsNull() {
        List<OfflineStrokeInfo> offlineStrokeInfoList = new ArrayList<>();
        offlineStrokeInfoList = SQLite.select().from(OfflineStrokeInfo.class).where(OfflineStrokeInfo_Table.itemUuid.eq("")).queryList();

        return offlineStrokeInfoList;
    }


    /**
     * Does nothing when the lookup returns null, which happens for a null record or one with an
     * empty form uuid; null entries in the result are skipped.
     */
    public synchronized void deleteOfflineStrokeInfoList(MelmeNoRecordInfo melmeNoRecordInfo) {

        // Matches on the form uuid and the record uuid, so only this record's strokes are deleted.
        List<OfflineStrokeInfo> offlineStrokeInfoList = queryOfflineStrokeInfoListIsHas(melmeNoRecordInfo);
        if (offlineStrokeInfoList == null) {
            return;
        }
        for (OfflineStrokeInfo offlineStrokeInfo : offlineStrokeInfoList) {

            if (offlineStrokeInfo != null) {
                offlineStrokeInfo.delete();
            }
        }
    }

    /**
     * Null or empty lists, and flags other than "Y" or "N", do nothing. Each save goes through
     * saveOfflineStrokeInfo, so a stroke missing a required id gets the new flag only in memory
     * while its stored row keeps the old value. Nested calls re-enter the same monitor, which Java
     * allows.
     */
    public synchronized void updateOfflineStrokeInfo(List<OfflineStrokeInfo> offlineSourceStrokeInfoList, String isUpload) {
        if (offlineSourceStrokeInfoList == null) {
            return;
        } else {
            if (offlineSourceStrokeInfoList != null && offlineSourceStrokeInfoList.size() <= 0) {
                return;
            }
        }
        if (TextUtils.isEmpty(isUpload)) {
            return;
        }

        // only "Y" and "N" are valid upload states
        if (!isUpload.equals("Y") && !isUpload.equals("N")) {
            return;
        }
        for (OfflineStrokeInfo offlineStrokeInfo : offlineSourceStrokeInfoList) {
            offlineStrokeInfo.setIsUpload(isUpload);
            saveOfflineStrokeInfo(offlineStrokeInfo);

        }
        return;
    }

    /**
     * Reading also changes state: every "N" row found is rewritten as "Y" before it is returned.
     * For example, three pending strokes come back once, already flagged "Y", and the next call
     * finds none of them.
     */
    public synchronized List<OfflineStrokeInfo> queryOfflineStrokeInfoList() {
        List<OfflineStrokeInfo> offlineStrokeInfoList = new ArrayList<>();
        offlineStrokeInfoList = SQLite.select().from(OfflineStrokeInfo.class).where(OfflineStrokeInfo_Table.isUpload.eq("N")).queryList();
        updateOfflineStrokeInfo(offlineStrokeInfoList, "Y");
        return offlineStrokeInfoList;
    }

    /**
     * Returns null for a null record or an empty form uuid. Otherwise returns a list, possibly
     * empty, of every stroke whose formid and recordid are the record's.
     */
    public synchronized List<OfflineStrokeInfo> queryOfflineStrokeInfoListIsHas(MelmeNoRecordInfo melmeNoRecordInfo) {
        if (melmeNoRecordInfo == null) {
            return null;
        }
        if (melmeNoRecordInfo != null && TextUtils.isEmpty(melmeNoRecordInfo.getFormUuid())) {
            return null;
        }
        if (TextUtils.isEmpty(melmeNoRecordInfo.getFormUuid())) {
            return null;
        }
        List<OfflineStrokeInfo> offlineStrokeInfoList = new ArrayList<>();

        // The two conditions are joined with AND, so a stroke must match both the form uuid and
        // the record uuid.
        offlineStrokeInfoList = SQLite.select().from(OfflineStrokeInfo.class).where(OfflineStrokeInfo_Table.formid.eq(melmeNoRecordInfo.getFormUuid()), OfflineStrokeInfo_Table.recordid.eq(melmeNoRecordInfo.getUuid())).queryList();
        return offlineStrokeInfoList;

    }

}
