/*
 * Validates a share request, POSTs it to the share insert endpoint with OkHttp, and reports the id
 * the server returns. doInBackground checks the request fields in order and stops at the first one
 * that is missing. The reply is handled in an OkHttp callback, and every outcome is routed through
 * postReturnExecute, which posts to the inherited mHandler and passes uuid or mErrorMsg to the
 * caller's callback. Unlike the password task, nothing is written to the local database.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoShareRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoShareResponse.MelmeNoShareResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShareTask extends BaseTask {

    private MelmeNoShareRequest request;
    /**
     * Filled from the reply's data only on a "200" code; onSuccess receives it, and it stays null
     * otherwise.
     */
    private String uuid = null;

    public ShareTask(MelmeNoShareRequest request, MelmeNoRequestCallback<String> mMelmeNoRequestCallback) {
        this.request = request;
        this.mMelmeNoRequestCallback = mMelmeNoRequestCallback;
    }

    /**
     * The Runnable reads uuid and mErrorMsg when it runs, so both are assigned before each call; a
     * null callback silently drops the result.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(uuid);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // The first failed check wins, e.g. a request with empty form id and empty page reports
        // only the form error.
        if (request == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(request.getFormuuid())) {
            mErrorMsg = "本子不存在";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(request.getRecorduuid())) {
            mErrorMsg = "该本子没有创建记录";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(request.getPage())) {
            mErrorMsg = "分享页码没有";
            postReturnExecute(false);
            return false;
        }

        // Enqueued asynchronously, so doInBackground finishes before the reply arrives.
        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/SharesService/api/insert", request.toPara())
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network state of -1 swaps the exception text for a fixed offline
                        // message; any other state passes the IOException message through.
                        if (NetWorkUtil.getNetWorkState(MelmeNoCache.getContext()) == -1) {
                            mErrorMsg = "当前设备未联网";
                            postReturnExecute(false);
                        } else {
                            mErrorMsg = e.getMessage();
                            postReturnExecute(false);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String responseStr = response.body().string();
                            Gson gson = new Gson();
                            Log.e("ShareTask", responseStr);
                            // An empty body makes Gson return null, which falls to the no-feedback
                            // branch.
                            MelmeNoShareResponse shareDataResponse = gson.fromJson(responseStr, MelmeNoShareResponse.class);
                            CommonMsg commonMsg = null;
                            if (shareDataResponse != null) {
                                commonMsg = new CommonMsg();
                                // A numeric 200 becomes "200" and passes the check; a null code
                                // becomes "null" and fails, with a null message sent as the text
                                // "null".
                                commonMsg.setCode(String.valueOf(shareDataResponse.getCode()));
                                commonMsg.setMessage(String.valueOf(shareDataResponse.getMessage()));
                            }
                            if (commonMsg != null) {
                                if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                                    // Assigned before the post so the success Runnable sees the
                                    // returned id.
                                    uuid = shareDataResponse.getData();
                                    postReturnExecute(true);
                                } else {
                                    mErrorMsg = commonMsg.getMessage();
                                    postReturnExecute(false);
                                }
                            } else {
                                mErrorMsg = "无反馈信息";
                                postReturnExecute(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Covers body read errors and malformed JSON; getMessage can be null,
                            // which is then what onFailed receives.
                            mErrorMsg = e.getMessage();
                            postReturnExecute(false);
                        }
                    }
                });
        // Always false; the caller learns the outcome only through the callback.
        return false;
    }
}
