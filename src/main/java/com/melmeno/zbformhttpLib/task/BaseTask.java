/*
 * Base for AsyncTask request tasks: subclasses send their request in doInBackground and report
 * through the shared callback and error text, posted on a Handler bound to the creating thread's
 * Looper.
 */
package com.melmeno.zbformhttpLib.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

/**
 * 所有的请求都基于此类
 */
public abstract class BaseTask extends AsyncTask<Void,Void,Boolean> {

    //请求的回调接口
    protected MelmeNoRequestCallback mMelmeNoRequestCallback;

    //错误信息
    protected String mErrorMsg = null;

    Handler mHandler = new Handler();

    @Override
    abstract protected Boolean doInBackground(Void... params);
}
