/*
 * Recognize reply. data stays null if the reply has none, and the recognize task passes it to the
 * callback as is.
 */
package com.melmeno.zbformhttpLib.response;

import com.melmeno.zbformhttpLib.jsonparse.bean.recognize;

import java.util.List;

/**
 * 识别笔迹的返回，data 为识别出的各项
 */
public class MelmeNoRecognizeResponse extends CommonMsg {

    private List<recognize> data;

    public List<recognize> getData() {
        return data;
    }

    public void setData(List<recognize> data) {
        this.data = data;
    }
}
