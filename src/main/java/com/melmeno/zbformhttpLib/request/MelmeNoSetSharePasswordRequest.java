/*
 * Share settings for setSharePassword: a password, the target form, record and page, and an
 * expiry, all strings. They are passed with CommonPara's fields to SetSharePasswordTask.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoSetSharePasswordRequest extends CommonPara {

    /**
     * Held as a plain String in this object; getPassword returns it unchanged.
     */
    private String password;
    private String formuuid;
    private String recorduuid;
    private String page;
    /**
     * A String with no parsing or range check here, so its format is whatever the caller writes.
     */
    private String expiretime;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }
}
