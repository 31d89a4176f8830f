package com.nornedex.jubmoo.player.controller;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.Player;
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

/**
 * Card-choosing bot for a trick game: leads or follows by fixed priority rules, checked in order,
 * and the first rule that matches decides the card.
 */
public class BotQueenControl extends BaseBotControl {

	public Random rand = new Random();

	public BotQueenControl(GameRunActivity context, GameControl control,
			BaseActivity.GameTask gameTask, GameRunActivity.GameObjects gameObjects, Scene currentScene,
			Player owner) {
		super(context, control, gameTask, gameObjects, currentScene,
				gameObjects.players, owner);
	}

	@Override
	public void onWaitAI(GameControl control, BaseActivity.GameTask gameTask,
			GameRunActivity.GameObjects gameObjects, Scene currentScene, Player[] allPlayer,
			Player me) throws Throwable {
	}

	@Override
	public JBCard onChooseCard(Player[] allPlayer, Player me,
			Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards)
			throws Throwable {
		// Entry point starts at recursion depth 0, with enemy-void checks enabled.
		return onChooseCard(allPlayer, me, cardSelected, colorThisTurn,
				canChooseCards, 0, true);
	}

	/**
	 * round counts the recursive re-entries; avalableCheckVoid is passed on to isEnemieVoidColor
	 * for every suit test.
	 */
	public JBCard onChooseCard(Player[] allPlayer, Player me,
			Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards, int round,
			boolean avalableCheckVoid) throws Throwable {
		JBCard cardSelect = null;

		// choose Club 2 if first turn
		if (isFirstThisRoundAndGame() && canChooseCards.contains(Card.CLUB_TWO)) {
			cardSelect = canChooseCards.get(canChooseCards.indexOf(Card.CLUB_TWO));
			return cardSelect;
		}

		// phase 1 if i select
		if (isFirstThisRound(cardSelected)) {

			// choose D J if we like to small cost 3 card
			if (canChooseCards.contains(Card.DIAMOND_JACK)) {
				// Lead the diamond jack only when no unplayed diamond above it is left in the
				// game, so it cannot be beaten.
				if (isBig(Card.DIAMOND_JACK)) {
					cardSelect = canChooseCards.getCard(Card.DIAMOND_JACK);
					return cardSelect;
				}
			}

			// C -- to J is ok and enemieys Not void
			{
				JBDeck spadeDeck = canChooseCards.getListCardColor(Color.SPADE);
				boolean isEnemieVoid = isEnemieVoidColor(Color.SPADE, me, allPlayer, avalableCheckVoid);

				// Lead spades when the bot holds five or more, or when the queen is still out and
				// the bot holds neither queen, king nor ace of spades.
				if (!isEnemieVoid
						&& (spadeDeck.size() >= 5
								|| (!isOutCardAlready(Card.SPADE_QUEEN)
										&& spadeDeck.size() > 0
										&& !spadeDeck.contains(Card.SPADE_QUEEN)
										&& !spadeDeck.contains(Card.SPADE_KING) && !spadeDeck
										.contains(Card.SPADE_ACE)))) {
					// The queen is pushed to the end, but the sort on the next line reorders the
					// deck, so get(0) is the smallest spade either way.
					if (spadeDeck.contains(Card.SPADE_QUEEN))
						spadeDeck.moveTargetCardToLast(Card.SPADE_QUEEN);
					cardSelect = spadeDeck.sortCardSmllest().get(0);
					return cardSelect;
				}
			}

			// select D 3-10
			{
				JBDeck diamondDeck = canChooseCards.getListCardColor(Color.DIAMOND);

				boolean isEnemieVoid = isEnemieVoidColor(Color.DIAMOND, me, allPlayer, avalableCheckVoid);

				if (!isEnemieVoid && diamondDeck.size() > 0) {

					// With the jack and at least three other diamonds, lead the smallest diamond
					// that is not the jack.
					if(diamondDeck.contains(Card.DIAMOND_JACK) && diamondDeck.size()>=4){
						diamondDeck.sortCardSmllest();
						diamondDeck.moveTargetCardToLast(Card.DIAMOND_JACK);
						cardSelect = diamondDeck.get(0);
						return cardSelect;
					}else{
						JBDeck deckBigThanJ = diamondDeck
								.getListAboveCard(Card.DIAMOND_JACK);

						// Without the jack, lead diamonds only while fewer than two of the bot's
						// diamonds rank above it.
						if (!diamondDeck.contains(Card.DIAMOND_JACK)&& deckBigThanJ.size() < 2) {
							cardSelect = diamondDeck.sortCardSmllest().get(0);
							return cardSelect;
						}
					}
				}
			}

			// select cost too little to give penalties
			{
				JBDeck clubDeck = canChooseCards.getListCardColor(Color.CLUB)
						.sortCardSmllest();
				boolean isEnemieVoid = isEnemieVoidColor(Color.CLUB, me,
						allPlayer, avalableCheckVoid);
				if (!isEnemieVoid && clubDeck.size() > 0) {
					cardSelect = clubDeck.get(0);
					return cardSelect;
				}
			}

			// select first little heart
			{
				JBDeck heartDeck = canChooseCards.getListCardColor(Color.HEART)
						.sortCardSmllest();

				boolean isEnemieVoid = isEnemieVoidColor(Color.HEART, me,
						allPlayer, avalableCheckVoid);
				// avalable if our HEART less then 2 to void
				if (!isEnemieVoid && heartDeck.size() > 0) {
					// Reversed, so index 0 is the biggest heart.
					Collections.reverse(heartDeck);
					JBCard biggestHeartCard = heartDeck.get(0);
					// A costly biggest heart leads the second pass's choice; otherwise the smallest
					// heart is led.
					if (round == 0 && biggestHeartCard.info.mCost <= -20) {
						// select if i little HEART >=...... start chooseCard
						// again and select C J,D J,NONE to lower
						return onChooseCard(allPlayer, me, cardSelected,
								colorThisTurn, canChooseCards, round + 1, false);
					} else {
						return heartDeck.getLast();
					}
				}
			}

			// get first smllest cost
			{
				// Prefer cards that some unplayed card can still beat; if every card is top of its
				// suit, fall back to the whole hand.
				JBDeck notBig = getListNotBig();
				if (notBig.size() > 0) {
					cardSelect = notBig.getListSmallDamageCard().get(0);
				} else {
					cardSelect = canChooseCards.getListSmallDamageCard().get(0);
				}
			}

		}
		// not first turn
		else {

			// phase 2 when selected not first card

			// phase 2 first card
			Card theBiggestFromEnemie = null;

			// follow color
			if (canChooseCards.isVoid(colorThisTurn)) {

				// choose same color but small CODE

				boolean isEHaveDJ = isEnemieHaveCard(Card.DIAMOND_JACK, me,
						allPlayer);
				// The argument is true when no enemy is known to hold the diamond jack.
				cardSelect = canChooseCards.getListCardCombineFixForVoid(!isEHaveDJ).get(0);

				// doge Slam
				if (cardSelect.info.mColor.equals(Color.HEART)
						&& isCaseSomeoneNearyBigSlam())
					cardSelect = canChooseCards.getListDodgeSlamCard().get(0);

			}

			// select first white spade
			else {
				{

					JBDeck spadeDeck = canChooseCards.getListCardColor(Color.SPADE).sortCardSmllest();
					if (spadeDeck.size() > 0) {

						// check C to ...
						// if not first
						// if enemie select queen any i have queen
						if (cardSelected.length == 3
								&& !isEnemieSelectedCardAt(Card.SPADE_QUEEN)
								&& !spadeDeck.contains(Card.SPADE_QUEEN)) {

							cardSelect = spadeDeck.getLast();

							return cardSelect;

						} else {
							// biggest spade still below the biggest one on the table, queen first
							JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(spadeDeck, allPlayer, Color.SPADE);
							// The queen is moved to the end of bestDeck and then taken by getLast,
							// so it is chosen first when it stays below the table's highest spade.
							bestDeck.moveTargetCardToLast(Card.SPADE_QUEEN);
							if (bestDeck.isEmpty()) {
								// keep the queen for last
								spadeDeck.moveTargetCardToLast(Card.SPADE_QUEEN);
								// No spade stays below the table; play the smallest spade other
								// than the queen, or the queen if it is the only spade.
								cardSelect = spadeDeck.get(0);
							} else {
								cardSelect = bestDeck.getLast();
							}

							return cardSelect;
						}
					}
				}

				// select first if some above
				{
					JBDeck heartDeck = canChooseCards.getListCardColor(Color.HEART)
							.sortCardSmllest();
					if (heartDeck.size() > 0 && !isCaseSomeoneNearyBigSlam()) {
						JBDeck deckNotAboveBefore = getListCardNotAboveBeforeThisPlayer(heartDeck, allPlayer, Color.HEART);
						if (!deckNotAboveBefore.isEmpty())
							cardSelect = deckNotAboveBefore.getLast();
						else
							cardSelect = heartDeck.get(0);
						return cardSelect;
					}

				}

				// check D J
				{
					JBDeck diamondDeck = canChooseCards.getListCardColor(Color.DIAMOND);

					if (diamondDeck.size() > 0) {
						theBiggestFromEnemie = findBiggestCardOfEnemieSelectedCardAt();

						// check if first select enemi selected J ^ i have Diamond J
						if (cardSelected.length == 3
								&& diamondDeck.contains(Card.DIAMOND_JACK)
								&& Card.DIAMOND_JACK
										.biggestThen(theBiggestFromEnemie)) {
							cardSelect = diamondDeck.getCard(Card.DIAMOND_JACK);
							return cardSelect;
						}

						// enemie selected D J
						if(isEnemieSelectedCardAt(Card.DIAMOND_JACK)){
						
							diamondDeck = diamondDeck.sortCardIndex();
							
							// Returns the bot's diamond just above the best card played; null
							// means none beats it.
							JBCard aboveCard = diamondDeck.getAboveCard(theBiggestFromEnemie);

							// can select if some above current enemie select
							if (aboveCard != null) {
								cardSelect = aboveCard;
								return cardSelect;
							} 
						
						}

						
						cardSelect = diamondDeck.getListCardCombine().get(0);
						return cardSelect;
						
					}else{	
						// With no diamond left, fall back to the slam-dodging card or the general
						// combined pick.
						cardSelect = (isCaseSomeoneNearyBigSlam()) ? canChooseCards
								.getListDodgeSlamCard().get(0) : canChooseCards
								.getListCardCombine().get(0);
						return cardSelect;
					}
				}
			}

		}
		return cardSelect;

	}

	/**
	 * res is never filled, so this always returns the smallest-damage card of the hand.
	 */
	private JBCard getSmallReciveDamageCard(JBDeck deck, Player me) {
		JBCard card = null;
		ArrayCardWithDMG res = new ArrayCardWithDMG();

		for (JBCard jbCard : deck) {
		}
		if (res.size() == 0)
			card = deck.getListSmallDamageCard().get(0);
		else
			// with smalles DMG combine
			card = res.sortCardSmllest().getLast().card;
		return card;
	}

	/**
	 * Returns the card's own cost; a cost of 50 is turned into -50. The below/above lists and
	 * count do not change the result.
	 */
	public int calculateDMG(JBDeck deck, JBCard jBCard, int count) {

		int resDMG = jBCard.info.mCost;
		// slam
		if (resDMG == 50)
			resDMG = -50;

		// get all card with color and sortCost list
		JBDeck colorDeck = deck.getListCardColor(jBCard.info.mColor);

		colorDeck = colorDeck.sortCardSmllest();

		// get card below and above
		// order first below
		JBDeck BelowDeck = colorDeck.getListBelowCard(jBCard.info).sortCardCostSmllest();

		int pointer = 0;
		while (pointer < BelowDeck.size() && count > 0) {
			count--;
			pointer++;
		}

		// second above
		JBDeck AboveDeck = colorDeck.getListAboveCard(jBCard.info).sortCardIndex();
		Collections.reverse(AboveDeck);
		// combine all now cardIndex = sortCost from small to big
		BelowDeck.addAll(AboveDeck);

		return resDMG;
	}

	/**
	 * For each colour, counts how many other players are not marked void in it; index i follows
	 * Color.values().
	 */
	public int[] countArrayVoidWithOutMe(Player me) {
		int[] res = new int[Color.values().length];

		for (Player p : getAllPlayers()) {
			if (!p.equals(me)) {
				boolean[] vc = p.getPlayerControl().voidColor;
				for (int i = 0; i < vc.length; i++) {
					if (!vc[i])
						res[i]++;
				}
			}
		}
		return res;
	}


	/**
	 * my cards that still have some card above them in game
	 */
	private JBDeck getListNotBig() {
		JBDeck deck = new JBDeck(false);
		for (JBCard card : getMyCards()) {
			if (!isBig(card.info))
				deck.add(card);
		}
		return deck;
	}
	
	
	/**
	 * easy logic -- if card not have any above in game
	 */
	public boolean isBig(Card card) {
		// True when no card that is neither played nor in the bot's hand ranks above this one.
		return getListInGameCardAboveAndBelow(card)[1].size() == 0;

	}

	/**
	 * get array deck - [0] - below and [1] - above
	 * 
	 * @param card
	 * @return
	 */
	public JBDeck[] getListInGameCardAboveAndBelow(Card card) {

		// Both lists stay empty when every card of this colour is played or in hand.
		JBDeck[] res = { new JBDeck(false), new JBDeck(false) };

		Color color = card.mColor;
		JBDeck myCardOnHand = getMyCards().getColor(color).sortCardSmllest();
		JBDeck backCard = getListOutCard(color);
		// combine with my deck
		backCard.addAll(myCardOnHand);

		// The cards still held by other players: this colour minus played cards and the bot's own.
		JBDeck invertDeck = getListInvertColor(color, backCard).sortCardSmllest();

		// if any card in this suite
		if (invertDeck.size() > 0) {

			// small to enemie because card not died for impact in this suite is
			// small
			JBDeck listBelow = invertDeck.getListBelowCard(card);

			// big position in enemi Deck
			JBDeck listAbove = invertDeck.getListAboveCard(card);

			res[0] = listBelow;
			res[1] = listAbove;

		}
		return res;
	}


	public boolean isFirstThisRound(Card[] cardSelected) {
		return cardSelected.length == 0;
	}

	public boolean isNoFirstThisRound(Card[] cardSelected) {
		return !isFirstThisRound(cardSelected);
	}



	/**
	 * Returns the cards of deck that rank below the biggest card of this colour on the table. When
	 * no such card is on the table, the result is empty, not the whole deck.
	 */
	public JBDeck getListCardNotAboveBeforeThisPlayer(JBDeck deck, Player[] players,
			Color color) {

		JBDeck cardMark = new JBDeck(false);

		for (Player p : players) {
			if (p.selectCard.card != null&& p.selectCard.card.info.mColor.equals(color)) {
				cardMark.add(p.selectCard.card);
			}
		}

		if (cardMark.size() != 0) {
			JBCard mark = cardMark.sortCardSmllest().getLast();
			JBDeck resultDeck = new JBDeck(false);
			resultDeck.addAll(deck);
			// The mark is merged into a copy and sorted so its index splits the deck: sublist
			// 0..iMark holds only the cards below it.
			resultDeck.add(mark);
			resultDeck = resultDeck.sortCardSmllest();

			int iMark = resultDeck.indexOf(mark);

			List<JBCard> res = resultDeck.subList(0, iMark);

			JBDeck resultDeck1 = new JBDeck(false);
			resultDeck1.addAll(res);

			cardMark = resultDeck1;
		}

		return cardMark;
	}

}
