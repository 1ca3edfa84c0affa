/*
 * Asks the server to send an SMS verification code to a phone number and reports only whether the
 * request was accepted. doInBackground checks that the request exists and that its phone number is
 * non-empty and passes MelmeNoUtil.isMobile, then enqueues a POST to the SMS endpoint. Only code
 * "200" counts as success. Validation errors, network failures, other codes and parse errors all
 * go to onFailed with mErrorMsg, posted through mHandler.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoSMSCodeRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoGetSMSVerifiCodeResponse.MelmeNoGetSMSVerifiCodeResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SMSVerifiCodeTask extends BaseTask {

    /**
     * Supplies the phone number for validation and, through toPara(), the POST body.
     */
    private MelmeNoSMSCodeRequest mMelmeNoSMSCodeRequest;

    public SMSVerifiCodeTask(MelmeNoSMSCodeRequest melmeNoSMSCodeRequest, MelmeNoRequestCallback<Boolean> requestCallback) {
        this.mMelmeNoSMSCodeRequest = melmeNoSMSCodeRequest;
        this.mMelmeNoRequestCallback = requestCallback;
    }

    /**
     * Adds nothing to the inherited step. The caller's result comes only from postReturnExecute.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

    }


    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        // isSuccess is always true in this branch, so onSuccess always receives true.
                        mMelmeNoRequestCallback.onSuccess(isSuccess);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    /**
     * Returns false on every path, so the Boolean carries no outcome.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {

        if (mMelmeNoSMSCodeRequest == null) {
            //检测数据可用性
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        // The empty check runs first, so isMobile is never given a null or empty number.
        if (TextUtils.isEmpty(mMelmeNoSMSCodeRequest.getUsersTel())) {
            //检测数据可用性
            mErrorMsg = "手机号不存在";
            postReturnExecute(false);
            return false;
        }

        if (!MelmeNoUtil.isMobile(mMelmeNoSMSCodeRequest.getUsersTel())) {
            //检测数据可用性
            mErrorMsg = "手机号格式不对";
            postReturnExecute(false);
            return false;
        }

        String url = MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/sms/api/sendSms";

        // The call is enqueued, so doInBackground returns immediately and the callback below runs
        // later on an OkHttp thread.
        Call call = MelmeNoHttpReq.sendOKHttpPost(url, mMelmeNoSMSCodeRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A -1 network state replaces the exception text with a fixed no-network message.
                // Otherwise e.getMessage(), possibly null, is passed on.
                if (NetWorkUtil.getNetWorkState(MelmeNoCache.getContext()) == -1){
                    mErrorMsg = "当前设备未联网";
                    postReturnExecute(false);
                }else {
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    Gson gson = new Gson();
                    MelmeNoGetSMSVerifiCodeResponse responseBean = gson.fromJson(json, MelmeNoGetSMSVerifiCodeResponse.class);
                    CommonMsg commonMsg = null;
                    if (responseBean != null) {
                        commonMsg = new CommonMsg();
                        // The code and message are passed as they are, without String.valueOf. A
                        // null code fails the isEmpty check and leads to onFailed with the server
                        // message.
                        commonMsg.setCode(responseBean.getCode());
                        commonMsg.setMessage(responseBean.getMessage());
                    }
                    if (commonMsg != null) {
                        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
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
                    // Any exception, such as a missing body or malformed JSON, is reported through
                    // onFailed with its own message.
                    e.printStackTrace();
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }
        });
        return false;
    }
}
