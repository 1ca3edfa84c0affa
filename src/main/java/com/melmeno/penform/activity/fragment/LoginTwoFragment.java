/*
 * Runs a phone-number and SMS-code login. Typing enables the code button only at exactly 11
 * characters, and a click checks the number with MelmeNoUtil.isMobile and requests a code. A
 * successful request opens the code dialog if it is not already open and starts its countdown. The
 * dialog's own buttons re-request a code or send the phone and code to the login call, whose
 * success opens the main screen and finishes this activity. Two tappable spans below the input
 * open the agreement and privacy pages.
 */
package com.melmeno.penform.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomVeryfiCodeEditTextDialog;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.CloudMain2Activity;
import com.melmeno.penform.activity.settting.CloudSettingWebActivity;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformblepenlib.widget.CloudCustomButton;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

public class LoginTwoFragment extends MelmeNoBaseFragment {

    private CloudCustomButton verifycodebt;
    /**
     * agree holds the clickable agreement text, tips the phone-number error line.
     */
    private TextView agree,tips;
    private EditText phone;
    private CustomVeryfiCodeEditTextDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.logintwofragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Built up front so the isShowing checks in getVerifyCode have an object before the first
        // code arrives; showCustomVeryfiCodeDialog later replaces it with an instance wired to
        // resend and login.
        dialog = new CustomVeryfiCodeEditTextDialog(getActivity());
        agree = view.findViewById(R.id.agree);
        phone = view.findViewById(R.id.phone);
        tips = view.findViewById(R.id.tips);
        verifycodebt = view.findViewById(R.id.getverifycodebt);
        // Typing only checks length, so the number itself is checked here on click; a number that
        // fails shows the error tip and sends nothing.
        verifycodebt.setCloudCustoOnClickListener(new CloudCustomButton.CloudCustomOnClickListener() {
            @Override
            public void onClickListener() {
                //请求接口
                if (MelmeNoUtil.isMobile(phone.getText()+"")){
                    verifycodebt.setCloudButtonEnable();
                    hidePhoneErrorTips();
                    getVerifyCode();
                }else {
                    showPhoneErrorTips();
                }
            }
        });
        // The button starts disabled until the typed text reaches 11 characters.
        verifycodebt.setCloudButtonDisable();
        initData();
        setEditTextListener();
    }

    /**
     * Finishing the hosting activity keeps the back button from returning to the login screen.
     */
    private void gotoHomeActivity() {
        CloudMain2Activity.launch(getActivity());
        getActivity().finish();
    }

    private void setEditTextListener() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
               // Length drives the button: empty or under 11 disables it, exactly 11 enables it,
               // and over 11 leaves it as it was, so typing a 12th character after 11 keeps it
               // enabled. The error tip is hidden in every case except over 11.
               if (editable!=null){
                   if (TextUtils.isEmpty(editable.toString())){
                       verifycodebt.setCloudButtonDisable();
                       hidePhoneErrorTips();
                   }else {
                       if (editable.toString().length()==11){
                           verifycodebt.setCloudButtonEnable();
                           hidePhoneErrorTips();
                       }else if (editable.toString().length()<11){
                           verifycodebt.setCloudButtonDisable();
                           hidePhoneErrorTips();
                       }
                   }
               }else {
                   verifycodebt.setCloudButtonDisable();
                   hidePhoneErrorTips();
               }
            }
        });
    }

    /**
     * Sends the typed phone and the dialog's code. On failure the dialog stays open with the
     * server message so the user can retry.
     */
    private void Login(String verificode) {
        showLoading("正在登录...");
        MelmeNoClient.getService(
                MelmeNoHttpService.class).MelmeNoLogin(
                        phone.getText()+"", verificode , new MelmeNoRequestCallback<MelmeNoUserInfo>() {
                    @Override
                    public void onSuccess(MelmeNoUserInfo o) {
                        dismissLoading();
                        dialog.dismiss();
                        gotoHomeActivity();
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissLoading();
                        dialog.showErrorTips(msg+"");
                    }
                });
    }

    /**
     * Serves both the first request and the dialog's resend. If the dialog is already showing only
     * its countdown restarts; otherwise a new dialog is built and shown first.
     */
    private void getVerifyCode() {
        showLoading("正在获取验证码...");
        MelmeNoClient.getService(MelmeNoHttpService.class).MelmeNoGetSMSVerificationCode(
                phone.getText()+"",
                new MelmeNoRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                dismissLoading();
               if (dialog.isShowing()){
                   dialog.startCountDownTimer();
               }else {
                   showCustomVeryfiCodeDialog();
                   dialog.startCountDownTimer();
               }
            }

            @Override
            public void onFailed(String msg) {
                // A failure always toasts, and is also shown inside the dialog when that is open.
                MelmeNoToast.showLong(getActivity(),msg+"");
                if (dialog.isShowing()){
                    dialog.showErrorTips(msg+"");
                }
                dismissLoading();
            }
        });
    }
    private void showPhoneErrorTips(){
        tips.setText("手机输入不正确");
        tips.setVisibility(View.VISIBLE);
    }

    private void hidePhoneErrorTips(){
        tips.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the placeholder dialog with one whose resend calls getVerifyCode and whose login
     * calls Login, and shows it through showDialogWithSoftInput.
     */
    private void showCustomVeryfiCodeDialog(){
        dialog =  new CustomVeryfiCodeEditTextDialog(getActivity());
        dialog.setOnClickGetCodeListener(new CustomVeryfiCodeEditTextDialog.OnClickGetCodeListener() {
            @Override
            public void onGetCode() {
                getVerifyCode();
            }
        }).setOnClickLoginListener(new CustomVeryfiCodeEditTextDialog.OnClickLoginListener() {
            @Override
            public void onLogin(String verificCode) {
                Login(verificCode);
            }
        }).showDialogWithSoftInput(getActivity());

    }
    private void initData() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("登录注册表示同意用户协议、隐私条款");
        // The span from 8 to 13 covers the user-agreement words plus the separator after them and
        // launches the web page with index 0. The span from 13 to 17 runs to the end of the
        // 17-character text and uses index 1. Both are drawn in #2fa2ad with no underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CloudSettingWebActivity.launch(getActivity(), 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2fa2ad"));
                ds.setUnderlineText(false);
            }
        }, 8, 13, 0);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CloudSettingWebActivity.launch(getActivity(), 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2fa2ad"));
                ds.setUnderlineText(false);
            }
        }, 13, 17, 0);

        // LinkMovementMethod routes taps to the ClickableSpans; without it the text would not
        // react to clicks.
        agree.setMovementMethod(LinkMovementMethod.getInstance());
        agree.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
