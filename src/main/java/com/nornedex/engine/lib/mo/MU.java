/*
 * Helpers for sprite effects: turnOnEffect sets standard source-alpha blending on a sprite and
 * returns it, and fadeIn builds an alpha modifier from zero to full over the given seconds.
 */
package com.nornedex.engine.lib.mo;

import android.opengl.GLES20;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.sprite.Sprite;

public class MU {
	public static Sprite turnOnEffect(Sprite sp) {
		sp.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);		
		return sp;
	}
	public static AlphaModifier fadeIn( float sec ) {
		return new AlphaModifier( sec , 0f , 1f );
	}
}
