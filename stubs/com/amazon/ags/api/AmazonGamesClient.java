// Stand-in for Amazon GameCircle, which no registry here serves. There is no GameCircle service on
// this machine: initialize reports that it is not ready, and no client ever exists.
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

public abstract class AmazonGamesClient {
	public static void initialize(Activity activity, AmazonGamesCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onServiceNotReady(AmazonGamesStatus.CANNOT_INITIALIZE));
	}

	public static AmazonGamesClient getInstance() {
		return null;
	}

	public abstract void setPopUpLocation(PopUpLocation location);

	public abstract LeaderboardsClient getLeaderboardsClient();
}
