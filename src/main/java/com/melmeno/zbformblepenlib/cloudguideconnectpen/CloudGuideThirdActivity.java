/*
 * Shows a guide screen with the cloud_guide_third_activity layout. onCreate runs initView, then
 * checkPermission, then passes four guideactivity fragments to the base startGuide.
 * checkPermission stops at the first missing piece. It toasts when there is no Bluetooth adapter
 * and asks to enable a disabled adapter. Only when the adapter is on does it request coarse
 * location on API 23 and above. Back and the toolbar home item finish the activity.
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
import com.melmeno.zbformblepenlib.fragment.Nav1Fragment;
import com.melmeno.zbformblepenlib.guideactivity.MainSecondFragment;
import com.melmeno.zbformblepenlib.guideactivity.MainSingleFragment;
import com.melmeno.zbformblepenlib.guideactivity.MainThirdFragment;

public class CloudGuideThirdActivity extends MelmeNoBP2BaseActivity {
    FragmentManager fm;
    FragmentTransaction transaction;
    /**
     * Request code for the enable-Bluetooth prompt, kept apart from the location request code 7.
     */
    private static final int REQUEST_OPEN_BT_CODE = 6;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 7;

    public CloudGuideThirdActivity() {

    }


    /**
     * Starts this screen from any context with the explicit intent from createIntent.
     */
    public static void launch(@NonNull Context context) {
        context.startActivity(createIntent(context));
    }

    @NonNull
    private static Intent createIntent(@NonNull Context context) {
        return new Intent(context, CloudGuideThirdActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_guide_third_activity);
        initView();
        // Neither the enable prompt nor the permission dialog blocks, so the fragments below are
        // set up before the user replies.
        checkPermission();
        // The fragments from the guideactivity package are handed to startGuide in this order, and
        // the base activity decides their roles.
        startGuide(new MainThirdFragment(), new Nav1Fragment(), new MainSingleFragment(), new MainSecondFragment());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点击返回键
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) { //点击Home键
            this.moveTaskToBack(true);
        }
        // The superclass still receives Back and Home after they are handled above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up/home in the action bar finishes the activity, and any other item is left to the
            // superclass.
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
        // A null default adapter means the device has no Bluetooth, so the user only gets a toast.
        if (bluetoothAdapter == null) {
            //TODO: 没办法继续了
            Toast.makeText(this, "检查设备是否支持蓝牙", Toast.LENGTH_LONG).show();
        } else {
            //打开蓝牙
            if (!bluetoothAdapter.isEnabled()) {
                Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // While Bluetooth is off, this call never reaches the location permission step.
                startActivityForResult(i, REQUEST_OPEN_BT_CODE);
            } else {
                //检查位置权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has denied before, so a reason is shown before the
                        // request is repeated.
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
