// Stand-in for the Amazon Mobile Ads SDK, which no registry here serves: an ad.
package com.amazon.device.ads;

public interface Ad {
}
