package com.melmeno.penform.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;

import com.melmeno.penform.R;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.tstudy.blepenlib.data.BleDevice;

/**
 * Base for screens whose toolbar shows the pen state: R.id.pen_connect while no pen is connected,
 * R.id.pen_disconnect while one is. The subclass handles the taps on both items.
 */
public class CloudBatteryBaseActivity extends MelmeNoBaseActivity {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A connect or a lost connection switches the menu items; the callbacks may come from the
     * Bluetooth thread, so the menu is updated on the UI thread.
     */
    private IZBFormBlePenConnectStatusListener mMenuConnectStatusListener = new IZBFormBlePenConnectStatusListener() {
        @Override
        public void onConnectSuccess(MelmeNoBlePenInfo blePenInfo) {
            refreshMenu();
        }

        @Override
        public void onConnectFail(BleDevice bleDevice) {
            refreshMenu();
        }
    };

    /**
     * Asks for storage access when it has not been granted; page images are kept on storage.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pen_connect, menu);
        setUpMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the item that matches the pen state now. A menu not yet inflated is left alone.
     */
    protected void setUpMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        MenuItem connect = menu.findItem(R.id.pen_connect);
        MenuItem disconnect = menu.findItem(R.id.pen_disconnect);
        if (connect == null || disconnect == null) {
            return;
        }
        boolean connected = MelmeNoBPManager.getInstance(this).isMobileConnected();
        connect.setVisible(!connected);
        disconnect.setVisible(connected);
    }

    private void refreshMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToolbar != null) {
                    setUpMenu(mToolbar.getMenu());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MelmeNoBPManager.getInstance(this).registerBlePenConnectStatusListener(mMenuConnectStatusListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MelmeNoBPManager.getInstance(this).unRegisterBlePenConnectStatusListener(mMenuConnectStatusListener);
    }
}
