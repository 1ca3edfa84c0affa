/*
 * Shows the empty-record preview of a form record and hands control back to its host once strokes
 * exist. onCreate reads recordUuid and formUuid from the arguments, loads the record and form from
 * the local database and builds the page-address map. The view then starts a refresh that asks the
 * server which pages of this record have strokes: any result makes the host switch fragments, and
 * none shows the placeholder image and text. While the fragment is resumed, a pen listener watches
 * online strokes, and the first stroke on a mapped page asks the host to switch to that page. The
 * host must supply ChangeAnotherFragment through the setter.
 */
package com.melmeno.penform.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tstudy.blepenlib.data.CoordinateInfo;
import com.melmeno.penform.R;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.penform.widget.pullrefresh.FixScrollerPtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.PtrDefaultHandler;
import com.melmeno.penform.widget.pullrefresh.PtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.header.CustomPullRefreshHeader;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordHasStrokePageListRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.util.HashMap;
import java.util.List;

public class CloudBookPreViewNoRecordFragment extends MelmeNoBaseFragment {
    /**
     * Stays null unless the arguments carry it, and is sent in the request as is.
     */
    private String recordUuid=null;
    private String formUuid=null;

    private ImageView imageView;
    private TextView textView;

    /**
     * Set only when both ids are non-empty; the pen listener switches nothing while it is null.
     */
    private MelmeNoRecordInfo mMelmeNoRecordInfo;
    private MelmeNoInfo mMelmeNoInfo;

    private FixScrollerPtrFrameLayout ptrClassicFrameLayout;
    private CustomPullRefreshHeader customPullRefreshHeader;
    /**
     * Keys are page addresses; only key lookup is used here.
     */
    private HashMap<String, String> mKeyAddress;
    private ChangeAnotherFragment changeAnotherFragment;
    /**
     * Strokes whose page address equals this value are ignored by the listener.
     */
    protected String mInitPageAddress = "0.0.0.0";
    /**
     * Last page that passed the listener's filters, so later points on the same page are dropped
     * until the page changes or the fragment stops.
     */
    protected String mCurrentAddress = null;


    /**
     * Filters pen points step by step: an empty address, the initial address and the current page
     * each return early, and only online points in the writing state go on.
     */
    private IZBFormBlePenCoordDrawListener mCoordDrawListener = new IZBFormBlePenCoordDrawListener() {
        @Override
        public void onCoordDraw(CoordinateInfo draw) {
            if (draw == null || TextUtils.isEmpty(draw.pageAddress)){
                return;
            }

            if (draw != null && draw.pageAddress.equals(mInitPageAddress) ){
                return;
            }

            // Each point of a stroke arrives here, so this check keeps one page visit to at most
            // one switch attempt.
            if (draw != null && draw.pageAddress.equals(mCurrentAddress) ){
                return;
            }

            // -114: online writing state
            if(!draw.isOFFLine && draw.state == -114){
                // Set before the map check, so an unmapped page is also skipped for its later
                // points. For example, writing on mapped page A calls changeFragment(A) once, and
                // moving to unmapped page B records B and switches nothing.
                mCurrentAddress = draw.pageAddress;
                if(null != mMelmeNoRecordInfo && mKeyAddress!=null && mKeyAddress.containsKey(draw.pageAddress)){
                    changeAnotherFragment.changeFragment(draw.pageAddress);
                }
            }
        }
    };

    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).registerCoordDrawListener(mCoordDrawListener);
    }

    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterCoordDrawListener(mCoordDrawListener);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments!=null){
            recordUuid=arguments.getString("recordUuid");
            formUuid=arguments.getString("formUuid");
            // Both ids are needed; if either is empty, both info fields stay null and no page map
            // is built.
            if (!TextUtils.isEmpty(recordUuid)&&!TextUtils.isEmpty(formUuid)){
                mMelmeNoRecordInfo = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(formUuid, recordUuid);
                mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(formUuid);
            }
        }
        // Maps page addresses to this form's shown pages, counting from getShowPagesStartAddress.
        // Integer.valueOf throws NumberFormatException if getShowPages is not numeric. Without the
        // form mKeyAddress stays null, and the pen switches nothing.
        if (mMelmeNoInfo != null) {
            mKeyAddress= MelmeNoPageTieAddrUtils.findPageAndAddress(true,mMelmeNoInfo.getShowPagesStartAddress(),Integer.valueOf(mMelmeNoInfo.getShowPages()));
        }
        // Built here, so it exists before onCreateView attaches it to the refresh layout.
        customPullRefreshHeader = new CustomPullRefreshHeader(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudbookpreviewnorecordfragment, container,false);
        initPtrFrameLayout(view);
        return view;
    }

    private void initPtrFrameLayout(View view){
        imageView=view.findViewById(R.id.imageview);
        textView=view.findViewById(R.id.textview);

        ptrClassicFrameLayout = view.findViewById(R.id.form_grid_view_frame);
        ptrClassicFrameLayout.setHeaderView(customPullRefreshHeader);
        ptrClassicFrameLayout.addPtrUIHandler(customPullRefreshHeader);
        ptrClassicFrameLayout.setPullToRefresh(false);

        // The zero-delay post runs after this method returns, so the handler set below is in place
        // when autoRefresh fires onRefreshBegin.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(false);
            }
        }, 0);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                queryRecordHasStrokePageList();
            }
        });

    }


    /**
     * Asks the server for this record's pages that have strokes; both callbacks end the refresh
     * indicator unless the fragment is detached.
     */
    private void queryRecordHasStrokePageList() {
        MelmeNoRecordHasStrokePageListRequest request=new MelmeNoRecordHasStrokePageListRequest();
        request.setFormUuid(formUuid);
        request.setRecordUuid(recordUuid);
        MelmeNoClient.getService(MelmeNoHttpService.class).queryRecordHasStrokePageList(request, new MelmeNoRequestCallback<List<HasRecordPageListInfo>>() {
            @Override
            public void onSuccess(List<HasRecordPageListInfo> o) {
                // A detached fragment has no views worth touching, so the result is dropped, and
                // the refresh is not completed either.
                if (getActivity() == null) {
                    return;
                }
                // Any non-empty list makes the host switch with an empty address, meaning no
                // particular page; a null or empty list shows the placeholder instead.
                if(null!= o && o.size()>0){
                    if (changeAnotherFragment!=null){
                        changeAnotherFragment.changeFragment("");
                    }
                }else{
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                }
                ptrClassicFrameLayout.refreshComplete();
            }

            @Override
            public void onFailed(String error) {
                if (getActivity() == null) {
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                ptrClassicFrameLayout.refreshComplete();
                // String.valueOf turns a null error into the text "null" instead of throwing.
                MelmeNoToast.showLong(getActivity(), String.valueOf(error));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pen points reach the listener only between onResume and onStop.
        registerBlePenListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterBlePenListener();
        mInitPageAddress = "0,0,0,0";
        // Clearing the current page lets the first stroke after returning trigger a switch again,
        // even on the same page.
        mCurrentAddress = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterBlePenListener();
        mInitPageAddress = "0,0,0,0";
        mCurrentAddress = null;
    }

    /**
     * onSuccess skips the switch while this is null.
     */
    public void setChangeAnotherFragment(ChangeAnotherFragment changeAnotherFragment) {
        this.changeAnotherFragment = changeAnotherFragment;
    }

    /**
     * Implemented by the host; changeFragment receives either an empty string after the server
     * check or the page address the pen wrote on.
     */
    public interface ChangeAnotherFragment
    {
        void changeFragment(String pageAddress);
    }
}
