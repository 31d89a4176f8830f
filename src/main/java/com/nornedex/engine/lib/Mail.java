/*
 * Opens a chooser of mail apps with a filled-in address, subject and body, and shows a short toast
 * instead when no app can handle it.
 */
package com.nornedex.engine.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class Mail {
	public static void sendMail(Activity activity , String mailto, String subject, String body){
		Intent mailer = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailto, null));
		// The address is set both in the mailto URI and in EXTRA_EMAIL, so apps reading either one
		// get it.
		mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{mailto});
		mailer.putExtra(Intent.EXTRA_SUBJECT, subject);
		mailer.putExtra(Intent.EXTRA_TEXT, body);
		
		try {
	    	activity.startActivity(Intent.createChooser(mailer, "Send mail..."));
	    } catch (ActivityNotFoundException e) {
	        Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
	    }
	}
}
