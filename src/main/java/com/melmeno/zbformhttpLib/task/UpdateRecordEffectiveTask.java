/*
 * Validates a request to change a record's effective flag, POSTs it with OkHttp, and on a "200"
 * reply updates the matching local record. doInBackground checks the form and record ids and stops
 * at the first one that is empty. The reply is handled in an OkHttp callback. Every outcome goes
 * through postReturnExecute, which posts to the inherited mHandler and calls the caller's callback
 * with an empty string on success or mErrorMsg on failure.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.RecordInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoUpdateRecordEffectiveRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoUpdateRecordEffectiveResponse.MelmeNoUpdateRecordEffectiveResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 设置记录的有效状态
 */
public class UpdateRecordEffectiveTask extends BaseTask {

    /**
     * Provides the POST parameters and the form id, record id and effective value copied into the
     * local record; null fails the first check.
     */
    private MelmeNoUpdateRecordEffectiveRequest request;

    public UpdateRecordEffectiveTask(MelmeNoUpdateRecordEffectiveRequest request, MelmeNoRequestCallback<String> mMelmeNoRequestCallback) {
        this.request = request;
        this.mMelmeNoRequestCallback = mMelmeNoRequestCallback;
    }

    /**
     * Success carries no data, so onSuccess always gets an empty string; mErrorMsg must be set
     * before a failure post because the Runnable reads it later.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess("");
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Checks run in order and the first failure wins; the effective value itself is not
        // checked before sending.
        if (request == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(request.getFormUuid())) {
            mErrorMsg = "本子不存在";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(request.getRecordUuid())) {
            mErrorMsg = "该本子没有创建记录";
            postReturnExecute(false);
            return false;
        }

        // Enqueued asynchronously; doInBackground returns before the server replies.
        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/record/set/effective", request.toPara())
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network state of -1 yields a fixed offline message; otherwise the
                        // IOException message is passed on.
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
                            Log.e("UpdateRecordEffective", responseStr);
                            // Gson returns null for an empty body, which routes to the no-feedback
                            // failure branch.
                            MelmeNoUpdateRecordEffectiveResponse updateRecordEffectiveResponse = gson.fromJson(responseStr, MelmeNoUpdateRecordEffectiveResponse.class);
                            CommonMsg commonMsg = null;
                            if (updateRecordEffectiveResponse != null) {
                                commonMsg = new CommonMsg();
                                // A code of 200 becomes "200" and passes; a null code becomes
                                // "null" and fails, and a null message is sent as the text "null".
                                commonMsg.setCode(String.valueOf(updateRecordEffectiveResponse.getCode()));
                                commonMsg.setMessage(String.valueOf(updateRecordEffectiveResponse.getMessage()));
                            }
                            if (commonMsg != null) {
                                if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                                    // Both lookups happen on the OkHttp callback thread before the
                                    // success post, so the local update finishes before the caller
                                    // hears of success.
                                    MelmeNoUserInfo user = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
                                    MelmeNoRecordInfo recordInfo = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(request.getFormUuid(), request.getRecordUuid());
                                    if (user != null) {
                                        RecordInfo record = new RecordInfo();
                                        // parseBoolean gives true only for "true" in any letter
                                        // case, e.g. "TRUE" is true while "1" or null is false.
                                        record.setEffective(Boolean.parseBoolean(request.getEffective()));
                                        record.setUuid(request.getRecordUuid());
                                        record.setFormUuid(request.getFormUuid());
                                        record.setUserTel(user.getUserTel());
                                        // The creation date is copied only when a local record
                                        // already exists; otherwise the updated record carries no
                                        // creation date.
                                        if (recordInfo != null) {
                                            record.setCreateDate(String.valueOf(recordInfo.getCreateDate()));
                                        }
                                        // The update runs only when a user row exists; with no
                                        // user the server change still reports success but nothing
                                        // local changes.
                                        MelmeNoDBManager.getInstance().updateMelmeNoRecordInfo(record);
                                    }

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
                            // Covers body read errors, malformed JSON and database exceptions; a
                            // null message is passed to onFailed as is.
                            mErrorMsg = e.getMessage();
                            postReturnExecute(false);
                        }
                    }
                });
        // Always false; the real result travels through the callback.
        return false;
    }
}
