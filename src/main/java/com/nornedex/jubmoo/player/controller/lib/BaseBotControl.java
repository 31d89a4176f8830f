/*
 * Runs a bot's turn on a background thread. onTurn registers the message handler in multiplayer,
 * replaces any previous thread and starts a new one unless the game type is Client. The thread
 * pauses through delay, asks the subclass's onChooseCard for one of the legal cards, then applies
 * it locally through the message handler in single player or sends it as a Pick message otherwise.
 * endTurn interrupts the thread before handing control back.
 */
package com.nornedex.jubmoo.player.controller.lib;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.game.multi.ToClientMessage;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;
import com.nornedex.jubmoo.sysdata.Datas;

import org.anddev.andengine.entity.scene.Scene;

public abstract class BaseBotControl extends APlayerControl {

	/**
	 * Thread of the current turn; replaced on each onTurn and cleared by stopThread.
	 */
	private Thread mThread = null;

	public BaseBotControl(GameRunActivity gameActivity, GameControl gc,
			BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs,
			Player[] allPlayer, Player me) {
		super(gameActivity, gc, gm, gameObject, cs, allPlayer, me);

	}

	@Override
	public final void onTurn(final GameControl gc, final BaseActivity.GameTask gm, final GameRunActivity.GameObjects gameObject, final Scene cs, final Player[] allPlayer, final Player me) {
		if (gameActivity.isMultiPlayer()) gameActivity.waitFromServerMessage(createIToClientMessage());

		stopThread();
		Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					delay();
					// action simple about AI
					onTurnAI(gc, gm, gameObject, cs, allPlayer, me);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};

		mThread = new Thread(run);
		
		// On a Client the thread is created but never started, so no local choice is made there.
		if (!gameActivity.isGameType(Datas.GameType.Client)) {
			mThread.start();
		}
	}

	@Override
	public final void onWait(final GameControl gc, final BaseActivity.GameTask gm, final GameRunActivity.GameObjects gameObject, final Scene cs, final Player[] allPlayer, final Player me) {
		try {
			onWaitAI(gc, gm, gameObject, cs, allPlayer, me);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endTurn() {
		stopThread();
		super.endTurn();
	}

	/**
	 * An interrupt during delay makes sleep throw InterruptedException, which run catches and
	 * prints, so onTurnAI is skipped.
	 */
	public void stopThread() {
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	/**
	 * An exception from onChooseCard leaves this method before anything is sent and is printed by
	 * run's catch.
	 */
	public void onTurnAI(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) throws Throwable {
		Card[] cardSelected = getAllEnemieSelectedCard();
		Color colorThisTurn = getCardColorThisTurn();
		JBDeck canChooseCards = getCanChooseCards(colorThisTurn);
		JBCard selectCard = onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards);

		try {
			if (gameActivity.isSinglePlayer()) {
				createIToClientMessage().recive(createMessage(selectCard.info));
			} else {
				gameActivity.sendToClient(-1, ToClientMessage.ServerMessageType.Pick, selectCard.info.toString());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public abstract void onWaitAI(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) throws Throwable;

	public abstract JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards) throws Throwable;

	/**
	 * Default pause of 100 ms before choosing; subclasses can override it.
	 */
	protected void delay() throws InterruptedException {
		delay(100);
	}

	protected void delay(long delay) throws InterruptedException {
		Thread.sleep(delay);
	}
}
