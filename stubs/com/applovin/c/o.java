// Stand-in for the AppLovin SDK's start-up call, named as the project's obfuscated build names it;
// the served AppLovin lacks this class. There is no ad server to start on this machine.
package com.applovin.c;

import android.content.Context;

public final class o {
	public static void b(Context context) {
	}
}
