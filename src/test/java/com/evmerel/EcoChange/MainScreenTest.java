/*
 * Robolectric checks of the main screen. They cover the remaining times computed from the stored
 * level, a battery broadcast that updates both the stored level and the open screen, and the gauge
 * drawn at full charge. Device state comes from Phone.
 */
package com.evmerel.EcoChange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(android.view.View a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void remainingTimesFollowStoredLevel() {
		// With health degree 1, level 50 must show 175 standby hours; the next test's 140 hours at
		// 40 shows the time scales with the level.
		Phone.device().getSharedPreferences("batterysave", 0).edit().putInt("bv", 50).putFloat("bhv", 1).commit();
		BatterySaveActivity a = Phone.open(BatterySaveActivity.class);
		assertEquals("Standby: 175 hours  0 minutes", text(a, R.id.tv_waittime));
		assertEquals(" 5 hours  5 minutes", text(a, R.id.tv_music));
	}

	@Test
	public void batteryChangeStoresLevelAndRefreshesOpenScreen() {
		Phone.device().getSharedPreferences("batterysave", 0).edit().putInt("bv", 50).commit();
		BatterySaveActivity a = Phone.open(BatterySaveActivity.class);
		// The broadcast alone must store 40 under "bv" and refresh the screen that is already
		// open.
		Phone.battery(40);
		assertEquals(40, a.getSharedPreferences("batterysave", 0).getInt("bv", 0));
		assertEquals("Standby: 140 hours  0 minutes", text(a, R.id.tv_waittime));
	}

	static Bitmap frame(BatteryView gauge) {
		Bitmap b = Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888);
		gauge.draw(new Canvas(b));
		return b;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fullBatteryStaysDrawnOnLaterFrames() {
		Phone.device().getSharedPreferences("batterysave", 0).edit().putInt("bv", 100).commit();
		BatteryView gauge = (BatteryView) Phone.open(BatterySaveActivity.class).findViewById(R.id.batteryview);
		Bitmap first = frame(gauge);
		// The first frame needs a coloured pixel a quarter across and the second must match it, so
		// a full gauge neither starts blank nor changes between draws.
		Bitmap second = frame(gauge);
		assertNotEquals(0, first.getPixel(first.getWidth() / 4, first.getHeight() / 2));
		assertTrue(second.sameAs(first));
	}
}
