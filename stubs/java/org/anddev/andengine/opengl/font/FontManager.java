// Stand-in for AndEngine's FontManager (not the real engine, draws nothing): records the fonts it
// was asked to load.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.util.SnapshotList;

public class FontManager {
	private final SnapshotList<Font> mFonts = new SnapshotList<Font>();

	public void loadFonts(final Font... pFonts) {
		for(final Font font : pFonts) {
			mFonts.addIfAbsent(font);
		}
	}

	public boolean isFontLoaded(final Font pFont) {
		return mFonts.contains(pFont);
	}
}
