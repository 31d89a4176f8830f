/*
 * Wires four toggle buttons in a dialog as a single choice of minimum score, -200, -500, -1000 or
 * -2000, storing the pick in SaveStateData's scoreMin. Both variants preselect the second button,
 * and the first also reports the chosen index to a callback.
 */
package com.nornedex.engine.lib;

import android.app.Dialog;
import android.view.View;
import android.widget.ToggleButton;

import com.nornedex.jubmoo.R;
import com.nornedex.jubmoo.sysdata.SaveStateData;

public class DialogLib {
	
	public static void initialSelectScore(Dialog dialog,final Dialogs.UpdateTextRewards ref){
		final int[] lst_score = { -200, -500, -1000, -2000};
		final ToggleButton[] lst_btn = new ToggleButton[] {
				(ToggleButton) dialog.findViewById(R.id.vbtn_200),
				(ToggleButton) dialog.findViewById(R.id.vbtn_500),
				(ToggleButton) dialog.findViewById(R.id.vbtn_1000),
				(ToggleButton) dialog.findViewById(R.id.vbtn_2000) };
		// A click re-enables and unchecks every other button and disables the clicked one so it
		// cannot be clicked again; e.g. clicking the third sets scoreMin to -1000.
		for (int i = 0; i < lst_score.length; i++) {
			final int index = i;
			lst_btn[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (ToggleButton b : lst_btn) {
						if (!b.equals(lst_btn[index])) {
							b.setChecked(false);
							b.setEnabled(true);
						}
					}
					// The callback gets the index 0 to 3, not the score itself.
					ref.updateTextRewardsPoint(index);
					lst_btn[index].setEnabled(false);
					SaveStateData.getInstance().scoreMin = lst_score[index];
				}
			});
		}
		// callOnClick runs the listener without a real tap, making -500 the default and disabling
		// its button.
		lst_btn[1].callOnClick();
	}
	
	public static void initialSelectScore(Dialog dialog){
		final int[] lst_score = { -200, -500, -1000, -2000};
		final ToggleButton[] lst_btn = new ToggleButton[] {
				(ToggleButton) dialog.findViewById(R.id.vbtn_200),
				(ToggleButton) dialog.findViewById(R.id.vbtn_500),
				(ToggleButton) dialog.findViewById(R.id.vbtn_1000),
				(ToggleButton) dialog.findViewById(R.id.vbtn_2000) };
		for (int i = 0; i < lst_score.length; i++) {
			final int index = i;
			lst_btn[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (ToggleButton b : lst_btn) {
						if (!b.equals(lst_btn[index])) {
							b.setChecked(false);
							b.setEnabled(true);
						}
					}
					lst_btn[index].setEnabled(false);
					SaveStateData.getInstance().scoreMin = lst_score[index];
				}
			});
		}
		// Same default as the other variant, -500, but without notifying anyone.
		lst_btn[1].callOnClick();
	}
}
