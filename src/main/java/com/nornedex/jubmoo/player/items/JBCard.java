/*
 * A card sprite drawn from a tiled deck texture, paired with its Card value. It starts face down
 * and shows its face through setFilpCard. pick and unpick slide it up or down 50 px, and
 * swapZIndex restacks it in its layer.
 */
package com.nornedex.jubmoo.player.items;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.engine.lib.obj.TiledBox;
import com.nornedex.engine.lib.obj.im.BoxStyle;
import com.nornedex.jubmoo.player.items.cardDetail.Card;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class JBCard extends TiledBox{
	public  boolean isFliped = false;
	public  boolean isPicked = false;
	public  boolean isCanClick  = true;
	private boolean isDeleted = false;
	private BaseActivity.ObjectEditor s;
	private BaseGameActivity baseGame = null;
	private Entity layer;
	public Card info;
	private JBCard(BaseActivity.ObjectEditor s, Card card,Entity layer,BaseGameActivity baseGame) {
		// Each card gets its own copy of the tiled region, so setting one card's tile does not
		// change other cards.
		super(0, 0, s.getTiledTexture("carddeck_tiled").deepCopy());
		this.layer = layer;
		this.baseGame = baseGame;
		this.setCard(Card.BACK);
		this.setPointCenter(BoxStyle.Center);

		info = card;
	}
	
	public int priority(){
		return info.mValue.priority;
	}
	public void removeThis() {
		if(isDeleted == false){		
			isDeleted = true;	
			baseGame.runOnUpdateThread(new Runnable() {					
				@Override
				public void run() {}
			});
		
		}
	}


	public void pick(){
		// The flag keeps repeated calls from stacking moves; pick and unpick together return the
		// card to its start.
		if(isPicked==false){
			float x = this.getY();
			float y = this.getX();
    		isPicked = true;   		
    		MoveByModifier move = new MoveByModifier(0.08f, 0, -50);
    		this.registerEntityModifier(move);
		}
	}
	
	public void unpick(){
		if(isPicked){
			float x = this.getY();
			float y = this.getX();  		
    		isPicked = false;    	
    		MoveByModifier move = new MoveByModifier(0.08f, 0, +50);
    		this.registerEntityModifier(move);
		}
	}
	public void setCard(Card card) {
		this.setCurrentTileIndex(card.getIndex());
	}

	public void setFilpCard(boolean flip) {
		// A call with the current state does nothing; true shows info's face and false shows the
		// back.
		if(this.isFliped!=flip){
			this.isFliped = flip;
			this.setCard((flip)?(info):(Card.BACK));
		}		
	}

	private void setHighlight(boolean b) {
	}

	public void setCanClick(boolean isEnable){
		if(this.isCanClick != isEnable){
			this.isCanClick = isEnable;
		}
	}

	public static JBCard newCard(BaseActivity.ObjectEditor s, Card card,Entity layer,BaseGameActivity baseGame) {		
		return new JBCard(s, card,layer,baseGame);
	}
	@Override
	public boolean equals(Object o) {
		// A JBCard equals either a Card with the same value or another JBCard holding an equal
		// info.
		if(o instanceof Card ){
			return info.equals(o);
		}else if(o instanceof JBCard){
			JBCard v = (JBCard) o;
			return info.equals(v.info);
		}
		return false;
	}
	
	
	public boolean priorityThen(JBCard v){
		Card a = this.info;
		Card b = v.info;
		// For different colours this card always wins; for the same colour, Card decides.
		if(a.sameColor(b))
			return a.priorityThen(b);
		else return true;//defind a is allways take over
	}

	@Override
	public String toString() {
		return (info == null)?("none."):("Card "+ info.name());
	}

	public void swapZIndex(int i) {
		setZIndex(i);
		// Re-sorting the parent makes the new z-index change the draw order.
		layer.sortChildren();
	}
}
