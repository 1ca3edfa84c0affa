/*
 * Holds one record's page entry as plain fields with getters and setters, and extends DBFlow's
 * BaseModel. Most fields are Strings. latest is a boolean read through isLatest, and page is an
 * int, so a new instance starts with latest false and page 0 until the setters are called.
 */
package com.melmeno.zbformhttpLib.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class HasRecordPageListInfo extends BaseModel {
    private String userTel;
    private String formUuid;
    private String recordUuid;
    private boolean latest;
    /**
     * The name lastestStrokeTime is spelled this way in the getter and setter as well, so any code
     * that refers to it by name must use this spelling.
     */
    private String lastestStrokeTime;
    private int page;
    private String pageAddress;
    private String imageUrl;

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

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

    public boolean isLatest() {
        return latest;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    public String getLastestStrokeTime() {
        return lastestStrokeTime;
    }

    public void setLastestStrokeTime(String lastestStrokeTime) {
        this.lastestStrokeTime = lastestStrokeTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getPageAddress() {
        return pageAddress;
    }

    public void setPageAddress(String pageAddress) {
        this.pageAddress = pageAddress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
