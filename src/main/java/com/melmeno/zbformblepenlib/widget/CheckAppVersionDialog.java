/*
 * Shows a themed dialog built from a fixed layout, whose message text can be replaced by a string
 * given at construction; onCreate inflates the layout and applies the message and cancel settings
 * once.
 */
package com.melmeno.zbformblepenlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.melmeno.zbformblepenlib.R;

public class CheckAppVersionDialog extends Dialog {
    private String mMessage;

    public CheckAppVersionDialog(Context context, String mMessage) {
        this(context, R.style.PenStatusDialog, mMessage);
    }

    /**
     * Applies the PenStatusDialog style whatever theme is passed and leaves the message null, so
     * the layout's own text shows.
     */
    public CheckAppVersionDialog(Context context, int theme) {
        super(context, R.style.PenStatusDialog);
    }

    public CheckAppVersionDialog(Context context, int theme, String message) {
        super(context, theme);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.checkappversiondialog);
        // Without a message the layout's own text stays.
        if (mMessage != null) {
            ((TextView) findViewById(R.id.checkappversion_message)).setText(mMessage);
        }
        setCanceledOnTouchOutside(true);
        // Runs after setCanceledOnTouchOutside(true), which also turns cancelable on, so this call
        // is what keeps the back key from cancelling the dialog.
        setCancelable(false);
    }
}
