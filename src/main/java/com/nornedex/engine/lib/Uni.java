package com.nornedex.engine.lib;

import android.app.Activity;
import android.graphics.Point;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Small helpers shared by the engine classes and the dialogs.
 */
public class Uni {

	/**
	 * Whether the scene point lies on the sprite as it is drawn, moved, scaled and turned.
	 */
	public static boolean inArea(float x, float y, Sprite s) {
		// Only the sprite's own contains test decides, so scaling, turning and moving the sprite
		// change the hit area along with the drawing.
		return s.contains(x, y);
	}

	/**
	 * The display size in pixels, which the dialogs use to size their windows.
	 */
	public static Point getScreenSize(Activity a) {
		Point size = new Point();
		// getSize writes into the Point it is given, so a fresh one per call keeps two callers
		// from sharing it.
		a.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}
}
