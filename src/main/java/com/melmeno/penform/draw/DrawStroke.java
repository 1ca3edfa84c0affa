/*
 * Requests the handwriting of one record page, then posts to this object's Handler to draw it.
 * Each group of points is added to the path as a subpath scaled to the page bitmap, and the
 * collected path is drawn in black onto the holder's bitmap. Scale factors come from the form page
 * size and the bitmap's orientation, as in the question-box drawing. After drawing, the time of
 * the last group is shown on the two-item view when there is one, and whichever image view the
 * holder has is invalidated. mPath is never reset, so each drawStroke call draws every group added
 * so far.
 */
package com.melmeno.penform.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.util.CloudTimeUtils;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformblepenlib.util.MelmeNoInfoUtils;
import com.melmeno.zbformblepenlib.widget.MelmeNoPaint;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformpathanimlib.PathAnimView;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制空间笔迹
 */
public class DrawStroke {

    /**
     * Created lazily by drawStroke or clearCanvas and then kept.
     */
    private Canvas mCanvas;
    private Path mPath = new Path();
    private Bitmap mDrawTarget;

    /**
     * 宽度缩放比例
     */
    private float mScaleX = 0.1929f;

    /**
     * 高度缩放比例
     */
    private float mScaleY = 0.23457f;

    private double mFormHeight = 0;
    private double mFormWidth = 0;


    /**
     * A null or empty value makes draw do nothing.
     */
    private String mMelmeNoRecordUuid = null;

    private Gson gson = new GsonBuilder().setPrettyPrinting().create();

    private MelmeNoInfo mMelmeNoInfo;
    private FormPageHolder mFormPageHolder;

    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so
     * drawStroke runs on that thread; building this object on a thread without a Looper throws.
     */
    private Handler handler = new Handler();
    private PathAnimView mPathAnimView;
    /**
     * Holds the t value of the last group drawn.
     */
    private String lastTime = "";


    /**
     * Replaced as a whole by the list from each successful request.
     */
    private List<HWDataParse> mHWDataParseList = new ArrayList<>();

    public DrawStroke(FormPageHolder formPageHolder, MelmeNoInfo info, String melmeNoRecordUuid) {
        mFormPageHolder = formPageHolder;
        mDrawTarget = mFormPageHolder.formBitmap;
        mMelmeNoInfo = info;
        mMelmeNoRecordUuid = melmeNoRecordUuid;
    }

    /**
     * Same as the other constructor, but also keeps the given PathAnimView.
     */
    public DrawStroke(FormPageHolder formPageHolder, MelmeNoInfo info, String melmeNoRecordUuid, PathAnimView pathAnimView) {
        mFormPageHolder = formPageHolder;
        mDrawTarget = mFormPageHolder.formBitmap;
        mMelmeNoInfo = info;
        mMelmeNoRecordUuid = melmeNoRecordUuid;
        mPathAnimView = pathAnimView;
    }

    public void draw() {
        if (TextUtils.isEmpty(mMelmeNoRecordUuid)) {
            return;
        }
        loadRecordStroke();
    }

    /**
     * Synchronized on this instance, so overlapping posted runs draw one at a time instead of
     * interleaving on the shared path.
     */
    private synchronized void drawStroke() {

        if (mHWDataParseList != null && mHWDataParseList.size() > 0) {

            if (mDrawTarget == null) {
                return;
            }

            try {

                // The canvas is made once and reused by later calls.
                if (mCanvas == null) {
                    mCanvas = new Canvas(mDrawTarget);
                }
                int width = mDrawTarget.getWidth();
                int height = mDrawTarget.getHeight();

                mFormHeight = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageHeight()));
                mFormWidth = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageWidth()));

                //判断宽高
                if (width > height) {
                    //横向
                    if (mFormWidth > mFormHeight) {
                        //宽>高
                        mScaleX = (float) width / (float) mFormWidth;
                        mScaleY = (float) height / (float) mFormHeight;
                    } else {
                        //宽<高
                        mScaleX = (float) width / (float) mFormHeight;
                        mScaleY = (float) height / (float) mFormWidth;
                    }
                } else {
                    //竖向
                    if (mFormWidth > mFormHeight) {
                        //宽>高
                        mScaleY = (float) height / (float) mFormWidth;
                        mScaleX = (float) width / (float) mFormHeight;
                    } else {
                        //宽<高
                        mScaleY = (float) height / (float) mFormHeight;
                        mScaleX = (float) width / (float) mFormWidth;
                    }
                }

                // After the loop, lastTime is the t of the final group in list order.
                for (HWDataParse h : mHWDataParseList) {

                    // Each group's points are converted with the scale factors just computed.
                    addHwData2Path(h.getD(), mPath);
                    lastTime = h.getT();
                }

                if (!mPath.isEmpty()) {
                    mCanvas.drawPath(mPath, MelmeNoPaint.getInstance().getBlackPaint());
                }

                // The two-item view takes precedence; the single item view is used only when it is
                // absent.
                if (mFormPageHolder.mPageTwoItemView != null) {

                    Log.e("lastTime", String.valueOf(lastTime));

                    // The time string is parsed to a date, to a long and back to a date, then
                    // formatted again before being set as the page's last-write time.
                    mFormPageHolder.mPageTwoItemView
                            .setPageLastTime(CloudTimeUtils
                                    .dateToString(
                                            CloudTimeUtils
                                                    .longToDate(
                                                            CloudTimeUtils.dateToLong(
                                                                    CloudTimeUtils.stringToDate(lastTime)))));


                    mFormPageHolder.mPageTwoItemView.getImageView().invalidate();
                } else {
                    if (mFormPageHolder.PageItemView != null) {
                        mFormPageHolder.PageItemView.getImageView().invalidate();
                    }
                }

            } catch (Exception e) {
                // Any exception, such as a bad size or time string, ends this pass; whatever was
                // already drawn stays on the bitmap.
                e.printStackTrace();
            }
        }

    }


    /**
     * 加载笔迹
     */
    private void loadRecordStroke() {
        //异步加载笔迹
        MelmeNoClient.getService(MelmeNoHttpService.class).loadRecordItemInfoDetail(mMelmeNoInfo.getUuid(), mMelmeNoRecordUuid, String.valueOf(mFormPageHolder.mHolderPosition + 1), new MelmeNoRequestCallback<List<HWDataParse>>() {
            @Override
            public void onSuccess(List<HWDataParse> list) {

                // Stored before posting so the runnable draws this list.
                mHWDataParseList = list;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawStroke();
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                // The toast uses the context from MelmeNoCache because this class holds none.
                MelmeNoToast.showLong(MelmeNoCache.getContext(), String.valueOf(msg));
            }
        });
    }


    /**
     * 笔迹的数据一组-一组绘制到路径上
     */
    private void addHwData2Path(List<HWPoint> group, Path path) {
        if (group == null) {
            return;
        }
        if (group != null && group.size() <= 0) {
            return;
        }

        // Only the first point uses moveTo, which starts a new subpath so separate groups are not
        // joined by a line.
        Boolean bIsFirst = true;

        for (HWPoint item : group) {
            if (bIsFirst) {
                path.moveTo((Float.valueOf(item.getX()) * mScaleX), (Float.valueOf(item.getY()) * mScaleY));
                bIsFirst = false;
            } else {
                // All three points come from the same item, since (x + x) / 2 is x, so each
                // segment is straight. Example: point (100, 50) with scales 2 and 3 gives (200,
                // 150) for both control points and the end point.
                path.cubicTo((Float.valueOf(item.getX()) * mScaleX), (Float.valueOf(item.getY()) * mScaleY), (Float.valueOf(item.getX()) + Float.valueOf(item.getX())) / 2 * mScaleX,
                        (Float.valueOf(item.getY()) + Float.valueOf(item.getY())) / 2 * mScaleY,
                        (Float.valueOf(item.getX()) * mScaleX), (Float.valueOf(item.getY()) * mScaleY));
            }
        }
    }


    /**
     * 画布尚未创建时，以当前页位图的副本作为绘制目标并刷新视图
     */
    public void clearCanvas() {
        // Does nothing once a canvas exists, whether it came from drawStroke or an earlier call.
        if (mCanvas == null) {
            mCanvas = new Canvas(mDrawTarget);
            // From here on, mDrawTarget is the copy, so later drawStroke calls draw on the copy
            // rather than on the holder's formBitmap.
            mDrawTarget = Bitmap.createBitmap(mFormPageHolder.formBitmap);
            mCanvas.setBitmap(mDrawTarget);
            if (mFormPageHolder.mPageTwoItemView != null) {
                mFormPageHolder.mPageTwoItemView.getImageView().invalidate();
            } else {
                if (mFormPageHolder.PageItemView != null) {
                    mFormPageHolder.PageItemView.getImageView().invalidate();
                }
            }
        }
    }

}
