// Stand-in for the MoPub SDK (the served one lacks withNetworksToInit): the SDK's configuration.
package com.mopub.common;

import java.util.List;

public final class SdkConfiguration {
	public static final class Builder {
		public Builder(String adUnitId) {
		}

		public Builder withNetworksToInit(List<String> networks) {
			return this;
		}

		public SdkConfiguration build() {
			return new SdkConfiguration();
		}
	}
}
