/*
 * Runs a 4 x 5 pairs-matching card game. resetBoard deals ten shuffled value pairs, onPlayTouch
 * turns taps into picks and decides match or mismatch, and drawGame paints the board and every
 * card on each frame. The three share public state: cardFaceUp marks matched cards, firstPick and
 * secondPick mark cards turned in the current move, and drawGame derives each card's wanted side
 * from all three. Flip, match-pulse and mismatch-shake animations run off timestamps set in
 * onPlayTouch and read in drawGame, which keeps requesting frames while any of them runs. Until
 * resetBoard runs, every cardValues entry is zero.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class MemoryGameView extends BaseGameView {
    private static final int GRID_COLS = 4;
    private static final int GRID_ROWS = 5;
    /**
     * Symbol value of each card, indexed row-major (index = row * GRID_COLS + column); resetBoard
     * fills it with each of 0..9 exactly twice.
     */
    public final int[] cardValues = new int[GRID_COLS * GRID_ROWS];
    /**
     * True only for matched cards; set in pairs on a successful match and cleared only by
     * resetBoard.
     */
    public final boolean[] cardFaceUp = new boolean[cardValues.length];
    /**
     * Index of the first card turned in the current move, or -1. On a match both picks reset to -1
     * at once; after a mismatch both stay set, which keeps the two cards face up.
     */
    public int firstPick = -1;
    public int secondPick = -1;
    /**
     * moves counts completed two-card attempts and is passed to updateScore; matchedPairs reaching
     * cardValues.length / 2 (10) ends the game.
     */
    public int moves, matchedPairs;
    /**
     * Final play time, captured only when the last pair is matched; getHelpInfo reports it instead
     * of a live value once the game is won.
     */
    public long elapsedTimeMillis;
    public long startTimeMillis;

    // Cached path for symbol drawing
    public final Path path = new Path();
    // Card drawing caches
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix mtx = new Matrix();
    public final RectF cardRect = new RectF();
    /**
     * Rebuilt in drawGame only when the size or dark mode differs from lastW, lastH and lastDark.
     */
    public RadialGradient boardGradient;
    /**
     * Defined over a unit height (y from 0 to 1); drawCard stretches it onto each card with a
     * local matrix, so one shader serves every card.
     */
    public final LinearGradient woodGrain = new LinearGradient(
            0f, 0f, 0f, 1f,
            new int[]{0xFFFFF0BE, 0xFFE0B65A, 0xFF9C6A22, 0xFFD9AE55, 0xFF7A5218},
            new float[]{0f, 0.25f, 0.55f, 0.8f, 1f},
            Shader.TileMode.CLAMP);
    /**
     * Center and radius lie in a unit square; the card-back code scales the gradient to the knob
     * diameter and moves it onto the knob's bounding box.
     */
    public final RadialGradient knobGradient = new RadialGradient(
            0.42f, 0.38f, 0.62f,
            new int[]{0xFF7B5CE0, 0xFF3F2C9E, 0xFF1C1658},
            new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
    public final LinearGradient leafGradient = new LinearGradient(
            0f, 0f, 1f, 1f,
            new int[]{0xFFFFFFFF, 0xFFE4D6FF, 0xFFA48BE8, 0xFFF4ECFF},
            new float[]{0f, 0.35f, 0.7f, 1f}, Shader.TileMode.CLAMP);
    public int lastW, lastH;
    public boolean lastDark;
    /**
     * Background dots stored as 70 triples of x fraction, y fraction and brightness. This array
     * hides the inherited particles field, which onPlayTouch reaches through super.
     */
    public final float[] particles = new float[30 * 7];
    /**
     * Side each card last wanted to show (true for up); a change restarts that card's flip in
     * drawGame.
     */
    public final boolean[] flipState = new boolean[cardValues.length];
    /**
     * Uptime in ms when each card's current flip began; 0 means no flip, so the card is drawn
     * fully settled.
     */
    public final long[] flipStart = new long[cardValues.length];
    /**
     * The most recently matched pair, pulsed for 0.4 s after its flip ends, timed from
     * matchMillis.
     */
    public int hintA = -1, hintB = -1;
    public long matchMillis;
    /**
     * The last mismatched pair, shaken for 0.5 s after its flip ends, timed from mismatchMillis.
     */
    public int mismatchA = -1, mismatchB = -1;
    public long mismatchMillis;
    /**
     * Posted 800 ms after a mismatch and run early by the next tap; resetBoard removes it so it
     * never fires into a new deal.
     */
    public final TaggedRunnable hideMismatch = new TaggedRunnable(this, (byte) 22);
    // Symbol colors
    public static final int[] SYM_COLORS = {
            0xFFE5484D, 0xFF0A84FF, 0xFF30B456, 0xFFFF9F0A, 0xFFBF5AF2,
            0xFF0FB5AE, 0xFFFF375F, 0xFF5E5CE6, 0xFFAC8E68, 0xFF6E6E73
    };

    public MemoryGameView(GameActivity activity) {
        super(activity);
        // Fixed seed, so the background dots land in the same places on every construction.
        Random prng = new Random(5);
        // Steps by three, filling x and y as fractions of the view size plus a brightness value,
        // all in [0, 1).
        for (int i = 0; i < particles.length; i += 3) {
            particles[i] = prng.nextFloat();
            particles[i + 1] = prng.nextFloat();
            particles[i + 2] = prng.nextFloat();
        }
        // Used only for the mismatch outline, so its style is set to stroke once here.
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        boolean dark = isDarkMode();
        int w = getWidth(), h = getHeight();
        float cs = getCellSize();
        // Left edge of the centred grid; onPlayTouch and getCellX make the same call, so taps and
        // bursts line up with the drawn cards.
        float ox = MathUtil.centerStart(cs, GRID_COLS, w, 2);
        float oy = MathUtil.centerStart(cs, GRID_ROWS, h, 2);

        // Cache the background gradient until size or theme changes
        if (boardGradient == null || w != lastW || h != lastH || dark != lastDark) {
            lastW = w; lastH = h; lastDark = dark;
            // Focus sits near the top centre, and the radius is 0.9 of the view diagonal.
            boardGradient = new RadialGradient(w * 0.5f, h * 0.05f, (float) Math.hypot(w, h) * 0.9f,
                    dark ? new int[]{0xFF3A2A6E, 0xFF1A1442, 0xFF0B0A22} : new int[]{0xFF5A44A8, 0xFF2E2470, 0xFF17123E},
                    new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP);
        }
        paint.setShader(boardGradient);
        paint.setStyle(Paint.Style.FILL);
        // With a shader set, only the paint's alpha applies, so opaque black stops a leftover
        // translucent alpha from dimming the gradient.
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, w, h, paint);
        // Cleared so later solid-colour draws on the shared paint are not tinted by the gradient.
        paint.setShader(null);

        effectSettings.drawGlowCircle(w * 0.2f, h * 0.3f, Math.max(w, h) * 0.45f, 0.22f, 0xFF7A4CD9, canvas);
        effectSettings.drawGlowCircle(w * 0.85f, h * 0.75f, Math.max(w, h) * 0.45f, 0.18f, 0xFF3A5FD0, canvas);
        for (int i = 0; i < particles.length; i += 3) {
            float v = particles[i + 2];
            // Brightness above 0.85 picks a 1.6 dp dot and anything else a 0.9 dp dot, with three
            // colour bands split at 0.85 and 0.5.
            paint.setColor(v > 0.85f ? 0xCCFFE9B8 : v > 0.5f ? 0x80FFFFFF : 0x4DFFFFFF);
            canvas.drawCircle(particles[i] * w, particles[i + 1] * h, dp(v > 0.85f ? 1.6f : 0.9f), paint);
        }
        float bcx = w / 2f, bcy = h / 2f;
        // Ring radius is 46% of the longer side, capped at 3.4 cells so it stays near the grid.
        float bRad = Math.min(Math.max(w, h) * 0.46f, cs * 3.4f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(0x26E6C36F);
        canvas.drawCircle(bcx, bcy, bRad, paint);
        canvas.drawCircle(bcx, bcy, bRad * 0.93f, paint);
        paint.setColor(0x14E6C36F);
        // Each chord's end angles differ by 120° and successive chords start 60° apart from the
        // top, so they join alternate points and trace two overlapping triangles.
        for (int i = 0; i < 6; i++) {
            double a1 = i * (Math.PI / 3) - Math.PI / 2, a2 = a1 + 2 * Math.PI / 3;
            canvas.drawLine(MathUtil.scaleOffset((float) Math.cos(a1), bRad, 0.93f, bcx), MathUtil.scaleOffset((float) Math.sin(a1), bRad, 0.93f, bcy),
                    MathUtil.scaleOffset((float) Math.cos(a2), bRad, 0.93f, bcx), MathUtil.scaleOffset((float) Math.sin(a2), bRad, 0.93f, bcy), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        float pad = dp(5);
        int faceColor = dark ? 0xFF2A2350 : 0xFFFBF5E6;
        // One timestamp per frame, so every card's animation is measured against the same instant.
        long now = SystemClock.uptimeMillis();
        final float FLIP_DUR = 0.30f, ARC_H = 0.08f, WRONG_DUR = 0.5f;
        final float hintIn = 0.12f, hintDur = 0.4f;
        // Both delays subtract FLIP_DUR, so the pulse and the shake start only after the
        // triggering flip ends; for example, 450 ms after a match hintT is 0.15 s.
        float hintT = (now - matchMillis) / 1000f - FLIP_DUR, wrongT = (now - mismatchMillis) / 1000f - FLIP_DUR;
        // Becomes true if any card is still animating, and decides at the end whether to request
        // another frame.
        boolean animDirty = false;
        for (int i = 0; i < cardValues.length; i++) {
            // Row-major layout: index 9 sits in column 1, row 2.
            float x = ox + (i % GRID_COLS) * cs, y = oy + (i / GRID_COLS) * cs;
            boundsRect.set(x + pad, y + pad, x + cs - pad, y + cs - pad);
            float cx = boundsRect.centerX(), cy = boundsRect.centerY();
            // Picked cards count as up before any match, which is how a mismatched pair stays
            // visible.
            boolean wantUp = cardFaceUp[i] || i == firstPick || i == secondPick;
            if (wantUp != flipState[i]) {
                flipState[i] = wantUp;
                flipStart[i] = now;
            }
            // Flip progress from 0 to 1 over 0.3 s; for example, 150 ms after a flip starts it is
            // 0.5. A zero flipStart skips the animation, as after resetBoard.
            float front = flipStart[i] == 0f ? 1f : ColorUtil.clamp01((now - flipStart[i]) / 1000f / FLIP_DUR);
            boolean animating = front < 1f;
            animDirty |= animating;
            float infacing = ColorUtil.easeInOut(front);
            // The old side shows for the first half of the eased flip and the new side for the
            // second half.
            boolean faceToDraw = infacing < 0.5f ? !wantUp : wantUp;
            // Horizontal scale follows |cos|: 1 at the start, 0 at mid-flip and 1 at the end; the
            // 0.02 floor keeps the scale from reaching zero.
            float squeeze = Math.max(0.02f, Math.abs((float) Math.cos(infacing * Math.PI)));
            // Peaks at 1 mid-flip, so the card grows by up to ARC_H (8%) and lifts by up to 6 dp
            // in the translate below.
            float arc = (float) Math.sin(infacing * Math.PI);
            float scale = 1f + ARC_H * arc;
            // Pulses only the just-matched pair, for hintDur after its flip; frames keep coming
            // during the wait before hintT turns positive.
            if ((i == hintA || i == hintB) && cardFaceUp[i] && hintT < hintDur) {
                if (hintT > 0f) {
                    scale = DrawMath.pulse((float) Math.sin(hintT * Math.PI / hintDur), hintIn, 1f, scale);
                }
                animDirty = true;
            }
            // A mismatched card shakes only while it is still picked and unmatched, so clearing
            // the picks stops the shake at once.
            boolean shaking = (i == mismatchA || i == mismatchB) && wantUp && !cardFaceUp[i] && wrongT < WRONG_DUR;
            // Sine wobble whose amplitude falls linearly from 5 dp to 0 across WRONG_DUR; at
            // wrongT = 0.25 s it is at most 2.5 dp.
            float shakeX = shaking ? (wrongT > 0f ? (float) Math.sin(wrongT * 46f) * (1f - wrongT / WRONG_DUR) * dp(5) : 0f) : 0f;
            if (shaking) animDirty = true;
            // Save and restore keep each card's translate and scale from leaking into the next
            // card.
            canvas.save();
            canvas.translate(shakeX, -dp(6) * arc);
            // Scaling around the card centre makes the card narrow in place instead of toward the
            // canvas origin.
            canvas.scale(squeeze * scale, scale, cx, cy);
            if (faceToDraw) {
                // face
                drawCard(canvas, boundsRect, !cardFaceUp[i]);
                paint.setShader(null); paint.setStyle(Paint.Style.FILL); paint.setColor(faceColor);
                canvas.drawRoundRect(cardRect, dp(6), dp(6), paint);
                paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(dp(1)); paint.setColor(0x99C9963E);
                canvas.drawRoundRect(cardRect, dp(6), dp(6), paint);
                paint.setStyle(Paint.Style.FILL);
                // With ten values and ten colours, each value keeps its own colour.
                int sc = cardValues[i] % SYM_COLORS.length;
                float r = cs * 0.28f;
                int symbolColor = SYM_COLORS[sc];
                // A shadow copy is drawn offset down first, then the coloured copy offset up;
                // matched cards' symbols fade to alpha 110.
                strokePaint.setColor(cardFaceUp[i] ? 0x12000000 : 0x26000000);
                drawSymbol(cx, cy + dp(2), r, cardValues[i], canvas);
                strokePaint.setColor(symbolColor); strokePaint.setAlpha(cardFaceUp[i] ? 110 : 255);
                drawSymbol(cx, cy - dp(1), r, cardValues[i], canvas);
                // Leaves the shared strokePaint opaque for later users.
                strokePaint.setAlpha(255);
                if (shaking && wrongT > 0f) {
                    outlinePaint.setStrokeWidth(dp(3));
                    // The outline fades with the same linear decay as the shake.
                    outlinePaint.setColor(ColorUtil.withAlpha(1f - wrongT / WRONG_DUR, 0xFFE5484D));
                    canvas.drawRoundRect(boundsRect, dp(12), dp(12), outlinePaint);
                }
            } else {
                // back
                drawCard(canvas, boundsRect, true);
                paint.setShader(null);
                paint.setColor(0xFF1C1A4A);
                canvas.drawRoundRect(cardRect, dp(6), dp(6), paint);
                // Art Deco Corners
                float cardW = cardRect.width(), cL = cardW * 0.13f;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1, dp(1.2f)));
                paint.setColor(0xCCE2BC63);
                // Each corner is a 270° arc on a square of side cL inset by 0.3 cL, with the
                // missing quarter facing the card centre.
                canvas.drawArc(cardRect.left + cL * 0.3f, cardRect.top + cL * 0.3f, cardRect.left + cL * 1.3f, cardRect.top + cL * 1.3f, 90, 270, false, paint);
                canvas.drawArc(cardRect.right - cL * 1.3f, cardRect.top + cL * 0.3f, cardRect.right - cL * 0.3f, cardRect.top + cL * 1.3f, 180, 270, false, paint);
                canvas.drawArc(cardRect.left + cL * 0.3f, cardRect.bottom - cL * 1.3f, cardRect.left + cL * 1.3f, cardRect.bottom - cL * 0.3f, 0, 270, false, paint);
                canvas.drawArc(cardRect.right - cL * 1.3f, cardRect.bottom - cL * 1.3f, cardRect.right - cL * 0.3f, cardRect.bottom - cL * 0.3f, 270, 270, false, paint);
                // Compass center
                float r = cardW * 0.38f, ksz = r * 2f;
                // Scales the unit-square gradient to the knob diameter and moves it onto the
                // knob's bounding box.
                mtx.setScale(ksz, ksz); mtx.postTranslate(cx - r, cy - r);
                knobGradient.setLocalMatrix(mtx);
                paint.setStyle(Paint.Style.FILL); paint.setColor(Color.BLACK); paint.setShader(knobGradient);
                canvas.drawCircle(cx, cy, r, paint);
                paint.setShader(null); paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(Math.max(1, dp(1.5f))); paint.setColor(0xFFD9AE55);
                canvas.drawCircle(cx, cy, r, paint);
                paint.setStrokeWidth(Math.max(1, dp(0.7f))); paint.setColor(0x66D9AE55);
                canvas.drawCircle(cx, cy, r * 0.86f, paint);
                float rp = r * 0.62f;
                // Diamond whose width is 0.78 of its height, filled as the base under the smaller
                // blade.
                path.reset(); path.moveTo(cx, cy - rp); path.lineTo(cx + rp * 0.78f, cy);
                path.lineTo(cx, cy + rp); path.lineTo(cx - rp * 0.78f, cy); path.close();
                paint.setStyle(Paint.Style.FILL); paint.setColor(0xFFE2BC63);
                canvas.drawPath(path, paint);
                float s = rp * 0.8f; // blade halfsize
                path.reset();
                path.moveTo(cx, cy - s); path.lineTo(cx + s * 0.78f, cy);
                path.lineTo(cx, cy + s); path.lineTo(cx - s * 0.78f, cy);
                path.close();
                // Maps leafGradient's unit square onto the blade's bounds, 1.6 s wide and 2 s
                // tall.
                mtx.setScale(s * 1.6f, s * 2f); mtx.postTranslate(cx - s * 0.8f, cy - s);
                leafGradient.setLocalMatrix(mtx);
                paint.setColor(Color.BLACK); paint.setShader(leafGradient);
                canvas.drawPath(path, paint);
                paint.setShader(null); paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(Math.max(1, dp(0.7f))); paint.setColor(0x807A5CC8);
                canvas.drawLine(cx - s * 0.78f, cy, cx + s * 0.78f, cy, paint);
                canvas.drawLine(cx, cy - s, cx, cy + s, paint);
                canvas.drawLine(cx - s * 0.39f, cy - s * 0.5f, cx + s * 0.39f, cy + s * 0.5f, paint);
                paint.setStyle(Paint.Style.FILL); paint.setColor(0xE6FFFFFF);
                canvas.drawCircle(cx - s * 0.22f, cy - s * 0.38f, Math.max(dp(1.2f), s * 0.09f), paint);
            }
            canvas.restore();
        }
        // Frames keep coming only while a flip, pulse or shake is in progress; a still board stops
        // requesting them.
        if (animDirty) postInvalidateOnAnimation();
    }

    @Override
    public final boolean isEndlessMode() {
        return true;
    }

    @Override
    public final void resetBoard() {
        // 1. Cancel pending runnables
        removeCallbacks(hideMismatch);

        // 2. Track time
        startTimeMillis = getElapsedMillis();
        elapsedTimeMillis = 0;

        // 3. Build and shuffle indices
        List<Integer> indices = new ArrayList<>();
        // Two copies of each value 0..9, so every card has exactly one partner.
        for (int i = 0; i < cardValues.length / 2; i++) {
            indices.add(i);
            indices.add(i);
        }
        Collections.shuffle(indices, createRandom(0));

        // 4. Initialize new session
        for (int i = 0; i < cardValues.length; i++) {
            cardValues[i] = indices.get(i);
            cardFaceUp[i] = false;
        }
        firstPick = -1;
        secondPick = -1;
        moves = 0;
        matchedPairs = 0;

        // 5. Reset flip animation and highlight states
        for (int i = 0; i < cardValues.length; i++) {
            flipState[i] = false;
            // A zero start time makes drawGame show each card settled, with no flip into the new
            // deal.
            flipStart[i] = 0;
        }
        mismatchA = mismatchB = -1;
        hintA = hintB = -1;
    }

    @Override
    public final void onPlayTouch(MotionEvent e) {
        // Acts only on finger lift, so each tap counts once.
        if (e.getActionMasked() != MotionEvent.ACTION_UP) return;
        
        // Map the touch to a grid cell
        float size = getCellSize();
        float ox = MathUtil.centerStart(size, GRID_COLS, getWidth(), 2);
        float oy = MathUtil.centerStart(size, GRID_ROWS, getHeight(), 2);
        float touchX = e.getX();
        float touchY = e.getY();
        
        // Points left of or above the grid are rejected explicitly, because (int) truncates toward
        // zero and -0.125 cells would otherwise land in column 0.
        int c = touchX < ox ? -1 : (int) ((touchX - ox) / size);
        int r = touchY < oy ? -1 : (int) ((touchY - oy) / size);
        // Row-major index; for example, column 2, row 3 gives 14.
        int i = (c < 0 || r < 0 || c >= GRID_COLS || r >= GRID_ROWS) ? -1 : r * GRID_COLS + c;
        
        // Taps on matched cards and repeat taps on the first pick are ignored and do not count as
        // a move.
        if (i < 0 || cardFaceUp[i] || i == firstPick) return;
        
        // If mismatch is showing, clear it immediately
        if (secondPick >= 0) {
            removeCallbacks(hideMismatch);
            hideMismatch.run();
        }
        
        if (firstPick < 0) {
            firstPick = i;
            notifyState(FeedbackType.CARD_FLIP);
            return;
        }
        secondPick = i;
        // A move counts every completed two-card attempt, matched or not.
        moves++;
        updateScore(moves);
        if (cardValues[firstPick] == cardValues[secondPick]) {
            cardFaceUp[firstPick] = true;
            cardFaceUp[secondPick] = true;
            // Starts the match pulse that drawGame plays once this flip ends.
            hintA = firstPick; hintB = secondPick; matchMillis = SystemClock.uptimeMillis();
            
            // --- VFX SUCCESS MATCH ---
            int matchColor = SYM_COLORS[cardValues[firstPick] % SYM_COLORS.length];
            // Bursts appear at both card centres in the matched symbol's colour.
            super.particles.burst(getCellX(firstPick), getCellY(firstPick), 140f, matchColor, 12);
            super.particles.burst(getCellX(secondPick), getCellY(secondPick), 140f, matchColor, 12);
            super.particles.floatText(getCellX(secondPick), getCellY(secondPick) - getCellSize() * 0.3f, "+1", 0xFF2BB673);

            // Picks are cleared so the next tap starts a fresh move; the cards stay up through
            // cardFaceUp.
            firstPick = secondPick = -1;
            matchedPairs++;
            // Ten pairs ends the game, with the elapsed time frozen for getHelpInfo.
            if (matchedPairs == cardValues.length / 2) {
                elapsedTimeMillis = getElapsedMillis() - startTimeMillis;
                endGame(moves, 
                         getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_won),
                         getLocalizedString(new Object[]{moves}, com.system.launcher.ios14.R.string.game_moves),
                         FeedbackType.WIN);
            } else {
                notifyState(FeedbackType.MATCH);
            }
            return;
        }
        
        // WRONG MATCH
        reportState(FeedbackType.WRONG, 0.5f);
        // Picks stay set, so both cards remain up and shake until hideMismatch runs, either after
        // 800 ms or early on the next tap.
        mismatchA = firstPick; mismatchB = secondPick; mismatchMillis = SystemClock.uptimeMillis();
        postDelayed(hideMismatch, 800);
    }

    /**
     * Square cell size that fits the grid inside a 24 dp margin on each axis; for example, if
     * dp(24) is 72 px on a 1080 x 1920 view, min(1008 / 4, 1848 / 5) = min(252, 369.6) = 252.
     */
    public final float getCellSize() {
        return Math.min((getWidth() - dp(24)) / (float) GRID_COLS,
                (getHeight() - dp(24)) / (float) GRID_ROWS);
    }

    public final float getCellX(int i) {
        float cs = getCellSize();
        // Uses the same origin as drawGame, so the result is the centre of column i % GRID_COLS.
        float ox = MathUtil.centerStart(cs, GRID_COLS, getWidth(), 2);
        return PrefsHelper.cellCenter(i % GRID_COLS, 0.5f, cs, ox);
    }

    public final float getCellY(int i) {
        float cs = getCellSize();
        float oy = MathUtil.centerStart(cs, GRID_ROWS, getHeight(), 2);
        // Row is i / GRID_COLS; for example, index 13 falls in row 3.
        return PrefsHelper.cellCenter(i / GRID_COLS, 0.5f, cs, oy);
    }

    /**
     * Draws shape `type` at (cx, cy) with radius r in strokePaint's current colour; values 0..8
     * have their own shapes and any other value falls to a horizontal bar.
     */
    public final void drawSymbol(float cx, float cy, float r, int type, Canvas c) {
        // The shared path may still hold the card-back diamond, so it is cleared first.
        path.reset();
        switch (type) {
            case 0:
                c.drawCircle(cx, cy, r, strokePaint);
                return;
            case 1:
                c.drawRect(cx - r, cy - r, cx + r, cy + r, strokePaint);
                return;
            case 2:
                path.moveTo(cx, cy - r);
                path.lineTo(cx - r, DrawMath.lineToBelow(r, 0.8f, cy, cx + r, path));
                break;
            case 3:
                path.moveTo(cx, cy - r);
                path.lineTo(cx + r, cy);
                path.lineTo(cx, cy + r);
                path.lineTo(cx - r, cy);
                break;
            case 4: // Star (10 points)
                // Ten vertices 36° apart starting at the top, alternating between radius r and
                // 0.45 r.
                for (int j = 0; j < 10; j++) {
                    double a = -Math.PI / 2 + j * (Math.PI / 5);
                    float rr = j % 2 == 0 ? r : 0.45f * r;
                    float x = cx + (float) Math.cos(a) * rr, y = cy + (float) Math.sin(a) * rr;
                    if (j == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                break;
            case 5: // Solid Ring (Donut)
                // Switches strokePaint to stroke for the ring and restores fill afterwards, which
                // the other shapes rely on.
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(r * 0.35f);
                c.drawCircle(cx, cy, r * 0.8f, strokePaint);
                strokePaint.setStyle(Paint.Style.FILL);
                return;
            case 6: // Plus / Cross
                float t = r * 0.35f;
                c.drawRect(cx - t, cy - r, cx + t, cy + r, strokePaint);
                c.drawRect(cx - r, cy - t, cx + r, cy + t, strokePaint);
                return;
            case 7: // Hexagon
                // Six vertices starting at angle 0, so one point faces right.
                for (int j = 0; j < 6; j++) {
                    double a = j * (Math.PI / 3);
                    float x = cx + (float) Math.cos(a) * r, y = cy + (float) Math.sin(a) * r;
                    if (j == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                break;
            case 8: // Heart
                path.moveTo(cx, cy + r);
                path.cubicTo(cx - r * 1.6f, cy - r * 0.2f, cx - r * 0.6f, cy - r * 1.3f, cx, cy - r * 0.4f);
                path.cubicTo(cx + r * 0.6f, cy - r * 1.3f, cx + r * 1.6f, cy - r * 0.2f, cx, cy + r);
                break;
            default:
                // Value 9, and any other unlisted value, draws this horizontal bar.
                float halfThickness = r * 0.35f;
                c.drawRect(cx - r, cy - halfThickness, cx + r, cy + halfThickness, strokePaint);
                return;
        }
        // Only the path cases reach this point; shapes drawn directly return early.
        path.close();
        c.drawPath(path, strokePaint);
    }

    // Draws the wooden card base and inner frame, with an optional shadow
    public final void drawCard(Canvas canvas, RectF r, boolean up) {
        // Outer corner radius; the inner frame uses dp(6) and the highlight uses rr - dp(1).
        float rr = dp(9);
        if (up) effectSettings.drawRoundRectShadow(canvas, r, rr, dp(4));
        
        // Stretch the gradient over the card height
        mtx.setScale(1f, r.height()); mtx.postTranslate(0, r.top);
        woodGrain.setLocalMatrix(mtx);

        paint.setStyle(Paint.Style.FILL); paint.setColor(Color.BLACK); paint.setShader(woodGrain);
        canvas.drawRoundRect(r, rr, rr, paint);

        paint.setShader(null);
        // Inset is the larger of 4 dp and 7.5% of the card width; the result lands in cardRect,
        // which drawGame reads after this call.
        float cardInset = Math.max(dp(4), r.width() * 0.075f);
        RectF cr = cardRect; cr.set(r.left + cardInset, r.top + cardInset, r.right - cardInset, r.bottom - cardInset);
        paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(dp(1)); paint.setColor(0xFF5A3A10);
        canvas.drawRoundRect(cr, dp(6), dp(6), paint);

        paint.setColor(0x99FFF4CC);
        // Highlight is inset by 1.5 dp with a slightly smaller radius so it follows the outer
        // edge.
        canvas.drawRoundRect(r.left + dp(1.5f), r.top + dp(1.5f), r.right - dp(1.5f), r.bottom - dp(1.5f), rr - dp(1), rr - dp(1), paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final GameResult getHelpInfo() {
        // Won once all ten pairs match; the time is frozen at the win, otherwise measured live
        // from startTimeMillis.
        boolean won = matchedPairs == GRID_COLS * GRID_ROWS / 2;
        return new GameResult(won, won ? elapsedTimeMillis : getElapsedMillis() - startTimeMillis, moves, moves);
    }
}
