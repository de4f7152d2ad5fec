/*
 * Settings list in which the row position is both the index into SETTING_NAME and MENU_MORE and
 * the key for what a click does. A click opens the style or custom-save screen, the health dialog
 * or an explanation dialog. The health dialog reads and writes its degree in the BATTERY_SAVE
 * preferences, and the main screen's remaining times scale with that stored value.
 */
package com.evmerel.EcoChange;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The settings list, one row per SETTING_NAME entry with its MENU_MORE icon.
 */
public class SettingActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		setListAdapter(new SettingAdapter());
	}

	@Override
	protected void onListItemClick(ListView listView, View v, int position, long id) {
		super.onListItemClick(listView, v, position, id);
		// Positions are compared with the Constant indices, so the order of SETTING_NAME must
		// match them; position 0 opens the style screen and 3 the explanation.
		switch (position) {
		case Constant.BATTERYSTYLE:
			startActivity(new Intent(this, BatteryStyleActivity.class));
			break;
		case Constant.CUSTOMSAVE:
			startActivity(new Intent(this, CustomSaveActivity.class));
			break;
		case Constant.BATTERYHEALTH:
			showHealthDialog();
			break;
		case Constant.WHAT:
			// Inflated with no parent because the view is handed to the dialog through setView.
			TextView detail = (TextView) LayoutInflater.from(this).inflate(R.layout.healthdetail, null);
			detail.setText(getString(R.string.healthdetail1) + "\n\n" + getString(R.string.healthdetail2));
			new AlertDialog.Builder(this).setTitle(R.string.what).setView(detail)
					.setPositiveButton(android.R.string.ok, null).show();
			break;
		default:
			break;
		}
	}

	/**
	 * The degree is stored as a float under "bhv", 1 meaning 100%.
	 */
	private void showHealthDialog() {
		final SharedPreferences pre = getSharedPreferences(Constant.BATTERY_SAVE, Context.MODE_PRIVATE);
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.batteryhealth);
		dialog.setContentView(R.layout.batteryhealth);
		final SeekBar degree = (SeekBar) dialog.findViewById(R.id.health_degree);
		final TextView value = (TextView) dialog.findViewById(R.id.health_degree_value);
		degree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				value.setText(progress + "%");
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// The stored fraction becomes a percentage, e.g. 0.9 gives progress 90; with nothing
		// stored the default constant is used.
		degree.setProgress(Math.round(pre.getFloat(Constant.BATTERY_HEALTH_VALUE,
				Constant.BATTERY_HEALTH_DEFVALUE) * 100));
		// Also set directly, since setProgress with the bar's current value does not call the
		// listener.
		value.setText(degree.getProgress() + "%");
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only OK writes back, as progress / 100, e.g. 90 gives 0.9; cancel leaves the
				// stored degree untouched.
				pre.edit().putFloat(Constant.BATTERY_HEALTH_VALUE, degree.getProgress() / 100f).commit();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private class SettingAdapter extends BaseAdapter {

		public int getCount() {
			return Constant.SETTING_NAME.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView.
			View v = LayoutInflater.from(SettingActivity.this).inflate(R.layout.setting_item, null);
			((TextView) v.findViewById(R.id.tv_settingName)).setText(Constant.SETTING_NAME[position]);
			// A -1 in MENU_MORE marks a row with no icon, which keeps the layout's own image.
			if (Constant.MENU_MORE[position] != -1) {
				((ImageView) v.findViewById(R.id.icon)).setImageResource(Constant.MENU_MORE[position]);
			}
			return v;
		}
	}
}
