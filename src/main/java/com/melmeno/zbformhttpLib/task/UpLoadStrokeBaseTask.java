/*
 * Abstract AsyncTask base holding a shared callback and error message; each subclass supplies its
 * own background work.
 */
package com.melmeno.zbformhttpLib.task;

import android.os.AsyncTask;

import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

/**
 * 上传笔记线条接口
 */
public abstract class UpLoadStrokeBaseTask extends AsyncTask<Void, Void, Boolean> {

    protected MelmeNoRequestCallback mMelmeNoRequestCallback = null;
    protected String mErrorMsg = null;

    @Override
    protected abstract Boolean doInBackground(Void... params);
}
