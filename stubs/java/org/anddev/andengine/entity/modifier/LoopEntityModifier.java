// Stand-in for AndEngine's LoopEntityModifier (not the real engine, draws nothing): repeats its
// modifier endlessly (reset after each round); it never finishes.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		mModifier = pModifier;
	}

	@Override
	public void reset() {
		super.reset();
		mModifier.reset();
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float remaining = pSecondsElapsed;
		while(remaining > 0) {
			final float used = mModifier.onUpdate(remaining, pItem);
			remaining -= used;
			if(!mModifier.isFinished()) {
				break;
			}
			mModifier.reset();
			if(used <= 0) {
				// A round that takes no time would loop forever within one frame.
				break;
			}
		}
		return pSecondsElapsed;
	}

	@Override
	protected boolean isDone() {
		return false;
	}
}
