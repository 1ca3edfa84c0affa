/*
 * Sends the recognize request for one form uuid asynchronously and hands the result back through
 * the inherited callback on mHandler. doInBackground checks the request, then queues an OkHttp
 * POST of toPara's pairs and returns at once. OkHttp's callback parses the JSON with Gson and
 * calls postReturnExecute, which moves delivery from OkHttp's thread onto mHandler's. list and
 * mErrorMsg are the state shared between those two steps, and each path sets one of them before
 * posting.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.jsonparse.bean.recognize;
import com.melmeno.zbformhttpLib.request.MelmeNoRecognizeRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoRecognizeResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 识别笔迹任务：asks the server to recognize the strokes written on a form and delivers the
 * recognized items through mHandler.
 */
public class MelmeNoRecognizedRecordStrokeTask extends BaseTask {

    private MelmeNoRecognizeRequest mMelmeNoRecognizeRequest;

    /**
     * Starts empty but is replaced by the reply's data on success, which may be null if the reply
     * has no data field.
     */
    private List<recognize> list = new ArrayList<>();

    public MelmeNoRecognizedRecordStrokeTask(MelmeNoRecognizeRequest request, MelmeNoRequestCallback<List<recognize>> callback) {
        this.mMelmeNoRecognizeRequest = request;
        this.mMelmeNoRequestCallback = callback;
    }

    /**
     * The Runnable reads list and mErrorMsg when it runs, not when it is posted. With no callback
     * set, the result is dropped.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(list);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Both checks report failure through the callback as well as through the return value, and
        // no request is sent.
        if (mMelmeNoRecognizeRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mMelmeNoRecognizeRequest.getUuid())) {
            mErrorMsg = "表单不存在";
            postReturnExecute(false);
            return false;
        }

        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_MELMENO_RECOGNIZE_RECORD_STROKE, mMelmeNoRecognizeRequest.toPara()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A result of -1 from NetWorkUtil is treated as no connection and gets its own
                // message instead of the IOException's text.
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
                    String res = response.body().string();
                    Log.e("MelmeNoRecognize", res);
                    MelmeNoRecognizeResponse model = new Gson().fromJson(res, MelmeNoRecognizeResponse.class);
                    CommonMsg msg = null;
                    if (model != null) {
                        msg = new CommonMsg();
                        // String.valueOf turns a missing code into the text "null", which then
                        // fails the "200" check; a missing message likewise becomes the error text
                        // "null".
                        msg.setCode(String.valueOf(model.getCode()));
                        msg.setMessage(String.valueOf(model.getMessage()));
                    }
                    if (msg != null) {
                        // Example: {"code":"200","data":[...]} sets list and calls onSuccess,
                        // while {"code":"500","message":"x"} calls onFailed("x").
                        if (!TextUtils.isEmpty(msg.getCode()) && msg.getCode().equals("200")) {
                            list = model.getData();
                            postReturnExecute(true);
                        } else {
                            mErrorMsg = msg.getMessage();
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
        // Always false, even on success, so callers must learn the result from the callback, not
        // from this value.
        return false;
    }
}
