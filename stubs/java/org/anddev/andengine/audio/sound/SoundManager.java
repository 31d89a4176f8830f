// Stand-in for AndEngine's SoundManager (not the real engine, plays nothing): keeps the master
// volume.
package org.anddev.andengine.audio.sound;

public class SoundManager {
	private volatile float mMasterVolume = 1;

	public float getMasterVolume() {
		return mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		// AndEngine also pushes it to every registered sound.
		mMasterVolume = pMasterVolume;
	}
}
