/*
 * Shows a pen-connection guide screen. onCreate sets the layout, runs initView, checks Bluetooth
 * and location permission, and then passes four firstguide fragments to the base activity's
 * startGuide. checkPermission stops at the first problem it finds. With no adapter it shows a
 * toast. With Bluetooth off it asks the system to enable it. Only with Bluetooth on does it check
 * coarse location. Back and the toolbar home item both close the screen.
 */
package com.melmeno.zbformblepenlib.cloudguideconnectpen;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBP2BaseActivity;
import com.melmeno.zbformblepenlib.firstguide.SecondFragment;
import com.melmeno.zbformblepenlib.firstguide.SinglePenFragment;
import com.melmeno.zbformblepenlib.firstguide.ThirdFragment;
import com.melmeno.zbformblepenlib.fragment.Nav1Fragment;

public class CloudGuideSinglePenActivity extends MelmeNoBP2BaseActivity {
    FragmentManager fm;
    FragmentTransaction transaction;
    /**
     * Request code sent with the enable-Bluetooth prompt, distinct from the location request code
     * 7, so the two results can be told apart.
     */
    private static final int REQUEST_OPEN_BT_CODE = 6;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 7;

    public CloudGuideSinglePenActivity() {

    }


    /**
     * Opens the guide through the explicit intent built by createIntent.
     */
    public static void launch(@NonNull Context context) {
        context.startActivity(createIntent(context));
    }

    @NonNull
    private static Intent createIntent(@NonNull Context context) {
        return new Intent(context, CloudGuideSinglePenActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_guide_singlepen_activity);
        initView();
        // Both the enable dialog and the permission request are asynchronous, so startGuide runs
        // straight after without waiting for the user's answer.
        checkPermission();
        // The four fragments go to the base activity's startGuide in this order, and that method
        // decides how each one is used.
        startGuide(new ThirdFragment(), new Nav1Fragment(), new SinglePenFragment(), new SecondFragment());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点击返回键
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) { //点击Home键
            this.moveTaskToBack(true);
        }
        // After Back or Home is handled here, the key still goes to the superclass, so its default
        // handling also runs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button closes the guide the same way Back does, and other items
            // fall through to the superclass.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void checkPermission() {

        //检查设备是否支持蓝牙
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, and then only the toast is
        // shown.
        if (bluetoothAdapter == null) {
            //TODO: 没办法继续了
            Toast.makeText(this, "检查设备是否支持蓝牙", Toast.LENGTH_LONG).show();
        } else {
            //打开蓝牙
            if (!bluetoothAdapter.isEnabled()) {
                Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // When Bluetooth is off, the location check is skipped in this call.
                startActivityForResult(i, REQUEST_OPEN_BT_CODE);
            } else {
                //检查位置权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale flag is true after an earlier denial, so the toast
                        // explains the need before the request is made again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            Toast.makeText(this, "需要打开位置权限才可以搜索到数码笔设备", Toast.LENGTH_LONG).show();
                        }
                        ActivityCompat.requestPermissions(this,
                                new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_CODE_PERMISSION_LOCATION);
                    }
                }
            }
        }
    }
}
