// Stand-in for the Amazon Mobile Ads SDK, which no registry here serves: the banner sizes.
package com.amazon.device.ads;

public final class AdSize {
	public static final AdSize SIZE_320x50 = new AdSize();
	public static final AdSize SIZE_728x90 = new AdSize();

	private AdSize() {
	}
}
