/*
 * Stand-in for the ad SDK's banner view (the SDK is not served by any registry). It takes the
 * place of the banner in the layouts, shows no ad and never calls its listener.
 */
package net.adlayout.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {
	private AdLayoutListener listener;

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdLayoutListener(AdLayoutListener listener) {
		this.listener = listener;
	}

	public void onDestroy() {
		listener = null;
	}
}
