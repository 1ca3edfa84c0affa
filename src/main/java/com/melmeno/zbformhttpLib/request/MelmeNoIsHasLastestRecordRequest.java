package com.melmeno.zbformhttpLib.request;

/**
 * Fields are public and also have accessors. MelmeNoLastestRecordAfterTimeRequest inherits them
 * unchanged, so any change here affects both requests.
 */
public class MelmeNoIsHasLastestRecordRequest extends CommonPara{

    /** The formUuid */
    public String formUuid;

    /** The recordUuid */
    public String recordUuid;

    /** The lastedhwdate */
    public String lastedHwDate;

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

    public String getLastedHwDate() {
        return lastedHwDate;
    }

    public void setLastedHwDate(String lastedHwDate) {
        this.lastedHwDate = lastedHwDate;
    }
}
