/*
 * Holds the names and defaults the screens share: keys and default values for the "batterysave"
 * preferences file, intent action strings, menu item ids, and resource-id arrays for the settings
 * list and the battery style icons.
 */
package com.evmerel.EcoChange;

public class Constant {
	
	public static final String WIDGET_DISABLED = "cn.menue.international.widgetdisabled";
	
	public static final String BATTERY_SAVE = "batterysave";
	/**
	 * BatteryView reads the charge percentage as an int; with the default 0 no fill is drawn.
	 */
	public static final String BATTERY_VALUE = "bv";
	/**
	 * lv stores brightness on a 0–255 scale and lp the same level in percent; the default 30 shows
	 * as 12%, since round(30 * 100 / 255f) = round(11.76).
	 */
	public static final String LIGHT_VALUE = "lv";
	public static final String LIGHT_PER = "lp";
	public static final String ISSAVING = "issaving";
	public static final String PRE_STATE = "ps";
	public static final String PRE_BG_STATE = "pbs";
	public static final String PRE_STATE_DEF = "000000";
	public static final int PRE_BG_STATE_DEF = 180;
	public static final String BATTERY_STYLE_VALUE = "bsv";
	public static final String BATTERY_HEALTH_VALUE = "bhv";

	
	public static final boolean ISSAVING_DEF = false;
	public static final int BATTERY_DEFVALUE = 0;
	public static final int LIGHT_DEFVALUE = 30;
	/**
	 * Style values 0, 1 and 2 each pick an outline/fill pair in BatteryView, matching the three
	 * entries of BATTERYSTYLE_ICON; any other value loads no bitmaps.
	 */
	public static final int BATTERY_STYLE_DEFVALUE = 0;
	public static final float BATTERY_HEALTH_DEFVALUE = 1;
	
	public static final String UPDATE_VIEW = "cn.menue.international.updateview";
	
	/* MainActivity */
	public static final String START_SAVE = "cn.menue.international.startsave";

	
	/* MoreActivity */
	public static final int SETTINGS = 1;
	public static final int CUSTOMSAVE = 1;
	public static final int BATTERYHEALTH = 2;
	public static final int BATTERYSTYLE = 0;
	
	public static final int MORE = 2;//more
	public static final int EXIT = 3;//exit
	public static final int WHAT = 3;
	public static final int FEEDBACK = 4;//feedback
	
	//batterystyle icon
	public static final int BATTERYSTYLE_ON = R.drawable.batterystyle_on;
	public static final int BATTERYSTYLE_OFF = R.drawable.batterystyle_off;
    
	/* CustomSave */
	public final static String WIFI = "wifi";
	/**
	 * WIFI, BLUETOOTH, GPS, VOICE, VIBRATION and AUTOUPDATE each name both a checkbox in the
	 * customsave screen and a key in "batterysave", where CustomSaveActivity copies each change;
	 * BGLIGHT names the entry that opens the brightness dialog.
	 */
	public final static String BLUETOOTH = "bluetooth";
	public final static String GPS = "gps";
	public final static String VOICE = "voice";
	public final static String VIBRATION = "vibration";
	public final static String AUTOUPDATE = "autoupdate";
	public final static String BGLIGHT = "bglight";
	public final static String POSITION = "position";
	
	/* SettingsActivity */
	public static final int[] SETTING_NAME = new int[]{
		R.string.batterystyle, R.string.customsave, R.string.batteryhealth, R.string.what
	};
	
	/**
	 * Runs parallel to SETTING_NAME by index, whose order matches BATTERYSTYLE 0, CUSTOMSAVE 1,
	 * BATTERYHEALTH 2 and WHAT 3; the fourth entry holds -1 instead of a drawable id.
	 */
	public static final int[] MENU_MORE = new int[]{
		R.drawable.menu_more, R.drawable.menu_more, R.drawable.menu_more, -1
	};
	
	/* BatteryViewActivity */
	public static final int[] BATTERYSTYLE_ICON = new int[]{
		R.drawable.batterystyle1, R.drawable.batterystyle2, R.drawable.batterystyle3
	};
}
