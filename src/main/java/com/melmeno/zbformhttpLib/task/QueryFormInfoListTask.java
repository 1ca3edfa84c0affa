/*
 * Supplies the list of forms, preferring the list already in local storage and fetching from the
 * server only when none is stored. With stored forms it posts success at once and starts
 * loadFormList to refresh storage in the background. With none, it POSTs to the form-list
 * endpoint, converts each returned form's page size and page ranges, and saves a default setting
 * plus the form. postReturnExecute queries storage when its Runnable runs, so a success callback
 * gets the stored list at that moment, not the server reply itself. Failures pass mErrorMsg
 * through mHandler to onFailed.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.FormInfo;
import com.melmeno.zbformhttpLib.model.FormSettingEntity;
import com.melmeno.zbformhttpLib.request.MelmeNoInfoListRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoInfoListResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;
import com.melmeno.zbformhttpLib.utils.MelmeNoPageAndAddressUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class QueryFormInfoListTask extends BaseTask {

    // 请求参数的实体类
    private MelmeNoInfoListRequest mMelmeNoInfoListRequest;

    /**
     * Only stores the request and callback; the callback's success type is the list of form info
     * read from storage.
     */
    public QueryFormInfoListTask(MelmeNoInfoListRequest request, MelmeNoRequestCallback<List<MelmeNoInfo>> callback) {

        mMelmeNoInfoListRequest = request;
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

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mMelmeNoRequestCallback != null) {

                    if (isSuccess) {

                        // The list is read from storage here, on mHandler's thread, instead of
                        // being taken from the server response.
                        mMelmeNoRequestCallback.onSuccess(MelmeNoDBManager.getInstance().queryMelmeNoInfoList());

                    } else {

                        mMelmeNoRequestCallback.onFailed(mErrorMsg);

                    }

                }

            }
        });

    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        if (mMelmeNoInfoListRequest == null) {

            mErrorMsg = "请求参数不存在";
            postReturnExecute(false);

            return false;

        } else {

            // A non-empty stored list skips the server round trip: success is posted from storage
            // while loadFormList refreshes in the background. A null or empty list falls through
            // to the POST below.
            List<MelmeNoInfo> localList = MelmeNoDBManager.getInstance().queryMelmeNoInfoList();

            if (localList != null && localList.size() > 0) {

                loadFormList();

                postReturnExecute(true);

                return false;
            }

            // Uses the same endpoint and parameters as loadFormList, but here success is posted
            // only after the reply has been processed.
            MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/form/app/formList", mMelmeNoInfoListRequest.toPara()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // A network state of -1 selects the fixed offline message; any other state
                    // passes on the IOException's own message.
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

                        //得到服务器返回的具体内容
                        String finalString = response.body().string();

                        Log.e("queryFormInfoList", finalString);

                        Gson gson = new Gson();

                        // 解析数据

                        MelmeNoInfoListResponse melmeNoInfoListResponse = gson.fromJson(finalString, MelmeNoInfoListResponse.class);

                        // commonMsg stays null only when Gson yields no object, as it does for an
                        // empty body, and that case leads to the no-feedback failure below.
                        CommonMsg commonMsg = null;

                        if (melmeNoInfoListResponse != null) {

                            commonMsg = new CommonMsg();
                            // Code and message are converted with String.valueOf so that the
                            // comparison below works on a String.
                            commonMsg.setCode(String.valueOf(melmeNoInfoListResponse.getCode()));
                            commonMsg.setMessage(String.valueOf(melmeNoInfoListResponse.getMessage()));

                        }

                        if (commonMsg != null) {

                            if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {

                                // 取表单

                                Log.e("melmeNoInfoList", finalString);

                                List<FormInfo> serviceList = melmeNoInfoListResponse.getFormList();

                                // Forms are saved only from a non-empty list. An empty or missing
                                // list reports success with the forms stored, none.
                                if (serviceList != null && serviceList.size() > 0) {

                                    for (FormInfo formInfo : serviceList) {

                                        // Each form is tagged with the requester's phone value,
                                        // which also becomes the user id of its default setting
                                        // below.
                                        formInfo.setUserTel(String.valueOf(mMelmeNoInfoListRequest.getUsersTel()));
                                        // Page sizes are divided by ten and stored back as text,
                                        // so a height of "2970" becomes "297.0". A non-numeric
                                        // size throws here and ends in the catch as a failure.
                                        formInfo.setPageHeight(String.valueOf(Double.valueOf(formInfo.getPageHeight()) / 10));
                                        formInfo.setPageWidth(String.valueOf(Double.valueOf(formInfo.getPageWidth()) / 10));
                                        // Shown pages exclude head and end pages. With 10 pages, 1
                                        // head and 2 end, there are 7 shown pages, and the two
                                        // address lookups below use page 2 and page 8.
                                        formInfo.setShowPages(formInfo.getPages() - formInfo.getHeadPageCount() - formInfo.getEndPageCount());
                                        formInfo.setShowPagesStartAddress(MelmeNoPageAndAddressUtil.findAddressOrPage(true, formInfo.getPrintStartAddress(), formInfo.getHeadPageCount() + 1));
                                        formInfo.setShowPagesEndAddress(MelmeNoPageAndAddressUtil.findAddressOrPage(true, formInfo.getPrintStartAddress(), formInfo.getPages() - formInfo.getEndPageCount()));

                                        // An end-page address is set only when end pages exist; in
                                        // the example above, that lookup uses page 9.
                                        if (formInfo.getEndPageCount() > 0) {

                                            formInfo.setEndPageStartAddress(MelmeNoPageAndAddressUtil.findAddressOrPage(true, formInfo.getPrintStartAddress(), formInfo.getPages() - formInfo.getEndPageCount() + 1));

                                        }

                                        // Each saved form gets a new setting entity with fixed
                                        // defaults: record count 2 and the other three options 0.
                                        // It is saved before the form itself.
                                        FormSettingEntity formSettingEntity = new FormSettingEntity();

                                        formSettingEntity.setUserId(formInfo.getUserTel());
                                        formSettingEntity.setFormUuid(formInfo.getUuid());
                                        formSettingEntity.setRecordcount(String.valueOf(2));
                                        formSettingEntity.setOpenType(String.valueOf(0));
                                        formSettingEntity.setCreateButtonLocation(String.valueOf(0));
                                        formSettingEntity.setFormRecordShowType(String.valueOf(0));

                                        MelmeNoDBManager.getInstance().saveFormSettingEntity(formSettingEntity);

                                        MelmeNoDBManager.getInstance().saveMelmeNoInfo(formInfo);

                                    }

                                }

                                // Posted only after every returned form has gone through the two
                                // save calls.
                                postReturnExecute(true);

                            } else {

                                // 失败

                                mErrorMsg = commonMsg.getMessage();
                                // A code other than "200" forwards the server's own message text.
                                postReturnExecute(false);

                            }

                        } else {

                            mErrorMsg = "无反馈信息";
                            postReturnExecute(false);

                        }

                    } catch (Exception e) {

                        // Any exception here, from a missing body to a non-numeric page size,
                        // becomes a failure carrying the exception's message.
                        e.printStackTrace();

                        mErrorMsg = e.getMessage();
                        postReturnExecute(false);

                    }

                }

            });

        }

        // Every path returns false; results reach the caller only through postReturnExecute.
        return false;
    }

    /**
     * 多线程加载表单列表
     */
    private void loadFormList() {

        // The request starts from a new thread, but enqueue itself returns at once and OkHttp runs
        // the callbacks on its own worker thread.
        Thread loadFormListThread = new Thread(new Runnable() {
            @Override
            public void run() {

                MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL + "/form/app/formList", mMelmeNoInfoListRequest.toPara()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // Transport failures in the refresh post a failure to the callback, in
                        // addition to the success that doInBackground posts from storage.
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

                        // The response path only updates storage. It posts nothing: a non-"200"
                        // code just sets mErrorMsg, and exceptions are only printed.
                        try {

                            //得到服务器返回的具体内容
                            String finalString = response.body().string();

                            Log.e("queryFormInfoList", finalString);

                            Gson gson = new Gson();

                            // 解析数据

                            MelmeNoInfoListResponse melmeNoInfoListResponse = gson.fromJson(finalString, MelmeNoInfoListResponse.class);

                            CommonMsg commonMsg = new CommonMsg();
                            commonMsg.setCode(String.valueOf(melmeNoInfoListResponse.getCode()));
                            commonMsg.setMessage(String.valueOf(melmeNoInfoListResponse.getMessage()));

                            if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {

                                // 取表单

                                Log.e("melmeNoInfoList", finalString);

                                List<FormInfo> serviceList = melmeNoInfoListResponse.getFormList();

                                if (serviceList != null && serviceList.size() > 0) {

                                    // Applies the same conversion and default settings as
                                    // doInBackground, so stored forms look the same whichever path
                                    // saved them.
                                    for (FormInfo formInfo : serviceList) {

                                        formInfo.setUserTel(String.valueOf(mMelmeNoInfoListRequest.getUsersTel()));
                                        formInfo.setPageHeight(String.valueOf(Double.valueOf(formInfo.getPageHeight()) / 10));
                                        formInfo.setPageWidth(String.valueOf(Double.valueOf(formInfo.getPageWidth()) / 10));
                                        formInfo.setShowPages(formInfo.getPages() - formInfo.getHeadPageCount() - formInfo.getEndPageCount());
                                        formInfo.setShowPagesStartAddress(MelmeNoPageAndAddressUtil.findAddressOrPage(true, formInfo.getPrintStartAddress(), formInfo.getHeadPageCount() + 1));
                                        formInfo.setShowPagesEndAddress(MelmeNoPageAndAddressUtil.findAddressOrPage(true, formInfo.getPrintStartAddress(), formInfo.getPages() - formInfo.getEndPageCount()));

                                        if (formInfo.getEndPageCount() > 0) {

                                            formInfo.setEndPageStartAddress(MelmeNoPageAndAddressUtil.findAddressOrPage(true, formInfo.getPrintStartAddress(), formInfo.getPages() - formInfo.getEndPageCount() + 1));

                                        }

                                        FormSettingEntity formSettingEntity = new FormSettingEntity();

                                        formSettingEntity.setUserId(formInfo.getUserTel());
                                        formSettingEntity.setFormUuid(formInfo.getUuid());
                                        formSettingEntity.setRecordcount(String.valueOf(2));
                                        formSettingEntity.setOpenType(String.valueOf(0));
                                        formSettingEntity.setCreateButtonLocation(String.valueOf(0));
                                        formSettingEntity.setFormRecordShowType(String.valueOf(0));

                                        MelmeNoDBManager.getInstance().saveFormSettingEntity(formSettingEntity);

                                        MelmeNoDBManager.getInstance().saveMelmeNoInfo(formInfo);

                                    }

                                }

                            } else {

                                // 失败

                                mErrorMsg = commonMsg.getMessage();

                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }

                });

            }
        });

        // start returns immediately, so loadFormList returns before the request is even sent.
        loadFormListThread.start();

    }

}
