/*
 * Lists Bluetooth devices and returns the address the user taps. Bonded devices are added first,
 * then an LE scan adds the devices it sees for ten seconds; both go through addDevice, which skips
 * duplicates. A tap returns RESULT_OK with the address string under BluetoothDevice.EXTRA_DEVICE.
 */
package com.example.bluetoothproject;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手环：列出已配对的设备和扫描到的蓝牙 LE 设备，点击后把地址返回给设置界面
 */
public class ChooseDeviceActivity extends Activity {

	/**
	 * Scan length in milliseconds.
	 */
	private static final long SCAN_PERIOD = 10000;
	private BluetoothAdapter mBtAdapter;
	private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private ArrayAdapter<BluetoothDevice> adapter;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_device);
		setTitle(R.string.title_activity_choose_device);
		adapter = new ArrayAdapter<BluetoothDevice>(this, R.layout.activity_choose_device_list_item_layout, devices) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses convertView when it is given; a device without a name shows the generic
				// device string.
				View row = convertView != null ? convertView : getLayoutInflater()
						.inflate(R.layout.activity_choose_device_list_item_layout, parent, false);
				BluetoothDevice device = getItem(position);
				((TextView) row.findViewById(R.id.title)).setText(device.getName() == null
						? getString(R.string.device) : device.getName());
				((TextView) row.findViewById(R.id.address)).setText(device.getAddress());
				return row;
			}
		};
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				result.putExtra(BluetoothDevice.EXTRA_DEVICE, devices.get(position).getAddress());
				setResult(RESULT_OK, result);
				finish();
			}
		});
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without Bluetooth the list stays empty and no scan starts.
		if (mBtAdapter != null) {
			for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
				addDevice(device);
			}
			mBtAdapter.startLeScan(mLeScanCallback);
			// stopScan ends the scan after SCAN_PERIOD; onDestroy cancels it and stops the scan
			// itself if the screen closes sooner.
			handler.postDelayed(stopScan, SCAN_PERIOD);
		}
	}

	private final Runnable stopScan = new Runnable() {
		@Override
		public void run() {
			mBtAdapter.stopLeScan(mLeScanCallback);
		}
	};

	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Scan results can arrive off the main thread, while the list and adapter must be
			// changed on it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addDevice(device);
				}
			});
		}
	};

	private void addDevice(BluetoothDevice device) {
		// BluetoothDevice equality is by address, so a bonded device found again by the scan is
		// not listed twice.
		if (!devices.contains(device)) {
			devices.add(device);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(stopScan);
		if (mBtAdapter != null) {
			mBtAdapter.stopLeScan(mLeScanCallback);
		}
		super.onDestroy();
	}
}
