/*
 * Builds an "about" page that shows the app version and three tappable text views. A tap on phone
 * opens the dialer with a number already filled in. A tap on privatetk or servicetk opens
 * CloudSettingWebActivity with 1 or 0. A single shared listener tells the taps apart by view id.
 */
package com.melmeno.penform.activity.settting.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmeno.penform.R;
import com.melmeno.penform.activity.settting.CloudSettingWebActivity;
import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;

public class AboutCloudMagicPenFragment extends Fragment {
    private TextView phone,privatetk,servicetk,appversion;
    /**
     * Holds the inflated root so initView can find its children; initView must run only after
     * inflation.
     */
    private View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false lets the container size the layout without attaching it, since the
        // fragment host attaches the returned view.
        view = inflater.inflate(R.layout.aboutcloudmagicpenfragment,container,false);
        initView();
        return view;
    }

    private void initView() {
        phone = view.findViewById(R.id.phone);
        privatetk = view.findViewById(R.id.privatetk);
        servicetk = view.findViewById(R.id.servicetk);
        appversion = view.findViewById(R.id.appversion);
        // The version name from MelmeNoPageTieAddrUtils is shown with a "v" in front.
        appversion.setText("v"+ MelmeNoPageTieAddrUtils.getAppVersionName(getActivity()));

        phone.setOnClickListener(mOnClickListener);
        privatetk.setOnClickListener(mOnClickListener);
        servicetk.setOnClickListener(mOnClickListener);
    }

    private void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still place
        // the call.
        Intent callPhone = new Intent(Intent.ACTION_DIAL);
        callPhone.setData(Uri.parse("tel:" + phoneNum));
        startActivity(callPhone);
    }

    /**
     * A field initializer, so it is already set when initView hands it to the three views.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.phone){
                callPhone("02000000000");
            }else if (view.getId() == R.id.privatetk){
                // privatetk opens the web screen with 1 and servicetk with 0; what each value
                // loads is decided by CloudSettingWebActivity.
                CloudSettingWebActivity.launch(getActivity(),1);
            }else if (view.getId() == R.id.servicetk){
                CloudSettingWebActivity.launch(getActivity(),0);
            }
        }
    };
}
