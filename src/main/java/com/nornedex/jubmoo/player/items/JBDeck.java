/*
 * Holds a hand or pile of cards as an ArrayList that also knows where its cards sit on screen and
 * keeps a running score. Cards added through add or addFix are placed, rotated and scaled from the
 * deck's anchor point (x, y), step (directAddX, directAddY) and style, and are tallied by
 * addScore. The remove(int) override undoes the tally through delScore. The add_Modify and
 * add_Random methods instead return AndEngine modifiers that animate a card to its slot, and they
 * append through ArrayList.add without tallying. The filter and sort helpers build new
 * non-modifying decks that share the same JBCard objects.
 */
package com.nornedex.jubmoo.player.items;

import android.graphics.PointF;
import android.util.Log;

import com.nornedex.jubmoo.lib.modifier.FilpCardModifier;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationByModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

/**
 * Both slam counters are compared for exact equality, so a slam is reported only at exactly 13 or
 * 16 counted cards.
 */
public class JBDeck extends ArrayList<JBCard> {
	private static final long serialVersionUID = 4214729334325728245L;
	private static final int MAX_SMALL_SLAM_COUNT_CARD = 13;
	private static final int MAX_BIG_SLAM_COUNT_CARD = 16;
	private static final int SMALL_SLAM_COST = 194;
	private static final int BIG_SLAM_COST = 1000;
	private static final int NO_CARD_COST = -50;
	public float x = 0;
	public float y = 0;
	public float scale = 1;
	public float rotate = 0;
	public float directAddX = 0;
	public float directAddY = 0;
	public boolean canModify = true;
	public DirectAddStyle directAddStyle = DirectAddStyle.Normal;
	/**
	 * Each card's z index is this base plus its list position at insertion, so later cards draw
	 * above earlier ones.
	 */
	private int baseZIndex = 0;
	private Random rand = new Random();
	
	public enum DirectAddStyle{Normal,Center,Bin}
	
	public JBDeck() {
	}
	public JBDeck(float x,float y,float directAddX,float directAddY) {
		setPointCenter(x, y).setDirect(directAddX, directAddY);
	}
	public JBDeck(float x,float y,float directAddX,float directAddY,float scale) {
		setPointCenter(x, y).setDirect(directAddX, directAddY).setScale(scale);
	}
	public JBDeck(int baseZIndex) {
		this.baseZIndex = baseZIndex;
	}
	public JBDeck(boolean canOperate) {
		this.canModify = canOperate;
	}
	public JBDeck setRotate(float rotate){
		this.rotate = rotate;
		return this;
	}
	public JBDeck setScale(float scale){
		this.scale = scale;
		return this;
	}
	public void setZIndex(int zIndex){
		baseZIndex = zIndex;
	}
	public JBDeck setPointCenter(float x,float y){
		this.x = x;
		this.y = y;
		return this;
	}
	public JBDeck setDirect(float x,float y){
		directAddX = x;
		directAddY = y;
		return this;
	}
	/**
	 * Removes through the remove(int) override so the score tally is reduced; an empty deck makes
	 * the index -1 and throws.
	 */
	public JBCard popTopDeck(){
		return remove(size()-1);
	}
	/**
	 * Returns null on an empty deck instead of calling nextInt(0), which would throw.
	 */
	public JBCard getRandom(){
		if (this.size() == 0) return null;
		return get(rand.nextInt(size()));
	}
	/**
	 * Builds a 0.1 s move, full turn and scale-in for the card, then appends it without running
	 * addScore or setting rotation and scale directly. When the deck scale is 1 the scale runs
	 * from 1 to 0, so the card shrinks out of view.
	 */
	public ParallelEntityModifier add_Modify(JBCard card) {
		card.swapZIndex(baseZIndex+size());
		MoveModifier amove = this.setPositionCard_Modifiy(card);
		RotationByModifier arotate = new RotationByModifier(0.1f, 360);
		ParallelEntityModifier par1;
		if(scale != 1){
			ScaleModifier ascale = new ScaleModifier(0.1f, 1f, scale);
			par1 = new ParallelEntityModifier(amove, arotate,ascale);
		}else{
			ScaleModifier ascale = new ScaleModifier(0.1f, 1f, 0);
			par1 = new ParallelEntityModifier(amove, arotate,ascale);
		}
		super.add(card);
		return par1;
	}
	/**
	 * North, East and West get their own base angle, turn direction and scale range for a fan
	 * layout; South, Null and any other value fall back to the plain add_Modify.
	 */
	public ParallelEntityModifier add_Modify(JBCard card,Player.PlayerDirection pdir,PointF center, float radius){
		float rotate = 0;
		int sign = 1;
		float scaleStart = 1;
		float scaleEnd = 1;
		switch (pdir) {
		case North:
		rotate = 17.5f;
		sign = 1;
		scaleEnd = 0.2f;
		scaleStart = 0.2f;
			break;
		case East:
		rotate = 50f;
		sign = -1;
		scaleStart = 0.2f;
		scaleEnd = 0.55f;
			break;
		case West:
		rotate = 10f;
		sign = 1;
		scaleStart = 0.2f;
		scaleEnd = 0.55f;
			break;
		case South:
		case Null:
		default:
			return add_Modify(card);
		}
		card.swapZIndex(baseZIndex+size());
		// The radius is widened by 5 before the fan geometry is computed.
		ParallelEntityModifier par1 = new ParallelEntityModifier(calculateLastPosition(card, center, rotate, radius+5, sign, scaleStart, scaleEnd));
		super.add(card);
		return par1;
	}
	private ParallelEntityModifier calculateLastPosition(JBCard card,PointF center,float angle,float radius,int sign,float scaleStart,float scaleEnd){
		float x = center.x-8;
		float y = center.y;
		float maxAngle = 60.f;
		// Each card already in the deck shifts the fan angle by 2 units in the sign's direction.
		// For East (50, sign -1) with 3 cards, this gives 50 - 6 = 44.
		float rotate = (angle+(2*sign)*size());
		float calAngle =  (float) (rotate * ((Math.PI*2)/maxAngle));
		int mAngle = (int) radius;
		int directX = (int) (x + (mAngle)*Math.sin(calAngle));
		int directY = (int) (y - (mAngle)*Math.cos(calAngle));
		// The scale is interpolated by size/13. For East with 0 cards it is 0.2; at 13 cards it
		// reaches 0.55; beyond 13 it keeps growing past scaleEnd.
		float scale = scaleStart + (size()/13.f)*(scaleEnd-scaleStart);
		float duration = 0.125f;
		// The card moves to the center point itself, while the rotation spins it by rotate/60 of a
		// full turn. For example, 44 gives 264 degrees.
		MoveModifier amove = new MoveModifier(duration, card.getX(),center.x,card.getY(),center.y);
		RotationByModifier arotate = new RotationByModifier(duration, (rotate/maxAngle)*360);
		ScaleModifier aScale = new ScaleModifier(duration,card.getScaleX(), scale);
		return new ParallelEntityModifier(amove, arotate,aScale);
	}
	/**
	 * Drops the card at a random offset of 0-99 px right and 0-9 px down from the anchor, with a
	 * random spin of 0-359 degrees. This runs in parallel with the two-step flip sequence from
	 * FilpCardModifier, and the card is appended without the score tally.
	 */
	public IEntityModifier add_Random(JBCard card){
		card.swapZIndex(baseZIndex+size());
		float toX = this.x+rand.nextInt(100);
		float toY = this.y+rand.nextInt(10);
		MoveModifier amove = new MoveModifier(0.1f, card.getX(), toX, card.getY(), toY);
		RotationByModifier arotate = new RotationByModifier(0.1f, rand.nextInt(360));
		IEntityModifier[] flip_Modify = FilpCardModifier.createFilpToFrontModifier(card, 1, FilpCardModifier.FilpCardModifierType.FilpToBack);
		ParallelEntityModifier par1 = new ParallelEntityModifier(amove, arotate);
		ParallelEntityModifier par2 = new ParallelEntityModifier(par1,new SequenceEntityModifier(flip_Modify[0],flip_Modify[1]));
		super.add(card);
		return par2;
	}
	/**
	 * The next slot is anchor plus step times current size. For example, x=100, directAddX=20 and
	 * 3 cards give x=160.
	 */
	public PointF getPositionNextCard(){
		float mSize = size();
		return new PointF((directAddX*mSize)+this.x, (directAddY*mSize)+this.y);
	}
	public void setDirectAddStyle(DirectAddStyle directAddStyle){
		this.directAddStyle = directAddStyle;
	}
	float old = 0;
	int logCount = 0;
	/**
	 * Writes the change in directY since the previous call at error level under tag "dis"; the
	 * Center branch resets old to 0 before its first call.
	 */
	private void log(String string,float directY) {
		Log.e("dis", string+" : "+(logCount++)+" : "+(directY-old));
		old = directY;
	}
	/**
	 * Computes only the target of the new card; existing cards are not moved here, and the loop
	 * just logs their slots. Targets are offset by the card's pointCenterX/Y.
	 */
	private MoveModifier setPositionCard_Modifiy(JBCard card){
		MoveModifier amove;
		switch (directAddStyle) {
		case Center:
			old = 0;
			float startX;
			if (directAddX == 0) {
				startX = this.x;
			}else {
				// The start is pulled back by half of (size+1) steps. With x=200, step 20 and 2
				// cards, startX=170, so the new card goes to 170+40=210.
				startX = this.x-((directAddX)*(this.size()+1))/2;
			}
			float startY;
			if (directAddY == 0) {
				startY = this.y;
			}else {
				startY = this.y-((directAddY)*(this.size()+1))/2;
			}
			float i = 0;
			float directX;
			float directY;
			for(int j=0;j<this.size();j++,i++){
				directX = startX+directAddX*i;
				directY = startY+directAddY*i;
				log("c"+j, directY);
			}
			float pointFromX = card.getX();
			float pointToX = startX+directAddX*i+card.pointCenterX;
			float pointFromY = card.getY();
			float pointToY = startY+directAddY*i+card.pointCenterY;
			directY = startY+directAddY*i;
			log("ne", directY);
			amove = new MoveModifier(0.1F, pointFromX, pointToX, pointFromY,pointToY);
			Log.e("dis", "######################################");
			break;
		case Bin:
		case Normal:
		default:
			PointF point = getPositionNextCard();
			float fromX = card.getX();
			float toX = point.x+card.pointCenterX;
			float fromY = card.getY();
			float toY = point.y+card.pointCenterY;
			amove = new MoveModifier(0.1f, fromX, toX, fromY, toY);
			break;
		}
		return amove;
	}
	/**
	 * In Center style every existing card is re-placed from the recomputed start, so adding one
	 * card shifts the whole row. Other styles place only the new card at the next slot.
	 */
	private void setPositionCard(JBCard card){
		PointF point;
		float startX;
		float startY;
		switch (directAddStyle) {
		case Center:
			if (directAddX == 0) {
				startX = this.x;
			}else {
				startX = this.x-((directAddX)*(this.size()+1))/2;
			}
			if (directAddY == 0) {
				startY = this.y;
			}else {
				startY = this.y-((directAddY)*(this.size()+1))/2;
			}
			int i;
			for(i=0;i<this.size();i++){
				get(i).setPositionWithCenter(startX+i*directAddX,startY+i*directAddY);
			}
			card.setPositionWithCenter(startX+i*directAddX, startY+i*directAddY);
			break;
		case Bin:
		case Normal:
		default:
			point = getPositionNextCard();
			card.setPositionWithCenter(point.x, point.y);
		}
	}
	/**
	 * Compares each JBCard element itself with the Card using equals, unlike contains and getCard,
	 * which compare the element's info. The result is -1 when no element matches.
	 */
	public int indexOf(Card card) {
		int i;
		for (i=0;i<size();i++) {
			if(get(i).equals(card)) return i;
		}
		return -1;
	}
	
	/**
	 * Returns true for an empty deck as well.
	 */
	public boolean isVoid(Color color){
		for (JBCard jbCard : this) {
			if(jbCard.info.mColor.equals(color)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The result is built with canModify false, so the shared cards keep their on-screen position,
	 * rotation and scale while the new deck still tallies their score.
	 */
	public JBDeck getListCardColor(Color color){
		JBDeck deck = new JBDeck(false);
		for (JBCard jbCard : this) {
			if(jbCard.info.mColor.equals(color))
				deck.add(jbCard);
		}
		return deck;
	}
	public JBDeck getListCardPositive(){
		JBDeck deck = new JBDeck(false);
		for (JBCard jbCard : this) {
			if(jbCard.info.positiveCost())
				deck.add(jbCard);
		}
		return deck;
	}
	
	public JBDeck getListCardNegative(){
		JBDeck deck = new JBDeck(false);
		for (JBCard jbCard : this) {
			if(jbCard.info.negativeCost())
				deck.add(jbCard);
		}
		return deck;
	}
	
	public JBDeck getListCardZeroCost(){
		JBDeck deck = new JBDeck(false);
		for (JBCard jbCard : this) {
			if(jbCard.info.zeroCost())
				deck.add(jbCard);
		}
		return deck;
	}
	
	/**
	 * Orders cards by cost group, negative then zero then positive, with each group ascending by
	 * mWeight. The source deck's order is untouched because only the filtered copies are sorted.
	 */
	public JBDeck getListCardCombine() {
		JBDeck deck = new JBDeck(false);
		JBDeck negaDeck = this.getListCardNegative().sortCardSmllest();
		JBDeck zeroDeck = this.getListCardZeroCost().sortCardSmllest();
		JBDeck posiDeck = this.getListCardPositive().sortCardSmllest();
		deck.addAll(negaDeck);
		deck.addAll(zeroDeck);
		deck.addAll(posiDeck);
		return deck;
	}
	
	/**
	 *  ลงเล็ก
	 */
	public JBDeck getListSmallDamageCard() {
		JBDeck deck = new JBDeck(false);
		JBDeck negaDeck = this.getListCardNegative().sortCardIndex();
		JBDeck zeroDeck = this.getListCardZeroCost().sortCardIndex();
		JBDeck posiDeck = this.getListCardPositive().sortCardIndex();
		
		Collections.reverse(zeroDeck);
		deck.addAll(zeroDeck);
		Collections.reverse(posiDeck);
		deck.addAll(posiDeck);
		Collections.reverse(negaDeck);
		deck.addAll(negaDeck);
		return deck;
	}
	
	/**
	 *  เย็บ
	 */
	public JBDeck getListDodgeSlamCard() {
		JBDeck deck = new JBDeck(false);
		JBDeck negaDeck = this.getListCardNegative().sortCardIndex();
		JBDeck zeroDeck = this.getListCardZeroCost().sortCardIndex();
		JBDeck posiDeck = this.getListCardPositive().sortCardIndex();
		
		Collections.reverse(zeroDeck);
		deck.addAll(zeroDeck);
		Collections.reverse(posiDeck);
		deck.addAll(posiDeck);
		Collections.reverse(negaDeck);
		deck.addAll(negaDeck);
		return deck;
	}
	
	/**
	 * Negative cards ascend by mCost, positive cards descend by mWeight, and zero-cost cards
	 * ascend by mWeight unless the flag reverses them.
	 */
	public JBDeck getListCardCombineFixForVoid(boolean isZeroCardCost) {
		JBDeck deck = new JBDeck(false);
		JBDeck negaDeck = this.getListCardNegative().sortCardCostSmllest();
		JBDeck zeroDeck = this.getListCardZeroCost().sortCardSmllest();
		JBDeck posiDeck = this.getListCardPositive().sortCardSmllest();
		if(isZeroCardCost) Collections.reverse(zeroDeck);
		Collections.reverse(posiDeck);
		deck.addAll(negaDeck);
		deck.addAll(zeroDeck);
		deck.addAll(posiDeck);
		return deck;
	}
	
	/**
	 * Sorts this deck in place and returns it for chaining; the ArrayList order changes, but card
	 * positions on screen do not.
	 */
	public JBDeck sortCardSmllest(){
		Collections.sort(this, new Comparator<JBCard>() {
			@Override
			public int compare(JBCard v1, JBCard v2) {
				return v1.info.mWeight > v2.info.mWeight ? +1 : v1.info.mWeight == v2.info.mWeight ? 0 : -1;
			}
		});
		return this;
	}
	
	public JBDeck sortCardIndex(){
		Collections.sort(this, new Comparator<JBCard>() {
			@Override
			public int compare(JBCard v1, JBCard v2) {
				return v1.info.mIndex > v2.info.mIndex ? +1 : v1.info.mIndex == v2.info.mIndex ? 0 : -1;
			}
		});
		return this;
	}
	
	/**
	 * Sorts in descending mIndex order, the reverse of sortCardIndex.
	 */
	public JBDeck sortCardLowest(){
		Collections.sort(this, new Comparator<JBCard>() {
			@Override
			public int compare(JBCard v1, JBCard v2) {
				return v1.info.mIndex > v2.info.mIndex ? -1 : v1.info.mIndex == v2.info.mIndex ? 0 : +1;
			}
		});
		return this;
	}
	
	public JBDeck sortCardLowestWithOutColor() {
		Collections.sort(this, new Comparator<JBCard>() {
			@Override
			public int compare(JBCard lhs, JBCard rhs) {
				// Ranks by (mIndex-1) mod 13, so cards whose indices are 13 apart tie. For
				// example, index 14 and index 1 both give 0, while index 13 gives 12 and sorts
				// first.
				int lweight = (lhs.info.mIndex-1) % 13;
				int rweight = (rhs.info.mIndex-1) % 13;
				return lweight > rweight ? -1 : lweight == rweight ? 0 : +1;
			}
		});
		return this;
	}
	
	
	public JBDeck sortCardCostSmllest(){
		Collections.sort(this, new Comparator<JBCard>() {
			@Override
			public int compare(JBCard v1, JBCard v2) {
				return v1.info.mCost > v2.info.mCost ? +1 : v1.info.mCost == v2.info.mCost ? 0 : -1;
			}
		});
		return this;
	}
	public boolean contains(Card card){
		for (JBCard jbCard : this) {
			if(jbCard.info.equals(card))
				return true;
		}
		return false;
	}
	/**
	 * Throws on an empty deck.
	 */
	public JBCard getLast() {
		return get(size()-1);
	}
	@Override
	public boolean add(JBCard card) {
		if(canModify){
			card.swapZIndex(baseZIndex+this.size());
			this.setPositionCard(card);
			card.setRotation(rotate);
			card.setScale(scale);
		}
		addScore(card);
		return super.add(card);
	}
	/**
	 * Same as add, except that a non-modifying deck still gives the card a z index above the ones
	 * already in it.
	 */
	public boolean addFix(JBCard card) {
		if(canModify){
			card.swapZIndex(baseZIndex+this.size());
			this.setPositionCard(card);
			card.setRotation(rotate);
			card.setScale(scale);
		}else{
			card.swapZIndex(baseZIndex+this.size());
		}
		addScore(card);
		return super.add(card);
	}
	/**
	 * A card not found gives index -1, and the removal then throws rather than returning null.
	 */
	public JBCard remove(Card card) {
		return remove(indexOf(card));
	}
	@Override
	public JBCard remove(int index) {
		JBCard ret;
		ret = super.remove(index);
		delScore(ret);
		return ret;
	}
	
	private int mSmallSlamCountCard = 0;
	private int mBigSlamCountCard = 0;
	private int mScore = 0;
	private boolean mHaveClubTen = false;
	
	/**
	 * The club ten's cost never enters mScore; it only sets a flag that doubles the total in
	 * getScore. Every card with nonzero cost counts toward the big-slam count, and only
	 * negative-cost hearts count toward the small-slam count.
	 */
	private void addScore(JBCard card) {
		Card cardInfo = card.info;
		if (cardInfo.equals(Card.CLUB_TEN)) {
			mHaveClubTen = true;
		}
		else {
			mScore += cardInfo.mCost;
		}
		
		if (cardInfo.mColor.equals(Color.HEART) && cardInfo.mCost < 0) {
			mSmallSlamCountCard++;
		}
		
		if (cardInfo.mCost != 0) {
			mBigSlamCountCard++;
		}
	}
	
	/**
	 * Must mirror addScore exactly, or the counters drift from the deck's contents.
	 */
	private void delScore(JBCard card) {
		Card cardInfo = card.info;
		if (cardInfo.equals(Card.CLUB_TEN)) {
			mHaveClubTen = false;
		}
		else {
			mScore -= cardInfo.mCost;
		}
		
		if (cardInfo.mColor.equals(Color.HEART) && cardInfo.mCost < 0) {
			mSmallSlamCountCard--;
		}
		
		if (cardInfo.mCost != 0) {
			mBigSlamCountCard--;
		}
	}
	
	public boolean isSmallSlam() {
		return mSmallSlamCountCard == MAX_SMALL_SLAM_COUNT_CARD;
	}
	
	public boolean isBigSlam() {
		return mBigSlamCountCard == MAX_BIG_SLAM_COUNT_CARD;
	}
	
	public int getScore() {
		return getScore(false, false);
	}
	
	/**
	 * The outcome is chosen in a fixed order: a big slam scores 1000; otherwise a small slam
	 * scores the negated total, doubled when the club ten is held. For example, mScore=-100 with
	 * the club ten gives 200.
	 */
	public int getScore(boolean isDurianBigSlam, boolean isDurianSmallSlam) {
		int playerScore = 0;
		if (isBigSlam()) {
			playerScore = BIG_SLAM_COST;
		}
		else if (isSmallSlam()) {
			playerScore = mScore * -1 * (mHaveClubTen ? 2 : 1);
		}
		else if (isDurianBigSlam) {
			playerScore = NO_CARD_COST;
		}
		else {
			int reverse = 1;
			if (isDurianSmallSlam) {
				reverse = -1;
			}
			// With no counted cards the fixed -50 applies. A single counted card together with the
			// club ten scores the club ten's own cost. Otherwise the total is doubled if the club
			// ten is held; for example, -30 becomes -60, and it then flips to 60 when
			// isDurianSmallSlam is set.
			if (mBigSlamCountCard == 0) {
				playerScore = NO_CARD_COST;
			}
			else if (mBigSlamCountCard == 1 && mHaveClubTen) {
				playerScore = Card.CLUB_TEN.mCost;
			}
			else {
				playerScore = mScore * (mHaveClubTen ? 2 : 1);
			}
			
			playerScore *= reverse;
		}
		
		return playerScore;
	}
	
	/**
	 * Moves only the first match to the end. Passing it back through remove and add re-tallies the
	 * card and, on a modifying deck, re-places it at the last slot.
	 */
	public void moveTargetCardToLast(Card card) {
		for (int i=0; i<size(); i++) {
			if (get(i).info.equals(card)) {
				add(remove(i));
				break;
			}
		}
	}
	
	/**
	 * Returns the first card in list order for which biggestThen holds, not the smallest such
	 * card, or null if none does.
	 */
	public JBCard getAboveCard(Card card) {
		for (int i=0, len=size(); i<len; i++) {
			JBCard jcard = get(i);
			if (jcard.info.biggestThen(card)) {
				return jcard;
			}
		}
		return null;
	}
	
	public JBDeck getListAboveCard(Card card) {
		JBDeck ret = new JBDeck(false);
		for (int i=0, len=size(); i<len; i++) {
			JBCard jcard = get(i);
			if (jcard.info.biggestThen(card)) {
				ret.add(jcard);
			}
		}
		return ret;
	}
	
	public JBDeck getListBelowCard(Card card) {
		JBDeck ret = new JBDeck(false);
		for (int i=0, len=size(); i<len; i++) {
			JBCard jcard = get(i);
			if (jcard.info.smallestThen(card)) {
				ret.add(jcard);
			}
		}
		return ret;
	}
	
	public JBCard getCard(Card card) {
		for (JBCard jbCard : this) {
			if(jbCard.info.equals(card)) return jbCard;
		}
		return null;
	}
	
	/**
	 * Applies the same color filter as getListCardColor.
	 */
	public JBDeck getColor(Color c) {
		JBDeck deck = new JBDeck(false);
		for (JBCard jbCard : this) {
			if(jbCard.info.mColor.equals(c))deck.add(jbCard);
		}
		return deck;
	}
	
	public Card[] toArrays() {
		int size = size();
		Card[] ret = new Card[size];
		for (int i=0; i<size; i++) {
			ret[i] = get(i).info;
		}
		return ret;
	}
	
	/**
	 * Creates a non-modifying copy that holds the same JBCard objects in the same order.
	 */
	public JBDeck cloneDeck() {
		JBDeck ret = new JBDeck(false);
		ret.addAll(this);
		return ret;
	}
}
