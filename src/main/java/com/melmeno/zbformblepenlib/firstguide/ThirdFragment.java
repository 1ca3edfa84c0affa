package com.melmeno.zbformblepenlib.firstguide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tstudy.blepenlib.data.CoordinateInfo;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ThirdFragment
 * @Description: 获取页码
 */
public class ThirdFragment extends Fragment {

    private View view = null;
    FragmentManager fm;
    FragmentTransaction transaction;

    public ThirdFragment() {
    }

    /* 注册蓝牙笔事件监听器 */
    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).registerCoordDrawListener(coordDrawListener);
    }

    /* 解绑蓝牙笔事件监听器 */
    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterCoordDrawListener(coordDrawListener);
    }

    /**
     * The page that opened FourFragment; further coordinates on it are ignored.
     */
    private String mInitPageAddress = "0.0.0.0";

    private List<MelmeNoInfo> mMelmeNoInfoList = new ArrayList<>();
    private MelmeNoInfo melmeNoInfo = null;

    /**
     * @Description 书写坐标监听，识别到本地已有表单的页码后进入下一页
     */
    private IZBFormBlePenCoordDrawListener coordDrawListener = new IZBFormBlePenCoordDrawListener() {
        @Override
        public void onCoordDraw(CoordinateInfo coordinateInfo) {
            // Moves on only when the written page maps to a form that is also in the locally
            // stored list, matched by non-empty uuid; the first match stops the loop. Nothing is
            // done while this page is hidden behind the FourFragment it opened.
            if (coordinateInfo != null && !TextUtils.isEmpty(coordinateInfo.pageAddress)) {
                if (!coordinateInfo.pageAddress.equals(mInitPageAddress) && !TextUtils.isEmpty(coordinateInfo.pageAddress) && !isHidden()) {
                    melmeNoInfo = MelmeNoPageTieAddrUtils.findFormInfoByAddress(coordinateInfo.pageAddress);
                    if (melmeNoInfo != null) {
                        for (MelmeNoInfo item : mMelmeNoInfoList) {
                            if (!TextUtils.isEmpty(melmeNoInfo.getUuid()) && !TextUtils.isEmpty(item.getUuid())) {
                                if (melmeNoInfo.getUuid().equals(item.getUuid())) {
                                    mInitPageAddress = coordinateInfo.pageAddress;
                                    startFourFragment();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Hands the matched form's uuid to FourFragment under the key "zbforminfo"; melmeNoInfo must be
     * non-null here.
     */
    private void startFourFragment() {
        fm = getFragmentManager();
        transaction = fm.beginTransaction();
        transaction.hide(this);
        FourFragment fourFragment = new FourFragment();
        Bundle bundle = new Bundle();
        bundle.putString("zbforminfo", melmeNoInfo.getUuid());
        fourFragment.setArguments(bundle);
        transaction.add(R.id.id_content, fourFragment);
        transaction.addToBackStack(null);
        // The pen can be written with while the app is in the background and its state saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered until onDestroy, including while this page is hidden
        // behind FourFragment.
        registerBlePenListener();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.thirdfragment, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored form list is reloaded on every start, so forms saved while this page was
        // stopped are matched afterwards.
        mMelmeNoInfoList = MelmeNoDBManager.getInstance().queryMelmeNoInfoList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBlePenListener();
    }

}
