/*
 * Singleton facade that turns each public call into a new task object, built from the request and
 * callback and started with execute(). No method returns a value; results, typed by each
 * callback's generic parameter, reach the caller only through the callback given to the task.
 * Apart from its own instance, the service keeps no state between calls, and a fresh task is
 * created on every call, even for a repeated request. Only upLoadStroke does more than that: it
 * logs its request list as JSON and wraps task creation and execution in a try/catch.
 */
package com.melmeno.zbformhttpLib.request;

import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.jsonparse.bean.recognize;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.response.MelmeNoDownLoadApkResponse.DownLoadApkInfo;
import com.melmeno.zbformhttpLib.response.MelmeNoQueryRecordDetailInfoByDayResponse.MelmeNoQueryRecordDetailInfoByDayParse;
import com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse.CloudRecognizedData;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordGroupInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.task.CancelShareTask;
import com.melmeno.zbformhttpLib.task.CommitFeedBackTask;
import com.melmeno.zbformhttpLib.task.CreateRecordGroupTask;
import com.melmeno.zbformhttpLib.task.CreateRecordTask;
import com.melmeno.zbformhttpLib.task.DeleteRecordGroupTask;
import com.melmeno.zbformhttpLib.task.DeleteRecordTask;
import com.melmeno.zbformhttpLib.task.DownLoadApkInfoTask;
import com.melmeno.zbformhttpLib.task.LoadAllRecordGroupsTask;
import com.melmeno.zbformhttpLib.task.LoadFormItemInfoDetailTask;
import com.melmeno.zbformhttpLib.task.LoadRecordItemInfoDetailTask;
import com.melmeno.zbformhttpLib.task.LoadRecordItemInfoDetailsByPageTask;
import com.melmeno.zbformhttpLib.task.LoadMelmeNoRecognizedRecordStrokeDataTask;
import com.melmeno.zbformhttpLib.task.LoginTask;
import com.melmeno.zbformhttpLib.task.ModifyItemValueTask;
import com.melmeno.zbformhttpLib.task.ModifyRecordGroupNameTask;
import com.melmeno.zbformhttpLib.task.ModifyRecordMarkNameTask;
import com.melmeno.zbformhttpLib.task.ModifyUserInfoTask;
import com.melmeno.zbformhttpLib.task.MoveRecordsToOtherRecordGroupTask;
import com.melmeno.zbformhttpLib.task.QueryFormInfoListTask;
import com.melmeno.zbformhttpLib.task.QueryIsHasLastestRecordTask;
import com.melmeno.zbformhttpLib.task.QueryLastestRecordAfterTimeTask;
import com.melmeno.zbformhttpLib.task.QueryRecordCountByDayTask;
import com.melmeno.zbformhttpLib.task.QueryRecordDetailInfoByDayTask;
import com.melmeno.zbformhttpLib.task.QueryRecordHasStrokePageListTask;
import com.melmeno.zbformhttpLib.task.QueryRecordInfoListTask;
import com.melmeno.zbformhttpLib.task.QueryShareSetConfigTask;
import com.melmeno.zbformhttpLib.task.SMSVerifiCodeTask;
import com.melmeno.zbformhttpLib.task.SetSharePasswordTask;
import com.melmeno.zbformhttpLib.task.ShareTask;
import com.melmeno.zbformhttpLib.task.UpdateRecordEffectiveTask;
import com.melmeno.zbformhttpLib.task.UploadStrokeTask;
import com.melmeno.zbformhttpLib.task.MelmeNoRecognizedRecordStrokeTask;

import java.util.List;
import java.util.Map;

public class MelmeNoRequestService {

    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it in the unsynchronized first check of getInstance.
     */
    private volatile static MelmeNoRequestService mMelmeNoRequestService = null;

    /**
     * Private, so getInstance is the only way to obtain the service from outside this class.
     */
    private MelmeNoRequestService() {
    }

    public static MelmeNoRequestService getInstance() {
        // Fast path: once the field is set, the instance is returned without taking the lock.
        if (mMelmeNoRequestService == null) {
            synchronized (MelmeNoRequestService.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the monitor; without this second
                // check, two instances could be built.
                if (mMelmeNoRequestService == null) {
                    mMelmeNoRequestService = new MelmeNoRequestService();
                }
            }
        }
        return mMelmeNoRequestService;
    }

	/**
	 * MelmeNoSMSCodeRequest declares no fields of its own, so the task receives only what
	 * CommonPara holds, and the outcome arrives as a Boolean.
	 */
	public void MelmeNoGetSMSVerificationCode(MelmeNoSMSCodeRequest request, MelmeNoRequestCallback<Boolean> callback){
			new SMSVerifiCodeTask(request, callback).execute();
	}

	/**
	 * The callback receives a MelmeNoUserInfo; the request carries only usersCode beyond
	 * CommonPara's fields.
	 */
	public void MelmeNoLogin(MelmeNoLoginRequest request, MelmeNoRequestCallback<MelmeNoUserInfo> callback){
		new LoginTask(request, callback).execute();
	}

	public void queryFormInfoList(MelmeNoInfoListRequest request, MelmeNoRequestCallback<List<MelmeNoInfo>> callback){
		new QueryFormInfoListTask(request, callback).execute();
	}

	public void loadFormItemInfoDetails(MelmeNoItemInfoRequest request, MelmeNoRequestCallback<List<MelmeNoItemInfo>> callback){
		new LoadFormItemInfoDetailTask(request, callback).execute();
	}


	public void queryRecordInfoList(MelmeNoRecordInfoListRequest request, MelmeNoRequestCallback<List<MelmeNoRecordInfo>> callback){
		new QueryRecordInfoListTask(request, callback).execute();
	}


	/**
	 * Uses the same task class as the overload below, but without the extra flag, and its callback
	 * is typed as a map from String keys to HWPoint lists.
	 */
	public void loadRecordItemInfoDetail(MelmeNoRecordItemInfoRequest request, MelmeNoRequestCallback<Map<String,List<HWPoint>>> callback){
		new LoadRecordItemInfoDetailTask(request, callback).execute();
	}

	/**
	 * Passing true to LoadRecordItemInfoDetailTask is the only difference from
	 * loadRecordItemInfoDetail. With the same request type, the callback here expects a flat List
	 * of HWPoint instead of a map.
	 */
	public void loadRecordItemInfoDetails(MelmeNoRecordItemInfoRequest request, MelmeNoRequestCallback<List<HWPoint>> callback){
		new LoadRecordItemInfoDetailTask(request, callback, true).execute();
	}


	/**
	 * The overload is chosen by request type: a MelmeNoRecordItemInfoByPageRequest yields a list of
	 * HWDataParse instead of points.
	 */
	public void loadRecordItemInfoDetails(MelmeNoRecordItemInfoByPageRequest request, MelmeNoRequestCallback<List<HWDataParse>> callback){
		new LoadRecordItemInfoDetailsByPageTask(request, callback).execute();
	}

	public void loadAllRecordGroups(MelmeNoGetAllRecordGroupsRequest request, MelmeNoRequestCallback<List<MelmeNoRecordGroupInfo>> callback){
		new LoadAllRecordGroupsTask(request, callback).execute();
	}

	/**
	 * Raw MelmeNoRequestCallback, so the compiler checks no result type here. The same holds for
	 * deleteRecord, deleteRecordGroup, modifyRecordGroupName, moveRecordsToOtherRecordGroup,
	 * modifyRecordMarkName, both latest-record queries and commitFeedBack.
	 */
	public void createRecordGroup(MelmeNoCreateRecordGroupRequest request, MelmeNoRequestCallback callback){
		new CreateRecordGroupTask(request, callback).execute();
	}

	public void createRecord(MelmeNoCreateRecordRequest request, MelmeNoRequestCallback<String> callback){
		new CreateRecordTask(request, callback).execute();
	}

	public void deleteRecord(MelmeNoDeleteRecordRequest request, MelmeNoRequestCallback callback){
		new DeleteRecordTask( request, callback).execute();
	}

	public void deleteRecordGroup(MelmeNoDeleteRecordGroupRequest request, MelmeNoRequestCallback callback){
		new DeleteRecordGroupTask(request, callback).execute();
	}

	public void modifyRecordGroupName(MelmeNoModifyRecordGroupNameRequest request, MelmeNoRequestCallback callback){
		new ModifyRecordGroupNameTask(request,callback).execute();
	}

	public void modifyItemValue(ModifyItemValueRequest request, MelmeNoRequestCallback<String> callback){
		new ModifyItemValueTask(request,callback).execute();
	}

	public void moveRecordsToOtherRecordGroup(MelmeNoMoveRecordsToOtherRecordGroupRequest request, MelmeNoRequestCallback callback){
		new MoveRecordsToOtherRecordGroupTask(request,callback).execute();
	}


	public void modifyRecordMarkName(MelmeNoModifyRecordMarkNameRequest request, MelmeNoRequestCallback callback){
		new ModifyRecordMarkNameTask(request,callback).execute();
	}

	/**
	 * Unlike every other method here, which takes a single request, this one takes a whole list of
	 * stroke requests and passes it to one task.
	 */
	public void upLoadStroke(List<MelmeNoUpLoadStrokeRequest> request, MelmeNoRequestCallback<String> callback){
		try {
			// The entire list is serialized to JSON and written at error level before the upload
			// starts, so the log entry grows with the number of requests; a null list is logged as
			// the text null.
			Log.e("upLoadStrokeqaz2: ",new Gson().toJson(request));
			new UploadStrokeTask(request,callback).execute();
		}catch (Exception e){
			e.printStackTrace();
			Log.e("upLoadStrokeqaz2: ",e.getMessage());
		}
	}

	public void loadMelmeNoRecognizedRecordStrokeData(MelmeNoRecognizedDataRequest request, MelmeNoRequestCallback<List<CloudRecognizedData>> callback){
		new LoadMelmeNoRecognizedRecordStrokeDataTask(request,callback).execute();
	}

	public void MelmeNoRecognizeRecordStroke(MelmeNoRecognizeRequest request, MelmeNoRequestCallback<List<recognize>> callback){
		new MelmeNoRecognizedRecordStrokeTask(request,callback).execute();
	}

	public void modifyUserInfo(ModifyUserInfoRequest request, MelmeNoRequestCallback<String> callback){
		new ModifyUserInfoTask(request,callback).execute();
	}

	public void queryRecordDetailInfoByDay(MelmeNoQueryRecordDetailInfoByDayRequest request, MelmeNoRequestCallback<List<MelmeNoQueryRecordDetailInfoByDayParse>> callback){
		new QueryRecordDetailInfoByDayTask(request,callback).execute();
	}

	public void queryRecordCountByDay(MelmeNoQueryRecordCountByDayRequest request, MelmeNoRequestCallback<List<String>> callback){
		new QueryRecordCountByDayTask(request,callback).execute();
	}

	/**
	 * Raw callback; the request's form uuid, record uuid and lastedHwDate string go to
	 * QueryIsHasLastestRecordTask.
	 */
	public void queryIsHasLastestRecord(MelmeNoIsHasLastestRecordRequest request,MelmeNoRequestCallback callback){
		new QueryIsHasLastestRecordTask(request,callback).execute();
	}

	/**
	 * Takes the subclass type, so a plain MelmeNoIsHasLastestRecordRequest cannot be passed here.
	 */
	public void queryLastestRecordAfterTime(MelmeNoLastestRecordAfterTimeRequest request,MelmeNoRequestCallback callback){
		// The subclass adds no fields, so the same values fill the same fields as in
		// queryIsHasLastestRecord; only the task class differs.
		new QueryLastestRecordAfterTimeTask(request,callback).execute();
	}

	public void downLoadApkInfo(MelmeNoDownLoadApkRequest request,MelmeNoRequestCallback<DownLoadApkInfo> callback){
		new DownLoadApkInfoTask(request,callback).execute();
	}

	public void commitFeedBack(MelmeNoFeedBackRequest request,MelmeNoRequestCallback callback){
		new CommitFeedBackTask(request,callback).execute();
	}

	/**
	 * setSharePassword, cancelShare and share all report a String. The first two take requests
	 * with the same formuuid, recorduuid and page fields.
	 */
	public void setSharePassword(MelmeNoSetSharePasswordRequest request,MelmeNoRequestCallback<String> callback){
		new SetSharePasswordTask(request,callback).execute();
	}

	public void cancelShare(MelmeNoCancelShareRequest request,MelmeNoRequestCallback<String> callback){
		new CancelShareTask(request,callback).execute();
	}

	public void share(MelmeNoShareRequest request,MelmeNoRequestCallback<String> callback){
		new ShareTask(request,callback).execute();
	}

	public void updateRecordEffective(MelmeNoUpdateRecordEffectiveRequest request, MelmeNoRequestCallback<String> callback){
		new UpdateRecordEffectiveTask(request,callback).execute();
	}

	public void queryRecordHasStrokePageList(MelmeNoRecordHasStrokePageListRequest request, MelmeNoRequestCallback<List<HasRecordPageListInfo>> callback){
		new QueryRecordHasStrokePageListTask(request,callback).execute();
	}

	public void queryShareSetConfig(MelmeNoQueryShareConfigRequest request, MelmeNoRequestCallback<ShareSetConfigInfo> callback){
		new QueryShareSetConfigTask(request,callback).execute();
	}
}
