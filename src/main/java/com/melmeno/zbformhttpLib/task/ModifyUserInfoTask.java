/*
 * Validates a user-profile change, posts it to the server, and on a "200" reply copies the changed
 * fields into the user record kept in local storage. doInBackground runs the input checks and then
 * starts an asynchronous OkHttp POST. The OkHttp callbacks set mErrorMsg and call
 * postReturnExecute, which hands the outcome to the registered callback through mHandler. Success
 * delivers the string "success"; failure delivers whatever mErrorMsg holds when the posted
 * Runnable runs.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.UserInfo;
import com.melmeno.zbformhttpLib.request.ModifyUserInfoRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.ModifyUserInfoResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ModifyUserInfoTask extends BaseTask {

    // 修改用户信息的实体类
    private ModifyUserInfoRequest mModifyUserInfoRequest;

    /**
     * Only stores the request and callback; no validation or network work starts until
     * doInBackground runs.
     */
    public ModifyUserInfoTask(ModifyUserInfoRequest request, MelmeNoRequestCallback<String> callback) {

        mModifyUserInfoRequest = request;
        mMelmeNoRequestCallback = callback;

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * 切换到主线程执行操作
     *
     * @param isSuccess
     */
    private void postReturnExecute(final boolean isSuccess) {

        // The Runnable reads mErrorMsg when it runs, not when it is posted, so every caller
        // assigns the message before calling this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mMelmeNoRequestCallback != null) {

                    if (isSuccess) {

                        mMelmeNoRequestCallback.onSuccess("success");

                    } else {

                        mMelmeNoRequestCallback.onFailed(mErrorMsg);

                    }

                }

            }
        });

    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // Checks run in order and stop at the first failure, each with its own message.
        // doInBackground returns false on every path, so results reach the caller only through the
        // callback.
        if (mModifyUserInfoRequest == null) {

            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);

            return false;

        }

        // Rejects the request only when name, phone and email are all empty; one filled field,
        // such as a name with no phone or email, is enough to pass.
        if (TextUtils.isEmpty(mModifyUserInfoRequest.getUserName()) && TextUtils.isEmpty(mModifyUserInfoRequest.getUserPhone()) && TextUtils.isEmpty(mModifyUserInfoRequest.getUserEmail())) {

            mErrorMsg = "修改信息不能为空";
            postReturnExecute(false);

            return false;

        }

        // 只有填写了手机的，才判断

        if (!TextUtils.isEmpty(mModifyUserInfoRequest.getUserPhone())) {

            if (!MelmeNoUtil.isMobile(mModifyUserInfoRequest.getUserPhone())) {

                mErrorMsg = "手机号格式不对";
                postReturnExecute(false);

                return false;

            }

        }

        // Email, like phone, is format-checked only when it is filled in: name "a" with email "x"
        // skips the phone check as empty and fails here.
        if (!TextUtils.isEmpty(mModifyUserInfoRequest.getUserEmail())) {

            if (!MelmeNoUtil.isEmail(mModifyUserInfoRequest.getUserEmail())) {

                mErrorMsg = "邮箱格式不对";
                postReturnExecute(false);

                return false;

            }

        }

        // enqueue returns at once, and OkHttp later calls onFailure or onResponse on its own
        // worker thread, after doInBackground has already returned.
        MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_MODIFY_USERINFO, mModifyUserInfoRequest.toPara()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                mErrorMsg = e.getMessage();
                postReturnExecute(false);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                //得到服务器返回的具体内容
                String finalString = response.body().string();

                Log.e("modifyUserInfo", finalString);

                Gson gson = new Gson();

                // 解析数据

                ModifyUserInfoResponse modifyUserInfoResponse = gson.fromJson(finalString, ModifyUserInfoResponse.class);

                CommonMsg commonMsg = modifyUserInfoResponse.getHeader();

                if (commonMsg != null) {

                    // The code must be exactly the string "200". Any other code reports the fixed
                    // failure message rather than the server's message.
                    if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {

                        // 成功

                        // 取本地数据库中数据

                        UserInfo localUserInfo = (UserInfo) MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();

                        // 更新这个对象

                        if (mModifyUserInfoRequest != null) {

                            // Only non-empty request fields overwrite the stored record, so a
                            // request carrying just a new email keeps the stored name and phone as
                            // they were.
                            if (!TextUtils.isEmpty(mModifyUserInfoRequest.getUserEmail())) {

                                localUserInfo.setUserEmail(mModifyUserInfoRequest.getUserEmail());

                            }

                            if (!TextUtils.isEmpty(mModifyUserInfoRequest.getUserName())) {

                                localUserInfo.setUserName(mModifyUserInfoRequest.getUserName());

                            }

                            if (!TextUtils.isEmpty(mModifyUserInfoRequest.getUserPhone())) {

                                localUserInfo.setUserTel(mModifyUserInfoRequest.getUserPhone());

                            }

                            // 保存

                            MelmeNoDBManager.getInstance().updateMelmeNoUserInfo(localUserInfo);

                        }

                        // Success is posted only after the updated record has been passed to
                        // updateMelmeNoUserInfo.
                        postReturnExecute(true);

                    } else {

                        // 失败

                        mErrorMsg = "修改失败";
                        postReturnExecute(false);

                    }

                }

            }

        });

        return false;
    }

}
