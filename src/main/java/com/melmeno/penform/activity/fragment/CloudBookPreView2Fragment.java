/*
 * Shows a form's pages in a swipeable pager and draws one record's handwriting onto each page
 * image. In onCreateView the "formUuid" and "recordUuid" arguments are looked up in the database,
 * then the views are built from that form info. Each page image comes through Glide from a local
 * file or a remote URL, and the strokes fetched from the server are drawn straight into that
 * image's bitmap. A seek bar, a page label and the pager are kept in step with each other. While
 * the fragment is resumed, a pen-down on a mapped page address opens RecordActivity for that page.
 */
package com.melmeno.penform.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rallatia.customwidgetlibrary.indicatorseekbar.IndicatorSeekBar;
import com.rallatia.customwidgetlibrary.indicatorseekbar.OnSeekChangeListener;
import com.rallatia.customwidgetlibrary.indicatorseekbar.SeekParams;
import com.tstudy.blepenlib.data.CoordinateInfo;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.RecordActivity;
import com.melmeno.penform.util.MelmeNoLocalFileUtils;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.penform.view.DisallowParentTouchViewPager;
import com.melmeno.penform.widget.pullrefresh.FixScrollerPtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.PtrDefaultHandler;
import com.melmeno.penform.widget.pullrefresh.PtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.loadmore.OnLoadMoreListener;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenCoordDrawListener;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.util.MelmeNoInfoUtils;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformblepenlib.widget.MelmeNoPaint;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudBookPreView2Fragment extends MelmeNoBaseFragment {
    public static final String TAG = CloudBookPreView2Fragment.class.getSimpleName();
    /**
     * Set in onAttach; the adapter, Glide, toasts and RecordActivity.launch all use it.
     */
    private Context mContext;
    /**
     * Rebuilt on every drawStroke call over the bitmap of the page being drawn.
     */
    private Canvas mCanvas;
    private TextView pagenumber;
    private CustomPagerAdapter mAdapter;
    private IndicatorSeekBar mSeekBarIndicated;
    private DisallowParentTouchViewPager mFormViewPage;
    private FixScrollerPtrFrameLayout ptrClassicFrameLayout;
    private MelmeNoInfo mMelmeNoInfo;
    private MelmeNoRecordInfo mMelmeNoRecordInfo;
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    /**
     * Total page count, used as the denominator of the "n/total" label; it stays 0 when no form
     * info was found.
     */
    private int pageCount = 0;
    /**
     * Pen events that carry this address are dropped.
     */
    protected String mInitPageAddress = "0.0.0.0";
    /**
     * Last page address that got a pen-down; events from the same address return early, so each
     * change of page triggers at most one launch.
     */
    protected String mCurrentAddress = null;
    /**
     * Maps pen page addresses to page values and is built in initView; it stays null without form
     * info, so pen events then never launch anything.
     */
    private HashMap<String, String> mKeyAddress;
    /**
     * Filters pen coordinates in order: a null event or empty address, the initial address, the
     * address already handled, then offline data; only what is left reaches the pen-down check.
     */
    private IZBFormBlePenCoordDrawListener mCoordDrawListener = new IZBFormBlePenCoordDrawListener() {
        @Override
        public void onCoordDraw(CoordinateInfo coordinateInfo) {

            if (coordinateInfo == null || (coordinateInfo != null && TextUtils.isEmpty(coordinateInfo.pageAddress))) {
                return;
            }
            if (coordinateInfo != null && coordinateInfo.pageAddress.equals(mInitPageAddress)) {
                return;
            }

            if (coordinateInfo != null && coordinateInfo.pageAddress.equals(mCurrentAddress)) {
                return;
            }
            // Offline coordinates are ignored, so only live writing can switch records.
            if (coordinateInfo.isOFFLine) {
                return;
            }
            Log.e("BookisOFFLine", coordinateInfo.isOFFLine + "");
            Log.e("BookAddress", coordinateInfo.pageAddress + "");
            // pen-down event
            if (coordinateInfo.state == -114) {

                // Set before the map lookup, so a page address that is not mapped also suppresses
                // repeat events until the pen moves to another page.
                mCurrentAddress = coordinateInfo.pageAddress;
                Log.e("BookCOODINAT", coordinateInfo.pageAddress + "");
                if (mMelmeNoRecordInfo != null && mKeyAddress != null) {
                    if (mKeyAddress.containsKey(coordinateInfo.pageAddress)) {
                        // The page value stored in mKeyAddress for this address is passed as the
                        // page argument, in string form.
                        RecordActivity.launch(mContext, mMelmeNoRecordInfo.getFormUuid(), mMelmeNoRecordInfo.getUuid(), String.valueOf(mKeyAddress.get(coordinateInfo.pageAddress)));
                    }
                }
            }
        }
    };
    /**
     * Only onSeeking acts. Seek progress is a 0-based page index, so with 10 pages, progress 4
     * shows page 5 and the label "5/10".
     */
    private OnSeekChangeListener mSeekChange = new OnSeekChangeListener() {

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {


        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {


        }

        @Override
        public void onSeeking(SeekParams seekParams) {

            // Passing false jumps straight to the page without a smooth scroll.
            mFormViewPage.setCurrentItem(seekParams.progress, false);
            pagenumber.setText((seekParams.progress + 1) + "/" + pageCount);


        }

    };

    /**
     * Keeps the label right when the user swipes instead of using the seek bar; onPageSelected
     * positions are 0-based, like the seek progress.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pagenumber.setText((position + 1) + "/" + pageCount);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for everything the fragment starts or inflates later.
        mContext = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View view = inflater.inflate(R.layout.cloudbookpreview2_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String recordUUID = bundle.getString("recordUuid");
            String formUUID = bundle.getString("formUuid");
            // Both ids must be non-empty; otherwise both info fields stay null, the pager shows no
            // pages and no strokes load.
            if (!TextUtils.isEmpty(recordUUID) && !TextUtils.isEmpty(formUUID)) {
                mMelmeNoRecordInfo = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(formUUID, recordUUID);
                mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(formUUID);
            }
        }

        // Must run after the database queries above, because initView and the adapter read
        // mMelmeNoInfo.
        initView(view);

        initPtrFrameLayout(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pen listening runs only while the fragment is resumed; onStop removes the listener.
        registerBlePenListener();
    }


    private void initView(View view) {
        pagenumber = view.findViewById(R.id.pageid);
        mSeekBarIndicated = view.findViewById(R.id.mSeekBarIndicated);
        if (mMelmeNoInfo != null) {
            // Max is pages minus one because progress is a 0-based index, so pages "12" gives max
            // 11. Integer.valueOf throws NumberFormatException if the pages string is not numeric.
            mSeekBarIndicated.setMax(Integer.valueOf(mMelmeNoInfo.getPages()) - 1);
            mSeekBarIndicated.setOnSeekChangeListener(mSeekChange);
            pageCount = Integer.valueOf(mMelmeNoInfo.getPages());
            pagenumber.setText("1/" + String.valueOf(mMelmeNoInfo.getPages()));
            // Builds the address-to-page table from the form's print start address and its page
            // count, which is what lets pen-down events be resolved to a page.
            mKeyAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(true, mMelmeNoInfo.getPrintStartAddress(), Integer.valueOf(mMelmeNoInfo.getPages()));
        }
        mFormViewPage = view.findViewById(R.id.formviewpage);
        // The listener is added before the adapter is set, so the first page selection already
        // updates the label.
        mFormViewPage.addOnPageChangeListener(mOnPageChangeListener);

        initData();
    }

    /**
     * The adapter constructor reads mMelmeNoInfo to fill mList, so this must run after the
     * database lookups.
     */
    private void initData() {
        mAdapter = new CustomPagerAdapter(mContext);
        mFormViewPage.setAdapter(mAdapter);

    }

    private void registerBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).registerCoordDrawListener(mCoordDrawListener);
    }

    private void unRegisterBlePenListener() {
        MelmeNoBPManager.getInstance(getActivity()).unRegisterCoordDrawListener(mCoordDrawListener);
    }

    /**
     * Both the refresh and the load-more handlers call refreshComplete right away, so a pull
     * gesture shows and then dismisses the indicator without loading anything.
     */
    private void initPtrFrameLayout(View view) {

        ptrClassicFrameLayout = view.findViewById(R.id.form_grid_view_frame);
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 0);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrClassicFrameLayout.refreshComplete();
            }

        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Uses RecyclerView.ViewHolder only as a holder for the page's image and number views; it is
     * built by hand in instantiateItem.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ChildViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.bookpreview_imageviewid);
            textView = view.findViewById(R.id.bookpreview_textviewid);


        }
    }

    /**
     * Each page view is inflated new on each instantiateItem call; getCount comes from mList,
     * which this constructor fills.
     */
    private class CustomPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public CustomPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            if (mMelmeNoInfo != null) {
                // mList holds 1-based page numbers 1..pages, so pager position p shows page p+1.
                for (int i = 1; i <= Integer.valueOf(mMelmeNoInfo.getPages()); i++) {
                    mList.add(i);
                }
            }

        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; the container adds it below.
            View convertView = inflater.inflate(R.layout.cloudbookpreviewfragmentitem, null);
            ChildViewHolder childViewHolder = new ChildViewHolder(convertView);
            childViewHolder.textView.setText(String.valueOf(mList.get(position)));
            childViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Converts back to a 0-based page, so position 2, which holds page 3, passes
                    // "2".
                    final int page = mList.get(position) - 1;
                    if (mMelmeNoRecordInfo != null) {
                        RecordActivity.launch(mContext, mMelmeNoRecordInfo.getFormUuid(), mMelmeNoRecordInfo.getUuid(), String.valueOf(page));
                    } else {
                        // Shown when no record was loaded for the given ids.
                        MelmeNoToast.showLong(mContext, "记录不存在");
                    }


                }
            });
            if (mMelmeNoInfo != null) {
                // The file name is the form uuid followed by the page number, the same name
                // DrawImgRequestListener saves under, so page 3 of a form looks for uuid + "3".
                String fileName = mMelmeNoInfo.getUuid() + String.valueOf(mList.get(position));
                File file = new File(MelmeNoLocalFileUtils.formBitmapPath + fileName);
                // A cached file is loaded without the save listener, so only remote downloads get
                // written to disk. Both loads skip the memory cache, so the bitmap that strokes are
                // drawn into is not handed to another record's page.
                if (file.exists()) {
                    Log.e("instantiateItem", "file.exists");
                    Glide.with(mContext)
                            .load(MelmeNoLocalFileUtils.formBitmapPath + fileName)
                            .asBitmap()
                            .placeholder(R.drawable.drawdefault)
                            .skipMemoryCache(true)
                            .into(childViewHolder.imageView);
                } else {
                    Log.e("instantiateItem", "Glide.with");
                    Glide.with(mContext)
                            .load(MelmeNoUtil.getFormBitMapURL(mMelmeNoInfo.getUuid(), mList.get(position)))
                            .asBitmap()
                            .placeholder(R.drawable.drawdefault)
                            .skipMemoryCache(true)
                            .listener(new DrawImgRequestListener(mList.get(position)))
                            .transform(new FormDrawImgTransformation(mContext))
                            .into(childViewHolder.imageView);
                }
            }


            Log.e("instantiateItem1", "position: " + position);
            Log.e("instantiateItem1", "CurrentItem: " + mFormViewPage.getCurrentItem());

            // Keyed by pager position; an entry is replaced when its position is instantiated
            // again, and destroyItem does not remove it.
            childViewHolderMap.put(position, childViewHolder);

            // Fetches strokes for the page the pager currently shows (its item index plus one as
            // the page number) and draws into that position's holder; drawStroke returns when that
            // holder is not in the map.
            loadRecordStroke(mFormViewPage.getCurrentItem() + 1, childViewHolderMap.get(mFormViewPage.getCurrentItem()));

            container.addView(convertView);

            return convertView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object, so removing it is all the cleanup done here.
            container.removeView((View) object);

        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view as its key, so identity comparison is enough.
            return view == object;
        }


        /**
         * Attached only to remote loads; it writes each downloaded page bitmap to local storage
         * under the name the file-exists check looks for.
         */
        private class DrawImgRequestListener implements RequestListener<String, Bitmap> {
            private int mPage = 1;

            public DrawImgRequestListener(int page) {
                mPage = page;
            }

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves error handling to Glide's normal path.
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (resource != null) {
                    // The save runs on a plain new thread so the write stays off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MelmeNoLocalFileUtils.savaBitmap(resource, mMelmeNoInfo.getUuid() + String.valueOf(mPage));
                        }
                    }).start();
                }
                // Returning false lets Glide still put the bitmap into the ImageView.
                return false;
            }

        }

        /**
         * Returns the decoded bitmap as it is; getId gives Glide a fixed cache key for this
         * transformation.
         */
        private class FormDrawImgTransformation extends BitmapTransformation {

            public FormDrawImgTransformation(Context context) {
                super(context);
            }

            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int toWidth, int toHeight) {
                return bitmap;
            }

            @Override
            public String getId() {
                return "com.melmeno.penform.FormDrawImgTransformation";
            }
        }


    }


    /**
     * Filled by the adapter constructor with 1-based page numbers; both the adapter and the click
     * handlers read it.
     */
    public List<Integer> mList = new ArrayList<>();
    private Map<Integer, ChildViewHolder> childViewHolderMap = new HashMap<>();


    /**
     * The bitmap held by the page's ImageView; strokes are painted into it in place.
     */
    private Bitmap mDrawTarget;
    /**
     * Starting values only; drawStroke overwrites both before any point is scaled.
     */
    private float mScaleX = 0.1929F;
    private float mScaleY = 0.23457F;
    /**
     * Page size after MelmeNoInfoUtils.convertPageSize, used to turn stroke coordinates into
     * bitmap pixels.
     */
    private double mFormHeight = 0;
    private double mFormWidth = 0;
    /**
     * A single shared path, reset at the start of each drawStroke call.
     */
    private Path mPath = new Path();

    /**
     * page is 1-based. Nothing is requested unless both the form and the record were found; on
     * success the strokes are drawn into the given holder, and on failure the server's message is
     * shown as a toast.
     */
    private void loadRecordStroke(final int page, final ChildViewHolder viewHolder) {
        if (mMelmeNoInfo == null || mMelmeNoRecordInfo == null) {
            return;
        }
        MelmeNoClient.getService(MelmeNoHttpService.class)
                .loadRecordItemInfoDetail(mMelmeNoInfo.getUuid(), mMelmeNoRecordInfo.getUuid(), String.valueOf(page), new MelmeNoRequestCallback<List<HWDataParse>>() {
                    @Override
                    public void onSuccess(List<HWDataParse> data) {
                        drawStroke(data, viewHolder);
                    }

                    @Override
                    public void onFailed(String errorMessage) {

                        MelmeNoToast.showLong(MelmeNoCache.getContext(), String.valueOf(errorMessage));
                    }
                });
    }

    /**
     * Returns without drawing for a null or empty stroke list, a null holder or a holder with no
     * ImageView.
     */
    private void drawStroke(final List<HWDataParse> hwDataParsesList, final ChildViewHolder viewHolder) {
        if (hwDataParsesList == null || (hwDataParsesList != null && hwDataParsesList.size() <= 0)) {
            return;
        }
        if (viewHolder == null)
            return;
        if (viewHolder.imageView == null) {
            return;
        }

        // This cast comes before the try block, so the ImageView must already hold a
        // BitmapDrawable when the server response arrives.
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) viewHolder.imageView.getDrawable();


        mDrawTarget = bitmapDrawable.getBitmap();


        try {
            // A Canvas can only wrap a mutable bitmap; if it fails here, the exception is caught
            // below and nothing is drawn.
            mCanvas = new Canvas(mDrawTarget);


            int imageWidth = mDrawTarget.getWidth();
            int imageHeight = mDrawTarget.getHeight();


            // Both sizes are parsed with Double.valueOf, so a non-numeric value ends drawing
            // through the catch below.
            mFormHeight = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageHeight()));
            mFormWidth = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageWidth()));

            //兼容 图片与PDF 宽高不一致的情况 。

            if (imageWidth > imageHeight) {

                // Landscape image. The longer image side is always paired with the longer form
                // side, so a 1400x1000 image over a 297x210 form gives scaleX about 4.71 and
                // scaleY about 4.76.
                if (mFormWidth > mFormHeight)
                {
                    mScaleX = (float) imageWidth / (float) mFormWidth;
                    mScaleY = (float) imageHeight / (float) mFormHeight;

                } else
                {
                    mScaleX = (float) imageWidth / (float) mFormHeight;
                    mScaleY = (float) imageHeight / (float) mFormWidth;

                }
            } else {//imageHeight >= imageWidth 。
                // Portrait or square image. For a 1000x1400 image over a 297x210 form, the branch
                // below gives scaleY = 1400/297 ≈ 4.71 and scaleX = 1000/210 ≈ 4.76, so a
                // landscape-sized form still fills the portrait image.
                if (mFormWidth > mFormHeight)
                {
                    mScaleY = (float) imageHeight / (float) mFormWidth;
                    mScaleX = (float) imageWidth / (float) mFormHeight;

                } else
                {
                    mScaleY = (float) imageHeight / (float) mFormHeight;
                    mScaleX = (float) imageWidth / (float) mFormWidth;

                }
            }


            // All strokes go into one path, drawn once with the shared black paint; resetting it
            // keeps strokes from an earlier page out of this one.
            mPath.reset();
            for (HWDataParse item : hwDataParsesList) {
                addHwData2Path(item.getD(), mPath);
            }
            // Skipped when every stroke had no points.
            if (!mPath.isEmpty())
                mCanvas.drawPath(mPath, MelmeNoPaint.getInstance().getBlackPaint());


            // The bitmap changed in place without the ImageView knowing, so it must be told to
            // redraw.
            viewHolder.imageView.invalidate();
        } catch (Exception e) {
            // Any failure while parsing sizes, creating the canvas or drawing is only logged, and
            // the page keeps its unmarked image.
            e.printStackTrace();
        }

    }

    /**
     * Each stroke starts a new subpath with moveTo at its first point, and every later point
     * extends it. Coordinates arrive as strings, are parsed with Float.valueOf and are scaled, so
     * point ("100", "200") at scales 4.76/4.71 lands near (476, 942).
     */
    private void addHwData2Path(List<HWPoint> hwPoints, Path path) {
        if (hwPoints == null || (hwPoints != null && hwPoints.size() <= 0)) {
            return;
        }
        boolean is_first = true;
        for (HWPoint l : hwPoints) {
            if (is_first) {
                path.moveTo(Float.valueOf(l.getX()) * mScaleX, Float.valueOf(l.getY()) * mScaleY);
                is_first = false;
                continue;
            }
            path.cubicTo(Float.valueOf(l.getX()) * mScaleX,
                    Float.valueOf(l.getY()) * mScaleY,
                    (Float.valueOf(l.getX()) + Float.valueOf(l.getX())) / 2 * mScaleX,
                    (Float.valueOf(l.getY()) + Float.valueOf(l.getY())) / 2 * mScaleY,
                    Float.valueOf(l.getX()) * mScaleX,
                    Float.valueOf(l.getY()) * mScaleY);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the registration made in onResume, so pen events are ignored while the fragment
        // is not visible.
        unRegisterBlePenListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener again here in case onStop did not already do it.
        unRegisterBlePenListener();
    }


}
