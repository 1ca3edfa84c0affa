/*
 * Runs the pen feature's entry screen, started through launch. onCreate sets the layout and calls
 * initView. initView sets up the toolbar and title, then adds one start fragment to
 * R.id.id_content, chosen by whether a pen is connected. The up button and the back key both
 * finish the screen.
 */
package com.melmeno.zbformblepenlib;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.zbformblepenlib.fragment.CloudNav1Fragment;
import com.melmeno.zbformblepenlib.fragment.CloudNav4Fragment;

public class MelmeNoBP2MainActivity extends MelmeNoBP2BaseActivity {
    FragmentManager fm;
    private ActionBar mActionBar;
    private BluetoothAdapter mBluetoothAdapter;
    FragmentTransaction transaction;

    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, MelmeNoBP2MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.melmeno_main1_activity);
        initView();
    }

    @Override
    protected void initView() {
        // fm must be set before the findFragmentById check below uses it.
        this.fm = getSupportFragmentManager();
        setToolBar();
        setTootBarTitle("云蝶魔笔");
        // A recreated screen gets its fragment back from the saved state.
        if (this.fm.findFragmentById(R.id.id_content) != null) {
            return;
        }
        this.transaction = this.fm.beginTransaction();
        // A connected pen opens CloudNav4Fragment directly. Otherwise CloudNav1Fragment is the
        // starting step.
        if (MelmeNoBPManager.getInstance(this).isMobileConnected()) {
            this.transaction.add(R.id.id_content, new CloudNav4Fragment());
        } else {
            this.transaction.add(R.id.id_content, new CloudNav1Fragment());
        }
        this.transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up button is handled here. Any other item goes to the default
        // handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Closes this screen instead of navigating up to a parent activity.
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Sends the whole task to the background rather than finishing.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
