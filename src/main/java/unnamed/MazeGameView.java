/*
 * A tilt-controlled marble maze. generateMaze carves a random maze into a per-cell wall bitmask
 * array whose size grows with level. The accelerometer listener stores tilt, and it is registered
 * only while the view is in the foreground. onReset advances one physics step: it moves the ball
 * one axis at a time against the walls and moves to the next level when the ball reaches the
 * bottom-right cell. drawGame repaints a cached background of frame and walls only when its inputs
 * change, then draws the goal and ball on every frame. walls stays null, and onReset does nothing,
 * until drawGame first runs with a nonzero width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

public final class MazeGameView extends BaseGameView implements SensorEventListener {
    /**
     * Built once for all instances and passed to the marble renderer on every frame.
     */
    public static final float[] SPARKLE_OFFSETS = Sprites.createOffsets(14);

    public final SensorManager sensorManager;
    /**
     * Wall bitmask per cell in row-major order, at index y * cols + x; null until the first maze
     * is generated.
     */
    public int[] walls;
    public int cols;
    public int rows;
    /**
     * Starts at 1 and rises by one per solved maze; it seeds the maze and sets its column count.
     */
    public int level = 1;
    /**
     * Ball position in cell units: the integer part is the cell index, so 2.4 lies in column 2.
     */
    public float ballX;
    public float ballY;
    public float velocityX;
    public float velocityY;
    public float tiltX;
    public float tiltY;
    public float elapsedSeconds;

    public final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Sprites marbleRenderer = new Sprites();
    public final Backboard glassRenderer;

    /**
     * The inputs the background bitmap was last drawn for. cachedMaze is compared by reference, so
     * each newly generated walls array counts as a change.
     */
    public int[] cachedMaze;
    public int cachedWidth;
    public int cachedHeight;
    public boolean cachedDark;
    public Bitmap backBitmap;
    public Canvas backCanvas;

    public MazeGameView(GameActivity activity) {
        super(activity);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        wallPaint.setStrokeCap(Paint.Cap.ROUND);
        glassRenderer = new Backboard(getResources().getDisplayMetrics().density);
    }

    @Override public final boolean isPuzzleMode() { return true; }

    @Override public final void resetBoard() {
        level = 1;
        elapsedSeconds = 0f;
        generateMaze();
    }

    /**
     * Sensor registration follows foreground state: registered at game rate while active,
     * unregistered otherwise. A device without an accelerometer simply gets no tilt and the ball
     * stays still.
     */
    @Override public final void setInForeground(boolean active) {
        super.setInForeground(active);
        if (sensorManager == null) {
            return;
        }
        if (active) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        } else {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Stores only the raw tilt, with X negated; velocity changes in onReset, not here.
     */
    @Override public void onSensorChanged(SensorEvent event) {
        tiltX = -event.values[0];
        tiltY = event.values[1];
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override public final void onReset() {
        if (walls == null) return;
        // Fixed 120 Hz physics step.
        float dt = 1f / 120f;
        elapsedSeconds += dt;
        // Velocity gains tilt times 1.6 per second and then keeps 98.5% of itself each step.
        // Example: from rest with tiltX 9.8, one step gives (9.8 * 1.6 / 120) * 0.985, about 0.129
        // cells per second.
        velocityX = (velocityX + tiltX * 1.6f * dt) * 0.985f;
        velocityY = (velocityY + tiltY * 1.6f * dt) * 0.985f;
        // The axes move separately, each checked against the walls of the cell the ball is in at
        // that moment, so the Y move uses the cell reached after the X move.
        moveBall(velocityX * dt, true);
        moveBall(velocityY * dt, false);
        // The goal is the bottom-right cell. Reaching it bursts particles where drawGame draws the
        // goal, scores the solved level, shows its badge and builds the next maze. Example:
        // finishing level 3 scores 3, shows badge 3, then generates level 4.
        if ((int) ballX == cols - 1 && (int) ballY == rows - 1) {
            float cell = computeCellSize();
            float ox = DrawMath.centerOffset(cell, cols, getWidth(), 2f);
            float oy = DrawMath.centerOffset(cell, rows, getHeight(), 2f);
            particles.burst(MathUtils3.blend(cols, 0.5f, cell, ox), MathUtils3.blend(rows, 0.5f, cell, oy),
                    200f, -12723068, 18);
            particles.burst(MathUtils3.blend(cols, 0.5f, cell, ox), MathUtils3.blend(rows, 0.5f, cell, oy),
                    160f, -11702, 10);
            updateScore(level++);
            showLevelBadge(level - 1);
            generateMaze();
        }
    }

    /**
     * Moves the ball by delta cells along one axis and stops it at a wall of its current cell.
     * Only that cell's walls are checked, so delta must stay under one cell per call; the speed
     * cap of 20 cells per second keeps it near 20/120, about 0.17. On contact the ball is placed
     * 0.28 from the wall and that axis's velocity is zeroed after onWallHit reads it.
     */
    public final void moveBall(float delta, boolean horizontal) {
        int cx = (int) ballX;
        int cy = (int) ballY;
        int wallMask = walls[cy * cols + cx];
        float radius = 0.28f;
        if (horizontal) {
            float next = ballX + delta;
            if (delta > 0f && (wallMask & 0x02) != 0 && next > cx + 1 - radius) {
                next = cx + 1 - radius;
                onWallHit(velocityX);
                velocityX = 0f;
            }
            if (delta < 0f && (wallMask & 0x08) != 0 && next < cx + radius) {
                next = cx + radius;
                onWallHit(velocityX);
                velocityX = 0f;
            }
            // Also clamps to the outer edges, keeping the ball within [radius, cols - radius]
            // whatever the wall bits say.
            ballX = Math.max(radius, Math.min(cols - radius, next));
        } else {
            float next = ballY + delta;
            if (delta > 0f && (wallMask & 0x04) != 0 && next > cy + 1 - radius) {
                next = cy + 1 - radius;
                onWallHit(velocityY);
                velocityY = 0f;
            }
            if (delta < 0f && (wallMask & 0x01) != 0 && next < cy + radius) {
                next = cy + radius;
                onWallHit(velocityY);
                velocityY = 0f;
            }
            ballY = Math.max(radius, Math.min(rows - radius, next));
        }
        // Each axis is capped at 20 cells per second in magnitude with its sign kept, so -23
        // becomes -20.
        velocityX = Math.abs(velocityX) > 20f ? Math.signum(velocityX) * 20f : velocityX;
        velocityY = Math.abs(velocityY) > 20f ? Math.signum(velocityY) * 20f : velocityY;
    }

    /**
     * Hits at 1.5 cells per second or slower give no feedback. Faster hits report a strength that
     * reaches 1 at 8 cells per second; for example, speed 4 gives 0.5.
     */
    public final void onWallHit(float speed) {
        float intensity = Math.abs(speed);
        if (intensity > 1.5f) {
            reportState(FeedbackType.MARBLE, Math.min(1f, intensity / 8f));
        }
    }

    // Wall bits per cell: 1 = top, 2 = right, 4 = bottom, 8 = left; carved by depth-first search.
    public final void generateMaze() {
        Random rng = createRandom(level * 16);
        // One more column per level, from 6 at level 1 up to a cap of 14, reached at level 9.
        cols = Math.min(14, 5 + level);
        float cell = (float) getWidth() / cols;
        // With a seedSource, rows are cols * 1.6 rounded, so 6 columns give 10 rows. Otherwise
        // rows are as many square cells as fit the height, never fewer than cols; cell is used
        // only in that case.
        rows = seedSource != null
                ? Math.round(cols * 1.6f)
                : Math.max(cols, (int) (getHeight() / Math.max(1f, cell)));
        walls = new int[cols * rows];
        // Every cell starts with all four walls. Carving only clears bits between two in-bounds
        // cells, so the outer boundary stays closed.
        Arrays.fill(walls, 15);
        boolean[] visited = new boolean[cols * rows];
        ArrayDeque<Integer> stack = new ArrayDeque<>();
        // Carving starts at the top-left cell, index 0, which is also where the ball is placed.
        stack.push(0);
        visited[0] = true;
        int[] dx = {0, 1, 0, -1};
        int[] dy = {-1, 0, 1, 0};
        int[] bit = {1, 2, 4, 8};
        // opposite[i] is the same wall seen from the neighbor: moving right clears bit 2 here and
        // the neighbor's left wall, 8.
        int[] opposite = {4, 8, 1, 2};
        int[] neighbors = new int[4];
        while (!stack.isEmpty()) {
            // Peek, not pop: a cell stays on the stack until it has no unvisited neighbor, and
            // popping it then backtracks the search.
            int current = stack.peek();
            int cx = current % cols;
            int cy = current / cols;
            int count = 0;
            for (int i = 0; i < 4; i++) {
                int nx = cx + dx[i];
                int ny = cy + dy[i];
                if (nx >= 0 && ny >= 0 && nx < cols && ny < rows && !visited[ny * cols + nx]) {
                    neighbors[count++] = i;
                }
            }
            if (count == 0) {
                stack.pop();
                continue;
            }
            // Only unvisited, in-bounds neighbors are candidates, so each cell is entered once and
            // the passages form a tree that reaches every cell.
            int dir = neighbors[rng.nextInt(count)];
            int next = (cy + dy[dir]) * cols + (cx + dx[dir]);
            walls[current] &= ~bit[dir];
            walls[next] &= ~opposite[dir];
            visited[next] = true;
            stack.push(next);
        }
        // The ball restarts at rest, centered in cell (0, 0).
        ballX = 0.5f;
        ballY = 0.5f;
        velocityX = 0f;
        velocityY = 0f;
    }

    /**
     * Largest square cell that fits both dimensions inside 10 dp of padding on each side.
     */
    public final float computeCellSize() {
        float padding = dp(10);
        return Math.min((getWidth() - padding * 2) / cols, (getHeight() - padding * 2) / rows);
    }

    @Override public final void drawGame(Canvas canvas) {
        // The first maze is generated here once the view has a width; that frame draws nothing
        // else.
        if (walls == null) {
            if (getWidth() > 0) {
                generateMaze();
            }
            return;
        }
        int w = getWidth();
        int h = getHeight();
        boolean dark = isDarkMode();
        float cell = computeCellSize();
        float ox = DrawMath.centerOffset(cell, cols, getWidth(), 2f);
        float oy = DrawMath.centerOffset(cell, rows, getHeight(), 2f);
        // Panel, frame, corner pieces, floor and walls are redrawn into backBitmap only when the
        // maze array, view size or dark mode changes; otherwise the cached bitmap is simply copied
        // to the canvas.
        if (backBitmap == null || cachedMaze != walls || cachedWidth != w || cachedHeight != h
                || cachedDark != dark) {
            // The bitmap is reused when its size matches and is otherwise recycled and recreated,
            // at least 1x1 so that a zero-size view is never passed to createBitmap.
            if (backBitmap == null || backBitmap.getWidth() != w || backBitmap.getHeight() != h) {
                if (backBitmap != null) {
                    backBitmap.recycle();
                }
                backBitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h),
                        Bitmap.Config.ARGB_8888);
                backCanvas = new Canvas(backBitmap);
            }
            // Cleared to transparent so a reused bitmap keeps nothing from the previous maze.
            backBitmap.eraseColor(Color.TRANSPARENT);
            Canvas bc = backCanvas;
            cachedMaze = walls;
            cachedWidth = w;
            cachedHeight = h;
            cachedDark = dark;
            boundsRect.set(0, 0, w, h);
            Shapes.fillPanel(bc, boundsRect, 0f, dark ? -13755116 : -10864602, 0x03);
            int panelTop0 = dark ? -11653088 : -9550288;
            int panelBot0 = dark ? -11916516 : -9814233;
            int grooveC = dark ? -8762834 : -7448523;
            // The frame inset is the gap around the maze minus 1 dp, kept between 3 dp and 10 dp.
            float frameInset = Math.min(dp(10), Math.max(dp(3), Math.min(ox, oy) - dp(1)));
            boundsRect.set(ox - frameInset, oy - frameInset,
                    Interpolator3.mulAdd(cell, cols, ox, frameInset),
                    Interpolator3.mulAdd(cell, rows, oy, frameInset));
            Shapes.drawShadow(bc, boundsRect, dp(8), dp(5));
            Shapes.fillPanel(bc, boundsRect, dp(8), panelTop0, 0x0B);
            wallPaint.setStyle(Paint.Style.STROKE);
            wallPaint.setStrokeWidth(Math.max(1f, dp(1.6f)));
            wallPaint.setColor(-3562918);
            boundsRect.inset(frameInset * 0.45f, frameInset * 0.45f);
            bc.drawRoundRect(boundsRect, dp(5), dp(5), wallPaint);
            // Undoes the inset above so that the code below works on the full frame rect again.
            boundsRect.inset(-frameInset * 0.45f, -frameInset * 0.45f);
            float screw = Math.max(dp(3), frameInset * 0.7f);
            float screwEdge = Math.min(dp(34), cell * 1.2f);
            wallPaint.setStrokeCap(Paint.Cap.SQUARE);
            // Each of the four corners is picked from bits of i: bit 0 chooses left or right and
            // bit 1 top or bottom. dirX and dirY point inward, so i = 3 is bottom-right, pointing
            // left and up.
            for (int i = 0; i < 4; i++) {
                float sx = (i & 1) == 0 ? boundsRect.left + screw * 0.5f
                        : boundsRect.right - screw * 0.5f;
                float sy = (i & 2) == 0 ? boundsRect.top + screw * 0.5f
                        : boundsRect.bottom - screw * 0.5f;
                float dirX = (i & 1) == 0 ? 1f : -1f;
                float dirY = (i & 2) == 0 ? 1f : -1f;
                wallPaint.setStrokeWidth(screw);
                wallPaint.setColor(-7574994);
                bc.drawLine(sx, sy, sx + dirX * screwEdge, sy, wallPaint);
                bc.drawLine(sx, sy, sx, sy + dirY * screwEdge, wallPaint);
                wallPaint.setStrokeWidth(screw * 0.55f);
                wallPaint.setColor(-2048402);
                bc.drawLine(sx, sy - dirY * screw * 0.12f,
                        sx + dirX * screwEdge, sy - dirY * screw * 0.12f, wallPaint);
                float grooveX = Interpolator2.offsetBy(dirX, screw, 0.12f, sx);
                bc.drawLine(grooveX, sy, grooveX, sy + dirY * screwEdge, wallPaint);
                fillPaint.setShader(null);
                fillPaint.setColor(-10861800);
                bc.drawCircle(sx + dirX * screwEdge * 0.65f, sy, screw * 0.22f, fillPaint);
                bc.drawCircle(sx, sy + dirY * screwEdge * 0.65f, screw * 0.22f, fillPaint);
            }
            wallPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            wallPaint.setStrokeCap(Paint.Cap.ROUND);
            // boundsRect now spans exactly the maze floor, cols by rows cells starting at (ox,
            // oy).
            boundsRect.set(ox, oy, ox + cols * cell, oy + rows * cell);
            Shapes.fillPanel(bc, boundsRect, dp(4), panelBot0, 0x17);
            fillPaint.setColor(0x40000000);
            // Strips along the top and left floor edges, capped at 10 dp and 6 dp deep.
            bc.drawRect(ox, oy, ox + cols * cell, oy + Math.min(cell * 0.30f, dp(10)), fillPaint);
            bc.drawRect(ox, oy, ox + Math.min(cell * 0.20f, dp(6)), oy + rows * cell, fillPaint);
            float baseStroke = Math.max(dp(4), cell * 0.16f);
            // Walls are stroked five times over the same lines: two passes offset right and down
            // with butt caps, then the groove color, a blend of it shifted slightly up, and a thin
            // top line. Each layer paints over the ones before it.
            for (int layer = 0; layer < 5; layer++) {
                // Example: with baseStroke 10, layer 0 is drawn 6 px right and 9 px down at width
                // 15.
                float px = layer <= 1 ? baseStroke * (layer == 0 ? 0.6f : 0.35f) : 0f;
                float py = layer <= 1 ? baseStroke * (layer == 0 ? 0.9f : 0.5f)
                        : (layer == 3 ? -baseStroke * 0.14f : 0f);
                float width = layer == 0 ? baseStroke * 1.5f
                        : layer == 1 ? baseStroke * 1.1f
                        : layer == 2 ? baseStroke
                        : layer == 3 ? baseStroke * 0.55f
                        : Math.max(1f, baseStroke * 0.2f);
                wallPaint.setStrokeWidth(width);
                wallPaint.setStrokeCap(layer <= 1 ? Paint.Cap.BUTT : Paint.Cap.ROUND);
                wallPaint.setColor(layer == 0 ? 0x26000000
                        : layer == 1 ? 0x48000000
                        : layer == 2 ? grooveC
                        : layer == 3 ? ColorUtil.blend(grooveC, 0.18f, -1)
                        : -2509718);
                // Every cell draws all of its own wall bits, so a shared wall is stroked from both
                // sides; because carving clears both sides together, the two copies coincide.
                for (int i = 0; i < walls.length; i++) {
                    float x = Interpolator3.mulAdd(i % cols, cell, ox, px);
                    float y = Interpolator3.mulAdd(i / cols, cell, oy, py);
                    int mask = walls[i];
                    if ((mask & 0x01) != 0) {
                        bc.drawLine(x, y, x + cell, y, wallPaint);
                    }
                    if ((mask & 0x02) != 0) {
                        bc.drawLine(x + cell, y, x + cell, y + cell, wallPaint);
                    }
                    if ((mask & 0x04) != 0) {
                        bc.drawLine(x, y + cell, x + cell, y + cell, wallPaint);
                    }
                    if ((mask & 0x08) != 0) {
                        bc.drawLine(x, y, x, y + cell, wallPaint);
                    }
                }
            }
        }
        // The per-frame part: the goal marker at the bottom-right cell, then the ball, then the
        // level label.
        canvas.drawBitmap(backBitmap, 0f, 0f, null);
        float bx = MathUtils3.blend(cols, 0.5f, cell, ox);
        float by = MathUtils3.blend(rows, 0.5f, cell, oy);
        // pulse swings between 0 and 1 with a period of 2π * 380 ms, about 2.4 seconds.
        float pulse = 0.5f + 0.5f * (float) Math.sin(SystemClock.uptimeMillis() / 380.0);
        float orbSize = MathUtils3.lerp(pulse, 0.12f, 0.80f, cell);
        Shapes.drawGlow(bx, by, orbSize, 0.50f + 0.35f * pulse,
                -12723068, canvas);
        fillPaint.setShader(null);
        fillPaint.setColor(0x66000000);
        canvas.drawCircle(bx, by + cell * 0.05f, cell * 0.40f, fillPaint);
        Shapes.drawDisc(bx, by, cell * 0.38f, -3563442, canvas, false);
        fillPaint.setColor(-15984110);
        canvas.drawCircle(bx, by, cell * 0.27f, fillPaint);
        float glassWobbleAlpha = MathUtils3.lerp(pulse, 0.015f, 0.05f, cell);
        glassRenderer.drawRing(bx, by, cell * 0.19f, glassWobbleAlpha,
                -12723068, canvas);
        fillPaint.setColor(-16116722);
        canvas.drawCircle(bx, by, cell * 0.12f, fillPaint);
        // The ball converted from cell units to pixels; its 0.28 radius matches the collision
        // radius in moveBall.
        float ballX2 = this.ballX * cell + ox;
        float ballY2 = this.ballY * cell + oy;
        float radius = cell * 0.28f;
        canvas.drawCircle(DrawMath.setColorShift(fillPaint, 0x55000000, radius, 0.25f, ballX2),
                0.35f * radius + ballY2, 1.05f * radius, fillPaint);
        marbleRenderer.moveTo(ballX2, ballY2, radius);
        Shapes.drawDisc(ballX2, ballY2, radius, -5655873,
                canvas, false);
        marbleRenderer.draw(canvas, fillPaint, ballX2, ballY2, radius,
                SPARKLE_OFFSETS, 0.10f, 808663880);
        boundsRect.set(DrawUtils.applyColorShift(fillPaint, -855638017, radius, 0.6f, ballX2), ballY2 - radius * 0.72f, ballX2 + radius * 0.10f, ballY2 - radius * 0.30f);
        canvas.drawOval(boundsRect, fillPaint);
        // The level label is centered above the maze when more than 30 dp lies above the maze or
        // less than 90 dp lies to its left; otherwise it sits in the left margin, level with the
        // maze top.
        boolean outsidePanel = oy > dp(30);
        boolean tallCell = outsidePanel || ox < dp(90);
        String hudText = getLocalizedString(new Object[] { level }, com.system.launcher.ios14.R.string.game_level);
        float textX = tallCell ? getWidth() / 2f : ox / 2f;
        float margin = dp(14);
        float textY = tallCell ? Math.max(margin, oy - dp(20)) : margin + oy;
        drawLabel(canvas, hudText, textX, textY, dp(15), -1652866);
    }

    /**
     * Reports levels completed as level - 1 and play time in milliseconds; the boolean is true
     * once any maze has been solved. Example: on level 4 after 75.5 s the result is (true, 75500,
     * 0, 3).
     */
    @Override
    public final GameResult getHelpInfo() {
        long playTimeMillis = Math.round(elapsedSeconds * 1000.0);
        return new GameResult(level > 1, playTimeMillis, 0, level - 1);
    }
}
