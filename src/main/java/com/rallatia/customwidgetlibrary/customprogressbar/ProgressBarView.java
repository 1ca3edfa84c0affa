/*
 * Base progress bar that holds a shared paint, a text colour and size, reached and unreached
 * colours, and a bar height that the progress_height attribute can override, plus helpers that
 * turn dp and sp into pixels.
 */
package com.rallatia.customwidgetlibrary.customprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.rallatia.customwidgetlibrary.R;

/**
 * 自定义进度条基类：读取文字、已完成/未完成颜色和进度条高度，子类负责绘制
 */
public class ProgressBarView extends ProgressBar {

    protected Paint mPaint = new Paint();
    protected int mTextColor = 0xFF36B3BE;
    /**
     * Field initializers run after super() has returned, so getResources is usable in sp2px and
     * dp2px here.
     */
    protected int mTextSize = sp2px(12);
    protected int mReachColor = 0xFF36B3BE;
    protected int mUnReachColor = 0xFFD3D6DA;
    protected int mProgressHeight = dp2px(10);
    protected int mRealWith; // 实际绘制宽度，由子类计算

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
        // getDimension yields pixels as a float, which is truncated here; without the attribute
        // the 10 dp default stays.
        mProgressHeight = (int) mTypedArray.getDimension(R.styleable.ProgressBarView_progress_height, mProgressHeight);
        mTypedArray.recycle();
        // Only the text size is applied to the paint here; no paint colour is set.
        mPaint.setTextSize(mTextSize);
    }

    protected int dp2px(int dpVal) {
        // applyDimension multiplies by the screen density and the cast truncates, for example 10
        // dp at density 2.75 gives 27.5 and is stored as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
