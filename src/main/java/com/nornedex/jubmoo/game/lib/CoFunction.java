/*
 * Orders a deck for dealing and compares players by score. shuffleDeck shuffles the deck in place
 * with a Random seeded by the caller, so equal seeds give equal orders. It then deals the cards
 * round-robin into four hands, sorts each hand by descending card index and rebuilds the deck by
 * interleaving the hands. As a result, position i of the deck belongs to hand i % 4.
 */
package com.nornedex.jubmoo.game.lib;

import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;

import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class CoFunction {
	public static void shuffleDeck(JBDeck deck, long seed) {
		Random r = new Random(seed);
		JBDeck[] hands;
		Collections.shuffle(deck, r);
		hands = new JBDeck[] { new JBDeck(false), new JBDeck(false), new JBDeck(false), new JBDeck(false) };
		int size = deck.size();
		for (int i = 0; i < size; i++) {
			// Card i goes to hand i % 4: cards 0, 4, 8 go to hand 0 and cards 1, 5, 9 to hand 1.
			hands[i % 4].add(deck.get(i));
		}
		Collections.sort(hands[0], new SortCard());
		Collections.sort(hands[1], new SortCard());
		Collections.sort(hands[2], new SortCard());
		Collections.sort(hands[3], new SortCard());
		deck.clear();
		// With 52 cards this makes 13 rounds of four; if the size is not a multiple of 4, the
		// leftover cards are not put back into the deck.
		for (int i = 0; i < (size / 4); i++) {
			deck.add(hands[0].get(i));
			deck.add(hands[1].get(i));
			deck.add(hands[2].get(i));
			deck.add(hands[3].get(i));
		}
	}

	public static Card[] debugSortCard(Card[] cardList) {
		return new Card[52];
	}

	public static class SortCard implements Comparator<JBCard> {
		@Override
		public int compare(JBCard lhs, JBCard rhs) {
			Integer riRhs = rhs.info.mIndex;
			Integer riLhs = lhs.info.mIndex;
			// Comparing rhs to lhs gives descending order, so index 10 sorts before index 3.
			return riRhs.compareTo(riLhs);
		}
	}

	public static class SortResultScorePlayer implements Comparator<Player> {
		@Override
		public int compare(Player lhs, Player rhs) {
			Integer riRhs = rhs.getPlayerData().score;
			Integer riLhs = lhs.getPlayerData().score;
			// Highest round score first.
			return riRhs.compareTo(riLhs);
		}
	}

	public static class SortSmallScorePlayer implements Comparator<Player> {
		@Override
		public int compare(Player lhs, Player rhs) {
			Integer riRhs = rhs.getPlayerData().totalScore;
			Integer riLhs = lhs.getPlayerData().totalScore;
			// Also highest first, here by totalScore.
			return riRhs.compareTo(riLhs);
		}
	}

}
