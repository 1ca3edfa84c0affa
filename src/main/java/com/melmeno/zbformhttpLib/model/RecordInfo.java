/*
 * Carries one record's identity, authorship, pen and grouping details as a DBFlow BaseModel behind
 * the MelmeNoRecordInfo interface, with each accessor reading or writing only its own field.
 */
package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;

/**
 * A plain value holder for MelmeNoRecordInfo. Setters store what they receive with no checks, so
 * null or empty values pass through unchanged. Dates are kept as strings and never parsed here.
 */
public class RecordInfo extends BaseModel implements MelmeNoRecordInfo {
    /**
     * userTel and formUuid share names with key columns of HasRecordPageListInfo_Table, but
     * nothing in this class links a RecordInfo to those rows.
     */
    private String userTel;
    private String formUuid;
    /**
     * uuid and id are separate fields; neither accessor derives one from the other, so each must
     * be set on its own.
     */
    private String uuid;
    private String createDate;
    private String createUser;
    /**
     * A primitive, so it reads false until set and can never hold null, unlike every other field
     * here.
     */
    private boolean effective;
    private String id;
    private String markValue;
    private String modifyDate;
    private String modifyUser;
    private String penMac;
    private String penSid;
    /**
     * Held as a String rather than a boolean, and returned exactly as it was set.
     */
    private String recognized;
    /**
     * These share names with RecordGroupInfo's group fields but are stored independently on the
     * record; nothing here keeps them consistent with a RecordGroupInfo object.
     */
    private String recordGroupName;
    private String recordGroupUuid;
    private String recordTitle;

    @Override
    public String getUserTel() {
        return userTel;
    }

    @Override
    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    @Override
    public String getFormUuid() {
        return formUuid;
    }

    @Override
    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getCreateDate() {
        return createDate;
    }

    @Override
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String getCreateUser() {
        return createUser;
    }

    @Override
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * Uses the is- prefix for the boolean getter, as the interface method it overrides does.
     */
    @Override
    public boolean isEffective() {
        return effective;
    }

    @Override
    public void setEffective(boolean effective) {
        this.effective = effective;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getMarkValue() {
        return markValue;
    }

    @Override
    public void setMarkValue(String markValue) {
        this.markValue = markValue;
    }

    @Override
    public String getModifyDate() {
        return modifyDate;
    }

    @Override
    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    @Override
    public String getModifyUser() {
        return modifyUser;
    }

    @Override
    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    @Override
    public String getPenMac() {
        return penMac;
    }

    @Override
    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }

    @Override
    public String getPenSid() {
        return penSid;
    }

    @Override
    public void setPenSid(String penSid) {
        this.penSid = penSid;
    }

    @Override
    public String getRecognized() {
        return recognized;
    }

    @Override
    public void setRecognized(String recognized) {
        this.recognized = recognized;
    }

    @Override
    public String getRecordGroupName() {
        return recordGroupName;
    }

    @Override
    public void setRecordGroupName(String recordGroupName) {
        this.recordGroupName = recordGroupName;
    }

    @Override
    public String getRecordGroupUuid() {
        return recordGroupUuid;
    }

    @Override
    public void setRecordGroupUuid(String recordGroupUuid) {
        this.recordGroupUuid = recordGroupUuid;
    }

    @Override
    public String getRecordTitle() {
        return recordTitle;
    }

    @Override
    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }
}
