/*
 * Picks the card a bot plays on each turn of a trick-taking game, using the trick so far, which
 * cards are already out and which colors the other players are void in. The overload with a round
 * and a void-check flag holds the decision logic. Its first call runs a one-time hand check that
 * may turn on a heart-led plan, stored in a field that later calls read. That plan is tried first,
 * then fixed rules for leading a trick (spade, diamond, club, heart, fallback) or for following
 * it. The heart lead rule can call the overload once more with void checks turned off.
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

public class BotKingControl extends BaseBotControl {

	public BotKingControl(GameRunActivity act, GameControl gc,
			final BaseActivity.GameTask task, final GameRunActivity.GameObjects ob, Scene cs, Player p) {
		super(act, gc, task, ob, cs, ob.players, p);
	}

	/**
	 * Set by the first onChooseCard call so checkCaseBiggestHeart runs only once per controller;
	 * this class never clears it.
	 */
	public boolean isCheckCaseBiggestHeart = false;
	/**
	 * Turned on only by checkCaseBiggestHeart. It is turned off when the heart plan finds no
	 * suitable card, after which the normal rules decide.
	 */
	public boolean isCaseBiggestHeartEnable = false;
	public Random rand = new Random();

	public void onWaitAI(final GameControl gc, final BaseActivity.GameTask task,
			final GameRunActivity.GameObjects ob, final Scene cs, Player[] allPlayer, Player me)
			throws Throwable {

	}

	@Override
	public JBCard onChooseCard(final Player[] allPlayer, final Player me,
			Card[] cardSelected, final Color colorThisTurn,
			final JBDeck canChooseCards) throws Throwable {
		// Starts at round 0 with enemy void checks on; the heart lead rule may retry with round 1
		// and the checks off.
		return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, 0, true);
	}
	

	public JBCard onChooseCard(final Player[] allPlayer, final Player me,
			Card[] cardSelected, final Color colorThisTurn,
			final JBDeck canChooseCards, int round, boolean avalableCheckVoid) throws Throwable {

		if (!isCheckCaseBiggestHeart) {
			isCheckCaseBiggestHeart = true;
			checkCaseBiggestHeart();
		}

		// The club two is played whenever it is playable on the opening turn, before any plan.
		if (isFirstThisRoundAndGame() && canChooseCards.contains(Card.CLUB_TWO)) {
			return canChooseCards.get(canChooseCards.indexOf(Card.CLUB_TWO));
		}

		if (isCaseBiggestHeartEnable) {
			if (isFirstThisRound(cardSelected)) {
				// Leading under the heart plan: take the first of the other hearts, sorted by
				// cost, and play our heart just above it if we hold one; otherwise a random heart.
				JBDeck deckHeart = canChooseCards.getListCardColor(
						Color.HEART).sortCardLowest();
				if (deckHeart.size() != 0) {
					JBDeck deckInvert = getListInvertColor(Color.HEART,
							deckHeart).sortCardCostSmllest();
					if (deckInvert.size() > 0) {
						JBCard enemyBiggestCard = deckInvert.get(0);
						JBCard cardSelect = deckHeart
								.getAboveCard(enemyBiggestCard.info);
						if (cardSelect != null) {
							return cardSelect;
						}
					}

					return deckHeart.getRandom();

				} else {
					// No hearts in hand: play the last non-heart card after the color-blind sort.
					// If none is left, the plan is switched off and control falls through to the
					// normal lead rules.
					JBDeck smallestDeck = new JBDeck(false);
					smallestDeck
							.addAll(canChooseCards.getListCardColor(Color.CLUB));
					smallestDeck.addAll(canChooseCards
							.getListCardColor(Color.DIAMOND));
					smallestDeck.addAll(canChooseCards
							.getListCardColor(Color.SPADE));
					smallestDeck = smallestDeck.sortCardLowestWithOutColor();
					if (smallestDeck.size() > 0) {
						return smallestDeck.getLast();
					} else {
						isCaseBiggestHeartEnable = false;
					}
				}

			} else {

				// Following under the heart plan. When void in the led color, play the first
				// non-heart card; if there is none, the plan is switched off.
				if (isVoidColor(colorThisTurn)) {
					// GET SMALL CARD
					canChooseCards.getListCardColor(Color.HEART);
					JBDeck smallestDeck = new JBDeck(false);
					smallestDeck
							.addAll(canChooseCards.getListCardColor(Color.CLUB));
					smallestDeck.addAll(canChooseCards
							.getListCardColor(Color.DIAMOND));
					smallestDeck.addAll(canChooseCards
							.getListCardColor(Color.SPADE));
					smallestDeck = smallestDeck.sortCardLowestWithOutColor();
					if (smallestDeck.size() > 0) {
						return smallestDeck.get(0);
					} else {
						isCaseBiggestHeartEnable = false;
					}
				} else {
					// get small card
					JBDeck deckLowest = canChooseCards.sortCardLowest();
					if (deckLowest.size() > 0) {
						JBDeck deckInvert = getListInvertColor(colorThisTurn,
								deckLowest).sortCardLowest();
						if (deckInvert.size() > 0) {
							JBCard enemyBiggestCard = deckInvert.getLast();
							JBCard cardSelect = deckLowest
									.getAboveCard(enemyBiggestCard.info);
							if (cardSelect != null) {
								return cardSelect;
							}
						}
						return deckLowest.getLast();
					}
				}

			}
		}

		if (isFirstThisRound(cardSelected)) {

			// The diamond jack is led only when no card still in the game ranks above it.
			if (canChooseCards.contains(Card.DIAMOND_JACK)
					&& isBig(Card.DIAMOND_JACK)) {
				return canChooseCards.getCard(Card.DIAMOND_JACK);
			}

			// [1]get spade card
			JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE);
			// Lead a spade when no enemy is void in spades (or void checks are off) and either we
			// hold at least five spades, or the spade queen is not out yet and we hold spades but
			// none of the queen, king or ace.
			if ((!isEnemieVoidColor(Color.SPADE, me, allPlayer, avalableCheckVoid))
					&& (case1.size() >= 5
							|| (!isOutCardAlready(Card.SPADE_QUEEN)
									&& case1.size() > 0
									&& !case1.contains(Card.SPADE_QUEEN)
									&& !case1.contains(Card.SPADE_KING) && !case1
										.contains(Card.SPADE_ACE)))) {

				if (case1.contains(Card.SPADE_QUEEN)) {
					case1.moveTargetCardToLast(Card.SPADE_QUEEN);
				}

				return case1.sortCardSmllest().get(0);

			}
			
			

			// get diamond card
			JBDeck case2 = canChooseCards.getListCardColor(Color.DIAMOND);
			if ((!isEnemieVoidColor(Color.DIAMOND, me, allPlayer, avalableCheckVoid))
					&& case2.size() > 0) {
				// Holding the diamond jack with at least four diamonds leads the lowest diamond
				// with the jack moved last. Without the jack, a diamond is led only if fewer than
				// two of our diamonds rank above the jack; otherwise the diamond rule is skipped.
				if (case2.contains(Card.DIAMOND_JACK) && case2.size() >= 4) {
					case2.sortCardSmllest();
					case2.moveTargetCardToLast(Card.DIAMOND_JACK);
					return case2.get(0);
				} else {
					JBDeck deckBigThanJ = case2
							.getListAboveCard(Card.DIAMOND_JACK);
					if (!case2.contains(Card.DIAMOND_JACK)
							&& deckBigThanJ.size() < 2) {
						return case2.sortCardSmllest().get(0);
					}
				}
			}

			// [3]get club card
			JBDeck case3 = canChooseCards.getListCardColor(Color.CLUB)
					.sortCardSmllest();
			if ((!isEnemieVoidColor(Color.CLUB, me, allPlayer, avalableCheckVoid))
					&& case3.size() > 0) {
				return case3.get(0);
			}
			// [2]get heart
			JBDeck case4 = canChooseCards.getListCardColor(Color.HEART)
					.sortCardSmllest();
			if ((!isEnemieVoidColor(Color.HEART, me, allPlayer, avalableCheckVoid))
					&& case4.size() > 0) {
				// The reverse puts the highest heart first, so get(0) below is the top heart and
				// getLast the lowest.
				Collections.reverse(case4);
				JBDeck deckBelow = case4.getListBelowCard(Card.HEART_JACK);
				// Round 0 leads our lowest heart below the jack if we hold one. If not, and the
				// top heart costs -20 or less, the lead is retried with round 1. The retry cannot
				// recurse again, because both recursive branches need round 0.
				if (round == 0 && deckBelow.size() > 0) {
					return deckBelow.sortCardSmllest().get(0);
				} else if (round == 0 && case4.get(0).info.mCost <= -20) {
					// avalableCheckVoid is false = not check heart again
					return onChooseCard(allPlayer, me, cardSelected,
							colorThisTurn, canChooseCards, round + 1,
							false);
				} else {
					return case4.getLast();
				}
			}

			// If no rule matched, lead the card with the most unplayed cards above it; failing
			// that, the card with the smallest damage.
			APlayerControl.ListDataInGameCardAboveAndBelow listAbove = getListInGameCardAboveAndBelow()
					.sortAboveLargestFirst();

			if (listAbove.size() > 0) {
				return canChooseCards
						.getCard(listAbove.get(0).card);
			}

			return canChooseCards.getListSmallDamageCard().get(0);
		} else {

			// Void in the led color: take the first combined discard choice, passing whether no
			// enemy still holds the diamond jack. A heart is swapped for a dodge-slam card when
			// someone is close to a slam.
			if (canChooseCards.isVoid(colorThisTurn)) {
				// can get big
				JBCard cardSelect = canChooseCards.getListCardCombineFixForVoid(!isEnemieHaveCard(Card.DIAMOND_JACK, me,
						allPlayer)).get(0);

				if (cardSelect.info.mColor.equals(Color.HEART)) {
					if (isCaseSomeoneNearyBigSlam()) {
						cardSelect = canChooseCards.getListDodgeSlamCard().get(
								0);
					}
				}
				return cardSelect;
			}

			JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE)
					.sortCardSmllest();

			if (case1.size() > 0) {
				// Last spade player, the queen neither played this trick, held by us, nor already
				// out: with no enemy void in spades, play our highest spade. Otherwise play our
				// first spade above the queen, or our lowest spade.
				if (isLastHaveColorOnThisRound(Color.SPADE, me)
						&& !isEnemieSelectedCardAt(Card.SPADE_QUEEN)
						&& !case1.contains(Card.SPADE_QUEEN)
						&& !getListOutCard().contains(Card.SPADE_QUEEN)) {

					// enemy don't have void and it is last ?
					if (!haveEnemyVoid(Color.SPADE, me)) {
						// enemey don't spade card and don't void = enemey
						// have 1 or more
						// Q spade = get highest card
						return case1.getLast();
					} else {
						// check big damage
						JBDeck lstAboveCard = case1
								.getListAboveCard(Card.SPADE_QUEEN);

						if (lstAboveCard.size() > 0) {
							return lstAboveCard.get(0);
						} else {
							return case1.get(0);
						}
					}

				}
				// Otherwise prefer the highest spade that stays under the top spade already played
				// this trick, keeping the queen last. If no spade stays under it, play the first
				// spade with the queen moved last.
				JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(case1,
						allPlayer, Color.SPADE);

				bestDeck.moveTargetCardToLast(Card.SPADE_QUEEN);

				if (bestDeck.isEmpty()) {
					case1.moveTargetCardToLast(Card.SPADE_QUEEN);
					return case1.get(0);
				}
				return bestDeck.getLast();

			}
			JBDeck case2 = canChooseCards.getListCardColor(Color.HEART)
					.sortCardSmllest();
			if (case2.size() > 0) {

				// Hearts follow the same under-the-top-card rule unless someone is close to a
				// slam. In that case the diamond rule or the final fallback decides.
				if (!isCaseSomeoneNearyBigSlam()) {
					JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(
							case2, allPlayer, Color.HEART);
					return bestDeck.isEmpty() ? case2.get(0) : bestDeck
							.getLast();
				}

			}

			JBDeck case3 = canChooseCards.getListCardColor(Color.DIAMOND);
			if (case3.size() > 0) {

				Card card = findBiggestCardOfEnemieSelectedCardAt();

				// With three cards already on the table this is the last play of the trick, so the
				// diamond jack is played if it beats the top card shown.
				if (cardSelected.length == 3) {
					if (case3.contains(Card.DIAMOND_JACK)
							&& Card.DIAMOND_JACK.biggestThen(card)) {
						return case3.getCard(Card.DIAMOND_JACK);
					}
				}

				// If an enemy has played the diamond jack, play our lowest diamond above the top
				// card, found in index order.
				if (isEnemieSelectedCardAt(Card.DIAMOND_JACK)) {

					case3 = case3.sortCardIndex();
					JBCard jcard = case3.getAboveCard(card);

					if (jcard != null) {
						return jcard;
					}

				}
				return case3.getListCardCombine().get(0);

			}

			return isCaseSomeoneNearyBigSlam() ? canChooseCards
					.getListDodgeSlamCard().get(0) : canChooseCards
					.getListCardCombine().get(0);
		}
	}

	private void checkCaseBiggestHeart() {
		// Uses the inherited me. The plan needs the heart ace, king and queen in hand; without all
		// three it stays off.
		JBDeck deck = me.deckHand.getColor(Color.HEART).sortCardIndex();

		if (deck.contains(Card.HEART_ACE) && deck.contains(Card.HEART_KING)
				&& deck.contains(Card.HEART_QUEEN)) {

		} else {
			return;
		}

		// map[n] = number of enemies holding exactly n hearts
		int[] map = new int[5];
		Player[] enemy = getAllPlayersNotMe(me);

		// Reads each enemy's actual hand. Enemies with five or more hearts are not counted, so no
		// row can match for them.
		for (Player p : enemy) {
			int size = p.deckHand.getListCardColor(Color.HEART).size();
			if (size < 5) {
				map[size]++;
			}
		}
		// Each row lists the required counts of enemies holding 0 to 4 hearts, and every row
		// totals three enemies. Six or more hearts including the jack use the first table;
		// otherwise seven or more use the second. Smaller hands keep the empty table and never
		// enable the plan. Example: enemies holding 0, 3 and 4 hearts give {1,0,0,1,1}, matching
		// the first row.
		int[][] mapCase = new int[0][0];
		if (deck.size() >= 6 && deck.contains(Card.HEART_JACK)) {
			mapCase = new int[4][];
			mapCase[0] = new int[] { 1, 0, 0, 1, 1 };
			mapCase[1] = new int[] { 0, 1, 1, 0, 1 };
			mapCase[2] = new int[] { 0, 1, 0, 2, 0 };
			mapCase[3] = new int[] { 0, 0, 2, 1, 0 };
		} else if (deck.size() >= 7) {
			mapCase = new int[3][0];
			mapCase[0] = new int[] { 1, 0, 0, 2, 0 };
			mapCase[1] = new int[] { 0, 1, 1, 1, 0 };
			mapCase[2] = new int[] { 0, 0, 0, 3, 0 };

		}

		for (int[] caseRow : mapCase) {
			boolean ok = true;
			for (int i = 0; i < 5; i++) {
				if (caseRow[i] != map[i]) {
					ok = false;
					break;
				}
			}
			if (ok) {
				isCaseBiggestHeartEnable = true;
				break;
			}
		}
	}

	@SuppressWarnings("unused")
	private JBCard getSmallReciveDamageCard(final JBDeck deck, Player me) {
		final ArrayCardWithDMG deckdmg = new ArrayCardWithDMG();
		for (JBCard card : deck) {

		}

		return (deckdmg.size() == 0) ? deck.getListSmallDamageCard().get(0)
				: deckdmg.sortCardSmllest().getLast().card;
	}

	/***
	 * caclulate damage if n card after it
	 * 
	 * @param deck
	 * @param card
	 * @param count
	 * @return
	 */
	public int calculateDMG(JBDeck deck, JBCard card, int count) {
		// The result starts as the card's own cost, with a cost of exactly 50 flipped to -50.
		int resDMG = card.info.mCost;
		if (resDMG == 50) {
			resDMG = -50;
		}

		JBDeck colorDeck = deck.getListCardColor(card.info.mColor).sortCardSmllest();
		JBDeck belowDeck = colorDeck.getListBelowCard(card.info).sortCardCostSmllest();

		for (int i = 0; i < belowDeck.size() && count > 0; i++, count--) {
		}

		JBDeck AboveDeck = colorDeck.getListAboveCard(card.info)
				.sortCardIndex();
		Collections.reverse(AboveDeck);

		belowDeck.addAll(AboveDeck);

		return resDMG;
	}

	/**
	 * count, per color, the other players who are not void in it
	 * 
	 * @param me
	 * @return [color] count of players not void
	 */
	public int[] countArrayVoidWithOutMe(Player me) {
		// Each index is a color ordinal. It is counted once for every other player whose voidColor
		// entry at that index is false.
		int[] res = new int[Color.values().length];

		for (Player p : this.getAllPlayers()) {
			if (!p.equals(me)) {
				boolean[] vc = p.getPlayerControl().voidColor;
				for (int i = 0; i < vc.length; i++) {
					if (!vc[i]) {
						res[i]++;
					}
				}
			}

		}
		return res;
	}

	/**
	 * get list not big
	 * 
	 * @return
	 */
	private JBDeck getListNotBig() {
		JBDeck deck = new JBDeck(false);
		// Keeps only our cards that still have some unplayed card ranking above them.
		for (JBCard card : getMyCards()) {
			if (!isBig(card.info))
				deck.add(card);
		}
		return deck;
	}

	/***
	 * is Biggest card ?
	 * 
	 * @param card
	 * @return
	 */
	public boolean isBig(final Card card) {
		return (getDataInGameCardAboveAndBelow(card).getSizeAbove() == 0);
	}

	/***
	 * is first this round ? length == 0
	 * 
	 * @param cardSelected
	 * @return
	 */
	public boolean isFirstThisRound(Card[] cardSelected) {
		return cardSelected.length == 0;
	}

	/***
	 * is not first this round ? length >= 1
	 * 
	 * @param cardSelected
	 * @return
	 */
	public boolean isNoFirstThisRound(Card[] cardSelected) {
		return !isFirstThisRound(cardSelected);
	}

	/***
	 * cards of deck lower than the highest card of this color already selected
	 * this round; empty if none of this color was selected
	 * 
	 * @param deck
	 * @param players
	 * @param color
	 * @return
	 */
	public JBDeck getListCardNotAboveBeforeThisPlayer(JBDeck deck,
			Player[] players, Color color) {
		// Gathers every player's selected card of this color in this trick. The highest of them is
		// the mark the deck is cut against.
		JBDeck cardMark = new JBDeck(false);
		for (Player p : players) {

			if (p.selectCard.card != null
					&& p.selectCard.card.info.mColor.equals(color)) {
				cardMark.add(p.selectCard.card);
			}
		}
		if (cardMark.size() != 0) {
			JBCard mark = cardMark.sortCardSmllest().getLast();
					
			// The mark is inserted into a copy and everything sorted before it is kept. Example:
			// spades 3, 8, K against a mark of 10 sort to 3, 8, 10, K; the mark is at index 2,
			// giving {3, 8}.
			JBDeck deep = new JBDeck(false);
			//copy
			deep.addAll(deck);
			deep.add(mark);
			deep = deep.sortCardSmllest();
			int iMark = deep.indexOf(mark);
			// subList is a view of deep, so its cards are copied into a fresh deck before it is
			// returned.
			List<JBCard> res = deep.subList(0, iMark);
			JBDeck resultDeck = new JBDeck(false);
			resultDeck.addAll(res);
			cardMark = resultDeck;
		}

		return cardMark;
	}

}
