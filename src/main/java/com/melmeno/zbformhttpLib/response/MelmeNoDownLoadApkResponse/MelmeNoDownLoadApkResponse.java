/*
 * Extends CommonMsg directly and adds one DownLoadApkInfo under data, which is null until setData
 * runs.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoDownLoadApkResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

public class MelmeNoDownLoadApkResponse extends CommonMsg{
    private DownLoadApkInfo data;

    public DownLoadApkInfo getData() {
        return data;
    }

    public void setData(DownLoadApkInfo data) {
        this.data = data;
    }
}
