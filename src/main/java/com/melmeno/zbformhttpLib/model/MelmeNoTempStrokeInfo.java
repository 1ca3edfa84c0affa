package com.melmeno.zbformhttpLib.model;

/**
 * A stroke of a record page kept on the device, as MelmeNoDBManager hands it out. strokeXY holds
 * the points as JSON.
 */
public class MelmeNoTempStrokeInfo {

    private String pageAddress;

    private String tagtime;

    private String strokeTime;

    private String strokeXY;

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

    public String getStrokeXY() {
        return strokeXY;
    }

    public void setStrokeXY(String strokeXY) {
        this.strokeXY = strokeXY;
    }
}
