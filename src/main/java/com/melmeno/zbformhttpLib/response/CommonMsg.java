/*
 * Status pair shared by replies. code is text, so it is compared as a string, as the tasks here do
 * with equals("200").
 */
package com.melmeno.zbformhttpLib.response;

/**
 * 返回信息：code 为 "200" 表示成功，message 为服务器的说明
 */
public class CommonMsg {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
