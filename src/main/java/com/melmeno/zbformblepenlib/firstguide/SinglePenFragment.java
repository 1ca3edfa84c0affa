/*
 * Shows the guide page used when a scan found exactly one pen: it names that pen and offers a
 * single connect button. The one-item list arrives in the arguments under SCANRESULTSINGLEPEN. A
 * tap connects by MAC through the MelmeNoBPManager singleton and puts the button into a disabled
 * connecting state. The connection listener either moves on to ThirdFragment or restores the
 * button and shows the error text. It is registered in onCreate and onStart and removed in onStop
 * and onDestroy.
 */
package com.melmeno.zbformblepenlib.firstguide;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tstudy.blepenlib.data.BleDevice;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;

import java.util.List;

/**
 * @ClassName: SinglePenFragment
 * @Description: 搜索到1只点阵笔
 */
public class SinglePenFragment extends Fragment {
    
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 0x02;
    private static final int REQUEST_OPEN_BT_CODE = 0x03;

    private final String TAG = SinglePenFragment.class.getSimpleName();
    private View view = null;
    private TextView errorTip;
    private TextView peninfo;
    private Button connect;
    private List<BleDevice> scanResultList;
    /**
     * The device to connect. It stays null unless the list holds exactly one entry, and then a tap
     * on connect starts no connection.
     */
    private BleDevice bleDevice;

    private FragmentManager fm;
    private FragmentTransaction transaction;

    private BluetoothAdapter mBluetoothAdapter;

    public SinglePenFragment() {
    }

    /**
     * Argument key for the scan results; onCreate casts the value to List<BleDevice>.
     */
    public static final String SCANRESULTSINGLEPEN = "scanResultsinglepen";

    /* 注册蓝牙笔事件监听器 */
    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).registerBlePenConnectStatusListener(connectStatusListener);
    }

    /* 解绑蓝牙笔事件监听器 */
    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenConnectStatusListener(connectStatusListener);
    }


    /**
     * @Description 蓝牙笔连接状态监听
     */
    private IZBFormBlePenConnectStatusListener connectStatusListener = new IZBFormBlePenConnectStatusListener() {
        // On success the guide moves on to ThirdFragment, unless this page is already hidden
        // behind it; on failure the button is re-enabled and the error text shown.
        @Override
        public void onConnectSuccess(MelmeNoBlePenInfo blePenInfo) {
            if (!isHidden()) {
                startThirdFragment();
            }
            return;
        }

        @Override
        public void onConnectFail(BleDevice bleDevice) {
            initConnectBtn();
            showErrorInfo();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBlePenListener();
        // getArguments must be non-null; a fragment created without a Bundle throws a
        // NullPointerException here.
        scanResultList = (List<BleDevice>) getArguments().getSerializable(SCANRESULTSINGLEPEN);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView must come first, because initData and setListener use the views it finds.
        view = inflater.inflate(R.layout.singlepenfragment, container, false);
        initView();
        initData();
        setListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        registerBlePenListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is removed both when the fragment stops and when it is destroyed; onStart
        // adds it again.
        unRegisterBlePenListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBlePenListener();
    }

    private void startThirdFragment() {
        fm = getFragmentManager();
        transaction = fm.beginTransaction();
        // Hides this page and puts the transaction on the back stack, so Back pops ThirdFragment
        // and shows this page again, and isHidden then returns false.
        transaction.hide(this);
        ThirdFragment thirdFragment = new ThirdFragment();
        transaction.add(R.id.id_content, thirdFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * @Description 连接失败显示
     */
    private void showErrorInfo() {
        errorTip.setVisibility(View.VISIBLE);
    }

    private void hideErrorInfo() {
        errorTip.setVisibility(View.INVISIBLE);
    }

    /**
     * @Description 连接按钮恢复
     */
    private void initConnectBtn() {
        // Undoes connectting: the button is clickable again, has its plain label and is at full
        // background alpha 255, against 100 while connecting.
        connect.setClickable(true);
        connect.setText("连接");
        connect.getBackground().setAlpha(255);
    }

    /**
     * @Description 点击连接按钮
     */
    private void connectting() {
        hideErrorInfo();
        // Made unclickable so repeated taps cannot start more connects while one is pending;
        // onConnectFail makes it clickable again.
        connect.setClickable(false);
        connect.setText("连接中...");
        connect.getBackground().setAlpha(100);
    }

    private void initView() {
        errorTip = view.findViewById(R.id.errorTip);
        peninfo = view.findViewById(R.id.peninfo);
        connect = view.findViewById(R.id.connect);
    }

    private void initData() {
        // Only a list of exactly one pen sets bleDevice and the name text; a null, empty or longer
        // list leaves both unset.
        if (scanResultList != null && scanResultList.size() == 1) {
            bleDevice = scanResultList.get(0);
            if (bleDevice != null) {
                peninfo.setText("云蝶魔笔" + "(" + bleDevice.getName() + ")");
            }
        }
    }

    private void setListener() {
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // connectPen runs before connectting, so even when the pen is already connected
                // and ThirdFragment is added, this button still switches to its connecting state.
                connectPen();
                connectting();
            }
        });
    }

    /**
     * @Description 连接
     */
    private void connectPen() {
        if (bleDevice != null) {
            // A pen that is already connected goes straight to ThirdFragment; otherwise the result
            // comes back through connectStatusListener.
            if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getMac())) {
                MelmeNoBPManager.getInstance(getActivity()).connect(bleDevice.getMac());
            } else {
                if (MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getMac())) {
                    startThirdFragment();
                }
            }
        }
    }

}
