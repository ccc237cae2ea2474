// Stand-in for Amazon GameCircle, which no registry here serves: where its pop-ups show.
package com.amazon.ags.api.overlay;

public enum PopUpLocation {
	TOP_CENTER
}
