/*
 * Reports a result through onSuccess, or an error text through onFailed.
 */
package com.melmeno.zbformhttpLib.sdk;

public interface MelmeNoRequestCallback<T> {

    void onSuccess(T data);
    void onFailed(String errorMsg);
}
