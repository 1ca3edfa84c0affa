/*
 * Posts a batch of stroke upload requests and reports the server's verdict once. doInBackground
 * runs the request synchronously and reads the status from the reply's header rather than from a
 * top-level code and message. Its return value, and the message or mErrorMsg it sets, are then
 * read by onPostExecute to choose between onSuccess and onFailed.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoUpLoadStrokeRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoBaseResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.util.List;

/**
 * 上传笔迹任务。It is started from the pen library's upload threads, which have no looper, so it
 * keeps no Handler: the whole list is posted in one blocking request in doInBackground, and the
 * callback runs in onPostExecute on the main thread.
 */
public class UploadStrokeTask extends UpLoadStrokeBaseTask {

    private List<MelmeNoUpLoadStrokeRequest> mMelmeNoUpLoadStrokeRequestList;

    /**
     * Stays null until a 200 reply, then holds the header's message, which is what onSuccess
     * receives.
     */
    private String message = null;

    public UploadStrokeTask(List<MelmeNoUpLoadStrokeRequest> request, MelmeNoRequestCallback<String> callback) {
        this.mMelmeNoUpLoadStrokeRequestList = request;
        this.mMelmeNoRequestCallback = callback;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        // The parent's onPostExecute runs before the callback, so anything it does comes first.
        super.onPostExecute(isSuccess);
        if (mMelmeNoRequestCallback != null) {
            if (isSuccess) {
                mMelmeNoRequestCallback.onSuccess(message);
            } else {
                mMelmeNoRequestCallback.onFailed(mErrorMsg);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A null or empty list fails before any network call, so no empty upload is sent.
        if (mMelmeNoUpLoadStrokeRequestList == null || mMelmeNoUpLoadStrokeRequestList.size() <= 0) {
            mErrorMsg = "上传笔迹为空";
            return false;
        }
        try {
            String result = MelmeNoHttpReq.sendHttpPost(MelmeNoHttpUrl.URL_HWITEM_UPLOAD, mMelmeNoUpLoadStrokeRequestList);
            Log.e("upLoadStroke", result);
            MelmeNoBaseResponse response = new Gson().fromJson(result, MelmeNoBaseResponse.class);
            // Invalid JSON throws into the catch below, while a reply that parses to nothing or
            // has no header fails here.
            CommonMsg header = response == null ? null : response.getHeader();
            if (header == null) {
                mErrorMsg = "无反馈信息";
                return false;
            }
            if (!TextUtils.isEmpty(header.getCode()) && header.getCode().equals("200")) {
                message = header.getMessage();
                return true;
            }
            mErrorMsg = header.getMessage();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            mErrorMsg = e.getMessage();
            return false;
        }
    }
}
