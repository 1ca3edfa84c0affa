/*
 * Draws a fixed-size filled circle with a short bold text centred in it. The size comes from the
 * public width and height fields, not from the layout, and onDraw paints with whatever circlePaint
 * and textPaint hold at that moment. setTextCount only stores the text. updateCount resets the
 * paints to the teal and white scheme, and updateCountAndBk swaps in the grey scheme. Each of the
 * two then invalidates the view, so the next onDraw shows the change.
 */
package com.melmeno.zbformblepenlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FloatCircleView extends View {
    private static final String TAG = "FloatCircleView";
    /**
     * Pixel size used both for measuring and for placing the circle and text; the circle takes its
     * centre and radius from width alone, so it stays centred only while width and height are
     * equal.
     */
    public int width = 90;
    public int height = 90;
    private Paint circlePaint;
    private Paint  textPaint;
    private Canvas mCanvas;
    // 文本内容
    private String textCount = "1";

    public FloatCircleView(Context context) {
        super(context);
        initPaint();

    }

    public FloatCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    //重写onMeasure方法，使其变成一个正方形
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view is always width by height pixels, 90 by
        // 90 by default.
        setMeasuredDimension(width, height);
    }

    public void initPaint() {
        //初始化画笔--》设置绘制圆，画笔的颜色，设置为抗锯齿
     circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#34CCD9"));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        textPaint.setTextSize(25);
        textPaint.setColor(Color.WHITE);
        //加粗
        textPaint.setFakeBoldText(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the text: with a 90-pixel width and text measuring 14 pixels, x is (90 - 14) / 2
        // = 38. The baseline y is height/2 minus half of ascent plus descent, so with ascent -23
        // and descent 6 it is 45 + 8.5 = 53.5, which puts the glyphs' vertical middle on the
        // circle's centre.
        mCanvas = canvas;
        //绘制圆
        mCanvas.drawCircle(width / 2, width / 2, width / 2, circlePaint);


        //求画笔的长度  ,画笔的长度相当于已知文本， 而文字标签大小，刚好就是文本内容
        float textWidth = textPaint.measureText(textCount);
        //计算绘制文本的位置，刚好放在圆的中间    X   4文本的中线，放大绘制画板长度的中心线上
        final float x = (width - textWidth) / 2;
        //  Y    文本所占宽度的中线到文字x轴baseline 的距离。 即前面提到的Ascent, 为负值
       final float y = -(textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) / 2 + height / 2;

        //绘制的是文本信息    x y 绘制画板 扭转的坐标
        mCanvas.drawText(textCount, x, y, textPaint);


    }

    //每次进行习本内容的变化
    public void updateCount() {

        // Restores the teal circle and white text, undoing any earlier updateCountAndBk.
        initPaint();
        //绘制圆
        mCanvas = new Canvas();
        mCanvas.drawCircle(width / 2, width / 2, width / 2, circlePaint);
        //             第一个参数是绘制文本的实际内容
        //             第二个参数是文本x轴的启示坐标
        //             第三个参数是文本Y轴的起始坐标
        //             第四个参数就是画笔了
        //求画笔的长度  ,画笔的长度相当于已知文本， 而文字标签大小，刚好就是文本内容
        float textWidth = textPaint.measureText(textCount);
        //计算绘制文本的位置，刚好放在圆的中间    X   4文本的中线，放大绘制画板长度的中心线上
        final float x = (width - textWidth) / 2;
        //  Y    文本所占宽度的中线到文字x轴baseline 的距离。 即前面提到的Ascent, 为负值
        final float y = -(textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) / 2 + height / 2;
        //绘制的是文本信息    x y 绘制画板 扭转的坐标
        mCanvas.drawText(textCount, x, y, textPaint);
        // 上面画在没有位图的画布上，屏幕上的视图要重绘才显示新内容
        invalidate();
    }
    // 更改背景颜色
    public void updateCountAndBk() {
        //初始化画笔--》设置绘制圆，画笔的颜色，设置为抗锯齿
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#434343"));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        textPaint.setTextSize(25);
        textPaint.setColor(Color.parseColor("#878787"));
        textPaint.setFakeBoldText(true);

        mCanvas = new Canvas();
        mCanvas.drawCircle(width / 2, width / 2, width / 2, circlePaint);
        //             第一个参数是绘制文本的实际内容
        //             第二个参数是文本x轴的启示坐标
        //             第三个参数是文本Y轴的起始坐标
        //             第四个参数就是画笔了
        //求画笔的长度  ,画笔的长度相当于已知文本， 而文字标签大小，刚好就是文本内容
        float textWidth = textPaint.measureText(textCount);
        //计算绘制文本的位置，刚好放在圆的中间    X   4文本的中线，放大绘制画板长度的中心线上
        final float x = (width - textWidth) / 2;
        //  Y    文本所占宽度的中线到文字x轴baseline 的距离。 即前面提到的Ascent, 为负值
        final float y = -(textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) / 2 + height / 2;
        //绘制的是文本信息    x y 绘制画板 扭转的坐标
        mCanvas.drawText(textCount, x, y, textPaint);
        invalidate();
    }

    public FloatCircleView setTextCount(String count) {
        textCount = count;
        // Returns this for chaining but does not redraw, so follow it with updateCount or
        // updateCountAndBk to show the new text.
        return this;
    }
}
