/*
 * Waits for pen coordinates and opens the form page the pen is writing on. A coordinate is acted
 * on only when its page address differs from the last one opened and this page is not hidden.
 * MelmeNoPageTieAddrUtils must map the address to a form whose uuid also appears in the list
 * loaded from MelmeNoDBManager. In that case the address is remembered and a FourFragment is
 * pushed carrying the form's uuid, while this page is hidden. The coordinate listener stays
 * registered from onCreate until onDestroy.
 */
package com.melmeno.zbformblepenlib.guideactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tstudy.blepenlib.data.CoordinateInfo;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.firstguide.FourFragment;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;

import java.util.ArrayList;
import java.util.List;

public class MainThirdFragment extends Fragment {
    private View view = null;
    /**
     * The page that opened FourFragment; further coordinates carrying it are ignored.
     */
    private String mInitPageAddress = "0.0.0.0"; // 渲染页面地址，唯一值
    /**
     * Starts empty and is replaced on every onStart. Coordinates that arrive before the first
     * onStart match no form.
     */
    private List<MelmeNoInfo> mMelmeNoInfoList = new ArrayList<>();
    /**
     * Holds the result of the last successful lookup. startFourFragment reads its uuid, so it must
     * be set before that call.
     */
    private MelmeNoInfo melmeNoInfo = null;

    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).registerCoordDrawListener(coordDrawListener);
    }

    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterCoordDrawListener(coordDrawListener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBlePenListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.thirdfragment, container, false);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Re-queried on every start, so forms stored while another page was in front are matched
        // after returning.
        mMelmeNoInfoList = MelmeNoDBManager.getInstance().queryMelmeNoInfoList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBlePenListener();
    }

    private IZBFormBlePenCoordDrawListener coordDrawListener = new IZBFormBlePenCoordDrawListener() {
        @Override
        public void onCoordDraw(CoordinateInfo info) {
            // Coordinates that are null or have an empty page address are dropped.
            if (info == null || (info != null && TextUtils.isEmpty(info.pageAddress))) {
                return;
            }
            // 如果相同页码，或本页已被打开的FourFragment遮住，则直接返回
            if (info.pageAddress.equals(mInitPageAddress) || isHidden()) {
                return;
            }
            if (TextUtils.isEmpty(info.pageAddress)) {
                return;
            }
            melmeNoInfo = MelmeNoPageTieAddrUtils.findFormInfoByAddress(info.pageAddress);
            if (melmeNoInfo != null) {
                for (MelmeNoInfo item : mMelmeNoInfoList) {
                    // Both uuids must be non-empty and equal. The first matching stored form
                    // triggers the page switch, and the loop ends there.
                    if (!TextUtils.isEmpty(melmeNoInfo.getUuid()) && !TextUtils.isEmpty(item.getUuid()) && melmeNoInfo.getUuid().equals(item.getUuid())) {
                        // The address is recorded before the transaction, so further coordinates
                        // from the same page are filtered out.
                        mInitPageAddress = info.pageAddress;
                        startFourFragment();
                        return;
                    }
                }
            }
        }
    };

    private void startFourFragment() {
        //第二步：开启一个Fragment事务
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        //第四步：隐藏当前Fragment
        transaction.hide(this);
        FourFragment fragment = new FourFragment();
        Bundle bundle = new Bundle();
        //在Fragment中传值
        bundle.putString("zbforminfo", melmeNoInfo.getUuid());
        fragment.setArguments(bundle);
        //第三步：添加一个Fragment
        transaction.add(R.id.id_content, fragment);
        //第五步：将当前Fragment加入到返回栈中
        transaction.addToBackStack(null);
        // 第六步：提交事务（应用在后台、状态已保存时笔仍可书写）
        transaction.commitAllowingStateLoss();
    }
}
