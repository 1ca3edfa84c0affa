package com.melmeno.zbformhttpLib.request;

/**
 * Names here are formUuid and recordUuid, unlike formuuid in MelmeNoShareRequest; keep each
 * spelling as is.
 */
public class MelmeNoUpdateRecordEffectiveRequest extends CommonPara{
    private String formUuid;
    private String recordUuid;
    /*有效/无效标识*/
    private String effective;

    public String getFormUuid() {
        return formUuid;
    }

    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    public String getRecordUuid() {
        return recordUuid;
    }

    public void setRecordUuid(String recordUuid) {
        this.recordUuid = recordUuid;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }
}
