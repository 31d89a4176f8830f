/*
 * Bot strategy that chooses one card from the choosable deck each turn by fixed rules. When
 * leading, it plays the two of clubs on the game's first trick. Otherwise it tries a low spade,
 * then a low diamond, a low club and a heart, and falls back to the lowest-damage card. When void
 * in the led colour it discards from a combined list shaped by whether an opponent holds the
 * diamond jack. When following, it prefers the highest card that stays under the cards already on
 * the table. Opponent voids are consulted except in the single recursive heart-lead retry.
 */
package com.nornedex.jubmoo.player.controller;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.lib.BaseBotControl;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;

/**
 * เดินหมากหนีโพดำ
 *
 */
public class iLoseClubControl extends BaseBotControl {
    public Random rand;

    public iLoseClubControl(GameRunActivity gameActivity, GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player me) {
        // The full player array is taken from gameObject.players instead of being a constructor
        // argument.
        super(gameActivity, gc, gm, gameObject, cs, gameObject.players, me);
        rand = new Random();
    }
    
    @Override
    public void onWaitAI(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) throws Throwable {}

    // Leading: try a low spade, then a low diamond, a low club, then hearts;
    // following: play the highest card that stays under the trick, or discard when void
    
    @Override
    public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards) throws Throwable {
        // Starts at round 0 with the opponent-void check on; only the recursive heart-lead call
        // changes either value.
        return onChooseCard (allPlayer, me, cardSelected, colorThisTurn, canChooseCards, 0, true);
    }
    public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards, int round, boolean avalableCheckVoid) throws Throwable {
        // First Round Case
        JBCard cardSelect;
        // On the game's first trick the two of clubs is forced whenever it is held.
        if (isFirstThisRoundAndGame() && canChooseCards.contains(Card.CLUB_TWO)) {
            cardSelect = canChooseCards.get(canChooseCards.indexOf(Card.CLUB_TWO));
        }
        // Other case
        else if (isFirstThisRound(cardSelected)) {
            // A spade lead is tried only when no opponent is reported void in spades,
            // isOutCardAlready is false for the spade queen, and at least one spade is held.
            JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE);
            if (!isEnemieVoidColor(Color.SPADE, me, allPlayer, avalableCheckVoid) && !isOutCardAlready(Card.SPADE_QUEEN) && case1.size() > 0) {
                // Holding the queen, king or ace of spades sends the choice to the diamond, club
                // and heart order instead of leading a spade.
                if (!case1.contains(Card.SPADE_QUEEN) && !case1.contains(Card.SPADE_KING) && !case1.contains(Card.SPADE_ACE)) {
                    if (case1.contains(Card.SPADE_QUEEN)) // Just Keep
                        case1.moveTargetCardToLast(Card.SPADE_QUEEN);
                    cardSelect = case1.sortCardSmllest().get(0);
                } else {
                    JBDeck case2 = canChooseCards.getListCardColor(Color.DIAMOND);
                    if (!isEnemieVoidColor(Color.DIAMOND, me, allPlayer, avalableCheckVoid) && case2.size() > 0) {
                        JBDeck deckBigThanJ = case2.getListAboveCard(Card.DIAMOND_JACK);
                        // A low diamond is led only without the jack and with fewer than two cards
                        // returned by getListAboveCard for the jack.
                        if (!case2.contains(Card.DIAMOND_JACK) && deckBigThanJ.size() <2) {
                            cardSelect = case2.sortCardSmllest().get(0);
                            return cardSelect;
                        }
                    }
                    JBDeck case3 = canChooseCards.getListCardColor(Color.CLUB).sortCardSmllest();
                    if (!isEnemieVoidColor(Color.CLUB, me, allPlayer, avalableCheckVoid) && case3.size() > 0) {
                        cardSelect = case3.get(0);
                    } else {
                        JBDeck case4 = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();
                        if (!isEnemieVoidColor(Color.HEART, me, allPlayer, avalableCheckVoid) && case4.size() > 0) {
                            // After the ascending sort is reversed, index 0 holds the highest
                            // heart and getLast the lowest.
                            Collections.reverse(case4);
                            // When the highest heart costs -20 or less, the choice is run once
                            // more with the void check off and its card is led; otherwise the
                            // smallest heart is led.
                            if (round ==0 && case4.get(0).info.mCost <= -20) {
                                // The retry passes round 1, so it cannot recurse again and always
                                // ends in a card.
                                return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, round+1, false);
                            } else {
                                return case4.getLast();
                            }
                        }
                        // Without a heart to lead, the lowest-damage card is played.
                        cardSelect = canChooseCards.getListSmallDamageCard().get(0);
                    }
                }
            } else {
                // Same diamond, club and heart order as above, used when a spade lead is not
                // allowed.
                JBDeck case2 = canChooseCards.getListCardColor(Color.DIAMOND);
                if (!isEnemieVoidColor(Color.DIAMOND, me, allPlayer, avalableCheckVoid) && case2.size() > 0) {
                    JBDeck deckBigThanJ = case2.getListAboveCard(Card.DIAMOND_JACK);
                    if (!case2.contains(Card.DIAMOND_JACK) && deckBigThanJ.size() <2) {
                        cardSelect = case2.sortCardSmllest().get(0);
                        return cardSelect;
                    }
                }
                JBDeck case3 = canChooseCards.getListCardColor(Color.CLUB).sortCardSmllest();
                if (!isEnemieVoidColor(Color.CLUB, me, allPlayer, avalableCheckVoid) && case3.size() > 0) {
                    cardSelect = case3.get(0);
                } else {
                    JBDeck case4 = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();
                    if (!isEnemieVoidColor(Color.HEART, me, allPlayer, avalableCheckVoid) && case4.size() > 0) {
                        Collections.reverse(case4);
                        if (round ==0 && case4.get(0).info.mCost <= -20) {
                            return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, round+1, false);
                        } else {
                            return case4.getLast();
                        }
                    }
                        cardSelect = canChooseCards.getListSmallDamageCard().get(0);
                }
            }
        }else if (canChooseCards.isVoid(colorThisTurn)) {
            // Check is Someone have DJack
            // True Need Not DJack, False Need DJack
            boolean isEHaveDJ = isEnemieHaveCard(Card.DIAMOND_JACK, me, allPlayer);
            // getListCardCombineFixForVoid gets true when no opponent is found holding the diamond
            // jack, and its first card is discarded.
            cardSelect = canChooseCards.getListCardCombineFixForVoid(!isEHaveDJ).get(0);

            // A heart discard is replaced by the first dodge-slam card while
            // isCaseSomeoneNearyBigSlam reports true.
            if (cardSelect.info.mColor.equals(Color.HEART) && isCaseSomeoneNearyBigSlam())
                cardSelect = canChooseCards.getListDodgeSlamCard().get(0);
        } else {
            JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE).sortCardSmllest();
            if (case1.size() > 0) {
                JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(case1, allPlayer, Color.SPADE);
                // With the queen moved last, getLast plays the queen whenever it stays under a
                // higher spade already on the table, such as a played king; otherwise it plays the
                // highest spade still below the top card.
                bestDeck.moveTargetCardToLast(Card.SPADE_QUEEN);
                if (bestDeck.isEmpty()) {
                    // When no spade stays under, the lowest spade is played, with the queen moved
                    // last so it is used only as the sole spade.
                    case1.moveTargetCardToLast(Card.SPADE_QUEEN);
                    cardSelect = case1.get(0);
                } else {
                    cardSelect = bestDeck.getLast();
                }
            } else {
                JBDeck case2 = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();
                // Hearts are followed this way only while nobody is near a slam; otherwise the
                // choice drops to diamonds or the general lists.
                if (case2.size() > 0 && !isCaseSomeoneNearyBigSlam()) {
                    JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(case2, allPlayer, Color.HEART);
                    if (bestDeck.isEmpty()) {
                        cardSelect = case2.get(0);
                    } else
                        cardSelect = bestDeck.getLast();
                } else {
                    JBDeck case3 = canChooseCards.getListCardColor(Color.DIAMOND);
                    if (case3.size() > 0) {
                        // Last player with the diamond jack that beats the trick plays it;
                        // otherwise play the diamond just above the highest card on the table
                        Card card = findBiggestCardOfEnemieSelectedCardAt();
                        // A length of 3 means three cards are already on the table, so this seat
                        // plays last.
                        if (cardSelected.length == 3 && case3.contains(Card.DIAMOND_JACK) && Card.DIAMOND_JACK.biggestThen(card))
                            cardSelect = case3.getCard(Card.DIAMOND_JACK);
                        else {
                            if (isEnemieSelectedCardAt(Card.DIAMOND_JACK)) {
                                // Once an opponent has played the diamond jack, diamonds are put
                                // in index order and the first one above the top table card is
                                // played if there is one.
                                case3 = case3.sortCardIndex();
                                JBCard jcard = case3.getAboveCard(card);
                                if (jcard != null) {
                                    cardSelect = jcard;
                                    return cardSelect;
                                }
                            }
                            // With no better diamond, the first card of the combined diamond list
                            // is played.
                            cardSelect = case3.getListCardCombine().get(0);
                        }
                    } else {
                        if (isCaseSomeoneNearyBigSlam())
                            cardSelect = canChooseCards.getListDodgeSlamCard().get(0);
                        else
                            cardSelect = canChooseCards.getListCardCombine().get(0);
                    }
                }
            }
        }
        return cardSelect;
    }
    public boolean isFirstThisRound(Card[] cardSelected) {
        // A trick is being led when no card has been played to it yet.
        return cardSelected.length == 0;
    }
    public boolean isNoFirstThisRound(Card[] cardSelected) {
        return !isFirstThisRound(cardSelected);
    }
    /**
     * Returns the cards of deck that rank below the highest card of the given colour on the table,
     * in ascending order, e.g. holding spades 3, 9 and king with the queen played gives 3 and 9.
     * It is empty when no card of that colour is on the table or none ranks below it.
     */
    public JBDeck getListCardNotAboveBeforeThisPlayer(JBDeck deck, Player[] p, Color color) {
        JBDeck cardMark = new JBDeck(false);
        for (Player player : p) {
            if (player.selectCard.card != null && player.selectCard.card.info.mColor.equals(color)) {
                cardMark.add(player.selectCard.card);
            }
        }
        
        if (cardMark.size() != 0) {
            JBCard mark = cardMark.sortCardSmllest().getLast();
            JBDeck resultDeck = new JBDeck(false);
            resultDeck.addAll(deck);
            resultDeck.add(mark);
            
            resultDeck = resultDeck.sortCardSmllest();
            // Inserting the mark into a sorted copy and cutting at its index keeps exactly the
            // held cards below it.
            int iMark = resultDeck.indexOf(mark);
            List<JBCard> res = resultDeck.subList(0, iMark);
            JBDeck resultDeck1 = new JBDeck(false);
            resultDeck1.addAll(res);
            cardMark = resultDeck1;
        }
        return cardMark;
    }
}
