/*
 * Runs a pinball table on a playfield 1.0 unit wide and 1.60 units tall, converting to pixels only
 * when drawing. The constructor builds a flat list of wall segments and the outline paths from the
 * same coordinates. update advances the ball in six substeps per call, resolving walls, bumpers
 * and the two flippers in turn, and scores the drop targets, rollover switches and slingshots it
 * hits. onTouch turns left-half and right-half presses into the two flipper inputs, rotates the
 * lit switches, and charges and fires the plunger. drawGame reads the same state to render the
 * table, the ball and the score.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Random;

public final class FlipperBallView extends GameView {
    /**
     * X positions of four short vertical posts, each running from y 0.24 to 0.33; they collide as
     * walls but score nothing.
     */
    public static final float[] PEGS = {0.27F, 0.39F, 0.51F, 0.63F};
    /**
     * Three bumper centres stored as (x, y) pairs, so bumper b sits at index b*2 and b*2+1.
     */
    public static final float[] BUMPERS = {0.33F, 0.62F, 0.57F, 0.62F, 0.45F, 0.8F};
    /**
     * X positions of the three rollover switches, which are only sensed in the band 0.25 < y <
     * 0.32.
     */
    public static final float[] SWITCHES = {0.33F, 0.45F, 0.57F};
    /**
     * Top edge of each drop target on the left wall; each target is 0.06 tall, so hits are matched
     * against its centre at TARGETS[t] + 0.03.
     */
    public static final float[] TARGETS = {0.7F, 0.8F, 0.9F};
    public final Random rng = new Random();
    public final RectF bounds = new RectF();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path outer = new Path();
    public final Path clipped = new Path();
    public final Path leftSling = new Path();
    public final Path rightSling = new Path();
    public final Path transformedPath = new Path();
    public final Matrix matrix = new Matrix();
    /**
     * Wall segments packed five floats apiece (x1, y1, x2, y2, type): 0 plain wall, 1 and 2 the
     * left and right slingshot faces, 3 the left wall holding the targets, and 4 the launch-lane
     * gate.
     */
    public final float[] pegSegments;
    public final int pegSegmentCount;
    public final Backboard renderEffects;
    public int width;
    public int height;
    /**
     * Pixels per table unit; ox and oy are the pixel position of table point (0, 0).
     */
    public float scale;
    public float ox;
    public float oy;
    /**
     * Ball centre in table units; vx and vy are in table units per second, while the ball's
     * collision radius is 0.022.
     */
    public float bx;
    public float by;
    public float vx;
    public float vy;
    /**
     * Flipper angles in radians: 0.49 is the rest position and -0.45 is fully raised, so lower
     * values mean the flipper is up.
     */
    public float leftAngle = 0.49F;
    public float rightAngle = 0.49F;
    /**
     * Angular velocities of the flippers in radians per second, taken from the last substep and
     * used to push the ball on contact.
     */
    public float lvel;
    public float rvel;
    /**
     * Whether a finger is on the left or right half of the view; they drive the left and right
     * flippers respectively.
     */
    public boolean launchHeld;
    public boolean launchTrack;
    public boolean launchCharging;
    public float launchStrength;
    public int score;
    public int lives;
    /**
     * True while the ball is still in the plunger lane; update clears it once the ball crosses x
     * 0.85.
     */
    public boolean launched;
    public int multiplier;
    public final boolean[] switches = new boolean[3];
    public final boolean[] targets = new boolean[3];
    public final float[] bumperFlash = new float[3];
    public float leftFlash;
    public float rightFlash;
    public RadialGradient backdrop;
    public int backdropKey;
    public float animTime;
    public float statusTime;
    public String statusText = "";
    /**
     * Seconds left in the pause after a lost ball; physics is frozen and the ball is hidden while
     * it is positive.
     */
    public float downTime;
    public float stuckTimer;
    public float spinPhase;

    public FlipperBallView(GameActivity activity) {
        super(activity, null);
        renderEffects = new Backboard(getResources().getDisplayMetrics().density);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Room for 64 segments; the table uses 35 (18 arc pieces, 13 walls and slingshot edges, 4
        // posts).
        float[] tmp = new float[320];
        int index = 0;
        float prevX = 0.04F;
        float prevY = 0.5F;
        // Each end point lies on a circle of radius 0.46 centred at (0.5, 0.5), and the chain
        // starts from the arc's left end (0.04, 0.5), where cos is -1 and sin is 0.
        for (int i = 1; i <= 18; i++) {
            double angle = MathUtil.stepAngle(i, Math.PI, 18.0, Math.PI);
            float x = (float) Math.cos(angle) * 0.46F + 0.5F;
            float y = (float) Math.sin(angle) * 0.46F + 0.5F;
            index = seg(tmp, index, prevX, prevY, x, y, 0);
            prevX = x;
            prevY = y;
        }
        // Type 3 marks the left wall from y 0.5 to 1.20, where hits are tested against the drop
        // targets.
        index = seg(tmp, index, 0.04F, 0.5F, 0.04F, 1.20F, 3);
        index = seg(tmp, index, 0.96F, 0.5F, 0.96F, 1.60F, 0);
        index = seg(tmp, index, 0.86F, 0.47F, 0.86F, 1.60F, 0);
        index = seg(tmp, index, 0.04F, 1.20F, 0.29F, 1.42F, 0);
        index = seg(tmp, index, 0.86F, 1.20F, 0.61F, 1.42F, 0);
        index = seg(tmp, index, 0.86F, 1.52F, 0.96F, 1.52F, 0);
        // The lane gate is skipped during collision while launched is true, letting the ball leave
        // the lane and keeping it from rolling back in.
        index = seg(tmp, index, 0.86F, 0.47F, 0.96F, 0.41F, 4);
        index = seg(tmp, index, 0.10F, 1.08F, 0.10F, 1.24F, 0);
        index = seg(tmp, index, 0.10F, 1.24F, 0.21F, 1.31F, 0);
        // Only the hypotenuse of each slingshot triangle is a kicking face; its other two edges
        // are plain walls.
        index = seg(tmp, index, 0.10F, 1.08F, 0.21F, 1.31F, 1);
        index = seg(tmp, index, 0.80F, 1.08F, 0.80F, 1.24F, 0);
        index = seg(tmp, index, 0.80F, 1.24F, 0.69F, 1.31F, 0);
        index = seg(tmp, index, 0.80F, 1.08F, 0.69F, 1.31F, 2);
        for (float x : PEGS) index = seg(tmp, index, x, 0.24F, x, 0.33F, 0);
        pegSegments = tmp;
        // Each segment takes five floats, so 175 used floats give 35 segments.
        pegSegmentCount = index / 5;
        // The outline repeats the wall coordinates so drawing lines up with collision; its moveTo
        // calls leave gaps, so it is several open strokes.
        outer.moveTo(0.04F, 1.20F);
        outer.lineTo(0.04F, 0.5F);
        bounds.set(0.04F, 0.04F, 0.96F, 0.96F);
        outer.arcTo(bounds, 180, 180, false);
        outer.lineTo(0.96F, 1.60F);
        outer.moveTo(0.86F, 1.60F);
        outer.lineTo(0.86F, 1.20F);
        outer.lineTo(0.61F, 1.42F);
        outer.moveTo(0.04F, 1.20F);
        outer.lineTo(0.29F, 1.42F);
        outer.moveTo(0.86F, 1.20F);
        outer.lineTo(0.86F, 0.47F);
        leftSling.moveTo(0.10F, 1.08F);
        leftSling.lineTo(0.10F, 1.24F);
        leftSling.lineTo(0.21F, 1.31F);
        leftSling.close();
        rightSling.moveTo(0.80F, 1.08F);
        rightSling.lineTo(0.80F, 1.24F);
        rightSling.lineTo(0.69F, 1.31F);
        rightSling.close();
    }

    // Stores one wall segment as (x1, y1, x2, y2, type) and returns the next free index.
    public static int seg(float[] a, int i, float x1, float y1, float x2, float y2, int t) {
        a[i] = x1;
        a[i + 1] = y1;
        a[i + 2] = x2;
        a[i + 3] = y2;
        a[i + 4] = t;
        return i + 5;
    }

    @Override
    public final void reset() {
        score = 0;
        lives = 3;
        animTime = 0;
        statusTime = 0;
        resetBall();
    }

    @Override
    public final void followPlayer() {
        lives = 1;
        resetBall();
    }

    @Override
    public final boolean isInteractive() {
        return lives <= 0;
    }

    /**
     * Places the ball resting in the plunger lane and drops the multiplier and any lit switches or
     * targets, so progress toward bonuses never carries over between balls.
     */
    public final void resetBall() {
        bx = 0.91f;
        by = 1.498f;
        vx = 0;
        vy = 0;
        launched = true;
        stuckTimer = 0;
        launchCharging = false;
        launchStrength = 0;
        multiplier = 1;
        downTime = 0;
        java.util.Arrays.fill(switches, false);
        java.util.Arrays.fill(targets, false);
    }

    public final void addScore(int points) {
        // Points are scaled by the current multiplier; for example a 100-point bumper hit at
        // multiplier 3 adds 300.
        score = points * multiplier + score;
        updateScore(score);
    }

    @Override
    public final void update() {
        // Each call advances a fixed 1/120 s no matter how much real time passed.
        final float dt = 1 / 120f;
        animTime += dt;
        statusTime = Math.max(0, statusTime - dt);
        // Flashes fall by 1/30 per call, so a full flash of 1 fades in 30 calls, a quarter of a
        // simulated second.
        leftFlash = Math.max(0, leftFlash - 0.033333335f);
        rightFlash = Math.max(0, rightFlash - 0.033333335f);
        for (int i = 0; i < 3; i++) bumperFlash[i] = Math.max(0, bumperFlash[i] - 0.033333335f);
        // Charging fills from 0 to 1 in about 109 calls, roughly 0.91 s of simulated time.
        if (launchCharging) launchStrength = Math.min(1, launchStrength + 0.009166667f);
        // While a lost-ball pause runs, nothing moves; when it ends the game is either finished or
        // the next ball is served.
        if (downTime > 0) {
            downTime -= dt;
            if (downTime <= 0) {
                if (lives <= 0)
                    endGame(formatString(new Object[0], com.system.launcher.ios14.R.string.game_over), score,
                            formatString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points));
                else resetBall();
            }
            return;
        }
        // One sixth of dt (1/720 s); six short substeps keep the fast ball from passing through
        // the thin walls.
        final float step = 0.0013888889f;
        for (int it = 0; it < 6; it++) {
            // A held side drives its flipper toward the raised angle, otherwise toward rest.
            float ld = launchHeld ? -0.45f : 0.49f, rd = launchTrack ? -0.45f : 0.49f;
            // Flippers rise at 24 rad/s and fall at 14 rad/s, that is 0.033 rad per substep
            // upward, so a full 0.94 rad swing up takes about 28 substeps, under 0.04 s.
            float lSpeed = (ld < leftAngle ? 24 : 14) * step;
            float lNext = leftAngle < ld ? Math.min(ld, leftAngle + lSpeed) : Math.max(ld, leftAngle - lSpeed);
            float rSpeed = (rd < rightAngle ? 24 : 14) * step;
            float rNext = rightAngle < rd ? Math.min(rd, rightAngle + rSpeed) : Math.max(rd, rightAngle - rSpeed);
            lvel = (lNext - leftAngle) / step;
            rvel = (rNext - rightAngle) / step;
            leftAngle = lNext;
            rightAngle = rNext;
            // Gravity of 1.7 units/s² applied as its per-substep share.
            vy += 0.0023611113f;
            float speed = (float) Math.hypot(vx, vy);
            // Caps speed at 4.2 units/s by rescaling both components, keeping direction.
            if (speed > 4.2f) {
                vx *= 4.2f / speed;
                vy *= 4.2f / speed;
            }
            bx += vx * step;
            by += vy * step;
            // The lane wall is at x 0.86, so passing 0.85 means the ball has left the lane and the
            // gate closes behind it.
            if (launched && bx < 0.85f) launched = false;
            for (int p = 0; p < pegSegmentCount; p++) {
                int off = p * 5;
                // Type 4 is the launch-lane gate, open while the ball is still in the lane.
                if (((int) pegSegments[off + 4]) == 4 && launched) continue;
                float x1 = pegSegments[off], y1 = pegSegments[off + 1], x2 = pegSegments[off + 2], y2 = pegSegments[off + 3];
                float dx = x2 - x1, dy = y2 - y1, k2 = dy * dy + dx * dx;
                // u is the nearest point's position along the segment, clamped so hits near an end
                // count against that end point; a zero-length segment uses its start.
                float u = k2 > 0 ? ColorUtil.clamp01(((by - y1) * dy + (bx - x1) * dx) / k2) : 0;
                float cx = dx * u + x1, cy = dy * u + y1, rx = bx - cx, ry = by - cy, dist2 = ry * ry + rx * rx;
                // 0.000484 is the ball radius 0.022 squared; near-zero distances are skipped
                // because the normal below would divide by zero.
                if (dist2 >= 0.000484f || dist2 < 1e-10f) continue;
                float d = (float) Math.sqrt(dist2), nx = rx / d, ny = ry / d;
                // Pushes the ball out to exactly one radius from the wall before changing its
                // velocity.
                bx = nx * 0.022f + cx;
                by = ny * 0.022f + cy;
                float vn = vy * ny + vx * nx;
                // Only motion into the wall is reflected; a ball already moving away keeps its
                // velocity.
                if (vn >= 0) continue;
                // Subtracting 1.45 times the normal speed leaves -0.45 of it, a 45 percent bounce;
                // for example vn = -2 leaves the wall at 0.9.
                float j = 1.45f * vn;
                vx -= j * nx;
                vy -= j * ny;
                int type = (int) pegSegments[off + 4];
                // Slingshots kick only on a firm hit (vn < -0.3) away from the last 8 percent at
                // each end, adding 1.40 along the normal on top of the bounce.
                if ((type == 1 || type == 2) && vn < -0.3f && u > 0.08f && u < 0.92f) {
                    vx += nx * 1.40f;
                    vy += ny * 1.40f;
                    addScore(10);
                    playFeedback(FeedbackType.PUCK, 0.6f);
                    if (type == 1) leftFlash = 1;
                    else rightFlash = 1;
                } else if (type == 3 && vn < -0.4f) {
                    for (int t = 0; t < 3; t++) {
                        // A target counts when the contact height is within 0.035 of its centre;
                        // the middle one at 0.8 matches contacts between 0.795 and 0.865.
                        if (targets[t] || !(Math.abs(cy - (TARGETS[t] + 0.03f)) < 0.035f)) continue;
                        targets[t] = true;
                        addScore(200);
                        playFeedback(FeedbackType.POINT, 0.7f);
                        effects.burst(toX(0.05f), toY(cy), 120f, 0xFF6AE8FF, 8);
                        // Lighting all three clears them and pays a 1000-point bonus, which the
                        // multiplier also scales.
                        if (targets[0] && targets[1] && targets[2]) {
                            targets[2] = targets[1] = targets[0] = false;
                            addScore(1000);
                            statusText = formatString(new Object[0], com.system.launcher.ios14.R.string.g_flipperball_bank);
                            statusTime = 1.4f;
                            playFeedback(FeedbackType.MATCH);
                        }
                    }
                } else if (vn < -0.8f) playFeedback(FeedbackType.BOUNCE, Math.min(0.5f, -vn * 0.15f));
            }
            for (int b = 0; b < 3; b++) {
                float tx = BUMPERS[b * 2], ty = BUMPERS[b * 2 + 1], rx = bx - tx, ry = by - ty, dist2 = ry * ry + rx * rx;
                // 0.0059289997 is 0.077 squared, the bumper radius 0.055 plus the ball radius
                // 0.022.
                if (dist2 >= 0.0059289997f || dist2 < 1e-10f) continue;
                float d = (float) Math.sqrt(dist2), nx = rx / d, ny = ry / d;
                bx = nx * 0.077f + tx;
                by = 0.077f * ny + ty;
                float vn = vy * ny + vx * nx;
                // The bumper reflects the full normal speed, with no loss.
                if (vn < 0) {
                    vx -= 2 * vn * nx;
                    vy -= 2 * vn * ny;
                }
                vn = vy * ny + vx * nx;
                // After reflecting, outward speed is raised to at least 1.80; for example vn = -1
                // reflects to 1 and then gains 0.8 more.
                if (vn < 1.80f) {
                    vx += nx * (1.80f - vn);
                    vy += (1.80f - vn) * ny;
                }
                bumperFlash[b] = 1;
                addScore(100);
                playFeedback(FeedbackType.BOUNCE, 0.8f);
                effects.burst(toX(nx * 0.055f + tx), toY(ny * 0.055f + ty), 120f, 0xFFFFE06A, 6);
            }
            collisionFlipper(0.29f, leftAngle, true, lvel);
            collisionFlipper(0.61f, rightAngle, false, rvel);
            // Switches are only sensed once the ball has left the lane.
            if (!launched) {
                for (int s = 0; s < 3; s++)
                    if (!switches[s] && Math.abs(bx - SWITCHES[s]) < 0.045f && by > 0.25f && by < 0.32f) {
                        switches[s] = true;
                        addScore(50);
                        playFeedback(FeedbackType.SWITCH, 0.6f);
                        if (switches[0] && switches[1] && switches[2]) {
                            switches[2] = switches[1] = switches[0] = false;
                            // The multiplier stops at 5, but completing the set still pays the 500
                            // bonus, scaled by the already increased multiplier.
                            if (multiplier < 5) {
                                multiplier++;
                                statusText = formatString(new Object[]{multiplier}, com.system.launcher.ios14.R.string.g_flipperball_multiplier);
                                statusTime = 1.4f;
                            }
                            addScore(500);
                            playFeedback(FeedbackType.MATCH);
                            effects.burst(toX(0.45f), toY(0.3f), 200f, 0xFFFF6AD5, 20);
                        }
                    }
            }
            // Below 1.644 the ball has fallen out of the table, whose bottom edge is at 1.60.
            if (by > 1.644f) {
                lives--;
                downTime = 0.9f;
                launchTrack = false;
                launchHeld = false;
                playFeedback(FeedbackType.WRONG);
                float amplitude = dpToPx(5);
                RandomOffset shake = this.randomOffset;
                shake.offsetY = amplitude;
                shake.offsetX = 0.3f;
                statusText = lives > 0 ? formatString(new Object[0], com.system.launcher.ios14.R.string.g_flipperball_ball_lost) : "";
                statusTime = lives > 0 ? 1.2f : 0;
            }
            // A lost ball ends the remaining substeps so no more collisions are scored.
            if (downTime > 0) return;
        }
        float speed = (float) Math.hypot(vx, vy);
        // A ball nearly at rest outside the lane with neither flipper held for over 2.5 s is
        // nudged upward with a random sideways speed between -0.3 and 0.3.
        if (!launched && speed < 0.05f && !launchHeld && !launchTrack) {
            if ((stuckTimer += dt) > 2.5f) {
                stuckTimer = 0;
                vx = (rng.nextFloat() - 0.5f) * 0.6f;
                vy = -0.6f;
            }
        } else stuckTimer = 0;
        spinPhase = MathUtil.scaledStep(speed, dt, 0.022f, spinPhase);
    }

    /**
     * Pushes the ball out of one flipper and bounces it against the moving surface; both flippers
     * pivot at y 1.42 and are 0.13 long, with the right one mirrored by negating x.
     */
    public final void collisionFlipper(final float pivotX, final float angle, final boolean left, final float angularVelocity) {
        final float pivotY = 1.42f, length = 0.13f;
        final float ex = (left ? 1 : -1) * (float) Math.cos(angle) * length + pivotX - pivotX, ey = (float) Math.sin(angle) * length + pivotY - pivotY;
        final float lengthSquared = ey * ey + ex * ex;
        // t, clamped to 0..1, places the contact point cx, cy along the flipper from pivot (0) to
        // tip (1).
        float t = ColorUtil.clamp01(MathUtils.diffMulAdd(by, pivotY, ey, (bx - pivotX) * ex) / lengthSquared);
        final float cx = ex * t + pivotX, cy = ey * t + pivotY;
        final float flipperRadius = StringFormatter.lerpScale(t, 0.4f, 1.15f, 0.016f);
        float rx = bx - cx, ry = by - cy;
        final float dist2 = ry * ry + rx * rx;
        // Contact distance is the flipper's thickness at t plus the ball radius 0.022.
        final float radius = flipperRadius + 0.022f;
        if (dist2 >= radius * radius || dist2 < 1e-10f) return;
        float d = (float) Math.sqrt(dist2), nx = rx / d, ny = ry / d;
        bx = nx * radius + cx;
        by = radius * ny + cy;
        // Velocity of the flipper surface at the contact point.
        float px = cx - pivotX, py = cy - pivotY, fvx = left ? -angularVelocity * py : angularVelocity * py, fvy = left ? angularVelocity * px : -angularVelocity * px, rvx = vx - fvx, rvy = vy - fvy, vn = rvy * ny + rvx * nx;
        // The bounce is computed in the flipper's frame: 30 percent of the relative approach speed
        // is returned, then the surface velocity is added back, which is how a rising flipper
        // launches the ball.
        if (vn < 0) {
            float j = 1.3f * vn;
            vx = rvx - nx * j + fvx;
            vy = rvy - j * ny + fvy;
        }
    }

    @Override
    public final void onTouch(MotionEvent event) {
        if (!running) return;
        final int action = event.getActionMasked(),
                lifted = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? event.getActionIndex() : -1;
        boolean left = false, right = false;
        // -2 marks a cancel, where every pointer is treated as gone.
        int held = action == MotionEvent.ACTION_CANCEL ? -2 : lifted;
        int count = 0;
        if (held != -2) {
            for (int i = 0; i < event.getPointerCount(); i++) if (i != held) {
                count++;
                // The left half of the view holds the left flipper and the right half the right
                // flipper; several fingers on one half count once.
                if (event.getX(i) < getWidth() / 2f) left = true;
                else right = true;
            }
        }
        // Each fresh press on a side rotates the lit switches toward that side.
        if (left && !launchHeld) {
            playFeedback(FeedbackType.METAL_CLICK, 0.5f);
            shiftSwitches(-1);
        }
        if (right && !launchTrack) {
            playFeedback(FeedbackType.METAL_CLICK, 0.5f);
            shiftSwitches(1);
        }
        launchHeld = left;
        launchTrack = right;
        // The plunger only fires while the ball sits near the bottom of the lane (y > 1.476) and
        // is nearly still vertically.
        final boolean canLaunch = launched && by > 1.476f && Math.abs(vy) < 0.2f;
        if (action == MotionEvent.ACTION_DOWN && canLaunch) {
            launchCharging = true;
            launchStrength = 0;
        }
        // Firing happens when the last finger lifts; a cancel ends the charge without firing.
        if (launchCharging && count == 0) {
            launchCharging = false;
            if (held != -2 && canLaunch) {
                // Launch speed runs from 1.9 at no charge to 3.2 at full charge, upward.
                vy = -(launchStrength * 1.3f + 1.9f);
                playFeedback(FeedbackType.WHOOSH, launchStrength * 0.4f + 0.5f);
            }
            launchStrength = 0;
        }
    }

    public final void shiftSwitches(int delta) {
        // Rotation is ignored while the ball is in the lane.
        if (launched) return;
        boolean a = switches[0], b = switches[1], c = switches[2];
        // A negative delta rotates left, so [on, off, off] becomes [off, off, on]; a positive one
        // turns it into [off, on, off].
        if (delta < 0) {
            switches[0] = b;
            switches[1] = c;
            switches[2] = a;
        } else {
            switches[0] = c;
            switches[1] = a;
            switches[2] = b;
        }
    }

    /**
     * Table units to pixels using the scale and offset computed in drawGame.
     */
    public final float toX(float v) {
        return v * scale + ox;
    }

    public final float toY(float v) {
        return v * scale + oy;
    }

    @Override
    public final void drawGame(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        // Layout is recomputed only when the view size changes; the paths and gradient depend on
        // it.
        if (w != width || h != height) {
            width = w;
            height = h;
            // Reserves a 6 dp margin on each side of the table.
            float avail = dpToPx(6) * 2;
            // Fits the 1.0 by 1.60 table in the remaining space, with a floor of 1 pixel per unit;
            // for example 1044 by 1884 pixels left gives min(1044, 1177.5) = 1044.
            scale = Math.max(1, Math.min((w - avail) / 1.0f, (h - avail) / 1.60f));
            // The table is scale pixels wide, so this centres it horizontally.
            ox = (w - scale) / 2;
            oy = MathUtil.centerStart(scale, 1.60f, h, 2.0f);
            matrix.setScale(scale, scale);
            matrix.postTranslate(ox, oy);
            outer.transform(matrix, clipped);
            backdrop = null;
        }
        boolean dark = isDarkTheme();
        int bgTop = dark ? 0xFF0E0A22 : 0xFF2A1858,
                bgBottom = dark ? 0xFF1C0E36 : 0xFF46226E;
        iconRenderer.drawBackground(canvas, w, h, bgTop, bgBottom);
        // Folds the size and theme into one key so the gradient is rebuilt when either changes.
        int key = w * 3 + (dark ? 1 : 0) + h * 7919;
        if (backdrop == null || backdropKey != key) {
            backdropKey = key;
            backdrop = new RadialGradient(toX(0.45f), toY(0.75f), scale * 0.9f, new int[]{dark ? 0xFF3A1E6E : 0xFF5A2EA0, dark ? 0xFF1E1042 : 0xFF34186A, dark ? 0xFF120A2A : 0xFF22104A}, new float[]{0, 0.6f, 1}, Shader.TileMode.CLAMP);
        }
        canvas.save();
        // Confines the backdrop gradient to the table outline.
        canvas.clipPath(clipped);
        paint.setShader(backdrop);
        paint.setColor(0xFF000000);
        canvas.drawRect(toX(0), toY(0), toX(1), toY(1.60f), paint);
        paint.setShader(null);
        canvas.restore();
        float feltX0 = toX(0.06f), feltY0 = toY(0.08f), feltX1 = toX(0.84f), feltY1 = toY(1.4f);
        tempRect.set(feltX0, feltY0, feltX1, feltY1);
        float plankDepth = scale * 0.08f;
        renderEffects.drawPanel(plankDepth, 0, 0x14ffffff, canvas, tempRect);
        renderEffects.drawWaves(canvas, tempRect, 26, 9, animTime, 0, 0xFFE8D8FF);
        // Lit switches get a glow; unlit ones draw as faint dots.
        for (int i = 0; i < 3; i++) {
            float sx = toX(SWITCHES[i]), sy = toY(0.29f);
            if (switches[i]) iconRenderer.drawGlowCircle(sx, sy, scale * 0.05f, 1.0f, ColorUtil.withAlpha(0.8f, 0xFFFFD84A), canvas);
            paint.setColor(switches[i] ? 0xFFFFD84A : 0x44FFD84A);
            canvas.drawCircle(sx, sy, scale * 0.016f, paint);
        }
        for (int i = 0; i < 3; i++) {
            float x0 = toX(0.042f), y0 = toY(TARGETS[i]), x1 = toX(0.062f), y1 = toY(TARGETS[i] + 0.06f);
            tempRect.set(x0, y0, x1, y1);
            renderEffects.drawPanel(scale * 0.008f, targets[i] ? 0.8f : 0, targets[i] ? 0xFF6AE8FF : 0xFF2A6A8A, canvas, tempRect);
        }
        // Markers for multipliers x2 to x5 light up once the multiplier reaches each value.
        for (int i = 2; i <= 5; i++) {
            float mx = toX((i - 2) * 0.1f + 0.3f), my = toY(1.06f);
            boolean active = multiplier >= i;
            if (active) iconRenderer.drawGlowCircle(mx, my, scale * 0.045f, 1.0f, 0xAAFF6AD5, canvas);
            paint.setColor(active ? 0xFFFF6AD5 : 0x33FF6AD5);
            canvas.drawCircle(mx, my, scale * 0.022f, paint);
            iconRenderer.drawLabel(canvas, StringFormatter.concat("x", i), mx, my, scale * 0.022f, active ? 0xFFFFFFFF : 0x88ffffff);
        }
        for (int i = 0; i < 3; i++) {
            // The lower bumper (index 2) is cyan and the two upper ones orange; a flash enlarges
            // the glow and the inner disc and blends the colour toward white.
            float x = toX(BUMPERS[i * 2]), y = toY(BUMPERS[i * 2 + 1]);
            float radius = 0.055f * scale;
            float flash = bumperFlash[i];
            int color = i == 2 ? 0xFF6AE8FF : 0xFFFFB13A;
            float glowRadius = StringFormatter.lerpScale(flash, 0.8f, 1.8f, radius);
            float half = flash * 0.5f;
            iconRenderer.drawGlowCircle(x, y, glowRadius, half + 0.5f, ColorUtil.withAlpha(0.6f, color), canvas);
            renderEffects.drawRing(x, y, radius, Math.max(dpToPx(2), scale * 0.008f), color, canvas);
            float inner = StringFormatter.lerpScale(flash, 0.08f, 0.72f, radius);
            int hue = ColorUtil.blend(color, half, 0xFFFFFFFF);
            renderEffects.drawIcon(canvas, iconRenderer, x, y, inner, hue, 0);
        }
        for (int i = 0; i < 2; i++) {
            float flash = i == 0 ? leftFlash : rightFlash;
            Path sling = i == 0 ? leftSling : rightSling;
            sling.transform(matrix, transformedPath);
            paint.setShader(null);
            paint.setColor(ColorUtil.blend(0xFF3A2470, flash * 0.6f, 0xFFFF6AD5));
            canvas.drawPath(transformedPath, paint);
            renderEffects.drawOutline(canvas, transformedPath, Math.max(dpToPx(2), scale * 0.007f), flash > 0 ? 0xFFFFFFFF : 0xFFFF6AD5);
        }
        renderEffects.drawOutline(canvas, clipped, Math.max(dpToPx(2), scale * 0.008f), 0xFFFF4FD8);
        for (int i = 0; i < 4; i++) {
            final float sx = PEGS[i];
            renderEffects.drawNeonLine(toX(sx), toY(0.24f), toX(sx), toY(0.33f), Math.max(dpToPx(2), scale * 0.007f), 0xFF6AE8FF, canvas);
        }
        // The lane gate is drawn only when it is closed, matching the collision rule that ignores
        // it while launched.
        if (!launched) renderEffects.drawNeonLine(toX(0.86f), toY(0.47f), toX(0.96f), toY(0.41f), Math.max(dpToPx(1.5f), scale * 0.005f), 0xFF6AE8FF, canvas);
        float chuteX0 = toX(0.875f), chuteX1 = toX(0.945f), chuteY0 = toY(1.52f), chuteY1 = toY(1.6f) - dpToPx(2);
        strokePaint.setColor(0xFFB8C0D0);
        strokePaint.setStrokeWidth(Math.max(1.5f, scale * 0.005f));
        int dividerCount = 6;
        float gap = scale * 0.02f;
        // Splits the lane below y 1.52 into six zigzags that draw the plunger spring.
        float spacing = (chuteY1 - chuteY0 - gap) / dividerCount;
        for (int i = 0; i < dividerCount; i++) {
            float y = chuteY0 + gap + i * spacing;
            canvas.drawLine(chuteX0 + dpToPx(2), y, chuteX1 - dpToPx(2), y + spacing / 2, strokePaint);
            canvas.drawLine(chuteX1 - dpToPx(2), y + spacing / 2, chuteX0 + dpToPx(2), y + spacing, strokePaint);
        }
        tempRect.set(chuteX0, chuteY0, chuteX1, chuteY0 + scale * 0.022f);
        // While charging, the plunger cap brightens and shifts colour in step with launch
        // strength.
        renderEffects.drawPanel(scale * 0.008f, launchCharging ? launchStrength : 0, launchCharging ? ColorUtil.blend(0xFF6AE8FF, launchStrength, 0xFFFF4F6A) : 0xFF6AE8FF, canvas, tempRect);
        // A pulsing arrow above the lane shows when the ball is waiting to be launched.
        if (launched && !launchCharging && by > 1.476f) {
            float pulse = 0.4f + 0.4f * (float) Math.sin(animTime * 5), arrowX = toX(0.91f), arrowY = toY(1.2f);
            strokePaint.setColor(ColorUtil.withAlpha(pulse, 0xFFFFFFFF));
            strokePaint.setStrokeWidth(Math.max(2, scale * 0.008f));
            canvas.drawLine(arrowX - gap, arrowY + gap, arrowX, arrowY, strokePaint);
            canvas.drawLine(arrowX + gap, arrowY + gap, arrowX, arrowY, strokePaint);
        }
        drawFlipper(canvas, 0.29f, leftAngle, true);
        drawFlipper(canvas, 0.61f, rightAngle, false);
        // The ball is hidden during the lost-ball pause.
        if (downTime <= 0) {
            float r = scale * 0.022f;
            iconRenderer.drawGlowCircle(toX(bx), toY(by), 2.4f * r, 1.0f, 0x55C8E8FF, canvas);
            iconRenderer.drawBall(toX(bx), toY(by), r, 0xFFD8DEE8, canvas, false);
            paint.setColor(0x66ffffff);
            // A highlight spot circles at half the ball radius by spinPhase to suggest rolling.
            float spotX = MathUtil.scaleOffset((float) Math.cos(spinPhase), r, 0.5f, toX(bx));
            float spotY = MathUtil.scaleOffset((float) Math.sin(spinPhase), r, 0.5f, toY(by));
            canvas.drawCircle(spotX, spotY, r * 0.18f, paint);
        }
        iconRenderer.drawGlowCircle(toX(0.45f), toY(0.16f), scale * 0.16f, 1.0f, 0x55FF6AD5, canvas);
        iconRenderer.drawLabel(canvas, String.valueOf(score), toX(0.45f), toY(0.16f), Math.min(dpToPx(40), scale * 0.08f), 0xFFFFF0FA);
        for (int i = 0; i < 3; i++) {
            float lx = toX(i * 0.05f + 0.07f), ly = toY(1.53f);
            if (i < lives) iconRenderer.drawBall(lx, ly, scale * 0.016f, 0xFFD8DEE8, canvas, false);
            else {
                paint.setColor(0x33ffffff);
                canvas.drawCircle(lx, ly, scale * 0.016f, paint);
            }
        }
        if (multiplier > 1) iconRenderer.drawLabel(canvas, StringFormatter.concat("x", multiplier), toX(0.75f), toY(1.53f), scale * 0.04f, 0xFFFF6AD5);
        // Status text fades over its last half second and shrinks to fit 75 percent of the table
        // width.
        if (statusTime > 0 && statusText.length() > 0) {
            float a = ColorUtil.clamp01(statusTime * 2);
            float ty = toY(0.48f);
            float baseSize = scale * 0.06f;
            iconRenderer.textPaint.setTextSize(baseSize);
            float wText = iconRenderer.textPaint.measureText(statusText);
            float maxWidth = scale * 0.75f;
            float size = wText > maxWidth ? baseSize * maxWidth / wText : baseSize;
            iconRenderer.drawLabel(canvas, statusText, toX(0.45f), ty, size, ColorUtil.withAlpha(a, 0xFFFFE6FA));
        }
    }

    public final void drawFlipper(Canvas canvas, float pivotX, float angle, boolean leftFlipper) {
        final float cx = toX(pivotX), cy = toY(1.42f);
        canvas.save();
        canvas.translate(cx, cy);
        // The right flipper is drawn at PI minus its angle, mirroring it the same way its
        // collision code negates x.
        canvas.rotate((float) Math.toDegrees(leftFlipper ? angle : Math.PI - angle));
        float w = scale * 0.0336f;
        // The bar starts half a width behind the pivot and reaches a quarter width past the 0.13
        // length.
        tempRect.set(-w / 2, -w / 2, w / 4 + scale * 0.13f, w / 2);
        float level = (leftFlipper ? launchHeld : launchTrack) ? 0.8f : 0.2f;
        renderEffects.drawPanel(w / 2, level, 0xFFFF4FD8, canvas, tempRect);
        iconRenderer.drawBall(0, 0, w * 0.28f, 0xFFE8E0F0, canvas, false);
        canvas.restore();
    }

    @Override
    public final String getHint() {
        return formatString(new Object[0], com.system.launcher.ios14.R.string.g_flipperball_hint);
    }
}
