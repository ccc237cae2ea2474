/*
 * Marks AppState as TV when the class loads, so the inherited orientation logic picks landscape.
 */
package com.velredex.bubbleshooterredux;

import android.util.Log;

public class BubbleShooterReduxGLSurfaceViewTvStandardActivity extends BubbleShooterReduxGLSurfaceViewStandardActivity
{
	static {
		Log.w("ISTV", "set true");
		AppState.isTv = true;
	}
	
}
