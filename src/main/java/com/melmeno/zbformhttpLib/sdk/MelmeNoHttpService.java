/*
 * Declares the operations offered to callers: login and SMS codes, forms and their items, records
 * and record groups, stroke recognition, user info, feedback, app update info and sharing. Each
 * method takes a MelmeNoRequestCallback as its last parameter, and the type argument of that
 * callback names the result, from a Boolean or String up to lists and maps of model interfaces.
 * Model objects from one call fit the parameters of the next: a MelmeNoInfo from queryFormInfoList
 * can go into loadFormItemInfoDetails, and a MelmeNoRecordInfo from queryRecordInfoList into the
 * record detail loaders.
 */
package com.melmeno.zbformhttpLib.sdk;

import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.jsonparse.bean.recognize;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.request.ModifyItemValueRequest;
import com.melmeno.zbformhttpLib.request.ModifyUserInfoRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoCancelShareRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoIsHasLastestRecordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoLastestRecordAfterTimeRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryShareConfigRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordHasStrokePageListRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordInfoListRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoSetSharePasswordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoShareRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoUpLoadStrokeRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoUpdateRecordEffectiveRequest;
import com.melmeno.zbformhttpLib.response.MelmeNoDownLoadApkResponse.DownLoadApkInfo;
import com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse.MelmeNoQueryRecordDetailInfoByDayParse;
import com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse.CloudRecognizedData;

import java.util.List;
import java.util.Map;

/**
 * Obtained through MelmeNoClient.getService as a dynamic proxy. Every method returns void, so
 * results arrive only through the callback's onSuccess or onFailed.
 */
public interface MelmeNoHttpService {

    /**
     * The phone number and password go in as plain Strings; on success the callback receives a
     * MelmeNoUserInfo.
     */
    void MelmeNoLogin(String usersTel, String password, MelmeNoRequestCallback<MelmeNoUserInfo> callback);

    void MelmeNoGetSMSVerificationCode(String tel, MelmeNoRequestCallback<Boolean> callback);

    void queryFormInfoList(MelmeNoRequestCallback<List<MelmeNoInfo>> callback);

    /**
     * Overloaded: the form can be given as a MelmeNoInfo or as its uuid String.
     */
    void loadFormItemInfoDetails(MelmeNoInfo formInfo, String page, MelmeNoRequestCallback<List<MelmeNoItemInfo>> callback);

    /**
     * Same callback type as the MelmeNoInfo overload; page is a String here even though
     * MelmeNoItemInfo.getPage returns an int.
     */
    void loadFormItemInfoDetails(String formUuid, String page, MelmeNoRequestCallback<List<MelmeNoItemInfo>> callback);

    void queryIsHasLastestRecord(MelmeNoIsHasLastestRecordRequest request, MelmeNoRequestCallback<Boolean> callback);

    /**
     * Takes a raw callback, so onSuccess receives a value typed only as Object, with no
     * compile-time check on what arrives.
     */
    void queryLastestRecordAfterTime(MelmeNoLastestRecordAfterTimeRequest request, MelmeNoRequestCallback callback);

    void queryRecordInfoList(MelmeNoRecordInfoListRequest request, MelmeNoRequestCallback<List<MelmeNoRecordInfo>> callback);

    /**
     * Both overloads of this name yield a List of HWPoint; one takes the two uuids, the other a
     * MelmeNoRecordInfo whose getFormUuid and getUuid supply them.
     */
    void loadRecordItemInfoDetails(String formUuid, String recordUuid, MelmeNoRequestCallback<List<HWPoint>> callback);

    void loadRecordItemInfoDetails(MelmeNoRecordInfo recordInfo, MelmeNoRequestCallback<List<HWPoint>> callback);

    /**
     * The singular name differs from the overloads above: here the result type depends on the
     * overload, a List of HWDataParse for one page, or a Map from String to HWPoint lists when
     * given a MelmeNoRecordInfo.
     */
    void loadRecordItemInfoDetail(String formUuid, String recordUuid, String page, MelmeNoRequestCallback<List<HWDataParse>> callback);

    void loadRecordItemInfoDetail(MelmeNoRecordInfo recordInfo, MelmeNoRequestCallback<Map<String, List<HWPoint>>> callback);

    /**
     * Keyed by record uuid and page, while MelmeNoRecognizeRecordStroke below takes a form uuid.
     */
    void loadMelmeNoRecognizedRecordStrokeData(String recordUuid, String page, MelmeNoRequestCallback<List<CloudRecognizedData>> callback);

    void MelmeNoRecognizeRecordStroke(String formUuid, MelmeNoRequestCallback<List<recognize>> callback);

    void queryRecordHasStrokePageList(MelmeNoRecordHasStrokePageListRequest request, MelmeNoRequestCallback<List<HasRecordPageListInfo>> callback);

    /**
     * createRecordGroup, modifyRecordGroupName, deleteRecordGroup, modifyRecordMarkName,
     * deleteRecord and moveRecordsToOtherRecordGroup take only a raw callback and no other
     * argument.
     */
    void createRecordGroup(MelmeNoRequestCallback callback);

    void modifyRecordGroupName(MelmeNoRequestCallback callback);

    void deleteRecordGroup(MelmeNoRequestCallback callback);

    void createRecord(MelmeNoCreateRecordRequest request, MelmeNoRequestCallback<String> callback);

    void modifyRecordMarkName(MelmeNoRequestCallback callback);

    void deleteRecord(MelmeNoRequestCallback callback);

    void moveRecordsToOtherRecordGroup(MelmeNoRequestCallback callback);

    void loadAllRecordGroups(MelmeNoRequestCallback<List<MelmeNoRecordGroupInfo>> callback);

    /**
     * The day is passed as a String in the parameter named day.
     */
    void queryRecordDetailInfoByDay(String day, MelmeNoRequestCallback<List<MelmeNoQueryRecordDetailInfoByDayParse>> callback);

    void MelmeNoModifyUserInfo(ModifyUserInfoRequest request, MelmeNoRequestCallback<String> callback);

    /**
     * Year and month are passed as Strings, and the result arrives as a List of Strings, not
     * numbers.
     */
    void queryRecordCountByDay(String year, String month, MelmeNoRequestCallback<List<String>> callback);

    void modifyItemValue(ModifyItemValueRequest request, MelmeNoRequestCallback<String> callback);

    /**
     * Takes a List of upload requests, so several strokes travel in one call and share one
     * callback.
     */
    void upLoadStroke(List<MelmeNoUpLoadStrokeRequest> request, MelmeNoRequestCallback<String> callback);

    void updateRecordEffective(MelmeNoUpdateRecordEffectiveRequest request, MelmeNoRequestCallback<String> callback);

    void commitFeedBack(String feedback, MelmeNoRequestCallback callback);

    void downLoadApkInfo(MelmeNoRequestCallback<DownLoadApkInfo> callback);

    /**
     * Each of the four sharing calls has its own request type; all but queryShareSetConfig report
     * a String.
     */
    void share(MelmeNoShareRequest request, MelmeNoRequestCallback<String> callback);

    void queryShareSetConfig(MelmeNoQueryShareConfigRequest request, MelmeNoRequestCallback<ShareSetConfigInfo> callback);

    void cancelShare(MelmeNoCancelShareRequest request, MelmeNoRequestCallback<String> callback);

    void setSharePassword(MelmeNoSetSharePasswordRequest request, MelmeNoRequestCallback<String> callback);
}
