/*
 * Modal fragment dialog that asks for a player name and stores it through ShareData. showDialog
 * builds a non-cancelable instance with a callback. onCreateView limits input to at most four
 * letters or digits and checks the saved name to decide whether an exit button appears. On OK, a
 * non-blank name is written into DataManager, the dialog closes and the callback runs. Both show
 * overloads apply the TransDialog style first, so the style holds however the dialog is opened.
 */
package com.nornedex.jubmoo.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.nornedex.jubmoo.R;
import com.nornedex.jubmoo.sysdata.DataManager;
import com.nornedex.jubmoo.sysdata.ShareData;

public class DialogPlayerInfo extends DialogFragment {

	/**
	 * Defaults to a no-op so the OK handler can run it unconditionally when the no-argument
	 * constructor is used.
	 */
	private Runnable onConfirm = new Runnable() {
		@Override
		public void run() {
			
		}
	};

	public DialogPlayerInfo() {
	}

	public DialogPlayerInfo(Runnable onConfirm) {
		this.onConfirm = onConfirm;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.dialog_player_info, container, false);
		final EditText vedt_name = (EditText)v.findViewById(R.id.vedt_name);
		final View btn_exit = v.findViewById(R.id.vbtn_exit);
		// Returning an empty string discards the whole inserted chunk if any one of its characters
		// is not a letter or digit, so pasting "ab-c" inserts nothing; returning null accepts the
		// change as typed.
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i))) {
						return "";
					}
				}
				return null;
			}
		};
		// Runs after the character filter, capping the field at four characters.
		InputFilter lengthFilter  = new InputFilter.LengthFilter(4);
		vedt_name.setFilters(new InputFilter[]{ filter, lengthFilter });

		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		View vbtn_ok = v.findViewById(R.id.vbtn_ok);
		vbtn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A name of only spaces trims to length zero and is refused with a toast; the
				// stored value is the trimmed text.
				if (vedt_name.getText().toString().trim().length() == 0) {
					Toast.makeText(getActivity(), "Name is not null" , Toast.LENGTH_SHORT).show();
				} else {
					ShareData.editor(getActivity(), new ShareData.PassShareData() {
						@Override
						public boolean transferData(DataManager data) {
							data.datas.name = vedt_name.getText().toString().trim();
							// Dismissal and the callback run inside the editor callback, so they
							// happen only after the name has been assigned, and the handler
							// returns true, unlike the check further down, which only reads and
							// returns false.
							dismiss();
							onConfirm.run();
							return true;
						}
					});
				}
			}
		});
		
		// The exit button appears only when a non-blank name is already saved, so a first-time
		// player cannot leave the non-cancelable dialog without entering one.
		ShareData.editor(getActivity(), new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				if (data.datas.name != null && data.datas.name.trim().length() > 0) {
					btn_exit.setVisibility(View.VISIBLE);
				} else {
					btn_exit.setVisibility(View.GONE);
				}
				return false;
			}
		});
		
		return v;
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
	      setStyle(DialogFragment.STYLE_NORMAL, R.style.TransDialog);
	      super.show(manager, tag);
	}
	
	@Override
	public int show(FragmentTransaction transaction, String tag) {
	      setStyle(DialogFragment.STYLE_NORMAL, R.style.TransDialog);
	      return super.show(transaction, tag);
	}
	
	public DialogFragment getThis() {
		return DialogPlayerInfo.this;
	}
	
	/**
	 * Removes any fragment already tagged "dialog" in the same transaction before adding this one,
	 * so the tag refers to at most one dialog; setCancelable(false) stops back presses and outside
	 * taps from closing it.
	 */
	public static void showDialog(Activity activity , final Runnable onConfirm) {
		
	    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
	    Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);

	    final DialogPlayerInfo dialog = new DialogPlayerInfo(onConfirm);
	    dialog.setCancelable(false);
	    dialog.show(ft, "dialog");
	}
}
