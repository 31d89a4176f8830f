/*
 * Bot that picks one card per trick. On the game's first trick it plays the club two if it holds
 * it. Otherwise it runs StaticAI.startTravel on the trick so far and plays a uniformly random
 * legal card. The remaining methods are card-ranking helpers built on state inherited from
 * BaseBotControl. That state includes the player's hand, the cards already played, each opponent's
 * void flags and each player's selected card; the helpers read it but do not need to be called in
 * any order.
 */
package com.nornedex.jubmoo.player.controller;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.lib.BaseBotControl;
import com.nornedex.jubmoo.player.controller.lib.StaticAI;
import com.nornedex.jubmoo.player.items.ArrayCardWithDMG;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;

public class BotJokerControl extends BaseBotControl {
    /**
     * One generator per bot instance; it drives the random pick in onChooseCard.
     */
    public Random rand = new Random();

    public BotJokerControl(GameRunActivity gameActivity, GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player me) {
        super(gameActivity, gc, gm, gameObject, cs, gameObject.players, me);
    }

    @Override
    public void onWaitAI(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) throws Throwable {
    }

    @Override
    public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards) throws Throwable {
        // Starts at round 0 with void checking on; the pick below depends only on first-trick
        // state and the legal deck.
        return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, 0, true);
    }

    public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards, int round, boolean avalableCheckVoid) throws Throwable {
        JBCard card;
        if (isFirstThisRoundAndGame() && canChooseCards.contains(Card.CLUB_TWO)) {//first this game
            // indexOf then get returns the deck's own JBCard instance rather than the Card
            // constant.
            card = canChooseCards.get(canChooseCards.indexOf(Card.CLUB_TWO));
        } else {
            // Runs on the players and the cards played this trick before the random pick; no
            // return value is read here.
            StaticAI.startTravel(allPlayer, me, cardSelected);
            // nextInt(size) yields 0..size-1, so canChooseCards must be non-empty or nextInt
            // throws IllegalArgumentException.
            card = canChooseCards.get(rand.nextInt(canChooseCards.size()));
        }
        return card;
    }

    private JBCard getSmallReciveDamageCard(JBDeck deck, Player me) {
        ArrayCardWithDMG res = new ArrayCardWithDMG();
        for (JBCard card : deck) {
        }
        return res.size() == 0 ? deck.getListSmallDamageCard().get(0) : res.sortCardSmllest().getLast().card;
    }

    public int calculateDMG(JBDeck deck, JBCard card, int count) {
        int resDMG = card.info.mCost;
        // A cost of exactly 50 is flipped to -50, e.g. mCost 50 returns -50 while mCost -5 returns
        // -5 unchanged.
        if (resDMG == 50) {
            resDMG = -50;
        }
        JBDeck colorDeck = deck.getListCardColor(card.info.mColor).sortCardSmllest();
        JBDeck belowDeck = colorDeck.getListBelowCard(card.info).sortCardCostSmllest();
        for (int i = 0; i < belowDeck.size() && count > 0; i++, count--) {
        }
        JBDeck AboveDeck = colorDeck.getListAboveCard(card.info).sortCardIndex();
        Collections.reverse(AboveDeck);
        belowDeck.addAll(AboveDeck);
        return resDMG;
    }

    public int[] countArrayVoidWithOutMe(Player me) {
        // One counter per Color, indexed like each player's voidColor array, which must not be
        // longer than Color.values().
        int[] res = new int[Color.values().length];
        for (Player p : getAllPlayers()) {
            if (!p.equals(me)) {
                boolean[] vc = p.getPlayerControl().voidColor;
                for (int i = 0; i < vc.length; i++) {
                    // Counts opponents still holding the color, e.g. four players with one
                    // opponent void in index 2 gives res[2] == 2.
                    if (!vc[i]) {
                        res[i]++;
                    }
                }
            }
        }
        return res;
    }

    private JBDeck getListNotBig() {
        JBDeck deck = new JBDeck(false);
        for (JBCard card : getMyCards()) {
            // Keeps held cards for which some unseen card of the same color still ranks above
            // them.
            if (!isBig(card.info)) {
                deck.add(card);
            }
        }
        return deck;
    }


    public boolean isBig(Card card) {

        // Big means no card of that color that is still in play ranks above it.
        return getDataInGameCardAboveAndBelow(card).getSizeAbove()
                == 0;
    }


    public boolean isFirstThisRound(Card[] cardSelected) {
        return cardSelected.length == 0;
    }

    public boolean isNoFirstThisRound(Card[] cardSelected) {
        return !isFirstThisRound(cardSelected);
    }

    //return BELOw
    public JBDeck getListCardNotAboveBeforeThisPlayer(JBDeck deck, Player[] players, Color color) {
        // Stays empty and is returned as-is when no player has selected a card of this color.
        JBDeck cardMark = new JBDeck(false);
        //find mark card
        for (Player p : players) {
            if (p.selectCard.card != null && p.selectCard.card.info.mColor.equals(color)) {
                cardMark.add(p.selectCard.card);
            }
        }
        if (cardMark.size() != 0) {
            // The mark is the last card after sortCardSmllest among the selected cards of this
            // color.
            JBCard mark = cardMark.sortCardSmllest().getLast();
            JBDeck resultDeck = new JBDeck(false);
            resultDeck.addAll(deck);
            resultDeck.add(mark);
            resultDeck = resultDeck.sortCardSmllest();
            //    mark FIND
            int iMark = resultDeck.indexOf(mark);
            // Taking everything before the inserted mark keeps only the given cards that sort
            // ahead of it, e.g. sorted [3, 7, mark, 10] gives [3, 7].
            List<JBCard> res = resultDeck.subList(0, iMark);
            JBDeck resultDeck1 = new JBDeck(false);
            // Copying into a fresh JBDeck detaches the result from the subList view of resultDeck.
            resultDeck1.addAll(res);
            cardMark = resultDeck1;
        }
        return cardMark;
    }


}
