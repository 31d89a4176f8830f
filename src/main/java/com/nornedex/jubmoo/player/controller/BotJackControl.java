package com.nornedex.jubmoo.player.controller;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.lib.BaseBotControl;
import com.nornedex.jubmoo.player.items.ArrayCardWithDMG;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.player.items.cardDetail.Color;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.scene.Scene;

/**
 * Bot that plays by fixed rules per trick, trying to steer the spade queen and the diamond jack.
 */
public class BotJackControl extends BaseBotControl {
    public Random rand = new Random();

    public BotJackControl(GameRunActivity gameActivity, GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player me) {
        super(gameActivity, gc, gm, gameObject, cs, gameObject.players, me);
    }

    @Override
    public void onWaitAI(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) throws Throwable {
    }

    @Override
    public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards) throws Throwable {
        // Entry point from the controller: starts at recursion round 0 with void checks on.
        return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, 0, true);
    }

    /**
     * round counts re-entries from the heart branch; avalableCheckVoid off makes every color count
     * as not void for others.
     */
    public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards, int round, boolean avalableCheckVoid) throws Throwable {
        JBCard cardSelect;
        // Only in the very first trick of the game, and only if the club two is playable, it is
        // led.
        if (isFirstThisRoundAndGame() && canChooseCards.contains(Card.CLUB_TWO)) {//first this game
            cardSelect = canChooseCards.get(canChooseCards.indexOf(Card.CLUB_TWO));
        } else if (isFirstThisRound(cardSelected)) { //case it's first choose
            // Leading the diamond jack only when no unseen diamond ranks above it.
            if (canChooseCards.contains(Card.DIAMOND_JACK) && isBig(Card.DIAMOND_JACK)) { // case maybe high value
                cardSelect = canChooseCards.getCard(Card.DIAMOND_JACK);
            } else {
                JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE); //case has spade
                // Precedence matters: this is size >= 5 OR (queen not out yet AND some spade AND
                // no Q, K or A in hand). Five spades lead even when holding the queen; fewer lead
                // only when every spade held is below the queen.
                if (!isEnemieVoidColor(Color.SPADE, me, allPlayer, avalableCheckVoid) && (case1.size() >= 5 || (!isOutCardAlready(Card.SPADE_QUEEN) && case1.size() > 0) && !case1.contains(Card.SPADE_QUEEN) && !case1.contains(Card.SPADE_KING) && !case1.contains(Card.SPADE_ACE))) { //Enemie not void spade and (spade >=5 or all spade <Q)
                    // Pushing the queen to the end before sorting keeps it off index 0 if the sort
                    // keeps that order.
                    if (case1.contains(Card.SPADE_QUEEN)) { //keep Q for last
                        case1.moveTargetCardToLast(Card.SPADE_QUEEN);
                    }
                    cardSelect = case1.sortCardSmllest().get(0);
                } else {
                    JBDeck case2 = canChooseCards.getListCardColor(Color.DIAMOND); //case has diamond
                    if (!isEnemieVoidColor(Color.DIAMOND, me, allPlayer, avalableCheckVoid) && case2.size() > 0) { //Enemie not void this diamond
                        // With four or more diamonds including the jack, the smallest non-jack
                        // diamond is led and the jack kept back.
                        if (case2.contains(Card.DIAMOND_JACK) && case2.size() >= 4) {//try fistRun DJ
                            case2.sortCardSmllest();
                            case2.moveTargetCardToLast(Card.DIAMOND_JACK);
                            cardSelect = case2.get(0); //get small
                            return cardSelect;
                        } else {
                            JBDeck deckBigThanJ = case2.getListAboveCard(Card.DIAMOND_JACK);
                            // Without the jack and with fewer than two diamonds above it, the
                            // lowest diamond is led.
                            if (!case2.contains(Card.DIAMOND_JACK) && deckBigThanJ.size() < 2) { //any card smaller than J
                                cardSelect = case2.sortCardSmllest().get(0); //get smallest
                                return cardSelect;
                            }
                        }
                    }
                    // Clubs are sorted ascending so index 0 is the cheapest club.
                    JBDeck case3 = canChooseCards.getListCardColor(Color.CLUB).sortCardSmllest();// case club is small or select smallest Club
                    if (!isEnemieVoidColor(Color.CLUB, me, allPlayer, avalableCheckVoid) && case3.size() > 0) { //Enemie not void club
                        cardSelect = case3.get(0); //get small
                    } else {
                        JBDeck case4 = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();// heart and reverse ex min card first [-10,-9]
                        if (!isEnemieVoidColor(Color.HEART, me, allPlayer, avalableCheckVoid) && case4.size() > 0) {// Enemie not void heart and has heart
                            // Reversed so index 0 holds the heart with the lowest cost, e.g. costs
                            // [-1..-10] become [-10..-1].
                            Collections.reverse(case4);
                            if (round == 0 && case4.get(0).info.mCost <= -20) {//try  fist choose Q \J way but not has smallest heart <=-20 is reCall again
                                return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, round + 1, false); //recall AI without void check
                            } else {
                                return case4.getLast();//get smallest heart
                            }
                        }
                        JBDeck deckNotBig = getListNotBig();
                        // Falls back to a random card from hand that is not the highest left in
                        // its color; if every card is, the first small-damage card is used.
                        cardSelect = deckNotBig.size() > 0 ? deckNotBig.getRandom() : canChooseCards.getListSmallDamageCard().get(0);//Final Find get small damage
                    }
                }
            }

        } else {//other player select at first on this round

            if (canChooseCards.isVoid(colorThisTurn)) {//me is void!!
                // Whether another player may still hold the diamond jack changes how the discard
                // deck is built.
                boolean isEHaveDJ = isEnemieHaveCard(Card.DIAMOND_JACK, me, allPlayer);//to find is H have to give right J
                //calculate best Damage Deck
                cardSelect = canChooseCards.getListCardCombineFixForVoid(!isEHaveDJ).get(0);//get smallest for risk has DJ

                // A heart discard is swapped for a dodge card when someone is close to a big slam.
                if (cardSelect.info.mColor.equals(Color.HEART) && isCaseSomeoneNearyBigSlam()) {//if player 1 o2 people will kill you.
                    cardSelect = canChooseCards.getListDodgeSlamCard().get(0);
                }
            } else {//me not void color and other choose early
                //find most Q spade also (J D)
                //has spade
                JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE).sortCardSmllest();
                if (case1.size() > 0) {//yes has spade
                    // As the last of four to play, with no spade queen on the table and none in
                    // hand, the highest spade is dumped.
                    if (cardSelected.length == 3 && !isEnemieSelectedCardAt(Card.SPADE_QUEEN) && !case1.contains(Card.SPADE_QUEEN)) {//other has select spade lowest
                        cardSelect = case1.getLast();
                    } else {//case some body select Q or J
                        // Spades that sit below the highest spade already played this trick.
                        JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(case1, allPlayer, Color.SPADE);//[0-(mark)] is 0 if all above or equal than first selector  big select big
                        bestDeck.moveTargetCardToLast(Card.SPADE_QUEEN);
                        // Empty means every spade held is above the table's best; the lowest is
                        // played with the queen pushed back.
                        if (bestDeck.isEmpty()) {//first player has spade max
                            case1.moveTargetCardToLast(Card.SPADE_QUEEN);
                            cardSelect = case1.get(0);
                        } else {
                            // Highest spade that still stays under the table's best.
                            cardSelect = bestDeck.getLast();//least Above 2 lowest than first player
                        }

                    }
                } else {//not void spade but no spade
                    JBDeck case2 = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();
                    if (case2.size() > 0 && !isCaseSomeoneNearyBigSlam()) {//has heart and safe bigSlam
                        JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(case2, allPlayer, Color.HEART);//[0-(mark)]
                        // Highest heart under the table's best, or the lowest heart when none fits
                        // under.
                        cardSelect = bestDeck.isEmpty() ? case2.get(0) : bestDeck.getLast();//take big
                    } else {//case has no heart or not safe this kill
                        JBDeck case3 = canChooseCards.getListCardColor(Color.DIAMOND);
                        if (case3.size() > 0) {//yes has diamond
                            Card card = findBiggestCardOfEnemieSelectedCardAt();
                            // As last player, the jack takes the trick when it beats every card
                            // already on the table.
                            if (cardSelected.length == 3 && case3.contains(Card.DIAMOND_JACK) && Card.DIAMOND_JACK.biggestThen(card)) {//is last first case take DJ do it!!
                                cardSelect = case3.getCard(Card.DIAMOND_JACK);
                            } else {
                                if (isEnemieSelectedCardAt(Card.DIAMOND_JACK)) {//case some body select J not seems to 3 but need to check is inlcdue this?? find smallest above first selector.
                                    case3 = case3.sortCardIndex();
                                    // Smallest diamond above the table's best, so the jack is
                                    // captured with the cheapest winner.
                                    JBCard jcard = case3.getAboveCard(card);
                                    if (jcard != null) { //alway get smallest possible Above H card
                                        cardSelect = jcard;
                                        return cardSelect;
                                    }
                                }
                                cardSelect = case3.getListCardCombine().get(0);
                                //Random res by combine Damage points
                            }
                        } else {
                            cardSelect = isCaseSomeoneNearyBigSlam() ? canChooseCards.getListDodgeSlamCard().get(0) : canChooseCards.getListCardCombine().get(0);
                            //dont have diamond but dont worry BIGSLAM!! choose cost smallest
                        }
                    }
                }
            }


        }

        return cardSelect;
    }

    private JBCard getSmallReciveDamageCard(JBDeck deck, Player me) {
        ArrayCardWithDMG res = new ArrayCardWithDMG();
        for (JBCard card : deck) {
        }
        return res.size() == 0 ? deck.getListSmallDamageCard().get(0) : res.sortCardSmllest().getLast().card;
    }

    public int calculateDMG(JBDeck deck, JBCard card, int count) {
        int resDMG = card.info.mCost;
        // A cost of exactly 50 is counted as -50; every other cost is returned as is.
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

    /**
     * Per color index, how many other players are not void in it; index order follows voidColor
     * and Color.values().
     */
    public int[] countArrayVoidWithOutMe(Player me) {
        int[] res = new int[Color.values().length];
        for (Player p : getAllPlayers()) {
            if (!p.equals(me)) {
                boolean[] vc = p.getPlayerControl().voidColor;
                for (int i = 0; i < vc.length; i++) {
                    if (!vc[i]) {
                        res[i]++;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Cards in hand that still have an unseen card above them in their color.
     */
    private JBDeck getListNotBig() {
        JBDeck deck = new JBDeck(false);
        for (JBCard card : getMyCards()) {
            if (!isBig(card.info)) {
                deck.add(card);
            }
        }
        return deck;
    }


    /**
     * True when no card of this color outside hand and discard pile ranks above it; with no unseen
     * cards left it is always true.
     */
    public boolean isBig(Card card) {

        //[below, above]
        return getListInGameCardAboveAndBelow(card)[1].size() == 0;
    }

    /**
     * Returns [below, above] drawn from the unseen cards of the color; both are empty decks when
     * nothing is unseen.
     */
    public JBDeck[] getListInGameCardAboveAndBelow(Card card) {
        JBDeck[] res = new JBDeck[]{new JBDeck(false), new JBDeck(false)};
        Color color = card.mColor;
        JBDeck myCardOnHand = getMyCards().getColor(color).sortCardSmllest();
        JBDeck outCard = getListOutCard(color);
        // Seen cards are cards already out plus cards in own hand; the inverse gives the rest.
        outCard.addAll(myCardOnHand);
        JBDeck invertDeck = getListInvertColor(color, outCard).sortCardSmllest();
        if (invertDeck.size() > 0) {
            JBDeck listBelow = invertDeck.getListBelowCard(card);
            JBDeck listAbove = invertDeck.getListAboveCard(card);
            res[0] = listBelow;
            res[1] = listAbove;
        }
        return res;
    }


    public boolean isFirstThisRound(Card[] cardSelected) {
        return cardSelected.length == 0;
    }

    public boolean isNoFirstThisRound(Card[] cardSelected) {
        return !isFirstThisRound(cardSelected);
    }

    //return BELOw
    public JBDeck getListCardNotAboveBeforeThisPlayer(JBDeck deck, Player[] players, Color color) {
        JBDeck cardMark = new JBDeck(false);
        //find mark card
        for (Player p : players) {
            if (p.selectCard.card != null && p.selectCard.card.info.mColor.equals(color)) {
                cardMark.add(p.selectCard.card);
            }
        }
        if (cardMark.size() != 0) {
            // The mark is the highest card of the color already played this trick.
            JBCard mark = cardMark.sortCardSmllest().getLast();
            JBDeck resultDeck = new JBDeck(false);
            resultDeck.addAll(deck);
            resultDeck.add(mark);
            resultDeck = resultDeck.sortCardSmllest();
            //    mark FIND
            int iMark = resultDeck.indexOf(mark);
            // Everything sorted before the mark, e.g. hand 3,7,Q with mark 9 gives 3,7; a mark
            // below all cards gives an empty deck.
            List<JBCard> res = resultDeck.subList(0, iMark);
            JBDeck resultDeck1 = new JBDeck(false);
            resultDeck1.addAll(res);
            cardMark = resultDeck1;
        }
        return cardMark;
    }


}
