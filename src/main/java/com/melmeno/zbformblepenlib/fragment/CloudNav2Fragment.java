/*
 * Second step of the setup flow: it scans for pens, lists them beside previously connected pens,
 * and connects to the one the user taps. Listeners on MelmeNoBPManager are added in onCreate and
 * removed in onDestroy, so scan and connect results reach this page for its whole life, also while
 * it is hidden. onResume runs checkPermissions, which starts the scan once Bluetooth and location
 * are in place. A tap cancels the scan and connects behind a loading dialog, and success opens
 * CloudNav3Fragment above this page.
 */
package com.melmeno.zbformblepenlib.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tstudy.blepenlib.data.BleDevice;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenConnectStatusListener;
import com.melmeno.zbformblepenlib.Interface.IZBFormBlePenScanListener;
import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformblepenlib.MelmeNoBPManager;
import com.melmeno.zbformblepenlib.adapter.CloudScanningResultsAdapter;
import com.melmeno.zbformblepenlib.adapter.HistoryConnectionAdapter;
import com.melmeno.zbformblepenlib.db.BleDeviceInfo;
import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;
import com.melmeno.zbformblepenlib.widget.FloatCircleView;
import com.melmeno.zbformblepenlib.widget.LoadingDialog;

import java.util.List;

public class CloudNav2Fragment extends Fragment{

    private final String TAG = CloudNav2Fragment.class.getSimpleName();
    /**
     * These codes are also the values kept in mAskedCode, where 0 means no request made yet.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private static final int REQUEST_OPEN_BT_CODE = 3;
    /**
     * Progress area, shown when the view is built and hidden once the first scan results arrive.
     */
    private RelativeLayout scanReId;
    private HistoryConnectionAdapter mHistoryConnectionAdapter;
    private CloudScanningResultsAdapter mScanningResultsAdapter;
    
    private FloatCircleView firstcircle;
	private FloatCircleView secondcircle;
	private FloatCircleView thirdcircle;
    private ListView historyListView;
    private ListView scanListView;
    
    private LoadingDialog progressDialog;
    private View view = null;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cloud_pen_nav2, container, false);
	    initView();
	    initAdapter();
		return view;
	}
    
    /**
     * Read again on each checkPermissions call; null means the device has no Bluetooth.
     */
    private BluetoothAdapter mBluetoothAdapter;
    // The request last made (Bluetooth or location); cleared in onStop.
    private int mAskedCode;
    
    /**
     * Checks run in order: adapter present, adapter enabled, then location permission on API 23
     * and up. Only after that does the scan start. A failed check returns without scanning.
     * Because this runs from onResume, coming back from the enable dialog runs the whole chain
     * again; a request the user has just declined is not made again until the page is left and
     * shown anew (onStop).
     */
    private void checkPermissions() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
        	Toast.makeText(getActivity(), "检查设备是否支持蓝牙BLE", Toast.LENGTH_LONG).show();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()){
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                if (mAskedCode != REQUEST_OPEN_BT_CODE) {
                    mAskedCode = REQUEST_OPEN_BT_CODE;
                    startActivityForResult(intent, REQUEST_OPEN_BT_CODE);
                }
                return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                if (mAskedCode == REQUEST_CODE_PERMISSION_LOCATION) {
                    return;
                }
                mAskedCode = REQUEST_CODE_PERMISSION_LOCATION;
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)){
                    Toast.makeText(getActivity(),
                            "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备",
                            Toast.LENGTH_LONG).show();
                }
                // The request goes through the activity, so the answer reaches the activity. If it
                // is granted, the scan starts from checkPermissions on the resume that follows the
                // dialog.
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_PERMISSION_LOCATION);
            }else {
            	MelmeNoBPManager.getInstance(getActivity()).startScan();
            }
        }else {
        	// Below API 23 location is granted at install time, so the scan starts as soon as
        	// Bluetooth is on.
        	MelmeNoBPManager.getInstance(getActivity()).startScan();
        }
	}

    private void registerBlePenListener(){
    	MelmeNoBPManager.getInstance(getActivity()).registerBlePenConnectStatusListener(connectStatusListener);
    	MelmeNoBPManager.getInstance(getActivity()).registerBlePenScanListener(scanListener);
    }
    
    private void unRegisterBlePenListener(){
    	MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenConnectStatusListener(connectStatusListener);
    	MelmeNoBPManager.getInstance(getActivity()).unRegisterBlePenScanListener(scanListener);
    }
    
    private IZBFormBlePenScanListener scanListener = new IZBFormBlePenScanListener() {
		@Override
		public void onScanFinished(List<BleDevice> scanResults) {
			// A null list is ignored. A scan list that is still null means the view has not been
			// built yet, and the results are dropped.
			if (scanResults == null) {
				return;
			}
			if (scanListView != null) {
				scanReId.setVisibility(View.GONE);
				mScanningResultsAdapter.addDevice(scanResults);
				mScanningResultsAdapter.notifyDataSetChanged();
				// The scan list's height is recomputed after each batch so all its rows are laid
				// out at full height.
				setListViewHeightBasedOnChildren(scanListView);
				Log.e(TAG,"个数: "+String.valueOf(scanResults.size()));
			}
		}
	};
	
	private void connectSuccessChangePage(){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Hiding keeps this page, with its lists and listeners, under the details page; Back shows
		// it again.
		transaction.hide(CloudNav2Fragment.this);
		transaction.add(R.id.id_content, new CloudNav3Fragment());
		transaction.addToBackStack(null);
		// A connect can succeed after the app has gone to the background and its state was saved.
		transaction.commitAllowingStateLoss();
	}
	
	private IZBFormBlePenConnectStatusListener connectStatusListener=new IZBFormBlePenConnectStatusListener() {
			@Override
			public void onConnectFail(BleDevice bleDevice) {
				// Refreshing both adapters lets their rows redraw after the attempt, whichever
				// list it was started from.
				dismissLoading();
				mHistoryConnectionAdapter.notifyDataSetChanged();
				mScanningResultsAdapter.notifyDataSetChanged();
			}
			@Override
			public void onConnectSuccess(MelmeNoBlePenInfo blePenInfo) {
				dismissLoading();
				// Success from either list moves on to the pen details page, unless this page is
				// already hidden behind it (the pen reports or reconnects later).
				if (!isHidden()) {
					connectSuccessChangePage();
				}
				mHistoryConnectionAdapter.notifyDataSetChanged();
				mScanningResultsAdapter.notifyDataSetChanged();
			}
		};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and not in onCreateView, so a view rebuilt on return from the back stack
		// does not register twice; onDestroy removes both.
		registerBlePenListener();
	}
    
	
	@Override
	public void onResume() {
		super.onResume();
		checkPermissions();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the last request lets the Bluetooth or location request be made again the next
		// time this page is shown.
		mAskedCode = 0;
	}

	private void initView(){
		firstcircle = view.findViewById(R.id.firstcircle);
		secondcircle = view.findViewById(R.id.secondcircle);
		thirdcircle = view.findViewById(R.id.thirdcircle);
		firstcircle.setTextCount("1").updateCountAndBk();
		// The middle circle, this page's own step, is drawn through updateCount, while steps 1 and
		// 3 use updateCountAndBk.
		secondcircle.setTextCount("2").updateCount();
		thirdcircle.setTextCount("3").updateCountAndBk();
        scanReId = view.findViewById(R.id.scan_re_id);
        scanReId.setVisibility(View.VISIBLE);
        historyListView= view.findViewById(R.id.historyconnection_list);
        scanListView= view.findViewById(R.id.scan_list_device);
	}
	
	private void initAdapter(){
		mHistoryConnectionAdapter = new HistoryConnectionAdapter(getActivity());
		mHistoryConnectionAdapter.setOnDeviceClickListener(new HistoryConnectionAdapter.OnDeviceClickListener() {

				@Override
				public void onConnect(BleDeviceInfo bleDeviceInfo) {
					// A tap on a pen that is already connected does nothing. Otherwise the dialog
					// is shown and the scan is cancelled before connect, so no scan runs during
					// the attempt. The outcome arrives through connectStatusListener, which closes
					// the dialog.
					if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(
							bleDeviceInfo.getPenMac())) {
						showLoading();
						
						MelmeNoBPManager.getInstance(getActivity())
						.cancelScan();
						
						MelmeNoBPManager.getInstance(getActivity()).connect(bleDeviceInfo.getPenMac());
					}
				}

				@Override
				public void onDisConnect(BleDeviceInfo bleDeviceInfo) {
					// Only a connected pen is disconnected; the scan is cancelled first, as on
					// connect.
					if (MelmeNoBPManager.getInstance(getActivity()).isConnected(
							bleDeviceInfo.getPenMac())) {
						MelmeNoBPManager.getInstance(getActivity())
						.cancelScan();
						
						MelmeNoBPManager.getInstance(getActivity())
						.disconnect(bleDeviceInfo.getPenMac());
					}
				}

				// Detail taps are ignored on this page.
				@Override
				public void onDetail(BleDeviceInfo bleDeviceInfo) {
				}

			});

		mScanningResultsAdapter = new CloudScanningResultsAdapter(getActivity());
		mScanningResultsAdapter
				.setOnDeviceClickListener(new CloudScanningResultsAdapter.OnDeviceClickListener() {
					// Same flow as the history list, keyed by the MAC of the scanned BleDevice
					// instead of the stored pen MAC.
					@Override
					public void onConnect(BleDevice bleDevice) {
						if (!MelmeNoBPManager.getInstance(getActivity()).isConnected(
								bleDevice.getMac())) {
							showLoading();

							MelmeNoBPManager.getInstance(getActivity())
							.cancelScan();

							MelmeNoBPManager.getInstance(getActivity()).connect(
									bleDevice.getMac());
						}
					}

					@Override
					public void onDisConnect(BleDevice bleDevice) {
						if (MelmeNoBPManager.getInstance(getActivity()).isConnected(
								bleDevice.getMac())) {
							MelmeNoBPManager.getInstance(getActivity())
							.cancelScan();

							MelmeNoBPManager.getInstance(getActivity())
							.disconnect(bleDevice.getMac());
						}
					}

					@Override
					public void onDetail(BleDevice bleDevice) {

					}
				});
		// Adapters are attached in a message posted to this thread's looper, so it runs after
		// onCreateView has returned. The history list is sized once here; the scan list is sized
		// only when results come in.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				historyListView.setAdapter(mHistoryConnectionAdapter);
				setListViewHeightBasedOnChildren(historyListView);
				scanListView.setAdapter(mScanningResultsAdapter);
			}
		});
	}

    private void showLoading() {
		try {
			// The dialog is built on the first connect and reused. Any exception while building or
			// showing it is printed and swallowed, so a failed dialog does not stop the connect
			// that follows.
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(getActivity(),getString( R.string.connecting_pen),true);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void dismissLoading() {
		// Does nothing if no connect has shown the dialog yet, or if it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// With no adapter set yet, the height is left unchanged.
		BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// For example, 3 rows of 60 px with a 1 px divider give 180 + 1 × (3 + 1) = 184 px; the
		// formula counts one divider more than the gaps between rows.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built fresh, with no recycled view, and measured with an unspecified
			// size.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 子项高度加上分隔符占用的高度，得到整个ListView完整显示需要的高度
		params.height = totalHeight	+ (listView.getDividerHeight() * (listAdapter.getCount() + 1));
		listView.setLayoutParams(params);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterBlePenListener();
	}
	
}
