package com.melmeno.penform.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmeno.penform.view.PageItemView;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of one form, or of one record of it, one PageItemView per holder. Each page loads its
 * image through ImageLoader when it is built and reports the result to the callback.
 */
public class FormPagerAdapter extends PagerAdapter {

    private Context mContext;
    private MelmeNoInfo mMelmeNoInfo;
    private String mRecordUuid;
    /**
     * The adapter's own list: callers insert into theirs and into this one at the same index.
     */
    private List<FormPageHolder> mFormPageHolderList = new ArrayList<FormPageHolder>();
    private ILoadImageViewCallBack mLoadImageViewCallBack;

    public interface ILoadImageViewCallBack {
        void success(FormPageHolder holder);

        void failed(String error);
    }

    /**
     * recordUuid may be empty for a blank form; the pages then carry no record watermark.
     */
    public FormPagerAdapter(Context context, MelmeNoInfo melmeNoInfo, String recordUuid) {
        mContext = context;
        mMelmeNoInfo = melmeNoInfo;
        mRecordUuid = recordUuid;
    }

    public void setData(List<FormPageHolder> list) {
        mFormPageHolderList.clear();
        mFormPageHolderList.addAll(list);
    }

    public void addData(int position, FormPageHolder holder) {
        mFormPageHolderList.add(position, holder);
    }

    public void setLoadImageViewCallBack(ILoadImageViewCallBack callBack) {
        mLoadImageViewCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mFormPageHolderList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on notifyDataSetChanged, so an inserted page moves the others along.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageItemView itemView = new PageItemView(container.getContext());
        FormPageHolder holder = mFormPageHolderList.get(position);
        holder.PageItemView = itemView;
        container.addView(itemView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        new ImageLoader(mContext, holder, mMelmeNoInfo, mRecordUuid)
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
