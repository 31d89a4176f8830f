// Stand-in for AndEngine's DelayModifier (not the real engine, draws nothing): only takes time.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentageDone) {
	}
}
