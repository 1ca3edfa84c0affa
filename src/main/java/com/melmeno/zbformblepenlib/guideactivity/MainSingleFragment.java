/*
 * Connects to one specific pen from the scan list passed in the arguments. When that list holds
 * exactly one device, its name is shown and the button connects to it. A tap switches the button
 * to a dimmed "connecting" state. A failure callback restores the button and shows an error tip. A
 * success callback, or a tap while the pen is already connected, hides this page and pushes a
 * ThirdFragment onto the back stack. The connection listener is registered in onCreate and onStart
 * and removed in onStop and onDestroy, so no callbacks arrive between onStop and the next onStart.
 */
package com.melmeno.zbformblepenlib.guideactivity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tstudy.blepenlib.data.BleDevice;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.firstguide.ThirdFragment;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;

import java.util.List;

public class MainSingleFragment extends Fragment {
    private final String TAG = "SinglePenFragment";

    private View view = null;

    /**
     * fm and transaction are overwritten on each startThirdFragment call and are not used anywhere
     * else.
     */
    private FragmentManager fm;
    private FragmentTransaction transaction;
    // Request code
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private static final int REQUEST_OPEN_BT_CODE = 3;
    /**
     * Argument key for a serializable List<BleDevice>. initData uses it only when it holds exactly
     * one entry.
     */
    public static final String SCANRESULTSINGLEPEN = "scanResultsinglepen";

    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).registerBlePenConnectStatusListener(connectStatusListener);
    }

    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenConnectStatusListener(connectStatusListener);
    }

    private TextView errorTip;
    private TextView peninfo;
    private Button connect;
    private List<BleDevice> scanResultList;


    private BluetoothAdapter mBluetoothAdapter;

    public MainSingleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also registered again in onStart, which restores the listener after onStop has removed
        // it.
        registerBlePenListener();
        Bundle bundle = getArguments();
        //获取搜索的笔列表
        scanResultList = (List<BleDevice>) bundle.getSerializable(SCANRESULTSINGLEPEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.singlepenfragment, container, false);
        initView();
        initData();
        setListener();
        return view;
    }
    /**
     * Set only by initData when the list has exactly one entry. Otherwise it stays null, and
     * connectPen does nothing.
     */
    private BleDevice bleDevice;

    private void initData(){
        // For example, a two-device list shows no pen name and leaves bleDevice null.
        if (scanResultList != null && scanResultList.size()==1){
           bleDevice= scanResultList.get(0);
           if (bleDevice != null){
               peninfo.setText("云蝶魔笔("+bleDevice.getName()+")");
           }
        }
    }
    private void setListener(){
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // connectPen runs before connectting. So even when the pen is already connected
                // and ThirdFragment is queued, the button still switches to its connecting look.
                connectPen();
                connectting();
            }
        });
    }

    private void connectPen() {
        // 连接笔
        if (bleDevice!=null){
            if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getMac())) {
                MelmeNoBPManager.getInstance(getActivity()).connect(bleDevice.getMac());
            } else if (MelmeNoBPManager.getInstance(getActivity()).isConnected(bleDevice.getMac())){
                startThirdFragment();
            }
        }
    }

    private IZBFormBlePenConnectStatusListener connectStatusListener = new IZBFormBlePenConnectStatusListener() {
        // The failing device is not checked, so any failure reported by the manager resets this
        // page.
        @Override
        public void onConnectFail(BleDevice device) {
            // 错误提示
            initConnectBtn();
            showErrorInfo();
        }

        @Override
        public void onConnectSuccess(MelmeNoBlePenInfo melmeNoBlePenInfo) {
            // Not again once this page is hidden behind the ThirdFragment it opened.
            if (!isHidden()) {
                startThirdFragment();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        registerBlePenListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is removed at onStop and again at onDestroy. onStart registers it again.
        unRegisterBlePenListener();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBlePenListener();
    }

    /**
     * Hides this page, adds a ThirdFragment in R.id.id_content and records the change on the back
     * stack, so Back shows this page again. Plain commit() throws if the activity has already
     * saved its state.
     */
    private void startThirdFragment(){
        //第二步：开启一个Fragment事务
        fm = getFragmentManager();
        transaction = fm.beginTransaction();
        //第四步：隐藏当前Fragment
        transaction.hide(this);
        //第三步：添加一个Fragment
        transaction.add(R.id.id_content,new ThirdFragment());
        //第五步：将当前Fragment加入到返回栈中
        transaction.addToBackStack(null);
        // 第六步：提交事务
        transaction.commit();
    }
    //连接失败显示连接的错误内容
    private void showErrorInfo(){
        errorTip.setVisibility(View.VISIBLE);
    }
    //重新连接隐藏连接失败的提示
    private void hideErrorInfo(){
        // INVISIBLE keeps the tip's layout space, so the button does not move when the tip is
        // hidden or shown.
        errorTip.setVisibility(View.INVISIBLE);
    }
 /**
 * 恢复连接按钮的可连接状态
 */
 private void initConnectBtn() {
     // Reverses connectting: the button becomes clickable again, gets its label back and is set to
     // full alpha, 255 out of 255.
     connect.setClickable(true);
     connect.setText("连接");
     connect.getBackground().setAlpha(255);
 }
    //重新连接
    private void connectting() {
        //隐藏出错提示
        hideErrorInfo();
        // 改变connectBtn状态，变成连接中
        connect.setClickable(false);
        connect.setText("连接中...");
        // An alpha of 100 out of 255 draws the background at about 39% opacity as the connecting
        // cue.
        connect.getBackground().setAlpha(100);
    }

    private void initView(){
         errorTip = view.findViewById(R.id.errorTip);
         connect = view.findViewById(R.id.connect);
         peninfo = view.findViewById(R.id.peninfo);
    }
}
