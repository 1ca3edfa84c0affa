/*
 * Asks the server which days of a given year and month have recorded content, and returns those
 * days as strings. doInBackground checks that the request, year and month are present, then queues
 * an HTTP POST and returns at once. onResponse parses the JSON with Gson, checks the header code,
 * and collects the keys of every map in the results into lists before posting success. Errors set
 * mErrorMsg first and then post a failure. postReturnExecute hands either lists or mErrorMsg to
 * the callback on mHandler's thread.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryRecordCountByDayRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordCountByDayResponse.MelmeNoQueryRecordCountByDayResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 查询某月中有填写内容的日期
 */
public class QueryRecordCountByDayTask extends BaseTask {

    /**
     * The year and month to query; doInBackground fails if it is null or if either field is empty.
     */
    private MelmeNoQueryRecordCountByDayRequest mMelmeNoQueryRecordCountByDayRequest;

    public QueryRecordCountByDayTask(MelmeNoQueryRecordCountByDayRequest melmeNoQueryRecordCountByDayRequest, MelmeNoRequestCallback<List<String>> melmenoRequestCallback) {
        this.mMelmeNoQueryRecordCountByDayRequest = melmeNoQueryRecordCountByDayRequest;
        this.mMelmeNoRequestCallback = melmenoRequestCallback;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * The runnable reads lists and mErrorMsg only when it runs, so both must be set before this is
     * called.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(lists);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    /**
     * Collects day keys across all result maps; it starts empty and is only appended to, never
     * cleared.
     */
    private List<String> lists = new ArrayList<>();

    protected Boolean doInBackground(Void... voids) {
        if (mMelmeNoQueryRecordCountByDayRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        // Year and month are checked only for emptiness; their format is left to the server.
        if (TextUtils.isEmpty(mMelmeNoQueryRecordCountByDayRequest.getYear())) {
            mErrorMsg = "年不能为空";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mMelmeNoQueryRecordCountByDayRequest.getMonth())) {
            mErrorMsg = "月不能为空";
            postReturnExecute(false);
            return false;
        }
        // The call is queued, so the return value below does not reflect the server's answer.
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_HW_GET_RECORDINFO_COUNT_BY_MONTH, mMelmeNoQueryRecordCountByDayRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network state of -1 is reported as no connection instead of the IOException's
                // message.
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
                    MelmeNoQueryRecordCountByDayResponse responseBean;
                    Gson gson = new Gson();
                    // If the body parses to null, getHeader below throws and the catch posts the
                    // exception's message.
                    responseBean = gson.fromJson(body, MelmeNoQueryRecordCountByDayResponse.class);
                    // 返回头部信息
                    CommonMsg commonMsg = responseBean.getHeader();
                    // With no header, onFailed gets "无反馈信息".
                    if (commonMsg != null) {// 返回信息有头部
                        // Only the code "200" is success; any other code sends the header's
                        // message to onFailed.
                        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                            List<HashMap<String, String>> mResults = responseBean.getResults();
                            // Only map keys are kept and values are dropped: results
                            // [{"3":"2"},{"15":"1"}] give lists ["3","15"]. A null results list
                            // throws here and ends in the catch.
                            for (HashMap<String, String> mResult : mResults) {
                                Iterator<Map.Entry<String, String>> it = mResult.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry<String, String> entry = it.next();
                                    lists.add(String.valueOf(entry.getKey()));
                                }
                            }
                            // An empty results list still posts success, with an empty lists.
                            postReturnExecute(true);
                        } else {
                            mErrorMsg = commonMsg.getMessage();
                            postReturnExecute(false);
                        }
                    } else {
                        mErrorMsg = "无反馈信息";
                        postReturnExecute(false);
                    }
                } catch (Exception e) {
                    // Any parse or access error becomes a failure carrying the exception's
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
