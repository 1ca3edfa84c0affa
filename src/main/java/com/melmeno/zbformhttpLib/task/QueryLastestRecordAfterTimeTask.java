/*
 * Sends a request for records made after a latest time and returns the items of the first result
 * group through a MelmeNoRequestCallback. doInBackground checks the request and its form, time and
 * record fields in that order, then queues an HTTP POST and returns without waiting. The outcome
 * arrives later in the OkHttp callback, which stores the items in mItems or a message in mErrorMsg
 * before calling postReturnExecute. postReturnExecute then runs the callback on mHandler's thread.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoLastestRecordAfterTimeRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoLastestRecordAfterTimeResponse.MelmeNoLastestRecordATItems;
import com.melmeno.zbformhttpLib.response.MelmeNoLastestRecordAfterTimeResponse.MelmeNoLastestRecordATResults;
import com.melmeno.zbformhttpLib.response.MelmeNoLastestRecordAfterTimeResponse.MelmeNoLastestRecordAfterTimeResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 从后台获取最新记录时间之后的组
 */
public class QueryLastestRecordAfterTimeTask extends BaseTask {

    /**
     * The request to send; if it is null or lacks a form, time or record value, doInBackground
     * fails before any network call.
     */
    private MelmeNoLastestRecordAfterTimeRequest mMelmeNoLastestRecordAfterTimeRequest;
    /**
     * Items of the first result group, set in onResponse just before a success is posted;
     * onSuccess reads them later on mHandler's thread.
     */
    private List<MelmeNoLastestRecordATItems> mItems;

    public QueryLastestRecordAfterTimeTask(MelmeNoLastestRecordAfterTimeRequest lastestRecordAfterTimeRequest, MelmeNoRequestCallback melmenoRequestCallback) {
        this.mMelmeNoLastestRecordAfterTimeRequest = lastestRecordAfterTimeRequest;
        this.mMelmeNoRequestCallback = melmenoRequestCallback;
    }

    /**
     * This adds nothing to BaseTask; the boolean it gets does not carry the request's outcome,
     * because doInBackground returns false once the call is queued.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * mErrorMsg is read when the runnable runs on mHandler's thread, so it must be set before
     * posting.
     */
    private void postReturnExecute(final boolean isSuccess) {
        // Posting moves the callback off the background or OkHttp thread and onto mHandler's
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no callback set, the result is dropped.
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(mItems);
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
        // The checks stop at the first failure, so a request that lacks both a form and a time
        // reports only the form message.
        if (mMelmeNoLastestRecordAfterTimeRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mMelmeNoLastestRecordAfterTimeRequest.getFormUuid())) {
            mErrorMsg = "表单不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mMelmeNoLastestRecordAfterTimeRequest.getLastedHwDate())) {
            mErrorMsg = "最新记录时间没有";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mMelmeNoLastestRecordAfterTimeRequest.getRecordUuid())) {
            mErrorMsg = "表单记录不存在";
            postReturnExecute(false);
            return false;
        }

        // The call is queued, not run here, so this method returns before any response arrives;
        // the result comes only through postReturnExecute.
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_LASTEDRECORD_HW_DATE, mMelmeNoLastestRecordAfterTimeRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network state of -1 is reported as no connection, and that message replaces
                // the IOException's message.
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
                    String body = response.body().string();
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and that case is reported as missing
                    // data.
                    MelmeNoLastestRecordAfterTimeResponse responseBean = gson.fromJson(body, MelmeNoLastestRecordAfterTimeResponse.class);
                    if (responseBean == null) {
                        mErrorMsg = "返回数据不存在";
                        postReturnExecute(false);
                    } else {
                        // 返回头部信息
                        CommonMsg commonMsg = responseBean.getHeader();
                        if (commonMsg != null) {// 返回信息有头部
                            // Only the exact code "200" counts as success; any other code passes
                            // the header's message to onFailed.
                            if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                                List<MelmeNoLastestRecordATResults> mResults = responseBean.getResults();
                                if (mResults != null && mResults.size() > 0) {

                                    // Only the first group is used: with two groups, the items of
                                    // the second are not returned.
                                    mItems = mResults.get(0).getItems();

                                    postReturnExecute(true);

                                } else {
                                    // An empty or absent results list is reported as a failure,
                                    // not as an empty success.
                                    mErrorMsg = "暂无新笔迹";
                                    postReturnExecute(false);
                                }

                            } else {
                                mErrorMsg = commonMsg.getMessage();
                                postReturnExecute(false);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // false here means only that the request was queued.
        return false;
    }
}
