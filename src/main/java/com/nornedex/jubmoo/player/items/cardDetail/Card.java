/*
 * Defines the deck as 52 cards plus BACK, each with a suit, a face value, a signed cost, a
 * per-suit weight and a global rank index. Callers compare cards by rank index, by face-value
 * priority or by suit, and the value and suit ordinals pick the card's image cell in a texture
 * sheet.
 */
package com.nornedex.jubmoo.player.items.cardDetail;

public enum Card {

	CLUB_ACE(Color.CLUB, Value.ACE,0, 12, 40),  //0
	CLUB_TWO(Color.CLUB, Value.TWO, 0, 1, 52), 
	CLUB_THREE(Color.CLUB, Value.THREE, 0, 2, 51), 
	CLUB_FOUR(Color.CLUB, Value.FOUR, 0, 3, 50), 
	CLUB_FIVE(Color.CLUB, Value.FIVE,0, 4, 49),            //4
	CLUB_SIX(Color.CLUB, Value.SIX, 0, 5, 48), 
	CLUB_SEVEN(Color.CLUB, Value.SEVEN, 0, 6, 47), 
	CLUB_EIGHT(Color.CLUB, Value.EIGHT, 0, 7, 46), 
	CLUB_NINE(Color.CLUB, Value.NINE, 0, 8, 45),            //8
	CLUB_TEN(Color.CLUB, Value.TEN, 50, 13, 44), 
	CLUB_JACK(Color.CLUB, Value.JACK, 0, 9, 43), 
	CLUB_QUEEN(Color.CLUB, Value.QUEEN, 0, 10, 42),         //11
	CLUB_KING(Color.CLUB, Value.KING, 0, 11, 41),
	
	HEART_ACE(Color.HEART, Value.ACE,-50, 13, 14),
	HEART_TWO(Color.HEART, Value.TWO, -2, 1, 26),
	HEART_THREE(Color.HEART, Value.THREE, -3, 2, 25), 
	HEART_FOUR(Color.HEART, Value.FOUR, -4, 3, 24), 
	HEART_FIVE(Color.HEART, Value.FIVE,-5, 4, 23),
	HEART_SIX(Color.HEART, Value.SIX, -6, 5, 22), 
	HEART_SEVEN(Color.HEART, Value.SEVEN, -7, 6, 21), 
	HEART_EIGHT(Color.HEART, Value.EIGHT, -8, 7, 20), 
	HEART_NINE(Color.HEART, Value.NINE, -9, 8, 19),
	HEART_TEN(Color.HEART, Value.TEN, -10, 9, 18), 
	HEART_JACK(Color.HEART, Value.JACK, -20, 10, 17), 
	HEART_QUEEN(Color.HEART, Value.QUEEN,-30, 11, 16),
	HEART_KING(Color.HEART, Value.KING, -40, 12, 15),  
	
	SPADE_ACE(Color.SPADE, Value.ACE,0, 13,1),  
	SPADE_TWO(Color.SPADE, Value.TWO,0, 1,13), 
	SPADE_THREE(Color.SPADE, Value.THREE,0, 2, 12), 
	SPADE_FOUR(Color.SPADE, Value.FOUR, 0, 3, 11), 
	SPADE_FIVE(Color.SPADE, Value.FIVE,0, 4, 10),
	SPADE_SIX(Color.SPADE, Value.SIX, 0, 5, 9), 
	SPADE_SEVEN(Color.SPADE, Value.SEVEN, 0, 6, 8), 
	SPADE_EIGHT(Color.SPADE, Value.EIGHT, 0, 7, 7), 
	SPADE_NINE(Color.SPADE, Value.NINE, 0, 8, 6),
	SPADE_TEN(Color.SPADE, Value.TEN, 0, 9, 5), 
	SPADE_JACK(Color.SPADE, Value.JACK, 0, 10, 4), 
	SPADE_QUEEN(Color.SPADE, Value.QUEEN,-100, 11,3),
	SPADE_KING(Color.SPADE, Value.KING, 0, 12, 2), 
	
	DIAMOND_ACE(Color.DIAMOND, Value.ACE,0, 12, 27), 
	DIAMOND_TWO(Color.DIAMOND, Value.TWO, 0, 1, 39), 
	DIAMOND_THREE(Color.DIAMOND, Value.THREE, 0, 2, 38), 
	DIAMOND_FOUR(Color.DIAMOND, Value.FOUR, 0, 3, 37), 
	DIAMOND_FIVE(Color.DIAMOND, Value.FIVE,0, 4, 36),     //43
	DIAMOND_SIX(Color.DIAMOND, Value.SIX, 0, 5,35), 
	DIAMOND_SEVEN(Color.DIAMOND, Value.SEVEN, 0, 6, 34), 
	DIAMOND_EIGHT(Color.DIAMOND, Value.EIGHT, 0, 7, 33),    
	DIAMOND_NINE(Color.DIAMOND, Value.NINE, 0, 8, 32),    
	DIAMOND_TEN(Color.DIAMOND, Value.TEN, 0, 9, 31),  
	DIAMOND_JACK(Color.DIAMOND, Value.JACK, 100, 13,30),  //49
	DIAMOND_QUEEN(Color.DIAMOND, Value.QUEEN, 0, 10, 29), 
	DIAMOND_KING(Color.DIAMOND, Value.KING, 0, 11, 28),  
	
	/**
	 * BACK has a null suit and value and a rank of -1, so calling the texture, sameColor or
	 * priorityThen methods on it throws NullPointerException.
	 */
	BACK(null, null, 0, 0 ,-1);
	
	final public Color mColor;
	final public Value mValue;
	/**
	 * Nonzero only for the hearts (-2 down to -50), SPADE_QUEEN (-100), CLUB_TEN (50) and
	 * DIAMOND_JACK (100).
	 */
	final public int mCost;
	/**
	 * Ranks cards within a suit from 1 to 13; the ace takes 13 in hearts and spades but 12 in
	 * clubs and diamonds, where CLUB_TEN and DIAMOND_JACK take 13.
	 */
	final public int mWeight;
	/**
	 * Lower is bigger: spades take 1 to 13, hearts 14 to 26, diamonds 27 to 39 and clubs 40 to 52,
	 * each suit running ace, king, queen and down to two.
	 */
	final public int mIndex;
	
	Card(Color pColor, Value pValue, int pCost, int pWeight, int pIndex){
		mColor = pColor;
		mValue = pValue;
		mCost = pCost;
		mWeight = pWeight;
		mIndex = pIndex;
	}
	
	/**
	 * Exactly one of positiveCost, negativeCost and zeroCost holds, and haveCost is the inverse of
	 * zeroCost.
	 */
	public boolean haveCost() {
		return mCost != 0;
	}
	
	public boolean positiveCost() {
		return mCost > 0;
	}
	
	public boolean negativeCost() {
		return mCost < 0;
	}
	
	public boolean zeroCost() {
		return mCost == 0;
	}

	/**
	 * Returns the declaration position, not mIndex, so CLUB_ACE gives 0 and BACK gives 52.
	 */
	public int getIndex() {
		return this.ordinal();
	}
	
	public static final int CARD_WIDTH = 122;
	public static final int CARD_HEIGHT = 163;
	
	public static final Card CARD_START = CLUB_TWO;
	
	/**
	 * Gives the column in a sheet of 122-pixel-wide cells, so a value with ordinal 2 starts at x
	 * 244.
	 */
	public int getTexturePositionX() {
		return mValue.ordinal()*CARD_WIDTH;
	}
	
	public int getTexturePositionY() {
		return mColor.ordinal() * CARD_HEIGHT;
	}

	public boolean sameColor(final Card card) {
		return mColor.equals(card.mColor);
	}

	public boolean priorityThen(final Card card) {
		return mValue.priority > card.mValue.priority;
	}

	/**
	 * Compares the global rank across suits as well, so SPADE_TWO (13) is bigger than HEART_ACE
	 * (14); equal indexes make both this and smallestThen false.
	 */
	public boolean biggestThen(final Card card) {
		return mIndex < card.mIndex;
	}

	public boolean smallestThen(final Card card) {
		return mIndex > card.mIndex;
	}
	
}
