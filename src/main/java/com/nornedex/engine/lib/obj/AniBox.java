/*
 * An AnimatedSprite subclass that only passes its position and tiled texture region to the parent
 * constructor.
 */
package com.nornedex.engine.lib.obj;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AniBox extends AnimatedSprite {

	public AniBox(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

}
