/*
 * A Robolectric shadow of AppWidgetManager, installed only by WidgetTest's @Config, that passes an
 * update addressed to a provider component on to the per-id updateAppWidget for every widget id
 * bound to that provider.
 */
package com.evmerel;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part that Robolectric leaves out: an update for a whole provider reaches each
 * of its widgets, as the system's widget service hands it on.
 */
@Implements(AppWidgetManager.class)
public class ShadowProviderUpdates extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
