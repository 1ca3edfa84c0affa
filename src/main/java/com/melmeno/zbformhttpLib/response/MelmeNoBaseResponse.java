/*
 * Wraps a CommonMsg as its header field, which is null until setHeader runs.
 */
package com.melmeno.zbformhttpLib.response;

public class MelmeNoBaseResponse {
    private CommonMsg header;

    public CommonMsg getHeader() {
        return header;
    }

    public void setHeader(CommonMsg header) {
        this.header = header;
    }
}
