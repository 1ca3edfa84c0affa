/*
 * Shows form records as swipeable pages, with a dot indicator and a creation-date label, using the
 * MelmeNo HTTP service and the pen manager. Loading starts in loadFormInfoList, which stores the
 * form list and sends one detail request per form. It then calls loadFormRecordList, which fills
 * the adapter, rebuilds the dots and sets the label. A pull-to-refresh or a pen connecting reruns
 * that chain. When no records come back, or the floating button is tapped, CeremonyUtils is
 * launched and isCeremonyLaunched makes onResume reload once on return.
 */
package com.melmeno.penform.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tstudy.blepenlib.data.BleDevice;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.fragment.adapter.FormRecordImageGridAdapter;
import com.melmeno.penform.util.CeremonyUtils;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.penform.view.DisallowParentTouchViewPager;
import com.melmeno.penform.widget.custom.CustomEditDialog;
import com.melmeno.penform.widget.custom.CustomListViewDialog;
import com.melmeno.penform.widget.pullrefresh.FixRequestDisallowTouchEventPtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.PtrDefaultHandler;
import com.melmeno.penform.widget.pullrefresh.PtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.header.CustomPullRefreshHeader;
import com.melmeno.penform.widget.pullrefresh.loadmore.OnLoadMoreListener;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.melmeno.zbformblepenlib.widget.penstatusdialog.UnConnectPenTipDialog;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordInfoListRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.util.Collections;
import java.util.List;

public class FormRecordImageGrid1Fragment extends MelmeNoBaseFragment {
    private FixRequestDisallowTouchEventPtrFrameLayout ptrClassicFrameLayout;
    private CustomPullRefreshHeader customPullRefreshHeader;
    private FormRecordImageGridAdapter adapter;
    private FloatingActionButton mFloatingActionButton;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; loadFormInfoList sends its success work through it.
     */
    private Handler handler = new Handler();
    private DisallowParentTouchViewPager custViewPager;
    private ViewGroup group;
    private ImageView imageView;
    /**
     * Holds one dot per record page and is rebuilt by loadImagePoint; onPageSelected indexes it by
     * page position, so its length must match the adapter's page count.
     */
    private ImageView[] pointImageViews;
    /**
     * Holds the latest record list from loadFormRecordList; setStringDate reads it to label the
     * current page.
     */
    private List<MelmeNoRecordInfo> mMelmeNoRecordInfoList;
    /**
     * Holds the form list from the last successful queryFormInfoList; createNewRecord offers it as
     * choices, and it stays null until that call succeeds.
     */
    private List<MelmeNoInfo> mMelmeNoInfoList;
    private TextView showRecordCreateTime;
    private UnConnectPenTipDialog unConnectPenTipDialog;
    /**
     * Set each time CeremonyUtils is launched, so onResume reloads once when the fragment returns
     * and then clears it.
     */
    private boolean isCeremonyLaunched = false;

    //定义连接状态监听器
    protected IZBFormBlePenConnectStatusListener mConnectStatusListener = new IZBFormBlePenConnectStatusListener(){

        @Override
        public void onConnectSuccess(MelmeNoBlePenInfo blePenInfo) {
            // The layout is only assigned in initView, so a pen that connects before the view
            // exists triggers no refresh.
            if (ptrClassicFrameLayout != null) {
                // A zero delay queues the refresh on the view's message queue instead of running
                // it inside the listener call; the refresh runs the PtrHandler set in
                // loadFormLists, which checks the pen and reloads.
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrClassicFrameLayout.autoRefresh(false);
                    }
                }, 0);
            }

        }

        @Override
        public void onConnectFail(BleDevice bleDevice) {

        }

    };
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the manager holds no reference to this
        // fragment afterwards.
        MelmeNoBPManager.getInstance(getActivity()).registerBlePenConnectStatusListener(mConnectStatusListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_formimagegrid1,container,false);
        // initView must run first, because initData and the loaders it calls use the pager and
        // refresh layout that initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mFloatingActionButton = view.findViewById(R.id.record_fb_add_record);
        mFloatingActionButton.setOnClickListener(mOnClickListener);
        ptrClassicFrameLayout = view.findViewById(R.id.form_grid_view_frame);
        custViewPager = view.findViewById(R.id.form_pager);
        custViewPager.addOnPageChangeListener(mOnPageChangeListener);
        group = view.findViewById(R.id.viewpagepoint);
        showRecordCreateTime = view.findViewById(R.id.showRecordCreateTime);
        // Built once per view and toggled by showUnConnectPenTipDialog on each refresh.
        unConnectPenTipDialog = new UnConnectPenTipDialog(getActivity());

        customPullRefreshHeader = new CustomPullRefreshHeader(getActivity());
        // The header serves as both the header view and a UI handler, so it draws itself and also
        // receives the layout's pull state changes.
        ptrClassicFrameLayout.setHeaderView(customPullRefreshHeader);
        ptrClassicFrameLayout.addPtrUIHandler(customPullRefreshHeader);
        ptrClassicFrameLayout.setPullToRefresh(false);
    }

    private void initData() {
        adapter = new FormRecordImageGridAdapter(getActivity());
        // The adapter starts with no records; loadFormRecordList hands it the list later.
        custViewPager.setAdapter(adapter);
        loadFormLists();
        loadFormInfoList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a return from a launch started in this fragment reloads; an ordinary resume leaves
        // the current pages alone.
        if (isCeremonyLaunched) {
            isCeremonyLaunched = false;
            loadFormInfoList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenConnectStatusListener(mConnectStatusListener);
    }

    private void loadFormLists() {
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 0);
        // Every refresh, whether pulled by hand or started by onConnectSuccess, first shows or
        // hides the pen tip dialog and then reruns the whole load chain.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                showUnConnectPenTipDialog();
                loadFormInfoList();
            }


        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });


    }

    private void loadFormInfoList() {
        MelmeNoClient.getService(MelmeNoHttpService.class).queryFormInfoList(new MelmeNoRequestCallback<List<MelmeNoInfo>>() {
            @Override
            public void onSuccess(final List<MelmeNoInfo> melmeNoInfoList) {
                // Storing the list, sending the detail requests and starting the record load are
                // posted through handler together rather than run inside the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        mMelmeNoInfoList = melmeNoInfoList;
                        loadFormItemInfo(melmeNoInfoList);
                        // Runs after mMelmeNoInfoList is stored, which createNewRecord hands to its
                        // dialog.
                        loadFormRecordList();
                    }
                });

                // Ends the refresh indicator as soon as the form list arrives, before the posted
                // record load runs; loadFormRecordList calls refreshComplete again when it
                // finishes.
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onFailed(String msg) {
                // A callback that arrives after the fragment has left its activity returns early,
                // so showMsg and the layout are not touched.
                if (getActivity() == null) {
                    return;
                }
                showMsg(msg);
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    private void showUnConnectPenTipDialog() {
        // With no pen connected, each call flips the dialog: it opens if hidden and closes if
        // already open, so two refreshes in a row show it and then hide it. With a pen connected
        // it is always dismissed.
        if (!MelmeNoBPManager.getInstance(getActivity()).isMobileConnected()) {
            if (!unConnectPenTipDialog.isShowing()) {
                unConnectPenTipDialog.showUnConnectPenTipDialog();
            } else {
                unConnectPenTipDialog.dismissUnConnectPenTipDialog();
            }
        } else {
            unConnectPenTipDialog.dismissUnConnectPenTipDialog();
        }
    }


    private void loadFormItemInfo( List<MelmeNoInfo> melmeNoInfoList) {
        // Sends one detail request per form, passing the form's uuid and an empty string. Nothing
        // waits for these requests, so loadFormRecordList starts without them, and an empty list
        // sends none.
        for (MelmeNoInfo melmeNoInfo: melmeNoInfoList) {
            MelmeNoClient.getService(MelmeNoHttpService.class).loadFormItemInfoDetails(melmeNoInfo.getUuid(), "", new MelmeNoRequestCallback<List<MelmeNoItemInfo>>() {
                @Override
                public void onSuccess(List<MelmeNoItemInfo> melmeNoItemInfoList) {
                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }

    }

    //显示表单记录
    private void loadFormRecordList() {
        MelmeNoRecordInfoListRequest request = new MelmeNoRecordInfoListRequest();
        // Requests page one only.
        request.setPageNo("1");
        MelmeNoClient.getService(MelmeNoHttpService.class).queryRecordInfoList(request, new MelmeNoRequestCallback<List<MelmeNoRecordInfo>>() {
            @Override
            public void onSuccess(List<MelmeNoRecordInfo> melmeNoRecordInfoList) {
                if (getActivity() == null) {
                    return;
                }
                ptrClassicFrameLayout.refreshComplete();
                mMelmeNoRecordInfoList = melmeNoRecordInfoList;
                // A null or empty result launches CeremonyUtils instead of showing pages, and the
                // flag makes onResume reload after it. The pager, dots and label keep their
                // earlier state.
                if (melmeNoRecordInfoList == null || (melmeNoRecordInfoList != null && melmeNoRecordInfoList.size() == 0)) {
                    CeremonyUtils.launch(getActivity());
                    isCeremonyLaunched = true;
                    return;
                }
                if (melmeNoRecordInfoList != null && melmeNoRecordInfoList.size() > 0) {
                    // The dots are rebuilt to the record count before the reorder below, which
                    // does not change the count.
                    loadImagePoint(melmeNoRecordInfoList.size());
                }
                if (adapter != null ) {

                    // Moves the first effective record to the front by swapping it with index 0.
                    // For [A, B, C] where only B is effective, i reaches 1 and the list becomes
                    // [B, A, C]. If no record is effective the order stays, and if A is effective
                    // it swaps with itself.
                    for (int i = 0; i < melmeNoRecordInfoList.size(); i++) {
                        if (melmeNoRecordInfoList.get(i).isEffective()) {
                            Collections.swap(melmeNoRecordInfoList,i,0);
                            break;
                        }
                    }
                    adapter.setMelmeNoRecordInfoList(melmeNoRecordInfoList);
                    adapter.notifyDataSetChanged();
                    // Jumps straight to the front page without animation, so the effective record
                    // is shown first.
                    custViewPager.setCurrentItem(0, false);
                }
                // Labels the front page directly rather than waiting for a page change callback.
                setStringDate(0);
            }

            @Override
            public void onFailed(String msg) {
                if (getActivity() == null) {
                    return;
                }
                MelmeNoToast.showLong(getActivity(), String.valueOf(msg));
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Clears and refills the dot row. For size 3 it adds three 16 by 16 dots, and only the first
     * uses the focused drawable, matching page 0.
     */
    private void loadImagePoint(int size) {
        group.removeAllViews();
        pointImageViews = new ImageView[size];
        Log.e("loadImagePoint", String.valueOf(size));
        for (int i = 0; i < size; i++) {
            imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(16, 16));
            imageView.setPadding(16, 0, 16, 0);
            pointImageViews[i] = imageView;
            if (i == 0) {
                pointImageViews[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                pointImageViews[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(16, 16));
            layoutParams.leftMargin = 4;
            layoutParams.rightMargin = 4;
            // The group applies the LinearLayout params passed here, including the 4-pixel left
            // and right margins set above.
            group.addView(pointImageViews[i], layoutParams);

        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // After the loop, only the dot at position holds the focused drawable and every other
            // dot is unfocused; position must be below the dot count.
            for (int i = 0; i < pointImageViews.length; i++) {
                pointImageViews[position]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
                if (position != i) {
                    pointImageViews[i]
                            .setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
            setStringDate(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void setStringDate(final int position) {
        // Posting to the UI thread means the label is only touched there, whichever thread calls
        // this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing list, or a position past its end, shows the placeholder "--创建" label.
                if (mMelmeNoRecordInfoList == null || (mMelmeNoRecordInfoList != null && mMelmeNoRecordInfoList.size() <= position)) {
                    if (showRecordCreateTime != null) {
                        showRecordCreateTime.setText("--创建");
                    }

                } else if (mMelmeNoRecordInfoList != null && mMelmeNoRecordInfoList.size() > position) {
                    // Stored in the field time, which is overwritten on each page change.
                    time = mMelmeNoRecordInfoList.get(position).getCreateDate();
                    if (!TextUtils.isEmpty(time)) {
                        if (showRecordCreateTime != null) {
                            showRecordCreateTime.setVisibility(View.VISIBLE);
                            // Keeps only the text before the first space and appends " 创建", so a
                            // createDate of "X Y" shows as "X 创建".
                            showRecordCreateTime.setText(time.substring(0, time.indexOf(' ')) + " 创建");
                        }
                    } else {
                        // An empty date falls back to the same placeholder as a missing record.
                        if (showRecordCreateTime != null) {
                            showRecordCreateTime.setText("--创建");
                        }
                    }
                }
            }
        });

    }

    /**
     * Opens a chooser over mMelmeNoInfoList. Choosing a form shows its name as a toast and then
     * opens createEditDialog, which asks for the remark used as the record title.
     */
    private void createNewRecord() {
        MelmeNoCreateRecordRequest request = new MelmeNoCreateRecordRequest();
        CustomListViewDialog customListViewDialog = new CustomListViewDialog(getActivity());
        customListViewDialog.setMelmeNoInfoList(mMelmeNoInfoList);
        customListViewDialog.setOnDialogClickListener(new CustomListViewDialog.OnDialogClickListener() {
            @Override
            public void create(MelmeNoInfo melmeNoInfo) {
                MelmeNoToast.showLong(getActivity(), String.valueOf(melmeNoInfo.getName()));
                createEditDialog(melmeNoInfo);

            }

        });
        customListViewDialog.show();
    }

    private void createEditDialog(final MelmeNoInfo melmeNoInfo) {
        final CustomEditDialog editDialog = new CustomEditDialog(getActivity());
        editDialog.setTitle("请输入创建记录备注");
        editDialog.setYesOnclickListener("确定", new CustomEditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String editString) {
                // An empty remark only shows a warning and leaves the dialog open, so the user can
                // type again.
                if (TextUtils.isEmpty(editString)) {
                    MelmeNoToast.showLong(getActivity(), "请输入创建记录备注");
                } else {
                    editDialog.dismiss();
                    create(editString, melmeNoInfo);
                    // Hides the soft keyboard after the dialog closes, using the fragment view's
                    // window token.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
                }

            }
        });
        editDialog.setNoOnclickListener("取消", new CustomEditDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    private void create(String recordName , MelmeNoInfo melmeNoInfo) {
        MelmeNoCreateRecordRequest request = new MelmeNoCreateRecordRequest();
        request.setRecordTitle(String.valueOf(recordName));
        // Without a form, the request is sent with no form uuid.
        if (melmeNoInfo != null) {
            request.setFormUuid(String.valueOf(melmeNoInfo.getUuid()));
        }
        // Needs a current BLE device from MelmeNoBPManager. String.valueOf turns a null MAC or
        // serial into the text "null".
        request.setPenMac(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBleDevice().getMac()));
        request.setPenSid(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getSerialNumber()));
        MelmeNoClient.getService(MelmeNoHttpService.class).createRecord(request, new MelmeNoRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (getActivity() == null) {
                    return;
                }
                // An empty reply string is treated as a failed creation.
                if (TextUtils.isEmpty(s)) {
                    MelmeNoToast.showLong(getActivity(), "记录为空创建失败");
                } else {
                    // On success the pages are rebuilt from records read back through
                    // MelmeNoDBManager, not from the server reply.
                    List<MelmeNoRecordInfo> melmeNoRecordInfos = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo();
                    if (melmeNoRecordInfos != null && melmeNoRecordInfos.size() > 0) {
                        loadImagePoint(melmeNoRecordInfos.size());
                    }

                    if (adapter != null) {
                        adapter.setMelmeNoRecordInfoList(melmeNoRecordInfos);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailed(String s) {
                if (getActivity() == null) {
                    return;
                }
                MelmeNoToast.showLong(getActivity(), String.valueOf(s));
            }
        });
    }

    /**
     * Holds the createDate last read by setStringDate; it is used only inside that method's
     * runnable.
     */
    private String time = null;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the floating button launches CeremonyUtils and sets the flag, so onResume
            // reloads the form and record lists on return.
            CeremonyUtils.launch(getActivity());
            isCeremonyLaunched = true;
        }
    };

}
