/*
 * Shows estimated remaining use times from stored battery values and lets the user switch a
 * battery-saving profile on and off. Battery broadcasts are registered in onResume and dropped in
 * onPause, and they call batteryChanged, which rebuilds the texts through initView and
 * getLeftTime. The start button flips the "issaving" preference before starting BatterySaveThread,
 * so the worker sees the new mode. Switching on records the current radios, ringer, sync and
 * brightness under "ps" and "pbs" and then applies the saved profile. Switching off restores that
 * record. The worker fills the shared sb buffers and posts to handler, which opens
 * CustomSaveDetail with their text.
 */
package com.evmerel.EcoChange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelin.menuelib.rev0.Dialog.ReviewDialog;
import com.flurry.android.FlurryAgent;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class BatterySaveActivity extends Activity implements
		View.OnClickListener, BatteryChangeReceiver.BatteryChangeListener {
	/**
	 * Message codes for handler: one applies the window brightness, the other shows the result
	 * screen.
	 */
	private static final int OPERATE_BRIGHTNESS = 0;
	private static final int OPERATE_DONE = 1;
	private static final String TAG = "BatterySaveActivity";
	private Button start, setting;
	private TextView tv_waitTime, tv_call, tv_music, tv_video, tv_wifi;
	private BatteryView view;
	private BatteryChangeReceiver mReceiver;
	/**
	 * Brightness as a 0 to 1 fraction, written by the worker before it posts OPERATE_BRIGHTNESS; a
	 * level of 180 out of 255 gives about 0.706.
	 */
	private float brightness = 0.5f;
	/**
	 * Four report buffers filled by BatterySaveThread: items whose target is off, items whose
	 * target is on, ringer sound and vibration, and brightness. Each run replaces them with fresh
	 * buffers.
	 */
	private StringBuffer[] sb;
	AdLayout mAdView;

	/**
	 * Built while the activity is constructed, so its messages run on that thread rather than on
	 * the worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OPERATE_BRIGHTNESS:
				CustomSaveOperate.operateBrightness(BatterySaveActivity.this,
						brightness);
				break;
			case OPERATE_DONE:
				// Opens the detail screen only after a run has built the buffers; each buffer
				// becomes one string of the "detail" array, in index order.
				if (null != sb && sb.length != 0) {
					Intent intent = new Intent(BatterySaveActivity.this,
							CustomSaveDetail.class);
					String[] detail = new String[sb.length];
					for (int i = 0; i < sb.length; i++) {
						detail[i] = sb[i].toString();
					}
					Bundle bundle = new Bundle();
					bundle.putStringArray("detail", detail);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.batterysave);

		mAdView = (AdLayout) findViewById(R.id.adlayout);
		// 広告取得・失敗・クリックのリスナーインターフェース
		mAdView.setAdLayoutListener(new AdLayoutListener() {
			@Override
			public void onReceiveAd(int which) {
			}

			@Override
			public void onFailedToReceiveAd(int which) {
			}

			@Override
			public void onClickAd(int which) {
			}
		});

		// Created once and registered again on every resume, so one receiver serves every pause
		// and resume cycle.
		mReceiver = new BatteryChangeReceiver();
		findViews();
		addListeners();

		ReviewDialog.show(this, getResources().getDrawable(R.drawable.icon),
				getString(R.string.info_account_name));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences pre = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		// The button image follows the stored saving mode each time the screen returns.
		if (pre.getBoolean("issaving", false)) {
			start.setBackgroundResource(R.drawable.start_on);
		} else {
			start.setBackgroundResource(R.drawable.start_off);
		}

		// Registering here and unregistering in onPause limits battery updates to the time the
		// screen is in front; once the listener is attached, batteryChanged refreshes the texts.
		try {
			IntentFilter mFilter = new IntentFilter(
					"android.intent.action.BATTERY_CHANGED");
			registerReceiver(mReceiver, mFilter);
			mReceiver.setBcl(this);
			initView();
			view.initView(this);
			view.invalidate();
		} catch (Exception e) {
			// Any failure while registering or drawing closes the activity and ends the process.
			finish();
			System.exit(0);
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Clears the listener and unregisters the receiver, pairing with onResume; a failure
			// here also ends the process.
			mReceiver.setBcl(null);
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			finish();
			System.exit(0);
			e.printStackTrace();
		}
	}

	private void initView() {
		SharedPreferences pre = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		// Health factor and battery level come from preferences, with defaults from Constant when
		// nothing is stored.
		float health = pre.getFloat("bhv", Constant.BATTERY_HEALTH_DEFVALUE);
		int electronic = pre.getInt("bv", Constant.BATTERY_DEFVALUE);
		// Each rate passed to getLeftTime is minutes of use per unit of battery level at health 1:
		// 210 for standby, 4 and 2.5 for 2G and 3G calls, 6.1 for music and Wi-Fi, 3.2 for video.
		tv_waitTime.setText(getResources().getString(R.string.waittime)
				+ getLeftTime(health, electronic, 210, -1));
		// Call times use the compact format (flag 1) and are laid out as HTML, with non-breaking
		// spaces and a line break between the 2G and 3G rows.
		tv_call.setText(Html.fromHtml("&nbsp;"
				+ getResources().getString(R.string.call2g)
				+ "&nbsp;&nbsp;&nbsp;&nbsp;"
				+ getLeftTime(health, electronic, 4, 1) + "<br>&nbsp;"
				+ getResources().getString(R.string.call3g)
				+ "&nbsp;&nbsp;&nbsp;&nbsp;"
				+ getLeftTime(health, electronic, 2.5f, 1)));
		tv_music.setText(getLeftTime(health, electronic, 6.1f, -1));
		tv_video.setText(getLeftTime(health, electronic, 3.2f, -1));
		tv_wifi.setText(getLeftTime(health, electronic, 6.1f, -1));
	}

	/**
	 * Minutes are the rounded product of level, rate and health, then split into hours and
	 * minutes: level 50, rate 4 and health 1.0 give 200 minutes, shown as 3 and 20. Flag 1 joins
	 * numbers and unit words with no spaces, -1 puts spaces between them, and any other flag gives
	 * an empty string.
	 */
	private String getLeftTime(float health, int electronic, float baseData,
			int flag) {
		int temp = Math.round(electronic * baseData * health);
		int hour = temp / 60;
		int min = temp % 60;
		String sMin = String.valueOf(min);
		String sHour = String.valueOf(hour);
		StringBuffer sb = new StringBuffer();
		if (flag == 1) {
			sb.append(sHour).append(getResources().getString(R.string.hour))
					.append(sMin)
					.append(getResources().getString(R.string.minute));
		} else if (flag == -1) {
			sb.append(" ").append(sHour).append(" ")
					.append(getResources().getString(R.string.hour))
					.append("  ").append(sMin).append(" ")
					.append(getResources().getString(R.string.minute));
		}
		return sb.toString();
	}

	/**
	 * Called by BatteryChangeReceiver while it is registered; rebuilds all texts and redraws the
	 * battery picture.
	 */
	public void batteryChanged() {
		initView();
		view.invalidate();
	}

	/**
	 * Worker that changes the device settings off the UI thread and collects a report of what
	 * happened.
	 */
	private class BatterySaveThread extends Thread {
		/**
		 * The progress dialog appears as soon as the thread object is built on the UI thread, and
		 * it cannot be cancelled; the finally block in run dismisses it whether the run succeeds
		 * or fails.
		 */
		private ProgressDialog dialog = ProgressDialog.show(
				BatterySaveActivity.this, null, BatterySaveActivity.this
						.getResources().getString(R.string.wait), true);

		public BatterySaveThread() {
			dialog.setCancelable(false);
		}

		@Override
		public void run() {
			try {
				// Gives this worker thread its own message looper before the settings calls.
				Looper.prepare();
				boolean wifiState, btState, gpsState, voiceState, vibrateMode, updateFre;
				int brightnessState;
				sb = new StringBuffer[4];
				for (int i = 0; i < sb.length; i++) {
					sb[i] = new StringBuffer();
				}

				SharedPreferences pre = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
				WifiManager wifiManager = (WifiManager) BatterySaveActivity.this
						.getSystemService(Context.WIFI_SERVICE);
				AudioManager mAudioManager = (AudioManager) BatterySaveActivity.this
						.getSystemService(Context.AUDIO_SERVICE);

				// onClick has already flipped the mode, so true here means saving was just
				// switched on: record the current state first, then load the profile to apply.
				if (pre.getBoolean("issaving", false)) {
					wifiState = wifiManager.isWifiEnabled();
					// A setting that the device lacks counts as off.
					btState = ("" + Settings.Secure.getString(getContentResolver(),
							"bluetooth_on")).contains("1");
					gpsState = ("" + Settings.Secure.getString(getContentResolver(),
							Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
							.contains("gps");
					// Ringer mode maps to two flags. Normal keeps sound, with vibration taken from
					// the ringer vibrate setting; silent turns both off; vibrate keeps vibration
					// only; any other mode counts as both on.
					if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						voiceState = true;
						if (mAudioManager
								.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON) {
							vibrateMode = true;
						} else {
							vibrateMode = false;
						}
					} else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
						voiceState = false;
						vibrateMode = false;
					} else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
						voiceState = false;
						vibrateMode = true;
					} else {
						voiceState = true;
						vibrateMode = true;
					}

					if (CustomSaveOperate
							.isSynEnable(BatterySaveActivity.this) == 1) {
						updateFre = true;
					} else {
						updateFre = false;
					}

					if (Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
						// -1 marks automatic brightness. Any other value, or a device without the
						// mode, gives the manual level on a 0–255 scale, defaulting to 180.
						brightnessState = -1;
					} else {
						brightnessState = Settings.System.getInt(
								getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS, 180);
					}
					// The array order fixes the character positions of the "ps" string that
					// getPreState reads back: Wi-Fi, Bluetooth, GPS, sound, vibration, sync.
					boolean stateA[] = { wifiState, btState, gpsState,
							voiceState, vibrateMode, updateFre };
					savePreState(pre, stateA, brightnessState);

					// In saving mode the targets come from the profile keys, which default to off,
					// and brightness comes from "lv".
					wifiState = pre.getBoolean("wifi", false);
					btState = pre.getBoolean("bluetooth", false);
					gpsState = pre.getBoolean("gps", false);
					voiceState = pre.getBoolean("voice", false);
					vibrateMode = pre.getBoolean("vibration", false);
					updateFre = pre.getBoolean("autoupdate", false);
					brightnessState = pre.getInt("lv", Constant.LIGHT_DEFVALUE);
				} else {
					// Saving was just switched off: restore the record. If none exists, every item
					// reads as off and brightness comes from Constant.PRE_BG_STATE_DEF.
					String state = pre.getString("ps", "000000");
					wifiState = getPreState(state, 0);
					btState = getPreState(state, 1);
					gpsState = getPreState(state, 2);
					voiceState = getPreState(state, 3);
					vibrateMode = getPreState(state, 4);
					updateFre = getPreState(state, 5);
					brightnessState = pre.getInt("pbs", Constant.PRE_BG_STATE_DEF);
				}

				// Each operation's result, together with its target state, picks the report buffer
				// in setDetail.
				boolean opeWifi = CustomSaveOperate.operateWifi(wifiManager,
						wifiState);
				setDetail(wifiState, opeWifi, R.string.wifi);

				boolean opeBt = CustomSaveOperate.operateBluetooth(
						BatterySaveActivity.this, btState);
				setDetail(btState, opeBt, R.string.bluetooth);

				boolean opeGps = CustomSaveOperate.operateGPS(
						BatterySaveActivity.this, gpsState);
				setDetail(gpsState, opeGps, R.string.gps);

				boolean opeSyn = CustomSaveOperate.operateSyn(
						BatterySaveActivity.this, updateFre);
				setDetail(updateFre, opeSyn, R.string.autoupdate);

				boolean opeRM = CustomSaveOperate.operateRingerMode(
						mAudioManager, voiceState, vibrateMode);
				setVoiceDetail(voiceState, vibrateMode, opeRM);

				// A value of -1 restores automatic brightness. Otherwise manual mode is set with
				// the stored level, and the same level goes to the handler so CustomSaveOperate
				// applies it on the handler's thread.
				if (brightnessState == -1) {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					setBgDetail(true, -1);
				} else {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, brightnessState);
					brightness = brightnessState / 255f;
					handler.sendEmptyMessage(OPERATE_BRIGHTNESS);
					if (pre.getBoolean("issaving", false)) {
						// In saving mode the percentage shown comes from the stored "lp" value
						// rather than from the level.
						setBgDetail(true, pre.getInt("lp", 0));
					} else {
						// Rounded to the nearest percent: 180*100/255 = 70.6 gives 71.
						setBgDetail(true, CustomSaveActivity.lightPer(brightnessState));
					}
				}
				// Keeps the progress dialog up for at least a second before the detail screen is
				// requested.
				Thread.sleep(1000);
				handler.sendEmptyMessage(OPERATE_DONE);
			} catch (Exception e) {
				// Any failure skips the detail screen, because OPERATE_DONE is sent only at the
				// end of the try block.
				e.printStackTrace();
			} finally {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Stores each flag as "1" or "0" in order, so Wi-Fi on and all else off gives "100000". The
	 * brightness level, or -1 for automatic, goes under "pbs".
	 */
	private void savePreState(SharedPreferences pre, boolean[] state,
			int brightness) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < state.length; i++) {
			if (state[i]) {
				sb.append("1");
			} else {
				sb.append("0");
			}
		}
		Editor editor = pre.edit();
		editor.putString("ps", sb.toString());
		editor.putInt("pbs", brightness);
		editor.commit();
	}

	/**
	 * Reads one character of the record; a string shorter than index + 1 throws, and the worker's
	 * catch then ends the run.
	 */
	private boolean getPreState(String state, int index) {
		return state.substring(index, index + 1).equals("1");
	}

	/**
	 * curState is the target state and state is the operation's result. Items meant to end off go
	 * to sb[0] and items meant to end on go to sb[1]; a false result adds the unsupported label
	 * after the item name.
	 */
	private void setDetail(boolean curState, boolean state, int info) {
		if (state && !curState) {
			sb[0]
					.append(Html
							.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
									+ getResources().getString(info)
									+ "<br>"));
		} else if (state && curState) {
			sb[1]
					.append(Html
							.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
									+ getResources().getString(info)
									+ "<br>"));
		} else if (!state && !curState) {
			sb[0].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
					+ getResources().getString(info)
					+ "("
					+ getResources().getString(R.string.unsupport)
					+ ")<br>"));
		} else if (!state && curState) {
			sb[1].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
					+ getResources().getString(info)
					+ "("
					+ getResources().getString(R.string.unsupport)
					+ ")<br>"));
		}
	}

	/**
	 * The worker only ever passes true here; -1 shows the automatic label and any other value is
	 * shown as a percentage.
	 */
	private void setBgDetail(boolean opeMode, int light) {
		if (opeMode) {
			if (light == -1) {
				sb[3].append(Html.fromHtml(getResources().getString(
						R.string.bglight)
						+ "("
						+ getResources().getString(R.string.auto)
						+ ")"));
			} else {
				sb[3].append(Html.fromHtml(getResources().getString(
						R.string.bglight)
						+ "(" + light + "%)"));
			}
		} else {
			sb[3].append(Html.fromHtml(getResources().getString(
					R.string.bglight)
					+ "("
					+ getResources().getString(R.string.unsupport)
					+ ")"));
		}
	}

	/**
	 * Writes two lines to sb[2], sound then vibration, each marked on or off from the targets;
	 * both are marked unsupported when the ringer operation returned false.
	 */
	private void setVoiceDetail(boolean curVoiceState, boolean curVibrationMode,
			boolean opeMode) {
		if (opeMode) {
			if (curVoiceState && curVibrationMode) {
				sb[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ getResources().getString(R.string.voice) + "("
						+ getResources().getString(R.string.on)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ getResources().getString(R.string.vibration) + "("
						+ getResources().getString(R.string.on) + ")<br>"));
			} else if (curVoiceState && !curVibrationMode) {
				sb[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ getResources().getString(R.string.voice) + "("
						+ getResources().getString(R.string.on)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ getResources().getString(R.string.vibration) + "("
						+ getResources().getString(R.string.off) + ")<br>"));
			} else if (!curVoiceState && curVibrationMode) {
				sb[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ getResources().getString(R.string.voice) + "("
						+ getResources().getString(R.string.off)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ getResources().getString(R.string.vibration) + "("
						+ getResources().getString(R.string.on) + ")<br>"));
			} else if (!curVoiceState && !curVibrationMode) {
				sb[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ getResources().getString(R.string.voice) + "("
						+ getResources().getString(R.string.off)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ getResources().getString(R.string.vibration) + "("
						+ getResources().getString(R.string.off) + ")<br>"));
			}
		} else {
			sb[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
					+ getResources().getString(R.string.voice) + "("
					+ getResources().getString(R.string.unsupport)
					+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
					+ getResources().getString(R.string.vibration) + "("
					+ getResources().getString(R.string.unsupport) + ")<br>"));
		}
	}

	private void findViews() {
		start = (Button) findViewById(R.id.btn_start);
		setting = (Button) findViewById(R.id.btn_setting);
		tv_waitTime = (TextView) findViewById(R.id.tv_waittime);
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_music = (TextView) findViewById(R.id.tv_music);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_wifi = (TextView) findViewById(R.id.tv_wifi);
		view = (BatteryView) findViewById(R.id.batteryview);
	}

	private void addListeners() {
		start.setOnClickListener(this);
		setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			SharedPreferences pre = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
			// The image is set from the old value, so it already shows the mode about to be
			// stored.
			if (pre.getBoolean("issaving", false)) {
				start.setBackgroundResource(R.drawable.start_off);
			} else {
				start.setBackgroundResource(R.drawable.start_on);
			}
			Editor editor = pre.edit();
			editor.putBoolean("issaving", !pre.getBoolean(
					"issaving", false));
			editor.commit();

			// Started after the commit, so the worker reads the new mode.
			BatterySaveThread bst = new BatterySaveThread();
			bst.start();
			// Broadcast so any receiver of this action can update its own display.
			sendBroadcast(new Intent("cn.menue.international.updateview"));
			break;
		case R.id.btn_setting:
			startSetting();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Exit finishes the activity and ends the process; More opens a web page; Settings and
		// Feedback open screens of this app.
		switch (item.getItemId()) {
		case Constant.SETTINGS:
			startSetting();
			break;
		case Constant.MORE:
			Uri uri = Uri.parse("http://apps.example/");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case Constant.EXIT:
			finish();
			System.exit(0);
			break;
		case Constant.FEEDBACK:
			feedback();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Constant.SETTINGS, 0,
				getResources().getString(R.string.setting)).setIcon(
				R.drawable.setting);
		menu.add(Menu.NONE, Constant.MORE, 0,
				getResources().getString(R.string.more)).setIcon(
				R.drawable.more);
		menu.add(Menu.NONE, Constant.EXIT, 0,
				getResources().getString(R.string.exit)).setIcon(
				R.drawable.exit);
		menu.add(Menu.NONE, Constant.FEEDBACK, 0,
				getResources().getString(R.string.feedback)).setIcon(
				R.drawable.feedback);
		return true;
	}

	private void feedback() {
		// Asks before opening mail; the close button only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(getText(R.string.feedback))
				.setMessage(getText(R.string.feedback_info)).setPositiveButton(
						getText(R.string.feedback_send),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								feedbackSend();
							}
						}).setNegativeButton(
						getText(R.string.feedback_close),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	// Opens a mail composer addressed to the support address
	private void feedbackSend() {
		Intent data = new Intent(Intent.ACTION_SENDTO);
		Uri name = Uri.parse("mailto:support@mail.example");
		data.setData(name);
		data.putExtra("subject", "[EcoChange]Support");
		startActivity(data);
	}

	private void startSetting() {
		startActivity(new Intent(BatterySaveActivity.this, SettingActivity.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; returning false leaves every key, back included, to default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.onDestroy();
		}
		// Releases the ad view and then the ad manager as the activity goes away.
		AdManager.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session starts here and ends in onStop, so it spans the time the screen is
		// visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
