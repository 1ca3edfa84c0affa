/*
 * Day query request; day is sent as a string in whatever format the caller sets.
 */
package com.melmeno.zbformhttpLib.request;

/**
 * 按日期查询记录
 */
public class MelmeNoQueryRecordDetailInfoByDayRequest extends CommonPara {

    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
