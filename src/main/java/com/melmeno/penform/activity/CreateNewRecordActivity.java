/*
 * Shows one record of a form as a swipeable set of page images, draws pen strokes for that record
 * on each page as its image loads, and lets the user create a new record through a server call
 * when a pen is connected. onCreate reads the form and record identifiers from the intent, loads
 * the form info from the local database, then builds the adapter, page title, toolbar and page
 * data in that order. Pen stream events arrive through EventBus between onResume and onStop, and a
 * coordinate event on a new page address can move the pager to the page mapped to that address. A
 * page-number popup and a toolbar popup menu also change the page or open other screens, and both
 * share one popup field.
 */
package com.melmeno.penform.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.adapter.CustomPopupwindowAdapter;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.activity.adapter.FormPagerAdapter;
import com.melmeno.penform.draw.DrawStroke;
import com.melmeno.penform.util.CeremonyUtils;
import com.melmeno.penform.util.DensityUtils;
import com.melmeno.penform.view.CustViewPager;
import com.melmeno.penform.widget.CustomPopupWindow;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.model.BlePenStreamInfo;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.request.MelmeNoCreateRecordRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建新的记录
 */
public class CreateNewRecordActivity extends MelmeNoBaseActivity {

    /**
     * Created in initView but attached to the pager only in initFormData, so the pager has no
     * adapter when the form info is null.
     */
    private FormPagerAdapter mPageAdapter;
    private CustViewPager mFormViewPager;
    private TextView mPageTitle;
    private MelmeNoInfo mMelmeNoInfo;
    private FloatingActionButton mFloatingActionButton;
    /**
     * One holder per form page, where list index equals page number minus one; initViewPagerData
     * clears and refills it, and the same list object is handed to the adapter.
     */
    private List<FormPageHolder> mFormPageHolderList = new ArrayList<FormPageHolder>();
    /**
     * Null when the launching intent carried no record extra; passed unchanged to the adapter, to
     * DrawStroke and to the replay screen.
     */
    private String mMelmeNoRecordUuid = null;
    /**
     * Extra keys written by launch and read back in onCreate, so both sides must use these same
     * constants.
     */
    private static final String FORMUUID = "formUuid";
    private static final String RECORDUUID = "recordUuid";
    private String mFormUuid = null;

    /**
     * Maps a page number string ("1", "2", ...) to that page's address; initViewPagerData looks
     * pages up by those keys.
     */
    private HashMap<String, String> mValAddress;
    /**
     * The reverse lookup, from a page address to a page number string; doCoordDraw uses it to jump
     * to the page the pen is writing on.
     */
    private HashMap<String, String> mKeyAddress;
    private ActionBar mActionBar;


    /**
     * Either identifier may be null; onCreate then reads null and, with a null form uuid, most of
     * the screen stays unbuilt.
     */
    public static void launch(Context context, String formUuid, String recordUuid) {
        Intent intent = createIntent(context);
        intent.putExtra(FORMUUID,formUuid);
        intent.putExtra(RECORDUUID,recordUuid);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, CreateNewRecordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_record);
        if (getIntent() != null){
            mMelmeNoRecordUuid = getIntent().getStringExtra(RECORDUUID);
            mFormUuid = getIntent().getStringExtra(FORMUUID);
        }
        // Both extras are null if they are missing from the intent, and the query result can be
        // null. Every later use of mMelmeNoInfo checks for null first, and without it no pages are
        // built. This query must run before initView, because the adapter there captures
        // mMelmeNoInfo.
        mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);
        initView();
        // The pager starts at item 0, so the title starts at page 1; later changes come from the
        // page change listener and the page popup.
        setUpPageTitle(1);
        setPageTitleOnClickListener();
        setToolBar();
        // Must follow initView, because it uses the adapter and pager created there.
        initFormData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard keeps a second onResume without an intervening onStop from registering twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        mPageTitle = findViewById(R.id.page_title);
        mFormViewPager = findViewById(R.id.record_pager);
        mFloatingActionButton = findViewById(R.id.record_fb_add_record);
        // Both listeners are field initializers, so they already exist when initView runs from
        // onCreate.
        mFloatingActionButton.setOnClickListener(mOnClickListener);
        mFormViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mPageAdapter = new FormPagerAdapter(CreateNewRecordActivity.this,mMelmeNoInfo,mMelmeNoRecordUuid);
    }
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A server record is only requested with a connected pen, because the request carries
            // the pen's MAC and serial number.
            if (MelmeNoBPManager.getInstance(CreateNewRecordActivity.this).isMobileConnected()) {
                createNewRecord();
            } else {
                new AlertDialog.Builder(CreateNewRecordActivity.this)
                        .setTitle("提示")
                        .setMessage("您还未连接数码笔，请点击确定连接数码笔")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    // Empty handler: the dialog closes itself and nothing else
                                    // happens.
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button hands off to CeremonyUtils.launch instead of
                        // creating the record; the user must tap the button again after
                        // connecting.
                        CeremonyUtils.launch(CreateNewRecordActivity.this);
                    }
                }).show();
            }

        }
    };
    /**
     * 创建表单记录
     */
    private void createNewRecord() {
        if (mMelmeNoInfo == null){
            Toast.makeText(this, "无法创建", Toast.LENGTH_SHORT).show();
            return;
        }
        MelmeNoCreateRecordRequest melmeNoCreateRecordRequest = new MelmeNoCreateRecordRequest();
        melmeNoCreateRecordRequest.setFormUuid(mMelmeNoInfo.getUuid());
        melmeNoCreateRecordRequest.setPenMac(String.valueOf(MelmeNoBPManager.getInstance(CreateNewRecordActivity.this).getBleDevice().getMac()));
        melmeNoCreateRecordRequest.setPenSid(String.valueOf(MelmeNoBPManager.getInstance(CreateNewRecordActivity.this).getSerialNumber()));
        // The callback runs after the request completes; an empty uuid is reported as an error
        // rather than treated as a record.
        MelmeNoClient.getService(MelmeNoHttpService.class).createRecord(melmeNoCreateRecordRequest,new MelmeNoRequestCallback<String>() {
            @Override
            public void onSuccess(String recordUuid) {
                if (TextUtils.isEmpty(recordUuid)) {
                    Toast.makeText(CreateNewRecordActivity.this, "表单记录为空，无法创建", Toast.LENGTH_SHORT).show();
                } else {
                    if (mMelmeNoInfo != null && !TextUtils.isEmpty(recordUuid)){
                        // On success the current screen is finished and the same activity is
                        // started again with the same form uuid and the new record uuid, so the
                        // new record opens in a fresh instance.
                        CreateNewRecordActivity.this.finish();
                        CreateNewRecordActivity.launch(CreateNewRecordActivity.this,mMelmeNoInfo.getUuid(),recordUuid);
                    }
                }
            }

            @Override
            public void onFailed(String result) {
                // String.valueOf turns a null failure message into the text "null" instead of
                // throwing.
                Toast.makeText(CreateNewRecordActivity.this, String.valueOf(result), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化表单数据
     */
    private void initFormData() {
        if (mMelmeNoInfo != null) {
            // The page count is stored as a string and parsed here; a non-numeric value throws
            // NumberFormatException and stops onCreate. The boolean chooses which direction of map
            // is built.
            mValAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(false, mMelmeNoInfo.getPrintStartAddress(), Integer.valueOf(mMelmeNoInfo.getPages()));
            mKeyAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(true, mMelmeNoInfo.getPrintStartAddress(), Integer.valueOf(mMelmeNoInfo.getPages()));
            // Has to run after mValAddress is filled, since each holder takes its address from
            // that map.
            initViewPagerData();
            mPageAdapter.setData(mFormPageHolderList);
            // Called once per page whose image has loaded, so strokes are drawn over each page
            // only after its background is in place.
            mPageAdapter.setLoadImageViewCallBack(new FormPagerAdapter.ILoadImageViewCallBack() {
                @Override
                public void success(FormPageHolder holder) {
                    drawStroke(holder);
                    drawTimelyStroke(holder);
                }

                @Override
                public void failed(String info) {
                    Toast.makeText(CreateNewRecordActivity.this, String.valueOf(info), Toast.LENGTH_SHORT).show();
                }
            });
            // Setting the adapter last means the pager first renders with the holder list and load
            // callback already in place.
            mFormViewPager.setAdapter(mPageAdapter);
        }
    }

    private void drawTimelyStroke(FormPageHolder holder) {
    }

    /**
     * 初始化图片地址
     */
    private void initViewPagerData() {
        mFormPageHolderList.clear();
        if (mMelmeNoInfo != null) {
            // Example: pages "3" gives three holders for pages 1 to 3 with positions 0, 1 and 2,
            // each with its image URL and the address stored under key "1", "2" or "3"; a missing
            // key leaves that address null.
            for (int i = 1; i <= Integer.valueOf(mMelmeNoInfo.getPages()); i++) {
                FormPageHolder holder = new FormPageHolder();
                holder.mImgUrl = MelmeNoUtil.getFormImgURL(mMelmeNoInfo.getUuid(), i);
                holder.mHolderPosition = i - 1;
                holder.mPageAddress = mValAddress.get(String.valueOf(i));
                mFormPageHolderList.add(holder);
            }
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Pager positions are zero-based while the title shows one-based page numbers, hence
            // the +1.
            setUpPageTitle(position + 1);
            drawTimelyStroke(getCurrentHolder());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    private FormPageHolder getCurrentHolder() {
        // This throws IndexOutOfBoundsException when the holder list is empty, which happens when
        // mMelmeNoInfo is null.
        return mFormPageHolderList.get(mFormViewPager.getCurrentItem());
    }

    /**
     * 绘制笔迹
     */
    private void drawStroke(FormPageHolder holder) {
        // The DrawStroke is built on the calling thread and only draw() is posted; runOnUiThread
        // runs it at once when the caller is already on the UI thread.
        final DrawStroke ds = new DrawStroke(holder, mMelmeNoInfo,mMelmeNoRecordUuid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ds.draw();
            }
        });
    }

    /**
     * 设置页面标题
     *
     * @param showPage 要展示的页码
     */
    private void setUpPageTitle(int showPage) {
        // 这里可能不显示
        if (mMelmeNoInfo != null) {
            // When the form info is null the title keeps whatever visibility the layout gives it.
            mPageTitle.setVisibility(View.VISIBLE);
            // The page_title string resource is formatted with showPage as its argument.
            mPageTitle.setText(getResources().getString(R.string.page_title, showPage));
        }
    }

    @Override
    protected void setToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        mActionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because a toolbar was just installed; the up arrow
        // it shows is handled as android.R.id.home in onOptionsItemSelected.
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("");
    }

    /**
     * 设置页码标题的点击监听，弹出页码列表
     */
    private void setPageTitleOnClickListener() {
        mPageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomPopupwindow(v);
            }
        });
    }

    /**
     * Shared by the page popup and the toolbar popup; each show replaces it, so dismiss always
     * acts on the most recently created popup.
     */
    private CustomPopupWindow popupWindow;

    private void showCustomPopupwindow(View v) {

        // The popup size of 140 by 180 dp is converted to pixels for the current screen density.
        popupWindow = new CustomPopupWindow.Builder(CreateNewRecordActivity.this)
                .setView(R.layout.custompopupwindow_listview)
                .setWidthAndHeight(DensityUtils.dp2px(CreateNewRecordActivity.this, 140),
                        DensityUtils.dp2px(CreateNewRecordActivity.this, 180))
                .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        ListView listView = view.findViewById(R.id.custompopupwindow_list);
                        List<String> pageNumList = new ArrayList<String>();
                        // The list offers pages 1 to the form's page count. mMelmeNoInfo must be
                        // non-null when the title is tapped.
                        for (int i = 1; i <= Integer.valueOf(mMelmeNoInfo.getPages()); i++) {
                            pageNumList.add(String.valueOf(i));
                        }

                        CustomPopupwindowAdapter adapter = new CustomPopupwindowAdapter(CreateNewRecordActivity.this, pageNumList);
                        listView.setAdapter(adapter);
                        setCustomPopupwindowAdapterListener(adapter);
                    }
                })
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAsDropDown(v);
    }

    /**
     * 设置页码列表适配器的监听
     */
    private void setCustomPopupwindowAdapterListener(CustomPopupwindowAdapter adapter) {
        adapter.setOnCustomPopupClickListener(new CustomPopupwindowAdapter.OnCustomPopupClickListener() {
            @Override
            public void onClick(int position) {
                // The code treats the adapter's position as the one-based page number, the same as
                // the list text. setCurrentItem fires onPageSelected only when the page actually
                // changes, so the explicit title update covers picking the page already shown.
                mFormViewPager.setCurrentItem(position - 1, false);
                setUpPageTitle(position);
                drawTimelyStroke(getCurrentHolder());
                // Closing the popup comes last, after the page and title are updated.
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_page, menu);
        // The menu item is shown here; tapping it opens the toolbar popup anchored on the item's
        // view.
        MenuItem item_one = menu.findItem(R.id.img_form_data);
        item_one.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.img_form_data:
                // The anchor is looked up by the menu item's id, which finds the toolbar's view
                // for that item.
                showPopupWindow(findViewById(R.id.img_form_data));
                break;
        }
        // Handled items still fall through to super, so the result is whatever the base activity
        // returns.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toolbar 笔迹菜单
     *
     * @param anchorView 锚点
     */
    private void showPopupWindow(View anchorView) {
        popupWindow = new CustomPopupWindow.Builder(CreateNewRecordActivity.this)
                .setView(R.layout.custompopupwindow_item)
                .setWidthAndHeight(DensityUtils.dp2px(CreateNewRecordActivity.this, 140),
                        DensityUtils.dp2px(CreateNewRecordActivity.this, 190))
                .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView mPopupItemCreate = view.findViewById(R.id.popupwindow_create);
                        TextView mPopupItemRecordlist = view.findViewById(R.id.popupwindow_recordlist);
                        TextView mPopupItemFormItem = view.findViewById(R.id.popupwindow_form_item);
                        TextView mPopupItemStrokeRecnizd = view.findViewById(R.id.popupwindow_strokerecnizd);
                        TextView mPopupItemModifyItem = view.findViewById(R.id.popupwindow_modify_item);
                        TextView mPopupItemReplay = view.findViewById(R.id.popupwindow_playback_currentpage);
                        // The three extra items become visible only when the form's conf value is
                        // exactly "Y"; otherwise they keep the layout's visibility while still
                        // getting the click listener.
                        if (mMelmeNoInfo != null && mMelmeNoInfo.getConf().equals("Y")) {
                            mPopupItemFormItem.setVisibility(View.VISIBLE);
                            mPopupItemStrokeRecnizd.setVisibility(View.VISIBLE);
                            mPopupItemModifyItem.setVisibility(View.VISIBLE);
                        }
                        mPopupItemCreate.setVisibility(View.VISIBLE);
                        mPopupItemRecordlist.setVisibility(View.VISIBLE);
                        mPopupItemReplay.setVisibility(View.VISIBLE);
                        mPopupItemCreate.setOnClickListener(popupItemOnClick);
                        mPopupItemRecordlist.setOnClickListener(popupItemOnClick);
                        mPopupItemFormItem.setOnClickListener(popupItemOnClick);
                        mPopupItemStrokeRecnizd.setOnClickListener(popupItemOnClick);
                        mPopupItemModifyItem.setOnClickListener(popupItemOnClick);
                        mPopupItemReplay.setOnClickListener(popupItemOnClick);
                    }
                })
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Every item closes the popup; the record list item also finishes this screen, the create item
     * only shows a toast, and the playback item opens the replay screen.
     */
    private View.OnClickListener popupItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.popupwindow_create:
                    Toast.makeText(CreateNewRecordActivity.this, "正在开发中", Toast.LENGTH_LONG).show();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.popupwindow_recordlist:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    finish();
                    break;
                case R.id.popupwindow_form_item:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.popupwindow_strokerecnizd:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.popupwindow_modify_item:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.popupwindow_playback_currentpage:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent replayIntent = new Intent(CreateNewRecordActivity.this, RecordReplayActivity.class);
                    replayIntent.putExtra(RecordReplayActivity.FORMUUID, mFormUuid);
                    replayIntent.putExtra(RecordReplayActivity.RECORDUUID, mMelmeNoRecordUuid);
                    // The page passed to replay is one-based; for example the third holder has
                    // position 2 and sends page 3.
                    replayIntent.putExtra(RecordReplayActivity.RECORDPAGE, getCurrentHolder().mHolderPosition + 1);
                    startActivity(replayIntent);
                    break;
                default:
                    break;
            }
        }
    };

    private void drawStroke(BlePenStreamInfo blePenStreamInfo) {

        if (blePenStreamInfo != null && blePenStreamInfo.getCoordinateInfo() != null) {
            final String type = blePenStreamInfo.getEventTpye();
            if (type.equals("CoordDraw")) {
            }
        }
    }

    /**
     * 当前使用的页面地址
     **/
    private String mCurrentAddress;
    private String mInitPageAddress;

    /**
     * 处理笔的坐标事件，页面地址变化时切换到对应页
     */
    private void doCoordDraw(BlePenStreamInfo blePenStreamInfo) {
        // Only CoordDraw events whose page address differs from the last one seen are acted on, so
        // a run of coordinates on one page is processed once.
        if (blePenStreamInfo != null && blePenStreamInfo.getCoordinateInfo() != null) {
            if (blePenStreamInfo.getEventTpye().equals("CoordDraw")) {
                if (!blePenStreamInfo.getCoordinateInfo().pageAddress.equals(mInitPageAddress)) {
                    if (!blePenStreamInfo.getCoordinateInfo().pageAddress.equals(mCurrentAddress)) {
                        // The new address is stored before the state check, so if the first event
                        // on a new page has a state other than -114, later -114 events on that
                        // same page do not switch the pager.
                        mCurrentAddress = blePenStreamInfo.getCoordinateInfo().pageAddress;
                        drawStroke(blePenStreamInfo);
                        if (blePenStreamInfo.getCoordinateInfo().state == -114) {
                            if (!TextUtils.isEmpty(blePenStreamInfo.getCoordinateInfo().pageAddress)) {
                                if (mKeyAddress != null && mKeyAddress.containsKey(blePenStreamInfo.getCoordinateInfo().pageAddress)) {
                                    // Example: if mKeyAddress maps the event's address to "2", the
                                    // pager jumps without animation to item 1, the second page,
                                    // and onPageSelected then updates the title.
                                    mFormViewPager.setCurrentItem(Integer.valueOf(mKeyAddress.get(blePenStreamInfo.getCoordinateInfo().pageAddress)) - 1, false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * MAIN thread mode delivers each event on the UI thread, so the pager and title can be changed
     * directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BlePenStreamInfo blePenStreamInfo) {
        if (blePenStreamInfo != null) {
            doCoordDraw(blePenStreamInfo);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in onStop stops pen events while the screen is not visible; onResume
        // registers again on return.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same guarded unregister runs here, so the call is skipped when onStop already
        // removed the subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Sends the whole task to the background without finishing this activity; the key
            // event is still passed on to super.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
