/*
 * Displays the bundled HTML guide from the assets folder. onCreate reads the asset text through
 * loadWiki, fills a TextView with it and hides that view, then loads the same text into a WebView,
 * which is what the user sees.
 */
package com.nornedex.jubmoo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WikiActivity extends Activity {

	private TextView	text;
	private WebView		web;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wiki);
		text = (TextView) findViewById(R.id.txt_content);
		// The asset is read a second time for the WebView below, and this view is hidden right
		// after being filled.
		text.setText(Html.fromHtml(loadWiki().toString()));
		text.setVisibility(View.GONE);
		
		web = (WebView) findViewById(R.id.web);
		web.loadDataWithBaseURL(null, loadWiki(), "text/html", "UTF-8", null);
	}
	
	/**
	 * Joins the asset line by line; readLine drops line breaks, so the lines are concatenated with
	 * nothing between them. Any failure is only printed, and whatever was read so far is returned,
	 * which may be empty.
	 */
	private String loadWiki() {
		StringBuilder buf = new StringBuilder();
		InputStream input;
		try {
			input = getAssets().open("book/wiki.html");
			BufferedReader	in	= new BufferedReader(new InputStreamReader(input, "UTF-8"));
			String str;
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}
			in.close();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return buf.toString();
	}
	
}
