/*
 * Holds a record item's values, every one a String with a matching getter and setter, tied to a
 * form and a record through their uuids.
 */
package com.melmeno.zbformhttpLib.sdk;

public interface MelmeNoRecordItemInfo {

    String getItemname();
    String getItemcode();
    String getFormUuid();
    String getPenMac();
    String getPenSid();
    String getCode();
    String getRecordUuid();
    String getUserId();
    /**
     * Upload success is a String, not a boolean, so tests must compare the exact text stored.
     */
    String getIsUploadSuccess();
    String getForm();
    String getRecord();
    /**
     * Hwdata and hwdatat are two distinct properties, each with its own setter.
     */
    String getHwdata();
    String getHwdatat();



    void setItemname(String itemname);
    void setItemcode(String itemcode);
    void setFormUuid(String formUuid);
    void setPenMac(String penMac);
    void setPenSid(String penSid);
    void setCode(String code);
    void setRecordUuid(String recordUuid);
    void setUserId(String userId);
    void setIsUploadSuccess(String isUploadSuccess);
    void setForm(String form);
    void setRecord(String record);
    void setHwdata(String hwdata);
    void setHwdatat(String hwdatat);
}
