/*
 * Runs a hex-grid bubble shooter on a canvas, either solo with levels and difficulty or as an
 * online match against a remote board. Touch input aims and fires through aimAt and fireShot, and
 * onReset advances one fixed step. Each step moves the shot in substeps until collides reports
 * contact. findNearestCell then places it, a flood fill pops same-coloured groups of three or
 * more, and dropFloatingBubbles removes whatever lost its link to row 0. onShotFinished closes the
 * turn with row drops, level clears, incoming attacks and the loss check, and drawGame renders
 * from the same shared fields. Online play exchanges short space-separated text messages through
 * hostView, with sendState and receiveData as the matching writer and reader of the board message.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Bubble Pop game view. The player aims and shoots bubbles from the launcher at the
 * bottom; three or more touching bubbles of one colour pop and bubbles cut off from
 * the top row fall. In online matches the extra popped and fallen bubbles are sent
 * to the opponent as attack bubbles.
 */
public final class BubblePopView extends BaseGameView implements GameListener {

    /**
     * Palette indexed by the values stored in grid, opponentGrid and the colour fields, so every
     * stored colour must stay in 0 to 5; -1 means no bubble.
     */
    public static final int[] bubbleColors = {
            0xFFFF5A6E,
            0xFFFFC145,
            0xFF4FC3F7,
            0xFF66D17A,
            0xFFB57BFF,
            0xFFFF9F43,
    };

    /**
     * Shots between row drops in solo play, indexed by difficulty 0 to 2 through getDropInterval;
     * online play uses 8 instead.
     */
    public static final int[] dropIntervals = {9, 7, 6};

    /**
     * Number of live entries at the front of the fall arrays; entries past it are stale.
     */
    public int fallingCount;
    /**
     * Live entries in the particle arrays, which hold attack bubbles flying toward the opponent
     * panel; capped at 20.
     */
    public int particleCount;
    /**
     * Seconds left in the online start countdown; while it is above zero the player cannot fire
     * and the idle timer does not run.
     */
    public float bonusTimer;
    public int burstCount;
    /**
     * Seconds since the last online shot; at 8 the shot fires by itself, and from 5 a progress
     * ring is drawn.
     */
    public float idleTime;
    /**
     * lastWidth, lastHeight and lastRemoteState cache the inputs of the last layout so
     * updateLayout can skip recomputing.
     */
    public int lastWidth;
    /**
     * Accumulates step time so the aim message is sent at most every 0.1 s.
     */
    public float tickTimer;
    public int lastHeight;
    public float boardLeft;
    public float boardWidth;
    /**
     * Rows the opponent's ceiling has dropped, taken from their last "b" message and clamped to
     * 0..24.
     */
    public int opponentRowCount;
    /**
     * Set by updateLayout to boardWidth / 16, so an 8-bubble even row fills the board exactly;
     * zero until layout succeeds.
     */
    public float bubbleRadius;
    /**
     * Vertical spacing between row centres, about sqrt(3) radii as in hexagonal packing.
     */
    public float cellH;
    public float boardTop;
    public float panelLeft;
    /**
     * Line the bubbles must not cross; isBubblesTooLow compares the lowest row against it.
     */
    public float bottomLimit;
    public float panelWidth;
    public boolean lastRemoteState;
    public float shooterX;
    public float shooterY;
    public int level;
    public boolean switchTouchDown;
    public int score;
    /**
     * Fill count for neighborRows and neighborCols, reset by each collectNeighbors call.
     */
    public int neighborCount;
    /**
     * Shots taken since the last deal; a row drops each time it reaches a multiple of
     * getDropInterval.
     */
    public int turnCounter;
    /**
     * How far the ceiling has moved down, in rows; physics and the loss check use it.
     */
    public int rowsDropped;
    /**
     * Animated copy of rowsDropped that onReset eases toward it; drawing and the aim path use it,
     * so the ceiling glides instead of jumping.
     */
    public float visibleRows;
    /**
     * Colours used when dealing and for random picks: 4 to 6 solo, or the match's clamped value
     * online.
     */
    public int colorCount;
    /**
     * Colour loaded in the shooter; nextColor is the preview that a swap tap exchanges with it.
     */
    public int currentColor;
    public int nextColor;
    public float time;
    /**
     * True while a press that began off the swap button is aiming; releasing it fires.
     */
    public boolean dragging;
    public boolean pressingSwitch;
    /**
     * While true, flyX, flyY, flyVX and flyVY describe the moving bubble in pixels and pixels per
     * second.
     */
    public boolean shotInFlight;
    public int flyColor;
    public float flyX;
    public float flyY;
    public float flyVX;
    public float flyVY;
    /**
     * Number of x,y pairs in aimPoints; computeAimPath keeps it at most 6, matching the 12-float
     * array.
     */
    public int aimPointCount;
    /**
     * Cached background gradient, rebuilt only when gradientHeight or gradientDark no longer
     * match.
     */
    public LinearGradient gradientColorKey;
    public int gradientHeight;
    public boolean gradientDark;
    /**
     * Selects online rules everywhere: fixed drop interval, attacks, countdown, opponent panel and
     * network messages.
     */
    public boolean remoteMatch;
    /**
     * Seed from the match setup; resetBoard seeds random with it so both players get the same
     * first deal.
     */
    public long randomSeed;
    /**
     * Incoming attack bubbles waiting in attackQueue[0..pendingAttacks); they land after this
     * player's next shot unless outgoing attacks cancel them.
     */
    public int pendingAttacks;
    /**
     * Attack bubbles still rising into place; while non-zero the player cannot fire and the turn
     * is not closed.
     */
    public int landingCount;

    public final Backboard renderer = new Backboard(Resources.getSystem().getDisplayMetrics().density);
    public final Random random = new Random();

    /**
     * Board cells [row][col], -1 for empty or a bubbleColors index; even rows use 8 columns and
     * odd rows 7, so column 7 of odd rows stays unused. A cell's flat index is row * 8 + col, 0 to
     * 191.
     */
    public final int[][] grid = new int[24][8];
    /**
     * Shared breadth-first queue and visited set for both the match flood fill and
     * dropFloatingBubbles; each user refills them from scratch, so the two must not run
     * interleaved.
     */
    public final int[] floodQueue = new int[192];
    public final boolean[] visitedCells = new boolean[192];
    /**
     * Output of collectNeighbors, at most 6 entries; each call overwrites them, so callers read
     * them before calling again.
     */
    public final int[] neighborRows = new int[6];
    public final int[] neighborCols = new int[6];
    /**
     * Per-colour flags for pickColor, one per palette entry.
     */
    public final boolean[] rowSeen = new boolean[6];

    /**
     * Parallel arrays for bubbles falling off the board; a removal moves the last live entry into
     * the gap.
     */
    public final float[] fallX = new float[192];
    public final float[] fallY = new float[192];
    public final float[] fallVX = new float[192];
    public final float[] fallVY = new float[192];
    public final int[] fallColor = new int[192];

    /**
     * Parallel arrays for expanding pop rings; burstProgress runs from 0 to 1.
     */
    public final float[] burstX = new float[192];
    public final float[] burstY = new float[192];
    public final float[] burstProgress = new float[192];
    public final int[] burstColor = new int[192];

    /**
     * Radians in canvas coordinates, where y grows downward, so -π/2 points straight up.
     */
    public float aimAngle = (float) -Math.PI / 2f;
    /**
     * Aim path as x,y pairs: the start, up to four wall bounce points and the end point.
     */
    public final float[] aimPoints = new float[12];
    /**
     * Colour count for online matches, replaced by startMatch from the setup message.
     */
    public int startColorCount = 5;

    /**
     * Colours of incoming attack bubbles, filled by "a" messages; values outside the current
     * colour range become a random colour when they land.
     */
    public final int[] attackQueue = new int[30];
    /**
     * One entry per landing attack bubble: screen x, current y, target cell centre y, start delay
     * in seconds and flat cell index.
     */
    public final float[] landX = new float[30];
    public final float[] landY = new float[30];
    public final float[] landTargetY = new float[30];
    public final float[] landDelay = new float[30];
    public final int[] landingCell = new int[30];
    /**
     * Cells that already hold a landing attack's colour but that the bubble has not reached yet;
     * the static board drawing skips them, so the bubble appears only when it arrives.
     */
    public final boolean[][] landingFlags = new boolean[24][8];

    /**
     * Attack bubbles animating toward the opponent panel; a particleLife below 0 is a start delay
     * and the entry ends at 1.
     */
    public final float[] particleX = new float[20];
    public final float[] particleY = new float[20];
    public final float[] particleLife = new float[20];
    public final int[] particleColor = new int[20];

    /**
     * NaN never equals any angle, so the first aim check after a reset always sends an update.
     */
    public float lastSentAngle = Float.NaN;
    /**
     * Opponent board as last received, in the same layout as grid.
     */
    public final int[][] opponentGrid = new int[24][8];
    public float opponentAngle = (float) -Math.PI / 2f;
    public int opponentColor = -1;
    /**
     * Online button rectangle set by draw; it is emptied while hidden so the contains checks in
     * dispatchTouchEvent fail.
     */
    public final RectF buttonBounds = new RectF();

    /** The game's settings: "mode" is the difficulty chosen from getMenuItems. */
    public final SharedPreferences prefs;

    /**
     * Loads this game's preferences and installs a MatchController as hostView, passing this view
     * for both arguments; every network send goes through hostView.
     */
    public BubblePopView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("arcade3_bubblepop", 0);
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        hostView = new MatchController(this, this);
    }

    @Override public final boolean isPuzzleMode() { return true; }

    /**
     * Raw stored mode; callers clamp it with Math.min(2, ...) before using it as an index or a
     * colour offset.
     */
    public final int getDifficulty() {
        return prefs.getInt("mode", 0);
    }

    /**
     * Odd rows sit half a bubble to the right, which leaves room for only 7; for example row 3 has
     * columns 0 to 6.
     */
    public static int columnsInRow(int row) {
        return (row & 1) == 0 ? 8 : 7;
    }

    /** Sends the local board as "b rowsDropped currentColor cells", one letter per cell. */
    public final void sendState() {
        // Scans upward from row 23 for the lowest row holding a bubble, so only rows 0 to
        // bottomRow are sent; -1 means the board is empty.
        int bottomRow = -1;
        for (int r = 23; r >= 0 && bottomRow < 0; r--) {
            for (int c = 0; c < columnsInRow(r); c++) {
                if (grid[r][c] != -1) {
                    bottomRow = r;
                    break;
                }
            }
        }
        StringBuilder builder = new StringBuilder(StringFormatter.gridIndex(bottomRow, 1, 8, 12));
        builder.append("b ").append(rowsDropped).append(' ').append(currentColor).append(' ');
        // An empty board is sent as a single '-', which receiveData recognises and leaves all
        // empty.
        if (bottomRow < 0) builder.append('-');
        // Each row is written as exactly 8 characters, with '.' for empty cells and for the unused
        // column of odd rows, so the reader recovers the row as index / 8; one colour-2 bubble at
        // row 0, column 0 becomes 'c' followed by seven dots.
        for (int r = 0; r <= bottomRow; r++) {
            for (int c = 0; c < 8; c++) {
                int color = c < columnsInRow(r) ? grid[r][c] : -1;
                builder.append(color < 0 ? '.' : (char) ('a' + color));
            }
        }
        hostView.sendMessage(builder.toString());
    }

    /**
     * Renders one frame from the shared state, back to front: background, board frame and ceiling,
     * danger line, settled bubbles, pop rings, falling bubbles, aim trail, shot, shooter and HUD.
     * It returns early until updateLayout has a usable size. Online frames end with the opponent
     * panel and attack effects, while solo frames draw the score and level instead.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (!updateLayout()) return;

        boolean dark = isDarkMode();
        LinearGradient gradient = gradientColorKey;
        // Rebuilding only when the height or theme changes avoids allocating a shader every frame.
        if (gradient == null || gradientHeight != h || gradientDark != dark) {
            gradient = gradientColorKey = new LinearGradient(0f, 0f, 0f, h,
                    dark
                            ? new int[]{-15459510, -14729352, -15306630, -15840683}
                            : new int[]{-12750896, -11032856, -8399136, -4656922},
                    new float[]{0f, 0.4f, 0.75f, 1f}, Shader.TileMode.CLAMP);
            gradientHeight = h;
            gradientDark = dark;
        }
        strokePaint.setShader(gradient);
        strokePaint.setColor(0xFF000000);
        float width = w;
        float height = h;
        canvas.drawRect(0f, 0f, width, height, strokePaint);
        strokePaint.setShader(null);

        tempRect.set(0f, 0f, width, height * 0.5f);
        renderer.drawStars(canvas, tempRect, dark ? 40 : 18, 7, time, 0f, -3384);

        // soft background glows
        effectSettings.drawGlowCircle(width * 0.2f, height * 0.85f, width * 0.5f, 1f, 1147199743, canvas);
        effectSettings.drawGlowCircle(width * 0.85f, height * 0.7f, width * 0.4f, 1f, 867531775, canvas);

        // The ceiling uses visibleRows so it slides smoothly while a row drop animates.
        float ceiling = visibleRows * cellH + boardTop;
        tempRect.set(boardLeft - dp(6f), boardTop - dp(10f), boardLeft + boardWidth + dp(6f),
                bottomLimit + bubbleRadius + dp(8f));
        renderer.fillRoundRect(dp(18f), dark ? -14005110 : -11630888, canvas, tempRect);
        Paint rendererPaint = renderer.paint;

        if (ceiling > boardTop) {
            tempRect.set(boardLeft - dp(2f), boardTop - dp(6f), boardLeft + boardWidth + dp(2f), ceiling);
            effectSettings.drawButton(dp(10f), dark ? -11907194 : -9801544, canvas, tempRect, false);
        }

        tempRect.set(boardLeft - dp(4f), ceiling - dp(7f), boardLeft + boardWidth + dp(4f),
                ceiling + dp(2f));
        renderer.drawPanel(dp(5f), 0f, -20406, canvas, tempRect);

        // lowestY ends as the bottom edge of the lowest bubble, or the ceiling when the board is
        // empty.
        float lowestY = ceiling;
        search:
        for (int r = 23; r >= 0; r--) {
            for (int c = 0; c < columnsInRow(r); c++) {
                if (grid[r][c] != -1) {
                    lowestY = cellY(ceiling, r) + bubbleRadius;
                    break search;
                }
            }
        }
        // Pressure is 0 while the lowest bubble is three rows or more above bottomLimit and 1 when
        // it touches it; a gap of 1.5 cellH gives 0.5. The warning line's alpha is derived from
        // this pressure and an 8 rad/s pulse.
        float pressure = ColorUtil.clamp01(1f - (bottomLimit - lowestY) / (cellH * 3f));
        float warning = (float) Math.sin(time * 8f);
        int warningColor = ColorUtil.withAlpha(MathUtils3.chainedMulAdd(warning, 0.4f, 0.6f, 0.65f * pressure, 0.35f), -42386);
        renderer.drawNeonLine(dp(4f) + boardLeft, bottomLimit, boardLeft + boardWidth - dp(4f), bottomLimit,
                dp(2f), warningColor, canvas);

        for (int r = 0; r < 24; r++) {
            float y = cellY(ceiling, r);
            // Rows are drawn top to bottom, so the first row wholly below the view ends the loop.
            if (y - bubbleRadius > height) break;
            for (int c = 0; c < columnsInRow(r); c++) {
                // Cells flagged as landing are drawn later at their moving position instead.
                if (grid[r][c] == -1 || landingFlags[r][c]) continue;
                drawBubble(cellX(r, c), y, bubbleRadius, bubbleColors[grid[r][c]], canvas);
            }
        }

        // Each pop ring thins and fades as its progress nears 1, while its radius grows with
        // progress.
        for (int i = 0; i < burstCount; i++) {
            float expansionProgress = burstProgress[i];
            strokePaint.setShader(null);
            strokePaint.setStyle(Paint.Style.STROKE);
            float remaining = 1f - expansionProgress;
            strokePaint.setStrokeWidth(dp(2.5f) * remaining);
            strokePaint.setColor(ColorUtil.withAlpha(remaining, ColorUtil.blend(bubbleColors[burstColor[i]], 0.4f, -1)));
            canvas.drawCircle(burstX[i], burstY[i], MathUtils3.lerp(expansionProgress, 0.7f, 0.9f, bubbleRadius), strokePaint);
            strokePaint.setStyle(Paint.Style.FILL);
        }

        for (int i = 0; i < fallingCount; i++) {
            drawBubble(fallX[i], fallY[i], bubbleRadius, bubbleColors[fallColor[i]], canvas);
        }

        // The trail shows only while aiming, and only with at least a start and an end point.
        if (!shotInFlight && aimPointCount >= 2) {
            float spacing = dp(15f);
            // Dots scroll forward at 40dp per second, wrapping every 15dp of spacing.
            float scroll = dp(40f) * time % spacing;
            int trailColor = ColorUtil.blend(bubbleColors[currentColor], 0.35f, -1);
            float usedDistance = 0f;
            for (int i = 0; i + 1 < aimPointCount; i++) {
                int p = i * 2;
                float startX = aimPoints[p], startY = aimPoints[p + 1];
                float endX = aimPoints[p + 2], endY = aimPoints[p + 3];
                float dx = endX - startX, dy = endY - startY;
                float segmentLength = (float) Math.hypot(dx, dy);
                if (segmentLength <= 0f) continue;
                // The first dot offset carries the spacing on from earlier segments through
                // usedDistance, so dots stay evenly spaced across bounce points; with spacing 15,
                // no scroll and a 20 long first segment, the next segment starts at 15 - 20 % 15 =
                // 10.
                for (float offset = (spacing - usedDistance % spacing + scroll) % spacing; offset < segmentLength;
                        offset += spacing) {
                    float progress = offset / segmentLength;
                    // Dots fade with travelled distance relative to 1.1 view heights but never
                    // drop below 25% opacity.
                    float fade = Math.max(0.25f, 1f - (usedDistance + offset) / (getHeight() * 1.1f));
                    strokePaint.setColor(ColorUtil.withAlpha((dragging ? 0.95f : 0.55f) * fade, trailColor));
                    canvas.drawCircle(dx * progress + startX, progress * dy + startY, dp(3.2f), strokePaint);
                }
                usedDistance += segmentLength;
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(dp(1.5f));
            strokePaint.setColor(ColorUtil.withAlpha(0.6f, trailColor));
            // A ring marks the last aim point, where the shot is predicted to stop.
            int l = (aimPointCount - 1) * 2;
            canvas.drawCircle(aimPoints[l], aimPoints[l + 1], bubbleRadius * 0.9f, strokePaint);
            strokePaint.setStyle(Paint.Style.FILL);
        }

        if (shotInFlight) {
            drawBubble(flyX, flyY, bubbleRadius, bubbleColors[flyColor], canvas);
        }

        canvas.save();
        // The barrel is drawn pointing up, so adding 90 degrees maps an aimAngle of -π/2 to no
        // rotation.
        canvas.rotate((float) Math.toDegrees(aimAngle) + 90f, shooterX, shooterY);
        float barrelHalfWidth = bubbleRadius * 0.55f;
        tempRect.set(shooterX - barrelHalfWidth, shooterY - bubbleRadius * 2.4f,
                barrelHalfWidth + shooterX, shooterY);
        renderer.drawPanel(bubbleRadius * 0.5f, 0f, -10785857, canvas, tempRect);
        canvas.restore();

        float pedestalTop = dp(6f) + shooterY;
        float pedestalHalfWidth = Math.max(bubbleRadius * 1.45f, dp(28f));
        effectSettings.drawCoin(shooterX, pedestalTop,
                pedestalHalfWidth,
                dp(5f), -12628056, canvas);

        drawBubble(shooterX, shooterY, bubbleRadius, bubbleColors[currentColor], canvas);

        // Same position that onPlayTouch uses for the swap hit test; the two must change together.
        float nextBubbleX = shooterX - Math.max(dp(72f), bubbleRadius * 3.2f);
        float nextBubbleY = dp(10f) + shooterY;
        float nextBubbleHolderRadius = bubbleRadius * 1.2f;
        tempRect.set(nextBubbleX - nextBubbleHolderRadius, nextBubbleY - nextBubbleHolderRadius,
                nextBubbleHolderRadius + nextBubbleX, nextBubbleHolderRadius + nextBubbleY);
        effectSettings.drawFramedCard(canvas, tempRect, bubbleRadius * 1.2f, 855638016, 1157627903);
        drawBubble(nextBubbleX, nextBubbleY, bubbleRadius * 0.8f, bubbleColors[nextColor], canvas);
        rendererPaint.setShader(null);
        rendererPaint.setStrokeWidth(dp(2f));
        rendererPaint.setColor(-855638017);
        float swapArcRadius = bubbleRadius * 1.45f;
        tempRect.set(nextBubbleX - swapArcRadius, nextBubbleY - swapArcRadius,
                nextBubbleX + swapArcRadius, swapArcRadius + nextBubbleY);
        canvas.drawArc(tempRect, 200f, 70f, false, rendererPaint);
        canvas.drawArc(tempRect, 20f, 70f, false, rendererPaint);

        // Shots left before the next row drop, which is also the number of lit dots; interval 7
        // with turnCounter 11 gives 7 - 4 = 3. Dots are laid out five per row and turn warm red at
        // 2 or fewer.
        int turnsUntilDrop = getDropInterval() - turnCounter % getDropInterval();
        float stripStartX = Math.max(dp(56f), bubbleRadius * 2.6f) + shooterX;
        float stripDotSpacing = dp(11f);
        for (int i = 0; i < getDropInterval(); i++) {
            float dotX = i % 5 * stripDotSpacing + stripStartX;
            float dotY = i / 5 * stripDotSpacing + shooterY;
            strokePaint.setColor(i < turnsUntilDrop ? (turnsUntilDrop <= 2 ? -34214 : -7558) : 1157627903);
            canvas.drawCircle(dotX, dotY, dp(3.6f), strokePaint);
        }

        if (remoteMatch) {
            float viewHeight = getHeight();
            float centerX = boardWidth / 2f + boardLeft;
            String youText = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.lan_you);
            effectSettings.drawLabel(canvas, youText, boardWidth * 0.12f + (dp(4f) + boardLeft), dp(36f), dp(14f),
                    -1641217);

            // The incoming queue shows as many bubbles as the space allows, at least one, and a
            // "+N" label for the rest.
            if (pendingAttacks > 0) {
                float incomingRadius = Math.min(dp(8f), boardWidth * 0.035f);
                float firstX = Interpolator3.mulAdd(boardWidth, 0.24f, boardLeft, incomingRadius);
                int visibleCount = Math.min(Math.max(1,
                                (int) ((boardLeft + boardWidth - dp(30f) - firstX) / (incomingRadius * 2.5f)) + 1),
                        pendingAttacks);
                float pulseScale = (float) Math.sin(time * 9f) * 0.4f + 0.6f;
                float glowX = MathUtil.scaleOffset(visibleCount - 1, incomingRadius, 1.25f, firstX);
                effectSettings.drawGlowCircle(glowX, dp(36f), (visibleCount + 3) * incomingRadius, 1f,
                        ColorUtil.withAlpha(pulseScale * 0.45f, -42386), canvas);
                for (int i = 0; i < visibleCount; i++) {
                    int colorIndex = attackQueue[i];
                    drawBubble(MathUtil.scaleOffset(i, incomingRadius, 2.5f, firstX), dp(36f), incomingRadius,
                            colorIndex >= 0 && colorIndex < 6 ? bubbleColors[colorIndex] : -6642763,
                            canvas);
                }
                if (pendingAttacks > visibleCount) {
                    effectSettings.drawLabel(canvas, "+" + (pendingAttacks - visibleCount),
                            incomingRadius + (visibleCount * incomingRadius * 2.5f + firstX), dp(36f),
                            dp(13f), -12074);
                }
            }

            if (bonusTimer > 0f) {
                // beat is the fractional part of the remaining time, so each digit starts large
                // and shrinks; at 2.9 s the text size is 56dp + 0.9 * 24dp.
                float beat = bonusTimer - (float) Math.floor(bonusTimer);
                float countdownY = viewHeight * 0.45f;
                effectSettings.drawGlowCircle(centerX, countdownY, dp(70f), 1f, 1442828400, canvas);
                effectSettings.drawLabel(canvas, String.valueOf((int) Math.ceil(bonusTimer)), centerX, countdownY,
                        dp(24f) * beat + dp(56f), -2852);
            } else if (!shotInFlight && !gameRunning && idleTime > 5f) {
                // ring that fills up until the idle auto-shot fires
                float fraction = ColorUtil.clamp01((idleTime - 5f) / 3f);
                // The ring sits just outside the shooter pedestal: the pedestal half width plus
                // 6dp.
                float ringRadius = dp(6f) + Math.max(bubbleRadius * 1.45f, dp(28f));
                rendererPaint.setShader(null);
                rendererPaint.setStrokeWidth(dp(3f));
                rendererPaint.setColor(-285255058);
                tempRect.set(shooterX - ringRadius, dp(6f) + shooterY - ringRadius, shooterX + ringRadius,
                        dp(6f) + shooterY + ringRadius);
                canvas.drawArc(tempRect, -90f, fraction * 360f, false, rendererPaint);
            }

            for (int i = 0; i < landingCount; i++) {
                int r = landingCell[i] / 8, c = landingCell[i] % 8;
                // A landing bubble shows only after its start delay, and only while its target
                // cell still holds a colour.
                if (landDelay[i] <= 0f && grid[r][c] >= 0) {
                    drawBubble(landX[i], landY[i], bubbleRadius, bubbleColors[grid[r][c]], canvas);
                }
            }

            // The opponent panel exists only online, where updateLayout gives panelWidth a
            // positive value.
            if (!(panelWidth <= 0f) && !(boardWidth <= 0f)) {
                float scale = panelWidth / boardWidth;
                float panelTop = boardTop - dp(10f);
                float panelBottom = dp(8f) + (bottomLimit + bubbleRadius);
                float panelOriginY = boardTop - dp(4f);
                canvas.save();
                // The three transforms map the board-space point (boardLeft, panelTop) to
                // (panelLeft, panelOriginY) and shrink by panelWidth / boardWidth, so the opponent
                // board reuses cellX and cellY unchanged.
                canvas.translate(panelLeft, panelOriginY);
                canvas.scale(scale, scale);
                canvas.translate(-boardLeft, -panelTop);
                tempRect.set(boardLeft - dp(6f), panelTop, dp(6f) + (boardLeft + boardWidth), panelBottom);
                renderer.fillRoundRect(dp(18f), dark ? -14005110 : -11630888, canvas, tempRect);
                float opponentCeiling = opponentRowCount * cellH + boardTop;
                if (opponentCeiling > boardTop) {
                    tempRect.set(boardLeft - dp(2f), boardTop - dp(6f), dp(2f) + (boardLeft + boardWidth),
                            opponentCeiling);
                    effectSettings.drawButton(dp(10f), dark ? -11907194 : -9801544, canvas, tempRect, false);
                }
                tempRect.set(boardLeft - dp(4f), opponentCeiling - dp(7f),
                        dp(4f) + (boardLeft + boardWidth), dp(2f) + opponentCeiling);
                renderer.drawPanel(dp(5f), 0f, -20406, canvas, tempRect);
                renderer.drawNeonLine(dp(4f) + boardLeft, bottomLimit, boardLeft + boardWidth - dp(4f), bottomLimit,
                        dp(3f), -1711318418, canvas);
                strokePaint.setShader(null);
                for (int r = 0; r < 24; r++) {
                    float y = cellY(opponentCeiling, r);
                    if (y - bubbleRadius > panelBottom) break;
                    for (int c = 0; c < columnsInRow(r); c++) {
                        int color = opponentGrid[r][c];
                        if (color < 0) continue;
                        float x = cellX(r, c);
                        strokePaint.setColor(bubbleColors[color]);
                        canvas.drawCircle(x, y, bubbleRadius * 0.92f, strokePaint);
                        strokePaint.setColor(1442840575);
                        float shineRadius = 0.3f * bubbleRadius;
                        canvas.drawCircle(x - shineRadius, y - bubbleRadius * 0.35f, shineRadius, strokePaint);
                    }
                }
                // With no known opponent colour the preview uses -1, which as an ARGB int is
                // opaque white.
                int opponentPreview = opponentColor >= 0 ? bubbleColors[opponentColor] : -1;
                strokePaint.setColor(ColorUtil.withAlpha(0.8f, ColorUtil.blend(opponentPreview, 0.35f, -1)));
                float previewX = shooterX, previewY = shooterY - dp(46f);
                float directionX = (float) Math.cos(opponentAngle), directionY = (float) Math.sin(opponentAngle);
                // Five dots along the opponent's reported angle, 1.6 radii apart, preview their
                // aim.
                for (int i = 1; i <= 5; i++) {
                    float step = i;
                    canvas.drawCircle(directionX * bubbleRadius * 1.6f * step + previewX,
                            directionY * bubbleRadius * 1.6f * step + previewY, bubbleRadius * 0.32f, strokePaint);
                }
                strokePaint.setColor(opponentPreview);
                canvas.drawCircle(previewX, previewY, bubbleRadius, strokePaint);
                canvas.restore();

                // The name label goes 14dp below the bottom edge of the scaled panel.
                float labelY = dp(14f) + ((panelBottom - panelTop) * scale + panelOriginY);
                String name = hostView.getOpponentName();
                drawCenteredText(panelWidth / 2f + panelLeft, labelY, dp(13f), panelWidth, -1, canvas, name);
            }

            // attack bubbles flying from the board to the opponent's panel
            float toCenterX = panelWidth / 2f + panelLeft;
            float toCenterY = dp(40f) + boardTop;
            // Entries with negative life are still waiting out their start delay.
            for (int i = 0; i < particleCount; i++) {
                float progress = particleLife[i];
                if (progress < 0f) continue;
                float eased = StringFormatter.lerpScale(progress, 2f, 3f, progress * progress);
                float startX = particleX[i];
                float bubbleX = MathUtils3.blend(toCenterX, startX, eased, startX);
                float startY = particleY[i];
                float bubbleY = MathUtils3.blend(toCenterY, startY, eased, startY);
                // sin(π * progress) lifts the bubble up to 60dp at mid-flight and returns it to
                // the straight path at both ends.
                float arc = (float) Math.sin(progress * Math.PI);
                drawBubble(bubbleX, bubbleY - dp(60f) * arc, StringFormatter.lerpScale(eased, 0.6f, 1f, bubbleRadius),
                        bubbleColors[particleColor[i]], canvas);
            }
            // Online frames stop here, so the solo score and level labels are not drawn.
            return;
        }

        float cx = width / 2f;
        effectSettings.drawGlowCircle(cx, dp(36f), dp(44f), 1f, 1442828400, canvas);
        effectSettings.drawLabel(canvas, String.valueOf(score), cx, dp(36f), dp(36f), -2852);
        String levelText = getLocalizedString(new Object[]{level}, com.system.launcher.ios14.R.string.game_level);
        effectSettings.drawLabel(canvas, levelText, boardWidth * 0.12f + (dp(4f) + boardLeft), dp(36f), dp(14f),
                -1641217);
    }

    /**
     * Turns a touch point into aimAngle. The vertical offset is capped at -12dp, so touches level
     * with or below the shooter still aim upward. The angle is clamped between 0.13 rad above
     * horizontal on the right and its mirror, -π + 0.13, on the left. A touch 100 px to the left
     * at shooter height gives atan2(-12dp, -100), about -3.02, which is clamped to -3.0116; the
     * aim path is then rebuilt.
     */
    public final void aimAt(float x, float y) {
        float dx = x - shooterX;
        aimAngle = Math.max(-3.0115929f,
                Math.min(-0.13f, (float) Math.atan2(Math.min(-dp(12f), y - shooterY), dx)));
        computeAimPath();
    }

    /**
     * Ends an online match; the score text belongs to the winner, and 3 - player picks the other
     * of players 1 and 2.
     */
    public final void finishMatch(boolean playerWon) {
        String points = hostView.getScoreText(playerWon ? hostView.getLocalPlayer() : 3 - hostView.getLocalPlayer());
        endGame(-1,
                playerWon ? getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_you_win)
                        : hostView.getTheyWinText(), points,
                playerWon ? FeedbackType.WIN : FeedbackType.LOSE);
    }

    /**
     * Starts level 1 with score 0. Online it restores the match colour count and reseeds random
     * with the shared seed before dealing, so both devices deal the same board. It also clears
     * attack and landing state, starts the 3 s countdown and mirrors the fresh board into
     * opponentGrid, since both boards start equal. Solo play uses 4 colours on easy, 5 on medium
     * and 6 on hard.
     */
    @Override
    public final void resetBoard() {
        level = 1;
        score = 0;
        if (remoteMatch) {
            colorCount = startColorCount;
            random.setSeed(randomSeed);
            pendingAttacks = 0;
            landingCount = 0;
            particleCount = 0;
            for (boolean[] row : landingFlags) {
                Arrays.fill(row, false);
            }
            bonusTimer = 3f;
            idleTime = 0f;
            lastSentAngle = Float.NaN;
            dealBoard();
            for (int r = 0; r < 24; r++) {
                System.arraycopy(grid[r], 0, opponentGrid[r], 0, 8);
            }
            opponentRowCount = 0;
            opponentAngle = (float) -Math.PI / 2f;
            opponentColor = -1;
            return;
        }
        colorCount = Math.min(2, getDifficulty()) + 4;
        dealBoard();
    }

    /** Continues after a loss: raises the board by three rows and clears rows near the bottom. */
    @Override
    public final void onStart() {
        // Raising by three rows never goes above the starting position, so rowsDropped 5 becomes 2
        // and 1 becomes 0; visibleRows is set directly, so the board jumps instead of animating.
        int rows = Math.max(0, rowsDropped - 3);
        rowsDropped = rows;
        visibleRows = rows;
        shotInFlight = false;
        float ceiling = rows * cellH + boardTop;
        for (int r = 0; r < 24; r++) {
            // Every row whose bubbles would reach within two cell heights of bottomLimit is
            // cleared, giving the player room.
            if (cellY(ceiling, r) + bubbleRadius > bottomLimit - cellH * 2f) {
                Arrays.fill(grid[r], -1);
            }
        }
        // Clearing can leave bubbles cut off from row 0; they are removed without falling
        // animations.
        dropFloatingBubbles(ceiling, false);
        // A fully cleared board gets a fresh deal; otherwise the held colours are picked again
        // from what remains.
        if (isBoardEmpty()) {
            dealBoard();
        } else {
            currentColor = pickColor();
            nextColor = pickColor();
        }
        computeAimPath();
    }

    /**
     * Advances the game one fixed step of 1/120 s whatever the real frame time: ceiling animation,
     * falling bubbles and pop rings, then the online timers and landing attacks, and last the
     * flying shot. Collision handling, scoring and outgoing attacks all happen here, and
     * onShotFinished runs at most once per step.
     */
    @Override
    public final void onReset() {
        if (!updateLayout()) return;

        float dt = 0.008333334f;
        time += dt;
        float targetRows = rowsDropped;
        if (visibleRows < targetRows) {
            // visibleRows rises toward rowsDropped by 0.025 rows per step (3 rows per second) and
            // falls by 1/30 per step (4 rows per second), never overshooting.
            visibleRows = Math.min(targetRows, 0.025000002f + visibleRows);
        } else if (visibleRows > targetRows) {
            visibleRows = Math.max(targetRows, visibleRows - 0.033333335f);
        }

        // Gravity scales with the view height, 2.4 heights per second squared, so falls take the
        // same time on any screen.
        float gravity = getHeight() * 2.4f;
        // Iterating backward lets a removal move in the last entry, which was already updated this
        // step, so nothing is skipped or moved twice.
        for (int i = fallingCount - 1; i >= 0; i--) {
            fallVY[i] += gravity * dt;
            fallX[i] += fallVX[i] * dt;
            fallY[i] += fallVY[i] * dt;
            if (fallY[i] > bubbleRadius * 2f + getHeight()) {
                fallingCount--;
                fallX[i] = fallX[fallingCount];
                fallY[i] = fallY[fallingCount];
                fallVX[i] = fallVX[fallingCount];
                fallVY[i] = fallVY[fallingCount];
                fallColor[i] = fallColor[fallingCount];
            }
        }

        for (int i = burstCount - 1; i >= 0; i--) {
            // Rings last 24 steps, 0.2 s.
            burstProgress[i] += 0.041666668f;
            if (burstProgress[i] >= 1f) {
                burstCount--;
                burstX[i] = burstX[burstCount];
                burstY[i] = burstY[burstCount];
                burstProgress[i] = burstProgress[burstCount];
                burstColor[i] = burstColor[burstCount];
            }
        }

        if (remoteMatch) {
            for (int i = particleCount - 1; i >= 0; i--) {
                // Particles advance 1/75 per step, so a flight takes 0.625 s after its delay.
                particleLife[i] += 0.013333335f;
                if (particleLife[i] >= 1f) {
                    particleCount--;
                    particleX[i] = particleX[particleCount];
                    particleY[i] = particleY[particleCount];
                    particleLife[i] = particleLife[particleCount];
                    particleColor[i] = particleColor[particleCount];
                }
            }

            if (landingCount != 0) {
                float landingSpeed = getHeight() * 2.2f;
                float ceiling = rowsDropped * cellH + boardTop;
                // Each landing bubble waits out its delay, then rises at 2.2 view heights per
                // second until it reaches its target cell centre.
                for (int i = landingCount - 1; i >= 0; i--) {
                    float delay = landDelay[i];
                    if (delay > 0f) {
                        landDelay[i] = delay - dt;
                        continue;
                    }
                    landY[i] -= landingSpeed * dt;
                    if (landY[i] > landTargetY[i]) continue;
                    int row = landingCell[i] / 8;
                    int col = landingCell[i] % 8;
                    // Clearing the flag lets the static grid draw the bubble; onShotFinished
                    // already placed its colour.
                    landingFlags[row][col] = false;
                    if (grid[row][col] >= 0) {
                        addPopEffect(cellX(row, col), cellY(ceiling, row), grid[row][col]);
                    }
                    landingCount--;
                    landingCell[i] = landingCell[landingCount];
                    landX[i] = landX[landingCount];
                    landY[i] = landY[landingCount];
                    landTargetY[i] = landTargetY[landingCount];
                    landDelay[i] = landDelay[landingCount];
                    // When the last landing finishes, the turn closes through onBubbleStuck, which
                    // also syncs the board and checks for a loss, but only while gameRunning is
                    // false.
                    if (landingCount == 0) {
                        notifyState(FeedbackType.THUNK);
                        shakeState.offsetY = dp(4f);
                        shakeState.offsetX = 0.25f;
                        if (!gameRunning) onBubbleStuck();
                        break;
                    }
                }
            }

            if (!gameRunning) {
                if (bonusTimer > 0f) {
                    // The countdown ticks each time its whole-second value changes: passing from
                    // 2.01 to 1.99 moves ceil from 3 to 2.
                    int before = (int) Math.ceil(bonusTimer);
                    bonusTimer -= dt;
                    if (bonusTimer <= 0f) reportState(FeedbackType.WHOOSH, 0.7f);
                    else if ((int) Math.ceil(bonusTimer) != before) notifyState(FeedbackType.TICK);
                } else if (!shotInFlight && landingCount == 0 && (idleTime += dt) >= 8f) {
                    fireShot();
                }

                if ((tickTimer += dt) >= 0.1f) {
                    tickTimer = 0f;
                    float angle = aimAngle;
                    // Aim updates go out at most every 0.1 s and only when the angle changed;
                    // Locale.ROOT keeps the decimal point a '.', so Float.parseFloat in
                    // receiveData can read it.
                    if (angle != lastSentAngle) {
                        lastSentAngle = angle;
                        hostView.sendMessage(String.format(Locale.ROOT, "m %.3f %d", angle, currentColor));
                    }
                }
            }
        }

        if (!shotInFlight) return;
        float ceiling = rowsDropped * cellH + boardTop;
        float speed = (float) Math.hypot(flyVX, flyVY);
        // Substeps keep each move under 0.35 radii, so the shot cannot pass through a bubble
        // between checks. At 920 px/s a step covers 7.7 px; with a radius of 23.75 the limit is
        // 8.3 px, so one substep is enough.
        int substeps = Math.max(1, (int) Math.ceil(speed * dt / (bubbleRadius * 0.35f)));
        float left = boardLeft + bubbleRadius;
        float right = boardLeft + boardWidth - bubbleRadius;
        for (int i = 0; i < substeps; i++) {
            float velocityX = flyVX;
            float nextX = velocityX * dt / substeps + flyX;
            flyX = nextX;
            flyY = MathUtil.scaledStep(flyVY, dt, substeps, flyY);
            if (nextX < left || nextX > right) {
                // An overshoot is mirrored back off the wall, so 3 px past the left limit ends 3
                // px inside it, and the horizontal velocity flips.
                flyX = nextX < left ? left * 2f - nextX : right * 2f - nextX;
                flyVX = -velocityX;
                reportState(FeedbackType.BOUNCE, 0.3f);
            }
            if (!collides(flyX, flyY, ceiling)) continue;

            shotInFlight = false;
            int cell = findNearestCell(flyX, flyY, ceiling);
            // No free cell near the contact point: the shot is discarded but still counts as a
            // turn.
            if (cell < 0) {
                onShotFinished();
                return;
            }
            int row = cell / 8, col = cell % 8;
            grid[row][col] = flyColor;
            reportState(FeedbackType.PLACE, 0.6f);
            int removedColor = flyColor;
            // Breadth-first fill over same-coloured neighbours from the placed cell, using
            // floodQueue as the queue; after the loop floodQueue[0..size) holds the whole group.
            boolean[] seen = visitedCells;
            Arrays.fill(seen, false);
            int startIdx = row * 8 + col;
            floodQueue[0] = startIdx;
            seen[startIdx] = true;
            int size = 1;
            for (int fi = 0; fi < size; fi++) {
                int cellIdx = floodQueue[fi];
                int n = collectNeighbors(cellIdx / 8, cellIdx % 8);
                for (int k = 0; k < n; k++) {
                    int nr = neighborRows[k], nc = neighborCols[k];
                    int ni = nr * 8 + nc;
                    if (seen[ni] || grid[nr][nc] != removedColor) continue;
                    seen[ni] = true;
                    floodQueue[size++] = ni;
                }
            }
            // Groups of three or more pop for 10 points each; the pop loop reads floodQueue before
            // dropFloatingBubbles reuses it.
            if (size >= 3) {
                int popped = 0;
                for (int k = 0; k < size; k++) {
                    int idx = floodQueue[k];
                    int r = idx / 8;
                    int c = idx % 8;
                    addPopEffect(cellX(r, c), cellY(ceiling, r), grid[r][c]);
                    grid[r][c] = -1;
                    popped += 10;
                }
                // fBefore marks where this shot's falling bubbles begin in the fall arrays, so
                // their colours can become attacks.
                int fBefore = fallingCount;
                int dropped = dropFloatingBubbles(ceiling, true);
                // Each dropped bubble is worth 20, so popping 4 and dropping 2 scores 40 + 40 =
                // 80.
                int gained = dropped * 20 + popped;
                score += gained;
                notifyState(FeedbackType.BALLOON_POP);
                if (dropped > 0) reportState(FeedbackType.COIN, 0.6f);
                if (!remoteMatch) {
                    particles.floatText(cellX(row, col), cellY(ceiling, row) - bubbleRadius,
                            StringFormatter.concat("+", gained), -2852);
                }
                if (size + dropped >= 8) {
                    shakeState.offsetY = dp(4f);
                    shakeState.offsetX = 0.2f;
                }
                if (remoteMatch) {
                    // every popped bubble beyond the third and every fallen bubble becomes an attack
                    int[] outgoing = new int[20];
                    // At most 20 attacks go out. Popped extras all take the shot's colour and
                    // fallen bubbles keep their own; only falls recorded in the fall arrays, which
                    // hold at most 192, count.
                    int attackCount = 0;
                    for (int k = 3; k < size && attackCount < 20; k++, attackCount++) {
                        outgoing[attackCount] = flyColor;
                    }
                    for (int k = fBefore; k < fallingCount && attackCount < 20; k++, attackCount++) {
                        outgoing[attackCount] = fallColor[k];
                    }
                    float fx = cellX(row, col);
                    float fy = cellY(ceiling, row);
                    if (attackCount > 0) {
                        // Outgoing attacks first cancel incoming ones one for one, using up the
                        // front of the outgoing list, and only the rest is sent. Popping 5 and
                        // dropping 3 gives 2 + 3 = 5; with 2 pending, 2 cancel and 3 letters go
                        // out.
                        int canceled = Math.min(pendingAttacks, attackCount);
                        pendingAttacks -= canceled;
                        if (canceled > 0) {
                            particles.floatText(fx, fy - bubbleRadius * 4f,
                                    StringFormatter.concat("\u2715 ", canceled), -4656922);
                        }
                        // The message is "a " followed by one letter per attack colour, as the "a"
                        // case of receiveData expects.
                        StringBuilder message = new StringBuilder("a ");
                        int sent = 0;
                        for (int k = canceled; k < attackCount; k++) {
                            message.append((char) (outgoing[k] + 'a'));
                            if (particleCount < 20) {
                                particleX[particleCount] =
                                        MathUtil.scaleOffset(random.nextFloat() - 0.5f, bubbleRadius, 3f, fx);
                                particleY[particleCount] =
                                        MathUtil.scaleOffset(random.nextFloat() - 0.5f, bubbleRadius, 2f, fy);
                                int index = particleCount;
                                // Negative starting life staggers the particles: the fourth (index
                                // 3) waits 0.18 of life, about 0.11 s.
                                particleLife[index] = index * -0.06f;
                                particleColor[index] = outgoing[k];
                                particleCount = index + 1;
                            }
                            sent++;
                        }
                        if (sent > 0) {
                            hostView.sendMessage(message.toString());
                            particles.floatText(fx, fy - bubbleRadius * 2.4f,
                                    StringFormatter.concat("\u2192 ", sent), -7558);
                            reportState(FeedbackType.WHOOSH, 0.8f);
                        }
                    }
                }
            }
            // A hit ends the step after one placement, so the remaining substeps are skipped.
            onShotFinished();
            return;
        }
    }

    /**
     * Restart is offered only outside online matches.
     */
    public final boolean canRestart() {
        return !remoteMatch;
    }

    /**
     * Handles a gesture while playing. A press inside the swap circle around the next-colour
     * holder, whose radius is at least 30dp, arms a swap that happens only if the release is also
     * inside. Any other press aims and follows the finger, and its release fires if no shot,
     * countdown or landing is in progress.
     */
    @Override
    public final void onPlayTouch(MotionEvent event) {
        if (!playing || !updateLayout()) return;
        float x = event.getX();
        float y = event.getY();
        float swapX = shooterX - Math.max(dp(72f), bubbleRadius * 3.2f);
        float swapY = dp(10f) + shooterY;
        float swapRadius = Math.max(bubbleRadius * 1.6f, dp(30f));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            boolean onSwap = Math.hypot(x - swapX, y - swapY) < swapRadius;
            pressingSwitch = onSwap;
            dragging = !onSwap;
            if (!onSwap) aimAt(x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            if (pressingSwitch && Math.hypot(x - swapX, y - swapY) < swapRadius) {
                int color = currentColor;
                currentColor = nextColor;
                nextColor = color;
                reportState(FeedbackType.SWITCH, 0.6f);
            } else if (dragging && !shotInFlight && bonusTimer <= 0f && landingCount == 0) {
                aimAt(x, y);
                fireShot();
            }
            dragging = false;
            pressingSwitch = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (dragging) aimAt(x, y);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            pressingSwitch = false;
        }
    }

    /**
     * The array order sets the difficulty values that dropIntervals and the colour count use: 0
     * easy, 1 medium, 2 hard.
     */
    public final String[] getMenuItems() {
        return new String[]{getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_easy),
                getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_medium),
                getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_hard)};
    }

    /**
     * Intercepts taps on the online button drawn by draw, but only on the menu screen: outside a
     * match, with an activity, and while neither playing nor gameRunning is set. A press inside
     * buttonBounds claims the whole gesture, and its release plays a tap and calls
     * hostView.refreshMenu() only if it is still inside. Everything else goes to the base class.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (remoteMatch || activity == null || playing || gameRunning) {
            switchTouchDown = false;
            return super.dispatchTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && buttonBounds.contains(event.getX(), event.getY())) {
            switchTouchDown = true;
            return true;
        }
        // Gestures that did not start on the button pass through.
        if (!switchTouchDown) return super.dispatchTouchEvent(event);
        if (action == MotionEvent.ACTION_UP) {
            switchTouchDown = false;
            if (buttonBounds.contains(event.getX(), event.getY())) {
                notifyState(FeedbackType.TAP);
                hostView.refreshMenu();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            switchTouchDown = false;
        }
        return true;
    }

    /**
     * Draws the base view, then the online button below the centre on the menu screen. With dp(1)
     * = 1 and an 800 px tall view, top = min(400 + 148, 800 - 48) = 548.
     */
    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (remoteMatch || activity == null || playing || gameRunning) {
            buttonBounds.setEmpty();
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float buttonWidth = Math.min(dp(170f), width - dp(40f));
        float buttonHeight = dp(40f);
        float top = Math.min(dp(148f) + height / 2f, height - dp(8f) - buttonHeight);
        buttonBounds.set((width - buttonWidth) / 2f, top, (width + buttonWidth) / 2f, buttonHeight + top);
        UiParcelUtils.drawLabelDefault(canvas, this, buttonBounds,
                getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.online_wifi), false);
    }

    @Override
    public final String gameKey() {
        return "BUBBLE_POP";
    }

    /**
     * Appends a cell to the neighbour arrays only if it exists, rejecting rows outside 0..23 and
     * column 7 of odd rows.
     */
    public final void addNeighbor(int row, int col) {
        if (row < 0 || row >= 24 || col < 0 || col >= columnsInRow(row)) return;
        neighborRows[neighborCount] = row;
        neighborCols[neighborCount] = col;
        neighborCount++;
    }

    /**
     * Applies one opponent message, ignoring all of them outside online matches. "m angle color"
     * updates the aim preview and "b rows color cells" replaces opponentGrid using the layout
     * sendState writes. "a letters" queues incoming attacks, and "l" or "w" end the match as the
     * opponent's loss or win. A bad number or missing field stops parsing, keeps the fields
     * already applied, and the view is redrawn in every case.
     */
    @Override
    public final void receiveData(String msg) {
        if (!remoteMatch) return;
        String[] p = msg.split(" ");
        try {
            switch (p[0]) {
                case "m":
                    opponentAngle = Float.parseFloat(p[1]);
                    int color = Integer.parseInt(p[2]);
                    opponentColor = color >= 0 && color < 6 ? color : -1;
                    break;
                case "b":
                    // Rows are clamped to 0..24 and colours outside 0..5 become -1, so bad input
                    // cannot index bubbleColors out of range.
                    opponentRowCount = Math.max(0, Math.min(24, Integer.parseInt(p[1])));
                    color = Integer.parseInt(p[2]);
                    opponentColor = color >= 0 && color < 6 ? color : -1;
                    for (int[] row : opponentGrid) Arrays.fill(row, -1);
                    String cells = p[3];
                    if (!"-".equals(cells)) {
                        for (int i = 0; i < cells.length(); i++) {
                            // The row is index / 8 because every sent row is 8 characters;
                            // characters beyond 24 rows are dropped.
                            int row = i / 8;
                            if (row >= 24) break;
                            int gridColor = cells.charAt(i) - 'a';
                            opponentGrid[row][i % 8] = gridColor >= 0 && gridColor < 6 ? gridColor : -1;
                        }
                    }
                    break;
                case "a":
                    if (gameRunning || p.length <= 1) break;
                    // Attacks beyond the 30-slot queue are dropped; colours are stored unchecked
                    // and checked when they land.
                    for (int i = 0; i < p[1].length() && pendingAttacks < attackQueue.length; i++) {
                        attackQueue[pendingAttacks++] = p[1].charAt(i) - 'a';
                    }
                    reportState(FeedbackType.WRONG, 0.5f);
                    break;
                case "l":
                    if (!gameRunning) finishMatch(true);
                    break;
                case "w":
                    if (!gameRunning) finishMatch(false);
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {
        }
        invalidate();
    }

    /**
     * Records a pop ring, skipped once 192 are active, and always bursts five particles of the
     * bubble's colour at the point.
     */
    public final void addPopEffect(float x, float y, int bubbleColor) {
        if (burstCount < 192) {
            burstX[burstCount] = x;
            burstY[burstCount] = y;
            burstProgress[burstCount] = 0f;
            burstColor[burstCount] = bubbleColor;
            burstCount++;
        }
        int color = bubbleColors[bubbleColor];
        particles.burst(x, y, 110f, color, 5);
    }

    /**
     * Closes an online turn once no landing is pending: it replaces held colours no longer on the
     * board, rebuilds the aim path and sends the board through sendState. If bubbles reached
     * bottomLimit, it sends "l" to the opponent and ends the match as a loss.
     */
    public final void onBubbleStuck() {
        if (!containsColor(currentColor)) currentColor = pickColor();
        if (!containsColor(nextColor)) nextColor = pickColor();
        computeAimPath();
        sendState();
        if (isBubblesTooLow()) {
            hostView.sendMessage("l");
            shakeState.offsetY = dp(7f);
            shakeState.offsetX = 0.35f;
            finishMatch(false);
        }
    }

    @Override
    public final boolean supportsOnline() {
        return false;
    }

    /**
     * Checks only real columns, so the unused odd-row column never counts.
     */
    public final boolean isBoardEmpty() {
        for (int r = 0; r < 24; r++) {
            for (int c = 0; c < columnsInRow(r); c++) {
                if (grid[r][c] != -1) return false;
            }
        }
        return true;
    }

    /**
     * Builds the setup message that startMatch parses: "v", a colour count of 4 plus the clamped
     * difficulty (5 on medium), and a new random seed.
     */
    @Override
    public final String settingsString() {
        return "v " + (4 + Math.min(2, getDifficulty())) + " " + new Random().nextLong();
    }

    /**
     * Draws one glossy bubble: a base ball at 94% of the radius, a lighter arc from 20 to 130
     * degrees along the lower edge (canvas angles run clockwise) and a translucent white shine
     * oval above the centre, ending just left of it. It changes the renderer's shared paint,
     * strokePaint and tempRect, so callers must set those again before their next use.
     */
    public final void drawBubble(float x, float y, float radius, int color, Canvas canvas) {
        effectSettings.drawBall(x, y, radius * 0.94f, color, canvas, false);

        Backboard backboard = this.renderer;
        backboard.paint.setShader(null);
        Paint strokePaint = backboard.paint;
        MathUtils3.applyStrokeWidth(radius, 0.08f, 1f, strokePaint);
        strokePaint.setColor(ColorUtil.withAlpha(0.55f, ColorUtil.blend(color, 0.6f, -1)));
        float arcR = radius * 0.78f;
        tempRect.set(x - arcR, y - arcR, x + arcR, arcR + y);
        canvas.drawArc(tempRect, 20f, 110f, false, strokePaint);

        Paint shine = this.strokePaint;
        tempRect.set(MathUtil.setColorAndOffset(shine, 0x66FFFFFF, radius, 0.55f, x), y - radius * 0.7f,
                x - radius * 0.05f,
                y - radius * 0.38f);
        canvas.drawOval(tempRect, shine);
    }

    /**
     * Column centres are one diameter apart, starting one radius in from boardLeft, and odd rows
     * shift a further radius right; row 1, column 0 sits at boardLeft + 2R.
     */
    public final float cellX(int r, int c) {
        return c * 2 * bubbleRadius + (boardLeft + bubbleRadius) + ((r & 1) != 1 ? 0f : bubbleRadius);
    }

    /**
     * Row centres start one radius below the given ceiling and step by cellH, so the same formula
     * serves both the animated and the settled ceiling.
     */
    public final float cellY(float ceiling, int r) {
        return ceiling + bubbleRadius + r * cellH;
    }

    @Override
    public final boolean applyRemoteMove(String s) {
        return false;
    }

    /**
     * Reports contact for a bubble centred at (x, y): touching the ceiling, or a centre closer
     * than 1.72 radii (86% of a diameter) to an occupied cell. Only the estimated row and one row
     * either side are tested; a point 2.7 cellH below the first row centre truncates to row 2, so
     * rows 1 to 3 are checked. The shortened distance lets shots slip a little into gaps.
     */
    public final boolean collides(float x, float y, float ceiling) {
        if (y - bubbleRadius <= ceiling) return true;
        int approxRow = (int) ((y - ceiling - bubbleRadius) / cellH);
        float collideDist = bubbleRadius * 2f * 0.86f;
        int firstRow = Math.max(0, approxRow - 1);
        int lastRow = Math.min(23, approxRow + 1);
        for (int r = firstRow; r <= lastRow; r++) {
            float cy = cellY(ceiling, r);
            for (int c = 0; c < columnsInRow(r); c++) {
                if (grid[r][c] == -1) continue;
                float ddx = cellX(r, c) - x, ddy = cy - y;
                if (ddx * ddx + ddy * ddy < collideDist * collideDist) return true;
            }
        }
        return false;
    }

    @Override
    public final boolean applyLocalMove(String s) {
        return false;
    }

    /** Traces the aim line with up to four wall bounces until it meets the ceiling or a bubble. */
    public final void computeAimPath() {
        // Without a layout no path is stored.
        if (bubbleRadius <= 0) {
            aimPointCount = 0;
            return;
        }
        // Uses the animated ceiling to match what is drawn, while the real shot uses rowsDropped.
        float ceiling = boardTop + visibleRows * cellH;
        float x = shooterX;
        float y = shooterY;
        float dx = (float) Math.cos(aimAngle);
        float dy = (float) Math.sin(aimAngle);
        // Marching in half-radius steps with the same collides test as the shot approximates where
        // the shot will stop.
        float step = bubbleRadius * 0.5f;
        float left = boardLeft + bubbleRadius;
        float right = boardLeft + boardWidth - bubbleRadius;
        aimPoints[0] = x;
        aimPoints[1] = y;
        aimPointCount = 1;
        // The loop ends at contact, after 600 steps or once four bounces are stored; the final
        // position is then appended, giving at most 6 points.
        for (int i = 0; i < 600 && aimPointCount < 1 + 4; i++) {
            x += dx * step;
            y += dy * step;
            if (x < left || x > right) {
                x = x < left ? 2f * left - x : 2f * right - x;
                aimPoints[aimPointCount * 2] = x;
                aimPoints[aimPointCount * 2 + 1] = y;
                aimPointCount++;
                dx = -dx;
            }
            if (collides(x, y, ceiling)) break;
        }
        aimPoints[aimPointCount * 2] = x;
        aimPoints[aimPointCount * 2 + 1] = y;
        aimPointCount++;
    }

    /** Removes bubbles no longer connected to the top row and returns how many were removed. */
    public final int dropFloatingBubbles(float ceiling, boolean visualFalls) {
        // Breadth-first search from every occupied row-0 cell marks each bubble still connected to
        // the top.
        boolean[] attached = visitedCells;
        Arrays.fill(attached, false);
        int queueSize = 0;
        for (int c = 0; c < 8; c++) {
            if (grid[0][c] != -1) {
                floodQueue[queueSize++] = c;
                attached[c] = true;
            }
        }
        for (int i = 0; i < queueSize; i++) {
            int cell = floodQueue[i];
            int r = cell / 8, c = cell % 8;
            int n = collectNeighbors(r, c);
            for (int k = 0; k < n; k++) {
                int nr = neighborRows[k], nc = neighborCols[k];
                int idx = nr * 8 + nc;
                if (!attached[idx] && grid[nr][nc] != -1) {
                    attached[idx] = true;
                    floodQueue[queueSize++] = idx;
                }
            }
        }
        // Unmarked bubbles are removed. With visualFalls they also start falling from their cell
        // with a random sideways speed within ±3 radii per second and an upward kick of up to 8
        // radii per second, unless all 192 fall slots are full; they count as dropped either way.
        int dropped = 0;
        for (int r = 0; r < 24; r++) {
            for (int c = 0; c < columnsInRow(r); c++) {
                if (grid[r][c] != -1 && !attached[r * 8 + c]) {
                    if (visualFalls && fallingCount < 192) {
                        fallX[fallingCount] = cellX(r, c);
                        fallY[fallingCount] = cellY(ceiling, r);
                        fallVX[fallingCount] = (random.nextFloat() - 0.5f) * bubbleRadius * 6f;
                        fallVY[fallingCount] = -random.nextFloat() * bubbleRadius * 8f;
                        fallColor[fallingCount] = grid[r][c];
                        fallingCount++;
                    }
                    grid[r][c] = -1;
                    dropped++;
                }
            }
        }
        return dropped;
    }

    /** Starts an online match from a setup message of the form "v colorCount seed". */
    @Override
    public final void startMatch(int myPlayer, String setupMessage) {
        // Defaults cover a malformed setup: 5 colours and a seed from the message's String hash,
        // so both sides still agree when they get the same text.
        String[] parts = setupMessage.split(" ");
        startColorCount = 5;
        randomSeed = setupMessage.hashCode();
        if (parts.length >= 3 && "v".equals(parts[0])) {
            try {
                // The colour count is clamped to 3..6; if a number fails to parse, the values
                // already parsed stay and the defaults cover the rest.
                startColorCount = Math.max(3, Math.min(6, Integer.parseInt(parts[1])));
                randomSeed = Long.parseLong(parts[2]);
            } catch (NumberFormatException ignored) {
            }
        }
        remoteMatch = true;
        aimAngle = (float) -Math.PI / 2f;
        dragging = false;
        pressingSwitch = false;
        // Clears the first 160 entries of the shared particle effects so solo effects do not carry
        // into the match.
        for (int i = 0; i < 160; i++) {
            particles.ages[i] = 0f;
            particles.lifetimes[i] = 0f;
        }
        particles.activeCount = 0;
        // resetBoard must run after remoteMatch is set so that it takes the online branch.
        resetBoard();
        updateScore(0);
        beginPlay();
        invalidate();
    }

    /**
     * Ends the turn after each shot lands or is discarded. Online, an empty board wins and tells
     * the opponent, every 8th turn drops a row, and pending attacks are placed into the board and
     * animated. The turn then closes through onBubbleStuck, either now or when the last landing
     * finishes. Solo, an empty board gives a bonus, raises the level and deals again; otherwise
     * rows drop on the difficulty interval, held colours are refreshed and bubbles past
     * bottomLimit end the game.
     */
    public final void onShotFinished() {
        turnCounter++;
        if (remoteMatch) {
            if (isBoardEmpty()) {
                sendState();
                hostView.sendMessage("w");
                particles.burst(boardWidth / 2f + boardLeft, getHeight() * 0.4f, 240f, -16059, 30);
                finishMatch(true);
                return;
            }
            if (turnCounter % 8 == 0) {
                rowsDropped++;
                notifyState(FeedbackType.THUNK);
                shakeState.offsetY = dp(3f);
                shakeState.offsetX = 0.18f;
            }
            int attacks = pendingAttacks;
            if (attacks > 0) {
                float ceiling = rowsDropped * cellH + boardTop;
                pendingAttacks = 0;
                for (int i = 0; i < attacks && landingCount < 30; i++) {
                    float minX = boardLeft + bubbleRadius;
                    // Each attack picks a random x across the usable board width, then walks up in
                    // half-radius steps from three radii below bottomLimit until it touches a
                    // bubble or the ceiling; the nearest free cell there receives it.
                    float targetX = (boardWidth - bubbleRadius * 2f) * random.nextFloat() + minX;
                    // walk up from below the board until the attack bubble touches something
                    float targetY = bubbleRadius * 3f + bottomLimit;
                    while (targetY > bubbleRadius + ceiling && !collides(targetX, targetY, ceiling)) {
                        targetY -= bubbleRadius * 0.5f;
                    }
                    int cell = findNearestCell(targetX, targetY, ceiling);
                    if (cell < 0) continue;
                    int row = cell / 8, col = cell % 8;
                    int color = attackQueue[i];
                    // Colours outside the current range, including any unchecked letter from the
                    // message, become a random valid colour.
                    if (color < 0 || color >= colorCount) color = random.nextInt(colorCount);
                    // The colour enters grid at once, so collisions and matches already see it,
                    // but landingFlags hides it until the animation arrives.
                    grid[row][col] = color;
                    landingFlags[row][col] = true;
                    landingCell[landingCount] = cell;
                    landX[landingCount] = cellX(row, col);
                    landTargetY[landingCount] = cellY(ceiling, row);
                    float order = i;
                    landY[landingCount] = MathUtil.scaleOffset(order, bubbleRadius, 0.6f,
                            bubbleRadius * 2f + getHeight());
                    // Each attack waits 0.05 s longer than the one before, so the fourth waits
                    // 0.15 s.
                    landDelay[landingCount] = order * 0.05f;
                    landingCount++;
                }
                if (landingCount > 0) reportState(FeedbackType.WHOOSH, 0.7f);
            }
            // With no landings to wait for, the turn closes at once.
            if (landingCount == 0) onBubbleStuck();
            return;
        }

        if (isBoardEmpty()) {
            score = MathUtil.cellIndex(level, 100, 500, score);
            updateScore(score);
            particles.floatText(getWidth() / 2f, getHeight() * 0.4f,
                    getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_bubblepop_cleared), -7558);
            particles.burst(getWidth() / 2f, getHeight() * 0.4f, 240f, -16059, 30);
            showLevelBadge(++level);
            dealBoard();
            return;
        }
        // Rows drop on the difficulty interval, every 6th shot on hard.
        if (turnCounter % getDropInterval() == 0) {
            rowsDropped++;
            notifyState(FeedbackType.THUNK);
            shakeState.offsetY = dp(3f);
            shakeState.offsetX = 0.18f;
        }
        // Held colours no longer on the board are replaced, so each shot has something to match.
        if (!containsColor(currentColor)) currentColor = pickColor();
        if (!containsColor(nextColor)) nextColor = pickColor();
        updateScore(score);
        computeAimPath();
        if (isBubblesTooLow()) {
            shakeState.offsetY = dp(7f);
            shakeState.offsetX = 0.35f;
            loseGame(getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_over), score,
                    getLocalizedString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points));
        }
    }

    /**
     * Leaves online mode before resetting, so the next layout and board follow solo rules.
     */
    @Override
    public final void resetMatch() {
        remoteMatch = false;
        resetState();
    }

    /**
     * Launches the loaded bubble along aimAngle at 2.3 times the larger of the board width and
     * half the view height per second, so max(380, 400) * 2.3 = 920 px/s on an 800 px tall view.
     * The preview becomes the loaded colour and a new preview is picked. Both callers first check
     * that no shot is in flight.
     */
    public final void fireShot() {
        float speed = Math.max(boardWidth, getHeight() * 0.5f) * 2.3f;
        flyVX = (float) Math.cos(aimAngle) * speed;
        flyVY = (float) Math.sin(aimAngle) * speed;
        flyX = shooterX;
        flyY = shooterY;
        flyColor = currentColor;
        shotInFlight = true;
        currentColor = nextColor;
        nextColor = pickColor();
        idleTime = 0;
        reportState(FeedbackType.WHOOSH, 0.5f);
    }

    /**
     * Finds the free cell closest to the given point. The first pass only accepts cells
     * in the top row or next to an existing bubble.
     */
    public final int findNearestCell(float x, float y, float ceiling) {
        int bestRow = -1, bestCol = -1;
        float bestD = Float.MAX_VALUE;
        // The estimated row is rounded and searched one row either side; 2.4 cellH below the first
        // row centre rounds to row 2, so rows 1 to 3 are searched.
        int approxRow = Math.round((y - ceiling - bubbleRadius) / cellH);
        int firstRow = Math.max(0, approxRow - 1);
        int lastRow = Math.min(23, approxRow + 1);
        // The second pass runs only if the first found nothing and accepts any empty cell in those
        // rows, even one with no neighbour; -1 means all three rows are full.
        for (int attempt = 0; attempt < 2 && bestRow < 0; attempt++) {
            for (int r = firstRow; r <= lastRow; r++) {
                cells:
                for (int c = 0; c < columnsInRow(r); c++) {
                    if (grid[r][c] != -1) continue;
                    if (attempt == 0 && r > 0) {
                        int n = collectNeighbors(r, c);
                        int k = 0;
                        // Scans the neighbours for an occupied one and skips the cell if there is
                        // none.
                        while (true) {
                            if (k >= n) continue cells;
                            if (grid[neighborRows[k]][neighborCols[k]] != -1) break;
                            k++;
                        }
                    }
                    float dx = cellX(r, c) - x;
                    float dy = cellY(ceiling, r) - y;
                    float d = dy * dy + dx * dx;
                    if (d < bestD) {
                        bestD = d;
                        bestRow = r;
                        bestCol = c;
                    }
                }
            }
        }
        if (bestRow < 0) return -1;
        return bestRow * 8 + bestCol;
    }

    /**
     * Computes the board geometry from the view size and match mode, and returns at once when
     * those inputs are unchanged; it returns false while the view has no size. Online it sets
     * aside a side panel sized from the width, plus a 10dp gap.
     */
    public final boolean updateLayout() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return false;
        if (w == lastWidth && h == lastHeight && remoteMatch == lastRemoteState) return true;
        lastWidth = w;
        lastHeight = h;
        lastRemoteState = remoteMatch;
        boardTop = dp(72f);
        float infoReserve = dp(124f);
        float preferredPanelWidth = remoteMatch
                ? MathUtil.scaledClamp(w, 0.24f, dp(150f), dp(78f)) : 0f;
        float panelGap = remoteMatch ? dp(10f) : 0f;
        float viewWidth = w;
        float availableBoardWidth = viewWidth - dp(20f) - preferredPanelWidth - panelGap;
        float viewHeight = h;
        // The board width is limited by the free width and by 0.75 times the height left after the
        // top 72dp and the 124dp reserve, but is never under 160dp. With dp(1) = 1 on a 400 by 800
        // solo view this gives min(380, 453) = 380, a radius of 23.75, boardLeft 10, the shooter
        // at (200, 734) and bottomLimit 664.25.
        float width = Math.max(dp(160f),
                Math.min(availableBoardWidth, (viewHeight - boardTop - infoReserve) * 0.75f));
        boardWidth = width;
        bubbleRadius = width / 16f;
        float contentLeft = (viewWidth - width - preferredPanelWidth - panelGap) / 2f;
        boardLeft = contentLeft;
        panelLeft = contentLeft + width + panelGap;
        panelWidth = preferredPanelWidth;
        cellH = bubbleRadius * 1.732f;
        shooterX = width / 2f + contentLeft;
        shooterY = viewHeight - dp(66f);
        bottomLimit = shooterY - dp(46f) - bubbleRadius;
        // The aim path depends on these positions, so it is rebuilt whenever they change.
        computeAimPath();
        return true;
    }

    /**
     * Fills neighborRows and neighborCols with the up to six hex neighbours of (r, c) and returns
     * their count. Odd rows sit half a bubble right, so the upper and lower neighbours are columns
     * c-1 and c on even rows but c and c+1 on odd rows; (2, 3) yields (2, 2), (2, 4), (1, 2), (1,
     * 3), (3, 2) and (3, 3).
     */
    public final int collectNeighbors(int r, int c) {
        neighborCount = 0;
        boolean odd = (r & 1) == 1;
        int left = odd ? c : c - 1;
        int right = odd ? c + 1 : c;
        addNeighbor(r, c - 1);
        addNeighbor(r, c + 1);
        addNeighbor(r - 1, left);
        addNeighbor(r - 1, right);
        addNeighbor(r + 1, left);
        addNeighbor(r + 1, right);
        return neighborCount;
    }

    /**
     * Clears the grid and fills the top rows: 6 online, or 4 + level solo up to 8, so level 1 gets
     * 5 rows. It also resets the turn, drop and animation counters and picks new shooter colours,
     * which ends any shot in flight.
     */
    public final void dealBoard() {
        for (int[] row : grid) Arrays.fill(row, -1);
        int startRows = remoteMatch ? 6 : Math.min(8, 4 + level);
        for (int r = 0; r < startRows; r++) {
            for (int c = 0; c < columnsInRow(r); c++) {
                int color = random.nextInt(colorCount);
                // half the cells copy a neighbour's colour so the board starts with clusters
                if (random.nextInt(100) < 50) {
                    // A copying cell takes its left neighbour's colour on a coin flip when one
                    // exists, otherwise the cell above, with the column clamped for the shorter
                    // odd rows; in row 0 the random colour stays when the left copy is not chosen.
                    if (c > 0 && random.nextBoolean()) color = grid[r][c - 1];
                    else if (r > 0) color = grid[r - 1][Math.min(c, columnsInRow(r - 1) - 1)];
                }
                grid[r][c] = color;
            }
        }
        turnCounter = 0;
        rowsDropped = 0;
        visibleRows = 0f;
        shotInFlight = false;
        fallingCount = 0;
        burstCount = 0;
        currentColor = pickColor();
        nextColor = pickColor();
        computeAimPath();
    }

    /**
     * Decides whether a held colour has to be replaced after the board changes.
     */
    public final boolean containsColor(int color) {
        for (int r = 0; r < 24; r++) {
            for (int c = 0; c < columnsInRow(r); c++) {
                if (grid[r][c] == color) return true;
            }
        }
        return false;
    }

    /**
     * Checks only the lowest occupied row, found by scanning up from row 23: the game is lost when
     * that bubble's bottom, taken as 0.8 radii below its centre, passes bottomLimit. It uses
     * rowsDropped, so a drop counts before the ceiling animation catches up.
     */
    public final boolean isBubblesTooLow() {
        float ceiling = boardTop + rowsDropped * cellH;
        for (int r = 23; r >= 0; r--) {
            for (int c = 0; c < columnsInRow(r); c++) {
                if (grid[r][c] == -1) continue;
                return cellY(ceiling, r) + bubbleRadius * 0.8f > bottomLimit;
            }
        }
        return false;
    }

    /**
     * Online play always drops a row every 8 shots; solo play clamps the difficulty to index 2 of
     * dropIntervals.
     */
    public final int getDropInterval() {
        if (remoteMatch) return 8;
        return dropIntervals[Math.min(2, getDifficulty())];
    }

    /** Picks a random colour among those still on the board, or any colour if it is empty. */
    public final int pickColor() {
        // Counts the distinct colours on the board, then returns the pick-th present colour in
        // palette order; with colours 1 and 4 present, pick 1 returns 4.
        boolean[] seen = rowSeen;
        Arrays.fill(seen, false);
        int distinctColors = 0;
        for (int r = 0; r < 24; r++) {
            for (int c = 0; c < columnsInRow(r); c++) {
                int color = grid[r][c];
                if (color >= 0 && !seen[color]) {
                    seen[color] = true;
                    distinctColors++;
                }
            }
        }
        if (distinctColors == 0) return random.nextInt(colorCount);
        int pick = random.nextInt(distinctColors);
        for (int i = 0; i < 6; i++) {
            if (!seen[i]) continue;
            if (pick-- == 0) return i;
        }
        return 0;
    }
}
