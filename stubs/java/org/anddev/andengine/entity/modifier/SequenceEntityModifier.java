// Stand-in for AndEngine's SequenceEntityModifier (not the real engine, draws nothing): runs its
// modifiers one after the other; time left over when one ends goes on to the next in the same
// frame. Finishes after the last one.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		mModifiers = pModifiers.clone();
	}

	@Override
	public void reset() {
		super.reset();
		mCurrentIndex = 0;
		for(final IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float remaining = pSecondsElapsed;
		while(mCurrentIndex < mModifiers.length) {
			final IEntityModifier current = mModifiers[mCurrentIndex];
			remaining -= current.onUpdate(remaining, pItem);
			if(!current.isFinished()) {
				break;
			}
			mCurrentIndex++;
		}
		return pSecondsElapsed - Math.max(0, remaining);
	}

	@Override
	protected boolean isDone() {
		return mCurrentIndex >= mModifiers.length;
	}
}
