/*
 * Controls a player whose moves come from outside this device. On its turn, in a multiplayer game,
 * it waits for a server message instead of choosing a card itself. Any helper thread it holds is
 * interrupted when the turn starts and when it ends.
 */
package com.nornedex.jubmoo.player.controller;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.lib.APlayerControl;

import org.anddev.andengine.entity.scene.Scene;

public class BotReciverClient extends APlayerControl {

	private Thread mThread = null;

	public BotReciverClient(GameRunActivity context, GameControl control,
			BaseActivity.GameTask gameTask, GameRunActivity.GameObjects gameObjects, Scene currentScene,
			Player[] all, Player owner) {
		super(context, control, gameTask, gameObjects, currentScene, all, owner);
	}

	@Override
	public final void onTurn(GameControl control, BaseActivity.GameTask gameTask,
			GameRunActivity.GameObjects gameObjects, Scene currentScene, Player[] all,
			Player me) {
		// A single-player game waits for nothing here, but the held thread is still stopped
		// afterward.
		if (gameActivity.isMultiPlayer())
			gameActivity.waitFromServerMessage(createIToClientMessage());
		stopThread();
	}

	@Override
	public final void onWait(GameControl control, BaseActivity.GameTask gameTask,
			GameRunActivity.GameObjects gameObjects, Scene currentScene, Player[] all,
			Player me) {
		/*
		 * Only for AI ignore
		 */
	}
	
	@Override
	public void endTurn(){
		// The thread is stopped before the base class finishes the turn.
		stopThread();
		super.endTurn();
	}
    
    
    /**
     * A repeat call does nothing, since the field is cleared after the interrupt.
     */
    public void stopThread(){
    	if(mThread!=null){
    		mThread.interrupt();
    		mThread = null;
    	}
    }
    
    
    /**
     * Sleeps the calling thread for one second; an interrupt cuts the sleep short with
     * InterruptedException.
     */
    protected void delay() throws InterruptedException{
    	delay(1000);
    }
    
    protected void delay(long delay) throws InterruptedException{
    	Thread.sleep(delay);
    }

}
