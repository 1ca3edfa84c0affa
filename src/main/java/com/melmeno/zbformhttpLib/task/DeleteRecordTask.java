/*
 * Sends a delete-record request as an asynchronous OkHttp POST and reports the outcome to a
 * caller-supplied callback. doInBackground checks the request, queues the call and returns at
 * once. Later, OkHttp's onFailure or onResponse stores a message in the inherited mErrorMsg and
 * calls postReturnExecute, which passes success or failure to the callback through mHandler.
 * Success depends only on the parsed header code being the string "200".
 */
package com.melmeno.zbformhttpLib.task;

import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoDeleteRecordRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoDeleteRecordResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DeleteRecordTask extends BaseTask {

    private MelmeNoDeleteRecordRequest mMelmeNoDeleteRecordRequest;

    public DeleteRecordTask(MelmeNoDeleteRecordRequest request, MelmeNoRequestCallback callback) {
        this.mMelmeNoDeleteRecordRequest = request;
        this.mMelmeNoRequestCallback = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    /**
     * Results are posted through mHandler so the callback runs on the handler's thread rather than
     * OkHttp's callback thread.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null && isSuccess) {
                    mMelmeNoRequestCallback.onSuccess("");
                }
                if (mMelmeNoRequestCallback != null && !isSuccess) {
                    mMelmeNoRequestCallback.onFailed(mErrorMsg);
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A null request fails immediately with a fixed message, before any network call is made.
        if (mMelmeNoDeleteRecordRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_HWITEM_DELETE_RECORD, mMelmeNoDeleteRecordRequest.toPara());
        // enqueue runs the call on OkHttp's threads and returns at once, so the false returned
        // below is fixed and the real outcome reaches the caller only through postReturnExecute.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mErrorMsg = e.getMessage();
                postReturnExecute(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty or unparsable body, or a reply with no header, throws inside this
                // block, and the catch reports the exception's message as a failure.
                try {
                    String res = response.body().string();
                    Log.e("createRecord", res);
                    CommonMsg header = new Gson().fromJson(res, MelmeNoDeleteRecordResponse.class).getHeader();
                    // The server message is stored on every parsed reply, but the success path
                    // calls onSuccess with an empty string, so this message reaches the caller
                    // only on failure.
                    mErrorMsg = header.getMessage();
                    postReturnExecute("200".equals(header.getCode()));
                } catch (Exception e) {
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }
        });
        return false;
    }


}
