/*
 * Asks the server, using a form uuid, a record uuid and the request's LastedHwDate, whether it has
 * any results, and reports the answer as a Boolean. doInBackground checks those three fields in
 * that order and then POSTs. The OkHttp response handler sets mIsHasLastest and mErrorMsg, and
 * postReturnExecute then hands one of the two to the callback through mHandler.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoIsHasLastestRecordRequest;
import com.melmeno.zbformhttpLib.response.MelmeNoLastestRecordAfterTimeResponse.MelmeNoLastestRecordAfterTimeResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 查询是否是最新的数据
 *
 */
public class QueryIsHasLastestRecordTask extends BaseTask {

    // 请求参数的实体类
    private MelmeNoIsHasLastestRecordRequest mMelmeNoIsHasLastestRecordRequest;

    /**
     * Set on the OkHttp worker thread and read later by the mHandler Runnable; true when the
     * reply's results list is non-empty.
     */
    private boolean mIsHasLastest;

    public QueryIsHasLastestRecordTask(MelmeNoIsHasLastestRecordRequest request, MelmeNoRequestCallback<Boolean> callback) {

        mMelmeNoIsHasLastestRecordRequest = request;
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

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mMelmeNoRequestCallback != null) {

                    if (isSuccess) {
                        // The two tests are mutually exclusive, so exactly one callback method
                        // fires per post.
                        mMelmeNoRequestCallback.onSuccess(mIsHasLastest);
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

        if (mMelmeNoIsHasLastestRecordRequest == null) {

            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);

            return false;

        } else {

            // Each required field is checked for emptiness in turn, and the first empty one ends
            // the task with its own message.
            if (TextUtils.isEmpty(mMelmeNoIsHasLastestRecordRequest.getFormUuid())) {

                mErrorMsg = "该表单不存在";
                postReturnExecute(false);

                return false;

            }

            if (TextUtils.isEmpty(mMelmeNoIsHasLastestRecordRequest.getRecordUuid())) {

                mErrorMsg = "该记录不存在";
                postReturnExecute(false);

                return false;

            }

            if (TextUtils.isEmpty(mMelmeNoIsHasLastestRecordRequest.getLastedHwDate())) {

                mErrorMsg = "本地最新记录时间不存在";
                postReturnExecute(false);

                return false;

            }

            MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_HW_GET_RECORDINFO_IS_LASTEST, mMelmeNoIsHasLastestRecordRequest.toPara()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // A network state of -1 selects the fixed offline message; any other state
                    // passes on the IOException's own message.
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

                        String responseString = response.body().string();

                        Log.e("QueryIsHasLastestRecord", responseString);
                        MelmeNoLastestRecordAfterTimeResponse responseBean = new Gson().fromJson(responseString, MelmeNoLastestRecordAfterTimeResponse.class);
                        // Set before the code check. Code "200" with 3 results gives
                        // onSuccess(true); "200" with a null or empty list gives onSuccess(false);
                        // "500" gives onFailed with the header's message whatever the results
                        // hold.
                        mIsHasLastest = responseBean.getResults() != null && responseBean.getResults().size() > 0;
                        mErrorMsg = responseBean.getHeader().getMessage();
                        postReturnExecute("200".equals(responseBean.getHeader().getCode()));

                    } catch (Exception e) {

                        // Any exception, including a missing body or header, becomes a failure
                        // carrying the exception's message.
                        e.printStackTrace();
                        mErrorMsg = e.getMessage();
                        postReturnExecute(false);

                    }

                }

            });

        }

        // Returns false on every path; the answer reaches the caller only through the callback.
        return false;
    }

}
