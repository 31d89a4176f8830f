package com.nornedex.jubmoo.player.controller;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.lib.BaseBotControl;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;

/**
 * Bot like the queen bot but with fewer lead rules; no diamond-jack lead and no five-spade lead.
 */
public class BotTenControl extends BaseBotControl {

	public Random rand = new Random();

	public BotTenControl(GameRunActivity context, GameControl control,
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
		return onChooseCard(allPlayer, me, cardSelected, colorThisTurn,
				canChooseCards, 0, true);
	}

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

			// C -- to J is ok and enemieys Not void
			{
				JBDeck spadeDeck = canChooseCards.getListCardColor(Color.SPADE);
				boolean isEnemieVoid = isEnemieVoidColor(Color.SPADE, me, allPlayer, avalableCheckVoid);

				// Lead spades only while the spade queen is still out and the bot holds no queen,
				// king or ace of spades.
				if (!isEnemieVoid
						&& (!isOutCardAlready(Card.SPADE_QUEEN)
								&& spadeDeck.size() > 0
								&& !spadeDeck.contains(Card.SPADE_QUEEN)
								&& !spadeDeck.contains(Card.SPADE_KING) && !spadeDeck
								.contains(Card.SPADE_ACE))) {
					if (spadeDeck.contains(Card.SPADE_QUEEN))
						spadeDeck.moveTargetCardToLast(Card.SPADE_QUEEN);
					cardSelect = spadeDeck.sortCardSmllest().get(0);
					return cardSelect;
				}
			}

			// select first from D 3-10
			{
				JBDeck diamondDeck = canChooseCards.getListCardColor(Color.DIAMOND);

				boolean isEnemieVoid = isEnemieVoidColor(Color.DIAMOND, me, allPlayer, avalableCheckVoid);

				if (!isEnemieVoid && diamondDeck.size() > 0) {

					JBDeck deckBigThanJ = diamondDeck.getListAboveCard(Card.DIAMOND_JACK);

					// Diamonds are led only without the jack and with fewer than two of them above
					// it.
					if (!diamondDeck.contains(Card.DIAMOND_JACK) && deckBigThanJ.size() < 2) {
						cardSelect = diamondDeck.sortCardSmllest().get(0);
						return cardSelect;
					}
				}
			}
			// select cost too little to give penalties
			{
				JBDeck clubDeck = canChooseCards.getListCardColor(Color.CLUB).sortCardSmllest();
				boolean isEnemieVoid = isEnemieVoidColor(Color.CLUB, me, allPlayer, avalableCheckVoid);
				if (!isEnemieVoid && clubDeck.size() > 0) {
					cardSelect = clubDeck.get(0);
					return cardSelect;
				}
			}

			// select first little heart
			{
				JBDeck heartDeck = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();

				boolean isEnemieVoid = isEnemieVoidColor(Color.HEART, me, allPlayer, avalableCheckVoid);
				// avalable if our HEART less then 2 to void
				if (!isEnemieVoid && heartDeck.size() > 0) {
					Collections.reverse(heartDeck);
					JBCard biggestHeartCard = heartDeck.get(0);
					// A costly biggest heart leads the second pass's choice; otherwise the smallest
					// heart is led.
					if (round == 0 && biggestHeartCard.info.mCost <= -20) {
						// select if i little HEART >=...... start chooseCard
						// again and select C J,D J,NONE to lower
						return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, round + 1, false);
					} else {
						return heartDeck.getLast();
					}
				}
			}

			// get first smllest cost
			cardSelect = canChooseCards.getListSmallDamageCard().get(0);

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
								&& !isEnemieSelectedCardAt(Card.SPADE_QUEEN)) {

							cardSelect = spadeDeck.getLast();

							return cardSelect;

						} else {
							// biggest spade still below the biggest one on the table, queen first
							JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(
									spadeDeck, allPlayer, Color.SPADE);
							// Putting the queen last makes getLast choose it first when it ranks
							// below the table's highest spade.
							bestDeck.moveTargetCardToLast(Card.SPADE_QUEEN);
							if (bestDeck.isEmpty()) {
								// keep the queen for last
								spadeDeck.moveTargetCardToLast(Card.SPADE_QUEEN);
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
						JBDeck deckNotAboveBefore = getListCardNotAboveBeforeThisPlayer(
								heartDeck, allPlayer, Color.HEART);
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

						// check if first select enemi selected J ^ i have
						// Diamond J
						if (cardSelected.length == 3
								&& diamondDeck.contains(Card.DIAMOND_JACK)
								&& Card.DIAMOND_JACK
										.biggestThen(theBiggestFromEnemie)) {
							cardSelect = diamondDeck.getCard(Card.DIAMOND_JACK);
							return cardSelect;
						}

						// enemie selected D J
						if (isEnemieSelectedCardAt(Card.DIAMOND_JACK)) {

							diamondDeck = diamondDeck.sortCardIndex();

							JBCard aboveCard = diamondDeck
									.getAboveCard(theBiggestFromEnemie);

							// can select if some above current enemie select
							if (aboveCard != null) {
								cardSelect = aboveCard;
								return cardSelect;
							}

						}

						cardSelect = diamondDeck.getListCardCombine().get(0);
						return cardSelect;

					} else {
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

	public boolean isFirstThisRound(Card[] cardSelected) {
		return cardSelected.length == 0;
	}

	public boolean isNoFirstThisRound(Card[] cardSelected) {
		return !isFirstThisRound(cardSelected);
	}

	/**
	 * Empty result when no card of this colour is on the table; otherwise the deck's cards below
	 * the highest of them.
	 */
	public JBDeck getListCardNotAboveBeforeThisPlayer(JBDeck deck, Player[] players,
			Color color) {

		JBDeck cardMark = new JBDeck(false);

		for (Player p : players) {
			if (p.selectCard.card != null
					&& p.selectCard.card.info.mColor.equals(color)) {
				cardMark.add(p.selectCard.card);
			}
		}

		if (cardMark.size() != 0) {
			JBCard mark = cardMark.sortCardSmllest().getLast();
			JBDeck resultDeck = new JBDeck(false);
			resultDeck.addAll(deck);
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
