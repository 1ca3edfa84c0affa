/*
 * Keeps up to six digits in mCode, with mCount counting the filled slots. Keys arrive from the
 * soft keyboard through a BaseInputConnection. Digit keys append and the delete key removes the
 * last digit. Every change, and clearCode, triggers a redraw and reports a copy of the filled
 * part. A touch release requests focus and shows the keyboard. onDraw splits the padded width into
 * six equal cells, each with an underline and its digit.
 */
package com.rallatia.customwidgetlibrary.customveryficodedialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;

/**
 * 六位数字验证码输入控件：每位画一个下划线格子，按键输入数字、删除键回退。
 * 每次输入变化都把已输入的字符回调给 codeReadyListener。
 */
public class CodeInput extends View {

    private static final int CODE_LENGTH = 6;
    /**
     * Slots 0 to mCount-1 always hold digits and the rest are null, because digits are only
     * written at mCount and removed at mCount-1.
     */
    private Character[] mCode = new Character[CODE_LENGTH];
    private int mCount;
    private codeReadyListener mCodeReadyListener;
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CodeInput(Context context) {
        this(context, null);
    }

    public CodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.parseColor("#36B3BE"));
        mLinePaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(24 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Lets requestFocus in onTouchEvent succeed in touch mode, so key events reach onKeyDown.
        setFocusableInTouchMode(true);
    }

    public void setCodeReadyListener(codeReadyListener listener) {
        this.mCodeReadyListener = listener;
    }

    /**
     * 六个格子的字符，未输入的格子为 null
     */
    public Character[] getCode() {
        // Returns the live array itself, so changes made by the caller also change what is drawn.
        return mCode;
    }

    public void clearCode() {
        Arrays.fill(mCode, null);
        mCount = 0;
        onCodeChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mCount > 0) {
                // The pre-decrement clears the last filled slot; with nothing filled, the key is
                // still consumed.
                mCode[--mCount] = null;
                onCodeChanged();
            }
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (mCount < CODE_LENGTH) {
                // KEYCODE_0 to KEYCODE_9 are consecutive, so KEYCODE_5 becomes '5'; a seventh
                // digit is dropped but its key is still consumed.
                mCode[mCount++] = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
                onCodeChanged();
            }
            return true;
        }
        // Other keys, such as back, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void onCodeChanged() {
        invalidate();
        if (mCodeReadyListener != null) {
            // The listener gets only the filled digits, for example an array of length 2 after
            // typing 1 and 2, and an empty array after clearCode.
            mCodeReadyListener.onCodeReady(Arrays.copyOf(mCode, mCount));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard treats this view as a numeric editor because of onCheckIsTextEditor and
            // onCreateInputConnection below.
            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // With fullEditor false, text committed by the keyboard is delivered to the view as key
        // events, which onKeyDown handles.
        return new BaseInputConnection(this, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expect = (int) (48 * getResources().getDisplayMetrics().density);
        // Requests 48 dp per cell, six cells wide and one high; resolveSize may shrink this to fit
        // the parent's limits.
        setMeasuredDimension(resolveSize(expect * CODE_LENGTH, widthMeasureSpec), resolveSize(expect, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) CODE_LENGTH;
        float bottom = getHeight() - getPaddingBottom() - mLinePaint.getStrokeWidth();
        // Ascent is negative, so this baseline puts the text's vertical middle at the middle of
        // the view.
        float baseline = (getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = getPaddingLeft() + cell * i;
            // Each underline spans the middle two-thirds of its cell, for example from 10 to 50 in
            // a cell 60 pixels wide.
            canvas.drawLine(left + cell / 6, bottom, left + cell * 5 / 6, bottom, mLinePaint);
            if (mCode[i] != null) {
                canvas.drawText(String.valueOf(mCode[i]), left + cell / 2, baseline, mTextPaint);
            }
        }
    }

    public interface codeReadyListener {
        void onCodeReady(Character[] code);
    }
}
