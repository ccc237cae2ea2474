// Stand-in for the MoPub SDK (the served one lacks withNetworksToInit): why a load failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
