/*
 * An entity whose unused method unregisters its direct ButtonBox children, but not nested ones,
 * from a scene's touch areas.
 */
package com.nornedex.engine.lib.obj;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public class Layer extends Entity {

	public void unused(Scene cs) {
		for ( IEntity en : mChildren ) {
			if ( en instanceof ButtonBox ) {
				cs.unregisterTouchArea( (ButtonBox)en );
			}
		}
	}
}
