package com.melmeno.zbformblepenlib.Interface;

import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.tstudy.blepenlib.data.BleDevice;

/**
 * 笔连接状态回调 (MelmeNoBPManager.registerBlePenConnectStatusListener)
 */
public interface IZBFormBlePenConnectStatusListener {
    /**
     * The pen is connected and its versions, serial number and battery are known.
     */
    void onConnectSuccess(MelmeNoBlePenInfo melmeNoBlePenInfo);

    /**
     * The connection failed or ended; bleDevice may be null.
     */
    void onConnectFail(BleDevice bleDevice);
}
