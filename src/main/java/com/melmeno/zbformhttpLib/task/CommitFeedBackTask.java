/*
 * Submits user feedback. doInBackground rejects a missing request or empty content, otherwise
 * enqueues an OkHttp POST and returns false immediately. The result reaches the caller only
 * through postReturnExecute on mHandler: success passes null to onSuccess, and each failure path
 * first stores its text in mErrorMsg. Success means the reply parses and its code reads as "200";
 * nothing is stored locally.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoFeedBackRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoCommitFeedBackResponse.MelmeNoCommitFeedBackResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 提交反馈任务
 */

public class CommitFeedBackTask extends BaseTask {

    /**
     * Feedback request; its content must be non-empty before anything is sent.
     */
    private MelmeNoFeedBackRequest mMelmeNoFeedBackRequest;

    public CommitFeedBackTask(MelmeNoFeedBackRequest melmeNoFeedBackRequest, MelmeNoRequestCallback melmeNoRequestCallback) {
        this.mMelmeNoFeedBackRequest = melmeNoFeedBackRequest;
        this.mMelmeNoRequestCallback = melmeNoRequestCallback;
    }

    /**
     * Runs the callback on the handler's thread; with a null callback the result is dropped.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(null);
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
        
        if (this.mMelmeNoFeedBackRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(this.mMelmeNoFeedBackRequest.getContent())) {
            mErrorMsg = "反馈内容不能为空";
            postReturnExecute(false);
            return false;
        }
        // The call is asynchronous, so the value returned below never reflects the server's
        // answer.
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/CommentService/api/commit", this.mMelmeNoFeedBackRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A result of -1 from the network check means the device is offline and gives a
                // fixed message instead of the exception's text.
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
                    Log.e("zbformlogin", responseStr);
                    Gson gson = new Gson();
                    MelmeNoCommitFeedBackResponse feedBackRes = gson.fromJson(responseStr, MelmeNoCommitFeedBackResponse.class);
                    CommonMsg commonMsg = null;
                    if (feedBackRes != null) {
                        commonMsg = new CommonMsg();
                        // String.valueOf makes the code comparable as text, so a parsed 200
                        // becomes "200"; any other code passes the server's message on as the
                        // error.
                        commonMsg.setCode(String.valueOf(feedBackRes.getCode()));
                        commonMsg.setMessage(String.valueOf(feedBackRes.getMessage()));
                    }
                    if (commonMsg != null) {
                        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                            postReturnExecute(true);
                        }
                        else {
                            mErrorMsg = commonMsg.getMessage();
                            postReturnExecute(false);
                        }
                    }
                    else {
                        // Reached when parsing yields no object at all.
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
