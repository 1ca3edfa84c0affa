/*
 * Cancels the share of one record page. doInBackground checks that the request names a form, a
 * page and a record, then posts it with OkHttp and returns false at once, so the AsyncTask result
 * carries nothing. The outcome reaches the caller only through postReturnExecute, and each
 * validation, failure and response path calls it once. A reply whose code reads "200" first
 * removes the matching share configuration from the local database and then reports success with
 * an empty string; any other outcome reports mErrorMsg.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoCancelShareRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoCancelShareResponse.MelmeNoCancelShareResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 取消分享
 */

public class CancelShareTask extends BaseTask {

    /**
     * Request whose form, page and record ids are checked before sending and then reused after
     * success to choose the local row to delete.
     */
    private MelmeNoCancelShareRequest mRequest;

    public CancelShareTask(MelmeNoCancelShareRequest request, MelmeNoRequestCallback<String> callback) {
        this.mRequest = request;
        this.mMelmeNoRequestCallback = callback;
    }

    /**
     * Posts to mHandler so the callback runs on the thread that built the task rather than the
     * OkHttp thread; mErrorMsg is read only when the runnable runs, so it must be set before this
     * is called.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess("");
                    }
                    else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Each missing field fails early with its own message and no network call; the checks run
        // in order, so only the first missing field is reported.
        if (this.mRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(this.mRequest.getFormuuid())) {
            mErrorMsg = "本子不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(this.mRequest.getPage())) {
            mErrorMsg = "本子记录页面不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(this.mRequest.getRecorduuid())) {
            mErrorMsg = "记录不存在";
            postReturnExecute(false);
            return false;
        }
        // enqueue returns immediately, and the handlers below run later on an OkHttp thread, after
        // doInBackground has already returned.
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/SharesService/api/qxfx", this.mRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A state of -1 is read as no connection and gets a fixed message; otherwise the
                // IOException's text is passed on.
                int state = NetWorkUtil.getNetWorkState(MelmeNoCache.getContext());
                if (state == -1) {
                    mErrorMsg = "当前设备未联网";
                    postReturnExecute(false);
                }
                else {
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseStr = response.body().string();
                    Gson gson  = new Gson();
                    Log.e("CancelShareTask", responseStr);
                    MelmeNoCancelShareResponse shareRes = gson.fromJson(responseStr, MelmeNoCancelShareResponse.class);
                    CommonMsg commonMsg = null;
                    // The reply's code is turned into text, so a numeric 200 becomes "200" and
                    // passes the check below; a body that parses to nothing leaves commonMsg null
                    // and reports no feedback.
                    if (shareRes != null) {
                        commonMsg = new CommonMsg();
                        commonMsg.setCode(String.valueOf(shareRes.getCode()));
                        commonMsg.setMessage(String.valueOf(shareRes.getMessage()));
                    }
                    if (commonMsg != null) {
                        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                            MelmeNoDBManager.getInstance().deleteShareSetConfigInfo(mRequest.getFormuuid(), mRequest.getRecorduuid(), mRequest.getPage());
                            postReturnExecute(true);
                        }
                        else {
                            mErrorMsg = commonMsg.getMessage();
                            postReturnExecute(false);
                        }
                    }
                    else {
                        mErrorMsg = "无反馈信息";
                        postReturnExecute(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }
        });
        return false;
    }
}
