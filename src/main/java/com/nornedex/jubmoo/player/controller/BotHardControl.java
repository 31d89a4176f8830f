/*
 * Picks the card a hard-level bot plays in a four-suit trick game where hearts, the spade queen,
 * the diamond jack and the club ten are special cards. The game calls onChooseCard with the trick
 * so far, the led color and the legal cards. The method first runs a one-time check of the hand
 * that may switch on an all-hearts mode. If that mode is off, or it finds nothing to play, the
 * method falls through to separate rules for leading and for following. Two flags carry state
 * between calls in one game, and resetDataAIGame clears them so the next game checks the hand
 * again.
 */
package com.nornedex.jubmoo.player.controller;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.lib.APlayerControl;
import com.nornedex.jubmoo.player.controller.lib.BaseBotControl;
import com.nornedex.jubmoo.player.items.ArrayCardWithDMG;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;

public class BotHardControl extends BaseBotControl {

	/**
	 * The player list passed to the base class is taken from gameObject.players rather than a
	 * separate argument.
	 */
	public BotHardControl(GameRunActivity gameActivity, GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player me) {

		super(gameActivity, gc, gm, gameObject, cs, gameObject.players, me);

	}

	@Override
	public void onWaitAI(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) throws Throwable {

	}

	/**
	 * Set on the first onChooseCard call of a game so that checkCaseBiggestHeart runs only once
	 * per game; resetDataAIGame clears it.
	 */
	public boolean isCheckCaseBiggestHeart = false;
	/**
	 * All-hearts mode: set by checkCaseBiggestHeart, and cleared during play when there is no
	 * non-heart card left to throw.
	 */
	public boolean isCaseBiggestHeartEnable = false;
	public Random rand = new Random();
	int i = 0;

	@Override
	public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards) throws Throwable {
		// Starts at round 0 with void checks on; only the heart-leading rule calls the longer
		// overload again, with round 1.
		return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, 0, true);
	}

	public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards, int round, boolean availableCheckVoid) throws Throwable {

		if (!isCheckCaseBiggestHeart) {
			isCheckCaseBiggestHeart = true;
			checkCaseBiggestHeart();
		}

		// ------case เริ่มมา 2 ดอก---------------
		if (isFirstThisRoundAndGame() && canChooseCards.contains(Card.CLUB_TWO)) {
			return canChooseCards.get(canChooseCards.indexOf(Card.CLUB_TWO));
		}

		if (isCaseBiggestHeartEnable) {

			// A score pile holding all 13 hearts marks this bot as having taken every heart, which
			// other bots test through isHaveSomeoneSlamNotMe.
			if (!isMeChuan && me.deckScore.getListCardColor(Color.HEART).size() == 13) {
				isMeChuan = true;
			}

			if (isFirstThisRound(cardSelected)) {// case เป็นคนวางการ์ดก่อน

				JBDeck deckHeart = canChooseCards.getListCardColor(Color.HEART).sortCardLowest();
				if (deckHeart.size() != 0) {

					// The first card after sorting by cost is used as the card a lead heart has to
					// beat; the lowest heart above it wins the trick cheaply, otherwise a random
					// heart is led.
					JBDeck deckInvert = getListInvertColor(Color.HEART, deckHeart).sortCardCostSmllest();
					if (deckInvert.size() > 0) {
						JBCard enemyBiggestCard = deckInvert.get(0);
						JBCard bestCard = deckHeart.getAboveCard(enemyBiggestCard.info);
						if (bestCard != null) {
							return bestCard;
						}
					}

					return deckHeart.getRandom();
				} else {

					JBDeck smallestDeck = new JBDeck(false);
					smallestDeck.addAll(canChooseCards.getListCardColor(Color.CLUB));
					smallestDeck.addAll(canChooseCards.getListCardColor(Color.DIAMOND));
					smallestDeck.addAll(canChooseCards.getListCardColor(Color.SPADE));
					smallestDeck = smallestDeck.sortCardLowestWithOutColor();

					if (smallestDeck.size() > 0) {
						// With no hearts to lead, the last card of the non-heart list ordered by
						// sortCardLowestWithOutColor is led. If there is none, the mode is
						// switched off and the normal rules below decide.
						return smallestDeck.getLast();
					} else {
						isCaseBiggestHeartEnable = false;
					}
				}

			} else if (isVoidColor(colorThisTurn)) {// case เมื่อ void

				JBDeck deckHeart = canChooseCards.getListCardColor(Color.HEART);

				JBDeck smallestDeck = new JBDeck(false);
				smallestDeck.addAll(canChooseCards.getListCardColor(Color.CLUB));
				smallestDeck.addAll(canChooseCards.getListCardColor(Color.DIAMOND));
				smallestDeck.addAll(canChooseCards.getListCardColor(Color.SPADE));
				smallestDeck = smallestDeck.sortCardLowestWithOutColor();

				if (smallestDeck.size() > 0) {
					// When void in the led color, a non-heart card is thrown so hearts are kept
					// for tricks this bot can win.
					return smallestDeck.get(0);
				} else {
					isCaseBiggestHeartEnable = false;

				}

			} else {// case เป็นคนวางการ์ดหลัง

				JBDeck deckLowest = canChooseCards.sortCardLowest();

				if (deckLowest.size() > 0) {

					JBDeck deckInvert = getListInvertColor(colorThisTurn, deckLowest).sortCardLowest();
					if (deckInvert.size() > 0) {
						JBCard enemyBiggestCard = deckInvert.getLast();
						// Following in this mode: play the lowest legal card above the reference
						// card if one exists, otherwise the last card of the sorted legal cards.
						JBCard bestCard = deckLowest.getAboveCard(enemyBiggestCard.info);
						if (bestCard != null) {
							return bestCard;
						}
					}

					return deckLowest.getLast();
				}
			}
		}

		if (isFirstThisRound(cardSelected)) {// case เป็นคนวางการ์ดก่อน

			if (isHaveSomeoneSlamNotMe(me)) {// case ช่วยเพื่อนกิน

				// Another player is going for all the hearts. Leading the first card of this list
				// keeps the diamond jack, club ten and spade queen for last.
				JBDeck deckForSomeoneSlam = getDeckForSomeoneSlamNotMe(canChooseCards);
				if (deckForSomeoneSlam.size() > 0) {
					return deckForSomeoneSlam.get(0);
				}
			}

			// The jack is led only when isBig reports that no higher diamond is still in play, so
			// it cannot be beaten.
			if (canChooseCards.contains(Card.DIAMOND_JACK) && isBig(Card.DIAMOND_JACK)) {
				boolean allowPickJack = true;

				// don't lead the jack while an enemy void in diamonds still holds the spade queen
				Player[] allEnemy = getAllPlayersNotMe(me);
				for (Player p : allEnemy) {
					if (p.deckHand.isVoid(Color.DIAMOND)) {
						if (p.deckHand.contains(Card.SPADE_QUEEN)) {
							allowPickJack = false;
							break;
						}
					}
				}
				if (allowPickJack) {
					return canChooseCards.getCard(Card.DIAMOND_JACK);
				}

			}
			JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE);

			// The condition groups as voidCheck || (fewer than 5 spades && (...)). With no spades,
			// 0 < 5 and the size test are both true, so the else branch is reached only when at
			// least one spade is held.
			if (isEnemieVoidColor(Color.SPADE, me, allPlayer, availableCheckVoid) || case1.size() < 5 && (isOutCardAlready(Card.SPADE_QUEEN) || case1.size() <= 0 || case1.contains(Card.SPADE_QUEEN) || case1.contains(Card.SPADE_KING) || case1.contains(Card.SPADE_ACE))) {

				JBDeck case2 = canChooseCards.getListCardColor(Color.DIAMOND);

				Player[] allEnemy = getAllPlayersNotMe(me);
				for (Player p : allEnemy) {
					JBDeck deckDiamond = p.deckHand.getColor(Color.DIAMOND);
					// An enemy whose only diamond is the jack must play it on a diamond lead, so
					// the lowest diamond above the jack captures it. When no such diamond is held,
					// the scan stops.
					if (deckDiamond.contains(Card.DIAMOND_JACK) && deckDiamond.size() == 1) {// enemy holds only the diamond jack
						JBDeck listAboveDimondJack = case2.getListAboveCard(Card.DIAMOND_JACK).sortCardIndex();
						if (listAboveDimondJack.size() > 0) {
							return listAboveDimondJack.get(0);
						} else {
							break;
						}

					}
				}

				if (!isEnemieVoidColor(Color.DIAMOND, me, allPlayer, availableCheckVoid) && case2.size() > 0) {
					// With the jack and at least four diamonds, the smallest diamond is led and
					// the jack is kept back. Without the jack, diamonds are led only when fewer
					// than two of them rank above the jack.
					if (case2.contains(Card.DIAMOND_JACK) && case2.size() >= 4) {

						case2.sortCardSmllest();
						case2.moveTargetCardToLast(Card.DIAMOND_JACK);
						return case2.get(0);

					} else {
						JBDeck deckBigThanJ = case2.getListAboveCard(Card.DIAMOND_JACK);
						if (!case2.contains(Card.DIAMOND_JACK) && deckBigThanJ.size() < 2) {
							return case2.sortCardSmllest().get(0);
						}
					}
				}

				JBDeck case3 = canChooseCards.getListCardColor(Color.CLUB).sortCardSmllest();
				if (!isEnemieVoidColor(Color.CLUB, me, allPlayer, availableCheckVoid) && case3.size() > 0) {
					return case3.get(0);
				}

				JBDeck case4 = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();
				if (!isEnemieVoidColor(Color.HEART, me, allPlayer, availableCheckVoid) && case4.size() > 0) {

					Collections.reverse(case4);

					// The list was reversed just above, so case4.get(0) in the cost test is the
					// heart that comes last in the sortCardSmllest order.
					JBDeck deckBelow = case4.getListBelowCard(Card.HEART_JACK);

					// On the first pass, a heart below the jack is led if one exists. When only
					// costly hearts remain (cost -20 or lower), the method is called again with
					// round 1 and its choice is led; on that pass the smallest heart is led.
					if (round == 0 && deckBelow.size() > 0) {
						return deckBelow.sortCardSmllest().get(0);
					} else if (round == 0 && case4.get(0).info.mCost <= -20) {
						// The nested call runs again from the top with void checks off. Round 1
						// cannot recurse again, so the depth is at most one.
						return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, round + 1, false);
					} else {
						return case4.getLast();
					}
				}

				// Last resort when leading: lead this bot's copy of the first entry after
				// sortAboveLargestFirst, or the first card of getListSmallDamageCard when the list
				// is empty.
				APlayerControl.ListDataInGameCardAboveAndBelow listAbove = getListInGameCardAboveAndBelow().sortAboveLargestFirst();
				if (listAbove.size() > 0) {
					return canChooseCards.getCard(listAbove.get(0).card);
				} else {
					return canChooseCards.getListSmallDamageCard().get(0);
				}

			} else {
				if (case1.contains(Card.SPADE_QUEEN)) {
					case1.moveTargetCardToLast(Card.SPADE_QUEEN);
				}
				return case1.sortCardSmllest().get(0);
			}
		} else {// case ไม่ใช่คนวางการ์ดก่อน

			if (isHaveSomeoneSlamNotMe(me)) {// case ช่วยเพื่อนกิน
				// ตกแต่ง deck ให้เอาการ์ด เลยเพื่อนสแลมไป
				JBDeck deck = getDeckForSomeoneSlamNotMe(canChooseCards);
				if (deck.size() > 0) {
					return deck.get(0);
				}
			}

			if (canChooseCards.isVoid(colorThisTurn)) {

				// The combine list for void play takes a flag that is true when no enemy holds the
				// diamond jack. A heart choice is swapped for a dodge card when someone is close
				// to a big slam.
				JBCard cardSelect = canChooseCards.getListCardCombineFixForVoid(!isEnemieHaveCard(Card.DIAMOND_JACK, me, allPlayer)).get(0);

				if (cardSelect.info.mColor.equals(Color.HEART) && isCaseSomeoneNearyBigSlam()) {
					cardSelect = canChooseCards.getListDodgeSlamCard().get(0);
				}

				return cardSelect;
			} else {
				// case SPOADE-------------------------------------
				JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE).sortCardSmllest();

				if (case1.size() > 0) {

					// This branch is taken when this bot is the last in the trick to hold spades
					// and the spade queen has not been played in this trick, is not in this hand
					// and is not already out.
					if (isLastHaveColorOnThisRound(Color.SPADE, me) && !isEnemieSelectedCardAt(Card.SPADE_QUEEN) && !case1.contains(Card.SPADE_QUEEN) && !getListOutCard().contains(Card.SPADE_QUEEN)) {

						// ไม่มีคนก่อนเราว่าง spode
						if (!haveEnemyVoid(Color.SPADE, me)) {

							// With no enemy void in spades, the highest spade is played. Otherwise
							// the play is the first spade above the queen, or the lowest spade if
							// none ranks above it.
							return case1.getLast();
						} else {

							JBDeck lstAboveCard = case1.getListAboveCard(Card.SPADE_QUEEN);

							if (lstAboveCard.size() > 0) {
								return lstAboveCard.get(0);
							} else {
								return case1.get(0);
							}
						}
					}

					// Prefer the highest spade that stays under the top spade already played, with
					// the queen pushed to the end. With nothing under it, play the lowest spade.
					JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(case1, allPlayer, Color.SPADE);

					bestDeck.moveTargetCardToLast(Card.SPADE_QUEEN);

					if (bestDeck.isEmpty()) {
						case1.moveTargetCardToLast(Card.SPADE_QUEEN);
						return case1.get(0);
					} else {
						return bestDeck.getLast();
					}
				}

				// CASE HEART-------------------------------------
				JBDeck case2 = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();
				if (case2.size() > 0 && !isCaseSomeoneNearyBigSlam()) {

					JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(case2, allPlayer, Color.HEART);
					if (bestDeck.isEmpty()) {
						return case2.get(0);
					} else {
						return bestDeck.getLast();
					}
				}
				// CASE DIMOND-------------------------------------
				JBDeck case3 = canChooseCards.getListCardColor(Color.DIAMOND);

				if (case3.size() > 0) {

					Card card = findBiggestCardOfEnemieSelectedCardAt();

					// Three cards already played means this bot plays last, so the jack is safe to
					// play when it beats the biggest card shown.
					if (cardSelected.length == 3 && case3.contains(Card.DIAMOND_JACK) && Card.DIAMOND_JACK.biggestThen(card)) {
						return case3.getCard(Card.DIAMOND_JACK);
					} else {

						// If an enemy has already played the jack in this trick, the lowest
						// diamond above the biggest played card takes it.
						if (isEnemieSelectedCardAt(Card.DIAMOND_JACK)) {
							case3 = case3.sortCardIndex();
							JBCard jcard = case3.getAboveCard(card);
							if (jcard != null) {
								return jcard;
							}
						}

						// Early in the trick, with four or more diamonds including A and K or K
						// and Q, and the jack not yet out, the highest diamond is played to draw
						// the jack.
						if (cardSelected.length < 3 && case3.size() >= 4 && !getListOutCard().contains(Card.DIAMOND_JACK) && (case3.contains(Card.DIAMOND_ACE) && case3.contains(Card.DIAMOND_KING) || case3.contains(Card.DIAMOND_KING) && case3.contains(Card.DIAMOND_QUEEN))) {
							return case3.sortCardLowest().getLast();
						} else {
							return case3.getListCardCombine().get(0);
						}

					}

				} else {
					JBDeck case4 = canChooseCards.getListCardColor(Color.CLUB);
					JBDeck case4Spode = getListColor(Color.SPADE, me);

					if (case4.size() > 0 && case4.contains(Card.CLUB_TEN)) {

						boolean isAvaibleNotKeepClub10 = false;

						// The club ten may be given up when the score is already negative and some
						// cards have been taken, or when at most three spades are held and one of
						// them is the queen.
						if (getMyScore(me) < 0 && me.deckScore.size() > 0) {
							isAvaibleNotKeepClub10 = true;
						} else if (case4Spode.size() <= 3 && case4Spode.contains(Card.SPADE_QUEEN)) {
							isAvaibleNotKeepClub10 = true;
						}

						if (isAvaibleNotKeepClub10) {

							APlayerControl.DataInGameCardAboveAndBelow list = getDataInGameCardAboveAndBelow(Card.CLUB_TEN);
							// The club ten is then played only if no enemy played the diamond jack
							// in this trick, and either no club below the ten is left in play or
							// an enemy has already played a club above it.
							if (!isHaveEnemieSelectedCard(Card.DIAMOND_JACK) && (list.getSizeBelow() == 0 || isHaveEnemieSelectedCardAbove(Card.CLUB_TEN))) {
								return case4.getCard(Card.CLUB_TEN);
							}

						}

					}

					if (isCaseSomeoneNearyBigSlam()) {

						return canChooseCards.getListDodgeSlamCard().get(0);

					} else {
						return canChooseCards.getListCardCombine().get(0);
					}
				}
			}
		}

	}

	/**
	 * Score of the cards this player has taken, as computed by JBDeck.getScore.
	 */
	private int getMyScore(Player me) {
		return me.deckScore.getScore();
	}

	private int getMyScoreOfCard(Player me) {
		return me.deckScore.getScore();
	}

	private JBDeck getDeckForSomeoneSlamNotMe(JBDeck canChooseCards) {
		// moveTargetCardToLast is applied in this order, so the spade queen ends up last, the club
		// ten before it and the diamond jack before that.
		JBDeck deck = canChooseCards.sortCardLowestWithOutColor();
		deck.moveTargetCardToLast(Card.DIAMOND_JACK);
		deck.moveTargetCardToLast(Card.CLUB_TEN);
		deck.moveTargetCardToLast(Card.SPADE_QUEEN);
		return deck;
	}

	private boolean isHaveSomeoneSlamNotMe(Player me) {
		boolean found = false;
		Player[] enemy = getAllPlayersNotMe(me);
		for (Player p : enemy) {
			// True as soon as any other player is flagged isMeChuan or has all 13 hearts in its
			// score pile.
			if (p.getPlayerControl().isMeChuan || p.deckScore.getColor(Color.HEART).size() == 13) {
				found = true;
				break;
			}
		}
		return found;
	}

	private void checkCaseBiggestHeart() {

		JBDeck deck = me.deckHand.getColor(Color.HEART).sortCardIndex();

		// Holding the heart A and K with at least eight hearts is enough to switch the mode on
		// without the distribution check.
		if (deck.contains(Card.HEART_ACE) && deck.contains(Card.HEART_KING) && !isCaseBiggestHeartEnable && deck.size() >= 8) {
			isCaseBiggestHeartEnable = true;

		}

		if (deck.contains(Card.HEART_ACE) && deck.contains(Card.HEART_KING) && deck.contains(Card.HEART_QUEEN)) {

			// map[n] = number of enemies holding exactly n hearts
			int[] map = new int[5];
			Player[] enemy = getAllPlayersNotMe(me);
			for (Player p : enemy) {

				int size = p.deckHand.getListCardColor(Color.HEART).size();
				if (size < 5) {
					// Enemies holding five or more hearts are not counted. Every pattern below
					// sums to three, so a match needs all three enemies to hold at most four
					// hearts each.
					map[size]++;
				}

			}

			if (!isCaseBiggestHeartEnable && deck.size() >= 6 && deck.contains(Card.HEART_JACK)) {

				int[][] mapCase = new int[5][];

				int[] caseRow0 = new int[5];
				caseRow0[0] = 1;
				// Example pattern {1,0,1,0,1}: one enemy has no hearts, one has two and one has
				// four.
				caseRow0[2] = 1;
				caseRow0[4] = 1;
				mapCase[0] = caseRow0;

				int[] caseRow1 = new int[5];
				caseRow1[0] = 1;
				caseRow1[3] = 1;
				caseRow1[4] = 1;
				mapCase[1] = caseRow1;

				int[] caseRow2 = new int[5];
				caseRow2[1] = 1;
				caseRow2[2] = 1;
				caseRow2[4] = 1;
				mapCase[2] = caseRow2;

				int[] caseRow3 = new int[5];
				caseRow3[1] = 1;
				caseRow3[3] = 2;
				mapCase[3] = caseRow3;

				int[] caseRow4 = new int[5];
				caseRow4[2] = 2;
				caseRow4[3] = 1;
				mapCase[4] = caseRow4;

				// Patterns for a hand of at least six hearts that includes A, K, Q and J. The set
				// below is used for at least seven hearts with A, K and Q.
				checkCaseBiggestHeartMap(map, mapCase);
			}

			if (!isCaseBiggestHeartEnable && deck.size() >= 7) {
				int[][] mapCase = new int[3][];

				int[] caseRow0 = new int[5];
				caseRow0[0] = 1;
				caseRow0[3] = 2;
				mapCase[0] = caseRow0;

				int[] caseRow1 = new int[5];
				caseRow1[1] = 1;
				caseRow1[2] = 1;
				caseRow1[3] = 1;
				mapCase[1] = caseRow1;

				int[] caseRow2 = new int[5];
				caseRow2[3] = 3;
				mapCase[2] = caseRow2;

				checkCaseBiggestHeartMap(map, mapCase);
			}

		}

	}

	private void checkCaseBiggestHeartMap(int[] map, int[][] mapCase) {

		// map must equal a pattern at every index from 0 to 4. The first exact match turns the
		// mode on and ends the search.
		caseBic: for (int[] caseRow : mapCase) {
			boolean ok = true;
			for (int i = 0; i < 5; i++) {
				if (caseRow[i] != map[i]) {
					ok = false;
					continue caseBic;
				}
			}

			if (ok) {

				isCaseBiggestHeartEnable = true;
				return;
			}

		}
	}

	private JBCard getSmallReciveDamageCard(JBDeck deck, Player me) {

		ArrayCardWithDMG res = new ArrayCardWithDMG();

		for (JBCard card : deck) {
		}

		// res is filled only by the loop above. When it is empty, the first card of
		// getListSmallDamageCard is returned.
		if (res.size() == 0) {
			return deck.getListSmallDamageCard().get(0);
		} else {
			return res.sortCardSmllest().getLast().card;
		}
	}

	public int calculateDMG(JBDeck deck, JBCard card, int count) {
		// The result is the card's mCost, except that a cost of 50 becomes -50. For example, cost
		// 50 gives -50 and cost -20 stays -20.
		int resDMG = card.info.mCost;

		if (resDMG == 50) {
			resDMG = -50;
		}
		JBDeck colorDeck = deck.getListCardColor(card.info.mColor).sortCardSmllest();

		JBDeck belowDeck = colorDeck.getListBelowCard(card.info).sortCardCostSmllest();

		for (int i = 0; i < belowDeck.size(); i++) {
			if (count > 0) {
				count--;
			}
		}

		JBDeck AboveDeck = colorDeck.getListAboveCard(card.info).sortCardIndex();
		Collections.reverse(AboveDeck);
		belowDeck.addAll(AboveDeck);

		return resDMG;
	}

	/**
	 * res[i] counts the other players whose voidColor flag at index i is false. Example: if two of
	 * three opponents are marked void in the color at index 1, res[1] is 1.
	 */
	public int[] countArrayVoidWithOutMe(Player me) {

		int[] res = new int[Color.values().length];

		for (Player p : getAllPlayers()) {
			if (!p.equals(me)) {
				boolean[] voidFlags = p.getPlayerControl().voidColor;
				for (int i = 0; i < voidFlags.length; i++) {
					if (!voidFlags[i]) {
						res[i]++;
					}
				}
			}

		}
		return res;
	}

	/**
	 * Collects the cards in this hand that isBig does not report as the top card still in play.
	 */
	private JBDeck getListNotBig() {

		JBDeck deck = new JBDeck(false);
		for (JBCard card : getMyCards()) {
			if (!isBig(card.info)) {
				deck.add(card);
			}
		}
		return deck;
	}

	public boolean isBig(Card card) {

		// True when getDataInGameCardAboveAndBelow finds no card above this one, so it cannot be
		// beaten.
		return getDataInGameCardAboveAndBelow(card).getSizeAbove() == 0;
	}

	public boolean isFirstThisRound(Card[] cardSelected) {
		return cardSelected.length == 0;
	}

	public boolean isNoFirstThisRound(Card[] cardSelected) {
		return !isFirstThisRound(cardSelected);
	}

	/**
	 * Returns an empty deck when nobody has played the given color in this trick, and callers then
	 * fall back to another choice.
	 */
	public JBDeck getListCardNotAboveBeforeThisPlayer(JBDeck deck, Player[] players, Color color) {

		JBDeck cardMark = new JBDeck(false);
		for (Player p : players) {
			if (p.selectCard.card != null && p.selectCard.card.info.mColor.equals(color)) {
				cardMark.add(p.selectCard.card);
			}
		}

		if (cardMark.size() != 0) {

			JBCard mark = cardMark.sortCardSmllest().getLast();

			JBDeck resultDeck = new JBDeck(false);
			resultDeck.addAll(deck);
			resultDeck.add(mark);
			resultDeck = resultDeck.sortCardSmllest();

			// keep only the cards below the highest card already played in this color
			int iMark = resultDeck.indexOf(mark);

			// Example: the hand has 3, 7 and Q and a 9 was played. The sorted merge is 3, 7, 9, Q,
			// the 9 is at index 2, and the result is 3 and 7.
			List<JBCard> res = resultDeck.subList(0, iMark);

			JBDeck resultDeck1 = new JBDeck(false);
			resultDeck1.addAll(res);
			cardMark = resultDeck1;
		}

		return cardMark;

	}

	@Override
	public void resetDataAIGame() {
		// Clearing both flags makes the next onChooseCard call check the new hand again.
		super.resetDataAIGame();

		isCaseBiggestHeartEnable = false;
		isCheckCaseBiggestHeart = false;
	}

}
