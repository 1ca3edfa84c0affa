/*
 * Fetches the record list for a request, answering from the local database first when it holds any
 * records and otherwise from a POST to the record query endpoint. doInBackground validates the
 * request and reads the cache. On a hit it posts the cached list and starts loadRecordList to
 * refresh it; otherwise it sends the request itself. Both network paths parse the JSON with Gson
 * and treat only code "200" as success. On success they tag each RecordInfo with the request's
 * phone number, save it and collect it into melmeNoRecordInfoList. Every outcome reaches the
 * caller through postReturnExecute, which reads the shared melmeNoRecordInfoList and mErrorMsg
 * fields.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.RecordInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordInfoListRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoRecordInfoListResponse.RecordPageInfo;
import com.melmeno.zbformhttpLib.response.MelmeNoRecordInfoListResponse.MelmeNoRecordInfoListResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class QueryRecordInfoListTask extends BaseTask {

    /**
     * Written from the worker thread and from the OkHttp callback threads, and read by the
     * Runnable posted to mHandler. This class replaces it with a new list rather than adding to a
     * list it has already handed out.
     */
    private List<MelmeNoRecordInfo> melmeNoRecordInfoList = new ArrayList<>();
    /**
     * Must be non-null before anything is sent. Its toPara() builds the POST body and
     * getUsersTel() stamps every saved record.
     */
    private MelmeNoRecordInfoListRequest mMelmeNoRecordInfoListRequest;

    public QueryRecordInfoListTask(MelmeNoRecordInfoListRequest request, MelmeNoRequestCallback<List<MelmeNoRecordInfo>> callback) {
        this.mMelmeNoRecordInfoListRequest = request;
        this.mMelmeNoRequestCallback = callback;
    }

    /**
     * Adds nothing to the inherited step. Callers get their result from postReturnExecute, not
     * from the Boolean that doInBackground returns.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

    }

    /**
     * Runs the callback on mHandler's thread. onSuccess gets whatever melmeNoRecordInfoList holds
     * when the Runnable runs, not when it was posted.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(melmeNoRecordInfoList);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    /**
     * Returns false on every path, including the cached-success one, so the Boolean is not a
     * success flag. The outcome is only what postReturnExecute posts.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        // A null request fails before the cache is read, so no cached list is ever returned
        // without request parameters.
        if (mMelmeNoRecordInfoListRequest == null) {
            //检测数据可用性
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        // 有本地缓存时先返回缓存，并在后台刷新
        melmeNoRecordInfoList = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo();
        // A null or empty database result falls through to the network. For example, zero cached
        // rows means the caller waits for the server answer.
        if (melmeNoRecordInfoList != null && melmeNoRecordInfoList.size() > 0) {
            // The refresh thread is started before the cached list is posted, and both touch the
            // same field.
            loadRecordList();
            postReturnExecute(true);
            return false;
        }

        String url = MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/record/query";

        // The call is enqueued, so doInBackground returns at once and the answer arrives later on
        // an OkHttp callback thread.
        Call call = MelmeNoHttpReq.sendOKHttpPost(url, mMelmeNoRecordInfoListRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When getNetWorkState returns -1, a fixed no-network message replaces the
                // exception text. Any other state passes e.getMessage(), which can be null, to
                // onFailed.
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
                    // Any exception from here on, such as a missing body or malformed JSON, ends
                    // in the catch below and is reported through onFailed.
                    String json = response.body().string();
                    Gson gson = new Gson();
                    MelmeNoRecordInfoListResponse responseBean = gson.fromJson(json, MelmeNoRecordInfoListResponse.class);
                    CommonMsg commonMsg = null;
                    if (responseBean != null) {
                        commonMsg = new CommonMsg();
                        // String.valueOf turns a null code or message into the text "null". A body
                        // with neither field therefore fails the "200" test and reaches onFailed
                        // with the message "null".
                        commonMsg.setCode(String.valueOf(responseBean.getCode()));
                        commonMsg.setMessage(String.valueOf(responseBean.getMessage()));
                    }
                    // commonMsg is null only when Gson parsed nothing, for example from an empty
                    // body.
                    if (commonMsg != null) {
                        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                            RecordPageInfo recordPageInfo = responseBean.getRecordPageInfo();
                            // A 200 without page info or without its list still reports success,
                            // carrying the null or empty cache result read earlier.
                            if (recordPageInfo != null && recordPageInfo.getList() != null) {
                                List<RecordInfo> list = recordPageInfo.getList();
                                // A fresh list is built here instead of adding to whatever the
                                // cache lookup returned.
                                melmeNoRecordInfoList = new ArrayList<>();
                                for (RecordInfo recordInfo : list) {
                                    // Each record is stamped with the requesting phone number
                                    // before it is saved, so stored rows carry the user they were
                                    // fetched for.
                                    recordInfo.setUserTel(mMelmeNoRecordInfoListRequest.getUsersTel());
                                    MelmeNoDBManager.getInstance().saveMelmeNoRecordInfo(recordInfo);
                                    melmeNoRecordInfoList.add(recordInfo);
                                }
                            }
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
                    e.printStackTrace();
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }
        });
        return false;
    }

    /**
     * Repeats the same query in the background. On code 200 it saves the records and replaces
     * melmeNoRecordInfoList, but posts nothing, so the caller keeps the cached list. A failed
     * request still posts onFailed; an answer that can't be read is dropped.
     */
    private void loadRecordList() {

        // The thread only builds and enqueues the call. OkHttp performs the exchange and runs the
        // callback on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/record/query";

                Call call = MelmeNoHttpReq.sendOKHttpPost(url, mMelmeNoRecordInfoListRequest.toPara());
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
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
                            String json = response.body().string();
                            Gson gson = new Gson();
                            MelmeNoRecordInfoListResponse responseBean = gson.fromJson(json, MelmeNoRecordInfoListResponse.class);
                            Log.e("queryRecordInfoList", json);
                            if (responseBean == null) {
                                return;
                            }
                            CommonMsg commonMsg = new CommonMsg();
                            commonMsg.setCode(String.valueOf(responseBean.getCode()));
                            commonMsg.setMessage(String.valueOf(responseBean.getMessage()));

                            // Non-200 codes are ignored, leaving both the field and the database
                            // unchanged.
                            if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                                RecordPageInfo recordPageInfo = responseBean.getRecordPageInfo();
                                if (recordPageInfo != null) {
                                    List<RecordInfo> list = recordPageInfo.getList();
                                    // Filled before it is swapped in, so the cached list posted meanwhile is never read half-filled.
                                    List<MelmeNoRecordInfo> refreshedList = new ArrayList<>();
                                    for (RecordInfo recordInfo : list) {
                                        recordInfo.setUserTel(mMelmeNoRecordInfoListRequest.getUsersTel());
                                        MelmeNoDBManager.getInstance().saveMelmeNoRecordInfo(recordInfo);
                                        refreshedList.add(recordInfo);
                                    }
                                    melmeNoRecordInfoList = refreshedList;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
