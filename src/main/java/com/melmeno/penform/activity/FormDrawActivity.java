/*
 * Shows a multi-page pen form as swipeable page images and keeps the visible page in step with the
 * paper page the digital pen is writing on. onCreate reads the form uuid and a 1-based start page
 * from the launching intent, loads the form info from the local database, and builds one holder
 * per page with its image URL and pen page address for the pager. Between onResume and onStop, pen
 * coordinates whose page address maps to a known page move the pager to that page. The floating
 * button and toolbar menu lead to record creation, the record list, settings, or drawing the
 * current page's form items.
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
import com.tstudy.blepenlib.data.CoordinateInfo;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.adapter.CustomPopupwindowAdapter;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.activity.adapter.FormPagerAdapter;
import com.melmeno.penform.draw.DrawFormItem;
import com.melmeno.penform.util.DensityUtils;
import com.melmeno.penform.view.CustViewPager;
import com.melmeno.penform.widget.CustomPopupWindow;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.MelmeNoBP2MainActivity;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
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

public class FormDrawActivity extends MelmeNoBaseActivity {

    /**
     * Intent extra key for the form uuid, used to look up the form info in the local database.
     */
    private static final String FORMUUID = "formUuid";

    /**
     * Intent extra key for the start page; it is passed as a String and parsed with
     * Integer.valueOf in onCreate.
     */
    private static final String FORMUUID_PAGE = "formUuidPage";

    private ActionBar mActionBar;

    private TextView mPageTitle;

    private CustViewPager mFormViewPager;

    private FloatingActionButton mFloatingActionButton;

    /**
     * Built in initFormData and read by initViewPagerData to give each page holder its pen page
     * address; keys are 1-based page numbers as strings.
     */
    private HashMap<String, String> mValAddress;// page -> address

    /**
     * Reverse of mValAddress; the pen listener uses it to turn an incoming page address into a
     * 1-based page number.
     */
    private HashMap<String, String> mKeyAddress;// address -> page

    private MelmeNoInfo mMelmeNoInfo;

    private FormPagerAdapter mPageAdapter;

    private ArrayList<FormPageHolder> mFormPageHolderList = new ArrayList<>();

    /**
     * Shared by the page-number popup and the settings popup; dismiss calls act on whichever was
     * created last.
     */
    private CustomPopupWindow popupWindow;

    /**
     * 1-based page to open first; values below 1 leave the pager on its first page.
     */
    private int mCurrentPage = 0;

    private String mFormUuid = null;

    /**
     * Called from onResume, so pen coordinates only drive the pager while the activity is in the
     * foreground.
     */
    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(this).registerCoordDrawListener(coordDrawListener);
    }

    /**
     * Called from onStop and again from onDestroy.
     */
    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(this).unRegisterCoordDrawListener(coordDrawListener);
    }

    /**
     * 接收笔端返回数据：页地址
     */
    private IZBFormBlePenCoordDrawListener coordDrawListener = new IZBFormBlePenCoordDrawListener() {
        // Jumps the pager only when the pen reports a page address that differs from both
        // mInitPageAddress and the last address seen, so repeated strokes on one page do not reset
        // the pager each time.
        @Override
        public void onCoordDraw(CoordinateInfo coordinateInfo) {
            if (coordinateInfo != null && !TextUtils.isEmpty(coordinateInfo.pageAddress)) {
                if (!coordinateInfo.pageAddress.equals(mInitPageAddress) && !coordinateInfo.pageAddress.equals(mCurrentAddress)) {
                    // Recorded before the lookup, so an address with no matching page is also
                    // remembered and ignored on later coordinates.
                    mCurrentAddress = coordinateInfo.pageAddress;
                    if (mKeyAddress != null && mKeyAddress.containsKey(coordinateInfo.pageAddress)) {
                        // mKeyAddress holds 1-based page strings, so a value of "3" selects pager
                        // item 2; animation is off so the jump is immediate.
                        mFormViewPager.setCurrentItem(Integer.valueOf(mKeyAddress.get(coordinateInfo.pageAddress)) - 1, false);
                    }
                }
            }
        }
    };


    /**
     * The start page must be a numeric string, because onCreate parses it with Integer.valueOf.
     */
    public static void launch(Context context, String formUuid, String formUuidPage) {
        Intent intent = createIntent(context);
        intent.putExtra(FORMUUID, formUuid);
        intent.putExtra(FORMUUID_PAGE, formUuidPage);
        context.startActivity(intent);
    }


    private static Intent createIntent(Context context) {
        return new Intent(context, FormDrawActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formimg_activity);

        if (getIntent() != null) {
            mFormUuid = getIntent().getStringExtra(FORMUUID);
            mCurrentPage = Integer.valueOf(getIntent().getStringExtra(FORMUUID_PAGE));
        }

        // May yield null; the later steps check mMelmeNoInfo and then show nothing or refuse to
        // act.
        mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);
        // initView builds the adapter from mMelmeNoInfo, so the database lookup has to run first.
        initView();
        // Page 1 is shown first; if initFormData then moves the pager to another page,
        // onPageSelected updates the title.
        setUpPageTitle(1);
        setPageTitleOnClickListener();
        setToolBar();
        // Runs last because it sets the adapter on the pager that initView found and reads
        // mCurrentPage from the intent.
        initFormData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBlePenListener();
    }

    @Override
    protected void initView() {
        mPageTitle = findViewById(R.id.page_title);
        mFormViewPager = findViewById(R.id.form_pager);
        mFloatingActionButton = findViewById(R.id.fb_add_record);
        mFloatingActionButton.setOnClickListener(mOnClickListener);
        mFormViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // The adapter gets its page data later in initFormData, once the page holders are built.
        mPageAdapter = new FormPagerAdapter(this, mMelmeNoInfo, "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        // Shows the up arrow; its click reaches onOptionsItemSelected as android.R.id.home, which
        // finishes the activity.
        mActionBar.setDisplayHomeAsUpEnabled(true);//返回键设置
        mActionBar.setTitle("");
    }

    /**
     * Floating button handler: with a connected pen it asks the server for a new record, otherwise
     * a dialog offers to open the pen connection screen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MelmeNoBPManager.getInstance(FormDrawActivity.this).isMobileConnected()) {
                createNewRecord();
            } else {
                new AlertDialog.Builder(FormDrawActivity.this)
                        .setTitle("提示")
                        .setMessage("您还未连接数码笔，请点击确定连接数码笔")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // The cancel button only closes the dialog, which AlertDialog does by
                            // itself.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MelmeNoBP2MainActivity.launch(FormDrawActivity.this);
                            }
                        })
                        .show();
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pager positions are 0-based while the title shows 1-based page numbers.
            setUpPageTitle(position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Requests a new record for this form from the server and, on a non-empty reply, opens
     * CreateNewRecordActivity with the form uuid and the returned data, then closes this screen.
     */
    private void createNewRecord() {
        if (mMelmeNoInfo == null) {
            Toast.makeText(FormDrawActivity.this, "无法创建", Toast.LENGTH_SHORT).show();
            return;
        }

        MelmeNoCreateRecordRequest request = new MelmeNoCreateRecordRequest();
        request.setFormUuid(mMelmeNoInfo.getUuid());
        // Concatenating with "" turns a null MAC or serial into the text "null" instead of passing
        // null to the request.
        request.setPenMac(MelmeNoBPManager.getInstance(FormDrawActivity.this).getBleDevice().getMac() + "");
        request.setPenSid(MelmeNoBPManager.getInstance(FormDrawActivity.this).getSerialNumber() + "");

        MelmeNoClient.getService(MelmeNoHttpService.class).createRecord(request, new MelmeNoRequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(FormDrawActivity.this, "表单记录为空，无法创建", Toast.LENGTH_SHORT).show();
                } else {
                    if (mMelmeNoInfo != null && !TextUtils.isEmpty(data)) {
                        CreateNewRecordActivity.launch(FormDrawActivity.this, mMelmeNoInfo.getUuid(), data);
                        // Finishing here means a back press from the new record screen does not
                        // return to this one.
                        FormDrawActivity.this.finish();
                    }
                }

            }

            @Override
            public void onFailed(String errMsg) {
                // Server errors are only shown as a toast; the activity stays open so the user can
                // retry.
                Toast.makeText(FormDrawActivity.this, errMsg + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initFormData() {
        if (mMelmeNoInfo != null) {
            // The false flag builds the page-to-address map and the true flag the address-to-page
            // map, both from the print start address and page count.
            mValAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(false, mMelmeNoInfo.getPrintStartAddress(), Integer.valueOf(mMelmeNoInfo.getPages()));
            mKeyAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(true, mMelmeNoInfo.getPrintStartAddress(), Integer.valueOf(mMelmeNoInfo.getPages()));
            // Must follow the map lookups above, because each holder takes its address from
            // mValAddress.
            initViewPagerData();
            mPageAdapter.setData(mFormPageHolderList);
            mFormViewPager.setAdapter(mPageAdapter);

            //展示特定页
            if (mCurrentPage >= 1) {
                // The adapter is set just before, so the requested page exists; with mCurrentPage
                // 2 the pager opens on item 1.
                mFormViewPager.setCurrentItem(mCurrentPage - 1, false);
            }
        }
    }

    /**
     * Rebuilds the holder list from scratch, one holder per page; with 3 pages it yields positions
     * 0, 1, 2 and image URLs for pages 1, 2, 3.
     */
    private void initViewPagerData() {
        mFormPageHolderList.clear();
        if (mMelmeNoInfo != null) {
            for (int i = 1; i <= Integer.valueOf(mMelmeNoInfo.getPages()); i++) {
                FormPageHolder holder = new FormPageHolder();
                holder.mImgUrl = MelmeNoUtil.getFormImgURL(mMelmeNoInfo.getUuid(), i);
                // Holder positions match pager indices, which lets getCurrentHolder index the list
                // with the pager's current item.
                holder.mHolderPosition = i - 1;
                holder.mPageAddress = mValAddress.get(String.valueOf(i));
                mFormPageHolderList.add(holder);
            }
        }
    }

    /**
     * The title appears only for forms with more than one page; with no form info the view is left
     * as laid out.
     */
    private void setUpPageTitle(int currentPage) {
        if (mMelmeNoInfo != null) {
            if (Integer.valueOf(mMelmeNoInfo.getPages()) > 1) {
                mPageTitle.setVisibility(View.VISIBLE);
                mPageTitle.setText(getResources().getString(R.string.page_title, currentPage));
            } else {
                mPageTitle.setVisibility(View.GONE);
            }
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
     * Drop-down list of page numbers "1" to the page count; choosing one jumps the pager there.
     */
    private void showCustomPopupwindow(View anchor) {
        popupWindow = new CustomPopupWindow.Builder(this)
                .setView(R.layout.custompopupwindow_listview)
                .setWidthAndHeight(DensityUtils.dp2px(this, 140), DensityUtils.dp2px(this, 180))
                .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        ListView listView = view.findViewById(R.id.custompopupwindow_list);
                        List<String> listData = new ArrayList<>();
                        // mMelmeNoInfo is dereferenced here without a check; the title that opens
                        // this popup is only set visible when form info exists.
                        for (int i = 1; i <= Integer.valueOf(mMelmeNoInfo.getPages()); i++) {
                            listData.add(String.valueOf(i));
                        }
                        CustomPopupwindowAdapter adapter = new CustomPopupwindowAdapter(FormDrawActivity.this, listData);
                        listView.setAdapter(adapter);
                        setCustomPopupwindowAdapterListener(adapter);
                    }
                })
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAsDropDown(anchor);
    }

    private void setCustomPopupwindowAdapterListener(CustomPopupwindowAdapter adapter) {
        adapter.setOnCustomPopupClickListener(new CustomPopupwindowAdapter.OnCustomPopupClickListener() {
            @Override
            public void onClick(int page) {
                // The adapter reports 1-based pages, so page 4 selects pager item 3.
                mFormViewPager.setCurrentItem(page - 1, false);
                setUpPageTitle(page);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * The pager's current item and the holder list share 0-based indices, so the item index picks
     * the holder directly.
     */
    private FormPageHolder getCurrentHolder() {
        int currentPage = mFormViewPager.getCurrentItem();
        return mFormPageHolderList.get(currentPage);
    }

    private DrawFormItem drawFormItem = null;


    /**
     * Draws the form items of the page now on screen, using its holder and the form info.
     */
    private void showFormItem() {
        drawFormItem = new DrawFormItem(getCurrentHolder(), mMelmeNoInfo, this);
        drawFormItem.draw();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_draw, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

    /**
     * Menu taps within 1000 ms of the last accepted tap are consumed and ignored; a tap 600 ms
     * after the previous one returns true without acting.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.form_setting:
                showPopupWindow(findViewById(R.id.form_setting));
                break;
            default:
                break;
        }
        // Updated only for taps that passed the check, so a burst of taps does not keep extending
        // the window.
        lastClickTime = System.currentTimeMillis();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Settings popup; the form-item entry stays hidden unless the form's conf value is "Y", while
     * the record-list and settings entries are always made visible.
     */
    private void showPopupWindow(View anchor) {
        popupWindow = new CustomPopupWindow.Builder(this)
                .setView(R.layout.custompopupwindow_item)
                .setWidthAndHeight(DensityUtils.dp2px(this, 140), DensityUtils.dp2px(this, 190))
                .setViewOnclickListener(new CustomPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView create = view.findViewById(R.id.popupwindow_create);
                        TextView recordList = view.findViewById(R.id.popupwindow_recordlist);
                        TextView formItem = view.findViewById(R.id.popupwindow_form_item);
                        TextView set = view.findViewById(R.id.popupwindow_set);

                        //表单有条件区域时，打开该项，否则默认隐藏
                        if (mMelmeNoInfo != null && !TextUtils.isEmpty(mMelmeNoInfo.getConf()) && mMelmeNoInfo.getConf().equals("Y")) {
                            formItem.setVisibility(View.VISIBLE);
                        }
                        recordList.setVisibility(View.VISIBLE);
                        set.setVisibility(View.VISIBLE);
                        create.setOnClickListener(popupItemOnClick);
                        recordList.setOnClickListener(popupItemOnClick);
                        formItem.setOnClickListener(popupItemOnClick);
                        set.setOnClickListener(popupItemOnClick);

                    }
                })
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Each entry closes the popup first; the record list replaces this screen, while settings
     * opens on top of it.
     */
    private View.OnClickListener popupItemOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.popupwindow_create:
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    break;
                case R.id.popupwindow_recordlist:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (mMelmeNoInfo != null) {
                        RecordListActivity.launch(FormDrawActivity.this, mMelmeNoInfo.getUuid());
                        FormDrawActivity.this.finish();
                    }
                    break;
                case R.id.popupwindow_form_item:
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    // The click already arrives on the UI thread, so runOnUiThread runs
                    // showFormItem at once rather than queueing it.
                    FormDrawActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFormItem();
                        }
                    });
                    break;
                case R.id.popupwindow_set:
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    if (mMelmeNoInfo != null)
                        FormSettingActivity.launch(FormDrawActivity.this, mMelmeNoInfo.getUuid());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume.
        unRegisterBlePenListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBlePenListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event still goes on to the superclass after the task is moved to the back.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
