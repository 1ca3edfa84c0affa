/*
 * Fetches every record group from the server and saves each one into the local database through
 * MelmeNoDBManager. doInBackground checks the request and queues a POST. The OkHttp callback
 * parses the reply, saves the groups and calls postReturnExecute, which posts the result to
 * mHandler. Failures carry their text in the inherited mErrorMsg.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.RecordGroupInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoGetAllRecordGroupsRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoGetRecordGroupsResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordGroupInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoadAllRecordGroupsTask extends BaseTask {

    private MelmeNoGetAllRecordGroupsRequest mMelmeNoGetAllRecordGroupsRequest;

    public LoadAllRecordGroupsTask(MelmeNoGetAllRecordGroupsRequest request, MelmeNoRequestCallback<List<MelmeNoRecordGroupInfo>> callback) {
        this.mMelmeNoGetAllRecordGroupsRequest = request;
        this.mMelmeNoRequestCallback = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    /**
     * On success the callback gets whatever queryMelmeNoRecordGroupInfoList returns when the
     * runnable executes on the handler's thread. It does not get the parsed response list.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(MelmeNoDBManager.getInstance().queryMelmeNoRecordGroupInfoList());
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A null request fails at once with a fixed message and no network call.
        if (mMelmeNoGetAllRecordGroupsRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_GET_FORM_RECORD_GROUP, mMelmeNoGetAllRecordGroupsRequest.toPara());
        // Queued on OkHttp's threads, so this method returns false before the reply is handled.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mErrorMsg = e.getMessage();
                postReturnExecute(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    MelmeNoGetRecordGroupsResponse mMelmeNoGetRecordGroupsResponse = new Gson().fromJson(result, MelmeNoGetRecordGroupsResponse.class);
                    Log.e("loadAllRecordGroups", result);
                    // If Gson yields null, as it does for an empty body, this call throws and the
                    // catch reports the failure.
                    CommonMsg header = mMelmeNoGetRecordGroupsResponse.getHeader();
                    if (header != null) {
                        if (!TextUtils.isEmpty(header.getCode())&&header.getCode().equals("200")) {
                            List<RecordGroupInfo> list = mMelmeNoGetRecordGroupsResponse.getResults();
                            // A missing or empty results list still counts as success, and the
                            // callback then gets whatever the database already holds.
                            if (list != null && list.size() > 0) {
                                for (RecordGroupInfo info : list) {
                                    // Every save call is made before the success is posted, so the
                                    // query in postReturnExecute runs after all of them.
                                    MelmeNoDBManager.getInstance().saveMelmeNoRecordGroupInfo(info);
                                }
                            }
                            postReturnExecute(true);
                        } else {
                            // A non-200 or empty code reports the server's own message as the
                            // failure text.
                            mErrorMsg = header.getMessage();
                            postReturnExecute(false);
                        }
                    } else {
                        // Reached when the parsed reply has no header object.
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
}
