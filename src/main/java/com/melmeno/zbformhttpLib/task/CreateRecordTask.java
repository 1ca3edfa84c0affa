/*
 * Creates a record for a form written with a given pen. The request must carry a form uuid, a pen
 * MAC and a pen serial, and it is POSTed with OkHttp while doInBackground returns false at once.
 * When the reply's code reads "200" and it carries a record with a uuid, that uuid is kept in
 * mRecordUuid and sent to onSuccess. If a user with a phone number is stored locally, the record
 * is also saved with that number, and every other local record of the same form is marked not
 * effective. Failures report mErrorMsg through the same handler-posted callback.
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
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoCreateRecordInfoResponse.MelmeNoCreateRecordInfoResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 创建记录任务
 */

public class CreateRecordTask extends BaseTask {

    private MelmeNoCreateRecordRequest mMelmeNoCreateRecordRequest;
    /**
     * Set only after a successful reply with a non-empty uuid; postReturnExecute reads it when its
     * runnable runs, so success is posted only after it is assigned.
     */
    private String mRecordUuid = null;

    public CreateRecordTask(MelmeNoCreateRecordRequest melmeNoCreateRecordRequest, MelmeNoRequestCallback<String> callback) {
        this.mMelmeNoCreateRecordRequest = melmeNoCreateRecordRequest;
        this.mMelmeNoRequestCallback = callback;
    }

    /**
     * Adds nothing to the default: doInBackground always returns false, and the real outcome goes
     * through postReturnExecute.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * Posts to mHandler so the callback runs on the thread that created the task; success passes
     * the new record's uuid.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(mRecordUuid);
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
        
        if (this.mMelmeNoCreateRecordRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        // The form uuid, pen MAC and pen serial are checked in that order, and the first empty one
        // fails without a network call.
        if (TextUtils.isEmpty(this.mMelmeNoCreateRecordRequest.getFormUuid())) {
            mErrorMsg = "表单不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(this.mMelmeNoCreateRecordRequest.getPenMac())) {
            mErrorMsg = "数码笔MAC地址不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(this.mMelmeNoCreateRecordRequest.getPenSid())) {
            mErrorMsg = "数码笔序列号不存在";
            postReturnExecute(false);
            return false;
        }
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/record/create", this.mMelmeNoCreateRecordRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network state of -1 means offline and gives a fixed message; any other state
                // passes on the IOException's text.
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
                    Log.e("createRecord", responseStr);
                    Gson gson = new Gson();
                    MelmeNoCreateRecordInfoResponse createRecordResponse = gson.fromJson(responseStr, MelmeNoCreateRecordInfoResponse.class);
                    CommonMsg commonMsg = null;
                    if (createRecordResponse != null) {
                        commonMsg = new CommonMsg();
                        // The code is compared as text, so a numeric 200 becomes "200".
                        commonMsg.setCode(String.valueOf(createRecordResponse.getCode()));
                        commonMsg.setMessage(String.valueOf(createRecordResponse.getMessage()));
                    }
                    if (commonMsg != null) {
                        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                            RecordInfo recordInfo = createRecordResponse.getRecord();
                            // A 200 reply that carries no record still fails, with its own
                            // message.
                            if (recordInfo == null) {
                                mErrorMsg = "创建记录返回为空";
                                postReturnExecute(false);
                            }
                            else {
                                if (!TextUtils.isEmpty(recordInfo.getUuid())) {
                                    mRecordUuid = recordInfo.getUuid();
                                    // Local saving needs a stored user with a phone number;
                                    // without one the record is not saved, but success with the
                                    // uuid is still reported.
                                    MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
                                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserTel())) {
                                        recordInfo.setUserTel(userInfo.getUserTel());
                                        MelmeNoDBManager.getInstance().saveMelmeNoRecordInfo(recordInfo);
                                        // The new record is the form's one effective record, as on the server.
                                        for (MelmeNoRecordInfo older : MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo()) {
                                            // The uuid comparison skips the record just saved, so
                                            // only the other records of the same form are switched
                                            // off and written back.
                                            if (older.getFormUuid().equals(recordInfo.getFormUuid()) && !older.getUuid().equals(mRecordUuid)) {
                                                older.setEffective(false);
                                                MelmeNoDBManager.getInstance().updateMelmeNoRecordInfo((RecordInfo) older);
                                            }
                                        }
                                    }
                                    postReturnExecute(true);
                                }
                            }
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
