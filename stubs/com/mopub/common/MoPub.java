// Stand-in for the MoPub SDK: the served MoPub lacks SdkConfiguration.Builder.withNetworksToInit.
// There is nothing to set up on this machine: initialisation completes later on the main thread.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MoPub {
	public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
	}
}
