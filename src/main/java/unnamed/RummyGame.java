/*
 * Runs a four-seat rummy table on top of CardGameView: it lays out the stock, the discard pile, a
 * shared meld area and two action buttons, and it checks, applies, animates and draws every move.
 * Moves are colon-separated strings ("draw", "pick" or "take", "lay:index:card", "meld:c1,c2,...",
 * "discard:card"). validatePlay pre-checks local input, isValidPlay applies a move to the model,
 * applyRemoteMove replays other seats' moves, and applyServerState rebuilds the table from a JSON
 * payload. A turn is draw or pick, which sets drawn, then any melds or lays, then one discard that
 * passes play on or ends the round. melds, meldRects and meldOwners share one index per meld, and
 * the AI reads the shared melds, seenCards and pickedByPlayer when it chooses what to take and
 * what to throw.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Card codes are suit * 13 + rank - 1, as findMelds and getDiscardScore build them, so code / 13
 * gives the suit and ranks run 1 to 13.
 */
public final class RummyGame extends CardGameView {
    /**
     * The same name keys the base view's state and this class's own SharedPreferences file.
     */
    private static final String PREFS_NAME = "game_rummy";
    private static final String KEY_SORT_BY_RANK = "by_rank";

    public final SharedPreferences prefs;
    /**
     * Each meld is kept sorted by sortCards, because canLayOn and isSameRankGroup read its first
     * and last cards as its ends; index i here matches meldRects index i.
     */
    public final ArrayList<ArrayList<Integer>> melds = new ArrayList<>();
    // 각 멜드를 낸 플레이어의 좌석
    public final ArrayList<Integer> meldOwners = new ArrayList<>();
    // 플레이어별로 버림 더미에서 주워 간 카드
    public final ArrayList<ArrayList<Integer>> pickedByPlayer = new ArrayList<>();

    /**
     * Set only by a draw or pick this turn and cleared when a turn starts, it gates lay, meld and
     * discard; until it is true, only "draw" and "pick" pass.
     */
    public boolean drawn;
    /**
     * Counts how often the discard pile was turned into a new stock; at 3 an empty stock ends the
     * round, and the payload value is clamped to 0..3.
     */
    public int shuffles;
    /**
     * Bounds of the meld area, set by layoutPiles and used by layoutMelds to wrap and centre rows.
     */
    public float meldLeft, meldTop, meldRight, meldBottom;
    /**
     * Horizontal offset between overlapping cards in one meld, always 0.42 of cardWidth2.
     */
    public float cardStep;
    /**
     * Width of a card on the table, shrunk by layoutPiles until all melds fit; the card height is
     * 1.4 times this.
     */
    public float cardWidth2;

    // 맥없이 버릴 수 없는 이유 — 방금 주운 카드는 최소한 한 번은 써야 한다
    public int takenCard = -1;
    // 직접 고른 카드 (멀티선택)
    public final HashSet<Integer> selected = new HashSet<>();
    // AI 버릴 때 참고하려고 — 이미 나온 카드들 머리로 기억
    public final HashSet<Integer> seenCards = new HashSet<>();
    /**
     * True sorts hands by rank and false by suit; the value persists under KEY_SORT_BY_RANK.
     */
    public boolean sortByRank;

    public final RectF meldButton = new RectF();
    public final RectF discardButton = new RectF();
    /**
     * Hit and draw rectangles that layoutMelds rebuilds in the same order as melds.
     */
    public final ArrayList<RectF> meldRects = new ArrayList<>();

    /**
     * Reads the saved sort mode and creates one pick list for each of the four seats, so
     * pickedByPlayer.get(seat) works for seats 0 to 3.
     */
    public RummyGame(GameActivity owner) {
        super(owner, PREFS_NAME);
        cardRenderer.themeColor = -13677937;
        prefs = owner.getSharedPreferences(PREFS_NAME, 0);
        sortByRank = prefs.getBoolean(KEY_SORT_BY_RANK, false);
        for (int index = 0; index < 4; index++) pickedByPlayer.add(new ArrayList<>());
    }

    @Override
    public final String gameKey() {
        return "RUMMY";
    }

    @Override
    public final int getPanelColor() {
        return 0xff1c3456;
    }

    @Override
    public final float getTopInset() {
        // Only the wide layout reserves a top band, dp(116) + dp(8); the narrow layout puts
        // everything below tableTop.
        return wideLayout ? dp(116f) + dp(8f) : 0f;
    }

    /**
     * Places the two piles, the buttons and the meld area for the current orientation, then finds
     * the largest table-card width at which every meld fits.
     */
    @Override
    public final void layoutPiles() {
        float boardHeight = handTop - tableTop;
        float meldGap = dp(40f);
        float centerX = getWidth() / 2f;
        float meldBlockWidth = Math.min(dp(130f), (getWidth() - margin * 3f) / 2f);
        if (wideLayout) {
            // The stock card is at most 60dp wide and at most 62% of the board height once its 1.4
            // aspect is applied; with a 200px board the height limit gives 200 * 0.62 / 1.4 ≈
            // 88.6px, so the 60dp cap wins on most screens.
            float stockWidth = Math.min(dp(60f), boardHeight * 0.62f / 1.4f);
            float stockHeight = stockWidth * 1.4f;
            float pileTop = MathUtils3.centerIn(boardHeight, stockHeight, 2f, tableTop) - dp(6f);
            deckRect.set(margin + dp(8f), pileTop, margin + dp(8f) + stockWidth, pileTop + stockHeight);
            // The discard pile sits 0.3 stock widths to the right of the deck, and the meld area
            // starts 28dp further on.
            discardRect.set(deckRect.right + stockWidth * 0.3f, pileTop, deckRect.right + stockWidth * 0.3f + stockWidth, pileTop + stockHeight);
            meldLeft = discardRect.right + dp(28f);
            meldTop = tableTop + dp(2f);
            meldBottom = handTop - dp(4f);
            float buttonWidth = dp(116f);
            float buttonLeft = getWidth() - margin - buttonWidth;
            // The two buttons are stacked in the bottom right, each meldGap tall with an 8dp gap,
            // and the lower one ends 12dp above the view's bottom edge.
            float buttonTop = getHeight() - dp(12f) - meldGap * 2f - dp(8f);
            meldButton.set(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + meldGap);
            discardButton.set(buttonLeft, buttonTop + meldGap + dp(8f), buttonLeft + buttonWidth, buttonTop + meldGap * 2f + dp(8f));
        } else {
            // In the narrow layout the stock is limited to 30% of the board height (after the 1.4
            // aspect) and to 15% of the view width.
            float stockWidth = Math.min(dp(60f), Math.min(boardHeight * 0.30f / 1.4f, getWidth() * 0.15f));
            float buttonTop = handTop - meldGap - dp(6f);
            // The buttons sit side by side just above the hand, 6dp either side of the centre
            // line, each meldBlockWidth wide.
            meldButton.set(centerX - dp(6f) - meldBlockWidth, buttonTop, centerX - dp(6f), buttonTop + meldGap);
            discardButton.set(centerX + dp(6f), buttonTop, centerX + dp(6f) + meldBlockWidth, buttonTop + meldGap);
            float pileTop = tableTop + dp(4f);
            // Deck and discard sit mirrored about the centre, each 0.15 stock widths away from it.
            deckRect.set(centerX - stockWidth * 0.15f - stockWidth, pileTop, centerX - stockWidth * 0.15f, pileTop + stockWidth * 1.4f);
            discardRect.set(centerX + stockWidth * 0.15f, pileTop, centerX + stockWidth * 0.15f + stockWidth, pileTop + stockWidth * 1.4f);
            meldLeft = margin;
            meldTop = deckRect.bottom + dp(22f);
            meldBottom = buttonTop - dp(8f);
        }
        meldRight = getWidth() - margin;
        meldRects.clear();
        cardWidth2 = Math.min(dp(46f), cardWidth * 0.8f);
        // Starts at min(46dp, 0.8 * cardWidth) and steps down 2dp at a time; the first width at
        // which layoutMelds reports a fit is kept.
        while (cardWidth2 >= dp(20f)) {
            cardStep = cardWidth2 * 0.42f;
            if (layoutMelds()) return;
            cardWidth2 -= dp(2f);
        }
        // If no width down to 20dp fits, one more layout is made so that meldRects still has one
        // rect per meld for drawing and hit tests.
        layoutMelds();
    }

    /**
     * Flows melds left to right, wraps into rows 10dp apart, then centres each row. Returns false
     * when any row's bottom passes meldBottom; with no melds it returns true.
     */
    public final boolean layoutMelds() {
        meldRects.clear();
        float cardHeight = cardWidth2 * 1.4f;
        float meldGap = cardWidth2 * 0.35f;
        float cursorX = meldLeft;
        float cursorY = meldTop;
        boolean fits = true;
        for (ArrayList<Integer> meld : melds) {
            // A meld shows one full card plus one cardStep for each further card; four cards at
            // cardWidth2 = 40 give 40 + 16.8 * 3 = 90.4.
            float meldWidth = cardWidth2 + cardStep * (meld.size() - 1);
            // The cursorX > meldLeft test keeps a meld wider than the whole area on its own row
            // instead of wrapping forever.
            if (cursorX + meldWidth > meldRight && cursorX > meldLeft) {
                cursorX = meldLeft;
                cursorY += cardHeight + dp(10f);
            }
            if (cursorY + cardHeight > meldBottom) fits = false;
            meldRects.add(new RectF(cursorX, cursorY, cursorX + meldWidth, cursorY + cardHeight));
            cursorX += meldWidth + meldGap;
        }
        // 줄마다 가운데 정렬
        int rowStart = 0;
        // The loop runs to size inclusive so that the last row is flushed at index == size; a row
        // ends where a rect's top differs from the row's first rect.
        for (int index = 1; index <= meldRects.size(); index++) {
            if (index == meldRects.size() || meldRects.get(index).top != meldRects.get(rowStart).top) {
                float rowWidth = meldRects.get(index - 1).right - meldRects.get(rowStart).left;
                float rowLeft = meldLeft;
                // Shifts the row so that its free width is split evenly; every row starts at
                // meldLeft, so a 200px row in a 300px area moves right by 50.
                float offset = (meldRight - meldLeft - rowWidth) / 2f - (meldRects.get(rowStart).left - rowLeft);
                for (; rowStart < index; rowStart++) {
                    meldRects.get(rowStart).offset(offset, 0f);
                }
            }
        }
        return fits;
    }

    @Override
    public final void prepareDeal() {
        melds.clear();
        meldOwners.clear();
        drawn = false;
        takenCard = -1;
        shuffles = 0;
        selected.clear();
        seenCards.clear();
        for (ArrayList<Integer> picks : pickedByPlayer) picks.clear();
    }

    @Override
    public final void applyServerState(JSONObject payload) {
        // A null "top" means an empty discard pile, and the pile count defaults to 1 when a top
        // card exists and 0 otherwise.
        int topCard = payload.isNull("top") ? -1 : parseCardCode(payload.optString("top"));
        pushRecentCard(topCard, payload.optInt("pile", topCard >= 0 ? 1 : 0));
        melds.clear();
        JSONArray meldArray = payload.optJSONArray("melds");
        for (int index = 0; meldArray != null && index < meldArray.length(); index++) {
            JSONObject meldObj = meldArray.optJSONObject(index);
            // A meld may arrive as an object with a "cards" array or as a bare array; codes that
            // do not parse are dropped and empty melds are skipped.
            JSONArray codes = meldObj == null ? meldArray.optJSONArray(index) : meldObj.optJSONArray("cards");
            ArrayList<Integer> meld = new ArrayList<>();
            for (int card = 0; codes != null && card < codes.length(); card++) {
                int code = parseCardCode(codes.optString(card));
                if (code >= 0) meld.add(code);
            }
            if (!meld.isEmpty()) {
                sortCards(meld);
                melds.add(meld);
            }
        }
        while (meldOwners.size() > melds.size()) meldOwners.remove(meldOwners.size() - 1);
        // The local player counts as having drawn only on their own turn and in the "play" phase.
        drawn = currentSeat == localSeat && "play".equals(payload.optString("phase"));
        takenCard = payload.isNull("taken") ? -1 : parseCardCode(payload.optString("taken"));
        shuffles = Math.max(0, Math.min(3, payload.optInt("refills")));
        // On the local turn the selection keeps only cards still in the hand; on any other turn it
        // is emptied.
        if (currentSeat == localSeat) selected.retainAll((Collection) hands.get(localSeat));
        else selected.clear();
        layoutBoard();
    }

    @Override
    public final String validatePlay(String move) {
        String[] parts = move.split(":");
        List<Integer> hand = (List<Integer>) hands.get(currentSeat);
        switch (parts[0]) {
            case "lay": {
                if (!drawn || parts.length < 3) return null;
                int index;
                try {
                    index = Integer.parseInt(parts[1]);
                } catch (NumberFormatException bad) {
                    return null;
                }
                int card = parseCard(parts[2]);
                // Rejects a lay when the meld index is out of range, the card is not held, or the
                // card does not extend that meld.
                if (index < 0 || index >= melds.size() || card < 0 || !hand.contains(card) || !canLayOn(card, melds.get(index))) return null;
                return move;
            }
            case "draw":
                return drawn ? null : "draw";
            case "meld": {
                if (!drawn || parts.length < 2) return null;
                ArrayList<Integer> meld = new ArrayList<>();
                for (String code : parts[1].split(",")) {
                    int card = parseCard(code);
                    // Repeated codes are rejected, so "meld:x,x,y" fails instead of counting one
                    // card twice.
                    if (card < 0 || !hand.contains(card) || meld.contains(card)) return null;
                    meld.add(card);
                }
                return isValidMeld(meld) ? move : null;
            }
            case "pick":
                // 서버에서는 버림 더미 줍기를 "take"로 부른다
                return !drawn && !recentCards.isEmpty() ? "take" : null;
            case "discard": {
                int card = parts.length > 1 ? parseCard(parts[1]) : -1;
                if (card >= 0 && canDiscard(currentSeat, card)) return move;
                // A refused discard of the card just picked up sets the keep-taken hint for the
                // player.
                if (card >= 0 && card == takenCard) {
                    statusText = getLocalizedString(new Object[0], R.string.g_rummy_keep_taken);
                }
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    public final void applyRemoteMove(int seat, String move, JSONObject payload) {
        String[] parts = move.split(":");
        // The owner is recorded before the visible check, so meldOwners keeps its place for every
        // meld move even when the rest of the replay is skipped.
        if ("meld".equals(parts[0])) meldOwners.add(seat);
        if (visible) return;
        switch (parts[0]) {
            case "discard": {
                int card = parts.length > 1 ? parseCardCode(parts[1]) : -1;
                if (card < 0) return;
                selected.remove(card);
                animateDiscard(discardRect.centerX(), discardRect.centerY(), discardRect.width(), cardTilt(card) * 0.4f, seat, card);
                recentCards.add(card);
                break;
            }
            case "lay": {
                int card = parts.length > 2 ? parseCardCode(parts[2]) : -1;
                int index;
                try {
                    index = parts.length > 2 ? Integer.parseInt(parts[1]) : -1;
                } catch (NumberFormatException bad) {
                    index = -1;
                }
                if (card < 0 || index < 0 || index >= melds.size()) return;
                ArrayList<Integer> meld = melds.get(index);
                // The meld is re-sorted after the card is added, so indexOf finds the card's final
                // slot before its landing point is computed.
                meld.add(card);
                sortCards(meld);
                selected.remove(card);
                layoutBoard();
                float[] position = getCardPosition(index, meld.indexOf(card));
                animateDiscard(position[0], position[1], cardWidth2, 0f, seat, card);
                break;
            }
            case "draw":
                // A "stock_out" draw gives no card, so the hand is left as it is.
                if (payload.optBoolean("stock_out")) return;
                addCardToHand(seat, parseCardCode(payload.optString("card", null)));
                break;
            case "take": {
                int card = parseCardCode(payload.optString("card", null));
                if (card < 0) return;
                // The top discard is removed only if it matches the taken card, so a pile that is
                // already out of step is not cut further.
                if (!recentCards.isEmpty() && ((Integer) MathUtil.fromEnd(1, recentCards)).intValue() == card) {
                    recentCards.remove(recentCards.size() - 1);
                }
                List<Integer> hand = (List<Integer>) hands.get(seat);
                // Only mySeat stores the real card. Other seats get a MathUtil.cellIndex value built
                // from the seat and hand size, which is why only mySeat is sorted.
                int from = seat == mySeat ? card : MathUtil.cellIndex(seat, 100, 1000, hand.size());
                hand.add(from);
                if (seat == mySeat) sortHand(hand);
                animateToSeat(seat, card, from, animClock);
                // Each take pushes animClock forward 220 ms so that following animations start
                // later.
                animClock += 220L;
                break;
            }
            case "meld": {
                if (parts.length < 2) return;
                ArrayList<Integer> meld = new ArrayList<>();
                for (String code : parts[1].split(",")) {
                    int card = parseCardCode(code);
                    if (card >= 0) meld.add(card);
                }
                // Fewer than three parsed cards cannot form a meld, so the move is not shown.
                if (meld.size() < 3) return;
                sortCards(meld);
                melds.add(meld);
                selected.removeAll(meld);
                layoutBoard();
                int meldIndex = melds.size() - 1;
                for (int card = 0; card < meld.size(); card++) {
                    float[] position = getCardPosition(meldIndex, card);
                    animateDiscard(position[0], position[1], cardWidth2, 0f, seat, meld.get(card));
                }
                notifyState(FeedbackType.CARD_PLACE);
                break;
            }
        }
    }

    @Override
    public final void startAiTurn() {
        drawn = false;
        takenCard = -1;
        selected.clear();
        if (stock.isEmpty()) {
            // The round ends once three refills are used or the discard pile has at most one card,
            // since a refill would then leave the stock empty.
            if (shuffles >= 3 || recentCards.size() <= 1) {
                int leastSeat = -1;
                int leastPoints = Integer.MAX_VALUE;
                for (int seat = 0; seat < 4; seat++) {
                    if (seats.seatTypes[seat] == 0) continue;
                    int sum = 0;
                    // Points are min(10, rank), so an ace scores 1 and ranks 10 to 13 score 10.
                    for (int card : (List<Integer>) hands.get(seat)) sum += Math.min(10, cardRank(card));
                    if (sum < leastPoints) {
                        leastPoints = sum;
                        leastSeat = seat;
                    } else if (sum == leastPoints) {
                        // A tie drops the leader to -1 (no single winner) until a later seat beats
                        // that total; sums 12, 12, 20 give -1, while 12, 12, 5 give the seat with
                        // 5.
                        leastSeat = -1;
                    }
                }
                finishRound(leastSeat, getLocalizedString(new Object[]{leastPoints}, R.string.g_rummy_lowest));
                return;
            }
            shuffles++;
            // The card taken off with removeFromEnd is set aside and put back as the only discard,
            // and every other discard goes into the stock before shuffling.
            Integer top = (Integer) MathUtils3.removeFromEnd(1, recentCards);
            stock.addAll(recentCards);
            recentCards.clear();
            recentCards.add(top);
            Collections.shuffle(stock, random);
            notifyState(FeedbackType.CARD_SLIDE);
            particles.floatText(deckRect.centerX(), deckRect.top, getLocalizedString(new Object[0], R.string.g_mpcards_shuffled), -1);
        }
        super.startAiTurn();
    }

    @Override
    public final void playAiMove() {
        prepareTurn();
    }

    /**
     * Makes one AI step: before drawing it chooses between stock and discard; after drawing it
     * plays one meld, one lay or one discard, and later steps are scheduled by endTurnIfEmpty.
     */
    public final void prepareTurn() {
        int seat = currentSeat;
        List<Integer> hand = (List<Integer>) hands.get(seat);
        if (!drawn) {
            int top = recentCards.isEmpty() ? -1 : (Integer) MathUtil.fromEnd(1, recentCards);
            String action = "draw";
            // The top discard is taken when it fits a table meld, when it raises the number of
            // cards the best meld set covers, or, at difficulty 2, when getDiscardScore rates it
            // at least 9.
            if (top >= 0) {
                boolean usable = false;
                for (ArrayList<Integer> meld : melds) if (canLayOn(top, meld)) {
                    usable = true;
                    break;
                }
                if (usable) {
                    action = "pick";
                } else {
                    ArrayList<Integer> withTop = new ArrayList<>(hand);
                    withTop.add(top);
                    int afterPick = 0;
                    // Compares the total cards covered by findMelds with and without the top card,
                    // not the number of melds.
                    for (ArrayList<Integer> meld : findMelds(withTop)) afterPick += meld.size();
                    int currentMelds = 0;
                    for (ArrayList<Integer> meld : findMelds(hand)) currentMelds += meld.size();
                    // 주우면 멜드에 쓸 카드가 늘거나, 어려움 모드에서 손패와 잘 맞으면 줍는다
                    if (afterPick > currentMelds || seats.difficulty == 2 && getDiscardScore(top, hand) >= 9f) {
                        action = "pick";
                    }
                }
            }
            tryPlay(action);
            // Schedules the same follow-up task that endTurnIfEmpty uses for bots, 850 ms later,
            // so the AI goes on after the draw.
            runLater(new TaskRunner(this, (byte) 24), 850L);
            return;
        }
        ArrayList<ArrayList<Integer>> found = findMelds(hand);
        if (!found.isEmpty()) {
            StringBuilder sb = new StringBuilder("meld:");
            // Only the first meld of the best set is played per step; the rest follow in later
            // steps if they are still found.
            for (int card = 0; card < found.get(0).size(); card++) sb.append(card > 0 ? "," : "").append(cardToString(found.get(0).get(card)));
            tryPlay(sb.toString());
            return;
        }
        for (int card : hand) {
            for (int meld = 0; meld < melds.size(); meld++) if (canLayOn(card, melds.get(meld))) {
                tryPlay("lay:" + meld + ":" + cardToString(card));
                return;
            }
        }
        StringBuilder sb = new StringBuilder("discard:");
        ArrayList<Integer> legal = new ArrayList<>();
        int chosen = -1;
        for (int card : hand) if (canDiscard(seat, card)) legal.add(card);
        // With no legal discard, the first card in the hand is chosen.
        if (legal.isEmpty()) chosen = hand.get(0);
        else if (seats.difficulty == 2) {
            float lowestScore = Float.MAX_VALUE;
            chosen = legal.get(0);
            for (int card : legal) {
                // A lower score means a better discard, and a card's points are subtracted, so
                // high cards go first; a king with a keep score of 5 scores 5 - 3.5 = 1.5.
                float score = getDiscardScore(card, hand) - Math.min(10, cardRank(card)) * 0.35f;
                int nextPlayer = nextActiveSeat(seat, 1);
                // 다음 플레이어가 주워 간 카드와 이어지는 카드는 버리지 않으려 한다
                float penalty = 0f;
                for (int pick : pickedByPlayer.get(nextPlayer)) {
                    // Adds 4 for each card the next seat picked up that shares the rank, or is the
                    // same suit within two ranks, so cards that seat may use are kept back.
                    if (cardRank(pick) == cardRank(card) || pick / 13 == card / 13 && Math.abs(cardRank(pick) - cardRank(card)) <= 2) penalty += 4f;
                }
                score += penalty;
                if (score < lowestScore) {
                    lowestScore = score;
                    chosen = card;
                }
            }
        } else {
            // Below difficulty 2, any legal discard may be chosen at random.
            chosen = MathUtils3.randomElement(legal, random);
        }
        tryPlay(sb.append(cardToString(chosen)).toString());
    }

    @Override
    public final void drawFromStock() {
        Integer starter = (Integer) MathUtils3.removeFromEnd(1, stock);
        int card = starter;
        recentCards.add(starter);
        seenCards.add(starter);
        addAnimation(card, false, true, deckRect.centerX(), deckRect.centerY(), deckRect.width(), 0f,
                discardRect.centerX(), discardRect.centerY(), discardRect.width(), 0f, 0L, 300L);
    }

    @Override
    public final boolean isValidPlay(int seat, String move) {
        if (seat != currentSeat) return false;
        String[] parts = move.split(":");
        List<Integer> hand = (List<Integer>) hands.get(seat);
        int top;
        switch (parts[0]) {
            case "draw":
                if (drawn || stock.isEmpty()) return false;
                top = parts.length > 1 ? parseCard(parts[1]) : -1;
                // A named card is used only if it is in the stock; otherwise the card from the end
                // of the stock is dealt.
                if (top < 0 || !stock.contains(top)) top = (Integer) MathUtil.fromEnd(1, stock);
                drawn = true;
                dealToHand(seat, top, 0L);
                statusText = isSeatActive(seat)
                        ? getLocalizedString(new Object[0], R.string.g_rummy_play_hint)
                        : getLocalizedString(new Object[]{getSeatName(seat)}, R.string.g_mpcards_thinking);
                return true;
            case "pick":
                if (drawn || recentCards.isEmpty()) return false;
                top = (Integer) MathUtils3.removeFromEnd(1, recentCards);
                drawn = true;
                // The picked card is remembered both as this turn's takenCard, which blocks
                // discarding it, and in the seat's pick list, which the AI later reads.
                takenCard = top;
                pickedByPlayer.get(seat).add(top);
                hand.add(top);
                sortHand(hand);
                animateToSeat(seat, top, top, 0L);
                statusText = isSeatActive(seat)
                        ? getLocalizedString(new Object[0], R.string.g_rummy_play_hint)
                        : getLocalizedString(new Object[]{getSeatName(seat)}, R.string.g_mpcards_thinking);
                return true;
            case "lay": {
                if (!drawn || parts.length < 3) return false;
                int index;
                try {
                    index = Integer.parseInt(parts[1]);
                } catch (NumberFormatException bad) {
                    return false;
                }
                int card = parseCard(parts[2]);
                if (index < 0 || index >= melds.size() || card < 0 || !hand.contains(card) || !canLayOn(card, melds.get(index))) return false;
                // The hand index and size are read before removal so that the animation starts
                // from where the card was shown.
                int oldIndex = hand.indexOf(card);
                int total = hand.size();
                hand.remove(oldIndex);
                selected.remove(card);
                ArrayList<Integer> meld = melds.get(index);
                meld.add(card);
                sortCards(meld);
                layoutBoard();
                float[] position = getCardPosition(index, meld.indexOf(card));
                animateCardTo(seat, card, oldIndex, total, position[0], position[1], cardWidth2, 0f, 0L);
                statusText = getLocalizedString(new Object[]{getSeatName(seat)}, R.string.g_rummy_lays);
                endTurnIfEmpty(seat);
                return true;
            }
            case "meld": {
                if (!drawn || parts.length < 2) return false;
                ArrayList<Integer> meld = new ArrayList<>();
                for (String code : parts[1].split(",")) {
                    int card = parseCard(code);
                    if (card < 0 || !hand.contains(card) || meld.contains(card)) return false;
                    meld.add(card);
                }
                if (!isValidMeld(meld)) return false;
                sortCards(meld);
                int total = hand.size();
                int[] indices = new int[meld.size()];
                // Source indices are captured before removeAll because removing the cards shifts
                // every later index in the hand.
                for (int card = 0; card < meld.size(); card++) indices[card] = hand.indexOf(meld.get(card));
                hand.removeAll(meld);
                melds.add(meld);
                // The meld and its owner are appended together, keeping both lists on one index.
                meldOwners.add(seat);
                selected.removeAll(meld);
                layoutBoard();
                int meldIndex = melds.size() - 1;
                for (int card = 0; card < meld.size(); card++) {
                    float[] position = getCardPosition(meldIndex, card);
                    animateCardTo(seat, meld.get(card), indices[card], total, position[0], position[1], cardWidth2, 0f, 0L);
                }
                notifyState(FeedbackType.CARD_PLACE);
                statusText = getLocalizedString(new Object[]{getSeatName(seat)}, R.string.g_rummy_melds);
                endTurnIfEmpty(seat);
                return true;
            }
            case "discard": {
                int card = parts.length > 1 ? parseCard(parts[1]) : -1;
                if (card >= 0 && canDiscard(seat, card)) {
                    int index = hand.indexOf(card);
                    int total = hand.size();
                    hand.remove(index);
                    selected.remove(card);
                    recentCards.add(card);
                    seenCards.add(card);
                    animateCardTo(seat, card, index, total, discardRect.centerX(), discardRect.centerY(), discardRect.width(), cardTilt(card) * 0.4f, 0L);
                    // Emptying the hand with a discard wins the round for that seat; otherwise
                    // play passes to the next active seat after 600 ms.
                    if (hand.isEmpty()) {
                        finishRound(seat, null);
                        return true;
                    }
                    statusText = "";
                    scheduleNextTurn(nextActiveSeat(seat, 1), 600L);
                    return true;
                }
                // The keep-taken hint is shown only to an active seat; bots are refused without a
                // message.
                if (card == takenCard && isSeatActive(seat)) {
                    statusText = getLocalizedString(new Object[0], R.string.g_rummy_keep_taken);
                    return false;
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public final void playCard(int card) {
        if (!selected.remove(card)) selected.add(card);
        reportState(FeedbackType.CARD_FLIP, 0.5f);
        if (!drawn) statusText = getLocalizedString(new Object[]{getSeatName(currentSeat)}, R.string.g_rummy_draw_hint);
    }

    @Override
    public final boolean tryPlayAt(float x, float y, int card) {
        if (!drawn) return false;
        for (int index = 0; index < meldRects.size(); index++) {
            scratchRect.set(meldRects.get(index));
            scratchRect.inset(-dp(8f), -dp(8f));
            if (scratchRect.contains(x, y)) return tryPlay("lay:" + index + ":" + cardToString(card));
        }
        scratchRect.set(discardRect);
        scratchRect.inset(-dp(24f), -dp(24f));
        return scratchRect.contains(x, y) && tryPlay("discard:" + cardToString(card));
    }

    @Override
    public final void drawPlayArea(Canvas canvas) {
        // Stock and discard are highlighted only while the local player may still draw; the
        // discard needs at least one card.
        boolean showTable = canInteract() && !drawn;
        drawStockPile(canvas, showTable ? -14275 : 0);
        drawDiscardPile(canvas, showTable && !recentCards.isEmpty() ? -14275 : 0);
        if (shuffles > 0 || stock.size() < 10) {
            // The remaining refills, 3 - shuffles, are shown once a refill has happened or the
            // stock has fewer than 10 cards; after one refill it reads 2.
            drawLabel(canvas, getLocalizedString(new Object[]{3 - shuffles}, R.string.g_rummy_shuffles_left),
                    discardRect.centerX(), discardRect.bottom + dp(12f), dp(11f), 0xffe6cc8c);
        }
        if (melds.isEmpty()) {
            UiParcelUtils.drawWrappedText(canvas, this, getLocalizedString(new Object[0], R.string.g_rummy_table_hint),
                    getWidth() / 2f, (meldTop + meldBottom) / 2f - dp(8f), getWidth() - dp(64f), dp(13f), ColorUtil.withAlpha(0.7f, 0xffe6cc8c), 2);
        }
        float meldCardHeight = cardWidth2 * 1.4f;
        boolean meldHighlight = canInteract() && drawn && !selected.isEmpty();
        for (int index = 0; index < melds.size(); index++) {
            ArrayList<Integer> meld = melds.get(index);
            RectF rect = meldRects.get(index);
            boolean layable = meldHighlight;
            // A meld glows when at least one selected card fits on it, and its last card is tinted
            // too.
            if (meldHighlight) {
                layable = false;
                for (int card : selected) if (canLayOn(card, melds.get(index))) {
                    layable = true;
                    break;
                }
            }
            if (layable) {
                effectSettings.drawGlowCircle(rect.centerX(), rect.centerY(), cardWidth2 + rect.width() * 0.7f, 0.35f, -11740828, canvas);
            }
            for (int card = 0; card < meld.size(); card++) {
                int code = meld.get(card);
                // Cards still in flight are skipped so that they are not drawn twice while they
                // animate.
                if (isCardFlying(code)) continue;
                cardRenderer.drawCardFace(
                        canvas,
                        rect.left + card * cardStep,
                        rect.top,
                        cardWidth2,
                        meldCardHeight,
                        cardRank(code),
                        code / 13,
                        layable && card == meld.size() - 1 ? -11740828 : 0
                );
            }
            // Owners can be fewer than melds after a payload rebuild, so the seat dot is drawn
            // only for melds that have one.
            if (index < meldOwners.size()) {
                int seat = meldOwners.get(index);
                strokePaint.setColor(DiceGameSetup.seatColors[seat]);
                canvas.drawCircle(rect.left + dp(5f), rect.bottom + dp(5f), dp(3f), strokePaint);
            }
        }
        if (canInteract() && drawn) {
            ArrayList<Integer> picked = getSelectedCards();
            drawActionButton(canvas, meldButton, getLocalizedString(new Object[0], R.string.g_rummy_meld), drawn && isValidMeld(picked));
            // Discard is enabled only when exactly one card is selected and canDiscard allows it.
            drawActionButton(canvas, discardButton, getLocalizedString(new Object[0], R.string.g_rummy_discard), picked.size() == 1 && canDiscard(currentSeat, picked.get(0)));
        }
    }

    @Override
    public final String getStatusText() {
        return drawn
                ? getLocalizedString(new Object[0], R.string.g_rummy_play_hint)
                : getLocalizedString(new Object[]{getSeatName(currentSeat)}, R.string.g_rummy_draw_hint);
    }

    @Override
    public final void onBoardTap(float x, float y) {
        if (!drawn) {
            scratchRect.set(deckRect);
            scratchRect.inset(-dp(10f), -dp(10f));
            if (scratchRect.contains(x, y)) {
                tryPlay("draw");
                return;
            }
            scratchRect.set(discardRect);
            scratchRect.inset(-dp(10f), -dp(10f));
            if (scratchRect.contains(x, y)) {
                tryPlay("pick");
                return;
            }
        } else {
            if (meldButton.contains(x, y)) {
                if (!drawn || !isValidMeld(getSelectedCards())) {
                    notifyState(FeedbackType.WRONG);
                    if (!selected.isEmpty()) statusText = getLocalizedString(new Object[0], R.string.g_rummy_not_meld);
                } else {
                    StringBuilder sb = new StringBuilder("meld:");
                    ArrayList<Integer> meld = getSelectedCards();
                    // Selected cards are sent in hand order; isValidMeld sorts its own copy, so
                    // the order is not checked.
                    for (int card = 0; card < meld.size(); card++) sb.append(card > 0 ? "," : "").append(cardToString(meld.get(card)));
                    tryPlay(sb.toString());
                }
                return;
            }
            scratchRect.set(discardRect);
            scratchRect.inset(-dp(10f), -dp(10f));
            if (discardButton.contains(x, y) || scratchRect.contains(x, y)) {
                ArrayList<Integer> picked = getSelectedCards();
                if (picked.size() == 1) {
                    tryPlay("discard:" + cardToString(picked.get(0)));
                } else {
                    notifyState(FeedbackType.WRONG);
                    statusText = getLocalizedString(new Object[0], R.string.g_rummy_pick_one);
                }
                return;
            }
            for (int index = 0; index < meldRects.size(); index++) {
                scratchRect.set(meldRects.get(index));
                scratchRect.inset(-dp(6f), -dp(6f));
                if (scratchRect.contains(x, y)) {
                    // 고른 카드 중 붙일 수 있는 것을 더 없을 때까지 붙인다
                    boolean any = false;
                    // Lays every selected card that fits, restarting after each success because a
                    // lay can make a new end available; on a 5-6-7 run, 9 fits only after 8 is
                    // laid.
                    while (true) {
                        boolean again = false;
                        for (int card : getSelectedCards()) {
                            if (canLayOn(card, melds.get(index)) && tryPlay("lay:" + index + ":" + cardToString(card))) {
                                // A lay that empties the hand ends the round, so the loop stops
                                // instead of trying more moves.
                                if (roundOver) return;
                                any = true;
                                again = true;
                                break;
                            }
                        }
                        if (!again) break;
                    }
                    if (!any) notifyState(FeedbackType.WRONG);
                    return;
                }
            }
        }
    }

    @Override
    public final String getExtraButtonText() {
        return getLocalizedString(new Object[0], sortByRank ? R.string.g_rummy_by_rank : R.string.g_rummy_by_suit);
    }

    @Override
    public final void onMenuOpened() {
        sortByRank = !sortByRank;
        prefs.edit().putBoolean(KEY_SORT_BY_RANK, sortByRank).apply();
        for (Object hand : hands) sortHand((List) hand);
    }

    @Override
    public final String getResultNote(ChatState states) {
        MatchEntry entry = states.results.isEmpty() ? null : (MatchEntry) MathUtil.fromEnd(1, states.results);
        JSONObject values = entry == null ? null : entry.data.optJSONObject("values");
        if (values == null) values = states.state.optJSONObject("values");
        if (values != null) {
            int tightest = Integer.MAX_VALUE;
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) tightest = Math.min(tightest, values.optInt(keys.next(), Integer.MAX_VALUE));
            if (tightest != Integer.MAX_VALUE) {
                return getLocalizedString(new Object[]{tightest}, R.string.g_rummy_lowest);
            }
        }
        return null;
    }

    /**
     * Rates how much the hand needs a card, with higher meaning keep: for each other card, same
     * rank adds live copies + 5 (or 1 if none are live), an adjacent same-suit rank adds 5, and a
     * same-suit gap of two adds 3 if the middle card is live, else 1.
     */
    public final float getDiscardScore(int card, List<Integer> hand) {
        float score = 0f;
        for (int mate : hand) {
            if (mate == card) continue;
            if (cardRank(mate) == cardRank(card)) {
                int missing = 0;
                for (int suit = 0; suit < 4; suit++) {
                    // Builds the code of the same rank in each suit; excluding the card and its
                    // partner leaves at most two live copies.
                    int other = suit * 13 + cardRank(card) - 1;
                    if (other != card && other != mate && !seenCards.contains(other) && !isInMeld(other)) missing++;
                }
                score += missing > 0 ? (float) (missing + 5) : 1f;
            } else if (mate / 13 == card / 13) {
                int gap = Math.abs(cardRank(mate) - cardRank(card));
                if (gap == 1) {
                    score += 5f;
                } else if (gap == 2) {
                    // With a gap of two the middle rank is min + 1, so its code is suit * 13 +
                    // min; for 4 and 6 of suit 1 that is 17, the 5.
                    int between = Math.min(cardRank(mate), cardRank(card)) + card / 13 * 13;
                    score += seenCards.contains(between) || isInMeld(between) ? 1f : 3f;
                }
            }
        }
        return score;
    }

    public final boolean isInMeld(int card) {
        for (ArrayList<Integer> meld : melds) if (meld.contains(card)) return true;
        return false;
    }

    public final boolean canDiscard(int seat, int card) {
        // A discard needs a prior draw and a held card, and the card picked up this turn may go
        // only when it is the last card in hand.
        return drawn && ((List) hands.get(seat)).contains(card) && (card != takenCard || ((List) hands.get(seat)).size() == 1);
    }

    public final void endTurnIfEmpty(int seat) {
        // Emptying the hand through a lay or meld wins the round; otherwise a bot gets its next
        // step after 750 ms.
        if (((List) hands.get(seat)).isEmpty()) finishRound(seat, null);
        else if (isSeatBot(seat)) runLater(new TaskRunner(this, (byte) 24), 750L);
    }

    public final float[] getCardPosition(int meldIndex, int cardIndex) {
        RectF rect = meldRects.get(meldIndex);
        // Returns the centre of card cardIndex inside the meld's rect, matching the cardStep
        // spacing drawPlayArea uses.
        return new float[]{rect.left + cardWidth2 / 2f + cardIndex * cardStep, rect.centerY()};
    }

    public final ArrayList<Integer> getSelectedCards() {
        ArrayList<Integer> picked = new ArrayList<>();
        // Returns the selected cards in the local hand's order and leaves out any selected code no
        // longer held.
        for (Integer card : (List<Integer>) hands.get(mySeat)) if (selected.contains(card)) picked.add(card);
        return picked;
    }

    public static boolean isSameRankGroup(List list) {
        // A sorted set has equal first and last ranks while a run never does, so this tells the
        // two kinds apart; it needs a non-empty list.
        return cardRank((Integer) list.get(0)) == cardRank((Integer) list.get(list.size() - 1));
    }

    public static void sortCards(List cards) {
        Collections.sort(cards, isSameRankGroup(cards) ? new AppComparator((byte) 20) : new AppComparator((byte) 21));
    }

    /**
     * A set accepts a fourth card of its rank; a run accepts a same-suit card one rank below its
     * first or above its last, so 3 or 7 of the suit fit on 4-5-6.
     */
    public static boolean canLayOn(int card, List meld) {
        if (meld.contains(card)) return false;
        if (isSameRankGroup(meld)) {
            return meld.size() < 4 && cardRank(card) == cardRank((Integer) meld.get(0));
        }
        int start = cardRank((Integer) meld.get(0));
        int end = cardRank((Integer) meld.get(meld.size() - 1));
        return card / 13 == ((Integer) meld.get(0)) / 13 && (cardRank(card) == start - 1 || cardRank(card) == end + 1);
    }

    public static boolean isValidMeld(ArrayList cards) {
        int size = cards.size();
        if (size < 3) return false;
        // Three or four cards of one rank form a set; anything longer must be a run.
        boolean allSameRank = size <= 4;
        for (Object card : cards) {
            if (cardRank((Integer) card) != cardRank((Integer) cards.get(0))) {
                allSameRank = false;
                break;
            }
        }
        if (allSameRank) return true;
        ArrayList<Integer> sorted = new ArrayList<>(cards);
        Collections.sort(sorted, new AppComparator((byte) 19));
        for (int index = 0; index < size; index++) {
            int card = sorted.get(index);
            // Expects the sorted copy in ascending rank and checks one suit and consecutive ranks;
            // 7, 8, 9 give offsets 0, 1, 2 from the first rank.
            if (card / 13 != sorted.get(0) / 13 || cardRank(card) != cardRank(sorted.get(0)) + index) return false;
        }
        return true;
    }

    /**
     * Lists every set and run the hand can form, then returns the non-overlapping combination that
     * searchMelds scores highest; with nothing found it returns an empty list.
     */
    public static ArrayList<ArrayList<Integer>> findMelds(List hand) {
        ArrayList<ArrayList<Integer>> found = new ArrayList<>();

        for (int rank = 1; rank <= 13; rank++) {
            ArrayList<Integer> cards = new ArrayList<>();
            for (Integer card : (List<Integer>) hand) {
                if (cardRank(card) == rank) {
                    cards.add(card);
                }
            }

            // Four of a rank add the full set plus each of its four three-card subsets; exactly
            // three add one set.
            if (cards.size() == 4) {
                found.add(new ArrayList<>(cards));
            }

            if (cards.size() >= 3) {
                for (int index = 0; index < cards.size(); index++) {
                    ArrayList<Integer> three = new ArrayList<>(cards);
                    if (cards.size() == 4) {
                        three.remove(index);
                    } else if (index > 0) {
                        // With three cards the loop adds the whole trio once and stops at index 1.
                        break;
                    }
                    found.add(three);
                }
            }
        }

        for (int suit = 0; suit < 4; suit++) {
            // Indexed by rank 1 to 13, so index 0 and 14 stay unused.
            boolean[] ranks = new boolean[15];
            for (Integer card : (List<Integer>) hand) {
                int code = card;
                if (code / 13 == suit) {
                    ranks[cardRank(code)] = true;
                }
            }

            for (int start = 1; start <= 11; start++) {
                // Every span of three or more consecutive ranks is added, and the loop stops at
                // the first gap; hearts 3-4-5-6 give 3-5, 3-6 and 4-6.
                for (int end = start + 2; end <= 13 && ranks[end]; end++) {
                    boolean connected = true;
                    for (int rank = start; rank <= end; rank++) {
                        connected &= ranks[rank];
                    }
                    if (!connected) {
                        break;
                    }

                    ArrayList<Integer> meld = new ArrayList<>();
                    for (int rank = start; rank <= end; rank++) {
                        meld.add(suit * 13 + rank - 1);
                    }
                    found.add(meld);
                }
            }
        }

        ArrayList<ArrayList<Integer>> best = new ArrayList<>();
        searchMelds(found, 0, new HashSet<>(), new ArrayList<>(), best, new int[]{-1}, new int[]{0});
        return best;
    }

    // 겹치지 않는 멜드 조합 중 점수가 가장 높은 것을 찾는다 (호출 4000번까지)
    public static void searchMelds(
            ArrayList<ArrayList<Integer>> melds,
            int start,
            HashSet<Integer> used,
            ArrayList<ArrayList<Integer>> current,
            ArrayList<ArrayList<Integer>> best,
            int[] bestScore,
            int[] shuffles) {
        // The call budget is held in a one-element array so that every level of the recursion
        // shares one count; past 4000 the best result so far stands.
        if (++shuffles[0] > 4000) {
            return;
        }

        int score = 0;
        for (int card : used) {
            // Each covered card is worth 20 plus its points, so covering more cards always wins
            // and ties favour high cards; a 4-5-6 run scores 60 + 15 = 75.
            score += 20 + Math.min(10, cardRank(card));
        }

        // bestScore starts at -1, so the empty combination is stored first; the strict > keeps the
        // earliest of equal scores.
        if (score > bestScore[0]) {
            bestScore[0] = score;
            best.clear();
            best.addAll(current);
        }

        for (int index = start; index < melds.size(); index++) {
            ArrayList<Integer> meld = melds.get(index);
            boolean overlaps = false;
            for (Integer card : meld) {
                overlaps |= used.contains(card.intValue());
            }
            if (overlaps) {
                continue;
            }

            // Backtracks by adding the meld and then removing it after recursion; no card
            // overlaps, so removeAll takes back only this meld's cards.
            used.addAll(meld);
            current.add(meld);
            searchMelds(melds, index + 1, used, current, best, bestScore, shuffles);
            current.remove(current.size() - 1);
            used.removeAll(meld);
        }
    }

    @Override
    public final int cardState(int card) {
        // Selected hand cards get a tint; all others get none.
        return selected.contains(card) ? -11557889 : 0;
    }

    @Override
    public final float cardLift(int card) {
        // Selected cards are raised by 22% of the card height.
        return selected.contains(card) ? cardHeight * 0.22f : 0f;
    }

    @Override
    public final void sortHand(List cards) {
        // The suit order comes from the base class; rank order uses this class's comparator.
        if (!sortByRank) {
            super.sortHand(cards);
        } else {
            Collections.sort(cards, new AppComparator((byte) 22));
        }
    }

}
