/*
 * Login entry screen that sends the user on as soon as it is created. onCreate lays out the screen
 * and then immediately runs the phone route. That route opens the main screen if a stored user has
 * a non-empty token, and the second login screen otherwise. Either way this activity finishes, so
 * it is normally gone before anyone taps its buttons. The two buttons run the same check.
 */
package com.melmeno.penform.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.CloudMain2Activity;
import com.melmeno.penform.activity.MelmeNoBaseActivity;
import com.melmeno.penform.widget.custom.LoginButtonImageTextHorizontal;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

public class LoginOneActivity extends MelmeNoBaseActivity {

    private LoginButtonImageTextHorizontal wxLogin;

    private LoginButtonImageTextHorizontal phoneLogin;


    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, LoginOneActivity.class);
    }

    /**
     * Dispatches by view id; a click from any other view does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.wx_login){
                WeChatLogin();
            }else if(v.getId() == R.id.phone_login){
                PhoneLogin();
            }
        }
    };


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_one);
        initView();
        // Runs the routing check right after setup, so the activity finishes during onCreate.
        PhoneLogin();
    }


    /**
     * Behaves the same as PhoneLogin; both read the stored user and branch on the token.
     */
    private void WeChatLogin(){
        MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();

        // A stored user with a non-empty token counts as logged in, while no user or an empty
        // token leads to the next login screen.
        if(userInfo!=null&& !TextUtils.isEmpty(userInfo.getUserToken())){
            CloudMain2Activity.launch(LoginOneActivity.this);
            // Finishing removes this screen from the back stack, so Back does not return here.
            finish();
        }else{
            LoginTwoActivity.launch(this);
            finish();
        }
    }

    private void PhoneLogin(){
        MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();

        if(userInfo!=null&& !TextUtils.isEmpty(userInfo.getUserToken())){
            CloudMain2Activity.launch(LoginOneActivity.this);
            finish();
        }else{
            LoginTwoActivity.launch(this);
            finish();
        }
    }

    @Override protected void initView() {
        setToolBar();

        setTootBarTitle(getString(R.string.menu_item_formlist));

        wxLogin = findViewById(R.id.wx_login);
        phoneLogin = findViewById(R.id.phone_login);

        // Called only after both buttons are found, so the listeners attach to views that exist.
        setListener();
    }


    private void setListener(){
        wxLogin.setOnClickListener(mOnClickListener);
        phoneLogin.setOnClickListener(mOnClickListener);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar home button closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Moves the task to the background, then still passes the key to the default handling.
        if(keyCode == KeyEvent.KEYCODE_HOME){
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
