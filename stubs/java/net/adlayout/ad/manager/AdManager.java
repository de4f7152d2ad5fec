/*
 * Stand-in for the ad SDK's manager (the SDK is not served by any registry): it holds nothing to
 * release.
 */
package net.adlayout.ad.manager;

public class AdManager {
	public static void onDestroy() {
	}
}
