// Stand-in for AndEngine's entity modifier base (not the real engine, draws nothing). On its first
// update a modifier initialises itself and tells its listeners it started; when done it calls
// onModifierFinished(IEntity), whose base version tells the listeners, exactly once.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.SnapshotList;

public abstract class EntityModifier implements IEntityModifier {
	private final SnapshotList<IModifierListener<IEntity>> mModifierListeners = new SnapshotList<IModifierListener<IEntity>>();
	private boolean mStarted;
	private boolean mFinished;

	@Override
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		if(pModifierListener != null) {
			mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mStarted = false;
		mFinished = false;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(mFinished) {
			return 0;
		}
		if(!mStarted) {
			mStarted = true;
			onManagedInitialize(pItem);
			onModifierStarted(pItem);
		}
		final float used = onManagedUpdate(pSecondsElapsed, pItem);
		if(isDone()) {
			mFinished = true;
			dispatchModifierFinished(pItem);
		}
		return used;
	}

	/** Called once, before the first step. */
	protected void onManagedInitialize(final IEntity pItem) {
	}

	/** Advances by up to pSecondsElapsed; returns the seconds used. */
	protected abstract float onManagedUpdate(float pSecondsElapsed, IEntity pItem);

	/** Whether the last step completed the modifier. */
	protected abstract boolean isDone();

	void dispatchModifierFinished(final IEntity pItem) {
		onModifierFinished(pItem);
	}

	protected void onModifierStarted(final IEntity pItem) {
		for(final IModifierListener<IEntity> listener : mModifierListeners) {
			listener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		for(final IModifierListener<IEntity> listener : mModifierListeners) {
			listener.onModifierFinished(this, pItem);
		}
	}
}
