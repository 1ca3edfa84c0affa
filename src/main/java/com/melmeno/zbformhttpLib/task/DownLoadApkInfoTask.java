/*
 * Asks the server for the newest app version and reports it to the callback only when it is higher
 * than the installed one. doInBackground queues a POST to the getMaxVer path under the base URL.
 * The OkHttp callback then parses the reply, stores its data in info and compares its versionCode
 * with the installed package's versionCode. postReturnExecute posts the result through mHandler.
 * Every other outcome, including an equal or lower server version, reaches onFailed with a message
 * held in mErrorMsg.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.request.MelmeNoDownLoadApkRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoDownLoadApkResponse.DownLoadApkInfo;
import com.melmeno.zbformhttpLib.response.MelmeNoDownLoadApkResponse.MelmeNoDownLoadApkResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownLoadApkInfoTask extends BaseTask {

    private MelmeNoDownLoadApkRequest mMelmeNoDownLoadApkRequest;
    /**
     * Set from the reply before the version check; postReturnExecute reads it on success, so it
     * must be assigned before postReturnExecute(true) is posted.
     */
    private DownLoadApkInfo info;


    public  DownLoadApkInfoTask(MelmeNoDownLoadApkRequest request, MelmeNoRequestCallback<DownLoadApkInfo> callback){
        this.mMelmeNoDownLoadApkRequest = request;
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
                        mMelmeNoRequestCallback.onSuccess(info);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        // The call is queued rather than run here, so false is returned before any reply arrives.
        Call call = MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL+"/AppverService/api/getMaxVer",mMelmeNoDownLoadApkRequest.toPara());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When getNetWorkState reports -1 at failure time, a fixed no-network message
                // replaces the IOException's message.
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
                    Log.e("zbformdownload", result);
                    MelmeNoDownLoadApkResponse mMelmeNoDownLoadApkResponse = new Gson().fromJson(result, MelmeNoDownLoadApkResponse.class);
                    CommonMsg header = null;
                    // This reply carries code and message at its top level instead of in a header
                    // object, so a CommonMsg is built from them to reuse the same 200 check; a
                    // null parsed reply leaves header null.
                    if(mMelmeNoDownLoadApkResponse != null){
                        header = new CommonMsg();
                        header.setCode(String.valueOf(mMelmeNoDownLoadApkResponse.getCode()));
                        header.setMessage(String.valueOf(mMelmeNoDownLoadApkResponse.getMessage()));
                    }
                    if(header != null){
                        if(!TextUtils.isEmpty(header.getCode())&&header.getCode().equals("200")){
                            info = mMelmeNoDownLoadApkResponse.getData();


                            if(info!=null){
                                // Example: with an installed versionCode of 12, a server value of
                                // 12 fails as already up to date, 11 fails as no update needed,
                                // and 13 posts success with info. The package info is fetched
                                // again for each comparison.
                                if(MelmeNoUtil.getPackageInfo(MelmeNoCache.getContext()).versionCode==Integer.valueOf(info.getVersionCode())){
                                    mErrorMsg =  "当前已是最新版本";
                                    postReturnExecute(false);
                                } else if(MelmeNoUtil.getPackageInfo(MelmeNoCache.getContext()).versionCode>Integer.valueOf(info.getVersionCode())){
                                    mErrorMsg =  "无需更新";
                                    postReturnExecute(false);

                                } else if(MelmeNoUtil.getPackageInfo(MelmeNoCache.getContext()).versionCode<Integer.valueOf(info.getVersionCode())){
                                    postReturnExecute(true);
                                }
                            }else{
                                mErrorMsg = "无版本更新信息";
                                postReturnExecute(false);
                            }

                        } else {
                            mErrorMsg = header.getMessage();
                            postReturnExecute(false);
                        }
                    } else {
                        mErrorMsg = "无反馈信息";
                        postReturnExecute(false);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    mErrorMsg = e.getMessage();
                    postReturnExecute(false);
                }
            }
        });
        return false;
    }
}
