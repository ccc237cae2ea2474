// Stand-in for Amazon GameCircle, which no registry here serves: why the service is not ready.
package com.amazon.ags.api;

public enum AmazonGamesStatus {
	CANNOT_INITIALIZE
}
