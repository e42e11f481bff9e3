/*
 * Runs a four-seat Hearts-style trick game on top of TrickTakingGameView, with seat 0 as the human
 * and seats 1 to 3 choosing their cards through pickCard. At each new round, onRoundOver resets
 * per-round state and picks the pass direction. In phase 1 the human selects three cards and taps
 * the button that drawOverlay draws; isHandTouch then chooses the AI passes, swaps all twelve
 * cards and animates them. During play, isLegalPlay enforces the lead and follow rules, and
 * onTrickComplete charges penalty points to roundPoints. onHandStart folds those points into
 * totalScores and ends the game once any total reaches 100.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class HeartHuntGame extends TrickTakingGameView {
    /**
     * Card codes carry the suit in card / 13; whoever holds this card must lead it on the first
     * trick.
     */
    public static final int START_CARD = cardIndex(3, 2);
    /**
     * Worth 13 penalty points in onTrickComplete, so with the 13 hearts a round hands out 26 in
     * all.
     */
    public static final int QUEEN_OF_SPADES = cardIndex(0, 12);

    /**
     * Cumulative penalty points per seat; lower is better, and any total of 100 or more ends the
     * game.
     */
    public final int[] totalScores = new int[4];
    /**
     * Points taken in the current round, cleared once onHandStart scores them; 26 for one seat
     * means that seat took every penalty card.
     */
    public final int[] roundPoints = new int[4];
    public int roundCount;
    public boolean heartsBroken;
    public int passDirection;                                          // 0:left 1:right 2:across 3:none
    /**
     * Cards the human has picked to pass, held as Integer objects and capped at three by
     * onCardTapped.
     */
    public final ArrayList selectedCards = new ArrayList();
    /**
     * Indexed by card code; marks the cards the human received in the pass, so legalTint can show
     * them until the human plays a card.
     */
    public final boolean[] receivedCards = new boolean[52];
    /**
     * Set each frame by drawOverlay and hit-tested by isHandTouch, so the button only responds
     * where it was last drawn.
     */
    public final RectF passButtonRect = new RectF();

    public HeartHuntGame(GameActivity activity) {
        super(activity, "game_hearthunt");
        cardDrawer.themeColor = 0xFF243B6B;
    }

    @Override public final void prepareGame() {
        Arrays.fill(totalScores, 0);
        Arrays.fill(roundPoints, 0);
        roundCount = 0;
    }

    @Override public final void onHandStart() {
        int moon = -1;
        // A seat holding all 26 points shot the moon: it scores 0 and every other seat scores 26,
        // e.g. roundPoints [26,0,0,0] becomes earned [0,26,26,26].
        for (int i = 0; i < 4; i++) if (roundPoints[i] == 26) moon = i;
        int[] earned = roundPoints.clone();
        if (moon >= 0) for (int i = 0; i < 4; i++) earned[i] = (i == moon) ? 0 : 26;
        titleText = getLocalizedString(new Object[]{deals}, R.string.g_cards2_hand_n);
        scoreLabels = new String[]{"", getLocalizedString(new Object[0], R.string.g_cards2_col_hand), getLocalizedString(new Object[0], R.string.g_cards2_col_total)};
        summaryRows.clear();
        for (int i = 0; i < 4; i++) {
            totalScores[i] += earned[i];
            summaryRows.add(new String[]{seatName(i), "+" + earned[i], String.valueOf(totalScores[i])});
        }
        Arrays.fill(roundPoints, 0);
        selectedRow = 0;
        roundNote = (moon >= 0) ? getLocalizedString(new Object[]{seatName(moon)}, R.string.g_hearthunt_moon) : null;

        // best is the highest total and decides whether the game ends; leader is the lowest total,
        // with ties kept by the lower seat index.
        int best = 0;
        int leader = 0;
        for (int i = 0; i < 4; i++) {
            best = Math.max(best, totalScores[i]);
            if (totalScores[i] < totalScores[leader]) leader = i;
        }
        if (best < 100) return;
        // The human wins only with a total strictly below every opponent, draws on equality with
        // the lowest one, and otherwise the leader is named. E.g. totals [80,95,102,60] end the
        // game and seat 3 wins.
        int runnerUp = Math.min(totalScores[1], Math.min(totalScores[2], totalScores[3]));
        String finalLine = getLocalizedString(new Object[]{totalScores[0]}, R.string.g_hearthunt_final);
        if (totalScores[0] < runnerUp) setResult(getLocalizedString(new Object[0], R.string.game_you_win), finalLine, true, false);
        else if (totalScores[0] == runnerUp) setResult(getLocalizedString(new Object[0], R.string.game_draw), finalLine, false, true);
        else setResult(getLocalizedString(new Object[]{seatName(leader)}, R.string.g_cards2_wins), finalLine, false, false);
    }

    @Override public final boolean isLegalPlay(int seat, int card) {
        List hand = (List) hands.get(seat);
        // A card is legal only if it is in the hand and only while phase is 3.
        if (!hand.contains(card) || phase != 3) return false;

        if (cardsInTrick == 0) {                                       // leading a trick
            // On the first trick, the holder of START_CARD may lead nothing else.
            if (tricksLed == 0 && hand.contains(START_CARD)) return card == START_CARD;
            // A heart may not be led before hearts are broken, unless the hand holds nothing but
            // hearts.
            if (card / 13 == 1 && !heartsBroken && countSuit(1, hand) != hand.size()) return false;
            return true;
        }
        // following: the led suit must be followed when possible
        if (countSuit(leadSuit, hand) > 0) return card / 13 == leadSuit;
        // When void in the led suit on the first trick, hearts and the queen of spades are refused
        // while the hand holds any other card.
        if (tricksLed == 0 && (card / 13 == 1 || card == QUEEN_OF_SPADES)) {
            for (Object c : hand) {
                int handCard = (Integer) c;
                if (handCard / 13 != 1 && handCard != QUEEN_OF_SPADES) return false;
            }
        }
        return true;
    }

    @Override public final int legalTint(int card) {
        // While passing, selected cards are tinted gold and the rest left untinted; later, cards
        // the base class leaves untinted show green if they were just received.
        if (phase == 1) return selectedCards.contains(card) ? 0xFFFFC83D : 0;
        int tint = super.legalTint(card);
        return tint == 0 && receivedCards[card] ? 0xFF4CD964 : tint;
    }

    @Override public final float cardLift(int card) {
        // Selected cards rise by 22% of the card height, so the three picks stand out.
        if (phase == 1) return selectedCards.contains(card) ? cardHeight * 0.22F : 0;
        return super.cardLift(card);
    }

    @Override public final boolean isAiGated(int seat) { return phase != 1 && super.isAiGated(seat); }

    @Override public final void onCardTapped(int card) {
        if (phase == 1) {                                              // pick the three cards to pass
            // Boxing to Integer makes remove(Object) drop the card value rather than the element
            // at that index.
            Integer value = card;
            // Tapping a selected card deselects it; a new pick is accepted only while fewer than
            // three are chosen, and otherwise WRONG feedback is reported.
            if (selectedCards.contains(value)) { selectedCards.remove(value); reportState(FeedbackType.CARD_SLIDE, 0.5F); }
            else if (selectedCards.size() < 3) { selectedCards.add(value); reportState(FeedbackType.CARD_SLIDE, 0.7F); }
            else reportState(FeedbackType.WRONG, 0.5F);
            return;
        }
        super.onCardTapped(card);
    }

    public static int countSuit(int suit, List cards) {
        int n = 0;
        // Counts the cards whose card / 13 equals suit; the list's elements must be Integer.
        for (Object c : cards) if ((Integer) c / 13 == suit) n++;
        return n;
    }

    public final int nextSeat(int seat) {
        // Direction 0 passes to the next seat, 1 to the seat three on (the previous one), and any
        // other value two seats across; e.g. seat 2 passing right gives (2+3)%4 = seat 1.
        return (passDirection == 0) ? (seat + 1) % 4 : (passDirection == 1) ? (seat + 3) % 4 : (seat + 2) % 4;
    }

    @Override public final boolean isHandTouch(float x, float y) {
        // The touch is consumed only during passing and only inside the button; with fewer than
        // three picks it signals WRONG but is still consumed.
        if (phase != 1 || !passButtonRect.contains(x, y)) return false;
        if (selectedCards.size() != 3) { reportState(FeedbackType.WRONG, 0.5F); return true; }
        notifyState(FeedbackType.TAP);

        List groups = new ArrayList();
        groups.add(new ArrayList(selectedCards));
        for (int p = 1; p < 4; p++) {                                  // each AI picks three cards to pass
            List hand = new ArrayList((List) hands.get(p));
            // Counts spades ranked below the queen; four or more count as cover for keeping the
            // queen and the higher spades.
            int spadeCount = 0;
            for (Object c : hand) {
                int h = (Integer) c;
                if (h / 13 == 0 && rankOf(h) < 12) spadeCount++;
            }
            float[] rate = new float[52];
            for (Object o : hand) {
                int card = (Integer) o;
                int rank = rankOf(card);
                int suit = card / 13;
                float weight;
                // A higher weight marks a card as more worth passing. The queen scores 100 unless
                // covered (20); spades above it score 90, or 15 if covered; low spades score -10.
                // Hearts score three per rank, plus 10 from rank 10. Other suits score two per
                // rank, plus 12 when the suit has at most two cards and 6 from rank 12. E.g. a
                // heart of rank 11 weighs 43.
                if (card == QUEEN_OF_SPADES) weight = spadeCount >= 4 ? 20 : 100;
                else if (suit == 0) weight = rank >= 13 ? (spadeCount >= 4 ? 15 : 90) : -10;
                else if (suit == 1) weight = rank * 3 + (rank >= 10 ? 10 : 0);
                else weight = rank * 2 + (countSuit(suit, hand) <= 2 ? 12 : 0) + (rank >= 12 ? 6 : 0);
                // Outside hard mode, 0 to 29 points of noise are added, so easy opponents pass
                // less predictably.
                if (!hardMode) weight += random.nextInt(30);
                rate[card] = weight;
            }
            // The copy is sorted by weight through FloatKeyComparator and its first three cards
            // become this seat's group; the index into groups matches the seat number.
            hand.sort(new FloatKeyComparator(rate, (byte) 1));
            groups.add(new ArrayList(hand.subList(0, 3)));
        }

        float[][] source = new float[52][];                            // on-screen origin of each passed card
        List myHand = (List) hands.get(0);
        for (Object o : (List) groups.get(0)) {
            int card = (Integer) o;
            // Positions must be read before the hands change, because layoutHand works from the
            // card's index in the current human hand and writes cardPose.
            layoutHand(myHand.size(), myHand.indexOf(card));
            source[card] = new float[]{cardPose[0], cardPose[1]};
        }
        for (int p = 1; p < 4; p++) {
            placeSeat(p);
            for (Object o : (List) groups.get(p)) {
                int card = (Integer) o;
                // AI cards start from the sending seat's centre, which placeSeat sets.
                source[card] = new float[]{seatCenter[0], seatCenter[1]};
            }
        }

        // Each seat's outgoing cards are removed before any are added, then each group goes to
        // nextSeat of its sender; cards that land in seat 0 are flagged in receivedCards.
        for (int i = 0; i < 4; i++) ((List) hands.get(i)).removeAll((List) groups.get(i));
        for (int seat = 0; seat < 4; seat++) {
            int receiver = nextSeat(seat);
            ((List) hands.get(receiver)).addAll((List) groups.get(seat));
            if (receiver == 0) {
                for (Object o : (List) groups.get(seat)) receivedCards[(Integer) o] = true;
            }
        }
        for (Object h : hands) Collections.sort((List) h, new SortComparator((byte) 5));
        layoutBoard();

        // Each of the twelve passed cards starts 60 ms after the one before and runs for 420 ms;
        // cards leaving seat 0 use the full card width.
        long delay = 0;
        for (int seat = 0; seat < 4; seat++) {
            int receiver = nextSeat(seat);
            for (Object o : (List) groups.get(seat)) {
                int card = (Integer) o;
                float[] from = source[card];
                dealCard(card, receiver, from[0], from[1], seat == 0 ? cardWidth : smallCardWidth, seat == 0, delay, 420);
                delay += 60;
            }
        }
        selectedCards.clear();
        // Leaving phase 1 turns off the pass overlay, pass-button touches and tap-to-select.
        phase = 0;
        statusText = getLocalizedString(new Object[0], R.string.g_hearthunt_passed);
        // The follow-up dispatch waits 900 ms past the last animation start: delay ends at 12 × 60
        // = 720, so it fires after 1620 ms.
        postAfter(new DispatchRunnable5(this, (byte) 21), 900 + delay);
        return true;
    }

    @Override public final void onCardPlayed(int seat, int card) {
        // Any card the human plays clears the received highlights.
        if (seat == 0) Arrays.fill(receivedCards, false);
        // Only the first heart of a round breaks hearts and floats a notice above the seat.
        if (card / 13 == 1 && !heartsBroken) {
            heartsBroken = true;
            // placeSeatCenter sets seatCenter, and the floating text below is positioned from it.
            placeSeatCenter(seat);
            particles.floatText(seatCenter[0], seatCenter[1] - fanHeight * 0.6F, getLocalizedString(new Object[0], R.string.g_hearthunt_broken), 0xFFFF8A9A);
        }
        if (card == QUEEN_OF_SPADES) {
            placeSeatCenter(seat);
            particles.burst(seatCenter[0], seatCenter[1], 160, 0xFF3A4060, 18);
        }
    }

    @Override public final void onTrickComplete(int winner) {
        int points = 0;
        // Empty trick slots hold negative values and are skipped; each heart adds 1 and the queen
        // 13, so a trick with two hearts and the queen costs 15.
        for (int card : playedCards) {
            if (card >= 0) {
                if (card / 13 == 1) ++points;
                else if (card == QUEEN_OF_SPADES) points += 13;
            }
        }
        // The winner is credited even with zero points; only a nonzero gain floats a +N label over
        // the winner's seat.
        roundPoints[winner] += points;
        if (points > 0) {
            placeSeat(winner);
            float x = seatCenter[0];
            float y = seatCenter[1];
            String s = StringFormatter.concat("+", points);
            particles.floatText(x, y - dp(10), s, 0xFFFF8A9A);
        }
    }

    /**
     * Shows each seat's running score, including the points taken so far this round.
     */
    @Override public final String seatRole(int seat) { return String.valueOf(totalScores[seat] + roundPoints[seat]); }

    @Override public final void onRoundOver() {
        Arrays.fill(roundPoints, 0);
        Arrays.fill(receivedCards, false);
        heartsBroken = false;
        selectedCards.clear();
        // Directions rotate with the round count: rounds 0, 1, 2 and 3 pass left, right, across,
        // then none, repeating every four rounds.
        passDirection = roundCount % 4;
        roundCount++;
        // With no pass, phase 1 is skipped and the same follow-up dispatch used after passing is
        // posted after 900 ms.
        if (passDirection == 3) {
            statusText = getLocalizedString(new Object[0], R.string.g_hearthunt_no_pass);
            postAfter(new DispatchRunnable5(this, (byte) 21), 900);
            return;
        }
        // Phase 1 waits for seat 0 to pick; the AI seats choose their cards only when the pass
        // button is pressed.
        phase = 1;
        currentSeat = 0;
        statusText = getLocalizedString(new Object[0], passDirection == 0 ? R.string.g_hearthunt_pass_left : (passDirection == 1 ? R.string.g_hearthunt_pass_right : R.string.g_hearthunt_pass_across));
    }

    @Override public final int pickCard(int seat) {
        List hand = (List) hands.get(seat);

        List legal = new ArrayList();
        for (Object o : hand) if (isLegalPlay(seat, (Integer) o)) legal.add(o);
        // With no legal card, it falls back to the first card in hand, or to -1 for an empty hand.
        if (legal.isEmpty()) return hand.isEmpty() ? -1 : (Integer) hand.get(0);
        // A forced card, or 30% of easy-mode turns, takes a random legal card.
        if (legal.size() == 1 || (!hardMode && random.nextFloat() < 0.3F)) {
            return (Integer) MathUtils3.randomElement(legal, random);
        }

        if (cardsInTrick == 0) {
            List mine = (List) hands.get(seat);
            boolean holdsQueen = mine.contains(QUEEN_OF_SPADES);
            // chase holds while the queen is unplayed and in another hand, so leading low spades
            // may force it out.
            boolean chase = !cardPlayed[QUEEN_OF_SPADES] && !holdsQueen;
            int best = (Integer) legal.get(0);
            float score = 1e9F;
            for (Object o : legal) {
                int card = (Integer) o;
                int rank = rankOf(card);
                int suit = card / 13;
                // Risk starts at the rank, and the lowest risk is led. Hearts add 8. Holding the
                // queen adds 12 to spades; while chasing, high spades add 30 and low ones subtract
                // 3.
                float risk = rank;
                if (suit == 1) risk += 8;
                if (suit == 0) {
                    if (holdsQueen) risk += 12;
                    else if (chase && rank >= 12) risk += 30;
                    else if (chase) risk -= 3;
                }
                // Short suits are preferred: each card fewer than six in the suit subtracts 0.8.
                // E.g. a rank-5 card of a non-heart, non-spade suit held twice scores 5 - 3.2 =
                // 1.8.
                risk -= (6 - Math.min(6, countSuit(suit, mine))) * 0.8F;
                if (risk < score) { score = risk; best = card; }
            }
            return best;
        }

        if ((Integer) legal.get(0) / 13 == leadSuit) {                  // following suit
            // This is the card currently winning the trick; legal following cards are compared
            // with it by rank alone.
            int inTrick = playedCards[trickWinner()];
            int under = -1;
            for (Object o : legal) {
                int card = (Integer) o;
                // Picks the highest card still below the winning card, so the seat ducks while
                // shedding as high a card as it can.
                if (rankOf(card) < rankOf(inTrick) && (under < 0 || rankOf(card) > rankOf(under))) under = card;
            }
            if (under >= 0) return under;                              // under the trick, risk-free
            // If every card would win, the last player takes the trick with its highest card,
            // since nothing after it can beat it; earlier players play their lowest.
            boolean lastMover = cardsInTrick == 3;
            int pick = -1;
            for (Object o : legal) {
                int card = (Integer) o;
                // The queen is skipped unless it is the only legal card.
                if (card == QUEEN_OF_SPADES && legal.size() > 1) continue;
                if (pick < 0 || (lastMover ? rankOf(card) > rankOf(pick) : rankOf(card) < rankOf(pick))) {
                    pick = card;
                }
            }
            return pick >= 0 ? pick : (Integer) legal.get(0);
        }

        if (legal.contains(QUEEN_OF_SPADES)) return QUEEN_OF_SPADES;    // void: dump the queen when I can
        if (!cardPlayed[QUEEN_OF_SPADES] && !hand.contains(QUEEN_OF_SPADES)) {
            int down = cardIndex(0, 14);                               // else shed the spades above the queen while it is still out
            int low = cardIndex(0, 13);
            if (legal.contains(down)) return down;
            if (legal.contains(low)) return low;
        }
        int dump = -1;                                                  // void: dump the top heart
        for (Object o : legal) {
            int card = (Integer) o;
            if (card / 13 == 1 && (dump < 0 || rankOf(card) > rankOf(dump))) dump = card;
        }
        if (dump >= 0) return dump;

        int pick = (Integer) legal.get(0);
        float score = -1e9F;
        for (Object o : legal) {                                       // otherwise the highest card, shorter suits first
            int card = (Integer) o;
            // Rank dominates and suit length breaks ties: a rank-12 card in a two-card suit scores
            // 118, beating one in a five-card suit at 115.
            float spread = rankOf(card) * 10 - countSuit(card / 13, hand);
            if (spread > score) { score = spread; pick = card; }
        }
        return pick;
    }

    @Override public final void drawOverlay(Canvas canvas) {
        if (phase != 1) return;
        float cx = getWidth() / 2F;
        float cy = (tableTop + tableBottom) / 2F;
        // The button is at most 190 dp wide, narrowing to leave 30 dp margins on narrow screens,
        // and 48 dp tall around the table centre.
        float halfWidth = Math.min(dp(190), getWidth() - dp(60)) / 2F;
        RectF rect = passButtonRect;
        rect.set(cx - halfWidth, cy - dp(24), cx + halfWidth, cy + dp(24));
        boolean ready = selectedCards.size() == 3;
        UiParcelUtils.drawLabel(canvas, this, rect, ready ? getLocalizedString(new Object[0], R.string.g_hearthunt_pass_key) : getLocalizedString(new Object[]{selectedCards.size()}, R.string.g_hearthunt_pick), ready, true, dp(15));
        
        // The arrow points from the button towards the seat that will receive the human's cards.
        int target = nextSeat(0);
        placeSeat(target);
        
        float dx = seatCenter[0] - cx;
        float dy = seatCenter[1] - cy;
        
        float dist = (float) Math.hypot(dx, dy);
        // Skipped when the seat centre lies within 1 px of the button centre, where the direction
        // cannot be normalised.
        if (dist > 1f) {
            float dirX = dx / dist;
            float dirY = dy / dist;
            
            // Start just outside the button's edge in the arrow's direction
            float startDist = Math.abs(dirX) * halfWidth + Math.abs(dirY) * dp(24) + dp(8);
            // E.g. pointing straight left, dirX is -1 and the arrow starts halfWidth + 8 dp left
            // of centre.
            float startX = cx + dirX * startDist;
            float startY = cy + dirY * startDist;
            
            float arrowLen = dp(26);
            
            outlinePaint.setStrokeWidth(dp(3));
            outlinePaint.setColor(0xCCFFFFFF);
            
            // main shaft
            float endX = startX + dirX * arrowLen;
            float endY = startY + dirY * arrowLen;
            canvas.drawLine(startX, startY, endX, endY, outlinePaint);
            
            // arrow head: barbs run back to a point 16dp along the shaft, 8dp to either side
            float backX = startX + dirX * dp(16);
            float backY = startY + dirY * dp(16);
            float barb = dp(8);
            // (-dirY, dirX) is perpendicular to the shaft, so the two barbs sit as mirror images
            // on either side.
            canvas.drawLine(endX, endY, backX - barb * dirY, backY + barb * dirX, outlinePaint);
            canvas.drawLine(endX, endY, backX + barb * dirY, backY - barb * dirX, outlinePaint);
        }
    }

    @Override public final String[] getStatusLines() {
        String second;
        if (phase == 1) {
            // While passing, the second line names the direction; otherwise it shows either that
            // hearts are broken or the 100-point target.
            second = getLocalizedString(new Object[0], passDirection == 0 ? R.string.g_hearthunt_info_left : (passDirection == 1 ? R.string.g_hearthunt_info_right : R.string.g_hearthunt_info_across));
        } else {
            second = heartsBroken ? getLocalizedString(new Object[0], R.string.g_hearthunt_broken) : getLocalizedString(new Object[]{100}, R.string.g_hearthunt_to);
        }
        return new String[]{getLocalizedString(new Object[]{deals}, R.string.g_cards2_hand_n), second};
    }
}
