/*
 * Turns battery-changed broadcasts into a whole-number percentage and saves each new value under
 * "bv" in the "batterysave" preferences. It notifies an optional listener only when the percentage
 * differs from the previous one.
 */
package com.evmerel.EcoChange;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

public class BatteryChangeReceiver extends BroadcastReceiver {

	/**
	 * -1 can never be a computed percentage, so the first battery broadcast always counts as a
	 * change.
	 */
	private int lastValue =-1;
	private BatteryChangeListener bcl;
	private Context context;
	public BatteryChangeListener getBcl() {
		return bcl;
	}

	public void setBcl(BatteryChangeListener bcl) {
		this.bcl = bcl;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// isChanged opens preferences through this context, so it must be stored before isChanged
		// runs.
		this.context=context;
		String action = intent.getAction();
		System.out.println("changed");
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// For example, level 45 of scale 50 gives 45*100/50 = 90; integer division drops any
			// fraction.
			int value = level * 100 / scale;
			if (isChanged(value) && bcl != null) {
				bcl.batteryChanged();
			}
		}
	}

	private boolean isChanged(int v) {
		if (v == lastValue) {
			return false;
		} else {
			
			//更改Share Preference的bv的值为当前电池电量
			SharedPreferences saves=context.getSharedPreferences("batterysave", Activity.MODE_PRIVATE);
			SharedPreferences.Editor saveeditor=saves.edit();
			saveeditor.putInt("bv",v);
			saveeditor.commit();
			
			lastValue = v;
			return true;
		}
	}

	public interface BatteryChangeListener {
		public void batteryChanged();
	}
}
