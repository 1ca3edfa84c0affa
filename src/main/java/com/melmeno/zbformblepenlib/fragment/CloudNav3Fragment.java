/*
 * Third step of the setup flow: it shows the connected pen's MAC, name, serial number, battery and
 * software version as read from MelmeNoBPManager. Its button closes the host activity. The fields
 * are filled again on each resume, after the view is built.
 */
package com.melmeno.zbformblepenlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.widget.CloudMagicPenInfoText;

public class CloudNav3Fragment extends Fragment {
	
	private final String TAG="Nav3Fragment";
	private View view = null;
	private Button finishconnect;
	private CloudMagicPenInfoText mPenMac;
	private CloudMagicPenInfoText mPenSid;
	private CloudMagicPenInfoText mPenName;
	private CloudMagicPenInfoText mPenBattery;
	private CloudMagicPenInfoText mPenVersion;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cloud_pen_nav3, container, false);
	    initView();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Filled here and not in onCreateView, so the values are read again whenever the page
		// comes back into view.
		initData();
	}
	
	private void initView() {
		mPenMac = view.findViewById(R.id.penmac);
		mPenSid = view.findViewById(R.id.pensid);
		mPenName = view.findViewById(R.id.penname);
		mPenBattery=view.findViewById(R.id.penbattery);
		mPenVersion=view.findViewById(R.id.penversion);
		finishconnect = view.findViewById(R.id.finishconnect);
		finishconnect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing the activity closes the whole flow, with every page in it, at once.
				getActivity().finish();
			}
		});
	}

	private void initData(){
		// Reads the device held by MelmeNoBPManager at the moment of the call. String.valueOf turns
		// a null value into the text null.
		mPenMac.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBleDevice().getMac()));
		mPenSid.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getSerialNumber()));
		mPenName.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBleDevice().getName()));
		// The percent sign is joined before String.valueOf, so a battery value of 80 shows as 80%.
		mPenBattery.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBatteryPercent()+"%"));
		mPenVersion.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getSoftVersion()));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
