/*
 * Robolectric tests that drive the EcoChange widgets through Phone's steps: a battery level is
 * set, widgets are added, and taps toggle saving. The assertions read back what the widgets
 * render, meaning the level text and the sampled color of an icon. They also check the preference,
 * toast and system settings that a tap changes. ShadowProviderUpdates is installed so that a
 * provider-wide update reaches every added widget, and removing the widgets ends in a captured
 * System.exit with the service stopping itself.
 */
package com.evmerel.EcoChange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Driven as the home screen drives widgets (Phone's widget and tap steps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = com.evmerel.ShadowProviderUpdates.class)
public class WidgetTest {
	Application app = Phone.device();

	{
		// JUnit makes a new instance for each test, so this clears Phone's static activity stack,
		// widgets and service before each one; without it a test would see widgets and a service
		// left by an earlier test.
		Phone.stack.clear();
		Phone.widgets.clear();
		Phone.service = null;
	}

	static int color(int widget, int id) {
		ImageView image = (ImageView) Phone.widgets.get(widget).findViewById(id);
		// Samples the single pixel at 36,36; the cast throws ClassCastException if the view holds
		// anything but a BitmapDrawable.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(36, 36);
	}

	static String level(int widget, int id) {
		return MainScreenTest.text(Phone.widgets.get(widget), id);
	}

	@Test
	public void widgetsShowLevelToggleSavingAndStopWhenGone() throws Exception {
		// Set before the widgets are added, so their first render already shows 64%.
		Phone.battery(64);
		Phone.step("widget:1");
		Phone.step("widget:2");
		assertEquals("64%", level(0, R.id.btn_widget1_tv));
		assertEquals(0xff43a047, color(0, R.id.btn_widget1));
		assertEquals(0xff66bb6a, color(1, R.id.flower));
		// No new widget step follows, so the level and the flower color must update on the widgets
		// already shown.
		Phone.battery(45);
		assertEquals("45%", level(1, R.id.btn_widget_tv));
		assertEquals(0xfffdd835, color(1, R.id.flower));
		Phone.battery(30);
		assertEquals(0xffe53935, color(1, R.id.flower));

		// Afterwards both widgets share one color, so the tap updates every widget, not only the
		// first.
		Phone.step("tap");
		assertTrue(app.getSharedPreferences("batterysave", 0).getBoolean("issaving", false));
		assertEquals("Saving is on", ShadowToast.getTextOfLatestToast());
		assertEquals(0xff757575, color(0, R.id.btn_widget1));
		assertEquals(0xff757575, color(1, R.id.btn_widget));

		// the user removes both widgets
		((Map<?, ?>) ReflectionHelpers.getField(shadowOf(AppWidgetManager.getInstance(app)), "widgetInfos")).clear();
		// NoExit turns the exit the app performs on disable into a SecurityException whose
		// message, System.exit(0), lands in ended.
		String ended = null;
		System.setSecurityManager(new com.evmerel.NoExit());
		try {
			new BatterySavewidget2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			ended = e.getMessage();
		} finally {
			// Reset in finally so that a failing step cannot leave exit blocked for later tests.
			System.setSecurityManager(null);
		}
		assertEquals("System.exit(0)", ended);
		assertTrue(shadowOf(Phone.service.get()).isStoppedBySelf());
	}

	@Test
	public void tapSavesInBackgroundAndSecondTapRestores() throws Exception {
		app.getSharedPreferences("batterysave", 0).edit().putInt("lv", 51).commit();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		Phone.step("widget:1");
		Phone.step("tap");
		assertEquals("111101", app.getSharedPreferences("batterysave", 0).getString("ps", null));
		assertFalse(wifi.isWifiEnabled());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(51, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		// Brightness is applied through DoBrightnessActivity: 51 of 255 gives the window
		// brightness 0.2, and the activity finishes right after.
		Activity applied = Phone.top();
		assertTrue(applied instanceof DoBrightnessActivity);
		assertEquals(0.2f, applied.getWindow().getAttributes().screenBrightness, 0.001f);
		assertTrue(applied.isFinishing());

		Phone.step("tap");
		assertTrue(wifi.isWifiEnabled());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(180, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
	}
}
