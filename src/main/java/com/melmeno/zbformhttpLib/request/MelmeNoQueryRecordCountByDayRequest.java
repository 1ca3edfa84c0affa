/*
 * Month query request. year and month are strings sent exactly as set, so the caller picks their
 * format, and either one is left out while null.
 */
package com.melmeno.zbformhttpLib.request;

/**
 * 按月查询每天的记录数
 */
public class MelmeNoQueryRecordCountByDayRequest extends CommonPara {

    private String year;
    private String month;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
