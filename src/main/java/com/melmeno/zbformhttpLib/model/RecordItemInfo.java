/*
 * Holds one recorded item of a form as plain strings, read and written only through accessors that
 * implement the MelmeNoRecordItemInfo interface. Extending DBFlow's BaseModel lets an instance be
 * stored in the RecordItemInfo table, where RecordItemInfo_Table keys rows on userId, formUuid,
 * recordUuid and code.
 */
package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordItemInfo;

/**
 * Each accessor only reads or writes its field; null is accepted everywhere, and the table adapter
 * binds a null as a SQL NULL.
 */
public class RecordItemInfo extends BaseModel implements MelmeNoRecordItemInfo {

    private String userId;//用户企业号

    private String formUuid;//表单uuid

    private String recordUuid;//表单记录uuid

    /**
     * Although a code value may repeat on its own, code is part of the table's four-column key, so
     * a row is unique only for its full userId, formUuid, recordUuid and code combination.
     */
    private String code;//表单形状code-可重复

    private String form; //表单内容

    private String record;//表单记录内容

    private String itemcode;//数据code

    private String itemname;//数据name

    private String hwdata;//坐标数据

    private String hwdatat;//坐标数据

    private String penSid;//智能笔设备id

    private String penMac;//智能笔设备mac

    /**
     * Kept as a String rather than a boolean and stored in a TEXT column; the accessors do no
     * checking, so any value or null passes through.
     */
    private String isUploadSuccess;


    /**
     * RecordItemInfo_Table.newInstance calls this no-argument constructor and loadFromCursor then
     * fills the fields through the setters, so it must stay.
     */
    public RecordItemInfo() {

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
    public String getRecordUuid() {
        return recordUuid;
    }

    @Override
    public void setRecordUuid(String recordUuid) {
        this.recordUuid = recordUuid;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getForm() {
        return form;
    }

    @Override
    public void setForm(String form) {
        this.form = form;
    }

    @Override
    public String getRecord() {
        return record;
    }

    @Override
    public void setRecord(String record) {
        this.record = record;
    }

    @Override
    public String getItemcode() {
        return itemcode;
    }

    @Override
    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    @Override
    public String getItemname() {
        return itemname;
    }

    @Override
    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    @Override
    public String getHwdata() {
        return hwdata;
    }

    @Override
    public void setHwdata(String hwdata) {
        this.hwdata = hwdata;
    }

    @Override
    public String getHwdatat() {
        return hwdatat;
    }

    @Override
    public void setHwdatat(String hwdatat) {
        this.hwdatat = hwdatat;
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
    public String getPenMac() {
        return penMac;
    }

    @Override
    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }

    @Override
    public String getIsUploadSuccess() {
        return isUploadSuccess;
    }

    @Override
    public void setIsUploadSuccess(String isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }
}
