package com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Index;

/**
 * 本地存储的一笔笔迹，strokeXYTimeHashCode 为唯一键
 */
@Entity
public class CloudLocalStrokeInfo {
    @Index(unique = true)
    private String strokeXYTimeHashCode;
    private String tagtime;
    private long timestamp;
    private String userid;
    private String formid;
    private String recordid;
    private String page;
    private String pageAddress;
    private String strokeTime;
    private String x;
    private String y;
    private String penSid;
    private String penMac;
    private String strokeXY;

    public CloudLocalStrokeInfo() {
    }

    public CloudLocalStrokeInfo(String strokeXYTimeHashCode, String tagtime, long timestamp, String userid, String formid, String recordid, String page, String pageAddress, String strokeTime, String x, String y, String penSid, String penMac, String strokeXY) {
        this.strokeXYTimeHashCode = strokeXYTimeHashCode;
        this.tagtime = tagtime;
        this.timestamp = timestamp;
        this.userid = userid;
        this.formid = formid;
        this.recordid = recordid;
        this.page = page;
        this.pageAddress = pageAddress;
        this.strokeTime = strokeTime;
        this.x = x;
        this.y = y;
        this.penSid = penSid;
        this.penMac = penMac;
        this.strokeXY = strokeXY;
    }

    public String getStrokeXYTimeHashCode() {
        return this.strokeXYTimeHashCode;
    }

    public void setStrokeXYTimeHashCode(String strokeXYTimeHashCode) {
        this.strokeXYTimeHashCode = strokeXYTimeHashCode;
    }

    public String getTagtime() {
        return this.tagtime;
    }

    public void setTagtime(String tagtime) {
        this.tagtime = tagtime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFormid() {
        return this.formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getRecordid() {
        return this.recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getPage() {
        return this.page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageAddress() {
        return this.pageAddress;
    }

    public void setPageAddress(String pageAddress) {
        this.pageAddress = pageAddress;
    }

    public String getStrokeTime() {
        return this.strokeTime;
    }

    public void setStrokeTime(String strokeTime) {
        this.strokeTime = strokeTime;
    }

    public String getX() {
        return this.x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return this.y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getPenSid() {
        return this.penSid;
    }

    public void setPenSid(String penSid) {
        this.penSid = penSid;
    }

    public String getPenMac() {
        return this.penMac;
    }

    public void setPenMac(String penMac) {
        this.penMac = penMac;
    }

    public String getStrokeXY() {
        return this.strokeXY;
    }

    public void setStrokeXY(String strokeXY) {
        this.strokeXY = strokeXY;
    }

}
