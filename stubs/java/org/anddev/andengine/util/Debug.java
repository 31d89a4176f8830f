// Stand-in for AndEngine's org.anddev.andengine.util.Debug (not the real engine, draws nothing):
// logs through android.util.Log under the tag "AndEngine".
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	public static final String TAG = "AndEngine";

	public static void d(final String pMessage) {
		Log.d(TAG, String.valueOf(pMessage));
	}

	public static void e(final Throwable pThrowable) {
		Log.e(TAG, String.valueOf(pThrowable), pThrowable);
	}

	public static void e(final String pMessage, final Throwable pThrowable) {
		Log.e(TAG, String.valueOf(pMessage), pThrowable);
	}
}
