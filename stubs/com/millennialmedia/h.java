// Stand-in for the Millennial Media SDK's start-up call, named as the project's obfuscated build
// names it; no registry serves it. There is no ad server to start on this machine.
package com.millennialmedia;

import android.app.Application;

public final class h {
	public static void a(Application application) throws e {
	}
}
