/*
 * Lets a user sign in or register with a phone number and an SMS code. Tapping the code button
 * sends the phone text to the HTTP service, and only on success does the button lock while a
 * 60-second countdown relabels it each second until it reopens. Tapping register sends the phone
 * and code texts to the login call; success opens the home screen and finishes this one. The
 * agreement line under the form is a spannable string with two clickable ranges, which open the
 * web screen for the user agreement (type 0) or the privacy terms (type 1).
 */
package com.melmeno.penform.activity.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.CloudMain2Activity;
import com.melmeno.penform.activity.MelmeNoBaseActivity;
import com.melmeno.penform.activity.settting.CloudSettingWebActivity;
import com.melmeno.penform.util.MelmeNoLog;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

public class PhoneRegisterActivity extends MelmeNoBaseActivity {

    private Button registerBT;
    private EditText vericodeed;
    private Button vericodebt;
    private EditText userphone;
    private TextView agree;

    /**
     * Both buttons share this listener and are told apart by view id, so a new button needs a
     * branch here and a registration in setListener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.registerbt) {
                RegisterAccount();
            } else if (v.getId() == R.id.vericodebt) {
                getSMSCode();
            }
        }
    };


    /**
     * Runs for 60 seconds with 1-second ticks. It is started only from the SMS success callback,
     * and because it is a field the same timer is restarted on each later send.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms shows as 59 seconds.
            vericodebt.setText("还剩" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            vericodebt.setText("重新发送");
            // Undoes the setClickable(false) made when the code request succeeded, so the user can
            // ask for a new code.
            vericodebt.setClickable(true);
        }
    };


    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, PhoneRegisterActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoneregister);
        // initView must run after setContentView, because every findViewById in it searches that
        // layout.
        initView();
    }

    @Override
    protected void initView() {
        registerBT = findViewById(R.id.registerbt);
        vericodeed = findViewById(R.id.vericodeed);
        vericodebt = findViewById(R.id.vericodebt);
        userphone = findViewById(R.id.userphone);
        agree = findViewById(R.id.agree);
        // Listeners and agreement spans are set only after all five views are looked up, since
        // both use those fields.
        setListener();
        setToolBar();
        setTootBarTitle("手机短信登录");

        initData();
    }

    private void setListener() {
        registerBT.setOnClickListener(mOnClickListener);
        vericodebt.setOnClickListener(mOnClickListener);
    }

    /**
     * 初始化Data,关键文字进行跳转
     */
    private void initData() {
        String service = "注册登录表示同意《用户协议》和《隐私条款》";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(service);

        // Offsets count characters of the service string. Index 8 is the opening mark before the
        // user agreement title, and the end index 14 is exclusive, so characters 8 to 13 (both
        // marks and the four title characters) become clickable.
        int serviceStart = 8;
        int serviceEnd = 8 + 6;
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CloudSettingWebActivity.launch(PhoneRegisterActivity.this,0);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ed02fafa"));    //设置字体颜色
                ds.setUnderlineText(false);  //设置去除超链接字体默认的下划线

            }
        }, serviceStart, serviceEnd, 0);

        // Skips the single joining character at index 14. The privacy span then covers indices 15
        // to 20 and ends exactly at the string's length of 21, so any change to the wording means
        // recounting both ranges.
        int privacyStart = serviceEnd+1;
        int privacyEnd = privacyStart+6;
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CloudSettingWebActivity.launch(PhoneRegisterActivity.this,1);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ed02fafa"));    //设置字体颜色
                ds.setUnderlineText(false);  //设置去除超链接字体默认的下划线

            }
        }, privacyStart, privacyEnd, 0);
        // Without LinkMovementMethod the TextView would still draw the spans but would not pass
        // taps to their onClick.
        agree.setMovementMethod(LinkMovementMethod.getInstance());
        agree.setText(stringBuilder, TextView.BufferType.SPANNABLE);
    }

    private void gotoHomeActivity() {
        CloudMain2Activity.launch(this);
        // Finishing here removes the login screen from the back stack, so Back from the home
        // screen does not return to it.
        finish();
    }


    private void RegisterAccount() {
        // Both callbacks dismiss this dialog, so each path out of the request must keep its
        // dismissLoading call.
        showLoading("正在注册/登录...");
        // String.valueOf turns each field's Editable into its current text. The texts go to the
        // server as typed, empty ones included, and any rejection comes back through onFailed.
        MelmeNoClient.getService(MelmeNoHttpService.class).MelmeNoLogin(String.valueOf(userphone.getText()),String.valueOf(vericodeed.getText()),new MelmeNoRequestCallback<MelmeNoUserInfo>() {
            @Override
            public void onSuccess(MelmeNoUserInfo melmeNoUserInfo) {
                if(melmeNoUserInfo!=null){
                    MelmeNoLog.e("zbformlogin",melmeNoUserInfo.getUserTel());
                    MelmeNoLog.e("zbformlogin",melmeNoUserInfo.getUserTel());
                }
                // Navigation happens whether or not the returned user info is null.
                dismissLoading();
                gotoHomeActivity();
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                // String.valueOf shows the text "null" instead of throwing when the error message
                // is null.
                MelmeNoToast.showLong(PhoneRegisterActivity.this,String.valueOf(error));

            }
        });
    }


    /**
     * 获取验证码
     */
    private void getSMSCode() {
        // Only the phone text is sent here; RegisterAccount reads the code field later.
        showLoading("正在获取验证码...");
        MelmeNoClient.getService(MelmeNoHttpService.class).MelmeNoGetSMSVerificationCode(String.valueOf(userphone.getText()),new MelmeNoRequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The countdown starts only when the server accepts the request, and the button
                // takes no taps until it ends. On failure the button label stays as it was.
                vericodebt.setClickable(false);
                countDownTimer.start();
                dismissLoading();
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                MelmeNoToast.showLong(PhoneRegisterActivity.this,String.valueOf(error));
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow arrives as android.R.id.home and closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Sends the task to the background, and the key is still passed to the base handler
            // afterwards.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
