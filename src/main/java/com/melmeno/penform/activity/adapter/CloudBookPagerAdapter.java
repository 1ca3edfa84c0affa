package com.melmeno.penform.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmeno.penform.view.PageItemView;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a record in the record preview, one PageItemView per holder. Each page loads its image
 * through ImageLoader; a tap on a page reports the page's position in the list.
 */
public class CloudBookPagerAdapter extends PagerAdapter {

    private Context mContext;
    private MelmeNoInfo mMelmeNoInfo;
    private MelmeNoRecordInfo mMelmeNoRecordInfo;
    private List<FormPageHolder> mFormPageHolderList = new ArrayList<FormPageHolder>();
    private ILoadImageViewCallBack mLoadImageViewCallBack;
    private OnPageClickListener mOnPageClickListener;

    public interface ILoadImageViewCallBack {
        void success(FormPageHolder holder);

        void failed(String errorMessage);
    }

    public interface OnPageClickListener {
        void click(String paperAddress);
    }

    /**
     * melmeNoRecordInfo may be null; the pages then carry no record watermark.
     */
    public CloudBookPagerAdapter(Context context, MelmeNoInfo melmeNoInfo, MelmeNoRecordInfo melmeNoRecordInfo) {
        mContext = context;
        mMelmeNoInfo = melmeNoInfo;
        mMelmeNoRecordInfo = melmeNoRecordInfo;
    }

    public void setData(List<FormPageHolder> list) {
        mFormPageHolderList.clear();
        mFormPageHolderList.addAll(list);
    }

    public void setLoadImageViewCallBack(ILoadImageViewCallBack callBack) {
        mLoadImageViewCallBack = callBack;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    @Override
    public int getCount() {
        return mFormPageHolderList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PageItemView itemView = new PageItemView(container.getContext());
        final FormPageHolder holder = mFormPageHolderList.get(position);
        holder.PageItemView = itemView;
        container.addView(itemView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        itemView.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.click(String.valueOf(position));
                }
            }
        });
        String recordUuid = mMelmeNoRecordInfo == null ? null : mMelmeNoRecordInfo.getUuid();
        new ImageLoader(mContext, holder, mMelmeNoInfo, recordUuid)
                .setLoadFinishCallBack(new ImageLoader.LoadFinishCallBack() {
                    @Override
                    public void success(FormPageHolder formPageHolder) {
                        if (mLoadImageViewCallBack != null) {
                            mLoadImageViewCallBack.success(formPageHolder);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (mLoadImageViewCallBack != null) {
                            mLoadImageViewCallBack.failed(message);
                        }
                    }
                }).startLoader();
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
