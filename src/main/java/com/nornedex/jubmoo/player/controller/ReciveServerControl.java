/*
 * Drives a seat whose moves come from the server. On its turn it only registers a message receiver
 * with the activity and waits for the server, and it does nothing while waiting.
 */
package com.nornedex.jubmoo.player.controller;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.lib.APlayerControl;

import org.anddev.andengine.entity.scene.Scene;

public class ReciveServerControl extends APlayerControl {

    public ReciveServerControl(GameRunActivity gameActivity, GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) {
        super(gameActivity, gc, gm, gameObject, cs, allPlayer, me);
    }

    @Override
    public void onTurn(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) {
        // No card is chosen locally; the move arrives as a server message and is handled by the
        // receiver built in the base control.
        gameActivity.waitFromServerMessage(createIToClientMessage());
    }

    @Override
    public void onWait(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) {
    }

}
