/*
 * Copies the hands of the first four entries of player into a list, so player needs at least four
 * entries.
 */
package com.nornedex.jubmoo.player.controller.lib;

import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;

import java.util.ArrayList;

public class StaticAI {
	
	public static void startTravel(Player[] player,Player me,Card[] selectCards){
		ArrayList<JBDeck> allPlayerDeck = new ArrayList<JBDeck>();
		for(int i=0;i<4;i++){			
			allPlayerDeck.add(player[i].deckHand.cloneDeck());
			if(player[i].equals(me)){
			}
		}
		
		
	}
}
