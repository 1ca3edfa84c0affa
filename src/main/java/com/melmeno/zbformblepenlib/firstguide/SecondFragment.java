/*
 * Shows the guide page that lists pens connected before and pens found by a scan, lets the user
 * connect or disconnect either kind, and moves on to ThirdFragment once a connection succeeds. The
 * first scan results arrive as a List in the arguments under SCANRESULTLIST. onCreate reads them
 * and registers the scan and connection listeners with the MelmeNoBPManager singleton, and
 * onDestroy removes them. onCreateView finds the views and then builds both adapters, seeding the
 * scan adapter with that list. A tap on either list cancels the scan before it connects or
 * disconnects by MAC; a connect tap shows a loading dialog that the connection callbacks dismiss
 * before they refresh both lists.
 */
package com.melmeno.zbformblepenlib.firstguide;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tstudy.blepenlib.data.BleDevice;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenScanListener;
import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.adapter.CloudScanningResultsAdapter;
import com.melmeno.zbformblepenlib.adapter.HistoryConnectionAdapter;
import com.melmeno.zbformblepenlib.db.BleDeviceInfo;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.melmeno.zbformblepenlib.widget.LoadingDialog;

import java.util.List;

/**
 * @ClassName: SecondFragment
 * @Description: 保存已经连接过的笔和扫描到笔
 */
public class SecondFragment extends Fragment {

    private final String TAG = SecondFragment.class.getSimpleName();
    private View view = null;

    private HistoryConnectionAdapter mHistoryConnectionAdapter;
    private CloudScanningResultsAdapter mScanningResultsAdapter;
    private BluetoothAdapter mBluetoothAdapter;

    private ListView historyListView;
    private ListView scanListView;
    private RelativeLayout scanReId;
    /**
     * Read from the arguments in onCreate, which runs before onCreateView, so it is already set
     * when initAdapter hands it to the scan adapter.
     */
    private List<BleDevice> scanResultList;
    /**
     * Argument key for the scan results; the value must be a List, since onCreate casts it to
     * List<BleDevice>.
     */
    public static final String SCANRESULTLIST = "scanResultList";

    public SecondFragment() {
    }

    /* 注册蓝牙笔事件监听器 */
    private void registerBlePenListener() {
        // Registered in onCreate and removed only in onDestroy, so callbacks still arrive while
        // this page is hidden behind ThirdFragment.
        MelmeNoBPManager.getInstance(getActivity()).registerBlePenConnectStatusListener(connectStatusListener);
        MelmeNoBPManager.getInstance(getActivity()).registerBlePenScanListener(scanListener);
    }

    /* 解绑蓝牙笔事件监听器 */
    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenConnectStatusListener(connectStatusListener);
        MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenScanListener(scanListener);
    }

    /**
     * @Description 蓝牙笔扫描结果监听
     */
    private IZBFormBlePenScanListener scanListener = new IZBFormBlePenScanListener() {
        @Override
        public void onScanFinished(List<BleDevice> scanResults) {
            // A null list is dropped before it reaches the adapter.
            if (scanResults == null) {
                return;
            }
            // scanListView is set only in initView, so this check skips results that arrive after
            // onCreate has registered the listener but before onCreateView has built the views.
            if (scanListView != null) {
                // Hides the scanning indicator that initView made visible, now that results are
                // in.
                scanReId.setVisibility(View.GONE);
                mScanningResultsAdapter.addDevice(scanResults);
                mScanningResultsAdapter.notifyDataSetChanged();
                Log.e(TAG, "个数: " + String.valueOf(scanResults.size()));
            }
        }
    };

    /**
     * @Description 蓝牙笔连接状态监听
     */
    private IZBFormBlePenConnectStatusListener connectStatusListener = new IZBFormBlePenConnectStatusListener() {

        @Override
        public void onConnectSuccess(MelmeNoBlePenInfo blePenInfo) {
            // Dismisses the dialog shown by a connect tap, then adds ThirdFragment on top of this
            // page; both lists are redrawn after the state change.
            dismissLoading();
            connectSuccessChangePage();
            mHistoryConnectionAdapter.notifyDataSetChanged();
            mScanningResultsAdapter.notifyDataSetChanged();
            return;
        }

        @Override
        public void onConnectFail(BleDevice bleDevice) {
            // On failure the page stays put: only the dialog goes and the lists are redrawn, so
            // the user can tap again.
            dismissLoading();
            mHistoryConnectionAdapter.notifyDataSetChanged();
            mScanningResultsAdapter.notifyDataSetChanged();
            return;
        }
    };

    /**
     * @Description 连接成功后切换到下一页
     */
    private void connectSuccessChangePage() {
        // Hides this fragment instead of replacing it and puts the transaction on the back stack,
        // so Back pops ThirdFragment and shows this page again with its lists as they were. commit
        // throws if the activity has already saved its state.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(this);
        ThirdFragment thirdFragment = new ThirdFragment();
        transaction.add(R.id.id_content, thirdFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBlePenListener();
        // getArguments must be non-null; a fragment created without a Bundle throws a
        // NullPointerException here.
        scanResultList = (List<BleDevice>) getArguments().getSerializable(SCANRESULTLIST);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView must run before initAdapter, because the runnable that initAdapter posts sets
        // the adapters on the list views that initView finds.
        view = inflater.inflate(R.layout.secondfragment, container, false);
        initView();
        initAdapter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @Description 初始化视图
     */
    private void initView() {
        scanReId =  view.findViewById(R.id.scan_re_id);
        // Stays visible until the first non-null onScanFinished callback hides it.
        scanReId.setVisibility(View.VISIBLE);
        historyListView = view.findViewById(R.id.historyconnection_list);
        scanListView = view.findViewById(R.id.scan_list_device);
    }

    private void initAdapter() {
        mHistoryConnectionAdapter = new HistoryConnectionAdapter(getActivity());
        mHistoryConnectionAdapter.setOnDeviceClickListener(new HistoryConnectionAdapter.OnDeviceClickListener() {
            @Override
            public void onConnect(BleDeviceInfo bleDevice) {
                // Connects only when this MAC is not already connected. Scanning is cancelled
                // first, and the loading dialog stays up until onConnectSuccess or onConnectFail
                // dismisses it.
                if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getPenMac())) {
                    showLoading();
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).connect(bleDevice.getPenMac());
                }
            }

            @Override
            public void onDisConnect(BleDeviceInfo bleDevice) {
                // Does nothing unless this MAC is connected; no dialog is shown for a disconnect.
                if (MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getPenMac())) {
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).disconnect(bleDevice.getPenMac());
                }
            }

            @Override
            public void onDetail(BleDeviceInfo bleDevice) {

            }
        });

        mScanningResultsAdapter = new CloudScanningResultsAdapter(getActivity());
        // Seeds the scan list with the results passed in the arguments; later scans add to it
        // through onScanFinished.
        mScanningResultsAdapter.addDevice(scanResultList);
        mScanningResultsAdapter.setOnDeviceClickListener(new CloudScanningResultsAdapter.OnDeviceClickListener() {
            @Override
            public void onConnect(BleDevice bleDevice) {
                if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getMac())) {
                    showLoading();
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).connect(bleDevice.getMac());
                }
            }

            @Override
            public void onDisConnect(BleDevice bleDevice) {
                if (MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getMac())) {
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).disconnect(bleDevice.getMac());
                }
            }

            @Override
            public void onDetail(BleDevice bleDevice) {

            }
        });

        // The adapters are attached in a runnable posted to the main-thread queue, so the lists
        // fill on a later pass of that queue and not during onCreateView.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                historyListView.setAdapter(mHistoryConnectionAdapter);
                scanListView.setAdapter(mScanningResultsAdapter);
            }
        });
    }

    private LoadingDialog progressDialog;
    /**
     * 显示正在加载进度
     */
    private void showLoading() {
        try {
            // The dialog is created once and reused. Any exception is caught and printed, so a
            // failure to show it does not stop the cancelScan and connect calls that follow.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity(), getString(R.string.connecting_pen),true);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏提示进度
     */
    private void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden, so both connection
        // callbacks can call it even when no connect tap came from this page.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate.
        unRegisterBlePenListener();
    }

    /**
     * @Description 权限
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 0x02;
    private static final int REQUEST_OPEN_BT_CODE = 0x03;

    private void checkPermissions() {
        // Checks in turn that a Bluetooth adapter exists, that Bluetooth is on, and on Android 6.0
        // (API 23) and later that coarse location is granted; a scan starts only when all of these
        // hold. If Bluetooth is off it asks the system to turn it on with REQUEST_OPEN_BT_CODE. If
        // location is missing it asks for it through the activity with
        // REQUEST_CODE_PERMISSION_LOCATION, so that result goes to the activity's callback.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mBluetoothAdapter) {
            Toast.makeText(getActivity(), "检查设备是否支持蓝牙BLE", Toast.LENGTH_LONG).show();
            return;
        }
        // 判断蓝牙是否打开，没有则请求打开
        if (!mBluetoothAdapter.isEnabled()) {
            Toast.makeText(getActivity(), getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_OPEN_BT_CODE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否有权限
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The rationale toast is extra; the permission request below is made either
                    // way.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        Toast.makeText(getActivity(), "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备",
                                Toast.LENGTH_LONG).show();
                    }
                    //请求权限
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_PERMISSION_LOCATION);
                } else {
                    MelmeNoBPManager.getInstance(getActivity()).startScan();
                }
            } else {
                MelmeNoBPManager.getInstance(getActivity()).startScan();
            }
        }
    }
}
