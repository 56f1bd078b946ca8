/*
 * Keeps the Bluetooth LE link to the band. It connects to a saved or given address, writes command
 * frames to RX and receives TX notifications. Each incoming frame goes through onBandData, which
 * rebroadcasts the raw bytes and decodes them with BtSerializeation; day records and nights are
 * stored in local databases, and each night is also uploaded. Connection state lives in
 * mConnected, is mirrored to CommonUtil.IS_BUNDLE and is announced with local broadcasts; writes
 * are refused until the connection callback sets mConnected. A context-registered receiver handles
 * unbind and alarm requests sent with a "Flag" extra.
 */
package com.example.bluetooth.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.example.bluetoothproject.bean.AlarmClockBean;
import com.example.bluetoothproject.bean.DayData;
import com.example.bluetoothproject.bean.SleepData;
import com.example.bluetoothproject.bean.UserBean;
import com.example.bluetoothproject.net.NetConfig;
import com.example.bluetoothproject.util.CommonUtil;
import com.example.bluetoothproject.util.SharePreferenceUtil;
import com.example.bluetoothproject.util.XDbutils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * 与手环的蓝牙 LE 连接（Nordic UART 服务）：连接、写指令、接收手环数据并存入本地数据库
 */
public class UartService extends Service {

	private static final String TAG = "UartService";

	/**
	 * Sent with LocalBroadcastManager, so only receivers registered through it in this app get
	 * them.
	 */
	public static final String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
	public static final String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";
	public static final String UPDATE_BATTERY_INFO = "com.nordicsemi.nrfUART.UPDATE_BATTERY_INFO";
	public static final String ACTION_DATA_SYNC_COMPLITED = "com.nordicsemi.nrfUART.ACTION_DATA_SYNC_COMPLITED";
	public static final String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";

	/**
	 * RX is the characteristic the phone writes to; TX is the one that notifies the phone.
	 */
	public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
	/**
	 * Standard client characteristic configuration descriptor; writing to it switches
	 * notifications on at the band.
	 */
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	/**
	 * Set by onConnectionStateChange and cleared by close or by a disconnect;
	 * writeRXCharacteristic refuses to write while it is false.
	 */
	private boolean mConnected;
	/** 本次同步是否已收到过记录：同步的第一条记录先清空旧表 */
	private boolean mSyncing;

	private final IBinder mBinder = new LocalBinder();

	/**
	 * Returned from onBind, so bound components can call this service's methods directly.
	 */
	public class LocalBinder extends Binder {
		public UartService getService() {
			return UartService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered only for CommonUtil.Broad_Disconnect; the Flag extra then chooses between
		// unbinding and an alarm update.
		registerReceiver(mCommandReceiver, new IntentFilter(CommonUtil.Broad_Disconnect));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 未连接时连接已保存的手环
		String address = SharePreferenceUtil.getDeviceAddress(this, "blue_add");
		// initialize runs first so that connect has an adapter. An empty or invalid saved address
		// makes connect return false. START_STICKY asks the system to restart the service if it is
		// killed, which runs this reconnect again.
		if (!mConnected && initialize()) {
			connect(address);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mCommandReceiver);
		close();
		super.onDestroy();
	}

	public boolean initialize() {
		// The adapter is looked up once and kept; without Bluetooth this returns false and every
		// later connect fails.
		if (mBluetoothAdapter == null) {
			BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = manager == null ? null : manager.getAdapter();
		}
		return mBluetoothAdapter != null;
	}

	/** 连接手环；地址为空或不合法时返回 false，已连接同一手环时返回 true */
	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			return false;
		}
		// For the same address the existing GATT is reused rather than opened again; if the link
		// dropped, gatt.connect asks it to reconnect.
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mConnected || mBluetoothGatt.connect();
		}
		// A different address first releases the old GATT; close also clears the stored address
		// and the connected flag.
		close();
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// With autoConnect false the stack makes a direct attempt; the outcome arrives later in
		// mGattCallback, so returning true only means the attempt started.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			// Only requests the disconnect; mConnected is cleared when the callback reports
			// STATE_DISCONNECTED.
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (mBluetoothGatt != null) {
			// A closed GATT cannot be reused, so the field is nulled and the next connect builds a
			// new one.
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mBluetoothDeviceAddress = null;
		mConnected = false;
		CommonUtil.IS_BUNDLE = false;
	}

	/** 打开手环 TX 特征的通知 */
	public boolean enableTXNotification() {
		// Looked up on every call because services are known only after discovery. Before that, or
		// on a band without the service, it broadcasts DEVICE_DOES_NOT_SUPPORT_UART.
		BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(RX_SERVICE_UUID);
		BluetoothGattCharacteristic tx = service == null ? null : service.getCharacteristic(TX_CHAR_UUID);
		if (tx == null) {
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
			return false;
		}
		// This only enables local delivery; the band starts notifying once the descriptor write
		// below reaches it.
		mBluetoothGatt.setCharacteristicNotification(tx, true);
		BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
		return true;
	}

	/** 向手环写指令；未连接时返回 false */
	public boolean writeRXCharacteristic(byte[] value) {
		BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(RX_SERVICE_UUID);
		BluetoothGattCharacteristic rx = service == null ? null : service.getCharacteristic(RX_CHAR_UUID);
		// A null GATT or a missing service also returns false.
		if (!mConnected || rx == null) {
			return false;
		}
		rx.setValue(value);
		return mBluetoothGatt.writeCharacteristic(rx);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mConnected = true;
				// A new connection starts a new sync, so the first day record received clears the
				// old table.
				mSyncing = false;
				CommonUtil.IS_BUNDLE = true;
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Discovery must finish before enableTXNotification or writeRXCharacteristic can
				// find the characteristics.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnected = false;
				CommonUtil.IS_BUNDLE = false;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Only TX notifications are treated as band data.
			if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
				onBandData(characteristic.getValue());
			}
		}
	};

	/** 手环发来的数据：一天的记录存入 "SportInfo"，一晚的睡眠存入 "SleepInfo" 并上传，同步结束时通知睡眠界面 */
	private void onBandData(byte[] data) {
		// Every frame is rebroadcast raw before decoding, whether or not it decodes.
		Intent available = new Intent(ACTION_DATA_AVAILABLE);
		available.putExtra(EXTRA_DATA, data);
		LocalBroadcastManager.getInstance(this).sendBroadcast(available);
		DayData day = BtSerializeation.decodeDayRecord(data);
		SleepData night = BtSerializeation.decodeNight(data);
		if (day != null) {
			DbUtils db = DbUtils.create(this, "SportInfo");
			try {
				// The table is dropped only for the first day record after connecting or after the
				// last end marker; later records of the same sync add up.
				if (!mSyncing) {
					db.dropTable(DayData.class);
					mSyncing = true;
				}
				db.saveOrUpdate(day);
			} catch (DbException e) {
				Log.e(TAG, "saving a day failed", e);
			}
			// Sent system-wide with sendBroadcast, unlike the local broadcastUpdate.
			sendFlag(CommonUtil.Broad_Sport_Update);
		} else if (night != null) {
			saveNight(night);
			uploadNight(night);
		} else if (BtSerializeation.isSyncEnd(data)) {
			// Clearing the flag makes the next sync start again from an empty table.
			mSyncing = false;
			broadcastUpdate(ACTION_DATA_SYNC_COMPLITED);
			sendFlag(CommonUtil.Broad_Sleep_Update);
		}
	}

	/** 存入 "SleepInfo"：同一日期的一晚被替换，最新的一晚在前 */
	private void saveNight(SleepData night) {
		DbUtils db = DbUtils.create(this, "SleepInfo");
		try {
			List<SleepData> stored = db.findAll(SleepData.class);
			// Starts with the new night and adds only stored nights with other dates, so a night
			// for an existing date replaces the stored one.
			List<SleepData> nights = new ArrayList<SleepData>(Collections.singletonList(night));
			for (SleepData n : stored == null ? Collections.<SleepData>emptyList() : stored) {
				if (!night.getSleep_date().equals(n.getSleep_date())) {
					nights.add(n);
				}
			}
			// Dates are "yyyy-MM-dd", so string order is date order; comparing b to a puts the
			// newest first.
			Collections.sort(nights, new Comparator<SleepData>() {
				@Override
				public int compare(SleepData a, SleepData b) {
					return b.getSleep_date().compareTo(a.getSleep_date());
				}
			});
			// The table is dropped and rewritten in sorted order, with each id reset to 0 before
			// saving.
			db.dropTable(SleepData.class);
			for (SleepData n : nights) {
				n.setId(0);
				XDbutils.saveSleepInfoToDB(db, n);
			}
		} catch (DbException e) {
			Log.e(TAG, "saving a night failed", e);
		}
	}

	/** 上传一晚的睡眠（更新睡眠数据），用户为登录的用户 */
	private void uploadNight(SleepData night) {
		RequestParams params = new RequestParams();
		try {
			List<UserBean> users = DbUtils.create(this, "user").findAll(UserBean.class);
			// The first stored user is sent; if there is no user, user_id is null.
			params.addBodyParameter("user_id", users == null || users.isEmpty() ? null : users.get(0).getId());
		} catch (DbException e) {
			Log.e(TAG, "reading the user failed", e);
		}
		params.addBodyParameter("sleep_time", night.getSleep_time());
		params.addBodyParameter("sleep_data", night.getSleep_data());
		params.addBodyParameter("sleep_start", night.getSleep_start());
		params.addBodyParameter("sleep_end", night.getSleep_end());
		params.addBodyParameter("sleep_sd", night.getSleep_sd());
		params.addBodyParameter("sleep_qd", night.getSleep_qd());
		params.addBodyParameter("sleep_total", night.getSleep_total());
		params.addBodyParameter("sleep_date", night.getSleep_date());
		// Runs asynchronously and nothing waits for it; success is ignored and failure is only
		// logged.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetConfig.ServiceUrl + NetConfig.updateSleetData, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e(TAG, "uploading a night failed: " + msg);
					}
				});
	}

	private void sendFlag(String action) {
		Intent intent = new Intent(action);
		intent.putExtra("Flag", "Update");
		sendBroadcast(intent);
	}

	private void broadcastUpdate(String action) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
	}

	/** 设置界面解除绑定、闹钟界面开关闹钟 */
	private final BroadcastReceiver mCommandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String flag = intent.getStringExtra("Flag");
			// Saving an empty address makes checkBluetoothAddress fail in the next onStartCommand,
			// so the band is not reconnected.
			if ("DisConnect".equals(flag)) {
				disconnect();
				close();
				SharePreferenceUtil.setDeviceAddress(context, "", "blue_add");
			} else if ("Alarm_On".equals(flag) || "Alarm_Off".equals(flag)) {
				AlarmClockBean alarm = SharePreferenceUtil.getAlarmInfo(context, "Alarm");
				// An alarm without an hour or minute is not sent.
				if (alarm.getHour().length() == 0 || alarm.getMin().length() == 0) {
					return;
				}
				String[] days = { alarm.getIs_one(), alarm.getIs_two(), alarm.getIs_three(), alarm.getIs_four(),
						alarm.getIs_five(), alarm.getIs_six(), alarm.getIs_seven() };
				// Bit 7 switches the alarm on, and days[i] sets bit i. For example, on with
				// days[0] and days[4] gives 0x80 | 0x01 | 0x10 = 0x91.
				int repeat = "Alarm_On".equals(flag) ? 0x80 : 0;
				for (int i = 0; i < days.length; i++) {
					if ("1".equals(days[i])) {
						repeat |= 1 << i;
					}
				}
				// Always uses alarm slot 0; if the band is not connected, the write returns false.
				writeRXCharacteristic(BtSerializeation.setAlarm(0, Integer.parseInt(alarm.getHour()),
						Integer.parseInt(alarm.getMin()), repeat));
			}
		}
	};
}
