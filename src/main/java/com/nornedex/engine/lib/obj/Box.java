/*
 * A sprite with an anchor offset and an optional touch handler. The offset in pointCenterX/Y is
 * added on every setPosition call, so it decides which point of the sprite lands on the given
 * coordinates. setOnAreaTouched stores a handler and registers the box with a scene so the handler
 * receives its touches.
 */
package com.nornedex.engine.lib.obj;

import com.nornedex.engine.lib.obj.im.BoxStyle;
import com.nornedex.engine.lib.obj.im.IOnAreaTouched;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Box extends Sprite{ 
	
	public float pointCenterX = 0 ;
	public float pointCenterY = 0 ;
	
	private IOnAreaTouched iOnAreaTouched = null;

	public Box(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	} 	

	public void setPointCenter( float x , float y ) {
		pointCenterX = x ;
		pointCenterY = y ;
	}
	
	/**
	 * Only Center changes the offset, using the current size: a 64x32 box then placed with
	 * setPosition(100,100) has its top-left corner at (68,84). Other styles leave the offset as it
	 * was.
	 */
	public Box setPointCenter( BoxStyle style ) {
		switch ( style ) {
		case Center :
			setPointCenter( -getWidth()/2f , -getHeight()/2f );
			break;
		}
		return this;
	}
	
	@Override
	public void setPosition(final float pX, final float pY){
		super.setPosition( pointCenterX + pX 
						 , pointCenterY + pY);
	} 	 

	
	public void setOnAreaTouched( IOnAreaTouched handle , Scene cs ) {
		iOnAreaTouched = handle ;
		cs.registerTouchArea( this );
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean res = false ;
		if ( iOnAreaTouched != null ) {
			res = iOnAreaTouched.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		} else {
			res = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY) ;
		}
		return res ;
	}	
	
	
	
}
