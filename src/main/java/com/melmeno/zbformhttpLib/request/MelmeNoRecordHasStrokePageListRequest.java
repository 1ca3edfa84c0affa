/*
 * Form and record uuids plus a dpi string, added to CommonPara, for queryRecordHasStrokePageList
 * and its QueryRecordHasStrokePageListTask.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoRecordHasStrokePageListRequest extends CommonPara {

    private String formUuid;
    private String recordUuid;
    /**
     * Stays "150" when setDpi is never called; setDpi(null) clears it rather than restoring the
     * default.
     */
    private String dpi = "150";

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

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }
}
