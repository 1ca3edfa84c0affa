package com.melmeno.penform.activity;

import com.melmeno.zbformblepenlib.MelmeNoBP2BaseActivity;

/**
 * Base for the app's screens: the pen screens' base, whose toolbar also shows the back arrow. The
 * layout must contain R.id.toolbar and R.id.toolbar_title before setToolBar or setTootBarTitle is
 * called.
 */
public class MelmeNoBaseActivity extends MelmeNoBP2BaseActivity {
    /**
     * Page address a pen reports before it has seen any page; pen points carrying it are skipped.
     */
    protected String mInitPageAddress = "0.0.0.0";
    /**
     * Page address the pen last wrote on, null until a point arrives.
     */
    protected String mCurrentAddress = null;

    /**
     * The home button shows the back arrow; subclasses finish on android.R.id.home.
     */
    @Override
    protected void setToolBar() {
        super.setToolBar();
        this.mActionBar.setDisplayHomeAsUpEnabled(true);
    }
}
