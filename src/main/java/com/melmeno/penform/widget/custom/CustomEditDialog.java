package com.melmeno.penform.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeno.penform.R;

/**
 * Dialog asking for one line of text. Yes hands the text to its listener and No calls its own;
 * neither closes the dialog by itself.
 */
public class CustomEditDialog extends Dialog {

    private TextView mTitleTv;
    private EditText mEditText;
    private Button mYes;
    private Button mNo;
    private String mTitle;
    private String mYesText;
    private String mNoText;
    private onYesOnclickListener mYesOnclickListener;
    private onNoOnclickListener mNoOnclickListener;

    public CustomEditDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customeditdialog);
        setCanceledOnTouchOutside(false);
        mTitleTv = (TextView) findViewById(R.id.customedit_title);
        mEditText = (EditText) findViewById(R.id.customedit_edit);
        mYes = (Button) findViewById(R.id.customedit_yes);
        mNo = (Button) findViewById(R.id.customedit_no);
        // Texts given before show() are applied here; null keeps the layout's own text.
        if (mTitle != null) {
            mTitleTv.setText(mTitle);
        }
        if (mYesText != null) {
            mYes.setText(mYesText);
        }
        if (mNoText != null) {
            mNo.setText(mNoText);
        }
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mYesOnclickListener != null) {
                    mYesOnclickListener.onYesClick(mEditText.getText().toString());
                }
            }
        });
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoOnclickListener != null) {
                    mNoOnclickListener.onNoClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    public void setYesOnclickListener(String text, onYesOnclickListener yesOnclickListener) {
        mYesText = text;
        mYesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener noOnclickListener) {
        mNoText = text;
        mNoOnclickListener = noOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick(String text);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
