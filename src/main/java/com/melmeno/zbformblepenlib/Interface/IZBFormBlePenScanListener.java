package com.melmeno.zbformblepenlib.Interface;

import com.tstudy.blepenlib.data.BleDevice;

import java.util.List;

/**
 * 笔扫描状态回调 (MelmeNoBPManager.registerBlePenScanListener)
 */
public interface IZBFormBlePenScanListener {
    void onScanFinished(List<BleDevice> scanResultList);
}
