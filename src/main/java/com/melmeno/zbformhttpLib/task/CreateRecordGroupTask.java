/*
 * Creates a named record group within a form. The request needs a form uuid and a group name and
 * is POSTed with OkHttp, and doInBackground returns false before the reply arrives. Only the
 * reply's header decides the result: its code must equal "200", and its message is kept in
 * mErrorMsg either way. Outcomes reach the caller through postReturnExecute on mHandler, with an
 * empty string on success.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordGroupRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoCreateRecordGroupInfoResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 创建记录组任务
 */

public class CreateRecordGroupTask extends BaseTask {

    private MelmeNoCreateRecordGroupRequest mMelmeNoCreateRecordGroupRequest;

    public CreateRecordGroupTask(MelmeNoCreateRecordGroupRequest melmeNoCreateRecordGroupRequest, MelmeNoRequestCallback melmeNoRequestCallback) {
        this.mMelmeNoCreateRecordGroupRequest = melmeNoCreateRecordGroupRequest;
        this.mMelmeNoRequestCallback = melmeNoRequestCallback;
    }

    /**
     * The two separate checks on isSuccess act like if/else: exactly one callback method runs, on
     * the thread that owns mHandler.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess("");
                    }
                    if (!isSuccess) {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        
        if (this.mMelmeNoCreateRecordGroupRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        // Both the form uuid and the group name must be non-empty; the first empty one fails with
        // its own message.
        if (TextUtils.isEmpty(this.mMelmeNoCreateRecordGroupRequest.getFormuuid())) {
            mErrorMsg = "表单为空";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(this.mMelmeNoCreateRecordGroupRequest.getRecordGroupName())) {
            mErrorMsg = "记录组为空";
            postReturnExecute(false);
            return false;
        }
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_CREATE_RECORD_GROUP, this.mMelmeNoCreateRecordGroupRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                    Log.e("createRecordGroup", responseStr);
                    // A body that parses to nothing throws here, and a missing header throws on
                    // the next line; either way the catch below reports the failure.
                    CommonMsg header = new Gson().fromJson(responseStr, MelmeNoCreateRecordGroupInfoResponse.class).getHeader();
                    mErrorMsg = header.getMessage();
                    // "200".equals treats a null code as failure; on success the header message
                    // still sits in mErrorMsg, but the success callback does not read it.
                    postReturnExecute("200".equals(header.getCode()));
                } catch (Exception e) {
                    // The exception's message, possibly null, becomes the error text.
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }
        });
        return false;
    }
}
