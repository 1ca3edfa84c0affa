/*
 * Set-share-password reply: data is a plain string beside code and message, and null when the
 * server sends none.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoSetSharePasswordResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

/**
 * 设置分享密码的返回
 */
public class MelmeNoSetSharePasswordResponse extends CommonMsg {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
