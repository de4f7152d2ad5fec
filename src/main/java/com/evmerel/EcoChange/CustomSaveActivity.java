/*
 * Shows a preference screen of six checkboxes and a brightness entry. Each checkbox change goes
 * through onPreferenceChange, which finds the matching checkbox by key and writes the new value
 * into the "batterysave" file through the shared editor, committing at once. The brightness entry
 * opens a dialog whose seek bar shows a live percentage; only Save writes the level, and it writes
 * both brightness keys together. onCreate must run findViews before addListeners, since the
 * listeners are set on the fields that findViews fills.
 */
package com.evmerel.EcoChange;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Six checkboxes, each change mirrored into "batterysave" under the same key, and the saving
 * brightness.
 */
public class CustomSaveActivity extends PreferenceActivity implements 
		OnPreferenceChangeListener{

	private CheckBoxPreference wifi;
	private CheckBoxPreference bluetooth;
	private CheckBoxPreference gps;
	private CheckBoxPreference voice;
	private CheckBoxPreference vibration;
	private CheckBoxPreference autoupdate;
	
	/**
	 * One editor serves every write on this screen, and each write commits right away, so nothing
	 * waits for the screen to close.
	 */
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.customsave);
		final SharedPreferences pre = getSharedPreferences(Constant.BATTERY_SAVE, MODE_PRIVATE);
		editor = pre.edit();
		
		findViews();
		addListeners();
		// This entry is not a checkbox and has no change listener; returning true marks the click
		// as handled.
		findPreference(Constant.BGLIGHT).setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						showLightDialog(pre);
						return true;
					}
				});
	}

	/**
	 * A 0–255 brightness level in %.
	 */
	static int lightPer(int level) {
		// level * 100 is integer math, then it is divided as a float and rounded: 30 gives 11.76,
		// so 12; 255 gives 100, and 0 gives 0.
		return Math.round(level * 100 / 255f);
	}

	/**
	 * Picks the saving brightness: "lv" on the 0–255 scale and "lp" as the same level in %.
	 */
	private void showLightDialog(SharedPreferences pre) {
		View view = LayoutInflater.from(this).inflate(R.layout.bglight, null);
		final TextView degree = (TextView) view.findViewById(R.id.lightdegree);
		final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Only the label follows the bar; nothing is stored until Save.
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				degree.setText(lightPer(progress) + "%");
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		// lightPer reads progress as a 0–255 level, so the bar's range in the layout must match
		// it.
		seekBar.setProgress(pre.getInt(Constant.LIGHT_VALUE, Constant.LIGHT_DEFVALUE));
		// The label is set by hand because onProgressChanged does not fire when the stored level
		// equals the bar's current progress, as with 0.
		degree.setText(lightPer(seekBar.getProgress()) + "%");
		new AlertDialog.Builder(this).setTitle(R.string.bglight).setView(view)
				.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both keys come from the same progress and go out in one commit, so lv
						// and lp stay in step; Cancel writes neither.
						editor.putInt(Constant.LIGHT_VALUE, seekBar.getProgress());
						editor.putInt(Constant.LIGHT_PER, lightPer(seekBar.getProgress()));
						editor.commit();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. Every other key, such as volume, keeps its use.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomSaveActivity.this.finish();
		}
		// Returning true consumes Back so the system does not handle it again.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private void findViews() {
		// Each key must name a CheckBoxPreference in R.xml.customsave; a missing key leaves the
		// field null, and addListeners then throws.
		wifi = (CheckBoxPreference) findPreference(Constant.WIFI);
		bluetooth = (CheckBoxPreference) findPreference(Constant.BLUETOOTH);
		gps = (CheckBoxPreference) findPreference(Constant.GPS);
		voice = (CheckBoxPreference) findPreference(Constant.VOICE);
		vibration = (CheckBoxPreference) findPreference(Constant.VIBRATION);
		autoupdate = (CheckBoxPreference) findPreference(Constant.AUTOUPDATE);
	}

	private void addListeners() {
		wifi.setOnPreferenceChangeListener(this);
		bluetooth.setOnPreferenceChangeListener(this);
		gps.setOnPreferenceChangeListener(this);
		voice.setOnPreferenceChangeListener(this);
		vibration.setOnPreferenceChangeListener(this);
		autoupdate.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		// A preference that matches none of these keys is still accepted by the true below, with
		// nothing written to "batterysave".
		if (preference.getKey().equals(wifi.getKey())) {
			changeCheckBoxPreference(wifi, Constant.WIFI, newValue);
		}else if (preference.getKey().equals(bluetooth.getKey())) {
			changeCheckBoxPreference(bluetooth, Constant.BLUETOOTH, newValue);
		}else if (preference.getKey().equals(gps.getKey())) {
			changeCheckBoxPreference(gps, Constant.GPS, newValue);
		}else if (preference.getKey().equals(voice.getKey())) {
			changeCheckBoxPreference(voice, Constant.VOICE, newValue);
		}else if (preference.getKey().equals(vibration.getKey())) {
			changeCheckBoxPreference(vibration, Constant.VIBRATION, newValue);
		}else if (preference.getKey().equals(autoupdate.getKey())) {
			changeCheckBoxPreference(autoupdate, Constant.AUTOUPDATE, newValue);
		}
		
		// Returning true lets the checkbox keep the new value in its own store as well; a checkbox
		// that is never toggled has no entry in "batterysave".
		return true;
	}

	private void changeCheckBoxPreference(CheckBoxPreference cbp,
			String preName, Object newValue) {
		
		cbp.setChecked((Boolean)newValue);
		// newValue from a CheckBoxPreference is a Boolean, so the casts hold.
		editor.putBoolean(preName, (Boolean)newValue);
		editor.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
