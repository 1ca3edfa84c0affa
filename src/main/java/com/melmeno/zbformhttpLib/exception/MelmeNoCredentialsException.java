/*
 * MelmeNoException subtype that MelmeNoHttpReq throws for an HTTP 401 response.
 */
package com.melmeno.zbformhttpLib.exception;

public class MelmeNoCredentialsException extends MelmeNoException {
    public MelmeNoCredentialsException(String reason) {
        super(reason);
    }
}
