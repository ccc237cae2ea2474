// Stand-in for Amazon GameCircle's Whispersync, which no registry here serves: a synced game map.
package com.amazon.ags.api.whispersync;

public interface GameDataMap {
}
