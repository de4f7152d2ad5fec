/*
 * Stand-in for the ad SDK's banner listener (the SDK is not served by any registry).
 */
package net.adlayout.ad;

public interface AdLayoutListener {
	void onReceiveAd(int which);

	void onFailedToReceiveAd(int which);

	void onClickAd(int which);
}
