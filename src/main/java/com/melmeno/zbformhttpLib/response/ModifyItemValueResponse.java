/*
 * Reply to an item value change. It does not extend CommonMsg, and success is responseCode "0"
 * rather than code "200", so it needs its own check.
 */
package com.melmeno.zbformhttpLib.response;

/**
 * 识别结果修改的返回：responseCode 为 "0" 表示成功
 */
public class ModifyItemValueResponse {

    private String responseCode;
    private String responseMsg;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
