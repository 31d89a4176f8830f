/*
 * Drives MainMenu the way a player would under a landscape 1280x720 configuration. It taps scene
 * coordinates through TestHost and clicks the dialogs' views, then reads results from MainMenu's
 * fields by reflection, from default SharedPreferences and from the save file on external storage.
 * Every test begins with TestHost.reset, so data cached in statics does not carry over from one
 * test to the next. Checks against the file go through savedWhen, which polls while stepping the
 * looper. The helpers field, label, icon, savedWhen and startNamed are reused by the other menu
 * tests.
 */
package com.nornedex.jubmoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.nornedex.engine.lib.obj.AniBox;
import com.nornedex.jubmoo.game.lib.AvataFunction;
import com.nornedex.jubmoo.player.PlayerController;
import com.nornedex.jubmoo.sysdata.DataManager;
import com.nornedex.jubmoo.sysdata.Datas;
import com.nornedex.jubmoo.sysdata.RewardsData;
import com.nornedex.jubmoo.sysdata.SaveStateData;
import com.nornedex.jubmoo.sysdata.ShareData;
import com.nornedex.jubmoo.sysdata._FileIO;

import java.lang.reflect.Field;

import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu as a player uses it: taps on the scene, the dialogs'
 * buttons and fields, then what the labels, preferences and the save file say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MainMenuJobsTest {

	@Before
	public void setUp() throws Exception {
		// Clears ShareData's cached data and SaveStateData, so the next read loads from the file
		// or from defaults again.
		TestHost.reset();
	}

	// ---- helpers ----

	static String saveFile() {
		// This is the same file that saved() reads through _FileIO with folder jubmooc and name
		// jubmooc.in; the damaged-file test writes raw bytes straight to it.
		return Environment.getExternalStorageDirectory() + "/jubmooc/jubmooc.in";
	}

	static DataManager saved() {
		// May be null when nothing is saved yet or the file cannot be read; savedWhen treats null
		// as not saved yet.
		return (DataManager) _FileIO.readObjectFolder(RuntimeEnvironment.getApplication(), "jubmooc.in", "jubmooc");
	}

	/** Waits (real time, the save runs on its own thread) until the save file passes the check. */
	static DataManager savedWhen(Check c) throws Exception {
		// Up to 100 rounds, each of 50 ms of looper time plus a 50 ms sleep, gives roughly five
		// seconds of wall time before failing.
		for (int i = 0; i < 100; i++) {
			DataManager d = saved();
			if (d != null && c.ok(d)) return d;
			TestHost.run(0.05);
			Thread.sleep(50);
		}
		throw new AssertionError("the save file never showed the change");
	}

	interface Check {
		boolean ok(DataManager d);
	}

	/**
	 * Looks the field up on MainMenu itself, so it finds only fields that MainMenu declares, not
	 * inherited ones.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = MainMenu.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String label(MainMenu m, String name) throws Exception {
		return ((ChangeableText) field(m, name)).getText();
	}

	static int icon(MainMenu m) throws Exception {
		// The avatar icon's first child is an AniBox, and its tile index is what the tests compare
		// with head_i.
		return ((AniBox) ((AvataFunction) field(m, "avataIcon")).getChild(0)).getCurrentTileIndex();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void type(EditText e, String keys) {
		// Appends one char at a time, so the EditText's input filters see each key; the name tests
		// rely on this to drop '#' and spaces.
		for (char c : keys.toCharArray()) e.getText().append(c);
	}

	static View cell(GridView grid, int position) {
		// Passes no convertView, so each call builds a new cell from the adapter's current state;
		// a change made after the grid opened still shows.
		return grid.getAdapter().getView(position, null, grid);
	}

	static MainMenu startNamed(String name, long gold) throws Exception {
		// Name and gold are set in memory before the activity starts, so the menu reads them at
		// start-up and does not ask for a name.
		Datas d = TestHost.data();
		d.name = name;
		d.gold = gold;
		MainMenu m = TestHost.start(MainMenu.class);
		// Half a second of looper time lets the scene finish starting before any taps.
		TestHost.run(0.5);
		return m;
	}

	@Test
	public void firstStartAsksForTheNameAndStoresIt() throws Exception {
		// With no name stored, the dialog is not up after 1.5 s but is up after 2.5 s.
		ActivityController<MainMenu> c = Robolectric.buildActivity(MainMenu.class).setup();
		TestHost.run(1.5);
		assertTrue(TestHost.dialog() == null || !TestHost.dialog().isShowing());
		TestHost.run(1);
		assertTrue(TestHost.dialog().isShowing());
		// Turning the screen while it asks keeps it asking.
		MainMenu m = c.recreate().get();
		TestHost.run(2.5);
		Dialog d = TestHost.dialog();
		assertTrue(d.isShowing());
		// On first start the exit button is gone, so the name cannot be skipped; the edit-name
		// path in the next test shows it.
		assertEquals(View.GONE, d.findViewById(R.id.vbtn_exit).getVisibility());
		EditText name = (EditText) d.findViewById(R.id.vedt_name);
		d.findViewById(R.id.vbtn_ok).performClick();
		// OK with an empty field gives a toast and leaves both the stored name and the dialog as
		// they were.
		assertEquals("Name is not null", TestHost.toast());
		assertEquals("", TestHost.data().name);
		assertTrue(d.isShowing());
		// Typing "a#b 1" gives "ab1": the field drops '#' and the space.
		type(name, "a#b 1");
		assertEquals("ab1", name.getText().toString());
		d.findViewById(R.id.vbtn_ok).performClick();
		TestHost.run(0.2);
		assertFalse(d.isShowing());
		assertEquals("ab1", label(m, "txt_welcome"));
		// The save runs after OK, so the file is polled until the new name appears.
		savedWhen(new Check() {
			public boolean ok(DataManager s) {
				return "ab1".equals(s.datas.name);
			}
		});
	}

	@Test
	public void editNameButtonOpensTheDialogWithItsExit() throws Exception {
		MainMenu m = startNamed("ab1", 0);
		TestHost.run(2);
		assertTrue(TestHost.dialog() == null);
		// The tap at 991,275 opens the name dialog after a 1.2 s wait.
		TestHost.tap(m, 991, 275);
		TestHost.run(1.2);
		Dialog d = TestHost.dialog();
		assertTrue(d.isShowing());
		EditText name = (EditText) d.findViewById(R.id.vedt_name);
		// "wxyz9" ends as "wxyz" while "ab1" kept its digit, so here it is the fifth key that is
		// lost.
		type(name, "wxyz9");
		assertEquals("wxyz", name.getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.vbtn_exit).getVisibility());
		// Exit closes without storing, so the name and the label keep ab1.
		d.findViewById(R.id.vbtn_exit).performClick();
		TestHost.run(0.2);
		assertFalse(d.isShowing());
		assertEquals("ab1", TestHost.data().name);
		assertEquals("ab1", label(m, "txt_welcome"));
	}

	@Test
	public void avatarStoreListsTheCatalogueAndSelectSavesTheAvatar() throws Exception {
		MainMenu m = startNamed("ab1", 999);
		// The tap at 1034,81 opens the avatar store dialog.
		TestHost.tap(m, 1034, 81);
		Dialog d = TestHost.dialog();
		assertTrue(d.isShowing());
		GridView grid = (GridView) d.findViewById(R.id.vlst_store);
		// 26 cells: the 25 catalogue avatars, then the random box at position 25.
		assertEquals(26, grid.getAdapter().getCount());
		View pig = cell(grid, 5);
		assertEquals("Pigkie", ((TextView) pig.findViewById(R.id.vtxt_name)).getText().toString());
		// Cell 5 is the only unlocked avatar in a fresh catalogue; it hides its lock and shows
		// SELECT.
		assertEquals(View.INVISIBLE, pig.findViewById(R.id.vimg_lock).getVisibility());
		assertEquals("SELECT", ((Button) pig.findViewById(R.id.vbutton)).getText().toString().trim());
		int unlocked = 0;
		for (int i = 0; i < 25; i++) {
			View c = cell(grid, i);
			boolean open = c.findViewById(R.id.vbutton).getVisibility() == View.VISIBLE;
			// In each avatar cell the lock shows exactly when the button is hidden.
			assertEquals(open ? View.INVISIBLE : View.VISIBLE, c.findViewById(R.id.vimg_lock).getVisibility());
			if (open) unlocked++;
		}
		assertEquals(1, unlocked);
		Button box = (Button) cell(grid, 25).findViewById(R.id.vbutton);
		assertEquals("1000 GOLD", box.getText().toString());
		// 999 gold is below the box price of 1000, so the box button is disabled.
		assertFalse(box.isEnabled());
		// Unlocking head 2 after the grid was built still takes effect, because cell() builds the
		// view again.
		TestHost.data().listAvata.get(2).avalible = true;
		cell(grid, 2).findViewById(R.id.vbutton).performClick();
		assertFalse(d.isShowing());
		// Select closes the store and switches the menu icon to tile 2 at once; the file follows
		// later.
		assertEquals(2, icon(m));
		savedWhen(new Check() {
			public boolean ok(DataManager s) {
				return s.datas.avata != null && s.datas.avata.head_i == 2;
			}
		});
	}

	@Test
	public void randomBoxTakesGoldUnlocksAnAvatarAndPlaysTheBox() throws Exception {
		// Exactly 1000 gold, the box price, so buying leaves 0.
		MainMenu m = startNamed("ab1", 1000);
		TestHost.tap(m, 1034, 81);
		GridView grid = (GridView) TestHost.dialog().findViewById(R.id.vlst_store);
		Button box = (Button) cell(grid, 25).findViewById(R.id.vbutton);
		assertTrue(box.isEnabled());
		box.performClick();
		final Datas d = TestHost.data();
		assertEquals(0, d.gold);
		assertEquals("0 GOLD", label(m, "txt_gold"));
		// The head won is random, so it is recorded once and compared in each later check.
		final int won = d.avata.head_i;
		assertTrue(d.listAvata.get(won).avalible);
		AniBox iBox = (AniBox) field(m, "i_box");
		assertTrue(iBox.isVisible() && iBox.isAnimationRunning());
		// 6.5 s lets the box animation finish and hide before the icon is compared.
		TestHost.run(6.5);
		assertFalse(iBox.isVisible());
		assertEquals(won, icon(m));
		savedWhen(new Check() {
			public boolean ok(DataManager s) {
				return s.datas.gold == 0 && s.datas.avata.head_i == won && s.datas.listAvata.get(won).avalible;
			}
		});
	}

	@Test
	public void themePreviewsStepTheirStoredThemes() throws Exception {
		MainMenu m = startNamed("ab1", 0);
		// Three taps on the card preview bring CCARD back to 0 and a fourth makes it 1; two taps
		// on the floor preview make CFLOOR 2; the board preview sets CBOARD to 1, then back to 0.
		for (int i = 0; i < 3; i++) TestHost.tap(m, 196, 606);
		assertEquals(0, prefs().getInt("CCARD", -1));
		TestHost.tap(m, 196, 606);
		TestHost.tap(m, 396, 606);
		TestHost.tap(m, 396, 606);
		assertEquals(2, prefs().getInt("CFLOOR", -1));
		TestHost.tap(m, 597, 606);
		assertEquals(1, prefs().getInt("CBOARD", -1));
		// The preview sprites catch up after the looper runs, so their tile indexes then equal the
		// stored values 1, 2 and 1.
		TestHost.run(0.5);
		assertEquals(1, ((AniBox) field(m, "ccards")).getCurrentTileIndex());
		assertEquals(2, ((AniBox) field(m, "cfloors")).getCurrentTileIndex());
		assertEquals(1, ((AniBox) field(m, "cboards")).getCurrentTileIndex());
		TestHost.tap(m, 597, 606);
		assertEquals(0, prefs().getInt("CBOARD", -1));
	}

	@Test
	public void settingsStoreGraphicAndSoundAndSoundOffMutes() throws Exception {
		MainMenu m = startNamed("ab1", 0);
		// The tap at 883,98 opens settings; both toggles start on, and each click stores its
		// preference at once.
		TestHost.tap(m, 883, 98);
		Dialog d = TestHost.dialog();
		assertTrue(d.isShowing());
		ToggleButton graphic = (ToggleButton) d.findViewById(R.id.btn_graphic);
		ToggleButton sound = (ToggleButton) d.findViewById(R.id.btn_sound);
		assertTrue(graphic.isChecked() && sound.isChecked());
		graphic.performClick();
		assertFalse(prefs().getBoolean("GRAPHIC", true));
		sound.performClick();
		assertFalse(prefs().getBoolean("SOUND", true));
		// Sound off sets both the music and the sound master volume to 0; turning it on again
		// restores 1.
		assertEquals(0f, m.getEngine().getMusicManager().getMasterVolume(), 0f);
		assertEquals(0f, m.getEngine().getSoundManager().getMasterVolume(), 0f);
		sound.performClick();
		assertTrue(prefs().getBoolean("SOUND", false));
		assertEquals(1f, m.getEngine().getMusicManager().getMasterVolume(), 0f);
		assertEquals(1f, m.getEngine().getSoundManager().getMasterVolume(), 0f);
		// Sound is left off, so the new MainMenu and GameRunActivity below must read SOUND from
		// preferences and start muted.
		sound.performClick();
		m = TestHost.start(MainMenu.class);
		assertEquals(0f, m.getEngine().getMusicManager().getMasterVolume(), 0f);
		GameRunActivity game = TestHost.start(GameRunActivity.class);
		assertEquals(0f, game.getEngine().getSoundManager().getMasterVolume(), 0f);
	}

	static int page(Dialog d) {
		ViewFlipper flip = (ViewFlipper) d.findViewById(R.id.vflip);
		// Identifies the shown page by the drawable resource it was created from, which the
		// Robolectric shadow records.
		return shadowOf(((ImageView) flip.getCurrentView()).getDrawable()).getCreatedFromResId();
	}

	static int title(Dialog d) {
		return shadowOf(((ImageView) d.findViewById(R.id.vimg_head)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void manualTabsPagesAndLanguage() throws Exception {
		MainMenu m = startNamed("ab1", 0);
		TestHost.tap(m, 1139, 656);
		Dialog d = TestHost.dialog();
		assertTrue(d.isShowing());
		ViewFlipper flip = (ViewFlipper) d.findViewById(R.id.vflip);
		// The manual opens with four pages of _en drawables while LANGUAGE is false.
		assertEquals(4, flip.getChildCount());
		assertEquals(R.drawable.i_title_manual, title(d));
		assertEquals(R.drawable.page1_en, page(d));
		d.findViewById(R.id.vbtn_next).performClick();
		d.findViewById(R.id.vbtn_next).performClick();
		assertEquals(R.drawable.page3_en, page(d));
		d.findViewById(R.id.vbtn_prev).performClick();
		assertEquals(R.drawable.page2_en, page(d));
		d.findViewById(R.id.vbtn_prev).performClick();
		assertEquals(R.drawable.page1_en, page(d));
		// Each row holds a tab button, its title, its page count and its first page; a clicked tab
		// disables itself, and next is enabled only when the tab has more than one page.
		int[][] tabs = { { R.id.vbtn_howto, R.drawable.i_title_howto, 1, R.drawable.page5_en },
				{ R.id.vbtn_score, R.drawable.i_title_score, 2, R.drawable.page6_en },
				{ R.id.vbtn_tick, R.drawable.i_title_tick, 1, R.drawable.page8_en },
				{ R.id.vbtn_dic, R.drawable.i_title_dic, 1, R.drawable.page9_en } };
		for (int[] tab : tabs) {
			d.findViewById(tab[0]).performClick();
			assertFalse(d.findViewById(tab[0]).isEnabled());
			assertEquals(tab[1], title(d));
			assertEquals(tab[2], flip.getChildCount());
			assertEquals(tab[3], page(d));
			assertEquals(tab[2] > 1, d.findViewById(R.id.vbtn_next).isEnabled());
		}
		// The language toggle stores LANGUAGE as true, closes this dialog and opens a new one
		// whose pages use the drawables without _en.
		d.findViewById(R.id.vbtn_lang).performClick();
		assertTrue(prefs().getBoolean("LANGUAGE", false));
		assertFalse(d.isShowing());
		Dialog th = TestHost.dialog();
		assertTrue(th != d && th.isShowing());
		assertTrue(((ToggleButton) th.findViewById(R.id.vbtn_lang)).isChecked());
		assertEquals(R.drawable.page1, page(th));
	}

	@Test
	public void specialThanksOpensAndCancelsBackToTheMenu() throws Exception {
		MainMenu m = startNamed("ab1", 0);
		// The tap at 1138,580 opens the thanks dialog and changes the menu state; cancelling it
		// restores the main-menu state.
		TestHost.tap(m, 1138, 580);
		Dialog d = TestHost.dialog();
		assertTrue(d.isShowing());
		assertTrue(m.isState(m.TypeChooseSpecialThank));
		d.cancel();
		TestHost.run(0.1);
		assertTrue(m.isState(m.TypeChooseMainmenu));
		// A settings tap now opens a new dialog, so the menu takes taps again.
		TestHost.tap(m, 883, 98);
		assertTrue(TestHost.dialog() != d && TestHost.dialog().isShowing());
	}

	@Test
	public void mailOpensAChooserOrToastsWithoutAMailApp() throws Exception {
		MainMenu m = startNamed("ab1", 0);
		// With a mail app present, the tap starts a chooser that wraps a SENDTO mailto intent
		// carrying address, subject and body, and the menu stays in its main state.
		TestHost.tap(m, 883, 218);
		Intent chooser = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getScheme());
		assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("[PickAPig] Comments", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Dear Administer\n", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(m.isState(m.TypeChooseMainmenu));
		// checkActivities(true) makes starting an intent that nothing resolves throw, so the
		// second tap reports the missing mail app with a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		TestHost.tap(m, 883, 218);
		assertEquals("There are no email clients installed.", TestHost.toast());
	}

	static String firstReward(Dialog d) {
		ViewSwitcher sw = (ViewSwitcher) d.findViewById(R.id.vswitch_rewards);
		return ((TextView) sw.getCurrentView().findViewById(R.id.vtxt_1)).getText().toString();
	}

	@Test
	public void singlePlayPicksLevelAndLimitRemembersAndStartsTheGame() throws Exception {
		MainMenu m = startNamed("ab1", 0);
		// The tap at 1115,423 opens single play, which has six level buttons; the third is picked.
		TestHost.tap(m, 1115, 423);
		Dialog d = TestHost.dialog();
		LinearLayout levels = (LinearLayout) d.findViewById(R.id.lst_levels);
		assertEquals(6, levels.getChildCount());
		levels.getChildAt(2).performClick();
		// The limits are clicked out of order; each sets scoreMin to its negative and changes the
		// first-place reward, so 2000 gives -2000 and "1st +400gold".
		int[] limits = { R.id.vbtn_200, R.id.vbtn_500, R.id.vbtn_2000, R.id.vbtn_1000 };
		String[] first = { "1st +100gold", "1st +200gold", "1st +400gold", "1st +300gold" };
		int[] scoreMin = { -200, -500, -2000, -1000 };
		for (int i = 0; i < limits.length; i++) {
			d.findViewById(limits[i]).performClick();
			assertEquals(first[i], firstReward(d));
			assertEquals(scoreMin[i], SaveStateData.getInstance().scoreMin);
		}
		// The choices are stored at once: level index 2 in SELECTBOT and the list's scroll
		// position in SCROLLX.
		assertEquals(2, prefs().getInt("SELECTBOT", -1));
		assertTrue(prefs().contains("SCROLLX"));
		// After cancel and reopen, the level stays checked and disabled, but the reward text is
		// the 500 limit's +200, not the +300 of the 1000 limit clicked last.
		d.cancel();
		TestHost.run(0.1);
		assertTrue(m.isState(m.TypeChooseMainmenu));
		TestHost.tap(m, 1115, 423);
		d = TestHost.dialog();
		ToggleButton third = (ToggleButton) ((LinearLayout) d.findViewById(R.id.lst_levels)).getChildAt(2);
		assertTrue(third.isChecked() && !third.isEnabled());
		assertEquals("1st +200gold", firstReward(d));
		d.findViewById(R.id.vbtn_1000).performClick();
		// With the 1000 limit, Play starts GameRunActivity with s1 300 and s4 -300 in the intent
		// and finishes the menu.
		d.findViewById(R.id.btn_play).performClick();
		Intent game = shadowOf(m).getNextStartedActivity();
		assertEquals(GameRunActivity.class.getName(), game.getComponent().getClassName());
		RewardsData r = RewardsData.fromIntent(game);
		assertTrue(r.avalibleReward);
		assertEquals(300, r.s1);
		assertEquals(-300, r.s4);
		// Level index 2 comes out as PlayerController.BotQueen.
		assertEquals(PlayerController.BotQueen, SaveStateData.getInstance().level);
		assertEquals(-1000, SaveStateData.getInstance().scoreMin);
		assertEquals(Datas.GameType.Single, SaveStateData.getInstance().gameType);
		assertTrue(m.isFinishing());
	}

	@Test
	public void hostPlayerCountAndScoreLimitStartTheHostGame() throws Exception {
		MainMenu m = startNamed("ab1", 0);
		// Shows the host player-count screen directly; the first tap sets four players and the
		// Server game type, and the second sets scoreMin to -1000 and starts the game.
		m.show(m.TypeChooseMultiServerPlayer, m.getEngine().getScene());
		TestHost.tap(m, 875 + 120, 324 + 80);
		assertEquals(4, SaveStateData.getInstance().totalMultiPlayer);
		assertEquals(Datas.GameType.Server, SaveStateData.getInstance().gameType);
		TestHost.tap(m, 514 + 120, 305 + 80);
		assertEquals(-1000, SaveStateData.getInstance().scoreMin);
		assertEquals(GameRunActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void saveFileSurvivesARestartAndAnOldVersionIsReplaced() throws Exception {
		// Gold 1234 and avatar 2 are saved first; reset then drops the in-memory copy, so the
		// restart must load both from the file.
		MainMenu m = startNamed("ab1", 1234);
		TestHost.data().listAvata.get(2).avalible = true;
		TestHost.tap(m, 1034, 81);
		cell((GridView) TestHost.dialog().findViewById(R.id.vlst_store), 2).findViewById(R.id.vbutton).performClick();
		DataManager s = savedWhen(new Check() {
			public boolean ok(DataManager s) {
				return s.datas.avata != null && s.datas.avata.head_i == 2;
			}
		});
		// The file holds the 25 catalogue entries.
		assertEquals(25, s.datas.listAvata.size());
		TestHost.reset();
		m = TestHost.start(MainMenu.class);
		TestHost.run(2.5);
		assertEquals("ab1", label(m, "txt_welcome"));
		assertEquals("1,234 GOLD", label(m, "txt_gold"));
		assertEquals(2, icon(m));
		assertTrue(TestHost.data().listAvata.get(2).avalible);
		assertFalse(TestHost.dialog().isShowing());

		// The file is rewritten one version below the current one, so the next load drops it: a
		// toast, an empty name, the name dialog, and a new file at the current version.
		s.version = ShareData.LASTEST_VERSION - 1;
		_FileIO.writeObjectFolder(m, s, "jubmooc.in", "jubmooc");
		TestHost.reset();
		m = TestHost.start(MainMenu.class);
		TestHost.run(2.5);
		assertEquals("ระบบถูกปรับปรุงเป็นแบบใหม่\nฐานข้อมูลเดิมอาจจะสูญหาย", ShadowToast.getTextOfLatestToast());
		assertEquals("", TestHost.data().name);
		assertTrue(TestHost.dialog().isShowing());
		savedWhen(new Check() {
			public boolean ok(DataManager s) {
				return s.version == ShareData.LASTEST_VERSION && s.datas.name.length() == 0 && s.datas.listAvata.size() == 25;
			}
		});
	}
}
