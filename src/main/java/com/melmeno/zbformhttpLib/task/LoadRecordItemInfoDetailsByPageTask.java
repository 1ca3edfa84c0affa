/*
 * Loads the strokes of one page of a record for a callback, combining the local stroke store with
 * the server. After validating the page, form and record ids, doInBackground runs only when a user
 * is stored: it turns that user's local CloudLocalStrokeInfo rows for the page into HWDataParse
 * entries in callBackList and remembers their tag times. When isUpdateMelmeNoRecordInfo returns
 * false and local strokes exist, those alone are returned. Otherwise the server is queried, each
 * returned stroke is saved locally, the page's update time is recorded, and strokes whose tag time
 * is not local are appended. Request or parse failures still report success whenever local strokes
 * were loaded.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db.CloudMagicPenLocalStrokeInfoDBManager;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.CloudLocalStrokeInfo;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.model.MelmeNoTempStrokeInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordItemInfoByPageRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoRecordItemInfoByPageResponse.StrokeInfo;
import com.melmeno.zbformhttpLib.response.MelmeNoRecordItemInfoByPageResponse.MelmeNoRecordItemInfoByPageResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoadRecordItemInfoDetailsByPageTask extends BaseTask {
  /**
   * Local strokes come first, then server strokes whose tag time is not in localTagtimes; this
   * same list is handed to onSuccess.
   */
  private List<HWDataParse> callBackList = new ArrayList<>();

  /**
   * Read once when the task is built. When it is null, no local strokes are read or stored, and
   * only the server result is used.
   */
  private MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
  /**
   * This Gson is used both to write strokeXY in storeStroke and to read it back; it writes compact
   * JSON, as the pen's stroke managers do, so a stroke keeps one key in the local store.
   */
  private Gson gson = new Gson();
  private List<CloudLocalStrokeInfo> cloudLocalStrokeInfoList;
  /**
   * The only duplicate test against server strokes: a server stroke whose tag time is here is
   * still stored but not added to callBackList again.
   */
  private Set<String> localTagtimes = new HashSet<>();

  private MelmeNoRecordItemInfoByPageRequest mMelmeNoRecordItemInfoByPageRequest;

  public LoadRecordItemInfoDetailsByPageTask(MelmeNoRecordItemInfoByPageRequest aMelmeNoRecordItemInfoByPageRequest, MelmeNoRequestCallback<List<HWDataParse>> aMelmeNoRequestCallback) {
    this.mMelmeNoRecordItemInfoByPageRequest = aMelmeNoRecordItemInfoByPageRequest;
    this.mMelmeNoRequestCallback = aMelmeNoRequestCallback;
  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);
  }

  /**
   * On success the callback receives callBackList itself, including whatever the OkHttp thread
   * appended before posting.
   */
  private void postReturnExecute(final boolean success) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (mMelmeNoRequestCallback != null) {
          if (success) {
            mMelmeNoRequestCallback.onSuccess(callBackList);
          } else {
            mMelmeNoRequestCallback.onFailed(mErrorMsg);
          }
        }

      }
    });
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    // The checks run in this order: request, page, form, record. The first empty one fails before
    // any database or network access.
    if (mMelmeNoRecordItemInfoByPageRequest == null) {
      mErrorMsg = "请求参数不存在";
      postReturnExecute(false);
      return false;
    }

    if (TextUtils.isEmpty(mMelmeNoRecordItemInfoByPageRequest.getPage())) {
      mErrorMsg = "页码不能为空";
      postReturnExecute(false);
      return false;
    }

    if (TextUtils.isEmpty(mMelmeNoRecordItemInfoByPageRequest.getFormUuid())) {
      mErrorMsg = "表单不存在";
      postReturnExecute(false);
      return false;
    }

    if (TextUtils.isEmpty(mMelmeNoRecordItemInfoByPageRequest.getRecordUuid())) {
      mErrorMsg = "记录不存在";
      postReturnExecute(false);
      return false;
    }

    if (userInfo != null) {
      // Rows are looked up by the stored user's getUserTel value plus form, record and page, the
      // same fields storeStroke fills in.
      cloudLocalStrokeInfoList = CloudMagicPenLocalStrokeInfoDBManager.getInstance(MelmeNoCache.getContext()).queryCloudLocalStrokeInfoListByPage(userInfo.getUserTel(),
              mMelmeNoRecordItemInfoByPageRequest.getFormUuid(),
              mMelmeNoRecordItemInfoByPageRequest.getRecordUuid(),
              mMelmeNoRecordItemInfoByPageRequest.getPage());
      if (cloudLocalStrokeInfoList != null && cloudLocalStrokeInfoList.size() > 0) {
        for (CloudLocalStrokeInfo cloudLocalStrokeInfo : cloudLocalStrokeInfoList) {
          HWDataParse hwDataParse = new HWDataParse();
          // strokeXY holds a JSON array of points, the form storeStroke writes with gson.toJson,
          // so it is read back as List<HWPoint>.
          List<HWPoint> hwPointList = gson.fromJson(cloudLocalStrokeInfo.getStrokeXY(), new TypeToken<List<HWPoint>>() {
          }.getType());
          hwDataParse.setD( hwPointList);
          hwDataParse.setP( cloudLocalStrokeInfo.getPageAddress());
          hwDataParse.setT(cloudLocalStrokeInfo.getTagtime());
          hwDataParse.setC(cloudLocalStrokeInfo.getStrokeTime());
          callBackList.add(hwDataParse);
          localTagtimes.add(cloudLocalStrokeInfo.getTagtime());
        }
      }
    }

    // Worked case: with 3 local strokes and isUpdateMelmeNoRecordInfo false, those 3 are returned
    // and no request is sent. With 0 local strokes the server is asked regardless of that result.
    if (!MelmeNoDBManager.getInstance().isUpdateMelmeNoRecordInfo(mMelmeNoRecordItemInfoByPageRequest.getFormUuid(), mMelmeNoRecordItemInfoByPageRequest.getRecordUuid(), mMelmeNoRecordItemInfoByPageRequest.getPage())) {
      if (callBackList != null && callBackList.size() > 0) {
        postReturnExecute(true);
        return false;
      }
    }

    // Runs asynchronously, and doInBackground returns before it finishes. Server strokes not
    // already among the local strokes in callBackList (same tag time) are appended after them.
    MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.CLOUDMAGICPEN_BASEURL+"/writing/stroke/query", this.mMelmeNoRecordItemInfoByPageRequest.toPara()).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // A failed request still counts as success when local strokes were loaded, so the caller
        // gets the local page instead of an error.
        if (callBackList != null && callBackList.size() > 0) {
          postReturnExecute(true);
        } else {
          if (NetWorkUtil.getNetWorkState(MelmeNoCache.getContext()) == -1) {
            mErrorMsg = "当前设备未联网";
            postReturnExecute(false);
          } else {
            mErrorMsg = e.getMessage();
            postReturnExecute(false);
          }
        }

      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        try {
          String result = response.body().string();
          Gson gson = new Gson();
          MelmeNoRecordItemInfoByPageResponse melmeNoRecordItemInfoByPageResponse = gson.fromJson(result, MelmeNoRecordItemInfoByPageResponse.class);
          // The by-page response carries its code and message at the top level, so a CommonMsg is
          // built from them to reuse the same "200" test.
          CommonMsg commonMsg = new CommonMsg();
          commonMsg.setCode(String.valueOf(melmeNoRecordItemInfoByPageResponse.getCode()));
          commonMsg.setMessage(String.valueOf(melmeNoRecordItemInfoByPageResponse.getMessage()));
          if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
            List<StrokeInfo> strokeInfoList = melmeNoRecordItemInfoByPageResponse.getStrokes();
            // Every server stroke goes to storeStroke, and the update time is saved inside the
            // loop. With an empty stroke list nothing is stored, no update time is saved, and
            // success is posted with the local strokes alone.
            for (StrokeInfo strokeInfo : strokeInfoList) {
              HWDataParse hwDataParse = new HWDataParse();
              hwDataParse.setD(strokeInfo.getD());
              hwDataParse.setP( strokeInfo.getP());
              hwDataParse.setT(strokeInfo.getT());
              hwDataParse.setC(strokeInfo.getC());
              storeStroke(strokeInfo);
              MelmeNoDBManager.getInstance().saveMelmeNoRecordInfoUpdateTime(mMelmeNoRecordItemInfoByPageRequest.getFormUuid(),
                      mMelmeNoRecordItemInfoByPageRequest.getRecordUuid(), mMelmeNoRecordItemInfoByPageRequest.getPage());
              // Worked case: local tag times {t1, t2} and server strokes t1, t3 give callBackList
              // = local t1, local t2, then server t3.
              if (!localTagtimes.contains(strokeInfo.getT())) {
                callBackList.add(hwDataParse);
              }
            }

            postReturnExecute(true);
          } else {
            // A non-200 code also falls back to the local strokes when any were loaded.
            if (callBackList != null && callBackList.size() > 0) {
              postReturnExecute(true);
            } else {
              mErrorMsg = commonMsg.getMessage();
              postReturnExecute(false);
            }
          }

        } catch (Exception e) {
          e.printStackTrace();
          // Parse errors, including a null stroke list, fall back to local strokes in the same
          // way.
          if (callBackList != null && callBackList.size() > 0) {
            postReturnExecute(true);
          } else {
            mErrorMsg = e.getMessage();
            postReturnExecute(false);
          }
        }
      }
    });

    // Returns before the enqueued request completes; the outcome reaches the caller only through
    // the callback.
    return false;
  }

  private void queryMelmeNoTempStrokeInfoList(String formUuid, String recordUuid, String page) {
    HWDataParse hwDataParse;
    List<MelmeNoTempStrokeInfo> melmeNoTempStrokeInfoList = MelmeNoDBManager.getInstance().queryMelmeNoTempStrokeInfoList(formUuid, recordUuid, page);
    for (MelmeNoTempStrokeInfo melmeNoTempStrokeInfo : melmeNoTempStrokeInfoList) {
      hwDataParse = new HWDataParse();
      List<HWPoint> hwPointList = gson.fromJson(melmeNoTempStrokeInfo.getStrokeXY(), new TypeToken<List<HWPoint>>() {
      }.getType());
      hwDataParse.setD( hwPointList);
      hwDataParse.setP( melmeNoTempStrokeInfo.getPageAddress());
      hwDataParse.setT(melmeNoTempStrokeInfo.getTagtime());
      hwDataParse.setC(melmeNoTempStrokeInfo.getStrokeTime());
      callBackList.add(hwDataParse);
    }
  }

  /**
   * Copies one server stroke into the local store under the current user, taking form, record and
   * page from the stroke itself rather than from the request. Its points are written with the
   * shared gson so doInBackground can parse them back later. Nothing happens when no user is
   * stored or the stroke is null.
   */
  private void storeStroke(StrokeInfo strokeInfo){
    if(userInfo == null){
      return;
    }
    if(strokeInfo==null){
      return;
    }

    CloudLocalStrokeInfo cloudLocalStrokeInfo = new CloudLocalStrokeInfo();
    cloudLocalStrokeInfo.setFormid(strokeInfo.getFormUuid());
    cloudLocalStrokeInfo.setPage(strokeInfo.getPage());
    cloudLocalStrokeInfo.setPageAddress(strokeInfo.getP());
    cloudLocalStrokeInfo.setPenMac(strokeInfo.getPenMac());
    cloudLocalStrokeInfo.setPenSid(strokeInfo.getPenSid());
    cloudLocalStrokeInfo.setRecordid(strokeInfo.getRecordUuid());
    cloudLocalStrokeInfo.setStrokeTime(strokeInfo.getC());
    cloudLocalStrokeInfo.setUserid(userInfo.getUserTel());
    cloudLocalStrokeInfo.setTagtime(strokeInfo.getT());
    cloudLocalStrokeInfo.setStrokeXY(gson.toJson(strokeInfo.getD()));

    CloudMagicPenLocalStrokeInfoDBManager.getInstance(MelmeNoCache.getContext()).saveCloudLocalStrokeInfo(cloudLocalStrokeInfo);
  }
}
