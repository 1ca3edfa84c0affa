/*
 * Carries a form uuid, a record uuid and a page index as strings, on top of what CommonPara
 * supplies; each field stays null until its setter runs.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoShareRequest extends CommonPara {
    private String formuuid;
    private String recorduuid;
    /**
     * Kept as a String, so nothing here parses it as a number or checks its range.
     */
    private String page;

    public String getFormuuid() {
        return formuuid;
    }

    public void setFormuuid(String formuuid) {
        this.formuuid = formuuid;
    }

    public String getRecorduuid() {
        return recorduuid;
    }

    public void setRecorduuid(String recorduuid) {
        this.recorduuid = recorduuid;
    }

    /**
     * 页索引
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
