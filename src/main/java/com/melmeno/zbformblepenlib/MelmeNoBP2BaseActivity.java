/*
 * Gives its subclasses a toolbar whose title lives in a separate text view, a single loading
 * dialog, and a way into a guide that depends on pen connection state. setToolBar and
 * setTootBarTitle look views up in the current content, so a subclass must call setContentView
 * before initView or setToolBar. showLoading and dismissLoading share mLoadingDialog. startGuide
 * either adds the writing fragment at once or scans first and adds the fragment that matches the
 * number of pens found.
 */
package com.melmeno.zbformblepenlib;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melmeno.zbformblepenlib.firstguide.SecondFragment;
import com.melmeno.zbformblepenlib.firstguide.SinglePenFragment;
import com.melmeno.zbformblepenlib.widget.LoadingDialog;
import com.tstudy.blepenlib.callback.BleScanCallback;
import com.tstudy.blepenlib.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class MelmeNoBP2BaseActivity extends AppCompatActivity {
    protected ActionBar mActionBar;
    protected LoadingDialog mLoadingDialog;
    public TextView mTootBarTitle;
    public Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The dismiss is posted to the UI thread, so this may be called from any thread. Nothing
     * happens if showLoading was never called.
     */
    protected void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MelmeNoBP2BaseActivity.this.mLoadingDialog != null) {
                    MelmeNoBP2BaseActivity.this.mLoadingDialog.dismiss();
                }
            }
        });
    }

    protected void initView() {
        setToolBar();
    }

    protected void setToolBar() {
        this.mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.mToolbar);
        this.mActionBar = getSupportActionBar();
        // Empties the action bar's own title. The text the user sees is set on R.id.toolbar_title
        // by setTootBarTitle.
        this.mActionBar.setTitle("");
    }

    protected void setTootBarTitle(String title) {
        this.mTootBarTitle = findViewById(R.id.toolbar_title);
        // A null title shows as the text "null" instead of failing.
        this.mTootBarTitle.setText(String.valueOf(title));
    }

    protected void showLoading(String message) {
        // While a dialog is showing, a second call returns early and keeps the old message. A
        // dismissed dialog is replaced by a new one.
        if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
            return;
        }
        this.mLoadingDialog = new LoadingDialog(this, String.valueOf(message));
        this.mLoadingDialog.show();
    }

    /**
     * Opens a guide in R.id.id_content: the writing step when a pen is connected, otherwise the
     * step that fits one scan's results (no pen, one pen, several pens), which it gets as its
     * arguments.
     */
    protected void startGuide(final Fragment writeStep, final Fragment noPen, final Fragment onePen, final Fragment pens) {
        if (MelmeNoBPManager.getInstance(this).isMobileConnected()) {
            getSupportFragmentManager().beginTransaction().add(R.id.id_content, writeStep).commit();
            return;
        }
        // A scan already running would ignore this one.
        MelmeNoBPManager.getInstance(this).cancelScan();
        MelmeNoBPManager.getInstance(this).startScan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // The scan can finish after this activity is gone. Adding a fragment then is
                // skipped.
                if (isDestroyed()) {
                    return;
                }
                // For example, 0 results picks noPen, 1 picks onePen, and 2 or more pick pens.
                Fragment fragment = scanResultList.size() == 0 ? noPen : scanResultList.size() == 1 ? onePen : pens;
                Bundle bundle = new Bundle();
                // The same results go under both keys, each as its own ArrayList copy, so the
                // chosen fragment's arguments are Serializable whichever one it is.
                bundle.putSerializable(SinglePenFragment.SCANRESULTSINGLEPEN, new ArrayList<>(scanResultList));
                bundle.putSerializable(SecondFragment.SCANRESULTLIST, new ArrayList<>(scanResultList));
                fragment.setArguments(bundle);
                // The callback may run after the state has been saved. A plain commit would throw
                // there, so the loss of state is allowed instead.
                getSupportFragmentManager().beginTransaction().add(R.id.id_content, fragment).commitAllowingStateLoss();
            }
        });
    }
}
