/*
 * Sends a corrected value for one form item of a record to the server and reports the server's
 * message back through a String callback. doInBackground requires the request, plus a non-empty
 * form UUID, record UUID, item code and item data. It then enqueues an asynchronous OkHttp POST to
 * MODIFY_ITEMVALUE_URL and returns false. Unlike the sibling tasks, it treats response code "0" as
 * success. On success the response message goes into message for onSuccess, otherwise into
 * mErrorMsg for onFailed.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.ModifyItemValueRequest;
import com.melmeno.zbformhttpLib.response.ModifyItemValueResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 修正项值task
 */
public class ModifyItemValueTask extends BaseTask{

    private ModifyItemValueRequest mModifyItemValueRequest;
    /**
     * Filled from the response message only on success and then delivered by onSuccess; it stays
     * null until then.
     */
    private String message = null;

    public ModifyItemValueTask(ModifyItemValueRequest mModifyItemValueRequest, MelmeNoRequestCallback<String> mMelmeNoRequestCallback){

        this.mModifyItemValueRequest = mModifyItemValueRequest;
        this.mMelmeNoRequestCallback = mMelmeNoRequestCallback;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
    /**
     * Posts to mHandler so the callback runs on that handler's thread. Success delivers message
     * and failure delivers mErrorMsg; with a null callback nothing is reported.
     */
    private void postReturnExecute(final boolean isSuccess){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null){
                    if (isSuccess){
                        mMelmeNoRequestCallback.onSuccess(message);
                    }else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }
    @Override
    protected Boolean doInBackground(Void... voids) {
        // Each missing value stops the task with its own message before any network call. The
        // checks run in the order request, form, record, item code, item data.
        if (mModifyItemValueRequest == null){
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mModifyItemValueRequest.getFormUuid())){
            mErrorMsg = "表单不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mModifyItemValueRequest.getRecordUuid())){
            mErrorMsg = "记录不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mModifyItemValueRequest.getItemCode())){
            mErrorMsg = "修正项不存在";
            postReturnExecute(false);
            return false;
        }
        if (TextUtils.isEmpty(mModifyItemValueRequest.getItemData())){

            mErrorMsg = "修正项数据为空";
            postReturnExecute(false);
            return false;
        }

        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.MODIFY_ITEMVALUE_URL,mModifyItemValueRequest.toPara()).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // Unlike the other tasks, no network-state check is made here, so the
                        // IOException message goes to the caller as it is.
                        mErrorMsg = e.getMessage();
                        postReturnExecute(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        String res = response.body().string();
                        Log.e("modifyItemValue",res);
                        ModifyItemValueResponse model = new Gson().fromJson(res,ModifyItemValueResponse.class);
                        if (model != null){

                            // Code "0" means success here, not "200". A reply with code "0"
                            // reports its message via onSuccess, and any other code reports it via
                            // onFailed.
                            if (model.getResponseCode().equals("0")){

                                message = model.getResponseMsg();
                                postReturnExecute(true);
                            }else{
                                mErrorMsg = model.getResponseMsg();
                                postReturnExecute(false);
                            }
                        }
                    }
                });
        // Always false; the outcome is delivered only through the callback.
        return false;
    }
}
