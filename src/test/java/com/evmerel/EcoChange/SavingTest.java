/*
 * Runs the saving toggle end to end: the first start records the device state in preferences,
 * applies the profile and opens the result screen, and a second start restores what was recorded.
 * Other tests cover settings a phone lacks, automatic brightness, the ringer mapping, the result
 * screen's timed close and the profile editor.
 */
package com.evmerel.EcoChange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class SavingTest {

	/** Presses start and waits for the saving thread to open the result screen. */
	static void toggle() throws Exception {
		Phone.step("click:btn_start");
		// The start work runs off the main thread, so this polls for a started activity for up to
		// 100 x 100 ms, idling the main looper on each pass so that posted results are handled.
		for (int i = 0; i < 100 && shadowOf(Phone.top().getApplication()).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Phone.follow();
	}

	@Test
	public void startRecordsStateAppliesProfileAndRestores() throws Exception {
		Context app = Phone.device();
		SharedPreferences pre = app.getSharedPreferences("batterysave", 0);
		// lv 102 and lp 40 are one brightness in two forms: 102 of 255 is 40%, expected both as
		// the system setting and as the window's 0.4.
		pre.edit().putInt("lv", 102).putInt("lp", 40).commit();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		Activity main = Phone.open(BatterySaveActivity.class);

		toggle();
		assertEquals("111101", pre.getString("ps", null));
		assertEquals(180, pre.getInt("pbs", 0));
		assertFalse(wifi.isWifiEnabled());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(102, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(0.4f, main.getWindow().getAttributes().screenBrightness, 0.001f);
		Activity detail = Phone.top();
		assertTrue(detail instanceof CustomSaveDetail);
		assertEquals("Saving is on", MainScreenTest.text(detail, R.id.tv_title));
		assertTrue(MainScreenTest.text(detail, R.id.tv_off).contains("WiFi"));
		// GPS cannot be switched here, so it is listed as unsupported instead of failing the
		// start.
		assertTrue(MainScreenTest.text(detail, R.id.tv_off).contains("GPS(unsupport)"));
		assertTrue(MainScreenTest.text(detail, R.id.tv_voicemodel).contains("Voice(off)"));
		assertEquals("Brightness(40%)", MainScreenTest.text(detail, R.id.tv_bglight));

		// Back closes the result screen so the next click reaches the main screen's start button.
		Phone.step("back");
		toggle();
		assertTrue(wifi.isWifiEnabled());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(180, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals("Saving is off", MainScreenTest.text(Phone.top(), R.id.tv_title));
		// The restored 180 is shown as 180 / 255 rounded, 71%.
		assertEquals("Brightness(71%)", MainScreenTest.text(Phone.top(), R.id.tv_bglight));
	}

	@Test
	public void settingsTheDeviceLacksCountAsOff() throws Exception {
		Context app = Phone.device();
		Settings.Secure.putString(app.getContentResolver(), "bluetooth_on", null);
		Settings.System.putString(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, null);
		Phone.open(BatterySaveActivity.class);
		toggle();
		assertEquals("Saving is on", MainScreenTest.text(Phone.top(), R.id.tv_title));
		// Only the second digit differs from the first test's "111101", matching the removed
		// bluetooth key.
		assertEquals("101101", app.getSharedPreferences("batterysave", 0).getString("ps", null));
		assertEquals(180, app.getSharedPreferences("batterysave", 0).getInt("pbs", 0));
	}

	@Test
	public void automaticBrightnessIsRecordedAndRestoredMissingBluetoothIsReported() throws Exception {
		Context app = Phone.device();
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Phone.open(BatterySaveActivity.class);
		toggle();
		// Automatic brightness is recorded as -1 instead of a level, and the second start puts the
		// automatic mode back.
		assertEquals(-1, app.getSharedPreferences("batterysave", 0).getInt("pbs", 0));
		// With no adapter, operateBluetooth fails on both starts, so Bluetooth is listed as
		// unsupported in the off list and then in the on list.
		assertTrue(MainScreenTest.text(Phone.top(), R.id.tv_off).contains("Bluetooth(unsupport)"));
		Phone.step("back");
		toggle();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals("Brightness(auto)", MainScreenTest.text(Phone.top(), R.id.tv_bglight));
		assertTrue(MainScreenTest.text(Phone.top(), R.id.tv_on).contains("Bluetooth(unsupport)"));
	}

	@Test
	public void ringerFollowsVoiceAndVibration() {
		AudioManager audio = (AudioManager) Phone.device().getSystemService(Context.AUDIO_SERVICE);
		// All four combinations are covered; only the mode is checked, not the vibrate setting.
		CustomSaveOperate.operateRingerMode(audio, true, false);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		CustomSaveOperate.operateRingerMode(audio, false, true);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		CustomSaveOperate.operateRingerMode(audio, false, false);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		CustomSaveOperate.operateRingerMode(audio, true, true);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void resultScreenShowsSectionsAndClosesAfterTenSeconds() throws Exception {
		Phone.device().getSharedPreferences("batterysave", 0).edit().putBoolean("issaving", true).commit();
		// The four strings fill the sections in order: off, on, voice mode, brightness.
		Intent intent = new Intent().putExtra("detail", new String[] { "off", "on", "voice", "light" });
		Activity detail = Robolectric.buildActivity(CustomSaveDetail.class, intent).setup().get();
		assertEquals("Saving is on", MainScreenTest.text(detail, R.id.tv_title));
		assertEquals("off", MainScreenTest.text(detail, R.id.tv_off));
		assertEquals("light", MainScreenTest.text(detail, R.id.tv_bglight));
		// The close is timed off the main thread: nine clock seconds plus a real sleep must not
		// finish it, while the tenth second must, within a five-second poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		Thread.sleep(1500);
		assertFalse(detail.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 50 && !detail.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(detail.isFinishing());
	}

	@Test
	public void customSaveStoresCheckboxAndBrightness() throws Exception {
		PreferenceActivity custom = Phone.open(CustomSaveActivity.class);
		SharedPreferences pre = custom.getSharedPreferences("batterysave", 0);
		ListView list = custom.getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(pre.getBoolean("wifi", false));
		// Row 6 opens the brightness dialog; 51 with the positive button stores 51 as lv and 51 /
		// 255, 20%, as lp.
		Phone.step("row:6");
		Phone.step("seek:seekBar1:51");
		Phone.step("button:-1");
		assertEquals(51, pre.getInt("lv", 0));
		assertEquals(20, pre.getInt("lp", 0));
	}
}
