/*
 * Runs a four-seat card table where seat 0 is the human and seats 1 to 3 play by themselves, while
 * each game's rules come from subclasses through abstract hooks. resetBoard bumps generation and
 * calls prepareGame and then dealNewHand. The deal only sets dealPending; the next drawGame turns
 * that into 52 staggered FlyingCard animations and posts the first step. Play then moves in
 * delayed beats queued by postAfter: promptTurn schedules a computer move, playCard records the
 * card in playedCards and schedules the next step, and trickWinner uses beats to find who took the
 * trick. drawGame and onPlayTouch both call layoutBoard first, so the rects, sizes and the
 * cardPose and seatCenter scratch arrays they share match the current view size.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Shared table for four-seat trick-taking card games: dealing, seat layout,
 * card flights, trick play, the score sheet and the rules sheet. The rules of
 * an individual game are supplied through the {@code abstract} hooks below.
 */
public abstract class TrickTakingGameView extends BaseGameView {

    /**
     * Set to 0 by resetBoard and incremented at the start of each dealNewHand, so the first deal
     * after a reset makes it 1.
     */
    public int deals;               // hands dealt this session
    /**
     * postAfter reads it when a beat is scheduled, and only resetBoard increments it.
     */
    public int generation;          // bumps on reset so queued beats become no-ops
    /**
     * Set by playCard and cleared by promptTurn and dealNewHand; isHumanTurn requires it false, so
     * you cannot play a second card before the next prompt.
     */
    public boolean cardJustPlayed;
    /**
     * While true, drawGame draws the rules sheet, any tap only closes it, and both isHumanTurn and
     * isAiGated hold play back.
     */
    public boolean showingRules;
    /**
     * Set by dealNewHand and consumed by the next drawGame, which builds the deal animation
     * exactly once.
     */
    public boolean dealPending;
    /**
     * Incremented by setResult on a win and passed to updateScore and endGame; resetBoard leaves
     * it as it is.
     */
    public int sessionWins;
    /**
     * Optional line under the score rows; null hides it and also removes its 30dp from the sheet
     * height.
     */
    public String roundNote;
    /**
     * Set by setResult; on the score sheet it makes the button end the session instead of dealing
     * another hand.
     */
    public boolean handOver;
    /**
     * This field and the layout values below it are written by layoutBoard from the view size,
     * which runs at the start of every draw and touch.
     */
    public float margin;
    public float cardWidth;
    public float cardHeight;
    public float smallCardWidth;
    public float smallCardHeight;
    public float fanSpacing;
    public float fanHeight;
    public float bottomY;
    public float bottomRowY;
    public float tableTop;
    public float tableBottom;
    public float topRowY;
    public float sideColumnWidth;
    public float tableMidY;
    public boolean landscape;
    /**
     * The seat that led the current trick; drawing and trickWinner walk the seats starting here.
     */
    public int trickLeader;
    /**
     * The seat whose turn it is; playCard advances it by one seat index, wrapping from 3 to 0.
     */
    public int currentSeat;
    public int cardsInTrick;        // how many seats have played into the trick
    /**
     * Reset to 0 by each deal; turnPrompt picks a separate opening-lead prompt while it is 0.
     */
    public int tricksLed;
    public final Random random = new Random();
    /**
     * One list per seat, index 0 being you, created in the constructor so hands.get(seat) works
     * before the first deal.
     */
    public final ArrayList<ArrayList<Integer>> hands = new ArrayList<>();
    /**
     * Indexed by seat, not by play order; a value of 0 or more means that seat has already played
     * into the trick.
     */
    public final int[] playedCards = {-1, -1, -1, -1};  // -1 = nothing on the table yet
    /**
     * Zeroed at the start of every hand.
     */
    public final int[] seatScores = new int[4];
    /**
     * Indexed by card 0..51, set by playCard and cleared by each deal.
     */
    public final boolean[] cardPlayed = new boolean[52];
    /**
     * Suit (card / 13) of the trick's first card, or -1 before anyone leads.
     */
    public int leadSuit = -1;
    /**
     * 0 right after a deal, 3 during trick play and 4 while the score sheet is up; drawGame also
     * counts 2 as a turn phase for the seat glow.
     */
    public byte phase;
    /**
     * -1 until the first deal, which picks a random seat; each later deal passes it to the next
     * seat.
     */
    public int dealer = -1;
    public String statusText = "";
    public String titleText = "";
    /**
     * Column headers for the score sheet; entry 0 sits over the name column and is not drawn, and
     * the last column is drawn as the total.
     */
    public String[] scoreLabels = new String[0];
    /**
     * One row per line on the score sheet: row[0] is the name and the rest line up with
     * scoreLabels.
     */
    public final ArrayList<String[]> summaryRows = new ArrayList<>();
    /**
     * Index into summaryRows that gets the accent highlight and bold text; -1 highlights nothing.
     */
    public int selectedRow = -1;
    public String resultName = "";
    public String resultSubtitle = "";
    /**
     * Feedback passed to endGame when the session finishes; setResult chooses WIN, DRAW or LOSE.
     */
    public FeedbackType resultType = FeedbackType.LOSE;
    /**
     * Top-right button; it shows the rules label and a tap on it opens the rules sheet.
     */
    public final RectF scoreBox = new RectF();
    /**
     * Button that shows and toggles hardMode.
     */
    public final RectF modeBox = new RectF();
    /**
     * Third button, left of modeBox; layoutBoard empties it when getHintText returns null, so it
     * is neither drawn nor hit.
     */
    public final RectF hintBox = new RectF();
    /**
     * Dark box at the top left holding the lines from getStatusLines.
     */
    public final RectF infoBox = new RectF();
    /**
     * Shared by many drawing methods, so its contents are only good right after it is set.
     */
    public final RectF scratchRect = new RectF();
    /**
     * Bounds of the score sheet in phase 4; the rules sheet reuses it for its button rect.
     */
    public final RectF dialogRect = new RectF();
    /**
     * Written while the score sheet is drawn and hit-tested by onPlayTouch during phase 4, so a
     * tap only works after a frame has drawn it.
     */
    public final RectF buttonRect = new RectF();
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Output of layoutHand and of the seat copies in playCard and dealCard: x, y and tilt in
     * degrees.
     */
    public final float[] cardPose = new float[3];
    /**
     * Output of placeSeat and placeSeatCenter; each caller reads it right away because the next
     * call overwrites it.
     */
    public final float[] seatCenter = new float[2];
    /**
     * Cards in motion; drawGame draws them above everything else and drops them once they finish,
     * and isCardFlying hides each one from its resting spot meanwhile.
     */
    public final ArrayList<FlyingCard> flyingCards = new ArrayList<>();
    /**
     * Preferences file named by the subclass; it stores the "hard" flag.
     */
    public final SharedPreferences prefs;
    // Whether this session plays against the harder opposition; persisted.
    public boolean hardMode;
    // Set once the view has left the window, so beats still queued do nothing.
    public boolean detached;
    /**
     * Draws card faces and backs at the screen density; twinIndices and highlight are toggled on
     * it around single draws.
     */
    public final CardRenderer cardDrawer;
    /**
     * Draws the rounded dark panels, chips and buttons.
     */
    public final ButtonPainter2 panelDrawer;

    /**
     * Reads the saved difficulty, builds the density-scaled painters and makes the four empty
     * hands.
     */
    public TrickTakingGameView(GameActivity activity, String prefsName) {
        super(activity);
        prefs = activity.getSharedPreferences(prefsName, 0);
        // Defaults to the hard opposition when nothing is saved.
        hardMode = prefs.getBoolean("hard", true);
        float density = getResources().getDisplayMetrics().density;
        cardDrawer = new CardRenderer(density);
        panelDrawer = new ButtonPainter2(density);
        for (int i = 0; i < 4; i++) {
            hands.add(new ArrayList<>());
        }
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Rank with the ace high: 2..14. */
    public static int rankOf(int card) { int r = card % 13 + 1; return r == 1 ? 14 : r; }
    /** Inverse of {@link #rankOf(int)}: the card index for a suit and an ace-high rank. */
    public static int cardIndex(int suit, int rank) { return suit * 13 + (rank == 14 ? 0 : rank - 1); }

    // Schedule the next beat of play, tagged with the current generation so a
    // reset turns it into a no-op.
    public final void postAfter(Runnable what, long delayMs) {
        // The generation is read now, when the beat is scheduled, not when it runs; a beat queued
        // at generation 3 still carries 3 after a resetBoard has moved to 4.
        int gen = generation;
        postDelayed(new DeferredUpdate(this, gen, what, (byte) 7), delayMs);
    }

    /**
     * Draws back to front: felt, top buttons, info box, the three opponents, your panel, the
     * trick, your hand, the status chip, flights, the game overlay, the score sheet and the rules
     * sheet. Before that it starts any pending deal and drops finished flights, and at the end it
     * asks for another frame while anything moves.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        // Before the first layout the width is 0; returning early keeps the deal from being built
        // from zero-size positions.
        if (getWidth() <= 0) return;
        // Layout runs first so the deal targets and every rect below use the current size.
        layoutBoard();
        CardRenderer g = cardDrawer;

        if (dealPending) {
            dealPending = false;
            // Every dealt card starts from the middle of the table.
            float startX = getWidth() / 2f, startY = (tableTop + tableBottom) / 2f;
            // One card at a time, starting with the seat after the dealer.
            int[] next = new int[4];
            long at = 0;
            // Seat for step s is (dealer + 1 + s) % 4; with dealer 2, steps 0 to 3 go to seats 3,
            // 0, 1 and 2. next[seat] walks each hand in its sorted order.
            for (int step = 0; step < 52; step++) {
                int seat = (dealer + 1 + step) % 4;
                List<Integer> hand = hands.get(seat);
                int card = hand.get(next[seat]++ % hand.size());
                // Your cards travel face up and the others face down, and dealCard lands them the
                // same way, so the deal has no flip.
                dealCard(card, seat, startX, startY, seat == 0 ? cardWidth : smallCardWidth,
                        seat == 0, at, 240);
                // Cards start 22ms apart: the last one starts at 51 x 22 = 1122ms and lands at
                // 1362ms, so the step posted at 1144 + 320 = 1464ms comes after it.
                at += 22;
            }
            // Play opens only once the last card has landed.
            postAfter(new StepTask(this, (byte) 0), at + 320);
        }

        // Same clock as FlyingCard.startTime, so the two can be compared directly.
        long now = SystemClock.uptimeMillis();
        // Walks backwards so remove(i) does not skip the next flight.
        for (int i = flyingCards.size() - 1; i >= 0; i--) {
            FlyingCard flight = flyingCards.get(i);
            if (now >= flight.startTime + flight.duration) flyingCards.remove(i);
        }

        boolean dark = isDarkMode();
        int felt = backgroundColor();
        if (dark) felt = ColorUtil.blend(felt, 0.25f, 0xFF000000);
        g.drawTableBackground(canvas, getWidth(), getHeight(), felt);
        float tableHaloStrength = dark ? 0.16f : 0.24f;
        // Warm halo centred above the top edge (y = -0.15 of the width), so only its lower part
        // shows; it is fainter in dark mode.
        effectSettings.drawGlowCircle(getWidth() / 2f, -getWidth() * 0.15f, getWidth() * 0.75f, tableHaloStrength, 0xFFFFE3A8, canvas);
        drawButton(canvas, scoreBox, getLocalizedString(new Object[0], R.string.g_mpcards_rules));
        drawButton(canvas, modeBox, getLocalizedString(new Object[0], hardMode ? R.string.game_hard : R.string.game_easy));
        String hint = getHintText();
        // hintBox is only drawn while a hint label exists, matching layoutBoard, which empties it
        // otherwise.
        if (hint != null) drawButton(canvas, hintBox, hint);

        String[] readout = getStatusLines();
        scratchRect.set(infoBox);
        float infoRadius = dp(14);
        panelDrawer.drawCard(canvas, scratchRect, infoRadius, 0xE61A1D22, true, false);
        float readoutWidth = scratchRect.width() - dp(16);
        // A single line is centred; with two, the first sits at 30% and the second at 70% of the
        // box height. Lines after the second are not drawn.
        if (readout.length == 1) {
            float baseline = scratchRect.centerY();
            UiParcelUtils.drawFittedText(scratchRect.centerX(), baseline, readoutWidth, dp(13), 0xFFE6CC8C, this, canvas, readout[0]);
        } else {
            float topBaseline = MathUtils3.heightFraction(scratchRect, 0.3f, scratchRect.top);
            UiParcelUtils.drawFittedText(scratchRect.centerX(), topBaseline, readoutWidth, dp(12), 0xFFF6EEDB, this, canvas, readout[0]);
            float bottomBaseline = MathUtils3.heightFraction(scratchRect, 0.7f, scratchRect.top);
            UiParcelUtils.drawFittedText(scratchRect.centerX(), bottomBaseline, readoutWidth, dp(12), 0xFFE6CC8C, this, canvas, readout[1]);
        }

        // Everyone but you in fanned card backs with their name panel,
        // oriented toward their own seat.
        for (int seat = 1; seat < 4; seat++) {
            placeSeat(seat);
            float cx = seatCenter[0], cy = seatCenter[1];
            List<Integer> hand = hands.get(seat);
            int count = 0;
            // Cards still in flight are left out, so the fan of backs grows as dealt cards land.
            for (int i = 0; i < hand.size(); i++)
                if (!isCardFlying(hand.get(i))) count++;
            // A seat glows only while it is its turn and it has not yet put a card down.
            boolean active = seat == currentSeat
                    && (phase == 3 || phase == 2)
                    && playedCards[seat] < 0;
            int glowColor = DiceGameSetup.seatColors[seat];
            if (active) {
                // Pulsing glow behind the seat whose turn it is.
                float pulse = (float) Math.sin(now / 300.0) * 0.3f + 0.55f;
                effectSettings.drawGlowCircle(cx, dp(8) + cy, smallCardHeight * 1.6f, pulse, glowColor, canvas);
            }
            // At most 9 backs are fanned, so a 13-card hand still shows 9.
            int show = Math.min(count, 9);
            float overlap = smallCardWidth * 0.32f;
            boolean vertical = seat != 2;
            for (int i = 0; i < show; i++) {
                // Runs from -1 at the left card to 1 at the right; with 5 cards, i = 0, 2, 4 gives
                // -1, 0, 1.
                float fan = show > 1 ? (i - (show - 1) / 2f) / ((show - 1) / 2f) : 0f;
                canvas.save();
                // Side seats turn the whole fan 90 degrees around their centre, West one way and
                // East the other.
                if (vertical) canvas.rotate(seat == 1 ? 90 : -90, cx, cy);
                float centreX = (i - (show - 1) / 2f) * overlap + cx;
                // Each back tilts up to 14 degrees around a pivot below the fan, giving an arc.
                canvas.rotate(fan * 14, centreX, smallCardHeight * 1.2f + cy);
                // The outer cards drop by up to 2dp, since fan squared is 1 at the edges and 0 in
                // the middle.
                float cardY = dp(2) * (fan * fan) + (cy - smallCardHeight / 2f);
                g.drawCardBack(canvas, centreX - smallCardWidth / 2f, cardY,
                        smallCardWidth, smallCardHeight);
                canvas.restore();
            }
            float panelY, panelFallbackWidth;
            if (vertical) {
                // Side seats pass sideColumnWidth as the panel width; North passes -1, which
                // drawSeatPanel widens to fit its name and badge.
                panelY = dp(8) + MathUtil.scaledStep(overlap, show - 1, 2.0f, smallCardWidth * 0.5f + cy);
                panelFallbackWidth = sideColumnWidth;
            } else {
                panelY = dp(6) + (smallCardHeight / 2f + cy);
                panelFallbackWidth = -1f;
            }
            drawSeatPanel(cx, panelY, panelFallbackWidth, seat, canvas, active);
            if (active && phase == 3) {
                // Bouncing "thinking" dots under the active seat.
                for (int i = 0; i < 3; i++) {
                    // Each dot lags the one before by 0.9 radians, and the clamp at 0 keeps them
                    // from sinking below their resting line.
                    float raiseDot = (float) Math.sin(now / 160.0 - i * 0.9);
                    strokePaint.setColor(0xFFFFFFFF);
                    float dotX = dp(9) * (i - 1) + cx;
                    float dotY = dp(34) + panelY;
                    canvas.drawCircle(dotX, dotY - dp(4) * Math.max(0f, raiseDot), dp(3), strokePaint);
                }
            }
        }

        // You: your panel, your hand, your trick.
        float panelX = dp(46) + margin;
        float panelY = landscape ? bottomY - dp(28) : tableBottom - dp(30);
        // Your panel lights up exactly when a tap on a card could be played.
        boolean panelActive = isHumanTurn();
        drawSeatPanel(panelX, panelY, dp(92), 0, canvas, panelActive);

        // Every card played this trick sits at its seat's spot in the middle.
        for (int i = 0; i < 4; i++) {
            // Drawn from the leader round, so a later card overlaps an earlier one.
            int seat = (trickLeader + i) % 4;
            int card = playedCards[seat];
            // A card still flying to the trick is drawn only by its flight.
            if (card < 0 || isCardFlying(card)) continue;
            placeSeatCenter(seat);
            canvas.save();
            // Half of cardTilt, the same angle playCard gives the landing, so the card does not
            // jump when its flight ends.
            canvas.rotate(CardGameView.cardTilt(card) * 0.5f, seatCenter[0], seatCenter[1]);
            g.drawCardFace(canvas, seatCenter[0] - fanSpacing / 2f,
                    seatCenter[1] - fanHeight / 2f, fanSpacing, fanHeight,
                    card % 13 + 1, card / 13, 0);
            canvas.restore();
        }

        List<Integer> myHand = hands.get(0);
        int handCount = myHand.size();
        // Turned on only for your own hand and switched back off after it.
        g.twinIndices = true;
        for (int i = 0; i < handCount; i++) {
            int card = myHand.get(i);
            if (isCardFlying(card)) continue;
            // Writes this card's place into cardPose.
            layoutHand(handCount, i);
            float lift = cardLift(card);
            int tint = legalTint(card);
            canvas.save();
            // The pivot lies one card height below the card's centre, the same one onPlayTouch
            // undoes for hit-testing.
            canvas.rotate(cardPose[2], cardPose[0], cardPose[1] + cardHeight);
            float faceLeft = cardPose[0] - cardWidth / 2f;
            // Playable cards are raised by cardLift.
            float faceTop = cardPose[1] - cardHeight / 2f - lift;
            g.drawCardFace(canvas, faceLeft, faceTop,
                    cardWidth, cardHeight, card % 13 + 1, card / 13, tint);
            if (isIllegal(card)) {
                // Dim cards that cannot be played now.
                strokePaint.setColor(0x47000000);
                // The dimming rect uses the same corner as the card face so it covers it exactly.
                scratchRect.set(faceLeft, faceTop, faceLeft + cardWidth, faceTop + cardHeight);
                float faceCorner = Math.max(dp(2), cardWidth * 0.1f);
                canvas.drawRoundRect(scratchRect, faceCorner, faceCorner, strokePaint);
            }
            canvas.restore();
        }
        g.twinIndices = false;

        // The chip is hidden behind the score sheet and whenever statusText is empty.
        if (statusText != null && !statusText.isEmpty() && phase != 4) {
            // Status chip under the table, marked with the current seat's colour.
            float statusLineY = dp(13) + tableBottom;
            textPaint.setTextSize(dp(14));
            // The text width used for sizing is capped at the view width minus 60dp.
            float chipNeededWidth = Math.min(textPaint.measureText(statusText), getWidth() - dp(60));
            float halfChip = chipNeededWidth / 2f;
            // The left side gets 26dp of padding for the seat dot and the right side 14dp.
            float chipLeft = getWidth() / 2f - halfChip - dp(26), chipRight = getWidth() / 2f + halfChip + dp(14);
            scratchRect.set(chipLeft, statusLineY - dp(13), chipRight, dp(13) + statusLineY);
            panelDrawer.drawCard(canvas, scratchRect, dp(13), 0xE6181B20, false, false);
            strokePaint.setColor(DiceGameSetup.seatColors[currentSeat]);
            canvas.drawCircle(dp(13) + scratchRect.left, statusLineY, dp(5), strokePaint);
            // Text is centred 22dp in from the chip's left, which balances that uneven padding.
            UiParcelUtils.drawFittedText(dp(22) + scratchRect.left + halfChip, statusLineY,
                    getWidth() - dp(60), dp(14), 0xFFFFFFFF, this, canvas, statusText);
        }

        // Cards in flight are drawn above everything else.
        for (int i = 0; i < flyingCards.size(); i++) {
            FlyingCard flight = flyingCards.get(i);
            // A flight still waiting out its pause is not drawn, and isCardFlying keeps hiding the
            // card in its hand, so dealt cards appear only as they leave the deck.
            if (now < flight.startTime) continue;
            // Sound and haptic feedback fire once per flight, on its first visible frame.
            if (!flight.started) {
                flight.started = true;
                boolean flip = flight.fromFace != flight.toFace;
                reportState(flip ? FeedbackType.CARD_FLIP : FeedbackType.CARD_SLIDE, 0.55f);
            }
            // Eased progress, clamped to 0..1 so late frames stay on the target.
            float t = ColorUtil.clamp01(ColorUtil.easeInOut((now - flight.startTime) / (float) flight.duration));
            float x = MathUtils3.blend(flight.toX, flight.fromX, t, flight.fromX);

            float baseY = MathUtils3.blend(flight.toY, flight.fromY, t, flight.fromY);
            // The card rises along an arc, up to 16dp at t = 0.5.
            float y = baseY - dp(16) * (float) Math.sin(t * Math.PI);
            float flightWidth = MathUtils3.blend(flight.toWidth, flight.fromWidth, t, flight.fromWidth);
            // Cards keep the 1.4 height-to-width ratio used everywhere in this view.
            float flightHeight = 1.4f * flightWidth;
            float tilt = MathUtils3.blend(flight.toAngle, flight.fromAngle, t, flight.fromAngle);
            // A flipping card changes side at the halfway point.
            boolean showFace = (t < 0.5f) ? flight.fromFace : flight.toFace;
            // For a flip, the horizontal scale |cos(pi t)| shrinks to the 0.04 floor at t = 0.5,
            // where the side changes, then grows back; without a flip the scale stays 1.
            float flightScale = flight.fromFace != flight.toFace
                    ? Math.max(0.04f, Math.abs((float) Math.cos(t * Math.PI)))
                    : 1;
            // The highlight peaks mid-flight and is reset afterwards so still cards are drawn
            // plain.
            g.highlight = (float) Math.sin(t * Math.PI);
            canvas.save();
            canvas.rotate(tilt, x, y);
            canvas.scale(flightScale, 1, x, y);
            if (showFace) g.drawCardFace(canvas, x - flightWidth / 2f, y - flightHeight / 2f,
                    flightWidth, flightHeight, flight.card % 13 + 1, flight.card / 13, 0);
            else g.drawCardBack(canvas, x - flightWidth / 2f, y - flightHeight / 2f, flightWidth, flightHeight);
            canvas.restore();
            g.highlight = 0;
        }

        // The game's overlay is left out behind the score sheet.
        if (phase != 4) drawOverlay(canvas);

        if (phase == 4) {
            // The hand is over: the score sheet over a dimmed table.
            strokePaint.setColor(0x88000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);

            // One row per summaryRows entry.
            int seats = summaryRows.size();
            // Local sizes for the sheet that shadow the card-size fields; the width is the view
            // width minus 32dp, capped at 400dp.
            float cardWidth = Math.min(getWidth() - dp(32), dp(400));
            float rowH = dp(32);
            float rowsH = seats * rowH;
            // Title 26dp, header 54dp, rows and an optional 30dp note; for 4 rows that is 26 + 54
            // + 128 = 208dp, and with 64dp for the button the sheet is 272dp, capped at the view
            // height minus 16dp.
            float contentH = dp(26) + dp(54) + rowsH
                    + (roundNote != null ? dp(30) : 0);
            float cardHeight = Math.min(dp(64) + contentH, getHeight() - dp(16));
            dialogRect.set((getWidth() - cardWidth) / 2f, (getHeight() - cardHeight) / 2f,
                    (getWidth() + cardWidth) / 2f, (getHeight() + cardHeight) / 2f);
            drawSheet(canvas, dialogRect);

            int text = getColorCompat(R.color.tg_text_primary);
            int secondary = getColorCompat(R.color.tg_text_secondary);
            drawLabel(canvas, titleText, dialogRect.centerX(), dp(28) + dialogRect.top, dp(18), text);

            int cols = scoreLabels.length;
            float seatCol = cardWidth * 0.42f;
            // The name column takes 42% and the other columns share the rest less 16dp; at 400dp
            // wide with 3 labels, seatCol = 168 and keyCol = (400 - 168 - 16) / 2 = 108dp.
            float keyCol = cols > 1 ? (cardWidth - seatCol - dp(16)) / (cols - 1) : 0;
            float y = dp(62) + dialogRect.top;
            // Headers start at column 1 because column 0 is the name column.
            for (int c = 1; c < cols; c++)
                UiParcelUtils.drawFittedText(MathUtils3.blend(c, 0.5f, keyCol, dialogRect.left + seatCol),
                        y, keyCol - dp(4), dp(12), secondary, this, canvas, scoreLabels[c]);
            // The first row sits 26dp below the header line.
            y = dp(26) + y;

            for (int r = 0; r < seats; r++) {
                String[] row = summaryRows.get(r);
                float rowY = r * rowH + y;
                if (r == selectedRow) {
                    scratchRect.set(dp(10) + dialogRect.left, dp(2) + (rowY - rowH / 2f), dialogRect.right - dp(10),
                            rowY + rowH / 2f - dp(2));
                    strokePaint.setColor(ColorUtil.withAlpha(0.16f, getColorCompat(R.color.tg_accent)));
                    canvas.drawRoundRect(scratchRect, dp(10), dp(10), strokePaint);
                }
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setFakeBoldText(r == selectedRow);
                textPaint.setTextSize(dp(14));
                textPaint.setColor(text);
                String nameLabel = row[0];
                float nameWidth = textPaint.measureText(nameLabel);
                // A long name is scaled down to fit seatCol - 24dp: 200px of text in a 144px slot
                // gives 14dp x 144 / 200, about 10dp.
                if (nameWidth > seatCol - dp(24))
                    textPaint.setTextSize((seatCol - dp(24)) * dp(14) / nameWidth);
                canvas.drawText(nameLabel, dp(20) + dialogRect.left,
                        MathUtils3.baseline(textPaint.descent(), 2.0f, rowY, textPaint), textPaint);
                textPaint.setTextAlign(Paint.Align.CENTER);
                // Both bounds are checked, so a short row just leaves its later cells empty.
                for (int c = 1; c < cols && c < row.length; c++) {
                    String value = row[c];
                    float valueX = MathUtils3.blend(c, 0.5f, keyCol, dialogRect.left + seatCol);
                    float valueWidth = keyCol - dp(4);
                    float valueSize = dp(14);
                    // The last column is the total and uses the primary colour.
                    int valueColor = (c == cols - 1) ? text : secondary;
                    UiParcelUtils.drawFittedText(valueX, rowY, valueWidth, valueSize, valueColor, this, canvas, value);
                }
                // Reset so later text on this paint is not bold.
                textPaint.setFakeBoldText(false);
            }

            if (roundNote != null)
                UiParcelUtils.drawFittedText(dialogRect.centerX(), dp(6) + (y + rowsH), cardWidth - dp(32), dp(13),
                        getColorCompat(R.color.tg_accent), this, canvas, roundNote);

            // The button is up to 180dp wide and at least 20dp in from each side, and sits 14dp
            // above the sheet's bottom.
            float buttonWidth = Math.min(dp(180), cardWidth - dp(40));
            buttonRect.set(dialogRect.centerX() - buttonWidth / 2f, dialogRect.bottom - dp(56),
                    dialogRect.centerX() + buttonWidth / 2f, dialogRect.bottom - dp(14));
            UiParcelUtils.drawLabelDefault(canvas, this, buttonRect,
                    getLocalizedString(new Object[0], handOver ? R.string.g_cards2_see_result : R.string.g_cards2_next_hand), true);
        }

        // The rules sheet comes last so it covers the score sheet too.
        if (showingRules) {
            // The rules sheet: a scrim, the wrapped rules text and a "Got it" button.
            strokePaint.setColor(0x99000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
            float cardWidth = Math.min(getWidth() - dp(32), dp(420));
            textPaint.setTextSize(dp(14));
            String rulesBody = getRulesText();
            // Wrapped to the sheet width less 36dp, the 18dp text inset on each side.
            ArrayList<String> lines = UiParcelUtils.wrapText(cardWidth - dp(36), textPaint, rulesBody);
            float lineH = dp(14) * 1.35f;
            float bodyH = lines.size() * lineH + dp(64);
            // The height fits title, lines and button, capped at the view height minus 24dp.
            float cardHeight = Math.min(dp(58) + bodyH, getHeight() - dp(24));
            scratchRect.set((getWidth() - cardWidth) / 2f, (getHeight() - cardHeight) / 2f,
                    (getWidth() + cardWidth) / 2f, (getHeight() + cardHeight) / 2f);
            drawSheet(canvas, scratchRect);
            float top = scratchRect.top;
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_mpcards_rules), scratchRect.centerX(),
                    dp(30) + top, dp(18), getColorCompat(R.color.tg_text_primary));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(dp(14));
            textPaint.setColor(getColorCompat(R.color.tg_text_secondary));
            float lineY = dp(64) + top;
            for (String line : lines) {
                // Lines that would run into the button area are not drawn, so a capped sheet cuts
                // the text off.
                if (lineY > scratchRect.bottom - dp(56)) break;
                canvas.drawText(line, dp(18) + scratchRect.left, lineY, textPaint);
                lineY += lineH;
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
            // dialogRect is reused for the "Got it" button; it needs no hit test because any tap
            // closes the rules.
            dialogRect.set(scratchRect.centerX() - dp(70), scratchRect.bottom - dp(50), dp(70) + scratchRect.centerX(),
                    scratchRect.bottom - dp(12));
            UiParcelUtils.drawLabelDefault(canvas, this,
                    dialogRect, getLocalizedString(new Object[0], R.string.g_mpcards_got_it), true);
        }

        // Frames keep coming while cards fly or while a computer seat is thinking, which keeps the
        // glow pulse and dots moving.
        if (!flyingCards.isEmpty() || (phase == 3 && currentSeat != 0)) postInvalidateOnAnimation();
    }

    /** Lays out the top buttons, the info box, the seats and the card sizes. */
    public final void layoutBoard() {
        // Does nothing until the view has a size.
        float w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        // Landscape only when the width beats the height by 10%: 1000 x 950 stays portrait since
        // 950 x 1.1 = 1045.
        landscape = w > h * 1.1f;
        margin = dp(10);
        float buttonH = dp(36);
        // Buttons line up from the right edge: score 80dp, then mode 84dp, then hint 84dp, with
        // 8dp gaps.
        scoreBox.set(w - margin - dp(80), margin, w - margin, margin + buttonH);
        modeBox.set(scoreBox.left - dp(8) - dp(84), margin, scoreBox.left - dp(8),
                margin + buttonH);
        String hint = getHintText();
        if (hint != null) hintBox.set(modeBox.left - dp(8) - dp(84), margin,
                modeBox.left - dp(8), margin + buttonH);
        else hintBox.setEmpty();

        float widthByCols = (landscape ? 0.17f : 0.11f) * h;
        float widthByRows = MathUtil.centerStart(margin, 2f, w, 5.4f);
        // Your card width is the smallest of 68dp and the limits from the height and the width.
        cardWidth = Math.min(dp(68), Math.min(widthByRows, widthByCols));
        cardHeight = cardWidth * 1.4f;
        smallCardWidth = MathUtil.scaledClamp(h, 0.042f, dp(28), dp(18));
        smallCardHeight = smallCardWidth * 1.4f;

        topRowY = landscape ? margin : margin + buttonH + dp(8);
        float topRowBottom = topRowY + smallCardHeight;
        float tableTopPad = dp(34);
        // The hand's bottom edge sits 14dp above the view bottom in landscape and 8dp in portrait.
        bottomY = h - dp(landscape ? 14f : 8f);
        // A crowded hand is split into two rows, which needs extra height.
        int handCount = hands.get(0).size();
        // Same crowding test as layoutHand; split into two rows, the hand needs another 0.42 card
        // heights. With handWidth 200 and 13 cards, 200 / 12 = 16.7 is under 0.36 x 60 = 21.6, so
        // it splits.
        boolean arc = handCount > 1
                && handWidth() / (handCount - 1) < cardWidth * 0.36f;
        bottomRowY = bottomY - cardHeight - (arc ? cardHeight * 0.42f : 0)
                - dp(16);
        tableTop = dp(6) + (tableTopPad + topRowBottom);
        // The table ends 28dp above your hand.
        tableBottom = bottomRowY - dp(28);
        sideColumnWidth = dp(74);
        tableMidY = (topRowY + bottomRowY) / 2f;

        // North's and your trick cards sit offset x fanHeight above and below the middle, so the
        // table must hold 2 x offset + 1 card heights, 1.84 in portrait; the result is capped at
        // cardHeight and turned into a width by the 1.4 ratio.
        float slotBySpread = Math.min((tableBottom - tableTop)
                / ((landscape ? 0.3f : 0.42f) * 2f + 1f), cardHeight) / 1.4f;
        // Across, the trick gets 3.2 slots between the side columns.
        float slotByColumns = (w - sideColumnWidth * 2 - margin * 2) / 3.2f;
        // Trick cards never get narrower than 16dp.
        fanSpacing = Math.max(dp(16), Math.min(slotBySpread, slotByColumns));
        fanHeight = fanSpacing * 1.4f;

        // In landscape the info box stops left of the top buttons and 80dp short of the middle; in
        // portrait 64dp short of the middle.
        float rightLimit = landscape ? Math.min(w / 2f - dp(80),
                (!hintBox.isEmpty() ? hintBox : modeBox).left - dp(8)) : w / 2f - dp(64);
        float boxTop = landscape ? margin : topRowY;
        float idealWidth = dp(170), minimumWidth = dp(60);
        // The box is 170dp wide when it fits and never narrower than 60dp.
        float right = Math.max(minimumWidth + margin,
                Math.min(rightLimit, idealWidth + margin));
        infoBox.set(margin, boxTop, right, dp(44) + boxTop);
    }

    /** Whether the seat may play this card now. */
    public abstract boolean isLegalPlay(int seat, int card);

    /** Resets game state before a fresh deal. */
    public abstract void prepareGame();

    /** Shows whose turn it is; a computer seat plays after a short pause. */
    public final void promptTurn() {
        // Clearing this opens play again for you on your turn.
        cardJustPlayed = false;
        if (currentSeat == 0)
            statusText = turnPrompt();
        else {
            // A computer seat shows a thinking line and moves after 800ms in hard mode or 650ms in
            // easy mode.
            statusText = getLocalizedString(new Object[]{seatName(currentSeat)}, R.string.g_mpcards_thinking);
            // The seat is captured when the beat is posted.
            int seat = currentSeat;
            postAfter(new TaskRunnable(this, seat, (byte) 1), hardMode ? 800 : 650);
        }
        invalidate();
    }

    /** Chooses a card for a computer seat. */
    public abstract int pickCard(int seat);

    /** Moves a card from a seat's hand onto the table. */
    public final void playCard(int seat, int card) {
        // Ignores the call outside trick play, out of turn or once that seat has played, so a
        // repeated tap or beat does nothing; a card not in the hand is ignored too.
        if (phase != 3 || seat != currentSeat || playedCards[seat] >= 0) return;
        List<Integer> hand = hands.get(seat);
        int index = hand.indexOf(card);
        if (index < 0) return;
        // The count before removal, so layoutHand gives the card's old spot and the flight starts
        // where it was drawn.
        int oldCount = hand.size();
        hand.remove(index);
        playedCards[seat] = card;
        // Only the first card of a trick sets the lead suit.
        if (cardsInTrick == 0) leadSuit = card / 13;
        cardsInTrick++;
        cardPlayed[card] = true;
        // The landing spot is this seat's trick position.
        placeSeatCenter(seat);
        // The card flies from where it sat to its spot in the trick.
        float trickX = seatCenter[0], trickY = seatCenter[1];
        // The landing angle is half of cardTilt, matching how drawGame draws trick cards.
        float trickW = fanSpacing, trickA = 0.5f * CardGameView.cardTilt(card);
        if (seat == 0) layoutHand(oldCount, index);
        else {
            // A computer card starts at its seat centre, untilted and face down, and flips face up
            // on the way.
            placeSeat(seat);
            cardPose[0] = seatCenter[0];
            cardPose[1] = seatCenter[1];
            cardPose[2] = 0;
        }
        // No pause; the flight takes 320ms.
        addFlyingCard(card, seat == 0, true, cardPose[0], cardPose[1],
                seat == 0 ? cardWidth : smallCardWidth, cardPose[2],
                trickX, trickY, trickW, trickA, 0, 320);
        // The hook runs after the card has left the hand and sits in playedCards.
        onCardPlayed(seat, card);
        cardJustPlayed = true;
        // After the fourth card the status clears and the next step waits 1050ms so the full trick
        // can be seen; otherwise the turn passes to the next seat index after 340ms.
        if (cardsInTrick == 4) {
            statusText = "";
            postAfter(new StepTask(this, (byte) 1), 1050);
        } else {
            currentSeat = (seat + 1) % 4;
            postAfter(new StepTask(this, (byte) 2), 340);
        }
        invalidate();
    }

    /** Short badge text shown beside a seat's name. */
    public abstract String seatRole(int seat);

    /** The name shown for a seat. */
    public String seatName(int seat) {
        // Seat 3 and any other value fall to the default branch.
        switch (seat) {
            case 0:
                return getLocalizedString(new Object[0], R.string.g_cards2_seat_you);
            case 1:
                return getLocalizedString(new Object[0], R.string.g_cards2_seat_west);
            case 2:
                return getLocalizedString(new Object[0], R.string.g_cards2_seat_north);
            default:
                return getLocalizedString(new Object[0], R.string.g_cards2_seat_east);
        }
    }

    /** Where a seat's hand sits around the table, written to {@link #seatCenter}. */
    public final void placeSeat(int seat) {
        // Side seats sit in their columns 14dp above the table's middle height; North sits on the
        // top row and seat 0, the default, on your hand row.
        float w = getWidth();
        switch (seat) {
            case 1:
                seatCenter[0] = sideColumnWidth / 2f + margin;
                seatCenter[1] = tableMidY - dp(14);
                break;
            case 2:
                seatCenter[0] = w / 2f;
                seatCenter[1] = smallCardHeight / 2f + topRowY;
                break;
            case 3:
                seatCenter[0] = w - margin - sideColumnWidth / 2f;
                seatCenter[1] = tableMidY - dp(14);
                break;
            default:
                seatCenter[0] = w / 2f;
                seatCenter[1] = cardHeight / 2f + bottomRowY;
                break;
        }
    }

    /** Shuffles and deals a fresh hand. */
    public final void dealNewHand() {
        // Clears everything from the last hand, including scores and the played-card marks, before
        // dealing.
        deals++;
        for (ArrayList<Integer> hand : hands) hand.clear();
        Arrays.fill(playedCards, -1);
        Arrays.fill(seatScores, 0);
        Arrays.fill(cardPlayed, false);
        cardsInTrick = 0;
        leadSuit = -1;
        tricksLed = 0;
        statusText = "";
        cardJustPlayed = false;
        summaryRows.clear();
        roundNote = null;
        phase = 0;
        // The first deal picks a random dealer; each later one moves the deal one seat on.
        dealer = dealer < 0 ? random.nextInt(4) : (dealer + 1) % 4;

        ArrayList<Integer> cards = new ArrayList<>();
        for (int card = 0; card < 52; card = Calc.addAndStep(card, cards, card, 1)) {}
        Collections.shuffle(cards, random);
        // Dealt round the table starting after the dealer, 13 cards to each seat.
        for (int i = 0; i < 52; i++) hands.get((dealer + 1 + i) % 4).add(cards.get(i));
        for (ArrayList<Integer> hand : hands)
            Collections.sort(hand, new SortComparator((byte) 5));
        // The flights themselves are built by the next drawGame, after layoutBoard has sized the
        // seats.
        dealPending = true;
        invalidate();
    }

    /** Opens a trick with the given seat leading. */
    public final void startRound(int leader) {
        // Clears the trick and hands the turn to the leader, whose prompt or computer move
        // follows.
        phase = 3;
        trickLeader = leader;
        currentSeat = leader;
        cardsInTrick = 0;
        leadSuit = -1;
        Arrays.fill(playedCards, -1);
        promptTurn();
    }

    /** Whether a computer seat must hold back now: it moves only on its own turn in trick play. */
    public boolean isAiGated(int seat) {
        // True blocks the seat: outside trick play, when it is another seat's turn, or while the
        // rules are open.
        return phase != 3 || currentSeat != seat || showingRules;
    }

    /** Called once a full trick is taken, before it is cleared from the table. */
    public void onTrickComplete(int winner) {}

    @Override
    public void onDetachedFromWindow() {
        // Marks the view as gone before the base class detaches it.
        detached = true;
        super.onDetachedFromWindow();
    }

    /** Plays a tapped card if it is legal, or signals a wrong move. */
    public void onCardTapped(int card) {
        // A legal tap on your turn plays the card; an illegal one on your turn gives WRONG
        // feedback, and taps off-turn do nothing.
        if (isHumanTurn() && isLegalPlay(0, card)) {
            playCard(0, card);
            return;
        }
        if (isHumanTurn()) {
            reportState(FeedbackType.WRONG, 0.6f);
        }
    }

    @Override
    public final void resetBoard() {
        // The new generation makes beats still in the queue stale, and flights are dropped so
        // nothing old is drawn.
        generation++;
        flyingCards.clear();
        showingRules = false;
        handOver = false;
        deals = 0;
        // The game's own state is reset before the deal; sessionWins is kept.
        prepareGame();
        dealNewHand();
    }

    /** Handles a tap on the table before the hand is hit-tested; true consumes it. */
    public abstract boolean isHandTouch(float x, float y);

    /**
     * The spot each seat's trick card is drawn at: you below, across above,
     * West on the left and East on the right.
     */
    public final void placeSeatCenter(int seat) {
        // Trick spots sit around the table centre: West and East 0.95 slot widths to each side,
        // North and you offset x fanHeight above and below. With fanHeight 70 in portrait that is
        // 29.4px each way.
        float cx = getWidth() / 2f, cy = (tableTop + tableBottom) / 2f;
        float offset = landscape ? 0.3f : 0.42f;
        switch (seat) {
            case 1:  // West.
                seatCenter[0] = cx - fanSpacing * 0.95f;
                seatCenter[1] = cy;
                return;
            case 2:  // North.
                seatCenter[0] = cx;
                seatCenter[1] = cy - fanHeight * offset;
                return;
            case 3:  // East.
                seatCenter[0] = fanSpacing * 0.95f + cx;
                seatCenter[1] = cy;
                return;
            default:  // You.
                seatCenter[0] = cx;
                seatCenter[1] = fanHeight * offset + cy;
        }
    }

    /** Bursts particles at a seat in its colour. */
    public void drawSeatGlow(int seat) {
        placeSeat(seat);
        // Bursts 8 particles in the seat's colour at its hand position.
        particles.burst(seatCenter[0], seatCenter[1], 90.0f, DiceGameSetup.seatColors[seat], 8);
    }

    /** A suit that beats every other suit, or -1 for none. */
    public int suitLed() { return -1; }

    /** What the middle line says while it is yours to lead or follow. */
    public String turnPrompt() {
        // Leading the very first trick, leading later, or following.
        return cardsInTrick == 0
                ? (tricksLed == 0 ? getLocalizedString(new Object[0], R.string.g_hearthunt_lead_two)
                : getLocalizedString(new Object[0], R.string.g_cards2_your_lead))
                : getLocalizedString(new Object[0], R.string.g_cards2_your_follow);
    }

    /** Which seat holds the winning card of the current trick, or -1. */
    public final int trickWinner() {
        // The scan starts at the leader, so the lead card is the first best; a later card replaces
        // it only if beats says so. With nothing played it returns -1.
        int best = -1;
        for (int i = 0; i < 4; i++) {
            int seat = (trickLeader + i) % 4;
            int card = playedCards[seat];
            if (card >= 0 && (best < 0 || beats(card, playedCards[best]))) best = seat;
        }
        return best;
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Re-lay on every event so rotation or resize never uses stale rects.
        layoutBoard();
        // Only a finger lift acts, so a tap counts once.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return;
        float x = event.getX(), y = event.getY();
        // An open rules sheet takes the tap and closes, whatever was under it.
        if (showingRules) {
            showingRules = false;
            notifyState(FeedbackType.TAP);
            return;
        }
        if (isInside(scoreBox, x, y)) {
            notifyState(FeedbackType.TAP);
            showingRules = true;
            return;
        }
        if (isInside(modeBox, x, y)) {
            notifyState(FeedbackType.TAP);
            hardMode = !hardMode;
            // The new difficulty is saved at once.
            prefs.edit().putBoolean("hard", hardMode).apply();
            return;
        }
        if (isInside(hintBox, x, y)) {
            notifyState(FeedbackType.TAP);
            onInfoTapped();
            return;
        }
        // On the score sheet only its button responds; other taps are swallowed.
        if (phase == 4) {
            // The confirmation button sits under the row list.
            if (buttonRect.contains(x, y)) {
                notifyState(FeedbackType.TAP);
                if (handOver) {
                    // The session's wins go to updateScore and endGame along with the stored
                    // result.
                    updateScore(sessionWins);
                    endGame(sessionWins, resultName, resultSubtitle, resultType);
                } else dealNewHand();
            }
            return;
        }
        // Taps are ignored while gameRunning is set, and isHandTouch may consume a tap before the
        // hand sees it.
        if (gameRunning || isHandTouch(x, y)) return;
        // Hit-test the hand from the topmost card down, undoing each card's tilt.
        List<Integer> hand = hands.get(0);
        int handCount = hand.size();
        // Topmost card first, the reverse of drawing order, so overlapping cards hit the visible
        // one.
        for (int i = handCount - 1; i >= 0; i--) {
            int card = hand.get(i);
            layoutHand(handCount, i);
            // The tap is turned back by the card's tilt around the same pivot drawGame used, then
            // checked against the upright card.
            double angle = Math.toRadians(-cardPose[2]);
            float originX = cardPose[0], originY = cardPose[1] + cardHeight;
            double dx = x - originX, dy = y - originY;
            float tx = (float) (Math.cos(angle) * dx + originX - Math.sin(angle) * dy);
            float ty = (float) (Math.cos(angle) * dy + (Math.sin(angle) * dx + originY));
            float liftAmount = cardLift(card);
            // The top bound includes the lift, so a raised playable card is hit where it is drawn.
            if (tx >= cardPose[0] - cardWidth / 2f && tx <= cardWidth / 2f + cardPose[0]
                    && ty >= cardPose[1] - cardHeight / 2f - liftAmount
                    && ty <= cardHeight / 2f + cardPose[1]) {
                onCardTapped(card);
                return;
            }
        }
    }

    public abstract void onRoundOver();

    /**
     * Whether {@code card} beats {@code head}: a higher rank of the same suit,
     * or any card of the suit given by {@link #suitLed()} over another suit.
     */
    public final boolean beats(int card, int head) {
        // Same suit compares ace-high ranks: card 12 (rank 13) beats card 9 (rank 10). A different
        // suit wins only if it is the suitLed suit; with the default -1, an off-suit card never
        // wins.
        int suit = card / 13;
        if (suit == head / 13) return rankOf(card) > rankOf(head);
        int trump = suitLed();
        return trump >= 0 && suit == trump;
    }

    public final boolean isHumanTurn() {
        // Your turn means trick play, seat 0 to move with no card down yet, the trick not full,
        // and neither the rules nor gameRunning in the way.
        return phase == 3 && currentSeat == 0 && !cardJustPlayed
                && playedCards[0] < 0 && cardsInTrick < 4
                && !showingRules && !gameRunning;
    }

    /** Called after a seat's card has left its hand. */
    public abstract void onCardPlayed(int seat, int card);

    /** A small pill with text, centred on the given point. */
    public final void drawBadge(Canvas canvas, String text, float centerX, float centerY) {
        // The pill is at least 19dp wide and 19dp tall with fully round ends.
        textPaint.setTextSize(dp(12));
        float halfWidth = Math.max(dp(19), dp(10) + textPaint.measureText(text)) / 2f;
        scratchRect.set(centerX - halfWidth,
                centerY - dp(9.5f),
                halfWidth + centerX,
                dp(9.5f) + centerY);
        // A faint copy 1dp lower is drawn first as a shadow, then the rect is moved back for the
        // pill itself.
        strokePaint.setColor(0x33000000);
        scratchRect.offset(0, dp(1));
        canvas.drawRoundRect(scratchRect, dp(9.5f), dp(9.5f), strokePaint);
        scratchRect.offset(0, -dp(1));
        strokePaint.setColor(0xFFEFE8D6);
        canvas.drawRoundRect(scratchRect, dp(9.5f), dp(9.5f), strokePaint);
        drawLabel(canvas, text, centerX, centerY,
                dp(11), 0xFF23262E);
    }

    /**
     * Draws a pill-shaped top button, darker in dark mode, with its label fitted inside.
     */
    public final void drawButton(Canvas canvas, RectF target, String label) {
        scratchRect.set(target);
        float r = scratchRect.height() / 2f;
        int buttonColor = isDarkMode() ? ColorUtil.blend(0xFF262A31, 0.2f, 0xFF000000) : 0xFF262A31;
        panelDrawer.drawCard(canvas, scratchRect, r, buttonColor, false, false);
        float slotWidth = scratchRect.width() - dp(14);
        float centerY = scratchRect.centerY() - dp(1);
        UiParcelUtils.drawFittedText(scratchRect.centerX(), centerY,
                slotWidth, dp(13), 0xFFF6EEDB, this, canvas, label);
    }

    /** Draws game-specific elements above the table. */
    public abstract void drawOverlay(Canvas canvas);

    /**
     * Draws a seat's name plate at the given centre and top: an accent pill when active, otherwise
     * a dark panel with a colour dot, plus the role badge.
     */
    public final void drawSeatPanel(float cx, float topY, float preferredWidth, int seat,
                                    Canvas canvas, boolean active) {
        String name = seatName(seat), role = seatRole(seat);
        textPaint.setTextSize(dp(12));
        // Side seats show their badge at the seat centre instead of in the panel.
        boolean compact = seat == 1 || seat == 3;
        float badgeWidth = compact ? 0
                : Math.max(dp(19), dp(10) + textPaint.measureText(role));
        // Names are measured up to 90dp wide.
        float nameWidth = Math.min(textPaint.measureText(name), dp(90));
        // Seat 0 and North grow to fit the name and badge: 28dp plus both widths.
        if (!compact) preferredWidth = Math.max(preferredWidth,
                dp(28) + (nameWidth + badgeWidth));
        // Keep the panel inside the view horizontally.
        float halfWidth = preferredWidth / 2f;
        float margin = dp(4);
        // Moves the centre so the plate stays 4dp inside each side of the view.
        cx = Math.max(margin + halfWidth, Math.min(getWidth() - dp(4) - halfWidth, cx));
        float plateHeight = dp(24);
        scratchRect.set(cx - halfWidth, topY, cx + halfWidth, plateHeight + topY);
        int accent = DiceGameSetup.seatColors[seat];
        // The active seat gets a pill in its colour; the others a dark panel with a dot.
        if (active) {
            strokePaint.setColor(accent);
            canvas.drawRoundRect(scratchRect, scratchRect.height() / 2f, scratchRect.height() / 2f, strokePaint);
        } else {
            float corner = scratchRect.height() / 2f;
            panelDrawer.drawCard(canvas, scratchRect, corner, 0xFF1A1D22, false, false);
            strokePaint.setColor(accent);
            canvas.drawCircle(dp(10) + scratchRect.left, scratchRect.centerY(), dp(4.5f), strokePaint);
        }
        float nameLeft = dp(17) + scratchRect.left;
        // Room left for the name after the badge and 24dp of padding.
        float slotWidth = preferredWidth - badgeWidth - dp(24);
        UiParcelUtils.drawFittedText(slotWidth / 2f + nameLeft, scratchRect.centerY(), slotWidth, dp(12), 0xFFFFFFFF, this, canvas, name);
        // Side seats draw their badge at the hand's centre rather than in the plate.
        if (compact) {
            placeSeat(seat);
            drawBadge(canvas, role, seatCenter[0], seatCenter[1]);
            return;
        }
        drawBadge(canvas, role,
                scratchRect.right - dp(3) - badgeWidth / 2f, scratchRect.centerY());
    }

    /**
     * A rounded sheet with a 22dp corner and a shadow, used by the score and rules sheets.
     */
    public final void drawSheet(Canvas canvas, RectF target) {
        effectSettings.drawRoundRectShadow(canvas, target, dp(22), dp(6));
        strokePaint.setColor(getColorCompat(R.color.tg_sheet_group));
        canvas.drawRoundRect(target, dp(22), dp(22), strokePaint);
    }

    /** Records the result shown when the session ends. */
    public final void setResult(String name, String detail, boolean won, boolean tie) {
        // Marks the session over, so the score-sheet button ends it.
        handOver = true;
        if (won) sessionWins++;
        resultName = name;
        // The subtitle joins the detail and the session-wins line with a middle dot.
        resultSubtitle = StringFormatter.builderOf(detail, " \u00b7 ")
                .append(getLocalizedString(new Object[]{Integer.valueOf(sessionWins)}, R.string.g_cards2_session)).toString();
        // A win beats a tie, which beats a loss.
        resultType = won ? FeedbackType.WIN : (tie ? FeedbackType.DRAW : FeedbackType.LOSE);
        if (won) particles.burst(getWidth() / 2f, getHeight() / 2f,
                260, 0xFFFFC83D, 40);
    }

    /** Label of the optional third top button, or null to hide it. */
    public String getHintText() { return null; }

    /** Called when the optional third top button is tapped. */
    public void onInfoTapped() {}

    /** Positions card {@code index} of a hand of {@code count} cards in {@link #cardPose}. */
    public final void layoutHand(int count, int index) {
        // A crowded hand is split into two rows.
        boolean compact = count > 1 && handWidth() / (count - 1) < cardWidth * 0.36f;
        // Two rows put the larger half on top: 13 cards gives 7 on top (indices 0 to 6) and 6
        // below.
        int firstRow = compact ? (count + 1) / 2 : count;
        boolean topRow = compact && index < firstRow;
        int rowCount = count;
        if (compact) rowCount = topRow ? firstRow : count - firstRow;
        int rowIndex = compact && !topRow ? index - firstRow : index;
        float width = handWidth();
        // Cards step by at most 0.66 of a card width, closer if the row is wider than handWidth.
        float slot = rowCount > 1
                ? Math.min(cardWidth * 0.66f, width / (rowCount - 1)) : 0;
        // Local position in the row, from -1 at the left to 1 at the right; it shadows the phase
        // field.
        float phase = rowCount > 1
                ? (rowIndex - (rowCount - 1) / 2f) / ((rowCount - 1) / 2f) : 0;
        cardPose[0] = rowIndex * slot
                + PrefsHelper.centeredStart(slot, rowCount - 1, 2.0f, getWidth() / 2f);
        // The outer cards drop by 7% of a card height, and the top row sits 0.42 card heights
        // higher.
        cardPose[1] = phase * phase * cardHeight * 0.07f + (bottomY - cardHeight / 2f)
                - (topRow ? cardHeight * 0.42f : 0);
        // The tilt grows with the row size but stops at 7 degrees: 13 cards give ±7 at the ends, 4
        // cards ±4.4.
        cardPose[2] = Math.min(7, rowCount * 1.1f) * phase;
    }

    public final float handWidth() {
        // Leaves room on both sides for a card turned 7 degrees, the most layoutHand uses.
        float slopeRoom = cardHeight * 1.5f * (float) Math.sin(Math.toRadians(7));
        float sideMargin = landscape ? dp(104) : margin;
        // The span between the outer card centres, never less than one card width; landscape keeps
        // 104dp clear on each side.
        return Math.max(cardWidth, getWidth() - sideMargin * 2 - cardWidth - slopeRoom * 2);
    }

    /** The table colour. */
    public int backgroundColor() { return 0xFF6A1F2E; }

    public final void addFlyingCard(int card, boolean fromFace, boolean toFace,
                                    float fromX, float fromY, float fromW, float fromA,
                                    float toX, float toY, float toW, float toA,
                                    long pause, long travel) {
        // Builds a flight from a start pose to an end pose; it starts after pause milliseconds and
        // runs for travel.
        FlyingCard c = new FlyingCard();
        c.card = card; c.fromFace = fromFace; c.toFace = toFace; c.fromX = fromX; c.fromY = fromY;
        c.fromWidth = fromW; c.fromAngle = fromA; c.toX = toX; c.toY = toY; c.toWidth = toW; c.toAngle = toA;
        c.startTime = SystemClock.uptimeMillis() + pause;
        c.duration = (short) travel;
        flyingCards.add(c);
        // Invalidating starts the frames, and drawGame keeps them coming while flights remain.
        invalidate();
    }

    public final void dealCard(int card, int seat, float fromX, float fromY, float fromW,
                               boolean faceUp, long pause, long travel) {
        if (seat == 0) {
            List<Integer> hand = hands.get(0);
            // Your card lands at its index in the sorted hand; if it is not found it uses slot 0.
            layoutHand(hand.size(), Math.max(0, hand.indexOf(Integer.valueOf(card))));
        } else {
            placeSeat(seat);
            cardPose[0] = seatCenter[0];
            cardPose[1] = seatCenter[1];
            cardPose[2] = 0;
        }
        // The card lands face up only in your hand.
        addFlyingCard(card, faceUp, seat == 0, fromX, fromY, fromW, 0,
                cardPose[0], cardPose[1], seat == 0 ? cardWidth : smallCardWidth,
                seat == 0 ? cardPose[2] : 0, pause, travel);
    }

    public final boolean isCardFlying(int card) {
        // A linear scan of the flights.
        for (int i = 0; i < flyingCards.size(); i++)
            if (flyingCards.get(i).card == card) return true;
        return false;
    }

    /** Hit test with a small slop around the rect; an empty rect never hits. */
    public final boolean isInside(RectF target, float x, float y) {
        // 4dp of slop to the sides and 6dp above and below; an empty rect, such as a hidden hint
        // button, never hits.
        return !target.isEmpty() && x >= target.left - dp(4)
                && x <= dp(4) + target.right
                && y >= target.top - dp(6) && y <= dp(6) + target.bottom;
    }

    /**
     * Cards are only dimmed during your turn.
     */
    public boolean isIllegal(int card) { return isHumanTurn() && !isLegalPlay(0, card); }

    public abstract void onHandStart();

    public int legalTint(int card) {
        // Playable cards get a gold tint during your turn; 0 means no tint.
        if (isHumanTurn() && isLegalPlay(0, card)) {
            return 0xFFFFC83D;
        }
        return 0;
    }

    /** Playable cards are lifted slightly out of the hand. */
    public float cardLift(int card) {
        if (isHumanTurn() && isLegalPlay(0, card)) {
            // Raised by 7% of a card height.
            return cardHeight * 0.07f;
        }
        return 0;
    }

    /** Text of the rules sheet. */
    public String getRulesText() {
        // By default the rules sheet shows the hearthunt how-to text.
        return getLocalizedString(new Object[0], R.string.g_hearthunt_howto);
    }

    /** One or two lines for the info box. */
    public abstract String[] getStatusLines();
}
