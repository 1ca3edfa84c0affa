/*
 * Shows the pages of one form record in a ViewPager and keeps a seek bar and a "current/total"
 * label in step with the shown page. It draws the record's strokes on the current page once that
 * page's bitmap has loaded. A live pen stroke on the address of a shown page, or a tap on a page,
 * opens RecordActivity for that page. The result sent back moves the pager and redraws. The pen
 * listener is registered in onResume and removed in onStop and onDestroy, and pull-to-refresh
 * uploads offline strokes and then checks the pen connection.
 */
package com.melmeno.penform.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rallatia.customwidgetlibrary.indicatorseekbar.IndicatorSeekBar;
import com.rallatia.customwidgetlibrary.indicatorseekbar.OnSeekChangeListener;
import com.rallatia.customwidgetlibrary.indicatorseekbar.SeekParams;
import com.tstudy.blepenlib.data.CoordinateInfo;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.RecordActivity;
import com.melmeno.penform.activity.adapter.CloudBookPagerAdapter;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.draw.DrawStroke;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.penform.view.DisallowParentTouchViewPager;
import com.melmeno.penform.widget.pullrefresh.FixScrollerPtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.PtrDefaultHandler;
import com.melmeno.penform.widget.pullrefresh.PtrFrameLayout;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.executorservice.MelmeNoBlePenOffLineStrokeManager;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformblepenlib.widget.penstatusdialog.UnConnectPenTipDialog;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudBookPreView3Fragment extends MelmeNoBaseFragment {

    public static final String TAG = CloudBookPreView3Fragment.class.getSimpleName();

    private TextView pagenumber;

    private IndicatorSeekBar mSeekBarIndicated;
    /**
     * Pager item index equals the index into mFormPageHolderList, which getCurrentHolder relies
     * on.
     */
    private DisallowParentTouchViewPager mFormViewPage;
    private CloudBookPagerAdapter mAdapter;
    private Context mContext;
    private int pagerWidth;
    /**
     * Filled by initViewPagerData and handed to the adapter by setData, so the pager and this list
     * share one order.
     */
    private List<FormPageHolder> mFormPageHolderList = new ArrayList<FormPageHolder>();

    private MelmeNoRecordInfo mMelmeNoRecordInfo;
    private MelmeNoInfo mMelmeNoInfo;
    /**
     * Keyed by page number as a string, giving that page's address, as the lookup in
     * initViewPagerData uses it; built only when mMelmeNoInfo is non-null.
     */
    private HashMap<String, String> mValAddress;
    /**
     * The reverse map, keyed by address and giving a page number string, as onCoordDraw uses it.
     */
    private HashMap<String, String> mKeyAddress;


    private FixScrollerPtrFrameLayout ptrClassicFrameLayout;

    /**
     * Denominator of the page label; it stays 0 until initView reads showPages.
     */
    private int pageCount = 0;
    /**
     * Set to the pager item by drawStroke; -1 until the first draw gets past the holder check.
     */
    private int mCurrentPage = -1;
    /**
     * onCoordDraw drops any point whose pageAddress equals this value; onStop and onDestroy
     * reassign it.
     */
    protected String mInitPageAddress = "0.0.0.0";//起始地址，
    /**
     * Last address that opened a page from the pen; further points on it are ignored until onStop
     * or onDestroy sets it back to null.
     */
    protected String mCurrentAddress = null;//当前画点所在的地址

    private UnConnectPenTipDialog unConnectPenTipDialog;
    private DrawStroke drawStroke = null;

    /**
     * Passed with the RecordActivity start and matched in onActivityResult.
     */
    public static final int START_RECORDACTIVITY_REQUEST_CODE = 4369;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the adapter in initData, which runs later from onCreateView.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.cloudbookpreview2_fragment, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {


            String recordUuid = arguments.getString("recordUuid");
            String formUuid = arguments.getString("formUuid");
            // Both uuids must be non-empty, or mMelmeNoInfo stays null and the pager and seek bar
            // get no pages.
            if (!TextUtils.isEmpty(recordUuid) && !TextUtils.isEmpty(formUuid)) {
                // Either result may be null here, and the later code checks each one before use.
                mMelmeNoRecordInfo = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(formUuid
                        , recordUuid);
                mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(formUuid);
            }
        }
        // Must run after the queries above, since initView sizes the seek bar and builds the
        // address maps from mMelmeNoInfo.
        initView(layout);
        initPtrFrameLayout(layout);
        return layout;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with unRegisterBlePenListener in onStop, so points arrive only while the fragment
        // is visible.
        registerBlePenListener();

    }
    private void isHasOffLineStroke() {
        // Starting the refresh runs onRefreshBegin, which uploads offline strokes; the record
        // check only guards the second call.
        ptrClassicFrameLayout.autoRefresh(true);
        if (mMelmeNoRecordInfo != null) {
            MelmeNoBlePenOffLineStrokeManager.getInstance(getActivity()).isHasOffLineStroke(mMelmeNoRecordInfo);
        }
    }


    private void initView(View layout) {
        unConnectPenTipDialog = new UnConnectPenTipDialog(getActivity());

        pagenumber = layout.findViewById(R.id.pageid);


        mSeekBarIndicated = layout.findViewById(R.id.mSeekBarIndicated);

        if (mMelmeNoInfo != null) {
            // showPages is a string parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException. The seek bar max is the page count.
            mSeekBarIndicated.setMax(Integer.valueOf(mMelmeNoInfo.getShowPages()));
            mSeekBarIndicated.setOnSeekChangeListener(mIndicatorSeekChange);
            pageCount = Integer.valueOf(mMelmeNoInfo.getShowPages());
            pagenumber.setText("1/" + String.valueOf(mMelmeNoInfo.getShowPages()));
            // The boolean chooses the map's direction; both maps come from the same start address
            // and page count.
            mValAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(false, mMelmeNoInfo.getShowPagesStartAddress(), Integer.valueOf(mMelmeNoInfo.getShowPages()));
            mKeyAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(true, mMelmeNoInfo.getShowPagesStartAddress(), Integer.valueOf(mMelmeNoInfo.getShowPages()));
        }


        mFormViewPage = layout.findViewById(R.id.formviewpage);
        // Keeps three pages on each side of the current one alive, so nearby bitmaps stay loaded.
        mFormViewPage.setPageMargin(20);
        mFormViewPage.setOffscreenPageLimit(3);
        mFormViewPage.addOnPageChangeListener(mOnPageChangeListener);

        initData();
    }

    private void initData() {
        // The list is filled and both callbacks are attached before the adapter reaches the pager.
        mAdapter = new CloudBookPagerAdapter(mContext, mMelmeNoInfo, mMelmeNoRecordInfo);
        initViewPagerData();
        mAdapter.setData(mFormPageHolderList);

        setAdapterLoadImageViewCallBack();
        setAdapterListener();
        mFormViewPage.setAdapter(mAdapter);
    }

    private void setAdapterLoadImageViewCallBack() {
        mAdapter.setLoadImageViewCallBack(new CloudBookPagerAdapter.ILoadImageViewCallBack() {
            @Override
            public void success(FormPageHolder mHolder) {
                drawStroke();
            }

            @Override
            public void failed(String errorMessage) {

            }
        });
    }

    private void setAdapterListener() {
        mAdapter.setOnPageClickListener(new CloudBookPagerAdapter.OnPageClickListener() {
            @Override
            public void click(String paperAddress) {
                startRecordActivity(paperAddress);
            }
        });
    }


    private void startRecordActivity(String postionAddress) {
        // Each guard shows a toast and returns without starting anything.
        if (TextUtils.isEmpty(postionAddress)) {
            MelmeNoToast.showLong(getActivity(), "页面不存在");
            return;
        }
        if (mMelmeNoRecordInfo == null) {
            MelmeNoToast.showLong(getActivity(), "书写记录不存在");
            return;
        }
        Intent mIntent = new Intent(getActivity(), RecordActivity.class);
        mIntent.putExtra("formUuid", mMelmeNoRecordInfo.getFormUuid());
        mIntent.putExtra("recordUuid", mMelmeNoRecordInfo.getUuid());
        // recordpage carries the caller's string unchanged: a page address from a tap, or a
        // zero-based page number from the pen listener.
        mIntent.putExtra("recordpage", postionAddress);
        // Started through the host activity with the request code that onActivityResult checks.
        getActivity().startActivityForResult(mIntent, START_RECORDACTIVITY_REQUEST_CODE);
    }

    /**
     * Builds one holder per shown page, numbered after the head pages. With headPageCount 2 and
     * showPages 3, positions 3..5 give mHolderPosition 2..4 and load images for pages 3..5. Leaves
     * the list empty when mMelmeNoInfo is null.
     */
    private void initViewPagerData() {
        // Cleared first so that a repeated call does not append a second set of pages.
        mFormPageHolderList.clear();
        if (mMelmeNoInfo != null) {
            // pages after the head pages, numbered from headPageCount + 1
            for (int tempHolderPosition = mMelmeNoInfo.getHeadPageCount() + 1; tempHolderPosition <= (Integer.valueOf(mMelmeNoInfo.getShowPages()) + mMelmeNoInfo.getHeadPageCount()); tempHolderPosition++) {
                FormPageHolder holder = new FormPageHolder();
                holder.mImgUrl = MelmeNoUtil.getFormBitMapURL(mMelmeNoInfo.getUuid(), tempHolderPosition);
                holder.mHolderPosition = tempHolderPosition - 1;

                // mValAddress is non-null here, because initView builds it whenever mMelmeNoInfo
                // is non-null; a page number missing from the map leaves the address null.
                holder.mPageAddress = mValAddress.get(String.valueOf(tempHolderPosition));
                mFormPageHolderList.add(holder);
            }
        }
    }


    /**
     * 获取当前的FormPageHolder
     */
    private FormPageHolder getCurrentHolder() {
        // Indexes the holder list by the pager's current item, so it needs the list to hold at
        // least that many holders.
        return mFormPageHolderList.get(mFormViewPage.getCurrentItem());
    }

    /**
     * 在当前页上画笔迹
     */
    private void drawStroke() {

        Log.e("drawStroke()","drawStroke1");
        if (getCurrentHolder() == null) {
            return;
        }

        Log.e("drawStroke()", String.valueOf(mCurrentPage));
        Log.e("drawStroke()","drawStroke2");
        // Records which item was drawn, before the bitmap check below.
        mCurrentPage = mFormViewPage.getCurrentItem();

        // Draws only once the page bitmap has loaded, and only for a record the device holds.
        if (getCurrentHolder() != null && getCurrentHolder().formBitmap != null && mMelmeNoRecordInfo != null) {
            // A fresh DrawStroke is built for every draw and replaces the previous one in the
            // field.
            drawStroke = new DrawStroke(getCurrentHolder(), mMelmeNoInfo, mMelmeNoRecordInfo.getUuid(), null);
            drawStroke.draw();
        }
    }


    private IZBFormBlePenCoordDrawListener mCoordDrawListener = new IZBFormBlePenCoordDrawListener() {
        @Override
        public void onCoordDraw(CoordinateInfo mCoordinateInfo) {
            // Points without a page address are ignored.
            if (mCoordinateInfo != null && !TextUtils.isEmpty(mCoordinateInfo.pageAddress)) {

                if (mCoordinateInfo.pageAddress.equals(mInitPageAddress)) {
                    return;
                }
                // Only the first point on a new address goes further, which keeps one stroke from
                // reopening the same page many times.
                if (!mCoordinateInfo.pageAddress.equals(mCurrentAddress)) {

                    // Offline points are skipped here; they are handled by the offline stroke
                    // manager that pull-to-refresh calls.
                    if (!mCoordinateInfo.isOFFLine) {
                        Log.e("BookisOFFLine", String.valueOf(mCoordinateInfo.isOFFLine));
                        Log.e("BookAddress", String.valueOf(mCoordinateInfo.pageAddress));
                        switch (mCoordinateInfo.state) {
                            case -26: // pen down

                                Log.e("BookPENDOWN", String.valueOf(mCoordinateInfo.pageAddress));
                                break;
                            case -114: // coordinate
                                Log.e("BookCOODINAT", String.valueOf(mCoordinateInfo.pageAddress));
                                Log.e("BookCOODINATX", String.valueOf(mCoordinateInfo.coordX));
                                Log.e("BookCOODINATY", String.valueOf(mCoordinateInfo.coordY));
                                // Stored before the lookup, so even an address outside this form
                                // stops later points on it from being handled again.
                                mCurrentAddress = mCoordinateInfo.pageAddress;
                                if (mMelmeNoRecordInfo != null && mKeyAddress != null) {

                                    if (mKeyAddress.containsKey(mCoordinateInfo.pageAddress)) {
                                        // The map value is a one-based page number; for a value
                                        // "3", recordpage becomes "2", the zero-based index that
                                        // onActivityResult uses as a pager item.
                                        startRecordActivity(String.valueOf(Integer.valueOf(mKeyAddress.get(mCoordinateInfo.pageAddress)) - 1));
                                    }
                                }

                                break;
                            case -25: // pen up
                                Log.e("BookPENUP", String.valueOf(mCoordinateInfo.pageAddress));

                                break;
                        }
                    }
                }
            }
        }
    };


    /**
     * Last progress seen by either seek listener.
     */
    private int seekBarProgress = 0;


    private OnSeekChangeListener mIndicatorSeekChange = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {
            seekBarProgress = seekParams.progress;
            // Only the label follows the thumb while dragging; the pager moves on release.
            pagenumber.setText(seekParams.progress + 1 + "/" + pageCount);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            int intProgress = seekBar.getProgress();
            // The seek bar holds position plus one, as onPageSelected sets it, so progress 3
            // selects item 2.
            mFormViewPage.setCurrentItem(intProgress - 1, false);
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Uses the stored progress as the item index with no offset, and labels it as progress
            // plus one.
            mFormViewPage.setCurrentItem(seekBarProgress, false);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            seekBarProgress = progress;
            pagenumber.setText(progress + 1 + "/" + pageCount);
        }
    };
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 gives progress 1 and the label "1/N", matching the offset that
            // onStopTrackingTouch removes.
            mSeekBarIndicated.setProgress(position + 1);
            pagenumber.setText(position + 1 + "/" + pageCount);
            // Each page change redraws strokes on the newly selected page.
            drawStroke();
        }

    };

    private void showUnConnectPenTipDialog() {
        // With no pen connected, each call toggles the dialog: it shows it if hidden and dismisses
        // it if shown. With a pen connected it only dismisses.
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

    private void initPtrFrameLayout(View layout) {
        ptrClassicFrameLayout = layout.findViewById(R.id.form_grid_view_frame);
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 0);
        // The refresh ends at once after the upload call returns, and then the pen connection is
        // checked.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                MelmeNoBlePenOffLineStrokeManager.getInstance(getActivity()).uploadOffLineCoordDrawStroke();
                ptrClassicFrameLayout.refreshComplete();
                showUnConnectPenTipDialog();
            }
        });
    }


    /**
     * 注册画点监听
     */
    private void registerBlePenListener() {
        // The same listener instance is used on both calls, so unregistering removes exactly what
        // was added.
        MelmeNoBPManager.getInstance(getActivity()).registerCoordDrawListener(mCoordDrawListener);
    }

    /**
     * 注销画点监听
     */
    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterCoordDrawListener(mCoordDrawListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or results without data, are ignored.
        if (START_RECORDACTIVITY_REQUEST_CODE == requestCode && data != null) {
            // A missing extra gives 0, the first page. The value is used directly as a pager item,
            // so 2 selects the third holder.
            int recordPage = data.getIntExtra("recordpage", 0);
            Log.e("RECORDUUID_PAGE2", String.valueOf(recordPage));
            Log.e("RECORDUUID_PAGE3", String.valueOf(getCurrentHolder().mHolderPosition));
            if (recordPage == getCurrentHolder().mHolderPosition) {
                // Both branches move the pager to recordPage and redraw, so the comparison only
                // changes what is logged.
                mFormViewPage.setCurrentItem(recordPage, false);
                drawStroke();
            } else {
                mFormViewPage.setCurrentItem(recordPage, false);
                drawStroke();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterBlePenListener();
        // Clearing mCurrentAddress lets the same page address open RecordActivity again after the
        // fragment returns.
        mInitPageAddress = "0,0,0,0";//起始地址，
        mCurrentAddress = null;//当前画点所在的地址
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the onStop cleanup, so the listener is removed and the addresses reset even if
        // onStop did not run first.
        unRegisterBlePenListener();
        mInitPageAddress = "0,0,0,0";//起始地址，
        mCurrentAddress = null;//当前画点所在的地址
    }


}
