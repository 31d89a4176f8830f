/*
 * Picks the card a computer player plays in each trick by running ordered rule checks over the
 * cards it may choose, the cards already on the table, the other players' hands and score piles,
 * and the cards already out of play. The seven-argument onChooseCard does the work. It first runs
 * checkCaseBiggestHeart once to decide whether to chase all thirteen hearts, then branches on
 * leading versus following and returns the first card a rule produces. The two heart-plan flags
 * persist across calls and are cleared by resetDataAIGame, so that reset must run between games.
 */
package com.nornedex.jubmoo.player.controller;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.lib.APlayerControl;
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

public class BotAceControl extends BaseBotControl {
    /**
     * Guard so checkCaseBiggestHeart runs at most once between resets; set before the check runs.
     */
    public boolean isCheckCaseBiggestHeart = false;
    /**
     * Turned on by checkCaseBiggestHeart and turned off inside onChooseCard when the heart plan
     * finds no non-heart card to play, after which the ordinary rules take over.
     */
    public boolean isCaseBiggestHeartEnable = false;
    public Random rand = new Random();
    int i = 0;

    public BotAceControl(GameRunActivity gameActivity, GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player me) {
        // The base class receives gameObject.players as the full list of players.
        super(gameActivity, gc, gm, gameObject, cs, gameObject.players, me);
    }

    @Override
    public void onWaitAI(GameControl gc, BaseActivity.GameTask gm, GameRunActivity.GameObjects gameObject, Scene cs, Player[] allPlayer, Player me) throws Throwable {

    }

    @Override
    public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards) throws Throwable {
        // Starts at round 0 with enemy voids considered, which allows the heart-lead fallback
        // below to retry exactly once.
        return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, 0, true);
    }

    /**
     * Chooses the card to play. round counts nested re-evaluations,
     * avalableCheckVoid tells whether known enemy voids are taken into account.
     */
    public JBCard onChooseCard(Player[] allPlayer, Player me, Card[] cardSelected, Color colorThisTurn, JBDeck canChooseCards, int round, boolean avalableCheckVoid) throws Throwable {
        // Because this runs on the first choice after construction or reset, the heart plan is
        // judged on me.deckHand as it stands at that first choice.
        if (!isCheckCaseBiggestHeart) {
            isCheckCaseBiggestHeart = true;
            checkCaseBiggestHeart();
        }

        JBCard resultCard;
        // The two of clubs is returned before any strategy when it is among the choices on the
        // first trick of the game.
        if (isFirstThisRoundAndGame() && canChooseCards.contains(Card.CLUB_TWO)) return canChooseCards.get(canChooseCards.indexOf(Card.CLUB_TWO));
        
        if (isCaseBiggestHeartEnable) {

            // กรณี ดาม่า ก้อนใหญ่
            if (isMeChuan == false && me.deckScore.getListCardColor(Color.HEART).size() == 13) {
                isMeChuan = true;
            }
            
            if (isFirstThisRound(cardSelected)) {
                // Hearts only, lowest first; an empty result means this bot must lead another
                // color.
                JBDeck deckHeart = canChooseCards.getListCardColor(Color.HEART).sortCardLowest();
                
                // เอาช้าง
                if (deckHeart.size() != 0) {
                    // เช็คไพ่ที่ ใหญ่สุด ที่ผู้อื่นมี
                    JBDeck deckInvert = getListInvertColor(Color.HEART, deckHeart).sortCardCostSmllest();
                    if (deckInvert.size() > 0) {
                        JBCard enemyBiggestCard = deckInvert.get(0); // ไพ่ศัตรูที่ใหญ่ที่สุด
                        // A non-null result means one of my hearts beats the highest heart still
                        // held by others, so leading it wins the trick outright.
                        resultCard = deckHeart.getAboveCard(enemyBiggestCard.info); // คุณมี ไพ่ใหญ่ที่สุด or เปล่า
                        
                        if(resultCard != null)return resultCard;
                    }
                    // No sure winner: any heart is led to keep pulling hearts out of the other
                    // hands.
                    resultCard = deckHeart.getRandom();
                    return resultCard;
                }
                else { // ตามช้าง 
                    // Clubs, diamonds and spades are pooled so the choice ignores color.
                    JBDeck smallestDeck = new JBDeck(false);
                    smallestDeck.addAll(canChooseCards.getListCardColor(Color.CLUB));
                    smallestDeck.addAll(canChooseCards.getListCardColor(Color.DIAMOND));
                    smallestDeck.addAll(canChooseCards.getListCardColor(Color.SPADE));
                    smallestDeck = smallestDeck.sortCardLowestWithOutColor();
                    if (smallestDeck.size() > 0) {
                        resultCard = smallestDeck.getLast();
                        return resultCard;
                    }
                    // Reached only when nothing but hearts would be left to lead, so the plan is
                    // dropped and control continues to the ordinary lead rules.
                    isCaseBiggestHeartEnable = false; // ไม่ใช้
                }

            }
            else {
                // Void in the led color: a non-heart is thrown so that every heart stays in hand
                // for the plan.
                if (isVoidColor(colorThisTurn)) { // เทไพ่ สจ๊วต
                    JBDeck deckHeart = canChooseCards.getListCardColor(Color.HEART);
                    JBDeck smallestDeck = new JBDeck(false);
                    smallestDeck.addAll(canChooseCards.getListCardColor(Color.CLUB));
                    smallestDeck.addAll(canChooseCards.getListCardColor(Color.DIAMOND));
                    smallestDeck.addAll(canChooseCards.getListCardColor(Color.SPADE));
                    smallestDeck = smallestDeck.sortCardLowestWithOutColor();
                    if (smallestDeck.size() > 0) {
                        resultCard = smallestDeck.get(0);
                        return resultCard;
                    }
                    isCaseBiggestHeartEnable = false;
                }
                else { // ไพ่มี สจ๊วต เทแดง ตามสี
                    // Holding the led color: the aim is to beat the highest card of that color
                    // that others still hold, otherwise to play the last card of the sorted list.
                    JBDeck deckAll = canChooseCards.sortCardLowest();
                    if (deckAll.size() > 0) {
                        JBDeck deckInvert = getListInvertColor(colorThisTurn, deckAll).sortCardLowest();
                        // โดนให้เลือกไพ่ที่ แพ้ให้น้อยที่สุดในสี colorThisTurn
                        if (deckInvert.size() > 0) {
                            JBCard enemyBiggestCard = deckInvert.getLast(); // ใหญ่ที่สุด หรือ เล็กที่สุดไพ่ศัตรู
                            resultCard = deckAll.getAboveCard(enemyBiggestCard.info); // คุณมี ไพ่ใหญ่ที่สุด or เปล่า
                            if(resultCard != null)return resultCard;
                        }
                        resultCard = deckAll.getLast();
                        return resultCard;
                    }
                }
            }   
        }
        
        // กรณี ดาม่า Thurn แรก
        if (isFirstThisRound(cardSelected)) {
            
            // Once another player is on course for all the hearts, leading from
            // getDeckForSomeoneSlamNotMe keeps the jack of diamonds, ten of clubs and queen of
            // spades back for as long as possible.
            if (isHaveSomeoneSlamNotMe(me)) {   //มีคนเป็น ดาม่า รึป่าว ที่ไม่ใช่ เรา
                JBDeck deck = getDeckForSomeoneSlamNotMe(canChooseCards);
                if (deck.size() > 0) {
                    resultCard = deck.get(0);
                    return resultCard;
                }
            }

            // Lead the jack of diamonds when it is the highest left and no enemy void in diamonds holds the queen of spades
            if (canChooseCards.contains(Card.DIAMOND_JACK)) {
                // isBig is true only when no card above the jack remains, so the lead cannot be
                // overtaken by another diamond.
                if (isBig(Card.DIAMOND_JACK) == true) {
                    boolean allowPickJack = true;
                    Player[] allEnemy = getAllPlayersNotMe(me);
                    for (Player p : allEnemy) {
                        // This reads each enemy's real deckHand, not only the voids shown by play
                        // so far.
                        if (p.deckHand.isVoid(Color.DIAMOND) == true) {
                            if (p.deckHand.contains(Card.SPADE_QUEEN)) {
                                allowPickJack = false;
                                break;
                            }
                        }
                    }
                    if (allowPickJack == true) {
                        resultCard = canChooseCards.getCard(Card.DIAMOND_JACK);
                        return resultCard;
                    }
                }
            }

            JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE);

            // Leads away from spades when an enemy is void in spades, or when this bot holds fewer
            // than five spades and the queen is already out, it has no spades, or it holds the
            // queen, king or ace. For example, with five spades 3, 6, 8, 9 and Q and no enemy
            // void, control goes to the spade lead at the end of this branch.
            if (isEnemieVoidColor(Color.SPADE, me, allPlayer, avalableCheckVoid)
                    || (case1.size() < 5 && ((isOutCardAlready(Card.SPADE_QUEEN) == true)
                    || case1.size() <= 0 || case1.contains(Card.SPADE_QUEEN)
                    || case1.contains(Card.SPADE_KING) || case1.contains(Card.SPADE_ACE)))) {

                JBDeck case2 = canChooseCards.getListCardColor(Color.DIAMOND);

                // An enemy holding only the jack of diamonds: lead a higher diamond
                Player[] allEnemy = getAllPlayersNotMe(me);
                // Looks for an enemy whose only diamond is the jack, so that a diamond above the
                // jack can aim to capture it; the scan stops at the first such enemy even when
                // this bot has no higher diamond.
                for (Player p : allEnemy) {
                    JBDeck deckDiamond = p.deckHand.getColor(Color.DIAMOND);
                    if (deckDiamond.contains(Card.DIAMOND_JACK) == true) {
                        if (deckDiamond.size() == 1) {
                            JBDeck listAboveDimondJack = case2.getListAboveCard(Card.DIAMOND_JACK).sortCardIndex();
                            if (listAboveDimondJack.size() > 0) {
                                resultCard = listAboveDimondJack.get(0);
                                return resultCard;
                            }
                            break;
                        }
                    }
                }

                if (isEnemieVoidColor(Color.DIAMOND, me, allPlayer, avalableCheckVoid) == false) {
                    if (case2.size() > 0) {

                        // With the jack and at least three other diamonds, a low non-jack diamond
                        // is led; the jack is moved last so get(0) skips it. For example, J, 4, 6
                        // and 9 lead the 4.
                        if (case2.contains(Card.DIAMOND_JACK) == true && case2.size() >= 4) {
                            case2.sortCardSmllest();
                            case2.moveTargetCardToLast(Card.DIAMOND_JACK);
                            resultCard = case2.get(0);
                            return resultCard;
                        }
                        JBDeck deckBigThanJ = case2.getListAboveCard(Card.DIAMOND_JACK);
                        // Without the jack and with fewer than two diamonds above it, the lowest
                        // diamond is led; other diamond holdings fall through to clubs.
                        if ((case2.contains(Card.DIAMOND_JACK) == false && deckBigThanJ.size() < 2)) {
                            resultCard = case2.sortCardSmllest().get(0);
                            return resultCard;
                        }
                    }
                }
                JBDeck case3 = canChooseCards.getListCardColor(Color.CLUB).sortCardSmllest();
                if (isEnemieVoidColor(Color.CLUB, me, allPlayer, avalableCheckVoid) == false) {
                    if (case3.size() > 0) {
                        resultCard = case3.get(0);
                        return resultCard;
                    }
                }

                JBDeck case4 = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();
                if (isEnemieVoidColor(Color.HEART, me, allPlayer, avalableCheckVoid) == false) {
                    if (case4.size() > 0) {
                        // case4 is reversed in place, so its first element is the highest heart.
                        java.util.Collections.reverse(case4);
                        JBDeck deckBelow = case4.getListBelowCard(Card.HEART_JACK);

                        // On the first pass any heart below the jack is preferred, the smallest
                        // first. For example, 2, 5, Q, K and A of hearts lead the 2.
                        if (round == 0 && deckBelow.size() > 0) {
                            resultCard = deckBelow.sortCardSmllest().get(0);
                            return resultCard;
                        }

                        // Falls back to a second pass with round + 1 and enemy voids ignored, and
                        // leads the card it returns.
                        if  (round == 0 && case4.get(0).info.mCost <= -20){
                            return onChooseCard(allPlayer, me, cardSelected, colorThisTurn, canChooseCards, round + 1, false);
                        }
                        else {
                            // On the second pass the smallest heart is led.
                            resultCard = case4.getLast();
                            return resultCard;
                        }
                    }
                }

                // Reached when no suit rule fired. The first entry after sortAboveLargestFirst is
                // looked up among the choices, and when that list is empty the first card of
                // getListSmallDamageCard is used instead.
                APlayerControl.ListDataInGameCardAboveAndBelow listAbove = getListInGameCardAboveAndBelow().sortAboveLargestFirst();
                if (listAbove.size() > 0) {
                    resultCard = canChooseCards.getCard(listAbove.get(0).card);
                    return resultCard;
                }
                else {
                    return  canChooseCards.getListSmallDamageCard().get(0);
                }

            } else {
                // เลือก S.8... เล็กที่สุด
                if (case1.contains(Card.SPADE_QUEEN)) {
                    // With five or more spades, including the queen, control arrives here; the
                    // lead is the smallest spade.
                    case1.moveTargetCardToLast(Card.SPADE_QUEEN);
                }
                resultCard = case1.sortCardSmllest().get(0);
            }


        } else { // กรณีไม่ใช่ Thurn แรก

            if (isHaveSomeoneSlamNotMe(me)) {//มีคนเป็น ดาม่า รึป่าว ที่ไม่ใช่ เรา
                JBDeck deck = getDeckForSomeoneSlamNotMe(canChooseCards);
                if (deck.size() > 0) {
                    resultCard = deck.get(0);
                    return resultCard;
                }
            }

            // Void in the led color: discard
            if (canChooseCards.isVoid(colorThisTurn)) {
                // The argument to getListCardCombineFixForVoid is true when no enemy holds the
                // jack of diamonds.
                JBCard cardSelect = canChooseCards.getListCardCombineFixForVoid(!isEnemieHaveCard(Card.DIAMOND_JACK, me, allPlayer)).get(0);
                if (cardSelect.info.mColor.equals(Color.HEART)) {
                    // A heart discard is swapped for the first dodge card while
                    // isCaseSomeoneNearyBigSlam reports a player close to taking all hearts.
                    if (isCaseSomeoneNearyBigSlam()) {
                        cardSelect = canChooseCards.getListDodgeSlamCard().get(0);
                    }
                }
                resultCard = cardSelect;
            }
            else {

                // เช็คโดม ที่ไม่มี Qs
                JBDeck case1 = canChooseCards.getListCardColor(Color.SPADE).sortCardSmllest();
                if (case1.size() > 0) {

                    // Applies when this bot is the last holder of spades in the trick, the queen
                    // is neither on the table, in this hand nor out, and so cannot land in this
                    // trick from a spade follower.
                    if (isLastHaveColorOnThisRound(Color.SPADE, me)
                            && isEnemieSelectedCardAt(Card.SPADE_QUEEN) == false && case1.contains(Card.SPADE_QUEEN) == false//ไม่มี SQ
                            && getListOutCard().contains(Card.SPADE_QUEEN) == false) {//และ ยังไม่ได่ออก SQ
                        // With no enemy void in spades nobody can discard the queen here, so the
                        // highest spade is safe to play.
                        if (haveEnemyVoid(Color.SPADE, me) == false) {
                            resultCard = case1.getLast();
                            return resultCard;
                        }
                        else {
                            // An enemy void in spades could throw the queen, so a spade above the
                            // queen is played to win the trick. Without one, resultCard is set and
                            // control continues to the ducking logic below, which sets it again.
                            JBDeck lstAboveCard = case1.getListAboveCard(Card.SPADE_QUEEN);
                            if (lstAboveCard.size() > 0) {
                                resultCard = lstAboveCard.get(0);
                                return resultCard;
                            }
                            resultCard = case1.get(0);
                        }
                    }

                    JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(case1, allPlayer, Color.SPADE);//ไพ่จะออกให้ คนที่มาก่อน

                    // Moving the queen last means getLast plays the queen whenever it sits under
                    // the highest spade on the table, passing it to that card's owner.
                    bestDeck.moveTargetCardToLast(Card.SPADE_QUEEN);
                    if (bestDeck.isEmpty()) {
                        // Nothing ducks under the table's highest spade, so the lowest spade is
                        // played, with the queen pushed back so it is chosen only when it is the
                        // last spade.
                        case1.moveTargetCardToLast(Card.SPADE_QUEEN);
                        resultCard = case1.get(0);
                    }
                    else {
                        resultCard = bestDeck.getLast();
                    }

                }
                else {

                    // เท ช่าง แต่ถ้ามีลุ้น slam ห้ามเทช่าง

                    JBDeck case2 = canChooseCards.getListCardColor(Color.HEART).sortCardSmllest();
                    // Hearts are followed only when no near slam is reported: the highest heart
                    // that still ducks is played, otherwise the lowest heart.
                    if (case2.size() > 0 && isCaseSomeoneNearyBigSlam() == false) {

                        JBDeck bestDeck = getListCardNotAboveBeforeThisPlayer(case2, allPlayer, Color.HEART);

                        if (bestDeck.isEmpty()) {
                            resultCard = case2.get(0);
                        }
                        else {
                            resultCard = bestDeck.getLast();
                        }

                    } else {
                        JBDeck case3 = canChooseCards.getListCardColor(Color.DIAMOND);

                        if (case3.size() > 0) {
                            Card card = findBiggestCardOfEnemieSelectedCardAt();
                            // With three cards already on the table, the jack is played when it
                            // beats the highest card an enemy has put down.
                            if (cardSelected.length == 3 && case3.contains(Card.DIAMOND_JACK)
                                    && Card.DIAMOND_JACK.biggestThen(card) ){
                                resultCard = case3.getCard(Card.DIAMOND_JACK);

                            }
                            else {
                                // When an enemy has put down the jack, the first diamond above the
                                // highest enemy card is played to capture it.
                                if (isEnemieSelectedCardAt(Card.DIAMOND_JACK)) {
                                    case3 = case3.sortCardIndex();
                                    JBCard jcard = case3.getAboveCard(card);
                                    if (jcard != null) {
                                        resultCard = jcard;
                                        return resultCard;
                                    }
                                }

                                if (cardSelected.length < 3
                                        && case3.size() >= 4 && getListOutCard().contains(Card.DIAMOND_JACK) == false) {

                                    // With fewer than three cards on the table, four or more
                                    // diamonds and the jack still in play, holding A and K or K
                                    // and Q plays the top diamond.
                                    if (case3.contains(Card.DIAMOND_ACE) && case3.contains(Card.DIAMOND_KING)
                                            || case3.contains(Card.DIAMOND_KING) && case3.contains(Card.DIAMOND_QUEEN)) {
                                        resultCard = case3.sortCardLowest().getLast();
                                    }
                                    else {
                                        resultCard = case3.getListCardCombine().get(0);
                                    }
                                }
                                else {
                                    resultCard = case3.getListCardCombine().get(0);
                                }
                            }
                        }
                        else {
                            // With none of the led color in spades, hearts or diamonds, the dodge
                            // list is used while a slam is near and getListCardCombine otherwise.
                            if (isCaseSomeoneNearyBigSlam()) {
                                resultCard = canChooseCards.getListDodgeSlamCard().get(0);
                            } else {
                                resultCard = canChooseCards.getListCardCombine().get(0);
                            }
                        }
                    }
                }

            }
        }
        return resultCard;
    }

    private JBDeck getDeckForSomeoneSlamNotMe(JBDeck canChooseCards) {
        // Cards are sorted without regard to color, then the jack of diamonds, ten of clubs and
        // queen of spades are moved to the end in that order, so the queen ends up last and a
        // caller taking get(0) picks these cards only when nothing else remains.
        JBDeck deck = canChooseCards.sortCardLowestWithOutColor();
        deck.moveTargetCardToLast(Card.DIAMOND_JACK);
        deck.moveTargetCardToLast(Card.CLUB_TEN);
        deck.moveTargetCardToLast(Card.SPADE_QUEEN);
        return deck;
    }

    private boolean isHaveSomeoneSlamNotMe(Player me) {
        boolean found = false;
        Player[] enemy = getAllPlayersNotMe(me);
        for (Player p : enemy) {
            // Either signal counts: another bot's isMeChuan flag, or all 13 hearts already sitting
            // in that player's score pile.
            if (p.getPlayerControl().isMeChuan == true || p.deckScore.getColor(Color.HEART).size() == 13) {
                found = true;
                break;
            }
        }
        return found;
    }


    private void checkCaseBiggestHeart() {
        // Reads the inherited me field rather than a parameter, so it relies on the base class
        // having set me.
        JBDeck deck = me.deckHand.getColor(Color.HEART).sortCardIndex();

        // case 1
        if (deck.contains(Card.HEART_ACE) && deck.contains(Card.HEART_KING)) {
            // Case 1 needs the ace and king of hearts plus at least eight hearts in total; without
            // both the ace and king nothing further is checked.
            if (isCaseBiggestHeartEnable == false && deck.size() >= 8) {
                isCaseBiggestHeartEnable = true;
            }
        }
        else {
            return;
        }

        // Cases 2 and 3 both need the queen as well; case 1 may already have set the flag before
        // this return.
        if (deck.contains(Card.HEART_QUEEN) == false) {
            return;
        }

        // map[n] = number of enemies holding exactly n hearts (n < 5)
        int[] map = new int[5];
        Player[] enemy = getAllPlayersNotMe(me);
        for (Player p : enemy) {
            int size = p.deckHand.getListCardColor(Color.HEART).size();
            // Enemies holding five or more hearts are not counted in map, so map describes only
            // shorter heart holdings.
            if (size < 5) {
                map[size]++;
            }
        }

        // case 2
        if (isCaseBiggestHeartEnable == false
                && deck.size() >= 6) {
            // Case 2 needs the jack as well and at least six hearts. For example, if the enemies
            // hold 0, 2 and 4 hearts, map is {1, 0, 1, 0, 1}, which equals the first row.
            if (deck.contains(Card.HEART_JACK) == true) {
                int[][] mapCase = new int[5][];
                mapCase[0] = new int[]{1, 0, 1, 0, 1};
                mapCase[1] = new int[]{1, 0, 0, 1, 1};
                mapCase[2] = new int[]{0, 1, 1, 0, 1};
                mapCase[3] = new int[]{0, 1, 0, 2, 0};
                mapCase[4] = new int[]{0, 0, 2, 1, 0};

                checkCaseBiggestHeartMap(map, mapCase);
            }
        }

        // case 3
        if (isCaseBiggestHeartEnable == false
                && deck.size() >= 7) {

            int[][] mapCase = new int[3][];
            mapCase[0] = new int[]{1, 0, 0, 2, 0};
            mapCase[1] = new int[]{0, 1, 1, 1, 0};
            mapCase[2] = new int[]{0, 0, 0, 3, 0};

            checkCaseBiggestHeartMap(map, mapCase);
        }
    }

    private void checkCaseBiggestHeartMap(int[] map, int[][] mapCase) {
        // A row matches only when all five counts equal map; the first match sets the flag and
        // ends the search, so the order of the rows does not change the result.
        for (int[] caseRow : mapCase) {
            boolean ok = true;
            for (int i = 0; i < 5; i++) {
                if (caseRow[i] != map[i]) {
                    ok = false;
                    break;
                }
            }
            if (ok == true) {
                isCaseBiggestHeartEnable = true;
                return;
            }
        }
    }

    private JBCard getSmallReciveDamageCard(JBDeck deck, Player me) {

        ArrayCardWithDMG res = new ArrayCardWithDMG();

        for (JBCard card: deck
             ) {
        }
        if (res.size() == 0) {
            return deck.getListSmallDamageCard().get(0);
        } else {
            return res.sortCardSmllest().getLast().card;
        }
    }


    public  int calculateDMG(JBDeck deck,JBCard card,int count){
        int resDMG = card.info.mCost;
        // A cost of exactly 50 comes back negated as -50; any other mCost is returned unchanged.
        if (resDMG == 50){
            resDMG = -50;
        }
        JBDeck colorDeck = deck.getListCardColor(card.info.mColor).sortCardSmllest();
        JBDeck belowDeck = colorDeck.getListBelowCard(card.info).sortCardCostSmllest();
        int i =0;
        while (i < belowDeck.size() && count >0){
            i++;
            count--;
        }
        JBDeck AboveDeck = colorDeck.getListAboveCard(card.info).sortCardIndex();
        java.util.Collections.reverse(AboveDeck);
        belowDeck.addAll(AboveDeck);

        return  resDMG;
    }

    /**
     * res[i] counts the other players whose voidColor[i] is false. For example, with three other
     * players and one of them void at index i, res[i] is 2.
     */
    public int[] countArrayVoidWithOutMe(Player me){
        int res [] = new int[Color.values().length];
        for (Player p:getAllPlayers()) {
            if (!p.equals(me)){
                boolean[] vc = p.getPlayerControl().voidColor;
                for (int i =0; i<vc.length;i++){
                    if (vc[i] == false){
                        res[i]++;
                    }
                }

            }
        }
        return res;
    }


    /**
     * Collects the cards in this bot's hand that still have at least one card above them in play.
     */
    private JBDeck getListNotBig() {
        JBDeck deck = new JBDeck(false);
        for (JBCard card : getMyCards()) {
            if (isBig(card.info)== false) {
                deck.add(card);
            }
        }
        return deck;
    }

    public boolean isBig(Card card) {
        // True when the game data records no card above this one still in play.
        return getDataInGameCardAboveAndBelow(card).getSizeAbove() ==0;
    }


    public boolean isFirstThisRound(Card[] cardSelected) {
        // An empty trick means this bot is leading; onChooseCard uses this to choose between its
        // lead and follow rules.
        return cardSelected.length ==  0;
    }

    public boolean isNoFirstThisRound(Card[] cardSelected) {
        return !isFirstThisRound(cardSelected);
    }

    /**
     * Returns the cards of deck that rank below the highest card of the given color on the table,
     * or an empty deck when no card of that color has been played. For example, with a 10 of
     * spades on the table and 4, 9, Q and K held, the merged sorted list is 4, 9, 10, Q, K; the 10
     * sits at index 2, so the result is 4 and 9.
     */
    public JBDeck getListCardNotAboveBeforeThisPlayer( JBDeck deck , Player[] players, Color color){
        JBDeck cardMark = new JBDeck(false);
        for (Player p: players
                ) {
            if (p.selectCard.card != null){
                if (  p.selectCard.card.info.mColor.equals(color)) {
                    cardMark.add( p.selectCard.card);
                }
            }

        }

        if (cardMark.size() != 0){
            JBCard mark = cardMark.sortCardSmllest().getLast();


            JBDeck resultDeck = new JBDeck(false);
            resultDeck.addAll(deck);
            // The table card is inserted so that its index after sorting marks the cut between
            // ducking cards and winning cards.
            resultDeck.add(mark);

            resultDeck = resultDeck.sortCardSmllest();
            int iMark = resultDeck.indexOf(mark);
            List<JBCard> res;
            res = resultDeck.subList(0, iMark);

            JBDeck resultDeck1 = new JBDeck(false);
            resultDeck1.addAll(res);

            cardMark =  resultDeck1;
        }

        return  cardMark;
    }

    @Override
    public void resetDataAIGame() {
        // Clearing both flags makes the next game run checkCaseBiggestHeart again on its new hand.
        super.resetDataAIGame();
        isCaseBiggestHeartEnable = false;
        isCheckCaseBiggestHeart = false;
    }
}
