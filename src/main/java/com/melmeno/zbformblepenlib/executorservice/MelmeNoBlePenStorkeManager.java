package com.melmeno.zbformblepenlib.executorservice;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db.CloudMagicPenLocalStrokeInfoDBManager;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.CloudLocalStrokeInfo;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.db.HWStrokeEntity;
import com.melmeno.zbformblepenlib.db.MelmeNoBlePenDbManager;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoUpLoadStrokeRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙接收在线笔迹管理类: the online twin of MelmeNoBlePenOffLineStrokeManager. Each finished live
 * stroke goes to the local stroke store, the upload queue (HWStrokeEntity) and the filled-page
 * list, and then the queue is uploaded.
 */
public class MelmeNoBlePenStorkeManager {

    private Context mContext;

    /**
     * One thread, so strokes are saved and uploaded in the order they were finished.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private static volatile MelmeNoBlePenStorkeManager mStrokeManager;

    private Gson gson = new Gson();

    public static MelmeNoBlePenStorkeManager getInstance(Context context) {
        if (mStrokeManager == null) {
            synchronized (MelmeNoBlePenStorkeManager.class) {
                if (mStrokeManager == null) {
                    mStrokeManager = new MelmeNoBlePenStorkeManager(context);
                }
            }
        }
        return mStrokeManager;
    }

    private MelmeNoBlePenStorkeManager(Context context) {
        mContext = context;
    }

    /**
     * 保存在线笔迹并上传
     *
     * @param hwDataParse 笔迹
     * @param formUuid    表单UUID
     * @param recordUuid  表单填写UUID
     */
    public void saveCoordDrawStroke(final HWDataParse hwDataParse, final String formUuid, final String recordUuid) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                saveStroke(hwDataParse, formUuid, recordUuid);
                uploadStroke();
            }
        });
    }

    private void saveStroke(HWDataParse hwDataParse, String formUuid, String recordUuid) {
        // A stroke needs points, a page address and a page of the form at that address.
        if (hwDataParse == null || hwDataParse.getD() == null || hwDataParse.getD().size() <= 0) return;
        if (TextUtils.isEmpty(hwDataParse.getP())) return;
        MelmeNoInfo melmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(formUuid);
        if (melmeNoInfo == null) return;
        String page = MelmeNoPageTieAddrUtils.findPageAndAddress(true, melmeNoInfo.getPrintStartAddress(),
                Integer.valueOf(melmeNoInfo.getPages())).get(hwDataParse.getP());
        if (page == null) return;

        String penSid = String.valueOf(MelmeNoBPManager.getInstance(mContext).getSerialNumber());
        String penMac = null;
        if (MelmeNoBPManager.getInstance(mContext).getBleDevice() != null) {
            penMac = String.valueOf(MelmeNoBPManager.getInstance(mContext).getBleDevice().getMac());
        }
        String userId = null;
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (melmeNoUserInfo != null) {
            userId = String.valueOf(melmeNoUserInfo.getUserTel());
        }

        //保存到本地表中
        CloudLocalStrokeInfo cloudLocalStrokeInfo = new CloudLocalStrokeInfo();
        cloudLocalStrokeInfo.setStrokeXY(gson.toJson(hwDataParse.getD()));
        cloudLocalStrokeInfo.setFormid(formUuid);
        cloudLocalStrokeInfo.setPage(page);
        cloudLocalStrokeInfo.setRecordid(recordUuid);
        cloudLocalStrokeInfo.setUserid(userId);
        cloudLocalStrokeInfo.setTagtime(hwDataParse.getT());
        cloudLocalStrokeInfo.setStrokeTime(hwDataParse.getC());
        cloudLocalStrokeInfo.setPenSid(penSid);
        cloudLocalStrokeInfo.setPenMac(penMac);
        cloudLocalStrokeInfo.setPageAddress(hwDataParse.getP());
        CloudMagicPenLocalStrokeInfoDBManager.getInstance(mContext).saveCloudLocalStrokeInfo(cloudLocalStrokeInfo);

        // The queue row keeps the points as two JSON arrays, x values and y values in stroke order.
        List<String> xList = new ArrayList<>();
        List<String> yList = new ArrayList<>();
        for (HWPoint hwPoint : hwDataParse.getD()) {
            xList.add(hwPoint.getX());
            yList.add(hwPoint.getY());
        }
        HWStrokeEntity hwStrokeEntity = new HWStrokeEntity();
        hwStrokeEntity.setUserId(userId);
        hwStrokeEntity.setFormUuid(formUuid);
        hwStrokeEntity.setRecordUuid(recordUuid);
        // The stroke's first point decides its form item.
        hwStrokeEntity.setItemId(MelmeNoPageTieAddrUtils.findFormItemIdByFormPageAndPoint(formUuid,
                Integer.valueOf(page), hwDataParse.getD().get(0)));
        // "N" marks the stroke as not yet uploaded.
        hwStrokeEntity.setIsUpload("N");
        hwStrokeEntity.setPageAddress(hwDataParse.getP());
        hwStrokeEntity.setTagTime(hwDataParse.getT());
        hwStrokeEntity.setStrokeTime(hwDataParse.getC());
        hwStrokeEntity.setX(gson.toJson(xList));
        hwStrokeEntity.setY(gson.toJson(yList));
        hwStrokeEntity.setPenSid(penSid);
        hwStrokeEntity.setPenMac(penMac);
        MelmeNoBlePenDbManager.getInstance().saveHWStrokeEntity(hwStrokeEntity);

        //保存至已填写表单列表
        HasRecordPageListInfo hasRecordPageListInfo = new HasRecordPageListInfo();
        hasRecordPageListInfo.setLastestStrokeTime(hwDataParse.getT());
        hasRecordPageListInfo.setPageAddress(hwDataParse.getP());
        hasRecordPageListInfo.setPage(Integer.valueOf(page));
        hasRecordPageListInfo.setFormUuid(formUuid);
        hasRecordPageListInfo.setRecordUuid(recordUuid);
        hasRecordPageListInfo.setImageUrl(MelmeNoUtil.getFormBitMapURL(formUuid, Integer.valueOf(page)));
        MelmeNoDBManager.getInstance().saveHasRecordPageListInfo(hasRecordPageListInfo);
    }

    /**
     * 上传在线笔迹: every queued stroke in one request. They are marked "Y" while the request runs;
     * on success they are deleted, on failure marked "N" again and sent with the next stroke.
     */
    private void uploadStroke() {
        final List<HWStrokeEntity> hwStrokeEntityList = MelmeNoBlePenDbManager.getInstance().queryHWStrokeEntity();
        if (hwStrokeEntityList == null || hwStrokeEntityList.size() <= 0) return;

        List<MelmeNoUpLoadStrokeRequest> list = new ArrayList<>();
        for (HWStrokeEntity hwStrokeEntity : hwStrokeEntityList) {
            hwStrokeEntity.setIsUpload("Y");
            MelmeNoBlePenDbManager.getInstance().saveHWStrokeEntity(hwStrokeEntity);
            list.add(organizeStroke(hwStrokeEntity));
        }

        MelmeNoClient.getService(MelmeNoHttpService.class).upLoadStroke(list, new MelmeNoRequestCallback<String>() {
            @Override
            public void onSuccess(String datas) {
                for (HWStrokeEntity hwStrokeEntity : hwStrokeEntityList) {
                    MelmeNoBlePenDbManager.getInstance().deleteHWStrokeEntity(hwStrokeEntity);
                }
            }

            @Override
            public void onFailed(String message) {
                for (HWStrokeEntity hwStrokeEntity : hwStrokeEntityList) {
                    hwStrokeEntity.setIsUpload("N");
                    MelmeNoBlePenDbManager.getInstance().saveHWStrokeEntity(hwStrokeEntity);
                }
            }
        });
    }

    /**
     * 组装上传笔迹格式
     */
    private MelmeNoUpLoadStrokeRequest organizeStroke(HWStrokeEntity hwStrokeEntity) {
        List<String> xList = gson.fromJson(hwStrokeEntity.getX(), new TypeToken<List<String>>() {
        }.getType());
        List<String> yList = gson.fromJson(hwStrokeEntity.getY(), new TypeToken<List<String>>() {
        }.getType());
        List<HWPoint> hwPointList = new ArrayList<>();
        for (int i = 0; i < xList.size(); i++) {
            HWPoint hwPoint = new HWPoint();
            hwPoint.setX(xList.get(i));
            hwPoint.setY(yList.get(i));
            hwPointList.add(hwPoint);
        }
        MelmeNoInfo melmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(hwStrokeEntity.getFormUuid());

        MelmeNoUpLoadStrokeRequest melmeNoUpLoadStrokeRequest = new MelmeNoUpLoadStrokeRequest();
        melmeNoUpLoadStrokeRequest.setT(hwStrokeEntity.getTagTime());
        melmeNoUpLoadStrokeRequest.setC(hwStrokeEntity.getStrokeTime());
        melmeNoUpLoadStrokeRequest.setP(hwStrokeEntity.getPageAddress());
        melmeNoUpLoadStrokeRequest.setD(hwPointList);
        melmeNoUpLoadStrokeRequest.setRecordUuid(hwStrokeEntity.getRecordUuid());
        melmeNoUpLoadStrokeRequest.setFormUuid(hwStrokeEntity.getFormUuid());
        melmeNoUpLoadStrokeRequest.setItemUuid(hwStrokeEntity.getItemId());
        if (melmeNoInfo != null) {
            melmeNoUpLoadStrokeRequest.setPage(MelmeNoPageTieAddrUtils.findPageAndAddress(true,
                    melmeNoInfo.getPrintStartAddress(), Integer.valueOf(melmeNoInfo.getPages()))
                    .get(hwStrokeEntity.getPageAddress()));
        }
        melmeNoUpLoadStrokeRequest.setCreateUser(hwStrokeEntity.getUserId());
        melmeNoUpLoadStrokeRequest.setPenMac(String.valueOf(hwStrokeEntity.getPenMac()));
        melmeNoUpLoadStrokeRequest.setPenSid(String.valueOf(hwStrokeEntity.getPenSid()));
        return melmeNoUpLoadStrokeRequest;
    }
}
