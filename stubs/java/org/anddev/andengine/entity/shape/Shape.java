// Stand-in for AndEngine's Shape (not the real engine, draws nothing): an entity with a width and
// height that can be a scene touch area. Rotation and scale centres start at the middle
// (width/2, height/2) and follow size changes until they are set explicitly.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea {
	protected float mWidth;
	protected float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mRotationCenterX = pWidth * 0.5f;
		mRotationCenterY = pHeight * 0.5f;
		mScaleCenterX = pWidth * 0.5f;
		mScaleCenterY = pHeight * 0.5f;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	/** Changes the size; centres still at the old middle move to the new middle. */
	protected void setSize(final float pWidth, final float pHeight) {
		if(mRotationCenterX == mWidth * 0.5f && mRotationCenterY == mHeight * 0.5f) {
			mRotationCenterX = pWidth * 0.5f;
			mRotationCenterY = pHeight * 0.5f;
		}
		if(mScaleCenterX == mWidth * 0.5f && mScaleCenterY == mHeight * 0.5f) {
			mScaleCenterX = pWidth * 0.5f;
			mScaleCenterY = pHeight * 0.5f;
		}
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** Nothing is drawn, so there is nothing to blend. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/** Whether the scene point lies on the shape as placed by its own and its parents' transforms. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] a = convertLocalToSceneCoordinates(0, 0);
		final float[] b = convertLocalToSceneCoordinates(mWidth, 0);
		final float[] c = convertLocalToSceneCoordinates(mWidth, mHeight);
		final float[] d = convertLocalToSceneCoordinates(0, mHeight);
		final float area = cross(a, b, c) + cross(a, c, d);
		if(area == 0) {
			return false;
		}
		final float[] p = { pX, pY };
		final float sign = Math.signum(area);
		return cross(a, b, p) * sign >= 0 && cross(b, c, p) * sign >= 0 && cross(c, d, p) * sign >= 0 && cross(d, a, p) * sign >= 0;
	}

	private static float cross(final float[] pA, final float[] pB, final float[] pC) {
		return (pB[0] - pA[0]) * (pC[1] - pA[1]) - (pB[1] - pA[1]) * (pC[0] - pA[0]);
	}

	/** Default: not handled, so the scene goes on to the next area. */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
