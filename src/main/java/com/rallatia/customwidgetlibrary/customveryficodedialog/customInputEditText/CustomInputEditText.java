/*
 * Provides an EditText that passes its whole text to a single OnTextChangeListener after each
 * change. It also offers helpers to measure and clear the text and to show or hide the soft
 * keyboard.
 */
package com.rallatia.customwidgetlibrary.customveryficodedialog.customInputEditText;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 验证码输入框，文字变化时回调 OnTextChangeListener
 */
public class CustomInputEditText extends EditText {

    private OnTextChangeListener mOnTextChangeListener;

    public CustomInputEditText(Context context) {
        this(context, null);
    }

    public CustomInputEditText(Context context, AttributeSet attrs) {
        // Passing android.R.attr.editTextStyle keeps the platform EditText styling that a default
        // style of 0 would drop.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered once in the constructor, so it also fires for programmatic setText calls such
        // as clearText.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnTextChangeListener != null) {
                    // Receives the full current text rather than the change; with no listener set,
                    // changes pass silently.
                    mOnTextChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.mOnTextChangeListener = onTextChangeListener;
    }

    public int getTextLength() {
        return getText().length();
    }

    public void clearText() {
        // This goes through the watcher, so the listener is called with an empty string.
        setText("");
    }

    /**
     * 获取焦点并弹出软键盘
     */
    public void showSoftInputFromWindow(Activity activity) {
        requestFocus();
        // Focus is requested first so the keyboard attaches to this view; the activity only
        // supplies the system service.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起软键盘（由本控件的窗口收起，activity 可为空）
     */
    public void hideSoftInputFromWindow(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through this view's window token, so it only has an effect while the view is
        // attached to a window.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public interface OnTextChangeListener {
        void onTextChange(String code);
    }
}
