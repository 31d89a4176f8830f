/*
 * Callback for an area touch, given the AndEngine touch event and its coordinates.
 */
package com.nornedex.engine.lib.obj.im;

import org.anddev.andengine.input.touch.TouchEvent;

public interface IOnAreaTouched {

	public boolean onAreaTouched(final TouchEvent event, final float x,
			final float y);

}
