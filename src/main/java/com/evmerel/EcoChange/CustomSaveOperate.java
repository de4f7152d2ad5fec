/*
 * Static switches for the items of a saving profile, each taking one on/off request and returning
 * whether it held. GPS, sync and ringer set the value and then read it back, so a change the
 * system silently ignores still yields false. Every call turns its own exception into false, so
 * callers see only the boolean. Brightness alone returns nothing and acts on the given activity's
 * window rather than on a system setting.
 */
package com.evmerel.EcoChange;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Switches the device items of the saving profile. Each operate method returns whether the item
 * took the state given; false is reported as "unsupport".
 */
public class CustomSaveOperate {

	/**
	 * 1 when automatic sync is on, else 0.
	 */
	public static int isSynEnable(Context context) {
		return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
	}

	public static boolean operateWifi(WifiManager wifiManager, boolean on) {
		try {
			// The result is whatever setWifiEnabled reports; a thrown exception becomes false as
			// well.
			return wifiManager.setWifiEnabled(on);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean operateBluetooth(Context context, boolean on) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A null default adapter means the device has no Bluetooth, reported as false without
		// trying.
		if (adapter == null) {
			return false;
		}
		try {
			return on ? adapter.enable() : adapter.disable();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Needs WRITE_SECURE_SETTINGS, which a device may refuse.
	 */
	public static boolean operateGPS(Context context, boolean on) {
		try {
			Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
					LocationManager.GPS_PROVIDER, on);
			// The read-back compares the provider state with the request, so asking for on while
			// GPS stays off yields false.
			return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.isProviderEnabled(LocationManager.GPS_PROVIDER) == on;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean operateSyn(Context context, boolean on) {
		try {
			ContentResolver.setMasterSyncAutomatically(on);
			return ContentResolver.getMasterSyncAutomatically() == on;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Voice and vibration: normal with vibration; voice only: normal without; vibration only:
	 * vibrate; neither: silent.
	 */
	public static boolean operateRingerMode(AudioManager audioManager, boolean voice,
			boolean vibration) {
		int mode = voice ? AudioManager.RINGER_MODE_NORMAL
				: vibration ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT;
		int vibrate = vibration ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF;
		try {
			audioManager.setRingerMode(mode);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrate);
			// Both the mode and the ringer vibrate setting must read back as written; one mismatch
			// fails the whole item.
			return audioManager.getRingerMode() == mode
					&& audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == vibrate;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sets the window's brightness, 0 to 1.
	 */
	public static void operateBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}
}
