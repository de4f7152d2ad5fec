/*
 * Stand-in for the analytics SDK (no served version has these calls): sessions are not reported
 * anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	/**
	 * Does nothing, unlike the Flurry SDK, which starts an analytics session here.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
