// Stand-in for AndEngine's ParallelEntityModifier (not the real engine, draws nothing): runs its
// modifiers side by side and finishes when the longest one does. Then it calls
// onModifierFinished(this, item) once, whose base version calls onModifierFinished(item), which
// tells the listeners; subclasses may override either and call super.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private boolean mAllFinished;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		mModifiers = pModifiers.clone();
	}

	@Override
	public void reset() {
		super.reset();
		mAllFinished = false;
		for(final IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float used = 0;
		boolean allFinished = true;
		for(final IEntityModifier modifier : mModifiers) {
			if(!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
				allFinished &= modifier.isFinished();
			}
		}
		mAllFinished = allFinished;
		return allFinished ? used : pSecondsElapsed;
	}

	@Override
	protected boolean isDone() {
		return mAllFinished;
	}

	@Override
	void dispatchModifierFinished(final IEntity pItem) {
		onModifierFinished(this, pItem);
	}

	/** Called once when the whole parallel modifier has finished. */
	public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
		onModifierFinished(pItem);
	}
}
