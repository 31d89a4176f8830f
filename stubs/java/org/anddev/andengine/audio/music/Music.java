// Stand-in for AndEngine's Music (not the real engine, plays nothing): keeps the state a player
// would have. The position is the time played (SystemClock uptime, advancing only while playing,
// 0 before the first play and after stop); a track never ends by itself. As a MediaPlayer, a stopped
// track throws IllegalStateException on play, resume and pause. getMediaPlayer() gives a
// MediaPlayer that never gets a data source and reports this position.
package org.anddev.andengine.audio.music;

import android.media.MediaPlayer;
import android.os.SystemClock;

public class Music {
	private boolean mPlaying;
	private boolean mStopped;
	private boolean mLooping;
	private float mVolume = 1;
	private long mPositionMillis;
	private long mPlayStartedAt;
	private MediaPlayer mMediaPlayer;

	public synchronized void play() {
		if(mStopped) {
			throw new IllegalStateException("stopped");
		}
		if(!mPlaying) {
			mPlaying = true;
			mPlayStartedAt = SystemClock.uptimeMillis();
		}
	}

	public synchronized void resume() {
		play();
	}

	public synchronized void pause() {
		if(mStopped) {
			throw new IllegalStateException("stopped");
		}
		if(mPlaying) {
			mPositionMillis = getPosition();
			mPlaying = false;
		}
	}

	public synchronized void stop() {
		mStopped = true;
		mPlaying = false;
		mPositionMillis = 0;
	}

	public synchronized void seekTo(final int pMilliseconds) {
		mPositionMillis = pMilliseconds;
		mPlayStartedAt = SystemClock.uptimeMillis();
	}

	public synchronized boolean isPlaying() {
		return mPlaying;
	}

	public synchronized int getPosition() {
		return (int) (mPositionMillis + (mPlaying ? SystemClock.uptimeMillis() - mPlayStartedAt : 0));
	}

	public synchronized boolean isLooping() {
		return mLooping;
	}

	public synchronized void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	public synchronized void setVolume(final float pVolume) {
		// Only stored here; AndEngine sends it, times the master volume, to the MediaPlayer.
		mVolume = pVolume;
	}

	public synchronized MediaPlayer getMediaPlayer() {
		if(mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer() {
				@Override
				public int getCurrentPosition() {
					return getPosition();
				}
			};
		}
		return mMediaPlayer;
	}
}
