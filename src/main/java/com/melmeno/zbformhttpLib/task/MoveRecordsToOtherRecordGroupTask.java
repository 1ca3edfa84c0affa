/*
 * Checks that a move-records request exists, posts it to the server, and reports whether the
 * reply's header code is "200". The OkHttp callbacks set mErrorMsg first. postReturnExecute then
 * calls onSuccess with an empty string or onFailed with that message, through mHandler.
 */
package com.melmeno.zbformhttpLib.task;

import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoMoveRecordsToOtherRecordGroupRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoMoveRecordsToOtherRecordGroupResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Posts a request to move records into another record group.
 */
public class MoveRecordsToOtherRecordGroupTask extends BaseTask {

    // 移动记录的请求实体类
    private MelmeNoMoveRecordsToOtherRecordGroupRequest mMelmeNoMoveRecordsToOtherRecordGroupRequest;

    /**
     * The callback is a raw MelmeNoRequestCallback, so onSuccess accepts the String passed below
     * without a type parameter.
     */
    public MoveRecordsToOtherRecordGroupTask(MelmeNoMoveRecordsToOtherRecordGroupRequest request, MelmeNoRequestCallback callback) {

        mMelmeNoMoveRecordsToOtherRecordGroupRequest = request;
        mMelmeNoRequestCallback = callback;

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * 切换到主线程执行操作
     *
     * @param isSuccess
     */
    private void postReturnExecute(final boolean isSuccess) {

        // mErrorMsg is read when the Runnable runs, so it carries the last value assigned before
        // posting.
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

        if (mMelmeNoMoveRecordsToOtherRecordGroupRequest == null) {

            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);

            return false;

        }

        // enqueue returns at once. doInBackground returns false either way, and the result arrives
        // only through the callback.
        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_MOVE_RECORDS_TO_OTHER_RECORDGROUP, mMelmeNoMoveRecordsToOtherRecordGroupRequest.toPara()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                mErrorMsg = e.getMessage();
                postReturnExecute(false);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The catch turns any failure into a failed result carrying the exception's
                // message, whether it happens while reading the body, while parsing, or while
                // reading the header.
                try {
                    //得到服务器返回的具体内容
                    String finalString = response.body().string();

                    Log.e("moveRecordsToRGroup", finalString);
                    CommonMsg header = new Gson().fromJson(finalString, MelmeNoMoveRecordsToOtherRecordGroupResponse.class).getHeader();
                    // The header message is stored even on success but is forwarded only on
                    // failure. Code "200" gives onSuccess; code "500" gives onFailed with the
                    // server's message.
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
