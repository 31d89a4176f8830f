/*
 * Builds the game's modal dialogs from static helpers: manual pages, settings, multiplayer
 * lobbies, the avatar store, bot level selection, rewards, resign and score sheets. Most dialogs
 * come from newDialog, whose show catches failures, and several are sized to 80 percent of the
 * screen after they are shown. A few confirmation dialogs build a TransDialog directly. Stored
 * choices go through ShareData: ReadIn and EditorIn callbacks handle preference keys such as
 * LANGUAGE, SOUND, SELECTBOT and SCROLLX, and PassShareData callbacks handle the gold balance and
 * the avatar list. The multiplayer methods return small control objects, so the networking
 * activity can fill, read and close a lobby from other threads.
 */
package com.nornedex.engine.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.nornedex.engine.lib.obj.ButtonBox.OnClick;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.LowLevelMultiplayerActivity;
import com.nornedex.jubmoo.LowLevelMultiplayerActivity.MultiPlayerData;
import com.nornedex.jubmoo.MainMenu;
import com.nornedex.jubmoo.R;
import com.nornedex.jubmoo.game.lib.AvataFunction;
import com.nornedex.jubmoo.game.lib.CoFunction.SortSmallScorePlayer;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.PlayerController.PlayerRewards;
import com.nornedex.jubmoo.player.controller.store.PlayerData;
import com.nornedex.jubmoo.sysdata.AvataStoreData;
import com.nornedex.jubmoo.sysdata.DataManager;
import com.nornedex.jubmoo.sysdata.Datas;
import com.nornedex.jubmoo.sysdata.Datas.GameType;
import com.nornedex.jubmoo.sysdata.RefGame;
import com.nornedex.jubmoo.sysdata.RewardsData;
import com.nornedex.jubmoo.sysdata.SaveStateData;
import com.nornedex.jubmoo.sysdata.ShareData;
import com.nornedex.jubmoo.sysdata.ShareData.EditorIn;
import com.nornedex.jubmoo.sysdata.ShareData.PassShareData;
import com.nornedex.jubmoo.sysdata.ShareData.ReadIn;
import com.nornedex.jubmoo.sysdata.T;
import com.nornedex.jubmoo.sysdata.T.BotLevel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class Dialogs implements RefGame {

	private static Dialog bufferDialog = null;

	/**
	 * Opens the manual with one toggle per section and prev/next buttons over a ViewFlipper. All
	 * wiring happens inside the preference read, because the page set for each section depends on
	 * the stored LANGUAGE flag.
	 */
	public static void showManual(final Activity a) {
		final Dialog dialog = newDialog(a, true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_manual);

		final ViewFlipper flip = (ViewFlipper) dialog.findViewById(R.id.vflip);
		final ImageView img_head = (ImageView) dialog
				.findViewById(R.id.vimg_head);

		final View vbtn_prev = dialog.findViewById(R.id.vbtn_prev);
		final View vbtn_next = dialog.findViewById(R.id.vbtn_next);

		final ToggleButton vbtn_lang = (ToggleButton) dialog
				.findViewById(R.id.vbtn_lang);

		ShareData.editorInRead(a, new ReadIn() {

			@Override
			public void read(SharedPreferences s) {
				boolean language = s.getBoolean("LANGUAGE", false);
				// A stored true selects the pages without a suffix (index 1), and false selects
				// the _en pages (index 0); the choice is fixed for this dialog instance.
				final int langIndex = language ? 1 : 0;

				// The toggle is synced before its listener is attached, so restoring the stored
				// state does not fire the reopen logic below.
				vbtn_lang.setChecked(language);
				vbtn_lang.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							final boolean isChecked) {
						// Changing the language closes this dialog, stores the flag and then
						// builds a fresh manual through a recursive call, because the page arrays
						// captured by the section listeners cannot change in place.
						dialog.dismiss();
						ShareData.editorInWrite(a, new EditorIn() {

							@Override
							public void editor(Editor e) {
								e.putBoolean("LANGUAGE", isChecked);
							}
						});

						showManual(a);
					}
				});

				vbtn_prev.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						flip.showPrevious();
					}
				});
				vbtn_next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flip.showNext();
					}
				});

				// Section toggles in click order. Each section handler walks this array to uncheck
				// and re-enable every toggle except the clicked one.
				final ToggleButton[] lst_toggle = new ToggleButton[] { (ToggleButton) dialog
						.findViewById(R.id.vbtn_manual),
						(ToggleButton) dialog.findViewById(R.id.vbtn_howto),
						(ToggleButton) dialog.findViewById(R.id.vbtn_score),
						(ToggleButton) dialog.findViewById(R.id.vbtn_tick),
						(ToggleButton) dialog.findViewById(R.id.vbtn_dic),
						(ToggleButton) dialog.findViewById(R.id.vbtn_manual) };

				dialog.findViewById(R.id.vbtn_manual).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int[] ids;
								if (langIndex == 0) {
									ids = new int[] { R.drawable.page1_en,
											R.drawable.page2_en,
											R.drawable.page3_en,
											R.drawable.page4_en };
								} else {
									ids = new int[] { R.drawable.page1,
											R.drawable.page2,
											R.drawable.page3,
											R.drawable.page4 };
								}
								// Replaces the flipper pages with this section's four images and
								// sets the header to the manual title.
								initialManualFlip(a, R.drawable.i_title_manual,
										ids, flip, img_head, vbtn_prev,
										vbtn_next);

								for (ToggleButton b : lst_toggle) {
									if (!b.equals(v)) {
										b.setChecked(false);
										b.setEnabled(true);
									}
								}
								// The active section is disabled, so tapping it again cannot
								// toggle it off; it is re-enabled only when another section is
								// chosen.
								v.setEnabled(false);
							}
						});
				dialog.findViewById(R.id.vbtn_howto).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int[] ids;
								if (langIndex == 0) {
									ids = new int[] { R.drawable.page5_en, };
								} else {
									ids = new int[] { R.drawable.page5 };
								}
								initialManualFlip(a, R.drawable.i_title_howto,
										ids, flip, img_head, vbtn_prev,
										vbtn_next);

								for (ToggleButton b : lst_toggle) {
									if (!b.equals(v)) {
										b.setChecked(false);
										b.setEnabled(true);
									}
								}
								v.setEnabled(false);
							}
						});
				dialog.findViewById(R.id.vbtn_score).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int[] ids;

								if (langIndex == 0) {
									ids = new int[] { R.drawable.page6_en,
											R.drawable.page7_en, };
								} else {
									ids = new int[] { R.drawable.page6,
											R.drawable.page7 };
								}

								initialManualFlip(a, R.drawable.i_title_score,
										ids, flip, img_head, vbtn_prev,
										vbtn_next);

								for (ToggleButton b : lst_toggle) {
									if (!b.equals(v)) {
										b.setChecked(false);
										b.setEnabled(true);
									}
								}
								v.setEnabled(false);
							}
						});
				dialog.findViewById(R.id.vbtn_tick).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								int[] ids;
								if (langIndex == 0) {
									ids = new int[] { R.drawable.page8_en, };
								} else {
									ids = new int[] { R.drawable.page8 };
								}
								initialManualFlip(a, R.drawable.i_title_tick,
										ids, flip, img_head, vbtn_prev,
										vbtn_next);

								for (ToggleButton b : lst_toggle) {
									if (!b.equals(v)) {
										b.setChecked(false);
										b.setEnabled(true);
									}
								}
								v.setEnabled(false);
							}
						});
				dialog.findViewById(R.id.vbtn_dic).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int[] ids;
								if (langIndex == 0) {
									ids = new int[] { R.drawable.page9_en };
								} else {
									ids = new int[] { R.drawable.page9 };
								}
								initialManualFlip(a, R.drawable.i_title_dic,
										ids, flip, img_head, vbtn_prev,
										vbtn_next);

								for (ToggleButton b : lst_toggle) {
									if (!b.equals(v)) {
										b.setChecked(false);
										b.setEnabled(true);
									}
								}
								v.setEnabled(false);
							}
						});
				// Runs the manual section's handler once, so the dialog opens with its pages
				// loaded and that toggle locked.
				dialog.findViewById(R.id.vbtn_manual).callOnClick();

				dialog.show();
				// The window is resized after show; for example, a 1280x720 screen gives a
				// 1024x576 dialog, because integer math takes 80 percent of each side.
				Point size = Uni.getScreenSize(a);
				dialog.getWindow().setLayout(size.x * 80 / 100,
						size.y * 80 / 100);
			}
		});
	}

	/**
	 * Rebuilds the flipper with one ImageView per drawable id, in array order, and sets the header
	 * image to idtitle. Prev and next are disabled when exactly one page exists, because flipping
	 * would only land on the same page.
	 */
	static void initialManualFlip(Context a, int idtitle, int[] ids,
			ViewFlipper flip, ImageView img_head, View vbtn_prev, View vbtn_next) {
		flip.removeAllViews();
		for (int id : ids) {
			ImageView img = new ImageView(a);
			img.setImageResource(id);
			flip.addView(img);
			img_head.setImageResource(idtitle);
		}

		vbtn_prev.setEnabled(ids.length == 1 ? false : true);
		vbtn_next.setEnabled(ids.length == 1 ? false : true);
	}

	/**
	 * Settings dialog with two toggles that write GRAPHIC and SOUND to preferences as soon as they
	 * change.
	 */
	public static void showSetting(final MainMenu a) {
		final Dialog dialog = newDialog(a, true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_setting);

		final ToggleButton btn_graphic = (ToggleButton) dialog
				.findViewById(R.id.btn_graphic);
		final ToggleButton btn_sound = (ToggleButton) dialog
				.findViewById(R.id.btn_sound);

		btn_graphic.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					final boolean isChecked) {
				ShareData.editorInWrite(a, new EditorIn() {

					@Override
					public void editor(Editor e) {
						e.putBoolean("GRAPHIC", isChecked);
					}
				});
			}
		});
		btn_sound.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					final boolean isChecked) {
				ShareData.editorInWrite(a, new EditorIn() {

					@Override
					public void editor(Editor e) {
						e.putBoolean("SOUND", isChecked);
					}
				});
				// Sound also takes effect at once through the menu's object editor; graphics only
				// changes the stored flag here.
				a.getObjectEditor().setSound(isChecked);
			}
		});

		// The listeners are attached before this restore, and setChecked fires them only on a real
		// change. So a stored true (or the default true) writes the same value back and, for
		// sound, calls setSound(true); a stored false leaves the unchecked toggle silent.
		ShareData.editorInRead(a, new ReadIn() {

			@Override
			public void read(SharedPreferences s) {
				btn_graphic.setChecked(s.getBoolean("GRAPHIC", true));
				btn_sound.setChecked(s.getBoolean("SOUND", true));
			}
		});

		dialog.show();
	}

	/**
	 * Host lobby with four player slots. Network code fills the slots through the returned
	 * control, and the host can tap any slot to add an AI player or clear it. Start is enabled
	 * only when all four slots are filled. The dialog cannot be dismissed by back or outside taps,
	 * so it closes only through its buttons or the control.
	 */
	public static IMultiplayerServerWaitUserControl showMultiplayerServerWaitUser(
			final LowLevelMultiplayerActivity a) {
		// Slot table shared by the control and the slot buttons. Every access takes the control's
		// lock, because connections arrive on non-UI threads. Index i is shown on button i.
		final MultiPlayerData[] listUserData = new MultiPlayerData[4];
		final Dialog dialog = newDialog(a, true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_multi_server_wait_user);
		final View vpg_wait = dialog
				.findViewById(R.id.vpg_wait);
		final View vtxt_wait = dialog
				.findViewById(R.id.vtxt_wait);
		final Button vbtn_cancel = (Button) dialog.findViewById(R.id.vbtn_cancel);
		final Button vbtn_start = (Button) dialog.findViewById(R.id.vbtn_start);

		vtxt_wait.setVisibility(View.GONE);

		DialogLib.initialSelectScore(dialog);

		final Button[] lst_user = new Button[] {
				(Button) dialog.findViewById(R.id.vbtn_user1),
				(Button) dialog.findViewById(R.id.vbtn_user2),
				(Button) dialog.findViewById(R.id.vbtn_user3),
				(Button) dialog.findViewById(R.id.vbtn_user4) };

		final IMultiplayerServerWaitUserControl control;

		// Cancel leaves the lobby entirely: the activity finishes and a fresh MainMenu is started.
		vbtn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent i = new Intent(a, MainMenu.class);
				a.finish();
				a.startActivity(i);
			}
		});

		control = new IMultiplayerServerWaitUserControl() {
			@Override
			public boolean isStop() {
				// The control reports stopped once the dialog is no longer showing, whichever path
				// closed it.
				return !dialog.isShowing();
			}

			@Override
			public void cancel() {
				if (!isStop()) {
					dialog.cancel();
				}
			}

			@Override
			public void show() {
				dialog.show();
			}

			@Override
			public void update(boolean needUIThread) {
				Runnable run = new Runnable() {

					@Override
					public void run() {
						boolean isFull = true;
						for (int i = 0; i < 4; i++) {
							Button btn = lst_user[i];
							MultiPlayerData data = listUserData[i];
							if (data == null) {
								isFull = false;
								btn.setText("--");
							} else {
								// Clients show their name, and a client in slot 0 is labelled as
								// host and its button disabled so it cannot be removed. Non-client
								// entries are AI players.
								if (data.isClient()) {
									if (i == 0) {
										btn.setText("Host" + " " + data.name);
										btn.setEnabled(false);
									} else {
										btn.setText(data.name);
									}
								} else {
									btn.setText("AI");
								}
							}
						}

						if (isFull) {
							vpg_wait.setVisibility(View.INVISIBLE);
						} else {
							vpg_wait.setVisibility(View.VISIBLE);
						}

						vbtn_start.setEnabled(isFull);
					}
				};
				if (needUIThread) {
					a.runOnUiThread(run);
				} else {
					run.run();
				}
			}

			@Override
			public synchronized void add(MultiPlayerData data) {
				boolean isAdd = false;
				boolean isAddNew = true;
				for (int i = 0; i < 4; i++) {
					MultiPlayerData d = listUserData[i];
					// a client reconnecting from the same host replaces its old slot
					if (d != null && d.isClient()
							&& data.client
									.getConnection()
									.getSocket()
									.getInetAddress()
									.getHostAddress()
									.equals(d
											.client
											.getConnection()
											.getSocket()
											.getInetAddress()
											.getHostAddress())) {
						isAdd = true;
						isAddNew = false;
						listUserData[i] = data;
						update(true);
						break;
					}
				}

				if (isAddNew) {
					for (int i = 0; i < 4; i++) {
						if (listUserData[i] == null) {
							isAdd = true;
							listUserData[i] = data;
							update(true);
							break;
						}
					}
				}

				if (!isAdd) {
					data.client.terminate();
				}
			}

			@Override
			public synchronized ArrayList<MultiPlayerData> getListMultiPlayerData() {
				// Returns a new list of the four slots in order, including null for empty slots,
				// so later changes to the table do not alter it.
				return new ArrayList<MultiPlayerData>(Arrays
						.asList(listUserData));
			}

			@Override
			public synchronized void remove(ClientConnector<SocketConnection> connector) {
				for (int i = 0; i < 4; i++) {
					MultiPlayerData data = listUserData[i];
					if (data != null && data.isClient()
							&& data.client.equals(connector)) {
						listUserData[i] = null;
						connector.terminate();
						update(true);
						break;
					}
				}
			}
		};

		// index is copied into a final local so each anonymous listener captures its own slot
		// number.
		for (int i = 0; i < lst_user.length; i++) {
			final int index = i;
			Button btn = lst_user[i];
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a slot toggles it: an empty slot gets an AI player, and a filled
					// slot is cleared, terminating the connection if it is a client. The click
					// already runs on the UI thread, so update skips the post. The slots are
					// changed under the control's lock, as connections add and remove them.
					synchronized (control) {
						// The generated AI entry takes a name from PlayerData.genName and the bot
						// avatar icon.
						int index2 = index;
						if (listUserData[index2] == null) {
							listUserData[index2] = new MultiPlayerData(PlayerData
									.genName(), AvataFunction.avataBotIcon());
						} else {
							if (listUserData[index2].isClient()) {
								listUserData[index2].client.terminate();
							}

							listUserData[index2] = null;
						}
						control.update(false);
					}
				}
			});
		}

		vbtn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the game starts, and the game receives the four
				// slots in slot order.
				dialog.cancel();
				a.startGame(control.getListMultiPlayerData());
			}
		});
		dialog.show();

		return control;
	}

	/**
	 * Client-side waiting dialog shown after joining a host. It can be closed only by its cancel
	 * button, which returns to the main menu, or through the returned control.
	 */
	public static IMultiplayerClientWaitUserControl showMultiplayerClientWaitUser(
			final LowLevelMultiplayerActivity a) {
		final Dialog dialog = newDialog(a, true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_multi_client_wait_user);

		final View vbtn_cancel = dialog.findViewById(R.id.vbtn_cancel);

		vbtn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent i = new Intent(a, MainMenu.class);
				a.finish();
				a.startActivity(i);
			}
		});

		return new IMultiplayerClientWaitUserControl() {
			@Override
			public boolean isStop() {
				return !dialog.isShowing();
			}

			@Override
			public void cancel() {
				if (!isStop()) {
					dialog.cancel();
				}
			}

			@Override
			public void show() {
				dialog.show();
			}
		};
	}

	/**
	 * Waiting dialog shown while a client searches for a host, with a visible counter of search
	 * rounds.
	 */
	public static IMultiplayerClientWaitControl showMultiplayerClientWait(
			final LowLevelMultiplayerActivity a) {
		Log.e("server","log 111111111");
		final Dialog dialogMultiClientWait = newDialog(a, true);
		dialogMultiClientWait.setCancelable(false);
		dialogMultiClientWait.setCanceledOnTouchOutside(false);
		dialogMultiClientWait
				.setContentView(R.layout.dialog_multi_client_wait);
		final View vbtn_cancel = dialogMultiClientWait
				.findViewById(R.id.vbtn_cancel);
		final TextView vtxt_round = (TextView) dialogMultiClientWait
				.findViewById(R.id.vtxt_round);

		vbtn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Host discovery is stopped before the activity finishes, so the search does not
				// keep running after the user backs out.
				a.stopHostDiscovery();

				dialogMultiClientWait.dismiss();
				Intent i = new Intent(a, MainMenu.class);
				a.finish();
				a.startActivity(i);
			}
		});

		IMultiplayerClientWaitControl control = new IMultiplayerClientWaitControl() {
			int round = 0;

			@Override
			public void increaseRound() {
				// The counter is incremented on the caller's thread and the label is posted to the
				// UI thread. The posted code reads round when it runs, so it shows the count at
				// that moment.
				round++;
				a.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						vtxt_round.setText("" + round);
					}
				});
			}

			@Override
			public boolean isStop() {
				return !dialogMultiClientWait.isShowing();
			}

			@Override
			public void cancel() {
				dialogMultiClientWait.dismiss();
			}
		};
		// The first increment happens before show, so the label reads 1 when the dialog appears.
		control.increaseRound();
		// Showing is skipped while the activity is finishing, which would leave no window for the
		// dialog; the control is still returned.
		if (!a.isFinishing()) {
			dialogMultiClientWait.show();
		}

		return control;
	}

	/**
	 * Lets the user join as client or host. The choice is stored as SaveStateData's gameType
	 * before the matching flow starts.
	 */
	public static void showMultiplayer(final MainMenu a, final Runnable onCancel) {
		final Dialog dialog = newDialog(a, true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_multi_select);

		final View vbtn_client = dialog.findViewById(R.id.vbtn_client);
		final View vbtn_server = dialog.findViewById(R.id.vbtn_server);

		vbtn_client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SaveStateData.getInstance().gameType = GameType.Client;
				// The client path stays in the menu activity and starts through
				// startGameWithLowestScore with -1.
				a.startGameWithLowestScore(-1);
			}
		});

		vbtn_server.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SaveStateData.getInstance().gameType = GameType.Server;
				// The host path replaces the menu with GameRunActivity.
				Intent i = new Intent(a, GameRunActivity.class);
				a.finish();
				a.startActivity(i);
			}
		});

		// onCancel runs only when the dialog is cancelled by back or an outside tap; the two
		// buttons call dismiss, which does not trigger this listener.
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onCancel.run();
			}
		});

		dialog.show();
	}

	public static ArrayList<AvataStoreData> getListAvataStore(final Activity a) {
		return getListAvataStore(false, a);
	}

	/**
	 * Copies the stored avatar list into a new list. Unless real is true, a synthetic Gold item
	 * with ID_BUY_GOLD is appended at the end, so display code gets a buy-gold row after the
	 * avatars.
	 */
	public static ArrayList<AvataStoreData> getListAvataStore(final boolean real, final Activity a) {
		final ArrayList<AvataStoreData> current = new ArrayList<AvataStoreData>();

		ShareData.editor(a, new PassShareData() {

			@Override
			public boolean transferData(DataManager data) {
				Datas d = data.datas;
				current.addAll(d.listAvata);

				if (!real) {
					current.add(new AvataStoreData("Gold", AvataStoreData.ID_BUY_GOLD, 0));
				}
				// The callback only reads, and returns false as the other read-only callbacks in
				// this class do; showResign, which changes gold, returns true.
				return false;
			}
		});

		return current;
	}

	/**
	 * Avatar store grid. Any row button first closes the dialog and then forwards the position and
	 * item to the activity's callback.
	 */
	public static void showAvataStore(final MainMenu a,
			final IAvataStoreItemClick onClickFromActivity) {
		final Dialog dialog = newDialog(a, true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_player_avata);

		final GridView lst = (GridView) dialog.findViewById(R.id.vlst_store);
		final ArrayList<AvataStoreData> datas = getListAvataStore(a);
		final IAvataStoreItemClick onClick = new IAvataStoreItemClick() {

			@Override
			public void onClickItem(int id, AvataStoreData item) {
				dialog.dismiss();
				onClickFromActivity.onClickItem(id, item);
			}
		};

		ShareData.editor(a, new PassShareData() {
			@Override
			public boolean transferData(DataManager data) {

				// The gold row's button is enabled only while the stored balance is at least 1000;
				// for example, 999 gold leaves it disabled.
				lst.setAdapter(new AvataStoreAdaptor(a, onClick,
						datas, data.datas.gold >= 1000 ? true : false));

				return false;
			}
		});

		dialog.show();
		Point size = Uni.getScreenSize(a);
		dialog.getWindow().setLayout(size.x * 80 / 100, size.y * 80 / 100);
	}

	/**
	 * Grid adapter for the store. Rows are not selectable as list items, so the only actions are
	 * the buttons bound in each row.
	 */
	static class AvataStoreAdaptor extends BaseAdapter {
		private Activity context;
		private IAvataStoreItemClick onClick;

		private List<AvataStoreData> datas;
		private boolean canBuyGold = false;

		public AvataStoreAdaptor(Activity context, IAvataStoreItemClick onClick,
				List<AvataStoreData> objects, boolean canBuyGold) {
			this.context = context;
			this.onClick = onClick;
			this.canBuyGold = canBuyGold;
			datas = objects;
		}

		@Override
		public AvataStoreData getItem(int position) {
			return datas.get(position);
		}

		@Override
		public int getCount() {
			return this.datas.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Returning false for every position turns off the grid's own item clicks and selection
		 * highlight.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated and bound for each call, with its holder stored as the row's
			// tag.
			View row = context.getLayoutInflater().inflate(
					R.layout.dialog_player_avata_item, parent, false);

			AvataStoreViewHolder holder = new AvataStoreViewHolder(row);
			row.setTag(holder);

			holder.setItem(getItem(position), position, onClick);

			return row;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class AvataStoreViewHolder {
			public ImageView vimg_avata;
			public ImageView vimg_lock;
			public TextView vtxt_name;
			public Button vbutton;

			public AvataStoreViewHolder(View v) {
				vimg_avata = (ImageView) v.findViewById(R.id.vimg_avata);
				vimg_lock = (ImageView) v.findViewById(R.id.vimg_lock);
				vtxt_name = (TextView) v.findViewById(R.id.vtxt_name);
				vbutton = (Button) v.findViewById(R.id.vbutton);
			}

			/**
			 * Binds one of three states. The gold row shows the buy-gold image and a button
			 * enabled by canBuyGold. An owned avatar shows a visible SELECT button. A locked
			 * avatar shows the lock, and its BUY button is hidden with no listener, so it cannot
			 * be pressed.
			 */
			public void setItem(final AvataStoreData item, final int position,
					final IAvataStoreItemClick onClick) {
				vtxt_name.setText(item.name);

				// The gold row leaves the button's visibility as the freshly inflated layout
				// defines it.
				if (item.id == AvataStoreData.ID_BUY_GOLD) {
					vimg_avata.setImageResource(R.drawable.i_buygold);
					vbutton.setBackgroundResource(R.drawable.xbtn_9);
					vbutton.setText("1000 GOLD");
					vbutton.setTextColor(Color.BLACK);
					vbutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onClick.onClickItem(position, item);
						}
					});
					vbutton.setEnabled(canBuyGold);
					vimg_lock.setVisibility(View.INVISIBLE);
				} else if (item.avalible) {
					vimg_avata.setImageResource(item.drawableID());
					vbutton.setBackgroundResource(R.drawable.xbtn_10);
					vbutton.setText("  SELECT  ");
					vbutton.setTextColor(Color.WHITE);
					vbutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onClick.onClickItem(position, item);
						}
					});
					vbutton.setVisibility(View.VISIBLE);
					vimg_lock.setVisibility(View.INVISIBLE);
				} else if (!item.avalible) {
					vimg_avata.setImageResource(item.drawableID());
					vbutton.setBackgroundResource(R.drawable.xbtn_8);
					vbutton.setText("  BUY  ");
					vbutton.setTextColor(Color.WHITE);
					vbutton.setOnClickListener(null);
					vimg_lock.setVisibility(View.VISIBLE);
					vbutton.setVisibility(View.INVISIBLE);
				}
			}

		}

	}

	public static interface IAvataStoreItemClick {
		public void onClickItem(int position, AvataStoreData item);
	}

	/**
	 * Credits dialog; onCancel runs when it is cancelled by back or an outside tap.
	 */
	public static void showSpecialThanks(MainMenu a, final Runnable onCancel) {
		final Dialog dialog = newDialog(a, true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.spacialthanks);

		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onCancel.run();
			}
		});

		dialog.show();
		Point size = Uni.getScreenSize(a);
		dialog.getWindow().setLayout(size.x * 80 / 100, size.y * 80 / 100);

	}

	/**
	 * Shows the gold won or lost, the player's rank image and any slam bonuses. onCancel runs only
	 * from the OK button, because the dialog cannot be cancelled.
	 */
	public static void showReward(final Activity a,
			final RewardsData rewardData, final Runnable onCancel) {

		final Dialog dialog = newDialog(a, true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_rewards);

		final int gold = rewardData.getResaultRewards();

		// Negative amounts already carry a minus sign when printed, so only non-negative ones get
		// a "+".
		final String sign = gold >= 0 ? "+" : "";
		final ImageView vimg_nsign = (ImageView) dialog
				.findViewById(R.id.vimg_nsign);
		vimg_nsign.setImageResource(gold >= 0 ? R.drawable.i_n_plus
				: R.drawable.i_n_minus);

		final TextView vtxt_small = (TextView) dialog
				.findViewById(R.id.vtxt_small);
		final TextView vtxt_big = (TextView) dialog.findViewById(R.id.vtxt_big);
		final TextView vtxt_yourgold = (TextView) dialog
				.findViewById(R.id.vtxt_yourgold);

		// Previews the balance after the reward without storing it. The sum is clamped at zero;
		// for example, 200 gold with a reward of -350 shows 0. The pattern groups thousands, so
		// 1234567 shows as "1,234,567 gold".
		ShareData.editor(a, new PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				long resGold = data.datas.gold + gold;
				if (resGold < 0) {
					resGold = 0;
				}
				vtxt_yourgold.setText("Your have " + new DecimalFormat("###,###,###,##0 gold")
						.format(resGold));
				return false;
			}
		});

		final ImageView vimg_ranks = (ImageView) dialog
				.findViewById(R.id.vimg_ranks);

		int rank = rewardData.rank;

		int[] xrank = new int[] { R.drawable.i_reward_1_s1,
				R.drawable.i_reward_1_s2, R.drawable.i_reward_1_s3,
				R.drawable.i_reward_1_s4 };
		// rank indexes a four-entry image table, so it must be 0 to 3.
		vimg_ranks.setImageResource(xrank[rank]);

		int[] ary_idnum = new int[] { R.drawable.i_n0, R.drawable.i_n1,
				R.drawable.i_n2, R.drawable.i_n3, R.drawable.i_n4,
				R.drawable.i_n5, R.drawable.i_n6, R.drawable.i_n7,
				R.drawable.i_n8, R.drawable.i_n9 };

		ImageView[] ary_number = new ImageView[] {
				(ImageView) dialog.findViewById(R.id.vimg_n0),
				(ImageView) dialog.findViewById(R.id.vimg_n1),
				(ImageView) dialog.findViewById(R.id.vimg_n2),
				(ImageView) dialog.findViewById(R.id.vimg_n3),
				(ImageView) dialog.findViewById(R.id.vimg_n4) };

		// Draws the absolute value digit by digit, least significant first, into vimg_n0, vimg_n1
		// and so on. For example, -350 becomes 0 in n0, 5 in n1 and 3 in n2, and n3 and n4 keep
		// their layout visibility. The loop runs at least once, so 0 shows a single zero digit;
		// there are five digit views, so the value must stay at or below 99999.
		int buff_gold = gold < 0 ? gold * -1 : gold;
		boolean end = false;
		int index = 0;
		while (!end) {
			int n = buff_gold % 10;
			ary_number[index].setVisibility(View.VISIBLE);
			ary_number[index].setImageResource(ary_idnum[n]);
			buff_gold /= 10;

			if (buff_gold == 0) {
				end = true;
			}

			index++;
		}

		// Bonus lines appear only when that slam type occurred, as per-slam amount times count.
		if (rewardData.countBig > 0) {
			vtxt_big.setVisibility(View.VISIBLE);
			vtxt_big.setText("+" + rewardData.big + " x " + rewardData.countBig
					+ " Big Slam");
		} else {
			vtxt_big.setVisibility(View.GONE);
		}

		if (rewardData.countSmall > 0) {
			vtxt_small.setVisibility(View.VISIBLE);
			vtxt_small.setText("+" + rewardData.small + " x "
					+ rewardData.countSmall + " Small Slam");
		} else {
			vtxt_small.setVisibility(View.GONE);
		}

		TextView vtxt_reward = (TextView) dialog.findViewById(R.id.vtxt_reward);
		vtxt_reward.setText("" + sign + gold + " Gold");

		View btn_yes = dialog.findViewById(R.id.vbtn_ok);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onCancel.run();
			}
		});

		dialog.show();
		Point size = Uni.getScreenSize(a);
		dialog.getWindow().setLayout(size.x * 80 / 100, size.y * 80 / 100);
	}

	/**
	 * shows the bot level selection and starts a game with the chosen level
	 * */
	public static void showSelectLevel(final MainMenu a, final Runnable onCancel) {
		SaveStateData.reset();

		final Dialog dialog = newDialog(a, true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_selectbot);

		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				onCancel.run();
			}
		});

		// Keeps the chosen level and score multiplier and the RewardsData they produce; two reward
		// pages are added to the switcher, so each update can fill the hidden page and flip to it.
		final UpdateTextRewards refUpdate = new UpdateTextRewards();

		refUpdate.listRewards = new ArrayList<T.BotLevel>();
		refUpdate.swticher = (ViewSwitcher) dialog
				.findViewById(R.id.vswitch_rewards);
		refUpdate.aryTxtRewards = new TextView[2][];
		refUpdate.aryTxtRewards[0] = createSelectRewards(a, refUpdate.swticher);
		refUpdate.aryTxtRewards[1] = createSelectRewards(a, refUpdate.swticher);

		final HorizontalScrollView vscroll_detail = (HorizontalScrollView) dialog
				.findViewById(R.id.vscroll_detail);
		final LinearLayout lst_levels = (LinearLayout) dialog
				.findViewById(R.id.lst_levels);
		final ArrayList<ToggleButton> lst_toggle = new ArrayList<ToggleButton>();
		// One-element arrays act as mutable counters that the anonymous listeners can capture and
		// change.
		int[] index = new int[] { 0 };
		final int[] levelSelect = new int[] { 0 };

		// One toggle per non-null bot level. level counts only non-null entries, so button
		// positions match listRewards; for example, {A, null, B} gives A level 0 and B level 1.
		for (int i = 0; i < T.sysBotLevelDatas.length; i++) {
			final BotLevel data = T.sysBotLevelDatas[i];
			if (data != null) {
				final int level = index[0];
				refUpdate.listRewards.add(data);
				ToggleButton btn = new ToggleButton(a);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				btn.setBackgroundResource(R.drawable.tbtn_4);
				btn.setGravity(Gravity.CENTER);
				btn.setText(data.name);
				btn.setTextOff(null);
				btn.setTextOn(null);
				btn.setMinLines(2);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Radio-style selection: every other toggle is unchecked and re-enabled,
						// and the chosen one is disabled, so it cannot be unchecked.
						for (ToggleButton b : lst_toggle) {
							if (!b.equals(lst_toggle.get(level))) {
								b.setChecked(false);
								b.setEnabled(true);
							}
						}
						levelSelect[0] = level;
						refUpdate.updateTextRewardsLevel(level);
						lst_toggle.get(level).setEnabled(false);
						// The selection and the strip's horizontal scroll are both stored, so the
						// next opening restores the same level and scroll position.
						ShareData.editorInWrite(a, new EditorIn() {
							
							@Override
							public void editor(Editor e) {
								e.putInt("SELECTBOT", levelSelect[0]);
								e.putInt("SCROLLX", vscroll_detail.getScrollX());
							}
						});
					}
				});
				lst_toggle.add(btn);
				lst_levels.addView(btn, param);

				btn.setTextColor(Color.WHITE);
				btn.setTypeface(Typeface.DEFAULT_BOLD);

				index[0]++;
			}
		}

		DialogLib.initialSelectScore(dialog, refUpdate);

		ShareData.editorInRead(a, new ReadIn() {

			@Override
			public void read(SharedPreferences s) {
				// The stored index must be below the number of buttons built above, because it is
				// used to look up a toggle directly.
				final int index = s.getInt("SELECTBOT", 0);
				final int scrollx = s.getInt("SCROLLX", 0);
				refUpdate.updateTextRewardsLevel(index);
				lst_toggle.get(index).setChecked(true);
				lst_toggle.get(index).setEnabled(false);
				levelSelect[0] = index;
				// Scrolling is posted so it runs after the strip has been laid out; before layout
				// there is no scrollable width.
				vscroll_detail.post(new Runnable() {
					@Override
					public void run() {
						vscroll_detail.scrollTo(scrollx, 0);
					}
				});
			}
		});

		dialog.findViewById(R.id.btn_play).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Marks the rewards as claimable before they are handed to the game,
						// together with the chosen BotLevel's level.
						refUpdate.rewardsData.avalibleReward = true;
						a.startGameWithBotLevel(
								refUpdate.listRewards.get(levelSelect[0]).level,
								false, refUpdate.rewardsData);
					}
				});

		dialog.show();
	}

	/**
	 * Inflates one reward page, adds it to the switcher and returns its six labels in the order
	 * updateTextRewards fills them: 1st, 2nd, 3rd, 4th, big slam and small slam.
	 */
	private static TextView[] createSelectRewards(Activity c,
			ViewSwitcher swticher) {
		View v = c.getLayoutInflater().inflate(R.layout.dialog_selectbot_item,
				null);
		TextView[] aryTxt = new TextView[] {
				(TextView) v.findViewById(R.id.vtxt_1),
				(TextView) v.findViewById(R.id.vtxt_2),
				(TextView) v.findViewById(R.id.vtxt_3),
				(TextView) v.findViewById(R.id.vtxt_4),
				(TextView) v.findViewById(R.id.vtxt_big),
				(TextView) v.findViewById(R.id.vtxt_small)
		};

		swticher.addView(v, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		return aryTxt;
	}

	/**
	 * Confirms resigning. Yes shows the reward dialog for a last-place result, and closing that
	 * dialog applies the gold and returns to the main menu; No only closes.
	 */
	public static void showResign(final Activity context,
			final RewardsData rewardData) {
		// The resign result has only rank 3 and the fourth-place amount s4 set, copied from the
		// current game's rewards.
		final RewardsData rewardResign = new RewardsData();
		rewardResign.rank = 3;
		rewardResign.s4 = rewardData.s4;

		final Runnable onFinish = new Runnable() {
			@Override
			public void run() {
				ShareData.editor(context, new PassShareData() {
					@Override
					public boolean transferData(DataManager data) {
						// The stored balance changes by the same amount the reward dialog
						// previewed, clamped at zero, before the main menu is restarted.
						data.datas.gold += rewardResign.getResaultRewards();
						if (data.datas.gold < 0) {
							data.datas.gold = 0;
						}
						Intent i = new Intent(context, MainMenu.class);
						context.finish();
						context.startActivity(i);
						return true;
					}
				});
			}
		};

		// Built directly rather than through newDialog, so a failure in show is not caught here.
		final Dialog dialog = new Dialog(context, R.style.TransDialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_resign);

		View btnYes = dialog.findViewById(R.id.btn_yes);
		View btnNo = dialog.findViewById(R.id.btn_no);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showReward(context, rewardResign, onFinish);
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Single-button prompt: confirming closes it and runs onFinish; it cannot be cancelled
	 * otherwise.
	 */
	public static void showRegame(final Activity context,
			final Runnable onFinish) {
		final Dialog dialog = new Dialog(context, R.style.TransDialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_regame);

		final View btnYes = dialog.findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onFinish.run();
			}
		});

		dialog.show();
	}

	/**
	 * Asks whether to leave the game; yes finishes the activity and opens a fresh MainMenu, no
	 * only closes.
	 */
	public static void showGoToMainMenu(final Activity context) {
		final Dialog dialog = new Dialog(context, R.style.TransDialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_gomainmenu);

		final View btnYes = dialog.findViewById(R.id.btn_yes);
		final View btnNo = dialog.findViewById(R.id.btn_no);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent i = new Intent(context, MainMenu.class);
				context.finish();
				context.startActivity(i);
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Builds the four-row score sheet and returns it unshown, so the caller decides when to show
	 * it. players must hold at least four entries, and the list is sorted in place. If any total
	 * is at or below the minimum score, the game is over: play is hidden, and either reward or end
	 * is offered.
	 */
	public static Dialog showResultScore(final Activity context,
			ArrayList<Player> players, final RewardsData rewardData,
			boolean showEndButton, boolean showPlayButton,
			final OnClick eventClickPlayGame, final OnClick eventClickEndGame) {

		final Dialog dialog = new Dialog(context, R.style.TransDialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_score);

		View btnPlay = dialog.findViewById(R.id.btn_play);
		View btnStop = dialog.findViewById(R.id.btn_end);
		View btnReward = dialog.findViewById(R.id.btn_reward);

		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Button events are forwarded with a null target and zero coordinates; any
					// error they throw is printed instead of crashing the click.
					eventClickPlayGame.onClick(null, 0f, 0f);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Ending through the stop button forfeits the reward, while the reward button
					// below calls the same end event and keeps it.
					rewardData.avalibleReward = false;
					eventClickEndGame.onClick(null, 0f, 0f);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		btnReward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					eventClickEndGame.onClick(null, 0f, 0f);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		// set score current
		ArrayList<TextView[]> lst_txt = new ArrayList<TextView[]>();
		// name
		// current score
		// total score
		// pig
		// rank
		TextView[] txts = new TextView[6];
		// Index 2 of each row is left empty; the columns in use are name, round score, total, pig
		// marker and ranked name.
		txts[0] = (TextView) dialog.findViewById(R.id.txt_name1);
		txts[1] = (TextView) dialog.findViewById(R.id.txt_cs1);
		txts[3] = (TextView) dialog.findViewById(R.id.txt_total1);
		txts[4] = (TextView) dialog.findViewById(R.id.txt_pig1);
		txts[5] = (TextView) dialog.findViewById(R.id.txt_name_rank1);
		lst_txt.add(txts);

		txts = new TextView[6];
		txts[0] = (TextView) dialog.findViewById(R.id.txt_name2);
		txts[1] = (TextView) dialog.findViewById(R.id.txt_cs2);
		txts[3] = (TextView) dialog.findViewById(R.id.txt_total2);
		txts[4] = (TextView) dialog.findViewById(R.id.txt_pig2);
		txts[5] = (TextView) dialog.findViewById(R.id.txt_name_rank2);
		lst_txt.add(txts);

		txts = new TextView[6];
		txts[0] = (TextView) dialog.findViewById(R.id.txt_name3);
		txts[1] = (TextView) dialog.findViewById(R.id.txt_cs3);
		txts[3] = (TextView) dialog.findViewById(R.id.txt_total3);
		txts[4] = (TextView) dialog.findViewById(R.id.txt_pig3);
		txts[5] = (TextView) dialog.findViewById(R.id.txt_name_rank3);
		lst_txt.add(txts);

		txts = new TextView[6];
		txts[0] = (TextView) dialog.findViewById(R.id.txt_name4);
		txts[1] = (TextView) dialog.findViewById(R.id.txt_cs4);
		txts[3] = (TextView) dialog.findViewById(R.id.txt_total4);
		txts[4] = (TextView) dialog.findViewById(R.id.txt_pig4);
		txts[5] = (TextView) dialog.findViewById(R.id.txt_name_rank4);
		lst_txt.add(txts);

		boolean foundEndGame = false;

		int minScore = SaveStateData.getInstance().scoreMin;

		// initial score sheet
		for (int i = 0; i < 4; i++) {
			PlayerData data = players.get(i).getPlayerData();
			TextView[] txts1 = lst_txt.get(i);

			txts1[0].setText("" + data.name);
			txts1[1].setText("" + (data.score >= 0 ? "+" : "") + data.score);
			txts1[3].setText("" + (data.totalScore >= 0 ? "+" : "")
					+ data.totalScore);

			// The pig marker shows on every player at or below the minimum total, and any such
			// player ends the game.
			if (data.totalScore <= minScore) {
				txts1[4].setVisibility(View.VISIBLE);
				foundEndGame = true;
			}
		}

		// init button menu
		btnPlay.setVisibility((!foundEndGame && showPlayButton) ? View.VISIBLE
				: View.GONE);

		if (!foundEndGame) {
			btnReward.setVisibility(View.GONE);
			btnStop.setVisibility(showEndButton ? View.VISIBLE : View.GONE);
		} else {
			// When the game has ended, reward and end are mutually exclusive: reward appears only
			// if the rewards are still claimable, and otherwise end follows showEndButton.
			if (rewardData.avalibleReward) {
				btnReward.setVisibility(View.VISIBLE);
				btnStop.setVisibility(View.GONE);
			} else {
				btnReward.setVisibility(View.GONE);
				btnStop.setVisibility(showEndButton ? View.VISIBLE
						: View.GONE);
			}
		}

		// sort rank
		ArrayList<Player> indexPlayer = new ArrayList<Player>(players);
		Collections.sort(players, new SortSmallScorePlayer());
		String[] ss = new String[] { "1st", "2nd", "3rd", "4th" };

		for (int i = 0; i < 4; i++) {
			TextView[] views = lst_txt.get(i);
			int indexRank = players.indexOf(indexPlayer.get(i));

			// The rank of the entry for which isPlayer is true is written back into rewardData,
			// which the reward dialog then uses to pick the rank image.
			if (players.get(indexRank).isPlayer()) {
				rewardData.rank = indexRank;
			}

			// The rank column is filled by sorted position: row k shows the name of the player
			// ranked k, independent of seating order.
			lst_txt.get(indexRank)[5].setText((indexPlayer.get(i)
					.getPlayerData()).name);
		}

		Point size = Uni.getScreenSize(context);
		dialog.getWindow().setLayout(size.x * 80 / 100, size.y * 80 / 100);

		return dialog;
	}

	private static View createScoreItem(Activity c, PlayerData data, int i) {
		return c.getLayoutInflater().inflate(R.layout.dialog_score_item, null);
	}

	/**
	 * Computes the payouts shown in the level dialog. Each base reward of the selected level is
	 * scaled by a multiplier chosen by indexPoint, and the results go into both the labels and
	 * rewardsData.
	 */
	public static class UpdateTextRewards {
		/**
		 * Multipliers indexed by indexPoint, which must be 0 to 3; the default of 1 selects 1.0.
		 */
		static float[] percent = new float[] { 0.5F, 1F, 1.5F, 2F };

		public UpdateTextRewards() {
		}

		TextView[][] aryTxtRewards;
		ArrayList<BotLevel> listRewards;
		ViewSwitcher swticher;
		int indexLevel = 0;
		int indexPoint = 1;

		int currentSwticher = 0;

		public RewardsData rewardsData = new RewardsData();

		/**
		 * Out-of-range levels wrap around: -1 becomes the last level and size becomes 0.
		 */
		public void updateTextRewardsLevel(int level) {
			int size = listRewards.size();

			if (level < 0) {
				level = size - 1;
			} else if (level >= size) {
				level = 0;
			}

			indexLevel = level;
			updateTextRewards();
		}

		/**
		 * point is stored without a range check, so callers must pass 0 to 3.
		 */
		public void updateTextRewardsPoint(int point) {
			this.indexPoint = point;
			updateTextRewards();
		}

		public void updateTextRewards() {
			// Alternates between the two switcher pages. The page being written is the one not on
			// screen, and showNext at the end brings it into view.
			currentSwticher = 1 - currentSwticher;

			PlayerRewards reward = listRewards.get(indexLevel).level.LevelReward;
			TextView[] aryTxt = aryTxtRewards[currentSwticher];
			float p = percent[indexPoint];

			// Scaled amounts are truncated toward zero; for example, a base of 125 with multiplier
			// 0.5 gives 62. The slam bonuses are not scaled.
			rewardsData.s1 = (int) (reward.score1 * p);
			rewardsData.s2 = (int) (reward.score2 * p);
			rewardsData.s3 = (int) (reward.score3 * p);
			rewardsData.s4 = (int) (reward.score4 * p);
			rewardsData.big = reward.bigSlam;
			rewardsData.small = reward.smallSlam;

			aryTxt[0].setText("1st +" + rewardsData.s1 + "gold");
			aryTxt[1].setText("2nd +" + rewardsData.s2 + "gold");
			aryTxt[2].setText("3rd +" + rewardsData.s3 + "gold");
			aryTxt[3].setText("Lose/Resign " + rewardsData.s4 + "gold");
			aryTxt[4].setText("Big Slam +" + rewardsData.big + "gold");
			aryTxt[5].setText("Small Slam +" + rewardsData.small + "gold");
			
			swticher.showNext();
		}
	}

	/**
	 * Lets the networking activity drive the host lobby. add, remove and getListMultiPlayerData
	 * lock the control, and update(true) posts the redraw to the UI thread.
	 */
	public static interface IMultiplayerServerWaitUserControl {
		boolean isStop();

		void cancel();

		void show();

		void update(boolean runOnUIThread);

		void add(MultiPlayerData data);

		void remove(ClientConnector<SocketConnection> connector);

		ArrayList<MultiPlayerData> getListMultiPlayerData();
	}

	public static interface IMultiplayerClientWaitUserControl {
		boolean isStop();

		void cancel();

		void show();
	}

	/**
	 * increaseRound may be called from any thread, because it posts its label change to the UI
	 * thread.
	 */
	public static interface IMultiplayerClientWaitControl {
		void increaseRound();

		boolean isStop();

		void cancel();
	}

	/**
	 * Shortcut for a dialog with no background dimming.
	 */
	public static Dialog newDialog(Context a) {
		return newDialog(a, false);
	}

	/**
	 * Creates a TransDialog whose show prints any failure, for example when the owning window has
	 * gone, instead of throwing it. Without needShadow, the dim-behind flag is cleared, so the
	 * screen behind stays at full brightness.
	 */
	public static Dialog newDialog(Context a, boolean needShadow) {
		Dialog d = new Dialog(a, R.style.TransDialog) {
			@Override
			public void show() {
				try {
					super.show();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		};

		if (!needShadow) {
			d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		return d;
	}

}
