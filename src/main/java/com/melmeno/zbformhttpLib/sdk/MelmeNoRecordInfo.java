/*
 * Describes one record of a form, as listed by queryRecordInfoList, and can stand in for the form
 * and record uuids in the loadRecordItemInfoDetails and loadRecordItemInfoDetail overloads. Only
 * the effective flag is a boolean; every other value, dates included, is a String.
 */
package com.melmeno.zbformhttpLib.sdk;

public interface MelmeNoRecordInfo {

    String getId();
    String getUuid();
    String getRecordTitle();
    String getRecordGroupName();
    String getMarkValue();
    boolean isEffective();
    String getFormUuid();
    String getPenMac();
    String getPenSid();
    String getModifyDate();
    String getModifyUser();
    String getCreateDate();
    String getCreateUser();
    String getUserTel();
    /**
     * This uuid matches getRecordGroupUuid on a MelmeNoRecordGroupInfo.
     */
    String getRecordGroupUuid();
    /**
     * Recognized is a String, not a boolean, so checks must compare the exact text stored.
     */
    String getRecognized();

    void setId(String id);
    void setUuid(String uuid);
    void setRecordTitle(String recordTitle);
    void setRecordGroupName(String recordGroupName);
    void setMarkValue(String markValue);
    void setEffective(boolean effective);
    void setFormUuid(String formUuid);
    void setPenMac(String penMac);
    void setPenSid(String penSid);
    void setModifyDate(String modifyDate);
    void setModifyUser(String modifyUser);
    void setCreateDate(String createDate);
    void setCreateUser(String createUser);
    void setUserTel(String userTel);
    void setRecordGroupUuid(String recordGroupUuid);
    void setRecognized(String recognized);
}
