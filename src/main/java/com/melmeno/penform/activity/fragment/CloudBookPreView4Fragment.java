/*
 * Shows a handwriting record's written pages as a swipeable pager with a page-number seek bar, and
 * opens the record playback screen for a chosen page. onCreateView loads the record and form from
 * the local database, builds the views, then asks the server which pages carry strokes; the
 * success callback fills the seek bar maps and the pager adapter. The seek bar, the pager and the
 * pen's live coordinates each lead to a page, sharing the holder list and the page-to-index map.
 * The pen listener is registered in onResume and removed in onStop and onDestroy.
 */
package com.melmeno.penform.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.rallatia.customwidgetlibrary.indicatorseekbar.IndicatorSeekBar;
import com.rallatia.customwidgetlibrary.indicatorseekbar.IndicatorStayLayout;
import com.rallatia.customwidgetlibrary.indicatorseekbar.OnSeekChangeListener;
import com.rallatia.customwidgetlibrary.indicatorseekbar.SeekParams;
import com.tstudy.blepenlib.data.CoordinateInfo;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.RecordReverse1Activity;
import com.melmeno.penform.activity.adapter.CloudBookPagerAdapter;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.draw.DrawStroke;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.penform.view.DisallowParentTouchViewPager;
import com.melmeno.penform.widget.pullrefresh.FixScrollerPtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.PtrDefaultHandler;
import com.melmeno.penform.widget.pullrefresh.PtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.header.CustomPullRefreshHeader;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.executorservice.MelmeNoBlePenOffLineStrokeManager;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformblepenlib.widget.penstatusdialog.UnConnectPenTipDialog;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordHasStrokePageListRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudBookPreView4Fragment extends MelmeNoBaseFragment {

    public static final int START_RECORDACTIVITY_REQUEST_CODE = 0x1111;
    public static final String TAG = CloudBookPreView4Fragment.class.getSimpleName();
    private Context mContext;
    private List<FormPageHolder> mFormPageHolderList = new ArrayList<>();
    private DisallowParentTouchViewPager mFormViewPage;
    private CloudBookPagerAdapter mAdapter;
    private MelmeNoRecordInfo mMelmeNoRecordInfo;
    private MelmeNoInfo mMelmeNoInfo;
    private int pageCount = 0;
    private int mCurrentPage = -1;
    protected String mInitPageAddress = "0.0.0.0";
    protected String mCurrentAddress = null;
    private Handler mHandler = new Handler();
    private List<HasRecordPageListInfo> mHasRecordPageListInfoList;
    private Map<Integer, Integer> mapIndexPage = new HashMap<>();
    private Map<Integer, Integer> mapPageIndex = new HashMap<>();
    private FixScrollerPtrFrameLayout ptrClassicFrameLayout;
    private CustomPullRefreshHeader customPullRefreshHeader;
    private UnConnectPenTipDialog unConnectPenTipDialog;
    /**
     * Opens the playback screen when the pen writes online on a new page. A point passes only if
     * it is not offline, its state is -114, and its address differs from both the initial address
     * and the last address handled.
     */
    private IZBFormBlePenCoordDrawListener mCoordDrawListener = new IZBFormBlePenCoordDrawListener() {
        @Override
        public void onCoordDraw(CoordinateInfo mCoordinateInfo) {
            if (mCoordinateInfo == null) return;

            if ((mCoordinateInfo == null || !TextUtils.isEmpty(mCoordinateInfo.pageAddress))
                    && !mCoordinateInfo.pageAddress.equals(mInitPageAddress)
                    && !mCoordinateInfo.pageAddress.equals(mCurrentAddress)
                    && !mCoordinateInfo.isOFFLine && mCoordinateInfo.state == -114) {

                // The address is stored before the checks below, so further points on the same
                // page are ignored even when that page cannot be opened. Writing on another page
                // resets this.
                mCurrentAddress = mCoordinateInfo.pageAddress;

                if (mMelmeNoRecordInfo == null || mKeyAddress == null) {
                    return;
                }
                // Only page addresses that are keys of mKeyAddress (built in initView from the
                // form's start address and shown-page count) lead to playback; other pages are
                // dropped silently.
                if (!mKeyAddress.containsKey(mCoordinateInfo.pageAddress)) {
                    return;
                }

                //进入第几页的反显页面
                startRecordActivity(String.valueOf(mCoordinateInfo.pageAddress));
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is kept for the adapter, which is created later in the server callback.
        mContext = activity;
        customPullRefreshHeader = new CustomPullRefreshHeader(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudbookpreview4_fragment, container, false);

        // Without both UUIDs the record and form stay null; the server query then does nothing and
        // the pager stays empty.
        String recordUuid = null;
        String formUuid = null;
        String pageAddress = "";
        Bundle bundle = getArguments();
        if (null != bundle) {
            recordUuid = bundle.getString("recordUuid");
            formUuid = bundle.getString("formUuid");
            pageAddress = bundle.getString("pageAddress");

            if (!(TextUtils.isEmpty(recordUuid) || TextUtils.isEmpty(formUuid))) {
                mMelmeNoRecordInfo = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(formUuid, recordUuid);
                mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(formUuid);
            }
        }
        // Views are built before the query starts because its success callback writes to the pager
        // and seek bar.
        initView(view);
        initPtrFrameLayout(view);
        queryRecordHasStrokePageList(pageAddress);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered on every resume and removed in onStop, so pen input reaches
        // this screen only while it is visible.
        registerBlePenListener();
    }

    private void initView(View view) {

        // The dialog is created here so the refresh handler can show or hide it later.
        unConnectPenTipDialog = new UnConnectPenTipDialog(getActivity());

        mCloudBookrlid = view.findViewById(R.id.cloudbookrlid);

        indicatorStayLayout = view.findViewById(R.id.indicatorStayLayout);
        mSeekBarIndicated = view.findViewById(R.id.mSeekBarIndicated);

        if (mMelmeNoInfo != null) {
            // All three values come from the form's shown-page count and start address, so
            // mMelmeNoInfo must be loaded before initView runs.
            pageCount = Integer.valueOf(mMelmeNoInfo.getShowPages());
            mValAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(false, mMelmeNoInfo.getShowPagesStartAddress(), Integer.valueOf(mMelmeNoInfo.getShowPages()));
            mKeyAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(true, mMelmeNoInfo.getShowPagesStartAddress(), Integer.valueOf(mMelmeNoInfo.getShowPages()));
        }
        mFormViewPage = view.findViewById(R.id.formviewpage);
        // Pages sit 20 pixels apart, and up to three pages on each side stay loaded, which lets
        // neighbouring images load and draw their strokes before they are shown.
        mFormViewPage.setPageMargin(20);
        mFormViewPage.setOffscreenPageLimit(3);
        mFormViewPage.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Fills the seek bar from the server page list; the list must be non-empty, since the first
     * entry seeds min and max.
     */
    private void setSeekBarIndicated() {

        // With fewer than ten written pages the bar and its container are hidden; they are still
        // set up below, so the pager listener can keep updating them.
        if (mHasRecordPageListInfoList != null && mHasRecordPageListInfoList.size() < 10) {
            indicatorStayLayout.setVisibility(View.GONE);
            mSeekBarIndicated.setVisibility(View.GONE);
            mCloudBookrlid.setVisibility(View.GONE);
        } else {
            mCloudBookrlid.setVisibility(View.VISIBLE);
            indicatorStayLayout.setVisibility(View.VISIBLE);
            mSeekBarIndicated.setVisibility(View.VISIBLE);
        }

        tickTextsArr = new String[mHasRecordPageListInfoList.size()];
        // Shown page numbers leave out the form's head pages: page 5 with 2 head pages is shown as
        // 3. Both min and max start from the first entry and widen as the loop runs.
        min = mHasRecordPageListInfoList.get(0).getPage() - mMelmeNoInfo.getHeadPageCount();
        max = mHasRecordPageListInfoList.get(0).getPage() - mMelmeNoInfo.getHeadPageCount();
        for (int i = 0; i < mHasRecordPageListInfoList.size(); i++) {
            if ((mHasRecordPageListInfoList.get(i).getPage() - mMelmeNoInfo.getHeadPageCount()) > max) {
                max = mHasRecordPageListInfoList.get(i).getPage() - mMelmeNoInfo.getHeadPageCount();
            } else {
                if ((mHasRecordPageListInfoList.get(i).getPage() - mMelmeNoInfo.getHeadPageCount()) < min) {
                    min = mHasRecordPageListInfoList.get(i).getPage() - mMelmeNoInfo.getHeadPageCount();
                }
            }
            tickTextsArr[i] = String.valueOf(mHasRecordPageListInfoList.get(i).getPage() - mMelmeNoInfo.getHeadPageCount());
            // Both maps are keyed by list order; mapPageIndex turns a shown page number back into
            // a pager index for the seek listener. If two entries share a shown number, the later
            // index wins.
            mapIndexPage.put(i, (mHasRecordPageListInfoList.get(i).getPage() - mMelmeNoInfo.getHeadPageCount()));
            mapPageIndex.put((mHasRecordPageListInfoList.get(i).getPage() - mMelmeNoInfo.getHeadPageCount()), i);
        }
        mSeekBarIndicated.setMax(max);
        mSeekBarIndicated.setMin(min);
        mSeekBarIndicated.customTickTexts(tickTextsArr);
        // There is one tick per written page, labelled with its shown number, so the thumb always
        // rests on a real page.
        mSeekBarIndicated.setTickCount(mHasRecordPageListInfoList.size());
        mSeekBarIndicated.setOnSeekChangeListener(mIndicatorSeekChange);
        mSeekBarIndicated.setIndicatorTextFormat("${TICK_TEXT}");
        mSeekBarIndicated.hideThumbText(true);
        // Starting at max matches pager position 0, which onPageSelected maps to max.
        mSeekBarIndicated.setProgress(max);
    }


    /**
     * Asks the server which pages of the record hold strokes, then rebuilds the seek bar and
     * pager. A non-empty pageAddress moves the pager to that page.
     */
    private void queryRecordHasStrokePageList(final String pageAddress) {
        if (mMelmeNoRecordInfo != null) {
            final MelmeNoRecordHasStrokePageListRequest req = new MelmeNoRecordHasStrokePageListRequest();
            req.setFormUuid(mMelmeNoRecordInfo.getFormUuid());
            req.setRecordUuid(mMelmeNoRecordInfo.getUuid());

            MelmeNoClient.getService(MelmeNoHttpService.class).queryRecordHasStrokePageList(
                    req,
                    new MelmeNoRequestCallback<List<HasRecordPageListInfo>>() {
                        @Override
                        public void onSuccess(final List<HasRecordPageListInfo> hasRecordPageListInfoList) {
                            mHasRecordPageListInfoList = hasRecordPageListInfoList;
                            if (hasRecordPageListInfoList != null && hasRecordPageListInfoList.size() > 0) {
                                // The seek bar is filled before initData, and both need the list
                                // just stored.
                                setSeekBarIndicated();
                                initData();
                            }
                            if (!TextUtils.isEmpty(pageAddress) && hasRecordPageListInfoList != null) {
                                //指定页
                                int pageIndex = 0;
                                // For each entry before the match the index rises by one and the
                                // pager moves to it, then the loop returns on the match. With the
                                // match third (index 2), items 1 and 2 are set and the pager shows
                                // item 2; a match at index 0 leaves the pager where it is.
                                for (HasRecordPageListInfo info : hasRecordPageListInfoList) {
                                    if (pageAddress.equals(info.getPageAddress())) {
                                        return;
                                    }
                                    pageIndex++;
                                    mFormViewPage.setCurrentItem(pageIndex, false);
                                }
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            // Any failure only shows the error text; the pager and seek bar keep
                            // their earlier state.
                            MelmeNoToast.showLong(getActivity(), String.valueOf(error));
                        }
                    });
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e("onPageSelected", "" + position);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (position == 0) {
                        mSeekBarIndicated.setProgress(max);
                    } else if (position == mHasRecordPageListInfoList.size() - 1) {
                        mSeekBarIndicated.setProgress(min);
                    } else {
                        // Between the ends progress drops evenly per page. With min 1, max 9, five
                        // pages and position 1, the step is 8/4 = 2, so progress is 2 × (4 − 1) +
                        // 1 = 7.
                        mSeekBarIndicated.setProgress((((max - min) / ((float) mHasRecordPageListInfoList.size() - 1)) * ((mHasRecordPageListInfoList.size() - 1) - position)) + min);
                    }
                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * A new adapter is built on each successful query, so a re-query after playback replaces all
     * holders and loaded images.
     */
    private void initData() {
        mAdapter = new CloudBookPagerAdapter(mContext, mMelmeNoInfo, mMelmeNoRecordInfo);
        initViewPagerData();
        mAdapter.setData(mFormPageHolderList);

        // Callbacks are set before the adapter is attached, so pages created at attach time
        // already report their image loads.
        setAdapterLoadImageViewCallBack();
        setAdapterListener();
        mFormViewPage.setAdapter(mAdapter);
    }

    private void setAdapterLoadImageViewCallBack() {
        mAdapter.setLoadImageViewCallBack(new CloudBookPagerAdapter.ILoadImageViewCallBack() {
            @Override
            public void success(final FormPageHolder formPageHolder) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("drawStroke()", "setAdapterLoadImageViewCallBack");
                        if (getCurrentHolder() != null) {
                            drawStroke(mFormPageHolderList.indexOf(formPageHolder));
                        }
                    }
                });
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    private void setAdapterListener() {
        mAdapter.setOnPageClickListener(new CloudBookPagerAdapter.OnPageClickListener() {
            @Override
            public void click(String pageAddress) {
                // The adapter passes the list position as a decimal string; it is turned into that
                // holder's real page address before the playback screen is started.
                int position = Integer.valueOf(pageAddress);
                pageAddress = String.valueOf(mFormPageHolderList.get(position).mPageAddress);
                startRecordActivity(pageAddress);
            }
        });
    }

    /**
     * Starts playback for one page of this record and expects a result, which onActivityResult
     * uses to re-query and move to the page returned.
     */
    private void startRecordActivity(String pageAddress) {
        //进入第几页的反显页面
        if (TextUtils.isEmpty(pageAddress)) {
            MelmeNoToast.showLong(getActivity(), "页面不存在");
            return;
        }
        if (mMelmeNoRecordInfo == null) {
            MelmeNoToast.showLong(getActivity(), "书写记录不存在");
            return;
        }
        Intent intentForRecord = new Intent(getActivity(), RecordReverse1Activity.class);
        intentForRecord.putExtra("formUuid", mMelmeNoRecordInfo.getFormUuid());
        intentForRecord.putExtra("recordUuid", mMelmeNoRecordInfo.getUuid());
        intentForRecord.putExtra("pageaddress", pageAddress);
        // The request goes through the activity, so the result reaches the activity first; this
        // fragment sees it only if the activity passes it on.
        getActivity().startActivityForResult(intentForRecord, START_RECORDACTIVITY_REQUEST_CODE);
    }

    /**
     * Builds one holder per written page in server order, so pager index, seek bar tick index and
     * list index all match.
     */
    private void initViewPagerData() {
        mFormPageHolderList.clear();
        if (mMelmeNoInfo != null && mHasRecordPageListInfoList != null && mHasRecordPageListInfoList.size() > 0) {
            for (int i = 0; i < mHasRecordPageListInfoList.size(); i++) {
                FormPageHolder mFormPageHolder = new FormPageHolder();
                mFormPageHolder.mImgUrl = mHasRecordPageListInfoList.get(i).getImageUrl();
                // Server page numbers start at 1, and the holder position is zero-based.
                mFormPageHolder.mHolderPosition = mHasRecordPageListInfoList.get(i).getPage() - 1;
                mFormPageHolder.mPageAddress = mHasRecordPageListInfoList.get(i).getPageAddress();
                mFormPageHolderList.add(mFormPageHolder);
            }
        }
    }

    private FormPageHolder getCurrentHolder() {
        return mFormPageHolderList.get(mFormViewPage.getCurrentItem());

    }

    private DrawStroke drawStroke = null;

    private void drawStroke(final int position) {
        Log.e("drawStroke()", "drawStroke1");
        if (getCurrentHolder() == null) return;
        Log.e("drawStroke()", String.valueOf(position));
        // The current pager item is recorded even when no drawing happens below.
        mCurrentPage = mFormViewPage.getCurrentItem();

        // Nothing is drawn until the holder at the given position has a bitmap; a later image-load
        // callback draws it then.
        if (getCurrentHolder() != null && mFormPageHolderList.get(position).formBitmap != null) {
            Log.e("drawStroke()", "drawStroke3");

            // A new DrawStroke replaces the field each time, so only the last draw is kept.
            drawStroke = new DrawStroke(mFormPageHolderList.get(position), mMelmeNoInfo, mMelmeNoRecordInfo.getUuid(), null);
            drawStroke.draw();
        }

    }

    /**
     * When the pen is connected the tip dialog is closed; when not, each call opens a closed
     * dialog or closes an open one.
     */
    private void showUnConnectPenTipDialog() {
        boolean isConnected = MelmeNoBPManager.getInstance(getActivity()).isMobileConnected();
        if (isConnected) {
            unConnectPenTipDialog.dismissUnConnectPenTipDialog();
        } else {
            if (!unConnectPenTipDialog.isShowing()) {
                unConnectPenTipDialog.showUnConnectPenTipDialog();
            } else {
                unConnectPenTipDialog.dismissUnConnectPenTipDialog();
            }
        }
    }

    private void initPtrFrameLayout(View view) {
        ptrClassicFrameLayout = view.findViewById(R.id.form_grid_view_frame);
        ptrClassicFrameLayout.setHeaderView(customPullRefreshHeader);
        ptrClassicFrameLayout.addPtrUIHandler(customPullRefreshHeader);

        // Refresh is started when the pull is released, not as soon as the pull distance is
        // reached.
        ptrClassicFrameLayout.setPullToRefresh(false);
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 0);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull only uploads strokes the pen stored offline; the refresh ends at once,
                // without waiting for the upload, and the page list is not re-queried.
                MelmeNoBlePenOffLineStrokeManager.getInstance(getActivity()).uploadOffLineCoordDrawStroke();
                ptrClassicFrameLayout.refreshComplete();
                showUnConnectPenTipDialog();
            }
        });
    }

    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).registerCoordDrawListener(mCoordDrawListener);
    }

    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterCoordDrawListener(mCoordDrawListener);
    }

    /**
     * After playback the page list is fetched again so new strokes appear, and the pager moves to
     * the page returned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_RECORDACTIVITY_REQUEST_CODE:
                // Cancelled playback without a result Intent leaves the pager as it is.
                if (null != data) {
                    String pageAddress = data.getStringExtra("pageaddress");

                    if (!TextUtils.isEmpty(pageAddress)) {
                        Log.e("RECORDUUID_PAGEADDRESS1", String.valueOf(pageAddress));
                    }

                    queryRecordHasStrokePageList(pageAddress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shown page bounds found in setSeekBarIndicated, used to turn pager positions into seek bar
     * progress.
     */
    private int min = 0;
    private int max = 0;
    private IndicatorStayLayout indicatorStayLayout;
    private IndicatorSeekBar mSeekBarIndicated;
    private String[] tickTextsArr;
    private RelativeLayout mCloudBookrlid;

    /**
     * Both maps come from the form's start address and shown-page count; only mKeyAddress is read,
     * in the pen listener.
     */
    private HashMap<String, String> mValAddress;
    private HashMap<String, String> mKeyAddress;

    private OnSeekChangeListener mIndicatorSeekChange = new OnSeekChangeListener() {
        @Override
        public void onSeeking(SeekParams seekParams) {

        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(final IndicatorSeekBar seekBar) {
            Log.e("StopTracking1", "" + seekBar.getIndicatorTextString());
            Log.e("StopTracking2", "" + seekBar.getProgressFloat());
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFormViewPage.setCurrentItem(mapPageIndex.get(Integer.valueOf(seekBar.getIndicatorTextString())), false);
                }
            });
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        unRegisterBlePenListener();
        // The initial-address value is replaced on stop.
        mInitPageAddress = "0,0,0,0";
        // Clearing the last handled address lets writing on the same page open playback again once
        // the listener is registered on the next resume.
        mCurrentAddress = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is also removed on destroy; this applies even if onStop already removed it.
        unRegisterBlePenListener();
        mInitPageAddress = "0,0,0,0";
        mCurrentAddress = null;
    }
}
