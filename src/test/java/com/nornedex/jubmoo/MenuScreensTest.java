/*
 * Starts the wiki and name-info activities and checks what each shows: the wiki's WebView gets the
 * bundled rules as HTML through loadDataWithBaseURL with the text view gone, and the first child
 * of the name-info screen's layout reads Name.
 */
package com.nornedex.jubmoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The two plain screens: the wiki and the name info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MenuScreensTest {

	@Test
	public void wikiShowsTheBundledBook() throws Exception {
		WikiActivity a = TestHost.start(WikiActivity.class);
		WebView web = (WebView) a.findViewById(R.id.web);
		// The Robolectric shadow keeps the last data passed to loadDataWithBaseURL, so the HTML
		// can be searched without rendering it.
		String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(shown.contains("The player who shows the highest number can take all cards in that trick."));
		assertTrue(shown.contains("<b>Rules</b>"));
		assertEquals(View.GONE, a.findViewById(R.id.txt_content).getVisibility());
	}

	@Test
	public void setupNameInfoShowsItsLayout() throws Exception {
		SetupNameInfoActivity a = TestHost.start(SetupNameInfoActivity.class);
		// The activity's own layout is the first child of android.R.id.content.
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Name", ((TextView) root.getChildAt(0)).getText().toString());
	}
}
