package com.melmeno.penform.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmeno.penform.R;

/**
 * Login choice button: its text is set from a layout attribute.
 */
public class LoginButtonImageTextHorizontal extends LinearLayout {

    private TextView mTextView;

    public LoginButtonImageTextHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loginbuttonimagetexthorizontal, this, true);
        initView();
        initData(context, attrs, 0);
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.loginbutton_text);
    }

    private void initData(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoginButtonImageTextHorizontal, defStyle, 0);
        String text = ta.getString(R.styleable.LoginButtonImageTextHorizontal_loginbutton_text);
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }
        ta.recycle();
    }
}
