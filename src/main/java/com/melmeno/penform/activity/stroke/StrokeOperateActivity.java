/*
 * Shows one recorded handwriting page over its form background and lets the user replay the
 * strokes, read the recognized text or share the page. The caller starts it through launch, which
 * packs the form, record, page and mode into the intent; onCreate reads them back and looks up the
 * form's stored info. Loading runs as a chain: the background bitmap is fetched first, then the
 * page's stroke points, and only then are they turned into a Path. In replay mode that Path is
 * animated by PathAnimView; in recognition mode it is painted straight onto the bitmap. The click
 * listener switches between modes through mStrokeType, which also decides which drawing runs when
 * the strokes arrive. Recognition, sharing and cancelling a share are separate network requests
 * that report back through toasts.
 */
package com.melmeno.penform.activity.stroke;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomBottomShareDialog;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomCancelShareTipDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.MelmeNoBaseActivity;
import com.melmeno.penform.util.WXUtil;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformblepenlib.util.MelmeNoInfoUtils;
import com.melmeno.zbformblepenlib.widget.MelmeNoPaint;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.httpurl.MelmeNoHttpUrl;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.request.MelmeNoCancelShareRequest;
import com.melmeno.zbformhttpLib.request.MelmeNoShareRequest;
import com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse.CloudRecognizedData;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;
import com.melmeno.zbformpathanimlib.PathAnimView;

import java.util.List;

import net.sourceforge.simcpux.WXManager;

/**
 * 打点回放  识别
 */
public class StrokeOperateActivity extends MelmeNoBaseActivity {

    /**
     * Animates mPath over the page bitmap; drawPlayStroke hands it the path, the bitmap and the
     * canvas that wraps it.
     */
    private PathAnimView mPathAnimView;

    /**
     * Zoomable view of the page bitmap; drawStroke paints onto that same bitmap and then
     * invalidates this view.
     */
    private SubsamplingScaleImageView scaleImageView;
    private SubsamplingScaleImageView scaleImageView1;


    /**
     * Bottom-bar buttons for replay, recognition and share, all routed to mOnClickListener.
     */
    private LinearLayout strokereplayll;
    private LinearLayout strokerecognizell;
    private LinearLayout strokesharell;

    /**
     * Panel holding the recognized text; recognition shows it, and taps on the image, the replay
     * button or share hide it.
     */
    private RelativeLayout recongnizedrlid;
    private TextView recongnizedTV;
    private Button copyRecongnied;
    /**
     * Obtained in onCreate and used only by copy.
     */
    private ClipboardManager clip;


    private TextView mPageTitle;


    /**
     * Intent extra keys shared by launch, which writes them, and onCreate, which reads them.
     */
    public static final String FORMUUID = "formUuid";
    public static final String RECORDUUID = "recordUuid";
    public static final String RECORDPAGE = "recordPage";
    public static final String STROKETYPE = "strokeType";
    //跳转类型，对应笔迹的名字，其中 0：回放（默认动画） 1：识别（显示文字）
    public static final int STROKEREPLAY = 0;
    /**
     * Also serves as the not-replaying state when a tap stops a running replay.
     */
    public static final int STROKERECONGNIZE = 1;


    private String mFormUuid = null;
    private String mRecordUuid = null;
    /**
     * Stays -1000 when the intent has no page extra; it is sent to the server as a string in every
     * request.
     */
    private int mPage = -1000;
    /**
     * Picks the drawing that runs once strokes load, and is flipped by the replay and recognize
     * buttons.
     */
    private int mStrokeType = STROKEREPLAY;


    /**
     * 需要转换的宽和高
     */
    private float mScaleX = 0.1929f;
    /**
     * Both draw methods recompute these before building the path, and addHwData2Path multiplies
     * every raw point by them, so they must be set before any point is added.
     */
    private float mScaleY = 0.23457f;
    /**
     * Page size after MelmeNoInfoUtils.convertPageSize; compared against the image size to choose
     * the scale.
     */
    private double mFormHeight = 0.00;
    private double mFormWidth = 0.00;
    /**
     * 当前页面的信息
     */
    private MelmeNoInfo mMelmeNoInfo;
    /**
     * 当前的笔迹
     */
    private Path mPath = new Path();
    /**
     * Wraps mBitmap; drawStroke creates it on first use and reuses it afterwards.
     */
    private Canvas mCanvas;
    private Bitmap mBitmap;
    /**
     * 笔迹回放用的
     */
    private Bitmap mPlayStrokeBitmap;
    /**
     * Wraps mPlayStrokeBitmap and is scaled once when drawPlayStroke creates it.
     */
    private Canvas mPlayStrokeCanvas;
    /**
     * 笔迹的数据
     */
    private List<HWDataParse> mHWDataParseList = null;
    /**
     * 笔迹是否播放中
     */
    private boolean isPlay = false;
    /**
     * 识别出的文字
     */
    private String recognizedText = "";


    /**
     * Starts this activity with the form, record, page and mode (STROKEREPLAY or STROKERECONGNIZE)
     * as extras.
     */
    public static void launch(Context context, String formUuid, String recordUuid, int recordPage, int strokeType) {
        Intent intent = createIntent(context);
        intent.putExtra(FORMUUID, formUuid);
        intent.putExtra(RECORDUUID, recordUuid);
        intent.putExtra(RECORDPAGE, recordPage);
        intent.putExtra(STROKETYPE, strokeType);
        context.startActivity(intent);
    }

    /**
     * Explicit intent that targets this activity class.
     */
    private static Intent createIntent(Context context) {
        return new Intent(context, StrokeOperateActivity.class);
    }

    /**
     * Reads the extras and looks up the form info before initView. If the database has no info for
     * the form uuid, mMelmeNoInfo stays null, and initView then sets no title and loads no
     * background or strokes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strokeoperate_activity);
        clip = (ClipboardManager) this
                .getSystemService(CLIPBOARD_SERVICE);
        if (getIntent() != null) {
            mFormUuid = getIntent().getStringExtra(FORMUUID);
            mRecordUuid = getIntent().getStringExtra(RECORDUUID);
            mPage = getIntent().getIntExtra(RECORDPAGE, -1000);
            mStrokeType = getIntent().getIntExtra(STROKETYPE, STROKEREPLAY);
            mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);
        }
        initView();
    }

    /**
     * Views are found before listeners are attached, and loadImageView starts the
     * bitmap-then-strokes chain.
     */
    @Override
    protected void initView() {
        init();
        setToolBar();
        // The displayed page number is mPage minus the head page count, so page 5 with 2 head
        // pages shows 3. Without the form's info there is no title.
        if (mMelmeNoInfo != null) {
            setTootBarTitle(getResources().getString(R.string.page_title, mPage - mMelmeNoInfo.getHeadPageCount()));
        }
        setClickListener();
        loadImageView();
        // Replay needs no action here because drawPlayStroke runs once the strokes arrive;
        // recognition mode also requests its text at once.
        switch (mStrokeType) {
            case STROKEREPLAY:
                break;
            case STROKERECONGNIZE:
                strokeRecongnize();
                break;
        }
    }

    /**
     * Looks up every view the other methods use; it has to run before setClickListener and any
     * drawing.
     */
    private void init() {
        mPathAnimView = findViewById(R.id.pathanimview);
        mPageTitle = findViewById(R.id.page_title);
        recongnizedrlid = findViewById(R.id.recongnizedrlid);
        recongnizedTV = findViewById(R.id.recongnizedTV);
        copyRecongnied = findViewById(R.id.copyRecongnied);
        scaleImageView = findViewById(R.id.scale_image_view);
        strokereplayll = findViewById(R.id.strokereplayll);
        strokerecognizell = findViewById(R.id.strokerecognizell);
        strokesharell = findViewById(R.id.strokesharell);

        Log.e("mPathAnimView1", String.valueOf(mPathAnimView.getWidth()));
        Log.e("mPathAnimView1", String.valueOf(mPathAnimView.getHeight()));


    }

    /**
     * All six views share one listener, which tells them apart by id.
     */
    private void setClickListener() {
        recongnizedrlid.setOnClickListener(mOnClickListener);
        copyRecongnied.setOnClickListener(mOnClickListener);
        scaleImageView.setOnClickListener(mOnClickListener);
        strokereplayll.setOnClickListener(mOnClickListener);
        strokerecognizell.setOnClickListener(mOnClickListener);
        strokesharell.setOnClickListener(mOnClickListener);

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.copyRecongnied) {
                copy();
            } else if (view.getId() == R.id.scale_image_view) {
                recongnizedrlid.setVisibility(View.GONE);
            } else if (view.getId() == R.id.strokereplayll) {
                // Coming from recognition mode, the animation view is shown again and the replay
                // restarts from the path built so far.
                if (mStrokeType != STROKEREPLAY) {
                    mPathAnimView.setVisibility(View.VISIBLE);
                    mStrokeType = STROKEREPLAY;
                    recongnizedrlid.setVisibility(View.GONE);
                    strokeReplay();
                } else {
                    // A tap while the replay shows ends it; the next tap replays again.
                    mPathAnimView.clearAnim();
                    mPathAnimView.setVisibility(View.INVISIBLE);
                    mStrokeType = STROKERECONGNIZE;
                    recongnizedrlid.setVisibility(View.GONE);
                }
            } else if (view.getId() == R.id.strokerecognizell) {
                // Each tap sends a new recognition request; no earlier result is reused.
                mStrokeType = STROKERECONGNIZE;
                mPathAnimView.setVisibility(View.INVISIBLE);
                recongnizedrlid.setVisibility(View.VISIBLE);
                strokeRecongnize();
            } else if (view.getId() == R.id.strokesharell) {
                recongnizedrlid.setVisibility(View.GONE);
                strokeShare();
            }
        }
    };

    /**
     * 笔迹回放
     */
    private void strokeReplay() {
        // When isPlay is false, it rebuilds the path and starts the animation through
        // drawPlayStroke; otherwise it clears the running animation and resets the flag.
        if (!isPlay) {
            drawPlayStroke();
        } else {
            mPathAnimView.clearAnim();
            isPlay = false;
        }
    }

    /**
     * 手写识别
     */
    private void strokeRecongnize() {
        // recognize returns before the text arrives, so the panel appears first and is filled when
        // the callback runs.
        recognize();
        recongnizedrlid.setVisibility(View.VISIBLE);

    }

    /**
     * 分享
     */
    private void strokeShare() {
        // Opens the bottom share dialog: sharing asks for a link and sends it to the chat-session
        // scene, cancelling goes through cancelWXShare, and the settings entry does nothing.
        new CustomBottomShareDialog(StrokeOperateActivity.this)
                .setOnClickShareLisener(new CustomBottomShareDialog.OnClickShareLisener() {
                    @Override
                    public void share() {
                        getShareLink(SendMessageToWX.Req.WXSceneSession);
                    }

                    @Override
                    public void cancelShare() {
                        cancelWXShare();
                    }

                    @Override
                    public void shareSet() {
                    }
                }).show();
    }

    /**
     * 取消分享
     */
    private void cancelWXShare() {
        // Asks for confirmation first; only the dialog's cancelShare callback sends the request.
        // The uuids pass through String.valueOf, so a null uuid is sent as the text "null".
        CustomCancelShareTipDialog customCancelShareTipDialog = new CustomCancelShareTipDialog(StrokeOperateActivity.this);
        customCancelShareTipDialog.setOnCancelShareTipListener(new CustomCancelShareTipDialog.OnCancelShareTipListener() {
            @Override
            public void cancelShare() {
                showLoading("正在取消分享...");
                MelmeNoCancelShareRequest melmeNoCancelShareRequest = new MelmeNoCancelShareRequest();
                melmeNoCancelShareRequest.setPage(String.valueOf(mPage));
                melmeNoCancelShareRequest.setFormuuid(String.valueOf(mFormUuid));
                melmeNoCancelShareRequest.setRecorduuid(String.valueOf(mRecordUuid));
                MelmeNoClient.getService(MelmeNoHttpService.class).cancelShare(melmeNoCancelShareRequest, new MelmeNoRequestCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        dismissLoading();
                        MelmeNoToast.showLong(StrokeOperateActivity.this, "取消成功");
                    }

                    @Override
                    public void onFailed(String message) {
                        dismissLoading();
                        MelmeNoToast.showLong(StrokeOperateActivity.this, String.valueOf(message));
                    }
                });

            }
        });
        customCancelShareTipDialog.show();

    }

    /**
     * 获取分享的链接
     * @param scene
     */
    private void getShareLink(final int scene) {
        // The loading view covers the request and is dismissed on both success and failure; on
        // success the returned data is the uuid used to build the link.
        showLoading("正在分享...");
        MelmeNoShareRequest melmeNoShareRequest = new MelmeNoShareRequest();
        melmeNoShareRequest.setPage(String.valueOf(mPage));
        melmeNoShareRequest.setFormuuid(String.valueOf(mFormUuid));
        melmeNoShareRequest.setRecorduuid(String.valueOf(mRecordUuid));
        MelmeNoClient.getService(MelmeNoHttpService.class).share(melmeNoShareRequest, new MelmeNoRequestCallback<String>() {

            @Override
            public void onSuccess(String data) {
                dismissLoading();
                shareToWX(scene, data);
            }

            @Override
            public void onFailed(String message) {
                dismissLoading();
                MelmeNoToast.showLong(StrokeOperateActivity.this, "分享链接失败");
            }
        });
    }

    /**
     * 分享到微信
     *
     * @param scene
     * @param data
     */
    private void shareToWX(int scene, String data) {
        // An empty uuid gives a null URL, so a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(buildShareURL(data))) {
            MelmeNoToast.showLong(this, "连接不存在");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = buildShareURL(data);
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "快来看看我的笔记吧：）";
        MelmeNoUserInfo melmeNoUserInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if (melmeNoUserInfo != null) {
            msg.description = "来自: " + melmeNoUserInfo.getUserTel() + " :分享";
        } else {
            msg.description = "星墨智笔，实时同步手写笔记到云端，便于快速整理和分享";
        }
        msg.description = "星墨智笔，实时同步手写笔记到云端，便于快速整理和分享";
        // The thumbnail is the launcher icon scaled to 150 by 150 pixels.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        // The full-size icon is recycled once the scaled copy exists, since only the copy is used
        // after this.
        thumb.recycle();

        msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a distinct transaction id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        WXManager.getInstance(this).getApi().sendReq(req);
    }

    /**
     * 构建分享的网页
     *
     * @param uuid
     * @return
     */
    private String buildShareURL(String uuid) {
        // Returns null for a null or empty uuid; for uuid "abc" it returns SHARE_URL followed by
        // "uuid=abc".
        return !TextUtils.isEmpty(uuid) ? MelmeNoHttpUrl.SHARE_URL + "uuid=" + uuid : null;
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, or uses the time alone when the
        // type is null.
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Copies whatever the panel shows; with an empty panel it only shows a toast.
     */
    private void copy() {
        if (TextUtils.isEmpty(String.valueOf(recongnizedTV.getText()))) {
            MelmeNoToast.showLong(StrokeOperateActivity.this, "无复制数据");
        } else {
            clip.setText(String.valueOf(recongnizedTV.getText()));
            MelmeNoToast.showLong(StrokeOperateActivity.this, "复制成功");
        }
    }

    /**
     * 手写识别，加载识别的文字
     */
    private void recognize() {
        // Asks the server for the recognized text of this record and page; the form uuid is not
        // sent.
        MelmeNoClient.getService(MelmeNoHttpService.class)
                .loadMelmeNoRecognizedRecordStrokeData(
                        mRecordUuid,
                        String.valueOf(mPage),
                        new MelmeNoRequestCallback<List<CloudRecognizedData>>() {
                            @Override
                            public void onSuccess(List<CloudRecognizedData> cloudRecognizedDatas) {
                                // The text is reset on every response, so results never pile up
                                // across taps. An empty or null list only shows a toast and leaves
                                // the panel's old text in place. Items "a" and "b" give "a\nb\n".
                                recognizedText = "";
                                if (cloudRecognizedDatas == null || cloudRecognizedDatas != null && cloudRecognizedDatas.size() <= 0) {
                                    MelmeNoToast.showLong(StrokeOperateActivity.this, "无识别数据");
                                } else {
                                    for (CloudRecognizedData cloudRecognizedData : cloudRecognizedDatas) {
                                        recognizedText += cloudRecognizedData.getItemData() + "\n";
                                    }
                                    recongnizedTV.setText(recognizedText);
                                }
                            }

                            @Override
                            public void onFailed(String message) {
                                MelmeNoToast.showLong(StrokeOperateActivity.this, String.valueOf(message));
                            }
                        });
    }

    /**
     * 加载背景图
     */
    private void loadImageView() {
        // Skips both the memory and the disk cache, so each visit fetches the background again.
        // Without form info, nothing loads and no strokes are ever requested.
        if (mMelmeNoInfo != null) {
            Glide.with(this)
                    .load(MelmeNoUtil.getFormBitMapURL(mMelmeNoInfo.getUuid(), mPage)).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.drawdefault)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Both fields point to one bitmap, so strokes from either draw method
                            // land on the background shown by both views.
                            mPlayStrokeBitmap = resource;
                            mBitmap = resource;
                            scaleImageView.setImage(ImageSource.bitmap(resource));
                            // Strokes are requested only after the bitmap is ready, so the draw
                            // methods always have a bitmap to work on.
                            loadRecordStroke();
                        }
                    });
        }
    }

    /**
     * 获取当前页面的record打点数据
     */
    private void loadRecordStroke() {
        // Only called from the bitmap callback, which runs after the non-null check on
        // mMelmeNoInfo.
        MelmeNoClient.getService(MelmeNoHttpService.class).loadRecordItemInfoDetail(mMelmeNoInfo.getUuid(), mRecordUuid,
                String.valueOf(mPage), new MelmeNoRequestCallback<List<HWDataParse>>() {
                    @Override
                    public void onSuccess(final List<HWDataParse> hwDataParseList) {
                        // The list is stored and drawn inside runOnUiThread, so both the view
                        // updates and the shared fields are handled on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHWDataParseList = hwDataParseList;
                                if (mStrokeType == STROKEREPLAY) {
                                    drawPlayStroke();
                                } else if (mStrokeType == STROKERECONGNIZE) {
                                    drawStroke();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        MelmeNoToast.showLong(StrokeOperateActivity.this, String.valueOf(message));
                    }
                });
    }

    /**
     * 画出笔迹回放的笔迹数据
     */
    private void drawPlayStroke() {
        // Strokes that have not loaded yet make this a no-op; the load callback calls it again
        // once they arrive.
        if (mHWDataParseList == null) {
            return;
        }

        if (mPlayStrokeBitmap != null) {
            // The canvas is created once and reused, so later draws paint onto the same bitmap.
            // It maps the view's scale, which the path uses, onto the bitmap.
            if (mPlayStrokeCanvas == null) {
                mPlayStrokeCanvas = new Canvas(mPlayStrokeBitmap);
                mPlayStrokeCanvas.scale((float) mPlayStrokeBitmap.getWidth() / mPathAnimView.getWidth(), (float) mPlayStrokeBitmap.getHeight() / mPathAnimView.getHeight());
            }
            // The path is scaled to the animation view's size, not the bitmap's; the canvas scale
            // set above maps it back onto the bitmap.
            int mImageWidth = mPathAnimView.getWidth();
            int mImageHeight = mPathAnimView.getHeight();
            Log.e("mPathAnimView2", String.valueOf(mImageWidth));
            Log.e("mPathAnimView2", String.valueOf(mImageHeight));

            // Double.valueOf throws NumberFormatException if the stored page size is not numeric.
            mFormHeight = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageHeight()));
            mFormWidth = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageWidth()));
            // When the image and page orientations differ, the axes swap. For example, a 1080 by
            // 1920 view with a page 210 wide and 297 high is portrait in both, so mScaleX =
            // 1080/210 ≈ 5.14 and mScaleY = 1920/297 ≈ 6.46.
            if (mImageWidth > mImageHeight) {
                if (mFormWidth > mFormHeight) {
                    mScaleX = (float) mImageWidth / (float) mFormWidth;
                    mScaleY = (float) mImageHeight / (float) mFormHeight;
                } else {
                    mScaleX = (float) mImageWidth / (float) mFormHeight;
                    mScaleY = (float) mImageHeight / (float) mFormWidth;
                }
            } else {
                if (mFormWidth > mFormHeight) {
                    mScaleY = (float) mImageHeight / (float) mFormWidth;
                    mScaleX = (float) mImageWidth / (float) mFormHeight;
                } else {
                    mScaleY = (float) mImageHeight / (float) mFormHeight;
                    mScaleX = (float) mImageWidth / (float) mFormWidth;
                }
            }
            // mPath, which both draw methods share, holds the page's strokes once, at this scale.
            mPath.reset();
            for (HWDataParse hwDataParse : mHWDataParseList) {
                addHwData2Path(hwDataParse.getD(), mPath);
            }
            mPathAnimView.setSourcePath(mPath);
            mPathAnimView.setBackground(new BitmapDrawable(mPlayStrokeBitmap));
            mPathAnimView.setCBitmap(mPlayStrokeBitmap);
            mPathAnimView.setCanvas(mPlayStrokeCanvas);
            // The list is non-null here, so an empty list is the only way to reach the no-strokes
            // toast.
            if (mHWDataParseList != null && mHWDataParseList.size() > 0) {
                long mPointSize = 0;
                for (int i = 0; i < mHWDataParseList.size(); i++) {
                    mPointSize += mHWDataParseList.get(i).getD().size();
                }
                // The duration grows with the point count: 3 strokes of 50 points give 150 × 20 =
                // 3000.
                mPathAnimView.setAnimTime(mPointSize * 20);
                mPathAnimView.setAnimInfinite(false);
                mPathAnimView.startAnim();
            } else {
                MelmeNoToast.showLong(this, "目前暂无书写笔迹");
            }
        }
    }

    /**
     * 画出笔迹数据
     */
    private void drawStroke() {
        // Used in recognition mode; it paints the static strokes once instead of animating them.
        if (mHWDataParseList == null) {
            return;
        }
        if (mBitmap != null) {
            if (mCanvas == null) {
                mCanvas = new Canvas(mBitmap);
            }
            // Unlike drawPlayStroke, the scale here is based on the bitmap's own pixel size,
            // because the path is drawn straight onto the bitmap.
            int mImageWidth = mBitmap.getWidth();
            int mImageHeight = mBitmap.getHeight();
            mFormHeight = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageHeight()));
            mFormWidth = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageWidth()));
            if (mImageWidth > mImageHeight) {
                if (mFormWidth > mFormHeight) {
                    mScaleX = (float) mImageWidth / (float) mFormWidth;
                    mScaleY = (float) mImageHeight / (float) mFormHeight;
                } else {
                    mScaleX = (float) mImageWidth / (float) mFormHeight;
                    mScaleY = (float) mImageHeight / (float) mFormWidth;
                }
            } else {
                if (mFormWidth > mFormHeight) {
                    mScaleY = (float) mImageHeight / (float) mFormWidth;
                    mScaleX = (float) mImageWidth / (float) mFormHeight;
                } else {
                    mScaleY = (float) mImageHeight / (float) mFormHeight;
                    mScaleX = (float) mImageWidth / (float) mFormWidth;
                }
            }
            mPath.reset();
            for (HWDataParse hwDataParse : mHWDataParseList) {
                addHwData2Path(hwDataParse.getD(), mPath);
            }
            // An empty path, meaning no points, leaves the bitmap untouched.
            if (!mPath.isEmpty()) {
                mCanvas.drawPath(mPath, MelmeNoPaint.getInstance().getBlackPaint());
            }
            // The bitmap was changed in place, so the view has to redraw to show the new strokes.
            scaleImageView.invalidate();
        }

    }

    /**
     * 添加一条线段到Path中
     *
     * @param hwPoints
     * @param path
     */
    private void addHwData2Path(List<HWPoint> hwPoints, Path path) {
        // A null or empty point list adds nothing, so the path is unchanged.
        if (hwPoints == null) {
            return;
        }
        if (hwPoints != null && hwPoints.size() <= 0) {
            return;
        }
        boolean isFirst = true;
        for (HWPoint wdpoint : hwPoints) {
            if (isFirst) {
                // The first point starts a new subpath, so separate strokes are not joined. Raw
                // (10, 20) with scales 2 and 3 moves to (20, 60).
                path.moveTo(Float.valueOf(wdpoint.getX()) * mScaleX,
                        Float.valueOf(wdpoint.getY()) * mScaleY);
                isFirst = false;
            } else {
                // Every later point adds a cubic segment whose two control points and end point
                // all equal that scaled point.
                path.cubicTo(Float.valueOf(wdpoint.getX()) * mScaleX,
                        Float.valueOf(wdpoint.getY()) * mScaleY,
                        (Float.valueOf(wdpoint.getX()) + Float.valueOf(wdpoint.getX())) / 2f * mScaleX,
                        (Float.valueOf(wdpoint.getY()) + Float.valueOf(wdpoint.getY())) / 2f * mScaleY,
                        Float.valueOf(wdpoint.getX()) * mScaleX,
                        Float.valueOf(wdpoint.getY()) * mScaleY);
            }
        }
    }

    /**
     * The toolbar's home button closes the activity; every other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The back key finishes the activity; the home key sends the task to the background. Both then
     * go on to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
