/*
 * Widget provider that leaves all drawing to BatteryChangeService: each update request starts that
 * service, and removing the last widget of this kind broadcasts WIDGET_DISABLED. The large widget
 * inherits both steps.
 */
package com.evmerel.EcoChange;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The small widget. BatteryChangeService draws it and keeps it up to date.
 */
public class BatterySavewidget1 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		context.startService(new Intent(context, BatteryChangeService.class));
	}

	@Override
	public void onDisabled(Context context) {
		// The service stops once neither widget is left.
		context.sendBroadcast(new Intent(Constant.WIDGET_DISABLED));
	}
}
