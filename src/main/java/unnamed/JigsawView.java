/*
 * Implements a drag-and-drop jigsaw puzzle view. resetBoard sizes the grid from the chosen piece
 * count, picks a random tab direction for every interior edge and starts a background thread with
 * the image source. layoutBoard fits a 4:3 board beside or above a tray area (boardRect) and
 * scatters the loose pieces across that tray. drawGame paints the frame, a faint copy of the image
 * on the board, the placed and snapping pieces, the loose pieces in stacking order and a win
 * sweep. onPlayTouch lifts the top-most piece under the finger, moves it, and on release either
 * snaps it into its cell or keeps it inside the view. Loose positions are stored as fractions of
 * the view size, so drawing and touch handling both read them against getWidth and getHeight.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Random;

public final class JigsawView extends BaseGameView {
    /**
     * Indexed by pieceCountIndex; each count equals the product of the matching GRID_SIZES pair of
     * columns and rows, for example 6 × 4 = 24.
     */
    public static final int[] PIECE_COUNTS = {12, 24, 48};
    public static final int[][] GRID_SIZES = {{4, 3}, {6, 4}, {8, 6}};
    public final ControlPanel toolbar = new ControlPanel(2);
    public final Paint piecePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Matrix shaderMatrix = new Matrix();
    public final SharedPreferences prefs;
    /**
     * Tray area where loose pieces are scattered and kept, not the puzzle board itself; the board
     * is boardLeft, boardTop, boardWidth and boardHeight.
     */
    public final RectF boardRect = new RectF();
    /**
     * Tray rectangle used for the last scatter, so layoutBoard re-scatters only when the tray
     * changes or layoutDirty is set.
     */
    public final RectF lastBoardRect = new RectF();
    public final CardPainter shadowPainter;
    public Bitmap wallpaperBitmap;
    public BitmapShader wallpaperShader;
    public int columns;
    public int rows;
    public float boardLeft;
    public float boardTop;
    public float boardWidth;
    public float boardHeight;
    /**
     * Tab direction for each edge between vertically adjacent pieces, stored as +1 or -1 and
     * indexed row * columns + column for the edge below that row; +1 makes the upper piece's knob
     * stick down into the lower piece.
     */
    public int[] horizontalEdges = new int[0];
    /**
     * Tab direction for each edge between horizontally adjacent pieces, indexed row * (columns -
     * 1) + column; +1 makes the left piece's knob stick into the right piece.
     */
    public int[] verticalEdges = new int[0];
    /**
     * Loose piece centers as fractions of the view width and height (pieceY likewise), not pixels,
     * so a resize keeps them proportional until the next re-scatter.
     */
    public float[] pieceX = new float[0];
    public float[] pieceY = new float[0];
    public boolean[] piecePlaced = new boolean[0];
    /**
     * Uptime in milliseconds at which each piece snapped; drawGame uses it to run a 260 ms snap
     * animation.
     */
    public long[] placedAt = new long[0];
    /**
     * Offset from the cell center at which each piece was dropped, with dragDeltaY; the snap
     * animation slides the piece from there into its cell.
     */
    public float[] dragDeltaX = new float[0];
    public float[] dragDeltaY = new float[0];
    /**
     * Draw order of the pieces, back-most first; the last entry is drawn on top and is tested
     * first on touch.
     */
    public int[] pieceOrder = new int[0];
    /**
     * Lazily built outline per piece, in board-relative coordinates; the whole cache is discarded
     * when the tile size changes.
     */
    public Path[] piecePaths = new Path[0];
    public int pieceCountIndex;
    /**
     * Index of the piece under the finger, or -1 when nothing is being dragged.
     */
    public int draggedPiece = -1;
    public float dragOffsetX;
    public float dragOffsetY;
    public float downX;
    public float downY;
    public boolean gameStarted;
    public boolean gameWon;
    public long startTime;
    public int placedCount;
    public int moveCount;
    public long elapsedTime;
    /**
     * Incremented on every reset, and the current value is handed to the background thread and to
     * the completion task.
     */
    public int generation;
    public float cachedWidth;
    public float cachedHeight;
    public int sourceIndex;
    /**
     * Forces layoutBoard to re-scatter the loose pieces even if the tray rectangle has not
     * changed.
     */
    public boolean layoutDirty;
    /**
     * Uptime at which the win sweep starts; 0 means no sweep.
     */
    public long winTime;

    public JigsawView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_jigsaw", Context.MODE_PRIVATE);
        // Stored piece-count choice, clamped to the valid indexes 0 to 2.
        pieceCountIndex = PrefsHelper.getClampedInt(prefs, "pieces", 0, 2, 0);
        sourceIndex = prefs.getInt("source", 0);
        // Out-of-range stored sources fall back to the first of the six scenes.
        if (sourceIndex == -1 || sourceIndex >= 6) sourceIndex = 0;
        // When seedSource is set, its pick replaces the stored piece count.
        if (seedSource != null) pieceCountIndex = seedSource.pick(pieceCountIndex, new String[]{"12", "24", "48"});
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        // An alpha of 46 out of 255 (about 18 percent) keeps the full image under the pieces as a
        // faint guide.
        imagePaint.setAlpha(46);
        shadowPainter = new CardPainter(getResources().getDisplayMetrics().density);
        toolbar.painter = shadowPainter;
    }

    @Override
    public final boolean isEndlessMode() { return true; }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout runs before every draw, so a size change re-fits the board and may re-scatter the
        // loose pieces before anything is painted.
        layoutBoard();
        boolean dark = isDarkMode();
        float width = getWidth(), height = getHeight();
        float tileWidth = boardWidth / columns;
        float tileHeight = boardHeight / rows;
        long currentTime = SystemClock.uptimeMillis();

        // Background
        boundsRect.set(0, 0, width, height);
        effectSettings.drawTexturedCard(canvas, boundsRect, 0,
                dark ? -10864090 : -4685230, 7);
        effectSettings.drawVignette(canvas, (int) width, (int) height,
                dark ? 0x66000000 : 0x33000000);

        // Board frame
        boundsRect.set(boardRect.left - dp(3), boardRect.top - dp(3),
                boardRect.right + dp(3), boardRect.bottom + dp(3));
        effectSettings.drawTexturedCard(canvas, boundsRect, dp(18),
                dark ? -11915748 : -6657474, 11);
        effectSettings.drawHeader(dp(15), dark ? -15327949 : -14010792,
                canvas, boardRect);

        // Board shadow and background
        float pad = dp(6);
        boundsRect.set(boardLeft - pad, boardTop - pad,
                boardLeft + boardWidth + pad, boardTop + boardHeight + pad);
        effectSettings.drawRoundRectShadow(canvas, boundsRect, dp(8), dp(5));
        effectSettings.drawTexturedCard(canvas, boundsRect, dp(8),
                dark ? -10601950 : -7447500, 3);

        // Corner accents
        float accent = Math.min(dp(28), boardWidth * 0.12f);
        float thickness = dp(5);
        Path cornerPath = shadowPainter.path;
        LinearGradient amber = shadowPainter.amberGradient;
        float density = shadowPainter.scale;
        Paint fill = shadowPainter.fillPaint;
        Paint stroke = shadowPainter.strokePaint;
        RectF bounds = shadowPainter.tempRect;
        // Corners go 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; dx and dy point
        // inward, and the path traces an L of the given arm length and thickness.
        for (int corner = 0; corner < 4; corner++) {
            boolean xRight = corner == 1 || corner == 2;
            boolean yBottom = corner >= 2;
            float x = xRight ? boundsRect.right : boundsRect.left;
            float y = yBottom ? boundsRect.bottom : boundsRect.top;
            float dx = xRight ? -1 : 1;
            float dy = yBottom ? -1 : 1;
            cornerPath.rewind();
            cornerPath.moveTo(x, y);
            cornerPath.lineTo(x + dx * accent, y);
            cornerPath.lineTo(x + dx * accent, y + dy * thickness);
            cornerPath.lineTo(x + dx * thickness, y + dy * thickness);
            DrawMath.lineToTwice(x + dx * thickness, y + dy * accent, x, y + dy * accent, cornerPath);
            // The bracket's bounding box positions the amber gradient so each corner gets the
            // whole gradient span.
            bounds.set(Math.min(x, x + dx * accent), Math.min(y, y + dy * accent),
                    Math.max(x, x + dx * accent), Math.max(y, y + dy * accent));
            shadowPainter.setShaderBounds(amber, bounds);
            fill.setStyle(Paint.Style.FILL);
            fill.setColor(-0x1000000);
            fill.setShader(amber);
            canvas.drawPath(cornerPath, fill);
            fill.setShader(null);
            stroke.setStrokeWidth(Math.max(1f, 0.8f * density));
            stroke.setColor(-2142226416);
            canvas.drawPath(cornerPath, stroke);
        }
        boundsRect.set(boardLeft, boardTop, boardLeft + boardWidth, boardTop + boardHeight);
        effectSettings.drawHeader(dp(4), dark ? -15065032 : -13747620,
                canvas, boundsRect);

        toolbar.drawOn(this, canvas);

        // Until the game has started and an image exists, only the board and a "making" label are
        // drawn; nothing is dragged or placed in that state.
        if (!gameStarted || wallpaperBitmap == null) {
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_jigsaw_making),
                    boardLeft + boardWidth / 2f, boardTop + boardHeight / 2f, dp(16), -793928);
            return;
        }

        // The local matrix stretches the bitmap over boardWidth × boardHeight from the canvas
        // origin, which matches the board-relative coordinates the piece paths are built in, so
        // each piece shows its own slice wherever it is drawn.
        if (wallpaperShader != null) {
            float scaleX = boardWidth / wallpaperBitmap.getWidth();
            float scaleY = boardHeight / wallpaperBitmap.getHeight();
            shaderMatrix.setScale(scaleX, scaleY);
            wallpaperShader.setLocalMatrix(shaderMatrix);
        }
        canvas.drawBitmap(wallpaperBitmap, null, boundsRect, imagePaint);

        // Static placed pieces
        for (int i = 0; i < piecePlaced.length; i++) {
            // Pieces placed more than 260 ms ago are drawn flat at their cell; newer ones go
            // through the animation loop below so they land on top.
            if (piecePlaced[i] && currentTime - placedAt[i] >= 260) {
                float x = boardLeft + (i % columns) * tileWidth;
                float y = boardTop + (i / columns) * tileHeight;
                drawPiece(canvas, i, x, y, tileWidth, tileHeight, false, 1f, 0f);
            }
        }

        // Placing animation
        boolean animating = false;
        for (int i = 0; i < piecePlaced.length; i++) {
            if (piecePlaced[i] && currentTime - placedAt[i] < 260) {
                // At 130 ms, for example, progress is 0.5, the slide has covered the eased share
                // of 0.5 / 0.6 ≈ 0.83, the scale peaks at 1 + 0.07 × sin(π/2) = 1.07 and the glow
                // is 0.5.
                float progress = (currentTime - placedAt[i]) / 260f;
                float dragStrength = 1f - ColorUtil.easeOut(Math.min(1f, progress / 0.6f));
                float scale = 1f + 0.07f * (float) Math.sin(progress * Math.PI);
                float x = boardLeft + (i % columns) * tileWidth + dragDeltaX[i] * dragStrength;
                float y = boardTop + (i / columns) * tileHeight + dragDeltaY[i] * dragStrength;
                drawPiece(canvas, i, x, y, tileWidth, tileHeight, false, scale,
                        1f - progress);
                animating = true;
            }
        }

        // Hint
        if (placedCount == 0 && draggedPiece < 0) {
            String hint = getLocalizedString(new Object[0], R.string.g_jigsaw_hint);
            float textSize = dp(14);
            textPaint.setTextSize(textSize);
            // Caps the card width at the board width less dp(24), the same limit drawFittedText
            // gets below.
            float textWidth = Math.min(textPaint.measureText(hint), boardWidth - dp(24));
            float centerX = boardLeft + boardWidth / 2f;
            float centerY = boardTop + boardHeight / 2f;
            float half = textWidth / 2f;
            float hpad = dp(12);
            float vpad = dp(18);
            boundsRect.set(centerX - half - hpad, centerY - vpad,
                    centerX + half + hpad, centerY + vpad);
            float radius = dp(10);
            shadowPainter.drawDropShadow(canvas, boundsRect, radius, 4f * density);
            fill.setShader(null);
            fill.setStyle(Paint.Style.FILL);
            fill.setColor(-1290133451);
            canvas.drawRoundRect(boundsRect, radius, radius, fill);
            bounds.set(boundsRect.left, boundsRect.top, boundsRect.right,
                    MathUtils3.heightFraction(boundsRect, 0.5f, boundsRect.top));
            shadowPainter.drawGradientRect(canvas, bounds, radius, shadowPainter.sheenGradient);
            stroke.setStrokeWidth(Math.max(1f, 1.5f * density));
            stroke.setColor(-2970020);
            canvas.drawRoundRect(boundsRect, radius, radius, stroke);
            UiParcelUtils.drawFittedText(boardLeft + boardWidth / 2f, boardTop + boardHeight / 2f,
                    boardWidth - dp(24), dp(14), -793928, this, canvas, hint);
        }

        // Loose pieces - draw back-most first
        for (int i : pieceOrder) {
            if (piecePlaced[i]) continue;
            // Stored centers are turned back into pixels and shifted by half a tile to the
            // top-left corner that drawPiece expects.
            float x = pieceX[i] * width - tileWidth / 2f;
            float y = pieceY[i] * height - tileHeight / 2f;
            drawPiece(canvas, i, x, y, tileWidth, tileHeight, true,
                    i == draggedPiece ? 1.04f : 1f, 0f);
        }

        // Win sweep
        if (winTime > 0 && currentTime - winTime < 1000) {
            float progress = (currentTime - winTime) / 1000f;
            float sweepWidth = boardHeight * 0.5f;
            float start = boardLeft - sweepWidth * 2f;
            float distance = boardWidth + sweepWidth * 4f;
            float x = start + distance * ColorUtil.easeIn(progress);
            canvas.save();
            boundsRect.set(boardLeft, boardTop, boardLeft + boardWidth, boardTop + boardHeight);
            canvas.clipRect(boundsRect);
            canvas.rotate(20f, x, boardTop + boardHeight / 2f);
            // Three bands of width 1, 0.7 and 0.4 times sweepWidth in the same translucent white
            // overlap, so the center comes out brightest.
            for (int i = 0; i < 3; i++) {
                float fade = 1f - i * 0.3f;
                float half = sweepWidth * fade * 0.5f;
                strokePaint.setColor(0x26FFFFFF);
                canvas.drawRect(x - half, boardTop - boardHeight, x + half,
                        boardTop + boardHeight * 2f, strokePaint);
            }
            canvas.restore();
            animating = true;
        }
        // Frames are requested again only while a snap or the sweep is running.
        if (animating) postInvalidateOnAnimation();
    }

    @Override
    public final void resetBoard() {
        gameStarted = false;
        gameWon = false;
        draggedPiece = -1;
        placedCount = moveCount = 0;
        elapsedTime = 0;
        // This Random supplies the edge tab directions, and in seeded play the image source.
        Random random = createRandom(0);
        columns = GRID_SIZES[pieceCountIndex][0];
        rows = GRID_SIZES[pieceCountIndex][1];
        int pieceNumber = columns * rows;
        // A grid of c × r pieces has c × (r - 1) horizontal and (c - 1) × r vertical interior
        // edges; for 4 × 3 that is 8 and 9.
        horizontalEdges = new int[columns * (rows - 1)];
        verticalEdges = new int[(columns - 1) * rows];
        for (int i = 0; i < horizontalEdges.length; i++)
            horizontalEdges[i] = random.nextBoolean() ? 1 : -1;
        for (int i = 0; i < verticalEdges.length; i++)
            verticalEdges[i] = random.nextBoolean() ? 1 : -1;
        pieceX = new float[pieceNumber];
        pieceY = new float[pieceNumber];
        piecePlaced = new boolean[pieceNumber];
        placedAt = new long[pieceNumber];
        dragDeltaX = new float[pieceNumber];
        dragDeltaY = new float[pieceNumber];
        winTime = 0;
        pieceOrder = new int[pieceNumber];
        for (int i = 0; i < pieceNumber; i++) pieceOrder[i] = i;
        piecePaths = new Path[pieceNumber];
        // A zero cached size makes drawPiece drop and rebuild its path cache, since the edges just
        // changed.
        cachedWidth = 0;
        // Scatter positions for the new arrays are only filled by layoutBoard, so this flag must
        // be set before the next draw or touch reads pieceX.
        layoutDirty = true;
        generation++;
        // Seeded play picks one of the six sources at random; otherwise the chosen source is used.
        int source = seedSource != null ? random.nextInt(6) : sourceIndex;
        Random imageRandom = createRandom(2);
        int current = generation;
        new Thread(new BackgroundTask3(this, source, imageRandom, current, (byte) 15), "jigsaw").start();
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Layout is recomputed first so tile sizes and the board position match what was drawn.
        layoutBoard();
        float eventWidth = getWidth(), eventHeight = getHeight();
        float tileWidth = boardWidth / columns;
        float tileHeight = boardHeight / rows;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                draggedPiece = -1;
                if (!gameStarted || gameWon) return;
                // Scans from the top of the stack down, so overlapping pieces yield the one drawn
                // last.
                for (int i = pieceOrder.length - 1; i >= 0; i--) {
                    int piece = pieceOrder[i];
                    if (piecePlaced[piece]) continue;
                    float x = pieceX[piece] * eventWidth;
                    float y = pieceY[piece] * eventHeight;
                    // A reach of 0.62 tiles from the center, a bit beyond the half tile, also
                    // catches touches on a piece's knobs.
                    if (Math.abs(event.getX() - x) < tileWidth * 0.62f
                            && Math.abs(event.getY() - y) < tileHeight * 0.62f) {
                        draggedPiece = piece;
                        dragOffsetX = x - event.getX();
                        dragOffsetY = y - event.getY();
                        // Moves the grabbed piece to the end of pieceOrder, shifting the others
                        // down one place, so it draws on top from now on.
                        int order = pieceOrder[i];
                        System.arraycopy(pieceOrder, i + 1, pieceOrder, i,
                                pieceOrder.length - i - 1);
                        pieceOrder[pieceOrder.length - 1] = order;
                        reportState(FeedbackType.TAP, 0.4f);
                        return;
                    }
                }
                return;
            case MotionEvent.ACTION_MOVE:
                if (draggedPiece < 0) return;
                pieceX[draggedPiece] = (event.getX() + dragOffsetX) / eventWidth;
                pieceY[draggedPiece] = (event.getY() + dragOffsetY) / eventHeight;
                return;
            case MotionEvent.ACTION_CANCEL:
                draggedPiece = -1;
                return;
            case MotionEvent.ACTION_UP:
                break;
            default:
                return;
        }
        if (draggedPiece >= 0) {
            int piece = draggedPiece;
            draggedPiece = -1;
            moveCount++;
            // These are the dropped piece's center in pixels, x and y, not a size, despite the
            // names.
            float itemWidth = event.getX() + dragOffsetX;
            float itemHeight = event.getY() + dragOffsetY;
            float targetX = PrefsHelper.cellCenter(piece % columns, 0.5f, tileWidth, boardLeft);
            float targetY = PrefsHelper.cellCenter(piece / columns, 0.5f, tileHeight, boardTop);
            float offsetX = itemWidth - targetX;
            float offsetY = itemHeight - targetY;
            // A drop snaps only within 0.32 of the larger tile side of the cell center; with 60 ×
            // 45 tiles that is 19.2 pixels.
            if (Math.hypot(offsetX, offsetY) < Math.max(tileWidth, tileHeight) * 0.32f) {
                piecePlaced[piece] = true;
                placedCount++;
                placedAt[piece] = SystemClock.uptimeMillis();
                // The drop offset is kept so the snap animation can start from where the piece was
                // released.
                dragDeltaX[piece] = offsetX;
                dragDeltaY[piece] = offsetY;
                particles.burst(targetX, targetY, 70, -1, 7);
                int time = (int) ((getElapsedMillis() - startTime) / 1000);
                updateScore(time);
                if (placedCount == piecePlaced.length) {
                    gameWon = true;
                    elapsedTime = getElapsedMillis() - startTime;
                    // The sweep starts when the last snap animation ends, 260 ms after placement.
                    winTime = placedAt[piece] + 260;
                    float centerX = boardLeft + boardWidth / 2f;
                    float centerY = boardTop + boardHeight / 2f;
                    particles.burst(centerX, centerY, 230, -11702, 24);
                    particles.burst(centerX, centerY, 190, -36952, 16);
                    particles.floatText(centerX, centerY, getLocalizedString(new Object[0], R.string.game_won), -1);
                    int current = generation;
                    // Delay of 1260 ms is the 260 ms snap plus the 1000 ms sweep, so completion is
                    // posted after both animations.
                    postDelayed(new CompletionTask(this, current, time, (byte) 11),
                            1260);
                    return;
                }
                notifyState(FeedbackType.CARD_PLACE);
                return;
            }
            // Missed drops are clamped so the whole piece, knobs included, stays in view; clamp
            // returns the midpoint if the view is smaller than one piece.
            float slack = Math.min(tileWidth, tileHeight) * 0.24f;
            pieceX[piece] = clamp(itemWidth, tileWidth / 2f + slack,
                    eventWidth - tileWidth / 2f - slack) / eventWidth;
            pieceY[piece] = clamp(itemHeight, tileHeight / 2f + slack,
                    eventHeight - tileHeight / 2f - slack) / eventHeight;
            return;
        }
        // Toolbar taps count only if the finger moved less than dp(20) and no piece was being
        // dragged.
        if (Math.hypot(event.getX() - downX, event.getY() - downY) >= dp(20)) return;
        int hit = toolbar.hitTest(event.getX(), event.getY());
        if (hit == 0) {
            notifyState(FeedbackType.TAP);
            if (isPuzzleMode()) return;
            // Cycles 12 → 24 → 48 → 12 pieces, stores the choice and rebuilds the board.
            pieceCountIndex = (pieceCountIndex + 1) % PIECE_COUNTS.length;
            prefs.edit().putInt("pieces", pieceCountIndex).apply();
            resetBoard();
            updateScore(0);
        } else if (hit == 1) {
            notifyState(FeedbackType.TAP);
            if (isPuzzleMode()) return;
            // Cycles through scenes 0 to 5, stores the choice and rebuilds the board.
            sourceIndex = (sourceIndex + 1) % 6;
            prefs.edit().putInt("source", sourceIndex).apply();
            resetBoard();
            updateScore(0);
        }
    }

    public final void drawPiece(Canvas canvas, int i, float x, float y, float tileWidth,
                                float tileHeight, boolean shadow, float scale, float glow) {
        // Tile size changes with the layout, and paths hold absolute sizes, so every cached path
        // is dropped at once.
        if (cachedWidth != tileWidth || cachedHeight != tileHeight) {
            piecePaths = new Path[columns * rows];
            cachedWidth = tileWidth;
            cachedHeight = tileHeight;
        }
        Path path = piecePaths[i];
        if (path == null) {
            int row = i / columns, column = i % columns;
            // Knob depth is 24 percent of the smaller tile side, the same slack layoutBoard and
            // onPlayTouch keep from the edges.
            float tab = Math.min(tileWidth, tileHeight) * 0.24f;
            Path newPath = new Path();
            newPath.moveTo(0, 0);
            // The path runs clockwise: top, right, bottom, left. Border edges get 0 (straight).
            // Top and left edges negate the neighbor's value because they run opposite to the
            // neighbor's own edge, which turns its knob into this piece's notch.
            addEdge(newPath, 0, 0, tileWidth, 0, row == 0 ? 0
                    : -horizontalEdges[(row - 1) * columns + column], tab);
            addEdge(newPath, tileWidth, 0, tileWidth, tileHeight, column == columns - 1 ? 0
                    : verticalEdges[row * (columns - 1) + column], tab);
            addEdge(newPath, tileWidth, tileHeight, 0, tileHeight, row == rows - 1 ? 0
                    : horizontalEdges[row * columns + column], tab);
            addEdge(newPath, 0, tileHeight, 0, 0, column == 0 ? 0
                    : -verticalEdges[(columns - 1) * row + column - 1], tab);
            newPath.close();
            // Shifts the outline to the piece's cell so it lines up with the board-sized image
            // shader.
            newPath.offset(column * tileWidth, row * tileHeight);
            piecePaths[i] = newPath;
            path = newPath;
        }

        canvas.save();
        if (scale != 1f) canvas.scale(scale, scale,
                x + tileWidth / 2f, y + tileHeight / 2f);
        // Undoes the cell offset baked into the path, so the piece's top-left lands on (x, y).
        canvas.translate(x - (i % columns) * tileWidth, y - (i / columns) * tileHeight);

        if (shadow) {
            boolean active = i == draggedPiece;
            float blur = dp(active ? 7f : 2.5f);
            strokePaint.setColor(active ? 0x44000000 : 0x3A000000);
            canvas.save();
            // A soft shadow is offset mostly downward, and further while the piece is dragged (dp
            // 7 versus 2.5).
            canvas.translate(blur * 0.4f, blur);
            canvas.drawPath(path, strokePaint);
            canvas.restore();
            strokePaint.setColor(-8761812);
            canvas.save();
            // A second, colored copy offset by at least dp(1.5) gives the loose piece a visible
            // thickness.
            canvas.translate(0, Math.max(dp(1.5f), Math.min(tileWidth, tileHeight) * 0.035f));
            canvas.drawPath(path, strokePaint);
            canvas.restore();
        }
        if (wallpaperShader != null) canvas.drawPath(path, piecePaint);

        Paint paint = outlinePaint;
        if (shadow || glow > 0f) {
            canvas.save();
            // Clipping to the outline keeps only the inner half of the double-width strokes,
            // giving a light top-left edge and a dark bottom-right edge.
            canvas.clipPath(path);
            float width = Math.max(dp(1.2f),
                    Math.min(dp(3f), Math.min(tileWidth, tileHeight) * 0.05f));
            paint.setStrokeWidth(width * 2f);
            paint.setColor(0x70FFFFFF);
            canvas.save();
            canvas.translate(width * 0.5f, width * 0.5f);
            canvas.drawPath(path, paint);
            canvas.restore();
            paint.setColor(0x50000000);
            canvas.save();
            canvas.translate(-width * 0.5f, -width * 0.5f);
            canvas.drawPath(path, paint);
            canvas.restore();
            if (glow > 0f) {
                // Glow passed from the snap animation fades a white outline from 55 percent alpha
                // to nothing.
                strokePaint.setColor(ColorUtil.withAlpha(glow * 0.55f, -1));
                canvas.drawPath(path, strokePaint);
            }
            canvas.restore();
        }
        // Loose pieces get a stronger dark outline; placed pieces get a thin faint seam.
        paint.setStrokeWidth(dp(shadow ? 1.2f : 0.6f));
        paint.setColor(shadow ? -1722141416 : 0x26FFFFFF);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public final void layoutBoard() {
        float width = getWidth(), height = getHeight();
        float pad = dp(8);
        float top = pad, toolbarHeight = dp(44);
        // Toolbar labels are refreshed on every layout so they follow the current piece count and
        // source.
        toolbar.labels[0] = getLocalizedString(new Object[]{PIECE_COUNTS[pieceCountIndex]},
                R.string.g_jigsaw_pieces);
        toolbar.labels[1] = sourceIndex == -1
                ? getLocalizedString(new Object[0], R.string.g_jigsaw_wallpaper)
                : getLocalizedString(new Object[]{sourceIndex + 1}, R.string.g_jigsaw_scene);
        // Landscape when the width exceeds 1.15 times the height: board on the left, toolbar and
        // tray on the right.
        if (width > height * 1.15f) {
            float betweenGap = dp(60);
            // Starts at 56 percent of the width, converted to a 4:3 height, capped by the view
            // height and kept at least dp(60).
            boardHeight = Math.max(betweenGap,
                    Math.min(height - 2 * pad, 0.56f * width * 0.75f));
            // Shrink the board until the loose pieces have room beside it
            while (true) {
                boardWidth = boardHeight / 0.75f;
                float boardRight = boardWidth + pad + 2 * pad;
                if (columns == 0 || boardHeight <= dp(60) || hasRoomFor(
                        width - pad - boardRight,
                        height - 3 * pad - toolbarHeight))
                    break;
                // Shrinking 6 percent per step ends once the tray fits or the board reaches
                // dp(60); columns == 0 exits before any tiles exist.
                boardHeight *= 0.94f;
            }
            boardLeft = pad;
            boardTop = (height - boardHeight) / 2f;
            float x = boardLeft + boardWidth + 2 * pad, right = width - pad;
            toolbar.setBounds(x, top, right, top + toolbarHeight, dp(8));
            // The tray fills the right side below the toolbar.
            boardRect.set(x, 2 * pad + toolbarHeight, right, height - pad);
        } else {
            float right = width - 2 * pad;
            float buttonWidth = Math.min(right, dp(420));
            toolbar.setBounds((width - buttonWidth) / 2f, top,
                    (width + buttonWidth) / 2f, top + toolbarHeight, dp(8));
            float boardTopY = 2 * pad + toolbarHeight;
            float available = height - boardTopY - pad;
            // The board starts no taller than half the space below the toolbar, leaving at least
            // as much for the tray.
            boardWidth = Math.max(dp(60), Math.min(right, available * 0.5f / 0.75f));
            // Shrink the board until the loose pieces have room below it
            while (true) {
                boardHeight = boardWidth * 0.75f;
                if (columns == 0 || boardWidth <= dp(60)
                        || hasRoomFor(right, height - pad - (boardHeight + boardTopY + 2 * pad))) break;
                boardWidth *= 0.94f;
            }
            boardTop = boardTopY;
            boardLeft = (width - boardWidth) / 2f;
            // The tray spans the view width below the board.
            boardRect.set(pad, boardTop + boardHeight + 2 * pad, width - pad, height - pad);
        }
        // Re-scatter only when flagged or when the tray moved or resized, and only with a real
        // view and grid; a rotation therefore re-scatters every loose piece.
        if (!layoutDirty && lastBoardRect.equals(boardRect)
                || width <= 0 || height <= 0 || columns <= 0) return;

        Random random = createRandom(1);
        int pieceNumber = columns * rows;
        float innerWidth = getWidth(), innerHeight = getHeight();
        float tileWidth = boardWidth / columns, tileHeight = boardHeight / rows;
        // Slot columns follow the tray's aspect: 12 pieces in a 600 × 300 tray give round(√24) = 5
        // columns and ceil(12 / 5) = 3 rows.
        int sideCount = Math.max(1, Math.round((float) Math.sqrt(pieceNumber
                * boardRect.width() / Math.max(1, boardRect.height()))));
        int slotCount = (pieceNumber + sideCount - 1) / sideCount;
        int[] slots = new int[pieceNumber];
        for (int i = 0; i < pieceNumber; i++) slots[i] = i;
        // Fisher–Yates shuffle, so each piece gets a distinct slot.
        for (int i = pieceNumber - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int temp = slots[i];
            slots[i] = slots[j];
            slots[j] = temp;
        }
        float slotWidth = boardRect.width() / sideCount;
        float slotHeight = boardRect.height() / slotCount;
        for (int i = 0; i < pieceNumber; i++) {
            int slot = slots[i];
            // Jitter of up to ±20 percent of a slot in each direction, then a clamp that keeps the
            // whole piece with its knobs inside the tray.
            float centerX = PrefsHelper.cellCenter(slot % sideCount, 0.5f, slotWidth,
                    boardRect.left) + (random.nextFloat() - 0.5f) * slotWidth * 0.4f;
            float centerY = PrefsHelper.cellCenter(slot / sideCount, 0.5f, slotHeight,
                    boardRect.top) + (random.nextFloat() - 0.5f) * slotHeight * 0.4f;
            float slack = Math.min(tileWidth, tileHeight) * 0.24f;
            centerX = clamp(centerX, boardRect.left + tileWidth / 2f + slack,
                    boardRect.right - tileWidth / 2f - slack);
            centerY = clamp(centerY, boardRect.top + tileHeight / 2f + slack,
                    boardRect.bottom - tileHeight / 2f - slack);
            // Stored as fractions of the full view size, matching how drawGame and onPlayTouch
            // read them.
            pieceX[i] = centerX / innerWidth;
            pieceY[i] = centerY / innerHeight;
        }
        layoutDirty = false;
        lastBoardRect.set(boardRect);
    }

    public final boolean hasRoomFor(float width, float height) {
        // Returns whether a width × height area can take the loose pieces: each side must fit one
        // tile plus knob slack on both sides, and the area must be at least 1.1 times the board's.
        float tileWidth = boardWidth / columns, tileHeight = boardHeight / rows;
        float slack = Math.min(tileWidth, tileHeight) * 0.24f * 2f;
        return width >= tileWidth + slack && height >= tileHeight + slack
                && width * height >= boardWidth * boardHeight * 1.1f;
    }

    /**
     * Draws one side of a piece from start to end; direction 0 is straight, and ±1 adds a knob of
     * depth tab along the left-hand normal of the travel direction (in screen coordinates),
     * flipped for -1.
     */
    public static void addEdge(Path path, float startX, float startY, float endX,
                               float endY, int direction, float tab) {
        if (direction == 0) {
            path.lineTo(endX, endY);
            return;
        }
        float dx = endX - startX, dy = endY - startY;
        float length = (float) Math.hypot(dx, dy);
        float normalX = dy / length * tab * direction;
        float normalY = -dx / length * tab * direction;
        // Each pair is a fraction along the edge and a fraction of tab along the normal: the neck
        // sits between 0.37 and 0.63 and the bulb, reaching full depth, between 0.29 and 0.71.
        float[][] shape = {{0.37f, 0f}, {0.43f, 0.08f}, {0.29f, 1f},
                {0.5f, 1f}, {0.71f, 1f}, {0.57f, 0.08f}, {0.63f, 0f}};
        float[] x = new float[shape.length], y = new float[shape.length];
        for (int i = 0; i < shape.length; i++) {
            x[i] = startX + dx * shape[i][0] + normalX * shape[i][1];
            y[i] = startY + dy * shape[i][0] + normalY * shape[i][1];
        }
        path.lineTo(x[0], y[0]);
        path.cubicTo(x[1], y[1], x[2], y[2], x[3], y[3]);
        path.cubicTo(x[4], y[4], x[5], y[5], x[6], y[6]);
        path.lineTo(endX, endY);
    }

    @Override
    public final GameResult getHelpInfo() {
        // Time is frozen at the win, runs while playing and is 0 before the start; the last value
        // is in whole seconds.
        long time = gameWon ? elapsedTime : gameStarted ? getElapsedMillis() - startTime : 0;
        return new GameResult(gameWon, time, moveCount, time / 1000);
    }

    public static float clamp(float value, float min, float max) {
        // If the range is inverted, because the area is smaller than one piece, the midpoint is
        // returned, which centers the piece.
        return min > max ? (min + max) / 2f : Math.max(min, Math.min(max, value));
    }
}
