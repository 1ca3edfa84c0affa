/*
 * Deletes a record group by its uuid. doInBackground checks the request and the uuid, enqueues an
 * OkHttp POST and returns false before any reply arrives. The reply's header decides the outcome:
 * on a "200" code the local copy of the group is removed before success is posted, so the device's
 * data has already changed when the callback runs. Every result is delivered through
 * postReturnExecute.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoDeleteRecordGroupRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoDeleteRecordGroupInfoResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 删除记录组任务
 */

public class DeleteRecordGroupTask extends BaseTask {

    /**
     * Carries the group uuid, which is checked before sending and reused after success to delete
     * the local row.
     */
    private MelmeNoDeleteRecordGroupRequest mMelmeNoDeleteRecordGroupRequest;

    public DeleteRecordGroupTask(MelmeNoDeleteRecordGroupRequest melmeNoDeleteRecordGroupRequest, MelmeNoRequestCallback melmeNoRequestCallback) {
        this.mMelmeNoDeleteRecordGroupRequest = melmeNoDeleteRecordGroupRequest;
        this.mMelmeNoRequestCallback = melmeNoRequestCallback;
    }

    /**
     * Only the default behaviour; the Boolean is always false, and outcomes travel through
     * postReturnExecute instead.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * Forwards the outcome to the callback on the thread that created the task; mErrorMsg is read
     * when the runnable runs.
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
        
        if (this.mMelmeNoDeleteRecordGroupRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        // An empty group uuid fails at once, before any request is sent.
        if (TextUtils.isEmpty(this.mMelmeNoDeleteRecordGroupRequest.getRecordGroupUuid())) {
            mErrorMsg = "记录组序列号不存在";
            postReturnExecute(false);
            return false;
        }
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_DELETE_RECORD_GROUP, this.mMelmeNoDeleteRecordGroupRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No network-state check is made here: the IOException's message is reported as
                // is.
                mErrorMsg = e.getMessage();
                postReturnExecute(false);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseStr = response.body().string();
                    Log.e("deleteRecordGroup", responseStr);
                    Gson gson = new Gson();
                    // A body that parses to nothing throws here, and a missing header throws on
                    // the next line; both land in the catch below.
                    CommonMsg header = gson.fromJson(responseStr, MelmeNoDeleteRecordGroupInfoResponse.class).getHeader();
                    // The header message is stored in every case, but only the failure callback
                    // reads it.
                    mErrorMsg = header.getMessage();
                    if ("200".equals(header.getCode())) {
                        // The device's copy goes once the server has deleted the group.
                        MelmeNoDBManager.getInstance().deleteMelmeNoRecordGroupInfo(mMelmeNoDeleteRecordGroupRequest.getRecordGroupUuid());
                    }
                    postReturnExecute("200".equals(header.getCode()));
                } catch (Exception e) {
                    // Parse errors and a failed local delete both report the exception's message
                    // as a failure.
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }
        });
        return false;
    }
}
