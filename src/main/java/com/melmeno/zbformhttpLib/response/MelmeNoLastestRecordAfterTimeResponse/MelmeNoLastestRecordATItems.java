/*
 * One stroke entry written after a given time. page is text, and hwdata is raw JSON that must be
 * parsed separately before its points can be used.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoLastestRecordAfterTimeResponse;

/**
 * 某时间之后的一条笔迹：page 页码，hwdata 为笔迹的 json
 */
public class MelmeNoLastestRecordATItems {

    private String page;
    private String hwdata;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getHwdata() {
        return hwdata;
    }

    public void setHwdata(String hwdata) {
        this.hwdata = hwdata;
    }
}
