/*
 * Form uuid, record uuid and page as strings. Its type routes loadRecordItemInfoDetails to
 * LoadRecordItemInfoDetailsByPageTask rather than LoadRecordItemInfoDetailTask.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoRecordItemInfoByPageRequest extends CommonPara {

    private String formUuid;
    private String recordUuid;
    private String page;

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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
