/*
 * Form uuid plus page, as strings, on top of CommonPara; loadFormItemInfoDetails wraps it in a
 * LoadFormItemInfoDetailTask.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoItemInfoRequest extends CommonPara {

    private String formUuid;
    private String page;

    public String getFormUuid() {
        return formUuid;
    }

    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
