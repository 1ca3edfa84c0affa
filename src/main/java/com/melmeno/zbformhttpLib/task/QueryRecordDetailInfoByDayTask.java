/*
 * Fetches record details for one day from the server and returns the parsed list through a
 * MelmeNoRequestCallback. doInBackground checks that the request and its day are present, then
 * queues an HTTP POST and returns without waiting. onResponse parses the body with Gson, checks
 * the header code, and replaces parseList with the results. A non-empty list posts success. An
 * empty list, a bad code or a parse error sets mErrorMsg and posts a failure through
 * postReturnExecute on mHandler's thread.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryRecordDetailInfoByDayRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse.MelmeNoQueryRecordDetailInfoByDayParse;
import com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse.MelmeNoQueryRecordDetailInfoByDayResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 按日期查询记录详情
 */
public class QueryRecordDetailInfoByDayTask extends BaseTask {

    /**
     * Holds the day to query; only the day field is checked before sending.
     */
    private MelmeNoQueryRecordDetailInfoByDayRequest mMelmeNoQueryRecordDetailInfoByDayRequest;

    public QueryRecordDetailInfoByDayTask(MelmeNoQueryRecordDetailInfoByDayRequest melmenoQueryRecordDetailInfoByDayRequest, MelmeNoRequestCallback<List<MelmeNoQueryRecordDetailInfoByDayParse>> melmenoRequestCallback) {
        this.mMelmeNoQueryRecordDetailInfoByDayRequest = melmenoQueryRecordDetailInfoByDayRequest;
        this.mMelmeNoRequestCallback = melmenoRequestCallback;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * The runnable reads parseList or mErrorMsg when it runs, so the field must be assigned before
     * this call.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(parseList);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    /**
     * Starts empty and is replaced by the server's results in onResponse; onSuccess receives it
     * only when it is non-empty.
     */
    private List<MelmeNoQueryRecordDetailInfoByDayParse> parseList = new ArrayList<>();

    protected Boolean doInBackground(Void... voids) {
        if (mMelmeNoQueryRecordDetailInfoByDayRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        // Only the day is required here; no other request field is checked.
        if (TextUtils.isEmpty(mMelmeNoQueryRecordDetailInfoByDayRequest.getDay())) {
            mErrorMsg = "日期为空";
            postReturnExecute(false);
            return false;
        }
        // The call is queued, so this method returns false before any response.
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_HW_GET_RECORDINFO_DETAIL_BY_DAY, mMelmeNoQueryRecordDetailInfoByDayRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network state of -1 is reported as no connection; otherwise the IOException's
                // own message is passed on.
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
                    MelmeNoQueryRecordDetailInfoByDayResponse responseBean;
                    Gson gson = new Gson();
                    // A body that parses to null makes getHeader throw, and the catch posts the
                    // exception's message.
                    responseBean = gson.fromJson(body, MelmeNoQueryRecordDetailInfoByDayResponse.class);
                    // 返回头部信息
                    CommonMsg commonMsg = responseBean.getHeader();
                    // With no header, onFailed gets "无反馈信息".
                    if (commonMsg != null) {// 返回信息有头部
                        // Only the exact code "200" is success; any other code forwards the
                        // header's message.
                        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                            parseList = responseBean.getResults();
                            // A null or empty result is a failure with a "no records" message, so
                            // onSuccess never gets an empty list.
                            if (parseList != null && parseList.size() > 0) {
                                postReturnExecute(true);
                            } else {
                                mErrorMsg = "暂无记录";
                                postReturnExecute(false);
                            }
                        } else {
                            mErrorMsg = commonMsg.getMessage();
                            postReturnExecute(false);
                        }
                    } else {
                        mErrorMsg = "无反馈信息";
                        postReturnExecute(false);
                    }
                } catch (Exception e) {
                    // Parse and access errors are turned into a failure with the exception's
                    // message, which may be null.
                    e.printStackTrace();
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }

            }

        });
        return false;
    }
}
