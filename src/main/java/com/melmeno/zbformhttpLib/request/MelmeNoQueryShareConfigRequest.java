/*
 * Same three string fields as MelmeNoCancelShareRequest, with the same lower-case formuuid and
 * recorduuid spelling. queryShareSetConfig passes it to QueryShareSetConfigTask, whose callback
 * receives a ShareSetConfigInfo.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoQueryShareConfigRequest extends CommonPara {

    private String formuuid;
    private String recorduuid;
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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
