// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves. There is no ad
// server on this machine: the banner view stays empty, and each load reports that no ad was filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener listener = new AdListener() { };

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads here with no ad size or unit id set; the real AdView throws IllegalStateException when
	 * either is missing.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
