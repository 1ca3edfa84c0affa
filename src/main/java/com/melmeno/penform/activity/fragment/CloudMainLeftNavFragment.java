/*
 * Drives a side navigation panel: on each resume it shows the stored user's phone number, and it
 * routes taps on four views to logout, about, feedback and update check through one shared
 * listener. Logout happens only after the user confirms a dialog. It then clears the stored user,
 * opens the login screen and finishes the host activity. The update check shows a loading
 * indicator, requests the latest app package info and reports the version name or the error in a
 * toast.
 */
package com.melmeno.penform.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomConfirmExitDialog;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.login.LoginTwoActivity;
import com.melmeno.penform.activity.settting.AboutCloudMaigcPenActivity;
import com.melmeno.penform.activity.settting.CloudSetFeedBackActivity;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.response.MelmeNoDownLoadApkResponse.DownLoadApkInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

public class CloudMainLeftNavFragment extends MelmeNoBaseFragment {
    private Button quit;
    private TextView user;
    private LinearLayout about;
    private LinearLayout feedback;
    private LinearLayout checkup;

    /**
     * 界面点击
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.quitlogin) {
                quit();
            } else if (v.getId() == R.id.about_ll_id) {
                aboutCloudMagicPen();
            } else if (v.getId() == R.id.feedback_ll_id) {
                feedBack();
            } else if (v.getId() == R.id.checkup_ll_id) {
                checkUp();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudmainleftnavfragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a change to the stored user shows when the panel comes back.
        MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        if(null != userInfo){
            user.setText(String.valueOf(userInfo.getUserTel()));
        }
    }

    /**
     * All four views share one listener, which tells them apart by id.
     */
    private void initView(View view) {
        quit = view.findViewById(R.id.quitlogin);
        user =  view.findViewById(R.id.user);
        about = view.findViewById(R.id.about_ll_id);
        feedback = view.findViewById(R.id.feedback_ll_id);
        checkup = view.findViewById(R.id.checkup_ll_id);
        quit.setOnClickListener(mOnClickListener);
        about.setOnClickListener(mOnClickListener);
        feedback.setOnClickListener(mOnClickListener);
        checkup.setOnClickListener(mOnClickListener);
    }

    /**
     * Nothing is cleared until the user confirms in the dialog.
     */
    private void quit() {
        CustomConfirmExitDialog customConfirmExitDialog = new CustomConfirmExitDialog(getActivity());
        customConfirmExitDialog.setOnClickConfirmExitListener(new CustomConfirmExitDialog.OnClickConfirmExitListener() {
            @Override
            public void exit() {
                // The user is cleared before the login screen opens, and the host activity is
                // finished so Back cannot return to the logged-in screens.
                MelmeNoDBManager.getInstance().clearMelmeNoUserInfo();
                LoginTwoActivity.launch(getActivity());
                getActivity().finish();
            }
        });
        customConfirmExitDialog.show();
    }

    private void aboutCloudMagicPen() {
        AboutCloudMaigcPenActivity.launch(getActivity());
    }

    private void feedBack() {
        CloudSetFeedBackActivity.launch(getActivity());
    }

    /**
     * The loading indicator is dismissed in both outcomes before the toast.
     */
    private void checkUp() {
        showLoading("正在检查更新...");
        MelmeNoClient.getService(MelmeNoHttpService.class).downLoadApkInfo(new MelmeNoRequestCallback<DownLoadApkInfo>() {
            @Override
            public void onSuccess(DownLoadApkInfo o) {
                dismissLoading();
                // Only the server's version name is shown; no comparison with the installed
                // version happens here.
                MelmeNoToast.showLong(getActivity(), String.valueOf(o.getVersionName()));
            }

            @Override
            public void onFailed(String error) {
                dismissLoading();
                MelmeNoToast.showLong(getActivity(), String.valueOf(error));
            }
        });
    }
}
