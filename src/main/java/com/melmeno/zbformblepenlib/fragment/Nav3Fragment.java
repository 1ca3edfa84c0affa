/*
 * Third page of the pen setup flow. It shows the connected pen's details, a history list and a
 * scan-result list. It starts a scan once Bluetooth is on and, from Android 6.0, coarse location
 * is granted. Listeners registered with the MelmeNoBPManager singleton from onCreate to onDestroy
 * feed scan results into the scan list and connect outcomes into the detail fields and loading
 * dialog. Each onResume refreshes the details and reruns the checks, and mAskedCode allows one
 * system request per visit.
 */
package com.melmeno.zbformblepenlib.fragment;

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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tstudy.blepenlib.data.BleDevice;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenScanListener;
import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.adapter.HistoryConnectionAdapter;
import com.melmeno.zbformblepenlib.adapter.ScanningResultsAdapter;
import com.melmeno.zbformblepenlib.db.BleDeviceInfo;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.melmeno.zbformblepenlib.widget.LoadingDialog;

import java.util.List;

public class Nav3Fragment extends Fragment {
    private final String TAG = "Nav3Fragment";
    /**
     * Root view set in onCreateView. initView and initAdapter look up children through it, so they
     * can only run after inflation.
     */
    View view = null;


    private TextView mBlePenName,mBlePenMac,mBlePenSid,mBlePenPower,mBlePenVersion;

    private HistoryConnectionAdapter mHistoryConnectionAdapter;
    private ScanningResultsAdapter mScanningResultsAdapter;

    private ListView historyListView;
    private ListView scanListView;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * These request codes are also the values stored in mAskedCode, so they must differ from each
     * other and from 0, the cleared state.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 0x02;
    private static final int REQUEST_OPEN_BT_CODE = 0x03;
    private LoadingDialog progressDialog;
    /**
     * Placeholder that is visible from initView until the first scan callback with a list reaches
     * an inflated view.
     */
    private RelativeLayout scanReId;
    // The request last made (Bluetooth or location); cleared in onStop.
    private int mAskedCode;


    /**
     * 设置扫描回调
     */
    private IZBFormBlePenScanListener scanListener = new IZBFormBlePenScanListener() {
        @Override
        public void onScanFinished(final List<BleDevice> scanResultList) {
            // A null list is ignored. The listener is registered in onCreate, before any views
            // exist, so the scanListView check also drops results that arrive before onCreateView.
            if (scanResultList == null)return;
            if(scanListView!=null){
                scanReId.setVisibility(View.GONE);
                mScanningResultsAdapter.addDevice(scanResultList);
                mScanningResultsAdapter.notifyDataSetChanged();
                // The height is recomputed after the data changes, because the list is sized to
                // fit every row.
                setListViewHeightBasedOnChildren(scanListView);
                Log.e(TAG,"个数: "+String.valueOf( scanResultList.size()));
            }


        }

    };


    /**
     * 设置连接状态回调
     */
    private IZBFormBlePenConnectStatusListener connectStatusListener = new IZBFormBlePenConnectStatusListener() {
        @Override
        public void onConnectSuccess(MelmeNoBlePenInfo melmeNoBlePenInfo) {
            showBlePenInfo();
            dismissLoading();
            // Both lists are notified so their rows redraw for the new connection. The dialog
            // opened by a row tap is closed here and on failure alike.
            mHistoryConnectionAdapter.notifyDataSetChanged();
            mScanningResultsAdapter.notifyDataSetChanged();
        }


        @Override
        public void onConnectFail(BleDevice bleDevice) {
            dismissLoading();
            clearBlePenInfo();
            mHistoryConnectionAdapter.notifyDataSetChanged();
            mScanningResultsAdapter.notifyDataSetChanged();
        }


    };


    /**
     * 获取笔的状态信息：
     */
    private void showBlePenInfo(){
        // Name and MAC are written only when the manager reports a device, so with none they keep
        // their previous text. The other three fields are always overwritten.
        if(MelmeNoBPManager.getInstance(getActivity()).getBleDevice()!=null){
            mBlePenName.setText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBleDevice().getName()));
            mBlePenMac.setText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBleDevice().getMac()));
        }

        mBlePenSid.setText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getSerialNumber()));
        mBlePenPower.setText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBatteryPercent()+"%"));
        mBlePenVersion.setText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getSoftVersion()));
    }


    /**
     * The same listener instances must be passed here and to unRegisterBlePenListener, which is
     * why they are fields created once per fragment.
     */
    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).registerBlePenConnectStatusListener(connectStatusListener);
        MelmeNoBPManager.getInstance(getActivity()).registerBlePenScanListener(scanListener);
    }

    //取消注册
    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenConnectStatusListener(connectStatusListener);
        MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenScanListener(scanListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps the listeners attached for the
        // fragment's whole life, including while its view is gone.
        registerBlePenListener();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_pen_nav33, container, false);

        initView();

        initAdapter();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, including the return from the enable-Bluetooth request. A
        // scan starts again each time the checks pass; a request the user has just declined is
        // not made again until the page is left and shown anew (onStop).
        showBlePenInfo();
        checkPermissions();

    }

    private void initView(){
        scanReId =  view.findViewById(R.id.scan_re_id);
        scanReId.setVisibility(View.VISIBLE);
        mBlePenName = view.findViewById(R.id.ble_pen_name);
        mBlePenMac = view.findViewById(R.id.ble_pen_mac);
        mBlePenSid = view.findViewById(R.id.ble_pen_sid);
        mBlePenPower = view.findViewById(R.id.ble_pen_power);
        mBlePenVersion = view.findViewById(R.id.ble_pen_version);

        historyListView = view.findViewById(R.id.historyconnection_list);
        scanListView =  view.findViewById(R.id.scan_list_device);

    }

    private void initAdapter(){
        //历史列表
        mHistoryConnectionAdapter =  new HistoryConnectionAdapter(getActivity());
        mHistoryConnectionAdapter.setOnDeviceClickListener(new HistoryConnectionAdapter.OnDeviceClickListener() {
            @Override
            public void onConnect(BleDeviceInfo bleDevice) {
                // Connect is ignored for a pen that is already connected, so a repeated tap
                // neither reopens the dialog nor reconnects.
                if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getPenMac())) {
                    showLoading();
                    //扫描过程中，无法进行连接
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).connect(bleDevice.getPenMac());
                }
            }

            @Override
            public void onDisConnect(BleDeviceInfo bleDevice) {
                // Disconnect acts only on a connected pen and stops any scan first. No loading
                // dialog is shown for it.
                if (MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getPenMac())) {
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).disconnect(bleDevice.getPenMac());
                }
            }

            @Override
            public void onDetail(BleDeviceInfo bleDevice) {
            }
        });


        //扫描列表
        mScanningResultsAdapter = new ScanningResultsAdapter(getActivity());
        // Same rules as the history list, except that scan rows are keyed by the BleDevice's
        // getMac instead of getPenMac.
        mScanningResultsAdapter.setOnDeviceClickListener(new ScanningResultsAdapter.OnDeviceClickListener() {
            @Override
            public void onConnect(BleDevice bleDevice) {
                if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getMac())) {
                    showLoading();
                    //扫描过程中，无法进行连接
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

        // new Handler() binds to the main thread's looper here. The posted task therefore runs
        // after onCreateView has returned and the view is in place. The history list is sized at
        // that point, and the scan list is sized later as results arrive.
        Handler handler =   new Handler();
        handler.post(new Runnable() {
            public void run() {
                historyListView.setAdapter(mHistoryConnectionAdapter);
                setListViewHeightBasedOnChildren(historyListView);
                scanListView.setAdapter(mScanningResultsAdapter);

            }
        });





    }


    private void clearBlePenInfo(){
        mBlePenName.setText("--");
        mBlePenMac.setText("--");
        mBlePenSid.setText("--");
        mBlePenPower.setText("--");
        mBlePenVersion.setText("--");
    }



    private void showLoading() {
        try {
            // One dialog is created lazily and reused. getString needs the fragment attached. Any
            // exception from building or showing the dialog is printed and swallowed, so a failed
            // show does not stop the connect call that follows.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity(),getString(R.string.connecting_pen),true);
            }
            progressDialog.show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    private void dismissLoading() {
        // Does nothing when no dialog exists or it is not showing, so both status callbacks can
        // call it without checking.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets a fixed height equal to all rows plus dividers, so the ListView shows every row without
     * scrolling. Each row comes from getView and is measured with measure(0, 0), which means
     * UNSPECIFIED on both sides. For example, three 60px rows with a 2px divider give 180 + 2 × (3
     * + 1) = 188px. An empty adapter leaves one divider height, and no adapter leaves the height
     * unchanged.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() + 1));//最后一行下划线 +1
        listView.setLayoutParams(params);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the marker lets the next visit make a Bluetooth or location request again, even
        // one declined during this visit.
        mAskedCode = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the listeners, which refer to this fragment, would stay registered after
        // it is destroyed.
        unRegisterBlePenListener();


    }

    /**
     * 检查权限和蓝牙是否开启
     */
    private void checkPermissions() {


        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(getActivity(), "检查设备是否支持蓝牙BLE", Toast.LENGTH_LONG).show();
            return;
        }

        //开启蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            Toast.makeText(getActivity(), getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Example: Bluetooth is off on the first resume, so mAskedCode becomes 0x03 and the
            // enable request starts. If the user declines, the next resume finds 0x03 and only
            // shows the toast. If the user accepts, the next resume passes this check and moves on
            // to location. No scan starts while Bluetooth is off.
            if (mAskedCode != REQUEST_OPEN_BT_CODE) {
                mAskedCode = REQUEST_OPEN_BT_CODE;
                startActivityForResult(intent, REQUEST_OPEN_BT_CODE);
            }
            return;
        }

        // The runtime location check applies only from API 23 (M). Below that, the scan starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                // A location request already made during this visit is not repeated, and no scan
                // starts without the permission.
                if (mAskedCode == REQUEST_CODE_PERMISSION_LOCATION) {
                    return;
                }
                mAskedCode = REQUEST_CODE_PERMISSION_LOCATION;
                //判断是否需要 向用户解释，为什么要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION))
                    Toast.makeText(getActivity(), "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_LONG).show();
                // When the system dialog closes and the page resumes, checkPermissions runs again
                // and scans if the permission was granted.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_PERMISSION_LOCATION);
                return;
            } else {
                // Reached only with Bluetooth on and permission granted. Since this runs on every
                // resume, a scan starts on each return to the page.
                MelmeNoBPManager.getInstance(getActivity()).startScan();
            }
        } else {
            MelmeNoBPManager.getInstance(getActivity()).startScan();
        }

    }
}
