/*
 * Drives the settings, style, health, menu and review screens through Phone steps and checks what
 * each stores or launches. next consumes the next started activity intent, and pre reads the app's
 * preferences file. main opens the main screen at 50% with the review prompt closed, so later
 * clicks reach the screen itself.
 */
package com.evmerel.EcoChange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static SharedPreferences pre() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("batterysave", 0);
	}

	/** The main screen at level 50 with the review prompt put off. */
	static Activity main() throws Exception {
		Phone.device();
		Activity main = Phone.open(BatterySaveActivity.class);
		Phone.battery(50);
		// Later closes the prompt without ending it, so every test opening the main screen must do
		// this again.
		Phone.step("click:cd_request_review_button_review_later");
		return main;
	}

	@Test
	public void settingsRowsOpenTheirScreens() throws Exception {
		Phone.open(SettingActivity.class);
		// Row positions: 0 style, 1 custom save, 2 health dialog, 3 explanation dialog; cancel or
		// back returns to the list between rows.
		Phone.step("row:0");
		assertTrue(Phone.top() instanceof BatteryStyleActivity);
		Phone.step("click:btn_cancel");
		Phone.step("row:1");
		assertTrue(Phone.top() instanceof CustomSaveActivity);
		Phone.step("back");
		Phone.step("row:2");
		assertNotNull(Phone.find("health_degree"));
		Phone.step("click:btn_cancel");
		Phone.step("row:3");
		assertTrue(MainScreenTest.text(Phone.dialog().getWindow().getDecorView(), R.id.healthdetail).contains("first capacity"));
	}

	@Test
	public void pickedStyleIsSavedAndDrawnCancelKeepsOld() throws Exception {
		main();
		Phone.step("menu:1");
		Phone.step("row:0");
		Phone.step("row:2");
		// Picking row 2 and cancelling leaves bsv at its default 0; only save writes the choice,
		// as row 1 then shows.
		Phone.step("click:btn_cancel");
		assertEquals(0, pre().getInt("bsv", 0));
		Phone.step("row:0");
		Phone.step("row:1");
		Phone.step("click:btn_save");
		assertEquals(1, pre().getInt("bsv", 0));
		assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
		Phone.step("back");
		// The gauge is read on the main screen after back, so the saved style must reach the drawn
		// view.
		View gauge = Phone.top().findViewById(R.id.batteryview);
		Bitmap b = Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888);
		gauge.draw(new Canvas(b));
		// style 2's fill, left in the outline
		assertEquals(0xff1565c0, b.getPixel((gauge.getWidth() - 220) / 2 + 20, gauge.getHeight() / 2 - 30));
	}

	@Test
	public void healthDegreeScalesTimesCancelKeepsIt() throws Exception {
		main();
		Phone.step("menu:1");
		Phone.step("row:2");
		Phone.step("seek:health_degree:90");
		Phone.step("click:btn_ok");
		assertEquals(0.9f, pre().getFloat("bhv", 1), 0.0001f);
		Phone.step("row:2");
		Phone.step("seek:health_degree:50");
		Phone.step("click:btn_cancel");
		// The cancelled 50 never reaches the file, so 0.9 from the OK step remains.
		assertEquals(0.9f, pre().getFloat("bhv", 1), 0.0001f);
		Phone.step("back");
		String call = MainScreenTest.text(Phone.top(), R.id.tv_call).replace('\u00a0', ' ');
		assertTrue(call, call.startsWith(" 2G call    3hours0minutes\n 3G call    1hours53minutes"));
	}

	@Test
	public void menuOpensSettingMoreFeedbackAndExits() throws Exception {
		Activity main = main();
		// Menu items: 1 opens settings, 2 a web page, 4 a feedback dialog whose positive button
		// starts a mail, 3 exits.
		shadowOf(main).clickMenuItem(1);
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
		shadowOf(main).clickMenuItem(2);
		assertEquals("http://apps.example/", next().getDataString());
		shadowOf(main).clickMenuItem(4);
		((AlertDialog) Phone.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = next();
		assertEquals("mailto:support@mail.example", mail.getDataString());
		assertEquals("[EcoChange]Support", mail.getStringExtra("subject"));
		String ended = null;
		// The exit item calls System.exit(0), which arrives here as a SecurityException with that
		// text; finally removes the manager so the runner can exit.
		System.setSecurityManager(new com.evmerel.NoExit());
		try {
			shadowOf(main).clickMenuItem(3);
		} catch (SecurityException e) {
			ended = e.getMessage();
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals("System.exit(0)", ended);
		assertTrue(main.isFinishing());
	}

	@Test
	public void reviewPromptLaterNeverAndReviewNow() throws Exception {
		Phone.device();
		Phone.open(BatterySaveActivity.class);
		Phone.step("click:cd_request_review_button_review_later");
		assertNull(Phone.dialog());
		Phone.open(BatterySaveActivity.class);
		// This click needs the dialog, so it also proves that later did not end the prompt.
		Phone.step("click:cd_request_review_button_never_show_again");
		Phone.open(BatterySaveActivity.class);
		assertNull(Phone.dialog());

		// Clearing the review preferences brings the prompt back for the review-now case.
		RuntimeEnvironment.getApplication().getSharedPreferences("common_review", 0).edit().clear().commit();
		Activity main = Phone.open(BatterySaveActivity.class);
		Phone.dialog().findViewById(R.id.cd_request_review_button_review_now).performClick();
		assertEquals("market://details?id=com.evmerel.EcoChange", next().getDataString());
		// Review now ended the prompt as never did, so the next launch shows no dialog.
		Phone.open(BatterySaveActivity.class);
		assertNull(Phone.dialog());
	}
}
