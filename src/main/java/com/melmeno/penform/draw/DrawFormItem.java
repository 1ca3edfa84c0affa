/*
 * Fetches the question boxes for one page of a form from the HTTP service. When they arrive, the
 * boxes matching the form and page are drawn as blue rectangles on the page holder's bitmap, and
 * the holder's item view is invalidated. Coordinates are converted from form units and scaled so
 * the form page fills the bitmap, with the axes swapped when the form and bitmap orientations
 * differ. clear erases that same bitmap to transparent. Construct this with a holder whose
 * formBitmap is already set, because the canvas is bound to it at once.
 */
package com.melmeno.penform.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.Toast;

import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.zbformblepenlib.util.MelmeNoInfoUtils;
import com.melmeno.zbformblepenlib.widget.MelmeNoPaint;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;

import java.util.List;

/**
 * 绘制题框到笔迹
 */
public class DrawFormItem {

    private MelmeNoInfo mMelmeNoInfo;
    private Canvas mCanvas;
    private FormPageHolder mFormPageHolder;
    /**
     * This is the holder's own bitmap, so rectangles drawn here show up in the holder's view
     * without copying.
     */
    private Bitmap mDrawItemTarget;

    private Context mContext;

    /**
     * 宽度缩放比例
     */
    private float mScaleX = 0.1929f;

    /**
     * 高度缩放比例
     */
    private float mScaleY = 0.23457f;

    /**
     * Form page size after convertPageSize, recomputed on each drawItem call.
     */
    private double mFormHeight = 0;
    private double mFormWidth = 0;

    /**
     * Edges of the box being drawn, overwritten for each matching item.
     */
    private double left = 0;
    private double top = 0;
    private double right = 0;
    private double bottom = 0;

    public DrawFormItem(FormPageHolder formPageHolder, MelmeNoInfo info, Context context) {
        mContext = context;
        mFormPageHolder = formPageHolder;

        mMelmeNoInfo = info;
        mDrawItemTarget = mFormPageHolder.formBitmap;
        // A Canvas can only wrap a mutable bitmap; Android throws IllegalStateException otherwise.
        mCanvas = new Canvas(mDrawItemTarget);
    }

    /**
     * Returns before anything is drawn. Rectangles appear later from the request callback, or not
     * at all when info is null or the request fails.
     */
    public void draw() {
        if (mMelmeNoInfo == null) {
            return;
        }
        loadFormItemInfo();
    }


    /**
     * A null or empty list draws nothing and leaves the view un-invalidated.
     */
    private void drawItem(List<MelmeNoItemInfo> list) {
        if (list == null) {
            return;
        }
        if (list != null && list.size() <= 0) {
            return;
        }

        int width = mDrawItemTarget.getWidth();
        int height = mDrawItemTarget.getHeight();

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
                // Here the form is landscape while the bitmap is portrait, so the bitmap height is
                // matched to the form width. Example: a 297 by 210 form on a 1000 by 1400 bitmap
                // gives scaleY 1400/297 ≈ 4.71 and scaleX 1000/210 ≈ 4.76.
                mScaleX = (float) width / (float) mFormHeight;
            } else {
                //宽<高
                mScaleY = (float) height / (float) mFormHeight;
                mScaleX = (float) width / (float) mFormWidth;
            }
        }

        // Holder positions count from 0 while item pages count from 1, the same offset used for
        // the request.
        int page = mFormPageHolder.mHolderPosition + 1;
        for (MelmeNoItemInfo info : list) {
            if (info == null) {
                continue;
            }
            //只绘制属于当前表单和当前页的题框
            if (info.getFormUuid().equals(mMelmeNoInfo.getUuid()) && page == info.getPage()) {

                //画矩形框
                left = MelmeNoInfoUtils.convertPageSize(Double.valueOf(info.getX())) * mScaleX;
                top = MelmeNoInfoUtils.convertPageSize(Double.valueOf(info.getY())) * mScaleY;
                // The right and bottom edges convert the summed raw position and size, x + w and y
                // + h, before scaling.
                right = MelmeNoInfoUtils.convertPageSize(Double.valueOf(info.getX()) + Double.valueOf(info.getW())) * mScaleX;
                bottom = MelmeNoInfoUtils.convertPageSize(Double.valueOf(info.getY()) + Double.valueOf(info.getH())) * mScaleY;

                // Uses the shared blue paint, whose transfer mode clear changes for its one fill.
                mCanvas.drawRect((float) left, (float) top, (float) right, (float) bottom, MelmeNoPaint.getInstance().getBluePaint());
            }

        }
        // Needed so the view redraws from the bitmap it already holds.
        mFormPageHolder.PageItemView.invalidate();

    }

    /**
     * 加载题框信息
     */
    private void loadFormItemInfo() {

        //异步加载宫格信息
        MelmeNoClient.getService(MelmeNoHttpService.class).loadFormItemInfoDetails(mMelmeNoInfo, String.valueOf(mFormPageHolder.mHolderPosition + 1), new MelmeNoRequestCallback<List<MelmeNoItemInfo>>() {
            @Override
            public void onSuccess(List<MelmeNoItemInfo> list) {
                if (list == null) {
                    return;
                }
                if (list != null && list.size() <= 0) {
                    return;
                }
                drawItem(list);
            }

            @Override
            public void onFailed(String msg) {
                // String.valueOf turns a null message into the text "null" rather than failing.
                Toast.makeText(mContext, String.valueOf(msg), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Every pixel of the holder bitmap becomes transparent, including strokes that other classes
     * drew on it.
     */
    public void clear() {
        if (mCanvas != null) {
            // CLEAR is set on the shared blue paint only for this fill, so later boxes and strokes
            // drawn with it paint again.
            MelmeNoPaint.getInstance().getBluePaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mCanvas.drawPaint(MelmeNoPaint.getInstance().getBluePaint());
            MelmeNoPaint.getInstance().getBluePaint().setXfermode(null);
        }
    }
}
