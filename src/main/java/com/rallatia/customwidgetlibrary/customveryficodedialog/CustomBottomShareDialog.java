/*
 * Wraps a private Dialog subclass that shows a share sheet at the bottom of the screen, with three
 * action rows and a cancel button. The wrapper builds the dialog in its constructor and forwards
 * show and dismiss to it. The inner dialog reads the wrapper's listener field at click time, so a
 * listener set after construction is still used. Each action row calls its listener method and
 * then closes the sheet; the cancel button only closes it.
 */
package com.rallatia.customwidgetlibrary.customveryficodedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rallatia.customwidgetlibrary.R;

/**
 * 自定义底部分享对话框
 */
public class CustomBottomShareDialog {

    /**
     * Created in the constructor and never reassigned, so the null checks in show and dismiss
     * always pass.
     */
    private CustomBottomShareDialog.CustomDialog customDialog;
    private LinearLayout sharell,sharesetll,cancelsharell;
    private Button cancel;
    private OnClickShareLisener mOnClickShareLisener;

    /**
     * Returns this so the setter can be chained right after the constructor.
     */
    public CustomBottomShareDialog setOnClickShareLisener(OnClickShareLisener mOnClickShareLisener){
        this.mOnClickShareLisener=mOnClickShareLisener;
        return this;
    }

    public CustomBottomShareDialog(Context context) {
        customDialog = new CustomBottomShareDialog.CustomDialog(context);
    }

    public void show() {
        if (customDialog != null) {
            customDialog.show();
        }
    }
    public void dismiss() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    private final class CustomDialog extends Dialog {

        /**
         * One handler serves all four views and dispatches on the view id. When no share listener
         * is set, tapping an action row does nothing, not even dismiss, so only the cancel button
         * closes the sheet.
         */
        private View.OnClickListener mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() ==R.id.sharell ) {
                    if(mOnClickShareLisener!=null){
                        // The callback runs before dismiss, while the sheet is still on screen.
                        mOnClickShareLisener.share();
                        dismiss();
                    }
                }else if(v.getId() ==R.id.sharesetll ) {
                    if(mOnClickShareLisener!=null){
                        mOnClickShareLisener.shareSet();
                        dismiss();
                    }
                }else if(v.getId() ==R.id.cancelsharell ) {
                    if(mOnClickShareLisener!=null){
                        mOnClickShareLisener.cancelShare();
                        dismiss();
                    }
                }else if(v.getId() == R.id.cancel){
                     dismiss();
                }
            }
        };

        public CustomDialog(Context context) {
            super(context, R.style.CustomBottomShareDialog);
            init();
        }
        private void init() {
            this.setContentView(R.layout.bottomshare);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // Pins the window to the bottom edge; the entry and exit animations come from the
            // DialogBottomAnimation style.
            this.getWindow().setGravity(Gravity.BOTTOM);
            this.getWindow().setWindowAnimations(R.style.DialogBottomAnimation);
            // Lookups must follow setContentView. An id missing from the bottomshare layout
            // returns null, and setListener then throws NullPointerException.
            sharell= this.findViewById(R.id.sharell);
            sharesetll= this.findViewById(R.id.sharesetll);
            cancelsharell= this.findViewById(R.id.cancelsharell);
            cancel= this.findViewById(R.id.cancel);
            setListener();
        }

        private void setListener() {
            sharell.setOnClickListener(mOnClickListener);
            sharesetll.setOnClickListener(mOnClickListener);
            cancelsharell.setOnClickListener(mOnClickListener);
            cancel.setOnClickListener(mOnClickListener);
        }
    }

    //分享，设置，取消分享监听
    public interface OnClickShareLisener{
        /**
         * 分享
         */
        void share();
        /**
         * 设置
         */
        void shareSet();
        /**
         * 取消分享
         */
        void cancelShare();
    }


}
