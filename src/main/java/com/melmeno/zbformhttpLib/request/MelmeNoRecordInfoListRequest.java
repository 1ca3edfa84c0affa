/*
 * Paged list request. pageNo and pageSize are strings, so the caller converts the numbers, and a
 * null one is dropped from the parameters rather than given a default.
 */
package com.melmeno.zbformhttpLib.request;

/**
 * 分页获取记录列表
 */
public class MelmeNoRecordInfoListRequest extends CommonPara {

    private String pageNo;
    private String pageSize;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
