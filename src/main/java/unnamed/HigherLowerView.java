/*
 * Runs a higher-or-lower card game drawn on a Canvas. resetBoard shuffles a deck of ints 0..51 and
 * deals the current card. onPlayTouch turns a button tap into a guess by drawing the next card and
 * posting a delayed task tagged with roundId. drawGame recomputes the layout every frame and
 * animates the flip and the deal from uptime timestamps. A card's rank is card % 13 + 1 and its
 * suit is card / 13; the odds toggle is kept in shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;

/** Card-Higher-or-Lower mini-game; pick “higher” or “lower” for the next card. */
public final class HigherLowerView extends BaseGameView {

    /**
     * Cards still to draw, as boxed ints 0..51; the last element is the next one drawn.
     */
    public final ArrayList deck = new ArrayList();
    /**
     * Cards already played, oldest first; they are drawn as the pile along the top.
     */
    public final ArrayList revealedCards = new ArrayList();
    public final CardRenderer cardRenderer;
    public final ButtonPainter2 buttonRenderer;
    public final RectF higherRect = new RectF();
    public final RectF lowerRect = new RectF();
    public final RectF oddsRect = new RectF();
    public final Path arrowPath = new Path();
    public final SharedPreferences prefs;

    /**
     * Card the player guesses against; it is shown in the left slot.
     */
    public int currentCard;
    /**
     * Stays -1 until a guess draws a card. While it is set, both buttons draw as decided and
     * further guesses are ignored.
     */
    public int nextCard = -1;
    public boolean pickedHigher;
    public int streak;
    /**
     * Incremented on each reset. The value at guess time is handed to the delayed task posted in
     * onPlayTouch.
     */
    public int roundId;
    /**
     * Uptime when the next card started flipping; drawGame derives the 420 ms flip phase from it.
     */
    public long flipStartMillis;
    /**
     * Uptime when a dealt card started sliding into the left slot; 0 means no slide is running.
     */
    public long revealStartMillis;
    /**
     * -1 means nothing is pressed. A release acts only on the zone that was pressed down.
     */
    public int pressedZone; // 0 higher, 1 lower, 2 odds
    public String message;
    public long messageUntilMillis;
    public boolean oddsEnabled;

    // layout (cached)
    public float cardWidth;
    public float cardHeight;
    public float cardY;
    public float leftCardX;
    public float rightCardX;
    public float pileY;
    public float pileCardWidth;

    public HigherLowerView(GameActivity activity) {
        super(activity);
        cardRenderer = new CardRenderer(getResources().getDisplayMetrics().density);
        cardRenderer.themeColor = 0xFF8A2433;
        buttonRenderer = new ButtonPainter2(getResources().getDisplayMetrics().density);
        prefs = activity.getSharedPreferences("game_higherlower", Context.MODE_PRIVATE);
        oddsEnabled = prefs.getBoolean("odds", true);
    }

    @Override
    public final boolean isTimedMode() {
        return true;
    }

    @Override
    public final void resetBoard() {
        // Bumping roundId means a task posted before this reset carries an older id than the
        // current one.
        roundId++;
        deck.clear();
        revealedCards.clear();
        // each step adds i to the deck and yields the next index
        for (int i = 0; i < 52; i = MathUtil.addAndStep(i, deck, i, 1)) {}
        Collections.shuffle(deck);
        // The last card of the shuffled deck becomes the current card, leaving 51 to draw.
        currentCard = (Integer) deck.remove(deck.size() - 1);
        nextCard = -1;
        flipStartMillis = 0;
        revealStartMillis = 0;
        streak = 0;
        pressedZone = -1;
        message = null;
    }

    @Override
    public final void onStart() {
        pressedZone = -1;
    }

    @Override
    public final void drawGame(Canvas canvas) {
        if (getWidth() <= 0) {
            return;
        }
        float contentW = getWidth();
        float contentH = getHeight();
        float pad = dp(12);
        boolean wide = contentW > contentH;
        float btnH = dp(56);

        if (wide) {
            // buttons stacked at the right; the play area ends to their left
            float bw = Math.min(dp(200), contentW * 0.3f);
            // After this, contentW is the buttons' left edge, with one pad to their right. On a
            // 1000 px wide view at density 1, bw is min(200, 300) = 200 and the buttons span 788
            // to 988.
            contentW = contentW - pad - bw;
            float midY = contentH / 2f;
            higherRect.set(contentW, midY - btnH - dp(6), contentW + bw, midY - dp(6));
            lowerRect.set(contentW, dp(6) + midY, contentW + bw, dp(6) + midY + btnH);
            oddsRect.set(0.15f * bw + contentW, dp(14) + lowerRect.bottom, bw * 0.85f + contentW,
                    dp(40) + (dp(14) + lowerRect.bottom));
        } else {
            // buttons side by side at the bottom; the play area ends above them
            float bw = Math.min(dp(170), (contentW - 3f * pad) / 2f);
            // contentH becomes the buttons' top edge. The space below holds the buttons, a 12 dp
            // gap, the 40 dp odds toggle and a bottom pad.
            contentH = contentH - pad - dp(40) - dp(12) - btnH;
            float cx = contentW / 2f;
            float btnBottom = btnH + contentH;
            higherRect.set(cx - dp(6) - bw, contentH, cx - dp(6), btnBottom);
            lowerRect.set(dp(6) + cx, contentH, dp(6) + cx + bw, btnBottom);
            oddsRect.set(cx - dp(80), dp(12) + btnBottom, dp(80) + cx, dp(40) + (dp(12) + btnBottom));
        }

        // table play area: pile (top), cards (middle)
        float playH = contentH - pad;
        float playW = contentW - pad - pad;
        // The pile strip takes at most 64 dp or 18% of the play height. Pile cards use a 1 : 1.4
        // width-to-height ratio.
        float pileH = Math.min(dp(64), (playH - pad) * 0.18f);
        pileCardWidth = pileH / 1.4f;
        pileY = pad;
        float cardsTop = dp(28) + (pileH + pad);
        float available = playH - cardsTop - dp(24);
        // Card width is capped three ways: two cards plus their gap must fit the play width (playW
        // / 2.5), the card must fit the height left below the pile, and it may not exceed 160 dp.
        cardWidth = Math.min(playW / 2.5f, available / 1.4f);
        cardWidth = Math.min(cardWidth, dp(160));
        cardHeight = cardWidth * 1.4f;
        float centerX = playW / 2f + pad;
        float gapCard = cardWidth * 0.12f;
        // The two card slots sit either side of centerX, each 12% of a card width away from it.
        leftCardX = centerX - cardWidth - gapCard;
        rightCardX = gapCard + centerX;
        cardY = MathUtils3.centerIn(available, cardHeight, 2.0f, cardsTop);
        long now = SystemClock.uptimeMillis();

        int themeColor = isDarkMode() ? 0xFF46101C : 0xFF64162A;
        cardRenderer.drawTableBackground(canvas, getWidth(), getHeight(), themeColor);

        // Background suit decorations
        float bw = (float) getWidth();
        float bh = (float) getHeight();
        float bsize = 0.95f * Math.min(bw, bh);
        float bcx = bw / 2f;
        float bcy = 0.45f * bh;
        cardRenderer.drawSuitSymbol(bcx, bcy, bsize, 1, 0x16000000, canvas);
        cardRenderer.drawSuitSymbol(bcx, bcy, bsize * 0.70f, 1, 0x0CFFFFFF, canvas);
        cardRenderer.drawSuitSymbol(bcx, bcy, bsize * 0.62f, 1, 0x16000000, canvas);
        cardRenderer.drawSuitSymbol(bcx, bcy - bsize * 0.62f, bsize * 0.22f, 2, 0x10FFFFFF, canvas);
        float bsmall = bsize * 0.36f;
        float bmargin = bw * 0.06f;
        float bright = bw * 0.94f;
        float btop = bh * 0.20f;
        float bbot = bh * 0.78f;
        cardRenderer.drawSuitSymbol(bmargin, btop, bsmall, 0, 0x16000000, canvas);
        cardRenderer.drawSuitSymbol(bright, btop, bsmall, 0, 0x16000000, canvas);
        cardRenderer.drawSuitSymbol(bmargin, bbot, bsmall, 3, 0x16000000, canvas);
        cardRenderer.drawSuitSymbol(bright, bbot, bsmall, 3, 0x16000000, canvas);

        // pile
        float pileStep = pileCardWidth * 0.62f;
        // Pile capacity is how many 0.62-width steps fit in the view width minus 24 dp, using only
        // 60% of the width in landscape, and is at least 1. Only the newest maxPile played cards
        // are drawn.
        int maxPile = (int) Math.max(1, (((float)getWidth() * (getWidth() > getHeight() ? 0.6f : 1f)) - dp(24)) / pileStep);
        int pileStart = Math.max(0, revealedCards.size() - maxPile);
        float px = dp(12);
        for (int i = pileStart; i < revealedCards.size(); i++) {
            int prev = (Integer) revealedCards.get(i);
            cardRenderer.drawCardFace(canvas, px, pileY, pileCardWidth, pileCardWidth * 1.4f,
                    prev % 13 + 1, prev / 13, 0);
            px += pileCardWidth * 0.62f;
        }
        // Before the first card has been played, a how-to hint takes the pile's place.
        if (revealedCards.isEmpty()) {
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_higherlower_howto),
                    (leftCardX + rightCardX + cardWidth) / 2f, pileY + pileCardWidth * 0.7f,
                    dp(14), 0xFFE6CC8C);
        }

        // draw pile stack (up to 3 cards in the middle)
        int stackCount = Math.min(3, deck.size() / 12);
        for (int i = stackCount; i > 0; i--) {
            float offset = dp(2) * i;
            cardRenderer.drawCardBack(canvas, rightCardX + offset, cardY - offset, cardWidth, cardHeight);
        }

        // current card and flipping next card (shown on the right while flipping)
        if (nextCard >= 0) {
            cardRenderer.drawCardFace(canvas, leftCardX, cardY, cardWidth, cardHeight,
                    currentCard % 13 + 1, currentCard / 13, 0);
            // phase runs from 0 to 1 over 420 ms. The horizontal scale |cos(phase·π)| narrows to 0
            // at phase 0.5 (210 ms) and widens again, so the back is drawn before the midpoint and
            // the face after it.
            float phase = Math.min(1f, (now - flipStartMillis) / 420f);
            double cosF = Math.cos(phase * Math.PI);
            float faceScaleX = Math.abs((float) cosF);
            // The lift sin(phase·π) peaks at mid-flip. It sets the highlight and stretches the
            // card vertically by up to 6%, while the horizontal scale is kept at 0.02 or more.
            float liftA = (float) Math.sin(Math.PI * phase);
            cardRenderer.highlight = liftA;
            canvas.save();
            canvas.scale(Math.max(faceScaleX, 0.02f), 1f + 0.06f * cardRenderer.highlight,
                    rightCardX + cardWidth / 2f, cardY + cardHeight / 2f);
            if (phase < 0.5f) {
                cardRenderer.drawCardBack(canvas, rightCardX, cardY, cardWidth, cardHeight);
            } else {
                cardRenderer.drawCardFace(canvas, rightCardX, cardY, cardWidth, cardHeight,
                        nextCard % 13 + 1, nextCard / 13, 0);
            }
            canvas.restore();
            cardRenderer.highlight = 0f;
            // Redraws are requested only while the flip is still under way.
            if (phase < 1f) {
                postInvalidateOnAnimation();
            }
        } else {
            cardRenderer.drawCardBack(canvas, rightCardX, cardY, cardWidth, cardHeight);
            // slide-in deal animation: new card flies in from the pile (right) to left slot.
            float anim = revealStartMillis == 0 ? 1f : (float) (now - revealStartMillis) / 240f;
            if (anim < 1f) {
                // During the slide, the last played card stays underneath in the left slot. The
                // new current card moves from the right slot to the left along an eased path, with
                // a highlight fading from 1 to 0.
                if (!revealedCards.isEmpty()) {
                    int prevIdx = (Integer) MathUtil.fromEnd(1, revealedCards);
                    cardRenderer.drawCardFace(canvas, leftCardX, cardY, cardWidth, cardHeight,
                            prevIdx % 13 + 1, prevIdx / 13, 0);
                }
                cardRenderer.highlight = 1f - anim;
                float cx2 = rightCardX + (leftCardX - rightCardX) * ColorUtil.easeInOut(anim);
                cardRenderer.drawCardFace(canvas, cx2, cardY, cardWidth, cardHeight,
                        currentCard % 13 + 1, currentCard / 13, 0);
                cardRenderer.highlight = 0f;
                postInvalidateOnAnimation();
            } else {
                // Clearing the start time ends the slide, so later frames skip the animation.
                revealStartMillis = 0;
                cardRenderer.drawCardFace(canvas, leftCardX, cardY, cardWidth, cardHeight,
                        currentCard % 13 + 1, currentCard / 13, 0);
            }
        }

        drawLabel(canvas, getLocalizedString(new Object[]{deck.size()}, R.string.g_higherlower_left),
                rightCardX + cardWidth / 2f, cardY + cardHeight + dp(14), dp(13), 0xFFE6CC8C);
        drawLabel(canvas, getLocalizedString(new Object[]{streak}, R.string.g_higherlower_streak),
                leftCardX + cardWidth / 2f, cardY + cardHeight + dp(14), dp(13), 0xFFE6CC8C);

        // odds
        int higherCount = countCardsBeyond(1);
        int lowerCount = countCardsBeyond(-1);
        int totalLeft = Math.max(1, deck.size());
        String higherOdds = oddsEnabled && !deck.isEmpty() ? (higherCount * 100 / totalLeft) + "%" : null;
        String lowerOdds = oddsEnabled && !deck.isEmpty() ? (lowerCount * 100 / totalLeft) + "%" : null;
        drawChoiceButton(canvas, higherRect, getLocalizedString(new Object[0], R.string.g_higherlower_higher), true, higherOdds, pressedZone == 0);
        drawChoiceButton(canvas, lowerRect, getLocalizedString(new Object[0], R.string.g_higherlower_lower), false, lowerOdds, pressedZone == 1);

        boundsRect.set(oddsRect);
        if (pressedZone == 2) boundsRect.offset(0f, dp(2));
        buttonRenderer.drawCard(canvas, boundsRect, boundsRect.height() / 2f, 0xFF262A31, true, pressedZone == 2);
        drawLabel(canvas, getLocalizedString(new Object[0], oddsEnabled ? R.string.g_higherlower_odds_on : R.string.g_higherlower_odds_off),
                boundsRect.centerX(), boundsRect.centerY() - dp(1), dp(14), 0xFFF6EEDB);

        // transient message
        if (message != null && now < messageUntilMillis) {
            float mtw = dp(15);
            textPaint.setTextSize(mtw);
            float msgWidth = textPaint.measureText(message);
            float mY = cardY + cardHeight / 2f;
            float mX = (leftCardX + rightCardX + cardWidth) / 2f;
            // The message pill is the text width plus 16 dp on each side and 40 dp tall, centered
            // between the two cards.
            boundsRect.set(mX - msgWidth / 2f - dp(16), mY - dp(20), mX + msgWidth / 2f + dp(16), mY + dp(20));
            strokePaint.setColor(0xE6202226);
            canvas.drawRoundRect(boundsRect, dp(20), dp(20), strokePaint);
            drawLabel(canvas, message, mX, mY, dp(15), 0xFFFFFFFF);
        }
    }

    /**
     * Draws one guess button. While a guess is pending (nextCard set), both buttons are drawn
     * pressed-in and in muted colors, touched or not.
     */
    public final void drawChoiceButton(Canvas canvas, RectF rect, String label, boolean higher,
                                       String odds, boolean active) {
        boolean decided = nextCard >= 0;
        boundsRect.set(rect);
        if (active || decided) boundsRect.offset(0f, dp(2));
        float br = dp(16);
        int base = higher ? (decided ? 0xFF3E6A52 : 0xFF1E8A50) : (decided ? 0xFF7A4650 : 0xFFB3243A);
        buttonRenderer.drawCard(canvas, boundsRect, br, base, true, active || decided);
        int textColor = decided ? 0xCCFFFFFF : 0xFFFFF8EA;

        // arrow
        float as = dp(9);
        float ax = boundsRect.left + dp(22);
        float ay = boundsRect.centerY();
        Path path = arrowPath;
        path.reset();
        if (higher) {
            path.moveTo(ax, ay - as);
            path.lineTo(ax - as, MathUtils3.advancePath(as, 0.6f, ay, ax + as, path));
        } else {
            // The lower arrow is a triangle with its tip 9 dp below center and its base 0.6 × 9 dp
            // above center.
            path.moveTo(ax, ay + as);
            path.lineTo(ax + as, ay - as * 0.6f);
            path.lineTo(ax - as, ay - as * 0.6f);
        }
        path.close();
        int arrowColor = decided ? 0xCCE2BC63 : 0xFFF0CD72;
        strokePaint.setColor(arrowColor);
        canvas.drawPath(path, strokePaint);

        // The label is centered in the space right of the arrow, between left + 34 dp and the
        // right edge.
        float labelX = (boundsRect.left + dp(34) + boundsRect.right) / 2f;
        float btnLabelSize = dp(17);
        textPaint.setTextSize(btnLabelSize);
        float mWidth = boundsRect.right - boundsRect.left - dp(44);
        // A label wider than the button minus 44 dp is shrunk in proportion: a 200 px label with
        // 150 px of space at size 17 gets size 12.75.
        float sz = textPaint.measureText(label) > mWidth
                ? btnLabelSize * mWidth / textPaint.measureText(label) : btnLabelSize;
        // When odds are shown, the label moves 8 dp up and the percentage sits 12 dp below center.
        if (odds != null) {
            drawLabel(canvas, label, labelX, boundsRect.centerY() - dp(8), sz, textColor);
            drawLabel(canvas, odds, labelX, boundsRect.centerY() + dp(12), dp(13), textColor);
        } else {
            drawLabel(canvas, label, labelX, boundsRect.centerY(), sz, textColor);
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // zone stays -1 outside all three rects. They are checked in order, so an overlapping
        // point counts for the first match.
        int zone = -1;
        if (higherRect.contains(x, y)) {
            zone = 0;
        } else if (lowerRect.contains(x, y)) {
            zone = 1;
        } else if (oddsRect.contains(x, y)) {
            zone = 2;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedZone = zone;
                break;
            case MotionEvent.ACTION_UP:
                // A release acts only on the zone where the press began, so sliding off a button
                // cancels it.
                if (zone >= 0 && zone == pressedZone) {
                    if (zone == 2) {
                        notifyState(FeedbackType.TAP);
                        oddsEnabled = !oddsEnabled;
                        prefs.edit().putBoolean("odds", oddsEnabled).apply();
                    } else {
                        boolean guessedHigher = zone == 0;
                        // A guess is taken only when none is pending and gameRunning is false. The
                        // deck's last card becomes nextCard.
                        if (nextCard < 0 && !gameRunning) {
                            pickedHigher = guessedHigher;
                            nextCard = (Integer) MathUtils3.removeFromEnd(1, deck);
                            flipStartMillis = SystemClock.uptimeMillis();
                            notifyState(FeedbackType.CARD_FLIP);
                            int id = roundId;
                            // The task carries the roundId from guess time and runs after 600 ms,
                            // after the 420 ms flip has ended.
                            postDelayed(new TaskRunnable(HigherLowerView.this, id, (byte) 10), 600); // animation window
                            invalidate();
                        }
                    }
                }
                pressedZone = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedZone = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Counts deck cards whose rank is strictly above the current card's (positive target) or
     * strictly below it (zero or negative target), with the ace high. Equal ranks never count.
     */
    public final int countCardsBeyond(int targetVal) {
        int currentVal = rankValue(currentCard);
        int count = 0;
        for (Object card : deck) {
            int v = rankValue((Integer) card);
            if (targetVal > 0 ? v > currentVal : v < currentVal) {
                count++;
            }
        }
        return count;
    }

    /** Rank 1..13 with the ace counted highest. */
    public static int rankValue(int card) {
        // card % 13 + 1 gives 1..13, and the ace (1) is moved to 14. Card 13 (rank 1) gives 14,
        // and card 12 gives 13.
        int rank = card % 13 + 1;
        return rank == 1 ? 14 : rank;
    }
}
