/*
 * Shows the signed-in user's stored profile. It reads the user record from the local database once
 * on creation and copies the phone, name and email into the text views. Because it extends
 * AppCompatActivity directly, it builds its own toolbar with an up arrow and a title instead of
 * using the base activity's helpers. The email, phone and username rows are registered as click
 * targets on this activity.
 */
package com.melmeno.penform.activity.settting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melmeno.penform.R;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

public class AccountInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ActionBar mActionBar;
    private TextView account;
    private TextView group;
    private TextView username;
    private TextView email;
    private TextView phone;
    private RelativeLayout emailRe;
    private RelativeLayout phoneRe;
    private RelativeLayout usernameRe;


    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, AccountInfoActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountinfo);
        initView();
        // setToolBar runs after setContentView because it looks up the toolbar inside that layout.
        setToolBar();
    }

    private void initView() {
        account = findViewById(R.id.account);
        group = findViewById(R.id.group);
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);

        // Reads the stored record each time the screen is created. When there is none, the views
        // keep whatever text the layout gives them.
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if(melmeNoUserInfo!=null){
            // The phone number fills both the account view and the phone view.
            account.setText(melmeNoUserInfo.getUserTel());
            username.setText(melmeNoUserInfo.getUserName());
            email.setText(melmeNoUserInfo.getUserEmail());
            phone.setText(melmeNoUserInfo.getUserTel());
        }


        emailRe = findViewById(R.id.emailRe);
        phoneRe = findViewById(R.id.phoneRe);
        usernameRe = findViewById(R.id.usernameRe);
        emailRe.setOnClickListener(this);
        phoneRe.setOnClickListener(this);
        usernameRe.setOnClickListener(this);
    }

    private void setToolBar() {
        // 1.设置工具栏
        Toolbar tool = findViewById(R.id.toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar, so these two
        // steps must stay in this order before the action bar is used.
        setSupportActionBar(tool);
        // 2.初始化ActionBar
        mActionBar = getSupportActionBar();
        // 3.显示返回按钮
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("账户信息");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emailRe) {

        } else if (v.getId() == R.id.phoneRe) {

        } else if (v.getId() == R.id.usernameRe) {

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen and returns to the caller.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
