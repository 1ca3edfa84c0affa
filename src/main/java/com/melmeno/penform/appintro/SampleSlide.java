/*
 * Fragment that shows one layout whose resource id travels in its arguments bundle, so the id is
 * restored when the system recreates the fragment.
 */
package com.melmeno.penform.appintro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SampleSlide extends Fragment {

    private static final String ARG_LAYOUT_RES_ID = "layoutResId";

    private int layoutResId;

    /**
     * Needed because the framework recreates fragments through the no-argument constructor.
     */
    public SampleSlide() {
        // Required empty public constructor
    }

    /**
     * Use this factory rather than the constructor so the layout id is stored in the arguments.
     */
    public static SampleSlide newInstance(int layoutResId) {
        SampleSlide sampleSlide = new SampleSlide();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        sampleSlide.setArguments(args);

        return sampleSlide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the argument, layoutResId stays 0.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //按传入的布局资源填充页面视图
        return inflater.inflate(layoutResId, container, false);
    }
}
