/*
 * Runs a crazy-eights table where local taps and AI choices become move strings handed to tryPlay,
 * and isValidPlay applies an accepted move to the hands, discard pile and turn order. In online
 * games, applyServerState and applyRemoteMove copy server updates into the same fields instead.
 * The flags choosingSuit, drawnCard and passed form a small turn phase: playing an 8 opens a suit
 * choice, a matching drawn card must be played or passed, and a drawn card that doesn't match ends
 * the turn. canPlay and matchesTop decide what is legal and also drive card dimming, highlighting
 * and the stock glow.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Crazy-eights style game. Cards are indexes where idx / 13 is the suit, matching the positions in
 * "SHDC". Ranks with effects: 8 is wild and asks for a suit, 2 makes the next seat draw two, 12
 * skips, and 1 reverses (or skips when getPlayerCount() is 2).
 */
public final class WildEightsGame extends CardGameView {
    /**
     * True between playing an 8 and naming its suit; while set, canPlay rejects every card and
     * taps go to the suit sheet.
     */
    public boolean choosingSuit;
    /**
     * Set after a draw that could not be played, so the only accepted move is "pass" until the
     * turn moves on.
     */
    public boolean passed;
    /**
     * Suit named by the last 8 as an index into "SHDC", or -1; while set, it replaces the top
     * card's suit in matchesTop.
     */
    public int calledSuit = -1;
    /**
     * Card drawn this turn that matches the pile, or -1; while set, canPlay allows only this card.
     */
    public int drawnCard = -1;
    /**
     * The 8 a local player tapped while the suit sheet is open; validatePlay joins it with the
     * suit into one move.
     */
    public int wildCard = -1;
    /**
     * Start time of the ring flash; drawPlayArea fades it to nothing 900 ms after this.
     */
    public long animStartTime;
    public WildEightsGame(GameActivity activity) { super(activity, "game_wild_eights"); cardRenderer.themeColor = 0xff8e2d3c; }
    /**
     * Seven cards each when n is 2, five otherwise.
     */
    @Override public int getCardsPerDeal(int n) { return n == 2 ? 7 : 5; }
    @Override public int getBackgroundColor() { return 0xff17603f; }
    @Override public String gameKey() { return "WILD_EIGHTS"; }
    @Override public String getHelpText() { return getLocalizedString(new Object[0], R.string.g_wild_eights_how); }
    /**
     * Seat step for nextActiveSeat, either 1 or -1; an ace flips it when more than two are
     * playing.
     */
    public int direction = 1;
    /**
     * Hit areas for the four suit buttons in "SHDC" order, laid out again on every drawOverlay
     * call.
     */
    public final RectF[] suitRects = new RectF[]{new RectF(), new RectF(), new RectF(), new RectF()};
    public final RectF suitSheetRect = new RectF();

    // Moves: "play:<card>", "draw", "pass", "suit:<one of SHDC>".
    @Override public void prepareDeal() {
        // Clears every per-turn flag so a new deal starts in normal play, turning in the default
        // direction, with no called suit.
        choosingSuit = false; drawnCard = -1; wildCard = -1; passed = false;
        direction = 1; calledSuit = -1;
    }

    @Override public void applyServerState(JSONObject state) {
        int top = state.isNull("top") ? -1 : parseCard(state.optString("top"));
        pushRecentCard(top, 0);
        String suitStr = state.optString("suit");
        int suit = suitStr.length() == 1 ? "SHDC".indexOf(suitStr.charAt(0)) : -1;
        // A call is kept only for a valid top card and suit; when the top card isn't an 8 and the
        // call repeats its own suit, it counts as no call, so the badge stays hidden.
        calledSuit = (top < 0 || suit < 0 || cardRank(top) != 8 && suit == top / 13) ? -1 : suit;
        int dir = state.optInt("dir", 1) < 0 ? -1 : 1;
        // The ring flash is restarted only when the server's direction differs from the one held
        // here.
        if (dir != direction && !visible) animStartTime = SystemClock.uptimeMillis();
        direction = dir;
        // A drawn card is tracked only for the local seat during its own "drawn" phase; other
        // seats' drawn cards stay hidden.
        drawnCard = "drawn".equals(state.optString("phase")) && currentSeat == localSeat
                && !state.isNull("drawn") ? parseCard(state.optString("drawn")) : -1;
        passed = false;
        // Suit-choice sheet survives only while my hand still holds the chosen 8.
        if (currentSeat != localSeat || wildCard < 0 || !((List<Integer>) hands.get(localSeat)).contains(wildCard)) {
            choosingSuit = false; wildCard = -1;
        }
    }

    /**
     * Turns a UI action into a move string: null rejects it, an empty string means it was handled
     * locally, anything else is the move to send.
     */
    @Override public String validatePlay(String raw) {
        String[] parts = raw.split(":");
        switch (parts[0]) {
            case "draw":
                if (choosingSuit) break;
                // Tapping the deck after a playable draw means passing, not drawing again.
                if (drawnCard >= 0) return "pass";
                // Drawing is refused while the hand holds any playable card.
                if (hasPlayable(currentSeat)) break;
                return "draw";
            case "play": {
                int idx = parts.length > 1 ? parseCard(parts[1]) : -1;
                if (choosingSuit || idx < 0 || !canPlay(currentSeat, idx)) break; // only playable cards respond
                // An 8 is held back and not sent: the sheet opens, and the move goes out only once
                // a suit is picked.
                if (cardRank(idx) == 8) { wildCard = idx; choosingSuit = true; statusText = getLocalizedString(new Object[0], R.string.g_wild_eights_pick_suit); return ""; }
                return cardToString(idx);
            }
            case "suit":
                if (choosingSuit && wildCard >= 0 && parts.length >= 2 && parts[1].length() == 1 && "SHDC".indexOf(parts[1].charAt(0)) >= 0) {
                    // Joins the held 8 and the suit into one move, so picking "S" after an 8 gives
                    // the card string, a colon and "S".
                    choosingSuit = false; statusText = ""; String e = cardToString(wildCard) + ":" + parts[1]; wildCard = -1; return e;
                }
                break;
        }
        return null;
    }

    /**
     * Mirrors another seat's move from a server update, using the notes to tell draws from plays.
     */
    @Override public void applyRemoteMove(int seat, String notes, JSONObject state) {
        if (visible) return;
        if ("draw".equals(notes) || "draw2".equals(notes)) {
            // The count comes from "drew", or 2 for "draw2" and 1 for "draw" when that field is
            // absent; any card not listed in "cards" is added as -1.
            int n = state.optInt("drew", "draw2".equals(notes) ? 2 : 1); JSONArray added = state.optJSONArray("cards");
            for (int i = 0; i < n; i++) addCardToHand(seat, added != null && i < added.length() ? parseCard(added.optString(i)) : -1);
            if ("draw2".equals(notes)) { showMessage(seat, "+2"); announceForAccessibility(getLocalizedString(new Object[]{getSeatName(seat)}, R.string.g_wild_eights_draws_two)); }
            return;
        }
        int card = parseCard(state.optString("card", null));
        if (card < 0) return;
        RectF discard = discardRect; float tilt = cardTilt(card) * 0.4f;
        animateDiscard(discard.centerX(), discard.centerY(), discard.width(), tilt, seat, card);
        // "skipped" is reduced by one, so a missing field becomes -1 and shows no skip message.
        recentCards.add(card); int rank = cardRank(card); String s = state.optString("suit"); int skipped = state.optInt("skipped") - 1;
        if (rank == 8 && s.length() == 1 && "SHDC".indexOf(s.charAt(0)) >= 0) {
            int suit = "SHDC".indexOf(s.charAt(0));
            particles.burst(discard.centerX(), discard.centerY(), 180, CardRenderer.isRedSuit(suit) ? 0xffd42a3c : 0xff3a4060, 24);
            announceForAccessibility(getLocalizedString(new Object[]{getSeatName(seat), suitName(suit)}, R.string.g_wild_eights_calls));
        } else if ((rank == 12 || rank == 1) && skipped >= 0 && skipped < 4) showMessage(skipped, getLocalizedString(new Object[0], R.string.g_wild_eights_skip));
        else if (rank == 1) { animStartTime = SystemClock.uptimeMillis(); announceForAccessibility(getLocalizedString(new Object[0], R.string.g_wild_eights_reversed)); }
    }

    @Override public void playAiMove() {
        List<Integer> hand = ((List<Integer>) hands.get(currentSeat)); DiceGameSetup bd = seats;
        // Suit choice counts only cards that aren't 8s, since 8s can be played on any suit.
        if (choosingSuit) {
            StringBuilder sb = new StringBuilder("suit:"); int[] counts = new int[4];
            for (int idx : hand) if (cardRank(idx) != 8) counts[idx / 13]++;
            int suit;
            if (bd.difficulty == 2) {
                suit = random.nextInt(4);
                // The random start wins only if no suit has strictly more cards; otherwise the
                // first suit with the highest count wins, so counts 2,0,2,1 from start 3 give
                // spades.
                for (int i = 0; i < 4; i++) if (counts[i] > counts[suit]) suit = i;
            } else {
                List<Integer> held = new ArrayList<>();
                for (int i = 0; i < 4; i++) if (counts[i] > 0) held.add(i);
                // Easier bots call a random suit they still hold, or any suit if only 8s are left.
                suit = held.isEmpty() ? random.nextInt(4) : MathUtils3.randomElement(held, random);
            }
            tryPlay(sb.append("SHDC".charAt(suit)).toString()); return;
        }
        // After a draw that could not be played, the bot waits for the scheduled pass.
        if (passed) return;
        List<Integer> plays = new ArrayList<>();
        for (int idx : hand) if (canPlay(currentSeat, idx)) plays.add(idx);
        if (plays.isEmpty()) { tryPlay("draw"); return; }
        int bestCard;
        if (bd.difficulty == 2) {
            // Hard bots score each playable card and keep the highest; left is the hand size of
            // the seat that would move next.
            bestCard = plays.get(0); int left = ((List<Integer>) hands.get(nextActiveSeat(currentSeat, direction))).size(); float bestScore = -1e9f;
            for (int idx : plays) {
                int remaining = plays.size(); int r = cardRank(idx);
                float score;
                // An 8 is saved unless it is the only play, because -100 sits below any other
                // card's score.
                if (r == 8) score = remaining == 1 ? 0f : -100f;
                else {
                    score = 0f;
                    // Each other card of the same suit (not counting 8s) adds 2, to favour the
                    // suit the hand can keep following.
                    for (int o : hand) if (o != idx && cardRank(o) != 8 && o / 13 == idx / 13) score += 2f;
                    // Action cards score high when the next seat has 2 or fewer cards left.
                    // Otherwise they get 4 if getPlayerCount() is 2 and -3 if not.
                    if (r == 2 || r == 12 || r == 1) score += left <= 2 ? (r == 2 ? 30f : 22f) : (getPlayerCount() == 2 ? 4f : -3f);
                    // A small rank tiebreak: a 2 of a suit with three same-suit partners and a
                    // next seat holding two cards scores 6 + 30 + 0.2 = 36.2.
                    score += r * 0.1f;
                }
                // The comparison is strict, so of equal scores the earliest card in plays wins.
                if (score > bestScore) { bestScore = score; bestCard = idx; }
            }
        } else {
            // Easier bots play any legal card at random.
            bestCard = MathUtils3.randomElement(plays, random);
        }
        tryPlay("play:" + cardToString(bestCard));
    }

    /**
     * Applies a move for a seat and returns whether it was accepted; it is only accepted from
     * currentSeat.
     */
    @Override public boolean isValidPlay(int seat, String notes) {
        if (seat != currentSeat) return false;
        String[] parts = notes.split(":");
        switch (parts[0]) {
            case "draw": {
                if (choosingSuit || drawnCard >= 0 || passed || hasPlayable(seat)) return false;
                // A card named after "draw:" is drawn when it is still in stock; otherwise the
                // last stock card is drawn.
                int idx = drawCard(seat, parts.length > 1 ? parseCard(parts[1]) : -1, 0);
                // A drawn card that matches must be decided on, and a bot gets action 1 after 700
                // ms; an empty stock returns -1 and counts as a pass.
                if (idx >= 0 && matchesTop(idx)) {
                    drawnCard = idx;
                    statusText = isSeatActive(seat) ? getLocalizedString(new Object[0], R.string.g_wild_eights_play_drawn)
                        : getLocalizedString(new Object[]{getSeatName(seat)}, R.string.g_mpcards_thinking);
                    if (isSeatBot(seat)) runLater(new ScheduledAction(this, (byte) 1), 700);
                    return true;
                }
                passed = true;
                statusText = getLocalizedString(new Object[]{getSeatName(seat)}, R.string.g_wild_eights_passes);
                // Action 0 is scheduled after 800 ms whether the seat is a bot or not.
                runLater(new ScheduledAction(this, (byte) 0), 800);
                return true;
            }
            case "pass":
                if (!passed) return false;
                // Ends the turn after a failed draw and clears the drawn state for the next seat.
                passed = false; drawnCard = -1; scheduleNextTurn(nextActiveSeat(seat, direction), 200);
                return true;
            case "play": {
                int idx = parts.length > 1 ? parseCard(parts[1]) : -1; if (idx < 0 || !canPlay(seat, idx)) return false;
                List<Integer> hand = ((List<Integer>) hands.get(seat)); int from = hand.indexOf(idx), oldSize = hand.size();
                // Playing any card clears the called suit; an 8 sets a new one with the next
                // "suit" move.
                hand.remove(from); recentCards.add(idx); drawnCard = -1; calledSuit = -1;
                animateCardTo(seat, idx, from, oldSize, discardRect.centerX(), discardRect.centerY(), discardRect.width(), cardTilt(idx) * 0.4f, 0);
                // Emptying the hand ends the round before the card's effect, so a last 2, queen or
                // ace does nothing.
                if (hand.isEmpty()) { finishRound(seat, null); return true; }
                int rank = cardRank(idx), next = nextActiveSeat(seat, direction);
                if (rank == 8) {
                    choosingSuit = true;
                    statusText = isSeatActive(seat) ? getLocalizedString(new Object[0], R.string.g_wild_eights_pick_suit)
                        : getLocalizedString(new Object[]{getSeatName(seat)}, R.string.g_mpcards_thinking);
                    if (isSeatBot(seat)) { runLater(new ScheduledAction(this, (byte) 1), 650); return true; }
                    // A human's 8 falls through to return true without scheduling a turn, so play
                    // waits for their suit move.
                    break;
                }
                if (rank == 2) {
                    drawCard(next, -1, 300);
                    drawCard(next, -1, 420);
                    statusText = getLocalizedString(new Object[]{getSeatName(next)}, R.string.g_wild_eights_draws_two);
                    showMessage(next, "+2");
                    // The next seat draws two and loses its turn, so play goes to the seat after
                    // it.
                    scheduleNextTurn(nextActiveSeat(next, direction), 1300);
                    return true;
                }
                if (rank == 12) { statusText = getLocalizedString(new Object[]{getSeatName(next)}, R.string.g_wild_eights_skipped); showMessage(next, getLocalizedString(new Object[0], R.string.g_wild_eights_skip)); scheduleNextTurn(nextActiveSeat(next, direction), 1100); return true; }
                if (rank == 1) {
                    // With two players an ace acts as a skip, and the same seat plays again.
                    if (getPlayerCount() == 2) { statusText = getLocalizedString(new Object[]{getSeatName(next)}, R.string.g_wild_eights_skipped); showMessage(next, getLocalizedString(new Object[0], R.string.g_wild_eights_skip)); scheduleNextTurn(seat, 1100); return true; }
                    // The direction flips before the next seat is worked out: with seats 0 to 3
                    // going forward, an ace from seat 1 passes play to seat 0.
                    direction *= -1; animStartTime = SystemClock.uptimeMillis(); statusText = getLocalizedString(new Object[0], R.string.g_wild_eights_reversed); scheduleNextTurn(nextActiveSeat(seat, direction), 1100); return true;
                }
                statusText = ""; scheduleNextTurn(next, 500);
                return true;
            }
            case "suit":
                if (!choosingSuit || parts.length < 2 || parts[1].length() != 1 || "SHDC".indexOf(parts[1].charAt(0)) < 0) return false;
                // A suit letter outside "SHDC" was rejected above, so calledSuit is always 0 to 3
                // here.
                choosingSuit = false; calledSuit = "SHDC".indexOf(parts[1].charAt(0));
                notifyState(FeedbackType.TAP);
                statusText = getLocalizedString(new Object[]{getSeatName(seat), suitName(calledSuit)}, R.string.g_wild_eights_calls);
                particles.burst(discardRect.centerX(), discardRect.centerY(), 180,
                    CardRenderer.isRedSuit(calledSuit) ? 0xffd42a3c : 0xff3a4060, 24);
                scheduleNextTurn(nextActiveSeat(seat, direction), 900);
                return true;
            default:
                return false;
        }
        return true;
    }

    /**
     * Clears leftover draw state before the base turn logic runs, so the bot does not inherit the
     * last seat's draw.
     */
    @Override public void startAiTurn() { drawnCard = -1; passed = false; super.startAiTurn(); }

    @Override public void playCard(int c) { if (choosingSuit) return; tryPlay("play:" + cardToString(c)); }

    @Override public boolean isPointInSpecial(float x, float y) {
        if (!choosingSuit) return false;
        for (int i = 0; i < 4; i++) if (suitRects[i].contains(x, y)) { tryPlay("suit:" + "SHDC".charAt(i)); return true; }
        // While the sheet is open every tap is taken, even outside the buttons, so cards can't be
        // played behind it.
        return true;
    }

    /**
     * The deck's hit area is widened by 12dp on each side, and it does nothing while a suit is
     * being chosen.
     */
    @Override public void onBoardTap(float x, float y) { RectF d = scratchRect; d.set(deckRect); d.inset(-dp(12), -dp(12)); if (d.contains(x, y) && !choosingSuit) tryPlay("draw"); }

    @Override public void drawOverlay(Canvas canvas) {
        if (!choosingSuit || !canInteract()) return;
        // The sheet is 380dp wide at most and 24dp narrower than the view on small screens.
        float w = Math.min(getWidth() - dp(24), dp(380)), h = dp(150);
        suitSheetRect.set((getWidth() - w) / 2f, getHeight() - h - dp(10), (getWidth() + w) / 2f, getHeight() - dp(10));
        cardRenderer.drawShadow(canvas, suitSheetRect.left, suitSheetRect.top, suitSheetRect.width(), suitSheetRect.height(), dp(22)); fillPaint.setColor(getColorCompat(R.color.tg_sheet_group));
        canvas.drawRoundRect(suitSheetRect, dp(22), dp(22), fillPaint); drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_wild_eights_pick_suit), suitSheetRect.centerX(), suitSheetRect.top + dp(24), dp(16), getColorCompat(R.color.tg_text_primary));
        // These counts include 8s, unlike the bot's suit counts.
        int[] counts = new int[4]; for (int idx : ((List<Integer>) hands.get(currentSeat))) counts[idx / 13]++;
        // Four cells fill the width inside 12dp side margins and three 8dp gaps; a 380dp sheet
        // gives cells 83dp wide.
        float cellW = (w - dp(24) - dp(8) * 3) / 4f;
        for (int i = 0; i < 4; i++) {
            suitRects[i].set(suitSheetRect.left + dp(12) + i * (cellW + dp(8)), suitSheetRect.top + dp(44), suitSheetRect.left + dp(12) + i * (cellW + dp(8)) + cellW, suitSheetRect.bottom - dp(12));
            buttonRenderer.drawCard(canvas, suitRects[i], dp(16), 0xffffffff, false, false);
            cardRenderer.drawSuitSymbol(suitRects[i].centerX(), suitRects[i].centerY() - dp(8), Math.min(cellW * 0.5f, dp(40)), i, CardRenderer.isRedSuit(i) ? 0xffd42a3c : 0xff3a4060, canvas);
            drawLabel(canvas, "×" + counts[i], suitRects[i].centerX(), suitRects[i].bottom - dp(16), dp(12), 0xff6b7080);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override public String getStatusText() {
        if (choosingSuit) return getLocalizedString(new Object[0], R.string.g_wild_eights_pick_suit);
        if (drawnCard >= 0) return getLocalizedString(new Object[0], onlineMode ? R.string.g_wild_eights_play_or_pass : R.string.g_wild_eights_play_drawn);
        return hasPlayable(currentSeat)
            ? getLocalizedString(new Object[]{getSeatName(currentSeat)}, R.string.g_wild_eights_your_turn)
            : getLocalizedString(new Object[]{getSeatName(currentSeat)}, R.string.g_wild_eights_draw_hint);
    }

    /**
     * Draws the direction ring, the stock and discard piles, and the called-suit badge.
     */
    @Override public void drawPlayArea(Canvas canvas) {
        // Direction ring: arrows loop around the piles in the current play direction.
        long now = SystemClock.uptimeMillis();
        float cx = getWidth() / 2f;
        float cy = (deckRect.top + deckRect.bottom) / 2f;
        float radiusX = (discardRect.right - deckRect.left) / 2f + dp(26);
        float radiusY = deckRect.height() / 2f + dp(20);
        // The ring turns once every 12 seconds, clockwise or the other way depending on direction.
        float baseAngle = (now % 12000L) / 12000f * 360f * direction;
        // A reversal briefly flashes the ring brighter and thicker.
        float flash = ColorUtil.clamp01(1f - (now - animStartTime) / 900f);
        strokePaint12.setStrokeWidth(dp(2.5f) + dp(2f) * flash);
        strokePaint12.setColor(ColorUtil.withAlpha(0.22f + 0.5f * flash, 0xffffffff));
        RectF oval = new RectF(cx - radiusX, cy - radiusY, cx + radiusX, cy + radiusY);
        for (int i = 0; i < 3; i++) {             // three rotational arrows
            float start = baseAngle + i * 120f;
            canvas.drawArc(oval, start, 80f, false, strokePaint12);
            // The arrowhead sits at the leading end of each 80° arc: its end when going forward,
            // its start when going back.
            double tipAngle = Math.toRadians(direction > 0 ? start + 80f : start);
            float tipX = cx + radiusX * (float) Math.cos(tipAngle),
                  tipY = cy + radiusY * (float) Math.sin(tipAngle);
            // Tangent to the ellipse at the tip, flipped by direction so the head points the way
            // play moves.
            float vx = -radiusX * (float) Math.sin(tipAngle) * direction;
            float vy =  radiusY * (float) Math.cos(tipAngle) * direction;
            float len = (float) Math.hypot(vx, vy), head = dp(8);
            trailPath.reset();
            // Triangle with its point 8dp ahead of the tip and its base 0.6 head lengths behind,
            // 0.7 head lengths to each side.
            trailPath.moveTo(tipX + vx / len * head, tipY + vy / len * head);
            trailPath.lineTo(tipX - vx / len * head * 0.6f - vy / len * head * 0.7f,
                             tipY - vy / len * head * 0.6f + vx / len * head * 0.7f);
            trailPath.lineTo(tipX - vx / len * head * 0.6f + vy / len * head * 0.7f,
                             tipY - vy / len * head * 0.6f - vx / len * head * 0.7f);
            trailPath.close();
            fillPaint.setColor(strokePaint12.getColor());
            canvas.drawPath(trailPath, fillPaint);
        }
        // Keeps redrawing every 50 ms so the ring moves until the round ends.
        if (!roundOver) postInvalidateDelayed(50);
        // The stock glows when the deck is the move: no playable card and nothing drawn yet, or
        // online with a drawn card, where a deck tap passes.
        boolean topPlayable = canInteract() && !choosingSuit && !passed
                && (drawnCard >= 0 ? onlineMode : !hasPlayable(currentSeat));
        drawStockPile(canvas, topPlayable ? 0xffffc83d : 0);
        drawDiscardPile(canvas, 0);

        // The badge waits until the top card has landed so it doesn't appear before the card.
        if (calledSuit >= 0 && !isCardFlying(topCard())) {
            float bx = discardRect.right + dp(26), by = discardRect.centerY();
            fillPaint.setColor(0x33000000);
            canvas.drawCircle(bx, by + dp(2), dp(21), fillPaint);
            fillPaint.setColor(0xffffffff);
            canvas.drawCircle(bx, by, dp(20), fillPaint);
            strokePaint12.setStrokeWidth(dp(2.5f));
            strokePaint12.setColor(0xffffc83d);
            canvas.drawCircle(bx, by, dp(20), strokePaint12);
            cardRenderer.drawSuitSymbol(bx, by, dp(22), calledSuit,
                    CardRenderer.isRedSuit(calledSuit) ? 0xffd42a3c : 0xff3a4060, canvas);
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_wild_eights_called), bx, by + dp(32), dp(11), 0xd9ffffff);
        }
    }

    /**
     * True if any card in seat s's hand passes canPlay, so it is false for any seat other than
     * currentSeat.
     */
    public boolean hasPlayable(int s) { for (int idx : ((List<Integer>) hands.get(s))) if (canPlay(s, idx)) return true; return false; }
    // Reshuffles the discard pile (minus its top card) into an empty stock before drawing.
    public int drawCard(int s, int preferred, long delay) {
        // Keeps the top card on the pile and shuffles the rest back in; with one card or fewer in
        // the discard pile nothing is reshuffled.
        if (stock.isEmpty() && recentCards.size() > 1) {
            Integer top = (Integer) MathUtil.fromEnd(1, recentCards); stock.addAll(recentCards); stock.remove(top); recentCards.clear(); recentCards.add(top);
            Collections.shuffle(stock, random); notifyState(FeedbackType.CARD_SLIDE);
            particles.floatText(deckRect.centerX(), deckRect.top, getLocalizedString(new Object[0], R.string.g_mpcards_shuffled), 0xffffffff);
        }
        if (stock.isEmpty()) return -1;
        // Returns -1 when no card can be drawn, which callers treat as a failed draw.
        int idx = preferred >= 0 && stock.contains(preferred) ? preferred : (Integer) MathUtil.fromEnd(1, stock); dealToHand(s, idx, delay); return idx;
    }
    /**
     * Only currentSeat may play, only cards in its hand, and after a draw only the drawn card.
     */
    public boolean canPlay(int s, int idx) { if (choosingSuit || passed || s != currentSeat || !((List<Integer>) hands.get(s)).contains(idx)) return false; if (drawnCard < 0) return matchesTop(idx); return idx == drawnCard && matchesTop(idx); }
    /**
     * An empty pile accepts anything, and an 8 always matches; otherwise the card must share the
     * rank or the suit in force, so after a call the top card's own suit no longer matches.
     */
    public boolean matchesTop(int idx) { int top = topCard(); return top < 0 || cardRank(idx) == 8 || idx / 13 == (calledSuit < 0 ? topCard() / 13 : calledSuit) || cardRank(idx) == cardRank(top); }
    /**
     * Text for the local seat floats at the banner; for other seats it floats at the seat's
     * centre.
     */
    public void showMessage(int s, String text) { float[] o = s == mySeat ? new float[]{getWidth() / 2f, bannerY} : getSeatCenter(s); particles.floatText(o[0], o[1], text, 0xffffe082); }

    /**
     * No card is dimmed while a suit is being chosen, even though none can be played.
     */
    @Override public boolean isCardDimmed(int idx) { return !choosingSuit && !canPlay(currentSeat, idx); }
    @Override public int cardState(int idx) { return canPlay(currentSeat, idx) ? 0xffffc83d : 0; }
    /**
     * Playable cards are raised by 8% of the card height, but only while input is allowed.
     */
    @Override public float cardLift(int idx) { return canInteract() && canPlay(currentSeat, idx) ? cardHeight * 0.08f : 0f; }
    public int topCard() { return recentCards.isEmpty() ? -1 : (Integer) MathUtil.fromEnd(1, recentCards); }
    /**
     * Any index outside 0 to 2 is named clubs.
     */
    public String suitName(int s) { switch (s) { case 0: return getLocalizedString(new Object[0], R.string.g_mpcards_spades);case 1: return getLocalizedString(new Object[0], R.string.g_mpcards_hearts);case 2: return getLocalizedString(new Object[0], R.string.g_mpcards_diamonds); default: return getLocalizedString(new Object[0], R.string.g_mpcards_clubs);} }
}
