// Stand-in for AndEngine's MusicFactory (not the real engine, draws nothing): checks that the
// asset exists (IOException when it does not) and makes a Music stand-in for it.
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath);
		in.close();
		// Unlike AndEngine, pMusicManager is never given the Music.
		return new Music();
	}
}
