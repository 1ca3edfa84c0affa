/*
 * Shows the user's records as swipeable pages with a row of dot indicators, and lets the user add
 * a record. Opening the screen triggers a pull-to-refresh that fetches the form list and stores it
 * in mMelmeNoInfoList. It then fetches the first page of records into the pager adapter and
 * rebuilds the dots. onResume and a successful creation can fill the adapter from the local
 * database instead. The add button checks the pen connection, then chains a form-picker dialog, a
 * note dialog and the create request, and the network callbacks return early once the fragment has
 * no activity.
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

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.fragment.adapter.FormRecordImageGridAdapter;
import com.melmeno.penform.util.CeremonyUtils;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.penform.view.CustViewPager;
import com.melmeno.penform.widget.custom.CommonTipDialog;
import com.melmeno.penform.widget.custom.CustomEditDialog;
import com.melmeno.penform.widget.custom.CustomListViewDialog;
import com.melmeno.penform.widget.pullrefresh.PtrClassicFrameLayout;
import com.melmeno.penform.widget.pullrefresh.PtrDefaultHandler;
import com.melmeno.penform.widget.pullrefresh.PtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.loadmore.OnLoadMoreListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordInfoListRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.util.List;

public class FormRecordImageGridFragment extends MelmeNoBaseFragment {
    private FloatingActionButton mFloatingActionButton;
    private FormRecordImageGridAdapter adapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private CustViewPager custViewPager;
    private ViewGroup group;
    /**
     * Created with the fragment, so its posts run on the looper of the thread that built it; the
     * form-list callback uses it to store the list and start the record request there.
     */
    private Handler handler = new Handler();
    /**
     * One dot per record, index-aligned with the pager pages; rebuilt by loadImagePoint and read
     * by onPageSelected.
     */
    private ImageView[] pointImageViews;
    private ImageView imageView;
    /**
     * Replaced on each successful form-list refresh and handed to the form-picker dialog when a
     * record is created.
     */
    private List<MelmeNoInfo> mMelmeNoInfoList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_formimagegrid, container, false);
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
    }

    private void initData() {
        // The adapter is attached before loadFormLists starts, so every result handler has a
        // target to fill.
        adapter = new FormRecordImageGridAdapter(getActivity());
        custViewPager.setAdapter(adapter);
        loadFormLists();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The local query is shown only when it holds exactly one record; with zero or two or more
        // rows the pages keep whatever the network load put there.
        List<MelmeNoRecordInfo> melmeNoRecordInfos = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo();
        if (melmeNoRecordInfos != null && melmeNoRecordInfos.size() == 1) {
            loadImagePoint(melmeNoRecordInfos.size());
            if (adapter != null) {
                adapter.setMelmeNoRecordInfoList(melmeNoRecordInfos);
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Order matters here: the form list must arrive first, because its success handler stores
     * mMelmeNoInfoList and only then requests the records. The record-creation dialog reads that
     * list. The refresh started when the screen opens makes the first load, so it is made once.
     */
    private void loadFormLists() {
        // Posting with no delay defers autoRefresh to a later turn of the main loop rather than
        // running it inside onCreateView.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 0);
        // A pull refresh re-requests the form list, stores it and reloads the record pages, as
        // the first load does.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                MelmeNoClient.getService(MelmeNoHttpService.class).queryFormInfoList(
                        new MelmeNoRequestCallback<List<MelmeNoInfo>>() {
                            @Override
                            public void onSuccess(final List<MelmeNoInfo> melmeNoInfoList) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stored before the record request starts, so the picker
                                        // already has the new forms when the pages update.
                                        mMelmeNoInfoList = melmeNoInfoList;
                                        loadFormRecordList();
                                        // This ends the spinner as soon as the record request is
                                        // sent; loadFormRecordList calls refreshComplete again on
                                        // its own result.
                                        ptrClassicFrameLayout.refreshComplete();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String msg) {
                                // The callback can arrive after the fragment has left its
                                // activity; returning skips the UI work that needs it.
                                if (getActivity() == null) {
                                    return;
                                }
                                showMsg(msg);
                                ptrClassicFrameLayout.refreshComplete();
                            }
                        }
                );
            }
        });
        // Load-more has no body, and loadFormRecordList always asks for page 1, so later pages are
        // never requested.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });
    }

    private void loadFormRecordList() {
        MelmeNoRecordInfoListRequest listRequest = new MelmeNoRecordInfoListRequest();
        listRequest.setPageNo("1");
        MelmeNoClient.getService(MelmeNoHttpService.class).queryRecordInfoList(
                listRequest, new MelmeNoRequestCallback<List<MelmeNoRecordInfo>>() {
                    @Override
                    public void onSuccess(List<MelmeNoRecordInfo> melmeNoRecordInfos) {
                        // As in the other callbacks, a reply that arrives after detach is dropped
                        // before any view is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        ptrClassicFrameLayout.refreshComplete();
                        // A null or empty record list calls CeremonyUtils.launch and returns
                        // before the adapter is touched, so the old pages and dots stay.
                        if (melmeNoRecordInfos == null ||(melmeNoRecordInfos != null && melmeNoRecordInfos.size() == 0)){
                            CeremonyUtils.launch(getActivity());return;
                        }
                        if (melmeNoRecordInfos != null && melmeNoRecordInfos.size() > 0) {
                            loadImagePoint(melmeNoRecordInfos.size());
                        }
                        if (adapter != null) {
                            adapter.setMelmeNoRecordInfoList(melmeNoRecordInfos);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The + "" passes the text "null" when msg is null.
                        MelmeNoToast.showLong(getActivity(), msg + "");
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }
        );
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Each pass re-marks the selected dot focused and sets every other dot unfocused. With 3
        // dots and position 2, dots 0 and 1 end unfocused and dot 2 focused. position must be
        // below the dot count, which holds while loadImagePoint got the same size as the adapter
        // list.
        @Override
        public void onPageSelected(int position) {
            //设置当页数发生改变时，“点”重新被绘制
            for (int i = 0; i < pointImageViews.length; i++) {
                //设置圆点所选的背景图片id
                pointImageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
                //判断其中哪一个圆点被选中，如果position不等于i，那么顯示底部背景為默认图片
                if (position != i) {
                    //设置圆点非所选的背景图片id
                    pointImageViews[i].setBackgroundResource(
                            R.drawable.page_indicator_unfocused);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Clears the old dots and builds size new ones, each 20 by 20 pixels with 20 pixels of padding
     * left and right, the first focused; for size 3 the row reads focused, unfocused, unfocused.
     */
    private void loadImagePoint(int size) {
        group.removeAllViews();
        pointImageViews = new ImageView[size];
        Log.e("loadImagePoint", size + "");
        for (int i = 0; i < size; i++) {
            imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            imageView.setPadding(20, 0, 20, 0);
            pointImageViews[i] = imageView; //加入圆点数组中装载
            if (i == 0) {
                //默认选中第一张图片
                pointImageViews[i].setBackgroundResource(
                        R.drawable.page_indicator_focused);
            } else {
                //其他图片不选中
                pointImageViews[i].setBackgroundResource(
                        R.drawable.page_indicator_unfocused);
            }
            group.addView(pointImageViews[i]);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Records are created only while the pen is connected. Otherwise a tip dialog with
            // confirm and cancel asks the user to connect, and confirming calls
            // CeremonyUtils.launch.
            if (MelmeNoBPManager.getInstance(getActivity()).isMobileConnected()) {
                createNewRecord();
            } else {
                final CommonTipDialog dialog = new CommonTipDialog(getActivity());
                dialog.setMessage("您尚未连接云蝶魔笔，请点击确定连接")
                        .setSingle(false).setOnClickBottomListener(new CommonTipDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        CeremonyUtils.launch(getActivity());
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    };

    /**
     * Lets the user pick a form from mMelmeNoInfoList, which stays null until the first form list
     * request succeeds.
     */
    private void createNewRecord() {
        MelmeNoCreateRecordRequest mMelmeNoCreateRecordRequest = new MelmeNoCreateRecordRequest();
        final CustomListViewDialog listViewDialog = new CustomListViewDialog(getActivity());
        listViewDialog.setMelmeNoInfoList(mMelmeNoInfoList);
        // Picking a form shows its name in a toast and opens the note dialog for that form.
        listViewDialog.setOnDialogClickListener(new CustomListViewDialog.OnDialogClickListener() {
            @Override
            public void create(MelmeNoInfo melmeNoInfo) {
                MelmeNoToast.showLong(getActivity(), melmeNoInfo.getName() + "");
                createEditDialog(melmeNoInfo);
            }
        });
        listViewDialog.show();
    }

    private void createEditDialog(final MelmeNoInfo melmeNoInfo) {
        final CustomEditDialog editDialog = new CustomEditDialog(getActivity());
        editDialog.setTitle("请输入创建记录备注");
        editDialog.setYesOnclickListener("确定", new CustomEditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String text) {
                // An empty note keeps the dialog open with a prompt, so the request is sent only
                // with non-empty text.
                if (TextUtils.isEmpty(text)) {
                    MelmeNoToast.showLong(getActivity(), "请输入创建记录备注");
                } else {

                    editDialog.dismiss();
                    create(text, melmeNoInfo);
                    // Hides the soft keyboard opened for the note field, using the window token of
                    // the fragment's view.
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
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

    /**
     * A null melmeNoInfo leaves the form UUID unset. The + "" turns a null value into the text
     * "null" rather than failing.
     */
    private void create(String recordTitle, MelmeNoInfo melmeNoInfo) {
        //创建记录
        MelmeNoCreateRecordRequest mMelmeNoCreateRecordRequest = new MelmeNoCreateRecordRequest();
        mMelmeNoCreateRecordRequest.setRecordTitle(recordTitle + "");
        if (melmeNoInfo != null)
            mMelmeNoCreateRecordRequest.setFormUuid(melmeNoInfo.getUuid() + "");
        // The pen's MAC and serial number come from the pen manager, whose connection the click
        // handler checked before this chain started.
        mMelmeNoCreateRecordRequest.setPenMac(MelmeNoBPManager.getInstance(getActivity()).getBleDevice().getMac() + "");
        mMelmeNoCreateRecordRequest.setPenSid(
                MelmeNoBPManager.getInstance(getActivity()).getSerialNumber() + "");
        MelmeNoClient.getService(MelmeNoHttpService.class).createRecord(
                mMelmeNoCreateRecordRequest,
                new MelmeNoRequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The create reply can arrive after the fragment is detached; returning
                        // skips the toast and page update.
                        if (getActivity() == null) {
                            return;
                        }
                        // An empty response string counts as a failed creation and leaves the
                        // pages unchanged.
                        if (TextUtils.isEmpty(s)) {
                            MelmeNoToast.showLong(getActivity(), "记录为空创建失败");
                        } else {
                            // On success the pages are reloaded from the local database, not from
                            // a new server request; an empty query still reaches the adapter but
                            // leaves the old dots in place.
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
                    public void onFailed(String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        MelmeNoToast.showLong(getActivity(), msg + "");
                    }
                }
        );
    }

}
