// Stand-in for AndEngine's duration modifiers base (not the real engine, draws nothing): runs for
// a fixed number of seconds and sets values by the linear fraction of them done (0 to 1; exactly
// 1 on the last step).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class DurationEntityModifier extends EntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;

	public DurationEntityModifier(final float pDuration) {
		mDuration = pDuration;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float remaining = mDuration - mSecondsElapsed;
		final float used;
		if(pSecondsElapsed >= remaining) {
			used = Math.max(0, remaining);
			mSecondsElapsed = mDuration;
		} else {
			used = pSecondsElapsed;
			mSecondsElapsed += pSecondsElapsed;
		}
		onSetValues(pItem, mDuration <= 0 || mSecondsElapsed >= mDuration ? 1 : mSecondsElapsed / mDuration);
		return used;
	}

	@Override
	protected boolean isDone() {
		return mSecondsElapsed >= mDuration;
	}

	protected abstract void onSetValues(IEntity pItem, float pPercentageDone);
}
