/*
 * Hosts the main screen: a drawer with account and settings entries beside a fragment container,
 * plus toolbar items for the pen connection. onCreate builds the views, shows the starting record
 * grid and wires one shared click listener. Each onResume registers the pen coordinate listener,
 * refreshes the toolbar menu and runs the Bluetooth and location checks, which end in reconnecting
 * the pen stored in the pen database. Two decline flags keep those checks from prompting again on
 * every resume; they are set from the prompt results and cleared in onStop. onStop and onDestroy
 * undo the listener registration, and onDestroy also disconnects all pen devices.
 */
package com.melmeno.penform.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomConfirmExitDialog;
import com.tstudy.blepenlib.data.CoordinateInfo;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.fragment.FormGridFragment;
import com.melmeno.penform.activity.fragment.FormRecordImageGrid1Fragment;
import com.melmeno.penform.activity.fragment.FormRecordImageGridFragment;
import com.melmeno.penform.activity.login.LoginTwoActivity;
import com.melmeno.penform.activity.settting.AboutCloudMaigcPenActivity;
import com.melmeno.penform.activity.settting.CloudSetFeedBackActivity;
import com.melmeno.penform.util.MelmeNoLog;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.penform.widget.custom.ButtonWithArrowAndImage;
import com.melmeno.zbformblepenlib.CloudDialogManager;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.db.MelmeNoBlePenDbManager;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.response.MelmeNoDownLoadApkResponse.DownLoadApkInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

import java.util.List;

public class CloudMain2Activity extends CloudBatteryBaseActivity
{
    private static final String TAG = "CloudMain2";

    /**
     * Request code matched in onActivityResult to read the user's answer to the Bluetooth enable
     * prompt.
     */
    private static final int REQUEST_OPEN_BT_CODE = 6;
    /**
     * Request code matched in onRequestPermissionsResult to record a declined location request;
     * the same code is still forwarded to the fragments.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 7;

    /**
     * Set once the user declines the Bluetooth enable prompt, so resuming does not ask again until
     * the screen has been left (onStop).
     */
    private boolean mOpenBtDeclined = false;

    /** Set once the user declines the location permission, and cleared in onStop likewise. */
    private boolean mLocationDeclined = false;

    private FragmentManager fragmentManager;
    /**
     * Used only for the first commit in selectFragment; later swaps start fresh transactions from
     * fragmentManager.
     */
    private FragmentTransaction transaction;

    private Button quitlogin;

    private TextView username;

    private DrawerLayout drawerLayout;

    private ButtonWithArrowAndImage aboutcloudmagicpen;

    private ButtonWithArrowAndImage feedback;

    private ButtonWithArrowAndImage checkappversion;

    /**
     * Registered with the pen manager between onResume and onStop. It returns early for a point
     * that is null, has an empty page address, or whose page address equals mInitPageAddress or
     * mCurrentAddress.
     */
    private IZBFormBlePenCoordDrawListener coordDrawListener = new IZBFormBlePenCoordDrawListener()
    {
        @Override
        public void onCoordDraw(CoordinateInfo coordinateInfo)
        {
            if(coordinateInfo == null){
                return;
            }else if(coordinateInfo != null && TextUtils.isEmpty(coordinateInfo.pageAddress)){
                return;
            }

            if(coordinateInfo.pageAddress.equals(mInitPageAddress)) {
                return;
            }

            if (coordinateInfo.pageAddress.equals(mCurrentAddress)) {
                return;
            }
        }
    };

    /**
     * Starts this screen from another activity with no extras or flags.
     */
    public static void launch(Activity activity)
    {
        activity.startActivity(new Intent(activity, CloudMain2Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudmain2);
        verifyStoragePermissions(this);
        getWindow().setBackgroundDrawableResource(R.color.background_material_light_1);

        // initView must run first, because selectFragment uses fragmentManager and setListener
        // uses the views it looks up; calling them earlier would dereference null fields.
        initView();
        setUpDrawer();
        selectFragment();
        setListener();
    }

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();
        quitlogin = findViewById(R.id.quitlogin);
        drawerLayout = findViewById(R.id.fd);
        username = findViewById(R.id.username);
        aboutcloudmagicpen = findViewById(R.id.aboutcloudmagicpen);
        feedback = findViewById(R.id.feedback);
        checkappversion = findViewById(R.id.checkappversion);

        // setToolBar has to come before the next lines, which use mActionBar; the home button then
        // shows the menu icon and opens the drawer in onOptionsItemSelected.
        setToolBar();
        setTootBarTitle(getString(R.string.menu_item_formlist));
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeAsUpIndicator(R.drawable.ic_menu);

        //从数据库中获取已登录的用户信息
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if(melmeNoUserInfo != null){
            // String.valueOf turns the stored phone value into text; with no stored user the field
            // keeps its layout text.
            username.setText(String.valueOf(melmeNoUserInfo.getUserTel()));
        }
    }

    /**
     * One listener serves every drawer entry and branches on the clicked view's id. Entries that
     * open another screen close the drawer first, so it is shut on return; the version check
     * leaves it open.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.aboutcloudmagicpen) {
                drawerLayout.closeDrawers();
                AboutCloudMaigcPenActivity.launch(CloudMain2Activity.this);
            } else if (v.getId() == R.id.feedback) {
                drawerLayout.closeDrawers();
                CloudSetFeedBackActivity.launch(CloudMain2Activity.this);
            } else if (v.getId() == R.id.checkappversion) {

                checkUp();

            } else if (v.getId() == R.id.quitlogin) {
                quitLogin();
            } else if (v.getId() == R.id.menu_formlist || v.getId() == R.id.menu_recordgrid) {
                // The forms list or the record pages with a create button replace the grid; Back
                // returns to it.
                drawerLayout.closeDrawers();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, v.getId() == R.id.menu_formlist
                        ? new FormGridFragment() : new FormRecordImageGridFragment()).addToBackStack(null).commit();
            }
        }
    };

    /**
     * Must run after initView, since it uses the views looked up there; the two menu entries are
     * fetched directly because no field holds them.
     */
    private void setListener(){
        quitlogin.setOnClickListener(mOnClickListener);
        aboutcloudmagicpen.setOnClickListener(mOnClickListener);
        feedback.setOnClickListener(mOnClickListener);
        checkappversion.setOnClickListener(mOnClickListener);
        findViewById(R.id.menu_formlist).setOnClickListener(mOnClickListener);
        findViewById(R.id.menu_recordgrid).setOnClickListener(mOnClickListener);
    }

    /**
     * Shows the starting grid without a back stack entry, so Back from it leaves the activity,
     * while drawer entries add theirs and Back pops to this one. On recreation onCreate runs this
     * again and replaces whatever fragment was restored.
     */
    private void selectFragment(){
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, new FormRecordImageGrid1Fragment());
        transaction.commit();
    }

    private void setUpDrawer() {
    }

    /**
     * The saved user is cleared and login opened only when the dialog's exit callback fires;
     * finish removes this screen so Back from login does not return here.
     */
    private void quitLogin(){
        CustomConfirmExitDialog customConfirmExitDialog = new CustomConfirmExitDialog(this);
        customConfirmExitDialog.setOnClickConfirmExitListener(new CustomConfirmExitDialog.OnClickConfirmExitListener() {
            @Override
            public void exit() {
                MelmeNoDBManager.getInstance().clearMelmeNoUserInfo();
                LoginTwoActivity.launch(CloudMain2Activity.this);
                finish();
            }
        });
        customConfirmExitDialog.show();
    }

    /**
     * Shows a loading indicator that both callbacks dismiss. On success it opens the download page
     * first and then toasts the server's version name; on failure it toasts the error text.
     */
    private void checkUp(){
        showLoading("正在检查更新...");
        MelmeNoClient.getService(MelmeNoHttpService.class).downLoadApkInfo(new MelmeNoRequestCallback<DownLoadApkInfo>() {
            @Override
            public void onSuccess(DownLoadApkInfo downLoadApkInfo) {
                dismissLoading();
                downloadversion();
                MelmeNoToast.showLong(CloudMain2Activity.this, String.valueOf(downLoadApkInfo.getVersionName()));
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                MelmeNoToast.showLong(CloudMain2Activity.this, String.valueOf(error));
            }
        });
    }

    /**
     * Hands a fixed web address to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app can.
     */
    private void downloadversion(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://apps.example/dl/app/");
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Called from each onResume; the matching unregister runs in onStop and again in onDestroy, so
     * points arrive only while the screen is visible.
     */
    private void registerBlePenListener(){
        MelmeNoBPManager.getInstance(this).registerCoordDrawListener(coordDrawListener);
    }

    private void unRegisterBlePenListener(){
        MelmeNoBPManager.getInstance(this).unRegisterCoordDrawListener(coordDrawListener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MelmeNoLog.i(TAG, "main onResume");

        registerBlePenListener();

        // The toolbar's menu is passed to setUpMenu on every resume; the step is skipped when no
        // toolbar was set up.
        if (mToolbar != null)
        {
            setUpMenu(mToolbar.getMenu());
        }

        // Runs last, after the listener is registered. Returning from the Bluetooth prompt or the
        // permission dialog resumes this activity, so the check repeats and can move on to its
        // next step.
        checkPermission();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        unRegisterBlePenListener();
        // Clearing both flags here means a user who declined and then left the screen is asked
        // again on the next visit.
        mOpenBtDeclined = false;
        mLocationDeclined = false;
    }

    @Override
    protected void onDestroy()
    {
        // Leaving this screen for good drops every pen connection, not only the one autoConnectPen
        // opened.
        MelmeNoBPManager.getInstance(this).disconnectAllDevice();
        super.onDestroy();
        unRegisterBlePenListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_HOME)
        {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle your other action bar items...
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The home button, given the menu icon in initView, opens the drawer from the
                // start edge.
                drawerLayout.openDrawer(Gravity.START);
                return true;
            // Both pen items open the same connection dialog; a new CloudDialogManager is built on
            // each tap.
            case R.id.pen_connect:
            case R.id.pen_disconnect:
                new CloudDialogManager(this).showDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Passes every permission result, including REQUEST_CODE_PERMISSION_LOCATION, to each attached
     * fragment and skips null entries. This activity only notes a declined location request;
     * connecting relies on checkPermission running again in onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            // An empty result array, as when the request is interrupted, counts as declined. For
            // example {PERMISSION_DENIED} gives true; {PERMISSION_GRANTED} gives false, and the
            // next onResume then connects.
            mLocationDeclined = grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
        }
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment:fragmentList) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPEN_BT_CODE) {
            // RESULT_OK means the user turned Bluetooth on; any other code, including backing out
            // of the prompt, sets the flag so the next onResume does not relaunch it.
            mOpenBtDeclined = resultCode != RESULT_OK;
        }
    }

    /**
     * Checks run in a fixed order. With no adapter it stops after a toast. A disabled adapter
     * triggers the enable prompt and nothing more, unless the user has declined it; the next
     * onResume repeats the check. From Android M on, coarse location must be granted at runtime
     * before connecting, and a declined request is not made again until the screen has been left.
     * Below M it connects directly.
     */
    protected void checkPermission() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(this, "检查设备是否支持蓝牙", Toast.LENGTH_LONG).show();
            return;
        }
        if (!adapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Without this flag, declining would resume the activity, find Bluetooth still off and
            // open the prompt again in a loop; with it set, the pen stays unconnected until onStop
            // clears the flag.
            if (!mOpenBtDeclined) {
                startActivityForResult(intent, REQUEST_OPEN_BT_CODE);
            }
        } else {
            // From Android M on, scanning for nearby Bluetooth devices needs a location
            // permission, so coarse location is checked before connecting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The rationale toast is only an explanation; the permission is requested
                    // either way, unless the user has just declined it.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        //如果用户选择拒绝授权则在此处理
                        Toast.makeText(this, "需要打开位置权限才可以搜索到数码笔设备", Toast.LENGTH_LONG).show();
                    }
                    if (!mLocationDeclined) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_PERMISSION_LOCATION);
                    }
                } else {
                    autoConnectPen();
                }
            } else {
                autoConnectPen();
            }
        }
    }

    /**
     * Reads the one stored pen record and connects to its MAC only when the manager does not
     * already report it connected, so repeated resumes leave a live connection alone. With no
     * stored pen nothing happens.
     */
    private void autoConnectPen() {
        MelmeNoBlePenInfo blePenInfo = MelmeNoBlePenDbManager.getInstance().getMelmeNoBlePenInfo();
        if(blePenInfo != null && !MelmeNoBPManager.getInstance(this).isConnected(blePenInfo.getMac())){
            MelmeNoBPManager.getInstance(this).connect(blePenInfo.getMac());
        }
    }
}
