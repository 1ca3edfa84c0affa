/*
 * Shows a modal dialog where the user types a six-character verification code into a CodeInput,
 * with a close icon, a login button and a resend link. onCreate inflates the layout, finds the
 * views and attaches listeners, so any method that touches a view needs onCreate to have run
 * first. The login button starts greyed out and is enabled only while the input reports exactly
 * six entries. Clicking it passes the joined code to OnClickLoginListener. Resending calls
 * OnClickGetCodeListener and clears the input, and startCountDownTimer locks the resend link for
 * sixty seconds.
 */
package com.rallatia.customwidgetlibrary.customveryficodedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallatia.customwidgetlibrary.R;

public class CustomVeryfiCodeDialog extends Dialog {

    /**
     * Called from the login click only after the joined code has six characters; if it is null,
     * the click only hides the error tip.
     */
    public OnClickLoginListener onClickLoginListener;

    public OnClickGetCodeListener onClickGetCodeListener;

    /**
     * Returns this so both setters can be chained right after construction.
     */
    public CustomVeryfiCodeDialog setOnClickLoginListener(OnClickLoginListener onClickLoginListener) {
        this.onClickLoginListener = onClickLoginListener;
        return this;
    }
    public CustomVeryfiCodeDialog setOnClickGetCodeListener(OnClickGetCodeListener onClickGetCodeListener) {
        this.onClickGetCodeListener = onClickGetCodeListener;
        return this;
    }

    private ImageView close;
    private Button login;
    private TextView errortip;
    private CodeInput verifycodeinput;
    private TextView regetCode;


    public CustomVeryfiCodeDialog(Context context) {
        super(context, R.style.CustomVeryfiCodeDialog);
    }

    public CustomVeryfiCodeDialog(Context context,int themeResId) {
        super(context, R.style.CustomVeryfiCodeDialog);
    }

    protected CustomVeryfiCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogverifycode);
        // Taps outside the dialog do not dismiss it, so it closes through the close icon or a back
        // press.
        setCanceledOnTouchOutside(false);
        initView();
        setListener();
        // Runs after initView because the listener setup uses the views found there.
        setCodeReadyListener();
    }

    // 设置宽度为屏幕的4/5
    private void initDialogWH() {
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width=screenWidth*4/5;
        getWindow().setAttributes(params);
    }

    private void initView() {
        close = findViewById(R.id.closeid);
        login = findViewById(R.id.login);
        errortip = findViewById(R.id.errortip);
        verifycodeinput = findViewById(R.id.verifycodeinput);
        regetCode = findViewById(R.id.regetCode);
    }

    private void setListener() {
        close.setOnClickListener(mOnClickListener);
        login.setOnClickListener(mOnClickListener);
        regetCode.setOnClickListener(mOnClickListener);
        // 预设登录按钮置于灰色不可点击状态
        login.getBackground().setAlpha(100);
        login.setClickable(false);
    }
    private void setCodeReadyListener() {
        verifycodeinput.setCodeReadyListener(new CodeInput.codeReadyListener() {
            @Override
            public void onCodeReady(Character[] code) {
                // Exactly six entries enable login and fewer disable it; a longer array leaves the
                // button as it was.
                if (code.length == 6) {
                    login.getBackground().setAlpha(255); // 变亮
                    login.setClickable(true); // 可点击
                } else if (code.length < 6) {
                    login.getBackground().setAlpha(100); // 变暗
                    login.setClickable(false); // 不可点击
                }
            }
        });
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.closeid){
                dismiss();
            }else if(v.getId()==R.id.login){
                // Checks the length again because getVerifyCode drops null cells. For example, a
                // six-cell array with two empty cells gives four characters, so the error tip is
                // shown instead.
                if(getVerifyCode().length()==6){
                    hideerrortip();
                    if(onClickLoginListener!=null){
                        onClickLoginListener.onLogin(String.valueOf(getVerifyCode()));
                    }
                }else{
                    showErrorTips("验证码少于6个");
                }
            }else if(v.getId()==R.id.regetCode){
                if(onClickGetCodeListener!=null){
                    onClickGetCodeListener.onGetCode();
                }
                // The input is cleared whether or not a listener is set, so the user enters the
                // new code from scratch.
                verifycodeinput.clearCode();
            }
        }
    };
    /**
     * Needs onCreate to have run, since regetCode is bound there. The link stays unclickable until
     * the timer's onFinish.
     */
    public void startCountDownTimer(){
        regetCode.setClickable(false);
        countDownTimer.start();
    }
    /**
     * Counts down 60000 ms in 1000 ms steps and shows the whole seconds left in grey. Integer
     * division drops the fraction, so 45500 ms left shows 45.
     */
    private CountDownTimer countDownTimer=new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            regetCode.setText((millisUntilFinished/1000)+"秒后重新获取");
            regetCode.setTextColor(Color.parseColor("#8e8e8e"));
        }

        @Override
        public void onFinish() {
            regetCode.setText("重新获取");
            regetCode.setTextColor(Color.parseColor("#36B3BE"));
            regetCode.setClickable(true);
        }
    };
    public void showErrorTips(String tips){
        errortip.setVisibility(View.VISIBLE);
        errortip.setText(String.valueOf(tips));
    }
    public void hideerrortip(){
        errortip.setVisibility(View.INVISIBLE);
    }
    /**
     * Appends the non-null characters in order, so the result can be shorter than the array; an
     * input with no entries gives an empty string.
     */
    public String getVerifyCode() {
        Character[] code = verifycodeinput.getCode();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < code.length; i++) {
            if (code[i]!=null) {
                stringBuilder.append(code[i]);
            }
        }
        return stringBuilder.toString();
    }
    public interface OnClickLoginListener{
        void onLogin(String code);
    }
    public interface OnClickGetCodeListener{
        void onGetCode();
    }

}
