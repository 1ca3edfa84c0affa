/*
 * Names a record group and ties it to a form uuid and a user id; loadAllRecordGroups yields these.
 */
package com.melmeno.zbformhttpLib.sdk;

public interface MelmeNoRecordGroupInfo {

    String getRecordGroupUuid();
    String getRecordGroupName();
    String getFormUuid();
    String getUserId();

    void setRecordGroupUuid(String recordGroupUuid);
    void setRecordGroupName(String recordGroupName);
    void setFormUuid(String formUuid);
    void setUserId(String userId);
}
