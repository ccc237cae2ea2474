// Stand-in for the Amazon Mobile Ads SDK, which no registry here serves: why a load failed.
package com.amazon.device.ads;

public final class AdError {
}
