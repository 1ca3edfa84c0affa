/*
 * Parameter holder for MelmeNoRequestService.createRecord, which passes it to CreateRecordTask and
 * receives a String result through its callback. It adds six string fields to those of CommonPara.
 * None of them is validated or defaulted here, so any field left unset stays null.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoCreateRecordRequest extends CommonPara {

    /**
     * Spelled formUuid here, while the share requests spell it formuuid, so keep each spelling
     * when copying values between them.
     */
    private String formUuid;
    private String recordTitle;
    private String recordGroupUuid;
    private String markValue;
    private String penSid;
    private String penMac;

    public String getFormUuid() {
        return formUuid;
    }

    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public String getRecordGroupUuid() {
        return recordGroupUuid;
    }

    public void setRecordGroupUuid(String recordGroupUuid) {
        this.recordGroupUuid = recordGroupUuid;
    }

    public String getMarkValue() {
        return markValue;
    }

    public void setMarkValue(String markValue) {
        this.markValue = markValue;
    }

    public String getPenSid() {
        return penSid;
    }

    public void setPenSid(String penSid) {
        this.penSid = penSid;
    }

    public String getPenMac() {
        return penMac;
    }

    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }
}
