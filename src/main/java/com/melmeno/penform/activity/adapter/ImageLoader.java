/*
 * Loads one form page's image into the holder's PageItemView. It first looks for a cached file in
 * formBitmapPath, named from the info's uuid plus the 1-based page position, and otherwise
 * downloads from the holder's image URL with Glide. Both paths store the result in formBitmap and
 * show it. That result is a mutable ARGB_8888 copy, or a watermarked bitmap when a record exists
 * but is no longer effective. They then report success through the optional callback and hide the
 * loading indicator. A downloaded bitmap is saved back to the cache on a background thread, so the
 * next load takes the file path. Set the callback before startLoader, since the file path fires it
 * synchronously.
 */
package com.melmeno.penform.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmeno.penform.R;
import com.melmeno.penform.util.MelmeNoImageUtil;
import com.melmeno.penform.util.MelmeNoLocalFileUtils;
import com.melmeno.penform.view.PageItemView;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;

import java.io.File;

/**
 * 用于加载图片
 */
public class ImageLoader {

    /**
     * Taken from the holder at construction and written back to it once an image is shown.
     */
    private PageItemView mItemView;
    private Context mContext;
    private MelmeNoInfo mMelmeNoInfo;
    private FormPageHolder mFormPageHolder;
    /**
     * Queried once at construction; when null, images are shown without the watermark.
     */
    private MelmeNoRecordInfo mMelmeNoRecordInfo;

    private LoadFinishCallBack loadFinishCallBack;

    /**
     * Runs the record database query on the calling thread.
     */
    public ImageLoader(Context context, FormPageHolder formPageHolder, MelmeNoInfo melmeNoInfo, String formUuid) {
        this.mContext = context;
        this.mFormPageHolder = formPageHolder;
        this.mItemView = mFormPageHolder.PageItemView;
        this.mMelmeNoInfo = melmeNoInfo;

        this.mMelmeNoRecordInfo = MelmeNoDBManager.getInstance().queryMelmeNoRecordInfo(this.mMelmeNoInfo.getUuid(),formUuid);
    }

    /**
     * success receives the holder after formBitmap is set; nothing in this class calls failed.
     */
    public interface LoadFinishCallBack {
        void success(FormPageHolder formPageHolder);

        void failed(String message);
    }

    public ImageLoader setLoadFinishCallBack(LoadFinishCallBack callBack) {
        this.loadFinishCallBack = callBack;
        return this;
    }

    public ImageLoader startLoader() {
        if (mMelmeNoInfo != null) {
            // The page position is 0-based, so uuid "abc" at position 0 gives the name "abc1", the
            // same name the download path saves under.
            String imgName = mMelmeNoInfo.getUuid() + (mFormPageHolder.mHolderPosition + 1);
            File bitmapFile = new File(MelmeNoLocalFileUtils.formBitmapPath + imgName);
            // 如果文件大小为0，则删除该文件
            if (bitmapFile.exists() && bitmapFile.length() == 0) {
                try {
                    bitmapFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bitmapFile.exists()) {
                Bitmap usrBitmap =
                        MelmeNoLocalFileUtils.getBitmapByPath(MelmeNoLocalFileUtils.formBitmapPath + imgName);
                // If decoding returns null, formBitmap keeps its previous value, but the callback
                // below still runs.
                if (usrBitmap != null) {
                    if (mMelmeNoRecordInfo != null) {
                        if (!mMelmeNoRecordInfo.isEffective()) {// 操作失效 水印处理
                            // Draws the stopupdate drawable at the top-right corner with zero
                            // offsets; this result is stored as it is, not copied.
                            Bitmap newBitamp = MelmeNoImageUtil.createWaterMaskRightTop(mContext, usrBitmap, BitmapFactory
                                    .decodeResource(mContext.getResources(), R.drawable.stopupdate), 0, 0);
                            mItemView.getImageView().setImageBitmap(newBitamp);
                            mFormPageHolder.formBitmap =  newBitamp;
                        } else {
                            // A mutable copy gives formBitmap its own pixels, separate from the
                            // decoded bitmap.
                            mFormPageHolder.formBitmap =  usrBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            mItemView.getImageView().setImageBitmap(mFormPageHolder.formBitmap);
                        }
                    } else {
                        mFormPageHolder.formBitmap =  usrBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        mItemView.getImageView().setImageBitmap(mFormPageHolder.formBitmap);
                    }
                }
                mFormPageHolder.PageItemView = mItemView;
                if (loadFinishCallBack != null) {
                    loadFinishCallBack.success(mFormPageHolder);
                }

                mItemView.dismissLoading();
            } else {
                try {
                    // skipMemoryCache(true) bypasses Glide's memory cache, so each call reaches
                    // the listener with a freshly decoded bitmap.
                    Glide.with(mContext)
                            .load(mFormPageHolder.mImgUrl)
                            .asBitmap()
                            .placeholder(R.drawable.drawdefault)
                            .skipMemoryCache(true)
                            .listener(new DrawImgRequestListener())
                            .transform(new FormDrawImgTransformation(mContext))
                            .into(mItemView.getImageView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    /**
     * Shows the downloaded bitmap in the same way as the file path, then caches it to disk.
     */
    private class DrawImgRequestListener implements RequestListener<String, Bitmap> {

        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            // Returning false lets Glide run its own failure handling on the target.
            mItemView.dismissLoading();
            return false;
        }

        @Override
        public boolean onResourceReady(final Bitmap bitmap, String model, Target<Bitmap> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            if (bitmap != null) {
                mFormPageHolder.PageItemView = mItemView;
                if (mMelmeNoRecordInfo != null) {
                    if (!mMelmeNoRecordInfo.isEffective()) {// 操作失效 水印处理
                        Bitmap newBitamp = MelmeNoImageUtil.createWaterMaskRightTop(mContext, bitmap, BitmapFactory
                                .decodeResource(mContext.getResources(), R.drawable.stopupdate), 0, 0);
                        mItemView.getImageView().setImageBitmap(newBitamp);
                        mFormPageHolder.formBitmap =  newBitamp;
                    } else {
                        mFormPageHolder.formBitmap =  bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        mItemView.getImageView().setImageBitmap(mFormPageHolder.formBitmap);
                    }
                } else {
                    mFormPageHolder.formBitmap =  bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    mItemView.getImageView().setImageBitmap(mFormPageHolder.formBitmap);
                }
                if (loadFinishCallBack != null) {
                    loadFinishCallBack.success(mFormPageHolder);
                }
            }
            //保存图片
            if (mMelmeNoInfo != null) {
                // Saves a separate copy off the main thread under the same name startLoader
                // checks.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MelmeNoLocalFileUtils.savaBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true),
                                mMelmeNoInfo.getUuid() + (mFormPageHolder.mHolderPosition + 1));
                    }
                }).start();
            }
            mItemView.dismissLoading();
            // Returning true keeps Glide from setting the downloaded bitmap over the formBitmap shown
            // above.
            return true;
        }
    }

    /**
     * 原样返回图片
     */
    private class FormDrawImgTransformation extends BitmapTransformation {
        public FormDrawImgTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return toTransform;

        }

        @Override
        public String getId() {
            // Glide 3 uses this id in its cache keys, so it must stay stable and distinct from
            // other transformations.
            return "com.melmeno.penform.FormDrawImgTransformation";
        }
    }

}
