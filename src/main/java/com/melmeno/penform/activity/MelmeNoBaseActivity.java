package com.melmeno.penform.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melmeno.penform.R;
import com.melmeno.zbformblepenlib.widget.LoadingDialog;

/**
 * Base for the app's screens. The layout must contain R.id.toolbar and R.id.toolbar_title before
 * setToolBar or setTootBarTitle is called.
 */
public class MelmeNoBaseActivity extends AppCompatActivity {
    protected ActionBar mActionBar;
    protected LoadingDialog mLoadingDialog;
    public TextView mTootBarTitle;
    public Toolbar mToolbar;
    /**
     * Page address a pen reports before it has seen any page; pen points carrying it are skipped.
     */
    protected String mInitPageAddress = "0.0.0.0";
    /**
     * Page address the pen last wrote on, null until a point arrives.
     */
    protected String mCurrentAddress = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 128 is FLAG_KEEP_SCREEN_ON, which keeps the display awake while this screen is shown.
        getWindow().addFlags(128);
    }

    protected void dismissLoading() {
        // Posted to the UI thread so that request callbacks can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    protected void initView() {
        setToolBar();
    }

    /**
     * The home button shows the back arrow; subclasses finish on android.R.id.home.
     */
    protected void setToolBar() {
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.mToolbar);
        this.mActionBar = getSupportActionBar();
        this.mActionBar.setDisplayHomeAsUpEnabled(true);
        this.mActionBar.setTitle("");
    }

    protected void setTootBarTitle(String str) {
        this.mTootBarTitle = (TextView) findViewById(R.id.toolbar_title);
        // A null title shows as the text "null".
        this.mTootBarTitle.setText(String.valueOf(str));
    }

    /**
     * Only one dialog is shown at a time. While one is showing, a new call is ignored, including
     * its text.
     */
    protected void showLoading(String str) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = new LoadingDialog(this, String.valueOf(str));
        mLoadingDialog.show();
    }
}
