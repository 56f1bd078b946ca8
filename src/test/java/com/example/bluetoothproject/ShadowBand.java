package com.example.bluetoothproject;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.example.bluetooth.service.UartService;
import com.example.bluetoothproject.util.SharePreferenceUtil;

import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A band on Robolectric's Bluetooth shadows: it offers the UART service, accepts the link and sends frames. */
public final class ShadowBand {

	/**
	 * The same address is saved as the bound band and listed as bonded.
	 */
	public static final String ADDRESS = "00:11:22:33:44:55";
	private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
	/**
	 * One TX characteristic is shared by accept() and send(), so notifications always go through
	 * the one the app subscribed to.
	 */
	private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID,
			BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);

	/** Lets the app's screens bind the band's service, as Android would; returns the running service. */
	public static UartService bindableService() {
		// One service instance; its binder answers every bindService the app makes for
		// UartService.
		UartService service = Robolectric.buildService(UartService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), UartService.class), service.onBind(null));
		return service;
	}

	/** The band saved in the app, its service bound and started, and the band connected to it. */
	public static ShadowBand connected() {
		SharePreferenceUtil.setDeviceAddress(RuntimeEnvironment.getApplication(), ADDRESS, "blue_add");
		bindableService().onStartCommand(null, 0, 1);
		ShadowBand band = new ShadowBand();
		band.accept();
		return band;
	}

	/** Accepts the connection the app asked for (connectGatt) and offers the UART service. */
	public void accept() {
		BluetoothGattService service = new BluetoothGattService(UartService.RX_SERVICE_UUID,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		// The CCCD descriptor lets the app switch on notifications from TX by writing it.
		tx.addDescriptor(new BluetoothGattDescriptor(UartService.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(tx);
		// Must follow the app's connectGatt. With no connection yet, gatt() indexes -1 and throws.
		shadowOf(gatt()).addDiscoverableService(service);
		// Reports the link as up to the app's callback. The idle runs what that callback posts.
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public BluetoothGatt gatt() {
		List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
		// The latest connection the app opened to this address.
		return gatts.get(gatts.size() - 1);
	}

	/**
	 * The band's frame for the night of 2026-12-day: asleep at the first segment, awake at
	 * wakeHour:12; the segments are (hour, minute, mode) triples.
	 */
	public static byte[] night(int day, int wakeHour, int... segments) {
		// Byte 1 is the year minus 2000 and byte 2 the month; SleepTest rewrites both. For
		// example, night(12, 7, 23, 0, 3, 0, 0, 2, 3, 0, 3) holds 3 segments and builds 9 + 9 = 18
		// bytes.
		int[] head = { 0x83, 26, 12, day, segments[0], segments[1], wakeHour, 12, segments.length / 3 };
		byte[] frame = new byte[head.length + segments.length];
		for (int i = 0; i < frame.length; i++) {
			// The byte cast keeps the low 8 bits, so values above 127 become negative bytes with
			// the same bit pattern.
			frame[i] = (byte) (i < head.length ? head[i] : segments[i - head.length]);
		}
		return frame;
	}

	/** The last command the app wrote to the band. */
	public byte[] written() {
		return shadowOf(gatt()).getLatestWrittenBytes();
	}

	/** The band notifies a frame on its TX characteristic. */
	@SuppressWarnings("deprecation")
	public void send(byte[] frame) {
		// Uses the older setValue and callback form, hence the deprecation suppression. The idle
		// lets the app finish handling the frame before send returns.
		tx.setValue(frame);
		shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), tx);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
