// Stand-in for AndEngine's MusicManager (not the real engine, draws nothing): keeps the master
// volume.
package org.anddev.andengine.audio.music;

public class MusicManager {
	private volatile float mMasterVolume = 1;

	public float getMasterVolume() {
		return mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		// AndEngine also pushes it to every registered music.
		mMasterVolume = pMasterVolume;
	}
}
