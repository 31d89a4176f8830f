package com.nornedex.jubmoo.player.items.cardDetail;

/**
 * Card ranks. The declaration order is the column order of the card sheet
 * (Card.getTexturePositionX); priority decides who takes a trick within a suit, the ace highest.
 */
public enum Value {

	/**
	 * ACE is declared first for the sheet column, but its priority of 14 beats KING's 13.
	 */
	ACE(14),
	TWO(2),
	THREE(3),
	FOUR(4),
	FIVE(5),
	SIX(6),
	SEVEN(7),
	EIGHT(8),
	NINE(9),
	TEN(10),
	JACK(11),
	QUEEN(12),
	KING(13);

	final public int priority;

	Value(int priority) {
		this.priority = priority;
	}
}
