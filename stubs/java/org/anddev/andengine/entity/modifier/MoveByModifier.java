// Stand-in for AndEngine's MoveByModifier (not the real engine, draws nothing): adds its share of
// (x, y) to the current position on every step, so it adds up with other moves.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveByModifier extends DurationEntityModifier {
	private final float mX;
	private final float mY;
	private float mLastPercentage;

	public MoveByModifier(final float pDuration, final float pX, final float pY) {
		super(pDuration);
		mX = pX;
		mY = pY;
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
		pItem.setPosition(pItem.getX() + mX * step, pItem.getY() + mY * step);
	}
}
