/*
 * Shows a summary screen with a title that says whether saving is on, read from "batterysave", and
 * four strings passed in the intent's "detail" array. When the array is present, a background
 * thread closes the screen about ten seconds after onCreate.
 */
package com.evmerel.EcoChange;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

public class CustomSaveDetail extends Activity {

	/**
	 * Indexes 0 to 3 fill the off, on, voice and backlight labels, so the array needs at least
	 * four entries.
	 */
	private String[] detail;
	private TextView title;
	private TextView tv_off, tv_on, tv_voice, tv_bglight;
	
	private long startTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customsavedetail);
		
		// The intent must carry extras; without a "detail" array the labels stay empty and no
		// timer starts.
		detail = getIntent().getExtras().getStringArray("detail");
		if (detail != null) {
			findViews();
			initViews();
			
			// close the screen automatically after ten seconds
			new Thread(){
				@Override
				public void run() {
					boolean isRun = true;
					// Because it checks once a second, the screen closes between 10 and about 11
					// seconds after start; the thread runs until then even if Back closed the
					// screen first.
					while(isRun){
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(System.currentTimeMillis() - startTime >= 10 * 1000){
							isRun = false;
							CustomSaveDetail.this.finish();
						}
					}
					
				}
			}.start();
		}
	}

	private void findViews() {
		title = (TextView) findViewById(R.id.tv_title);
		tv_off = (TextView) findViewById(R.id.tv_off);
		tv_on = (TextView) findViewById(R.id.tv_on);
		tv_voice = (TextView) findViewById(R.id.tv_voicemodel);
		tv_bglight = (TextView) findViewById(R.id.tv_bglight);
	}

	private void initViews() {
		
		SharedPreferences pre= getSharedPreferences(Constant.BATTERY_SAVE, MODE_PRIVATE);
		
		// ISSAVING defaults to false, so a missing entry shows the unsaved title.
		title.setText(pre.getBoolean(Constant.ISSAVING, Constant.ISSAVING_DEF) ? R.string.alreadysave : R.string.unsave);
		tv_off.setText(detail[0]);
		tv_on.setText(detail[1]);
		tv_voice.setText(detail[2]);
		tv_bglight.setText(detail[3]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys, such as volume, keep their use.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			CustomSaveDetail.this.finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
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
