/*
 * Loads the items of one form, reading the local database first and going to the server only when
 * the database gives nothing. doInBackground validates the request and queries MelmeNoDBManager by
 * form uuid, and also by page when a page is given. If that yields items, it posts success at
 * once. Otherwise it queues a POST to the formItems path, saves each returned item with the stored
 * user's phone number attached, and queries the database again. The field mMelmeNoItemInfoList
 * holds the list that postReturnExecute passes to onSuccess through mHandler.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.FormItemInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoItemInfoRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoItemInfoResponse.MelmeNoItemInfoResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoadFormItemInfoDetailTask extends BaseTask {
    private MelmeNoItemInfoRequest mMelmeNoItemInfoRequest;
    /**
     * Starts empty and is replaced by each database query; postReturnExecute hands over whatever
     * it holds when the posted runnable runs.
     */
    private List<MelmeNoItemInfo> mMelmeNoItemInfoList = new ArrayList<>();


    public LoadFormItemInfoDetailTask(MelmeNoItemInfoRequest request,MelmeNoRequestCallback<List<MelmeNoItemInfo>> callback){
        this.mMelmeNoItemInfoRequest = request;
        this.mMelmeNoRequestCallback = callback;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    private void postReturnExecute(final boolean isSuccess){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mMelmeNoRequestCallback != null){
                    if(isSuccess){
                        mMelmeNoRequestCallback.onSuccess(mMelmeNoItemInfoList);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        if(mMelmeNoItemInfoRequest == null){
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        // A null or empty form uuid fails before any database or network work.
        if(TextUtils.isEmpty(mMelmeNoItemInfoRequest.getFormUuid())){
            mErrorMsg = "当前表单不存在";
            postReturnExecute(false);
            return false;
        }

        // The page must hold a decimal integer, because Integer.valueOf parses it here outside any
        // try block; an empty page selects the unpaged query.
        if (!TextUtils.isEmpty(mMelmeNoItemInfoRequest.getPage()))
            mMelmeNoItemInfoList = MelmeNoDBManager.getInstance().queryMelmeNoItemInfoListByPage(mMelmeNoItemInfoRequest.getFormUuid(),Integer.valueOf(mMelmeNoItemInfoRequest.getPage()));
        else
            mMelmeNoItemInfoList = MelmeNoDBManager.getInstance().queryMelmeNoItemInfoList(mMelmeNoItemInfoRequest.getFormUuid());
        // Only a non-empty local result counts as a hit and returns true; a null or empty result
        // falls through to the network request.
        if(mMelmeNoItemInfoList != null && mMelmeNoItemInfoList.size()>0){
            postReturnExecute(true);
            return true;
        }
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL+"/form/query/formItems",mMelmeNoItemInfoRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When getNetWorkState reports -1, a fixed no-network message is used instead of
                // the IOException's message.
                if(NetWorkUtil.getNetWorkState(MelmeNoCache.getContext())==-1){
                    mErrorMsg =  "当前设备未联网";
                    postReturnExecute(false);
                    return;
                }
                mErrorMsg = e.getMessage();
                postReturnExecute(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    MelmeNoItemInfoResponse mMelmeNoItemInfoResponse = new Gson().fromJson(result, MelmeNoItemInfoResponse.class);
                    Log.e("loadFormInfoitem", result);
                    CommonMsg header = null;
                    // This reply keeps code and message at its top level, so they are copied into
                    // a CommonMsg for the shared 200 check; a null parsed reply leaves header
                    // null.
                    if (mMelmeNoItemInfoResponse != null) {
                        header = new CommonMsg();
                        header.setMessage(mMelmeNoItemInfoResponse.getMessage());
                        header.setCode(mMelmeNoItemInfoResponse.getCode());
                    }
                    if (header != null) {
                        if (!TextUtils.isEmpty(header.getCode())&&header.getCode().equals("200")) {
                            // A null items list makes the loop below throw, and the catch reports
                            // that as a failure.
                            List<FormItemInfo> list = mMelmeNoItemInfoResponse.getItems();
                            // The user record is read once. When it exists, its phone number is
                            // written onto every item before saving; when it is null, items are
                            // saved without one.
                            MelmeNoUserInfo info = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
                            for (FormItemInfo formitem : list) {
                                if(info!=null){
                                    formitem.setUserTel(info.getUserTel());
                                }
                                MelmeNoDBManager.getInstance().saveMelmeNoItemInfo(formitem);
                            }
                            // The list passed on is read back from the database rather than taken
                            // from the reply, using the same page rule as the first lookup, so a
                            // 200 reply that matches nothing still posts success with whatever
                            // that query returns.
                            if (!TextUtils.isEmpty(mMelmeNoItemInfoRequest.getPage()))
                                mMelmeNoItemInfoList = MelmeNoDBManager.getInstance().queryMelmeNoItemInfoListByPage(mMelmeNoItemInfoRequest.getFormUuid(), Integer.valueOf(mMelmeNoItemInfoRequest.getPage()));
                            else
                                mMelmeNoItemInfoList = MelmeNoDBManager.getInstance().queryMelmeNoItemInfoList(mMelmeNoItemInfoRequest.getFormUuid());
                            postReturnExecute(true);
                        } else {
                            mErrorMsg = header.getMessage();
                            postReturnExecute(false);
                        }
                    } else {
                        // Reached when Gson returns null, as it does for an empty body.
                        mErrorMsg = "暂无返回值";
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
