// Stand-in for the BaseGameUtils helper of the Play Games samples, which no registry here serves.
// No sign-in failure can be resolved on this machine: it starts nothing and returns false.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
			int requestCode, String fallbackErrorMessage) {
		return false;
	}
}
