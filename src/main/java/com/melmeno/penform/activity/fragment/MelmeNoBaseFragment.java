/*
 * Base for the app's fragments that keeps the attached activity in mContext and offers a shared
 * loading dialog and a toast helper. showLoading and dismissLoading pair around a request; only
 * one dialog is kept in mLoadingDialog, and a call while it is showing adds no second one. The
 * empty lifecycle overrides only call through to Fragment.
 */
package com.melmeno.penform.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformblepenlib.widget.LoadingDialog;

public class MelmeNoBaseFragment extends Fragment {
    public Activity mContext;
    protected LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set on attach and not cleared here on detach.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 展现等待Dialog
     */
    protected void showLoading(String message) {
        // An already showing dialog is kept, so nested requests do not stack loading dialogs.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        // String.valueOf gives the text "null" for a null message.
        mLoadingDialog = new LoadingDialog(getActivity(), String.valueOf(message));
        mLoadingDialog.show();

    }

    /**
     * 关闭等待Dialog
     */
    protected void dismissLoading() {
        // Posts through a Handler on the calling thread's looper, so the dismiss runs after the
        // current callback returns; before any showLoading the null check makes it do nothing.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
            }
        });
    }

    protected void showMsg(final String msg) {
        // runOnUiThread lets callers on any thread show the toast; the + "" turns a null message
        // into "null".
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelmeNoToast.showLong(getActivity(), msg+"");
            }
        });
    }
}
