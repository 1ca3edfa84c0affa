/*
 * Holds one process-wide anti-aliased, round-stroke Paint, created lazily with double-checked
 * locking on a volatile field. Each getter recolours and returns the same inner Paint, so calling
 * getBluePaint and then getBlackPaint leaves both returned references black.
 */
package com.melmeno.zbformblepenlib.widget;

import android.graphics.Color;
import android.graphics.Paint;

public class MelmeNoPaint extends Paint {
    private static volatile MelmeNoPaint mMelmeNoPaint;
    /**
     * The paint handed to callers; of the settings made on the outer object, only stroke width and
     * colour reach it.
     */
    private Paint paint;
    private MelmeNoPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        initPaint();
    }

    public static MelmeNoPaint getInstance(){
        if (mMelmeNoPaint == null){
            synchronized (MelmeNoPaint.class){
                if (mMelmeNoPaint == null){
                    mMelmeNoPaint = new MelmeNoPaint();
                }
            }
        }
        return mMelmeNoPaint;
    }

    private void initPaint(){
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND); //  圆形的画笔
        paint.setDither(true);   //  在高画质下绘制时，在每个像素上使用抖动方式来绘制颜色
        paint.setAntiAlias(true);  //  抗锯齿
        paint.setFilterBitmap(true);
    }

    public Paint getBluePaint(){
        paint.setColor(Color.BLUE);
        return paint;
    }
    public Paint getBlackPaint(){
        paint.setColor(Color.BLACK);
        return paint;
    }

    @Override
    public void setStrokeWidth(float width){
        // Zero or negative widths are ignored, and the current width, 2 by default, is kept.
        if (width <= 0){
            return;
        }
        paint.setStrokeWidth(width);
    }
    public void setPaintColor(int color){
        paint.setColor(color);
    }
}
