/*
 * Records the pen's offline strokes and uploads them in batches. Each stroke from the pen is
 * handled on a two-thread scheduled pool: its page address is matched to a form and that form's
 * open record, and a row is written to the local stroke store, the offline stroke table and the
 * filled-page list. The first save also starts a task that runs every four seconds, sends every
 * row in the offline table as one batch, and deletes the rows once the server accepts them. The
 * form, record, page map and item fields are shared scratch state that each save overwrites, so a
 * save runs only while holding the instance lock.
 */
package com.melmeno.zbformblepenlib.executorservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db.CloudMagicPenLocalStrokeInfoDBManager;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.CloudLocalStrokeInfo;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.db.OfflineStrokeInfo;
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
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 蓝牙接收离线笔迹管理类
 */
public class MelmeNoBlePenOffLineStrokeManager {

    private Context mContext;

    /**
     * Two threads are shared by the one-off save tasks and the repeating upload task. They run on
     * this pool, never on the caller's thread.
     */
    private final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2);

    /**
     * Delay in milliseconds before a save task starts; zero means it runs as soon as a pool thread
     * is free.
     */
    private final int TIMEDELAY = 0; //延迟发送时间

    /**
     * Gap in milliseconds between the starts of two upload runs.
     */
    private final int TIMEINTERVAL = 4 * 1000; // 每4秒上传一次

    private static volatile MelmeNoBlePenOffLineStrokeManager mOffLineStrokeManager;

    private Gson gson = new Gson();

    private MelmeNoRecordInfo mMelmeNoRecordInfo; //获得表单填写UUID

    private MelmeNoInfo mMelmeNoInfo; //获得表单信息

    /**
     * Page number of the last saved stroke, read from the page-address map.
     */
    private int tempStrokePage = 1; //临时保存

    /**
     * Maps a page address string to its page number as a string. It is rebuilt for the current
     * form on each save, and saveHasRecordPageListInfo reads it.
     */
    private HashMap<String, String> mValAddress = new HashMap<>(); //页码地址存储

    private List<HWPoint> hwPointList = new ArrayList<>();

    private  String itemUuid = ""; //表单选项UUID

    /**
     * True until the repeating upload has been started, then false; see
     * uploadOffLineCoordDrawStroke.
     */
    private boolean isBreakOff = true;

    public boolean isBreakOff() {
        return isBreakOff;
    }

    public void setBreakOff(boolean breakOff) {
        isBreakOff = breakOff;
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static MelmeNoBlePenOffLineStrokeManager getInstance(Context context) {
        // Double-checked locking; the volatile field makes sure another thread never sees a
        // half-built instance. Only the context from the first call is kept, and later contexts
        // are ignored.
        if (mOffLineStrokeManager == null) {
            synchronized (MelmeNoBlePenOffLineStrokeManager.class) {
                if (mOffLineStrokeManager == null) {
                    mOffLineStrokeManager = new MelmeNoBlePenOffLineStrokeManager(context);
                }
            }
        }
        return mOffLineStrokeManager;
    }

    /**
     * 构造方法
     * @param context
     */
    private MelmeNoBlePenOffLineStrokeManager(Context context) {
        mContext = context;
    }

    /**
     * 保存离线笔迹
     *
     * @param hwDataParse
     */
    public void saveOfflineCoordDrawStroke(final HWDataParse hwDataParse) {
        // Hands the work to the pool so that Bluetooth callbacks return at once.
        executorService.schedule(new Runnable() {
            @Override
            public void run() {
                // This runs before the stroke is checked, so even an empty or null stroke starts
                // the periodic upload if it is not yet running.
                uploadOffLineCoordDrawStroke();
                if (hwDataParse == null) return;
                //判断笔迹坐标点是否有效
                if (hwDataParse.getD() == null || hwDataParse.getD().size() < 1) {
                    return;
                }
                // Only strokes with at least one point reach the database step.
                saveOfflineStroke(hwDataParse);
            }
        }, TIMEDELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * 保存笔迹到离线库
     *
     * @param hwDataParse
     */
    private synchronized void saveOfflineStroke(final HWDataParse hwDataParse) {

        if (hwDataParse == null) return;

        if (hwDataParse != null && hwDataParse.getD() == null) return;

        if (hwDataParse != null && hwDataParse.getD() != null && hwDataParse.getD().size() <= 0)
            return;

        // With no page address there is no way to find the form, so the stroke is dropped.
        if (TextUtils.isEmpty(hwDataParse.getP())) return;
        mMelmeNoInfo = MelmeNoPageTieAddrUtils.findFormInfoByAddress(hwDataParse.getP());
        if (mMelmeNoInfo == null) return;

        // Strokes are stored only while the form has a record that the database reports as
        // effective; with no open record they are discarded, not queued.
        mMelmeNoRecordInfo = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfoByEffectiveWithTrue(mMelmeNoInfo);
        if (mMelmeNoRecordInfo == null) {
            return;
        }
        // Drops strokes whose address falls outside the form's printed address range.
        boolean isRightAddr = MelmeNoPageTieAddrUtils.comparePageAddressRange(hwDataParse.getP(), mMelmeNoInfo);
        if (!isRightAddr) return;
        // getPages must hold a decimal number, or Integer.valueOf throws and the task ends without
        // saving.
        mValAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(true, mMelmeNoInfo.getPrintStartAddress(), Integer.valueOf(mMelmeNoInfo.getPages()));

        final OfflineStrokeInfo offlineStrokeInfo = new OfflineStrokeInfo();
        offlineStrokeInfo.setFormid(mMelmeNoInfo.getUuid());
        offlineStrokeInfo.setRecordid(mMelmeNoRecordInfo.getUuid());

        // The address passed the range check, so the map is expected to hold it. A missing key
        // gives null, and Integer.valueOf(null) throws.
        tempStrokePage = Integer.valueOf(mValAddress.get(hwDataParse.getP()));
        itemUuid = null;
        // The field is picked from the first point of the stroke only, so a stroke that crosses
        // two fields is filed under the field where it began.
        itemUuid = MelmeNoPageTieAddrUtils.findFormItemIdByFormPageAndPoint(mMelmeNoInfo.getUuid(), tempStrokePage, hwDataParse.getD().get(0));
        offlineStrokeInfo.setItemUuid(itemUuid);
        Log.e("itemUuid", "itemUuid: " + itemUuid);

        offlineStrokeInfo.setPage(String.valueOf(tempStrokePage));
        offlineStrokeInfo.setPenSid(String.valueOf(MelmeNoBPManager.getInstance(mContext).getSerialNumber()));
        // With no connected device the MAC stays unset. organizeStroke then sends the text "null",
        // because String.valueOf turns a null MAC into that word.
        if (MelmeNoBPManager.getInstance(mContext).getBleDevice() != null) {
            offlineStrokeInfo.setPenMac(String.valueOf(MelmeNoBPManager.getInstance(mContext).getBleDevice().getMac()));
        }
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (melmeNoUserInfo != null) {

            // The user id stored with the stroke is the user's phone number.
            offlineStrokeInfo.setUserid(String.valueOf(melmeNoUserInfo.getUserTel()));
        }
        // Every new row starts as not uploaded.
        offlineStrokeInfo.setIsUpload("N");
        offlineStrokeInfo.setPageAddress(String.valueOf(hwDataParse.getP()));
        offlineStrokeInfo.setTagtime(String.valueOf(hwDataParse.getT()));
        offlineStrokeInfo.setStrokeTime(String.valueOf(hwDataParse.getC()));
        // Points are stored as a JSON array, and organizeStroke and setOffLineStrokeItemUuid turn
        // it back into HWPoint lists.
        offlineStrokeInfo.setStrokeXY(gson.toJson(hwDataParse.getD()));
        // The three stores are written in this order on the save thread, and the offline table row
        // is what the upload task later picks up.
        if(!TextUtils.isEmpty(offlineStrokeInfo.getStrokeXY())){
            //保存到本地表中
            saveStrokeInfoToLocal(offlineStrokeInfo);
            //保存到表中
            MelmeNoBlePenDbManager.getInstance().saveOfflineStrokeInfo(offlineStrokeInfo);
            //保存至已填写表单列表
            saveHasRecordPageListInfo(offlineStrokeInfo);
        }
    }

    /**
     * 保存至已填写表单列表
     *
     * @param offlineStrokeInfo
     */
    public void saveHasRecordPageListInfo(OfflineStrokeInfo offlineStrokeInfo) {
        // Precondition: mValAddress must already map this stroke's page address. It is filled by
        // saveOfflineStroke, so calling this from elsewhere first can make Integer.valueOf receive
        // null.
        if (offlineStrokeInfo == null) return;
        HasRecordPageListInfo hasRecordPageListInfo = new HasRecordPageListInfo();
        hasRecordPageListInfo.setLastestStrokeTime(String.valueOf(offlineStrokeInfo.getTagtime()));
        hasRecordPageListInfo.setPageAddress(String.valueOf(offlineStrokeInfo.getPageAddress()));
        // The form is looked up again by id; if it is not in the database, no list entry is
        // written.
        MelmeNoInfo melmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(offlineStrokeInfo.getFormid());
        if (melmeNoInfo == null) return;
        hasRecordPageListInfo.setPage(Integer.valueOf(mValAddress.get(offlineStrokeInfo.getPageAddress())));
        hasRecordPageListInfo.setFormUuid(offlineStrokeInfo.getFormid());
        hasRecordPageListInfo.setRecordUuid(offlineStrokeInfo.getRecordid());
        // The page image URL is built from the form id and the page number found in the map.
        hasRecordPageListInfo.setImageUrl(MelmeNoUtil.getFormBitMapURL(offlineStrokeInfo.getFormid(), Integer.valueOf(mValAddress.get(offlineStrokeInfo.getPageAddress()))));
        MelmeNoDBManager.getInstance().saveHasRecordPageListInfo(hasRecordPageListInfo);
    }

    /**
     * 判断是否有离线笔迹（始终返回 true）
     *
     * @return
     */
    public boolean isHasOffLineStroke(MelmeNoRecordInfo recordInfo) {
        // The argument is ignored, and the result is true for every record.
        return true;
    }

    /**
     * 上传离线数据
     */
    public synchronized void uploadOffLineCoordDrawStroke() {
        // Only the first call while the flag is true starts the repeating upload; the flag is then
        // cleared, so the save path, which calls this on every stroke, does not add another
        // periodic task each time. Setting it back to true lets the next call start one more.
        // Calls take turns, so saves on both pool threads at once cannot both pass the check.
        if(!isBreakOff()){
            return;
        }
        setBreakOff(false);
        // Delay zero: the first upload runs at once, then one starts every TIMEINTERVAL ms, about
        // every 4 s, until the pool is shut down. If a run throws, the pool cancels all later
        // runs.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                uploadOffLineStroke();
            }
        }, 0, TIMEINTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * 更新离线笔迹itemUuid
     */
    private void setOffLineStrokeItemUuid(){
        // Fills in field ids for rows saved without one. For each row it asks the server for that
        // form page's item details, then in the callback parses the stored points and matches the
        // first one again. The hwPointList and itemUuid fields are shared with the save path and
        // are overwritten here.
        List<OfflineStrokeInfo> list = MelmeNoBlePenDbManager.getInstance().queryOfflineStrokeInfoListForItemUuidIsNull();
        for(final OfflineStrokeInfo offlineStrokeInfo:list){
            MelmeNoClient.getService(MelmeNoHttpService.class).loadFormItemInfoDetails(offlineStrokeInfo.getFormid(), offlineStrokeInfo.getPage(), new
                    MelmeNoRequestCallback<List<MelmeNoItemInfo>>() {
                        @Override
                        public void onSuccess(List<MelmeNoItemInfo> datas) {
                            hwPointList = gson.fromJson(String.valueOf(offlineStrokeInfo.getStrokeXY()), new TypeToken<List<HWPoint>>() {
                            }.getType());
                            if(hwPointList.size()>0){
                                itemUuid = MelmeNoPageTieAddrUtils.findFormItemIdByFormPageAndPoint(offlineStrokeInfo.getFormid(), Integer.valueOf(offlineStrokeInfo.getPage()), hwPointList.get(0));
                                Log.e("itemUuid", "itemUuid: "+itemUuid);
                                offlineStrokeInfo.setItemUuid(itemUuid);
                                MelmeNoBlePenDbManager.getInstance().saveOfflineStrokeInfo(offlineStrokeInfo);
                            }
                        }

                        // On failure the row keeps its empty field id and is left as it is.
                        @Override
                        public void onFailed(String message) {

                        }
                    });
        }
    }

    /**
     * 上传离线笔迹
     */
    private void uploadOffLineStroke() {

        // Each run takes every row in the offline table, not only new ones.
        final List<OfflineStrokeInfo> offlineStrokeInfoList = MelmeNoBlePenDbManager.getInstance().queryOfflineStrokeInfoList();

        // With an empty table the run ends and nothing is sent.
        if (offlineStrokeInfoList == null || offlineStrokeInfoList != null && offlineStrokeInfoList.size() <= 0)
            return;

        OfflineStrokeInfo offlineStrokeInfo = offlineStrokeInfoList.get(0);
        if (offlineStrokeInfo == null) return;

        List<MelmeNoUpLoadStrokeRequest> list = organizeStroke(offlineStrokeInfoList);

        if (list == null) return;
        if (list != null && list.size() <= 0) return;

        //上传笔迹
        MelmeNoClient.getService(MelmeNoHttpService.class).upLoadStroke(list, new MelmeNoRequestCallback<String>() {
            @Override
            public void onSuccess(String datas) {
                //上传成功 删除离线库中笔迹
                for (OfflineStrokeInfo offlineStrokeInfo : offlineStrokeInfoList) {
                    //删除离线笔迹
                    MelmeNoBlePenDbManager.getInstance().deleteOfflineStrokeInfo(offlineStrokeInfo);
                }
            }

            @Override
            public void onFailed(String message) {

                //上传失败 保存至离线库中并将笔迹状态为未上传 N
                for (OfflineStrokeInfo offlineStrokeInfo : offlineStrokeInfoList) {
                    // The rows stay in the table and are sent again on a later run.
                    offlineStrokeInfo.setIsUpload("N");
                    //保存至离线库中
                    MelmeNoBlePenDbManager.getInstance().saveOfflineStrokeInfo(offlineStrokeInfo);
                }
            }
        });
    }

    /**
     * 组装上传笔迹格式
     *
     * @param offlineStrokeInfoList
     * @return
     */
    public List<MelmeNoUpLoadStrokeRequest> organizeStroke(List<OfflineStrokeInfo> offlineStrokeInfoList) {

        // Returns null, not an empty list, when the input is null or empty or its first entry is
        // null; uploadOffLineStroke treats both as nothing to send.
        if (offlineStrokeInfoList == null || offlineStrokeInfoList != null && offlineStrokeInfoList.size() <= 0)
            return null;

        OfflineStrokeInfo offlineStrokeInfo = offlineStrokeInfoList.get(0);
        if (offlineStrokeInfo == null) return null;

        List<MelmeNoUpLoadStrokeRequest> list = new ArrayList<>();
        // One request entry is built per stored row, in table order.
        for (OfflineStrokeInfo info : offlineStrokeInfoList) {
            MelmeNoUpLoadStrokeRequest melmeNoUpLoadStrokeRequest = new MelmeNoUpLoadStrokeRequest();

            // The tag time is parsed and written again as "yyyy-MM-dd HH:mm:ss.SSS".
            // If it does not parse, the stored string is sent unchanged. Each entry gets its own
            // formatters, so no instance is shared across the pool's threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

            String tagTime = info.getTagtime();
            try {
                tagTime = sf.format(sdf.parse(tagTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            melmeNoUpLoadStrokeRequest.setT(tagTime);

            melmeNoUpLoadStrokeRequest.setC(info.getStrokeTime());
            melmeNoUpLoadStrokeRequest.setP(info.getPageAddress());
            // Turns the stored JSON back into a point list; a null strokeXY becomes the string
            // "null", which Gson reads as null.
            melmeNoUpLoadStrokeRequest.setD(gson.fromJson(String.valueOf(info.getStrokeXY()), new TypeToken<List<HWPoint>>() {
            }.getType()));
            //已写笔迹
            melmeNoUpLoadStrokeRequest.setRecordUuid(info.getRecordid());

            melmeNoUpLoadStrokeRequest.setFormUuid(info.getFormid());
            melmeNoUpLoadStrokeRequest.setItemUuid(info.getItemUuid());
            melmeNoUpLoadStrokeRequest.setPage(info.getPage());
            melmeNoUpLoadStrokeRequest.setCreateUser(info.getUserid());
            melmeNoUpLoadStrokeRequest.setPenMac(String.valueOf(info.getPenMac()));
            melmeNoUpLoadStrokeRequest.setPenSid(String.valueOf(info.getPenSid()));
            list.add(melmeNoUpLoadStrokeRequest);
        }

        try {
            // Logs the full request body; a failure while serialising is logged and does not stop
            // the upload.
            Log.e("uploadOffLineStroke", String.valueOf(gson.toJson(list)));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("uploadOffLineStroke", String.valueOf(e.getMessage()));
        }

        return list;
    }


    /**
     * Copies the stroke into the separate local stroke store, field by field, including the X and
     * Y values of the offline row.
     */
    private void saveStrokeInfoToLocal(OfflineStrokeInfo offlineStrokeInfo) {
        if(offlineStrokeInfo == null)return;
        CloudLocalStrokeInfo cloudLocalStrokeInfo = new CloudLocalStrokeInfo();
        cloudLocalStrokeInfo.setStrokeXY(offlineStrokeInfo.getStrokeXY());
        cloudLocalStrokeInfo.setFormid(offlineStrokeInfo.getFormid());
        cloudLocalStrokeInfo.setPage(offlineStrokeInfo.getPage());
        cloudLocalStrokeInfo.setRecordid(offlineStrokeInfo.getRecordid());
        cloudLocalStrokeInfo.setUserid(offlineStrokeInfo.getUserid());
        cloudLocalStrokeInfo.setTagtime(offlineStrokeInfo.getTagtime());
        cloudLocalStrokeInfo.setStrokeTime(offlineStrokeInfo.getStrokeTime());
        cloudLocalStrokeInfo.setPenSid(offlineStrokeInfo.getPenSid());
        cloudLocalStrokeInfo.setPenMac(offlineStrokeInfo.getPenMac());
        cloudLocalStrokeInfo.setPageAddress(offlineStrokeInfo.getPageAddress());
        cloudLocalStrokeInfo.setX(offlineStrokeInfo.getX());
        cloudLocalStrokeInfo.setY(offlineStrokeInfo.getY());
        CloudMagicPenLocalStrokeInfoDBManager.getInstance(mContext).saveCloudLocalStrokeInfo(cloudLocalStrokeInfo);
    }
}
