/*
 * Gets the pages that have strokes for a form and record, reading the local database first and
 * asking the server only when nothing is stored. doInBackground checks the request and its form
 * and record, then queries MelmeNoDBManager; a non-empty local list is posted as success at once
 * and no request is sent. Otherwise it queues a POST and builds a CommonMsg from the response's
 * top-level code and message. It saves each returned page, tagged with the form, record and user
 * phone, and then re-reads the database so onSuccess receives the stored rows.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordHasStrokePageListRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoRecordHasStrokePageListResponse.MelmeNoRecordHasStrokePageListResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 从后台获取有笔迹的页列表
 */
public class QueryRecordHasStrokePageListTask extends BaseTask {

    /**
     * Supplies the form and record identifiers that are used both in the database lookups and in
     * tagging the pages returned by the server.
     */
    private MelmeNoRecordHasStrokePageListRequest mRequest;
    /**
     * Holds the local list first, then the server list, and finally the re-read database list;
     * onSuccess gets whichever value is set when the runnable runs.
     */
    private List<HasRecordPageListInfo> mStrokePageInfoList;


    public QueryRecordHasStrokePageListTask(MelmeNoRecordHasStrokePageListRequest request, MelmeNoRequestCallback<List<HasRecordPageListInfo>> melmenoRequestCallback) {
        this.mRequest = request;
        this.mMelmeNoRequestCallback = melmenoRequestCallback;
    }

    /**
     * Delivers mStrokePageInfoList or mErrorMsg on mHandler's thread; both are read when the
     * runnable runs, not when it is posted.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(mStrokePageInfoList);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (mRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mRequest.getFormUuid())) {
            mErrorMsg = "本子不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mRequest.getRecordUuid())) {
            mErrorMsg = "该本子没有创建记录";
            postReturnExecute(false);
            return false;
        }
        // 先从数据库获取有笔迹的页列表
        mStrokePageInfoList = MelmeNoDBManager.getInstance().queryHasRecordPageListInfoList(mRequest.getFormUuid(), mRequest.getRecordUuid());
        // A non-empty local list returns true and skips the network; a null or empty list falls
        // through to the server.
        if (mStrokePageInfoList != null && mStrokePageInfoList.size() > 0) {
            postReturnExecute(true);
            return true;
        }

        // The path is added to CLOUDMAGICPEN_BASEURL here, not taken from a named MelmeNoHttpUrl
        // constant.
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/writing/stroke/query/pageWritingData", mRequest.toPara());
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
                    String body = response.body().string();
                    Gson gson = new Gson();
                    // Logs the whole response body at error level on every response.
                    Log.e("HasStrokePageListTask", body);
                    MelmeNoRecordHasStrokePageListResponse responseBean = gson.fromJson(body, MelmeNoRecordHasStrokePageListResponse.class);
                    CommonMsg commonMsg = null;
                    // This response has its code and message at the top level rather than in a
                    // header, so they are copied into a CommonMsg to reuse the same "200" check;
                    // String.valueOf makes the code comparable as text.
                    if (responseBean != null) {
                        commonMsg = new CommonMsg();
                        commonMsg.setCode(String.valueOf(responseBean.getCode()));
                        commonMsg.setMessage(String.valueOf(responseBean.getMessage()));
                    }
                    if (commonMsg != null) {// 返回信息有头部
                        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                            // A null page list makes the loop below throw, and the catch reports
                            // the failure.
                            mStrokePageInfoList = responseBean.getPageWritingDataList();
                            MelmeNoUserInfo user = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
                            // With no stored user, nothing is saved, so the re-query below returns
                            // what the database already held rather than the server's list.
                            if (user != null) {
                                for (HasRecordPageListInfo hasRecordPageListInfo : mStrokePageInfoList) {
                                    hasRecordPageListInfo.setFormUuid(mRequest.getFormUuid());
                                    hasRecordPageListInfo.setRecordUuid(mRequest.getRecordUuid());
                                    hasRecordPageListInfo.setUserTel(user.getUserTel());
                                    // Each page is stored with its form, record and user phone, so
                                    // the query below can find it by form and record.
                                    MelmeNoDBManager.getInstance().saveHasRecordPageListInfo(hasRecordPageListInfo);
                                }
                            }

                            // Re-reading the database means onSuccess gets stored rows, in the
                            // same shape as the local path above, even when the server returns no
                            // pages.
                            mStrokePageInfoList = MelmeNoDBManager.getInstance().queryHasRecordPageListInfoList(mRequest.getFormUuid(), mRequest.getRecordUuid());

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
                    // Parse, database and access errors all become a failure with the exception's
                    // message, which may be null.
                    e.printStackTrace();
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }
        });
        // false only means the request was queued; the cached path above is the one that returns
        // true.
        return false;
    }
}
