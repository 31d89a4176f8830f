/*
 * Builds one player's on-screen panel from the player list entry at the given seat index. The
 * panel holds a glow, a frame, the avatar, a tinted bar, and name and score labels, and a detail
 * tab goes on the background layer. The constructor must create the bar before createAvata,
 * because the avatar is placed relative to the bar's Y. playLight and stopLight share the glow
 * entity and clear each other's modifiers before starting. update refreshes the two labels from a
 * PlayerData.
 */
package com.nornedex.jubmoo.player.controller.store;

import android.graphics.PointF;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.engine.lib.obj.AniBox;
import com.nornedex.engine.lib.obj.Box;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.lib.AvataFunction;
import com.nornedex.jubmoo.player.Player;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.text.ChangeableText;

public class JBPlayerData extends Entity {
	static final Random rand = new Random();
	private Box box;
	private AvataFunction.AvataData avata;
	private Box light;
	private AniBox bar;
	private AniBox avata_detail_tab;
	private ChangeableText scoretxt;
	private ChangeableText nametxt;
	private AvataFunction  avataIcon;

	public JBPlayerData(Entity layer,Player.PlayerDirection pd,GameRunActivity.GameObjects gameObjects,BaseActivity.ObjectEditor s, int index,ArrayList<PlayerData> listInitialPlayer){
		this(layer,pd,gameObjects,s,index,listInitialPlayer,false);
	}
	public JBPlayerData(Entity layer,Player.PlayerDirection pd,GameRunActivity.GameObjects gameObjects,BaseActivity.ObjectEditor s, int index,ArrayList<PlayerData> listInitialPlayer, boolean Me){
		// index must be a valid position in listInitialPlayer. The same index also picks the tile
		// frame of the tab and the bar below.
		avata = listInitialPlayer.get(index).avata;
		
		float zoomAvata = 0.7f;
		float score_y = 30f;
		float y_avata = -7f;
		float icon_size = 187f;
		float light_size = icon_size-20;
		light = s.newBox("light" , 0, 0);
		// Centers the glow in a 167-px square; a 100-px glow lands at (33.5, 33.5).
		light.setPosition((light_size-light.getWidth())/2, (light_size-light.getHeight())/2);
		light.setVisible(false);

		if(Me){
			zoomAvata = 0.7f;
			score_y=30;
			y_avata=-7;
		}	
		// With score_y 30 the bar sits at y=136, and the labels and avatar are laid out from that
		// offset.
		bar = s.newAniBox("avata_detail", -2, (int) (106f+score_y));
		
		avata_detail_tab = s.newAniBox("avata_detail_tab", 0, 0);
		// Each seat direction puts the tab at a fixed screen spot and angle; an unmatched
		// direction leaves it at (0,0) unrotated.
		switch (pd) {
			case North:
				avata_detail_tab.setPosition(770, 105);
				avata_detail_tab.setRotation(0);
			break;
			case East:
				avata_detail_tab.setPosition(907, 485);
				avata_detail_tab.setRotation(90);
			break;
			case South:
				avata_detail_tab.setPosition(320, 510);
				avata_detail_tab.setRotation(270);
			break;
			case West:	
				avata_detail_tab.setPosition(433, 105);
				avata_detail_tab.setRotation(0);
			break;
		}
		nametxt = s.newText("font_name", "", 10,7,score_y+111);
		scoretxt= s.newText("font_score", "", 10,93,score_y+115);

		createAvata(zoomAvata,s,avata,y_avata);
		// Children attached later are drawn over earlier ones, so the frame is behind the glow,
		// avatar, bar and text.
		attachChild(box);
		attachChild(light);
		attachChild(avataIcon);
		attachChild(bar);
		attachChild(nametxt);
		attachChild(scoretxt);

		layer.attachChild(this);
		gameObjects.LAYER_BACKGROUND.attachChild(avata_detail_tab );
		avata_detail_tab.setCurrentTileIndex(index);
		bar.setCurrentTileIndex(index);
		
	}
	
	/**
	 * Clearing first stops any running stopLight. The glow then grows from 0 to full size in 0.5 s
	 * and spins 360 degrees every 10 s with no end, until stopLight clears it.
	 */
	public void playLight(){
		light.clearEntityModifiers();
		RotationAtModifier rotate1 = new RotationAtModifier(10, 0, 360, light.getScaleCenterX(), light.getScaleCenterY());
		
		LoopEntityModifier loop1 = new LoopEntityModifier(rotate1);

		mPlayLight = new SequenceEntityModifier(
				new ScaleAtModifier(0.5f, 0, 1, light.getScaleCenterX(),light.getScaleCenterY()),
				loop1) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
			}
		};
		this.light.registerEntityModifier(mPlayLight);
		light.setVisible(true);
	}
	/**
	 * Shrinks the glow from 1 to 0 in 0.5 s and hides it only when that finishes, so it stays
	 * visible while it shrinks.
	 */
	public void stopLight(){
		light.clearEntityModifiers();
		mStopLight = new ScaleAtModifier(0.5f, 1, 0, light.getScaleCenterX(),light.getScaleCenterY()){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				light.setVisible(false);
			}
		};
		this.light.registerEntityModifier(mStopLight);
	}
	private SequenceEntityModifier mPlayLight;
	private ScaleAtModifier mStopLight;

	/**
	 * y_avata is a vertical nudge for the avatar.
	 */
	private void createAvata(float zoomAvata, BaseActivity.ObjectEditor s,AvataFunction.AvataData avata,float y_avata) {
		// Centers the scaled avatar across 166 px, with its bottom near the bar. For a 100-px-tall
		// avatar at 0.7: 136 - 70 + 18 - 7 = 77.
		this.avataIcon = new AvataFunction(s);
		avataIcon.setAvata(avata);
		avataIcon.setPosition(
				((166f-(avataIcon.getWidth()*zoomAvata))/2),
				bar.getY()-((avataIcon.getHeight()*zoomAvata))+ 18f+y_avata);
		avataIcon.setScale(zoomAvata);
		
		float box_size=187f;
		// box is assigned here, so getCenter and getRadius need the constructor to have run this.
		this.box=s.newBox("icon_avata", 0, 0);
		box.setPosition((box_size-box.getWidth())/2,(box_size-box.getHeight())/2);

	}
	public PointF getCenter(){
		// The X is shifted by one sixth of the frame width and the Y is the panel's own top; for a
		// 187-px frame, X is getX()+31.17.
		return new PointF(getX()+ box.getWidth()/6,getY());
	}
	public float getRadius(){
		return box.getWidth()/2;
	}
	public void setScore(int userScore){
		// Pads to four characters, so 7 shows as "   7" and the starting -50 as " -50".
		scoretxt.setText(String.format("%4d", userScore));
	}
	public void setName(String userName){		
		String name = userName;
		// userName must not be null. Names are cut to 5 characters, so "Johnathan" becomes
		// "Johna".
		if(userName.length()>5)name = userName.substring(0, 5);
		nametxt.setText(name);
		// Centers the label in an 85-px slot plus 2 px; a 40-px label goes to x=24.5.
		nametxt.setPosition((85-nametxt.getWidth())/2f+2f, nametxt.getY());
	}
	public void update(PlayerData p) {
		setName(p.name);
		setScore(p.score);
	}

}
