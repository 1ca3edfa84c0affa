/*
 * Wraps a BLE smart-pen SDK (BlePenStreamManager and BlePenManager) in one process-wide instance
 * that scans, connects, opens the pen's data stream and turns its callbacks into app state. A
 * connect call goes through mBleGattCallback, which saves the device and opens the stream.
 * mBlePenStreamCallback then gathers version, serial and battery data and gives a
 * MelmeNoBlePenInfo to connect-status listeners once every part is present. Coordinate events are
 * grouped into strokes between pen-down and pen-up, matched to a form record and passed to stroke
 * managers to be saved. Streaming controllers build a path that drawBitmap paints onto a
 * caller-supplied Bitmap. mSyncObject guards both stroke building and painting.
 */
package com.melmeno.zbformblepenlib;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.tstudy.blepenlib.BlePenManager;
import com.tstudy.blepenlib.BlePenStreamManager;
import com.tstudy.blepenlib.callback.BleGattCallback;
import com.tstudy.blepenlib.callback.BlePenStreamCallback;
import com.tstudy.blepenlib.callback.BleScanCallback;
import com.tstudy.blepenlib.data.BleDevice;
import com.tstudy.blepenlib.data.BleScanState;
import com.tstudy.blepenlib.data.CoordinateInfo;
import com.tstudy.blepenlib.exception.BleException;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenScanListener;
import com.melmeno.zbformblepenlib.db.BleDeviceInfo;
import com.melmeno.zbformblepenlib.db.MelmeNoBlePenDbManager;
import com.melmeno.zbformblepenlib.executorservice.MelmeNoBlePenOffLineStrokeManager;
import com.melmeno.zbformblepenlib.executorservice.MelmeNoBlePenStorkeManager;
import com.melmeno.zbformblepenlib.model.BlePenEventType;
import com.melmeno.zbformblepenlib.model.BlePenStreamInfo;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.melmeno.zbformblepenlib.util.MelmeNoInfoUtils;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformblepenlib.widget.MelmeNoPaint;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Singleton: the only constructor is private and reached through getInstance, so every caller
 * shares the same listener lists, stroke buffers and pen state.
 */
public class MelmeNoBPManager {
    private static final String TAG = "MelmeNoBPManager";

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile MelmeNoBPManager mMelmeNoBlePenManager = null;
    private Context mContext;
    /**
     * The defaults are used by the no-argument setStreamingController until setDraw or the
     * three-argument overload replaces them with the bitmap's real size.
     */
    private int mWidth = 1920;
    private int mHeight = 1080;
    /**
     * Lock shared by the stroke-building branches of onCoordDraw and the path read in drawBitmap,
     * so controller paths are not copied while points are being added to them.
     */
    private Object mSyncObject = new Object();
    /**
     * Overwritten with the page address of every coordinate event that carries a non-empty one, in
     * both online and offline mode.
     */
    private String mInitPageAddress = "0.0.0.0";
    private List<BleDeviceInfo> bleDeviceInfoList=new ArrayList<>();
    private String mCurrentAddress = null;

    /**
     * Set on connect success and reset to null by clearMelmeNoBlePenInfo; storeMelmeNoBlePenInfo
     * publishes nothing while it is null.
     */
    private BleDevice mBleDevice = null;
    /**
     * 0 means not yet reported. storeMelmeNoBlePenInfo treats any value of 0 or less as missing,
     * so a pen reporting 0 is not published until a higher value arrives.
     */
    private int mBatteryPercent = 0;
    private int mMemoryPercent = 0;
    private int mByteNum = 0;
    private String mHardVersion = null;
    private String mSoftVersion = null;
    private String mSerialNumber = null;
    private MelmeNoBlePenInfo mMelmeNoBlePenInfo = null;
    /**
     * Becomes true only when storeMelmeNoBlePenInfo has a complete set of pen data. It becomes
     * false on connect failure, on disconnect or when the stream fails to open.
     */
    private boolean isMobileConnected = false;
    private Bitmap mBitmap;
    private ImageView mImageView;
    /**
     * One of the three conditions checked by isCanDraw; while it is false, pen events are still
     * buffered and saved but nothing is painted.
     */
    private boolean isCanvasLoading = false;
    /**
     * Together with recordUuid this selects the record that online strokes are saved to. Both can
     * be set by the setters, and online pen-up handling may overwrite both with the record it
     * finds for the written page.
     */
    private String formUuid = null;
    private String recordUuid = null;
    private StreamingController mStreamingController;
    private List<IZBFormBlePenCoordDrawListener> coordDrawListenerList = new ArrayList<>();
    private List<IZBFormBlePenConnectStatusListener> blePenConnectStatusListenerList = new ArrayList<>();
    private List<IZBFormBlePenScanListener> scanListenerList = new ArrayList<>();

    /**
     * Internal connection callback, used by the connect overloads that take no callback argument.
     */
    BleGattCallback mBleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            // Listeners get onConnectFail with mBleDevice, which is still null here if this device
            // never connected successfully.
            clearMelmeNoBlePenInfo();
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            // mBleDevice must be set before storeMelmeNoBlePenInfo, which returns early while it is
            // null. Unless versions, serial and battery already arrived, that call does nothing,
            // and the pen is published later from the version or battery callback.
            mBleDevice = bleDevice;
            // The device is persisted before the stream is opened, so it is stored even if opening
            // the stream later fails.
            MelmeNoBlePenDbManager.getInstance().saveBleDevice(bleDevice);
            storeMelmeNoBlePenInfo();
            // Opens the stream only if the SDK still reports this MAC as connected; otherwise no
            // stream callback will ever fire.
            openBlePenStream(bleDevice);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            // Listeners hear of a disconnect through onConnectFail; the pen data is reset, and
            // scanning restarts with the internal callback, so results reach the registered scan
            // listeners.
            clearMelmeNoBlePenInfo();
            startScan();
        }
    };

    /**
     * Used by startScan(). Individual devices are only logged; only the finished result list
     * reaches listeners.
     */
    BleScanCallback mBleScanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {

        }

        @Override
        public void onScanning(BleDevice bleDevice) {
            Log.e("eventType ", "bleDevice：" + bleDevice.getMac());
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            Log.e("eventType ", "scanResultList");
            Log.e("eventType ", "个数: " + String.valueOf(scanResultList.size()));

            // Both branches pass the same list to every non-null scan listener, so listeners
            // receive empty results as well as found pens.
            if (null == scanResultList || (null != scanResultList && scanResultList.size() < 1)) {
                for (IZBFormBlePenScanListener scanListener : scanListenerList) {
                    if (scanListener == null) {
                        continue;
                    }
                    scanListener.onScanFinished(scanResultList);
                }
            } else if (null != scanResultList
                    && scanResultList.size() > 0) {

                for (IZBFormBlePenScanListener scanListener : scanListenerList) {
                    if (scanListener == null) {
                        continue;
                    }
                    scanListener.onScanFinished(scanResultList);
                }
            }

        }
    };

    /**
     * Holds one online stroke per pen-up. The drain loop polls on every path, so the queue is
     * empty again before the lock is released.
     */
    private LinkedBlockingQueue<HWDataParse> mCoordDrawQueue = new LinkedBlockingQueue<HWDataParse>();
    private MelmeNoInfo mOnLineMelmeNoInfo = null;
    private MelmeNoRecordInfo mOnLineMelmeNoRecordInfo = null;


    /**
     * Offline counterpart of mCoordDrawQueue; like it, it is filled and drained inside one pen-up
     * handler.
     */
    private LinkedBlockingQueue<HWDataParse> mOffLineCoordDrawQueue = new LinkedBlockingQueue<HWDataParse>();
    private String mOffFormUuid = null;
    private String mOffRecordUuid = null;
    private MelmeNoInfo mOffLineMelmeNoInfo = null;
    private MelmeNoRecordInfo mOffLineMelmeNoRecordInfo = null;
    /**
     * Formats the start time of each stroke. Every use is inside a mSyncObject block, which
     * matters because SimpleDateFormat keeps internal state.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Wall-clock start of the current stroke. Pen-up subtracts it to get the duration stored via
     * setC; a pen-down at 10,000 ms followed by a pen-up at 10,350 ms stores "350".
     */
    private long mBeginTime;
    private long mOffLineBeginTime;
    private OffLineStreamingController mOffLineStreamingController;

    private List<MelmeNoRecordInfo> mOnLineRecordInfoList;

    private List<MelmeNoRecordInfo> mOffLineRecordInfoList;

    /**
     * Only called from getInstance, which keeps the context passed in the first call for the life
     * of the process.
     */
    private MelmeNoBPManager(Context context) {
        this.mContext = context;
    }

    public boolean isCanvasLoading() {
        return isCanvasLoading;
    }

    public void setCanvasLoading(boolean canvasLoading) {
        isCanvasLoading = canvasLoading;
    }

    public String getFormUuid() {
        return formUuid;
    }

    /**
     * Pen-up handling for online strokes may replace this value with the uuid of the form found
     * for the written page.
     */
    public void setFormUuid(String formUuid) {
        this.formUuid = formUuid;
    }

    public String getRecordUuid() {
        return recordUuid;
    }

    /**
     * Online pen-up handling may replace this with the uuid of an effective record found for the
     * written page.
     */
    public void setRecordUuid(String recordUuid) {
        this.recordUuid = recordUuid;
    }

    /**
     * 注册笔计算后的在线坐标回调
     *
     * @param coordDrawListener
     */
    public void registerCoordDrawListener(IZBFormBlePenCoordDrawListener coordDrawListener) {
        // A second registration of an equal listener is ignored, so each listener is called once
        // per event.
        if (!coordDrawListenerList.contains(coordDrawListener)) {
            coordDrawListenerList.add(coordDrawListener);
        }
    }

    /**
     * 取消注册笔计算后的在线坐标回调
     *
     * @param coordDrawListener
     */
    public void unRegisterCoordDrawListener(IZBFormBlePenCoordDrawListener coordDrawListener) {
        // Removes one matching listener; an unknown listener is a no-op.
        if (coordDrawListenerList.contains(coordDrawListener)) {
            coordDrawListenerList.remove(coordDrawListener);
        }
    }

    /**
     * 注册笔连接状态变化回调
     *
     * @param blePenConnectStatusListener
     */
    public void registerBlePenConnectStatusListener(IZBFormBlePenConnectStatusListener blePenConnectStatusListener) {
        if (!blePenConnectStatusListenerList.contains(blePenConnectStatusListener)) {
            blePenConnectStatusListenerList.add(blePenConnectStatusListener);
        }
    }

    /**
     * 取消注册笔连接状态变化回调
     *
     * @param blePenConnectStatusListener
     */
    public void unRegisterBlePenConnectStatusListener(IZBFormBlePenConnectStatusListener blePenConnectStatusListener) {
        if (blePenConnectStatusListenerList.contains(blePenConnectStatusListener)) {
            blePenConnectStatusListenerList.remove(blePenConnectStatusListener);
        }
    }

    /**
     * 注册笔扫描状态变化回调
     *
     * @param blePenScanListener
     */
    public void registerBlePenScanListener(IZBFormBlePenScanListener blePenScanListener) {
        if (!scanListenerList.contains(blePenScanListener)) {
            scanListenerList.add(blePenScanListener);
        }
    }

    /**
     * 取消注册笔扫描状态变化回调
     *
     * @param blePenScanListener
     */
    public void unRegisterBlePenScanListener(IZBFormBlePenScanListener blePenScanListener) {
        if (scanListenerList.contains(blePenScanListener)) {
            scanListenerList.remove(blePenScanListener);
        }
    }

    /**
     * Contexts passed after the first call are ignored, because the instance is created only once.
     */
    public static MelmeNoBPManager getInstance(Context context) {
        // 避免在多线程中同时创建多个实例对象导致的错误,加上双重检查解决,当检查到ZBFormBlePenManager不为null时就不继续获取锁,防止始终在等待锁,占用资源
        if (mMelmeNoBlePenManager == null) {
            synchronized (MelmeNoBPManager.class) {
                // 避免在多线程中判断mMelmeNoBlePenManager为null后，多个线程轮流获取锁，新建对象
                if (mMelmeNoBlePenManager == null) {
                    mMelmeNoBlePenManager = new MelmeNoBPManager(context);
                }
            }
        }
        return mMelmeNoBlePenManager;
    }

    /**
     * Application引用以及获取sdk的lisence
     *
     * @param context
     * @param authorizationInfo
     * @return
     */
    public boolean init(Application context, byte[] authorizationInfo) {
        boolean initStatus = false;
        try {
            // SDK failures are caught and printed, so callers only see false. The wrappers below
            // follow the same pattern and return their default (false or null) when the SDK
            // throws.
            initStatus = BlePenStreamManager.getInstance().init(context, authorizationInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return initStatus;
    }

    /**
     * Application引用以及获取sdk内置的lisence(在MyLicense.java中)
     *
     * @param context
     * @return
     */
    public boolean init(Application context) {
        boolean initStatus = false;
        try {
            // Same as the other init, but uses the license bytes from MyLicense instead of
            // caller-supplied ones.
            initStatus = BlePenStreamManager.getInstance().init(context, MyLicense.getBytes());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return initStatus;
    }

    /**
     * 判断蓝牙扫描状态
     *
     * @return
     */
    public BleScanState getScanState() {
        BleScanState scanState = null;
        try {
            // Queries BlePenManager rather than BlePenStreamManager. Returns null if that call
            // throws.
            scanState = BlePenManager.getInstance().getScanSate();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return scanState;
    }

    /**
     * 断开指定BleDevice
     *
     * @param bleDevice 实体对象
     */
    public void disconnect(BleDevice bleDevice) {
        // A null device is ignored silently; no callback fires.
        if (null != bleDevice) {
            try {
                BlePenStreamManager.getInstance().disconnect(bleDevice);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 断开指定Mac
     *
     * @param mac MAC地址
     */
    public void disconnect(String mac) {
        // TextUtils.isEmpty rejects both null and the empty string, so neither reaches the SDK.
        if (!TextUtils.isEmpty(mac)) {
            try {
                BlePenStreamManager.getInstance().disconnect(mac);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 取消扫描
     */
    public void cancelScan() {
        try {
            BlePenStreamManager.getInstance().cancelScan();
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("cancelScan", exception.getMessage());
        }
    }

    /**
     * 判断蓝牙是否已连接，判断BleDevice
     *
     * @param bleDevice
     * @return
     */
    public boolean isConnected(BleDevice bleDevice) {
        boolean isConnected = false;
        try {
            isConnected = BlePenStreamManager.getInstance().isConnected(bleDevice);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isConnected;
    }

    /**
     * 判断蓝牙是否已连接，判断Mac地址
     *
     * @param mac Mac地址
     * @return
     */
    public boolean isConnected(String mac) {
        boolean isConnected = false;

        try {
            isConnected = BlePenStreamManager.getInstance().isConnected(mac);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return isConnected;
    }

    /**
     * 扫描笔设备
     *
     * @param scanCallback
     */
    public void startScan(final BleScanCallback scanCallback) {
        try {
            // Results go only to the given callback, not to the registered scan listeners; use
            // startScan() to reach those.
            BlePenStreamManager.getInstance().scan(scanCallback);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * 连接设备
     *
     * @param bleDevice
     * @param connectCallback
     */
    public void connect(BleDevice bleDevice, BleGattCallback connectCallback) {
        if (null != bleDevice) {
            try {
                // With a caller-supplied callback, none of mBleGattCallback's steps run: the
                // device is not saved, the stream is not opened and connect-status listeners are
                // not notified.
                BlePenStreamManager.getInstance().connect(bleDevice, connectCallback);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 连接设备
     *
     * @param mac
     * @param connectCallback
     */
    public void connect(String mac, BleGattCallback connectCallback) {
        if (!TextUtils.isEmpty(mac)) {
            try {
                BlePenStreamManager.getInstance().connect(mac, connectCallback);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 获取笔信息
     */
    public void getBlePenInfo() {
        try {
            // Returns nothing; exceptions from the SDK are only printed.
            BlePenStreamManager.getInstance().getPenInfo();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public void startScan() {
        try {
            // Routes results through mBleScanCallback, so registered scan listeners receive the
            // finished list.
            BlePenStreamManager.getInstance().scan(mBleScanCallback);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void disconnectAllDevice() {
        try {
            // Each disconnect is reported through the GATT callback of its connection; with the
            // internal callback that also restarts scanning.
            BlePenStreamManager.getInstance().disconnectAllDevice();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void connect(BleDevice bleDevice) {
        if (null != bleDevice) {
            try {
                // Uses the internal callback, so a successful connect saves the device, opens the
                // pen stream and later publishes pen info to listeners.
                BlePenStreamManager.getInstance().connect(bleDevice, mBleGattCallback);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void connect(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            try {
                // Same as connect(BleDevice) but looked up by MAC; an empty or null MAC is
                // ignored.
                BlePenStreamManager.getInstance().connect(mac, mBleGattCallback);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void openBlePenStream(BleDevice bleDevice) {
        // Precondition: bleDevice is non-null, since getMac is called before any check. If the SDK
        // no longer reports the MAC as connected, nothing happens and no stream callback fires.
        if (isConnected(bleDevice.getMac())) {
            try {
                BlePenStreamManager.getInstance().openPenStream(bleDevice.getMac(), mBlePenStreamCallback);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    /**
     * Handles everything the open pen stream reports. Online and offline strokes are built in
     * separate fields below, so events of one mode never land in the other's stroke.
     */
    BlePenStreamCallback mBlePenStreamCallback = new BlePenStreamCallback() {

        // The stroke currently being built (start time, duration, page, points). It is replaced on
        // pen-down and queued on pen-up.
        private HWDataParse hwDataParse;
        private HWDataParse offLineHWDataParse;
        // Points of the current online stroke. It stays null until the first pen-down, and
        // coordinates arriving while it is null are not recorded.
        private List<HWPoint> hwPointList;
        private List<HWPoint> offLineHWPointList;
        /**
         * 获得当前时间回调
         */
        @Override
        public void onCurrentTime(long l) {
        }

        /**
         * 开启笔流回调
         */
        @Override
        public void onOpenPenStreamStatus(boolean isSuccess, String errorMessage) {
            if (isSuccess) {
                // Stand mode is set on the pen as soon as the stream opens; on failure the state
                // is reset as for a disconnect, including onConnectFail to listeners.
                BlePenStreamManager.getInstance().setStandMode();
                Log.e("onOpenPenStreamStatus", "success");
            } else {
                clearMelmeNoBlePenInfo();
                Log.e("onOpenPenStreamStatus", String.valueOf(errorMessage));
            }

        }

        /**
         * 版本信息回调
         */
        @Override
        public void onVersionAndserialNumber(String hardVersion, String softVersion, String serialNumber) {
            // Each info callback stores its part and retries publishing; see
            // storeMelmeNoBlePenInfo.
            mHardVersion = hardVersion;
            mSoftVersion = softVersion;
            mSerialNumber = serialNumber;
            storeMelmeNoBlePenInfo();
        }

        /**
         * 主动上报告警
         */
        @Override
        public void onWarnActiveReport(int warnType) {
            // Warnings are only logged; no listener is told about them.
            switch (warnType) {
                case 5:// 电池电量低警告
                    Log.d(TAG, "handleActiveReport: 电池电量低警告");
                    break;
                case 8:// 存储空间不足警告
                    Log.d(TAG, "handleActiveReport: 存储空间警告");
                    break;
                default:
                    break;
            }
        }

        /**
         * 电量和存储器剩余百分比
         */
        @Override
        public void onRemainBatteryAndMemory(int battery, int memory, int nUsedSize) {
            // Stores the values and retries publishing; with all other parts present, each new
            // battery report publishes the pen again with the updated numbers.
            mBatteryPercent = battery;
            mMemoryPercent = memory;
            mByteNum = nUsedSize;
            storeMelmeNoBlePenInfo();
        }

        /**
         * 坐标计算后由回调返回
         *
         * @param coordinateInfo
         */
        @Override
        public void onCoordDraw(CoordinateInfo coordinateInfo) {
            // A null event is ignored before any state or listener is touched.
            if(null==coordinateInfo){
                return;
            }
            // Offline strokes are saved through the offline stroke manager and drawn like online
            // ones. Coordinate listeners below are reached only for online events.
            if (coordinateInfo.isOFFLine) {
                switch (coordinateInfo.state) {
                    /*
                     * 当前笔抬起
                     */
                    case -25:
                        Log.e("OFFLine", "up");
                        synchronized (mSyncObject) {
                            // The controller learns of the pen-up before the stroke record is
                            // finished, so its path ends here even if the stroke is later dropped.
                            if (mOffLineStreamingController != null)
                                mOffLineStreamingController.penUp();

                            // Milliseconds since the offline stroke started, cast to int; an int
                            // holds about 24 days, well beyond any single stroke.
                            int time = (int) (System.currentTimeMillis() - mOffLineBeginTime);
                            // If neither a pen-down nor a coordinate started a stroke, pen-up only
                            // updates the controller.
                            if (offLineHWDataParse != null) {
                                offLineHWDataParse.setC(String.valueOf(time));
                                offLineHWDataParse.setD(offLineHWPointList);
                                try {
                                    mOffLineCoordDrawQueue.put(offLineHWDataParse);

                                    // Drain loop: each path polls exactly one element. Strokes
                                    // with no points, on an unknown page or outside the form's
                                    // address range are dropped; the rest are saved by the offline
                                    // stroke manager.
                                    while (!mOffLineCoordDrawQueue.isEmpty()) {
                                        Log.e("mOffLineQueue", "mmm");
                                        boolean isCanSaveQueue = false;
                                        // The checks read offLineHWPointList, the list just
                                        // attached to the queued stroke via setD. Because the
                                        // queue is emptied on every pen-up, that is the stroke
                                        // being examined.
                                        if (offLineHWPointList == null) {
                                            mOffLineCoordDrawQueue.poll();
                                            Log.e("mOffLineQueue", "poll");
                                            continue;
                                        } else if (null != offLineHWPointList) {
                                            if (offLineHWPointList.size() > 0) {
                                                isCanSaveQueue = true;
                                            }
                                        }

                                        if (isCanSaveQueue) {
                                            Log.e("mOffLineQueue", "save");
                                            // The form is looked up from the page address carried
                                            // by the pen-up event itself, not the address stored
                                            // in the stroke via setP.
                                            mOffLineMelmeNoInfo = MelmeNoPageTieAddrUtils
                                                    .findFormInfoByAddress(coordinateInfo.pageAddress);

                                            if (mOffLineMelmeNoInfo == null) {
                                                mOffLineCoordDrawQueue.poll();
                                                continue;
                                            } else {
                                                if (!MelmeNoPageTieAddrUtils.comparePageAddressRange(coordinateInfo.pageAddress
                                                        , mOffLineMelmeNoInfo)) {
                                                    mOffLineCoordDrawQueue.poll();
                                                    continue;
                                                }
                                            }

                                            // poll returns the stroke and removes it in one step,
                                            // which also ends the loop once the queue is empty.
                                            MelmeNoBlePenOffLineStrokeManager.getInstance(mContext)
                                                    .saveOfflineCoordDrawStroke(mOffLineCoordDrawQueue.poll());
                                        } else {
                                            mOffLineCoordDrawQueue.poll();
                                            Log.e("mOffLineQueue", "poll");
                                        }
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;

                    /*
                     * 当前笔按下
                     */
                    case -26:
                        Log.e("OFFLine", "down");
                        Log.e("OFFLine", String.valueOf(coordinateInfo.timeLong));
                        synchronized (mSyncObject) {
                            if (mOffLineStreamingController != null) {
                                mOffLineStreamingController.penDown();
                            }

                            if (offLineHWDataParse != null) {
                                offLineHWDataParse = null;
                            }
                            // A fresh list per pen-down keeps points of separate strokes apart;
                            // the previous stroke's list stays attached to its HWDataParse.
                            offLineHWPointList = new ArrayList<>();
                            offLineHWDataParse = new HWDataParse();
                            mOffLineBeginTime = System.currentTimeMillis();
                            // The start time is recorded as formatted text, e.g. "2000-01-01
                            // 09:30:15.250" in the pattern of simpleDateFormat.
                            offLineHWDataParse.setT(String.valueOf(simpleDateFormat.format(mOffLineBeginTime)));
                        }
                        break;

                    /*
                     * 当前笔已有坐标
                     */
                    case -114:
                        Log.e("OFFLine", "coodinat");
                        synchronized (mSyncObject) {
                            // Only strictly positive x, y and force reach the controller for
                            // drawing; a point with x of 0 is still recorded as an HWPoint below
                            // but never painted.
                            if (coordinateInfo.coordX > 0
                                    && coordinateInfo.coordY > 0
                                    && coordinateInfo.coordForce > 0) {
                                if (mOffLineStreamingController != null) {
                                    mOffLineStreamingController.addCoordinate(
                                            coordinateInfo.coordX
                                            , coordinateInfo.coordY
                                            , coordinateInfo.coordForce
                                            , coordinateInfo.pageAddress);
                                }
                            }

                            if (!TextUtils.isEmpty(coordinateInfo.pageAddress)) {
                                mInitPageAddress = coordinateInfo.pageAddress;
                            }

                            // A coordinate with no open stroke starts one here with the current
                            // time, but points are added only if a pen-down has already created
                            // the list.
                            if (offLineHWDataParse == null) {
                                offLineHWDataParse = new HWDataParse();
                                mOffLineBeginTime = System.currentTimeMillis();
                                offLineHWDataParse.setT(String.valueOf(simpleDateFormat.format(mOffLineBeginTime)));
                            }
                            // Set on every point, so the stroke keeps the page address of its last
                            // point.
                            offLineHWDataParse.setP(coordinateInfo.pageAddress);
                            HWPoint hwPoint = new HWPoint();
                            // Coordinates are stored as strings; force is not kept in the saved
                            // point.
                            hwPoint.setX(String.valueOf(coordinateInfo.coordX));
                            hwPoint.setY(String.valueOf(coordinateInfo.coordY));
                            if (offLineHWPointList != null) {
                                offLineHWPointList.add(hwPoint);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every offline event, whatever its state. It redraws only when
                // isCanDraw holds and the event's page lies within the range of the form currently
                // selected by formUuid.
                if (isCanDraw() && MelmeNoPageTieAddrUtils.comparePageAddressRange(coordinateInfo.pageAddress
                        , MelmeNoDBManager.getInstance().queryMelmeNoInfo(formUuid))) {
                    drawBitmap();
                }
            }

            else if (!coordinateInfo.isOFFLine) {
                switch (coordinateInfo.state) {
                    /*
                     * 当前笔抬起
                     */
                    case -25:
                        synchronized (mSyncObject) {
                            // As offline: the controller's path is closed first, independent of
                            // whether the stroke is saved.
                            if (mStreamingController != null) {
                                mStreamingController.penUp();
                            }

                            // Same millisecond duration as offline, measured from mBeginTime.
                            int time = (int) (System.currentTimeMillis() - mBeginTime);
                            if (hwDataParse != null) {
                                hwDataParse.setC(String.valueOf(time));
                                hwDataParse.setD(hwPointList);
                                try {
                                    mCoordDrawQueue.put(hwDataParse);
                                    // Every path in this loop polls one element, so it ends with
                                    // the queue empty. Strokes without points or outside the page
                                    // range are dropped.
                                    while (!mCoordDrawQueue.isEmpty()) {
                                        Log.e("mCoordDrawQueue", "mmm");
                                        boolean isCanSaveQueue = false;
                                        if ((null == hwPointList)) {
                                            mCoordDrawQueue.poll();
                                            Log.e("mCoordDrawQueue", "poll");
                                            continue;
                                        } else if (null != hwPointList) {
                                            if (hwPointList.size() > 0) {
                                                isCanSaveQueue = true;
                                            }
                                        }

                                        if (isCanSaveQueue) {
                                            Log.e("mCoordDrawQueue", "save");
                                            // Stored in a field: the form found at this pen-up is
                                            // also what later events use in the draw check at the
                                            // end of this method, and it stays null until the
                                            // first pen-up.
                                            mOnLineMelmeNoInfo = MelmeNoPageTieAddrUtils
                                                    .findFormInfoByAddress(coordinateInfo.pageAddress);

                                            if (MelmeNoPageTieAddrUtils.comparePageAddressRange(coordinateInfo.pageAddress
                                                    , mOnLineMelmeNoInfo)) {
                                                Log.e("mCoordDrawQueue", "true");

                                                Log.e("mCoordDrawQueue", String.valueOf(recordUuid));

                                                // If the page's form has an effective record,
                                                // formUuid and recordUuid are switched to it,
                                                // overriding whatever the setters last stored.
                                                if (mOnLineMelmeNoInfo != null) {
                                                    mOnLineMelmeNoRecordInfo = MelmeNoDBManager.getInstance()
                                                            .queryMelmeNoRecordInfoByEffectiveWithTrue(mOnLineMelmeNoInfo);

                                                    if (mOnLineMelmeNoRecordInfo != null) {
                                                        formUuid = mOnLineMelmeNoRecordInfo.getFormUuid();
                                                        recordUuid = mOnLineMelmeNoRecordInfo.getUuid();
                                                    }
                                                }


                                                // No target record yet: the stroke is saved only if
                                                // both form and record have non-empty uuids, and
                                                // those uuids then become the current target.
                                                if (TextUtils.isEmpty(formUuid)
                                                        || TextUtils.isEmpty(recordUuid)) {

                                                    mOnLineMelmeNoRecordInfo = MelmeNoDBManager.getInstance()
                                                            .queryMelmeNoRecordInfoByEffectiveWithTrue(mOnLineMelmeNoInfo);

                                                    if (mOnLineMelmeNoInfo == null || mOnLineMelmeNoRecordInfo == null ||
                                                            (mOnLineMelmeNoInfo != null && mOnLineMelmeNoRecordInfo != null &&
                                                                    (TextUtils.isEmpty(mOnLineMelmeNoInfo.getUuid()) ||
                                                                            TextUtils.isEmpty(mOnLineMelmeNoRecordInfo.getUuid())))
                                                    ) {
                                                        mCoordDrawQueue.poll();
                                                        continue;
                                                    }

                                                    formUuid = mOnLineMelmeNoInfo.getUuid();

                                                    recordUuid = mOnLineMelmeNoRecordInfo.getUuid();

                                                    Log.e("mCoordDrawQueue2", String.valueOf(recordUuid));
                                                    MelmeNoBlePenStorkeManager.getInstance(mContext)
                                                            .saveCoordDrawStroke(mCoordDrawQueue.poll(), formUuid, recordUuid);
                                                    continue;
                                                } else {
                                                    // Target ids are present: the stroke is saved only
                                                    // if that exact form and record pair exists and is
                                                    // marked effective.
                                                    mOnLineMelmeNoRecordInfo = MelmeNoDBManager.getInstance()
                                                            .queryMelmeNoRecordInfo(formUuid, recordUuid);

                                                    if (mOnLineMelmeNoRecordInfo == null) {
                                                        mCoordDrawQueue.poll();
                                                        continue;
                                                    } else {
                                                        if (mOnLineMelmeNoRecordInfo.isEffective()) {
                                                            Log.e("mCoordDrawQueue1", String.valueOf(recordUuid));
                                                            MelmeNoBlePenStorkeManager.getInstance(mContext)
                                                                    .saveCoordDrawStroke(mCoordDrawQueue.poll(), formUuid, recordUuid);
                                                        } else {
                                                            mCoordDrawQueue.poll();
                                                            continue;
                                                        }
                                                    }

                                                }
                                            } else {
                                                // The page address is outside the form's range, so
                                                // the stroke is discarded unsaved.
                                                Log.e("mCoordDrawQueue", "false");
                                                mCoordDrawQueue.poll();
                                            }
                                        } else {
                                            mCoordDrawQueue.poll();
                                            Log.e("mCoordDrawQueue", "poll");
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;

                    /*
                     * 当前笔按下
                     */
                    case -26:
                        synchronized (mSyncObject) {
                            if (mStreamingController != null) {
                                mStreamingController.penDown();
                            }

                            // Starting a new stroke discards any stroke that never reached pen-up,
                            // because only pen-up queues it.
                            if (hwDataParse != null) {
                                hwDataParse = null;
                            }
                            hwPointList = new ArrayList<>();
                            hwDataParse = new HWDataParse();
                            Log.e("OnLine", String.valueOf(coordinateInfo.timeLong));
                            // Start time used both for the stroke's formatted timestamp and for
                            // the duration computed at pen-up.
                            mBeginTime = System.currentTimeMillis();
                            hwDataParse.setT(String.valueOf(simpleDateFormat.format(mBeginTime)));
                        }
                        break;

                    /*
                     * 当前笔已有坐标
                     */
                    case -114:
                        synchronized (mSyncObject) {
                            // Same filter as offline: only positive coordinates and force are
                            // drawn, while the point is still stored below.
                            if (coordinateInfo.coordX > 0
                                    && coordinateInfo.coordY > 0
                                    && coordinateInfo.coordForce > 0) {
                                if (mStreamingController != null) {
                                    mStreamingController.addCoordinate(
                                            coordinateInfo.coordX
                                            , coordinateInfo.coordY
                                            , coordinateInfo.coordForce
                                            , coordinateInfo.pageAddress);
                                }
                            }

                            if (!TextUtils.isEmpty(coordinateInfo.pageAddress)) {
                                mInitPageAddress = coordinateInfo.pageAddress;
                            }

                            if (hwDataParse == null) {
                                hwDataParse = new HWDataParse();
                                mBeginTime = System.currentTimeMillis();
                                hwDataParse.setT(String.valueOf(simpleDateFormat.format(mBeginTime)));
                            }

                            hwDataParse.setP(coordinateInfo.pageAddress);
                            HWPoint hwPoint = new HWPoint();
                            hwPoint.setX(String.valueOf(coordinateInfo.coordX));
                            hwPoint.setY(String.valueOf(coordinateInfo.coordY));
                            if (hwPointList != null) {
                                hwPointList.add(hwPoint);
                            }
                        }
                        // Each online coordinate also goes to EventBus subscribers
                        // (CreateNewRecordActivity).
                        BlePenStreamInfo blePenStreamInfo = new BlePenStreamInfo();
                        // Posted outside the lock and only for coordinate events, not for pen-down
                        // or pen-up.
                        blePenStreamInfo.setEventTpye(BlePenEventType.COORD_DRAW);
                        blePenStreamInfo.setCoordinateInfo(coordinateInfo);
                        EventBus.getDefault().post(blePenStreamInfo);
                        break;
                    default:
                        break;
                }

                // Every online event of any state, including unknown states, reaches every
                // non-null coordinate listener after the stroke handling above.
                for (IZBFormBlePenCoordDrawListener listener : coordDrawListenerList) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onCoordDraw(coordinateInfo);
                }

                // Drawing needs isCanDraw, a page within the form found at the last pen-up, and an
                // effective record for the current ids. The record is queried from the database on
                // each event.
                if (isCanDraw()) {
                    if (MelmeNoPageTieAddrUtils.comparePageAddressRange(coordinateInfo.pageAddress
                            , mOnLineMelmeNoInfo)) {
                        if (TextUtils.isEmpty(formUuid) || TextUtils.isEmpty(recordUuid)) {
                            return;
                        }
                        mOnLineMelmeNoRecordInfo = MelmeNoDBManager.getInstance()
                                .queryMelmeNoRecordInfo(formUuid, recordUuid);
                        if (mOnLineMelmeNoRecordInfo == null || !mOnLineMelmeNoRecordInfo.isEffective()) {
                            return;
                        }
                        drawBitmap();
                    }
                }
            }

        }
    };

    /**
     * True only while complete pen info is published; see storeMelmeNoBlePenInfo.
     */
    public boolean isMobileConnected() {
        return isMobileConnected;
    }

    public void setMobileConnected(boolean mobileConnected) {
        isMobileConnected = mobileConnected;
    }

    /**
     * Null until one of the setStreamingController overloads runs.
     */
    public StreamingController getStreamingController() {
        return mStreamingController;
    }

    /**
     * Only stores the view and the bitmap size; the controllers are not rebuilt, so call
     * setStreamingController() afterwards for the new size to take effect. Android only lets a
     * Canvas draw into a mutable bitmap; with an immutable one drawBitmap throws inside its try
     * block and only prints the exception.
     */
    public void setDraw(ImageView imageView, Bitmap bitmap) {
        mImageView = imageView;
        mImageView.getDrawingCache(true);
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mBitmap = bitmap;
    }

    /**
     * Creates new online and offline controllers, discarding any path built so far. The page size
     * is derived from the bitmap's pixel size via convertPageSize.
     */
    public void setStreamingController() {
        mStreamingController = new StreamingController(mWidth, mHeight
                , (float) MelmeNoInfoUtils.convertPageSize(mWidth)
                , (float) MelmeNoInfoUtils.convertPageSize(mHeight));
        mOffLineStreamingController = new OffLineStreamingController(mWidth, mHeight
                , (float) MelmeNoInfoUtils.convertPageSize(mWidth)
                , (float) MelmeNoInfoUtils.convertPageSize(mHeight));
    }

    /**
     * Does nothing if any argument is null. Otherwise it sets up drawing like setDraw but takes
     * the page size from the form instead of from the bitmap, and replaces both controllers.
     */
    public void setStreamingController(ImageView imageView, Bitmap bitmap, MelmeNoInfo melmeNoInfo) {
        if (imageView == null) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        if (melmeNoInfo == null) {
            return;
        }

        mImageView = imageView;
        mImageView.getDrawingCache(true);
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mBitmap = bitmap;

        mStreamingController = new StreamingController(mWidth, mHeight
                , (float) MelmeNoInfoUtils.convertPageSize(Double.valueOf(melmeNoInfo.getPageWidth()))
                , (float) MelmeNoInfoUtils.convertPageSize(Double.valueOf(melmeNoInfo.getPageHeight())));
        mOffLineStreamingController = new OffLineStreamingController(mWidth, mHeight
                , (float) MelmeNoInfoUtils.convertPageSize(Double.valueOf(melmeNoInfo.getPageWidth()))
                , (float) MelmeNoInfoUtils.convertPageSize(Double.valueOf(melmeNoInfo.getPageHeight())));
    }

    /**
     * True only while the canvas is loading and both formUuid and recordUuid are non-empty.
     */
    private boolean isCanDraw() {
        return isCanvasLoading && !TextUtils.isEmpty(formUuid)
                && !TextUtils.isEmpty(recordUuid);
    }

    /**
     * Paints the combined online and offline paths in black onto mBitmap, then invalidates only
     * their bounding box. It returns early without drawing if the controller, bitmap or view is
     * missing.
     */
    public void drawBitmap() {
        if (mStreamingController == null) {
            return;
        }

        if (mBitmap == null) {
            return;
        }

        if (mImageView == null) {
            return;
        }

        if (mBitmap != null) {
            // The bitmap is set on the view on every call, so a view showing another image
            // switches back to mBitmap.
            mImageView.setImageBitmap(mBitmap);
        }

        synchronized (mSyncObject) {
            // The path is copied so that addPath below leaves the online controller's own path
            // unchanged.
            Path path = new Path(mStreamingController.getPath());
            if (mOffLineStreamingController != null) {
                path.addPath(mOffLineStreamingController.getPath());
            }
            if (mBitmap != null) {
                try {
                    Canvas canvas = new Canvas(mBitmap);
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    // Runs inside the lock so the path does not grow while it is drawn; the whole
                    // combined path is painted each time.
                    canvas.drawPath(path, MelmeNoPaint.getInstance().getBlackPaint());
                    // 获取脏区域
                    RectF rectF = new RectF();
                    path.computeBounds(rectF, true);
                    // Float bounds are truncated toward zero, e.g. a left edge of 10.7 becomes 10.
                    Rect r = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                    mImageView.invalidate(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Notifies listeners before clearing, so they receive the device that was current (null if
     * none was set yet), then resets every pen field to its not-connected value.
     */
    private void clearMelmeNoBlePenInfo() {
        // getInstance returns this same singleton, so this only sets this instance's flag.
        MelmeNoBPManager.getInstance(mContext).setMobileConnected(false);
        for (IZBFormBlePenConnectStatusListener blePenConnectStatusListener : blePenConnectStatusListenerList) {
            if (blePenConnectStatusListener == null) {
                continue;
            }
            blePenConnectStatusListener.onConnectFail(mBleDevice);
        }

        mMelmeNoBlePenInfo = null;
        mBleDevice = null;
        mHardVersion = null;
        mSoftVersion = null;
        mSerialNumber = null;
        mBatteryPercent = 0;
        mMemoryPercent = 0;
        mByteNum = 0;
    }

    /**
     * Publishes pen info only when a device, both versions, a serial and a positive battery are
     * all present. Each call after that saves and notifies again. For example, versions first with
     * battery 0 returns here; battery 80 then publishes; a later 79 publishes again with the same
     * object updated.
     */
    private void storeMelmeNoBlePenInfo() {
        if (mBleDevice == null) {
            return;
        }

        if (TextUtils.isEmpty(mHardVersion)) {
            return;
        }

        if (TextUtils.isEmpty(mSoftVersion)) {
            return;
        }

        if (TextUtils.isEmpty(mSerialNumber)) {
            return;
        }

        if (mBatteryPercent <= 0) {
            return;
        }

        // The same info object is reused on later calls, so listeners holding it see the updated
        // values.
        if (mMelmeNoBlePenInfo == null) {
            mMelmeNoBlePenInfo = new MelmeNoBlePenInfo();
        }

        mMelmeNoBlePenInfo.setBleDevice(mBleDevice);
        mMelmeNoBlePenInfo.setBatteryPercent(mBatteryPercent);
        mMelmeNoBlePenInfo.setMemoryPercent(mMemoryPercent);
        mMelmeNoBlePenInfo.setByteNum(mByteNum);
        mMelmeNoBlePenInfo.setHardVersion(mHardVersion);
        mMelmeNoBlePenInfo.setSoftVersion(mSoftVersion);
        mMelmeNoBlePenInfo.setSerialNumber(mSerialNumber);
        mMelmeNoBlePenInfo.setMac(mBleDevice.getMac());

        MelmeNoBPManager.getInstance(mContext).setMobileConnected(true);

        // Persisted before listeners are told, so a listener reading the database sees the current
        // info.
        MelmeNoBlePenDbManager.getInstance().saveCloudMagicPenInfo(mMelmeNoBlePenInfo);

        for (IZBFormBlePenConnectStatusListener blePenConnectStatusListener : blePenConnectStatusListenerList) {
            if (blePenConnectStatusListener == null) {
                continue;
            }
            blePenConnectStatusListener.onConnectSuccess(mMelmeNoBlePenInfo);
        }
    }

    public BleDevice getBleDevice() {
        return mBleDevice;
    }

    public int getMemoryPercent() {
        return mMemoryPercent;
    }

    public int getByteNum() {
        return mByteNum;
    }

    public String getHardVersion() {
        return mHardVersion;
    }

    public String getSoftVersion() {
        return mSoftVersion;
    }

    public int getBatteryPercent() {
        return mBatteryPercent;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    /**
     * Null until complete pen info is published, and null again after a failure or disconnect.
     */
    public MelmeNoBlePenInfo getMelmeNoBlePenInfo() {
        return mMelmeNoBlePenInfo;
    }
}
