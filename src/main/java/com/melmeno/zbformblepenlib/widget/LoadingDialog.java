/*
 * Shows a loading dialog with a message and an image that spins continuously. The constructors
 * store the message, image and style. onCreate builds the view, sizes the window to a square half
 * the display width and starts the rotation. dismiss stops the rotation before closing.
 */
package com.melmeno.zbformblepenlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeno.zbformblepenlib.R;

public class LoadingDialog  extends Dialog {
    private String mMessage;
    private int mImageId;
    private boolean mCancelable;
    private static final String TAG = "LoadingDialog";

    /**
     * @param context   Activity.
     * @param message   Dialog Message.
     */
    public LoadingDialog(Context context, String message) {
        this(context, R.style.LoadingDialog, message,false);
    }

    public LoadingDialog(Context context, String message, boolean isCancelable) {
        this(context, R.style.LoadingDialog, message,isCancelable);
    }

    public LoadingDialog(Context context, int theme, String message,boolean cancelable) {
        super(context, theme);
        this.mMessage = message;
        mImageId = R.mipmap.ic_dialog_loading;
        this.mCancelable=cancelable;
    }

    private RotateAnimation mRotateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        setContentView(R.layout.dialog_loading);

        int rightX = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();

        setCanceledOnTouchOutside(false);

        // With a 1080-pixel-wide display the window becomes 540 by 540.
        params.width = rightX/2;
        params.height= params.width;
        getWindow().setAttributes(params);

        setCanceledOnTouchOutside(false);
        // Neither a touch outside nor the back key closes the dialog, so code has to dismiss it.
        setCancelable(false);
        TextView tipTextView = findViewById(R.id.tv_loading);
        ImageView imageView = findViewById(R.id.iv_loading);
        tipTextView.setText(this.mMessage);
        // 加载动画
        imageView.setImageResource(mImageId);
        // 设置动画
        imageView.measure(0, 0);
        // measure(0, 0) uses UNSPECIFIED specs, so the image reports its natural size before
        // layout. The pivot is the centre of that size in pixels, for example 24, 24 for a
        // 48-pixel image, so the image spins in place.
        mRotateAnimation = new RotateAnimation(0, 360, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight()/2);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        // One full turn per second at constant speed, repeated until cancelled.
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        imageView.startAnimation(mRotateAnimation);

    }

    @Override
    public void dismiss() {
        if (mRotateAnimation != null) {
            // 释放资源
            mRotateAnimation.cancel();
        }
        super.dismiss();
    }

}
