// Stand-in for Amazon GameCircle, which no registry here serves: the service's readiness events.
package com.amazon.ags.api;

public interface AmazonGamesCallback {
	void onServiceReady(AmazonGamesClient client);

	void onServiceNotReady(AmazonGamesStatus status);
}
