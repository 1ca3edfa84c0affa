/*
 * Request for one record page's recognized text. recordUuid and page go out under those names;
 * page is a string, so the caller formats the number.
 */
package com.melmeno.zbformhttpLib.request;

/**
 * 获取记录某页的识别文本
 */
public class MelmeNoRecognizedDataRequest extends CommonPara {

    private String recordUuid;
    private String page;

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
