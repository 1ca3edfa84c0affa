/*
 * Fetches the cloud-recognized stroke data for one page of a writing record and hands the
 * resulting list to a caller-supplied callback. doInBackground validates the request, builds the
 * URL from the record UUID and page, and enqueues an asynchronous OkHttp POST. It then returns
 * false straight away, so the real outcome arrives only through postReturnExecute. The OkHttp
 * callbacks set the shared list or mErrorMsg and then post to mHandler, which calls onSuccess or
 * onFailed on that handler's thread. Every path through doInBackground and the callbacks ends in a
 * postReturnExecute call.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoRecognizedDataRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse.CloudRecognizedData;
import com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse.MelmeNoRecognizedDataResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoadMelmeNoRecognizedRecordStrokeDataTask extends BaseTask{
    private MelmeNoRecognizedDataRequest mMelmeNoRecognizedDataRequest;

    /**
     * Result handed to onSuccess. It starts as an empty list and is replaced by the server's list
     * only when the response code is "200". It is read only on the success path.
     */
    private List<CloudRecognizedData> list = new ArrayList<>();

    public LoadMelmeNoRecognizedRecordStrokeDataTask(MelmeNoRecognizedDataRequest mMelmeNoRecognizedDataRequest,
                                       MelmeNoRequestCallback<List<CloudRecognizedData>> mMelmeNoRequestCallback){
        this.mMelmeNoRecognizedDataRequest = mMelmeNoRecognizedDataRequest;
        this.mMelmeNoRequestCallback = mMelmeNoRequestCallback;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * Defers the callback to mHandler so it runs on that handler's thread rather than the thread
     * that finished the work. isSuccess picks onSuccess with the current list or onFailed with
     * mErrorMsg. Nothing is delivered when no callback was given.
     */
    private void postReturnExecute(final boolean isSuccess){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null){
                    if (isSuccess){
                        mMelmeNoRequestCallback.onSuccess(list);
                    }else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }
    @Override
    protected Boolean doInBackground(Void... voids) {
        // Checks run in order: missing request, empty record UUID, then empty page. The first
        // failure sets mErrorMsg, reports through the callback and stops before any network call.
        if (mMelmeNoRecognizedDataRequest == null){
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mMelmeNoRecognizedDataRequest.getRecordUuid())){
            mErrorMsg = "记录数据为空";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mMelmeNoRecognizedDataRequest.getPage())){
            mErrorMsg = "书写记录页为空";
            postReturnExecute(false);
            return false;
        }

        // For record UUID "abc" and page "3", the POST goes to CLOUDMAGICPEN_BASEURL +
        // "/record/recognize/abc/3" with toPara() as its parameters. enqueue returns immediately,
        // and the reply is handled on an OkHttp thread.
        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/record/recognize/"+mMelmeNoRecognizedDataRequest.getRecordUuid()+"/"+mMelmeNoRecognizedDataRequest.getPage(),mMelmeNoRecognizedDataRequest.toPara()).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // A state of -1 from getNetWorkState swaps the exception text for a fixed
                        // offline message. Any other state passes the IOException message through.
                        if (NetWorkUtil.getNetWorkState(MelmeNoCache.getContext())==-1){
                            mErrorMsg = "当前设备未联网";
                            postReturnExecute(false);
                        }else{
                            mErrorMsg = e.getMessage();
                            postReturnExecute(false);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String res = response.body().string();
                            Log.e("MelmeNoRecognizedData",res);
                            // When Gson yields null, msg stays null below and the task fails with
                            // the no-return-value message.
                            MelmeNoRecognizedDataResponse model = new Gson().fromJson(res,MelmeNoRecognizedDataResponse.class);
                            CommonMsg msg = null;
                            if (model == null){

                            }else {

                                msg = new CommonMsg();
                                msg.setMessage(model.getMessage());
                                msg.setCode(model.getCode());
                            }

                            if (msg != null){
                                // Success needs a non-empty code equal to "200". Code "200" stores
                                // the record list and succeeds, while "500" or a null code fails
                                // with the server's message.
                                if (!TextUtils.isEmpty(msg.getCode())&&msg.getCode().equals("200")){
                                    list = model.getRecordDataList();
                                    postReturnExecute(true);
                                }else{
                                    mErrorMsg = msg.getMessage();
                                    postReturnExecute(false);
                                }
                            }else {
                                mErrorMsg = "暂无返回值";
                                postReturnExecute(false);
                            }
                        }catch (Exception e){
                            // Any exception while reading or parsing the body, such as a malformed
                            // JSON reply, becomes a failure carrying the exception message.
                            e.printStackTrace();
                            mErrorMsg = e.getMessage();
                            postReturnExecute(false);
                        }
                    }
                });
        // Always false, whatever the request's outcome, so callers must rely on the callback and
        // not on this return value.
        return false;
    }
}
