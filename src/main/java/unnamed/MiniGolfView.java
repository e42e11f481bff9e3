/*
 * Runs a nine-hole top-down mini-golf game on a board one unit wide and 1.6 units tall, with a
 * ball of radius 0.024 units. A fixed static table of holes supplies each hole's tee, cup, par and
 * obstacles, and loadHole copies one hole into the mutable ball and bar state. Touches are mapped
 * into board units through the inverse of the board-to-screen matrix built by layout, and a drag
 * releases a shot. update advances one tick of 1/120 s in substeps covering friction, collisions,
 * water and the cup, and it moves to the next hole or ends the game once a message expires.
 * drawGame rebuilds the same matrix each frame and paints the board, obstacles, ball, aim guide,
 * HUD and message from that shared state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

public final class MiniGolfView extends GameView {
    /**
     * Filled once by the static block, with index 0 as the first hole. Obstacle rectangles are
     * {x0, y0, x1, y1} in board units, boosts add an acceleration pair {ax, ay} at indices 4 and
     * 5, and bumpers are {centreX, centreY, radius}.
     */
    public static final HoleSpec[] HOLES = new HoleSpec[9];
    /**
     * Colours for the burst when the ball drops in the cup; element 0 also tints the flag pole's
     * tip.
     */
    public static final int[]   BALL_RING = {0xFFFFD34D, 0xFFFF6F61, 0xFF5AC8FA, 0xFFFFFFFF};
    /**
     * Eight (x, y) pairs of fractions across a sand pit's width and height, used to place its
     * dimples.
     */
    public static final float[] DIMPLES   = {.15f,.3f, .4f,.7f, .62f,.25f, .82f,.62f, .3f,.85f,
                                              .55f,.5f, .9f,.2f, .1f,.65f};
    /**
     * Passed to ball.draw when the ball is painted.
     */
    public static final float[] SH = Sprites.createOffsets(46);

    static
    {
        HoleSpec h1 = new HoleSpec(0.5f, 1.4f, 0.5f, 0.30f, 2);
        h1.walls = new float[][]{{0.00f, 0.72f, 0.30f, 0.79f}, {0.70f, 0.72f, 1.00f, 0.79f}};
        HoleSpec h2 = new HoleSpec(0.5f, 1.4f, 0.5f, 0.30f, 2);
        h2.walls = new float[][]{{0.28f, 0.75f, 0.72f, 0.84f}};
        h2.sandPits = new float[][]{{0.05f, 0.10f, 0.30f, 0.30f}};
        HoleSpec h3 = new HoleSpec(0.20f, 1.4f, 0.78f, 0.22f, 3);
        h3.walls = new float[][]{{0.00f, 0.95f, 0.68f, 1.02f}, {0.32f, 0.45f, 1.00f, 0.52f}};
        HoleSpec h4 = new HoleSpec(0.5f, 1.4f, 0.4f, 0.28f, 2);
        h4.boosts = new float[][]{{0.00f, 0.55f, 1.00f, 1.05f, 0.50f, 0.00f}};
        h4.sandPits = new float[][]{{0.62f, 0.14f, 0.92f, 0.34f}};
        HoleSpec h5 = new HoleSpec(0.5f, 1.42f, 0.5f, 0.24f, 3);
        h5.bumpers = new float[][]{{0.28f, 0.82f, 0.07f}, {0.72f, 0.82f, 0.07f},
                                     {0.50f, 0.60f, 0.07f}, {0.5f, 1.06f, 0.06f}};
        h5.walls = new float[][]{{0.36f, 0.37f, 0.64f, 0.42f}};
        HoleSpec h6 = new HoleSpec(0.20f, 1.4f, 0.75f, 0.30f, 3);
        h6.waterPits = new float[][]{{0.00f, 0.70f, 0.40f, 0.90f}, {0.60f, 0.70f, 1.00f, 0.90f}};
        h6.sandPits = new float[][]{{0.55f, 0.12f, 0.95f, 0.18f}};
        HoleSpec h7 = new HoleSpec(0.5f, 1.42f, 0.5f, 0.20f, 3);
        h7.waterPits = new float[][]{{0.25f, 0.36f, 0.75f, 0.50f}};
        h7.movingBar = new float[]{0.00f, 0.80f, 0.32f, 0.06f, 0.68f, 0.35f};
        HoleSpec h8 = new HoleSpec(0.5f, 1.42f, 0.5f, 0.24f, 3);
        h8.walls = new float[][]{{0.00f, 0.62f, 0.38f, 0.68f}, {0.62f, 0.62f, 1.00f, 0.68f}, {0.30f, 1.02f, 0.70f, 1.08f}};
        h8.boosts = new float[][]{{0.00f, 0.34f, 1.00f, 0.60f, 0.00f, 0.45f}};
        HoleSpec h9 = new HoleSpec(0.85f, 1.44f, 0.70f, 0.20f, 4);
        // h9 is stored before its obstacles are assigned, which is harmless because the array
        // holds the same object the following lines fill.
        HOLES[0]=h1; HOLES[1]=h2; HOLES[2]=h3; HOLES[3]=h4; HOLES[4]=h5;
        HOLES[5]=h6; HOLES[6]=h7; HOLES[7]=h8; HOLES[8]=h9;
        h9.walls = new float[][]{{0.25f, 1.10f, 1.00f, 1.16f}, {0.00f, 0.75f, 0.75f, 0.81f},
                                   {0.25f, 0.40f, 1.00f, 0.46f}};
        h9.bumpers = new float[][]{{0.50f, 0.60f, 0.05f}};
        h9.sandPits = new float[][]{{0.00f, 0.12f, 0.22f, 0.30f}};
    }

    /**
     * Inclusive bounds test against an {x0, y0, x1, y1} rectangle, so a point exactly on an edge
     * counts as inside.
     */
    public static boolean contains(float x, float y, float[] rect) { return x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3]; }

    // game state
    public int holeIndex;
    /**
     * strokes counts the current hole only; totalStrokes and totalPar grow only in finishHole, so
     * during play the shown score is totalStrokes + strokes.
     */
    public int strokes, totalStrokes, totalPar;
    /**
     * startX/startY are where the last shot was taken from, and a water hazard returns the ball
     * there. anim is a clock in seconds that drives the flag, water and boost arrows, while
     * movingVelX is the bar's speed during the current tick in units per second.
     */
    public float ballX, ballY, velX, velY, startX, startY, anim, movingX, movingVelX;
    public float movingDir = 1f;
    /**
     * While true no friction or movement is applied. Shots are accepted only in this state, yet
     * collisions still run, so the moving bar can push a resting ball.
     */
    public boolean ballStopped = true;
    public boolean holeDone, dragging;
    public float dragStartX, dragStartY, dragX, dragY;
    public float messageTimer;
    /**
     * Holds the duration messageTimer started from (1.1 or 1.4 s), so drawGame can work out how
     * long the message has been showing.
     */
    public float messageScale = 1f;
    public String message;

    public final Sprites ball = new Sprites();
    /**
     * Used only to draw the vignette over the background.
     */
    public final IconRenderer2 bg = new IconRenderer2(Resources.getSystem().getDisplayMetrics().density, (byte) 1);
    public final Path grass = new Path();

    /**
     * Maps board units to screen pixels; inv is its inverse and turns touch pixels back into board
     * units. layout rebuilds both.
     */
    public final Matrix fieldMatrix = new Matrix();
    public final Matrix inv = new Matrix();
    public final float[] tmpPt = new float[2];
    /**
     * Screen pixels per board unit. It also converts board radii to pixels and, through sc, dp
     * sizes into board units.
     */
    public float pixelsPerUnit = 1f;
    public final Paint lineP = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path flagBuf = new Path();

    public final boolean drawsOwnBackground() { return true; }


    public MiniGolfView(GameActivity ctx) {
        super(ctx, null);
        lineP.setStyle(Paint.Style.STROKE); lineP.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Clears both totals before loading the first hole, so a restarted game scores from zero.
     */
    @Override public final void reset() { totalStrokes = 0; totalPar = 0; loadHole(0); }

    /**
     * Resets all per-hole state, including the moving bar, which restarts at its left limit moving
     * right.
     */
    public final void loadHole(int idx) {
        holeIndex = idx;
        HoleSpec hole = HOLES[idx];
        strokes = 0;
        startX = ballX = hole.teeX;
        startY = ballY = hole.teeY;
        velX = velY = 0;
        ballStopped = true;
        holeDone = false;
        dragging = false;
        movingX = hole.movingBar != null ? hole.movingBar[0] : 0;
        movingDir = 1;
        messageTimer = 0;
    }

    /**
     * The top 44dp is kept for the HUD. The board is laid out landscape when the view is wider
     * than tall, so its on-screen box becomes 1.6 by 1.0. Example in portrait, 1080 by 1920 px at
     * 3 px per dp: h = 1788 and pad = 30, so the scale is min(1020/1.0, 1728/1.6) = min(1020,
     * 1080) = 1020, and oy = (1788 - 1632)/2 + 132 = 210.
     */
    public final void layout() {
        float w = getWidth(), h = getHeight() - dpToPx(44);
        boolean land = w > getHeight();
        float bw = land ? 1.6f : 1.0f, bh = land ? 1.0f : 1.6f;
        float pad = dpToPx(10);
        pixelsPerUnit = Math.max(1f, Math.min((w - pad * 2) / bw, (h - pad * 2) / bh));
        float ox = MathUtil.centerStart(bw, pixelsPerUnit, w, 2);
        float oy = (h - bh * pixelsPerUnit) / 2f + dpToPx(44);
        fieldMatrix.reset();
        // Maps board (x, y) to (1.6 - y, x), which turns the board a quarter turn so its long axis
        // runs across the screen. The scale and offset are applied after this rotation.
        if (land) fieldMatrix.setValues(new float[]{0, -1, 1.6f, 1, 0, 0, 0, 0, 1});
        fieldMatrix.postScale(pixelsPerUnit, pixelsPerUnit);
        fieldMatrix.postTranslate(ox, oy);
        fieldMatrix.invert(inv);
    }

    @Override
    public final void onTouch(MotionEvent e) {
        // Input is refused while the ball rolls, after the hole ends or while a message shows, and
        // any drag in progress is dropped.
        if (!running || !ballStopped || holeDone || messageTimer > 0) { dragging = false; return; }
        // The inverse matrix is rebuilt first, so the mapping matches the current view size even
        // before the next frame has drawn.
        layout();
        tmpPt[0] = e.getX(); tmpPt[1] = e.getY();
        inv.mapPoints(tmpPt);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true; dragStartX = tmpPt[0]; dragStartY = tmpPt[1]; dragX = dragStartX; dragY = dragStartY;
                return;
            case MotionEvent.ACTION_MOVE:
                dragX = tmpPt[0]; dragY = tmpPt[1];
                return;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragX = tmpPt[0]; dragY = tmpPt[1];
                    // The shot goes opposite the drag, slingshot style: pulling back from the ball
                    // sends it forward.
                    float ux = dragStartX - dragX, uy = dragStartY - dragY;
                    float len = (float) Math.hypot(ux, uy);
                    // Drags shorter than 0.03 units are treated as taps and use no stroke.
                    if (len >= 0.03f) {
                        // Full strength is reached at a 0.5-unit drag and gives 2.4 units/s. A
                        // 0.25-unit drag gives strength 0.5, so the ball leaves at 1.2 units/s.
                        float pow = dragStrength() * 2.4f;
                        velX = ux / len * pow; velY = uy / len * pow;
                        startX = ballX; startY = ballY;
                        ballStopped = false;
                        // The stroke is counted before the running score is reported. The feedback
                        // level goes from 0.4 for a weak shot up to 1.0 at full strength.
                        updateScore(totalStrokes + ++strokes);
                        playFeedback(FeedbackType.GOLF_PUTT, 0.4f + dragStrength() * 0.6f);
                    }
                }
                dragging = false;
                return;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return;
        }
    }

    /**
     * Drag length over 0.5 units, capped at 1, so the result always falls in 0..1.
     */
    public final float dragStrength() { return Math.min(1f, (float) Math.hypot(dragStartX - dragX, dragStartY - dragY) / 0.5f); }

    /**
     * (nx, ny) points from the ball into the obstacle. Only velocity moving into it is changed:
     * the normal part becomes -0.7 times itself, so vn = 1 leaves at -0.7 and the tangential part
     * is kept. Hits above 0.15 play a sound, louder with speed up to a cap of 1.
     */
    public final void bounceOff(float nx, float ny) {
        float vn = velX * nx + velY * ny; if (vn <= 0) return;
        velX -= 1.7f * vn * nx; velY -= 1.7f * vn * ny;
        if (vn > 0.15f) playFeedback(FeedbackType.BALL_HIT, Math.min(1f, vn * 0.5f));
    }

    /**
     * Clamping the ball centre to the rectangle gives its nearest point, and 0.000576 is the ball
     * radius 0.024 squared, so only true overlaps go on. The ball is pushed out along the
     * nearest-point normal until it just touches. solidVx is the obstacle's horizontal speed: 0
     * for fixed walls, movingVelX for the bar.
     */
    public final void collideRect(float x0, float y0, float x1, float y1, float solidVx) {
        float cx = Math.max(x0, Math.min(x1, ballX)), cy = Math.max(y0, Math.min(y1, ballY));
        float dx = ballX - cx, dy = ballY - cy;
        float d2 = dx * dx + dy * dy;
        if (d2 >= 0.000576f) return;
        float d = (float) Math.sqrt(d2), nx, ny;
        if (d > 1e-5f) { nx = dx / d; ny = dy / d; }
        else {
            // ball centre inside the rectangle: push out through the nearest side
            float dl = ballX - x0, dr = x1 - ballX, dt = ballY - y0, db = y1 - ballY;
            // Strict comparisons mean ties go to the left side first, then right, top and bottom.
            // With d set to 0 the ball moves a full radius along that side's normal.
            float mn = dl; int side = 0;
            if (dr < mn) { mn = dr; side = 1; }
            if (dt < mn) { mn = dt; side = 2; }
            if (db < mn) { side = 3; }
            nx = side == 0 ? -1 : side == 1 ? 1 : 0; ny = side == 2 ? -1 : side == 3 ? 1 : 0;
            d = 0;
        }
        ballX += nx * (0.024f - d); ballY += ny * (0.024f - d);
        // The normal points away from the rectangle, so it is negated to give bounceOff the
        // direction into the obstacle.
        bounceOff(-nx, -ny);
        // A moving bar passes on its speed scaled by the horizontal part of the contact normal, so
        // side and corner hits are carried along but hits on top or bottom are not. This also
        // wakes a resting ball.
        if (solidVx != 0 && nx != 0) { velX += Math.abs(nx) * solidVx; ballStopped = false; }
    }

    /**
     * Output of mapToScreen. Each call overwrites it, so callers read sp[0] and sp[1] before
     * mapping another point.
     */
    public final float[] sp = new float[2];

    public final void mapToScreen(float wx, float wy) { sp[0] = wx; sp[1] = wy; fieldMatrix.mapPoints(sp); }


    @Override
    public final void update() {
        // Each call is one fixed 1/120 s tick; anim and messageTimer both count in seconds.
        anim += 0.008333334f;
        HoleSpec hole = HOLES[holeIndex];
        if (messageTimer > 0) {
            messageTimer -= 0.008333334f;
            // When the finish message runs out, the last hole calls endGame with the totals, and
            // any other hole loads the next one.
            if (messageTimer <= 0 && holeDone) {
                if (holeIndex == HOLES.length - 1) {
                    endGame(totalStrokes, formatString(new Object[0], com.system.launcher.ios14.R.string.g_minigolf_done), formatString(new Object[]{totalStrokes, totalPar}, com.system.launcher.ios14.R.string.g_minigolf_total), FeedbackType.WIN);
                } else loadHole(holeIndex + 1);
            }
            // Physics pauses only under the finish message. After a water message the ball sits
            // stopped, so the loop does little.
            if (holeDone) return;
        }
        movingVelX = 0;
        if (hole.movingBar != null) {
            float old = movingX;
            // The bar moves back and forth between its start x and start + movingBar[4], and
            // reaching either limit clamps it and reverses movingDir. Its tick displacement
            // divided by the tick gives movingVelX in units per second for collideRect.
            movingX = MathUtil.scaleOffset(movingDir, hole.movingBar[5], 0.008333334f, movingX);
            float lo = hole.movingBar[0], hi = hole.movingBar[0] + hole.movingBar[4];
            if (movingX > hi) { movingX = hi; movingDir = -1; }
            else if (movingX < lo) { movingX = lo; movingDir = 1; }
            movingVelX = (movingX - old) / Math.max(0.008333334f, 1e-4f);
        }

        float speed = (float) Math.hypot(velX, velY);
        // The ball moves at most 0.012 units, half its radius, per substep, so it cannot pass
        // through thin walls. At the top shot speed of 2.4 units/s one tick covers 0.02 units,
        // ceil(1.67) gives 2 substeps and dt = 1/240 s. The cap of 16 is reached above about 23
        // units/s.
        int substeps = Math.max(1, Math.min(16, (int) Math.ceil(speed * 0.008333334f / 0.012f)));
        float dt = 0.008333334f / substeps;

        // Labelled so a water landing can skip straight to the next substep.
        substep:
        for (int stp = 0; stp < substeps && !holeDone; stp++) {
            speed = (float) Math.hypot(velX, velY);
            if (!ballStopped) {
                // Boost zones add their acceleration only while the ball rolls, and overlapping
                // zones stack.
                for (float[] b : hole.boosts) if (contains(ballX, ballY, b)) { velX += b[4] * dt; velY += b[5] * dt; }
                // Friction grows with speed, using the speed from the start of the substep, and
                // each sand pit under the ball adds 2.6. Example at speed 2.0 with no sand: decel
                // = 1.25, and over a 1/240 s substep the speed drops to about 1.9948.
                float decel = 0.55f + speed * 0.35f;
                for (float[] sand : hole.sandPits) if (contains(ballX, ballY, sand)) decel += 2.6f;
                speed = (float) Math.hypot(velX, velY);
                if (speed > 0) {
                    float newSpeed = Math.max(0, speed - decel * dt);
                    // Scaling both components by the same factor slows the ball without turning
                    // it, and the clamp at 0 stops friction from reversing it.
                    float k = newSpeed / speed; velX *= k; velY *= k;
                }
                ballX += velX * dt; ballY += velY * dt;
            }

            for (float[] wall : hole.walls) collideRect(wall[0], wall[1], wall[2], wall[3], 0);
            if (hole.movingBar != null) collideRect(movingX, hole.movingBar[1], movingX + hole.movingBar[2], hole.movingBar[1] + hole.movingBar[3], movingVelX);
            for (float[] b : hole.bumpers) {
                float bx = ballX - b[0], by = ballY - b[1];
                float bd = (float) Math.hypot(bx, by);
                float minD = b[2] + 0.024f;
                // Overlap means the centres are closer than bumper radius plus ball radius. The
                // ball is put back at exactly that distance, and centres that coincide are skipped
                // so the normal is never divided by zero.
                if (bd < minD && bd > 1e-5f) {
                    float nx = bx / bd, ny = by / bd;
                    ballX = b[0] + nx * minD;
                    ballY = b[1] + ny * minD;
                    float vn = velX * nx + velY * ny;
                    if (vn < 0) {
                        // Here the normal points out of the bumper, so vn < 0 means approaching.
                        // Subtracting 2.1·vn sends the ball back at 1.1 times its incoming normal
                        // speed, so bumpers add energy, unlike walls at 0.7.
                        velX -= 2.1f * vn * nx; velY -= 2.1f * vn * ny; ballStopped = false;
                        playFeedback(FeedbackType.BALL_HIT, Math.min(1f, 0.3f - vn * 0.3f));
                    }
                }
            }
            // The board edges are kept one ball radius in from 0..1 and 0..1.6, with the same 0.7
            // rebound as walls.
            if (ballX < 0.024f) { ballX = 0.024f; bounceOff(-1, 0); }
            else if (ballX > 0.976f) { ballX = 0.976f; bounceOff(1, 0); }
            if (ballY < 0.024f) { ballY = 0.024f; bounceOff(0, -1); }
            else if (ballY > 1.576f) { ballY = 1.576f; bounceOff(0, 1); }

            for (float[] wp : hole.waterPits) {
                if (contains(ballX, ballY, wp)) {
                    mapToScreen(ballX, ballY);
                    effects.burst(sp[0], sp[1], 160f, 0xFF8FD3FF, 16);
                    effects.burst(sp[0], sp[1], 120f, 0xFFFFFFFF, 6);
                    effects.floatText(sp[0], sp[1] - dpToPx(20), "+1", 0xFFFF6B6B);
                    randomOffset.offsetY = dpToPx(4);
                    randomOffset.offsetX = 0.25f;
                    // A water landing costs one penalty stroke and returns the ball to where the
                    // last shot started. The shot message runs 1.1 s and blocks input.
                    updateScore(totalStrokes + ++strokes);
                    ballX = startX; ballY = startY; velX = velY = 0; ballStopped = true;
                    message = formatString(new Object[0], com.system.launcher.ios14.R.string.g_minigolf_water); messageTimer = 1.1f; messageScale = 1.1f;
                    playFeedback(FeedbackType.WRONG);
                    // Reaching 10 strokes, penalties included, ends the hole as picked up.
                    if (!holeDone && strokes >= 10) { holeDone = true; finishHole(false); }
                    // landing in water ends this substep without the cup check
                    continue substep;
                }
            }
            float dHole = (float) Math.hypot(ballX - hole.cupX, ballY - hole.cupY);
            speed = (float) Math.hypot(velX, velY);
            // The cup catches the ball within 0.034 units of its centre when speed is under 1.2.
            // Faster balls can roll over it.
            if (dHole < 0.034f && speed < 1.2f) {
                hole = HOLES[holeIndex]; mapToScreen(hole.cupX, hole.cupY);
                for (int c : BALL_RING) effects.burst(sp[0], sp[1], 220f, c, 9);
                holeDone = true; ballStopped = true; velX = velY = 0;
                finishHole(true);
            } else {
                if (dHole < 0.04f && speed < 1.6f && speed > 0) {
                    // Inside 0.04 units and below 1.6 units/s the ball is pulled toward the cup in
                    // proportion to its offset, so it can curl into the cup instead of rolling
                    // past.
                    velX += (hole.cupX - ballX) * 30 * dt; velY += (hole.cupY - ballY) * 30 * dt;
                }
                // Below 0.04 units/s the ball stops, which makes it ready for the next shot, or
                // ends the hole at the 10-stroke limit.
                if (!ballStopped && speed < 0.04f) {
                    velX = velY = 0; ballStopped = true;
                    if (!holeDone && strokes >= 10) { holeDone = true; finishHole(false); }
                }
            }
        }
    }

    /**
     * Called once per hole, when the ball drops or is picked up. It adds the hole's strokes and
     * par to the totals, and its 1.4 s message lets update move on when it runs out.
     */
    public final void finishHole(boolean holed) {
        totalStrokes += strokes; totalPar += HOLES[holeIndex].par;
        updateScore(totalStrokes);
        message = formatString(new Object[]{strokes}, holed ? com.system.launcher.ios14.R.string.g_minigolf_in : com.system.launcher.ios14.R.string.g_minigolf_picked_up); messageTimer = 1.4f; messageScale = 1.4f;
        playFeedback(holed ? FeedbackType.GOAL : FeedbackType.WRONG);
    }


    @Override
    public final void drawGame(Canvas canvas) {
        // layout divides by the view size, so nothing is drawn until the view has been measured.
        if (getWidth() <= 0 || getHeight() <= 0) return;
        layout();
        HoleSpec hole = HOLES[holeIndex];
        boolean dark = isDarkTheme();
        int vw = getWidth(), vh = getHeight();
        iconRenderer.drawBackground(canvas, vw, vh, dark ? 0xFF13281C : 0xFF2A5A3A, dark ? 0xFF09150F : 0xFF173A26);
        bg.drawVignette(canvas, vw, vh, 0x66000000);

        // ─── wood‑framed playfield ───
        tempRect.set(0, 0, 1, 1.6f); fieldMatrix.mapRect(tempRect);
        // The wooden frame extends 11dp beyond the board. The three faint inner rectangles share
        // out that width as grain lines.
        float fb = dpToPx(11);
        tempRect.inset(-fb, -fb);
        iconRenderer.drawButton(dpToPx(10), 0xFF8A5432, canvas, tempRect, true);
        lineP.setStrokeWidth(Math.max(1, dpToPx(0.8f))); lineP.setColor(0x30200E04);
        for (int i = 1; i < 4; i++) canvas.drawRect(tempRect.left + fb * i / 4, tempRect.top + fb * i / 4, tempRect.right - fb * i / 4, tempRect.bottom - fb * i / 4, lineP);
        lineP.setColor(0x55FFD9A8); lineP.setStrokeWidth(Math.max(1, dpToPx(1.2f)));
        canvas.drawRoundRect(tempRect.left + dpToPx(1.5f), tempRect.top + dpToPx(1.5f), tempRect.right - dpToPx(1.5f), tempRect.bottom - dpToPx(1.5f), dpToPx(9), dpToPx(9), lineP);

        // Until the matching restore, drawing uses board units, and sc turns dp widths into those
        // units.
        canvas.save(); canvas.concat(fieldMatrix);

        // grass stripes
        paint.setShader(null);
        paint.setColor(dark ? 0xFF2F8A3E : 0xFF45A83E);
        canvas.drawRect(0, 0, 1, 1.6f, paint);
        paint.setColor(dark ? 0xFF379A46 : 0xFF52B948);
        // Six lighter bands, one on every other twelfth of the board's height.
        for (int i = 0; i < 12; i += 2) canvas.drawRect(0, 1.6f * i / 12, 1, 1.6f * (i + 1) / 12, paint);
        // grass blades for texture
        if (grass.isEmpty())
            for (int i = 0; i < 2600; i++) {
                float u = IconRenderer2.hashFraction(i * 3 + 1), v = IconRenderer2.hashFraction(i * 3 + 2) * 1.6f, L = IconRenderer2.hashFraction(i * 3 + 3) * (0.008f) + (0.006f);
                grass.moveTo(u, v); grass.lineTo(u + (IconRenderer2.hashFraction(i * 7) - 0.5f) * L, v - L);
            }
        lineP.setStrokeWidth(sc(1)); lineP.setColor(dark ? 0x26000000 : 0x22003300);
        canvas.drawPath(grass, lineP);
        // light patch
        iconRenderer.drawGlowCircle(0.5f, 0.71999997f, 0.75f, 1f, 0x22FFFFC0, canvas);

        // direction arrows & sand & water
        for (float[] b : hole.boosts) {
            paint.setColor(dark ? 0x2AFFFFFF : 0x30FFFFFF);
            tempRect.set(b[0], b[1], b[2], b[3]); canvas.drawRect(tempRect, paint);
            float alen = (float) Math.hypot(b[4], b[5]);
            if (alen > 0) {
                float ux = b[4] / alen, uy = b[5] / alen;
                lineP.setColor(0x88FFFFFF); lineP.setStrokeWidth(sc(2));
                float step = 0.16f;
                // Offset advances with anim and wraps every 0.16-unit step, so arrows seem to
                // stream along the boost direction. Clipping keeps the shifted arrows inside the
                // zone.
                float off = (anim * 0.08f) % step;
                canvas.save();
                canvas.clipRect(tempRect);
                for (float x = b[0] + step / 2; x < b[2]; x += step)
                    for (float y = b[1] + step / 2; y < b[3]; y += step) {
                        float ax = x + ux * off, ay = y + uy * off, len = 0.035f;
                        // The two strokes meet at (ax, ay) and run back 0.035 units along the
                        // direction and out to either side, forming a chevron that points where
                        // the boost pushes.
                        canvas.drawLine(ax - ux * len - uy * len, ay - uy * len + ux * len, ax, ay, lineP);
                        canvas.drawLine(ax - ux * len + uy * len, ay - uy * len - ux * len, ax, ay, lineP);
                    }
                canvas.restore();
            }
        }
        for (float[] sand : hole.sandPits) {
            tempRect.set(sand[0], sand[1], sand[2], sand[3]);
            paint.setColor(0xFFC9B27A); canvas.drawRoundRect(tempRect, 0.045f, 0.045f, paint);
            tempRect.inset(sc(2), sc(2)); paint.setColor(0xFFEBD9A6); canvas.drawRoundRect(tempRect, 0.04f, 0.04f, paint);
            lineP.setColor(0x33A08050); lineP.setStrokeWidth(sc(1.2f));
            // Rake lines every 0.03 units, kept 0.03 units in from the sides.
            for (float y = sand[1] + 0.03f; y < sand[3] - 0.02f; y += 0.03f) canvas.drawLine(sand[0] + 0.03f, y, sand[2] - 0.03f, y, lineP);
            paint.setColor(0x55A08050);
            for (int i = 0; i < DIMPLES.length; i += 2) canvas.drawCircle(sand[0] + (sand[2] - sand[0]) * DIMPLES[i], sand[1] + (sand[3] - sand[1]) * DIMPLES[i + 1], sc(1.5f), paint);
        }
        for (float[] wp : hole.waterPits) {
            tempRect.set(wp[0], wp[1], wp[2], wp[3]);
            paint.setColor(0xFF7A8F6A); canvas.drawRoundRect(tempRect, 0.035f, 0.035f, paint);
            tempRect.inset(sc(2.5f), sc(2.5f)); paint.setColor(0xFF2F7FD0); canvas.drawRoundRect(tempRect, 0.03f, 0.03f, paint);
            // The deeper blue centre is inset by 18% of the pool's shorter side.
            tempRect.inset(Math.min(tempRect.width(), tempRect.height()) * 0.18f, Math.min(tempRect.width(), tempRect.height()) * 0.18f);
            paint.setColor(0xFF256DB8); canvas.drawRoundRect(tempRect, 0.03f, 0.03f, paint);
            lineP.setColor(0x88FFFFFF); lineP.setStrokeWidth(sc(1.6f));
            float shift = (float) Math.sin(anim * 2) * 0.02f;
            int row = 0;
            for (float y = wp[1] + 0.04f; y < wp[3] - 0.02f; y += 0.05f, row++) {
                // Ripples every 0.05 units, with odd rows moved 0.08 units right and all rows
                // swaying up to ±0.02. Each line is at most 0.10 units long and is dropped if it
                // no longer fits inside the pool.
                float sx = wp[0] + 0.04f + shift + (row % 2) * 0.08f;
                float ex = Math.min(wp[2] - 0.04f, sx + 0.10f);
                if (ex > sx) canvas.drawLine(sx, y, ex, y, lineP);
            }
        }
        // tee marks
        paint.setColor(0x38FFFFFF);
        // The tee square's half-size is 2.2 ball radii and its corner radius 0.6 radii.
        canvas.drawRoundRect(hole.teeX - 0.052800003f, hole.teeY - 0.052800003f, hole.teeX + 0.052800003f, hole.teeY + 0.052800003f, 0.014400001f, 0.014400001f, paint);
        lineP.setStrokeWidth(sc(1.5f)); lineP.setColor(0x550F1D4F);
        canvas.drawRoundRect(hole.teeX - 0.052800003f, hole.teeY - 0.052800003f, hole.teeX + 0.052800003f, hole.teeY + 0.052800003f, 0.014400001f, 0.014400001f, lineP);

        // cup
        paint.setColor(0x33FFFFFF); canvas.drawCircle(hole.cupX, hole.cupY, 0.054f, paint);
        paint.setColor(0xFFDADDD6); canvas.drawCircle(hole.cupX, hole.cupY, 0.0448f, paint);
        // The dark hole has radius 0.04, a little larger than the 0.034 catch distance used in
        // update.
        paint.setColor(0xFF101410); canvas.drawCircle(hole.cupX, hole.cupY, 0.04f, paint);
        paint.setColor(0x66FFFFFF); canvas.drawCircle(hole.cupX, hole.cupY + 0.01f, 0.03f, paint);
        paint.setColor(0xFF080A08); canvas.drawCircle(hole.cupX, hole.cupY + 0.004f, 0.027999999f, paint);
        lineP.setColor(0x4C171717); lineP.setStrokeWidth(sc(2.5f));
        tempRect.set(hole.cupX - 0.036f, hole.cupY - 0.036f, hole.cupX + 0.036f, hole.cupY + 0.036f);
        canvas.drawArc(tempRect, 195, 150, false, lineP);

        canvas.restore();

        // ─── wooden walls ───
        tempRect.set(0, 0, 1, 1.6f); fieldMatrix.mapRect(tempRect);
        lineP.setColor(0x40000000); lineP.setStrokeWidth(dpToPx(3)); canvas.drawRect(tempRect, lineP); // thick border
        for (float[] wall : hole.walls) {
            tempRect.set(wall[0], wall[1], wall[2], wall[3]);
            fieldMatrix.mapRect(tempRect);
            iconRenderer.drawButton(dpToPx(5), 0xFF96603A, canvas, tempRect, true);
            lineP.setStrokeWidth(Math.max(1, dpToPx(0.8f))); lineP.setColor(0x30200E04);
            // Grain lines follow each wall's longer side as it appears on screen, which flips in
            // landscape.
            if (tempRect.width() > tempRect.height()) canvas.drawLine(tempRect.left + dpToPx(4), tempRect.centerY(), tempRect.right - dpToPx(4), tempRect.centerY(), lineP);
            else canvas.drawLine(tempRect.centerX(), tempRect.top + dpToPx(4), tempRect.centerX(), tempRect.bottom - dpToPx(4), lineP);
        }
        if (hole.movingBar != null) {
            tempRect.set(movingX, hole.movingBar[1], movingX + hole.movingBar[2], hole.movingBar[1] + hole.movingBar[3]);
            fieldMatrix.mapRect(tempRect);
            iconRenderer.drawButton(dpToPx(5), 0xFFE0703C, canvas, tempRect, true);
            lineP.setColor(0xCCFFFFFF); lineP.setStrokeWidth(dpToPx(2));
            // mid-bar chevrons — point along the bar's long axis only
            float cx = tempRect.centerX(), cy = tempRect.centerY() - dpToPx(1), cs = Math.min(tempRect.height(), tempRect.width()) * 0.25f;
            if (tempRect.height() > tempRect.width()) {
                canvas.drawLine(cx - cs, cy - cs * 1.6f, cx, cy - cs * 2.4f, lineP); canvas.drawLine(cx + cs, cy - cs * 1.6f, cx, cy - cs * 2.4f, lineP);
                canvas.drawLine(cx - cs, cy + cs * 1.6f, cx, cy + cs * 2.4f, lineP); canvas.drawLine(cx + cs, cy + cs * 1.6f, cx, cy + cs * 2.4f, lineP);
            } else {  // long axis is x → chevrons pointing left & right
                canvas.drawLine(cx - cs * 1.6f, cy - cs, cx - cs * 2.4f, cy, lineP); canvas.drawLine(cx - cs * 1.6f, cy + cs, cx - cs * 2.4f, cy, lineP);
                canvas.drawLine(cx + cs * 1.6f, cy - cs, cx + cs * 2.4f, cy, lineP); canvas.drawLine(cx + cs * 1.6f, cy + cs, cx + cs * 2.4f, cy, lineP);
            }
        }

        // bumpers
        for (float[] b : hole.bumpers) {
            // Bumper radius in board units times pixelsPerUnit gives its on-screen size.
            mapToScreen(b[0], b[1]); float rs = b[2] * pixelsPerUnit;
            iconRenderer.drawBall(sp[0], sp[1], rs, 0xFFD6404E, canvas, true);
            lineP.setColor(0xCCFFFFFF); lineP.setStrokeWidth(rs * 0.14f); canvas.drawCircle(sp[0], sp[1], rs * 0.62f, lineP);
        }

        // flag
        mapToScreen(hole.cupX, hole.cupY); float fy = pixelsPerUnit * 0.13f;
        lineP.setColor(0x33000000); lineP.setStrokeWidth(dpToPx(3));
        canvas.drawLine(sp[0], sp[1], sp[0] + fy * 0.5f, sp[1] + fy * 0.12f, lineP);
        lineP.setColor(0xFFF4F1E8); lineP.setStrokeWidth(dpToPx(3));
        canvas.drawLine(sp[0], sp[1], sp[0], sp[1] - fy, lineP);
        float wave = (float) Math.sin(anim * 4) * fy * 0.05f, fw = fy * 0.7f, fh = fy * 0.38f;
        flagBuf.reset(); flagBuf.moveTo(sp[0], sp[1] - fy); flagBuf.quadTo(sp[0] + fw * 0.5f, sp[1] - fy + wave - fh * 0.10f, sp[0] + fw, MathHelper.scaleAdd(fh, 0.5f, sp[1] - fy, wave)); flagBuf.quadTo(sp[0] + fw * 0.5f, sp[1] - fy + fh + wave * 0.5f, sp[0], sp[1] - fy + fh); flagBuf.close();
        paint.setShader(null); paint.setColor(0xFFE0302A); canvas.drawPath(flagBuf, paint);
        // A lighter copy of the flag clipped to its top 45% makes the highlight.
        paint.setColor(0x33FFFFFF); canvas.save(); canvas.clipRect(sp[0], sp[1] - fy, sp[0] + fw, sp[1] - fy + fh * 0.45f); canvas.drawPath(flagBuf, paint); canvas.restore();
        // pole tip
        iconRenderer.drawBall(sp[0], sp[1] - fy, dpToPx(3.5f), BALL_RING[0], canvas, false);

        // aim guide and ball, hidden once the hole is finished
        if (!holeDone) {
            // The aim guide shows only while a shot is being aimed from a resting ball. It points
            // the way the ball will go, opposite the drag.
            if (dragging && ballStopped) {
                canvas.save(); canvas.concat(fieldMatrix);
                float dx = dragStartX - dragX, dy = dragStartY - dragY, len = (float) Math.hypot(dx, dy);
                if (len >= 0.03f) {
                    float pow = dragStrength();
                    float ux = dx / len, uy = dy / len;
                    // Colour moves from green (124, 252, 154) at zero strength to red (255, 90,
                    // 78) at full strength.
                    int col = Color.rgb((int) (255 * pow + 124 * (1 - pow)), (int) (90 * pow + 252 * (1 - pow)), (int) (78 * pow + 154 * (1 - pow)));
                    // 3 dots for the weakest drag up to 10 at full strength. Dot radius shrinks
                    // along the line, from 0.0096 units for the first to 0.00528 for the tenth.
                    int dots = 3 + (int) (pow * 7);
                    // stipple dots with drop shadow
                    float gap = 0.045f, off = 0.0384f;
                    for (int i = 1; i <= dots; i++) {
                        float d = off + gap * i, r = 0.024f * (0.42f - 0.2f * i / 10f);
                        paint.setColor(0x40000000);
                        canvas.drawCircle(ballX + ux * d, ballY + uy * d + r * .4f, r, paint);

                        paint.setColor(col);
                        canvas.drawCircle(ballX + ux * d, ballY + uy * d, r, paint);
                    }
                    lineP.setColor(0x88FFFFFF); lineP.setStrokeWidth(sc(4)); canvas.drawLine(ballX, ballY, MathHelper.scaledOffset(ux, pow, 0.25f, ballX), MathHelper.scaledOffset(uy, pow, 0.25f, ballY), lineP);
                }
                canvas.restore();
            }

            mapToScreen(ballX, ballY);
            float ballDrawR = pixelsPerUnit * 0.024f;
            // The ball is painted from the same pixel centre and radius passed here.
            ball.moveTo(sp[0], sp[1], ballDrawR);
            iconRenderer.drawBall(sp[0], sp[1], ballDrawR, 0xFFF4F6F2, canvas, true);
            ball.draw(canvas, paint, sp[0], sp[1], ballDrawR, SH, 0.12f, 0x30000000);
        }

        // HUD
        String t1 = formatString(new Object[]{holeIndex + 1, HOLES.length, hole.par}, com.system.launcher.ios14.R.string.g_minigolf_hole);
        // Stroke count for this hole only, not the running total.
        String t2 = formatString(new Object[]{strokes}, com.system.launcher.ios14.R.string.g_minigolf_strokes);
        drawHudLabel(canvas, t1, dpToPx(12), true);
        drawHudLabel(canvas, t2, vw - dpToPx(12), false);

        // ─── centered message with bounce ───
        if (messageTimer > 0 && message != null) {
            // messageScale holds the starting duration, so this is time since the message
            // appeared. It fades in over the first 0.25 s and the bounce value ramps down over the
            // last 0.2 s.
            float elapsed = messageScale - messageTimer;
            float alpha = ColorUtil.easeInOut(elapsed / 0.25f);
            float bounce = messageTimer < 0.2f ? messageTimer / 0.2f : 1f;
            float w = Math.min(vw * 0.8f, dpToPx(280));
            canvas.save();
            float scale = MathUtils3.lerp(bounce, 0.2f, 0.8f, alpha);
            canvas.scale(scale, scale, vw / 2f, vh / 2f);
            tempRect.set((vw - w) / 2, vh / 2f - dpToPx(30), (vw + w) / 2, vh / 2f + dpToPx(30));
            // Green for the finish message, blue for the water message.
            iconRenderer.drawButton(dpToPx(20), holeDone ? 0xFF2E9E50 : 0xFF2F7FD0, canvas, tempRect, true);
            float size = dpToPx(20), tw;
            iconRenderer.textPaint.setTextSize(size);
            tw = iconRenderer.textPaint.measureText(message);
            // Text that doesn't fit in the box minus 28dp is shrunk in proportion. With w = 280dp
            // and text measuring 300dp at 20dp, the size becomes 252·20/300 = 16.8dp.
            if (tw > w - dpToPx(28)) {
                size = (w - dpToPx(28)) * size / tw;
            }
            String msg = message;
            iconRenderer.drawLabel(canvas, msg, tempRect.centerX(), tempRect.centerY() - dpToPx(2), size, 0xFFFFFFFF);
            canvas.restore();
        }
    }

    /**
     * Draws a 30dp-tall pill at the top. x is the left edge when left is true; otherwise it is the
     * right edge and the pill extends leftward.
     */
    public final void drawHudLabel(Canvas c, String text, float x, boolean left) {
        iconRenderer.textPaint.setTextSize(dpToPx(15));
        float w = iconRenderer.textPaint.measureText(text) + dpToPx(24);
        if (!left) x -= w;
        tempRect.set(x, dpToPx(7), x + w, dpToPx(37));
        iconRenderer.drawButton(dpToPx(15), 0xFF2E7D32, c, tempRect, true);
        // The rectangle is inset by 1dp for the gold outline and then restored, so the label is
        // centred in the full pill.
        lineP.setStrokeWidth(Math.max(1, dpToPx(1.3f))); lineP.setColor(0xCCE6C77E); tempRect.inset(dpToPx(1), dpToPx(1)); c.drawRoundRect(tempRect, dpToPx(14), dpToPx(14), lineP); tempRect.inset(-dpToPx(1), -dpToPx(1));
        iconRenderer.drawLabel(c, text, tempRect.centerX(), tempRect.centerY() - dpToPx(1.5f), dpToPx(15), 0xFFFFFFFF);
    }

    /**
     * Converts a dp size into board units, for strokes drawn while the canvas uses the board
     * matrix.
     */
    public final float sc(float v) { return dpToPx(v) / pixelsPerUnit; }
    @Override public final String getHint() { return formatString(new Object[0], com.system.launcher.ios14.R.string.g_minigolf_hint); }
}
