/*
 * Loads the handwriting points of one record of a form and delivers them to a callback through
 * mHandler. doInBackground checks the request, then either reads a saved response for the form and
 * record id or posts the request with OkHttp. Either body goes to parseRecordItemInfoDetails,
 * which reads the header and results, decodes each item's hwdata string as its own JSON, and
 * gathers the points two ways at once: grouped by getP() in hwdataMap, and in arrival order in
 * hwpointList. postReturnExecute is the way out for every outcome: onSuccess gets the map or the
 * flat list, chosen by mFlatPointList, and onFailed gets mErrorMsg. doInBackground returns false
 * on every path, so the outcome travels only through the callback.
 */
package com.melmeno.zbformhttpLib.task;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.http.MelmeNoHttpReq;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.RecordItemInfoDetailsParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.model.RecordItemInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordItemInfoRequest;
import com.melmeno.zbformhttpLib.response.CommonMsg;
import com.melmeno.zbformhttpLib.response.MelmeNoRecordItemInfoResponse;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;
import com.melmeno.zbformhttpLib.utils.MelmeNoFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoadRecordItemInfoDetailTask extends BaseTask {
  private MelmeNoRecordItemInfoRequest mMelmeNoRecordItemInfoRequest;
  /**
   * Keyed by the getP() value of each decoded hwdata entry; entries sharing a key append their
   * points to one list in arrival order.
   */
  private Map<String, List<HWPoint>> hwdataMap = new HashMap<>(); //最终返回数据
  /**
   * Every point of the record in stroke order; the flat-list constructor makes the callback receive
   * this instead of hwdataMap.
   */
  private List<HWPoint> hwpointList = new ArrayList<>();
  /**
   * Only the three-argument constructor sets this; postReturnExecute reads it to choose between
   * hwpointList and hwdataMap.
   */
  private boolean mFlatPointList = false;

  /**
   * Map form: mFlatPointList stays false, so onSuccess receives hwdataMap.
   */
  public LoadRecordItemInfoDetailTask(final MelmeNoRecordItemInfoRequest aMelmeNoRecordItemInfoRequest, MelmeNoRequestCallback<Map<String, List<HWPoint>>> aMelmeNoRequestCallback) {
    this.mMelmeNoRecordItemInfoRequest = aMelmeNoRecordItemInfoRequest;
    this.mMelmeNoRequestCallback = aMelmeNoRequestCallback;
  }

  /**
   * For loadRecordItemInfoDetails: with flatPointList the callback receives all the record's points
   * as one list.
   */
  public LoadRecordItemInfoDetailTask(final MelmeNoRecordItemInfoRequest aMelmeNoRecordItemInfoRequest, MelmeNoRequestCallback<List<HWPoint>> aMelmeNoRequestCallback, boolean flatPointList) {
    this.mMelmeNoRecordItemInfoRequest = aMelmeNoRecordItemInfoRequest;
    this.mMelmeNoRequestCallback = aMelmeNoRequestCallback;
    this.mFlatPointList = flatPointList;
  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);
  }

  /**
   * Both outcomes are posted through mHandler, so the callback runs later on that handler's
   * thread, not inline in doInBackground or in the OkHttp callback.
   */
  private void postReturnExecute(final boolean success) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (mMelmeNoRequestCallback != null) {
          if (success) {
            // One callback field serves both constructors, so the value passed here must match
            // what the chosen constructor's callback expects: a List for the flat form and a Map
            // otherwise.
            mMelmeNoRequestCallback.onSuccess(mFlatPointList ? hwpointList : hwdataMap);
          } else {
            mMelmeNoRequestCallback.onFailed(mErrorMsg);
          }
        }

      }
    });
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    // The checks run in this order: request, form id, record id. The first missing one sets a
    // message and fails before any file or network access.
    if (mMelmeNoRecordItemInfoRequest == null) {
      mErrorMsg = "请求参数不存在";
      postReturnExecute(false);
      return false;
    }

    if (TextUtils.isEmpty(mMelmeNoRecordItemInfoRequest.getFormid())) {
      mErrorMsg = "表单不存在";
      postReturnExecute(false);
      return false;
    }

    if (TextUtils.isEmpty(mMelmeNoRecordItemInfoRequest.getId())) {
      mErrorMsg = "书写记录不存在";
      postReturnExecute(false);
      return false;
    }

    // When a saved copy of the response exists for this form and record id, it is answered from
    // and no request is sent.
    if (MelmeNoFileUtil.isRecordItemInfoDetailsExist(mMelmeNoRecordItemInfoRequest.getFormid(),mMelmeNoRecordItemInfoRequest.getId())) {
      String content = MelmeNoFileUtil.readRecordItemInfoDetails(mMelmeNoRecordItemInfoRequest.getFormid(),mMelmeNoRecordItemInfoRequest.getId());
      Log.e("loadRecordInfoDetails1",content);
      parseRecordItemInfoDetails(content);
    }else {
      // The call is enqueued, so doInBackground returns at once and the outcome arrives later
      // through onFailure or onResponse.
      MelmeNoHttpReq.sendOKHttpPost(MelmeNoHttpUrl.URL_HW_GET_RECORDINFO_DETAIL, this.mMelmeNoRecordItemInfoRequest.toPara()).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          // When NetWorkUtil reports -1, a fixed message replaces the exception text.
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
          // The whole body is read and parsed on OkHttp's callback thread; only the final callback
          // is posted to mHandler.
          parseRecordItemInfoDetails(response.body().string());
        }
      });
    }
    return false;
  }

  /**
   * Decodes a details response, from the server or from the saved copy, and posts the result.
   */
  private void parseRecordItemInfoDetails(String result) {
    try {
      // 注意是2层json的解析
      Gson gson = new Gson();
      MelmeNoRecordItemInfoResponse melmeNoRecordItemInfoResponse = gson.fromJson(result, MelmeNoRecordItemInfoResponse.class);

      // If Gson yields null for the body (for example an empty string), getHeader throws, and the
      // catch below turns that into a failure.
      CommonMsg commonMsg = melmeNoRecordItemInfoResponse.getHeader();
      if (commonMsg != null) {
        // Only the exact string "200" counts as success; any other code, including an empty one,
        // reports the header's message.
        if (!TextUtils.isEmpty(commonMsg.getCode()) && commonMsg.getCode().equals("200")) {
          List<RecordItemInfoDetailsParse> results = melmeNoRecordItemInfoResponse.getResults();
          List<RecordItemInfo> resultList = new ArrayList<>();
          // The items of every element are decoded below. The raw body is saved once for each
          // element that has items.
          for (RecordItemInfoDetailsParse recordItemInfoDetailsParse : results) {
            List<RecordItemInfo> items = recordItemInfoDetailsParse.getItems();
            if(items!=null && items.size()>0){
              resultList.addAll(items);
              // Saving here sends later loads of the same form and record id down the file branch
              // in doInBackground. A response whose results hold no items is never saved.
              MelmeNoFileUtil.saveRecordItemInfoDetails(mMelmeNoRecordItemInfoRequest.getFormid(),
                      mMelmeNoRecordItemInfoRequest.getId(), result);
            }
          }

          List<HWDataParse> hwDataParseList = new ArrayList<>();
          if (resultList != null && resultList.size() > 0) {
            for (RecordItemInfo recordItemInfo : resultList) {
              HWDataParse hwDataParse = gson.fromJson(recordItemInfo.getHwdata(), HWDataParse.class);
              hwDataParseList.add(hwDataParse);
            }
          }

          if (hwDataParseList.size() > 0) {
            for (HWDataParse hwDataParse : hwDataParseList) {
              List<HWPoint> hwpointListTemp = null;
              // Worked case: entries with p values A, B, A give hwdataMap {A: points of the first
              // and third, B: points of the second}, while hwpointList holds the first, second and
              // third entries' points in that order.
              hwpointListTemp = hwdataMap.get(hwDataParse.getP());
              if (hwpointListTemp == null) {
                hwpointListTemp = new ArrayList<>();
                hwdataMap.put(hwDataParse.getP(), hwpointListTemp);
              }
              for (HWPoint hwPoint : hwDataParse.getD()) {
                hwpointListTemp.add(hwPoint);
                hwpointList.add(hwPoint);
              }
            }
          }

          // Success is posted even when no item was found; the callback then receives an empty map
          // or list.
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
      // Any exception during decoding, such as a malformed body or a null results list, ends in
      // onFailed with the exception's message.
      e.printStackTrace();
      mErrorMsg = e.getMessage();
      postReturnExecute(false);
    }
  }
}
