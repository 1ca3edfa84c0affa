/*
 * Pager adapter that shows one page per record, each page holding an image loaded from that
 * record's form cover URL. Setting the list builds a FormPageHolder for each record by looking up
 * the cover URL in the local database by form uuid. The holder list stays index-aligned with the
 * record list. Creating a page makes a new view, attaches it to that position's holder, and starts
 * a FormRecordGridImageLoader. Tapping the image opens a preview for that record.
 */
package com.melmeno.penform.activity.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmeno.penform.activity.CloudBookPreViewActivity;
import com.melmeno.penform.activity.adapter.FormPageHolder;
import com.melmeno.penform.view.PageTwoItemView;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class FormRecordImageGridAdapter extends PagerAdapter{

    private List<MelmeNoRecordInfo> mMelmeNoRecordInfoList = new ArrayList<>();

    private List<FormPageHolder> formPageHolderList = new ArrayList<>();

    private Context mContext;

    public FormRecordImageGridAdapter(Context context){
        mContext = context;
    }

    public void setMelmeNoRecordInfoList(List<MelmeNoRecordInfo> list){
        // Keeps the caller's list reference, which click handlers read later by position.
        mMelmeNoRecordInfoList = list;
        fillFormPageHolder();
    }

    private void fillFormPageHolder(){
        // Clearing first keeps holder indexes equal to record indexes after each new list.
        formPageHolderList.clear();
        for(MelmeNoRecordInfo info:mMelmeNoRecordInfoList){
            FormPageHolder holder = new FormPageHolder();
            // The query result is dereferenced directly, so a record with no stored form info
            // throws here.
            holder.mImgUrl = MelmeNoDBManager.getInstance()
                    .queryMelmeNoInfo(String.valueOf(info.getFormUuid())).getCoverUrl();
            formPageHolderList.add(holder);
        }
    }

    @Override public int getCount() {
        // The page count comes from the holders, which setMelmeNoRecordInfoList builds to match
        // the records.
        return formPageHolderList == null ? 0 :formPageHolderList.size();
    }

    @Override public boolean isViewFromObject(View view, Object o) {
        // The object returned by instantiateItem is the page view itself.
        return view == o;
    }

    @Override public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        PageTwoItemView itemView = new PageTwoItemView(container.getContext());
        FormPageHolder holder = formPageHolderList.get(position);
        // Must come before the loader is built, because the loader's constructor reads the view
        // from the holder.
        holder.mPageTwoItemView = itemView;
        final FormRecordGridImageLoader mFormRecordGridImageLoader =
                new FormRecordGridImageLoader(mContext,holder,mMelmeNoRecordInfoList.get(position));
        mFormRecordGridImageLoader.startLoader();

        container.addView(itemView, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);

        if(itemView.getImageView()!=null){
            itemView.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Reads the record again from the current list when clicked, so a list
                    // replaced later is what gets used.
                    MelmeNoRecordInfo info = mMelmeNoRecordInfoList.get(position);
                    // Opens the preview only when both the record uuid and its form uuid are
                    // non-empty.
                    if(info!=null&&!TextUtils.isEmpty(info.getUuid())&&!TextUtils.isEmpty(info.getFormUuid())){
                        CloudBookPreViewActivity.launch(mContext,info.getFormUuid(),info.getUuid());
                    }
                }
            });
        }
        return itemView;
    }
}
