/*
 * Page for a pen that is already set up: it shows the current pen's details from MelmeNoBPManager.
 * It offers two controls, a button and a layout, that both let the current pen go and open the
 * scan page, CloudNav2Fragment, on top of this one. Its fields are read again on each resume and
 * left as they were when no pen is held.
 */
package com.melmeno.zbformblepenlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.widget.CloudMagicPenInfoText;

public class CloudNav4Fragment extends Fragment {
	private CloudMagicPenInfoText mPenMac;
	private CloudMagicPenInfoText mPenSid;
	private CloudMagicPenInfoText mPenName;
	private CloudMagicPenInfoText mPenBattery;
	private CloudMagicPenInfoText mPenVersion;
    /**
     * Two controls that share one action: disconnect the current pen, then open the scan page.
     */
    private Button changeCloudMagicPen;
    private RelativeLayout changePen;
    
    private View view = null;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cloud_pen_nav4, container, false);
	    initView();
		return view;
	}
    
    @Override
	public void onResume() {
		super.onResume();
		initData();
	}
    
    /**
     * Reread on every resume, including after Back from CloudNav2Fragment, so the fields follow
     * whatever MelmeNoBPManager holds then.
     */
    private void initData(){
		// No pen (it was let go by "change pen", or dropped): the fields keep what they show.
		if (MelmeNoBPManager.getInstance(getActivity()).getBleDevice() == null) {
			return;
		}
		mPenMac.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBleDevice().getMac()));
		mPenSid.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getSerialNumber()));
		mPenName.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBleDevice().getName()));
		// The percent sign is joined before String.valueOf, so a battery value of 55 shows as 55%.
		mPenBattery.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBatteryPercent()+"%"));
		mPenVersion.setInfoNameText(String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getSoftVersion()));
	}
    
    private void initView() {
		mPenMac = view.findViewById(R.id.penmac);
		mPenSid = view.findViewById(R.id.pensid);
		mPenName = view.findViewById(R.id.penname);
		mPenBattery=view.findViewById(R.id.penbattery);
		mPenVersion=view.findViewById(R.id.penversion);
		changeCloudMagicPen = view.findViewById(R.id.changeCloudMagicPen);
		changeCloudMagicPen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disconnects the current pen, using the MAC read at click time, before opening
				// the scan page, so the scan starts with that pen released. A pen that has
				// already dropped has nothing to release.
				if (MelmeNoBPManager.getInstance(getActivity()).getBleDevice() != null) {
					MelmeNoBPManager.getInstance(getActivity()).disconnect(
							String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBleDevice()
									.getMac()));
				}
				
				// Hiding keeps this page under the scan page. With the back-stack entry, Back
				// returns here, and onResume then reads the fields again. If a new pen connects,
				// the scan page itself adds the details page above it.
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.hide(CloudNav4Fragment.this);
				transaction.add(R.id.id_content, new CloudNav2Fragment());
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		changePen = view.findViewById(R.id.changepen);
		changePen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same steps as the button above, so both controls lead to the same scan page.
				if (MelmeNoBPManager.getInstance(getActivity()).getBleDevice() != null) {
					MelmeNoBPManager.getInstance(getActivity()).disconnect(
							String.valueOf(MelmeNoBPManager.getInstance(getActivity()).getBleDevice()
									.getMac()));
				}
				
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.hide(CloudNav4Fragment.this);
				transaction.add(R.id.id_content, new CloudNav2Fragment());
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}

}
