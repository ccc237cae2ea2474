// Stand-in for the MoPub SDK: the served MoPub lacks SdkConfiguration.Builder.withNetworksToInit.
// There is no ad server on this machine: the banner view stays empty, and each load reports that
// no ad was filled.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private BannerAdListener listener;

	public MoPubView(Context context) {
		super(context);
	}

	/**
	 * The unit id is ignored here; the real view uses it for each request.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
		});
	}
}
