/*
 * Sets up a four-seat card game on an AndEngine scene. It assigns a controller to each seat
 * relative to the local player, deals the main deck round-robin and flips the local hand face up.
 * Each animation is driven by a repeating timer registered on the scene. The deal and flip methods
 * each remove their own timer and call gm.nextTask() when done, so they act as steps of the task
 * chain.
 */
package com.nornedex.jubmoo.player;

import android.os.Build;
import android.util.Log;

import com.nornedex.engine.base.BaseActivity.GameTask;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.GameRunActivity.GameObjects;
import com.nornedex.jubmoo.LowLevelMusicActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.lib.modifier.FilpCardModifier;
import com.nornedex.jubmoo.lib.modifier.FilpCardModifier.FilpCardModifierType;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.sysdata.SaveStateData;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;

public class GameInit{
	
	/**
	 * Seats are visited starting from the local player, with refIdx = (idexMe+i)%4, so idexMe 2
	 * gives seats 2, 3, 0, 1. The local seat gets me, which is the level bot when debugBot is set.
	 */
	public static void initClickEvent13cards(final GameTask gm,final GameObjects gameObject, final Scene cs, final GameControl gc, GameRunActivity gameActivity){
		final int idexMe = gameObject.mePlayer;
		final Player[] allPlayers = gameObject.players;
		PlayerController me = null;
		PlayerController bot = Player.getBotFromDataLevel();

		if(SaveStateData.getInstance().debugBot){
			me = bot;
		}else{
			me = PlayerController.Me;
		}
		if(gameActivity.isServer()==true){
			
			Log.e("case", "Model : "+Build.MODEL);
			Log.e("case", "idexMe : "+idexMe);
			Log.e("case", "GameType : "+gameActivity.isServer());
			
			for (int i = 0; i < 4; i++) {
				int refIdx = (idexMe+i)%4;
				if(i==0){
					allPlayers[refIdx].setPlayerControl(gameActivity,gc, gm, cs, me);
				}else{
					// A server gives BotReciveClient to seats held by remote clients and the level
					// bot to the rest, and listPlayers is indexed by the same seat number as
					// allPlayers.
					if(gameActivity.isServer()==true && gameActivity.listPlayers.get(refIdx).isClient()){
						allPlayers[refIdx].setPlayerControl(gameActivity,gc, gm, cs, PlayerController.BotReciveClient);
					}else{
						allPlayers[refIdx].setPlayerControl(gameActivity,gc, gm, cs, bot);
					}
					
				}
			}
		}else{
			// When not the server, every seat other than the local one is given the bot.
			allPlayers[(idexMe+0)%4].setPlayerControl(gameActivity,gc, gm, cs, me);
			allPlayers[(idexMe+1)%4].setPlayerControl(gameActivity,gc, gm, cs, bot);
			allPlayers[(idexMe+2)%4].setPlayerControl(gameActivity,gc, gm, cs, bot);
			allPlayers[(idexMe+3)%4].setPlayerControl(gameActivity,gc, gm, cs, bot);
		}
		
		cs.setTouchAreaBindingEnabled(true); 
	}

	
	public static void initFlipAllMyCard(final GameTask gm,final Scene cs,final GameObjects gameObject){

		// Every 0.15 s the next card of the local hand is flipped, for i from 0 to 12, so the hand
		// must hold at least 13 cards. The fourteenth tick removes the timer and advances the
		// task.
		cs.registerUpdateHandler(new TimerHandler(0.15f, true, new ITimerCallback() {
			int i = 0;
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (i < 13) {

					JBDeck meDeck = gameObject.getMePlayer().deckHand;

					JBCard meCard = meDeck.get(i);
					
					
					meCard.registerEntityModifier(new SequenceEntityModifier(
								FilpCardModifier.createFilpToFrontModifier(meCard,meDeck.scale, FilpCardModifierType.FilpToFront)));
					
					i++;
				}else{
					cs.unregisterUpdateHandler(pTimerHandler);
					gm.nextTask();
				}
					
				
			}

		}));		
	}
	
	
	public static void initAllCardToAllHandPlayer(final GameTask gm,final Scene cs,final GameObjects gameObject,final LowLevelMusicActivity music){
		// Every 0.05 s one card is popped from the main deck, and once the deck is empty the timer
		// is removed and the next task starts.
		cs.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {

			int sendToPlayerIndex = 0;

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (gameObject.mainDeck.size()>0) {
					final JBCard card = gameObject.mainDeck.popTopDeck();
					Player player = gameObject.players[sendToPlayerIndex];
					SequenceEntityModifier entityModifier;
					// The local player's card slides into the hand and then runs both flip steps
					// in sequence. Cards for other players animate toward that player's avatar
					// using its direction and radius.
					if (player.equals(gameObject.getMePlayer())) {

						final ParallelEntityModifier ani = player.deckHand.add_Modify(card);

						IEntityModifier[] aniFlip = FilpCardModifier.createFilpToFrontModifier(card,player.deckHand.scale, FilpCardModifierType.FilpToFront);
						entityModifier = new SequenceEntityModifier(ani, aniFlip[0], aniFlip[1]);
					} else {

						final ParallelEntityModifier ani = player.deckHand.add_Modify(card, player.getPlayerDirection(), player.getCenterPlayerAvata(), player.getAvataUI().getRadius());
						entityModifier = new SequenceEntityModifier(ani){
							@Override
							protected void onModifierFinished(IEntity pItem) {
								super.onModifierFinished(pItem);
								// other players' cards are hidden once they reach the hand
								card.setVisible(false);
							}

						};
					}

					card.registerEntityModifier(entityModifier);

					// deal round-robin to the four players
					sendToPlayerIndex = ++sendToPlayerIndex % 4;
				} else {
					cs.unregisterUpdateHandler(pTimerHandler);
					gm.nextTask();
				}
			}
		}));
	}
	

	
	
	

	 
	/**
	 * Raises acard to the top of the draw order. Cards above it shift down one z-index, then acard
	 * is re-added last with z-index equal to the size after removal. For example, in a deck of 5
	 * with acard at z 1, cards 2 to 4 become 1 to 3 and acard gets 4. This relies on each card's
	 * z-index matching its position in allDeckRef. With a null acard only the re-sort runs.
	 */
	private static void sysSortActiveCardToDrawTop(final JBCard acard, final Entity LAYER_BOARD, GameObjects gameObject) {
		
		JBDeck deck = gameObject.allDeckRef;
		if(acard!=null){
			for (int i = acard.getZIndex()+1; i < deck.size() ; i++) {
				deck.get(i).setZIndex(i-1);
			}
			deck.remove(acard);
			acard.setZIndex(deck.size());
			deck.add(acard);			
		}
		LAYER_BOARD.sortChildren();
	}
}
