/*
 * Parameter holder for MelmeNoRequestService.cancelShare, which hands it to CancelShareTask: form
 * uuid, record uuid and page, all strings, added to what CommonPara carries.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoCancelShareRequest extends CommonPara {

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
