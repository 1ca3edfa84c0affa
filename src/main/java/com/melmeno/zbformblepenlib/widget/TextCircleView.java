/*
 * A TextView that paints a filled teal circle behind its text on each draw.
 */
package com.melmeno.zbformblepenlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextCircleView extends TextView {

    public TextCircleView(Context context) {
        super(context);
        init();
    }

    public TextCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Created in every constructor; onDraw sets its colour and anti-aliasing each time.
     */
    private Paint mPaint;
    public void init(){
        mPaint = new Paint();

    }
    @Override
    protected void onDraw(Canvas canvas) {
        RectF oval = new RectF();

        mPaint.setColor(Color.parseColor("#34ccd9"));
        mPaint.setAntiAlias(true);

       // The circle's square uses the larger measured side, inset by padding: a 100 by 60 view
       // with 10 pixels of padding gets an oval from (10, 10) to (90, 90), which is taller than
       // the view.
       int  wight=getMeasuredWidth()>getMeasuredHeight()?getMeasuredWidth():getMeasuredHeight();

        oval.set(getPaddingLeft(),
                getPaddingTop(),
                wight - getPaddingRight(),
                wight - getPaddingBottom());
        // Drawn before super.onDraw, so the text is painted over it. The Paint's default FILL style
        // makes the 360-degree arc a filled oval.
        canvas.drawArc(oval,0,360,false,
                mPaint);
        super.onDraw(canvas);
    }
}
