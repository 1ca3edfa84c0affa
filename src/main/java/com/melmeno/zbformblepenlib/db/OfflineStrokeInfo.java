package com.melmeno.zbformblepenlib.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A stroke synced from the pen while offline, queued in the `OfflineStrokeInfo` table until it is
 * uploaded. OfflineStrokeInfo_Table reads and writes the public fields directly. id is 0 until the
 * first save; isUpload is "N" before the upload and "Y" once the stroke has been taken for it.
 * strokeXY holds the stroke's points as JSON.
 */
public class OfflineStrokeInfo extends BaseModel {

    public int id;

    public String userid;

    public String formid;

    public String recordid;

    public String itemUuid;

    public String page;

    public String isUpload;

    public String pageAddress;

    public String tagtime;

    public String strokeTime;

    public String x;

    public String y;

    public String penSid;

    public String penMac;

    public String strokeXY;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getItemUuid() {
        return itemUuid;
    }

    public void setItemUuid(String itemUuid) {
        this.itemUuid = itemUuid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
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

    public String getTagtime() {
        return tagtime;
    }

    public void setTagtime(String tagtime) {
        this.tagtime = tagtime;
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

    public String getStrokeXY() {
        return strokeXY;
    }

    public void setStrokeXY(String strokeXY) {
        this.strokeXY = strokeXY;
    }
}
