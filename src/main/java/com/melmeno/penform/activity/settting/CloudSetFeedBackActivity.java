/*
 * Collects free-text feedback and posts it to the HTTP service. The submit button starts disabled,
 * and a text watcher on the feedback field turns it on or off as the field becomes non-empty or
 * empty, so a tap always sends some text. A tap shows a loading dialog and calls commitFeedBack.
 * Success shows a toast and closes the screen; failure shows the error and keeps the text for
 * another try.
 */
package com.melmeno.penform.activity.settting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.MelmeNoBaseActivity;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

public class CloudSetFeedBackActivity extends MelmeNoBaseActivity {

    private Button commit;
    private EditText usereditinfo;
    private EditText feedbackinfo;

    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, CloudSetFeedBackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudsetfeedback);
        initView();
    }

    @Override
    protected void initView() {
        // Toolbar setup comes first, then init binds the form views.
        setToolBar();
        setTootBarTitle("意见反馈");
        init();
    }

    private void init() {
        commit = findViewById(R.id.commit);
        usereditinfo = findViewById(R.id.usereditinfo);
        feedbackinfo = findViewById(R.id.feedbackinfo);
        // Each field gets its own watcher, but only the feedback watcher changes the button state.
        usereditinfo.addTextChangedListener(textWatcherUserEditInfo);
        feedbackinfo.addTextChangedListener(textWatcherFeedBackInfo);

        // The button is disabled before any edit because the feedback field starts empty and
        // afterTextChanged runs only on edits.
        setButtonIsEnable(false);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitFeedBack();
            }
        });


    }

    private void commitFeedBack(){
        showLoading("正在提交...");
        // Sends the feedback field's text. With the raw callback type, the success value arrives
        // as a plain Object and is not read.
        MelmeNoClient.getService(MelmeNoHttpService.class).commitFeedBack(String.valueOf(feedbackinfo.getText()),new MelmeNoRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                MelmeNoToast.showLong(CloudSetFeedBackActivity.this,"提交成功");
                // Finishing returns the user to the previous screen once the server has accepted
                // the text.
                CloudSetFeedBackActivity.this.finish();
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                // The screen stays open on failure so the typed text is not lost.
                MelmeNoToast.showLong(CloudSetFeedBackActivity.this,String.valueOf(error));

            }
        });
    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private TextWatcher textWatcherUserEditInfo = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher textWatcherFeedBackInfo = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // TextUtils.isEmpty checks only the length, so a field holding only spaces still
            // enables the button.
            if (!TextUtils.isEmpty(s.toString())) {
                setButtonIsEnable(true);
            } else {
                setButtonIsEnable(false);
            }
        }
    };

    /**
     * Enabled pairs with white text and disabled with grey, so the label shows whether a tap will
     * do anything.
     */
    private void setButtonIsEnable(boolean isenable) {
        if (isenable) {
            commit.setEnabled(isenable);
            commit.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            commit.setEnabled(isenable);
            commit.setTextColor(Color.parseColor("#BCBCBC"));
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
