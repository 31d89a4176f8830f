// Stand-in for AndEngine's RotationAtModifier (not the real engine, draws nothing): sets the
// rotation centre when it starts, then turns from one angle to the other.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class RotationAtModifier extends DurationEntityModifier {
	private final float mFromRotation;
	private final float mToRotation;
	private final float mRotationCenterX;
	private final float mRotationCenterY;

	public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation, final float pRotationCenterX, final float pRotationCenterY) {
		super(pDuration);
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		pItem.setRotationCenter(mRotationCenterX, mRotationCenterY);
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentageDone) {
		pItem.setRotation(mFromRotation + (mToRotation - mFromRotation) * pPercentageDone);
	}
}
