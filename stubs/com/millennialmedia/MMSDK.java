// Stand-in for the Millennial Media SDK's start-up call; no registry serves it. There is no ad
// server to start on this machine.
package com.millennialmedia;

import android.app.Application;

public final class MMSDK {
	public static void initialize(Application application) throws MMException {
	}
}
