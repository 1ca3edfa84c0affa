package com.melmeno.zbformblepenlib.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A stroke row of the `HWStrokeEntity` table. id is 0 until the first save, which takes the key
 * SQLite assigns. isUpload is "N" until the stroke is uploaded.
 */
public class HWStrokeEntity extends BaseModel {

    private int id;

    private String userId;

    private String formUuid;

    private String recordUuid;

    private String itemId;

    private String isUpload;

    private String pageAddress;

    private String tagTime;

    private String strokeTime;

    private String x;

    private String y;

    private String penSid;

    private String penMac;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    public String getPageAddress() {
        return pageAddress;
    }

    public void setPageAddress(String pageAddress) {
        this.pageAddress = pageAddress;
    }

    public String getTagTime() {
        return tagTime;
    }

    public void setTagTime(String tagTime) {
        this.tagTime = tagTime;
    }

    public String getStrokeTime() {
        return strokeTime;
    }

    public void setStrokeTime(String strokeTime) {
        this.strokeTime = strokeTime;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getPenSid() {
        return penSid;
    }

    public void setPenSid(String penSid) {
        this.penSid = penSid;
    }

    public String getPenMac() {
        return penMac;
    }

    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }
}
