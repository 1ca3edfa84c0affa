/*
 * Validates a share-password request, POSTs it with OkHttp, and on a "200" reply saves the share
 * settings locally as a ShareSetConfigInfo row. doInBackground checks the request fields and stops
 * at the first one that is missing. The server reply arrives later in an OkHttp callback. Every
 * outcome goes through postReturnExecute, which hands uuid or mErrorMsg to the caller's callback
 * via the inherited mHandler, so those fields are always written before each post.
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
import com.melmeno.zbformhttpLib.request.MelmeNoSetSharePasswordRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoSetSharePasswordResponse.MelmeNoSetSharePasswordResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 设置分享密码请求
 */
public class SetSharePasswordTask extends BaseTask {

    /**
     * Supplies both the POST parameters and the values copied into the local row after success;
     * null fails the first check.
     */
    private MelmeNoSetSharePasswordRequest mRequest = null;
    /**
     * Holds the data field of a successful reply and is what onSuccess receives; it stays null
     * until a "200" reply arrives.
     */
    private String uuid = null;

    public SetSharePasswordTask(MelmeNoSetSharePasswordRequest request, MelmeNoRequestCallback<String> callback) {
        mRequest = request;
        mMelmeNoRequestCallback = callback;
    }

    /**
     * Adds nothing to the parent; because doInBackground always returns false, the value arriving
     * here never reflects the real outcome.
     */
    @Override
    protected void onPostExecute(final Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * Reads uuid and mErrorMsg only when the posted Runnable runs, so callers set them first; with
     * a null callback the result is dropped.
     */
    private void postReturnExecute(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMelmeNoRequestCallback != null) {
                    if (isSuccess) {
                        mMelmeNoRequestCallback.onSuccess(uuid);
                    } else {
                        mMelmeNoRequestCallback.onFailed(mErrorMsg);
                    }
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // Checks run in order and the first failure wins, e.g. a request missing both password and
        // form id reports only the password error.
        if (mRequest == null) {
            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(mRequest.getPassword())) {
            mErrorMsg = "密码不能为空";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(mRequest.getFormuuid())) {
            mErrorMsg = "本子不存在";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(mRequest.getRecorduuid())) {
            mErrorMsg = "该本子没有创建记录";
            postReturnExecute(false);
            return false;
        }

        if (TextUtils.isEmpty(mRequest.getPage())) {
            mErrorMsg = "分享页码没有";
            postReturnExecute(false);
            return false;
        }

        // The call is enqueued asynchronously, so doInBackground returns before any reply and the
        // outcome reaches the caller only through postReturnExecute.
        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/SharesService/api/shareconfig", mRequest.toPara())
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // When the network utility returns -1, a fixed offline message replaces
                        // the exception text; otherwise the IOException's own message is passed
                        // on.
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
                            String responseStr = response.body().string();
                            Gson gson = new Gson();
                            Log.e("SetSharePasswordTask", responseStr);
                            // Gson yields null for an empty body, which leads to the no-feedback
                            // failure branch below.
                            MelmeNoSetSharePasswordResponse setSharePasswordResponse = gson.fromJson(responseStr, MelmeNoSetSharePasswordResponse.class);
                            CommonMsg commonMsg = null;
                            if (setSharePasswordResponse != null) {
                                commonMsg = new CommonMsg();
                                // String.valueOf turns a code of 200 into "200", which passes the
                                // check; a null code becomes the text "null" and fails, and a null
                                // message likewise reaches onFailed as "null".
                                commonMsg.setCode(String.valueOf(setSharePasswordResponse.getCode()));
                                commonMsg.setMessage(String.valueOf(setSharePasswordResponse.getMessage()));
                            }
                            if (commonMsg != null) {
                                if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
                                    // Set before the success post so the Runnable hands this id to
                                    // onSuccess.
                                    uuid = setSharePasswordResponse.getData();

                                    ShareSetConfigInfo shareSetConfigInfo = new ShareSetConfigInfo();
                                    // A non-numeric page throws NumberFormatException here, and
                                    // the catch below reports failure even though the server
                                    // accepted the setting.
                                    shareSetConfigInfo.setPage(Integer.valueOf(mRequest.getPage()));
                                    shareSetConfigInfo.setRecordUuid(mRequest.getRecorduuid());
                                    shareSetConfigInfo.setFormUuid(mRequest.getFormuuid());
                                    shareSetConfigInfo.setSHARESCONFIG_EXPIRETIME(mRequest.getExpiretime());
                                    shareSetConfigInfo.setSHARESCONFIG_PASSWORD(mRequest.getPassword());
                                    // The phone is attached only when a user row is found;
                                    // otherwise the row is saved without it.
                                    MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
                                    if (userInfo != null) {
                                        shareSetConfigInfo.setUserTel(userInfo.getUserTel());
                                    }
                                    // Saving happens before the success callback, so a database
                                    // exception turns the outcome into a failure instead.
                                    MelmeNoDBManager.getInstance().saveShareSetConfigInfo(shareSetConfigInfo);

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
                            // Any exception from reading the body, parsing JSON, parsing the page
                            // or database access lands here; getMessage may be null, which then
                            // reaches onFailed.
                            mErrorMsg = e.getMessage();
                            postReturnExecute(false);
                        }
                    }
                });
        // This value never reports success; the real result is delivered later through the
        // callback.
        return false;
    }
}
