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
        MelmeNoSMSCodeRequest MelmeNoSMSCodeRequest = new MelmeNoSMSCodeRequest();
        // String.valueOf turns a null tel into the text "null", and that text is then sent as the
        // phone number.
        MelmeNoSMSCodeRequest.setUsersTel(String.valueOf(tel));
        MelmeNoRequestService.getInstance().MelmeNoGetSMSVerificationCode(MelmeNoSMSCodeRequest,callback);
    }

    @Override
    public void MelmeNoLogin(String usersTel, String pwd, MelmeNoRequestCallback<MelmeNoUserInfo> callback) {
        // The password goes into the users code as the hash from MelmeNoUtil.getSHA, not as plain
        // text. The sign code here is derived from usersTel, while the other calls use the
        // no-argument getSignCode.
        MelmeNoLoginRequest ZBFormloginRequest = new MelmeNoLoginRequest();
        try {
            ZBFormloginRequest.setUsersCode(String.valueOf(MelmeNoUtil.getSHA(pwd)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        ZBFormloginRequest.setUsersTel(String.valueOf(usersTel));
        ZBFormloginRequest.setSigncode(MelmeNoUtil.getSignCode(usersTel));
        MelmeNoRequestService.getInstance().MelmeNoLogin(ZBFormloginRequest,callback);
    }

    @Override
    public void queryFormInfoList(MelmeNoRequestCallback<List<MelmeNoInfo>> callback) {
        MelmeNoInfoListRequest MelmeNoInfoListRequest  = new MelmeNoInfoListRequest();
        MelmeNoInfoListRequest.setSigncode(MelmeNoUtil.getSignCode());
        // The stored tel is sent twice, as usersTel and as createUser.
        MelmeNoUserInfo MelmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (MelmeNoUserInfo != null) {
            MelmeNoInfoListRequest.setUsersTel(String.valueOf(MelmeNoUserInfo.getUserTel()));
            MelmeNoInfoListRequest.setUserToken(String.valueOf(MelmeNoUserInfo.getUserToken()));
            MelmeNoInfoListRequest.setCreateUser(String.valueOf(MelmeNoUserInfo.getUserTel()));
        }
        MelmeNoRequestService.getInstance().queryFormInfoList(MelmeNoInfoListRequest,callback);
    }

    @Override
    public void loadFormItemInfoDetails(MelmeNoInfo MelmeNoInfo, String page, MelmeNoRequestCallback<List<MelmeNoItemInfo>> callback) {
        MelmeNoItemInfoRequest MelmeNoItemInfoRequest = new MelmeNoItemInfoRequest();
        MelmeNoItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null) {
            MelmeNoItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        // Form uuid and page are set together, and only for a non-null form. With a null form the
        // request goes out with neither, but it is still sent. The String overload below sets both
        // whatever their values.
        if (MelmeNoInfo != null) {
            MelmeNoItemInfoRequest.setFormUuid(MelmeNoInfo.getUuid());
            MelmeNoItemInfoRequest.setPage(page);
        }
        MelmeNoRequestService.getInstance().loadFormItemInfoDetails(MelmeNoItemInfoRequest, callback);
    }

    @Override
    public void loadFormItemInfoDetails(String formUuid, String page, MelmeNoRequestCallback<List<MelmeNoItemInfo>> callback) {
        MelmeNoItemInfoRequest MelmeNoItemInfoRequest = new MelmeNoItemInfoRequest();
        MelmeNoItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null) {
            MelmeNoItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        MelmeNoItemInfoRequest.setFormUuid(formUuid);
        MelmeNoItemInfoRequest.setPage(page);
        MelmeNoRequestService.getInstance().loadFormItemInfoDetails(MelmeNoItemInfoRequest, callback);
    }

    @Override
    public void queryRecordInfoList(MelmeNoRecordInfoListRequest request, MelmeNoRequestCallback<List<MelmeNoRecordInfo>> callback) {
        if (request != null){
            request.setSigncode(MelmeNoUtil.getSignCode());
            MelmeNoUserInfo MelmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (MelmeNoUserInfo != null) {
                request.setUsersTel(MelmeNoUserInfo.getUserTel());
                request.setCreateUser(String.valueOf(MelmeNoUserInfo.getUserTel()));
                request.setUserToken(MelmeNoUserInfo.getUserToken());
            }
            request.setPageSize(BasePreference.getRecordRequestPagecount());
            MelmeNoRequestService.getInstance().queryRecordInfoList(request,callback);
        }
    }

    @Override
    public void loadRecordItemInfoDetails(MelmeNoRecordInfo MelmeNoRecordInfo, MelmeNoRequestCallback<List<HWPoint>> callback) {
        MelmeNoRecordItemInfoRequest MelmeNoRecordItemInfoRequest = new MelmeNoRecordItemInfoRequest();
        MelmeNoRecordItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            MelmeNoRecordItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        // With a null record, form id and record id stay unset and the request is still sent with
        // only the sign code and createUser.
        if (MelmeNoRecordInfo != null) {
            MelmeNoRecordItemInfoRequest.setFormid(MelmeNoRecordInfo.getFormUuid());
            MelmeNoRecordItemInfoRequest.setId(MelmeNoRecordInfo.getUuid());
        }
        MelmeNoRequestService.getInstance().loadRecordItemInfoDetails(MelmeNoRecordItemInfoRequest, callback);
    }

    @Override
    public void loadRecordItemInfoDetail(MelmeNoRecordInfo MelmeNoRecordInfo, MelmeNoRequestCallback<Map<String, List<HWPoint>>> callback){
        MelmeNoRecordItemInfoRequest MelmeNoRecordItemInfoRequest = new MelmeNoRecordItemInfoRequest();
        MelmeNoRecordItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            MelmeNoRecordItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        if (MelmeNoRecordInfo != null) {
            MelmeNoRecordItemInfoRequest.setFormid(MelmeNoRecordInfo.getFormUuid());
            MelmeNoRecordItemInfoRequest.setId(MelmeNoRecordInfo.getUuid());
        }
        MelmeNoRequestService.getInstance().loadRecordItemInfoDetail(MelmeNoRecordItemInfoRequest, callback);
    }

    @Override
    public void loadRecordItemInfoDetails(String formUuid, String recordUuid, MelmeNoRequestCallback<List<HWPoint>> callback) {
        MelmeNoRecordItemInfoRequest MelmeNoRecordItemInfoRequest = new MelmeNoRecordItemInfoRequest();
        MelmeNoRecordItemInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            MelmeNoRecordItemInfoRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        MelmeNoRecordItemInfoRequest.setFormid(formUuid);
        MelmeNoRecordItemInfoRequest.setId(recordUuid);
        MelmeNoRequestService.getInstance().loadRecordItemInfoDetails(MelmeNoRecordItemInfoRequest, callback);
    }

    @Override
    public void loadRecordItemInfoDetail(String formUuid, String recordUuid,String page, MelmeNoRequestCallback<List<HWDataParse>> callback) {
        MelmeNoRecordItemInfoByPageRequest MelmeNoRecordItemInfoByPageRequest = new MelmeNoRecordItemInfoByPageRequest();
        MelmeNoRecordItemInfoByPageRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            MelmeNoRecordItemInfoByPageRequest.setUsersTel(formUserInfo.getUserTel());
            MelmeNoRecordItemInfoByPageRequest.setUserToken(formUserInfo.getUserToken());
            MelmeNoRecordItemInfoByPageRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        MelmeNoRecordItemInfoByPageRequest.setFormUuid(formUuid);
        MelmeNoRecordItemInfoByPageRequest.setRecordUuid(recordUuid);
        MelmeNoRecordItemInfoByPageRequest.setPage(page);
        MelmeNoRequestService.getInstance().loadRecordItemInfoDetails(MelmeNoRecordItemInfoByPageRequest, callback);
    }
    @Override
    public void loadAllRecordGroups(MelmeNoRequestCallback<List<MelmeNoRecordGroupInfo>> callback) {
        MelmeNoGetAllRecordGroupsRequest MelmeNoGetAllRecordGroupsRequest = new MelmeNoGetAllRecordGroupsRequest();
        MelmeNoGetAllRecordGroupsRequest.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null) {
            MelmeNoGetAllRecordGroupsRequest.setCreateUser(String.valueOf(formUserInfo.getUserTel()));
        }
        MelmeNoRequestService.getInstance().loadAllRecordGroups(MelmeNoGetAllRecordGroupsRequest,callback);
    }

    @Override
    public void createRecordGroup(MelmeNoRequestCallback callback) {
        MelmeNoCreateRecordGroupRequest MelmeNoCreateRecordGroupRequest = new MelmeNoCreateRecordGroupRequest();
        MelmeNoRequestService.getInstance().createRecordGroup(MelmeNoCreateRecordGroupRequest,callback);
    }

    @Override
    public void createRecord(MelmeNoCreateRecordRequest request, MelmeNoRequestCallback<String> callback) {
        if (request != null){
            request.setSigncode(MelmeNoUtil.getSignCode());
            MelmeNoUserInfo MelmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (MelmeNoUserInfo != null) {
                request.setCreateUser(String.valueOf(MelmeNoUserInfo.getUserTel()));
                request.setUserToken(String.valueOf(MelmeNoUserInfo.getUserToken()));
            }
            MelmeNoRequestService.getInstance().createRecord(request,callback);
        }
    }

    @Override
    public void deleteRecord(MelmeNoRequestCallback callback) {
        MelmeNoDeleteRecordRequest MelmeNoDeleteRecordRequest = new MelmeNoDeleteRecordRequest();
        MelmeNoRequestService.getInstance().deleteRecord(MelmeNoDeleteRecordRequest,callback);
    }

    @Override
    public void deleteRecordGroup(MelmeNoRequestCallback callback) {
        MelmeNoDeleteRecordGroupRequest MelmeNoDeleteRecordGroupRequest = new MelmeNoDeleteRecordGroupRequest();
        MelmeNoRequestService.getInstance().deleteRecordGroup(MelmeNoDeleteRecordGroupRequest,callback);
    }

    @Override
    public void modifyRecordGroupName(MelmeNoRequestCallback callback) {
        MelmeNoModifyRecordGroupNameRequest MelmeNoModifyRecordGroupNameRequest = new MelmeNoModifyRecordGroupNameRequest();
        MelmeNoRequestService.getInstance().modifyRecordGroupName(MelmeNoModifyRecordGroupNameRequest,callback);
    }

    @Override
    public void moveRecordsToOtherRecordGroup(MelmeNoRequestCallback callback) {
        MelmeNoMoveRecordsToOtherRecordGroupRequest MelmeNoMoveRecordsToOtherRecordGroupRequest = new MelmeNoMoveRecordsToOtherRecordGroupRequest();
        MelmeNoRequestService.getInstance().moveRecordsToOtherRecordGroup(MelmeNoMoveRecordsToOtherRecordGroupRequest,callback);
    }

    @Override
    public void modifyRecordMarkName(MelmeNoRequestCallback callback) {
        MelmeNoModifyRecordMarkNameRequest MelmeNoModifyRecordMarkNameRequest = new MelmeNoModifyRecordMarkNameRequest();
        MelmeNoRequestService.getInstance().modifyRecordMarkName(MelmeNoModifyRecordMarkNameRequest,callback);
    }

    @Override
    public void upLoadStroke(List<MelmeNoUpLoadStrokeRequest> formList, MelmeNoRequestCallback<String> callback) {
        if (formList != null){
            for (MelmeNoUpLoadStrokeRequest MelmeNoUpLoadStrokeRequest : formList){
                MelmeNoUserInfo MelmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
                if (MelmeNoUserInfo != null) {
                    MelmeNoUpLoadStrokeRequest.setUsersTel(MelmeNoUserInfo.getUserTel());
                    MelmeNoUpLoadStrokeRequest.setUserToken(MelmeNoUserInfo.getUserToken());
                    MelmeNoUpLoadStrokeRequest.setCreateUser(String.valueOf(MelmeNoUserInfo.getUserTel()));
                }
            }
            // Log only the count; the requests carry the user token
            Log.e("upLoadStrokeqaz1: ", String.valueOf(formList.size()));
            MelmeNoRequestService.getInstance().upLoadStroke(formList,callback);
        }
    }

    @Override
    public void modifyItemValue(ModifyItemValueRequest MelmeNoModifyItemValueRequest, MelmeNoRequestCallback<String> callback) {
        if (MelmeNoModifyItemValueRequest != null){
            MelmeNoRequestService.getInstance().modifyItemValue(MelmeNoModifyItemValueRequest,callback);
        }
    }

    @Override
    public void loadMelmeNoRecognizedRecordStrokeData(String recordUuid,String page, MelmeNoRequestCallback<List<CloudRecognizedData>> callback) {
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
        request.setUuid(uuid);
        MelmeNoRequestService.getInstance().MelmeNoRecognizeRecordStroke(request, callback);
    }

    @Override
    public void MelmeNoModifyUserInfo(ModifyUserInfoRequest MelmeNoModifyUserInfoRequest, MelmeNoRequestCallback<String> callback) {
        if (MelmeNoModifyUserInfoRequest != null){
            MelmeNoModifyUserInfoRequest.setSigncode(MelmeNoUtil.getSignCode());
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                MelmeNoModifyUserInfoRequest.setUsersTel(formUserInfo.getUserTel());
                MelmeNoModifyUserInfoRequest.setCreateUser(formUserInfo.getUserTel());
                MelmeNoModifyUserInfoRequest.setUserToken(formUserInfo.getUserToken());
            }
            MelmeNoRequestService.getInstance().modifyUserInfo(MelmeNoModifyUserInfoRequest,callback);
        }
    }

    @Override
    public void queryRecordDetailInfoByDay(String day, MelmeNoRequestCallback<List<MelmeNoQueryRecordDetailInfoByDayParse>> callback) {
        // The day string is passed on unchanged. Its format is left to the caller.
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
        // Year and month are passed on as given, with no check of range or format.
        MelmeNoQueryRecordCountByDayRequest request = new MelmeNoQueryRecordCountByDayRequest();
        request.setSigncode(MelmeNoUtil.getSignCode());
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null) {
            request.setUsersTel(formUserInfo.getUserTel());
            request.setCreateUser(formUserInfo.getUserTel());
            request.setUserToken(formUserInfo.getUserToken());
        }
        request.setYear(year);
        request.setMonth(month);
        MelmeNoRequestService.getInstance().queryRecordCountByDay(request, callback);
    }

    @Override
    public void queryIsHasLastestRecord(MelmeNoIsHasLastestRecordRequest request, MelmeNoRequestCallback<Boolean> callback) {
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
            request.setUserToken(formUserInfo.getUserToken());
        }
        MelmeNoRequestService.getInstance().downLoadApkInfo(request, callback);
    }

    @Override
    public void commitFeedBack(String content, MelmeNoRequestCallback callback) {
        MelmeNoFeedBackRequest request = new MelmeNoFeedBackRequest();
        MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (formUserInfo != null ) {
            request.setUserToken(formUserInfo.getUserToken());
            request.setCreateUser(formUserInfo.getUserTel());
        }
        // A null content is sent as the text "null".
        request.setContent(String.valueOf(content));
        MelmeNoRequestService.getInstance().commitFeedBack(request, callback);
    }


    @Override
    public void setSharePassword(MelmeNoSetSharePasswordRequest request, MelmeNoRequestCallback<String> callback) {
        if (request != null) {
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setCreateUser(formUserInfo.getUserTel());
            }
            MelmeNoRequestService.getInstance().setSharePassword(request, callback);
        }
    }

    /**
     * Unlike setSharePassword, a null request is not dropped here. Only the createUser fill is
     * skipped, and the null is still passed on to the service. share, updateRecordEffective,
     * queryRecordHasStrokePageList and queryShareSetConfig work the same way.
     */
    @Override
    public void cancelShare(MelmeNoCancelShareRequest request, MelmeNoRequestCallback<String> callback) {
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
        if (request != null){
            MelmeNoUserInfo formUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            if (formUserInfo != null) {
                request.setCreateUser(formUserInfo.getUserTel());
            }
        }
        MelmeNoRequestService.getInstance().queryShareSetConfig(request, callback);
    }
}
