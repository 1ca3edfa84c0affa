/*
 * Adds a single markable string to CommonPara for queryFormInfoList, passed to
 * QueryFormInfoListTask.
 */
package com.melmeno.zbformhttpLib.request;

public class MelmeNoInfoListRequest extends CommonPara {

    private String markable;

    public String getMarkable() {
        return markable;
    }

    public void setMarkable(String markable) {
        this.markable = markable;
    }
}
