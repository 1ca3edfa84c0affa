/*
 * Callbacks for a user's drag on an IndicatorSeekBar: touch start, each progress change during it,
 * and release.
 */
package com.rallatia.customwidgetlibrary.indicatorseekbar;

/**
 * IndicatorSeekBar 的拖动监听
 */
public interface OnSeekChangeListener {

    /**
     * 用户拖动使进度改变时回调
     */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    /**
     * 松手时回调，此时进度已停在最近的刻度上（设置了刻度时）
     */
    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
