/*
 * Feedback request: content is sent under the name content, together with the common fields.
 */
package com.melmeno.zbformhttpLib.request;

/**
 * 意见反馈
 */
public class MelmeNoFeedBackRequest extends CommonPara {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
