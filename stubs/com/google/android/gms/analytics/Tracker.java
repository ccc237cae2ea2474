// Stand-in for Google Analytics of Google Play services, which no registry here serves. It records
// nothing and sends nothing.
package com.google.android.gms.analytics;

public final class Tracker {
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void enableAutoActivityTracking(boolean enabled) {
	}
}
