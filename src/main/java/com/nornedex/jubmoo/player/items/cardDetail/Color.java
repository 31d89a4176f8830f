package com.nornedex.jubmoo.player.items.cardDetail;

/**
 * Card suits. The declaration order is the row order of the card sheet (Card.getTexturePositionY)
 * and the order of every per-colour array sized by values(). NONE stands for "no suit led yet".
 */
public enum Color {

	CLUB("\u2663"),
	HEART("\u2665"),
	SPADE("\u2660"),
	DIAMOND("\u2666"),
	/**
	 * Declared last, so the four suits keep ordinals 0 to 3.
	 */
	NONE("");

	/**
	 * The suit symbol shown in messages, e.g. "2" + CLUB.value reads "2♣".
	 */
	final public String value;

	Color(String value) {
		this.value = value;
	}
}
