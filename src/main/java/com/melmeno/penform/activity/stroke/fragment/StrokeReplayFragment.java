/*
 * Replays a record's pen strokes as an animation over the form's page image. When the page bitmap
 * arrives, the Glide listener calls the same toggle the play button uses; starting a replay
 * fetches the stroke points and, on the UI thread, builds one path scaled to the animation view
 * and hands it, the bitmap and a canvas bound to that bitmap to the animation view. isPlay and the
 * button's icon and label track whether a replay is running; the button stops a running replay,
 * and the animation's end callback resets both. A record with no strokes closes the host activity.
 */
package com.melmeno.penform.activity.stroke.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.fragment.MelmeNoBaseFragment;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformblepenlib.util.MelmeNoInfoUtils;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;
import com.melmeno.zbformpathanimlib.PathAnimHelper;
import com.melmeno.zbformpathanimlib.PathAnimView;

import java.util.List;

/**
 * 描述:笔迹回放Fragment
 */
public class StrokeReplayFragment extends MelmeNoBaseFragment {

    private View view = null;
    private String mFormUuid = null;
    private String mRecordUuid = null;
    /**
     * -1000 is the fallback when recordPage is absent; it goes into the image URL and the stroke
     * request as is.
     */
    private int mPage = -1000;
    /**
     * Starting values only: playAnimPath recomputes both from the animation view size before
     * building the path.
     */
    private float mScaleX = 0.19290f;
    private float mScaleY = 0.23457f;
    private double mFormHeight = 0;
    private double mFormWidth = 0;
    /**
     * Bound once, to the first page bitmap, and never cleared in this class, so later replays
     * reuse it together with the scale set on it.
     */
    private Canvas mCanvas;
    /**
     * Always the same object as mBitmap; it is passed to the animation view along with mCanvas.
     */
    private Bitmap mDrawItemTarget;
    private Path mPath = new Path();
    private Bitmap mBitmap;
    private ImageView image;
    private MelmeNoInfo mMelmeNoInfo;
    private TextView playtext;
    private ImageView playImg;
    private PathAnimView mPathAnimView;
    private LinearLayout playid;
    /**
     * Set as soon as a replay is requested, before the stroke data has arrived, and cleared when
     * the replay is stopped or the animation ends.
     */
    private boolean isPlay = false;
    /**
     * Replaced by each successful stroke response and read by playAnimPath; null until the first
     * response.
     */
    private List<HWDataParse> mHWDataParseList = null;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mFormUuid = bundle.getString("formUuid");
        mRecordUuid = bundle.getString("recordUuid");
        mPage = bundle.getInt("recordPage",-1000);
        // Null when the form is missing from the local database; then no image loads and the
        // replay does not start by itself.
        mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.strokereplayfragment, container, false);
        initView();
        return view;
    }

    private void initView(){
        playtext = view.findViewById(R.id.playtext);
        playImg = view.findViewById(R.id.playImg);
        playid = view.findViewById(R.id.playid);
        image = view.findViewById(R.id.image);
        mPathAnimView = view.findViewById(R.id.pathanimview);
        // Toggles the replay; the image listener runs the same toggle once when the page bitmap
        // has loaded.
        playid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawStroke();
            }
        });
        loadImageView();
    }

    private void drawStroke(){
        // Every start fetches the strokes from the server again; stopping only clears the running
        // animation, without a request.
        if(!isPlay){
           loadRecordStroke();
           isPlay = true;
        }else{
            mPathAnimView.clearAnim();
            isPlay = false;
        }
        changeStatus();
    }

    private void showPauseBtn(){
        try {
            // getContext() returns null once the fragment is detached; the exception is then
            // printed and the button left unchanged.
            playImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pause));
            playtext.setText("结束回放");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPlayBtn(){
        try {
            playImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.strokereplay));
            playtext.setText("笔迹回放");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeStatus(){
        if(isPlay){
            showPauseBtn();
        }else{
            showPlayBtn();
        }
    }

    private void playAnimPath(){
        // Nothing happens until the page bitmap has loaded.
        if (mBitmap != null) {
            if (mCanvas == null) {
                mDrawItemTarget = mBitmap;
                mCanvas = new Canvas(mDrawItemTarget);
                // The canvas maps animation-view pixels to bitmap pixels, so a path built in view
                // coordinates lands in the right place on the bitmap. Example: a 2000x2800 bitmap
                // under a 1000x1400 view gives a scale of 2 on both axes.
                mCanvas.scale((float) mBitmap.getWidth() / mPathAnimView.getWidth(), (float) mBitmap.getHeight() / mPathAnimView.getHeight());
            }
            //view图片大小
            int cWidth = mPathAnimView.getWidth();
            int cHeight = mPathAnimView.getHeight();

            //将纸张大小数据转换成笔迹数据大小
            mFormHeight = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageHeight()));
            mFormWidth = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageWidth()));
            // 大屏当做宽屏  大宽，小高的算法
            if (cWidth > cHeight) {
                // Landscape view: a landscape page maps each axis to its own side, a portrait page
                // divides by the swapped sides.
                if (mFormWidth > mFormHeight) {
                    mScaleX = cWidth / (float) mFormWidth;
                    mScaleY = cHeight / (float) mFormHeight;
                }else {
                    mScaleX = cWidth / (float) mFormHeight;
                    mScaleY = cHeight / (float) mFormWidth;
                }
            } else {//小屏幕 宽高、高宽的算法
                // Portrait or square view: a landscape page swaps the divisors. Example: a
                // 1000x1400 view and a 700x500 page give mScaleY 1400/700 = 2 and mScaleX 1000/500
                // = 2.
                if (mFormWidth > mFormHeight) {
                    mScaleY = cHeight / (float) mFormWidth;
                    mScaleX = cWidth / (float) mFormHeight;
                } else {
                    mScaleY = cHeight / (float) mFormHeight;
                    mScaleX = cWidth / (float) mFormWidth;
                }
            }
            // Rebuilt from scratch on every replay so strokes from an earlier replay are not added
            // again.
            mPath.reset();
            for (HWDataParse parse : mHWDataParseList
            ) {
                addHwData2Path(parse.getD(), mPath);
            }
            mPathAnimView.setSourcePath(mPath);
            // The page bitmap becomes the view's background, so the animated path is drawn over
            // the page.
            mPathAnimView.setBackground(new BitmapDrawable(mBitmap));//画笔底图
            mPathAnimView.setCBitmap(mDrawItemTarget);//描画图片,回放完决定存储在哪个bitmap
            mPathAnimView.setCanvas(mCanvas);//描画的画板,回放完决定绘制在哪个canvas
            if(mHWDataParseList != null && mHWDataParseList.size() > 0){
                //获取所有的点总数
                long maxPosition = 0;
                // The duration is 20 ms per point, summed over every stroke. Example: strokes of
                // 50, 30 and 20 points give 100 points and a 2000 ms replay.
                for (int i = 0; i < mHWDataParseList.size(); i++) {
                    maxPosition = maxPosition + mHWDataParseList.get(i).getD().size();
                }
                mPathAnimView.setAnimTime(maxPosition * 20);//设置该动画时长为ms-- 遍历结果数据个数时间
                mPathAnimView.setAnimInfinite(false);//设置该动画是否无限循环
                // When the animation ends by itself, the button returns to play and the next press
                // starts a fresh replay.
                mPathAnimView.setAnimEndCallBack(new PathAnimHelper.IAnimEndCallBack() {
                    @Override
                    public void end() {
                        showPlayBtn();
                        isPlay = false;
                    }
                });
                mPathAnimView.startAnim();//开始动画
            }else{
                // With no strokes, the whole host activity is closed, not only this fragment.
                MelmeNoToast.showLong(getActivity(),"目前暂无书写笔迹");
                getActivity().finish();
            }
        }
    }

    /**
     * 将笔迹数据加入到path当中
     *
     * @param hwPoints
     * @param path
     */
    private void addHwData2Path(List<HWPoint> hwPoints, Path path) {
        if (hwPoints == null || (hwPoints != null && hwPoints.size() <= 0)) {
        } else {
            boolean isFirst = true;
            for (HWPoint pointFBean : hwPoints
            ) {
                if (isFirst) {
                    path.moveTo(
                            Float.valueOf(pointFBean.getX()) * mScaleX,
                            Float.valueOf(pointFBean.getY()) * mScaleY);
                    isFirst = false;
                    continue;
                }
                path.cubicTo(
                        Float.valueOf(pointFBean.getX()) * mScaleX,
                        Float.valueOf(pointFBean.getY()) * mScaleY,
                        (Float.valueOf(pointFBean.getX()) + Float.valueOf(pointFBean.getX())) / 2 * mScaleX,
                        (Float.valueOf(pointFBean.getY()) + Float.valueOf(pointFBean.getY())) / 2 * mScaleY,
                        Float.valueOf(pointFBean.getX()) * mScaleX,
                        Float.valueOf(pointFBean.getY()) * mScaleY);
            }
        }
    }

    /**
     * 加载当前page页中的记录详情
     */
    private void loadRecordStroke() {
        // Uses the form uuid from the arguments, so the request is made even without local form
        // info, but playAnimPath then draws nothing because no bitmap has loaded.
        MelmeNoClient.getService(MelmeNoHttpService.class).loadRecordItemInfoDetail(mFormUuid, mRecordUuid, String.valueOf(mPage), new MelmeNoRequestCallback<List<HWDataParse>>() {
            @Override
            public void onSuccess(final List<HWDataParse> hwDataParses) {
                if (getActivity() == null) {
                    return;
                }
                // Stored before posting so that playAnimPath reads this response on the UI thread.
                mHWDataParseList = hwDataParses;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playAnimPath();
                    }
                });
            }

            // Failures are ignored: isPlay stays true and the button keeps showing its stop state
            // until it is pressed.
            @Override
            public void onFailed(String msg) {
            }
        });
    }

    private void loadImageView(){
        if (mMelmeNoInfo != null) {
            // With the memory cache skipped and the disk cache off, Glide fetches the page image
            // again on every load.
            try {
                Glide.with(getActivity())
                        .load(MelmeNoUtil.getFormBitMapURL(mMelmeNoInfo.getUuid(), mPage))
                        .asBitmap()
                        .placeholder(R.drawable.drawdefault)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(new DrawImgRequestListener())
                        .transform(new FormDrawImgTransformation(getActivity()))
                        .into(image);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Exception",e.getMessage());
            }
        }
    }

    /**
     * bitmap 加载监听
     */
    private class DrawImgRequestListener implements RequestListener<String, Bitmap> {

        /**
         * Returning false leaves the failure to Glide's usual handling; drawStroke is not called,
         * so no replay starts.
         */
        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (resource != null) {
                try {
                    mBitmap = resource;
                    image.setImageBitmap(resource);
                    // Starts the replay through the same toggle as the button; if a replay is
                    // already running, this call stops it instead.
                    drawStroke();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * drawItem 绘制图片变形
     */
    private class FormDrawImgTransformation extends BitmapTransformation {

        public FormDrawImgTransformation(Context context) {
            super(context);
        }


        /**
         * Returns the decoded bitmap unchanged, so this transformation alters no pixels.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return toTransform;
        }

        /**
         * Glide uses this id in the cache key of the transformed result; being constant, every
         * instance counts as the same transformation.
         */
        @Override
        public String getId() {
            return "com.melmeno.penform.activity.stroke.fragment.StrokeReplayFragment";
        }
    }
}
