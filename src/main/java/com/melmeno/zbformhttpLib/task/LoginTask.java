/*
 * Logs a user in by phone number and code, stores the returned user info in the local database and
 * then reports the stored record to the caller's callback. doInBackground checks the request
 * fields and the phone format, then enqueues an asynchronous OkHttp POST and returns false at
 * once. The OkHttp callbacks decide success or failure, save the user on success, and post to
 * mHandler. The posted runnable reads the user back from MelmeNoDBManager before calling
 * onSuccess. The save must therefore finish before postReturnExecute(true), since the callback
 * value comes from the database, not from the parsed response.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.UserInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoLoginRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoLoginResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 登录task
 */
public class LoginTask extends BaseTask{

    private MelmeNoLoginRequest mMelmeNoLoginRequest;
    public LoginTask(MelmeNoLoginRequest mMelmeNoLoginRequest, MelmeNoRequestCallback<MelmeNoUserInfo> mMelmeNoRequestCallback){

        this.mMelmeNoLoginRequest = mMelmeNoLoginRequest;
        this.mMelmeNoRequestCallback = mMelmeNoRequestCallback;
    }
    /**
     * Runs on mHandler's thread. On success it queries MelmeNoDBManager rather than reusing the
     * parsed UserInfo, so the caller gets whatever MelmeNoUserInfo the database returns. On
     * failure it passes mErrorMsg, and with no callback nothing is reported.
     */
    private void postReturnExecute(final boolean isSuccess){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null){
                    if (isSuccess){
                        MelmeNoUserInfo info = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
                        mMelmeNoRequestCallback.onSuccess(info);
                    }else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }
    @Override
    protected Boolean doInBackground(Void... voids) {
        // Validation order is request, phone, code, then phone format. An empty phone therefore
        // reports the empty-account message before the format check runs, and every failure stops
        // before the network call.
        if (mMelmeNoLoginRequest == null){
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mMelmeNoLoginRequest.getUsersTel())){
            mErrorMsg = "账号为空";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mMelmeNoLoginRequest.getUsersCode())){
            mErrorMsg = "密码为空";
            postReturnExecute(false);
            return false;
        }
        // Format is checked last, after the emptiness checks, so MelmeNoUtil.isMobile is only
        // given a non-empty string.
        if (!MelmeNoUtil.isMobile(mMelmeNoLoginRequest.getUsersTel())){
            mErrorMsg = "手机号格式不对";
            postReturnExecute(false);
            return false;
        }

        // The request parameters come from toPara(). enqueue returns immediately, and the reply is
        // handled on an OkHttp thread.
        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/login/api/telLoginCheck",mMelmeNoLoginRequest.toPara()).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // A state of -1 from getNetWorkState replaces the exception text with a
                        // fixed offline message. Any other state reports the IOException message.
                        if (NetWorkUtil.getNetWorkState(MelmeNoCache.getContext())==-1){
                            mErrorMsg = "当前设备未联网";
                            postReturnExecute(false);
                        }else{
                            mErrorMsg = e.getMessage();
                            postReturnExecute(false);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        try {
                            String res = response.body().string();
                            MelmeNoLoginResponse model = new Gson().fromJson(res,MelmeNoLoginResponse.class);
                            CommonMsg msg = null;
                            // When Gson yields null, msg stays null and the task fails with the
                            // no-feedback message below.
                            if (model == null){

                            }else {

                                msg = new CommonMsg();
                                // String.valueOf turns a null code or message into the text
                                // "null". A missing code therefore fails the "200" check below,
                                // and a missing message reaches the caller as "null".
                                msg.setCode(String.valueOf(model.getCode()));
                                msg.setMessage(String.valueOf(model.getMessage()));
                            }

                            if (msg != null){
                                // A "200" code alone is not enough: the response must also carry
                                // user data, otherwise the task fails with the no-user-info
                                // message.
                                if (!TextUtils.isEmpty(msg.getCode())&&msg.getCode().equals("200")){
                                    UserInfo info = model.getData();
                                    if (info != null){
                                        // Saved synchronously before posting success, because the
                                        // posted runnable reads this record back from the
                                        // database.
                                        MelmeNoDBManager.getInstance().saveMelmeNoUserInfo(info);
                                        postReturnExecute(true);
                                    }else {
                                        mErrorMsg = "没有用户信息";
                                        postReturnExecute(false);
                                    }
                                }else{
                                    mErrorMsg = msg.getMessage();
                                    postReturnExecute(false);
                                }
                            }else {
                                mErrorMsg = "无反馈信息";
                                postReturnExecute(false);
                            }
                        }catch (Exception e){

                            // Exceptions from reading the body, parsing the JSON or saving to the
                            // database all end as a failure with the exception message.
                            e.printStackTrace();
                            mErrorMsg = e.getMessage();
                            postReturnExecute(false);
                        }
                    }
                });
        // The return value never reflects the login result; only the callback does.
        return false;
    }
}
