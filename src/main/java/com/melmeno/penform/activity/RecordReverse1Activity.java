/*
 * Shows the pages of one pen-written record in a pager and keeps them in step with a live
 * Bluetooth pen. It also lets the user replay, recognise or share the page on screen. On create it
 * reads the form, record and page address from the intent, loads the form info from the local
 * database and builds two page/address lookup maps. It then asks the server which pages hold
 * strokes. mFormPageHolderList and the adapter are kept index-aligned with the pager; pen
 * coordinates on a new page insert or jump to that page. Every screen action reads the holder at
 * the pager's current item.
 */
package com.melmeno.penform.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomBottomShareDialog;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomCancelShareTipDialog;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomSetPasswordDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tstudy.blepenlib.data.CoordinateInfo;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.activity.adapter.FormPagerAdapter;
import com.melmeno.penform.activity.stroke.CloudStrokeActivity;
import com.melmeno.penform.draw.DrawStroke;
import com.melmeno.penform.util.CeremonyUtils;
import com.melmeno.penform.util.WXUtil;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.penform.view.CustViewPager;
import com.melmeno.zbformblepenlib.CloudDialogManager;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.HasRecordPageListInfo;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoCancelShareRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryShareConfigRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoRecordHasStrokePageListRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoSetSharePasswordRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoShareRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;
import com.melmeno.zbformpathanimlib.PathAnimView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.WXManager;

/**
 * Resume and stop register and unregister the pen listener and switch the pen manager's drawing
 * state on and off. So pen input only reaches this screen while it is visible.
 */
public class RecordReverse1Activity extends MelmeNoBaseActivity {

    /**
     * RECORDUUID_PAGE is only used as a result extra. RECORDUUID_PAGEADDRESS is both a launch
     * extra and a result extra.
     */
    public static final String RECORDUUID_PAGE = "recordpage";
    public static final String RECORDUUID_PAGEADDRESS = "pageaddress";
    public static final String RECORDUUID = "recordUuid";
    public static final String FORMUUID = "formUuid";

    /**
     * Pager index i always shows mFormPageHolderList.get(i). Holders are added to this list and to
     * the adapter at the same index, so the two must never be changed apart.
     */
    private List<FormPageHolder> mFormPageHolderList = new ArrayList<>();
    private FormPagerAdapter mPageAdapter;

    private CustViewPager mFormViewPager;
    private TextView mPageTitle;
    private FloatingActionButton mFloatingActionButton;
    /**
     * Stays null when the database has no entry for the form UUID. Most loading then does nothing.
     */
    private MelmeNoInfo mMelmeNoInfo;
    private String mMelmeNoRecordUuid = null;
    private String mFormUuid = null;
    private PathAnimView mPathAnimView;
    /**
     * Page address from the launch intent. It is the page the pager jumps to once the stroke page
     * list has loaded.
     */
    private String mAddress = null;
    /**
     * Written by drawStroke with the pager index it drew.
     */
    private int mCurrentPage = -1;

    private int mFirstInPage = 0;
    /**
     * Created with the activity on the main thread. Runnables posted here therefore run on the UI
     * thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Handles each pen coordinate. Online coordinates with state -114 on an address other than
     * mInitPageAddress and mCurrentAddress record that address once. If the address is a key of
     * mKeyAddress, the page is added or selected. For any address but mInitPageAddress, an online
     * state -25 schedules a full redraw one second later. State -26 and other states do nothing.
     * Offline coordinates never change the page or redraw.
     */
    private IZBFormBlePenCoordDrawListener coordDrawListener = new IZBFormBlePenCoordDrawListener() {

        @Override
        public void onCoordDraw(CoordinateInfo coord) {
            if (coord != null && !TextUtils.isEmpty(coord.pageAddress)) {
                // Comparing with mCurrentAddress means a stream of coordinates on the same page
                // switches the pager only on the first one.
                if (!coord.pageAddress.equals(mInitPageAddress) && !coord.pageAddress.equals(mCurrentAddress)) {
                    if (coord != null && !coord.isOFFLine && coord.state == -114) {
                        mCurrentAddress = coord.pageAddress;
                        // Only addresses known to the form map to a page. refreshAdapter needs the
                        // key to parse a page number.
                        if (mKeyAddress != null && mKeyAddress.containsKey(coord.pageAddress)) {
                            addRecordPage(coord.pageAddress);
                        }
                    }
                }

                if (!coord.pageAddress.equals(mInitPageAddress)) {
                    if (coord.isOFFLine) {
                        return;
                    }
                    int state = coord.state;
                    if (state != -114) {
                        if (state == -26) {
                            // no redraw for this state
                        } else if (state == -25) {
                            // The one-second delay lets the pager and bitmaps settle before the
                            // strokes are fetched and drawn again.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    drawStroke();
                                }
                            }, 1000);
                        }
                    }
                }
            }
        }
    };

    /**
     * The two maps are inverse lookups. mKeyAddress maps a page address to its page number as a
     * string. mValAddress maps a page number string to its address.
     */
    private HashMap<String, String> mValAddress;
    private HashMap<String, String> mKeyAddress;
    private LinearLayout mStrokeReplay;
    private LinearLayout mStrokeRecognize;
    private LinearLayout mStrokeShare;

    /**
     * Only starts the screen. Each of the three values may be null, and onCreate reads them as
     * they are.
     */
    public static void launch(Context context, String formUuid, String recordUuid, String address) {
        Intent intent = RecordReverse1Activity.createIntent(context);
        intent.putExtra(FORMUUID, formUuid);
        intent.putExtra(RECORDUUID, recordUuid);
        intent.putExtra(RECORDUUID_PAGEADDRESS, address);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, RecordReverse1Activity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_record);
        if (getIntent() != null) {
            mMelmeNoRecordUuid = getIntent().getStringExtra(RECORDUUID);
            mFormUuid = getIntent().getStringExtra(FORMUUID);
            mAddress = getIntent().getStringExtra(RECORDUUID_PAGEADDRESS);
        }
        mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);

        initView();
        setUpPageTitle(1);

        setToolBar();

        initFormData();
    }

    @Override
    protected void onResume() {
        // Restores what onStop removed. drawStroke does nothing until a page with a loaded bitmap
        // is current.
        super.onResume();
        registerBlePenListener();
        setIsCanDraw();
        drawStroke();
    }

    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(this).registerCoordDrawListener(coordDrawListener);
    }

    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(this).unRegisterCoordDrawListener(coordDrawListener);
    }


    /**
     * Fetches the current page's share settings, then opens the password dialog filled with them.
     * On failure the server message is shown and no dialog opens. getCurrentHolder is read without
     * a null check, so this relies on the share button having checked it.
     */
    private void loadShareSetConfig() {
        showLoading("正在获取设置");
        MelmeNoQueryShareConfigRequest getShareConfigRequest = new MelmeNoQueryShareConfigRequest();
        getShareConfigRequest.setFormuuid(String.valueOf(mFormUuid));
        getShareConfigRequest.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
        // The pager holds only the written pages, head and end pages among them, so the page sent
        // is the current holder's own: position 4 sends "5".
        getShareConfigRequest.setPage(String.valueOf(getCurrentHolder().mHolderPosition + 1));

        MelmeNoHttpService service = MelmeNoClient.getService(MelmeNoHttpService.class);
        service.queryShareSetConfig(getShareConfigRequest, new MelmeNoRequestCallback<ShareSetConfigInfo>() {
            @Override
            public void onSuccess(ShareSetConfigInfo shareSetConfigInfo) {
                dismissLoading();
                setSharePassword(shareSetConfigInfo);
            }

            @Override
            public void onFailed(String msg) {
                MelmeNoToast.showLong(RecordReverse1Activity.this, String.valueOf(msg));
                dismissLoading();
            }
        });
    }

    /**
     * A null config opens an empty dialog. After a successful set the dialog closes. After a
     * failed set it stays open and shows the server message, so the user can retry.
     */
    private void setSharePassword(ShareSetConfigInfo shareSetConfigInfo) {
        final CustomSetPasswordDialog setPasswordDialog = new CustomSetPasswordDialog(this);
        if (shareSetConfigInfo != null) {
            setPasswordDialog.initPassword(shareSetConfigInfo.getSHARESCONFIG_PASSWORD());
            setPasswordDialog.initExpireTime(shareSetConfigInfo.getSHARESCONFIG_EXPIRETIME());
        }
        setPasswordDialog.setOnClickSetListener(new CustomSetPasswordDialog.OnClickSetListener() {
            @Override
            public void onSet(String password, String time) {
                showLoading("正在设置密码");
                MelmeNoSetSharePasswordRequest setShareRequest = new MelmeNoSetSharePasswordRequest();
                // Sends the same page number as loadShareSetConfig. The password therefore applies
                // to the page on screen when the user taps set.
                setShareRequest.setPage(String.valueOf(getCurrentHolder().mHolderPosition + 1));
                setShareRequest.setPassword(password);
                setShareRequest.setFormuuid(String.valueOf(mFormUuid));
                setShareRequest.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
                setShareRequest.setExpiretime(time);
                Log.e("setSharePassword",time);
                MelmeNoHttpService service = MelmeNoClient.getService(MelmeNoHttpService.class);
                service.setSharePassword(setShareRequest, new MelmeNoRequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        MelmeNoToast.showLong(RecordReverse1Activity.this, "设置成功");
                        setPasswordDialog.dismiss();
                        dismissLoading();
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissLoading();
                        setPasswordDialog.showErrorTips(msg);
                    }
                });
            }
        }).show();
    }

    /**
     * Wires the three action buttons. Each one is a no-op until the stroke page list has produced
     * a current page.
     */
    private void setStrokeListener() {
        mStrokeReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page number is the current holder's position plus one, head pages counted:
                // position 5 gives 6. Before the written pages are in there is no page to replay.
                if (getCurrentHolder() == null) {
                    return;
                }
                CloudStrokeActivity.launch(RecordReverse1Activity.this, mFormUuid, mMelmeNoRecordUuid, getCurrentHolder().mHolderPosition + 1, CloudStrokeActivity.STROKEREPLAY);
            }
        });

        mStrokeRecognize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentHolder() == null) {
                    return;
                }
                CloudStrokeActivity.launch(RecordReverse1Activity.this, mFormUuid, mMelmeNoRecordUuid, getCurrentHolder().mHolderPosition + 1, CloudStrokeActivity.STROKERECONGNIZE);
            }
        });
        mStrokeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing, its settings and its cancel all name the current page.
                if (getCurrentHolder() == null) {
                    return;
                }
                CustomBottomShareDialog customBottomShareDialog = new CustomBottomShareDialog(RecordReverse1Activity.this);
                customBottomShareDialog.setOnClickShareLisener(new CustomBottomShareDialog.OnClickShareLisener() {
                    @Override
                    public void share() {
                        // Always shares to a chat session scene. Other scenes are not offered
                        // here.
                        getShareLink(SendMessageToWX.Req.WXSceneSession);
                    }

                    @Override
                    public void shareSet() {
                        loadShareSetConfig();
                    }

                    @Override
                    public void cancelShare() {
                        cancelWXShare();
                    }
                }).show();
            }
        });
    }

    /**
     * Sends the cancel request only after the user confirms in the tip dialog. Closing the dialog
     * sends nothing.
     */
    private void cancelWXShare() {
        final CustomCancelShareTipDialog cancelShareTipDialog = new CustomCancelShareTipDialog(this);
        cancelShareTipDialog.setOnCancelShareTipListener(new CustomCancelShareTipDialog.OnCancelShareTipListener() {
            @Override
            public void cancelShare() {
                showLoading("正在取消分享...");
                MelmeNoCancelShareRequest shareRequest = new MelmeNoCancelShareRequest();
                shareRequest.setPage(String.valueOf(getCurrentHolder().mHolderPosition + 1));
                shareRequest.setFormuuid(String.valueOf(mFormUuid));
                shareRequest.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
                MelmeNoHttpService service = MelmeNoClient.getService(MelmeNoHttpService.class);
                service.cancelShare(shareRequest, new MelmeNoRequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        dismissLoading();
                        MelmeNoToast.showLong(RecordReverse1Activity.this, "取消成功");
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissLoading();
                        MelmeNoToast.showLong(RecordReverse1Activity.this, String.valueOf(msg));
                    }
                });
            }
        });
        cancelShareTipDialog.show();
    }

    /**
     * Asks the server for a share id for the current page and passes it and the scene to
     * shareToWX. A failed request shows a fixed toast instead of the server message.
     */
    private void getShareLink(final int where) {
        showLoading("正在分享...");
        MelmeNoShareRequest shareRequest = new MelmeNoShareRequest();
        shareRequest.setPage(String.valueOf(getCurrentHolder().mHolderPosition + 1));
        shareRequest.setFormuuid(String.valueOf(mFormUuid));
        shareRequest.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
        MelmeNoHttpService service = MelmeNoClient.getService(MelmeNoHttpService.class);
        service.share(shareRequest, new MelmeNoRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoading();
                shareToWX(where, s);
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                MelmeNoToast.showLong(RecordReverse1Activity.this, "分享链接失败");
            }
        });
    }

    /**
     * Builds a web page message from the share id and sends it through the WeChat API. An empty or
     * null id stops with a toast before anything is built.
     */
    private void shareToWX(int scene, String uuid) {
        if (TextUtils.isEmpty(buildShareURL(uuid))) {
            MelmeNoToast.showLong(RecordReverse1Activity.this, "连接不存在");
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = buildShareURL(uuid);
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = "快来看看我的笔记吧：）";
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (melmeNoUserInfo != null) {
            msg.description = "来自: " + melmeNoUserInfo.getUserTel() + " :分享";
        } else {
            msg.description = "云蝶魔笔，实时同步手写笔记到云端，便于快速整理和分享";
        }
        // This assignment runs after the branch above, so the message always carries this fixed
        // text.
        msg.description = "云蝶魔笔，实时同步手写笔记到云端，便于快速整理和分享";


        // The launcher icon is scaled to 150 by 150 with filtering. Only the scaled copy is kept,
        // so the decoded original is recycled at once.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current milliseconds. This gives each
        // request its own id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        WXManager.getInstance(RecordReverse1Activity.this).getApi().sendReq(req);
    }

    /**
     * For id abc the result is SHARE_URL followed by "uuid=abc". Null or empty ids return null,
     * which shareToWX treats as no link.
     */
    private String buildShareURL(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            return MelmeNoHttpUrl.SHARE_URL + "uuid=" + uuid;
        }
        return null;
    }

    /**
     * A null type yields the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    protected void initView() {
        mPathAnimView = findViewById(R.id.pathanimview);
        mStrokeReplay = findViewById(R.id.strokereplayll);
        mStrokeRecognize = findViewById(R.id.strokerecognizell);
        mStrokeShare = findViewById(R.id.strokesharell);
        setStrokeListener();
        mPageTitle = findViewById(R.id.page_title);
        mFormViewPager = findViewById(R.id.record_pager);
        // Leaves a 20 pixel gap between adjacent pages.
        mFormViewPager.setPageMargin(20);
        mFloatingActionButton = findViewById(R.id.record_fb_add_record);
        mFloatingActionButton.setOnClickListener(mOnClickListener);
        mFormViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mPageAdapter = new FormPagerAdapter(this, mMelmeNoInfo, mMelmeNoRecordUuid);
    }

    /**
     * Both maps come from the same start address and page count, so they cover the same pages.
     * With no form info, neither the maps nor the page list are built, and the pager stays empty.
     */
    private void initFormData() {
        if (mMelmeNoInfo != null) {
            mValAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(false, mMelmeNoInfo.getShowPagesStartAddress(), Integer.valueOf(mMelmeNoInfo.getShowPages()));
            mKeyAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(true, mMelmeNoInfo.getShowPagesStartAddress(), Integer.valueOf(mMelmeNoInfo.getShowPages()));
            queryRecordHasStrokePageList();
        }
    }

    /**
     * Shared between addRecordPage and refreshAdapter, including the UI runnable that
     * refreshAdapter posts.
     */
    private int pageIndex = 0;
    private boolean isPageHandled = false;

    /**
     * Finds where a page address belongs. A holder with the same address is selected without
     * adding anything. The first holder for which comparePageAddress(holder address, new address)
     * is true gets the new page inserted at its index. If neither happens, the page is appended.
     * For example, with three holders and no match, pageIndex ends at 3 and the new page goes to
     * index 3.
     */
    private void addRecordPage(String pageAddress) {
        Log.e("addRecordPage", pageAddress);
        // A null launch address lands here, and no page is selected or added.
        if (TextUtils.isEmpty(pageAddress) || mFormPageHolderList == null) {
            return;
        }
        isPageHandled = false;
        // The fields pageIndex and isPageHandled carry the result to refreshAdapter: pageIndex is
        // both the pager index and the insert index, and equals the list size when the loop runs to
        // the end.
        pageIndex = 0;
        for (FormPageHolder holder : mFormPageHolderList) {
            if (pageAddress.equals(holder.mPageAddress)) {
                mFormViewPager.setCurrentItem(pageIndex, false);
                isPageHandled = true;
                break;
            } else if (MelmeNoPageTieAddrUtils.comparePageAddress(holder.mPageAddress, pageAddress)) {
                refreshAdapter(pageAddress);
                isPageHandled = true;
                break;
            }
            pageIndex++;
        }

        if (!isPageHandled) {
            refreshAdapter(pageAddress);
        }
    }

    /**
     * The 1-based page number is the mKeyAddress value plus the head page count. With value "3"
     * and 2 head pages, the image URL uses page 5 and the holder position is 4. The address must
     * be a key of mKeyAddress, since the page number is parsed from its value.
     */
    private void refreshAdapter(String pageAddress) {
        FormPageHolder holder = new FormPageHolder();
        holder.mImgUrl = MelmeNoUtil.getFormBitMapURL(mMelmeNoInfo.getUuid(), Integer.valueOf(mKeyAddress.get(pageAddress)) + mMelmeNoInfo.getHeadPageCount());
        holder.mPageAddress = pageAddress;
        holder.mHolderPosition = Integer.valueOf(mKeyAddress.get(holder.mPageAddress)) + mMelmeNoInfo.getHeadPageCount() - 1;
        // Inserting at the same index in the list and the adapter keeps pager positions and
        // holders aligned. getCurrentHolder depends on this.
        mFormPageHolderList.add(pageIndex, holder);
        mPageAdapter.addData(pageIndex, holder);
        // runOnUiThread runs at once on the UI thread and posts otherwise. The runnable reads the
        // field pageIndex when it runs, not when it is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setUpPageTitle(1);
                mPageAdapter.notifyDataSetChanged();
                mFormViewPager.setCurrentItem(pageIndex, false);
            }
        });
    }

    /**
     * On a non-empty result it builds the holders, attaches the adapter and selects the launch
     * page, adding it first if needed. An empty or null result leaves the pager without data, and
     * the buttons stay inert.
     */
    private void queryRecordHasStrokePageList() {
        // 找出笔迹页，并加载
        MelmeNoRecordHasStrokePageListRequest request = new MelmeNoRecordHasStrokePageListRequest();
        request.setFormUuid(mFormUuid);
        request.setRecordUuid(mMelmeNoRecordUuid);
        MelmeNoHttpService service = MelmeNoClient.getService(MelmeNoHttpService.class);
        service.queryRecordHasStrokePageList(request, new MelmeNoRequestCallback<List<HasRecordPageListInfo>>() {
            @Override
            public void onSuccess(List<HasRecordPageListInfo> hasRecordPageListInfos) {
                if (hasRecordPageListInfos != null && hasRecordPageListInfos.size() > 0) {
                    initViewPagerDataList(hasRecordPageListInfos);
                    initViewPagerAdapter();
                    addRecordPage(mAddress);
                    setUpPageTitle(1);
                }

            }

            @Override
            public void onFailed(String msg) {
                MelmeNoToast.showLong(RecordReverse1Activity.this, String.valueOf(msg));

            }
        });
    }

    /**
     * Server page numbers are 1-based and the holders are 0-based, so page 5 becomes position 4.
     * Holders keep the order the server returns. addRecordPage later relies on that order when it
     * inserts.
     */
    private void initViewPagerDataList(List<HasRecordPageListInfo> hasRecordPageListInfos) {
        mFormPageHolderList.clear();
        if (mMelmeNoInfo != null) {
            for (HasRecordPageListInfo hasRecordPageList : hasRecordPageListInfos) {
                FormPageHolder holder = new FormPageHolder();
                holder.mImgUrl = hasRecordPageList.getImageUrl();
                holder.mPageAddress = hasRecordPageList.getPageAddress();
                holder.mHolderPosition = hasRecordPageList.getPage() - 1;
                mFormPageHolderList.add(holder);
            }
        }
    }

    /**
     * Each time a page image loads, the live stroke target is set first and then the stored
     * strokes are drawn. Both are posted to the same handler with no delay, so they run in that
     * order. The adapter is attached last, after its data and callback are set.
     */
    private void initViewPagerAdapter() {
        mPageAdapter.setData(mFormPageHolderList);
        mPageAdapter.setLoadImageViewCallBack(new FormPagerAdapter.ILoadImageViewCallBack() {
            @Override
            public void success(final FormPageHolder holder) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawTimelyStroke();
                    }
                });
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawStroke();
                    }
                }, 0);
            }

            @Override
            public void failed(String msg) {
                Toast.makeText(RecordReverse1Activity.this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
            }
        });
        mFormViewPager.setAdapter(mPageAdapter);
    }

    /**
     * Builds one holder for every shown page, skipping the head pages. With 2 head pages and 3
     * shown pages, i runs 3 to 5, giving positions 2 to 4 and addresses from mValAddress keys "3"
     * to "5".
     */
    private void initViewPagerData() {
        mFormPageHolderList.clear();
        if (mMelmeNoInfo != null) {
            for (int i = mMelmeNoInfo.getHeadPageCount() + 1; i <= Integer.valueOf(mMelmeNoInfo.getShowPages()) + mMelmeNoInfo.getHeadPageCount(); i++) {
                FormPageHolder holder = new FormPageHolder();
                holder.mImgUrl = MelmeNoUtil.getFormBitMapURL(mMelmeNoInfo.getUuid(), i);
                holder.mHolderPosition = i - 1;
                holder.mPageAddress = mValAddress.get(String.valueOf(i));
                mFormPageHolderList.add(holder);
            }
        }
    }

    /**
     * Returns the holder at the pager's current item when the list has entries, and null
     * otherwise. The current item must be a valid list index, which holds while the list and
     * adapter stay aligned.
     */
    private FormPageHolder getCurrentHolder() {
        if (mFormPageHolderList != null) {
            if (mFormPageHolderList == null || mFormPageHolderList.size() > 0) {
                return mFormPageHolderList.get(mFormViewPager.getCurrentItem());
            }
        }
        return null;
    }

    /**
     * Points the pen manager's live drawing at the current page's image view and bitmap. Until the
     * page view and its bitmap exist, the call is skipped and live strokes have no target.
     */
    private void drawTimelyStroke() {
        FormPageHolder holder = getCurrentHolder();
        if (holder != null && holder.PageItemView != null && holder.PageItemView.getImageView() != null && holder.formBitmap != null) {
            MelmeNoBPManager.getInstance(this).setStreamingController(holder.PageItemView.getImageView(), holder.formBitmap, mMelmeNoInfo);
        }
    }

    /**
     * Called from onResume. stopDrawStroke undoes each of these three settings with false and
     * nulls.
     */
    private void setIsCanDraw() {
        MelmeNoBPManager.getInstance(this).setCanvasLoading(true);
        MelmeNoBPManager.getInstance(this).setFormUuid(mFormUuid);
        MelmeNoBPManager.getInstance(this).setRecordUuid(mMelmeNoRecordUuid);
    }

    private void stopDrawStroke() {
        MelmeNoBPManager.getInstance(this).setCanvasLoading(false);
        MelmeNoBPManager.getInstance(this).setFormUuid(null);
        MelmeNoBPManager.getInstance(this).setRecordUuid(null);
    }

    /**
     * Holds the drawer for the most recent drawStroke call. Each call replaces it.
     */
    private DrawStroke drawStroke = null;

    /**
     * Redraws the stored strokes of the current page into the path animation view. It waits for
     * the page bitmap: with no bitmap it only records the pager index.
     */
    private void drawStroke() {
        if (getCurrentHolder() == null) {
            return;
        }
        mCurrentPage = mFormViewPager.getCurrentItem();
        if (getCurrentHolder() != null && getCurrentHolder().formBitmap != null) {
            drawStroke = new DrawStroke(getCurrentHolder(), mMelmeNoInfo, mMelmeNoRecordUuid, mPathAnimView);
            drawStroke.draw();
        }
    }

    /**
     * The title shows the current holder's position minus one, so position 4 shows 3. With no
     * current holder the title is made visible but left unchanged.
     */
    private void setUpPageTitle(int position) {
        if (mMelmeNoInfo != null) {
            mPageTitle.setVisibility(View.VISIBLE);
            if (getCurrentHolder() != null) {
                mPageTitle.setText(getResources().getString(R.string.page_title, getCurrentHolder().mHolderPosition - 1));
            }
        }
    }

    /**
     * The floating button only acts when the pen is not connected. It then asks whether to start
     * pen connection, and confirming launches CeremonyUtils. With a connected pen a tap does
     * nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MelmeNoBPManager.getInstance(RecordReverse1Activity.this).isMobileConnected()) {
                new AlertDialog.Builder(RecordReverse1Activity.this).setTitle("提示").setMessage("您还未连接数码笔，请点击确定连接数码笔").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CeremonyUtils.launch(RecordReverse1Activity.this);
                    }
                }).show();
            }
        }
    };

    /**
     * On a page change the title is updated and live drawing is moved to the new page at once.
     * Stored strokes are drawn 200 ms later, after the pager has settled on the page.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setUpPageTitle(position + 1);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    drawTimelyStroke();
                }
            });
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawStroke();
                }
            }, 200);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pen_connect:
            case R.id.pen_disconnect:
                CloudDialogManager manager = new CloudDialogManager(this);
                manager.showDialog();
                break;
            case android.R.id.home:
                closeCurrentActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns the current page to the caller: position 5 with 2 head pages gives 3. Before the
     * stroke page list has loaded, or when it has none, there is no current page and the screen
     * closes without a result.
     */
    private void closeCurrentActivity() {
        if (getCurrentHolder() == null) {
            finish();
            return;
        }
        Intent resultIntent = new Intent(this, CloudBookPreViewActivity.class);
        resultIntent.putExtra(RECORDUUID_PAGE, getCurrentHolder().mHolderPosition - mMelmeNoInfo.getHeadPageCount());
        resultIntent.putExtra(RECORDUUID_PAGEADDRESS, getCurrentHolder().mPageAddress);
        Log.e("RECORDUUID_PAGEADDRESS1", String.valueOf(getCurrentHolder().mPageAddress));
        Log.e("RECORDUUID_PAGE1", String.valueOf(getCurrentHolder().mHolderPosition));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            closeCurrentActivity();
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {//home
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterBlePenListener();
        stopDrawStroke();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBlePenListener();
        stopDrawStroke();
    }

}
