/*
 * Dialog in the PenStatusDialog style whose connect button opens MelmeNoBP2MainActivity and then
 * closes the dialog; the show and dismiss methods only wrap Dialog's own.
 */
package com.melmeno.zbformblepenlib.widget.penstatusdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melmeno.zbformblepenlib.MelmeNoBP2MainActivity;
import com.melmeno.zbformblepenlib.R;

/**
 * Tells that no pen is connected and offers to open the pen screens.
 */
public class UnConnectPenTipDialog extends Dialog {

    public UnConnectPenTipDialog(Context context) {
        super(context, R.style.PenStatusDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show(), so the layout and the click listener exist only from
        // then on.
        setContentView(R.layout.unconnect_pen_tip_dialog);
        findViewById(R.id.unconnect_pen_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MelmeNoBP2MainActivity.launch(getContext());
                dismiss();
            }
        });
    }

    public void showUnConnectPenTipDialog() {
        show();
    }

    public void dismissUnConnectPenTipDialog() {
        dismiss();
    }
}
