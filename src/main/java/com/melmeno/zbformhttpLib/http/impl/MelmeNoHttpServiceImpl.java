/*
 * Fills in request objects for each MelmeNoHttpService call and hands each one, with the caller's
 * callback, to MelmeNoRequestService.getInstance(). The identity values (phone number, token,
 * create user) come from the user that MelmeNoDBManager returns. That user is read again on every
 * call, so a user must be stored there before these fields can be filled. Each method picks its
 * own set of these fields, and about half also add MelmeNoUtil.getSignCode(). Methods that take a
 * request built by the caller only add fields to it. Some send nothing when that request is null,
 * while the sharing and stroke-page methods still pass the null on.
 */
package com.melmeno.zbformhttpLib.http.impl;

import android.util.Log;

import com.melmeno.zbformhttpLib.config.preference.BasePreference;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.jsonparse.bean.recognize;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.request.ModifyItemValueRequest;
import com.melmeno.zbformhttpLib.request.ModifyUserInfoRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoCancelShareRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordGroupRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoDeleteRecordGroupRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoDeleteRecordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoDownLoadApkRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoFeedBackRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoGetAllRecordGroupsRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoInfoListRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoIsHasLastestRecordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoItemInfoRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoLastestRecordAfterTimeRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoLoginRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoModifyRecordGroupNameRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoModifyRecordMarkNameRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoMoveRecordsToOtherRecordGroupRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryRecordCountByDayRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryRecordDetailInfoByDayRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryShareConfigRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecognizeRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecognizedDataRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordHasStrokePageListRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordInfoListRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordItemInfoByPageRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordItemInfoRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRequestService;
import com.melmeno.zbformhttpLib.request.MelmeNoSMSCodeRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoSetSharePasswordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoShareRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoUpLoadStrokeRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoUpdateRecordEffectiveRequest;
import com.melmeno.zbformhttpLib.response.MelmeNoDownLoadApkResponse.DownLoadApkInfo;
import com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse.MelmeNoQueryRecordDetailInfoByDayParse;
import com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse.CloudRecognizedData;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordGroupInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * Each call builds or fills a request, adds the sign code and the identity of the user stored in
 * MelmeNoDBManager, then hands it with the callback to the MelmeNoRequestService singleton. The
 * class keeps no state of its own. When no user is stored, the identity fields stay unset and the
 * request is still sent.
 */
public class MelmeNoHttpServiceImpl implements MelmeNoHttpService{

    @Override
    public void MelmeNoGetSMSVerificationCode(String tel, MelmeNoRequestCallback<Boolean> callback) {
        // This request carries only the phone number: no sign code and no stored user are added.
        // Because tel is a String, String.valueOf turns a null tel into the four-letter text
        // "null" instead of leaving the field null.
        MelmeNoSMSCodeRequest melmeNoSMSCodeRequest = new MelmeNoSMSCodeRequest();
        melmeNoSMSCodeRequest.setUsersTel(String.valueOf(tel));
        MelmeNoRequestService.getInstance().MelmeNoGetSMSVerificationCode(melmeNoSMSCodeRequest,callback);
    }

    @Override
    public void MelmeNoLogin(String usersTel, String pwd, MelmeNoRequestCallback<MelmeNoUserInfo> callback) {
        // The password goes into the users code as the hash from MelmeNoUtil.getSHA, not as plain
        // text. The sign code here is derived from usersTel, while the other calls use the
        // no-argument getSignCode.
        MelmeNoLoginRequest ZBFormloginRequest = new MelmeNoLoginRequest();
        // If getSHA throws NoSuchAlgorithmException, the stack trace is printed and the users code
        // is never set, yet the request below is still filled and sent.
        try {
            ZBFormloginRequest.setUsersCode(String.valueOf(MelmeNoUtil.getSHA(pwd)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        ZBFormloginRequest.setUsersTel(String.valueOf(usersTel));
        // getSignCode receives the raw usersTel, while setUsersTel above received
        // String.valueOf(usersTel). The two inputs differ only when usersTel is null.
        ZBFormloginRequest.setSigncode(MelmeNoUtil.getSignCode(usersTel));
        MelmeNoRequestService.getInstance().MelmeNoLogin(ZBFormloginRequest,callback);
    }

    @Override
    public void queryFormInfoList(MelmeNoRequestCallback<List<MelmeNoInfo>> callback) {
        MelmeNoInfoListRequest melmeNoInfoListRequest  = new MelmeNoInfoListRequest();
        // The stored user is read on every call rather than kept in a field, so a change to the
        // stored user shows up in the next request.
        melmeNoInfoListRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (melmeNoUserInfo != null) {
            // createUser gets the same phone number as usersTel. All three values pass through
            // String.valueOf, so if a getter returns a null String the request carries the text
            // "null" rather than an empty field.
            melmeNoInfoListRequest.setUsersTel(String.valueOf(melmeNoUserInfo.getUserTel()));
            melmeNoInfoListRequest.setUserToken(String.valueOf(melmeNoUserInfo.getUserToken()));
            melmeNoInfoListRequest.setCreateUser(String.valueOf(melmeNoUserInfo.getUserTel()));
        }
        MelmeNoRequestService.getInstance().queryFormInfoList(melmeNoInfoListRequest,callback);
    }

    @Override
    public void loadFormItemInfoDetails(MelmeNoInfo melmeNoInfo, String page, MelmeNoRequestCallback<List<MelmeNoItemInfo>> callback) {
        MelmeNoItemInfoRequest melmeNoItemInfoRequest = new MelmeNoItemInfoRequest();
        melmeNoItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null) {
            melmeNoItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        // The form uuid and the page are set only when melmeNoInfo is non-null. A null form
        // therefore leaves both unset even when page was given, and the request is still sent.
        if (melmeNoInfo != null) {
            melmeNoItemInfoRequest.setFormUuid(melmeNoInfo.getUuid());
            melmeNoItemInfoRequest.setPage(page);
        }
        MelmeNoRequestService.getInstance().loadFormItemInfoDetails(melmeNoItemInfoRequest, callback);
    }

    @Override
    public void loadFormItemInfoDetails(String formUuid, String page, MelmeNoRequestCallback<List<MelmeNoItemInfo>> callback) {
        MelmeNoItemInfoRequest melmeNoItemInfoRequest = new MelmeNoItemInfoRequest();
        melmeNoItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null) {
            melmeNoItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        // This builds the same request as the MelmeNoInfo overload, but the uuid and page are
        // copied as given, null included, with no check.
        melmeNoItemInfoRequest.setFormUuid(formUuid);
        melmeNoItemInfoRequest.setPage(page);
        MelmeNoRequestService.getInstance().loadFormItemInfoDetails(melmeNoItemInfoRequest, callback);
    }

    @Override
    public void queryRecordInfoList(MelmeNoRecordInfoListRequest request, MelmeNoRequestCallback<List<MelmeNoRecordInfo>> callback) {
        // When the request is null the method returns without calling the service, so the callback
        // is never passed on.
        if (request != null){
            request.setSigncode(MelmeNoUtil.getSignCode());
            MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (melmeNoUserInfo != null) {
                // Here tel and token go in as the getters return them, while createUser is wrapped
                // in String.valueOf. This mix matches neither queryFormInfoList, which wraps all
                // three, nor MelmeNoModifyUserInfo, which wraps none.
                request.setUsersTel(melmeNoUserInfo.getUserTel());
                request.setCreateUser(String.valueOf(melmeNoUserInfo.getUserTel()));
                request.setUserToken(melmeNoUserInfo.getUserToken());
            }
            // The page size is set on every call, after the caller built the request, from
            // BasePreference.getRecordRequestPagecount. The value sent is therefore the stored
            // preference at the time of the call.
            request.setPageSize(BasePreference.getRecordRequestPagecount());
            MelmeNoRequestService.getInstance().queryRecordInfoList(request,callback);
        }
    }

    @Override
    public void loadRecordItemInfoDetails(MelmeNoRecordInfo melmeNoRecordInfo, MelmeNoRequestCallback<List<HWPoint>> callback) {
        // Only the sign code and the create user carry identity here; no tel or token is added.
        MelmeNoRecordItemInfoRequest melmeNoRecordItemInfoRequest = new MelmeNoRecordItemInfoRequest();
        melmeNoRecordItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            melmeNoRecordItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        // The record's formUuid goes into formid and its uuid into id. A null record leaves both
        // unset, and the request is still sent.
        if (melmeNoRecordInfo != null) {
            melmeNoRecordItemInfoRequest.setFormid(melmeNoRecordInfo.getFormUuid());
            melmeNoRecordItemInfoRequest.setId(melmeNoRecordInfo.getUuid());
        }
        MelmeNoRequestService.getInstance().loadRecordItemInfoDetails(melmeNoRecordItemInfoRequest, callback);
    }

    @Override
    public void loadRecordItemInfoDetail(MelmeNoRecordInfo melmeNoRecordInfo, MelmeNoRequestCallback<Map<String, List<HWPoint>>> callback){
        MelmeNoRecordItemInfoRequest melmeNoRecordItemInfoRequest = new MelmeNoRecordItemInfoRequest();
        melmeNoRecordItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            melmeNoRecordItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        if (melmeNoRecordInfo != null) {
            melmeNoRecordItemInfoRequest.setFormid(melmeNoRecordInfo.getFormUuid());
            melmeNoRecordItemInfoRequest.setId(melmeNoRecordInfo.getUuid());
        }
        // The request is built exactly as in loadRecordItemInfoDetails(MelmeNoRecordInfo, ...),
        // but it goes to the service's loadRecordItemInfoDetail. That callback takes a Map of
        // String to HWPoint lists instead of a single list.
        MelmeNoRequestService.getInstance().loadRecordItemInfoDetail(melmeNoRecordItemInfoRequest, callback);
    }

    @Override
    public void loadRecordItemInfoDetails(String formUuid, String recordUuid, MelmeNoRequestCallback<List<HWPoint>> callback) {
        MelmeNoRecordItemInfoRequest melmeNoRecordItemInfoRequest = new MelmeNoRecordItemInfoRequest();
        melmeNoRecordItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            melmeNoRecordItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        // formUuid and recordUuid go straight into formid and id, null included.
        melmeNoRecordItemInfoRequest.setFormid(formUuid);
        melmeNoRecordItemInfoRequest.setId(recordUuid);
        MelmeNoRequestService.getInstance().loadRecordItemInfoDetails(melmeNoRecordItemInfoRequest, callback);
    }

    @Override
    public void loadRecordItemInfoDetail(String formUuid, String recordUuid,String page, MelmeNoRequestCallback<List<HWDataParse>> callback) {
        // Unlike the other record detail loaders, this request type also carries usersTel and
        // userToken besides createUser, plus a page.
        MelmeNoRecordItemInfoByPageRequest melmeNoRecordItemInfoByPageRequest = new MelmeNoRecordItemInfoByPageRequest();
        melmeNoRecordItemInfoByPageRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            melmeNoRecordItemInfoByPageRequest.setUsersTel(formUserInfo.getUserTel());
            melmeNoRecordItemInfoByPageRequest.setUserToken(formUserInfo.getUserToken());
            melmeNoRecordItemInfoByPageRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        melmeNoRecordItemInfoByPageRequest.setFormUuid(formUuid);
        melmeNoRecordItemInfoByPageRequest.setRecordUuid(recordUuid);
        melmeNoRecordItemInfoByPageRequest.setPage(page);
        // The page request goes to the service's loadRecordItemInfoDetails overload, not to a
        // method named loadRecordItemInfoDetail. Its callback yields HWDataParse items instead of
        // HWPoint.
        MelmeNoRequestService.getInstance().loadRecordItemInfoDetails(melmeNoRecordItemInfoByPageRequest, callback);
    }
    @Override
    public void loadAllRecordGroups(MelmeNoRequestCallback<List<MelmeNoRecordGroupInfo>> callback) {
        MelmeNoGetAllRecordGroupsRequest melmeNoGetAllRecordGroupsRequest = new MelmeNoGetAllRecordGroupsRequest();
        // Only the sign code and the create user are added. When no user is stored, the request is
        // sent with no create user.
        melmeNoGetAllRecordGroupsRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null) {
            melmeNoGetAllRecordGroupsRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        MelmeNoRequestService.getInstance().loadAllRecordGroups(melmeNoGetAllRecordGroupsRequest,callback);
    }

    @Override
    public void createRecordGroup(MelmeNoRequestCallback callback) {
        // The request is sent exactly as constructed: no sign code, identity or group data is set
        // here, and the callback has no type argument.
        MelmeNoCreateRecordGroupRequest melmeNoCreateRecordGroupRequest = new MelmeNoCreateRecordGroupRequest();
        MelmeNoRequestService.getInstance().createRecordGroup(melmeNoCreateRecordGroupRequest,callback);
    }

    @Override
    public void createRecord(MelmeNoCreateRecordRequest request, MelmeNoRequestCallback<String> callback) {
        // A null request sends nothing. Otherwise the sign code, create user and token are added,
        // but not usersTel, unlike queryRecordInfoList.
        if (request != null){
            request.setSigncode(MelmeNoUtil.getSignCode());
            MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (melmeNoUserInfo != null) {
                request.setCreateUser(String.valueOf(melmeNoUserInfo.getUserTel()));
                request.setUserToken(String.valueOf(melmeNoUserInfo.getUserToken()));
            }
            MelmeNoRequestService.getInstance().createRecord(request,callback);
        }
    }

    @Override
    public void deleteRecord(MelmeNoRequestCallback callback) {
        // Same pattern as createRecordGroup: a new request with nothing set goes straight to the
        // service.
        MelmeNoDeleteRecordRequest melmeNoDeleteRecordRequest = new MelmeNoDeleteRecordRequest();
        MelmeNoRequestService.getInstance().deleteRecord(melmeNoDeleteRecordRequest,callback);
    }

    @Override
    public void deleteRecordGroup(MelmeNoRequestCallback callback) {
        // Same pattern again: no field is set before the request is handed on.
        MelmeNoDeleteRecordGroupRequest melmeNoDeleteRecordGroupRequest = new MelmeNoDeleteRecordGroupRequest();
        MelmeNoRequestService.getInstance().deleteRecordGroup(melmeNoDeleteRecordGroupRequest,callback);
    }

    @Override
    public void modifyRecordGroupName(MelmeNoRequestCallback callback) {
        // No group id or new name is set here; the request is sent as constructed.
        MelmeNoModifyRecordGroupNameRequest melmeNoModifyRecordGroupNameRequest = new MelmeNoModifyRecordGroupNameRequest();
        MelmeNoRequestService.getInstance().modifyRecordGroupName(melmeNoModifyRecordGroupNameRequest,callback);
    }

    @Override
    public void moveRecordsToOtherRecordGroup(MelmeNoRequestCallback callback) {
        // The request is sent as constructed, with no record or group ids filled in here.
        MelmeNoMoveRecordsToOtherRecordGroupRequest melmeNoMoveRecordsToOtherRecordGroupRequest = new MelmeNoMoveRecordsToOtherRecordGroupRequest();
        MelmeNoRequestService.getInstance().moveRecordsToOtherRecordGroup(melmeNoMoveRecordsToOtherRecordGroupRequest,callback);
    }

    @Override
    public void modifyRecordMarkName(MelmeNoRequestCallback callback) {
        // Like the other group and record edits above, nothing is added to the new request.
        MelmeNoModifyRecordMarkNameRequest melmeNoModifyRecordMarkNameRequest = new MelmeNoModifyRecordMarkNameRequest();
        MelmeNoRequestService.getInstance().modifyRecordMarkName(melmeNoModifyRecordMarkNameRequest,callback);
    }

    @Override
    public void upLoadStroke(List<MelmeNoUpLoadStrokeRequest> formList, MelmeNoRequestCallback<String> callback) {
        // A null list sends nothing. An empty list skips the loop, logs 0 and is still passed to
        // the service as one call.
        if (formList != null){
            for (MelmeNoUpLoadStrokeRequest melmeNoUpLoadStrokeRequest : formList){
                // The stored user is read once per item inside the loop, so a list of 5 requests
                // queries MelmeNoDBManager 5 times. Every item gets the same tel, token and create
                // user, and no sign code is set on any of them.
                MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
                if (melmeNoUserInfo != null) {
                    melmeNoUpLoadStrokeRequest.setUsersTel(melmeNoUserInfo.getUserTel());
                    melmeNoUpLoadStrokeRequest.setUserToken(melmeNoUserInfo.getUserToken());
                    melmeNoUpLoadStrokeRequest.setCreateUser(String.valueOf(melmeNoUserInfo.getUserTel()));
                }
            }
            // Log only the count; the requests carry the user token
            Log.e("upLoadStrokeqaz1: ", String.valueOf(formList.size()));
            MelmeNoRequestService.getInstance().upLoadStroke(formList,callback);
        }
    }

    @Override
    public void modifyItemValue(ModifyItemValueRequest melmeNoModifyItemValueRequest, MelmeNoRequestCallback<String> callback) {
        // The request is passed on as the caller built it: no sign code or identity is added here,
        // and a null request sends nothing.
        if (melmeNoModifyItemValueRequest != null){
            MelmeNoRequestService.getInstance().modifyItemValue(melmeNoModifyItemValueRequest,callback);
        }
    }

    @Override
    public void loadMelmeNoRecognizedRecordStrokeData(String recordUuid,String page, MelmeNoRequestCallback<List<CloudRecognizedData>> callback) {
        // No sign code is set here; only the create user, record uuid and page are filled.
        MelmeNoRecognizedDataRequest request = new MelmeNoRecognizedDataRequest();
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            request.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        request.setRecordUuid(recordUuid);
        request.setPage(page);
        MelmeNoRequestService.getInstance().loadMelmeNoRecognizedRecordStrokeData(request, callback);
    }

    @Override
    public void MelmeNoRecognizeRecordStroke(String uuid, MelmeNoRequestCallback<List<recognize>> callback) {
        MelmeNoRecognizeRequest request = new MelmeNoRecognizeRequest();
        // Only the uuid is set; neither a sign code nor the stored user is used.
        request.setUuid(uuid);
        MelmeNoRequestService.getInstance().MelmeNoRecognizeRecordStroke(request, callback);
    }

    @Override
    public void MelmeNoModifyUserInfo(ModifyUserInfoRequest melmeNoModifyUserInfoRequest, MelmeNoRequestCallback<String> callback) {
        if (melmeNoModifyUserInfoRequest != null){
            // The sign code, tel, create user and token are written onto the caller's request, all
            // taken straight from the getters without String.valueOf.
            melmeNoModifyUserInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                melmeNoModifyUserInfoRequest.setUsersTel(formUserInfo.getUserTel());
                melmeNoModifyUserInfoRequest.setCreateUser(formUserInfo.getUserTel());
                melmeNoModifyUserInfoRequest.setUserToken(formUserInfo.getUserToken());
            }
            MelmeNoRequestService.getInstance().modifyUserInfo(melmeNoModifyUserInfoRequest,callback);
        }
    }

    @Override
    public void queryRecordDetailInfoByDay(String day, MelmeNoRequestCallback<List<MelmeNoQueryRecordDetailInfoByDayParse>> callback) {
        // The identity fields match queryRecordCountByDay below. The day string is passed through
        // with no format check.
        MelmeNoQueryRecordDetailInfoByDayRequest request = new MelmeNoQueryRecordDetailInfoByDayRequest();
        request.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null) {
            request.setUsersTel(formUserInfo.getUserTel());
            request.setCreateUser(formUserInfo.getUserTel());
            request.setUserToken(formUserInfo.getUserToken());
        }
        request.setDay(day);
        MelmeNoRequestService.getInstance().queryRecordDetailInfoByDay(request, callback);
    }

    @Override
    public void queryRecordCountByDay(String year, String month, MelmeNoRequestCallback<List<String>> callback) {
        MelmeNoQueryRecordCountByDayRequest request = new MelmeNoQueryRecordCountByDayRequest();
        request.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null) {
            request.setUsersTel(formUserInfo.getUserTel());
            request.setCreateUser(formUserInfo.getUserTel());
            request.setUserToken(formUserInfo.getUserToken());
        }
        // year and month are passed as given, with no parsing or range check here; for example,
        // month "13" is sent as is.
        request.setYear(year);
        request.setMonth(month);
        MelmeNoRequestService.getInstance().queryRecordCountByDay(request, callback);
    }

    @Override
    public void queryIsHasLastestRecord(MelmeNoIsHasLastestRecordRequest request, MelmeNoRequestCallback<Boolean> callback) {
        // A null request sends nothing. Otherwise the request is filled like
        // queryRecordDetailInfoByDay, but keeps whatever other fields the caller set.
        if (request != null) {
            request.setSigncode(MelmeNoUtil.getSignCode());
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setUsersTel(formUserInfo.getUserTel());
                request.setCreateUser(formUserInfo.getUserTel());
                request.setUserToken(formUserInfo.getUserToken());
            }
            MelmeNoRequestService.getInstance().queryIsHasLastestRecord(request, callback);
        }
    }

    @Override
    public void queryLastestRecordAfterTime(MelmeNoLastestRecordAfterTimeRequest request, MelmeNoRequestCallback callback) {
        if (request != null) {
            // This is filled the same way as queryIsHasLastestRecord. The callback has no type
            // argument, so the result type is left to the service.
            request.setSigncode(MelmeNoUtil.getSignCode());
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setUsersTel(formUserInfo.getUserTel());
                request.setCreateUser(formUserInfo.getUserTel());
                request.setUserToken(formUserInfo.getUserToken());
            }
            MelmeNoRequestService.getInstance().queryLastestRecordAfterTime(request, callback);
        }
    }

    @Override
    public void downLoadApkInfo(MelmeNoRequestCallback<DownLoadApkInfo> callback) {
        MelmeNoDownLoadApkRequest request = new MelmeNoDownLoadApkRequest();
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            // Only the token is added, and only when a user is stored; without one the request is
            // still sent with no token.
            request.setUserToken(formUserInfo.getUserToken());
        }
        MelmeNoRequestService.getInstance().downLoadApkInfo(request, callback);
    }

    @Override
    public void commitFeedBack(String content, MelmeNoRequestCallback callback) {
        MelmeNoFeedBackRequest request = new MelmeNoFeedBackRequest();
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            // The token and create user are added, but no sign code and no usersTel.
            request.setUserToken(formUserInfo.getUserToken());
            request.setCreateUser(formUserInfo.getUserTel());
        }
        // String.valueOf turns a null content into the text "null", so the content field is never
        // null when sent.
        request.setContent(String.valueOf(content));
        MelmeNoRequestService.getInstance().commitFeedBack(request, callback);
    }


    @Override
    public void setSharePassword(MelmeNoSetSharePasswordRequest request, MelmeNoRequestCallback<String> callback) {
        if (request != null) {
            // Only the create user is added: no sign code, tel or token. A null request sends
            // nothing, because the service call sits inside the check.
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setCreateUser(formUserInfo.getUserTel());
            }
            MelmeNoRequestService.getInstance().setSharePassword(request, callback);
        }
    }

    @Override
    public void cancelShare(MelmeNoCancelShareRequest request, MelmeNoRequestCallback<String> callback) {
        // The null check wraps only the filling. The service call below sits outside it, so a null
        // request is still handed to the service's cancelShare.
        if (request != null) {
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setCreateUser(formUserInfo.getUserTel());
            }
        }
        MelmeNoRequestService.getInstance().cancelShare(request, callback);
    }

    @Override
    public void share(MelmeNoShareRequest request, MelmeNoRequestCallback<String> callback) {
        // As in cancelShare, only the create user is added, and a null request still reaches the
        // service.
        if (request != null) {
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setCreateUser(formUserInfo.getUserTel());
            }
        }
        MelmeNoRequestService.getInstance().share(request, callback);
    }

    @Override
    public void updateRecordEffective(MelmeNoUpdateRecordEffectiveRequest request, MelmeNoRequestCallback<String> callback) {
        // Same shape as share: a null request skips the filling but is still passed to
        // updateRecordEffective.
        if (request != null) {
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setCreateUser(formUserInfo.getUserTel());
            }
        }
        MelmeNoRequestService.getInstance().updateRecordEffective(request, callback);
    }

    @Override
    public void queryRecordHasStrokePageList(MelmeNoRecordHasStrokePageListRequest request, MelmeNoRequestCallback<List<HasRecordPageListInfo>> callback) {
        // Only the create user is filled in. The service call below runs whether or not the
        // request is null.
        if (request != null) {
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setCreateUser(formUserInfo.getUserTel());
            }
        }
        MelmeNoRequestService.getInstance().queryRecordHasStrokePageList(request, callback);
    }

    @Override
    public void queryShareSetConfig(MelmeNoQueryShareConfigRequest request, MelmeNoRequestCallback<ShareSetConfigInfo> callback) {
        // As in the sharing methods above, a null request is forwarded to queryShareSetConfig
        // unfilled.
        if (request != null){
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setCreateUser(formUserInfo.getUserTel());
            }
        }
        MelmeNoRequestService.getInstance().queryShareSetConfig(request, callback);
    }
}
