/*
 * One record from the day query. createDate is kept as the server's text with no parsing, so
 * sorting or formatting by date needs a conversion first.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse;

/**
 * 某日的一条记录
 */
public class JourneyRecordsInfo {

    private String uuid;
    private String recordTitle;
    private String createDate;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
