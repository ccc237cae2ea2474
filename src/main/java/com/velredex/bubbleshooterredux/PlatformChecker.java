/*
 * Static build and device tests. isGooglePlayDevice is the exact logical negation of
 * isAmazonDevice, so callers that test both take exactly one branch; the remaining tests return
 * constant false.
 */
package com.velredex.bubbleshooterredux;

import android.os.Build;

public final class PlatformChecker
{
	static PlatformChecker instance;

	public static PlatformChecker getInstance()
	{
		if(instance == null)
			instance = new PlatformChecker();
		return instance;
	}

	void init() { }

	static boolean isDebugBuild()
	{
		return false;
	}

	static boolean isAmazonDevice()
	{
		return "Google".equals("Amazon") && Build.MANUFACTURER.equals("Amazon");
	}

	static boolean isGooglePlayDevice()
	{
		return (!"Google".equals("Amazon")) || (!Build.MANUFACTURER.equals("Amazon"));
	}

	static boolean isAdFree()
	{
		return false;
	}

	static boolean isPremium()
	{
		return false;
	}
}
