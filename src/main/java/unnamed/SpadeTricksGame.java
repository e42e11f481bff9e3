/*
 * Runs a four-seat Spades-style game on TrickTakingGameView. Seats 0 and 2 form team 0, with the
 * human at seat 0, and seats 1 and 3 form team 1; card / 13 gives the suit, and suit 0 acts as
 * spades. Each deal starts in onRoundOver with a bidding phase (phase 2), which promptBid and
 * placeBid drive seat by seat; the human bids through the sheet that drawOverlay draws and
 * isHandTouch hit-tests. Play (phase 3) is limited by isLegalPlay, and pickCard chooses for
 * computer seats. onHandStart scores bids against tricks into scores and bags and ends the game at
 * the target or at -200.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class SpadeTricksGame extends TrickTakingGameView {
    /**
     * Bid per seat, where -1 means not yet bid and 0 means nil; reset to -1 for every deal and
     * every new game.
     */
    public final int[] bids = {-1, -1, -1, -1};
    /**
     * Set by the first spade played in a deal, whether led or played off-suit, and cleared in
     * onRoundOver; until then isLegalPlay forbids leading a spade.
     */
    public boolean spadesBroken;
    /**
     * Seat whose bid is awaited; the bid sheet and its touch handling respond only while this is
     * 0.
     */
    public int currentSeat2;
    /**
     * Indexed by team: 0 covers seats 0 and 2, and 1 covers seats 1 and 3.
     */
    public final int[] scores = new int[2];
    /**
     * Overtricks carried from hand to hand; onHandStart removes 10 with a 100-point penalty
     * whenever a team reaches 10.
     */
    public final int[] bags = new int[2];
    /**
     * Hit areas for the 14 bid buttons 0 to 13, laid out by drawOverlay and tested by isHandTouch;
     * they stay empty until the sheet has been drawn once.
     */
    public final RectF[] cardRects = new RectF[14];
    /**
     * Button highlighted as the suggested bid; promptBid sets it from estimateStrength.
     */
    public int selectedBid = 1;
    public int targetScore;

    public SpadeTricksGame(GameActivity context) {
        super(context, "game_spadetricks");

        // Any stored value other than 200, including a missing one, gives 300.
        targetScore = prefs.getInt("target", 300) == 200 ? 200 : 300;
        cardDrawer.themeColor = 0xFF8C3B2F;

        // Allocated once so drawOverlay can reposition them in place each time it draws.
        for (int i = 0; i < cardRects.length; i++) {
            cardRects[i] = new RectF();
        }
    }

    @Override
    public final String getRulesText() {
        return getLocalizedString(new Object[0], R.string.g_spadetricks_howto);
    }

    @Override
    public final int backgroundColor() {
        return 0xFF1B3F5E;
    }

    @Override
    public final String[] getStatusLines() {
        return new String[]{
                getLocalizedString(new Object[]{scores[0], bags[0]}, R.string.g_spadetricks_us),
                getLocalizedString(new Object[]{scores[1], bags[1]}, R.string.g_spadetricks_them)
        };
    }

    @Override
    public final String getHintText() {
        return getLocalizedString(new Object[]{targetScore}, R.string.g_spadetricks_to);
    }

    @Override
    public final void onInfoTapped() {
        // Toggles between the two targets and stores the choice under the key the constructor
        // reads, then resets the game.
        targetScore = targetScore == 300 ? 200 : 300;
        prefs.edit().putInt("target", targetScore).apply();
        resetState();
    }

    @Override
    public final void prepareGame() {
        // Whole-game reset; per-deal state is cleared in onRoundOver instead.
        scores[0] = scores[1] = 0;
        bags[0] = bags[1] = 0;
        Arrays.fill(bids, -1);
    }

    @Override
    public final void onRoundOver() {
        Arrays.fill(bids, -1);
        spadesBroken = false;
        // Phase 2 is bidding: placeBid, isHandTouch and drawOverlay act only in it, while
        // isLegalPlay requires phase 3.
        phase = 2;
        // Bidding opens at the seat after the dealer, so dealer 3 gives seat 0.
        currentSeat2 = (dealer + 1) % 4;
        promptBid();
    }

    public final void promptBid() {
        currentSeat = currentSeat2;
        if (currentSeat2 == 0) {
            // Rounds the estimate and clamps it to 1..13, so the suggestion is never nil: 0.4
            // becomes 1 and 14.6 becomes 13.
            selectedBid = Math.max(1, Math.min(13, Math.round(estimateStrength(0))));
            statusText = getLocalizedString(new Object[]{formatBid(selectedBid)}, R.string.g_spadetricks_suggest);
        } else {
            // Computer seats show a thinking message and defer to a TaskRunnable posted for that
            // seat after 800 ms.
            statusText = getLocalizedString(new Object[]{seatName(currentSeat2)}, R.string.g_mpcards_thinking);
            int seat = currentSeat2;
            postAfter(new TaskRunnable(this, seat, (byte) 29), 800L);
        }
    }

    public final void placeBid(int seat, int bid) {
        // Ignores calls outside bidding or for a seat that has already bid, so repeated taps or
        // late tasks cannot overwrite a bid.
        if (phase != 2 || bids[seat] >= 0) {
            return;
        }
        bids[seat] = bid;
        notifyState(FeedbackType.TAP);
        placeSeat(seat);
        particles.floatText(seatCenter[0], seatCenter[1] - dp(6.0F), formatBid(bid), 0xFFFFE082);
        statusText = getLocalizedString(new Object[]{seatName(seat), formatBid(bid)}, R.string.g_spadetricks_bids);

        // Any seat still at -1 means bidding goes on: the turn moves to the next seat and a
        // ClockTickTask tagged 0 follows after 650 ms. Once all four seats have bid, a task tagged
        // 1 is posted after 900 ms instead.
        for (int i : bids) {
            if (i < 0) {
                currentSeat2 = (currentSeat2 + 1) % 4;
                postAfter(new ClockTickTask(this, (byte) 0), 650L);
                return;
            }
        }
        postAfter(new ClockTickTask(this, (byte) 1), 900L);
    }

    /**
     * Scores the hand from bids and seatScores, which serve here as tricks won per seat. A nil
     * bidder earns +100 for taking no tricks and -100 otherwise, and any tricks it took become
     * bags. The partners' other bids form one contract. Example: bids of 4 and 3 with 9 tricks
     * give 7 * 10 + 2 = 72 and 2 bags, while 6 tricks give -70.
     */
    @Override
    public final void onHandStart() {
        int[] diff = new int[2];
        StringBuilder result = new StringBuilder();
        String[] summaryBid = new String[2];
        int[] summaryWon = new int[2];

        for (int team = 0; team < 2; team++) {
            int[] teams = new int[]{team, team + 2};
            int bid = 0;
            int won = 0;
            int bonus = 0;
            int bag = 0;

            for (int j = 0; j < 2; j++) {
                int seat = teams[j];
                if (bids[seat] == 0) {
                    if (seatScores[seat] == 0) {
                        bonus += 100;
                        String msg = getLocalizedString(new Object[]{seatName(seat)}, R.string.g_spadetricks_nil_made);
                        if (result.length() > 0) result.append("");
                        result.append(msg);
                    } else {
                        bonus -= 100;
                        bag += seatScores[seat];
                        String msg = getLocalizedString(new Object[]{seatName(seat)}, R.string.g_spadetricks_nil_failed);
                        if (result.length() > 0) result.append("");
                        result.append(msg);
                    }
                } else {
                    bid += bids[seat];
                    won += seatScores[seat];
                }
            }

            // When both partners bid nil there is no contract, so only the nil results count.
            if (bid > 0) {
                if (won >= bid) {
                    int overtricks = won - bid;
                    bonus += bid * 10 + overtricks;
                    bag += overtricks;
                } else {
                    bonus -= bid * 10;
                }
            }

            bags[team] += bag;
            // Checked once per hand: 8 bags plus 5 makes 13, which costs 100 points and leaves 3.
            if (bags[team] >= 10) {
                bonus -= 100;
                bags[team] -= 10;
                int nameRes = team == 0 ? R.string.g_spadetricks_us_name : R.string.g_spadetricks_them_name;
                String msg = getLocalizedString(new Object[]{getLocalizedString(new Object[0], nameRes)}, R.string.g_spadetricks_bag_penalty);
                if (result.length() > 0) result.append("");
                result.append(msg);
            }

            diff[team] = bonus;
            scores[team] += bonus;
            // Bids and tricks are summed for the pair, seat team and seat team + 2.
            summaryBid[team] = formatBid(bids[team]) + "+" + formatBid(bids[team + 2]);
            summaryWon[team] = seatScores[team] + seatScores[team + 2];
        }

        titleText = getLocalizedString(new Object[]{deals}, R.string.g_cards2_hand_n);
        // Five headings that match the five cells of each summary row below: team name, bids,
        // tricks, this hand's change and running total.
        scoreLabels = new String[]{"",
                getLocalizedString(new Object[0], R.string.g_spadetricks_col_bid),
                getLocalizedString(new Object[0], R.string.g_spadetricks_col_won),
                getLocalizedString(new Object[0], R.string.g_cards2_col_hand),
                getLocalizedString(new Object[0], R.string.g_cards2_col_total)};

        summaryRows.clear();
        for (int i = 0; i < 2; i++) {
            int nameRes = i == 0 ? R.string.g_spadetricks_us_name : R.string.g_spadetricks_them_name;
            summaryRows.add(new String[]{
                    getLocalizedString(new Object[0], nameRes),
                    summaryBid[i],
                    String.valueOf(summaryWon[i]),
                    (diff[i] >= 0 ? "+" : "") + diff[i],
                    String.valueOf(scores[i])
            });
        }

        selectedRow = 0;
        // Null when no nil or bag note was produced.
        roundNote = result.length() > 0 ? result.toString() : null;

        // The game ends once either team reaches the target or falls to -200 or below; an exact
        // tie sets no result.
        if (scores[0] >= targetScore || scores[1] >= targetScore || scores[0] <= -200 || scores[1] <= -200) {
            if (scores[0] != scores[1]) {
                // The win is judged for team 0, the human's team.
                boolean win = scores[0] > scores[1];
                setResult(
                        getLocalizedString(new Object[0], win ? R.string.g_spadetricks_you_win : R.string.g_spadetricks_they_win),
                        getLocalizedString(new Object[]{scores[0], scores[1]}, R.string.g_spadetricks_final),
                        win, false
                );
            }
        }
    }

    /**
     * When leading, a spade may be led only after spades are broken or when the hand holds nothing
     * but spades. When following, a player who holds the led suit must play it, and one who is
     * void may play anything, spades included.
     */
    @Override
    public final boolean isLegalPlay(int seat, int card) {
        List hand = (List) hands.get(seat);
        // Cards not in the seat's hand, and any play outside phase 3, are rejected first.
        if (!hand.contains(card) || phase != 3) {
            return false;
        }

        if (cardsInTrick == 0) {
            if (card / 13 == 0 && !spadesBroken) {
                boolean hasNonSpade = false;
                Iterator iter = hand.iterator();
                while (iter.hasNext()) {
                    int c = (Integer) iter.next();
                    if (c / 13 != 0) {
                        hasNonSpade = true;
                        break;
                    }
                }
                return !hasNonSpade;
            }
            return true;
        }

        int leadSuit = this.leadSuit;
        Iterator iter = hand.iterator();
        while (iter.hasNext()) {
            int c = (Integer) iter.next();
            if (c / 13 == leadSuit) {
                return card / 13 == leadSuit;
            }
        }
        return true;
    }

    /**
     * Breaking is announced once per deal, with floating text at the seat that played the spade.
     */
    @Override
    public final void onCardPlayed(int seat, int card) {
        if (card / 13 == 0 && !spadesBroken) {
            spadesBroken = true;
            placeSeatCenter(seat);
            particles.floatText(seatCenter[0], seatCenter[1] - fanHeight * 0.6F, getLocalizedString(new Object[0], R.string.g_spadetricks_broken), 0xFFB3D4FF);
        }
    }

    @Override
    public final boolean isHandTouch(float x, float y) {
        // Only the human's pending bid takes touches; this is the same condition under which
        // drawOverlay draws the sheet.
        if (phase == 2 && currentSeat2 == 0 && bids[0] < 0) {
            // Check cards first
            for (int i = 0; i < cardRects.length; i++) {
                scratchRect.set(cardRects[i]);
                // Negative insets enlarge each target by 2 dp sideways and 3 dp vertically, so the
                // small buttons are easier to hit.
                scratchRect.inset(-dp(2.0F), -dp(3.0F));
                if (scratchRect.contains(x, y)) {
                    placeBid(0, i);  // i = 0..13, pozícia zodpovedá bid 0-13
                    return true;
                }
            }
            // Consume taps anywhere in the dialog
            if (dialogRect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        // Draws nothing unless the human is still to bid; dialogRect and cardRects then keep their
        // last layout.
        if (phase != 2 || currentSeat2 != 0 || bids[0] >= 0) {
            return;
        }

        // The sheet is at most 420 dp wide and 156 dp tall, centred horizontally and centred
        // vertically in the space above bottomRowY, but never placed above margin.
        final float w = Math.min(getWidth() - margin * 2.0F, dp(420.0F));
        final float h = dp(156.0F);
        final float top = Math.max(margin, (bottomRowY + margin - dp(6.0F)) / 2.0F - h / 2.0F);
        final float left = (getWidth() - w) / 2.0F;
        final float right = (getWidth() + w) / 2.0F;
        dialogRect.set(left, top, right, top + h);

        drawSheet(canvas, dialogRect);
        UiParcelUtils.drawFittedText(dialogRect.centerX(), dialogRect.top + dp(22.0F),
                w - dp(28.0F), dp(16.0F), getColorCompat(R.color.tg_text_primary),
                this, canvas, getLocalizedString(new Object[0], R.string.g_spadetricks_your_bid));

        float gap = dp(6.0F);
        float innerPad = w - dp(24.0F);
        float cardWidth = MathUtil.centerStart(gap, 6.0F, innerPad, 7.0F);
        float cardHeight = dp(44.0F);
        int row = 0;

        // Fourteen buttons in two rows of seven. Here col holds row / 7, the button's line, and
        // bid holds row % 7, its column; index 9 sits in the second line, third column.
        while (row < 14) {
            int col = row / 7;
            int bid = row % 7;
            float cardLeft = LayoutMath.offsetAt(cardWidth, gap, bid, dialogRect.left + dp(12.0F));
            float cardTop = dialogRect.top + dp(42.0F) + (dp(8.0F) + cardHeight) * col;
            cardRects[row].set(cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight);
            String label = formatBid(row);
            boolean selected = row == selectedBid;
            // The nil label is a word rather than a number, so it gets the smaller 13 dp size.
            UiParcelUtils.drawLabel(canvas, this, cardRects[row], label, selected, true, dp(row == 0 ? 13.0F : 16.0F));
            ++row;
        }
    }

    public final String formatBid(int bid) {
        return bid == 0 ? getLocalizedString(new Object[0], R.string.g_spadetricks_nil) : String.valueOf(bid);
    }

    public final float estimateStrength(int seat) {
        // Sums a rough trick count from honours weighted by suit length, from spade length and
        // from short side suits; promptBid rounds it into a suggestion.
        List hand = (List) hands.get(seat);
        int[] suits = new int[4];
        boolean[] hasCard = new boolean[52];

        Iterator iter = hand.iterator();
        while (iter.hasNext()) {
            int c = (Integer) iter.next();
            // Indexing hasCard by card assumes values 0..51, since the array has 52 slots.
            suits[c / 13]++;
            hasCard[c] = true;
        }

        int spades = suits[0];
        float strength = 0.0F;

        for (int suit = 0; suit < 4; suit++) {
            boolean ace = hasCard[cardIndex(suit, 14)];
            boolean king = hasCard[cardIndex(suit, 13)];
            boolean queen = hasCard[cardIndex(suit, 12)];
            boolean jack = hasCard[cardIndex(suit, 11)];
            int count = suits[suit];

            // Spades: the ace scores 1; the king 1 with another spade, else 0.5; the queen 0.8
            // with two more spades, else 0.25; the jack 0.5 only in four or more. Each spade
            // beyond four adds 0.85, so A, K and four low spades give 1 + 1 + 2 * 0.85 = 3.7.
            if (suit == 0) {
                strength += (ace ? 1.0F : 0.0F) + (king ? (count >= 2 ? 1.0F : 0.5F) : 0.0F)
                        + (queen ? (count >= 3 ? 0.8F : 0.25F) : 0.0F)
                        + (jack && count >= 4 ? 0.5F : 0.0F);
                if (count > 4) {
                    strength += (count - 4) * 0.85F;
                }
            } else {
                // Side suits: the ace scores 1, or 0.7 in a suit longer than five; the king 0.75
                // in two to five cards, 0.2 alone and 0.4 when longer; the queen 0.35 only in
                // three or four cards.
                strength += (ace ? (count > 5 ? 0.7F : 1.0F) : 0.0F) + (king ? (count >= 2 && count <= 5 ? 0.75F : (count == 1 ? 0.2F : 0.4F)) : 0.0F)
                        + (queen && count >= 3 && count <= 4 ? 0.35F : 0.0F);
                // Short side suits count as chances to trump: a void with at least two spades adds
                // 0.9, and a singleton with at least three spades adds 0.5.
                if (count == 0 && spades >= 2) {
                    strength += 0.9F;
                } else if (count == 1 && spades >= 3) {
                    strength += 0.5F;
                }
            }
        }

        return strength;
    }

    // ========== COMPUTER AI ==========

    @Override
    public final int pickCard(int seat) {
        // Chooses a computer seat's card from the legal ones. It picks at random when only one
        // card fits, or on 30% of turns outside hard mode. Otherwise the lead and follow rules
        // below decide, steered by nil bids and by how many tricks the team still needs.
        List hand = (List) hands.get(seat);

        // Legal cards
        ArrayList legal = new ArrayList<Integer>();
        Iterator iter = hand.iterator();
        while (iter.hasNext()) {
            int c = (Integer) iter.next();
            if (isLegalPlay(seat, c)) {
                legal.add(c);
            }
        }
        // With no legal card it falls back to the first card in hand, or to -1 for an empty hand.
        if (legal.isEmpty()) {
            return hand.isEmpty() ? -1 : (Integer) hand.get(0);
        }
        if (legal.size() == 1 || (!hardMode && random.nextFloat() < 0.3F)) {
            return (Integer) MathUtils3.randomElement(legal, random);
        }

        boolean weNil = bids[seat] == 0;
        boolean partnerNil = bids[(seat + 2) % 4] == 0;

        // Team stats
        int[] team = new int[]{seat % 2, seat % 2 + 2};
        // Only positive bids count toward the need, so a nil bidder's tricks never reduce the
        // shortfall; a bid of 5 beside a nil, with 3 tricks taken by the bidder, leaves a
        // shortfall of 2.
        int teamNeed = 0;
        int teamMade = 0;
        for (int t : team) {
            if (bids[t] > 0) {
                teamNeed += bids[t];
                teamMade += seatScores[t];
            }
        }
        int shortfall = teamNeed - teamMade;

        if (cardsInTrick == 0) {
            if (weNil) {
                return pickLowest(legal, hand);
            }

            // While short of the contract, lead the highest-ranked non-spade master card, one that
            // no unseen card of its suit can beat.
            if (shortfall > 0) {
                int best = -1;
                Iterator iterator = legal.iterator();
                while (iterator.hasNext()) {
                    int c = (Integer) iterator.next();
                    if (c / 13 != 0 && isMasterCard(c, seat) && (best < 0 || rankOf(c) > rankOf(best))) {
                        best = c;
                    }
                }
                if (best >= 0) {
                    return best;
                }
            }

            // Longest non-spade suit among the legal cards
            int preferSuit = -1;
            // Among suits 1 to 3 that have a legal card, the one longest in the whole hand wins;
            // since the comparison is strict, the lower suit number keeps ties.
            int suit = 1;
            while (suit < 4) {
                Iterator iteratorx = legal.iterator();

                while (iteratorx.hasNext()) {
                    int tryCard = (Integer) iteratorx.next();
                    if (tryCard / 13 != suit) {
                        continue;
                    }
                    if (preferSuit < 0 || countSuitCards(suit, hand) > countSuitCards(preferSuit, hand)) {
                        preferSuit = suit;
                    }
                    break;
                }
                ++suit;
            }
            if (preferSuit >= 0) {
                ArrayList suitCards = new ArrayList<Integer>();
                Iterator iterator2 = legal.iterator();

                while (iterator2.hasNext()) {
                    int c = (Integer) iterator2.next();
                    if (c / 13 == preferSuit) {
                        suitCards.add(c);
                    }
                }
                return pickLowest(suitCards, hand);
            }
            // Reached when only spades are legal.
            return pickLowest(legal, hand);
        }

        // Following
        int winner = trickWinner();
        // Legal cards are split by whether beats says they top the card now winning the trick.
        int topCard = playedCards[winner];
        ArrayList winning = new ArrayList<Integer>();
        ArrayList losing = new ArrayList<Integer>();
        Iterator iterator3 = legal.iterator();
        while (iterator3.hasNext()) {
            int c = (Integer) iterator3.next();
            if (beats(c, topCard)) {
                winning.add(c);
            } else {
                losing.add(c);
            }
        }

        if (weNil) {
            // A nil bidder sheds its highest card that still loses, and plays its lowest card when
            // every legal card would win.
            return losing.isEmpty() ? pickLowest(legal, hand) : pickHighest(losing);
        }

        // With a nil partner currently winning, overtake with the cheapest winning card to take
        // the trick off the partner.
        if (partnerNil && winner == (seat + 2) % 4 && !winning.isEmpty()) {
            return pickLowest(winning, hand);
        }

        // The partner's lead is treated as safe when this seat plays last, when the top card is a
        // master, or when it is a spade on a non-spade lead; then play low, preferring a card that
        // does not overtake.
        if (winner == (seat + 2) % 4 && (cardsInTrick == 3 || isMasterCard(topCard, seat) || topCard / 13 == 0 && leadSuit != 0) && !partnerNil) {
            if (!losing.isEmpty()) {
                return pickLowest(losing, hand);
            }
            return pickLowest(legal, hand);
        }

        // When still short, or in easy mode, win as cheaply as possible; in hard mode with the
        // contract made, dump the highest losing card to avoid bags.
        if (shortfall > 0 || !hardMode) {
            return winning.isEmpty() ? pickLowest(legal, hand) : pickLowest(winning, hand);
        }

        return losing.isEmpty() ? pickLowest(legal, hand) : pickHighest(losing);
    }

    public static int countSuitCards(int suit, List hand) {
        int count = 0;
        Iterator iter = hand.iterator();
        while (iter.hasNext()) {
            int c = (Integer) iter.next();
            if (c / 13 == suit) {
                count++;
            }
        }
        return count;
    }

    public static int pickLowest(ArrayList cards, List hand) {
        // Needs a non-empty list, as get(0) would throw otherwise. The score is rank, plus 20 for
        // a spade, so every spade sorts after every non-spade, plus 0.1 per card the hand holds in
        // that suit. Ties therefore go to the shorter suit: a 5 in a two-card suit scores 5.2 and
        // beats a 5 in a four-card suit at 5.4.
        int best = (Integer) cards.get(0);
        float bestVal = 1.0E9F;
        Iterator iter = cards.iterator();
        while (iter.hasNext()) {
            int c = (Integer) iter.next();
            float val = rankOf(c) + (c / 13 == 0 ? 20 : 0) + countSuitCards(c / 13, hand) * 0.1F;
            if (val < bestVal) {
                bestVal = val;
                best = c;
            }
        }
        return best;
    }

    // Highest card, preferring non-spades over spades
    public static int pickHighest(ArrayList cards) {
        // Returns -1 for an empty list. When exactly one of the two cards compared is a spade, the
        // non-spade is kept, so a non-spade 2 beats a spade ace; otherwise the higher rank wins.
        int best = -1;
        Iterator iter = cards.iterator();
        while (iter.hasNext()) {
            int c = (Integer) iter.next();
            if (best < 0 || ((c / 13 == 0 ? 1 : 0) != (best / 13 == 0 ? 1 : 0)
                    ? (best / 13 == 0) : (rankOf(c) > rankOf(best)))) {
                best = c;
            }
        }
        return best;
    }

    public final boolean isMasterCard(int card, int seat) {
        // A card counts as a master when every higher rank of its suit has already been played, is
        // held by this seat or lies in the current trick; any other higher card returns false.
        // Rank 14 leaves the loop empty and so always counts.
        List hand = (List) hands.get(seat);
        int rank = rankOf(card);
        int suit = card / 13;
        for (int r = rank + 1; r <= 14; r++) {
            int next = cardIndex(suit, r);
            if (cardPlayed[next] || hand.contains(next)) {
                continue;
            }
            int[] pc = playedCards;
            boolean found = false;
            for (int i : pc) {
                if (i == next) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String seatName(int seat) {
        switch (seat) {
            case 0: return getLocalizedString(new Object[0], R.string.g_cards2_seat_you);
            case 1: return getLocalizedString(new Object[0], R.string.g_cards2_seat_west);
            case 2: return getLocalizedString(new Object[0], R.string.g_cards2_partner);
            default: return getLocalizedString(new Object[0], R.string.g_cards2_seat_east);
        }
    }

    @Override
    public final String seatRole(int seat) {
        // Blank until the seat has bid, then tricks over bid, such as 3/4.
        if (bids[seat] < 0) {
            return "";
        }
        return String.valueOf(seatScores[seat]) + "/" + formatBid(bids[seat]);
    }

    @Override
    public final int suitLed() {
        return 0;
    }

    @Override
    public final String turnPrompt() {
        return cardsInTrick == 0
                ? getLocalizedString(new Object[0], R.string.g_cards2_your_lead)
                : getLocalizedString(new Object[0], R.string.g_cards2_your_follow);
    }
}
