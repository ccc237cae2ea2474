/*
 * Gives fixed ids for analytics and ads, and picks the banner size and ad unit for the activity
 * for both ad libraries. Every choice goes through isTablet, so the size and the unit id always
 * match each other.
 */
package com.velredex.bubbleshooterredux;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

/**
 * Ad and analytics ids, and the banner size for the screen: the tablet size where the screen is
 * 728 dp wide or more, the phone banner otherwise.
 */
final class AdConfig
{
	static String trackingId()
	{
		return "YOUR_ANALYTICS_TRACKING_ID";
	}

	static String amazonAppKey()
	{
		return "YOUR_AMAZON_APP_KEY";
	}

	static com.amazon.device.ads.AdSize amazonAdSize(Activity activity)
	{
		return isTablet(activity) ? com.amazon.device.ads.AdSize.SIZE_728x90 : com.amazon.device.ads.AdSize.SIZE_320x50;
	}

	static AdSize adMobBannerSize(Activity activity)
	{
		return isTablet(activity) ? AdSize.LEADERBOARD : AdSize.BANNER;
	}

	static String adMobUnitId(Activity activity)
	{
		return isTablet(activity) ? "YOUR_ADMOB_TABLET_AD_UNIT_ID" : "YOUR_ADMOB_PHONE_AD_UNIT_ID";
	}

	private static boolean isTablet(Activity activity)
	{
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// widthPixels / density is the width in dp; e.g. 1536 pixels at density 2 is 768 dp, which
		// gets the tablet size.
		return metrics.widthPixels / metrics.density >= 728;
	}
}
