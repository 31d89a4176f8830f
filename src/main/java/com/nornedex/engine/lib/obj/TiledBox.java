/*
 * A tiled sprite with an optional touch handler and a stored anchor offset. Unlike Box, plain
 * setPosition ignores the offset and only setPositionWithCenter adds it, so each call decides
 * whether the anchor applies. Setting the handler does not register a touch area; registering with
 * a scene is left to the caller.
 */
package com.nornedex.engine.lib.obj;

import android.graphics.PointF;

import com.nornedex.engine.lib.obj.im.BoxStyle;
import com.nornedex.engine.lib.obj.im.IOnAreaTouched;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledBox extends TiledSprite{ 
	
	public float pointCenterX = 0 ;
	public float pointCenterY = 0 ;	
	
	private IOnAreaTouched iOnAreaTouched = null ;


	public TiledBox(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}	
	
	public void setOnAreaTouched( IOnAreaTouched handle ) {
		iOnAreaTouched = handle ;
	}
	
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
    	boolean res = false ;
    	
    	// With a handler set, only release events reach it. Down and move events are reported as
    	// handled without calling the handler.
    	if ( iOnAreaTouched != null && pSceneTouchEvent.isActionUp() ) {
    		res = iOnAreaTouched.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY );
    	} else {
    		if ( iOnAreaTouched != null ) {
    			res = true ;
    		} else {
    			res = super.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY );
    		}
    	}

    	return res ;
    }	
	
	public void setPointCenter( float x , float y ) {
		pointCenterX = x ;
		pointCenterY = y ;
	}
	
	/**
	 * Only Center sets an offset, which is half the current size negated: a 40x40 tile gets
	 * (-20,-20). Other styles leave the offset as it was.
	 */
	public TiledBox setPointCenter( BoxStyle style ) {
		switch ( style ) {
		case Center :
			setPointCenter( -getWidth()/2f , -getHeight()/2f );
			break;
		}
		return this;
	}
	
	@Override
	public void setPosition(final float pX, final float pY){
		super.setPosition( pX 
						 , pY );
	} 
	
	public void setPosition( PointF p  ){
		super.setPosition( p.x  
				 		 , p.y );
	} 	 	
	
	public void setPositionWithCenter( float pX , float pY ) {
		super.setPosition( pointCenterX + pX 
				   		 , pointCenterY + pY);		
	}
	public float getPointCenterX() {
		return pointCenterX ;
	}	
	public float getPointCenterY() {
		return pointCenterY ;
	}	

}
