/*
 * Keeps two home-screen widget types showing the battery percentage and a power-saving toggle. One
 * receiver, registered in onCreate, handles battery changes and three app actions: toggling the
 * "issaving" flag, checking whether any widget is still placed, and forcing a redraw. A toggle
 * flips the flag and starts DoSaveService. That service reads the flag and either records the
 * current device settings and applies the saved power-saving profile, or restores the recorded
 * settings. The static lastValue and savedContext are shared between the receiver, updateView and
 * DoSaveService, so savedContext is only set once a toggle broadcast has arrived.
 */
package com.evmerel.EcoChange;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BatteryChangeService extends Service {
	
	/**
	 * Set only when the startsave action arrives; DoSaveService passes it to CustomSaveOperate and
	 * uses it to build the brightness PendingIntent.
	 */
	private static Context savedContext;

	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				
				System.out.println("onReceive");
				
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				// Same 0–100 scaling as the receiver class: level 30 of scale 200 gives 15, and
				// only a new percentage causes a redraw.
				int value = level * 100 / scale;
				if (isChanged(value)) {
					updateView();
				}
			} else if ("cn.menue.international.startsave".equals(action)) {
				savedContext=context;
				SharedPreferences pre = getSharedPreferences("batterysave",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pre.edit();
				// commit writes the flipped flag synchronously, so DoSaveService, started next,
				// reads the new value.
				editor.putBoolean("issaving", !pre.getBoolean("issaving", false));
				editor.commit();
				// DoSaveService handles this intent on its own worker thread, applying or undoing
				// the saving profile according to the flag just written.
				context.startService(new Intent(Intent.ACTION_SYNC,null,context,DoSaveService.class));
				
				// The flag is read again here, so the toast reports the state after the flip.
				Toast.makeText(context, pre.getBoolean("issaving", false)?
						BatteryChangeService.this.getResources().getString(R.string.alreadysave):
							BatteryChangeService.this.getResources().getString(R.string.unsave), Toast.LENGTH_LONG).show();
				
				updateView();
			} else if ("cn.menue.international.widgetdisabled".equals(action)) {
				// 获得实例
				AppWidgetManager mAppWidgetManager = AppWidgetManager
						.getInstance(context);

				int[] myWidgetIds1 = mAppWidgetManager
						.getAppWidgetIds(new ComponentName(context,
								BatterySavewidget1.class));
				int[] myWidgetIds2 = mAppWidgetManager
						.getAppWidgetIds(new ComponentName(context,
								BatterySavewidget2.class));
				// The process ends only when neither widget type has any placed instance; if
				// either has one, the service keeps running.
				if (myWidgetIds1.length == 0&&myWidgetIds2.length==0) {
					BatteryChangeService.this.stopSelf();
					System.exit(0);
				}
			}else if("cn.menue.international.updateview".equals(action)){
				updateView();
			}
		}
	};

	/**
	 * Redraws each widget type that has placed instances, using the static lastValue and the
	 * "issaving" flag; a type with no instances is skipped.
	 */
	private void updateView() {

		// 获得实例
		AppWidgetManager mAppWidgetManager = AppWidgetManager
				.getInstance(BatteryChangeService.this);
		// 获得widget id
		int[] myWidgetIds1 = mAppWidgetManager
				.getAppWidgetIds(new ComponentName(this, BatterySavewidget1.class));
		SharedPreferences pre = getSharedPreferences("batterysave",
				MODE_PRIVATE);

		// 判断是否存在此widget
		if (myWidgetIds1.length != 0) {
			RemoteViews myRemoteViews1 = new RemoteViews(getPackageName(),
					R.layout.widget1);
			myRemoteViews1.setTextViewText(R.id.btn_widget1_tv,
					lastValue + "%");
			myRemoteViews1.setImageViewResource(R.id.btn_widget1, pre
					.getBoolean("issaving", false) ? R.drawable.btn_widget_off
					: R.drawable.btn_widget_on);

			// Tapping the button broadcasts the startsave action, which mBroadcast receives to
			// toggle saving; both widget types send the same broadcast.
			Intent mIntent1 = new Intent("cn.menue.international.startsave");
			PendingIntent mPendingIntent1 = PendingIntent.getBroadcast(this, 0,
					mIntent1, 0);
			// 为按钮添加监听器
			myRemoteViews1.setOnClickPendingIntent(R.id.btn_widget1,
					mPendingIntent1);
			// 更新第一个widget
			AppWidgetManager.getInstance(BatteryChangeService.this)
					.updateAppWidget(
							new ComponentName(this, BatterySavewidget1.class),
							myRemoteViews1);
		}
				
		int[] myWidgetIds2 = mAppWidgetManager
				.getAppWidgetIds(new ComponentName(this, BatterySavewidget2.class));
		
		//大widget
		if (myWidgetIds2.length != 0) {
			// Besides the percentage and button, the large widget shows a flower picked by band:
			// 61–100 gives flower1, 31–60 flower2, 0–30 flower3, so 45 shows flower2; a value
			// outside 0–100 leaves the picture as it was.
			RemoteViews myRemoteViews = new RemoteViews(getPackageName(),
					R.layout.widget2);
			myRemoteViews.setTextViewText(R.id.btn_widget_tv,
					lastValue + "%");
			myRemoteViews.setImageViewResource(R.id.btn_widget, pre
					.getBoolean("issaving", false) ? R.drawable.btn_widget_off
					: R.drawable.btn_widget_on);

			Intent mIntent = new Intent("cn.menue.international.startsave");
			PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0,
					mIntent, 0);
			// 为按钮添加监听器
			myRemoteViews.setOnClickPendingIntent(R.id.btn_widget,
					mPendingIntent);
			
			// 更新第2个widget
			
			if(lastValue<=100&&lastValue>60)
				myRemoteViews.setImageViewResource(R.id.flower, R.drawable.flower1);
			 else if(lastValue<=60&&lastValue>30)
				myRemoteViews.setImageViewResource(R.id.flower, R.drawable.flower2);
			 else if(lastValue<=30&&lastValue>=0)
				 myRemoteViews.setImageViewResource(R.id.flower, R.drawable.flower3);
	         

			
			
			AppWidgetManager.getInstance(BatteryChangeService.this)
					.updateAppWidget(
							new ComponentName(this, BatterySavewidget2.class),
							myRemoteViews);
		}
	}
	
	/**
	 * Holds the last percentage drawn, shared across instances; it starts at 0, so a first reading
	 * of 0 is not counted as a change.
	 */
	private static int lastValue;

	/**
	 * Records v and returns true only when it differs from the last value, so repeated broadcasts
	 * at the same level cause no redraw.
	 */
	private boolean isChanged(int v) {
		if (v == lastValue) {
			return false;
		} else {
			lastValue = v;
			return true;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; returning null refuses binding.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Every start request redraws the widgets from the last known values.
		updateView();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// startForeground is looked up by reflection only from API level 5 on; any failure is
		// printed and receiver registration still goes ahead.
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
			try {
				Method mStartForeground = this.getClass().getMethod(
						"startForeground", new Class[] { int.class,
								Notification.class });
			
				mStartForeground.invoke(this, new Object[] { 0, null });
				
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		// The battery broadcast is sticky, so registering delivers the current state at once; the
		// app's own actions are registered separately because they need the SAVE permission.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(mBroadcast, filter);
		// the app's own actions come only from senders that hold its signature permission
		filter = new IntentFilter();
		filter.addAction("cn.menue.international.startsave");
		filter.addAction("cn.menue.international.widgetdisabled");
		filter.addAction("cn.menue.international.updateview");
		registerReceiver(mBroadcast, filter, "com.evmerel.EcoChange.permission.SAVE", null);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A single call removes both registrations because both use the same receiver object.
		unregisterReceiver(mBroadcast);
	}
	
	/**
	 * Started by each toggle; onHandleIntent runs once per start intent, off the main thread.
	 */
	public static class DoSaveService extends IntentService {
		public DoSaveService(){
			super("updateview");
		}
		
		@Override
		protected void onHandleIntent(Intent intent) {
			boolean wifiState, btState, gpsState, voiceState, vibrationState, synState;
			int brightness;
			try {
				SharedPreferences pre = getSharedPreferences("batterysave", MODE_PRIVATE);
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

				// When saving is on, the current states are recorded before the profile is
				// applied; when it is off, the recorded states are restored.
				if (pre.getBoolean("issaving", false)) {
					//设置省电：保存设置前状态
					wifiState = wifiManager.isWifiEnabled();
					btState = ("" + Settings.Secure.getString(getContentResolver(), Settings.Secure.BLUETOOTH_ON)).contains("1");
					gpsState = ("" + Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)).contains("gps");
					// Normal mode gives sound on, with vibration taken from the ringer vibrate
					// setting; silent gives both off; vibrate gives vibration only; any other mode
					// counts as both on.
					if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
						voiceState = true;
						if( mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON){
							vibrationState = true;
						}
						else{
							vibrationState = false;
						}
					}
					else 
					{
						voiceState = false;
						if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
							vibrationState = false;
						} else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
							vibrationState = true;
						} else{
							voiceState = true;
							vibrationState = true;
						}
					}
					if(CustomSaveOperate.isSynEnable(savedContext)==1){
						synState = true;
					} else {
						synState = false;
					}
					
					// 记录亮度值
					if (Settings.System.getInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
						// Automatic brightness is recorded as -1, which later switches automatic
						// mode back on; manual brightness records the level, or 180 when the
						// setting is unset.
						brightness = -1;
					} else  {
						brightness = Settings.System.getInt(getContentResolver(), 
								Settings.System.SCREEN_BRIGHTNESS, 180);
					}
					
					// The order wifi, bluetooth, gps, voice, vibration, sync fixes each flag's
					// position in the "ps" string that getPreState reads by index.
					savePreState(pre, new boolean[]{wifiState, btState, gpsState, voiceState, vibrationState, synState}, brightness);
				
					//读取省电设置
					wifiState = pre.getBoolean("wifi", false);
					btState = pre.getBoolean("bluetooth", false);
					gpsState = pre.getBoolean("gps", false);
					voiceState = pre.getBoolean("voice", false);
					vibrationState = pre.getBoolean("vibration", false);
					synState = pre.getBoolean("autoupdate", false);
					brightness = pre.getInt("lv", Constant.LIGHT_DEFVALUE);
				} else {
					//取消省电设置：恢复之前的状态
					String states = pre.getString("ps", "000000");
					wifiState = getPreState(states, 0);
					btState = getPreState(states, 1);
					gpsState = getPreState(states, 2);
					voiceState = getPreState(states, 3);
					vibrationState = getPreState(states, 4);
					synState = getPreState(states, 5);
					brightness = pre.getInt("pbs", Constant.PRE_BG_STATE_DEF);
				}
				CustomSaveOperate.operateWifi(wifiManager, wifiState);
				CustomSaveOperate.operateBluetooth(savedContext, btState);
				CustomSaveOperate.operateGPS(savedContext, gpsState);
				CustomSaveOperate.operateSyn(savedContext, synState);
				CustomSaveOperate.operateRingerMode(mAudioManager, voiceState, vibrationState);
				// -1 means automatic brightness; any other value switches to manual mode and
				// writes that level.
				if (brightness == -1) {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				} else {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, 
							brightness);
					
					Intent intentBrightness = new Intent(savedContext, DoBrightnessActivity.class);
					Bundle bundle = new Bundle();
					// The 0–255 setting becomes a 0–1 fraction for DoBrightnessActivity, so 128
					// becomes about 0.502.
					bundle.putFloat("screen_brightness", brightness / 255f);
					intentBrightness.putExtras(bundle);
					PendingIntent pendingIntentBrightness = PendingIntent.getActivity(savedContext, 0, intentBrightness, 0);					
					pendingIntentBrightness.send();				
				}	
				
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Writes one digit per flag: wifi on, bluetooth off, gps on and the rest off gives
		 * "101000". It is stored as "ps", with the brightness stored as "pbs".
		 */
		private void savePreState(SharedPreferences pre, boolean[] states, int brightness){
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < states.length; i++) {
				sb.append(states[i] ? 1 : 0);
			}
			SharedPreferences.Editor editor = pre.edit();
			editor.putString("ps", sb.toString());
			editor.putInt("pbs", brightness);
			editor.commit();
		}
		
		/**
		 * Takes the single character at index; a string shorter than index+1 throws, and the catch
		 * in onHandleIntent absorbs it.
		 */
		private boolean getPreState(String states, int index){
			return states.substring(index,index+1).equals("1");
		}
		
		@Override
		public void onDestroy() {
			System.out.println("IntentService onDestroy");
			super.onDestroy();
		}
		
	}
}
