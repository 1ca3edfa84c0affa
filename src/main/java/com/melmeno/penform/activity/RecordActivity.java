/*
 * Shows one saved record of a form as a swipeable pager of page images, with the pen's strokes
 * drawn on the page in view and the pager following the pen to the page it writes on. The form
 * info is loaded from the local database in onCreate. It drives the page maps, the page holders
 * and the adapter, and its head page count turns pager positions into the page numbers sent to
 * other screens and to the share requests. While the activity is between onResume and onStop, it
 * registers a coordinate listener with MelmeNoBPManager and gives the manager the form and record
 * ids. Page changes, image loads and pen events all post redraws to one main-thread Handler, which
 * runs them in the order they were posted.
 */
package com.melmeno.penform.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.melmeno.penform.activity.adapter.CustomPopupwindowAdapter;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.activity.adapter.FormPagerAdapter;
import com.melmeno.penform.activity.stroke.CloudStrokeActivity;
import com.melmeno.penform.draw.DrawStroke;
import com.melmeno.penform.util.CeremonyUtils;
import com.melmeno.penform.util.DensityUtils;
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

public class RecordActivity extends MelmeNoBaseActivity {

    /**
     * Intent extra keys. The page extra is passed as a String and parsed as an int in onCreate.
     */
    public static final String FORMUUID = "formUuid";
    public static final String RECORDUUID_PAGE = "recordpage";
    public static final String RECORDUUID = "recordUuid";
    private ActionBar mActionBar;
    private FloatingActionButton mFloatingActionButton;
    private TextView mPageTitle;
    FormPageHolder mFormPageHolder;
    private LinearLayout mStrokeReplay, mStrokeRecognize, mStrokeShare;
    private List<FormPageHolder> mFormPageHolderList = new ArrayList<>();
    private PathAnimView mPathAnimView;
    private String mMelmeNoRecordUuid = null;
    private String mFormUuid = null;
    private CustViewPager mFormViewPager;
    private FormPagerAdapter mPageAdapter;
    private MelmeNoInfo mMelmeNoInfo;
    private CustomPopupWindow popupWindow;
    /**
     * Pager position of the last drawStroke call, or -1 before the first one.
     */
    private int mCurrentPage = -1;
    /**
     * mValAddress maps a page-number string to a page address, and mKeyAddress maps a page address
     * to a page-number string. Both stay null when there is no form info, so any lookup must check
     * for that.
     */
    private HashMap<String, String> mValAddress, mKeyAddress;
    /**
     * Zero-based pager position to open on, taken from the page extra.
     */
    private int mFirstInPage = 0;
    /**
     * Created when the activity is constructed, so its runnables run on the main thread in the
     * order they were posted.
     */
    private Handler mHandler = new Handler();
    /**
     * Set to the pager position each time a page is selected.
     */
    private int animViewPage = 0;

    /**
     * Starts the record screen. melmeNoPage must parse as an int because onCreate reads it with
     * Integer.valueOf, and it is used as a zero-based pager position.
     */
    public static void launch(Context fromActivity, String formUuid, String recordUuid, String melmeNoPage) {
        Intent intent = createIntent(fromActivity);
        intent.putExtra(FORMUUID, formUuid);
        intent.putExtra(RECORDUUID, recordUuid);
        intent.putExtra(RECORDUUID_PAGE, melmeNoPage);
        fromActivity.startActivity(intent);
    }

    private static Intent createIntent(Context fromActivity) {
        return new Intent(fromActivity, RecordActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The form info is queried before initView because initView builds the adapter from it.
        // setCurrentItem comes last because the adapter is only attached in initFormData. When the
        // target item differs from the current one, the pager fires onPageSelected, which
        // overwrites the page-1 title and schedules the first stroke redraw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_record);
        if (getIntent() != null) {
            mMelmeNoRecordUuid = getIntent().getStringExtra(RECORDUUID);
            mFormUuid = getIntent().getStringExtra(FORMUUID);
            mFirstInPage = Integer.valueOf(getIntent().getStringExtra(RECORDUUID_PAGE));
        }
        mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);
        initView();
        setUpPageTitle(1);
        setPageTitleOnClickListener();
        setToolBar();
        initFormData();
        mFormViewPager.setCurrentItem(mFirstInPage, false);


    }

    @Override
    protected void onResume() {
        // Registration and manager setup here pair with the teardown in onStop, so the pen only
        // draws into this record while the activity is visible. The drawStroke call does nothing
        // until the current page's bitmap has loaded.
        super.onResume();
        registerBlePenListener();
        setIsCanDraw();
        drawStroke();
    }

    private void playStrokeAnim() {
    }


    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(this).registerCoordDrawListener(coordDrawListener);
    }

    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(this).unRegisterCoordDrawListener(coordDrawListener);
    }

    /**
     * Acts only on events that have a page address other than mInitPageAddress and are not
     * offline. With state -114 it remembers the address and jumps the pager without animation to
     * one less than the page number mapped by mKeyAddress. For example, a mapped value of "3"
     * selects pager item 2. With state -25 it redraws the stored strokes one second later.
     */
    private IZBFormBlePenCoordDrawListener coordDrawListener = new IZBFormBlePenCoordDrawListener() {
        @Override
        public void onCoordDraw(CoordinateInfo coord) {
            if (coord != null && !TextUtils.isEmpty(coord.pageAddress)) {
                if (!coord.pageAddress.equals(mInitPageAddress) && !coord.isOFFLine && coord.state
                        == -114) {
                    mCurrentAddress = coord.pageAddress;
                    if (mKeyAddress != null && mKeyAddress.containsKey(coord.pageAddress)) {
                        mFormViewPager.setCurrentItem(Integer.valueOf(mKeyAddress.get(coord
                                .pageAddress)) - 1, false);
                    }
                }
                if (!coord.pageAddress.equals(mInitPageAddress) && !coord.isOFFLine) {
                    switch (coord.state) {
                        case -25:
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    drawStroke();
                                }
                            }, 1000);
                            break;
                    }
                }
            }
        }
    };

    Canvas canvas = null;


    @Override
    protected void initView() {
        mPathAnimView = findViewById(R.id.pathanimview);
        mStrokeReplay = findViewById(R.id.strokereplayll);
        mStrokeRecognize = findViewById(R.id.strokerecognizell);
        mStrokeShare = findViewById(R.id.strokesharell);
        setStrokeListener();
        mPageTitle = findViewById(R.id.page_title);
        mFormViewPager = findViewById(R.id.record_pager);
        mFormViewPager.setPageMargin(20);
        mFloatingActionButton = findViewById(R.id.record_fb_add_record);
        mFloatingActionButton.setOnClickListener(mOnClickListener);
        mFormViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // The adapter is created here but only attached to the pager in initFormData, and only
        // when mMelmeNoInfo is not null.
        mPageAdapter = new FormPagerAdapter(this, mMelmeNoInfo, mMelmeNoRecordUuid);
    }

    /**
     * Floating button handler. It only does something when no pen is connected: it asks the user
     * to connect and, on confirm, opens the connection flow through CeremonyUtils.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MelmeNoBPManager.getInstance(RecordActivity.this).isMobileConnected()) {
                new AlertDialog.Builder(RecordActivity.this).setTitle
                        ("提示").setMessage
                        ("您还未连接数码笔，请点击确定连接数码笔").setNegativeButton
                        ("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton
                        ("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CeremonyUtils.launch(RecordActivity.this);
                            }
                        }).show();
            }
        }
    };

    /**
     * Both maps must exist before initViewPagerData, because each holder's page address comes from
     * mValAddress. When the form info is null, no adapter is set and the pager stays empty.
     */
    private void initFormData() {
        if (mMelmeNoInfo != null) {
            mValAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(false, mMelmeNoInfo
                    .getShowPagesStartAddress(), Integer.valueOf(mMelmeNoInfo.getShowPages()));
            mKeyAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(true, mMelmeNoInfo
                    .getShowPagesStartAddress(), Integer.valueOf(mMelmeNoInfo.getShowPages()));
            initViewPagerData();
            mPageAdapter.setData(mFormPageHolderList);
            // On an image load, the live-stream target is set first and then the stored strokes
            // are drawn. Both are posted to the same Handler, so they run in that order after the
            // current frame.
            mPageAdapter.setLoadImageViewCallBack(new FormPagerAdapter.ILoadImageViewCallBack() {
                @Override
                public void success(FormPageHolder holder) {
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
                public void failed(String error) {
                    // String.valueOf keeps a null error from throwing and shows it as the text
                    // "null".
                    Toast.makeText(RecordActivity.this, String.valueOf(error), Toast.LENGTH_SHORT)
                            .show();
                }
            });
            mFormViewPager.setAdapter(mPageAdapter);
        }
    }

    private DrawStroke drawStroke = null;

    /**
     * Builds one holder per shown page, skipping the head pages. With 2 head pages and 3 shown
     * pages, i runs 3, 4, 5, so the holder positions are 2, 3, 4 at pager items 0, 1, 2.
     * mHolderPosition therefore counts head pages, while the pager index does not.
     */
    private void initViewPagerData() {
        mFormPageHolderList.clear();
        if (mMelmeNoInfo != null) {
            for (int i = mMelmeNoInfo.getHeadPageCount() + 1; i <= Integer.valueOf(mMelmeNoInfo
                    .getShowPages()) + mMelmeNoInfo.getHeadPageCount(); i++) {
                FormPageHolder formPageHolder = new FormPageHolder();
                formPageHolder.mImgUrl = MelmeNoUtil.getFormBitMapURL(mMelmeNoInfo.getUuid(), i);

                formPageHolder.mHolderPosition = i - 1;
                formPageHolder.mPageAddress = mValAddress.get(String.valueOf(i));
                mFormPageHolderList.add(formPageHolder);
            }
        }
    }

    // Holder of the page the pager currently shows, or null if there is none.
    private FormPageHolder getCurrentHolder() {
        int position = mFormViewPager.getCurrentItem();
        if (position < 0 || position >= mFormPageHolderList.size()) {
            return null;
        }
        return mFormPageHolderList.get(position);
    }

    /**
     * Points the manager's live stream at the image view and bitmap of the page in view. It
     * returns silently until the page image has loaded. The adapter's load-success callback calls
     * it again once the image is ready.
     */
    private void drawTimelyStroke() {
        FormPageHolder tempHolder = getCurrentHolder();
        if (tempHolder == null || tempHolder.PageItemView == null || tempHolder.PageItemView
                .getImageView() == null || tempHolder.formBitmap == null) {
            return;
        }
        MelmeNoBPManager.getInstance(this).setStreamingController(tempHolder.PageItemView
                .getImageView(), tempHolder.formBitmap, mMelmeNoInfo);
    }


    /**
     * Called from onResume. It lets the manager draw and binds it to this form and record.
     * stopDrawStroke clears all three values.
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
     * Builds a new DrawStroke for the current holder on every call and keeps the latest one in the
     * field. It does nothing until the page bitmap is loaded, so calls made too early are simply
     * dropped, and the load callback repeats the call.
     */
    private void drawStroke() {
        if (getCurrentHolder() == null) {
            return;
        }

        mCurrentPage = mFormViewPager.getCurrentItem();
        if (getCurrentHolder() == null || getCurrentHolder().formBitmap == null) {
            return;
        }
        drawStroke = new DrawStroke(getCurrentHolder(), mMelmeNoInfo, mMelmeNoRecordUuid, mPathAnimView);
        drawStroke.draw();
    }

    /**
     * currentPage is one-based, so the pager's position 0 is shown as page 1. Without form info
     * the title is left as it is.
     */
    private void setUpPageTitle(int currentPage) {
        if (mMelmeNoInfo != null) {
            mPageTitle.setVisibility(View.VISIBLE);
            mPageTitle.setText(getResources().getString(R.string.page_title, currentPage));
        }
    }

    private void setPageTitleOnClickListener() {
        mPageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomPopupwindow(v);
            }
        });
    }

    /**
     * Page picker listing 1 up to the form's page count. Picking page p selects pager item p - 1.
     */
    private void showCustomPopupwindow(View v) {
        popupWindow = new CustomPopupWindow.Builder(this).setView(R.layout
                .custompopupwindow_listview).setWidthAndHeight(DensityUtils.dp2px(this, 140),
                DensityUtils.dp2px(this, 180)).setViewOnclickListener(new CustomPopupWindow
                .ViewInterface() {
            @Override
            public void getChildView(View view, int layoutResId) {
                ListView listView = view.findViewById(R.id.custompopupwindow_list);
                List<String> pageList = new ArrayList<String>();
                for (int i = 1; i <= Integer.valueOf(mMelmeNoInfo.getPages()); i++) {
                    pageList.add(String.valueOf(i));
                }
                CustomPopupwindowAdapter adapter = new CustomPopupwindowAdapter
                        (RecordActivity.this, pageList);
                listView.setAdapter(adapter);
                setCustomPopupwindowAdapterListener(adapter);

            }

        })
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAsDropDown(v);
    }

    private void setCustomPopupwindowAdapterListener(CustomPopupwindowAdapter adapter) {
        adapter.setOnCustomPopupClickListener(new CustomPopupwindowAdapter
                .OnCustomPopupClickListener() {
            @Override
            public void onClick(int page) {
                // Moving the pager also fires onPageSelected when the item changes, which
                // schedules its own redraw. The post here only re-targets the live stream.
                mFormViewPager.setCurrentItem(page - 1, false);
                setUpPageTitle(page);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawTimelyStroke();
                    }
                });

                popupWindow.dismiss();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_page, menu);
        // Makes the form-data item visible. Selecting it opens the popup from showPopupWindow.
        menu.findItem(R.id.img_form_data).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.img_form_data:
                // The popup is anchored to the menu item's view, looked up by the same id.
                showPopupWindow(findViewById(R.id.img_form_data));
                return true;
            case R.id.pen_connect:
            case R.id.pen_disconnect:
                new CloudDialogManager(this).showDialog();
                return true;
            case android.R.id.home:
                closeCurrentActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the current page to the caller as an int extra: the holder position minus the head
     * pages, which is the zero-based pager index. With 2 head pages and holder position 3, the
     * result is 1.
     */
    private void closeCurrentActivity() {
        // Without form info there are no pages and so no current page to return.
        if (getCurrentHolder() == null) {
            finish();
            return;
        }
        Intent intent = new Intent(this, CloudBookPreViewActivity.class);
        int mCurrentPageHolderPosition = getCurrentHolder().mHolderPosition;
        intent.putExtra(RECORDUUID_PAGE, mCurrentPageHolderPosition - mMelmeNoInfo.getHeadPageCount());
        Log.e("RECORDUUID_PAGE1", String.valueOf(mCurrentPageHolderPosition));
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeCurrentActivity();
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // The home key sends the whole task to the background instead of finishing this
            // activity.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Actions popup. The three entries that need data configuration are shown only when getConf()
     * is "Y". Create, record list and replay are always shown. Every entry shares
     * popupItemOnClick.
     */
    private void showPopupWindow(View v) {
        popupWindow = new CustomPopupWindow.Builder(this).setView(R.layout.custompopupwindow_item)
                .setWidthAndHeight(DensityUtils.dp2px(this, 140), DensityUtils.dp2px(this, 190))
                .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView create = view.findViewById(R.id.popupwindow_create);
                        TextView recordlist = view.findViewById(R.id
                                .popupwindow_recordlist);
                        TextView forminterpret = view.findViewById(R.id
                                .popupwindow_form_item);
                        TextView forminterpretrecognize = view.findViewById(R.id
                                .popupwindow_strokerecnizd);
                        TextView formanalysis = view.findViewById(R.id
                                .popupwindow_modify_item);
                        TextView formstrokereplay = view.findViewById(R.id
                                .popupwindow_playback_currentpage);
                        if (mMelmeNoInfo != null) {
                            boolean hasConf = mMelmeNoInfo.getConf().equals("Y");// 有没有数据配置
                            if (hasConf) {
                                forminterpret.setVisibility(View.VISIBLE);
                                forminterpretrecognize.setVisibility(View.VISIBLE);
                                formanalysis.setVisibility(View.VISIBLE);
                            }
                        }
                        create.setVisibility(View.VISIBLE);
                        recordlist.setVisibility(View.VISIBLE);
                        formstrokereplay.setVisibility(View.VISIBLE);

                        create.setOnClickListener(popupItemOnClick);
                        recordlist.setOnClickListener(popupItemOnClick);
                        forminterpret.setOnClickListener(popupItemOnClick);
                        forminterpretrecognize.setOnClickListener(popupItemOnClick);
                        formanalysis.setOnClickListener(popupItemOnClick);
                        formstrokereplay.setOnClickListener(popupItemOnClick);
                    }

                })
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAsDropDown(v);
    }

    private View.OnClickListener popupItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Every entry dismisses the popup. The replay entry then opens
                // RecordReplayActivity on the current page, and the record-list entry finishes this
                // activity.
                case R.id.popupwindow_create:
                    Toast.makeText(RecordActivity.this, "正在开发中", Toast.LENGTH_LONG).show();
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    break;
                case R.id.popupwindow_form_item:
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    break;
                case R.id.popupwindow_strokerecnizd:
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    break;
                case R.id.popupwindow_modify_item:
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    break;
                case R.id.popupwindow_playback_currentpage:
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    Intent intentReplayRecord = new Intent(RecordActivity.this, RecordReplayActivity.class);
                    intentReplayRecord.putExtra(RecordReplayActivity.FORMUUID, mFormUuid);
                    intentReplayRecord.putExtra(RecordReplayActivity.RECORDUUID, mMelmeNoRecordUuid);
                    // The replay screen gets the holder position plus one, which is the page
                    // number including head pages. With 2 head pages, pager item 0 is sent as page
                    // 3.
                    intentReplayRecord.putExtra(RecordReplayActivity.RECORDPAGE, getCurrentHolder().mHolderPosition + 1);
                    startActivity(intentReplayRecord);
                    break;
                case R.id.popupwindow_recordlist:
                    if (popupWindow != null) popupWindow.dismiss();
                    finish();
                    break;
            }

        }
    };

    /**
     * On each selection, the title is updated and the live stream is re-targeted at once. The
     * stored strokes are redrawn 200 ms later, which gives the newly selected page time to settle
     * before its bitmap is checked.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager
            .OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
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
     * Replaces the first holder and refreshes the pager. It needs a non-empty list, because
     * remove(0) throws on an empty one.
     */
    private void updateViewPageItem(FormPageHolder holder) {
        mFormPageHolderList.remove(0);
        mFormPageHolderList.add(0, holder);
        mFormViewPager.getAdapter().notifyDataSetChanged();
    }


    @Override
    protected void onStop() {
        // Undoes the onResume setup so pen events stop reaching this screen and the manager no
        // longer holds this record.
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

    /**
     * Replay and recognition open CloudStrokeActivity with the page number including head pages:
     * the pager index plus one plus the head page count. With 2 head pages, pager item 0 becomes
     * page 3. Every share action in this class sends the page number the same way.
     */
    private void setStrokeListener() {
        mStrokeReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudStrokeActivity.launch(
                        RecordActivity.this,
                        mFormUuid,
                        mMelmeNoRecordUuid,
                        mFormViewPager.getCurrentItem() + 1 + mMelmeNoInfo.getHeadPageCount(),
                        CloudStrokeActivity.STROKEREPLAY
                );
            }
        });

        mStrokeRecognize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudStrokeActivity.launch(
                        RecordActivity.this,
                        mFormUuid,
                        mMelmeNoRecordUuid,
                        mFormViewPager.getCurrentItem() + 1 + mMelmeNoInfo.getHeadPageCount(),
                        CloudStrokeActivity.STROKERECONGNIZE
                );
            }
        });

        mStrokeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CustomBottomShareDialog(RecordActivity.this)
                        .setOnClickShareLisener(new CustomBottomShareDialog.OnClickShareLisener() {
                            @Override
                            public void share() {
                                // WXSceneSession selects the scene the link is shared to in the
                                // SendMessageToWX request.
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
                        })
                        .show();
            }
        });
    }

    /**
     * Asks for confirmation before sending the cancel request for the current page. String.valueOf
     * sends a null form or record id as the text "null". The loading indicator is dismissed on
     * both success and failure.
     */
    private void cancelWXShare() {
        CustomCancelShareTipDialog dialog = new CustomCancelShareTipDialog(this);
        dialog.setOnCancelShareTipListener(new CustomCancelShareTipDialog.OnCancelShareTipListener
                () {
            @Override
            public void cancelShare() {
                showLoading("正在取消分享...");
                MelmeNoCancelShareRequest request = new MelmeNoCancelShareRequest();
                request.setPage(String.valueOf(mFormViewPager.getCurrentItem() + 1 +
                        mMelmeNoInfo.getHeadPageCount()));
                request.setFormuuid(String.valueOf(mFormUuid));
                request.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
                MelmeNoClient.getService(MelmeNoHttpService.class).cancelShare(request, new
                        MelmeNoRequestCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                dismissLoading();
                                MelmeNoToast.showLong(RecordActivity.this, "取消成功");
                            }

                            @Override
                            public void onFailed(String error) {
                                dismissLoading();
                                MelmeNoToast.showLong(RecordActivity.this, String.valueOf(error));
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * Asks the server for a share id for the current page, then hands it to shareToWX. On failure
     * a fixed message is shown instead of the server error.
     */
    private void getShareLink(final int shareID) {
        showLoading("正在分享...");
        MelmeNoShareRequest request = new MelmeNoShareRequest();
        request.setPage(String.valueOf(mFormViewPager.getCurrentItem() + 1 +
                mMelmeNoInfo.getHeadPageCount()));
        request.setFormuuid(String.valueOf(mFormUuid));
        request.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));

        MelmeNoClient.getService(MelmeNoHttpService.class).share(request, new
                MelmeNoRequestCallback<String>() {

                    @Override
                    public void onSuccess(String shareLink) {
                        dismissLoading();
                        shareToWX(shareID, shareLink);
                    }

                    @Override
                    public void onFailed(String error) {
                        dismissLoading();
                        MelmeNoToast.showLong(RecordActivity.this, "分享链接失败");
                    }
                });
    }

    /**
     * buildShareURL returns null for an empty share id, and TextUtils.isEmpty treats null as
     * empty, so no request is sent without a link.
     */
    private void shareToWX(int shareID, String shareLink) {
        if (TextUtils.isEmpty(buildShareURL(shareLink))) {
            MelmeNoToast.showLong(this, "连接不存在");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = buildShareURL(shareLink);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "快来看看我的笔记吧：）";
        MelmeNoUserInfo info = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (info != null) msg.description = "来自: " + info.getUserTel() + " :分享";
        else msg.description = "云蝶魔笔，实时同步手写笔记到云端，便于快速整理和分享";
        msg.description = "云蝶魔笔，实时同步手写笔记到云端，便于快速整理和分享";
        // The launcher icon is scaled to 150×150 for the thumbnail. The full-size bitmap is
        // recycled right away because only the scaled copy is used after this point.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current time in milliseconds, which
        // separates requests made at different moments.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareID;
        WXManager.getInstance(this).getApi().sendReq(req);
    }

    /**
     * Joins SHARE_URL, "uuid=" and the share id, so an id of "abc" gives SHARE_URL followed by
     * "uuid=abc". It returns null when the id is empty or null.
     */
    private String buildShareURL(String shareLink) {
        String realURL = "";
        if (!TextUtils.isEmpty(shareLink)) {
            realURL += MelmeNoHttpUrl.SHARE_URL + "uuid=" + shareLink;
        } else {
            realURL = null;
        }
        return realURL;
    }

    /**
     * A null type gives the bare millisecond timestamp, and any other type gets the timestamp
     * appended.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System
                .currentTimeMillis();
    }

    /**
     * Loads the current share password and expiry for this page, then opens the setting dialog
     * with them. On failure the error is shown and no dialog opens.
     */
    private void loadShareSetConfig() {
        showLoading("正在获取设置");
        MelmeNoQueryShareConfigRequest request = new MelmeNoQueryShareConfigRequest();
        request.setFormuuid(String.valueOf(mFormUuid));
        request.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
        request.setPage(String.valueOf(mFormViewPager.getCurrentItem() + 1 + mMelmeNoInfo
                .getHeadPageCount()));
        MelmeNoClient.getService(MelmeNoHttpService.class).queryShareSetConfig(request, new
                MelmeNoRequestCallback<ShareSetConfigInfo>() {
                    @Override
                    public void onSuccess(ShareSetConfigInfo data) {
                        dismissLoading();
                        setSharePassword(data);
                    }

                    @Override
                    public void onFailed(String error) {
                        MelmeNoToast.showLong(RecordActivity.this, String.valueOf(error));
                        dismissLoading();
                    }
                });

    }

    /**
     * A null info opens the dialog with no prefilled values. On success the dialog closes. On
     * failure it stays open and shows the server error, so the user can retry.
     */
    private void setSharePassword(ShareSetConfigInfo info) {
        final CustomSetPasswordDialog dialog = new CustomSetPasswordDialog(this);
        if (info != null) {
            dialog.initPassword(info.getSHARESCONFIG_PASSWORD());
            dialog.initExpireTime(info.getSHARESCONFIG_EXPIRETIME());
        }

        dialog.setOnClickSetListener(new CustomSetPasswordDialog.OnClickSetListener() {
            @Override
            public void onSet(String password, String expiretime) {
                showLoading("正在设置密码");
                MelmeNoSetSharePasswordRequest request = new
                        MelmeNoSetSharePasswordRequest();
                request.setPage(String.valueOf(mFormViewPager.getCurrentItem() + 1 +
                        mMelmeNoInfo.getHeadPageCount()));
                request.setPassword(password);
                request.setFormuuid(String.valueOf(mFormUuid));
                request.setRecorduuid(String.valueOf(mMelmeNoRecordUuid));
                request.setExpiretime(expiretime);
                Log.e("setSharePassword", expiretime);
                MelmeNoClient.getService(MelmeNoHttpService.class).setSharePassword(request, new
                        MelmeNoRequestCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                MelmeNoToast.showLong(RecordActivity.this, "设置成功");
                                dialog.dismiss();
                                dismissLoading();
                            }

                            @Override
                            public void onFailed(String error) {
                                dismissLoading();
                                dialog.showErrorTips(error);
                            }
                        });
            }
        }).show();
    }

    /**
     * True only for a non-empty string of ASCII letters and digits. "abc123" matches, while "ab_1"
     * and "" do not.
     */
    private boolean isLetterDigit(String str) {
        String regex = "^[a-z0-9A-Z]+$";
        return str.matches(regex);
    }


}
