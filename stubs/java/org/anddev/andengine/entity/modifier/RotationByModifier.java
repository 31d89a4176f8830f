// Stand-in for AndEngine's RotationByModifier (not the real engine, draws nothing): adds its share
// of the angle to the current rotation on every step.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class RotationByModifier extends DurationEntityModifier {
	private final float mRotation;
	private float mLastPercentage;

	public RotationByModifier(final float pDuration, final float pRotation) {
		super(pDuration);
		mRotation = pRotation;
	}

	@Override
	public void reset() {
		super.reset();
		mLastPercentage = 0;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentageDone) {
		final float step = pPercentageDone - mLastPercentage;
		mLastPercentage = pPercentageDone;
		pItem.setRotation(pItem.getRotation() + mRotation * step);
	}
}
