/*
 * Shows custom toasts built from the toast_alert layout with a caption and a detail line near the
 * top of the screen; Alert holds the game's fixed messages.
 */
package com.nornedex.engine.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nornedex.jubmoo.R;
import com.nornedex.jubmoo.player.items.cardDetail.Color;

public class Tools {
	/**
	 * Only the latest toast is kept: showing a new one cancels the previous one, so rapid calls
	 * replace each other instead of queueing.
	 */
	private static Toast toast = null;
	
	public static void toastComing(Activity c){
		toast(c, "Coming Soon", "อยู่ระหว่างการพัฒนา");
	}
	
	public static void toast(Activity c,String caption , String message){
		if(toast != null){
			toast.cancel();
		}
		View v = c.getLayoutInflater().inflate(R.layout.toast_alert, null);
		((TextView)v.findViewById(R.id.txt_caption)).setText(caption);
		((TextView)v.findViewById(R.id.txt_detail)).setText(message);
		toast = new Toast(c);
		// Top gravity with a y offset of 30 places the toast just below the top edge.
		toast.setGravity(Gravity.TOP, 0, 30);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v);
		toast.show();
	}
	
	public static class Alert{
		public static void showFirstStartCard(Activity c){
			// The text is built by appending Color.CLUB's value to "2".
			toast(c, "You are a leader", "First trick and leader has to choose 2"+Color.CLUB.value);
		}
		public static void showWrongColor(Activity c,Color color){
			toast(c, "Choose the wrong card", "You shall select "+color.value);
		}
		public static void showWaitOtherPlayer(Activity c){
			toast(c, "Waiting", "Please wait for other players");
		}
	}
	
}
