package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Base of the four-seat trick-taking games (HeartHuntGame, SpadeTricksGame). Seat 0 is the
 * player, seats 1..3 are played by the phone. Cards are suit * 13 + (rank - 2), ranks 2..14 with
 * the ace high, suits in "SHDC" order. Phases: 0 waiting, 1 passing, 2 bidding, 3 playing.
 */
public abstract class CardGameView2 extends BaseGameView {
    public final SharedPreferences prefs;
    public final Random random = new Random();
    public final boolean hardMode;
    public final CardRenderer cardRenderer;
    public final ArrayList hands = new ArrayList();
    public int phase;
    public int currentSeat;
    public int dealer;
    public int deals;
    public int leader;
    public int cardsInTrick;
    public int leadSuit;
    public int tricksLed;
    public final int[] playedCards = {-1, -1, -1, -1};
    public final boolean[] cardPlayed = new boolean[52];
    public final int[] seatScores = new int[4];
    public String statusText = "";
    public String titleText = "";
    public String[] scoreLabels = new String[0];
    public final ArrayList summaryRows = new ArrayList();
    public int selectedRow = -1;
    public String roundNote;
    public boolean roundOver;
    public boolean gameOver;
    public boolean menuOpen;
    public boolean detached;
    public int generation;
    public final float[] seatCenter = new float[2];
    public final float[] cardPose = new float[2];
    public final RectF dialogRect = new RectF();
    public final RectF scratchRect = new RectF();
    public final RectF infoRect = new RectF();
    public final Paint strokePaint16 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float margin;
    public float cardWidth;
    public float cardHeight;
    public float smallCardWidth;
    public float fanHeight;
    public float tableTop;
    public float tableBottom;
    public float handAreaTop;
    /** Cards flying to a hand: card, seat, fromX, fromY, width, faceUp, start, duration. */
    public final ArrayList flights = new ArrayList();
    public String resultTitle;
    public String resultText;
    public boolean resultWin;
    public boolean resultDraw;

    public CardGameView2(GameActivity activity, String prefsName) {
        super(activity);
        prefs = activity.getSharedPreferences(prefsName, 0);
        hardMode = prefs.getBoolean("hard", false);
        cardRenderer = new CardRenderer(getResources().getDisplayMetrics().density);
        strokePaint16.setStyle(Paint.Style.STROKE);
        strokePaint16.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < 4; i++) hands.add(new ArrayList());
    }

    public static int cardOf(int suit, int rank) {
        return suit * 13 + rank - 2;
    }

    public static int rankOf(int card) {
        return card % 13 + 2;
    }

    // ---- hooks of the games ----
    public abstract void prepareGame();

    /** Called after a new hand is dealt: passing or bidding, or straight to play. */
    public abstract void onRoundOver();

    /** Called when the last trick of a hand is taken: scores the hand. */
    public abstract void onHandStart();

    public abstract boolean isLegalPlay(int seat, int card);

    public abstract int pickCard(int seat);

    public abstract void onCardPlayed(int seat, int card);

    public void onTrickComplete(int winner) {}

    public abstract String seatRole(int seat);

    public abstract String[] getStatusLines();

    public void drawOverlay(Canvas canvas) {}

    public boolean isHandTouch(float x, float y) { return false; }

    public String getRulesText() { return ""; }

    public String getHintText() { return ""; }

    public void onInfoTapped() {}

    public int backgroundColor() { return 0xFF1E5631; }

    /** The trump suit; -1 when the game has none. */
    public int suitLed() { return -1; }

    public String turnPrompt() {
        return getLocalizedString(new Object[0], cardsInTrick == 0 ? R.string.g_cards2_your_lead : R.string.g_cards2_your_follow);
    }

    public String seatName(int seat) {
        switch (seat) {
            case 0: return getLocalizedString(new Object[0], R.string.g_cards2_seat_you);
            case 1: return getLocalizedString(new Object[0], R.string.g_cards2_seat_west);
            case 2: return getLocalizedString(new Object[0], R.string.g_cards2_seat_north);
            default: return getLocalizedString(new Object[0], R.string.g_cards2_seat_east);
        }
    }

    /** A colour laid over a card of the player's hand; 0 for none. Cards that may not be played are dimmed. */
    public int legalTint(int card) {
        return phase == 3 && currentSeat == 0 && !isLegalPlay(0, card) ? 0x88000000 : 0;
    }

    public float cardLift(int card) {
        return phase == 3 && currentSeat == 0 && isLegalPlay(0, card) ? cardHeight * 0.08F : 0;
    }

    /** True while the phone's seat must wait before it plays. */
    public boolean isAiGated(int seat) {
        return menuOpen || roundOver || phase != 3 || currentSeat != seat;
    }

    public void onCardTapped(int card) {
        if (phase == 3 && currentSeat == 0 && isLegalPlay(0, card)) {
            playCard(0, card);
        } else {
            reportState(FeedbackType.WRONG, 0.5F);
        }
    }

    // ---- the flow of a game ----
    @Override
    public void resetBoard() {
        generation++;
        flights.clear();
        gameOver = false;
        roundOver = false;
        resultTitle = null;
        deals = 0;
        dealer = random.nextInt(4);
        prepareGame();
        dealHand();
    }

    /** Runs r after the delay unless a new game started, the menu is open or the hand is over. */
    public final void postAfter(Runnable r, long delay) {
        postDelayed(new DeferredUpdate(this, generation, r, (byte) 6), delay);
    }

    public final void dealHand() {
        deals++;
        dealer = (dealer + 1) % 4;
        roundOver = false;
        phase = 0;
        cardsInTrick = 0;
        tricksLed = 0;
        java.util.Arrays.fill(playedCards, -1);
        java.util.Arrays.fill(cardPlayed, false);
        java.util.Arrays.fill(seatScores, 0);
        ArrayList deck = new ArrayList();
        for (int c = 0; c < 52; c++) deck.add(c);
        Collections.shuffle(deck, random);
        for (int s = 0; s < 4; s++) {
            List hand = (List) hands.get(s);
            hand.clear();
            hand.addAll(deck.subList(s * 13, s * 13 + 13));
            Collections.sort(hand, new SortComparator((byte) 5));
        }
        layoutBoard();
        long delay = 0;
        float cx = getWidth() / 2F;
        float cy = (tableTop + tableBottom) / 2F;
        for (int i = 0; i < 13; i++) {
            for (int s = 0; s < 4; s++) {
                int seat = (dealer + 1 + s) % 4;
                dealCard((Integer) ((List) hands.get(seat)).get(i), seat, cx, cy, smallCardWidth, seat == 0, delay, 300);
                delay += 15;
            }
        }
        reportState(FeedbackType.CARD_SLIDE, 0.8F);
        onRoundOver();
        invalidate();
    }

    /** Starts the play of a hand with seat leading the first trick. */
    public final void startRound(int seat) {
        phase = 3;
        leader = seat;
        currentSeat = seat;
        cardsInTrick = 0;
        java.util.Arrays.fill(playedCards, -1);
        nextTurn();
    }

    public final void nextTurn() {
        if (currentSeat == 0) {
            statusText = turnPrompt();
        } else {
            statusText = getLocalizedString(new Object[]{seatName(currentSeat)}, R.string.g_mpcards_thinking);
            postAfter(new TaskRunnable(this, currentSeat, (byte) 1), hardMode ? 700L : 900L);
        }
        invalidate();
    }

    public final void playCard(int seat, int card) {
        if (phase != 3 || seat != currentSeat || (seat != 0 && isAiGated(seat) && seat != currentSeat)) return;
        List hand = (List) hands.get(seat);
        if (!hand.remove(Integer.valueOf(card))) return;
        if (cardsInTrick == 0) {
            leader = seat;
            leadSuit = card / 13;
        }
        playedCards[seat] = card;
        cardPlayed[card] = true;
        cardsInTrick++;
        reportState(FeedbackType.CARD_SLIDE, 0.7F);
        onCardPlayed(seat, card);
        if (cardsInTrick < 4) {
            currentSeat = (seat + 1) % 4;
            nextTurn();
            return;
        }
        int winner = trickWinner();
        seatScores[winner]++;
        tricksLed++;
        onTrickComplete(winner);
        statusText = getLocalizedString(new Object[]{seatName(winner)}, R.string.g_cards2_wins);
        currentSeat = -1;
        postAfter(new TrickDone(winner), 1000L);
        invalidate();
    }

    /** Clears a finished trick: the winner leads the next one, or the hand is scored. */
    public final class TrickDone implements Runnable {
        public final int winner;

        public TrickDone(int winner) {
            this.winner = winner;
        }

        @Override
        public void run() {
            java.util.Arrays.fill(playedCards, -1);
            cardsInTrick = 0;
            if (((List) hands.get(0)).isEmpty()) {
                endHand();
            } else {
                leader = winner;
                currentSeat = winner;
                nextTurn();
            }
        }
    }

    public final void endHand() {
        phase = 0;
        summaryRows.clear();
        roundNote = null;
        onHandStart();
        roundOver = true;
        if (resultTitle != null) {
            gameOver = true;
            endGame(resultWin ? 1 : 0, resultTitle, resultText,
                    resultWin ? FeedbackType.WIN : resultDraw ? FeedbackType.TAP : FeedbackType.LOSE);
        }
        invalidate();
    }

    public final void setResult(String title, String text, boolean win, boolean draw) {
        resultTitle = title;
        resultText = text;
        resultWin = win;
        resultDraw = draw;
    }

    /** The seat whose card takes the trick so far. */
    public final int trickWinner() {
        int winner = leader;
        for (int i = 1; i < 4; i++) {
            int s = (leader + i) % 4;
            if (playedCards[s] >= 0 && beats(playedCards[s], playedCards[winner])) winner = s;
        }
        return winner;
    }

    /** Whether card a beats card b, the leading card of the trick so far. */
    public final boolean beats(int a, int b) {
        if (a / 13 == b / 13) return rankOf(a) > rankOf(b);
        int trump = suitLed();
        return trump >= 0 && a / 13 == trump;
    }

    // ---- layout ----
    public final void layoutBoard() {
        float w = getWidth();
        float h = getHeight();
        margin = dp(12);
        cardWidth = Math.min(dp(64), (w - margin * 2) / 7.5F);
        cardHeight = cardWidth * 1.4F;
        smallCardWidth = cardWidth * 0.6F;
        fanHeight = smallCardWidth * 1.4F;
        handAreaTop = h - margin - cardHeight * 1.2F;
        tableTop = margin + dp(64) + fanHeight;
        tableBottom = handAreaTop - dp(8);
        infoRect.set(w - margin - dp(120), margin, w - margin, margin + dp(36));
    }

    /** cardPose: the left/top of card index of a hand of count cards at the bottom. */
    public final void layoutHand(int count, int index) {
        float step = count <= 1 ? 0 : Math.min(cardWidth * 0.9F, (getWidth() - margin * 2 - cardWidth) / (count - 1));
        float total = cardWidth + step * Math.max(0, count - 1);
        cardPose[0] = (getWidth() - total) / 2F + step * index;
        cardPose[1] = handAreaTop + cardHeight * 0.1F;
    }

    /** seatCenter: where a seat's hand sits. */
    public final void placeSeat(int seat) {
        float w = getWidth();
        float cy = (tableTop + tableBottom) / 2F;
        switch (seat) {
            case 0: seatCenter[0] = w / 2F; seatCenter[1] = handAreaTop + cardHeight / 2F; break;
            case 1: seatCenter[0] = margin + smallCardWidth; seatCenter[1] = cy; break;
            case 2: seatCenter[0] = w / 2F; seatCenter[1] = margin + dp(64) + fanHeight / 2F; break;
            default: seatCenter[0] = w - margin - smallCardWidth; seatCenter[1] = cy; break;
        }
    }

    /** seatCenter: where a seat's card of the trick lies on the table. */
    public final void placeTrickCard(int seat) {
        float cx = getWidth() / 2F;
        float cy = (tableTop + tableBottom) / 2F;
        float dx = cardWidth * 0.75F;
        float dy = cardHeight * 0.45F;
        seatCenter[0] = cx + (seat == 1 ? -dx : seat == 3 ? dx : 0);
        seatCenter[1] = cy + (seat == 0 ? dy : seat == 2 ? -dy : 0);
    }

    /** Flies a card from (fromX, fromY) into seat's hand. */
    public final void dealCard(int card, int seat, float fromX, float fromY, float width, boolean faceUp, long delay, long duration) {
        flights.add(new long[]{card, seat, Float.floatToIntBits(fromX), Float.floatToIntBits(fromY),
                Float.floatToIntBits(width), faceUp ? 1 : 0, now() + delay, duration});
        invalidate();
    }

    public final long now() {
        return android.os.SystemClock.uptimeMillis();
    }

    public final boolean isFlying(int card) {
        for (Object o : flights) if (((long[]) o)[0] == card) return true;
        return false;
    }

    // ---- drawing ----
    public final void drawCard(Canvas canvas, int card, float left, float top, float w, boolean faceUp, int tint) {
        float h = w * 1.4F;
        if (faceUp) {
            int rank = rankOf(card);
            cardRenderer.drawCardFace(canvas, left, top, w, h, rank == 14 ? 1 : rank, card / 13, 0);
        } else {
            cardRenderer.drawCardBack(canvas, left, top, w, h);
        }
        if (tint != 0) {
            panelPaint.setColor(tint);
            canvas.drawRoundRect(left, top, left + w, top + h, w * 0.1F, w * 0.1F, panelPaint);
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        if (cardWidth == 0) layoutBoard();
        canvas.drawColor(backgroundColor());
        int text = 0xFFFFFFFF;
        String[] lines = getStatusLines();
        for (int i = 0; i < lines.length; i++) {
            drawLabel(canvas, lines[i], getWidth() / 4F, margin + dp(14) + i * dp(20), dp(14), text);
        }
        String hint = getHintText();
        if (!hint.isEmpty()) {
            panelPaint.setColor(0x33FFFFFF);
            canvas.drawRoundRect(infoRect, dp(10), dp(10), panelPaint);
            drawLabel(canvas, hint, infoRect.centerX(), infoRect.centerY(), dp(13), text);
        }
        long t = now();
        for (int s = 1; s < 4; s++) {
            List hand = (List) hands.get(s);
            placeSeat(s);
            int shown = 0;
            for (Object o : hand) if (!isFlying((Integer) o)) shown++;
            if (shown > 0) {
                drawCard(canvas, 0, seatCenter[0] - smallCardWidth / 2F, seatCenter[1] - fanHeight / 2F, smallCardWidth, false, 0);
            }
            drawLabel(canvas, seatName(s) + "  " + seatRole(s), seatCenter[0], seatCenter[1] + fanHeight / 2F + dp(14), dp(12),
                    s == currentSeat ? 0xFFFFE082 : text);
        }
        List mine = (List) hands.get(0);
        for (int i = 0; i < mine.size(); i++) {
            int card = (Integer) mine.get(i);
            if (isFlying(card)) continue;
            layoutHand(mine.size(), i);
            drawCard(canvas, card, cardPose[0], cardPose[1] - cardLift(card), cardWidth, true, legalTint(card));
        }
        drawLabel(canvas, seatRole(0), getWidth() / 2F, handAreaTop - dp(6), dp(12), currentSeat == 0 ? 0xFFFFE082 : text);
        for (int s = 0; s < 4; s++) {
            if (playedCards[s] < 0) continue;
            placeTrickCard(s);
            drawCard(canvas, playedCards[s], seatCenter[0] - cardWidth / 2F, seatCenter[1] - cardHeight / 2F, cardWidth, true, 0);
        }
        for (int i = flights.size() - 1; i >= 0; i--) {
            long[] f = (long[]) flights.get(i);
            float p = (t - f[6]) / (float) f[7];
            if (p >= 1) {
                flights.remove(i);
                continue;
            }
            if (p < 0) continue;
            int seat = (int) f[1];
            float toX;
            float toY;
            if (seat == 0) {
                layoutHand(mine.size(), Math.max(0, mine.indexOf((int) f[0])));
                toX = cardPose[0];
                toY = cardPose[1];
            } else {
                placeSeat(seat);
                toX = seatCenter[0] - smallCardWidth / 2F;
                toY = seatCenter[1] - fanHeight / 2F;
            }
            float x = Float.intBitsToFloat((int) f[2]);
            float y = Float.intBitsToFloat((int) f[3]);
            float w = Float.intBitsToFloat((int) f[4]);
            drawCard(canvas, (int) f[0], x + (toX - x) * p, y + (toY - y) * p, w, f[5] == 1 && p > 0.5F, 0);
        }
        if (!statusText.isEmpty()) {
            drawLabel(canvas, statusText, getWidth() / 2F, tableBottom - dp(10), dp(14), text);
        }
        if (roundOver && !gameOver) drawSummary(canvas);
        drawOverlay(canvas);
        if (!flights.isEmpty()) invalidate();
    }

    /** A dark rounded panel, as behind the summary. */
    public final void drawSheet(Canvas canvas, RectF rect) {
        panelPaint.setColor(0xEE1C1C1E);
        canvas.drawRoundRect(rect, dp(16), dp(16), panelPaint);
    }

    public final void drawSummary(Canvas canvas) {
        float w = Math.min(getWidth() - margin * 2, dp(420));
        float rowH = dp(26);
        float h = rowH * (summaryRows.size() + 3) + (roundNote != null ? rowH : 0);
        float top = Math.max(margin, (getHeight() - h) / 2F);
        dialogRect.set((getWidth() - w) / 2F, top, (getWidth() + w) / 2F, top + h);
        drawSheet(canvas, dialogRect);
        float y = top + rowH;
        drawLabel(canvas, titleText, dialogRect.centerX(), y, dp(16), 0xFFFFFFFF);
        int cols = Math.max(1, scoreLabels.length);
        float colW = (w - dp(16)) / cols;
        y += rowH;
        for (int c = 0; c < scoreLabels.length; c++) {
            drawLabel(canvas, scoreLabels[c], dialogRect.left + dp(8) + colW * (c + 0.5F), y, dp(12), 0xFFAAAAAA);
        }
        for (int r = 0; r < summaryRows.size(); r++) {
            y += rowH;
            String[] row = (String[]) summaryRows.get(r);
            for (int c = 0; c < row.length; c++) {
                drawLabel(canvas, row[c], dialogRect.left + dp(8) + colW * (c + 0.5F), y, dp(13),
                        r == selectedRow ? 0xFFFFE082 : 0xFFFFFFFF);
            }
        }
        if (roundNote != null) {
            y += rowH;
            drawLabel(canvas, roundNote, dialogRect.centerX(), y, dp(13), 0xFFFFE082);
        }
        drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_cards2_next_hand), dialogRect.centerX(), dialogRect.bottom - rowH / 2F, dp(12), 0xFFAAAAAA);
    }

    // ---- touch ----
    @Override
    public final void onPlayTouch(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return;
        float x = event.getX();
        float y = event.getY();
        if (roundOver) {
            if (!gameOver) dealHand();
            return;
        }
        if (isHandTouch(x, y)) {
            invalidate();
            return;
        }
        if (!getHintText().isEmpty() && infoRect.contains(x, y)) {
            onInfoTapped();
            invalidate();
            return;
        }
        List mine = (List) hands.get(0);
        for (int i = mine.size() - 1; i >= 0; i--) {
            int card = (Integer) mine.get(i);
            layoutHand(mine.size(), i);
            scratchRect.set(cardPose[0], cardPose[1] - cardLift(card), cardPose[0] + cardWidth, cardPose[1] - cardLift(card) + cardHeight);
            if (scratchRect.contains(x, y)) {
                onCardTapped(card);
                invalidate();
                return;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }
}
