package com.melmeno.zbformhttpLib.exception;

/**
 * Thrown by MelmeNoHttpReq before any connection is opened when the device reports no network.
 */
public class ESafeboxNetWorkException extends Exception {
    public ESafeboxNetWorkException() {
        super();
    }

    public ESafeboxNetWorkException(String detailMessage) {
        super(detailMessage);
    }

    public ESafeboxNetWorkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ESafeboxNetWorkException(Throwable throwable) {
        super(throwable);
    }
}
