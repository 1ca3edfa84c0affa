/*
 * Provides the same verification-code dialog but reads the code from a CustomInputEditText and
 * manages the soft keyboard. onCreate binds the views, greys out the login button and listens for
 * text changes, enabling login only at exactly six characters. showDialogWithSoftInput shows the
 * dialog, stores the activity and opens the keyboard after a short delay. The close icon uses that
 * stored activity to hide the keyboard after dismissing. Resend notifies OnClickGetCodeListener
 * and clears the text, and startCountDownTimer blocks resending for sixty seconds.
 */
package com.rallatia.customwidgetlibrary.customveryficodedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallatia.customwidgetlibrary.R;
import com.rallatia.customwidgetlibrary.customveryficodedialog.customInputEditText.CustomInputEditText;

public class CustomVeryfiCodeEditTextDialog extends Dialog {

    public OnClickLoginListener onClickLoginListener;
    public OnClickGetCodeListener onClickGetCodeListener;

    public CustomVeryfiCodeEditTextDialog setOnClickLoginListener(OnClickLoginListener onClickLoginListener) {
        this.onClickLoginListener = onClickLoginListener;
        return this;
    }
    public CustomVeryfiCodeEditTextDialog setOnClickGetCodeListener(OnClickGetCodeListener onClickGetCodeListener) {
        this.onClickGetCodeListener = onClickGetCodeListener;
        return this;
    }

    private ImageView close;
    private Button login;
    private TextView errortip;
    private CustomInputEditText verifycodeinput;
    private TextView regetCode;

    /**
     * Set by showDialogWithSoftInput and read when the close icon hides the keyboard; it stays
     * null if the dialog was opened with plain show.
     */
    private Activity mActivity;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
     * delayed keyboard request runs on that thread.
     */
    private Handler handler=new Handler();

    public CustomVeryfiCodeEditTextDialog(Context context) {
        super(context, R.style.CustomVeryfiCodeDialog);
    }

    public CustomVeryfiCodeEditTextDialog(Context context,int themeResId) {
        super(context, R.style.CustomVeryfiCodeDialog);
    }

    protected CustomVeryfiCodeEditTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogverifycodeedittext);
        // Taps outside do not close the dialog; the close icon is the path that also hides the
        // keyboard.
        setCanceledOnTouchOutside(false);
        initView();
        setListener();
        setOnTextChangeListener();
    }

    private void initView() {
        close = findViewById(R.id.closeid);
        login = findViewById(R.id.login);
        errortip = findViewById(R.id.errortip);
        verifycodeinput = findViewById(R.id.verifycodeinput);
        regetCode = findViewById(R.id.regetCode);
    }
    private void setOnTextChangeListener() {
        verifycodeinput.setOnTextChangeListener(new CustomInputEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String code) {
                // Empty text is skipped, so clearing the field leaves the button in its last
                // state. Six characters enable login and fewer disable it.
                if (!TextUtils.isEmpty(code)) {
                    if (code.length() == 6) {
                        login.getBackground().setAlpha(255); // 变亮
                        login.setClickable(true); // 可点击
                    } else if (code.length() < 6) {
                        login.getBackground().setAlpha(100); // 变暗
                        login.setClickable(false); // 不可点击
                    }
                }
            }
        });
    }

    private void setListener() {
        close.setOnClickListener(mOnClickListener);
        login.setOnClickListener(mOnClickListener);
        regetCode.setOnClickListener(mOnClickListener);

        // 预设登录按钮置于灰色不可点击状态
        login.getBackground().setAlpha(100);
        login.setClickable(false);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.closeid){
                dismiss();
                // Dismisses first, then hides the keyboard through the activity stored when the
                // dialog was shown.
                verifycodeinput.hideSoftInputFromWindow(mActivity);
            }else if(v.getId()==R.id.login){
                // Checks the field length directly instead of calling getVerifyCode, which returns
                // null for empty text.
                if(verifycodeinput.getTextLength()==6){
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
                // The field is cleared even when no listener is set, ready for the resent code.
                verifycodeinput.clearText();
            }
        }
    };
    /**
     * Needs onCreate to have bound regetCode. The link stays unclickable until the timer finishes.
     */
    public void startCountDownTimer() {
        regetCode.setClickable(false);
        countDownTimer.start();
    }

    /**
     * Ticks every 1000 ms over 60000 ms and shows whole seconds in grey, so 12900 ms left shows
     * 12. onFinish restores the teal text and clickability.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            regetCode.setText((millisUntilFinished / 1000) + "秒后重新获取");
            regetCode.setTextColor(Color.parseColor("#8e8e8e"));
        }

        @Override
        public void onFinish() {
            regetCode.setText("重新获取");
            regetCode.setTextColor(Color.parseColor("#36B3BE"));
            regetCode.setClickable(true);
        }
    };

    public void showErrorTips(String tips) {
        errortip.setVisibility(View.VISIBLE);
        errortip.setText(String.valueOf(tips));
    }

    public void hideerrortip() {
        errortip.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the field text, or null when the text is null or empty, so callers never receive an
     * empty string.
     */
    public String getVerifyCode() {
        Editable text = verifycodeinput.getText();
        if(text!=null&&!TextUtils.isEmpty(text.toString())){
          return text.toString();
        }
        return null;
    }
    public void showDialogWithSoftInput(Activity activity) {
        // show runs first so that onCreate has bound verifycodeinput before the keyboard request
        // is queued.
        show();
        this.mActivity=activity;
        showSoftInputFromWindow(activity);
    }
    private void showSoftInputFromWindow(final Activity activity) {
        this.mActivity=activity;
        // The 100 ms delay lets the dialog window appear before the keyboard is requested. The
        // null check covers a field that is set only in onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(verifycodeinput!=null){
                    verifycodeinput.showSoftInputFromWindow(activity);
                }
            }
        }, 100);
    }
    public interface OnClickLoginListener {
        void onLogin(String code);
    }

    public interface OnClickGetCodeListener {
        void onGetCode();
    }
}
