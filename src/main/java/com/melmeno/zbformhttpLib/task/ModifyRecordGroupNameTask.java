/*
 * Asks the server to rename a record group and reports only success or failure to the caller.
 * doInBackground rejects a missing request, enqueues an asynchronous OkHttp POST of toPara() to
 * URL_MODIFY_RECORD_GROUP_NAME and returns false at once. The OkHttp callback reads the header of
 * the response and copies its message into mErrorMsg. It then posts to mHandler, succeeding only
 * when the header code is "200".
 */
package com.melmeno.zbformhttpLib.task;

import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoModifyRecordGroupNameRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoModifyRecordGroupInfoNameResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 修改记录分组名称task
 */
public class ModifyRecordGroupNameTask extends BaseTask{

    private MelmeNoModifyRecordGroupNameRequest mMelmeNoModifyRecordGroupNameRequest;

    /**
     * The callback is raw-typed, and on success it receives an empty string as its result.
     */
    public ModifyRecordGroupNameTask(MelmeNoModifyRecordGroupNameRequest mMelmeNoModifyRecordGroupNameRequest, MelmeNoRequestCallback mMelmeNoRequestCallback){

        this.mMelmeNoModifyRecordGroupNameRequest = mMelmeNoModifyRecordGroupNameRequest;
        this.mMelmeNoRequestCallback = mMelmeNoRequestCallback;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
    /**
     * Uses two independent checks rather than if/else, but since isSuccess is fixed, exactly one
     * of them fires when a callback is set.
     */
    private void postReturnExecute(final boolean isSuccess){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null && isSuccess){
                    mMelmeNoRequestCallback.onSuccess("");
                }
                if (mMelmeNoRequestCallback != null && !isSuccess){
                    mMelmeNoRequestCallback.onFailed(mErrorMsg);
                }
            }
        });
    }
    @Override
    protected Boolean doInBackground(Void... voids) {
        // Only the request object itself is checked; its fields are sent as they are.
        if (mMelmeNoModifyRecordGroupNameRequest == null){
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_MODIFY_RECORD_GROUP_NAME,mMelmeNoModifyRecordGroupNameRequest.toPara()).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        mErrorMsg = e.getMessage();
                        postReturnExecute(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String res = response.body().string();
                            Log.e("modifyRecordGroupName",res);
                            // A reply that parses to null or has no header throws here and is
                            // caught below, ending as a failure with the exception message.
                            CommonMsg header = new Gson().fromJson(res, MelmeNoModifyRecordGroupInfoNameResponse.class).getHeader();
                            // The message is stored before the code check, so a non-"200" reply
                            // reports the server's own text through onFailed. "200".equals also
                            // treats a null code as failure.
                            mErrorMsg = header.getMessage();
                            postReturnExecute("200".equals(header.getCode()));
                        } catch (Exception e) {
                            mErrorMsg = e.getMessage();
                            postReturnExecute(false);
                        }
                    }
                });
        // Always false; callers see the result only through the callback.
        return false;
    }
}
