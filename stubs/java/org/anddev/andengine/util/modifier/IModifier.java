// Stand-in for AndEngine's IModifier (not the real engine, draws nothing): a change applied to an
// item over engine time, with started/finished listeners.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	public boolean isFinished();

	/** Puts the modifier back to its unstarted state so it can run again. */
	public void reset();

	/** Advances by up to pSecondsElapsed and returns the seconds actually used. */
	public float onUpdate(float pSecondsElapsed, T pItem);

	public void addModifierListener(IModifierListener<T> pModifierListener);

	public static interface IModifierListener<T> {
		public void onModifierStarted(IModifier<T> pModifier, T pItem);

		public void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
