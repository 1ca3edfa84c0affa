/*
 * Loads the image for one pager page into that page's PageTwoItemView and keeps the decoded bitmap
 * on the page's FormPageHolder. Records that are not effective get a fixed local drawable and no
 * network load. Effective records are fetched by Glide from the holder's URL, and a private
 * listener and a pass-through transformation are attached to the request. The item view is read
 * from the holder once, in the constructor, so the holder must already hold its view when the
 * loader is built.
 */
package com.melmeno.penform.activity.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.view.PageTwoItemView;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;

public class FormRecordGridImageLoader {

    /**
     * Copied from the holder at construction and used by both the loader and its listener
     * callbacks.
     */
    private PageTwoItemView mItemView;

    private Context mContext;

    private FormPageHolder mFormPageHolder;

    private MelmeNoRecordInfo mMelmeNoRecordInfo;

    public FormRecordGridImageLoader(Context context,FormPageHolder formPageHolder,MelmeNoRecordInfo formRecordInfo) {
        mContext = context;
        mItemView = formPageHolder.mPageTwoItemView;
        mFormPageHolder = formPageHolder;
        mMelmeNoRecordInfo = formRecordInfo;
    }

    /**
     * Returns this so a call can be chained onto construction.
     */
    public FormRecordGridImageLoader startLoader(){
        Log.e("FormRecordGridImage",String.valueOf(mFormPageHolder.mImgUrl));
        // isEffective is called on the record before any null check, so a null record throws here.
        if(!mMelmeNoRecordInfo.isEffective()){
            mItemView.dismissLoading();
            if(mMelmeNoRecordInfo!=null){
                // Decodes the local drawable synchronously on the calling thread instead of going
                // through Glide.
                mItemView.getImageView().setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.stopupdatehome));
            }
        }else{
            try {
                // The placeholder shows until the request ends, and any exception thrown while
                // building the request is only printed.
                Glide.with(mContext)
                        .load(mFormPageHolder.mImgUrl)
                        .asBitmap()
                        .placeholder(R.drawable.drawdefault)
                        .skipMemoryCache(false)
                        .listener(new DrawImgRequestListener())
                        .transform(new FormDrawImgTransformation(mContext))
                        .into(mItemView.getImageView());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Both callbacks return false, so Glide still runs its own handling and delivers the result or
     * the failure to the target ImageView.
     */
    private class DrawImgRequestListener implements RequestListener<String, Bitmap> {

        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            try {
                Log.e("FormRecordGridImageL","onException");
                Log.e("FormRecordGridImageL",String.valueOf(e.getMessage()));
                // The loading indicator is dismissed only while the view is shown; a page that is
                // not visible keeps it.
                if(mItemView.isShown()){
                    mItemView.dismissLoading();
                }
            }catch (Exception e1){
                e1.printStackTrace();
                Log.e("FormRecordGridImage1", e1.getMessage());
            }

            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap formBitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            try {
                // Stores the bitmap on the holder, including a null one, so other code can reach
                // it through the holder.
                mFormPageHolder.formBitmap =formBitmap;

                Log.e("FormRecordGridImageL","onResourceReady1");
                if(formBitmap!=null){
                    Log.e("FormRecordGridImageL","onResourceReady2");
                    mItemView.getImageView().setImageBitmap(formBitmap);
                    // Puts this loader's view back on the holder, which matters only if something
                    // else replaced it during the load.
                    mFormPageHolder.mPageTwoItemView = mItemView;
                }
                if(mItemView.isShown()){
                    mItemView.dismissLoading();
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("FormRecordGridImage1", e.getMessage());
            }
            return false;
        }
    }

    /**
     * Identity transformation: the bitmap comes back unchanged, so the step only adds this id to
     * the request.
     */
    private class FormDrawImgTransformation extends BitmapTransformation {

        public FormDrawImgTransformation(Context context) {
            super(context);
        }

        @Override
        public String getId() {
            // Glide uses this id as part of the cache key, and using the loader's class name keeps
            // it the same for every request.
            return FormRecordGridImageLoader.class.getName();
        }

        @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
            int outHeight) {
            return toTransform;
        }
    }
}
