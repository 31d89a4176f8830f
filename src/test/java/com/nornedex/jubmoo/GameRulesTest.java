package com.nornedex.jubmoo;

import static com.nornedex.jubmoo.player.items.cardDetail.Card.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.game.lib.CoFunction;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.PlayerController;
import com.nornedex.jubmoo.player.controller.lib.APlayerControl;
import com.nornedex.jubmoo.player.controller.lib.BaseBotControl;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;
import com.nornedex.jubmoo.sysdata.RewardsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The rules a round rests on: what taken cards score, who takes a trick, which cards may follow,
 * what the bots play, the deal from a seed, and the reward by rank and slams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class GameRulesTest {

	private GameRunActivity.GameObjects o;
	private GameRunActivity game;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
	}

	/** A game screen whose engine is stopped before the deal: its cards and seats, held still. */
	private void table() throws Exception {
		ActivityController<GameRunActivity> c = Robolectric.buildActivity(GameRunActivity.class).setup();
		c.pause();
		game = c.get();
		o = TestHost.objects(game);
	}

	private static int score(boolean chuan, Card... cards) {
		// Element 0 is the score; element 1 is the slam flag.
		return APlayerControl.calculateMyResultScore(chuan, cards)[0];
	}

	private JBCard card(Card c) {
		return o.allDeckRef.getCard(c);
	}

	@Test
	public void takenCardsScoreByTheTable() {
		Card[] hearts = { HEART_ACE, HEART_TWO, HEART_THREE, HEART_FOUR, HEART_FIVE, HEART_SIX, HEART_SEVEN, HEART_EIGHT, HEART_NINE,
				HEART_TEN, HEART_JACK, HEART_QUEEN, HEART_KING };
		assertEquals(-50, score(false));
		assertEquals(-50, score(false, CLUB_ACE, SPADE_KING));
		assertEquals(-105, score(false, HEART_TWO, HEART_THREE, SPADE_QUEEN, CLUB_FOUR));
		assertEquals(50, score(false, DIAMOND_JACK, HEART_ACE));
		// The ten of clubs alone is +50, with other scored cards it doubles them.
		assertEquals(50, score(false, CLUB_TEN, DIAMOND_TWO));
		// The jack and ace of hearts make 50 on their own, and the ten of clubs doubles that to
		// 100.
		assertEquals(100, score(false, CLUB_TEN, DIAMOND_JACK, HEART_ACE));
		// The spade queen with the heart ten make -110, doubled to -220.
		assertEquals(-220, score(false, CLUB_TEN, SPADE_QUEEN, HEART_TEN));

		// All hearts: the hearts count +194 and the queen and jack turn over; flag 1.
		assertArrayEquals(new int[] { 194, 1 }, APlayerControl.calculateMyResultScore(false, hearts));
		Card[] slam = Arrays.copyOf(hearts, 15);
		slam[13] = SPADE_QUEEN;
		slam[14] = CLUB_TEN;
		assertArrayEquals(new int[] { 588, 1 }, APlayerControl.calculateMyResultScore(false, slam));
		// The others' queen and jack turn over too, and a lone ten of clubs costs 50.
		assertEquals(100, score(true, SPADE_QUEEN));
		assertEquals(-100, score(true, DIAMOND_JACK));
		assertEquals(-50, score(true, CLUB_TEN));
		assertEquals(-50, score(true));

		// All sixteen scored cards: 1000, flag 2.
		Card[] all = Arrays.copyOf(hearts, 16);
		all[13] = SPADE_QUEEN;
		all[14] = CLUB_TEN;
		all[15] = DIAMOND_JACK;
		assertArrayEquals(new int[] { 1000, 2 }, APlayerControl.calculateMyResultScore(false, all));
	}

	@Test
	public void trickGoesToTheHighestOfTheLedSuitAndFollowersFollowIt() throws Exception {
		table();
		// No task or scene is needed, because only the trick logic is used.
		GameControl gc = new GameControl(null, o, null);
		// Seat 2 leads the five of hearts; seat 0's ace of spades is off suit; seat 3's king wins.
		Card[] played = { SPADE_ACE, HEART_NINE, HEART_FIVE, HEART_KING };
		for (int i = 0; i < 4; i++) o.players[i].selectCard.card = card(played[i]);
		gc.indexPlayerStartOnThisTurn = 2;
		// Seat 3's king of hearts beats seat 1's nine; seat 0's ace is off suit.
		assertEquals(3, gc.findWinPlayerBiggestCard());
		// Seat 1's bot, still to play, sees the same highest card of the led suit.
		o.players[1].selectCard.card = null;
		assertEquals(HEART_KING, APlayerControl.createBot(game, gc, null, o, null, o.players[1], PlayerController.BotTen).findBiggestCardOfEnemieSelectedCardAt());
		// The ace is high; nobody following leaves the trick to its leader.
		played = new Card[] { CLUB_KING, CLUB_ACE, DIAMOND_TWO, CLUB_TEN };
		for (int i = 0; i < 4; i++) o.players[i].selectCard.card = card(played[i]);
		gc.indexPlayerStartOnThisTurn = 3;
		// Seat 3 leads the club ten, and seat 1's ace (priority 14) beats seat 0's king.
		assertEquals(1, gc.findWinPlayerBiggestCard());
		gc.indexPlayerStartOnThisTurn = 2;
		// Seat 2 leads the diamond two and nobody follows diamonds.
		assertEquals(2, gc.findWinPlayerBiggestCard());

		APlayerControl seat0 = APlayerControl.createBot(game, gc, null, o, null, o.players[0], PlayerController.BotTen);
		JBDeck hand = o.players[0].deckHand;
		hand.clear();
		for (Card c : new Card[] { CLUB_THREE, CLUB_NINE, HEART_FOUR, SPADE_QUEEN }) hand.add(card(c));
		// A held led suit limits the choice to it; a void suit or NONE leaves the whole hand.
		assertEquals(deck(CLUB_THREE, CLUB_NINE), seat0.getCanChooseCards(Color.CLUB));
		assertEquals(deck(HEART_FOUR), seat0.getCanChooseCards(Color.HEART));
		assertEquals(hand, seat0.getCanChooseCards(Color.DIAMOND));
		assertEquals(hand, seat0.getCanChooseCards(Color.NONE));

		// The suit to follow: clubs for the first lead of the match, free for a later round's
		// first lead, then the suit on the leader's card.
		for (int i = 0; i < 4; i++) o.players[i].selectCard.card = null;
		o.turnCount = 0;
		o.gameRound = 1;
		assertEquals(deck(CLUB_THREE, CLUB_NINE), seat0.getCanChooseCards());
		o.gameRound = 2;
		assertEquals(hand, seat0.getCanChooseCards());
		// indexPlayerStartOnThisTurn is still 2 from above, so seat 2's heart five is the led
		// card.
		o.turnCount = 6;
		o.players[2].selectCard.card = card(HEART_FIVE);
		assertEquals(deck(HEART_FOUR), seat0.getCanChooseCards());
	}

	@Test
	public void botsPlayTheCardTheirRulesChooseAndForgetVoidsAfterTheRound() throws Throwable {
		table();
		GameControl gc = new GameControl(null, o, null);
		o.gameRound = 2;
		// Leading with no safe diamond and only costly hearts, every level leads its smallest heart.
		for (PlayerController level : new PlayerController[] { PlayerController.BotTen, PlayerController.BotJack, PlayerController.BotQueen,
				PlayerController.BotKing, PlayerController.BotAce, PlayerController.BotHard }) {
			// Eight tries for each level, so a choice that varies between calls would show up.
			for (int i = 0; i < 8; i++) {
				assertEquals(level.name(), HEART_JACK, choose(gc, level, null, HEART_JACK, HEART_KING, DIAMOND_THREE, DIAMOND_KING, DIAMOND_ACE));
			}
		}
		// Running the hearts and void in the led diamonds, the King bot throws its smallest other card.
		assertEquals(CLUB_THREE, choose(gc, PlayerController.BotKing, DIAMOND_FIVE, HEART_ACE, HEART_KING, HEART_QUEEN, HEART_JACK, HEART_TEN,
				HEART_NINE, CLUB_THREE, SPADE_KING));

		APlayerControl seat1 = o.players[1].getPlayerControl();
		seat1.setVoid(Color.CLUB);
		seat1.resetDataAIGame();
		assertFalse(seat1.voidColor[Color.CLUB.ordinal()]);
	}

	/**
	 * Seat 0's bot of that level with this hand leads, or follows seat 1's led card; the others hold
	 * the rest of the pack in turn.
	 */
	private Card choose(GameControl gc, PlayerController level, Card led, Card... hand) throws Throwable {
		for (Player p : o.players) {
			p.deckHand.clear();
			p.selectCard.card = null;
		}
		int seat = 0;
		for (JBCard c : o.allDeckRef) {
			// The rest of the pack goes round seats 1, 2 and 3 in turn (0→1, 1→2, 2→3, 3→1). The
			// led card stays out, since it is on the table.
			if (c.info != led && !Arrays.asList(hand).contains(c.info)) o.players[1 + seat++ % 3].deckHand.add(c);
		}
		for (Card c : hand) o.players[0].deckHand.add(card(c));
		// The other seats get controls too, since the bot under test reads them.
		for (int i = 1; i < 4; i++) o.players[i].setPlayerControl(game, gc, null, null, PlayerController.BotTen);
		// Seat 0 leads, or seat 1 led and seat 0 follows.
		gc.indexPlayerStartOnThisTurn = led == null ? 0 : 1;
		Color color = Color.NONE;
		if (led != null) {
			o.players[1].selectCard.card = card(led);
			color = led.mColor;
		}
		BaseBotControl bot = (BaseBotControl) APlayerControl.createBot(game, gc, null, o, null, o.players[0], level);
		return bot.onChooseCard(o.players, o.players[0], bot.getAllEnemieSelectedCard(), color, bot.getCanChooseCards(color)).info;
	}

	private ArrayList<JBCard> deck(Card... cards) {
		ArrayList<JBCard> d = new ArrayList<JBCard>();
		for (Card c : cards) d.add(card(c));
		return d;
	}

	@Test
	public void sameSeedDealsTheSameHands() throws Exception {
		table();
		JBDeck a = new JBDeck(false), b = new JBDeck(false), c = new JBDeck(false);
		a.addAll(o.allDeckRef);
		b.addAll(o.allDeckRef);
		c.addAll(o.allDeckRef);
		CoFunction.shuffleDeck(a, 1423834108490L);
		CoFunction.shuffleDeck(b, 1423834108490L);
		// A seed only one apart must still give a different order.
		CoFunction.shuffleDeck(c, 1423834108491L);
		assertArrayEquals(a.toArrays(), b.toArrays());
		assertFalse(Arrays.equals(a.toArrays(), c.toArrays()));
		// 52 distinct cards: the shuffle neither loses nor repeats any.
		assertEquals(52, new HashSet<Card>(Arrays.asList(a.toArrays())).size());
	}

	@Test
	public void rewardIsTheRankPrizePlusTheSlamsOfTheLocalSeat() throws Exception {
		table();
		GameControl gc = new GameControl(null, o, null);
		APlayerControl me = APlayerControl.createBot(game, gc, null, o, null, o.players[0], PlayerController.BotTen);
		for (JBCard c : o.allDeckRef) {
			if (c.info.mColor == Color.HEART) o.players[0].deckScore.addFix(c);
		}
		assertArrayEquals(new int[] { 194, 1 }, me.calculateMyResultScore(0));
		RewardsData r = new RewardsData();
		r.updateData(me);
		me.resetDataAIGame();
		// Reporting again after resetDataAIGame adds no second small slam; the counts end at one
		// of each.
		r.updateData(me);
		o.players[0].deckScore.addFix(card(SPADE_QUEEN));
		o.players[0].deckScore.addFix(card(CLUB_TEN));
		o.players[0].deckScore.addFix(card(DIAMOND_JACK));
		assertArrayEquals(new int[] { 1000, 2 }, me.calculateMyResultScore(0));
		r.updateData(me);
		assertEquals(1, r.countSmall);
		assertEquals(1, r.countBig);
		r.s1 = 100;
		r.s2 = 50;
		r.s3 = 25;
		r.s4 = -100;
		r.small = 80;
		r.big = 150;
		// Each is the rank prize plus 80 + 150 for the two slams: 100+230, 50+230, 25+230,
		// -100+230.
		int[] expected = { 330, 280, 255, 130 };
		for (int rank = 0; rank < 4; rank++) {
			r.rank = rank;
			assertEquals(expected[rank], r.getResaultRewards());
		}
	}
}
