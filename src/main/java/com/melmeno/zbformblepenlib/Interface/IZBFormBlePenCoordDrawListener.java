package com.melmeno.zbformblepenlib.Interface;

import com.tstudy.blepenlib.data.CoordinateInfo;

/**
 * 笔计算后的在线坐标回调 (MelmeNoBPManager.registerCoordDrawListener)
 */
public interface IZBFormBlePenCoordDrawListener {
    void onCoordDraw(CoordinateInfo coordinateInfo);
}
