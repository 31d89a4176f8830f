/*
 * Drives the game screen end to end under Robolectric. menu() writes the saved player data, and
 * chooseLevel taps through the level dialog to get the launch Intent. Each screen is built from
 * that Intent and advanced in 0.05-second steps with TestHost.run. After each step Table.poll
 * works out who led the current trick and who took the last full one from the seats' played cards,
 * so the tests can check that the last taker leads the next round. playRound steps until a new
 * score dialog appears and recomputes every seat's score; storedGold checks the gold saved to the
 * file.
 */
package com.nornedex.jubmoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.PlayerController;
import com.nornedex.jubmoo.player.controller.lib.APlayerControl;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;
import com.nornedex.jubmoo.sysdata.DataManager;
import com.nornedex.jubmoo.sysdata.SaveStateData;
import com.nornedex.jubmoo.sysdata.ShareData;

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

/**
 * The game screen as a player meets it: a round played by taps, the score board between rounds, a
 * match to its end with the reward paid in the menu, resigning, a screen recreated at the score board,
 * and a whole round at each bot level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class GameScreenTest {

	/** A round must end within this much engine time (bots think in real time, ~3 s a trick). */
	private static final float ROUND_SECONDS = 900;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
	}

	@Test
	public void roundByTapsPlaysThirteenTricksAndScoresTheTakenCards() throws Exception {
		ActivityController<MainMenu> menu = menu(500);
		// Level row 0 with the -200 limit button.
		Intent play = chooseLevel(menu.get(), 0, R.id.vbtn_200);
		// Deal again until the local seat holds the club two and so leads the first trick.
		ActivityController<GameRunActivity> c = null;
		GameRunActivity.GameObjects o = null;
		// Builds up to 30 fresh deals. Each is run until the seat to move can act, and the loop
		// keeps the first deal in which the local seat holds the two of clubs. After 30 tries the
		// last deal is used anyway.
		for (int deal = 0; deal < 30; deal++) {
			c = Robolectric.buildActivity(GameRunActivity.class, new Intent(play)).setup();
			final GameRunActivity.GameObjects g = TestHost.objects(c.get());
			waitFor(60, new Check() {
				public boolean ok() {
					return g.players[g.turnPlayer].canControl();
				}
			});
			o = g;
			if (o.getMePlayer().deckHand.contains(Card.CLUB_TWO)) break;
			// The rejected screen is torn down before the next one is built.
			c.pause().stop().destroy();
		}
		GameRunActivity game = c.get();
		Player me = o.getMePlayer();
		JBDeck hand = me.deckHand;
		assertEquals(13, hand.size());
		assertTrue(me.canControl());

		JBCard other = hand.get(0);
		refused(game, other, "You are a leader");
		JBCard two = hand.getCard(Card.CLUB_TWO);
		throwCard(game, me, two);
		// Once its card is down, the local seat must wait for the others, so any tap is refused
		// with the "Waiting" toast.
		refused(game, hand.get(0), "Waiting");

		boolean wrongSeen = false;
		Dialog board = null;
		// Steps time until a score board shows. Whenever the local seat may move, it plays the
		// first card of the led suit, or any card if it holds none or is leading.
		for (float t = 0; board == null; t += 0.05f) {
			assertTrue("the round stalled", t < ROUND_SECONDS);
			TestHost.run(0.05);
			board = newBoard(null);
			if (!me.canControl()) continue;
			// Only seats 1–3 are checked because the local seat is 0; scanning upward finds the
			// leader. For example, if seat 2 led and seat 3 followed while seat 1 is still empty,
			// it returns seat 2's suit.
			Color led = ledColor(o);
			JBDeck follow = led == null ? hand : hand.getColor(led);
			if (follow.size() == 0) follow = hand;
			// Once per round, when the local seat must follow suit but holds other cards, an
			// off-suit tap must be refused.
			if (!wrongSeen && follow.size() < hand.size()) {
				for (JBCard card : hand) {
					if (!follow.contains(card)) {
						refused(game, card, "Choose the wrong card");
						wrongSeen = true;
						break;
					}
				}
			}
			throwCard(game, me, follow.get(0));
		}
		assertTrue(wrongSeen);
		assertRoundTaken(o);
	}

	@Test
	public void scoreBoardShowsTheRoundThenPlayDealsTheNextLedByTheLastTaker() throws Exception {
		ActivityController<MainMenu> menu = menu(500);
		Intent play = chooseLevel(menu.get(), 1, R.id.vbtn_2000);
		// The rounds in this test get no taps; playRound only steps time until each board appears.
		SaveStateData.getInstance().debugBot = true;
		ActivityController<GameRunActivity> c = Robolectric.buildActivity(GameRunActivity.class, play).setup();
		GameRunActivity.GameObjects o = TestHost.objects(c.get());
		Table table = new Table();
		Dialog board = playRound(o, table, null);
		for (int i = 0; i < 4; i++) {
			int score = o.players[i].getPlayerData().score;
			// After the first round each total equals its round score, shown signed: 50 reads
			// "+50", -105 reads "-105".
			assertEquals((score >= 0 ? "+" : "") + score, text(board, "txt_cs" + (i + 1)));
			assertEquals(text(board, "txt_cs" + (i + 1)), text(board, "txt_total" + (i + 1)));
			// No pig marker appears while every total is above the limit.
			assertEquals(View.GONE, view(board, "txt_pig" + (i + 1)).getVisibility());
		}
		assertEquals(View.VISIBLE, board.findViewById(R.id.btn_play).getVisibility());
		assertEquals(View.VISIBLE, board.findViewById(R.id.btn_end).getVisibility());
		int[] totals = totals(o);

		board.findViewById(R.id.btn_play).performClick();
		assertFalse(board.isShowing());
		// Remembers the last taker, then polls until the new round's first card gives its leader.
		int taker = table.winner;
		table.winner = -1;
		while (table.leader < 0) {
			TestHost.run(0.05);
			table.poll(o);
		}
		assertEquals(2, o.gameRound);
		assertEquals(taker, table.leader);

		// End before the match is over: back to the menu with no reward.
		board = playRound(o, table, board);
		for (int i = 0; i < 4; i++) {
			// Each total is the previous total plus this round's score.
			assertEquals(totals[i] + o.players[i].getPlayerData().score, o.players[i].getPlayerData().totalScore);
		}
		board.findViewById(R.id.btn_end).performClick();
		c.pause().stop().destroy();
		Intent back = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), back.getComponent().getClassName());
		// After the menu starts no new dialog has replaced the old one, so no reward was offered
		// and the gold stays at 500.
		Dialog before = TestHost.dialog();
		Robolectric.buildActivity(MainMenu.class, back).setup();
		TestHost.run(2);
		assertSame(before, TestHost.dialog());
		assertEquals(500, storedGold());
	}

	@Test
	public void matchEndsAtTheScoreLimitAndTheMenuPaysTheReward() throws Exception {
		ActivityController<MainMenu> menu = menu(30);
		// Semi Normal at -200: 1st 100, 2nd 50, 3rd 25, last -100, small slam 80, big slam 150.
		Intent play = chooseLevel(menu.get(), 2, R.id.vbtn_200);
		int[] prize = { 100, 50, 25, -100 };
		SaveStateData.getInstance().debugBot = true;
		ActivityController<GameRunActivity> c = Robolectric.buildActivity(GameRunActivity.class, play).setup();
		GameRunActivity.GameObjects o = TestHost.objects(c.get());
		Table table = new Table();
		Dialog board = null;
		int slams = 0;
		while (true) {
			board = playRound(o, table, board);
			int mine = o.getMePlayer().deckScore.size();
			// The local seat's slam bonus counts 150 when it took 16 cards, otherwise 80 when it
			// took all 13 hearts, matching the prize line above.
			slams += mine == 16 ? 150 : o.getMePlayer().deckScore.getColor(Color.HEART).size() == 13 ? 80 : 0;
			// A hidden Play button marks the end of the match.
			if (board.findViewById(R.id.btn_play).getVisibility() != View.VISIBLE) break;
			int[] totals = totals(o);
			for (int t : totals) assertTrue(t > -200);
			int taker = table.winner;
			board.findViewById(R.id.btn_play).performClick();
			while (table.leader < 0) {
				TestHost.run(0.05);
				table.poll(o);
			}
			assertEquals(taker, table.leader);
		}
		int[] totals = totals(o);
		boolean pig = false;
		for (int i = 0; i < 4; i++) {
			// The pig shows exactly for totals at or below the -200 limit.
			boolean under = totals[i] <= -200;
			pig |= under;
			assertEquals(under ? View.VISIBLE : View.GONE, view(board, "txt_pig" + (i + 1)).getVisibility());
		}
		assertTrue(pig);
		assertEquals(View.VISIBLE, board.findViewById(R.id.btn_reward).getVisibility());
		// Rank is the number of seats with a higher total than the local seat, so ties do not
		// lower it. For example, totals {-50, 20, -50, -210} give rank 1 and a prize of 50.
		int rank = 0;
		for (int i = 1; i < 4; i++) {
			if (totals[i] > totals[0]) rank++;
		}
		int reward = prize[rank] + slams;

		board.findViewById(R.id.btn_reward).performClick();
		c.pause().stop().destroy();
		Intent back = shadowOf(c.get()).getNextStartedActivity();
		Robolectric.buildActivity(MainMenu.class, back).setup();
		TestHost.run(2);
		Dialog rewards = TestHost.dialog();
		assertTrue(rewards.isShowing());
		assertEquals((reward >= 0 ? "+" : "") + reward + " Gold", text(rewards, "vtxt_reward"));
		int[] ranks = { R.drawable.i_reward_1_s1, R.drawable.i_reward_1_s2, R.drawable.i_reward_1_s3, R.drawable.i_reward_1_s4 };
		ImageView rankImage = (ImageView) rewards.findViewById(R.id.vimg_ranks);
		assertEquals(ranks[rank], shadowOf(rankImage.getDrawable()).getCreatedFromResId());
		rewards.findViewById(R.id.vbtn_ok).performClick();
		// Stored gold never drops below 0; for example, 30 plus a reward of -100 gives 0.
		assertEquals(Math.max(0, 30 + reward), storedGold());
	}

	@Test
	public void backThenResignPaysTheLastPlaceRewardAndReturnsToTheMenu() throws Exception {
		ActivityController<MainMenu> menu = menu(500);
		// Semi Normal at -500: last place -200.
		Intent play = chooseLevel(menu.get(), 2, R.id.vbtn_500);
		ActivityController<GameRunActivity> c = Robolectric.buildActivity(GameRunActivity.class, play).setup();
		// One second lets the scene come up before Back is pressed.
		TestHost.run(1);
		c.get().onBackPressed();
		Dialog resign = TestHost.dialog();
		resign.findViewById(R.id.btn_yes).performClick();
		Dialog rewards = TestHost.dialog();
		assertEquals("-200 Gold", text(rewards, "vtxt_reward"));
		rewards.findViewById(R.id.vbtn_ok).performClick();
		assertTrue(c.get().isFinishing());
		Intent back = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), back.getComponent().getClassName());
		// 500 gold minus the 200 for last place.
		assertEquals(300, storedGold());
	}

	@Test
	public void screenRecreatedAtTheScoreBoardShowsItAgainAndDealsNothing() throws Exception {
		ActivityController<MainMenu> menu = menu(500);
		Intent play = chooseLevel(menu.get(), 3, R.id.vbtn_500);
		SaveStateData.getInstance().debugBot = true;
		ActivityController<GameRunActivity> c = Robolectric.buildActivity(GameRunActivity.class, play).setup();
		GameRunActivity.GameObjects o = TestHost.objects(c.get());
		Table table = new Table();
		Dialog board = playRound(o, table, null);
		String[] names = new String[4];
		for (int i = 0; i < 4; i++) names[i] = nameShown(o.players[i]);

		// Between rounds (one round can't reach -500): the board again, with Play and End.
		GameRunActivity.GameObjects n = recreatedAtBoard(c, o, board);
		board = TestHost.dialog();
		for (int i = 0; i < 4; i++) {
			assertEquals(o.players[i].getPlayerDirection(), n.players[i].getPlayerDirection());
			assertEquals(names[i], nameShown(n.players[i]));
		}
		assertEquals(View.VISIBLE, board.findViewById(R.id.btn_play).getVisibility());
		assertEquals(View.VISIBLE, board.findViewById(R.id.btn_end).getVisibility());
		int taker = table.winner;
		// A fresh Table is needed because the recreated screen has new GameObjects, which are
		// polled as n.
		table = new Table();
		board.findViewById(R.id.btn_play).performClick();
		while (table.leader < 0) {
			TestHost.run(0.05);
			table.poll(n);
		}
		assertEquals(2, n.gameRound);
		assertEquals(taker, table.leader);

		// At the match's end: the pig and Reward again, and Reward pays what it paid before.
		do {
			board = playRound(n, table, board);
			// Play is pressed while it is shown, which closes the board. A board without Play
			// stays showing, and that ends the loop.
			if (board.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE) board.findViewById(R.id.btn_play).performClick();
		} while (!board.isShowing());
		// Read before recreating, so the test can check that the rebuilt board's Reward pays the
		// same amount.
		int reward = n.rewardData.getResaultRewards();
		n = recreatedAtBoard(c, n, board);
		board = TestHost.dialog();
		assertEquals(View.VISIBLE, board.findViewById(R.id.btn_reward).getVisibility());
		board.findViewById(R.id.btn_reward).performClick();
		c.pause().stop().destroy();
		Robolectric.buildActivity(MainMenu.class, shadowOf(c.get()).getNextStartedActivity()).setup();
		TestHost.run(2);
		assertEquals((reward >= 0 ? "+" : "") + reward + " Gold", text(TestHost.dialog(), "vtxt_reward"));
		TestHost.dialog().findViewById(R.id.vbtn_ok).performClick();
		assertEquals(Math.max(0, 500 + reward), storedGold());
	}

	/**
	 * Recreates the screen while the board is up: the new screen shows the same board, round
	 * scores, totals and pig markers, and deals nothing.
	 */
	private static GameRunActivity.GameObjects recreatedAtBoard(ActivityController<GameRunActivity> c, GameRunActivity.GameObjects o,
			Dialog board) throws Exception {
		c.recreate();
		GameRunActivity.GameObjects n = TestHost.objects(c.get());
		// The recreated screen must build its own table objects.
		assertNotSame(o, n);
		TestHost.run(2);
		// Any score dialog other than the old one counts as the board shown again.
		Dialog shown = newBoard(board);
		assertTrue(shown != null);
		for (String row : new String[] { "txt_name", "txt_cs", "txt_total" }) {
			for (int i = 1; i <= 4; i++) assertEquals(text(board, row + i), text(shown, row + i));
		}
		for (int i = 1; i <= 4; i++) assertEquals(view(board, "txt_pig" + i).getVisibility(), view(shown, "txt_pig" + i).getVisibility());
		// An empty main deck and empty hands show that no round was dealt.
		assertEquals(0, n.mainDeck.size());
		for (Player p : n.players) assertEquals(0, p.deckHand.size());
		return n;
	}

	@Test
	public void everyBotLevelPlaysAWholeRound() throws Exception {
		Dialog board = null;
		for (PlayerController level : new PlayerController[] { PlayerController.BotTen, PlayerController.BotJack, PlayerController.BotQueen,
				PlayerController.BotKing, PlayerController.BotAce, PlayerController.BotHard }) {
			TestHost.reset();
			SaveStateData state = SaveStateData.getInstance();
			state.level = level;
			state.debugBot = true;
			state.scoreMin = -2000;
			ActivityController<GameRunActivity> c = Robolectric.buildActivity(GameRunActivity.class).setup();
			GameRunActivity.GameObjects o = TestHost.objects(c.get());
			// The previous level's board is passed in so that only a newly shown board ends the
			// round.
			board = playRound(o, new Table(), board);
			// Seat 1's controller class must be the one bound to the chosen level.
			assertEquals(level.cl, o.players[1].getPlayerControl().getClass());
			c.pause().stop().destroy();
		}
	}

	// ---------------------------------------------------------------------------------------

	interface Check {
		boolean ok() throws Exception;
	}

	/**
	 * Checks first, then steps 0.05 seconds at a time, failing after the given seconds.
	 */
	private static void waitFor(float seconds, Check check) throws Exception {
		for (float t = 0; !check.ok(); t += 0.05f) {
			assertTrue("waited in vain", t < seconds);
			TestHost.run(0.05);
		}
	}

	/**
	 * Follows the cards on the table: who led the trick, and who took the last complete one.
	 */
	static class Table {
		int leader = -1;
		int winner = -1;

		void poll(GameRunActivity.GameObjects o) {
			JBCard[] cards = new JBCard[4];
			int count = 0;
			for (int i = 0; i < 4; i++) {
				cards[i] = o.players[i].selectCard.card;
				if (cards[i] != null) count++;
			}
			// An empty table means a new trick whose leader is not known yet.
			if (count == 0) {
				leader = -1;
			} else if (count < 4) {
				for (int i = 0; i < 4; i++) {
					// The leader is the seat holding a card whose previous seat holds none. For
					// example, with seats 2 and 3 played, seat 2's predecessor 1 is empty, so the
					// leader is 2.
					if (cards[i] != null && cards[(i + 3) % 4] == null) leader = i;
				}
			} else if (leader >= 0) {
				int best = leader;
				for (int k = 1; k < 4; k++) {
					int i = (leader + k) % 4;
					Card a = cards[best].info, b = cards[i].info;
					// Only a higher card of the best card's suit replaces it. Since best starts at
					// the leader, this is the led suit: the same rule as findWinPlayerBiggestCard.
					if (a.mColor == b.mColor && b.mValue.priority > a.mValue.priority) best = i;
				}
				// winner keeps the last full trick's taker until a test clears it.
				winner = best;
			}
		}
	}

	/** Plays on until a new score board shows, then checks the round's end state. */
	private static Dialog playRound(GameRunActivity.GameObjects o, Table table, Dialog previous) throws Exception {
		Dialog board = null;
		for (float t = 0; board == null; t += 0.05f) {
			assertTrue("the round stalled", t < ROUND_SECONDS);
			TestHost.run(0.05);
			table.poll(o);
			board = newBoard(previous);
		}
		assertRoundTaken(o);
		return board;
	}

	private static Dialog newBoard(Dialog previous) {
		Dialog d = TestHost.dialog();
		// Only a showing dialog with a total row that is not the previous one counts as a new
		// score board.
		if (d == null || d == previous || !d.isShowing() || d.findViewById(R.id.txt_total1) == null) return null;
		return d;
	}

	/**
	 * Every hand empty, all 52 cards taken, and each seat shows the score of the cards it took.
	 */
	private static void assertRoundTaken(GameRunActivity.GameObjects o) {
		assertEquals(52, o.outDeck.size());
		for (JBCard card : o.allDeckRef) assertTrue(o.outDeck.contains(card));
		int chuan = 0;
		for (Player p : o.players) {
			assertEquals(0, p.deckHand.size());
			int flag = APlayerControl.calculateMyResultScore(false, p.deckScore.toArrays())[1];
			// Keeps the first non-zero slam flag among the seats; every seat is then scored with
			// that flag, so the others' cards are counted as turned over.
			if (chuan == 0) chuan = flag;
		}
		for (Player p : o.players) {
			int score = APlayerControl.calculateMyResultScore(chuan != 0, p.deckScore.toArrays())[0];
			assertEquals(score, p.getPlayerData().score);
			// Avatar child 5 is the score text, padded to width 4: -50 reads " -50".
			assertEquals(String.format("%4d", score), ((ChangeableText) p.getAvataUI().getChild(5)).getText());
		}
	}

	private static Color ledColor(GameRunActivity.GameObjects o) {
		for (int i = 1; i < 4; i++) {
			JBCard card = o.players[i].selectCard.card;
			if (card != null) return card.info.mColor;
		}
		return null;
	}

	private static void tap(GameRunActivity game, JBCard card) {
		// The left edge of a hand card is never under the next card.
		float[] p = card.convertLocalToSceneCoordinates(15, 40);
		TestHost.tap(game, p[0], p[1]);
	}

	/**
	 * Expects the toast and the card left unpicked, unmoved and still in the hand.
	 */
	private static void refused(GameRunActivity game, JBCard card, String toast) throws Exception {
		float y = card.getY();
		tap(game, card);
		TestHost.run(0.2);
		assertEquals(toast, TestHost.toast());
		assertFalse(card.isPicked);
		assertEquals(y, card.getY(), 0.01);
		assertTrue(TestHost.objects(game).getMePlayer().deckHand.contains(card));
	}

	/**
	 * The first tap picks the card and lifts it 50 units; the second plays it, moving it from the
	 * hand into selectCard.
	 */
	private static void throwCard(GameRunActivity game, Player me, JBCard card) throws Exception {
		float y = card.getY();
		tap(game, card);
		TestHost.run(0.1);
		assertTrue(card.isPicked);
		assertEquals(y - 50, card.getY(), 0.01);
		assertTrue(me.deckHand.contains(card));
		tap(game, card);
		assertFalse(me.deckHand.contains(card));
		assertSame(card, me.selectCard.card);
	}

	private static int[] totals(GameRunActivity.GameObjects o) {
		int[] totals = new int[4];
		for (int i = 0; i < 4; i++) totals[i] = o.players[i].getPlayerData().totalScore;
		return totals;
	}

	private static String nameShown(Player p) {
		// Avatar child 4 is the name text.
		return ((ChangeableText) p.getAvataUI().getChild(4)).getText();
	}

	private static View view(Dialog d, String id) {
		// Looks up the id by name so rows can be addressed by number, such as txt_cs1 to txt_cs4.
		return d.findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.nornedex.jubmoo"));
	}

	private static String text(Dialog d, String id) {
		return ((TextView) view(d, id)).getText().toString();
	}

	/** The menu of a player called "Me" with the given gold. */
	private static ActivityController<MainMenu> menu(final long gold) throws Exception {
		// Returns true here, where the data is changed; the callbacks that only read return false.
		ShareData.editor(RuntimeEnvironment.getApplication(), new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				data.datas.name = "Me";
				data.datas.gold = gold;
				return true;
			}
		});
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		TestHost.run(2);
		return menu;
	}

	/** Single play, the level and score limit in the bot-level dialog, then Play. */
	private static Intent chooseLevel(MainMenu menu, int level, int limit) {
		// Tapping this point on the menu opens the level dialog read on the next line.
		TestHost.tap(menu, 1000, 400);
		Dialog d = TestHost.dialog();
		((LinearLayout) d.findViewById(R.id.lst_levels)).getChildAt(level).performClick();
		d.findViewById(limit).performClick();
		d.findViewById(R.id.btn_play).performClick();
		Intent play = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameRunActivity.class.getName(), play.getComponent().getClassName());
		return play;
	}

	/** The gold in the save file, once its writer has run. */
	private static long storedGold() throws Exception {
		TestHost.run(0.5);
		// A real sleep as well as engine time, so the writer has finished with the file.
		Thread.sleep(500);
		Field data = ShareData.class.getDeclaredField("mData");
		data.setAccessible(true);
		// Clears ShareData's cached data so the read below loads from the save file.
		data.set(null, null);
		final long[] gold = new long[1];
		ShareData.editor(RuntimeEnvironment.getApplication(), new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager d) {
				gold[0] = d.datas.gold;
				return false;
			}
		});
		return gold[0];
	}
}
