/*
 * Runs the shared table for four-seat, turn-based card games on an Android view, and subclasses
 * supply the rules through abstract hooks such as validatePlay, isValidPlay, playCard, playAiMove
 * and drawPlayArea. Every frame, drawGame first rebuilds the layout with layoutBoard and performs
 * any pending deal. It then paints the seats, the own hand, the overlays and the cards in flight.
 * Offline play runs from resetBoard through the deal into startAiTurn and scheduleNextTurn. Online
 * play begins in startMatch, takes whole-table snapshots in syncMatch and single moves in
 * handleServerMessage, and sends moves from tryPlay. The generation counter tags deferred
 * runnables, so bumping it outdates them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base view that keeps all local and online match state in public fields where helper runnables
 * and controllers can reach them. It passes itself as both constructor arguments of the
 * MatchController it creates as hostView.
 */
public abstract class CardGameView extends BaseGameView implements GameListener {

    // Cards are numbered suit * 13 + rank, ranks in "A23456789TJQK" order and suits in "SHDC" order.
    // Unknown opponent cards use placeholder codes from 1000 up, the online stock codes from 2000 up.
    public static int parseCard(String card) {                     // inverse of cardToString
        // Returns -1 unless the string is exactly one rank letter followed by one suit letter. For
        // example, "TH" has rank index 9 and suit 1, giving 1 * 13 + 9 = 22. Lowercase letters are
        // not in the lookup strings, so they fail.
        if (card == null || card.length() != 2) return -1;
        int rank = "A23456789TJQK".indexOf(card.charAt(0));
        int suit = "SHDC".indexOf(card.charAt(1));
        return rank < 0 || suit < 0 ? -1 : suit * 13 + rank;
    }

    /**
     * Example: code 22 gives 22 % 13 + 1 = 10, the ten of hearts, and codes 0, 13, 26 and 39 all
     * give 1. Placeholder codes of 1000 and up still produce a number, so the opponent fan checks
     * for 0..51 before it shows a face.
     */
    public static int cardRank(int card) {
        return card % 13 + 1;                 // 1 = ace .. 13 = king
    }

    /**
     * Server cards may spell the ten as "10", so "10H" becomes "TH" before parsing. Any other
     * string goes straight to parseCard, and null returns -1.
     */
    public static int parseCardCode(String code) {                 // also accepts "10" for the ten
        if (code == null) return -1;
        if (code.startsWith("10")) code = "T" + code.substring(2);
        return parseCard(code);
    }

    /**
     * Exchanges the codes 2 and 3 and returns every other value unchanged, so applying it twice
     * gives back the input.
     */
    public static int swapTwoAndThree(int card) {
        if (card == 3) return 2;
        if (card == 2) return 3;
        return card;
    }

    /**
     * Only defined for codes 0..51: code 22 gives 'T' and 'H'. A placeholder such as 1000 divides
     * to 76, which is past the end of the suit string, so charAt throws.
     */
    public static String cardToString(int card) {
        return "" + "A23456789TJQK".charAt(card % 13) + "SHDC".charAt(card / 13);
    }

    /**
     * Gives each card a fixed pseudo-random tilt, so the discard pile looks scattered yet stays
     * still between frames. For non-negative codes, (card * 37) % 17 lies in 0..16, so the result
     * spans -8.8 to 8.8 degrees. For card 1 it is (37 % 17 - 8) * 1.1 = (3 - 8) * 1.1 = -5.5.
     */
    public static float cardTilt(int card) {
        return ((card * 37) % 17 - 8) * 1.1f;
    }

    /**
     * seatTypes[i] holds 0 for an empty seat, 1 for a human on this device and 2 for a bot;
     * online, startMatch also uses 3 for remote players. Most seat tests in this class read these
     * values.
     */
    public final DiceGameSetup seats;
    public final CardRenderer cardRenderer;
    public final ButtonPainter2 buttonRenderer;
    public final Random random = new Random();

    /**
     * Four lists of Integer card codes, indexed by seat, created in the constructor and afterwards
     * only cleared. The own hand holds real codes 0..51, while other seats may hold placeholders
     * from 1000 up.
     */
    public final ArrayList hands = new ArrayList();
    /**
     * Offline this holds real shuffled codes, and dealing takes cards off it. Online, syncMatch
     * rebuilds it as placeholders from 2000 up, so only its size carries meaning there.
     */
    public final ArrayList stock = new ArrayList();
    /**
     * pushRecentCard caps the pile at eight entries, but drawFromStock appends to it directly
     * without that cap.
     */
    public final ArrayList recentCards = new ArrayList();     // discard pile, newest last

    // Match state.
    public boolean roundOver, pendingDeal, isDealing, aiTurnPending;
    /**
     * visible holds the last value passed to setReplaying. Online result handling, leave notices
     * and the deal replay all branch on it.
     */
    public boolean menuOpen, rulesOpen, visible;
    /**
     * Runnables posted through runLater, and the deal and result runnables, carry the value that
     * was current when they were posted.
     */
    public int generation;                          // bumps on round/new-match
    public int passToSeat = -1;                     // hot-seat: screen blanked until the next seat is ready
    public String statusText = "";
    public int dealer = -1;
    /**
     * Only offline tryPlay adds to it, and resetBoard empties it.
     */
    public final ArrayList playedSets = new ArrayList();   // "seat|move" per move played this round
    /**
     * Counts wins by a human seat only in games that include bots. It is the value finishRound
     * passes to updateScore.
     */
    public int sessionWins;
    /**
     * Number of online move messages since the last reset. While it is zero, setReplaying may
     * replay the deal, and syncMatch does not announce a reshuffle.
     */
    public int moveCount;
    public final RectF playersButtonRect = new RectF();
    public final RectF rulesButtonRect = new RectF();
    public final RectF extraButtonRect = new RectF();             // optional second top-row button
    public final RectF deckRect = new RectF(), discardRect = new RectF();
    /**
     * Shared temporary rectangle used by the drawing helpers and by inflateHitRect. Its contents
     * hold only until the next helper writes to it.
     */
    public final RectF scratchRect = new RectF();
    public final Path trailPath = new Path();
    public final Paint strokePaint12 = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Layout (recomputed each draw).
    public float cardWidth, cardHeight, seatCardWidth, seatCardHeight;
    public float margin, handBottomY, bannerY, seatTop, handTop, tableTop, seatLeft, seatRight;
    public boolean wideLayout;

    // Animation.
    public final ArrayList flyingCards = new ArrayList();
    /**
     * Running delay in milliseconds for staggered animations queued by addCardToHand and
     * animateDiscard. syncMatch resets it to zero after each snapshot.
     */
    public long animClock;
    /**
     * Seat whose hand is drawn at the bottom. Offline it follows the current human seat in
     * startAiTurn; online, resetBoard sets it to localSeat.
     */
    public int mySeat;
    public int currentSeat;

    // Online mode: seats.seatTypes doubles as the active mask.
    public boolean onlineMode;
    /**
     * Zero-based seat of this device in online play, derived from the one-based self in
     * startMatch.
     */
    public int localSeat;
    /**
     * turnReady mirrors the server's turn flag. moveSent blocks input after a move is sent, until
     * an echo for localSeat arrives or the turn passes.
     */
    public boolean turnReady, moveSent;
    /**
     * Seats that took part when the online match started. syncMatch accepts a turn side only for
     * these, and their seatTypes may later drop to 0 when a player leaves.
     */
    public final boolean[] seatActive = new boolean[4];
    /**
     * Copy of the offline seatTypes taken in startMatch and written back in resetMatch.
     */
    public final int[] savedCounts = new int[4];

    public final RectF onlineButtonRect = new RectF();
    public final RectF seatPanelRect = new RectF();

    // Touch: a card pressed becomes the dragged card once the finger moves far enough.
    public int downCardIndex = -1, dragCard = -1;
    /**
     * downCardIndex and dragCard hold card codes rather than hand positions, and -1 when nothing
     * is pressed or dragged. dragX and dragY track the finger while dragging.
     */
    public float downX, downY, dragX, dragY;

    /**
     * Builds the seat setup under the given key with easy and hard difficulty labels. It scales
     * both renderers to the display density and creates the four empty hands that every other
     * method indexes by seat.
     */
    public CardGameView(GameActivity act, String key) {
        super(act);
        seats = new DiceGameSetup(act, key);
        seats.difficultyLabels = new int[] { com.system.launcher.ios14.R.string.game_easy, com.system.launcher.ios14.R.string.game_hard };
        cardRenderer = new CardRenderer(getResources().getDisplayMetrics().density);
        buttonRenderer = new ButtonPainter2(getResources().getDisplayMetrics().density);
        for (int i = 0; i < 4; i++) hands.add(new ArrayList());
        strokePaint12.setStyle(Paint.Style.STROKE);
        strokePaint12.setStrokeCap(Paint.Cap.ROUND);
        strokePaint12.setStrokeJoin(Paint.Join.ROUND);

        hostView = new MatchController(this, this);
    }

    /**
     * Moves a known card from the stock into a seat's hand, re-sorts the hand, and animates the
     * card from the deck to its sorted slot. If the card is not in the stock, nothing is removed
     * there, but it is still added to the hand.
     */
    public final void dealToHand(int seat, int card, long when) {
        stock.remove(Integer.valueOf(card));
        List hand = (List) hands.get(seat);
        hand.add(Integer.valueOf(card));
        sortHand(hand);
        animateIntoSeat(card, seat, when, 300L);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Nothing is drawn or dealt until the view has a width.
        if (getWidth() <= 0) return;
        // Layout is recomputed on every frame, so sizes and hit rectangles always match the
        // current view size and hand lengths.
        layoutBoard();
        if (pendingDeal) {
            pendingDeal = false;
            layoutBoard();
            int firstSeat;
            // The deal rotates: if the previous dealer's seat is still occupied, the next occupied
            // seat deals; otherwise a random seat is the starting point. The seat after the new
            // dealer moves first.
            if (dealer >= 0 && seats.seatTypes[dealer] != 0) {
                firstSeat = nextActiveSeat(dealer, 1);
            } else {
                firstSeat = nextActiveSeat(random.nextInt(4), 1);
            }
            dealer = firstSeat;
            currentSeat = nextActiveSeat(firstSeat, 1);
            // Two players get 10 cards each and three or four get 7, per getCardsPerDeal.
            int perPlayer = getCardsPerDeal(getPlayerCount());
            isDealing = true;
            // Pairs of (seat, card) in dealing order.
            int[] dealt = new int[getPlayerCount() * perPlayer * 2];
            // Cards go round the table one at a time, starting with the seat after the dealer.
            // With 2 players of 10 cards, 20 cards are taken and dealt holds 40 ints.
            int seat = dealer;
            for (int i = 0; i < getPlayerCount() * perPlayer; i++) {
                seat = nextActiveSeat(seat, 1);
                Integer card = (Integer) MathUtils3.removeFromEnd(1, stock);
                int cardValue = card;
                ((List) hands.get(seat)).add(card);
                dealt[i * 2] = seat;
                dealt[i * 2 + 1] = cardValue;
            }
            // Hands are sorted before any animation is queued, so each flight below already
            // targets the card's sorted fan slot.
            for (int i = 0; i < 4; i++) sortHand((List) hands.get(i));
            long delay = 0L;
            // Each card starts 55 ms after the previous one. With 20 cards, the last starts at
            // 1045 ms and lands at 1305 ms, and the DealRunnable is posted for 1100 + 300 = 1400
            // ms.
            for (int i = 0; i < getPlayerCount() * perPlayer; i++) {
                animateIntoSeat(dealt[i * 2 + 1], dealt[i * 2], delay, 260L);
                delay += 55L;
            }
            statusText = "";
            postDelayed(new DealRunnable(this, generation, (byte) 0), delay + 300L);
            invalidate();
        }

        long now = SystemClock.uptimeMillis();
        // Finished flights are removed before painting, so isCardFlying stops hiding those cards
        // in this same frame.
        for (int i = flyingCards.size() - 1; i >= 0; i--) {
            CardAnimation anim = (CardAnimation) flyingCards.get(i);
            if (now >= anim.startTime + anim.duration) flyingCards.remove(i);
        }

        // In dark mode the game's background colour is blended with a fixed colour before the
        // table is painted.
        int tableColor = isDarkMode() ? ColorUtil.blend(getBackgroundColor(), 0.25f, -16777216) : getBackgroundColor();
        cardRenderer.drawTableBackground(canvas, getWidth(), getHeight(), tableColor);
        effectSettings.drawGlowCircle(getWidth() / 2f, -getWidth() * 0.15f, getWidth() * 0.75f, isDarkMode() ? 0.16f : 0.24f,
                -7256, canvas);

        int[] colors = DiceGameSetup.seatColors;
        // Online, the players and online buttons give way to a seat panel. It shows tally bars for
        // all seats when opponents are online, otherwise two bubbles for the local seat and the
        // next occupied seat.
        if (onlineMode) {
            float scale = seatPanelRect.height() / dp(50f);
            float centerX = seatPanelRect.centerX();
            float centerY = seatPanelRect.centerY();
            if (hostView.isOpponentOnline()) {
                // seatNumbers is one-based, with 0 for unused seats. gone marks seats that were
                // active at match start but whose seatType syncMatch has dropped to 0.
                int[] seatNumbers = new int[4];
                boolean[] gone = new boolean[4];
                for (int i = 0; i < 4; i++) {
                    boolean active = seatActive[i];
                    seatNumbers[i] = active ? i + 1 : 0;
                    gone[i] = active && seats.seatTypes[i] == 0;
                }
                MatchController.drawTallyBars(canvas, this, hostView, centerX, centerY, seatPanelRect.width(), scale,
                        seatNumbers, colors, gone, roundOver ? -1 : currentSeat);
            } else {
                int opponent = nextActiveSeat(localSeat, 1);
                // turnState is 0 once the round is over, 1 on the local turn, and 2 while waiting
                // for the other side.
                int turnState;
                if (roundOver) {
                    turnState = 0;
                } else if (currentSeat == localSeat) {
                    turnState = 1;
                } else {
                    turnState = 2;
                }
                MatchController.drawPlayerBubbles(canvas, this, hostView, centerX, centerY, seatPanelRect.width(), scale,
                        colors[localSeat], colors[opponent], turnState);
            }
        } else {
            drawPill(canvas, playersButtonRect, getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_ludo_players));
            drawPill(canvas, onlineButtonRect, getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_online));
        }
        drawPill(canvas, rulesButtonRect, getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_mpcards_rules));
        String extraText = getExtraButtonText();
        if (extraText != null) drawPill(canvas, extraButtonRect, extraText);

        // While the seat menu is open, the opponents, play area, own hand and banner are not
        // drawn.
        if (!menuOpen) {
            // Opponents: fanned card backs, name pill and card count.
            for (int seat = 0; seat < 4; seat++) {
                // The own seat and empty seats get no opponent fan.
                if (seat == mySeat || seats.seatTypes[seat] == 0) continue;
                float[] center = getSeatCenter(seat);
                List hand = (List) hands.get(seat);
                // Cards still flying in are not counted, so the badge climbs as each dealt card
                // lands.
                int count = 0;
                for (int i = 0; i < hand.size(); i++) {
                    if (!isCardFlying((Integer) hand.get(i))) count++;
                }
                boolean active = seat == currentSeat && !roundOver && !isDealing;
                int color = colors[seat];
                if (active) {
                    // The glow alpha pulses between 0.25 and 0.85, with a period of about 1.9 s
                    // (2π × 300 ms).
                    float alpha = (float) Math.sin(now / 300.0) * 0.3f + 0.55f;
                    effectSettings.drawGlowCircle(center[0], dp(8f) + center[1], seatCardHeight * 1.5f, alpha, color, canvas);
                }
                // At most nine backs are fanned, whatever the count. spread runs from -1 at the
                // left to 1 at the right, giving rotations up to 14 degrees and a dp(2) sag at the
                // ends. With five cards, half is 2, so index 0 gets -1 and index 3 gets 0.5.
                int shown = Math.min(count, 9);
                float spacing = seatCardWidth * 0.32f;
                for (int i = 0; i < shown; i++) {
                    float spread;
                    if (shown > 1) {
                        float half = (shown - 1) / 2f;
                        spread = (i - half) / half;
                    } else {
                        spread = 0f;
                    }
                    canvas.save();
                    float offset = (i - (shown - 1) / 2f) * spacing;
                    canvas.rotate(spread * 14f, center[0] + offset, seatCardHeight * 1.2f + center[1]);
                    float left = center[0] + offset - seatCardWidth / 2f;
                    float top = dp(2f) * (spread * spread) + (center[1] - seatCardHeight / 2f);
                    int card = i < hand.size() ? (Integer) hand.get(i) : -1;
                    // Faces are revealed only after the round ends, and only for real codes 0..51;
                    // placeholder codes keep showing backs.
                    if (roundOver && card >= 0 && card < 52) {
                        cardRenderer.drawCardFace(canvas, left, top, seatCardWidth, seatCardHeight, cardRank(card), card / 13, 0);
                    } else {
                        cardRenderer.drawCardBack(canvas, left, top, seatCardWidth, seatCardHeight);
                    }
                    canvas.restore();
                }
                String name = getSeatName(seat);
                textPaint.setTextSize(dp(12f));
                float nameWidth = Math.min(textPaint.measureText(name), dp(90f));
                // The pill is the capped name width plus dp(50), which leaves room for the colour
                // dot and the count badge. It is centred under the fan.
                float halfWidth = (dp(50f) + nameWidth) / 2f;
                float pillTop = dp(6f) + (seatCardHeight / 2f + center[1]);
                scratchRect.set(center[0] - halfWidth, pillTop, center[0] + halfWidth,
                        dp(30f) + (seatCardHeight / 2f + center[1]));
                if (active) {
                    fillPaint.setColor(color);
                    canvas.drawRoundRect(scratchRect, scratchRect.height() / 2f, scratchRect.height() / 2f, fillPaint);
                } else {
                    buttonRenderer.drawCard(canvas, scratchRect, scratchRect.height() / 2f, -15065822, false, false);
                }
                if (!active) {
                    fillPaint.setColor(color);
                    canvas.drawCircle(dp(11f) + scratchRect.left, scratchRect.centerY(), dp(5f), fillPaint);
                }
                UiParcelUtils.drawFittedText(nameWidth / 2f + (dp(18f) + scratchRect.left), scratchRect.centerY(),
                        dp(90f), dp(12f), -1, this, canvas, name);
                float badgeX = scratchRect.right - dp(13f);
                fillPaint.setColor(-1054506);
                canvas.drawCircle(badgeX, scratchRect.centerY(), dp(9.5f), fillPaint);
                drawLabel(canvas, String.valueOf(count), badgeX, scratchRect.centerY(), dp(11f), -14473682);
                // Thinking dots appear over a bot or remote seat whose turn it is. Each dot lags
                // the previous one by 0.9 radians, and only the positive half of the sine lifts
                // it.
                if (active && (isSeatBot(seat) || seats.seatTypes[seat] == 3)) {
                    // Bouncing "thinking" dots.
                    for (int i = 0; i < 3; i++) {
                        float bounce = (float) Math.sin(now / 160.0 - i * 0.9);
                        fillPaint.setColor(-1);
                        float dotX = dp(9f) * (i - 1) + center[0];
                        float dotY = center[1] - seatCardHeight / 2f - dp(8f);
                        canvas.drawCircle(dotX, dotY - dp(4f) * Math.max(0f, bounce), dp(3f), fillPaint);
                    }
                }
            }
            drawPlayArea(canvas);

            // Own hand.
            List hand = (List) hands.get(mySeat);
            int size = hand.size();
            // The own hand shows faces only when isMyTurn holds, which keeps hands hidden between
            // people in hot-seat play. Card states and dimming apply only while input is accepted.
            boolean faceUp = isMyTurn();
            boolean interactive = canInteract();
            // twinIndices is a shared renderer flag. It is set only around the own hand and the
            // dragged card, and cleared right after each.
            cardRenderer.twinIndices = true;
            for (int i = 0; i < size; i++) {
                int card = (Integer) hand.get(i);
                // Cards in flight and the dragged card are drawn by their own passes further down,
                // so skipping them here avoids a double image.
                if (isCardFlying(card) || card == dragCard) continue;
                float[] pos = getFanPositions(size, i);
                // Lift applies only to a face-up hand, and cardAt extends its hit box by the same
                // amount.
                float lift = faceUp ? cardLift(card) : 0f;
                int state = faceUp && interactive ? cardState(card) : 0;
                canvas.save();
                // The rotation pivots one card height below the slot's y, the same pivot that
                // cardAt undoes when hit-testing.
                canvas.rotate(pos[2], pos[0], pos[1] + cardHeight);
                float top = pos[1] - cardHeight / 2f - lift;
                float left = pos[0] - cardWidth / 2f;
                if (faceUp) {
                    cardRenderer.drawCardFace(canvas, left, top, cardWidth, cardHeight, cardRank(card), card / 13, state);
                    if (interactive && isCardDimmed(card)) {
                        fillPaint.setColor(1191182336);
                        scratchRect.set(left, top, cardWidth + left, top + cardHeight);
                        canvas.drawRoundRect(scratchRect, Math.max(dp(2f), cardWidth * 0.1f),
                                Math.max(dp(2f), cardWidth * 0.1f), fillPaint);
                    }
                } else {
                    cardRenderer.drawCardBack(canvas, left, top, cardWidth, cardHeight);
                }
                canvas.restore();
            }
            cardRenderer.twinIndices = false;

            // Status banner above the hand.
            String status = statusText;
            // The banner appears only for a non-empty status. Its text is capped at the view width
            // minus dp(60), and a dot in the current seat's colour marks whose turn it is.
            if (status != null && !status.isEmpty()) {
                float bannerCenterY = dp(13f) + handTop;
                textPaint.setTextSize(dp(14f));
                float textWidth = Math.min(textPaint.measureText(statusText), getWidth() - dp(60f));
                float halfText = textWidth / 2f;
                scratchRect.set(getWidth() / 2f - halfText - dp(26f), bannerCenterY - dp(13f),
                        dp(14f) + (getWidth() / 2f + halfText), dp(13f) + bannerCenterY);
                buttonRenderer.drawCard(canvas, scratchRect, dp(13f), -434627808, this instanceof WildEightsGame, false);
                fillPaint.setColor(colors[currentSeat]);
                canvas.drawCircle(dp(13f) + scratchRect.left, bannerCenterY, dp(5f), fillPaint);
                UiParcelUtils.drawFittedText(dp(22f) + scratchRect.left + halfText, bannerCenterY,
                        getWidth() - dp(60f), dp(14f), -1, this, canvas, statusText);
            }
            drawOverlay(canvas);
        }

        // Cards in flight: arc up, flip through the edge when the face changes.
        for (int i = 0; i < flyingCards.size(); i++) {
            CardAnimation anim = (CardAnimation) flyingCards.get(i);
            // A delayed flight stays invisible until its start time, while isCardFlying already
            // hides the card at its destination.
            if (now < anim.startTime) continue;
            // The started flag makes the flip or slide feedback fire once per flight, when the
            // flight first becomes visible.
            if (!anim.started) {
                anim.started = true;
                reportState(anim.fromFaceUp != anim.toFaceUp ? FeedbackType.CARD_FLIP : FeedbackType.CARD_SLIDE, 0.6f);
            }
            // Progress t is clamped to 0..1 and eased. Position, width and angle are then blended
            // between the flight's from and to values by t, and height stays 1.4 times the width.
            float t = ColorUtil.easeInOut(ColorUtil.clamp01((float) (now - anim.startTime) / anim.duration));
            float x = MathUtils3.blend(anim.toX, anim.fromX, t, anim.fromX);
            double phase = t * Math.PI;
            // The dp(18) lift follows sin(t·π): it is zero at both ends and highest halfway.
            float y = MathUtils3.blend(anim.toY, anim.fromY, t, anim.fromY) - dp(18f) * (float) Math.sin(phase);
            float width = MathUtils3.blend(anim.toWidth, anim.fromWidth, t, anim.fromWidth);
            float height = 1.4f * width;
            float angle = MathUtils3.blend(anim.toAngle, anim.fromAngle, t, anim.fromAngle);
            boolean showFace = t < 0.5f ? anim.fromFaceUp : anim.toFaceUp;
            // When the face changes, the horizontal scale follows |cos(t·π)|, down to 0.04 at t =
            // 0.5. That is exactly where showFace switches sides, so the card seems to turn over
            // on its edge.
            float scaleX = anim.fromFaceUp != anim.toFaceUp ? Math.max(0.04f, Math.abs((float) Math.cos(phase))) : 1f;
            // highlight is a shared renderer field, peaking mid-flight and reset to 0 after each
            // card.
            cardRenderer.highlight = (float) Math.sin(phase);
            canvas.save();
            canvas.rotate(angle, x, y);
            canvas.scale(scaleX, 1f, x, y);
            if (showFace) {
                cardRenderer.drawCardFace(canvas, x - width / 2f, y - height / 2f, width, height,
                        cardRank(anim.card), anim.card / 13, 0);
            } else {
                cardRenderer.drawCardBack(canvas, x - width / 2f, y - height / 2f, width, height);
            }
            canvas.restore();
            cardRenderer.highlight = 0f;
        }

        // The dragged card is drawn with its centre slightly above the finger, on top of the hand
        // and the flights.
        if (dragCard >= 0) {
            cardRenderer.highlight = 1f;
            cardRenderer.twinIndices = true;
            cardRenderer.drawCardFace(canvas, dragX - cardWidth / 2f, dragY - 0.6f * cardHeight, cardWidth, cardHeight,
                    cardRank(dragCard), dragCard / 13, 0);
            cardRenderer.twinIndices = false;
            cardRenderer.highlight = 0f;
        }

        // The hot-seat pass screen covers the board so the next person can take the device before
        // their hand is shown; only a tap clears it.
        if (passToSeat >= 0 && !menuOpen) {
            fillPaint.setColor(-267381736);
            canvas.drawRect(0f, 0f, getWidth(), getHeight(), fillPaint);
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            effectSettings.drawGlowCircle(centerX, centerY - dp(60f), dp(110f), 0.6f, colors[passToSeat], canvas);
            float backSize = dp(54f);
            for (int i = -1; i <= 1; i++) {
                canvas.save();
                canvas.rotate(i * 12f, centerX, centerY - dp(10f));
                float left = dp(14f) * i + (centerX - backSize / 2f);
                float top = centerY - dp(60f) - 0.7f * backSize;
                cardRenderer.drawCardBack(canvas, left, top, backSize, backSize * 1.4f);
                canvas.restore();
            }
            UiParcelUtils.drawWrappedText(canvas, this,
                    getLocalizedString(new Object[]{getSeatName(passToSeat)}, com.system.launcher.ios14.R.string.g_mpcards_pass_to),
                    centerX, dp(40f) + centerY, getWidth() - dp(48f), dp(22f), -1, 2);
            UiParcelUtils.drawWrappedText(canvas, this,
                    getLocalizedString(new Object[]{getSeatName(passToSeat)}, com.system.launcher.ios14.R.string.g_mpcards_pass_tap),
                    centerX, dp(92f) + centerY, getWidth() - dp(64f), dp(14f), -1275068417, 3);
        }

        // The panel height fits the wrapped help text plus the title and button space, capped at
        // the view height minus dp(24). Lines that would reach the button area are dropped.
        if (rulesOpen) {
            fillPaint.setColor(-1728053248);
            canvas.drawRect(0f, 0f, getWidth(), getHeight(), fillPaint);
            float panelWidth = Math.min(getWidth() - dp(32f), dp(400f));
            textPaint.setTextSize(dp(14f));
            String helpText = getHelpText();
            ArrayList lines = UiParcelUtils.wrapText(panelWidth - dp(36f), textPaint, helpText);
            float lineHeight = dp(14f) * 1.35f;
            float panelHeight = Math.min(dp(58f) + (lines.size() * lineHeight + dp(64f)), getHeight() - dp(24f));
            scratchRect.set((getWidth() - panelWidth) / 2f, (getHeight() - panelHeight) / 2f,
                    (getWidth() + panelWidth) / 2f, (getHeight() + panelHeight) / 2f);
            Shapes.drawShadow(canvas, scratchRect, dp(22f), dp(6f));
            fillPaint.setColor(getColorCompat(com.system.launcher.ios14.R.color.tg_sheet_group));
            canvas.drawRoundRect(scratchRect, dp(22f), dp(22f), fillPaint);
            float top = scratchRect.top;
            drawLabel(canvas, getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_mpcards_rules),
                    scratchRect.centerX(), dp(30f) + top, dp(18f),
                    getColorCompat(com.system.launcher.ios14.R.color.tg_text_primary));
            // Text alignment switches to left for the body and back to centre afterwards, because
            // textPaint is shared with the other drawing code.
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(dp(14f));
            textPaint.setColor(getColorCompat(com.system.launcher.ios14.R.color.tg_text_secondary));
            float lineY = dp(64f) + top;
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.get(i);
                if (lineY > scratchRect.bottom - dp(56f)) break;
                canvas.drawText(line, dp(18f) + scratchRect.left, lineY, textPaint);
                lineY += lineHeight;
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
            drawActionButton(canvas,
                    new RectF(scratchRect.centerX() - dp(70f), scratchRect.bottom - dp(50f),
                            dp(70f) + scratchRect.centerX(), scratchRect.bottom - dp(12f)),
                    getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_mpcards_got_it), true);
        }

        if (menuOpen) seats.drawMenu(this, canvas);

        // Redraws on every display frame while cards fly or a bot's turn runs, which keeps the
        // thinking dots moving. Otherwise, online while another seat moves, it redraws every 50
        // ms.
        if (!flyingCards.isEmpty() || !roundOver && isSeatBot(currentSeat) && !menuOpen) {
            postInvalidateOnAnimation();
            return;
        }
        if (onlineMode && !roundOver && currentSeat != localSeat) postInvalidateDelayed(50L);
    }

    /**
     * Draws a rounded button over a copy of rect held in scratchRect. accent chooses the accent
     * fill with white text; otherwise it uses the plain fill with dimmer text.
     */
    public final void drawActionButton(Canvas canvas, RectF rect, String text, boolean accent) {
        scratchRect.set(rect);
        float radius = scratchRect.height() / 2f;
        int fill = accent ? -14450609 : -14928810;
        buttonRenderer.drawCard(canvas, scratchRect, radius, fill, true, false);
        UiParcelUtils.drawFittedText(scratchRect.centerX(), scratchRect.centerY() - dp(1f),
                scratchRect.width() - dp(14f), dp(13f),
                accent ? -1 : ColorUtil.withAlpha(0.8f, -594213), this, canvas, text);
    }

    /**
     * Grows a button by dp(4) sideways and dp(6) vertically to forgive imprecise taps. The result
     * is the shared scratchRect, so it must be used before any other helper writes to it.
     */
    public final RectF inflateHitRect(RectF over) {
        scratchRect.set(over.left - dp(4f), over.top - dp(6f),
                over.right + dp(4f), over.bottom + dp(6f));
        return scratchRect;
    }

    /**
     * Returns the code of the own card under the point, or -1. Cards are tested from last to first
     * because later cards are drawn over earlier ones.
     */
    public final int cardAt(float x, float y) {
        List hand = (List) hands.get(mySeat);
        int n = hand.size();
        // Topmost card last (matches the draw order); hit-test its rotated rectangle.
        for (int i = n - 1; i >= 0; i--) {
            int card = (Integer) hand.get(i);
            float[] pos = getFanPositions(n, i);
            // The touch point is rotated by the negative of the card's tilt about the drawing
            // pivot. That turns the tilted card into an upright rectangle that can be checked
            // directly.
            double angle = Math.toRadians(-pos[2]);

            // Rotate the touch point into the card's own frame.
            float pivotX = pos[0];
            float pivotY = pos[1] + cardHeight;
            double dx = x - pivotX;
            double dy = y - pivotY;
            float localX = (float) (Math.cos(angle) * dx + pivotX - Math.sin(angle) * dy);
            float localY = (float) (Math.cos(angle) * dy + (Math.sin(angle) * dx + pivotY));

            // The hit box extends upward by the card's lift, so a raised card is hit where it is
            // drawn.
            float lift = cardLift(card);
            if (localX >= pos[0] - cardWidth / 2f && localX <= cardWidth / 2f + pos[0]
                    && localY >= pos[1] - cardHeight / 2f - lift && localY <= cardHeight / 2f + pos[1]) {
                return card;
            }
        }
        return -1;
    }

    /**
     * Hook for games that grey out unplayable cards. It is consulted only during an interactive
     * turn, and by default nothing is dimmed.
     */
    public boolean isCardDimmed(int card) {
        return false;
    }

    /**
     * Renderer state for each own card. It is asked only when the hand is face up and input is
     * accepted, and 0 is used otherwise.
     */
    public abstract int cardState(int card);

    /**
     * Returns {x, y, width, angle} for a card's resting place. For the own seat, the card's index
     * in the sorted hand picks its fan slot, falling back to slot 0 if it is absent. Other seats
     * return their centre, the seat card width and no tilt.
     */
    public final float[] cardPosition(int seat, int card) {
        if (seat == mySeat) {
            List hand = (List) hands.get(seat);
            float[] pos = getFanPositions(hand.size(), Math.max(0, hand.indexOf(Integer.valueOf(card))));
            return new float[] { pos[0], pos[1], cardWidth, pos[2] };
        }
        float[] center = getSeatCenter(seat);
        return new float[] { center[0], center[1], seatCardWidth, 0f };
    }

    /**
     * Upward offset for an own card in its fan slot, used both in drawing and in cardAt.
     */
    public abstract float cardLift(int card);

    /**
     * The own seat must be a human seat with no pass screen showing. With exactly one human the
     * hand is always face up; with several, it is face up only on that seat's turn or after the
     * round.
     */
    public final boolean isMyTurn() {
        return isSeatActive(mySeat) && passToSeat < 0
                && (seats.countSeats(1) == 1 || currentSeat == mySeat || roundOver);
    }

    public String getHelpText() {
        return getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_rummy_how);
    }

    public final boolean isSeatActive(int seat) {
        return seats.seatTypes[seat] == 1;
    }

    public final boolean isSeatBot(int seat) {
        return seats.seatTypes[seat] == 2;
    }

    /**
     * Wraps the action with the current generation, so a later bump, as on reset or opening the
     * menu, outdates it.
     */
    public final void runLater(Runnable r, long delayMs) {
        postDelayed(new DeferredUpdate(this, generation, r, (byte) 6), delayMs);
    }

    @Override
    public final void resetBoard() {
        // Clears all per-round state and starts a new round. Bumping generation first outdates
        // runnables posted for the previous round.
        generation++;
        flyingCards.clear();
        playedSets.clear();
        int firstHuman = 0;
        roundOver = aiTurnPending = false;
        passToSeat = -1;
        rulesOpen = false;
        dragCard = downCardIndex = -1;
        for (Object h : hands) ((List) h).clear();
        stock.clear();
        recentCards.clear();

        // Online, no cards are created or shuffled; hands and stock stay empty until the next
        // snapshot arrives.
        if (onlineMode) {
            prepareDeal();                           // cards come via server state
            menuOpen = pendingDeal = isDealing = moveSent = false;
            moveCount = 0;
            currentSeat = mySeat = localSeat;
            statusText = "";
            invalidate();
            return;
        }

        // The stock is filled through MathUtil.addAndStep while card stays below 52, then shuffled
        // with the view's own Random.
        for (int card = 0; card < 52; card = MathUtil.addAndStep(card, stock, card, 1)) {}
        Collections.shuffle(stock, random);
        prepareDeal();
        // The seat menu opens when the setup is not configured. Otherwise pendingDeal makes the
        // next frame deal.
        menuOpen = !seats.isConfigured();
        // mySeat starts at the first human seat, or stays 0 if there is none.
        for (int s = 0; s < 4; s++) if (isSeatActive(s)) { firstHuman = s; break; }
        mySeat = firstHuman;
        statusText = "";
        isDealing = pendingDeal = !menuOpen;
        invalidate();
    }

    /**
     * Derives all rectangles and card sizes from the view size, and does nothing until the view is
     * measured. The layout is wide when the width exceeds 1.1 times the height: 1200×1000 is wide,
     * 1000×1000 is not.
     */
    public final void layoutBoard() {
        float width = getWidth(), height = getHeight();
        if (width <= 0 || height <= 0) return;
        wideLayout = width > 1.1f * height;
        margin = dp(10f);

        float buttonHeight = dp(36f);
        rulesButtonRect.set(width - margin - dp(84f), margin, width - margin, margin + buttonHeight);
        // Optional extra button sits immediately to the left of Rules.
        String extraText = getExtraButtonText();
        // When getExtraButtonText returns null, the extra rectangle is emptied, so the touch
        // handler's isEmpty check skips it.
        if (extraText != null) {
            extraButtonRect.set(rulesButtonRect.left - dp(8f) - dp(96f), margin,
                    rulesButtonRect.left - dp(8f), margin + buttonHeight);
        } else {
            extraButtonRect.setEmpty();
        }
        // reservedRight is where left-side controls must stop: dp(8) left of the leftmost button
        // on the right.
        float reservedRight = (extraButtonRect.isEmpty() ? rulesButtonRect.left : extraButtonRect.left) - dp(8f);

        float left;
        // Online, the players and online buttons are emptied so taps cannot hit them. The seat
        // panel sits on the top row in the wide layout, and on its own row under the buttons
        // otherwise.
        if (onlineMode) {
            playersButtonRect.setEmpty();
            onlineButtonRect.setEmpty();
            float panelHeight = dp(40f);
            if (wideLayout) {
                seatPanelRect.set(margin, margin, Math.min(dp(300f), 0.32f * width) + margin, margin + panelHeight);
            } else {
                seatPanelRect.set(margin, dp(8f) + (margin + buttonHeight),
                        width - margin, dp(8f) + (margin + buttonHeight) + panelHeight);
            }
            left = wideLayout ? seatPanelRect.right : margin;
        } else {
            seatPanelRect.setEmpty();
            textPaint.setTextSize(dp(13f));
            float playersWidth = Math.max(dp(64f),
                    dp(30f) + textPaint.measureText(getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_ludo_players)));
            float onlineWidth = Math.max(dp(64f),
                    dp(30f) + textPaint.measureText(getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_online)));
            float available = reservedRight - margin - dp(8f);
            float sum = playersWidth + onlineWidth;
            // Both widths keep at least half their size. For example, 300 px of buttons in 200 px
            // of room are scaled by 0.667.
            if (sum > available) {   // long labels: shrink both buttons proportionally
                float scale = Math.max(0.5f, available / sum);
                playersWidth *= scale;
                onlineWidth *= scale;
            }
            playersButtonRect.set(margin, margin, playersWidth + margin, margin + buttonHeight);
            onlineButtonRect.set(dp(8f) + playersButtonRect.right, margin,
                    dp(8f) + playersButtonRect.right + onlineWidth, margin + buttonHeight);
            left = onlineButtonRect.right;
        }

        // Card width is the smallest of dp(68), the MathUtil.centerStart value, and a share of the
        // height (15% wide, 11% otherwise). All cards keep a 1.4 height ratio.
        cardWidth = Math.min(dp(68f),
                Math.min(MathUtil.centerStart(margin, 2f, width, 5.4f), (wideLayout ? 0.15f : 0.11f) * height));
        cardHeight = cardWidth * 1.4f;
        // Opponent backs are sized from the height through MathUtil.scaledClamp with dp(30) and
        // dp(20) limits.
        seatCardWidth = MathUtil.scaledClamp(height, 0.045f, dp(30f), dp(20f));
        seatCardHeight = seatCardWidth * 1.4f;

        // The wide layout puts opponents on the top row, between the left controls and
        // reservedRight. The narrow layout gives them a full-width row under the buttons or the
        // seat panel.
        if (wideLayout) {
            seatTop = margin;
            seatLeft = dp(8f) + left;
            seatRight = reservedRight;
        } else {
            float above;
            float gap;
            if (onlineMode) {
                above = seatPanelRect.bottom;
                gap = dp(34f);
            } else {
                above = margin + buttonHeight;
                gap = dp(8f);
            }
            seatTop = gap + above;
            seatLeft = margin;
            seatRight = width - seatLeft;
        }
        float belowSeats = dp(36f) + (seatTop + seatCardHeight);

        // Bottom-anchored hand; a two-row hand pushes the banner up.
        handBottomY = height - dp(wideLayout ? 16f : 8f);
        int n = ((List) hands.get(mySeat)).size();
        // squeeze uses the same test as getFanPositions, so whenever the hand splits into two rows
        // the banner moves above the raised row.
        float squeeze = n <= 1 || !(getFanWidth() / (n - 1) < cardWidth * 0.36f) ? 0f : cardHeight * 0.42f;
        bannerY = handBottomY - cardHeight - squeeze - dp(16f);

        // tableTop and handTop bound the band in which layoutPiles places the stock and discard
        // piles.
        tableTop = dp(12f) + belowSeats;
        handTop = bannerY - dp(26f);
        layoutPiles();
    }

    /** Places the stock and discard piles between the seat row and the hand. */
    public void layoutPiles() {
        float pileCenterY = (tableTop + handTop) / 2f;
        // Pile height is at most 62% of the band: a 300 px band allows 300 × 0.62 / 1.4 ≈ 133 px
        // of width, before the dp(80) and 20%-of-width caps. The two piles sit either side of the
        // centre, 0.35 widths apart.
        float pileWidth = Math.min(dp(80f), Math.min((handTop - tableTop) * 0.62f / 1.4f, getWidth() * 0.20f));
        float pileX = getWidth() / 2f;
        float pileGap = pileWidth * 0.35f;
        deckRect.set(pileX - pileGap / 2f - pileWidth,
                pileCenterY - pileWidth * 1.4f / 2f,
                pileX - pileGap / 2f,
                pileCenterY + pileWidth * 1.4f / 2f);
        discardRect.set(pileX + pileGap / 2f,
                pileCenterY - pileWidth * 1.4f / 2f,
                pileX + pileGap / 2f + pileWidth,
                pileCenterY + pileWidth * 1.4f / 2f);
    }

    /**
     * Hook called by resetBoard after hands, stock and pile are cleared, in both offline and
     * online mode.
     */
    public abstract void prepareDeal();

    /**
     * Walks up to four steps around the table and returns the first occupied seat; the double
     * modulo keeps negative steps within 0..3. For seat 3 and step 1, it checks 0, 1, 2 and
     * finally 3 itself. If every seat is empty, seat comes back unchanged.
     */
    public final int nextActiveSeat(int seat, int step) {
        for (int i = 1; i <= 4; i++) {
            int candidate = ((i * step + seat) % 4 + 4) % 4;
            if (seats.seatTypes[candidate] != 0) return candidate;
        }
        return seat;
    }

    public abstract void applyServerState(JSONObject body);

    /**
     * Adds a drawn card to a seat. Other seats, and a negative card, get a placeholder from
     * MathUtil.cellIndex, so no real value enters those hands. One stock entry is dropped to keep
     * the count right, and each call delays the next animation by 160 ms.
     */
    public final void addCardToHand(int seat, int card) {
        List hand = (List) hands.get(seat);
        // Only the own hand gets real cards; others get placeholder codes.
        int code = seat != mySeat || card < 0 ? MathUtil.cellIndex(seat, 100, 1000, hand.size()) : card;
        hand.add(Integer.valueOf(code));
        if (seat == mySeat) sortHand(hand);
        if (!stock.isEmpty()) stock.remove(stock.size() - 1);
        animateIntoSeat(code, seat, animClock, 300L);
        animClock += 160L;
    }

    /**
     * Hook for an extra line above the score in an online result; null adds nothing.
     */
    public String getResultNote(ChatState message) {
        return null;
    }

    /**
     * Online check of a move string. tryPlay treats null as rejected, an empty string as accepted
     * with nothing to send, and anything else as the message to send.
     */
    public abstract String validatePlay(String move);

    /** Records a card on the discard pile; a negative card clears it, a card already there trims what lies above it. */
    public final void pushRecentCard(int card, int pruneTo) {
        // A negative card means the pile was cleared.
        if (card < 0) {
            recentCards.clear();
            return;
        }
        // A card already on the pile drops everything above its last copy: [5, 9, 12] with 9
        // pushed becomes [5, 9].
        int existing = recentCards.lastIndexOf(card);
        if (existing >= 0) {
            while (recentCards.size() > existing + 1) {
                recentCards.remove(recentCards.size() - 1);
            }
        } else {
            recentCards.add(Integer.valueOf(card));
        }
        // The oldest entries go first. The cap is pruneTo when it is between 1 and 8, and 8
        // otherwise.
        while (recentCards.size() > (pruneTo > 0 ? Math.min(pruneTo, 8) : 8)) {
            recentCards.remove(0);
        }
    }

    /**
     * Removes the card from the seat's hand before it flies. The own hand drops that exact card
     * and remembers its fan index; other hands lose their last placeholder. Each call pushes the
     * next animation back 220 ms.
     */
    public final void animateDiscard(float fromX, float fromY, float toX, float toY, int seat, int card) {
        List hand = (List) hands.get(seat);
        int index = 0, count = hand.size();
        if (seat == mySeat) {
            index = Math.max(0, hand.indexOf(Integer.valueOf(card)));
            hand.remove(Integer.valueOf(card));
        } else if (!hand.isEmpty()) {
            hand.remove(hand.size() - 1);
        }
        animateCardTo(seat, card, index, Math.max(1, count), fromX, fromY, toX, toY, animClock);
        animClock += 220L;
    }

    public abstract void applyRemoteMove(int seat, String move, JSONObject body);

    /**
     * Spaces the opponents evenly along the seat row in seating order from the own seat. With
     * three opponents, they sit at 1/4, 2/4 and 3/4 of the row, the outer two dp(6) lower.
     */
    public final float[] getSeatCenter(int seat) {
        // Opponents are spread along the seat row in clockwise order from the own seat.
        int order = 0, opponents = 0;
        // A queried seat that is not an opponent keeps order 0 and gets the first slot.
        int opponent = mySeat;
        for (int step = 0; step < 3; step++) {
            opponent = nextActiveSeat(opponent, 1);
            if (opponent == mySeat) break;
            if (opponent == seat) order = opponents;
            opponents++;
        }
        // With no opponents, the row is treated as one slot, so the result is its middle.
        if (opponents == 0) opponents = 1;
        float x = seatLeft + (seatRight - seatLeft) * (order + 1) / (opponents + 1);
        float y = seatTop + seatCardHeight / 2f + (opponents == 3 && order != 1 ? dp(6f) : 0f);
        return new float[] { x, y };
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Handles drag-to-play and taps. The layout is refreshed first, so hit tests use current
        // rectangles.
        layoutBoard();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                // A press picks up a card only while input is accepted and the hand is face up.
                // Otherwise -1 prevents any drag.
                downCardIndex = menuOpen || rulesOpen || passToSeat >= 0 || !canInteract() || !isMyTurn()
                        ? -1 : cardAt(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Dragging begins once the finger moves more than dp(14) from the press point;
                // after that it follows every move.
                if (downCardIndex >= 0 && (dragCard >= 0
                        || Math.hypot(x - downX, y - downY) > dp(14f))) {
                    dragCard = downCardIndex;
                    dragX = x;
                    dragY = y;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                dragCard = downCardIndex = -1;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Releasing a drag tries to play the card at the drop point, and nothing else on
                // that release is handled.
                if (dragCard >= 0) {
                    int card = dragCard;
                    dragCard = downCardIndex = -1;
                    if (canInteract()) tryPlayAt(x, y, card);
                    break;
                }
                downCardIndex = -1;
                // Taps are handled in overlay order: menu, rules panel, pass screen, top buttons,
                // then the hand or the board. The first match ends the handling.
                if (menuOpen) {
                    // Apply the new seat configuration and redeal.
                    if (seats.handleMenuTap(this, x, y)) {
                        menuOpen = false;
                        resetBoard();
                        updateScore(0);
                    }
                    break;
                }
                if (rulesOpen) {
                    rulesOpen = false;
                    notifyState(FeedbackType.TAP);
                    break;
                }
                // Dismissing the pass screen reveals the hand and refreshes the status for the new
                // seat.
                if (passToSeat >= 0) {
                    passToSeat = -1;
                    notifyState(FeedbackType.CARD_FLIP);
                    statusText = getStatusText();
                    break;
                }
                if (!onlineMode && inflateHitRect(playersButtonRect).contains(x, y)) {
                    notifyState(FeedbackType.TAP);
                    menuOpen = true;
                    generation++;   // cancel any deferred runnables while the menu is open
                    break;
                }
                if (!onlineMode && inflateHitRect(onlineButtonRect).contains(x, y)) {
                    notifyState(FeedbackType.TAP);
                    hostView.refreshMenu();
                    break;
                }
                if (inflateHitRect(rulesButtonRect).contains(x, y)) {
                    notifyState(FeedbackType.TAP);
                    rulesOpen = true;
                    break;
                }
                if (!extraButtonRect.isEmpty() && inflateHitRect(extraButtonRect).contains(x, y)) {
                    notifyState(FeedbackType.TAP);
                    onMenuOpened();
                    break;
                }
                // isPointInSpecial lets a game claim extra regions before card and board taps are
                // handled.
                if (!canInteract() || isPointInSpecial(x, y)) break;
                // A tap on an own card plays it directly; any other tap goes to onBoardTap.
                int card = isMyTurn() ? cardAt(x, y) : -1;
                if (card >= 0) playCard(card); else onBoardTap(x, y);
                break;
            }
        }
    }

    @Override
    public final String encodeMove(JSONObject out) {
        // The move is sent as the JSON object's compact text form.
        return out.toString();
    }

    /**
     * Online, validatePlay decides: null rejects with feedback, an empty reply is accepted without
     * a message, and any other reply is sent and sets moveSent. Offline, the move must pass
     * isValidPlay for the current seat and is then logged as "seat|move". Rejection feedback goes
     * only to human seats.
     */
    public final boolean tryPlay(String move) {
        if (onlineMode) {
            if (canInteract()) {
                String reply = validatePlay(move);
                if (reply == null) {
                    notifyState(FeedbackType.WRONG);
                    return false;
                }
                if (!reply.isEmpty()) {
                    moveSent = true;
                    hostView.sendMessage(reply);
                }
                invalidate();
                return true;
            }
        } else if (!roundOver && !menuOpen && !aiTurnPending) {
            // Offline plays are refused while the round is over, the menu is open or a turn change
            // is pending.
            int seat = currentSeat;
            if (isValidPlay(seat, move)) {
                playedSets.add(seat + "|" + move);
                invalidate();
                return true;
            }
            if (isSeatActive(seat)) notifyState(FeedbackType.WRONG);
        }
        return false;
    }

    /**
     * Offline hook that makes a bot's move once its thinking delay has passed.
     */
    public abstract void playAiMove();

    /** Draws one card from the stock onto the discard pile. */
    public void drawFromStock() {
        // Takes cards off the end of the stock until one is not an eight, and puts that card on
        // the discard pile.
        int card;
        // An eight goes back into the stock at a random spot and another card is drawn.
        for (card = (Integer) MathUtils3.removeFromEnd(1, stock); cardRank(card) == 8;
                card = (Integer) stock.remove(stock.size() - 1)) {
            // The eight goes back at a random index from 0 to the current size, so it may land on
            // top again and be drawn once more.
            stock.add(random.nextInt(stock.size() + 1), Integer.valueOf(card));
        }
        // The card is appended to recentCards directly, without pushRecentCard's trimming. It
        // flies face up from the deck to the discard pile.
        recentCards.add(Integer.valueOf(card));
        addAnimation(card, false, true, deckRect.centerX(), deckRect.centerY(),
                deckRect.width(), 0f, discardRect.centerX(), discardRect.centerY(),
                discardRect.width(), 0f, 0L, 300L);
    }

    /**
     * Counts humans, bots and remote players; empty seats are left out.
     */
    public final int getPlayerCount() {
        return seats.countSeats(3) + (seats.countSeats(2) + seats.countSeats(1));
    }

    @Override
    public final void setReplaying(boolean visible) {
        // Stores the flag. For an online board that has been dealt but has no moves yet, it also
        // replays the deal animation when the flag is false.
        this.visible = visible;
        // Replay the deal for an online board that has not seen a move yet.
        if (!visible && onlineMode && moveCount == 0 && !roundOver && getWidth() > 0) {
            layoutBoard();
            // The replay goes round by round, one card per seat starting after localSeat, 45 ms
            // apart, and skips seats whose hand is shorter. Hands of 7 and 5 give 7 rounds, and
            // only one seat gets a card in the last two.
            int rounds = 0;
            for (Object hand : hands) rounds = Math.max(rounds, ((List) hand).size());
            long when = 0L;
            for (int i = 0; i < rounds; i++) {
                int seat = localSeat;
                for (int s = 0; s < 4; s++) {
                    seat = nextActiveSeat(seat, 1);
                    List hand = (List) hands.get(seat);
                    if (i < hand.size()) {
                        animateIntoSeat((Integer) hand.get(i), seat, when, 260L);
                        when += 45L;
                    }
                    if (seat == localSeat) break;
                }
            }
            // Finally the top discard flips from the deck onto the pile, and the DealRunnable runs
            // 300 ms after the last start.
            if (!recentCards.isEmpty()) {
                int top = (Integer) MathUtil.fromEnd(1, recentCards);
                addAnimation(top, false, true, deckRect.centerX(), deckRect.centerY(),
                        deckRect.width(), 0f, discardRect.centerX(), discardRect.centerY(),
                        discardRect.width(), 0f, when, 300L);
                when += 300L;
            }
            isDealing = true;
            postDelayed(new DealRunnable(this, generation, (byte) 2), when + 300L);
        }
        invalidate();
    }

    public abstract boolean isValidPlay(int seat, String move);

    @Override
    public final int getSeatCount() {
        return 4;
    }

    /**
     * Sorts with SortComparator mode 4; games may override this for their own order.
     */
    public void sortHand(List hand) {
        Collections.sort(hand, new SortComparator((byte) 4));
    }

    @Override
    public final int[] seatColors() {
        return DiceGameSetup.seatColors;
    }

    /** True once the local player can move: it's their turn and nothing is animating, intervening, or pending. */
    public final boolean canInteract() {
        // Online play also needs the server's turn flag, the local seat's turn, no move awaiting
        // its echo, and the controller's own turn check.
        return !roundOver && !menuOpen && !rulesOpen && passToSeat < 0 && !isDealing && !aiTurnPending
                && isSeatActive(currentSeat) && !gameRunning
                && (!onlineMode || (turnReady && currentSeat == localSeat && !moveSent && hostView.isLocalTurnActive()));
    }

    /** Starts the current seat's turn; non-human seats think first and act later. */
    public void startAiTurn() {
        // Clearing aiTurnPending here releases the block set by scheduleNextTurn.
        aiTurnPending = false;
        if (isSeatActive(currentSeat)) {
            // Several people share the device: show the pass screen before revealing the hand.
            if (seats.countSeats(1) > 1 && mySeat != currentSeat) passToSeat = currentSeat;
            // mySeat follows the current human seat, so the bottom hand always belongs to whoever
            // is moving.
            mySeat = currentSeat;
            statusText = getStatusText();
        } else {
            statusText = getLocalizedString(new Object[]{getSeatName(currentSeat)}, com.system.launcher.ios14.R.string.g_mpcards_thinking);
            // Non-human seats show a thinking status and act 750 ms later through a
            // generation-tagged runnable.
            runLater(new ViewAction(this, (byte) 11), 750L);
        }
        invalidate();
    }

    public int getPanelColor() {
        return -14276047;
    }

    /**
     * Applies one move message in online mode. It returns false offline, for unparseable JSON, and
     * for a side outside 1..4.
     */
    public final boolean handleServerMessage(String body) {
        if (!onlineMode) return false;
        JSONObject message;
        try {
            message = new JSONObject(body);
        } catch (JSONException exception) {
            return false;
        }
        int seat = message.optInt("side") - 1;
        if (seat < 0 || seat > 3) return false;
        String move = message.optString("move");
        // The echo of our own move ends the wait that tryPlay started with moveSent.
        if (seat == localSeat) moveSent = false;
        moveCount++;
        // Leaving or timing out only changes the status (and only while visible is false); such
        // moves never reach applyRemoteMove.
        if ("out".equals(move) || "timeout".equals(move)) {
            if (!visible) hostView.setStatus(seat == localSeat ? getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.online_party_you_out)
                    : getLocalizedString(new Object[]{getSeatName(seat)}, com.system.launcher.ios14.R.string.online_party_out));
            return true;
        }
        applyRemoteMove(seat, move, message);
        invalidate();
        return true;
    }

    @Override
    public final boolean supportsOnline() {
        return true;
    }

    /**
     * Two players get 10 cards each, and any other player count gets 7.
     */
    public int getCardsPerDeal(int setSize) {
        return setSize == 2 ? 10 : 7;
    }

    public abstract void playCard(int card);

    /**
     * Draws a top-row pill in the panel colour, darkened in dark mode, with its label fitted to
     * the width minus dp(14).
     */
    public final void drawPill(Canvas canvas, RectF rect, String text) {
        scratchRect.set(rect);
        float radius = scratchRect.height() / 2f;
        int panelColor = isDarkMode() ? ColorUtil.blend(getPanelColor(), 0.2f, -16777216) : getPanelColor();
        buttonRenderer.drawCard(canvas, scratchRect, radius, panelColor, this instanceof WildEightsGame, false);
        UiParcelUtils.drawFittedText(scratchRect.centerX(), scratchRect.centerY() - dp(1f),
                scratchRect.width() - dp(14f), dp(13f), -594213, this, canvas, text);
    }

    public boolean isPointInSpecial(float x, float y) {
        return false;
    }

    @Override
    public final String settingsString() {
        return "";
    }

    public final void drawDiscardPile(Canvas canvas, int glow) {
        // Top settled card; cards still in flight are skipped.
        int top = recentCards.size() - 1;
        while (top >= 0 && isCardFlying((Integer) recentCards.get(top))) top--;
        // The pile shows the newest card that has landed; cards still in flight are passed over.
        // If none has landed, an empty slot is drawn.
        if (top < 0) {
            cardRenderer.drawSlot(discardRect.left, discardRect.top, discardRect.width(), discardRect.height(), -1, canvas, null);
            return;
        }
        // Up to three cards below the top are drawn first, so the top one lies over them.
        for (int i = Math.max(0, top - 3); i <= top; i++) {
            int card = (Integer) recentCards.get(i);
            float tilt = cardTilt(card);
            // The top card keeps 40% of its tilt and alone gets the glow state; card 1, for
            // example, turns -2.2 degrees instead of -5.5.
            if (i == top) tilt *= 0.4f;
            canvas.save();
            canvas.rotate(tilt, discardRect.centerX(), discardRect.centerY());
            cardRenderer.drawCardFace(canvas, discardRect.left, discardRect.top,
                    discardRect.width(), discardRect.height(),
                    cardRank(card), card / 13, i == top ? glow : 0);
            canvas.restore();
        }
    }

    public abstract void onBoardTap(float x, float y);

    @Override
    public final boolean hasEndAnimation() {
        return false;
    }

    public void drawOverlay(Canvas canvas) {}

    public final void drawStockPile(Canvas canvas, int glow) {
        if (stock.isEmpty()) {
            cardRenderer.drawSlot(deckRect.left, deckRect.top, deckRect.width(), deckRect.height(), -1, canvas, null);
        } else {
            // Stack depth grows with size: 1 to 10 cards draw one back, 11 to 20 draw two, and 31
            // or more draw the maximum of four, each offset dp(1.5) up and right.
            int layers = Math.min(4, (stock.size() + 9) / 10);
            for (int i = layers - 1; i >= 0; i--) {
                float offset = dp(1.5f) * i;
                cardRenderer.drawCardBack(canvas, deckRect.left + offset, deckRect.top - offset,
                        deckRect.width(), deckRect.height());
            }
        }
        // A non-zero glow colour adds a pulsing outline, with alpha between 0.2 and 1.0, and
        // schedules redraws every 40 ms to keep it moving.
        if (glow != 0) {
            float pulse = (float) Math.sin(SystemClock.uptimeMillis() / 250.0) * 0.4f + 0.6f;
            scratchRect.set(deckRect.left - dp(4f), deckRect.top - dp(4f) - dp(4f),
                    dp(4f) + (dp(4f) + deckRect.right), dp(4f) + deckRect.bottom);
            buttonRenderer.drawOutline(dp(10f), ColorUtil.withAlpha(pulse, glow), canvas, scratchRect);
            postInvalidateDelayed(40L);
        }
        drawLabel(canvas, String.valueOf(stock.size()), deckRect.centerX(), dp(12f) + deckRect.bottom, dp(12f), -1651572);
    }

    public abstract String getStatusText();

    @Override
    public final boolean applyRemoteMove(String text) {
        // Remote moves arriving as text take the same path as local ones, through
        // handleServerMessage.
        return handleServerMessage(text);
    }

    public abstract void drawPlayArea(Canvas canvas);

    /**
     * Sets aiTurnPending, which blocks input and offline plays until the posted runnable runs
     * after the delay.
     */
    public final void scheduleNextTurn(int nextSeat, long delay) {
        aiTurnPending = true;
        runLater(new DealRunnable(this, nextSeat, (byte) 1), delay);
    }

    @Override
    public final boolean applyLocalMove(String text) {
        return handleServerMessage(text);
    }

    /**
     * A dropped card counts as a play when it lands within dp(30) of the discard pile or anywhere
     * above the hand band. The move is "play:" plus the card string, for example "play:TH".
     */
    public boolean tryPlayAt(float x, float y, int card) {
        scratchRect.set(discardRect);
        scratchRect.inset(-dp(30f), -dp(30f));      // near-miss forgiveness
        return (scratchRect.contains(x, y) || y < handTop) && tryPlay("play:" + cardToString(card));
    }

    /**
     * Online names are looked up by one-based seat in the controller's state.
     */
    public final String getSeatName(int seat) {
        return onlineMode ? hostView.state.playerName(seat + 1) : seats.playerName(this, seat);
    }

    public String getExtraButtonText() {
        return null;
    }

    @Override
    public final void syncMatch(ChatState message) {
        // Rebuilds the table from a server snapshot, in this order: turn, departed seats, hands,
        // stock, game-specific state, result and status.
        if (!onlineMode) return;
        JSONObject body = message.body;
        boolean ready = turnReady = message.isTurnReady();
        // turnSide is one-based and is accepted only for a seat that joined at match start.
        if (message.turnSide >= 1 && message.turnSide <= 4 && seatActive[message.turnSide - 1]) {
            currentSeat = message.turnSide - 1;
        }
        // A pending move is released whenever it is not the local turn or the server reports the
        // turn as not ready.
        if (currentSeat != localSeat || !ready) moveSent = false;

        // Seats missing from "order" have left: deactivate them.
        JSONArray order = body.optJSONArray("order");
        // The local seat is never removed, even when it is missing from "order".
        if (order != null && hostView.isOpponentOnline()) {
            boolean[] joined = new boolean[4];
            for (int i = 0; i < order.length(); i++) {
                int seat = order.optInt(i);
                if (seat >= 1 && seat <= 4) joined[seat - 1] = true;
            }
            for (int i = 0; i < 4; i++) {
                if (seatActive[i] && !joined[i] && i != localSeat) {
                    seats.seatTypes[i] = 0;
                }
            }
        }

        // Hands come from the "hands" object keyed "1" to "4", with "hand" as the local fallback.
        // Seats without listed cards get placeholders from "counts", clamped to 0..52; seat index
        // 1 with a count of 3 gets 1100, 1101 and 1102.
        JSONObject counts = body.optJSONObject("counts");
        JSONObject hands = body.optJSONObject("hands");
        for (int seat = 0; seat < 4; seat++) {
            List hand = (List) this.hands.get(seat);
            JSONArray cards = hands != null ? hands.optJSONArray(String.valueOf(seat + 1)) : null;
            if (seat == localSeat && cards == null) cards = body.optJSONArray("hand");
            if (cards != null) {
                hand.clear();
                for (int i = 0; i < cards.length(); i++) {
                    // Codes that do not parse are skipped rather than added.
                    int code = parseCardCode(cards.optString(i));
                    if (code >= 0) hand.add(Integer.valueOf(code));
                }
                if (seat == mySeat) sortHand(hand);
            } else if (seats.seatTypes[seat] == 0) {
                // Empty seats lose their cards. A seat with neither listed cards nor counts keeps
                // its old hand.
                hand.clear();
            } else if (counts != null) {
                int count = Math.max(0, Math.min(52, counts.optInt(String.valueOf(seat + 1), hand.size())));
                hand.clear();
                for (int i = 0; i < count; i++) hand.add(Integer.valueOf(seat * 100 + 1000 + i));
            }
        }

        // A stock that grows by more than one card after the first move is announced as a
        // reshuffle, unless visible is set.
        int hidden = Math.max(0, Math.min(52, body.optInt("stock", stock.size())));
        if (hidden > stock.size() + 1 && !visible && moveCount > 0) {
            notifyState(FeedbackType.CARD_SLIDE);
            particles.floatText(deckRect.centerX(), deckRect.top,
                    getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_mpcards_shuffled), -1);
        }
        stock.clear();
        for (int i = 0; i < hidden; i++) stock.add(Integer.valueOf(i + 2000));   // opaque placeholders

        // applyServerState runs after hands and stock are rebuilt, so the game can rely on them.
        applyServerState(body);

        // The result is handled once, on the first snapshot that reports the match finished.
        if (message.isFinished() && !roundOver) {
            roundOver = true;
            moveSent = false;
            statusText = "";
            String reason = message.endReason;
            if (reason == null) reason = "";
            // Agreed, timed-out, resigned and left endings get no result banner here.
            switch (reason) {
                case "agreed":
                case "timeout":
                case "resign":
                case "left":
                    break;
                default: {
                    int winner = message.winner;
                    String scoreText = hostView.getScoreText(winner);
                    String note = getResultNote(message);
                    String subtitle = note != null ? Interpolator3.concat(note, "\n", scoreText) : scoreText;
                    // A winner of 0 is a draw. A winner equal to the local player gets the plain
                    // win text; anyone else gets the controller's win text.
                    String headline = winner == 0 ? getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_draw)
                            : winner == hostView.getLocalPlayer() ? getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_you_win)
                            : hostView.getWinText(winner);
                    FeedbackType result = winner == 0 ? FeedbackType.DRAW
                            : winner == hostView.getLocalPlayer() ? FeedbackType.WIN : FeedbackType.LOSE;
                    if (winner == hostView.getLocalPlayer() && !visible) {
                        particles.burst(getWidth() / 2f, bannerY, 260f, DiceGameSetup.seatColors[localSeat], 40);
                    }
                    // With visible set, the result shows at once. Otherwise it is posted 1500 ms
                    // later as a generation-tagged ResultRunnable, after the confetti burst.
                    if (visible) {
                        endGame(-1, headline, subtitle, result);
                        break;
                    }
                    postDelayed(new ResultRunnable(this, generation, headline, subtitle, result, (byte) 1), 1500L);
                    break;
                }
            }
        }
        // After the round, the status is blank. On the local turn it shows the game's prompt
        // unless a move is pending; otherwise it shows the current seat thinking.
        if (roundOver) statusText = "";
        else if (currentSeat == localSeat) statusText = !moveSent ? getStatusText() : "";
        else statusText = getLocalizedString(new Object[]{getSeatName(currentSeat)}, com.system.launcher.ios14.R.string.g_mpcards_thinking);
        // Snapshot animations start from zero again, so the next batch of moves is staggered from
        // now.
        animClock = 0L;
        invalidate();
    }

    public void onMenuOpened() {}

    @Override
    public final void startMatch(int self, String pgnMoves) {
        // Switches to online mode. Offline seat types are saved only when coming from offline
        // play, so a second call keeps the first copy. Seats from the move order become remote
        // type 3, and without an online opponent seats 1 and 2 are assumed. self is one-based and
        // clamped, so 0 and 1 both give seat 0. The local seat is written last, so it is always
        // human.
        if (!onlineMode) System.arraycopy(seats.seatTypes, 0, savedCounts, 0, 4);  // save local game
        onlineMode = true;
        Arrays.fill(seats.seatTypes, 0);
        Arrays.fill(seatActive, false);
        localSeat = Math.max(0, Math.min(3, self - 1));
        int[] moveOrder = hostView.isOpponentOnline() ? hostView.getMoveOrder() : new int[] { 1, 2 };
        for (int seat : moveOrder) {
            if (seat < 1 || seat > 4) continue;
            seatActive[seat - 1] = true;
            seats.seatTypes[seat - 1] = 3;
        }
        seatActive[localSeat] = true;
        seats.seatTypes[localSeat] = 1;
        turnReady = false;
        resetBoard();
    }

    /**
     * Returns {x, y, tilt} for one slot of the own fan.
     */
    public final float[] getFanPositions(int count, int index) {
        // A crowded hand splits into two rows; the first half is raised behind the second.
        boolean twoRows = count > 1 && getFanWidth() / (count - 1) < cardWidth * 0.36f;
        // When the fan width per gap falls below 36% of a card width, the hand splits. For
        // example, 20 cards make two rows of 10: indexes 0..9 are raised 0.42 card heights, and
        // 10..19 are renumbered 0..9 below them.
        int firstRowCount = twoRows ? (count + 1) / 2 : count;
        boolean upperRow = twoRows && index < firstRowCount;
        if (twoRows) {
            if (upperRow) {
                count = firstRowCount;
            } else {
                count -= firstRowCount;
            }
        }
        if (twoRows && !upperRow) index -= firstRowCount;

        float fanWidth = getFanWidth();
        // The gap is capped at 66% of a card width, so small hands bunch around the centre instead
        // of spreading across the screen.
        float gap = count > 1 ? Math.min(cardWidth * 0.66f, fanWidth / (count - 1)) : 0f;
        float span = count - 1;
        float startX = PrefsHelper.centeredStart(gap, span, 2f, getWidth() / 2f);
        float x = gap * index + startX;
        // load runs from -1 at the left to 1 at the right. Tilt is up to min(7, count × 1.1)
        // degrees, so 5 cards give ±5.5, and the ends sag by up to 7% of a card height.
        float load;
        if (count > 1) {
            float half = span / 2f;
            load = (index - half) / half;
        } else {
            load = 0f;
        }
        float tilt = Math.min(7f, count * 1.1f) * load;
        float y = load * load * cardHeight * 0.07f + (handBottomY - cardHeight / 2f)
                - (upperRow ? 0.42f * cardHeight : 0f);
        return new float[] { x, y, tilt };
    }

    @Override
    public final void resetMatch() {
        // Leaves online mode and restores the offline seat types saved by startMatch; it does
        // nothing when not online.
        if (!onlineMode) return;
        onlineMode = visible = moveSent = turnReady = false;
        System.arraycopy(savedCounts, 0, seats.seatTypes, 0, 4);
        resetBoard();
    }

    /** Horizontal room the hand can spread over, leaving space for the tilted outer cards. */
    public final float getFanWidth() {
        // rotX estimates how far a card tilted by 7 degrees, the fan's maximum, swings sideways:
        // 1.5 card heights × sin 7°, about 0.18 card heights.
        float rotX = cardHeight * 1.5f * (float) Math.sin(Math.toRadians(7));
        return getWidth() - Math.max(margin, getTopInset()) * 2f - cardWidth - rotX * 2f;
    }

    public float getTopInset() { return 0f; }     // extra side inset a game may reserve

    /**
     * Default table colour; games may override it.
     */
    public int getBackgroundColor() { return -15050648; }

    /**
     * Ends an offline round. A winner below 0 is a draw. A human winner adds to sessionWins only
     * when bots play, and gets "you win" only as the single human against bots. A non-human winner
     * shows the phone's win when there is one human, otherwise the winner's name. The result
     * follows 900 ms later.
     */
    public final void finishRound(int winner, String note) {
        roundOver = true;
        statusText = "";
        boolean singleHuman = seats.countSeats(1) == 1;
        boolean hasBots = seats.countSeats(2) > 0;
        String headline;
        FeedbackType result;
        if (winner < 0) {
            headline = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_draw);
            result = FeedbackType.DRAW;
        } else if (isSeatActive(winner)) {
            if (hasBots) sessionWins++;
            headline = singleHuman && hasBots ? getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_you_win)
                    : getLocalizedString(new Object[]{getSeatName(winner)}, com.system.launcher.ios14.R.string.g_ludo_wins);
            particles.burst(getWidth() / 2f, bannerY, 260f, DiceGameSetup.seatColors[winner], 40);
            result = FeedbackType.WIN;
        } else {
            headline = singleHuman ? getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_phone_wins)
                    : getLocalizedString(new Object[]{getSeatName(winner)}, com.system.launcher.ios14.R.string.g_ludo_wins);
            result = FeedbackType.LOSE;
        }
        updateScore(sessionWins);
        String sessionText = hasBots
                ? getLocalizedString(new Object[]{sessionWins}, com.system.launcher.ios14.R.string.g_ludo_session_wins) : null;
        // The subtitle joins the note and the session text with a middle dot when both exist, and
        // otherwise uses whichever exists, or null.
        String subtitle = note != null ? sessionText != null ? Interpolator3.concat(note, " \u00b7 ", sessionText) : note : sessionText;
        postDelayed(new ResultRunnable(this, generation, headline, subtitle, result, (byte) 0), 900L);
        invalidate();
    }

    /**
     * Queues a card flight that starts delay ms from now. Duration is stored as a short, so it
     * must stay below 32768 ms. The card counts as flying from the moment it is queued, even
     * before the flight begins.
     */
    public final void addAnimation(int card, boolean fromFaceUp, boolean toFaceUp,
            float fx, float fy, float fw, float fa, float tx, float ty, float tw, float ta,
            long delay, long duration) {
        CardAnimation anim = new CardAnimation();
        anim.card = card;
        anim.fromFaceUp = fromFaceUp;
        anim.toFaceUp = toFaceUp;
        anim.fromX = fx;
        anim.fromY = fy;
        anim.fromWidth = fw;
        anim.fromAngle = fa;
        anim.toX = tx;
        anim.toY = ty;
        anim.toWidth = tw;
        anim.toAngle = ta;
        anim.startTime = SystemClock.uptimeMillis() + delay;
        anim.duration = (short) (int) duration;
        flyingCards.add(anim);
        invalidate();
    }

    /**
     * Flies a card, starting face up, from the discard pile to where slotCard sits in the seat. It
     * lands face up only in a visible own hand.
     */
    public final void animateToSeat(int seat, int card, int slotCard, long delay) {
        layoutBoard();
        float[] end = cardPosition(seat, slotCard);
        boolean faceUp = seat == mySeat && isMyTurn();
        addAnimation(card, true, faceUp, discardRect.centerX(), discardRect.centerY(),
                discardRect.width(), 0f, end[0], end[1], end[2], seat == mySeat ? end[3] : 0f, delay, 320L);
    }

    public final void animateCardTo(int seat, int card, int index, int count,
            float fromX, float fromY, float toX, float toY, long delay) {
        layoutBoard();
        float[] end = seat == mySeat ? getFanPositions(count, index) : getSeatCenter(seat);
        boolean faceUp = seat == mySeat && isMyTurn();
        addAnimation(card, faceUp, true,
                end[0], end[1], seat == mySeat ? cardWidth : seatCardWidth, seat == mySeat ? end[2] : 0f,
                fromX, fromY, toX, toY, delay, 320L);
    }

    /**
     * Flies a card face down from the deck to its slot in a seat, turning face up on the way only
     * when it lands in a visible own hand. The card must already be in the hand, so that
     * cardPosition finds its sorted slot.
     */
    public final void animateIntoSeat(int card, int seat, long delay, long duration) {
        layoutBoard();
        float[] end = cardPosition(seat, card);
        boolean faceUp = seat == mySeat && isMyTurn();
        addAnimation(card, false, faceUp, deckRect.centerX(), deckRect.centerY(),
                deckRect.width(), 0f, end[0], end[1], end[2], seat == mySeat ? end[3] : 0f, delay, duration);
    }

    /**
     * Linear scan by card code. Drawing calls it for many cards on every frame, and a placeholder
     * code matches only flights of that same code.
     */
    public final boolean isCardFlying(int card) {
        for (int i = 0; i < flyingCards.size(); i++) {
            if (((CardAnimation) flyingCards.get(i)).card == card) return true;
        }
        return false;
    }
}
