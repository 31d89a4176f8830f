/*
 * Shows the message as a short or long Android Toast, and prints and swallows any error, such as
 * one from calling it on a thread without a Looper.
 */
package com.nornedex.jubmoo.sysdata;

import android.content.Context;
import android.widget.Toast;

public class Tools {

	public static void alert(Context c, String msg) {
		try {

			Toast.makeText(c, msg,Toast.LENGTH_SHORT).show();

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void alertLong(Context c, String msg) {
		try {

			Toast.makeText(c,msg,Toast.LENGTH_LONG).show();

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	
}
