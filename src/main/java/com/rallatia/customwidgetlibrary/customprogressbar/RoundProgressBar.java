/*
 * Draws a circular progress indicator made of three parts: a full ring in the unreached colour, an
 * arc in the reached colour for the current progress, and the progress text at the centre. The
 * constructor reads the radius attribute and sets the inherited paint to anti-aliased,
 * round-capped strokes. onMeasure then shrinks that radius so the ring fits the square size the
 * parent allows. onDraw uses the measured radius and the stroke width for every drawing step. The
 * single paint is reconfigured between steps, so the order of colour, stroke and style changes in
 * onDraw matters.
 */
package com.rallatia.customwidgetlibrary.customprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.rallatia.customwidgetlibrary.R;

/**
 * 自定义圆形进度条
 */
public class RoundProgressBar extends ProgressBarView {

    /**
     * Holds the default of 30 only until the constructor replaces it with a pixel value; onMeasure
     * overwrites it again to fit the measured size.
     */
    private int mRadius = 30;
    /**
     * Ring stroke width used by layout; onMeasure copies it so that padding and the canvas offset
     * leave room for half a stroke on each side of the circle.
     */
    private int mMaxPaintWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 1.5 times the inherited progress height, truncated: a height of 4 gives 6,
        // and a height of 5 gives 7.
        mRealWith = (int) (mProgressHeight * 1.5f);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // The attribute is read in pixels; when it is absent, the 30 default is converted from dp
        // through dp2px.
        mRadius = (int) mTypedArray.getDimension(R.styleable.RoundProgressBar_radius, dp2px(mRadius));
        mTypedArray.recycle();
        mPaint.setStyle(Paint.Style.STROKE);// 设置画笔的样式，为STROKE：镂空
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setDither(true);// 设置抖动
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 设置绘图时的笔触效果  这里MITER为尖锐,ROUND为圆润
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMaxPaintWidth = mRealWith;
        // Wanted size is the diameter plus one ring stroke width (half on each side) plus
        // horizontal padding; the same value is offered for both axes.
        int expect = mRadius * 2 + mMaxPaintWidth + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(expect, widthMeasureSpec);
        int height = resolveSize(expect, heightMeasureSpec);
        // The view is square, sized by the smaller resolved side. For example, expect 140 with a
        // parent that allows at most 100 gives realWH 100, and with no padding and a stroke of 6
        // the radius becomes 47.
        int realWH = Math.min(width, height);
        mRadius = (realWH - getPaddingRight() - getPaddingLeft() - mMaxPaintWidth) / 2;
        setMeasuredDimension(realWH, realWH);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String text = getProgress() + "%";
        float textWidth = mPaint.measureText(text);   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // ascent is negative and descent positive, so this is a small negative offset; subtracting
        // it from the centre moves the baseline down far enough to centre the text vertically.
        float mTxtHeight = (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.save();
        // step 1 平移画布，留出画笔宽度的一半
        canvas.translate(getPaddingLeft() + mMaxPaintWidth / 2, getPaddingTop() + mMaxPaintWidth / 2);
        // The style is reset on every draw because step 4 leaves the shared paint in FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        // step 2 绘制底层圆环
        mPaint.setColor(mUnReachColor); // 设置圆环的颜色
        mPaint.setStrokeWidth(mRealWith); // 设置圆环的宽度
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);  // 画出圆环 参数：圆心x坐标，圆心y坐标，半径，画笔对象
        // step 3 绘制当前进度圆弧
        mPaint.setColor(mReachColor); // 设置圆环的颜色
        mPaint.setStrokeWidth(mRealWith); // 设置圆环的宽度
        // The fraction of max scaled to degrees: progress 25 of 100 gives a sweep of 90.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        RectF oval = new RectF(0, 0, mRadius * 2, mRadius * 2);
        // After the translation the oval's box starts at the origin, so it matches the ring drawn
        // above. Start angle 0 is the three o'clock position, and useCenter false strokes only the
        // arc.
        canvas.drawArc(oval, 0, sweepAngle, false, mPaint); //根据进度画圆弧
        // step 4 绘制进度文字
        mPaint.setColor(mTextColor); // 设置字体颜色
        mPaint.setStyle(Paint.Style.FILL); // 设置实心
        canvas.drawText(text, mRadius - textWidth / 2, mRadius - mTxtHeight, mPaint); //在圆环中间画出进度文字
        // Undoes the translate so the canvas offset does not carry over to later drawing.
        canvas.restore();
    }

}
