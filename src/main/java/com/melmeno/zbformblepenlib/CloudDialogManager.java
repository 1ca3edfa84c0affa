package com.melmeno.zbformblepenlib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The pen dialog of the toolbar's connect and disconnect items. With a pen connected it shows the
 * pen and disconnects it; without one it opens the pen screens to connect one.
 */
public class CloudDialogManager {
    private Context mContext;
    private Dialog mDialog;

    public CloudDialogManager(Context context) {
        this.mContext = context;
    }

    public void showDialog() {
        mDialog = new Dialog(mContext, R.style.PenStatusDialog);
        mDialog.setContentView(R.layout.cloud_pen_dialog);
        TextView penInfo = (TextView) mDialog.findViewById(R.id.pen_dialog_info);
        Button button = (Button) mDialog.findViewById(R.id.pen_dialog_button);
        final MelmeNoBPManager manager = MelmeNoBPManager.getInstance(mContext);
        if (manager.isMobileConnected()) {
            final String mac = manager.getBleDevice().getMac();
            penInfo.setText("云蝶魔笔(" + manager.getBleDevice().getName() + ")\n" + mac
                    + "\n电量: " + manager.getBatteryPercent() + "%");
            button.setText("断开连接");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manager.disconnect(mac);
                    mDialog.dismiss();
                }
            });
        } else {
            penInfo.setText("笔未连接");
            button.setText("连接笔");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MelmeNoBP2MainActivity.launch(mContext);
                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }
}
