// Stand-in for the Amazon Mobile Ads SDK, which no registry here serves. Registration has no server
// to reach on this machine.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
	public static void setAppKey(String appKey) {
	}

	public static void registerApp(Context context) {
	}
}
