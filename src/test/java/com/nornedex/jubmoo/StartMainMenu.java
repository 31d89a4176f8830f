package com.nornedex.jubmoo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The launcher of the README: does the Android host's part only. It builds MainMenu, runs its
 * looper and engine for -DstartSeconds (10 by default) and prints the app's log. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class StartMainMenu {

	@Test
	public void start() throws Exception {
		// Sends the app's log to stdout so the run shows it.
		ShadowLog.stream = System.out;
		TestHost.start(MainMenu.class);
		// Engine seconds, not wall time; 10 when the property is not set.
		TestHost.run(Double.parseDouble(System.getProperty("startSeconds", "10")));
	}
}
