/*
 * Runs a tile-pairs matching game on a canvas: tiles are stacked in layers read from character
 * layouts, and the player removes two free tiles with equal faces at a time until the board is
 * empty. resetBoard builds the tile arrays from the current layout and deals faces through
 * assignPairs, which simulates a random clearing order so a successful deal has at least one
 * solution; refreshFreeTiles then recomputes which tiles are free using isTileFree. layoutBoard
 * must succeed before drawing or hit-testing, because drawGame and onPlayTouch both place tiles
 * through computeTileRect and the sizes it caches. Touches either pick tiles or press one of four
 * buttons (undo, hint, shuffle, next layout); hints and shuffles add seconds to a penalty that is
 * added to the elapsed time reported as the score.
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
import java.util.Random;

public final class TilePairsGame extends BaseGameView {
    // === Раскладки (координаты удвоены; первая строка слоя — смещение "x,y") ===
    // '#' клетка, '.' пусто.
    public static final String[][][] levelLayouts = {
            { // Garden
                    { "0,0", "########", "########", "########", "########", "########", "########" },
                    { "4,3", "####", "####" },
            },
            { // Pyramid
                    { "0,0", "########", "########", "########", "########", "########", "########" },
                    { "2,2", "######", "######", "######", "######" },
                    { "4,4", "####", "####" },
                    { "6,5", "##" },
            },
            { // Fortress
                    { "0,0", "##.##.##", "########", "##.##.##", "##.##.##", "########", "##.##.##" },
                    { "0,0", "#......#", ".######.", "........", "........", ".######.", "#......#" },
                    { "4,3", "####", "....", "####" },
            },
            { // Diamond
                    { "0,0", "...##...", "..####..", "########", "########", "..####..", "...##..." },
                    { "0,0", "...##...", "..####..", ".######.", ".######.", "..####..", "...##..." },
                    { "2,2", "..##..", ".####.", ".####.", "..##.." },
                    { "6,5", "##" },
            },
            { // Towers
                    { "0,0", "###..###", "###..###", "###..###", "###..###", "########", "########" },
                    { "0,0", "##....##", "##....##", "##....##", "##....##", ".######." },
                    { "1,1", "#.....#", "#.....#", "#.....#" },
            },
    };
    /**
     * Name string for each layout, indexed by layoutIndex like levelLayouts; both tables hold five
     * entries in the same order. Layout rows are read with column and row indices doubled and then
     * shifted by the layer origin, so origin "4,3" on Garden's top layer puts tiles at x 4, 6, 8,
     * 10 and y 3 and 5, half a tile lower than whole rows.
     */
    public static final int[] levelNameIds = { R.string.g_tilepairs_l_garden,
            R.string.g_tilepairs_l_pyramid, R.string.g_tilepairs_l_fortress,
            R.string.g_tilepairs_l_diamond, R.string.g_tilepairs_l_towers };
    // === Тайлы ===
    public int[] tileX = new int[0];
    /**
     * tileX and tileY are in doubled units, two per tile width or height, so odd values sit half a
     * tile off the grid; every tile array is indexed by tile number and reallocated in resetBoard.
     */
    public int[] tileY = new int[0];
    /**
     * Layer of each tile; higher layers cover lower ones in isTileFree and are drawn shifted up
     * and left.
     */
    public int[] tileLayer = new int[0];
    /**
     * Face of each tile; two tiles match only when these values are equal.
     */
    public int[] tileFace = new int[0];
    /**
     * True once a tile has been matched away; undo sets it back to false.
     */
    public boolean[] tileRemoved = new boolean[0];
    /**
     * True only for tiles still on the board that are not covered and have an open side; rebuilt
     * by refreshFreeTiles after every change.
     */
    public boolean[] tileFree = new boolean[0];
    public int[] drawOrder = new int[0]; // порядок отрисовки тайлов
    /**
     * Each entry is an int pair {first, second} of matched tiles, newest last; undo takes back the
     * last entry and a new board clears the list.
     */
    public final ArrayList moveHistory = new ArrayList();
    public int tileCount;
    /**
     * freeCount counts tiles still on the board, not free ones, so zero means the board is
     * cleared; availablePairs counts matchable pairs among free tiles, grouped by face.
     */
    public int freeCount, availablePairs;
    public int layoutIndex;
    /**
     * Board extent in doubled units (largest coordinate plus two) and the top layer index, set in
     * resetBoard and used by layoutBoard to size tiles.
     */
    public int gridWidth, gridHeight, maxLayer;
    /**
     * Pixel sizes cached by layoutBoard: tileHeight is 1.2 times tileSize, each layer shifts by
     * layerOffset, and tileDepth is the drawn thickness that hit tests also include.
     */
    public float tileSize, tileHeight, layerOffset, tileDepth;
    /**
     * Screen position of grid coordinate zero on layer zero.
     */
    public float boardX, boardY;
    /**
     * Tile indices, -1 for none; matchFirst and matchSecond keep the last matched pair so it can
     * fade out after it is already marked removed.
     */
    public int selectedTile = -1, hintFirst = -1, hintSecond = -1, matchFirst = -1, matchSecond = -1;
    /**
     * startTime stays zero until the first accepted tile tap, hint or shuffle starts the clock;
     * hintUntil and matchTime are uptime values that drive the animations.
     */
    public long startTime, hintUntil, matchTime;
    /**
     * penalty is extra seconds from hints and shuffles; shownSeconds holds the last value passed
     * to updateScore, starting at -1 so the first frame always reports.
     */
    public int penalty, shownSeconds = -1;
    public String message;
    /**
     * Uptime after which the banner text in message is no longer drawn.
     */
    public long messageUntil;
    /**
     * Set when the board is cleared or a shuffle leaves no pair; it blocks tile taps, undo, hint
     * and shuffle, but not the layout button.
     */
    public boolean solved;
    /**
     * Incremented on each new board; delayed tasks are built with the value current when they are
     * posted.
     */
    public int gameId;
    // === UI / анимации ===
    public int lastWidth = -1, lastHeight = -1;
    /**
     * Screen areas computed in layoutBoard: the play area and the status pill.
     */
    public final RectF boardRect = new RectF(), headerRect = new RectF();
    /**
     * Button areas in slot order: 0 undo, 1 hint, 2 shuffle, 3 next layout, matching the labels in
     * drawGame and the actions in onPlayTouch.
     */
    public final RectF[] slotRects = { new RectF(), new RectF(), new RectF(), new RectF() };
    /**
     * Scratch rectangle reused by computeTileRect; each call overwrites it, so it must be read
     * before another tile is computed.
     */
    public final RectF tileRect = new RectF();
    public final SharedPreferences prefs;
    public final CardRenderer cardRenderer;
    public final ButtonPainter2 buttonPainter;
    public final IconRenderer2 tileRenderer;
    /**
     * Button slot under the last press, -1 for none; set on ACTION_DOWN and cleared on release or
     * cancel.
     */
    public int pressedSlot = -1;

    /**
     * Reads the saved layout index clamped to 0..4 and, when seedSource is set, lets it choose
     * among the five layout names starting from that index; the renderers are built with the
     * display density.
     */
    public TilePairsGame(GameActivity gameActivity) {
        super(gameActivity);
        prefs = gameActivity.getSharedPreferences("game_tilepairs", 0);
        layoutIndex = PrefsHelper.getClampedInt(prefs, "layout", 0, 4, 0);
        if (seedSource != null)
            layoutIndex = seedSource.pick(layoutIndex, new String[] { "garden", "pyramid", "fortress", "diamond",
                    "towers" });
        float density = getResources().getDisplayMetrics().density;
        cardRenderer = new CardRenderer(density);
        buttonPainter = new ButtonPainter2(density);
        tileRenderer = new IconRenderer2(density, (byte) 0);
    }

    /**
     * Draws the table, the tiles in drawOrder, the status pill, four buttons and a timed banner,
     * then reports the score once per changed second while the clock runs.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        // Without a non-zero view size no geometry exists, so nothing is drawn.
        if (!layoutBoard())
            return;
        boolean dark = isDarkMode();
        long now = SystemClock.uptimeMillis();
        int width = getWidth();
        int height = getHeight();
        int tableColor = dark ? ColorUtil.blend(-14853289, 0.3f, -16777216) : -14853289;
        cardRenderer.drawTableBackground(canvas, width, height, tableColor);
        Shapes.drawGlow(getWidth() / 2.0f, -getWidth() * 0.15f, getWidth() * 0.75f,
                dark ? 0.14f : 0.22f, -7256, canvas);
        // A hint outline shows only while the current time is before hintUntil.
        boolean hinting = hintFirst >= 0 && now < hintUntil;
        for (int n = 0; n < tileCount; n++) {
            int tile = drawOrder[n];
            // A matched tile stays drawable for 260 ms after matchTime so it can fade, even though
            // tileRemoved is already true.
            boolean vanishing = (tile == matchFirst || tile == matchSecond) && now - matchTime < 260L;
            if (!tileRemoved[tile] || vanishing) {
                computeTileRect(tile);
                RectF rectF = tileRect;
                if (vanishing) {
                    // progress runs from 0 to 1; scale goes from 1 to 0.65 and alpha from 255 to 0,
                    // e.g. at 130 ms scale 0.825, alpha 127.
                    float progress = (now - matchTime) / 260.0f;
                    // The outer save undoes the scale and the layer save undoes the alpha, so the
                    // two restore calls below pair with these two saves.
                    canvas.save();
                    float shrink = 1.0f - (0.35f * progress);
                    canvas.scale(shrink, shrink, rectF.centerX(),
                            Interpolator2.pulseInset(tileHeight, 0.3f, progress, rectF.centerY()));
                    // The alpha layer reaches tileDepth beyond the rectangle on the left and top
                    // and twice that on the right and bottom, to take in the drawn thickness.
                    canvas.saveLayerAlpha(rectF.left - tileDepth, rectF.top - tileDepth,
                            rectF.right + tileDepth * 2.0f, rectF.bottom + tileDepth * 2.0f,
                            (int) ((1.0f - progress) * 255.0f));
                    tileRenderer.drawButton(tileDepth, 0, canvas, rectF, dark);
                    tileRenderer.drawIcon(tileFace[tile], canvas, rectF);
                    canvas.restore();
                    canvas.restore();
                } else {
                    tileRenderer.drawButton(tileDepth, tile == selectedTile ? 1442829647 : 0, canvas, rectF, dark);
                    tileRenderer.drawIcon(tileFace[tile], canvas, rectF);
                    // Blocked tiles get an extra rounded overlay painted with strokePaint over
                    // their face.
                    if (!tileFree[tile]) {
                        strokePaint.setColor(771751936);
                        canvas.drawRoundRect(rectF, rectF.width() * 0.140f, rectF.width() * 0.140f, strokePaint);
                    }
                    // Selection wins over a hint outline, so a tile that is both shows only the
                    // selection.
                    if (tile == selectedTile) {
                        boundsRect.set(rectF);
                        boundsRect.inset(-dp(2.0f), -dp(2.0f));
                        buttonPainter.drawOutline(rectF.width() * 0.160f, -15821, canvas, boundsRect);
                    } else if (hinting && (tile == hintFirst || tile == hintSecond)) {
                        // sin spans -1..1, so the alpha factor swings between 0.1 and 1.0 with a
                        // period of about 1.0 s (2π × 160 ms).
                        float pulse = 0.550f + (0.450f * ((float) Math.sin(now / 160.0)));
                        boundsRect.set(rectF);
                        boundsRect.inset(-dp(2.0f), -dp(2.0f));
                        buttonPainter.drawOutline(rectF.width() * 0.160f,
                                ColorUtil.withAlpha(pulse, -8589057),
                                canvas, boundsRect);
                    }
                }
            }
        }
        // Frames keep coming only while the fade or the hint is running.
        if ((matchFirst >= 0 && now - matchTime < 260L) || hinting)
            postInvalidateOnAnimation();
        boundsRect.set(headerRect);
        float radius = boundsRect.height() / 2.0f;
        buttonPainter.drawCard(canvas, boundsRect, radius, -434496222, true, false);
        TextFitter.drawFittedText(boundsRect.centerX(), boundsRect.centerY() - dp(1.0f),
                boundsRect.width() - dp(16.0f), dp(13.0f), -1651572, this, canvas,
                getLocalizedString(new Object[] { freeCount, availablePairs }, R.string.g_tilepairs_status));
        boolean darkMode = isDarkMode();
        for (int slot = 0; slot < 4; slot++) {
            RectF slotRect = slotRects[slot];
            // Undo is drawn greyed out when there is nothing to take back or the board is solved.
            boolean disabled = slot == 0
                    && (moveHistory.isEmpty() || solved);
            boundsRect.set(slotRect);
            // The pressed button is drawn 2dp lower.
            if (slot == pressedSlot)
                boundsRect.offset(0.0f, dp(2.0f));
            buttonPainter.drawCard(canvas, boundsRect, boundsRect.height() / 2.0f,
                    darkMode ? -14802649 : -14276047, slot % 2 == 0,
                    slot == pressedSlot);
            // Labels by slot: 0 undo, 1 hint, 2 shuffle, 3 the name of the current layout.
            TextFitter.drawFittedText(boundsRect.centerX(), boundsRect.centerY() - dp(1.5f),
                    slotRect.width() - dp(12.0f), dp(15.0f), disabled ? -2131300645 : -594213, this,
                    canvas,
                    slot != 0
                            ? (slot != 1 ? (slot != 2 ? getLocalizedString(
                                    new Object[] {}, levelNameIds[layoutIndex])
                                    : getLocalizedString(
                                            new Object[] {}, R.string.g_tilepairs_shuffle))
                                    : getLocalizedString(
                                            new Object[] {}, R.string.g_cards2_hint))
                            : getLocalizedString(new Object[] {}, R.string.g_cards_undo));
        }
        // The banner width is capped at the board width minus 40dp, padded 16dp on each side, 40dp
        // tall, and placed vertically from boardRect with MathUtils3.heightFraction.
        if (message != null && now < messageUntil) {
            textPaint.setTextSize(dp(15.0f));
            float textWidth = textPaint.measureText(message);
            RectF boardBounds = boardRect;
            float bannerTextWidth = Math.min(textWidth, boardBounds.width() - dp(40.0f));
            float bannerY = MathUtils3.heightFraction(boardBounds, 0.78f, boardBounds.top);
            boundsRect.set(
                    boardBounds.centerX() - (bannerTextWidth / 2.0f) - dp(16.0f), bannerY - dp(20.0f),
                    boardBounds.centerX() + (bannerTextWidth / 2.0f) + dp(16.0f), bannerY + dp(20.0f));
            strokePaint.setColor(-434101722);
            canvas.drawRoundRect(boundsRect, dp(20.0f), dp(20.0f), strokePaint);
            TextFitter.drawFittedText(boundsRect.centerX(), boundsRect.centerY(), bannerTextWidth, dp(15.0f),
                    -1, this, canvas, message);
        }
        // The clock update below runs only while neither solved nor gameRunning is set.
        if (solved || gameRunning)
            return;
        // Score in seconds: the penalty alone before the clock starts, else penalty plus whole
        // elapsed seconds; e.g. two hints and 95 s of play give 20 + 95 = 115.
        int seconds = startTime == 0
                ? penalty
                : penalty + (int) ((getElapsedMillis() - startTime) / 1000);
        // updateScore runs only when the second changes, not on every frame.
        if (seconds != shownSeconds) {
            shownSeconds = seconds;
            updateScore(seconds);
        }
        // A running clock repaints twice a second so the score advances without other
        // invalidation.
        if (startTime != 0)
            postInvalidateDelayed(500L);
    }

    @Override
    public final boolean isEndlessMode() {
        return true;
    }

    /**
     * Builds a fresh board from levelLayouts[layoutIndex]: clears selection, hint, match, clock,
     * penalty and history, collects tile cells, sorts them into drawOrder, deals faces and marks
     * free tiles. gameId is bumped first, so tasks posted earlier carry an older id.
     */
    @Override
    public final void resetBoard() {
        int col;
        int pair;
        gameId++;
        solved = false;
        selectedTile = -1;
        hintSecond = -1;
        hintFirst = -1;
        matchSecond = -1;
        matchFirst = -1;
        startTime = 0L;
        penalty = 0;
        shownSeconds = -1;
        message = null;
        moveHistory.clear();
        String[][] layers = levelLayouts[layoutIndex];
        ArrayList list = new ArrayList();
        // The first string of each layer is its origin "x,y"; each '#' in later strings becomes a
        // cell {x, y, layer} with doubled indices, e.g. the second row string (r = 2), column 3,
        // at origin 2,2 gives x = 3*2+2 = 8 and y = 1*2+2 = 4.
        for (int i = 0; i < layers.length; i++) {
            String[] rows = layers[i];
            String[] origin = rows[0].split(",");
            int originX = Integer.parseInt(origin[0]);
            int originY = Integer.parseInt(origin[1]);
            for (int r = 1; r < rows.length; r++) {
                String row = rows[r];
                for (col = 0; col < row.length(); col++)
                    if (row.charAt(col) == '#')
                        list.add(new int[] { (col * 2) + originX, ((r - 1) * 2) + originY,
                                i });
            }
        }
        // Pairs need an even tile count, so an odd total drops the last collected cell, which
        // comes from the last layer listed.
        if (list.size() % 2 == 1)
            list.remove(list.size() - 1);
        tileCount = list.size();
        tileX = new int[tileCount];
        tileY = new int[tileCount];
        tileLayer = new int[tileCount];
        tileFace = new int[tileCount];
        tileRemoved = new boolean[tileCount];
        tileFree = new boolean[tileCount];
        gridWidth = 0;
        gridHeight = 0;
        maxLayer = 0;
        for (int i = 0; i < tileCount; i++) {
            int[] cell = (int[]) list.get(i);
            tileX[i] = cell[0];
            tileY[i] = cell[1];
            tileLayer[i] = cell[2];
            // Each tile spans two doubled units, so the extent is the largest coordinate plus two;
            // Garden's base layer reaches x 14 and y 10, giving 16 by 12, that is 8 by 6 tiles.
            gridWidth = Math.max(gridWidth, cell[0] + 2);
            gridHeight = Math.max(gridHeight, cell[1] + 2);
            maxLayer = Math.max(maxLayer, cell[2]);
        }
        Integer[] order = new Integer[tileCount];
        for (int i = 0; i < tileCount; i++)
            order[i] = Integer.valueOf(i);
        // drawOrder comes from sorting tile indices with MultiModeComparator; drawing walks it
        // forward and hit-testing walks it backward.
        Arrays.sort(order,
                new MultiModeComparator(this, (byte) 6));
        drawOrder = new int[tileCount];
        for (int i = 0; i < tileCount; i++)
            drawOrder[i] = order[i].intValue();
        Random random = createRandom(0);
        int[] positions = new int[tileCount];
        for (int i = 0; i < tileCount; i++)
            positions[i] = i;
        // One face per pair, cycling through 24 faces: Pyramid has 82 tiles and 41 pairs, so faces
        // 0..16 appear on four tiles each and 17..23 on two.
        int pairCount = tileCount / 2;
        int[] faces = new int[pairCount];
        for (pair = 0; pair < pairCount; pair++)
            faces[pair] = pair % 24;
        // If assignPairs finds no deal in its attempts, tiles are paired in collection order,
        // tiles 2k and 2k+1 sharing faces[k], with no shuffle.
        if (!assignPairs(positions, faces, random)) {
            for (int i = 0; i < tileCount; i++)
                tileFace[i] = faces[i / 2];
        }
        refreshFreeTiles();
        // Forces layoutBoard to recompute sizes, since grid extent and layer count differ between
        // layouts.
        lastWidth = -1;
        invalidate();
    }

    /**
     * Handles ACTION_DOWN (0), ACTION_UP (1) and ACTION_CANCEL (3); moves are ignored. A press
     * remembers which button it landed on; the release then runs that button or, when no button
     * was pressed, picks a tile.
     */
    @Override
    public final void onPlayTouch(MotionEvent motionEvent) {
        float x;
        float y;
        if (!layoutBoard())
            return;
        x = motionEvent.getX();
        y = motionEvent.getY();
        switch (motionEvent.getActionMasked()) {
            case 0:
                pressedSlot = -1;
                // Buttons are hit with a 4dp margin; where margins overlap, the later slot wins
                // because the loop keeps the last match.
                for (int i = 0; i < 4; i++) {
                    boundsRect.set(slotRects[i]);
                    boundsRect.inset(-dp(4.0f), -dp(4.0f));
                    if (boundsRect.contains(x, y))
                        pressedSlot = i;
                }
                break;
            case 1:
                FeedbackType feedbackType;
                int slot = pressedSlot;
                // No button was pressed, so the release is a tile tap; it is ignored once solved
                // or while gameRunning is set.
                if (slot < 0) {
                    if (solved || gameRunning)
                        break;
                    RectF rectF = boardRect;
                    if (rectF.contains(x, y)) {
                        int hitTile = -1;
                        // сверху вниз по порядку отрисовки: первым попадает верхний тайл
                        for (int index = tileCount - 1; index >= 0; index--) {
                            int tile = drawOrder[index];
                            if (!tileRemoved[tile]) {
                                computeTileRect(tile);
                                // The hit area extends right and down by tileDepth to include the
                                // tile's drawn thickness.
                                if (x >= tileRect.left && x <= tileRect.right + tileDepth) {
                                    if (y >= tileRect.top && y <= tileRect.bottom + tileDepth) {
                                        hitTile = tile;
                                        break;
                                    }
                                }
                            }
                        }
                        // A tap on empty board clears the selection; a tap on a blocked tile only
                        // gives WRONG feedback and keeps the selection.
                        if (hitTile < 0) {
                            selectedTile = -1;
                            break;
                        } else if (!tileFree[hitTile]) {
                            reportState(FeedbackType.WRONG, 0.400f);
                            break;
                        } else {
                            // The first accepted tile tap starts the clock.
                            if (startTime == 0)
                                startTime = getElapsedMillis();
                            if (selectedTile == hitTile) {
                                selectedTile = -1;
                                reportState(FeedbackType.TAP, 0.500f);
                                break;
                            } else if (selectedTile < 0 || tileFace[selectedTile] != tileFace[hitTile]) {
                                selectedTile = hitTile;
                                reportState(FeedbackType.TAP, 0.600f);
                                break;
                            } else {
                                // Matching pair: both are marked removed and recorded for undo,
                                // the hint is cleared, and matchFirst, matchSecond and matchTime
                                // start the 260 ms fade drawn in drawGame.
                                int first = selectedTile;
                                tileRemoved[first] = true;
                                tileRemoved[hitTile] = true;
                                moveHistory.add(new int[] { first, hitTile });
                                selectedTile = -1;
                                hintSecond = -1;
                                hintFirst = -1;
                                matchFirst = first;
                                matchSecond = hitTile;
                                matchTime = SystemClock.uptimeMillis();
                                // Particle colour is the palette entry of the shared face, with
                                // one burst at the centre of each tile.
                                int color = IconRenderer2.palette[tileFace[first] % 24];
                                computeTileRect(first);
                                particles.burst(tileRect.centerX(), tileRect.centerY(), 140.0f, color, 12);
                                computeTileRect(hitTile);
                                particles.burst(tileRect.centerX(), tileRect.centerY(), 140.0f, color, 12);
                                notifyState(FeedbackType.MATCH);
                                // Free flags and counts must be refreshed before testing for a
                                // cleared or stuck board.
                                refreshFreeTiles();
                                // No tiles remain: the time is frozen into the score and a
                                // completion task with the current gameId is posted for 1.2 s
                                // later.
                                if (freeCount == 0) {
                                    solved = true;
                                    int seconds = startTime == 0 ? penalty
                                            : penalty
                                                    + (int) ((getElapsedMillis() - startTime)
                                                            / 1000L);
                                    updateScore(seconds);
                                    for (int k = 0; k < 6; k++) {
                                        particles.burst(MathUtils3.chainedMulAdd(k, 0.14f, 0.150f, boardRect.width(),
                                                boardRect.left),
                                                boardRect.centerY() - (dp(20.0f) * (k % 2)),
                                                220.0f, k % 2 == 0 ? -15821 : -1, 18);
                                    }
                                    postDelayed(
                                            new CompletionTask(this, gameId, seconds,
                                                    (byte) 21),
                                            1200L);
                                } else if (availablePairs == 0)
                                    shuffleRemaining(true);
                            }
                            break;
                        }
                    }
                } else {
                    // A button release counts only within 10dp of the pressed button, a wider
                    // margin than the press used, so a slight slide still triggers it.
                    pressedSlot = -1;
                    boundsRect.set(slotRects[slot]);
                    boundsRect.inset(-dp(10.0f), -dp(10.0f));
                    if (boundsRect.contains(x, y)) {
                        feedbackType = FeedbackType.TAP;
                        notifyState(feedbackType);
                        // The layout button works even when solved; if showLockedMessage returns
                        // true nothing changes, otherwise the index wraps after the fifth layout,
                        // is saved under "layout", and resetState is called.
                        if (slot == 3) {
                            if (!showLockedMessage()) {
                                layoutIndex = (layoutIndex + 1) % levelLayouts.length;
                                prefs.edit().putInt("layout", layoutIndex).apply();
                                resetState();
                            }
                        } else if (!solved && !gameRunning) {
                            if (slot == 0) {
                                if (!moveHistory.isEmpty() && !solved) {
                                    // The last matched pair goes back on the board; penalty and
                                    // clock are left as they are.
                                    int[] pair = (int[]) MathUtils3.removeFromEnd(1, moveHistory);
                                    tileRemoved[pair[0]] = false;
                                    tileRemoved[pair[1]] = false;
                                    selectedTile = -1;
                                    hintSecond = -1;
                                    hintFirst = -1;
                                    matchSecond = -1;
                                    matchFirst = -1;
                                    refreshFreeTiles();
                                    notifyState(FeedbackType.TILE_SLIDE);
                                } else {
                                    reportState(FeedbackType.WRONG, 0.400f);
                                }
                            } else if (slot == 1) {
                                // Hint: the first pair of free tiles with equal faces in index
                                // order is outlined for 2.2 s at a cost of 10 seconds; when no
                                // such pair exists nothing happens and no penalty is added.
                                for (int first = 0; first < tileCount; first++) {
                                    if (tileFree[first]) {
                                        for (int second = first + 1; second < tileCount; second++) {
                                            if (tileFree[second] && tileFace[second] == tileFace[first]) {
                                                hintFirst = first;
                                                hintSecond = second;
                                                hintUntil = SystemClock.uptimeMillis()
                                                        + 2200L;
                                                penalty += 10;
                                                if (startTime == 0)
                                                    startTime = getElapsedMillis();
                                                particles.floatText(headerRect.centerX(),
                                                        headerRect.bottom + dp(14.0f),
                                                        getLocalizedString(
                                                                new Object[] {
                                                                        Integer.valueOf(10)
                                                                },
                                                                R.string.g_tilepairs_penalty),
                                                        -15821);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A manual shuffle also starts the clock.
                                if (startTime == 0)
                                    startTime = getElapsedMillis();
                                shuffleRemaining(false);
                            }
                        }
                    }
                }
                break;
            case 3:
                pressedSlot = -1;
                break;
        }
    }

    /**
     * Deals faces so the tiles in positions can be cleared: it repeatedly removes a random pair of
     * free tiles from a simulated board, records the order, then gives each recorded pair one face
     * from a shuffled list. Each recorded pair was free at its turn, so playing pairs in that
     * order empties the board. An attempt that leaves tiles but fewer than two free ones is
     * abandoned; after 400 failures it returns false with tileFace unchanged. positions needs an
     * even length and faces one entry per pair.
     */
    public final boolean assignPairs(int[] positions, int[] faces, Random random) {
        // Here true means the tile is still on the simulated board; tiles outside positions stay
        // false and count as absent, which lets shuffleRemaining ignore already matched tiles.
        boolean[] removed = new boolean[tileCount];
        int[] free = new int[positions.length];
        int[] order = new int[positions.length];
        loop: for (int attempt = 0; attempt < 400; attempt++) {
            Arrays.fill(removed, false);
            for (int p : positions) {
                removed[p] = true;
            }
            int remaining = positions.length;
            int orderCount = 0;
            while (remaining > 0) {
                int freeCount = 0;
                for (int p : positions) {
                    // isTileFree reads this array, so only tiles still on the simulated board can
                    // block.
                    if (removed[p] && isTileFree(p, removed)) {
                        free[freeCount++] = p;
                    }
                }
                if (freeCount < 2) {
                    continue loop;
                }
                // Two distinct picks: second draws from one fewer and skips past first, e.g. with
                // 5 free tiles and first = 2, a draw of 2 or 3 becomes 3 or 4.
                int first = random.nextInt(freeCount);
                int second = random.nextInt(freeCount - 1);
                if (second >= first) {
                    second++;
                }
                order[orderCount++] = free[first];
                order[orderCount++] = free[second];
                removed[free[first]] = false;
                removed[free[second]] = false;
                remaining -= 2;
            }
            // The faces are gathered into a list and shuffled with the same Random, so which face
            // lands on which recorded pair is random.
            ArrayList facesList = new ArrayList();
            for (int i = 0; i < faces.length; i = Calc.addAndStep(faces[i], facesList, i, 1)) {
            }
            Collections.shuffle(facesList, random);
            // Consecutive entries of order are the two tiles removed together, so both get the
            // same face.
            for (int i = 0; i < orderCount / 2; i++) {
                tileFace[order[i * 2]] = (Integer) facesList.get(i);
                tileFace[order[i * 2 + 1]] = (Integer) facesList.get(i);
            }
            return true;
        }
        return false;
    }

    /**
     * Computes button, header and board rectangles and tile sizes, returning false while the view
     * has no size. Results are cached by view size, so lastWidth must be reset to -1 whenever the
     * grid changes.
     */
    public final boolean layoutBoard() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0)
            return false;
        if (width == lastWidth && height == lastHeight)
            return true;
        lastWidth = width;
        lastHeight = height;
        float margin = dp(8.0f);
        float slotHeight = dp(44.0f);
        RectF header = headerRect;
        RectF[] slots = slotRects;
        RectF board = boardRect;
        // Landscape: buttons stack down a left column up to 116dp wide, the status pill sits under
        // them, and the board fills the rest.
        if (width > height) {
            float left = Math.min(dp(116.0f), 0.170f * width);
            for (int i = 0; i < 4; i++) {
                float top = margin + (i * (slotHeight + dp(8.0f)));
                slots[i].set(margin, top, margin + left, top + slotHeight);
            }
            header.set(margin, slots[3].bottom + dp(12.0f), margin + left,
                    slots[3].bottom + dp(12.0f) + dp(30.0f));
            board.set((margin * 2.0f) + left, margin, width - margin, height - margin);
        } else {
            // Portrait: four equal buttons in a bottom row, at most 120dp each, centred; e.g. on a
            // 400dp wide view each is (400 - 16 - 24) / 4 = 90dp and the row starts at 8dp.
            float itemWidth = Math.min(dp(120.0f),
                    ((width - (margin * 2.0f)) - (dp(8.0f) * 3.0f))
                            / 4.0f);
            float groupLeft = (width
                    - ((4.0f * itemWidth)
                            + (dp(8.0f) * 3.0f)))
                    / 2.0f;
            for (int i = 0; i < 4; i++) {
                float left = groupLeft + (i * (itemWidth + dp(8.0f)));
                slots[i].set(left, height - margin - slotHeight, left + itemWidth, height - margin);
            }
            float headerWidth = Math.min(width - (margin * 2.0f), dp(260.0f));
            header.set((width - headerWidth) / 2.0f, margin,
                    (width + headerWidth) / 2.0f, margin + dp(30.0f));
            board.set(margin, header.bottom + dp(8.0f), width - margin,
                    height - (margin * 2.0f) - slotHeight);
        }
        // Tile size fits the grid both ways, reserving 0.1 tile per layer plus 0.1 for the
        // stacking shift, capped at 76dp; e.g. Garden has 8 columns, 6 rows and two layers, so the
        // divisors are 8.3 and 7.5, and an 830 by 600 px board gives min(100, 80) = 80 before the
        // cap.
        float columns = gridWidth / 2.0f;
        float rows = gridHeight / 2.0f;
        float fit = Math.min(board.width() / (columns + ((1 + maxLayer)
                * 0.100f + 0.100f)),
                board.height() / (rows * 1.200f + ((1 + maxLayer) * 0.100f + 0.100f)));
        tileSize = fit;
        tileSize = Math.min(fit, dp(76.0f));
        tileHeight = tileSize * 1.200f;
        layerOffset = tileSize * 0.100f;
        tileDepth = tileSize * 0.080f;
        float contentWidth = LayoutMath.stackedExtent(layerOffset, maxLayer, columns * tileSize,
                tileDepth);
        float contentHeight = LayoutMath.stackedExtent(layerOffset, maxLayer, rows * tileHeight,
                tileDepth);
        // Content is centred, then shifted right and down by the total layer shift, because
        // computeTileRect moves each layer up and left by layerOffset.
        boardX = board.left + ((board.width() - contentWidth) / 2.0f) + (layerOffset * maxLayer);
        boardY = board.top + ((board.height() - contentHeight) / 2.0f) + (layerOffset * maxLayer);
        return true;
    }

    /**
     * Sets tileRect for a tile from its doubled coordinates, boardX/boardY and the cached sizes,
     * moved up and left by layerOffset per layer and inset by 3% of tileSize on each side;
     * layoutBoard must have run for the current size.
     */
    public final void computeTileRect(int positions) {
        float x = Calc.mulDivAdd(tileX[positions], tileSize, 2.0f, boardX)
                - (tileLayer[positions] * layerOffset);
        float y = Calc.mulDivAdd(tileY[positions], tileHeight, 2.0f, boardY)
                - (tileLayer[positions] * layerOffset);
        float inset = tileSize * 0.030f;
        tileRect.set(x + inset, y + inset, x + tileSize - inset, y + tileHeight - inset);
    }

    // свободен, если не накрыт сверху и открыт хотя бы с одного бока
    public final boolean isTileFree(int removed, boolean[] present) {
        // removed is the tile being tested and present marks which tiles count. Only tiles whose y
        // differs by less than 2 can block: a higher-layer tile less than 2 away in x covers it,
        // e.g. Pyramid's top tile at x 6, y 5 covers the layer-2 tiles at x 6, y 4 and y 6. Side
        // neighbours must be on the same layer exactly 2 away in x, so a tile half a step off
        // never closes a side.
        boolean leftOpen = false, rightOpen = false;
        for (int i = 0; i < tileCount; i++) {
            if (i == removed || !present[i])
                continue;
            if (Math.abs(tileY[i] - tileY[removed]) >= 2)
                continue;
            if (tileLayer[i] > tileLayer[removed] && Math.abs(tileX[i] - tileX[removed]) < 2)
                return false;
            if (tileLayer[i] == tileLayer[removed]) {
                if (tileX[i] == tileX[removed] - 2)
                    leftOpen = true;
                else if (tileX[i] == tileX[removed] + 2)
                    rightOpen = true;
            }
        }
        // Free unless both sides are closed.
        return !leftOpen || !rightOpen;
    }

    /**
     * Rebuilds tileFree, freeCount and availablePairs from tileRemoved; the local array marks
     * tiles still present. Free tiles are tallied per face and each face adds half its count, so
     * three free tiles of one face give one pair and four give two.
     */
    public final void refreshFreeTiles() {
        boolean[] removed = new boolean[tileCount];
        freeCount = 0;
        for (int i = 0; i < tileCount; i++) {
            removed[i] = !tileRemoved[i];
            if (!tileRemoved[i])
                freeCount++;
        }
        int[] faceCounts = new int[24];
        for (int i = 0; i < tileCount; i++) {
            tileFree[i] = removed[i] && isTileFree(i, removed);
            if (tileFree[i])
                faceCounts[tileFace[i] % 24]++;
        }
        availablePairs = 0;
        for (int f = 0; f < 24; f++)
            availablePairs += faceCounts[f] / 2;
    }

    /**
     * Re-deals the faces of tiles still on the board, keeping the same faces, adds a 20 s penalty
     * and shows a stuck or shuffled banner for 2.2 s. removed holds the number of tiles still
     * present, which is even because tiles leave in pairs.
     */
    public final void shuffleRemaining(boolean stuck) {
        int removed = 0;
        for (int i = 0; i < tileCount; i++)
            if (!tileRemoved[i])
                removed++;
        if (removed == 0)
            return;
        int[] pos = new int[removed];
        int[] oldFace = new int[removed];
        for (int i = 0, c = 0; i < tileCount; i++)
            if (!tileRemoved[i]) {
                pos[c] = i;
                oldFace[c] = tileFace[i];
                c++;
            }
        // Sorting puts equal faces side by side, so every second entry yields one face per pair,
        // e.g. [1, 1, 3, 3, 3, 3] gives [1, 3, 3].
        Arrays.sort(oldFace);
        int[] faces = new int[removed / 2];
        for (int f = 0; f < faces.length; f++)
            faces[f] = oldFace[f * 2];
        // Unlike resetBoard, this uses an unseeded Random.
        Random rnd = new Random();
        // If no deal with a clearing order is found, all remaining faces are just shuffled over
        // the tiles.
        if (!assignPairs(pos, faces, rnd)) {
            ArrayList faceList = new ArrayList();
            for (int i = 0; i < removed; i = Calc.addAndStep(oldFace[i], faceList, i, 1)) {
            }
            Collections.shuffle(faceList, rnd);
            for (int i = 0; i < removed; i++) {
                tileFace[pos[i]] = (Integer) faceList.get(i);
            }
        }
        selectedTile = -1;
        hintSecond = -1;
        hintFirst = -1;
        penalty += 20;
        refreshFreeTiles();
        notifyState(FeedbackType.TILE_SLIDE);
        message = getLocalizedString(new Object[] { 20 },
                stuck ? R.string.g_tilepairs_stuck
                        : R.string.g_tilepairs_shuffled);
        messageUntil = SystemClock.uptimeMillis() + 2200L;
        postInvalidateDelayed(2300L);
        // If the new deal still offers no free pair, solved is set, which stops further play, and
        // a task carrying the current gameId is posted for 0.9 s later.
        if (availablePairs == 0) {
            solved = true;
            postDelayed(new ScrollRunnable(this, gameId, (byte) 2),
                    900L);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lastWidth = -1;
    }
}
