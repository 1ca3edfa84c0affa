/*
 * Shows the pages of one handwritten form record in a swipeable pager and draws two kinds of
 * strokes over the current page image: saved strokes through DrawStroke, and live pen strokes
 * through the pen manager's streaming controller. onCreate reads the form uuid, record uuid and
 * page address from the intent and loads form info from the local database. It then builds the
 * page-address maps and page holders and jumps to the page that matches the address. onResume
 * registers a pen coordinate listener and tells the pen manager which form and record are open;
 * onStop and onDestroy undo both. A page change, a finished image load or certain pen events
 * trigger a redraw. Replay, recognition and share actions send the page number as pager index + 1
 * + head page count.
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

import androidx.appcompat.app.ActionBar;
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
import com.melmeno.penform.widget.CustomPopupWindow;
import com.melmeno.zbformblepenlib.CloudDialogManager;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.model.ShareSetConfigInfo;
import com.melmeno.zbformhttpLib.request.MelmeNoCancelShareRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoQueryShareConfigRequest;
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

public class RecordReverseActivity extends MelmeNoBaseActivity {
    /**
     * Intent extra keys. RECORDUUID_PAGE is only used on the result intent sent back in
     * closeCurrentActivity.
     */
    public static final String RECORDUUID = "recordUuid";
    public static final String RECORDUUID_PAGE = "recordpage";
    public static final String RECORDUUID_PAGEADDRESS = "pageaddress";
    public static final String FORMUUID = "formUuid";
    private ActionBar mActionBar;
    private TextView mPageTitle;
    private CustViewPager mFormViewPager;
    private FloatingActionButton mFloatingActionButton;
    private FormPagerAdapter mPageAdapter;
    /**
     * Holds one holder per shown page, in pager order. initViewPagerData rebuilds it, and
     * getCurrentHolder indexes it by the pager's current item.
     */
    private List<FormPageHolder> mFormPageHolderList = new ArrayList<FormPageHolder>();
    private String mMelmeNoRecordUuid = null;
    private String mFormUuid = null;
    private String mAddress = null;
    /**
     * Set by drawStroke to the pager index that was last drawn.
     */
    private int mCurrentPage = -1;
    /**
     * Zero-based pager index to open on. It stays 0 unless onCreate finds the launch address in
     * mKeyAddress.
     */
    private int mFirstInPage=0;
    private MelmeNoInfo mMelmeNoInfo;
    /**
     * Created with the activity on the main thread, so posted redraw runnables run on the UI
     * thread in posting order.
     */
    private Handler mHandler = new Handler();
    /**
     * Looked up in initViewPagerData by absolute page number as a string, giving that page's
     * address. Built by findPageAndAddress with flag false.
     */
    private HashMap<String, String> mValAddress;
    /**
     * Looked up by page address; the value minus one is used as a pager index. Built by
     * findPageAndAddress with flag true.
     */
    private HashMap<String, String> mKeyAddress;
    private int animViewPage = 0;
    private LinearLayout mStrokeReplay, mStrokeRecognize, mStrokeShare;
    private CustomPopupWindow popupWindow;
    private PathAnimView mPathAnimView;

    /**
     * The last argument is a page address, not a page number, and is stored under
     * RECORDUUID_PAGEADDRESS.
     */
    public static void launch(Context context, String formUuid, String recordUuid, String page) {
        Intent intent = createIntent(context);
        intent.putExtra(FORMUUID, formUuid);
        intent.putExtra(RECORDUUID, recordUuid);
         intent.putExtra(RECORDUUID_PAGEADDRESS, page);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, RecordReverseActivity.class);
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
        // Must run before initView, because the adapter built there takes this info. A missing or
        // unknown form uuid leaves it null, and then initFormData does nothing and the pager gets
        // no adapter.
        mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);
        initView();
        // Shows page 1 first; onPageSelected updates the title once the pager moves to another
        // index.
        setUpPageTitle(1);
        setToolBar();
        initFormData();
        // Runs after initFormData because it reads mKeyAddress, which maps a page address to a
        // 1-based page number. The minus one turns that into the zero-based pager index. Without
        // form info, or with an address not of this form, the first page stays.
        if (mKeyAddress != null && mKeyAddress.containsKey(mAddress)) {
            mFirstInPage=Integer.valueOf(mKeyAddress.get(mAddress))-1;
        }
        // Passing false jumps straight to the page with no smooth scroll.
        mFormViewPager.setCurrentItem(mFirstInPage,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register listener
        registerBlePenListener();
        setIsCanDraw();

        // Redraws saved strokes on every resume. It returns early if there is no holder or the
        // page bitmap has not loaded yet.
        drawStroke();
    }

    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(this)
            .registerCoordDrawListener(coordDrawListener);

    }

    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(this)
            .unRegisterCoordDrawListener(coordDrawListener);

    }


    /**
     * Fetches the current share settings for this page and opens the password dialog with them. On
     * failure it shows the message and opens no dialog.
     */
    private void loadShareSetConfig() {
        showLoading("正在获取设置");
        MelmeNoQueryShareConfigRequest mZbronQueryShareConfigRequest =
            new MelmeNoQueryShareConfigRequest();
        mZbronQueryShareConfigRequest.setFormuuid(String.valueOf(mFormUuid));
        mZbronQueryShareConfigRequest.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
        // Converts the zero-based pager index to the absolute page number: with 2 head pages and
        // pager index 0 the request sends "3". String.valueOf turns a null uuid into the text
        // "null".
        mZbronQueryShareConfigRequest
            .setPage(String.valueOf(
                mFormViewPager.getCurrentItem()+1+mMelmeNoInfo.getHeadPageCount()));
        MelmeNoClient.getService(MelmeNoHttpService.class).queryShareSetConfig(
            mZbronQueryShareConfigRequest,
            new MelmeNoRequestCallback<ShareSetConfigInfo>() {
                @Override
                public void onSuccess(ShareSetConfigInfo configInfo) {
                    dismissLoading();
                    setSharePassword(configInfo);
                }

                @Override
                public void onFailed(String msg) {
                    MelmeNoToast.showLong(RecordReverseActivity.this, String.valueOf(msg));
                    dismissLoading();
                }
            });
    }

    /**
     * Fills the dialog from the config when one is given. On confirm it sends password and expire
     * time for the current page. Success closes the dialog; failure keeps it open and shows the
     * error in it.
     */
    private void setSharePassword(ShareSetConfigInfo shareSetConfigInfo) {
        final CustomSetPasswordDialog customSetPasswordDialog =
            new CustomSetPasswordDialog(RecordReverseActivity.this);
        if(shareSetConfigInfo!=null){
            customSetPasswordDialog.initPassword(shareSetConfigInfo.getSHARESCONFIG_PASSWORD());
            customSetPasswordDialog.initExpireTime(shareSetConfigInfo.getSHARESCONFIG_EXPIRETIME());
        }
        customSetPasswordDialog.setOnClickSetListener(
            new CustomSetPasswordDialog.OnClickSetListener() {
                @Override
                public void onSet(String password, String expiretime) {
                    showLoading("正在设置密码");
                    MelmeNoSetSharePasswordRequest zbronSetSharePasswordRequest =
                        new MelmeNoSetSharePasswordRequest();
                    zbronSetSharePasswordRequest
                        .setPage(String.valueOf(mFormViewPager.getCurrentItem()+1+mMelmeNoInfo
                            .getHeadPageCount()));
                    zbronSetSharePasswordRequest.setPassword(password);
                    zbronSetSharePasswordRequest.setFormuuid(String.valueOf(mFormUuid));
                    zbronSetSharePasswordRequest.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
                    zbronSetSharePasswordRequest.setExpiretime(expiretime);
                    Log.e("setSharePassword",expiretime);
                    MelmeNoClient.getService(MelmeNoHttpService.class).setSharePassword(
                        zbronSetSharePasswordRequest,
                        new MelmeNoRequestCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MelmeNoToast.showLong(
                                    RecordReverseActivity.this,"设置成功");
                                customSetPasswordDialog.dismiss();
                                dismissLoading();
                            }

                            @Override
                            public void onFailed(String msg) {
                                dismissLoading();
                                customSetPasswordDialog.showErrorTips(msg);
                            }
                        });
                }
            }).show();
    }

    /**
     * 设置按钮监听器
     */
    private void setStrokeListener() {
        // Replay and recognize open CloudStrokeActivity for the same form, record and absolute
        // page, and differ only in the mode constant.
        mStrokeReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudStrokeActivity.launch(RecordReverseActivity.this, mFormUuid,
                    mMelmeNoRecordUuid, mFormViewPager.getCurrentItem()+1+mMelmeNoInfo
                        .getHeadPageCount(), CloudStrokeActivity.STROKEREPLAY);
            }
        });
        mStrokeRecognize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudStrokeActivity.launch(RecordReverseActivity.this, mFormUuid,
                    mMelmeNoRecordUuid, mFormViewPager.getCurrentItem()+1+mMelmeNoInfo
                        .getHeadPageCount(), CloudStrokeActivity.STROKERECONGNIZE);
            }
        });
        mStrokeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share sends a link to a single WeChat chat (WXSceneSession), share settings
                // opens the password flow, and cancel asks for confirmation first.
                new CustomBottomShareDialog(RecordReverseActivity.this)
                    .setOnClickShareLisener(new CustomBottomShareDialog.OnClickShareLisener() {
                        @Override
                        public void share() {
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
     * The cancel request for the current page is sent only when the user confirms in the tip
     * dialog; closing it sends nothing.
     */
    private void cancelWXShare() {
        final CustomCancelShareTipDialog cancelShareTipDialog = new CustomCancelShareTipDialog(this);
        cancelShareTipDialog.setOnCancelShareTipListener(new CustomCancelShareTipDialog.OnCancelShareTipListener() {
            @Override
            public void cancelShare() {
                showLoading("正在取消分享...");
                MelmeNoCancelShareRequest zbronCancelShareRequest = new MelmeNoCancelShareRequest();
                zbronCancelShareRequest.setPage(String.valueOf(mFormViewPager.getCurrentItem()+1+mMelmeNoInfo
                        .getHeadPageCount()));
                zbronCancelShareRequest.setFormuuid(String.valueOf(mFormUuid));
                zbronCancelShareRequest.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
                MelmeNoClient.getService(MelmeNoHttpService.class).cancelShare(zbronCancelShareRequest,
                        new MelmeNoRequestCallback<String>() {
                            @Override
                            public void onSuccess(String uuid) {
                                dismissLoading();
                                MelmeNoToast.showLong(RecordReverseActivity.this,"取消成功");
                            }

                            @Override
                            public void onFailed(String msg) {
                                dismissLoading();
                                MelmeNoToast.showLong(RecordReverseActivity.this, String.valueOf(msg));
                            }
                        });
            }
        });
        cancelShareTipDialog.show();
    }

    /**
     * The server returns a share uuid for the current page. It goes to shareToWX with the chosen
     * scene, and on failure a fixed message is shown.
     */
    private void getShareLink(final int wxSceneSession) {
        showLoading("正在分享...");
        MelmeNoShareRequest zbronShareRequest = new MelmeNoShareRequest();
        zbronShareRequest.setPage(String.valueOf(mFormViewPager.getCurrentItem()+1+mMelmeNoInfo
            .getHeadPageCount()));
        zbronShareRequest.setFormuuid(String.valueOf(mFormUuid));
        zbronShareRequest.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
        MelmeNoClient.getService(MelmeNoHttpService.class).share(zbronShareRequest,
            new MelmeNoRequestCallback<String>() {
                @Override
                public void onSuccess(String uuid) {
                    dismissLoading();
                    shareToWX(wxSceneSession, uuid);
                }

                @Override
                public void onFailed(String msg) {
                    dismissLoading();
                    MelmeNoToast.showLong(RecordReverseActivity.this,
                        "分享链接失败");
                }
            });
    }

    /**
     * 发送到朋友
     */
    private void shareToWX(int sceneSession, String uuid) {
        // An empty uuid makes buildShareURL return null, so the user sees a toast and nothing is
        // sent to WeChat.
        if (TextUtils.isEmpty(buildShareURL(uuid))) {
            MelmeNoToast.showLong(this, "连接不存在");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = buildShareURL(uuid);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "快来看看我的笔记吧：）";
        MelmeNoUserInfo zbronUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if(zbronUserInfo!=null) {
            msg.description = "来自: " + zbronUserInfo.getUserTel()+" :分享";
        }else{
            msg.description = "云蝶魔笔，实时同步手写笔记到云端，便于快速整理和分享";
        }
        msg.description = "云蝶魔笔，实时同步手写笔记到云端，便于快速整理和分享";
        // The thumbnail is the launcher icon scaled to 150×150. The full-size bitmap is recycled
        // only after the scaled copy exists.
        Bitmap bitmap = BitmapFactory.decodeResource(
            getResources(), R.drawable.ic_launcher);
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = WXUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A unique transaction id, "webpage" followed by the current milliseconds, lets WeChat
        // responses be told apart.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = sceneSession;
        // 调用api接口，发送数据到微信
        WXManager.getInstance(this).getApi().sendReq(req);
    }

    /**
     * 生成分享的链接
     *
     */
    private String buildShareURL(String uuid) {
        // Appends "uuid=" and the uuid to SHARE_URL. Returns null for a null or empty uuid.
        if (!TextUtils.isEmpty(uuid))
            return MelmeNoHttpUrl.SHARE_URL + "uuid=" + uuid;
        return null;
    }

    private String buildTransaction(final String type) {
        // With a null type the id is only the millisecond count; otherwise the type comes first.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
            + System.currentTimeMillis();
    }


    @Override
    protected void initView() {
        // Wires views and click listeners. The adapter is created here but attached to the pager
        // only in initFormData, when form info exists.
        mPathAnimView = findViewById(R.id.pathanimview);
        mStrokeReplay = findViewById(R.id.strokereplayll);
        mStrokeRecognize = findViewById(R.id.strokerecognizell);
        mStrokeShare = findViewById(R.id.strokesharell);
        setStrokeListener();
        mPageTitle = findViewById(R.id.page_title);
        mFormViewPager = findViewById(R.id.record_pager);
        // Leaves a 20-pixel gap between neighbouring pages while swiping.
        mFormViewPager.setPageMargin(20);
        mFloatingActionButton = findViewById(R.id.record_fb_add_record);
        mFloatingActionButton.setOnClickListener(mOnClickListener);
        mFormViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mPageAdapter = new FormPagerAdapter(this, mMelmeNoInfo, mMelmeNoRecordUuid);
    }

    /**
     * Acts only when no pen is connected: it offers a dialog whose confirm button starts the
     * connection flow through CeremonyUtils. When a pen is connected the click does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!MelmeNoBPManager.getInstance(RecordReverseActivity.this).isMobileConnected()) {
                new AlertDialog.Builder(RecordReverseActivity.this)
                    .setTitle("提示")
                    .setMessage("您还未连接数码笔，请点击确定连接数码笔")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CeremonyUtils.launch(RecordReverseActivity.this);
                        }
                    })
                    .show();
            }

        }
    };


    /**
     * Order matters here: the address maps must exist before initViewPagerData reads mValAddress,
     * and data and callback go on the adapter before it is attached. A non-numeric show-page count
     * throws NumberFormatException.
     */
    private void initFormData() {
        if (mMelmeNoInfo != null) {
            mValAddress =
                MelmeNoPageTieAddrUtils
                    .findPageAndAddress(false, mMelmeNoInfo.getShowPagesStartAddress(),
                        Integer.valueOf(mMelmeNoInfo.getShowPages()));
            mKeyAddress =
                MelmeNoPageTieAddrUtils
                    .findPageAndAddress(true, mMelmeNoInfo.getShowPagesStartAddress(),
                        Integer.valueOf(mMelmeNoInfo.getShowPages()));
            initViewPagerData();
            mPageAdapter.setData(mFormPageHolderList);
            mPageAdapter
                .setLoadImageViewCallBack(new FormPagerAdapter.ILoadImageViewCallBack() {
                    @Override
                    public void success(FormPageHolder currentPageHolder) {
                        // When a page image finishes loading, live drawing is bound first and
                        // saved strokes are drawn next. Both are posted so they run after the
                        // current layout work, in this order.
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
                        Toast.makeText(RecordReverseActivity.this, String.valueOf(msg),
                            Toast.LENGTH_SHORT).show();
                    }
                });
            mFormViewPager.setAdapter(mPageAdapter);
        }
    }

    /**
     * Absolute page numbers run from head count + 1 to head count + shown pages. With 2 head pages
     * and 3 shown pages, i is 3, 4, 5, the holder positions are 2, 3, 4, and each image URL is
     * built for page i.
     */
    private void initViewPagerData() {
        mFormPageHolderList.clear();
        if (mMelmeNoInfo != null) {
            for (int i = mMelmeNoInfo.getHeadPageCount() + 1; i <= (Integer.valueOf(mMelmeNoInfo
                .getShowPages()) + mMelmeNoInfo.getHeadPageCount()); i++) {
                FormPageHolder formPageHolder = new FormPageHolder();
                formPageHolder.mImgUrl = MelmeNoUtil.getFormBitMapURL(mMelmeNoInfo.getUuid(), i);
                formPageHolder.mHolderPosition = i - 1;
                formPageHolder.mPageAddress = mValAddress.get(String.valueOf(i));
                mFormPageHolderList.add(formPageHolder);
            }
        }
    }

    /**
     * Returns the holder for the page on screen, or null before any form info is loaded.
     */
    private FormPageHolder getCurrentHolder() {
        // Relies on the pager and mFormPageHolderList having the same order and size. Without form
        // info the list is empty and there is no current holder.
        if (mFormPageHolderList.isEmpty()) {
            return null;
        }
        return mFormPageHolderList.get(mFormViewPager.getCurrentItem());
    }

    /**
     * Ignores null coordinates, empty or offline addresses, and coordinates on mInitPageAddress.
     * State -114 on a known address moves the pager to that page. State -25 redraws saved strokes
     * one second later.
     */
    private IZBFormBlePenCoordDrawListener coordDrawListener = new IZBFormBlePenCoordDrawListener() {
        @Override
        public void onCoordDraw(CoordinateInfo coord) {
            if (coord != null && !TextUtils.isEmpty(coord.pageAddress)) {
                if (!coord.pageAddress.equals(mInitPageAddress)&&!coord.isOFFLine) {
                    if(coord.state==-114) {
                        mCurrentAddress = coord.pageAddress;
                        if (mKeyAddress != null && mKeyAddress.containsKey(coord.pageAddress)) {
                            // Turns the 1-based page value from mKeyAddress into a pager index,
                            // for example "4" becomes index 3.
                            int page = Integer.valueOf(mKeyAddress.get(coord.pageAddress)) - 1;
                            mFormViewPager.setCurrentItem(page, false);
                        }
                    }
                }
                if (!coord.pageAddress.equals(mInitPageAddress)&&!coord.isOFFLine) {
                    if(coord.state!=-114&&coord.state!=-26&&coord.state==-25) {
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
    };

    /**
     * Gives the pen manager the current page's image view, form bitmap and form info so live
     * strokes are drawn onto that page. It does nothing until the view and bitmap are loaded.
     */
    private void drawTimelyStroke() {
        FormPageHolder currentHolder = getCurrentHolder();
        if (currentHolder != null && currentHolder.PageItemView != null
            && currentHolder.PageItemView.getImageView() != null
            && currentHolder.formBitmap != null) {
            MelmeNoBPManager.getInstance(RecordReverseActivity.this)
                .setStreamingController(currentHolder.PageItemView.getImageView(),
                    currentHolder.formBitmap,
                    mMelmeNoInfo);
        }
    }

    /**
     * Turns canvas loading on and sets the form and record ids in the pen manager. stopDrawStroke
     * turns it off and clears both ids.
     */
    private void setIsCanDraw(){
        MelmeNoBPManager.getInstance(RecordReverseActivity.this).setCanvasLoading(true);
        MelmeNoBPManager.getInstance(RecordReverseActivity.this).setFormUuid(mFormUuid);
        MelmeNoBPManager.getInstance(RecordReverseActivity.this).setRecordUuid(mMelmeNoRecordUuid);
    }
    private void stopDrawStroke() {
        MelmeNoBPManager.getInstance(RecordReverseActivity.this).setCanvasLoading(false);
        MelmeNoBPManager.getInstance(RecordReverseActivity.this).setFormUuid(null);
        MelmeNoBPManager.getInstance(RecordReverseActivity.this).setRecordUuid(null);
    }
    /**
     * Builds a new DrawStroke for the current page each time and keeps the latest one in the
     * field. It draws only when the page bitmap has been loaded.
     */
    private void drawStroke() {
        if (getCurrentHolder()==null){
            return;
        }
        mCurrentPage=mFormViewPager.getCurrentItem();
        if (getCurrentHolder()!=null&&getCurrentHolder().formBitmap!=null) {
            drawStroke = new DrawStroke(getCurrentHolder(),
                mMelmeNoInfo,
                mMelmeNoRecordUuid, mPathAnimView);
            drawStroke.draw();
        }
    }

    private DrawStroke drawStroke=null;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The title uses the 1-based pager position, without head pages. Live drawing is bound
            // at once, and saved strokes are drawn 200 ms later.
            setUpPageTitle(position + 1);
            animViewPage = position;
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

    /**
     * Sets the title only when form info exists; otherwise the title view is left as it is.
     */
    private void setUpPageTitle(int currentPageNum) {
        if (mMelmeNoInfo != null) {
            mPageTitle.setVisibility(View.VISIBLE);
            mPageTitle.setText(
                getResources().getString(R.string.page_title, currentPageNum));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns a result and closes the screen. Pen connect and disconnect both open the
        // same pen dialog.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeCurrentActivity();
                return true;
            case R.id.pen_disconnect:
            case R.id.pen_connect:
                final CloudDialogManager manager = new CloudDialogManager(RecordReverseActivity.this);
                manager.showDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the current zero-based pager index under RECORDUUID_PAGE: holder position 3 with 2
     * head pages gives 1. With no holder it finishes without setting a result.
     */
    private void closeCurrentActivity() {
        if (getCurrentHolder() == null) {
            finish();
            return;
        }
        Intent intentCurrent=new Intent(RecordReverseActivity.this, CloudBookPreViewActivity.class);
        intentCurrent.putExtra(RECORDUUID_PAGE,getCurrentHolder().mHolderPosition-mMelmeNoInfo.getHeadPageCount());
        Log.e("RECORDUUID_PAGE1",String.valueOf(getCurrentHolder().mHolderPosition));
        setResult(RESULT_OK,intentCurrent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the page result and finishes before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeCurrentActivity();
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveHasRecordPageListInfo() {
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
