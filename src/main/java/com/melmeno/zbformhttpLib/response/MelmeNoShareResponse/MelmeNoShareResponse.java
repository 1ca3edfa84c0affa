/*
 * Share reply: the link parameters come back as one string in data, not as a parsed object.
 */
package com.melmeno.zbformhttpLib.response.MelmeNoShareResponse;

import com.melmeno.zbformhttpLib.response.CommonMsg;

/**
 * 分享的返回，data 为分享链接的参数
 */
public class MelmeNoShareResponse extends CommonMsg {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
