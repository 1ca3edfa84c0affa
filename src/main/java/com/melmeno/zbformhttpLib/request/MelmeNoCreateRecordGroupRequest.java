/*
 * Holds the form uuid and new group name that MelmeNoRequestService.createRecordGroup hands to
 * CreateRecordGroupTask, on top of the fields inherited from CommonPara.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoCreateRecordGroupRequest extends CommonPara {

    private String formuuid;
    private String recordGroupName;

    public String getFormuuid() {
        return formuuid;
    }

    public void setFormuuid(String formuuid) {
        this.formuuid = formuuid;
    }

    public String getRecordGroupName() {
        return recordGroupName;
    }

    public void setRecordGroupName(String recordGroupName) {
        this.recordGroupName = recordGroupName;
    }
}
