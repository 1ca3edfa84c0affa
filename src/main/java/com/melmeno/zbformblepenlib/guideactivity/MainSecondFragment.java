/*
 * Lists pens from two sources, a history list and live scan results, and lets the user connect or
 * disconnect each one through the MelmeNoBPManager singleton. Initial scan results come from the
 * fragment arguments read in onCreate; later batches arrive through scanListener and are appended
 * to the scan adapter. A connect tap stops any scan, shows a loading dialog and starts the
 * connection. The manager's connection callbacks close that dialog and refresh both lists. On
 * success the fragment hides itself and pushes a ThirdFragment onto the back stack. Both listeners
 * stay registered from onCreate until onDestroy, so callbacks also arrive while the view is gone
 * or hidden.
 */
package com.melmeno.zbformblepenlib.guideactivity;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tstudy.blepenlib.data.BleDevice;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenScanListener;
import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.adapter.CloudScanningResultsAdapter;
import com.melmeno.zbformblepenlib.adapter.HistoryConnectionAdapter;
import com.melmeno.zbformblepenlib.db.BleDeviceInfo;
import com.melmeno.zbformblepenlib.firstguide.ThirdFragment;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.melmeno.zbformblepenlib.widget.LoadingDialog;

import java.util.List;

public class MainSecondFragment extends Fragment {

    private final String TAG = "SecondFragment";

    private View view = null;

    /**
     * Argument key under which the caller must put a serializable List<BleDevice>. onCreate reads
     * it, and initAdapter seeds the scan adapter with it.
     */
    public static final String SCANRESULTLIST="scanResultList";
    private ListView historyListView;
    private ListView scanListView;
    private HistoryConnectionAdapter mHistoryConnectionAdapter;
    private CloudScanningResultsAdapter mScanningResultsAdapter;
    /**
     * Hint layout that initView makes visible. It is hidden the first time onScanFinished delivers
     * a non-null list.
     */
    private RelativeLayout scanReId;
    //搜索笔列表
    private List<BleDevice> scanResultList;

    // Request code
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private static final int REQUEST_OPEN_BT_CODE = 3;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Built on the first showLoading and reused afterwards. It stays null until then, which
     * dismissLoading allows for.
     */
    private LoadingDialog progressDialog;


    /**
     * Registered in onCreate and removed only in onDestroy, so the manager keeps both listeners
     * for the whole fragment lifetime, not just while it is visible.
     */
    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).registerBlePenConnectStatusListener(connectStatusListener);
        MelmeNoBPManager.getInstance(getActivity()).registerBlePenScanListener(scanListener);
    }

    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenConnectStatusListener(connectStatusListener);
        MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenScanListener(scanListener);
    }

    //连接成功直接页面跳转
    private void connectSuccessChangePage() {
        //第二步：开启一个Fragment事务
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        //第四步：隐藏当前Fragment
        transaction.hide(this);
        //第三步：添加一个Fragment
        transaction.add(R.id.id_content,new ThirdFragment());
        //第五步：将当前Fragment加入到返回栈中
        transaction.addToBackStack(null);
        // 第六步：提交事务（连接可能在应用退到后台、状态已保存之后才成功）
        transaction.commitAllowingStateLoss();
    }

    /**
     * 连接笔的回调
     */
    private IZBFormBlePenConnectStatusListener connectStatusListener = new IZBFormBlePenConnectStatusListener() {
        // Closes the dialog opened by showLoading and asks both lists to redraw. The fragment
        // stays on this page so the user can retry.
        @Override
        public void onConnectFail(BleDevice device) {
            dismissLoading();
            // Assumes onCreateView has already built both adapters, although the listener is
            // registered earlier, in onCreate.
            mHistoryConnectionAdapter.notifyDataSetChanged();
            mScanningResultsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onConnectSuccess(MelmeNoBlePenInfo melmeNoBlePenInfo) {
            // On success the page switch is queued first, unless this fragment is already hidden
            // behind the ThirdFragment it opened. The lists are still refreshed.
            dismissLoading();
            //将ThirdFragment放到返回栈中
            if (!isHidden()) {
                // Hides this fragment instead of removing it, so its view, adapters and listeners
                // survive underneath. Back removes the added ThirdFragment and shows this page
                // again, after which isHidden is false and a later success can open a new
                // ThirdFragment.
                connectSuccessChangePage();
            }
            mHistoryConnectionAdapter.notifyDataSetChanged();
            mScanningResultsAdapter.notifyDataSetChanged();
        }
    };

    private IZBFormBlePenScanListener scanListener = new IZBFormBlePenScanListener() {
        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            // A null batch changes nothing, and the scan hint stays visible.
            if (scanResultList == null) {
                return;
            }
            // scanListView is set only once initView has run in onCreateView. A batch that arrives
            // before that is dropped, not queued for the adapter.
            if (scanListView != null) {
                //有扫描设备进来将扫描提示布局隐藏
                scanReId.setVisibility(View.GONE);
                //将扫描到的连接笔添加到对应的列表中
                mScanningResultsAdapter.addDevice(scanResultList);
                mScanningResultsAdapter.notifyDataSetChanged();
                // Logs the size of this batch only, not the adapter's running total, at error
                // level under TAG.
                Log.e(TAG,"个数: "+scanResultList.size());
            }
        }
    };

    public MainSecondFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBlePenListener();
        // The caller must have set arguments. The cast is unchecked, so a value of another type
        // under the key fails only when it is used as a list.
        Bundle bundle = getArguments();
        //获取搜索的笔列表
        scanResultList = (List<BleDevice>) bundle.getSerializable(SCANRESULTLIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.secondfragment, container, false);
        // initView must run first, because the Runnable posted by initAdapter uses both list
        // views. initAdapter in turn needs scanResultList, which onCreate has already read.
        initView();
        initAdapter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        scanReId = view.findViewById(R.id.scan_re_id);
        scanReId.setVisibility(View.VISIBLE);
        historyListView = view.findViewById(R.id.historyconnection_list);
        scanListView = view.findViewById(R.id.scan_list_device);
    }

    /**
     * 初始化列表的适配器
     */
    private void initAdapter() {
        // 历史连接
        mHistoryConnectionAdapter = new HistoryConnectionAdapter(getActivity());
        mHistoryConnectionAdapter.setOnDeviceClickListener(new HistoryConnectionAdapter.OnDeviceClickListener() {
            @Override
            public void onConnect(BleDeviceInfo item) {
                // Connects only when the pen's MAC is not already connected; tapping a connected
                // pen does nothing. The dialog shown here is closed by connectStatusListener on
                // either success or failure.
                if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(item.getPenMac())) {
                    showLoading();
                    // Scanning is stopped before the connect call on every connect and disconnect
                    // path in this fragment.
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).connect(item.getPenMac());
                }
            }

            @Override
            public void onDisConnect(BleDeviceInfo item) {
                // Disconnect shows no dialog and refreshes no list here. The rows redraw on the
                // next connect callback or scan batch.
                if (MelmeNoBPManager.getInstance(getActivity()).isConnected(item.getPenMac())) {
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).disconnect(item.getPenMac());
                }
            }

            // Detail taps on a history row do nothing.
            @Override
            public void onDetail(BleDeviceInfo item) {

            }
        });
        // 扫描设备
        mScanningResultsAdapter = new CloudScanningResultsAdapter(getActivity());
        //添加搜索到的笔
        mScanningResultsAdapter.addDevice(scanResultList);
        //添加连接和断开的按键监听
        mScanningResultsAdapter.setOnDeviceClickListener(new CloudScanningResultsAdapter.OnDeviceClickListener() {
            @Override
            public void onConnect(BleDevice item) {
                // Same flow as the history list, but keyed by BleDevice.getMac() instead of
                // BleDeviceInfo.getPenMac().
                if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(item.getMac())) {
                    showLoading();
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).connect(item.getMac());
                }
            }

            @Override
            public void onDisConnect(BleDevice item) {
                if (MelmeNoBPManager.getInstance(getActivity()).isConnected(item.getMac())) {
                    MelmeNoBPManager.getInstance(getActivity()).cancelScan();
                    MelmeNoBPManager.getInstance(getActivity()).disconnect(item.getMac());
                }
            }

            // Detail taps on a scan row do nothing.
            @Override
            public void onDetail(BleDevice item) {

            }
        });

        // Handler() binds to the calling thread's looper, here the main thread, so the adapters
        // are attached on a later pass of the message loop, after onCreateView has returned the
        // view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                historyListView.setAdapter(mHistoryConnectionAdapter);
                scanListView.setAdapter(mScanningResultsAdapter);
            }
        });
    }

    /**
     * Any exception from creating or showing the dialog is printed and swallowed. The caller then
     * still goes on to cancelScan and connect.
     */
    private void showLoading() {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity(), getString(R.string.connecting_pen), true);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when a dialog exists and is showing, so repeated calls, or a call before any
     * showLoading, do nothing.
     */
    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBlePenListener();
    }

    /**
     * Checks run in order and stop at the first blocker. With no adapter, it shows a toast and
     * returns. With Bluetooth off, it shows a toast, asks the system to enable Bluetooth and
     * returns. On API 23 and above without coarse location, it requests that permission. Only when
     * all of these pass does it call startScan.
     */
    private void checkPermissions() {
        // 检查设备是否支持BLE蓝牙提醒
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            //不支持显示提醒
            Toast.makeText(getActivity(), "检查设备是否支持蓝牙BLE",
                    Toast.LENGTH_LONG).show();
            return;
        } else if (!mBluetoothAdapter.isEnabled()) {
            Toast.makeText(getActivity(), getString(R.string.please_open_blue),
                    Toast.LENGTH_LONG).show();
            //如果未打开蓝牙则主动唤起android蓝牙开关
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Returns without scanning. Nothing in this method scans once the user switches
            // Bluetooth on.
            startActivityForResult(intent, REQUEST_OPEN_BT_CODE);
            return;
        }
        //首先判断动态权限获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The rationale flag is true after an earlier denial, so the explanatory toast
                // appears before the request is repeated.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(getActivity(),
                            "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_LONG).show();
                }
                //请求权限
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_CODE_PERMISSION_LOCATION);
            } else {
                //扫描蓝牙
                MelmeNoBPManager.getInstance(getActivity()).startScan();
            }
        } else { //Android 6.0以下
            // Below API 23 no runtime location grant is needed, so scanning starts straight away.
            MelmeNoBPManager.getInstance(getActivity()).startScan();
        }
    }

}
