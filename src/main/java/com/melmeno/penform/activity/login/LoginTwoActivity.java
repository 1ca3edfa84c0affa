package com.melmeno.penform.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.MelmeNoBaseActivity;
import com.melmeno.penform.activity.fragment.LoginTwoFragment;
import com.melmeno.penform.activity.register.PhoneRegisterActivity;

/**
 * Second login step: hosts LoginTwoFragment, which signs in with the phone number and an SMS code.
 * The menu offers the register screen.
 */
public class LoginTwoActivity extends MelmeNoBaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginTwoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app3_logintwo);
        initView();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_container, new LoginTwoFragment()).commit();
        }
    }

    @Override
    protected void initView() {
        setToolBar();
        setTootBarTitle(getString(R.string.app3_login_title));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app3_menu_login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.phone_register) {
            PhoneRegisterActivity.launch(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
