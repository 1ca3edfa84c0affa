/*
 * Second page of the pen setup flow. It inflates its layout, and a tap on the start-open text
 * hides this page and adds a Nav3Fragment, the scan and connect page, to the id_content container.
 */
package com.melmeno.zbformblepenlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.zbformblepenlib.R;

public class Nav2Fragment extends Fragment {
    private View view = null;
    private TextView mStartOpen;
    private FragmentManager fm;
    private FragmentTransaction transaction;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pen_nav2, container, false);

        initView();

        return view;
    }

    private void initView(){
        mStartOpen = view.findViewById(R.id.pen_nav_start_open_pen);
        mStartOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fm = getFragmentManager();
                transaction = fm.beginTransaction();
                // Hide plus addToBackStack lets Back undo the step: the Nav3Fragment is removed
                // and this page is shown again with its state intact.
                transaction.hide(Nav2Fragment.this);
                // A fresh Nav3Fragment is built on each tap.
                transaction.add(R.id.id_content,new Nav3Fragment());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }
}
