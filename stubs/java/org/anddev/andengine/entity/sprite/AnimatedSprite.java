// Stand-in for AndEngine's AnimatedSprite (not the real engine, draws nothing): animate steps
// through every tile, one per frame duration of engine time, from tile 0.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	private boolean mAnimationRunning;
	private boolean mLoop;
	private long mFrameDurationMillis;
	private float mFrameProgressMillis;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	/** Shows each tile for pFrameDurationEach milliseconds; with pLoop it starts over after the last tile, otherwise it stops there. */
	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
		mFrameDurationMillis = Math.max(1, pFrameDurationEach);
		mLoop = pLoop;
		mFrameProgressMillis = 0;
		setCurrentTileIndex(0);
		mAnimationRunning = true;
		return this;
	}

	/** Stops on the tile shown now. */
	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(mAnimationRunning) {
			final int tileCount = getTextureRegion().getTileCount();
			mFrameProgressMillis += pSecondsElapsed * 1000;
			while(mAnimationRunning && mFrameProgressMillis >= mFrameDurationMillis) {
				mFrameProgressMillis -= mFrameDurationMillis;
				final int next = getCurrentTileIndex() + 1;
				if(next < tileCount) {
					setCurrentTileIndex(next);
				} else if(mLoop) {
					setCurrentTileIndex(0);
				} else {
					mAnimationRunning = false;
				}
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
