/*
 * Handles the local human player's hand by giving each card a touch listener. The listener checks
 * whether the player may act now, whether the first-card rule holds and whether the card may be
 * clicked this turn; a refused card shakes and shows an alert. The first accepted release on a
 * card picks it and unpicks the rest, and a second release on the picked card plays it. In
 * single-player the play goes straight into this control's own message receiver; in multiplayer it
 * goes to the server as a Pick message. onTurn marks which hand cards are clickable, and onWait
 * stops the hand.
 */
package com.nornedex.jubmoo.player.controller;

import android.util.Log;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.engine.lib.Tools;
import com.nornedex.engine.lib.obj.im.IOnAreaTouched;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.game.multi.ToServerMessage;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.lib.APlayerControl;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;

import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class MeControl extends APlayerControl {
    public MeControl(GameRunActivity gameActivity, GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, final Player me) {
        super(gameActivity, gc, gm, gameObject, cs, allPlayer, me);
        // Listeners are attached only here, once, so only the cards in deckHand when the control
        // is built become touchable.
        initListener();
    }

    private void initListener() {
        final Player mePlayer = me;
        final JBDeck meDeck = mePlayer.deckHand;
        // Global Touch Event with Current Player HandCard
        for (int i = 0; i < meDeck.size(); i++) {
            final JBCard meCard = meDeck.get(i);
            // ListenerTouch to choose Card to Throw
            meCard.setOnAreaTouched(new IOnAreaTouched() {
                // Set to true again on every touch event; each check below can clear it, and later
                // checks run only while it is still true, so only the first failing rule shows its
                // alert.
                boolean selected;
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    Log.d("flash", "flash " + meCard.info.name());
                    selected = true;
                    if (!mePlayer.canControl()) {
                        selected = false;
                        Tools.Alert.showWaitOtherPlayer(gameActivity);
                    }
                    // Case First Card must is Club Two
                    if (selected && isFirstThisRoundAndGame() && !meCard.info.equals(Card.CLUB_TWO) && meDeck.size() == 13) {
                        selected = false;
                        Tools.Alert.showFirstStartCard(gameActivity);
                    }
                    // Case Card is wrong color
                    if (selected && !meCard.isCanClick) {
                        selected = false;
                        Tools.Alert.showWrongColor(gameActivity, getCardColorThisTurn());
                    }
                    // A refused card reacts to any touch action, not just release: a sound plus
                    // three 0.05 s rotations going 0 to -5 to 5 to 0 degrees about the card's
                    // rotation centre.
                    if (!selected) {
                        // Alert not allow card
                        gameActivity.playCardWrong();
                        meCard.registerEntityModifier(new SequenceEntityModifier(
                                new RotationAtModifier(0.05f, 0, -5, meCard.getRotationCenterX(), meCard.getRotationCenterY()),
                                new RotationAtModifier(0.05f, -5, 5, meCard.getRotationCenterX(), meCard.getRotationCenterY()),
                                new RotationAtModifier(0.05f, 5, 0, meCard.getRotationCenterX(), meCard.getRotationCenterY())));
                    } else if (pSceneTouchEvent.isActionUp()) {
                        // Select Card
                        if (meCard.isPicked) {
                            // Set Event Throw Card Provider
                            mePlayer.setPlayerEventType(Player.PlayerEventType.WaitOpponent);
                            // Throw Card in deck
                            cs.unregisterTouchArea(meCard);
                            // The state switches to WaitOpponent and the touch area is removed
                            // before delivery so a repeated tap cannot play the same card twice;
                            // the catch block restores both if delivery throws.
                            try {
                                if (gameActivity.isSinglePlayer()) {
                                    // Single-player skips the network and hands the built message
                                    // directly to this control's receiver.
                                    createIToClientMessage().recive(createMessage(meCard.info));
                                } else {
                                    // The card travels as the string form of its info in a Pick
                                    // message, with -1 as the first argument.
                                    gameActivity.sendToServer(-1, ToServerMessage.ClientMessageType.Pick, meCard.info.toString());
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                // The card was not played: it is this player's turn again.
                                mePlayer.setPlayerEventType(Player.PlayerEventType.TurnMe);
                                cs.registerTouchArea(meCard);
                            }
                        } else {
                            // Pick Card
                            gameActivity.playCardSelect();
                            pickThisCard(meCard, meDeck);
                        }
                    }
                    // Every touch on a hand card is reported as handled, whether it was refused,
                    // ignored as a non-release or acted on.
                    return true;
                }
            });
            // Register TouchArea in Game Scene
            cs.registerTouchArea(meCard);
        }
    }
    
    @Override
    public void onTurn(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) {
        // Choose can use Card
        JBDeck myCardsCanChoose = getCanChooseCards();
        JBDeck myCardOnHand = getMyCards();
        // Cards missing from the choosable deck get setCanClick(false), which is what the
        // listener's isCanClick check later refuses with the wrong-colour alert.
        gameObject.playHand();
        // Set Animation can use
        for (JBCard card : myCardOnHand) {
            card.setCanClick(myCardsCanChoose.contains(card));
        }
        if (gameActivity.isMultiPlayer()) {
            // In multiplayer the outcome of a play comes back through the server, so a receiver is
            // registered as soon as the turn starts.
            gameActivity.waitFromServerMessage(createIToClientMessage());
        }
    }
    
    @Override
    public void onWait(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, final Player me) {
        gameObject.stopHand();
    }
   
    /**
     * Keeps at most one card picked: every other hand card is unpicked before the touched one is
     * picked, so the next release on that card plays it.
     */
    private static void pickThisCard(JBCard meCard, JBDeck meDeck) {
        for (JBCard card : meDeck) {
            if (!card.equals(meCard))
                card.unpick();
        }
        meCard.pick();
    }
}
