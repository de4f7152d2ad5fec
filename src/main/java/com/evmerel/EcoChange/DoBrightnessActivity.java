/*
 * Window brightness is set through an activity window, so this screen applies it in onCreate and
 * finishes at once; a missing extra gives 0.5.
 */
package com.evmerel.EcoChange;

import android.app.Activity;
import android.os.Bundle;

/**
 * Applies the "screen_brightness" extra (0 to 1) sent by DoSaveService to its window and closes.
 */
public class DoBrightnessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomSaveOperate.operateBrightness(this,
				getIntent().getFloatExtra("screen_brightness", 0.5f));
		finish();
	}
}
