/*
 * Shows the setup_nameinfo layout as the whole screen and adds no behaviour of its own.
 */
package com.nornedex.jubmoo;

import android.app.Activity;
import android.os.Bundle;

public class SetupNameInfoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_nameinfo);
	}
}
