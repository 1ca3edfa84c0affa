package com.melmeno.zbformpathanimlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replays a stroke path over the view's background: startAnim draws the source path bit by bit
 * through PathAnimHelper. When a run ends, the whole path is drawn on the canvas given with
 * setCanvas (the bitmap given with setCBitmap), so the replayed strokes stay there.
 */
public class PathAnimView extends View {

    protected Path mSourcePath;
    protected Path mAnimPath = new Path();
    protected Paint mPaint;
    protected PathAnimHelper mPathAnimHelper;
    protected Bitmap mCBitmap;
    protected Canvas mCanvas;
    private PathAnimHelper.IAnimEndCallBack mAnimEndCallBack;

    public PathAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathAnimHelper = new PathAnimHelper(this, mSourcePath, mAnimPath);
        mPathAnimHelper.setAnimEndCallBack(new PathAnimHelper.IAnimEndCallBack() {
            @Override
            public void end() {
                onAnimEnd();
            }
        });
    }

    public void setSourcePath(Path sourcePath) {
        mSourcePath = sourcePath;
        mPathAnimHelper.setSourcePath(sourcePath);
    }

    /**
     * Bitmap the replayed strokes end up in; it is the one setCanvas draws on.
     */
    public void setCBitmap(Bitmap bitmap) {
        mCBitmap = bitmap;
    }

    public void setCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    /**
     * Length of one run in milliseconds.
     */
    public void setAnimTime(long animTime) {
        mPathAnimHelper.setAnimTime(animTime);
    }

    public void setAnimInfinite(boolean infinite) {
        mPathAnimHelper.setInfinite(infinite);
    }

    public void setAnimEndCallBack(PathAnimHelper.IAnimEndCallBack animEndCallBack) {
        mAnimEndCallBack = animEndCallBack;
    }

    public void startAnim() {
        mPathAnimHelper.startAnim();
    }

    public void clearAnim() {
        mPathAnimHelper.clearAnim();
    }

    private void onAnimEnd() {
        if (mCanvas != null && mSourcePath != null) {
            mCanvas.drawPath(mSourcePath, mPaint);
        }
        mAnimPath.reset();
        invalidate();
        if (mAnimEndCallBack != null) {
            mAnimEndCallBack.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mAnimPath, mPaint);
    }
}
