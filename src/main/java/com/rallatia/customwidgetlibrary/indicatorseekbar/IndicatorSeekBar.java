/*
 * Draws a seek bar whose float progress is kept between mMin and mMax by setProgress. Positions go
 * through fraction(), the 0-to-1 place of a value in that range. progressToX turns that into a
 * pixel on a track inset by the thumb radius, mirrored when mR2L is set. Touches turn x back into
 * progress and call onSeeking only when the rounded progress changes. On release the progress
 * snaps to the closest tick. onDraw paints the track, the ticks with their texts and the thumb,
 * plus the bubble text above the thumb while touching or when the indicator stays.
 */
package com.rallatia.customwidgetlibrary.indicatorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rallatia.customwidgetlibrary.R;

/**
 * 带刻度和指示文字的拖动条。进度在 min~max 之间；设置了刻度数时松手后停在最近的刻度上。
 * 刻度文字按数组顺序从左到右排列；isb_r2l 为 true 时进度从右（min）向左（max）增长。
 * 指示文字在拖动时（或放在 IndicatorStayLayout 中时一直）显示在滑块上方。
 */
public class IndicatorSeekBar extends View {

    /**
     * Placeholders that getIndicatorTextString replaces in mIndicatorTextFormat; the default
     * format shows only the progress.
     */
    private static final String FORMAT_PROGRESS = "${PROGRESS}";
    private static final String FORMAT_TICK_TEXT = "${TICK_TEXT}";

    private float mMin = 0;
    private float mMax = 100;
    private float mProgress = 0;
    /**
     * Fewer than two ticks means no ticks: nothing snaps, no tick marks are drawn, and
     * getClosestTick returns -1.
     */
    private int mTickCount = 0;
    private String[] mTickTexts;
    private String mIndicatorTextFormat = FORMAT_PROGRESS;
    private boolean mHideThumbText = false;
    private boolean mR2L;
    private boolean mIndicatorStay;
    /**
     * Set from touch down until up or cancel; together with mIndicatorStay it decides whether the
     * bubble is drawn.
     */
    private boolean mTouching;
    private OnSeekChangeListener mOnSeekChangeListener;

    private float mDensity;
    private float mThumbRadius;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        mR2L = typedArray.getBoolean(R.styleable.IndicatorSeekBar_isb_r2l, false);
        typedArray.recycle();
        mDensity = getResources().getDisplayMetrics().density;
        // The track is inset by this radius on both sides, so the thumb stays inside the view at
        // either end.
        mThumbRadius = 8 * mDensity;
        // 12 sp, so the text follows the user's font size setting.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.mOnSeekChangeListener = listener;
    }

    public void setMax(float max) {
        mMax = max;
        // Re-clamps the current progress into the new range; if max ends up below min, the
        // progress becomes min.
        setProgress(mProgress);
    }

    public void setMin(float min) {
        mMin = min;
        setProgress(mProgress);
    }

    /**
     * 设置进度（限制在 min~max 之间），不回调 onSeeking
     */
    public void setProgress(float progress) {
        // With min 0 and max 100, a progress of 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(mMin, Math.min(mMax, progress));
        invalidate();
    }

    public int getProgress() {
        // Rounds half up, for example 49.5 gives 50.
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    public void setTickCount(int tickCount) {
        mTickCount = tickCount;
        invalidate();
    }

    public void customTickTexts(String[] tickTexts) {
        mTickTexts = tickTexts;
        requestLayout();
        invalidate();
    }

    /**
     * 指示文字格式，${PROGRESS} 替换为进度，${TICK_TEXT} 替换为当前刻度文字
     */
    public void setIndicatorTextFormat(String format) {
        mIndicatorTextFormat = format;
        invalidate();
    }

    public void hideThumbText(boolean hide) {
        mHideThumbText = hide;
        invalidate();
    }

    void setIndicatorStay(boolean stay) {
        mIndicatorStay = stay;
        invalidate();
    }

    /**
     * 指示文字：有刻度文字时取离当前进度最近的刻度的文字，否则为进度
     */
    public String getIndicatorTextString() {
        String progress = String.valueOf(getProgress());
        String tickText = progress;
        int tick = getClosestTick();
        // The tick is mapped to its text slot, so in r2l mode tick 0 (min) reads the last text; if
        // the array is too short, the progress stands in as the tick text.
        if (mTickTexts != null && tick >= 0 && tickTextIndex(tick) < mTickTexts.length) {
            tickText = mTickTexts[tickTextIndex(tick)];
        }
        // The tick text goes in first, so a tick text that itself contains ${PROGRESS} is then
        // replaced too; format "${TICK_TEXT} km" with text "5" gives "5 km".
        return mIndicatorTextFormat.replace(FORMAT_TICK_TEXT, tickText).replace(FORMAT_PROGRESS, progress);
    }

    /**
     * 离当前进度最近的刻度（从 min 数起），没有刻度时为 -1
     */
    private int getClosestTick() {
        if (mTickCount < 2) {
            return -1;
        }
        // For example, with 5 ticks over 0 to 100 and progress 60, 0.6 times 4 is 2.4, which
        // rounds to tick 2 (progress 50).
        return Math.round(fraction(mProgress) * (mTickCount - 1));
    }

    private int tickTextIndex(int tick) {
        // Texts run left to right while ticks count from min, which sits on the right in r2l mode;
        // with 5 ticks, tick 0 uses text 4.
        return mR2L ? mTickCount - 1 - tick : tick;
    }

    private float tickProgress(int tick) {
        // Ticks are evenly spaced, so tick 1 of 5 over 0 to 100 is 25. Both callers only reach
        // this with at least two ticks, so the divisor is never zero.
        return mMin + (mMax - mMin) * tick / (mTickCount - 1);
    }

    private float fraction(float progress) {
        // An empty or inverted range counts as fraction 0, which avoids dividing by zero.
        return mMax > mMin ? (progress - mMin) / (mMax - mMin) : 0;
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        // The width between the two thumb-radius insets; it can be zero or negative on a narrow
        // view.
        return getWidth() - getPaddingRight() - mThumbRadius - trackLeft();
    }

    private float progressToX(float progress) {
        float fraction = fraction(progress);
        // In r2l mode the fraction is mirrored, so min is drawn at the right end.
        return trackLeft() + (mR2L ? 1 - fraction : fraction) * trackWidth();
    }

    private float textHeight() {
        return mTextPaint.descent() - mTextPaint.ascent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for the bubble text row, a 4 dp gap above and below the thumb, the thumb
        // itself, and a row of tick or progress text underneath; adding 0.5 rounds to the nearest
        // pixel.
        int height = (int) (getPaddingTop() + getPaddingBottom() + textHeight() * 2 + 8 * mDensity + mThumbRadius * 2 + 0.5f);
        // Asks for a width of 200 dp when the parent leaves the width open.
        setMeasuredDimension(resolveSize((int) (200 * mDensity), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mTouching = true;
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onStartTrackingTouch(this);
                }
                // Down seeks straight to the touched point, so a plain tap also moves the thumb.
                seekFromUser(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekFromUser(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // Snaps to the closest tick on release; without ticks the progress stays where the
                // finger left it.
                if (getClosestTick() >= 0) {
                    setProgressFromUser(tickProgress(getClosestTick()));
                }
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onStopTrackingTouch(this);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void seekFromUser(float x) {
        // x is clamped to the track, so dragging past either end gives min or max; a track of zero
        // width gives fraction 0.
        float fraction = trackWidth() > 0 ? Math.max(0, Math.min(1, (x - trackLeft()) / trackWidth())) : 0;
        setProgressFromUser(mMin + (mR2L ? 1 - fraction : fraction) * (mMax - mMin));
    }

    private void setProgressFromUser(float progress) {
        int old = getProgress();
        setProgress(progress);
        // Rounded values are compared, so a move from 10.2 to 10.4 reports nothing while a move
        // from 10.4 to 10.6 reports 11.
        if (mOnSeekChangeListener != null && getProgress() != old) {
            mOnSeekChangeListener.onSeeking(new SeekParams(getProgress()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int reachColor = Color.parseColor("#36B3BE");
        int unReachColor = Color.parseColor("#D3D6DA");
        // The track runs at the thumb's centre, below the bubble row and a 4 dp gap.
        float trackY = getPaddingTop() + textHeight() + 4 * mDensity + mThumbRadius;
        float thumbX = progressToX(mProgress);
        // The reached colour runs from min's x to the thumb, which in r2l mode means from the
        // right end leftward.
        float minX = progressToX(mMin);
        // 底部轨道和已到达部分
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(unReachColor);
        canvas.drawLine(trackLeft(), trackY, trackLeft() + trackWidth(), trackY, mPaint);
        mPaint.setColor(reachColor);
        canvas.drawLine(minX, trackY, thumbX, trackY, mPaint);
        // 刻度和刻度文字
        float textY = trackY + mThumbRadius + 4 * mDensity - mTextPaint.ascent();
        mTextPaint.setColor(Color.parseColor("#8e8e8e"));
        for (int tick = 0; mTickCount > 1 && tick < mTickCount; tick++) {
            float tickX = progressToX(tickProgress(tick));
            // A tick counts as reached when its progress is at or below the current progress.
            mPaint.setColor(tickProgress(tick) <= mProgress ? reachColor : unReachColor);
            canvas.drawCircle(tickX, trackY, 3 * mDensity, mPaint);
            if (mTickTexts != null && tickTextIndex(tick) < mTickTexts.length) {
                canvas.drawText(mTickTexts[tickTextIndex(tick)], tickX, textY, mTextPaint);
            }
        }
        // 滑块和滑块下方的进度文字
        mPaint.setColor(reachColor);
        canvas.drawCircle(thumbX, trackY, mThumbRadius, mPaint);
        // The progress text under the thumb appears only when no tick texts are set, so the two
        // never overlap.
        if (!mHideThumbText && mTickTexts == null) {
            canvas.drawText(String.valueOf(getProgress()), thumbX, textY, mTextPaint);
        }
        // 滑块上方的指示文字
        if (mTouching || mIndicatorStay) {
            String text = getIndicatorTextString();
            float halfWidth = mTextPaint.measureText(text) / 2 + 4 * mDensity;
            // The bubble covers the top text row, centred on the thumb and 4 dp wider than the
            // text on each side; it is filled with mPaint, still set to the reached colour.
            RectF bubble = new RectF(thumbX - halfWidth, getPaddingTop(), thumbX + halfWidth, getPaddingTop() + textHeight());
            canvas.drawRoundRect(bubble, 4 * mDensity, 4 * mDensity, mPaint);
            // The text paint turns white here and is set back to grey at the start of the next
            // onDraw.
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(text, thumbX, getPaddingTop() - mTextPaint.ascent(), mTextPaint);
        }
    }
}
