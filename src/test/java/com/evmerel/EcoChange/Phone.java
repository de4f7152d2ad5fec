/*
 * Static state ties the helpers together: stack holds the open activity controllers with the
 * visible one last, widgets holds the placed widget views, and service is one BatteryChangeService
 * controller reused across starts. open resets all three. step runs one action and then follow,
 * which drains started services and activities and pops finished screens, and show renders what is
 * now visible. Because the fields are static, each test must begin with open.
 */
package com.evmerel.EcoChange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: a phone under Robolectric. It opens the launcher screen, sends a battery
 * change at -Dlevel, then runs -Dsteps (comma separated), printing each screen and writing it to
 * target/screen-N.png. Steps: click:ID, row:N (list row), menu:N (options menu item), button:N
 * (dialog button, -1 positive, -2 negative), seek:ID:VALUE, back, wait:SECONDS, widget:1 or 2
 * (place the small or the large widget on the home screen), tap (a tap on a widget's toggle).
 * Not in the test suite (surefire picks *Test classes); the tests use its device set-up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = com.evmerel.ShadowProviderUpdates.class)
public class Phone {
	static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	static final List<View> widgets = new ArrayList<View>();
	static ServiceController<BatteryChangeService> service;
	/**
	 * Both counters outlive a single screen: screens numbers the output files, toasts remembers
	 * how many toasts were already printed.
	 */
	private static int screens, toasts;

	/** Device settings as a phone has them: wifi, bluetooth, gps, sync on, ringer normal, brightness 180. */
	static Application device() {
		// Writes the settings straight into the Robolectric resolver and managers, so every caller
		// starts from the same phone.
		Application app = RuntimeEnvironment.getApplication();
		ContentResolver cr = app.getContentResolver();
		// SavingTest sets this key to null to model a phone without it.
		Settings.Secure.putString(cr, "bluetooth_on", "1");
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 180);
		((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setWifiEnabled(true);
		AudioManager am = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
		am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ContentResolver.setMasterSyncAutomatically(true);
		return app;
	}

	static void battery(int level) {
		Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED);
		i.putExtra(BatteryManager.EXTRA_LEVEL, level);
		i.putExtra(BatteryManager.EXTRA_SCALE, 100);
		// Sticky, so receivers registered later still get the last level; idling then delivers it
		// before the caller checks anything.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clears the screens and widgets a test left and opens this one. */
	static <T extends Activity> T open(Class<T> cls) {
		widgets.clear();
		service = null;
		stack.clear();
		stack.add(Robolectric.buildActivity(cls).setup());
		return cls.cast(top());
	}

	static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Runs the services and opens the app's activities that were started; prints the others, as a phone hands them on. */
	static void follow() {
		// Idles first so that posted work which starts services or activities has run before the
		// queues are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// DoSaveService handles its intent at once; every other start goes to the single
			// BatteryChangeService controller, created on first use, so its state carries from one
			// start to the next.
			if (next.getComponent().getClassName().equals(BatteryChangeService.DoSaveService.class.getName())) {
				Robolectric.buildIntentService(BatteryChangeService.DoSaveService.class, next).create().handleIntent();
			} else {
				if (service == null) {
					service = Robolectric.buildService(BatteryChangeService.class, next).create();
				}
				service.startCommand(0, 1);
			}
			// Idling after each run lets that service's own starts join this same queue.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Services are drained before activities because running a service can start a screen.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ComponentName c = next.getComponent();
			// An intent without a component leaves the app, such as a mail or store link, so it is
			// printed instead of opened.
			if (c == null) {
				System.out.println("-> handed to another app: " + next + " " + next.getExtras());
				continue;
			}
			try {
				Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
				if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
				stack.add(Robolectric.buildActivity(cls, next).setup());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		// Finished screens are popped from the top, each destroyed and the one beneath restarted;
		// the bottom screen is never popped, even while finishing.
		while (stack.size() > 1 && top().isFinishing()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			stack.get(stack.size() - 1).restart().resume();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	static View find(String id) {
		int res = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.evmerel.EcoChange");
		// A showing dialog is searched first, so an id present in both the dialog and its activity
		// resolves to the dialog's view.
		View v = dialog() != null ? dialog().findViewById(res) : null;
		return v != null ? v : top().findViewById(res);
	}

	static void step(String s) throws Exception {
		String[] p = s.split(":");
		if (p[0].equals("click")) {
			find(p[1]).performClick();
		} else if (p[0].equals("row")) {
			ListView list = (ListView) top().findViewById(android.R.id.list);
			int n = Integer.parseInt(p[1]);
			// getChildAt counts only rows that are laid out, so N must be a visible row; N is also
			// passed as position and id.
			list.performItemClick(list.getChildAt(n), n, n);
		} else if (p[0].equals("menu")) {
			shadowOf(top()).clickMenuItem(Integer.parseInt(p[1]));
		} else if (p[0].equals("button")) {
			((AlertDialog) dialog()).getButton(Integer.parseInt(p[1])).performClick();
		} else if (p[0].equals("seek")) {
			((SeekBar) find(p[1])).setProgress(Integer.parseInt(p[2]));
		} else if (p[0].equals("back")) {
			// Back closes a showing dialog first; otherwise onBackPressed runs only when onKeyDown
			// did not handle the key or did not finish the screen, so a screen is never backed out
			// twice.
			if (dialog() != null) dialog().cancel();
			else if (!top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
					|| !top().isFinishing()) top().onBackPressed();
		} else if (p[0].equals("widget")) {
			ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
			widgets.add(home.getViewFor(p[1].equals("1") ? home.createWidget(BatterySavewidget1.class, R.layout.widget1)
					: home.createWidget(BatterySavewidget2.class, R.layout.widget2)));
		} else if (p[0].equals("tap")) {
			// A toggle tap is replayed as the START_SAVE broadcast alone, without touching the
			// widget view.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.START_SAVE));
		} else if (p[0].equals("wait")) {
			// the clock moves on at once; background threads get real time to see it
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis((long) (Double.parseDouble(p[1]) * 1000)));
			Thread.sleep(1500);
		} else {
			// An unknown step name escapes start's catch, so a mistyped step fails the run.
			throw new IllegalArgumentException("unknown step " + s);
		}
		follow();
	}

	static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Non-breaking spaces become plain ones and continuation lines keep the two-space
			// indent.
			out.append("  ").append(((TextView) v).getText().toString().replace('\u00a0', ' ').trim().replace("\n", "\n  ")).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	static void save(Bitmap b, String name) throws Exception {
		FileOutputStream f = new FileOutputStream(name);
		b.compress(Bitmap.CompressFormat.PNG, 100, f);
		f.close();
	}

	static void show(String title) throws Exception {
		StringBuilder out = new StringBuilder();
		View root = top().getWindow().getDecorView();
		texts(root, out);
		// At least 1x1, because createBitmap rejects a zero size when the window has not been laid
		// out.
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff000000);
		Canvas canvas = new Canvas(b);
		root.draw(canvas);
		if (dialog() != null) {
			View d = dialog().getWindow().getDecorView();
			out.append(" dialog:\n");
			texts(d, out);
			// Centres the dialog over the screen, e.g. a 600-wide dialog on a 1000-wide screen is
			// drawn 200 pixels to the right.
			canvas.translate((root.getWidth() - d.getWidth()) / 2, (root.getHeight() - d.getHeight()) / 2);
			d.draw(canvas);
		}
		save(b, "target/screen-" + (++screens) + ".png");
		System.out.println("== " + title + ": " + top().getClass().getSimpleName() + ", target/screen-" + screens + ".png");
		if (!widgets.isEmpty()) {
			// the home screen, one widget under the other
			Bitmap home = Bitmap.createBitmap(320, 110 * widgets.size(), Bitmap.Config.ARGB_8888);
			Canvas homeCanvas = new Canvas(home);
			// Each widget is laid out at 320 by 100 and drawn 110 pixels below the previous one,
			// so two widgets fill a 220-high image.
			for (int i = 0; i < widgets.size(); i++) {
				View w = widgets.get(i);
				out.append(" home screen widget ").append(i + 1).append(":\n");
				texts(w, out);
				w.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
				w.layout(0, 0, 320, 100);
				w.draw(homeCanvas);
				homeCanvas.translate(0, 110);
			}
			save(home, "target/home-" + screens + ".png");
			System.out.println("   and target/home-" + screens + ".png");
		}
		System.out.print(out);
		// Prints only a toast newer than the last show, by comparing the running count with the
		// stored one.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void start() throws Exception {
		device();
		open(BatterySaveActivity.class);
		battery(Integer.parseInt(System.getProperty("level", "50")));
		follow();
		show("level " + System.getProperty("level", "50") + "%");
		// A SecurityException from here on counts as the app ending itself and skips the remaining
		// steps; finally removes the manager so the JVM can exit normally.
		System.setSecurityManager(new com.evmerel.NoExit());
		try {
			// Without -Dsteps the split yields one empty string, which the length check skips, so
			// only the first screen is shown.
			for (String s : System.getProperty("steps", "").split(",")) {
				if (s.length() > 0) {
					step(s);
					show(s);
				}
			}
		} catch (SecurityException e) {
			System.out.println("== the app ended: " + e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
