/*
 * Holds per-player state and card-analysis helpers for a player controller in a trick-taking
 * round, built on the game objects it receives at construction. onTurn and onWait wrap the
 * subclass hooks with turn counting, the player event type and the avatar light, and endTurn hands
 * control back through GameControl.nextTask. The queries read players' hands, their taken cards
 * (deckScore), the cards selected this trick, the out deck and the full reference deck to find
 * legal, unseen, winning or void cards. A played card arrives as a message holding the card's
 * name; its handler records voids, moves the card and ends the turn.
 */
package com.nornedex.jubmoo.player.controller.lib;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.game.multi.ToClientMessage;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.PlayerController;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;
import com.nornedex.jubmoo.sysdata.RewardsData;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.anddev.andengine.entity.scene.Scene;

public abstract class APlayerControl {
	protected GameControl gc;
	protected BaseActivity.GameTask gm;
	protected GameRunActivity.GameObjects gameObject;
	protected Scene cs;
	protected Player[] allPlayer;
	protected Player me;
	protected GameRunActivity gameActivity;

	public APlayerControl(GameRunActivity gameActivity, GameControl gc,
			BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs,
			Player[] allPlayer, Player me) {
		this.gc = gc;
		this.gm = gm;
		this.gameObject = gameObject;
		this.cs = cs;
		this.allPlayer = allPlayer;
		this.me = me;
		this.gameActivity = gameActivity;
	}

	/**
	 * Created with each controller; resetDataAIGame leaves it as it is.
	 */
	public RewardsData rewardData = new RewardsData();

	public boolean isMeChuan = false;
	/**
	 * Incremented at the start of each onTurn and cleared by resetDataAIGame.
	 */
	public int countTurn = 0;
	/**
	 * One flag per Color ordinal, NONE included; set by setVoid when this player does not follow
	 * the led color, and read by other players' controllers through checkVoid.
	 */
	public boolean[] voidColor = new boolean[Color.values().length];
	public boolean isSmallSlam = false;
	public boolean isBigSlam = false;

	public void setVoid(Color c) {
		voidColor[c.ordinal()] = true;
	}

	public boolean checkVoid(Color c) {
		return voidColor[c.ordinal()];
	}

	public JBDeck getMyCards() {
		return me.deckHand;
	}

	/**
	 * The event type is set before the subclass hook runs, and the avatar light starts after it
	 * returns; endTurn stops the light again.
	 */
	public void onTurn() {
		countTurn++;
		me.setPlayerEventType(Player.PlayerEventType.TurnMe);
		onTurn(gc, gm, gameObject, cs, allPlayer, me);
		me.getAvataUI().playLight();
	}

	public abstract void onTurn(GameControl gc, BaseActivity.GameTask gm,
			GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer,
			Player me);

	/**
	 * Called once the chosen card has been placed; GameControl.nextTask then moves play on.
	 */
	public void endTurn() {
		me.getAvataUI().stopLight();
		gc.nextTask();
	}

	public void onWait() {
		me.setPlayerEventType(Player.PlayerEventType.WaitOpponent);
		onWait(gc, gm, gameObject, cs, allPlayer, me);
	}

	public abstract void onWait(GameControl gc, BaseActivity.GameTask gm,
			GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer,
			Player me);

	/**
	 * Any nonzero chuanScore counts as chuan. The slam flags only go from false to true here, so
	 * they keep a slam from an earlier call until resetDataAIGame.
	 */
	public int[] calculateMyResultScore(int chuanScore) {
		int[] res = calculateMyResultScore(chuanScore != 0,
				me.deckScore.toArrays());
		if (!isSmallSlam && res[1] == 1) {
			isSmallSlam = true;
		}
		if (!isBigSlam && res[1] == 2) {
			isBigSlam = true;
		}
		return res;
	}

	/**
	 * Returns {score, flag}: flag 2 with score 1000 when 16 costed cards were taken, 1 when the
	 * heart total is exactly -194, otherwise 0. Hearts enter the score only when their sum is
	 * negative, and with no costed cards the score starts at -50.
	 */
	public static int[] calculateMyResultScore(boolean chuan, Card[] myDeck) {
		int scoreHeart = 0;
		int cardCount = 0;
		int spadeQueenCost = 0;
		int diamondJackCost = 0;
		boolean haveClubTen = false;

		for (Card c : myDeck) {
			if (c.haveCost()) {
				cardCount++;
			}
			if (Color.HEART.equals(c.mColor)) {
				scoreHeart += c.mCost;

			} else if (Card.CLUB_TEN.equals(c)) {
				haveClubTen = true;

			} else if (Card.SPADE_QUEEN.equals(c)) {
				spadeQueenCost = Card.SPADE_QUEEN.mCost;

			} else if (Card.DIAMOND_JACK.equals(c)) {
				diamondJackCost = Card.DIAMOND_JACK.mCost;
			}
		}

		int score;
		int[] result;

		if (cardCount > 0) {
			score = 0;
		} else {
			score = -50;
		}

		if (cardCount == 16) {
			result = new int[2];
			result[0] = 1000;
			result[1] = 2;
		} else {

			// A flagMirror of -1 flips the signs of the spade queen and diamond jack costs in the
			// branch below.
			int flagMirror = 1;

			if (scoreHeart == -194) {
				flagMirror = -1;
				score = 194;
			} else if (scoreHeart < 0) {
				score = scoreHeart;
			}

			boolean myChuan = false;

			if (flagMirror != 1) {
				myChuan = true;
			}

			if (myChuan) {
				score += spadeQueenCost * flagMirror;
				score += diamondJackCost * flagMirror;

				// The club ten doubles the score, or sets it to 50 when it is the only costed
				// card.
				if (haveClubTen) {
					if (cardCount == 1) {
						score = 50;
					} else {
						score *= 2;
					}
				}

				result = new int[2];
				result[0] = score;
				result[1] = myChuan ? 1 : 0;

			} else {
				// Here the chuan argument sets the sign of the spade queen and diamond jack costs.
				// Example: chuan false, hearts -5, no queen or jack, club ten plus other costed
				// cards gives -5 doubled to -10; the club ten alone gives 50, or -50 with chuan.
				score += spadeQueenCost * (chuan ? -1 : 1);
				score += diamondJackCost * (chuan ? -1 : 1);
				if (haveClubTen) {
					if (cardCount == 1) {
						score = chuan ? -50 : 50;
					} else {
						score *= 2;
					}
				}

				// result[1] keeps Java's default of 0.
				result = new int[2];
				result[0] = score;
			}
		}
		return result;
	}

	public int getScoreOfCard(JBCard card) {
		return card.info.mCost;
	}

	public int getSizeOfDeckFromColor(Player p, Color c) {
		return p.deckScore.getColor(c).size();
	}

	public boolean isCaseSomeoneNearyBigSlam() {
		// case someone nearly big slam:
		// one player has 6 or more heart cards and no other player has any
		Player who = null;
		boolean result = false;

		Player[] players = getAllPlayers();
		for (Player p : players) {
			if (getSizeOfDeckFromColor(p, Color.HEART) >= 6) {
				who = p;
				break;
			}
		}

		if (who != null) {
			for (Player p : players) {
				if (!who.equals(p) && getSizeOfDeckFromColor(p, Color.HEART) > 0) {
					who = null;
					break;
				}
			}

			if (who != null) {
				result = true;
			}
		}
		return result;
	}

	public Player[] getAllPlayers() {
		return gameObject.players;
	}

	/**
	 * Sized for exactly three others, so gameObject.players should hold four players including me;
	 * fewer leaves null slots, and four without me overruns the array.
	 */
	public Player[] getAllPlayersNotMe(Player me) {
		Player[] res = new Player[3];
		int i = 0;

		for (Player p : gameObject.players) {
			if (!p.equals(me)) {
				res[i] = p;
				i++;
			}
		}
		return res;
	}

	/**
	 * Includes this player's own selected card when it is set; players that have not played this
	 * trick are skipped.
	 */
	public Card[] getAllEnemieSelectedCard() {
		ArrayList<Card> allCard = new ArrayList<Card>();

		for (Player p : gameObject.players) {
			JBCard card = p.selectCard.card;
			if (card != null) {
				allCard.add(card.info);
			}
		}
		return allCard.toArray(new Card[] {});
	}

	/**
	 * True when any selected card, of any color, beats card according to biggestThen.
	 */
	public boolean isHaveEnemieSelectedCardAbove(Card card) {
		boolean yes = false;

		for (Card c : getAllEnemieSelectedCard()) {
			if (c.biggestThen(card)) {
				yes = true;
				break;
			}
		}
		return yes;
	}

	public boolean isHaveEnemieSelectedCard(Card cardTarget) {
		boolean found = false;
		for (Player p : gameObject.players) {
			JBCard card = p.selectCard.card;
			if (card != null && cardTarget.equals(card.info)) {
				found = true;
				break;
			}
		}
		return found;
	}

	public JBDeck getListOutCard(Color color) {
		return gameObject.outDeck.getColor(color);
	}

	public JBDeck getListOutCard() {
		return gameObject.outDeck;
	}

	/**
	 * Merges the played and own cards of the color, takes the rest of that color from the
	 * reference deck as unseen, and returns own cards above the highest unseen one. Empty when no
	 * unseen card of the color remains.
	 */
	public JBDeck getListBig(Color color) {
		JBDeck myCardOnHand = getMyCards().getColor(color).sortCardSmllest();
		JBDeck outCard = getListOutCard(color);
		outCard.addAll(myCardOnHand);

		JBDeck invertDeck = getListInvertColor(color, outCard).sortCardSmllest();

		JBDeck res = new JBDeck(false);

		if (invertDeck.size() > 0) {
			res = myCardOnHand.getListAboveCard(invertDeck.getLast().info);
		}

		return res;
	}

	/**
	 * Cards of the color from gameObject.allDeckRef whose Card is not in deckInvert; getListInvert
	 * does the same without the color filter.
	 */
	public JBDeck getListInvertColor(Color color, JBDeck deckInvert) {
		JBDeck res = new JBDeck(false);
		for (JBCard card : gameObject.allDeckRef) {
			if (card.info.mColor.equals(color) && !deckInvert.contains(card.info)) {
				res.add(card);
			}
		}
		return res;
	}

	public JBDeck getListInvert(JBDeck deckInvert) {
		JBDeck res = new JBDeck(false);
		for (JBCard card : gameObject.allDeckRef) {
			if (!deckInvert.contains(card.info)) {
				res.add(card);
			}
		}
		return res;
	}

	public boolean isEnemieSelectedCardAt(Card card) {
		boolean found = false;
		Card[] cards = getAllEnemieSelectedCard();
		for (Card c : cards) {
			if (c.equals(card)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * True when every other player who has not yet played this round is already known to be void
	 * in the color.
	 */
	public boolean isLastHaveColorOnThisRound(Color color, Player me) {
		for (Player p : gameObject.players) {
			JBCard card = p.selectCard.card;

			// Players who already have a selected card this trick are skipped, so the result is
			// true when all others have played.
			if (!me.equals(p) && card == null) {
				if (!p.getPlayerControl().checkVoid(color))
					return false;
			}
		}
		return true;
	}

	/**
	 * Relies on the voids other controllers recorded from play, unlike isEnemieVoidColor, which
	 * inspects their actual hands.
	 */
	public boolean haveEnemyVoid(Color color, Player me) {
		boolean found = false;
		for (Player p : gameObject.players) {
			if (!me.equals(p) && p.getPlayerControl().checkVoid(color)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * List of card data with the unseen cards below and above each card,
	 * sortable by the number of cards below or above.
	 */
	public static class ListDataInGameCardAboveAndBelow extends
			ArrayList<DataInGameCardAboveAndBelow> {

		/**
		 * Ascending by below count; ties keep their order, as Collections.sort is stable.
		 */
		public ListDataInGameCardAboveAndBelow sortBelowSmallestFirst() {
			Collections.sort(this, new Comparator<DataInGameCardAboveAndBelow>() {

				@Override
				public int compare(DataInGameCardAboveAndBelow v1,
						DataInGameCardAboveAndBelow v2) {
					return (v1.getSizeBelow() > v2.getSizeBelow() ? 1 : (v1
							.getSizeBelow() == v2.getSizeBelow() ? 0 : -1));
				}
			});
			return this;
		}

		/**
		 * Sorts ascending then reverses, so the largest above count comes first and equal counts
		 * end up in reverse of their earlier order.
		 */
		public ListDataInGameCardAboveAndBelow sortAboveLargestFirst() {
			Collections.sort(this, new Comparator<DataInGameCardAboveAndBelow>() {
				@Override
				public int compare(DataInGameCardAboveAndBelow v1,
						DataInGameCardAboveAndBelow v2) {
					return (v1.getSizeAbove() > v2.getSizeAbove() ? 1 : (v1
							.getSizeAbove() == v2.getSizeAbove() ? 0 : -1));
				}
			});
			Collections.reverse(this);
			return this;
		}
	}

	/**
	 * list[0] holds the unseen cards below card and list[1] those above; the array needs at least
	 * two entries.
	 */
	public static class DataInGameCardAboveAndBelow {
		private JBDeck[] list;
		public Card card;

		public DataInGameCardAboveAndBelow(JBDeck[] list, Card card) {
			this.list = list;
			this.card = card;
		}

		public JBDeck getListBelow() {
			return list[0];
		}

		public JBDeck getListAbove() {
			return list[1];
		}

		public int getSizeBelow() {
			return list[0].size();
		}

		public int getSizeAbove() {
			return list[1].size();
		}
	}

	/**
	 * One entry per card in hand, in hand order.
	 */
	public ListDataInGameCardAboveAndBelow getListInGameCardAboveAndBelow() {
		ListDataInGameCardAboveAndBelow list = new ListDataInGameCardAboveAndBelow();
		JBDeck myDeck = getMyCards();
		for (JBCard jbcard : myDeck) {
			list.add(getDataInGameCardAboveAndBelow(jbcard.info));
		}

		return list;
	}

	/**
	 * Uses the same unseen set as getListBig; when none of the color is left, both lists stay
	 * empty.
	 */
	public DataInGameCardAboveAndBelow getDataInGameCardAboveAndBelow(Card card) {
		JBDeck[] res = { new JBDeck(false), new JBDeck(false) };

		Color color = card.mColor;
		JBDeck myCardOnHand = getMyCards().getColor(color).sortCardSmllest();
		JBDeck outCard = getListOutCard(color);
		outCard.addAll(myCardOnHand);

		JBDeck invertDeck = getListInvertColor(color, outCard).sortCardSmllest();

		if (invertDeck.size() > 0) {
			JBDeck listBelow = invertDeck.getListBelowCard(card);
			JBDeck listAbove = invertDeck.getListAboveCard(card);
			res[0] = listBelow;
			res[1] = listAbove;
		}

		return new DataInGameCardAboveAndBelow(res, card);
	}

	/**
	 * True if card is among this trick's selected cards or in another player's taken cards
	 * (deckScore); hands are not checked.
	 */
	public boolean isEnemieHaveCard(Card card, Player me, Player[] allplayer) {
		boolean isHave = isEnemieSelectedCardAt(card);
		if (!isHave) {
			for (Player p : allplayer) {
				if (!p.equals(me) && p.deckScore.contains(card)) {
					isHave = true;
					break;
				}
			}
		}
		return isHave;
	}

	/**
	 * Checks every player's taken cards, this player's included.
	 */
	public boolean isOutCardAlready(Card card) {
		ArrayList<Player> players = gameObject.getListPlayer();
		boolean found = false;
		for (Player p : players) {
			if (p.deckScore.contains(card)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Returns null when nothing is selected; otherwise the player at turn position 0 must have a
	 * selected card, since its card is the starting point.
	 */
	public Card findBiggestCardOfEnemieSelectedCardAt() {
		Card[] cards = getAllEnemieSelectedCard();
		Card biggestCard = null;
		if (cards.length == 0) {
			return null;
		}

		biggestCard = gc.getPlayerAtInThisTurn(0).selectCard.card.info;

		// Only cards of the led card's color can win, since off-color cards never take the lead.
		for (int i = 0; i < cards.length; i++) {
			Card curCard = cards[i];
			if (biggestCard.mColor.equals(curCard.mColor)
					&& curCard.biggestThen(biggestCard)) {
				biggestCard = curCard;
			}
		}

		return biggestCard;
	}

	/**
	 * Reads each other controller's real hand through isVoidColor; always false when
	 * avalableCheckVoid is off.
	 */
	public boolean isEnemieVoidColor(Color color, Player me, Player[] allplayer,
			boolean avalableCheckVoid) {
		boolean result = false;
		if (avalableCheckVoid) {
			for (Player p : allplayer) {
				if (!p.equals(me) && p.getPlayerControl().isVoidColor(color)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public Color getCardColorThisTurn() {
		return gc.getCardColorThisTurn();
	}

	/**
	 * Removes and returns the club two when the deck holds it; otherwise returns null and leaves
	 * the deck alone.
	 */
	public JBCard chooseCardFromDeck(JBDeck jbDeck) {
		return jbDeck.contains(Card.CLUB_TWO) ? jbDeck.remove(Card.CLUB_TWO) : null;
	}

	/**
	 * With Color.NONE every card is allowed; otherwise only cards of that color, falling back to
	 * the whole hand when none match. Example: hearts led and no heart in hand returns all cards.
	 */
	public JBDeck getCanChooseCards(Color colorThisTurn) {
		JBDeck canChooseCards = new JBDeck(false);

		if (colorThisTurn.equals(Color.NONE)) {
			canChooseCards.addAll(getMyCards());
		} else {
			for (JBCard card : getMyCards()) {
				if (colorThisTurn.equals(card.info.mColor)) {
					canChooseCards.add(card);
				}
			}
		}

		if (canChooseCards.size() == 0) {
			canChooseCards.addAll(getMyCards());
		}
		return canChooseCards;
	}

	/**
	 * True when the hand holds nothing of the color; for Color.NONE only when the hand is empty.
	 */
	public boolean isVoidColor(Color colorThisTurn) {
		boolean result = false;
		JBDeck canChooseCards = new JBDeck(false);

		if (colorThisTurn.equals(Color.NONE)) {
			canChooseCards.addAll(getMyCards());
		} else {
			for (JBCard card : getMyCards()) {
				if (colorThisTurn.equals(card.info.mColor)) {
					canChooseCards.add(card);
				}
			}
		}
		return (canChooseCards.size() == 0);
	}

	public JBDeck getCanChooseCards() {
		return getCanChooseCards(getCardColorThisTurn());
	}

	public JBDeck getListColor(Color color, Player me) {
		return me.deckHand.getColor(color);
	}

	/**
	 * True only before anyone has selected a card, in game round 1.
	 */
	public boolean isFirstThisRoundAndGame() {
		return getAllEnemieSelectedCard().length == 0 && gameObject.gameRound == 1;
	}

	// ====================================================================================
	// IMessage
	// ====================================================================================
	public ToClientMessage.IToClientMessage createIToClientMessage() {
		// Expects msg.message to be a card name in the toString form createMessage produces, and
		// the card must be in this player's hand, since jbCard is used without a null check.
		return new ToClientMessage.IToClientMessage() {

			@Override
			public void recive(ToClientMessage msg) throws Throwable {
				Card card = Card.valueOf(msg.message);
				JBDeck cards = getMyCards();

				JBCard jbCard = null;
				for (JBCard run : cards) {
					if (run.info.equals(card)) {
						jbCard = run;
						break;
					}
				}

				Color colorThisTurn = getCardColorThisTurn();

				// Not following a led color marks this player void in it, which haveEnemyVoid and
				// isLastHaveColorOnThisRound read later.
				if (!colorThisTurn.equals(Color.NONE)) {
					Color color = jbCard.info.mColor;
					if (!color.equals(colorThisTurn)) {
						setVoid(colorThisTurn);
					}
				}
				jbCard.setVisible(true);
				gameActivity.playCardSlide();
				// endTurn runs only from the move's completion callback, so play does not advance
				// until the card reaches its slot.
				me.selectCard.moveCardToSelectedCard(jbCard, new Runnable() {
					@Override
					public void run() {
						endTurn();
					}
				});
			}
		};
	}

	public ToClientMessage createMessage(Card card) {
		return new ToClientMessage(card.toString());
	}

	/**
	 * Looks up a six-argument constructor on pctrl.cl, without Player[]; any failure, such as a
	 * missing constructor or a thrown exception, prints the stack trace and returns null, so
	 * callers must check.
	 */
	public static APlayerControl createBot(GameRunActivity ga, GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player me, PlayerController pctrl) {
		APlayerControl control;
		try {
			Constructor con = pctrl.cl.getConstructor(GameRunActivity.class, GameControl.class, BaseActivity.GameTask.class, GameRunActivity.GameObjects.class, Scene.class, Player.class);
			control = (APlayerControl) con.newInstance(ga, gc, gm, gameObject, cs, me);
		} catch (Throwable t) {
			t.printStackTrace();
			control = null;
		}
		return control;
	}

	/**
	 * Clears per-game state; voidColor gets a fresh array, and rewardData is kept.
	 */
	public void resetDataAIGame() {
		countTurn = 0;
		isMeChuan = false;
		isSmallSlam = false;
		isBigSlam = false;
		voidColor = new boolean[Color.values().length];
	}
}
