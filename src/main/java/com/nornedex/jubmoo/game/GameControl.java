/*
 * Drives a trick-taking card game for the players in GameObjects through a named task queue.
 * startGame registers one handler per task key, queues the first round's sequence (score, first
 * lead, three further plays, trick winner, score, end check) and starts the queue. The end-check
 * task either finishes the game and records results, or queues the next round and continues.
 * turnPlayer, turnCount and indexPlayerStartOnThisTurn are shared state: plays advance turnPlayer
 * cyclically, and trick resolution maps relative seat offsets back to absolute player indexes.
 */
package com.nornedex.jubmoo.game;

import android.util.Log;

import com.nornedex.engine.base.BaseActivity.GameTask;
import com.nornedex.engine.base.BaseActivity.IGameTask;
import com.nornedex.engine.base.BaseActivity.LayersEditor;
import com.nornedex.engine.base.BaseActivity.ObjectEditor;
import com.nornedex.jubmoo.GameRunActivity.GameObjects;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;

import org.anddev.andengine.entity.scene.Scene;

public class GameControl {
	
	private GameTask			gameTask;
	private GameObjects gameObject;
	private Scene		cs;
	
	/**
	 * Absolute index of the player who led the current trick; getPlayerAtInThisTurn offsets from
	 * it, and it is reset to each trick's winner.
	 */
	public int				indexPlayerStartOnThisTurn = 0;

	public GameControl(GameTask gm , GameObjects gameObject, Scene cs) {
		this.gameTask = gm;
		this.gameObject = gameObject;
		this.cs = cs;
	}
	
	public void startGame() {
		// Handlers must be registered before any task keys are queued and run, so this order
		// matters.
		initialCreateTaskGameControl();
		initialFirstStart();
		nextTask();
	}
	
	private void initialFirstStart() {
		
		// Each string queued here must exactly match a key registered in
		// initialCreateTaskGameControl; a mismatch would queue a task with no registered handler.
		// One lead plus three next-player tasks gives four plays per trick.
		gameTask.addTask("\u0e04\u0e33\u0e19\u0e27\u0e19\u0e04\u0e30\u0e41\u0e19\u0e19\u0e17\u0e38\u0e01\u0e04\u0e19\u0e43\u0e19\u0e23\u0e2d\u0e1a\u0e19\u0e35\u0e49");
		gameTask.addTask("\u0e04\u0e19\u0e41\u0e23\u0e01\u0e17\u0e35\u0e48\u0e40\u0e25\u0e48\u0e19\u0e40\u0e01\u0e21");
		gameTask.addTask("\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e04\u0e19\u0e16\u0e31\u0e14\u0e44\u0e1b");
		gameTask.addTask("\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e04\u0e19\u0e16\u0e31\u0e14\u0e44\u0e1b");
		gameTask.addTask("\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e04\u0e19\u0e16\u0e31\u0e14\u0e44\u0e1b");
		gameTask.addTask("\u0e04\u0e33\u0e19\u0e27\u0e19\u0e2b\u0e32\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e17\u0e35\u0e48\u0e0a\u0e19\u0e30\u0e43\u0e19\u0e23\u0e2d\u0e1a\u0e19\u0e35\u0e49");
		gameTask.addTask("\u0e04\u0e33\u0e19\u0e27\u0e19\u0e04\u0e30\u0e41\u0e19\u0e19\u0e17\u0e38\u0e01\u0e04\u0e19\u0e43\u0e19\u0e23\u0e2d\u0e1a\u0e19\u0e35\u0e49");
		gameTask.addTask("\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e08\u0e1a\u0e40\u0e01\u0e21");
	}
	
	private void initialNextRound() {
		
		gameTask.addTask("\u0e04\u0e19\u0e41\u0e23\u0e01\u0e17\u0e35\u0e48\u0e40\u0e25\u0e48\u0e19\u0e43\u0e19\u0e23\u0e2d\u0e1a\u0e16\u0e31\u0e14\u0e44\u0e1b");
		gameTask.addTask("\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e04\u0e19\u0e16\u0e31\u0e14\u0e44\u0e1b");
		gameTask.addTask("\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e04\u0e19\u0e16\u0e31\u0e14\u0e44\u0e1b");
		gameTask.addTask("\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e04\u0e19\u0e16\u0e31\u0e14\u0e44\u0e1b");
		gameTask.addTask("\u0e04\u0e33\u0e19\u0e27\u0e19\u0e2b\u0e32\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e17\u0e35\u0e48\u0e0a\u0e19\u0e30\u0e43\u0e19\u0e23\u0e2d\u0e1a\u0e19\u0e35\u0e49");
		gameTask.addTask("\u0e04\u0e33\u0e19\u0e27\u0e19\u0e04\u0e30\u0e41\u0e19\u0e19\u0e17\u0e38\u0e01\u0e04\u0e19\u0e43\u0e19\u0e23\u0e2d\u0e1a\u0e19\u0e35\u0e49");
		gameTask.addTask("\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e08\u0e1a\u0e40\u0e01\u0e21");
	}

	/**
	 * Alternative path to the queued tasks: it moves play one seat and, whenever turnCount reaches
	 * a multiple of four, resolves the trick before the new current player is told it is their
	 * turn.
	 */
	public void nextTurn() {
		currentPlayer().getPlayerControl().onWait();
		nextPlayer();
		setupFirstPlayerForEvery4Turn();
		currentPlayer().getPlayerControl().onTurn();
	}
	
	public Player currentPlayer() {
		return gameObject.players[gameObject.turnPlayer];
	}
	
	public void setupFirstPlayerForEvery4Turn() {
		// Because nextPlayer increments turnCount first, turnCount 4 means the fourth card has
		// just been played, so the trick is resolved and the winner leads; 0 occurs only at game
		// start.
		if(gameObject.turnCount % 4 == 0){
			if(gameObject.turnCount == 0){
				gameObject.turnPlayer = findFirstPlayerStart();
				indexPlayerStartOnThisTurn = gameObject.turnPlayer;
			}else{
				int winPlayerAt = findWinPlayerBiggestCard();
				gameObject.turnPlayer = winPlayerAt;
				gameObject.players[winPlayerAt].getAllSelectedCardEachPlayersToMe(winPlayerAt , null);
				gameObject.gameRun.playCardTakeOut();
				indexPlayerStartOnThisTurn = gameObject.turnPlayer;
			}
			
		}
	}
	
	public void initialCreateTaskGameControl() {
		
		// The lead and next-player handlers do not call nextTask, so the queue waits here until
		// something outside these handlers advances it.
		gameTask.createRefTask("\u0e04\u0e19\u0e41\u0e23\u0e01\u0e17\u0e35\u0e48\u0e40\u0e25\u0e48\u0e19\u0e40\u0e01\u0e21", new IGameTask(){
			@Override
			public void task(GameTask gameTask, Scene cs,
					ObjectEditor objEd, LayersEditor layer) {
				gameObject.turnPlayer = findFirstPlayerStart();
				indexPlayerStartOnThisTurn = gameObject.turnPlayer;
				currentPlayer().getPlayerControl().onTurn();
			}
			
		});
		
		gameTask.createRefTask("\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e04\u0e19\u0e16\u0e31\u0e14\u0e44\u0e1b", new IGameTask(){
			@Override
			public void task(GameTask gameTask, Scene cs,
					ObjectEditor objEd, LayersEditor layer) {
				currentPlayer().getPlayerControl().onWait();
				// Wraps around the seats: with four players, seat 3 is followed by (3+1)%4 = 0.
				gameObject.turnPlayer = (gameObject.turnPlayer + 1) % gameObject.players.length;
				gameObject.turnCount++;
				currentPlayer().getPlayerControl().onTurn();
			}
		});
		
		// Hands the winner all selected cards and advances the queue only in the completion
		// callback, so the next task waits until the collection finishes.
		gameTask.createRefTask("\u0e04\u0e33\u0e19\u0e27\u0e19\u0e2b\u0e32\u0e1c\u0e39\u0e49\u0e40\u0e25\u0e48\u0e19\u0e17\u0e35\u0e48\u0e0a\u0e19\u0e30\u0e43\u0e19\u0e23\u0e2d\u0e1a\u0e19\u0e35\u0e49", new IGameTask(1f){
			@Override
			public void task(GameTask gameTask, Scene cs,
					ObjectEditor objEd, LayersEditor layer) {
				currentPlayer().getPlayerControl().onWait();
				int winPlayerAt = findWinPlayerBiggestCard();
				gameObject.turnPlayer = winPlayerAt;
				gameObject.players[gameObject.turnPlayer].getAllSelectedCardEachPlayersToMe(winPlayerAt, new Runnable() {
					@Override
					public void run() {
						gameObject.gameRun.playCardTakeOut();
						nextTask();
					}
				});
				indexPlayerStartOnThisTurn = gameObject.turnPlayer;
			}
		});

		gameTask.createRefTask("\u0e04\u0e33\u0e19\u0e27\u0e19\u0e04\u0e30\u0e41\u0e19\u0e19\u0e17\u0e38\u0e01\u0e04\u0e19\u0e43\u0e19\u0e23\u0e2d\u0e1a\u0e19\u0e35\u0e49", new IGameTask(){
			@Override
			public void task(GameTask gameTask, Scene cs,
					ObjectEditor objEd, LayersEditor layer) {
				// First pass stops at the first player whose result has a nonzero second element,
				// e.g. 3 from player 2, and that value is then passed to every player's
				// recalculation in the second pass; if all return 0, 0 is used.
				int size =  gameObject.players.length;
				int chuan = 0;
				for (int i = 0 ; i < size ; i++) {
					int[] res = gameObject.players[i].getPlayerControl().calculateMyResultScore(chuan);
					if (res[1] != 0) {
						chuan = res[1];
						break;
					}
				}
				for (int i = 0 ; i < size ; i++) {
					Player player = gameObject.players[i];
					int[] res = player.getPlayerControl().calculateMyResultScore(chuan);
					player.getPlayerData().score = res[0];
					player.updateUIPlayer();
				}
				
				nextTask();
			}
		});
		
		gameTask.createRefTask("\u0e04\u0e19\u0e41\u0e23\u0e01\u0e17\u0e35\u0e48\u0e40\u0e25\u0e48\u0e19\u0e43\u0e19\u0e23\u0e2d\u0e1a\u0e16\u0e31\u0e14\u0e44\u0e1b", new IGameTask(){
			@Override
			public void task(GameTask gameTask, Scene cs, ObjectEditor objEd, LayersEditor layer) {
				// The trick winner was already made current by the winner task, so that player is
				// only told to play here.
				currentPlayer().getPlayerControl().onTurn();
			}
		});
		
		gameTask.createRefTask("\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e08\u0e1a\u0e40\u0e01\u0e21", new IGameTask(){
			@Override
			public void task(GameTask gameTask, Scene cs, ObjectEditor objEd, LayersEditor layer) {
				// The game ends only when none of the first four players still holds a card;
				// otherwise another round's tasks are appended and the queue continues.
				boolean isEndGame = true;
				for (int i = 0 ; i < 4 ; i++) {
					if(gameObject.players[i].haveCardOnHand()){
						isEndGame = false;
						break;
					}
				}
				
				if(isEndGame){
					Log.d("","Game - EndGame");
					gameObject.scoreBoard.saveAllPlayerScore();
					gameObject.scoreBoard.showScoreBoard(gameTask);
					// Rewards are updated from the South player only, and every player's AI data
					// is reset once the game ends.
					for(Player p: gameObject.players){
						if (p.getPlayerDirection().equals(Player.PlayerDirection.South)) {
							gameObject.rewardData.updateData(p.getPlayerControl());
						}
						p.getPlayerControl().resetDataAIGame();
					}
				}else{
					Log.d("","Game - Next Round");
					initialNextRound();
					nextTask();
				}
				
			}
		});
		
	}
	
	public void nextTask() {
		gameTask.nextTask();
	}
	
	public void nextPlayer() {
		gameObject.turnPlayer = (gameObject.turnPlayer + 1) % gameObject.players.length;
		gameObject.turnCount++;
	}
	
	/**
	 * In round 1 the lead goes to whichever of the four players holds Card.CARD_START; -1 comes
	 * back if none holds it. Later rounds ask the scoreboard.
	 */
	public int findFirstPlayerStart() {
		if(gameObject.gameRound == 1){
			Card cardStart	= Card.CARD_START;
			for (int i = 0 ; i < 4 ; i++) {
				if(gameObject.players[i].deckHand.contains(cardStart)){
					return i;
				}
			}
		}else{
			
			return gameObject.scoreBoard.getIndexOfLastPlayerInNextTurn(gameObject.players);
		}
		return -1;
	}
	
	/**
	 * Scans the four cards in play order from the leader, replacing the current best whenever it
	 * does not take priority over the next card, then converts the relative winner to an absolute
	 * seat: leader 2 with relative winner 3 gives (2+3)%4 = 1.
	 */
	public int findWinPlayerBiggestCard() {
		int winPlayerAt	= 0;
		JBCard bigCard		= getPlayerAtInThisTurn(winPlayerAt).selectCard.card;
		for (int i = 1 ; i < 4 ; i++) {
			JBCard playerCard	= getPlayerAtInThisTurn(i).selectCard.card;
			if(!bigCard.priorityThen(playerCard)){
				winPlayerAt	= i;
				bigCard		= playerCard;
			}
		}
		return (indexPlayerStartOnThisTurn+ winPlayerAt) % 4;
	}
	
	/**
	 * Offset 0 is the trick leader; offsets wrap modulo four.
	 */
	public Player getPlayerAtInThisTurn(int index) {
		return gameObject.players[(indexPlayerStartOnThisTurn + index) % 4];
	}
	
	/**
	 * The very first turn of the game (round 1) always leads clubs; after that, the suit is the one
	 * led in the trick, or NONE if the leader has not chosen a card yet.
	 */
	public Color getCardColorThisTurn() {
		Color color;
		if(gameObject.turnCount == 0 && gameObject.gameRound == 1){
			color = Color.CLUB;
		}else{
			JBCard card = getPlayerAtInThisTurn(0).selectCard.card; 
			color =  card == null ? Color.NONE : card.info.mColor;
		}
		return color;
	}
}
