/*
 * First step of the pen setup flow: the user ticks two boxes, one for Bluetooth being on and one
 * for the pen being on. Only with both ticked does the next button open the scan page,
 * CloudNav2Fragment. On each resume the code also ticks or unticks the Bluetooth box, from the
 * result of asking the adapter to switch on. Both box listeners keep the button's clickable state
 * in step with the pair.
 */
package com.melmeno.zbformblepenlib.fragment;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.widget.FloatCircleView;

public class CloudNav1Fragment extends Fragment {
	
	private FloatCircleView secondcircle;
	private FloatCircleView thirdcircle;
	private Button next;
	private View view = null;
	private CheckBox boothcb;
	private CheckBox bootupcb;
	private FragmentManager fm;
	private FragmentTransaction transaction;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cloud_pen_nav1, container, false);
	    initView();
		return view;
	}
	
	private void initView() {
		secondcircle = view.findViewById(R.id.secondcircle);
		thirdcircle = view.findViewById(R.id.thirdcircle);
		secondcircle.setTextCount("2").updateCountAndBk();
		thirdcircle.setTextCount("3").updateCountAndBk();
		boothcb = view.findViewById(R.id.boothcb);
		bootupcb = view.findViewById(R.id.bootupcb);
		next = view.findViewById(R.id.next);
		next.setClickable(false);
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both boxes are tested again at click time, so a click with either box unticked
				// only shows a prompt to tick that box and does not navigate.
				if(!boothcb.isChecked()){
					Toast.makeText(getActivity(), "请勾选打开蓝牙框", Toast.LENGTH_LONG).show();
					
				}else if(!bootupcb.isChecked()){
					
					Toast.makeText(getActivity(), "请勾选打开魔笔框", Toast.LENGTH_LONG).show();
					
				}else{
					
					 fm = getFragmentManager();
		             transaction = fm.beginTransaction();
		             // Hiding instead of replacing keeps this page and its box states alive under
		             // the scan page; with the back-stack entry, Back shows it again.
		             transaction.hide(CloudNav1Fragment.this);
		             transaction.add(R.id.id_content, new CloudNav2Fragment());
		             transaction.addToBackStack(null);
		             transaction.commit();
				}
			}
		});
		
		boothcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both listeners run the same test on the two boxes, so ticking them in either
				// order enables the button, and unticking either disables it.
				if(boothcb.isChecked()&&bootupcb.isChecked()){
					next.setClickable(true);
				}else{
					next.setClickable(false);
				}
			}
		});
		
		bootupcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(boothcb.isChecked()&&bootupcb.isChecked()){
					next.setClickable(true);
				}else{
					next.setClickable(false);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isOpenBluetooth();
	}
	
	private void isOpenBluetooth(){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null){
            // enable() is asked on every resume and its boolean return sets the box. setChecked
            // fires the box listener above, so the next button's state follows too. With no
            // adapter the box is left as it is and a toast is shown.
            if (mBluetoothAdapter.enable()){
            	
            	boothcb.setChecked(true);
            }else {
            	boothcb.setChecked(false);
            }
        }else{
        	Toast.makeText(getActivity(), "手机没有蓝牙模块", Toast.LENGTH_LONG).show();
        }
	}
}
