// Stand-in for the Amazon Mobile Ads SDK, which no registry here serves: targeting of a load.
package com.amazon.device.ads;

public final class AdTargetingOptions {
}
