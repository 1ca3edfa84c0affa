package com.melmeno.penform.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melmeno.penform.R;

/**
 * Tip dialog with a message and OK and Cancel at the bottom; single shows OK alone. The buttons
 * only call the listener, which decides whether the dialog closes.
 */
public class CommonTipDialog extends Dialog {

    private TextView mMessageTv;
    private Button mPositiveBn;
    private Button mNegtiveBn;
    private View mColumnLine;
    private String mMessage;
    private boolean mIsSingle = false;
    private OnClickBottomListener mOnClickBottomListener;

    public CommonTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commontipdialog);
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        mMessageTv = (TextView) findViewById(R.id.commontip_message);
        mPositiveBn = (Button) findViewById(R.id.commontip_positive);
        mNegtiveBn = (Button) findViewById(R.id.commontip_negtive);
        mColumnLine = findViewById(R.id.commontip_column_line);
    }

    private void refreshView() {
        mMessageTv.setText(mMessage);
        mNegtiveBn.setVisibility(mIsSingle ? View.GONE : View.VISIBLE);
        mColumnLine.setVisibility(mIsSingle ? View.GONE : View.VISIBLE);
    }

    private void initEvent() {
        mPositiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickBottomListener != null) {
                    mOnClickBottomListener.onPositiveClick();
                }
            }
        });
        mNegtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickBottomListener != null) {
                    mOnClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    public CommonTipDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public CommonTipDialog setSingle(boolean single) {
        mIsSingle = single;
        return this;
    }

    public CommonTipDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        mOnClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
