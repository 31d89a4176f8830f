/*
 * Pairs a card with an int score that ArrayCardWithDMG sorts by.
 */
package com.nornedex.jubmoo.player.items;

public class CardWithDMG {
	public JBCard card;
	public int score = 0;
	public CardWithDMG(JBCard card, int score) {
		this.card = card;
		this.score = score;
	}

}
