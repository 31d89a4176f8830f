/*
 * Offers a static play method taking an Activity whose body is empty, so a call has no effect.
 */
package com.nornedex.jubmoo.game.lib;

import android.app.Activity;

public class Sounds {

	public static void play(Activity context) {
	}
}
