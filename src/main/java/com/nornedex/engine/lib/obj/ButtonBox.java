/*
 * A Box that registers itself as a scene touch area when built and runs an OnClick callback when a
 * touch is released on it. Touches count as clicks only while the box and all its ancestors are
 * visible. Otherwise, or with no callback set, they fall through to the Sprite default.
 */
package com.nornedex.engine.lib.obj;

import com.nornedex.engine.lib.Uni;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ButtonBox extends Box{
	
	private OnClick mOnClick = null ;

	public ButtonBox(float pX, float pY, TextureRegion pTextureRegion,Scene cs) {
		super(pX, pY, pTextureRegion);
		cs.registerTouchArea(this);
	} 	

	
	public void setOnClick( OnClick handle ) {
		mOnClick = handle ;
	}
	
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
    	if ( isParentVisible() && isVisible() ) {
			final int myEventAction = pSceneTouchEvent.getAction();
			
			if (!isVisible()) {
				return false;
			}
			if ( mOnClick != null ) {
				switch ( myEventAction ) {
					case TouchEvent.ACTION_UP :
						// The click fires only if Uni.inArea accepts the release point for this
						// box. Exceptions thrown by the callback are printed and swallowed, so
						// touch handling goes on.
						if ( Uni.inArea(pSceneTouchEvent.getX() , pSceneTouchEvent.getY() , this )) {
							try {
								mOnClick.onClick( pSceneTouchEvent , pTouchAreaLocalX , pTouchAreaLocalY );
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
	    				
					break;
				}
				
				super.onAreaTouched(pSceneTouchEvent , pTouchAreaLocalX , pTouchAreaLocalY);
				// With a callback set, every event is reported as handled, whatever onClick
				// returned.
				return true;
				
	        } else {
	            return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	        }
    	} else {
    		return super.onAreaTouched(pSceneTouchEvent , pTouchAreaLocalX , pTouchAreaLocalY);
    	}
    }

    
    /**
     * Walks up the parent chain. Any invisible ancestor makes the result false, and a box with no
     * parent counts as visible.
     */
    private boolean isParentVisible() {
    	IEntity p = getParent() ;
    	boolean p_visible = true ;
    	while ( p != null ) {
    		if ( p.isVisible() == false ) {
    			p_visible = false ;
    			break;
    		}
    		p = p.getParent() ;
    	}
    	return p_visible ;
    }
	
	public static interface OnClick {
		public boolean onClick(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX , float pTouchAreaLocalY ) throws Throwable;
	}	
}
