/*
 * Main settings screen: shows the stored user's phone number in the name view and sends each
 * settings row to its own screen. The service terms and privacy rows open the web activity with
 * types 0 and 1, the same codes the login screen uses, while the about and feedback rows launch
 * their own activities. init fixes the order: toolbar first, then view lookup and listeners, then
 * the data that fills those views.
 */
package com.melmeno.penform.activity.settting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.MelmeNoBaseActivity;
import com.melmeno.penform.widget.custom.ButtonWithArrowAndImage;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

public class CloudSettingActivity extends MelmeNoBaseActivity {


    private TextView userName;
    private ImageView userphoto;
    private ButtonWithArrowAndImage serviceTerm;
    private ButtonWithArrowAndImage privacyStatement;
    private ButtonWithArrowAndImage aboutCloudMagicPen;
    private ButtonWithArrowAndImage feedback;
    private ButtonWithArrowAndImage checkAppVersion;
    private Button quit;

    /**
     * One listener serves all five rows and picks the target by view id, so a row added to the
     * layout needs both a branch here and a line in setListener.
     */
    private View.OnClickListener mOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.serviceterm){
                // 0 and 1 must match SERVICE_TYPE and PRIVACY_TYPE in CloudSettingWebActivity,
                // which maps them to a title and a page.
                CloudSettingWebActivity.launch(CloudSettingActivity.this,0);
            }else if(v.getId() == R.id.privacystatement){
                CloudSettingWebActivity.launch(CloudSettingActivity.this,1);
            }else if(v.getId() == R.id.aboutcloudmagicpen){
                AboutCloudMaigcPenActivity.launch(CloudSettingActivity.this);
            }else if(v.getId() == R.id.feedback){
                CloudSetFeedBackActivity.launch(CloudSettingActivity.this);
            }else if(v.getId() == R.id.checkappversion){

            }
        }
    };



    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, CloudSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudsetting);
        init();
    }

    private void init() {
        setToolBar();
        setTootBarTitle("设置");
        initView();
        // initData must follow initView because it writes into userName, which is null until it is
        // looked up.
        initData();

    }

    @Override
    protected void initView() {
        quit = findViewById(R.id.quit);
        userName = findViewById(R.id.username);
        userphoto = findViewById(R.id.userphoto);
        serviceTerm = findViewById(R.id.serviceterm);
        privacyStatement = findViewById(R.id.privacystatement);
        aboutCloudMagicPen = findViewById(R.id.aboutcloudmagicpen);
        feedback = findViewById(R.id.feedback);
        checkAppVersion = findViewById(R.id.checkappversion);
        setListener();
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) ends the whole app process at once instead of finishing only this
                // screen.
                System.exit(0);
            }
        });
    }

    private void setListener(){
        serviceTerm.setOnClickListener(mOnClickListener);
        privacyStatement.setOnClickListener(mOnClickListener);
        aboutCloudMagicPen.setOnClickListener(mOnClickListener);
        feedback.setOnClickListener(mOnClickListener);
        checkAppVersion.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        // Same local-database lookup as the account screen. With no stored user, the name view
        // keeps its layout text.
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if(melmeNoUserInfo!=null){
            // This view shows the phone number, not the user name.
            userName.setText(melmeNoUserInfo.getUserTel());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the settings screen.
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
