/*
 * Carries only the record group uuid, beyond CommonPara's fields, for
 * MelmeNoRequestService.deleteRecordGroup and DeleteRecordGroupTask.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoDeleteRecordGroupRequest extends CommonPara {

    private String recordGroupUuid;

    public String getRecordGroupUuid() {
        return recordGroupUuid;
    }

    public void setRecordGroupUuid(String recordGroupUuid) {
        this.recordGroupUuid = recordGroupUuid;
    }
}
