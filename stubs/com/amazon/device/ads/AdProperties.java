// Stand-in for the Amazon Mobile Ads SDK, which no registry here serves: a loaded ad's properties.
package com.amazon.device.ads;

public final class AdProperties {
}
