/*
 * Recognize request. MelmeNoRecognizedRecordStrokeTask rejects it before sending when uuid is null
 * or empty.
 */
package com.melmeno.zbformhttpLib.request;

/**
 * 识别笔迹
 */
public class MelmeNoRecognizeRequest extends CommonPara {

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
