/*
 * Fetches the share configuration for one form, record and page, trying the local database before
 * a POST to the share config endpoint. doInBackground rejects the request if it, or any of its
 * three keys, is missing. It then either posts the cached config or enqueues the call. On code
 * "200" the returned data is stamped with the three keys and the current user's phone number, then
 * saved. mShareSetConfigInfo carries the result to postReturnExecute, which delivers it, or
 * mErrorMsg, on mHandler's thread.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryShareConfigRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoQueryShareConfigResponse.MelmeNoQueryShareConfigResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class QueryShareSetConfigTask extends BaseTask {

    /**
     * Used for validation, as the cache lookup key and for the POST body. Its three keys are also
     * copied onto the returned config.
     */
    private MelmeNoQueryShareConfigRequest mRequest;
    /**
     * Set from the cache or from the server data, and read only when the posted Runnable runs. A
     * 200 answer with no data sets it to null, so onSuccess then receives null.
     */
    private ShareSetConfigInfo mShareSetConfigInfo;

    public QueryShareSetConfigTask(MelmeNoQueryShareConfigRequest queryShareConfigRequest, MelmeNoRequestCallback<ShareSetConfigInfo> callback) {
        this.mRequest = queryShareConfigRequest;
        this.mMelmeNoRequestCallback = callback;
    }

    /**
     * Posting to mHandler moves the callback off the OkHttp thread onto that handler's thread.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(mShareSetConfigInfo);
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
            //检测数据可用性
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        // The checks run in this order and stop at the first empty value. A request missing both
        // the form and record ids reports only the form error.
        if (TextUtils.isEmpty(mRequest.getFormuuid())) {
            //检测数据可用性
            mErrorMsg = "本子不存在";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(mRequest.getRecorduuid())) {
            //检测数据可用性
            mErrorMsg = "该本子没有创建记录";
            postReturnExecute(false);
            return false;
        }

        // The page stays a string here and is parsed only after a 200 answer, so a non-numeric
        // page passes this check.
        if (TextUtils.isEmpty(mRequest.getPage())) {
            //检测数据可用性
            mErrorMsg = "请选择记录页码";
            postReturnExecute(false);
            return false;
        }

        mShareSetConfigInfo = MelmeNoDBManager.getInstance().queryShareSetConfigInfo(mRequest.getFormuuid(), mRequest.getRecorduuid(), mRequest.getPage());
        // A cache hit returns true while every other path returns false. The caller still learns
        // the result only from the posted callback.
        if (mShareSetConfigInfo != null) {
            postReturnExecute(true);
            return true;
        }

        // Reached only on a cache miss, so a stored config is never refreshed by this task.
        String url = MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/SharesService/api/queryConfig";

        Call call = MelmeNoHttpReq.sendOKHttpPost(url, mRequest.toPara());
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
                    Log.e("QueryShareSetConfigTask",json);
                    MelmeNoQueryShareConfigResponse responseBean = gson.fromJson(json, MelmeNoQueryShareConfigResponse.class);
                    CommonMsg commonMsg = null;
                    if (responseBean != null) {
                        commonMsg = new CommonMsg();
                        commonMsg.setCode(String.valueOf(responseBean.getCode()));
                        commonMsg.setMessage(String.valueOf(responseBean.getMessage()));
                    }
                    if (commonMsg != null) {
                        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                            mShareSetConfigInfo = responseBean.getData();
                            if (mShareSetConfigInfo != null) {
                                mShareSetConfigInfo.setFormUuid(mRequest.getFormuuid());//本子id
                                mShareSetConfigInfo.setRecordUuid(mRequest.getRecorduuid());//记录id
                                // Integer.valueOf throws for a page such as "2a". The catch then
                                // reports onFailed with that exception's message even though the
                                // server answered 200.
                                mShareSetConfigInfo.setPage(Integer.valueOf(mRequest.getPage()));//页码
                                // The config is saved only when a user record exists. Without one,
                                // it is still returned but neither stored nor given a phone
                                // number.
                                MelmeNoUserInfo userInfo  =  MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
                                if (userInfo != null){
                                    mShareSetConfigInfo.setUserTel(userInfo.getUserTel());
                                    MelmeNoDBManager.getInstance().saveShareSetConfigInfo(mShareSetConfigInfo);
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
}
