// Stand-in for Google Play services, which no registry here serves: the result of a connection.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
}
