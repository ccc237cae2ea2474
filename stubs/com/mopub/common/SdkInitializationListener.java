// Stand-in for the MoPub SDK (the served one lacks withNetworksToInit): the end of initialisation.
package com.mopub.common;

public interface SdkInitializationListener {
	void onInitializationFinished();
}
