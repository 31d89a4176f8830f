// Stand-in for AndEngine's MusicManager (not the real engine, draws nothing): keeps the music it
// made and the master volume.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.util.SnapshotList;

public class MusicManager {
	private final SnapshotList<Music> mMusics = new SnapshotList<Music>();
	private volatile float mMasterVolume = 1;

	public void add(final Music pMusic) {
		mMusics.addIfAbsent(pMusic);
	}

	public float getMasterVolume() {
		return mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		mMasterVolume = pMasterVolume;
	}
}
