// Stand-in for AndEngine's FPSLogger (not the real engine, draws nothing): an update handler that
// logs the frame rate every few seconds of engine time.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.util.Debug;

public class FPSLogger implements IUpdateHandler {
	private static final float INTERVAL_SECONDS = 5;
	private float mSecondsElapsed;
	private int mFrames;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mSecondsElapsed += pSecondsElapsed;
		mFrames++;
		if(mSecondsElapsed >= INTERVAL_SECONDS) {
			Debug.d(String.format("FPS: %.2f", mFrames / mSecondsElapsed));
			reset();
		}
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFrames = 0;
	}
}
