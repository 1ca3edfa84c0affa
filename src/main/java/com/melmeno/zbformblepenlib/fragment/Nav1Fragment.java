/*
 * First page of a three-page pen setup flow. It inflates its layout, and a tap on the
 * start-connect text puts a Nav2Fragment over it in the id_content container.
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

public class Nav1Fragment extends Fragment {
    private View view = null;
    private TextView mStartConnect;
    private FragmentManager fm;
    private FragmentTransaction transaction;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pen_nav1, container, false);

        initView();

        return view;
    }


    private void initView(){

        mStartConnect = view.findViewById(R.id.pen_nav_start_connect);
        mStartConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fm = getFragmentManager();
                transaction = fm.beginTransaction();
                // Hiding rather than removing keeps this fragment and its view alive. Because the
                // transaction is put on the back stack, Back reverses it: the new page is removed
                // and this one is shown again.
                transaction.hide(Nav1Fragment.this);
                // Each tap builds a new Nav2Fragment instance.
                transaction.add(R.id.id_content,new Nav2Fragment());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

    }


}
