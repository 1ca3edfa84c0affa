package com.melmeno.zbformhttpLib.task;

import android.util.Log;

import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoModifyRecordMarkNameRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 修改记录备注名称task
 */
public class ModifyRecordMarkNameTask extends BaseTask{

    private MelmeNoModifyRecordMarkNameRequest mMelmeNoModifyRecordMarkNameRequest;

    /**
     * The callback is untyped because only onFailed is ever called on it.
     */
    public ModifyRecordMarkNameTask(MelmeNoModifyRecordMarkNameRequest mMelmeNoModifyRecordMarkNameRequest, MelmeNoRequestCallback mMelmeNoRequestCallback){

        this.mMelmeNoModifyRecordMarkNameRequest = mMelmeNoModifyRecordMarkNameRequest;
        this.mMelmeNoRequestCallback = mMelmeNoRequestCallback;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
    /**
     * Only failures reach the callback. A success posts a runnable that does nothing.
     */
    private void postReturnExecute(final boolean isSuccess){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // only failures are reported to the callback
                if (mMelmeNoRequestCallback != null && !isSuccess){
                    mMelmeNoRequestCallback.onFailed(mErrorMsg);
                }
            }
        });
    }
    @Override
    protected Boolean doInBackground(Void... voids) {
        // Only the request object's presence is checked. Its fields go to toPara() unvalidated.
        if (mMelmeNoModifyRecordMarkNameRequest == null){
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_MODIFY_RECORD_MARK_NAME,mMelmeNoModifyRecordMarkNameRequest.toPara()).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        mErrorMsg = e.getMessage();
                        postReturnExecute(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The body is only logged. Any reply, whatever its content, produces no
                        // callback.
                        String res = response.body().string();
                        Log.e("modifyRecordMarkName",res);
                    }
                });
        // The outcome is never carried by this return value.
        return false;
    }
}
