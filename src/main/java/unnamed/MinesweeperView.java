/*
 * Runs a Minesweeper game view. onPlayTouch turns touches into moves: on release it places mines
 * (first release only), flood-reveals cells and decides win or loss. drawGame repaints the whole
 * scene each frame from the shared hasMine, revealed, flagged and timestamp arrays. All per-cell
 * state lives in flat arrays indexed row * COLS + column, and countAdjacentMines reads hasMine to
 * produce the numbers shown. Reveal and flag moments are stored as uptime stamps, sometimes in the
 * future, so drawing can stagger and animate them, and frames are requested only while such an
 * animation is still running.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

/**
 * Minesweeper on a 9 x 13 board with 18 mines. Mines are placed on the first tap, keeping the
 * tapped cell and its neighbours free. A tap reveals (flood-filling empty areas); tapping a mine
 * ends the round, revealing every mine in a delayed wave.
 */
public final class MinesweeperView extends BaseGameView {

    private static final int COLS = 9;
    private static final int ROWS = 13;
    private static final int MINES = 18;
    /**
     * Length of every per-cell array, 117 cells; a cell index i maps to column i % COLS and row i
     * / COLS.
     */
    private static final int TOTAL = COLS * ROWS;

    /**
     * Per-cell flags indexed row * COLS + column; for example row 2, column 3 is index 21.
     */
    public final boolean[] hasMine = new boolean[TOTAL];
    public final boolean[] revealed = new boolean[TOTAL];
    public final boolean[] flagged = new boolean[TOTAL];

    public boolean boardGenerated;
    public boolean gameOver;
    public boolean gameWon;
    /**
     * Cell under the current finger, or -1 when no cell is pressed; drawGame lightens this covered
     * tile.
     */
    public int pressedIndex = -1;

    /**
     * Set from getElapsedMillis when the board is generated; elapsed times subtract it.
     */
    public long startTime;
    /**
     * Frozen at the end of a round so getHelpInfo stops counting after game over.
     */
    public long endTime;
    public int moveCount;

    /**
     * Stroke paint shared by the board outline and the corner swirls; each use sets its own width
     * and colour.
     */
    public final Paint strokePaint20 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint flagStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path flagPath = new Path();
    /**
     * Leaf outline in unit space from (0,0) to (1,0); drawGame scales it per leaf.
     */
    public final Path spikePath = new Path();

    { // sprout glyph: stem, two leaves and a bud; leaf shape for the background
        strokePaint20.setStyle(Paint.Style.STROKE);
        strokePaint20.setStrokeCap(Paint.Cap.ROUND);
        flagStrokePaint.setStyle(Paint.Style.STROKE);
        flagStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        flagStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Stem from y 0.32 up to -0.05, in a unit square centred on the origin, so callers can
        // scale it by a single factor.
        flagPath.moveTo(0f, 0.32f); flagPath.lineTo(0f, -0.05f);
        // Left leaf: two quadratic curves leaving and returning to the stem point at y 0.12,
        // giving a closed lens shape.
        flagPath.moveTo(0f, 0.12f); flagPath.quadTo(-0.32f, 0.08f, -0.26f, -0.2f); flagPath.quadTo(-0.04f, -0.12f, 0f, 0.12f);
        flagPath.moveTo(0f, 0.12f); flagPath.quadTo(0.32f, 0.08f, 0.26f, -0.2f); flagPath.quadTo(0.04f, -0.12f, 0f, 0.12f);
        // Bud on top of the stem, again a closed pair of curves.
        flagPath.moveTo(0f, -0.02f); flagPath.quadTo(-0.12f, -0.2f, 0f, -0.34f); flagPath.quadTo(0.12f, -0.2f, 0f, -0.02f);
        // Both curves share the end points (0,0) and (1,0) and bulge to y -0.35 and +0.35, forming
        // a symmetric leaf.
        spikePath.moveTo(0f, 0f); spikePath.quadTo(0.5f, -0.35f, 1f, 0f); spikePath.quadTo(0.5f, 0.35f, 0f, 0f);
        spikePath.close();
    }

    // --- Mine / explosion animation state ---
    public final Path bombPath = new Path();
    /**
     * Cells revealed by a flood fill or the loss wave get stamps in the future; drawGame keeps
     * them covered until the stamp passes.
     */
    public final long[] revealTimes = new long[TOTAL];   // uptime when a cell was revealed (snap/delay)
    public final long[] flagTimes = new long[TOTAL];     // uptime when a flag was planted (pop)
    /**
     * Guards the particle burst so each mine bursts once, on the first frame it is drawn open
     * after a loss.
     */
    public final boolean[] explosionStarted = new boolean[TOTAL];
    /**
     * The mine that was tapped to lose, or -1; drawGame gives it a stronger face colour and a
     * larger burst.
     */
    public int explodedIndex = -1;

    public final Paint mineLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Posted on finger down after the long-press timeout and removed on cancel, on release, or
     * when the finger leaves the pressed cell.
     */
    public final DelayedAction longPressTask = new DelayedAction(this, (byte) 25);

    public final TileRenderer boardRenderer;

    public MinesweeperView(GameActivity context) {
        super(context);
        // Initialised once here — drawGame runs every frame.
        boardRenderer = new TileRenderer(getResources().getDisplayMetrics().density);
    }

    @Override
    public final boolean isEndlessMode() {
        return true;
    }

    /**
     * Largest square tile that fits both dimensions after the margins; with 32 px of margin on a
     * 400 x 700 view, width gives 368 / 9 ≈ 40.9 and height 668 / 13 ≈ 51.4, so 40.9 wins.
     */
    public final float getCellSize() {
        float horizontalMargin = dp(16f);
        float verticalMargin = dp(16f);
        return Math.min((getWidth() - horizontalMargin) / COLS, (getHeight() - verticalMargin) / ROWS);
    }

    /**
     * Maps a touch point to a cell index, or -1 outside the board, using the same tile size as
     * drawing.
     */
    public final int cellIndexAt(float x, float y) {
        float tileSize = getCellSize();
        float boardLeft = MathUtil.centerStart(tileSize, COLS, getWidth(), 2);
        float boardTop = MathUtil.centerStart(tileSize, ROWS, getHeight(), 2);
        // Math.floor rather than an int cast, so points just left of or above the board give -1
        // instead of truncating to 0.
        int column = (int) Math.floor((x - boardLeft) / tileSize);
        int row = (int) Math.floor((y - boardTop) / tileSize);
        if (column < 0 || row < 0 || column >= COLS || row >= ROWS) {
            return -1;
        }
        return row * COLS + column;
    }

    /**
     * Counts mines among the up to eight surrounding cells: a corner has 3 neighbours, an edge
     * cell 5 and an interior cell 8. The result indexes NUMBER_LABELS and the number colour
     * arrays.
     */
    public final int countAdjacentMines(int index) {
        int column = index % COLS;
        int row = index / COLS;
        int count = 0;
        for (int offsetY = -1; offsetY <= 1; offsetY++) {
            for (int offsetX = -1; offsetX <= 1; offsetX++) {
                int currentColumn = column + offsetX;
                int currentRow = row + offsetY;
                // Skips the cell itself and any neighbour that falls off the grid, so index
                // arithmetic never wraps to the next row.
                if (offsetX == 0 && offsetY == 0 || currentColumn < 0 || currentRow < 0 || currentColumn >= COLS || currentRow >= ROWS) {
                    continue;
                }
                int neighbor = currentRow * COLS + currentColumn;
                if (hasMine[neighbor]) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Paints background, frame, every cell and the ornaments in that order. Sets animating while
     * any reveal, flag pop or cover lift is unfinished, so frames keep coming only while needed.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        int screenW = getWidth(), screenH = getHeight();
        boolean dark = isDarkMode();
        effectSettings.drawBackground(canvas, screenW, screenH,
                dark ? 0xFF12302F : 0xFFDDEFD6,
                dark ? 0xFF051311 : 0xFFA8CF9E);
        effectSettings.drawGlowCircle(screenW * 0.5f, screenH * 0.15f, Math.max(screenW, screenH) * 0.5f,
                dark ? 0.40f : 0.60f, dark ? 0xFF2A5E5A : 0xFFFFFFFF, canvas);
        effectSettings.drawGlowCircle(screenW * 0.5f, screenH * 0.55f, Math.max(screenW, screenH) * 0.55f,
                dark ? 0.30f : 0.50f, dark ? 0xFF2E5A2A : 0xFFCFEFB8, canvas);

        // Scattered translucent leaf shapes along the bottom and the sides
        float sp = Math.min(screenW, screenH);
        // Nine leaves: i 0 to 5 sit along the bottom strip, and i 6 to 8 sit on the left edge
        // (even i) or the right edge (odd i) in the upper 60% of the height.
        for (int i = 0; i < 9; i++) {
            boolean isVertical = i < 6;
            // Positions come from hashFraction of the loop index alone, so the leaves stay in the
            // same place from frame to frame.
            float baseX = IconRenderer2.hashFraction(i * 11 + 3) * screenW;
            float baseY = isVertical ? (screenH - IconRenderer2.hashFraction(i * 7 + 1) * screenH * 0.12f) : (IconRenderer2.hashFraction(i * 5 + 2) * screenH * 0.6f);
            float cx = isVertical ? baseX : (i % 2 == 0 ? 0 : screenW);
            float cy = baseY;

            // Leaf length is a share of the shorter screen side, so the leaves keep their
            // proportions on both portrait and landscape screens.
            float scale = (0.12f + IconRenderer2.hashFraction(i * 3 + 9) * 0.10f) * sp;
            // Rotation spans 120 degrees centred on zero.
            float rot = (IconRenderer2.hashFraction(i * 13 + 4) * 120f - 60f);
            canvas.save();
            canvas.translate(cx, cy);
            canvas.rotate(rot);
            canvas.scale(scale, scale);

            if (dark) {
                strokePaint.setColor(i % 2 == 0 ? 0x66123A2A : 0x550E2E24);
            } else {
                strokePaint.setColor(i % 2 == 0 ? 0x5568A860 : 0x4458985A);
            }
            canvas.drawPath(spikePath, strokePaint);
            canvas.restore();
        }

        boardRenderer.drawSparkles(canvas, screenW, screenH, 26,
                dark ? 0xFFFFB84D : 0xFFFFD27A, dp(1.8f), 11);

        float tileSize = getCellSize();
        float contentWidth = tileSize * COLS;
        float contentHeight = tileSize * ROWS;
        // Board is centred in both directions; these left and top values place every cell and the
        // frame.
        float left = (getWidth() - contentWidth) / 2f;
        float top = (getHeight() - contentHeight) / 2f;
        float pad = dp(1.5f); // small gap between chunky tiles
        long now = SystemClock.uptimeMillis();

        // --- Board frame: a ring with a three-colour bevel ---
        float frameMargin = Math.min(dp(7f), Math.max(dp(3f), (getWidth() - contentWidth) / 2f - dp(1f)));
        // frameMargin takes the horizontal slack beside the board less dp(1), clamped between
        // dp(3) and dp(7), so the ring never runs off a narrow screen.
        boundsRect.set(left - frameMargin, top - frameMargin,
                left + contentWidth + frameMargin, top + contentHeight + frameMargin);
        float frameCorner = dp(8f);
        // Bevel width is 60% of the margin but never below dp(2).
        float beveledWidth = Math.max(dp(2f), frameMargin * 0.6f);
        ClockTheme frameTheme = dark ? DARK_FRAME_COLORS : LIGHT_FRAME_COLORS;
        boardRenderer.drawRing(canvas, boundsRect, frameCorner,
                beveledWidth, frameTheme);
        // Opaque dark fill behind so the faces read cleanly & match
        boundsRect.set(left - dp(0.5f), top - dp(0.5f), left + contentWidth + dp(0.5f), top + contentHeight + dp(0.5f));
        strokePaint.setColor(dark ? 0xFF0E1410 : 0xFF3E4A3A);
        canvas.drawRect(boundsRect, strokePaint);
        // Border outline
        float neonStroke = Math.max(1f, dp(1.2f));
        strokePaint20.setStrokeWidth(neonStroke);
        strokePaint20.setColor(0xFFC9A25A); // gold
        canvas.drawRect(boundsRect, strokePaint20);

        int coveredLight = dark ? 0xFF3F7A2E : 0xFF7DBE48;
        int coveredDark = dark ? 0xFF397129 : 0xFF74B442;
        int coveredPressed = dark ? 0xFF55994A : 0xFFA9DE74;
        int openLight = dark ? 0xFF2E261E : 0xFFEED7B8;
        int openDark = dark ? 0xFF29221B : 0xFFE4CBA8;
        int[] numColors = dark ? DARK_NUMBER_COLORS : LIGHT_NUMBER_COLORS;
        // Corner radius is capped at 18% of the tile, so small tiles still look square enough.
        float tileRadius = Math.min(dp(6f), tileSize * 0.18f);
        boolean animating = false;

        // One pass over all cells. Covered cells, including revealed ones still waiting for their
        // stamp, draw the covered block and an optional flag and then continue; open cells fall
        // through to the face, mine or number, and the lifting cover.
        for (int index = 0; index < hasMine.length; index++) {
            int column = index % COLS;
            float cellLeft = left + column * tileSize;
            int row = index / COLS;
            float cellTop = top + row * tileSize;
            boundsRect.set(cellLeft + pad, cellTop + pad,
                    cellLeft + tileSize - pad, cellTop + tileSize - pad);
            // Checkerboard shading from the parity of column + row.
            boolean lightSquare = ((column + row) % 2 == 0);

            int tileColor;
            if (index == pressedIndex) {
                tileColor = coveredPressed;
            } else {
                tileColor = lightSquare ? coveredLight : coveredDark;
            }

            // Negative while a staggered reveal is still pending; for cells never revealed the
            // value is not used.
            float age = now - revealTimes[index];
            boolean isRevealing = revealed[index] && age < 0f; // still delayed

            if (!revealed[index] || isRevealing) {
                if (revealed[index]) {
                    animating = true;
                }
                drawCoveredTile(canvas, boundsRect, tileRadius, tileColor, tileSize, index);

                // Flag pops in after being planted
                if (flagged[index]) {
                    // Flag pop runs 220 ms; at 110 ms progress is 0.5 and the eased factor scales
                    // the flag about its base.
                    float flagProgress = Math.min(1f, (now - flagTimes[index]) / 220f);
                    if (flagProgress < 1f) {
                        animating = true;
                    }
                    float imageCenterX = boundsRect.centerX();
                    float imageCenterY = boundsRect.centerY() - dp(1f);
                    float bounceFactor = ColorUtil.easeOut(flagProgress);
                    if (bounceFactor > 0.01f) {
                        canvas.save();
                        // Pivot is near the base of the flag, so it grows upward out of the tile.
                        canvas.scale(bounceFactor, bounceFactor, imageCenterX, imageCenterY + tileSize * 0.30f);
                        float poleX = imageCenterX - tileSize * 0.08f;
                        float poleTop = imageCenterY - tileSize * 0.30f;

                        // Shadow under the base
                        strokePaint.setShader(null);
                        strokePaint.setColor(0x33000000);
                        boundsRect.set(imageCenterX - tileSize * 0.24f, imageCenterY + tileSize * 0.24f,
                                imageCenterX + tileSize * 0.20f, imageCenterY + tileSize * 0.32f);
                        canvas.drawOval(boundsRect, strokePaint);

                        // Base
                        strokePaint.setColor(0xFF3A3A42);
                        boundsRect.set(imageCenterX - tileSize * 0.20f, imageCenterY + tileSize * 0.20f,
                                imageCenterX + tileSize * 0.16f, imageCenterY + tileSize * 0.28f);
                        canvas.drawRoundRect(boundsRect, tileSize * 0.04f, tileSize * 0.04f, strokePaint);

                        // Pole
                        strokePaint.setColor(0xFF4A4A52);
                        float poleWidth = tileSize * 0.025f;
                        canvas.drawRect(poleX - poleWidth, poleTop, poleX + poleWidth, imageCenterY + tileSize * 0.22f, strokePaint);

                        // Red pennant
                        bombPath.reset();
                        bombPath.moveTo(poleX + tileSize * 0.02f, poleTop);
                        bombPath.lineTo(poleX + tileSize * 0.34f, imageCenterY - tileSize * 0.16f);
                        bombPath.lineTo(poleX + tileSize * 0.02f, imageCenterY - tileSize * 0.02f);
                        bombPath.close();
                        strokePaint.setColor(0xFFE53935);
                        canvas.drawPath(bombPath, strokePaint);

                        // Darker lower half of the pennant
                        bombPath.reset();
                        bombPath.moveTo(poleX + tileSize * 0.02f, imageCenterY - tileSize * 0.16f);
                        DrawMath.lineTwiceAndClose(poleX + tileSize * 0.34f, imageCenterY - tileSize * 0.16f, poleX + tileSize * 0.02f, imageCenterY - tileSize * 0.02f, bombPath);
                        strokePaint.setColor(0xFFB71C1C);
                        canvas.drawPath(bombPath, strokePaint);
                        canvas.restore();
                    }
                }
                // Skips the open-tile drawing below for covered cells.
                continue;
            }

            int face = lightSquare ? openLight : openDark;
            // Face colour priority: the tapped mine first, then any other mine, then the
            // checkerboard open colours.
            if (index == explodedIndex) {
                face = dark ? 0xFF8A2C2C : 0xFFFF8A80; // the mine that was tapped
            } else if (hasMine[index]) {
                face = dark ? 0xFF5A3030 : 0xFFF6C1B8; // other mines
            }

            effectSettings.drawHeader(tileRadius, face, canvas, boundsRect);
            float centerX = boundsRect.centerX(), centerY = boundsRect.centerY();
            // Becomes 1 at 170 ms after the reveal stamp; for example 85 ms after the stamp it is
            // 0.5, and long-open cells give values far above 1, which the checks below treat as
            // finished.
            float popScale = age / 170f; // 0→1 over the snap-in, then settles

            if (hasMine[index]) {
                // A burst fires only after a loss and only once per mine, when its delayed reveal
                // first reaches the open branch, so bursts follow the reveal wave outward.
                if (!explosionStarted[index] && gameOver) {
                    explosionStarted[index] = true;
                    int burstColor = (index == explodedIndex) ? 0xFFFF5A3C
                            : 0xFFFF9F0A;
                    int burstCount = (index == explodedIndex) ? 26 : 10;
                    // The tapped mine gets 26 particles with radius 260; other mines get 10 with
                    // radius 150.
                    float radius = (index == explodedIndex) ? 260f : 150f;
                    particles.burst(centerX, centerY, radius, burstColor, burstCount);
                    // Every mine except the tapped one sets shakeState to dp(3) and 0.12, smaller
                    // values than the dp(8) and 0.4 set on the losing tap.
                    if (index != explodedIndex) {
                        shakeState.offsetY = dp(3f);
                        shakeState.offsetX = 0.12f;
                    }
                }
                // Mine grows in with ease-out and stays at full size once the snap-in is over.
                float bombScale = popScale < 1f ? ColorUtil.easeOut(popScale) : 1f;
                if (bombScale > 0.01f) {
                    float bombSize = tileSize * 0.20f * bombScale;

                    mineLinePaint.setStyle(Paint.Style.STROKE);
                    mineLinePaint.setStrokeCap(Paint.Cap.ROUND);
                    float spikeWidth = Math.max(1.5f, bombSize * 0.28f);
                    mineLinePaint.setStrokeWidth(spikeWidth);
                    mineLinePaint.setColor(0xFF2A2A30);
                    float armLength = bombSize * 1.5f;
                    // Four lines through the centre at 0, 45, 90 and 135 degrees give eight
                    // spikes, each 1.5 times the bomb radius long.
                    for (int arm = 0; arm < 4; arm++) {
                        double angle = arm * Math.PI / 4.0; // 0, 45, 90, 135
                        float deltaX = (float) Math.cos(angle) * armLength;
                        float deltaY = (float) Math.sin(angle) * armLength;
                        canvas.drawLine(centerX - deltaX, centerY - deltaY, centerX + deltaX, centerY + deltaY, mineLinePaint);
                    }
                    effectSettings.drawBall(centerX, centerY, bombSize, 0xFF3A3A44, canvas, false);
                }
            } else {
                // Open non-mine cells show their neighbour count; zero draws nothing, matching the
                // empty label at index 0.
                int count = countAdjacentMines(index);
                if (count > 0) {
                    // Numbers grow from 60% to full size during the snap-in.
                    float numberScale = popScale < 1f ? (0.6f + 0.4f * ColorUtil.easeOut(popScale)) : 1f;
                    Paint textPaint = effectSettings.textPaint;
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextSize(tileSize * 0.56f * numberScale);
                    textPaint.setColor(numColors[count]);
                    canvas.drawText(NUMBER_LABELS[count], centerX,
                            MathUtils3.baseline(textPaint.descent(), 2f, centerY, textPaint), textPaint);
                }
            }

            // The covered tile shrinks and lifts away over the open tile
            if (popScale < 1f) {
                // Cover drawn last so it sits above the face while it shrinks and rises.
                animating = true;
                float progress = ColorUtil.easeInOut(popScale);
                float faceTile = 1f - progress;
                // Half-size of the shrinking cover; at progress 0.5 it is half the padded tile,
                // and below half a pixel it is skipped.
                float faceHalf = (tileSize / 2f - pad) * faceTile;
                if (faceHalf > 0.5f) {
                    // Lift grows to 15% of the tile at the end of the animation.
                    float heightOffset = tileSize * 0.15f * progress;
                    boundsRect.set(centerX - faceHalf, centerY - faceHalf - heightOffset,
                            centerX + faceHalf, centerY + faceHalf - heightOffset);
                    // Passing the scaled tile size as shadowSize drops the sprout glyph once the
                    // cover shrinks below dp(14).
                    drawCoveredTile(canvas, boundsRect, tileRadius * faceTile, tileColor, tileSize * faceTile, index);
                }
            }
        }

        // --- Corner ornaments on the frame ---
        boundsRect.set(left - frameMargin, top - frameMargin,
                left + contentWidth + frameMargin, top + contentHeight + frameMargin);
        // Ornament size follows the frame margin but is at least dp(9).
        float oakBorder = Math.max(dp(9f), frameMargin * 1.8f);
        float bWidth = Math.max(1f, dp(1.6f));
        strokePaint20.setStrokeWidth(bWidth);
        strokePaint20.setColor(0xFFD9B266);
        // i 0 to 3 are top-left, top-right, bottom-left and bottom-right. The scale of plus or
        // minus one on each axis mirrors one drawing so the swirls curl inward at every corner.
        for (int i = 0; i < 4; i++) {
            float cx = (i % 2 == 0) ? boundsRect.left : boundsRect.right;
            float cy = (i < 2) ? boundsRect.top : boundsRect.bottom;
            float rx = (i % 2 == 0) ? 1f : -1f;
            float ry = (i < 2) ? 1f : -1f;
            canvas.save();
            canvas.translate(cx, cy);
            canvas.scale(rx, ry);
            // Two overlapping swirls
            canvas.drawArc(-oakBorder * 0.1f, oakBorder * 0.2f, oakBorder * 0.9f, oakBorder * 1.2f, 180f, 160f, false, strokePaint20);
            canvas.drawArc(oakBorder * 0.2f, -oakBorder * 0.1f, oakBorder * 1.2f, oakBorder * 0.9f, 270f, -160f, false, strokePaint20);
            // Dot inside the swirls
            strokePaint.setColor(0xFFE8C77A);
            canvas.drawCircle(oakBorder * 0.35f, oakBorder * 0.35f, Math.max(dp(1.8f), oakBorder * 0.1f), strokePaint);
            canvas.restore();
        }

        // Small dots around the top-left and bottom-right corners
        for (int side = 0; side < 2; side++) {
            // side 0 scatters seven dots around the top-left corner and side 1 around the
            // bottom-right, alternating two greens.
            float edgeCX = (side == 0) ? boundsRect.left : boundsRect.right;
            float edgeCY = (side == 0) ? boundsRect.top : boundsRect.bottom;
            for (int i = 0; i < 7; i++) {
                float dx = (IconRenderer2.hashFraction(side * 31 + i) - 0.5f) * oakBorder * 1.6f;
                float dy = (IconRenderer2.hashFraction(i * 3 + side * 17) - 0.5f) * oakBorder * 0.8f;
                strokePaint.setColor(i % 2 == 0 ? (dark ? 0xFF4F8A2E : 0xFF6FAE3E) : (dark ? 0xFF3A6E22 : 0xFF5A9A30));
                canvas.drawCircle(edgeCX + dx, edgeCY + dy, oakBorder * (0.08f + IconRenderer2.hashFraction(i * 7 + side) * 0.08f), strokePaint);
            }
        }

        // Without this request the view would only redraw on other invalidations, and staggered
        // reveals or pops would freeze mid-way.
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    /** The unrevealed block (fill = face), to scale for the open-tile swap animation. */
    public final void drawCoveredTile(Canvas canvas, RectF bounds, float radius, int fillColor, float shadowSize, int index) {
        // --- Gradient rim around the tile ---
        float margin = Math.max(1f, Math.min(dp(2f), bounds.width() * 0.05f));
        // Draws the rim over the full bounds, then shrinks the bounds for the face. The inset is
        // undone at the end because callers read boundsRect again afterwards, for example to
        // centre the flag.
        Shader woodShader = COVERED_TILE_COLORS.getRingShader();
        boardRenderer.drawShaderRect(canvas, bounds, radius, woodShader);

        // Tile face
        bounds.inset(margin, margin);
        effectSettings.drawButton(Math.max(0f, radius - margin), fillColor, canvas, bounds, false);

        // Faint speckles on the face
        float cardW = bounds.width();
        float splinterAlpha = 0.70f;
        for (int splinter = 0; splinter < 3; splinter++) {
            // Speckle positions depend only on the cell index, so each tile keeps its own pattern
            // across frames.
            float px = bounds.left + (0.15f + splinterAlpha * IconRenderer2.hashFraction(index * 7 + splinter)) * cardW;
            float py = bounds.top + (0.15f + splinterAlpha * IconRenderer2.hashFraction(splinter * 5 + index * 13)) * bounds.height();
            int spliniterColor = (splinter == 0) ? 0x18FFFFE0 : 0x14002000;
            strokePaint.setColor(spliniterColor);
            canvas.drawCircle(px, py, cardW * (0.03f + IconRenderer2.hashFraction(splinter * 3 + index) * 0.04f), strokePaint);
        }

        // Embossed sprout: light copy offset downwards, then the dark copy
        if (shadowSize > dp(14f)) {
            // Sprout spans 62% of the inset face; the light copy is drawn dp(0.8) lower first, so
            // the dark copy on top looks embossed.
            float flagSize = bounds.width() * 0.62f;
            canvas.save();
            canvas.translate(bounds.centerX(), bounds.centerY() + dp(0.8f));
            canvas.scale(flagSize, flagSize);
            float strokePx = Math.max(1f, dp(1.3f));
            // The canvas is scaled by flagSize, so the width is divided by it to keep the
            // on-screen stroke near strokePx.
            flagStrokePaint.setStrokeWidth(strokePx / flagSize);
            flagStrokePaint.setColor(0x55FFFFFF);
            canvas.drawPath(flagPath, flagStrokePaint);
            canvas.restore();

            canvas.save();
            canvas.translate(bounds.centerX(), bounds.centerY());
            canvas.scale(flagSize, flagSize);
            flagStrokePaint.setColor(0x80173A10);
            canvas.drawPath(flagPath, flagStrokePaint);
            canvas.restore();
        }

        // Glossy highlight
        boardRenderer.drawGloss(canvas, bounds, Math.max(0f, radius - margin),
                0.40f, 0.35f);
        // Restores the caller's rectangle to its original size.
        bounds.inset(-margin, -margin);
    }

    /**
     * Whole seconds since the board was generated, truncated; 0 until the first tap places mines.
     */
    public final int getElapsedSeconds() {
        if (!boardGenerated) {
            return 0;
        }
        long elapsed = getElapsedMillis();
        return (int) ((elapsed - startTime) / 1000L);
    }

    /**
     * Clears all per-round cell state and flags. startTime is left alone because the next first
     * tap sets it again when boardGenerated is false.
     */
    @Override
    public final void resetBoard() {
        Arrays.fill(hasMine, false);
        Arrays.fill(revealed, false);
        Arrays.fill(flagged, false);
        Arrays.fill(revealTimes, 0L);
        Arrays.fill(flagTimes, 0L);
        Arrays.fill(explosionStarted, false);
        explodedIndex = -1;
        boardGenerated = false;
        gameOver = false;
        gameWon = false;
        endTime = 0L;
        moveCount = 0;
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Once a round ends, all touches are ignored until the board is reset.
        if (gameOver) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the board stores -1, and the release then does nothing.
                pressedIndex = cellIndexAt(event.getX(), event.getY());
                // The long-press callback is posted even for -1; every later path removes it.
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                return;
            case MotionEvent.ACTION_MOVE:
                // Dragging within the same cell keeps the press; leaving it cancels both the press
                // and the long-press callback.
                if (pressedIndex >= 0 && cellIndexAt(event.getX(), event.getY()) != pressedIndex) {
                    removeCallbacks(longPressTask);
                    pressedIndex = -1;
                }
                return;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                pressedIndex = -1;
                return;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressTask);
                int tappedIndex = pressedIndex;
                // Releasing on a flagged cell does nothing, not even count a move.
                if (tappedIndex >= 0 && !flagged[tappedIndex]) {
                    // Mines are placed on the first tap, away from the tapped cell and its neighbours
                    if (!boardGenerated) {
                        // Rejection sampling: random cells are drawn until 18 distinct mines land
                        // outside the 3 x 3 block around the tap. At least 108 of the 117 cells
                        // remain eligible, so the loop always finds enough.
                        Random random = createRandom(0);
                        int tappedColumn = tappedIndex % COLS;
                        int tappedRow = tappedIndex / COLS;
                        int remaining = MINES;
                        while (remaining > 0) {
                            int candidate = random.nextInt(hasMine.length);
                            int candidateColumn = candidate % COLS;
                            int candidateRow = candidate / COLS;
                            // A candidate is rejected when it already holds a mine or lies within
                            // one column and one row of the tapped cell.
                            if (hasMine[candidate] || Math.abs(candidateColumn - tappedColumn) <= 1 && Math.abs(candidateRow - tappedRow) <= 1) {
                                continue;
                            }
                            hasMine[candidate] = true;
                            remaining--;
                        }
                        boardGenerated = true;
                        // The clock starts on the first tap, not on reset.
                        startTime = getElapsedMillis();
                    }

                    moveCount++;
                    // Safe tap: breadth-first flood fill from the tapped cell.
                    if (!hasMine[tappedIndex]) {
                        long now2 = SystemClock.uptimeMillis();
                        int tappedColumn = tappedIndex % COLS;
                        int tappedRow = tappedIndex / COLS;
                        ArrayDeque<Integer> queue = new ArrayDeque<>();
                        queue.add(tappedIndex);
                        while (!queue.isEmpty()) {
                            int current = queue.poll();
                            // The same cell can be queued several times by different neighbours,
                            // so repeats and flagged cells are skipped here; flagged cells are
                            // never opened by the fill.
                            if (revealed[current] || flagged[current]) {
                                continue;
                            }
                            revealed[current] = true;
                            int currentColumn = current % COLS;
                            // Chebyshev distance from the tapped cell; each ring opens 22 ms after
                            // the previous one, so a cell three rings out appears 66 ms after the
                            // tap.
                            int ring = Math.max(Math.abs(currentColumn - tappedColumn), Math.abs(current / COLS - tappedRow));
                            revealTimes[current] = now2 + (long) (22f * ring);
                            // Only cells with no adjacent mines spread the fill, which stops at
                            // numbered cells.
                            if (countAdjacentMines(current) != 0) {
                                continue;
                            }
                            // All eight neighbours and the cell itself are queued; the revealed
                            // check above discards the ones already open.
                            for (int offsetY = -1; offsetY <= 1; offsetY++) {
                                for (int offsetX = -1; offsetX <= 1; offsetX++) {
                                    int nextColumn = currentColumn + offsetX;
                                    int nextRow = current / COLS + offsetY;
                                    if (nextColumn < 0 || nextRow < 0 || nextColumn >= COLS || nextRow >= ROWS) {
                                        continue;
                                    }
                                    queue.add(nextRow * COLS + nextColumn);
                                }
                            }
                        }
                        // A win means exactly MINES cells are still covered, so every safe cell
                        // must be open.
                        int remainingToReveal = 0;
                        for (int i = 0; i < revealed.length; i++) {
                            if (!revealed[i]) {
                                remainingToReveal++;
                            }
                        }
                        // Score is reported as elapsed seconds after each safe tap.
                        updateScore(getElapsedSeconds());
                        if (remainingToReveal == MINES) {
                            gameOver = true;
                            gameWon = true;
                            endTime = getElapsedMillis();
                            float tileSize = getCellSize();
                            float left = (getWidth() - COLS * tileSize) / 2f;
                            float top = (getHeight() - tileSize * ROWS) / 2f;
                            int[] winColors = {0xFFFFD24A, 0xFF5BD27A, 0xFF5AA9FF, 0xFFFF6FB5};
                            for (int index = 0; index < 8; index++) {
                                // Multiplying by 37 or 53 and taking the remainder modulo 8 visits
                                // each of 0 to 7 once, mapped into 15% to 85% of the board. Both
                                // multipliers leave 5 modulo 8, so x and y fractions match and the
                                // bursts lie on the diagonal; index 1 gives 0.65, 0.65.
                                float px = left + ((index * 37) % 8 * 0.7f / 7f + 0.15f) * (COLS * tileSize);
                                float py = top + ((index * 53) % 8 * 0.7f / 7f + 0.15f) * (tileSize * ROWS);
                                int color = winColors[index % winColors.length];
                                particles.burst(px, py, 220f, color, 14);
                            }
                            // Ends with the elapsed seconds as the score and a localized message
                            // with the same value.
                            endGame(getElapsedSeconds(), getLocalizedString(new Object[]{}, R.string.game_won),
                                    getLocalizedString(new Object[]{getElapsedSeconds()}, R.string.game_seconds), FeedbackType.WIN);
                        } else {
                            notifyState(FeedbackType.TAP);
                        }
                    } else {
                        // Mine tap: the round ends at once and every mine is queued to open in a
                        // delayed wave.
                        gameOver = true;
                        endTime = getElapsedMillis();
                        revealed[tappedIndex] = true;
                        explodedIndex = tappedIndex;
                        long now2 = SystemClock.uptimeMillis();
                        // Delay each mine by its distance from the tapped one
                        for (int index = 0; index < hasMine.length; index++) {
                            if (!hasMine[index]) {
                                continue;
                            }
                            revealed[index] = true;
                            float distance = (float) Math.hypot(index % COLS - tappedIndex % COLS, index / COLS - tappedIndex / COLS);
                            // The tapped mine opens immediately; others wait 250 ms plus 70 ms per
                            // unit of straight-line distance, so a mine 3 columns and 4 rows away
                            // opens 600 ms later.
                            revealTimes[index] = now2 + (index == tappedIndex ? 0L : (long) (distance * 70f) + 250L);
                        }
                        shakeState.offsetY = dp(8f);
                        shakeState.offsetX = 0.4f;
                        // A loss passes -1 as the score and no secondary text.
                        endGame(-1, getLocalizedString(new Object[]{}, R.string.game_boom), null, FeedbackType.BOOM);
                    }
                }
                // Clears the press on every release, so the next frame shows no highlighted tile.
                pressedIndex = -1;
                return;
            default:
                return;
        }
    }

    /**
     * Before the first tap everything reports zero. Afterwards time runs to endTime once the round
     * is over, or to now while playing, and is reported both in milliseconds and in whole seconds.
     */
    @Override
    public final GameResult getHelpInfo() {
        if (!boardGenerated) {
            return new GameResult(gameWon, 0L, moveCount, 0L);
        } else {
            long time = (gameOver ? endTime : getElapsedMillis()) - startTime;
            return new GameResult(gameWon, time, moveCount, time / 1000L);
        }
    }

    /**
     * Indexed by neighbour count 1 to 8; entry 0 is transparent and never used, because zero draws
     * no text.
     */
    public static final int[] LIGHT_NUMBER_COLORS = {
            0x00000000,
            0xFF0A6EDB,
            0xFF2E8F3E,
            0xFFD93A3F,
            0xFF5E3FCF,
            0xFFA0361C,
            0xFF0B8F8A,
            0xFF333333,
            0xFF777777
    };
    public static final int[] DARK_NUMBER_COLORS = {
            0x00000000,
            0xFF5AA9FF,
            0xFF5BD27A,
            0xFFFF6B6B,
            0xFFA99BFF,
            0xFFF08A5D,
            0xFF3FD8CF,
            0xFFE0E0E0,
            0xFFB0B0B0
    };
    /**
     * Labels by neighbour count; index 0 is empty, so all nine counts from 0 to 8 map directly.
     */
    public static final String[] NUMBER_LABELS = {"", "1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Three bevel colours for the board ring, from light to dark.
     */
    public static final ClockTheme DARK_FRAME_COLORS = ClockTheme.createDefault(
            0xFF8E948F,
            0xFF4C5350,
            0xFF1E2321
    );
    public static final ClockTheme LIGHT_FRAME_COLORS = ClockTheme.createDefault(
            0xFFD9DDD6,
            0xFF9AA197,
            0xFF5E665B
    );
    /**
     * Colours for the gradient rim drawn around each covered tile.
     */
    public static final ClockTheme COVERED_TILE_COLORS = ClockTheme.createDefault(
            0xFFE8C98A,
            0xFF9C7438,
            0xFF4A3414
    );
}
