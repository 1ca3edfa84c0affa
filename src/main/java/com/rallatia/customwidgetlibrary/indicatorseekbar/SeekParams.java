/*
 * Progress value handed to onSeeking; only code in this package can create one.
 */
package com.rallatia.customwidgetlibrary.indicatorseekbar;

/**
 * 拖动中回调给 OnSeekChangeListener 的参数
 */
public class SeekParams {
    /**
     * 当前进度（四舍五入的整数）
     */
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
