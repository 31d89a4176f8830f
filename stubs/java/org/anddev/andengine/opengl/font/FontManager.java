// Stand-in for AndEngine's FontManager (not the real engine, draws nothing): there is nothing to
// upload, so loading fonts does nothing.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFonts(final Font... pFonts) {
	}
}
