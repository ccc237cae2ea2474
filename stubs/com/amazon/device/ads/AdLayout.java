// Stand-in for the Amazon Mobile Ads SDK, which no registry here serves. There is no ad server on
// this machine: the banner view stays empty, and each load reports that no ad was filled.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
	private AdListener listener;

	public AdLayout(Activity activity, AdSize adSize) {
		super(activity);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd(AdTargetingOptions options) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onAdFailedToLoad(this, new AdError());
		});
		return true;
	}

	/**
	 * Releases nothing here; the real AdLayout frees its ad and resources.
	 */
	public void destroy() {
	}
}
