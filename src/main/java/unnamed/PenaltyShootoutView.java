/*
 * Runs a swipe-to-shoot penalty shootout, drawn in a pseudo-3D projection of a pitch measured in
 * metres from the penalty spot. onPlayTouch turns an upward swipe that starts at the ball into
 * shot values (end point, curl, lift, flight time), picks a random keeper dive, and moves phase
 * from aiming to flight. onReset advances one fixed tick at a time: it sways or dives the keeper,
 * moves the ball along its curve, and tests wall, keeper, frame and goal in that order. It then
 * plays the rival's kick and settles the round through checkRoundEnd. drawGame paints back to
 * front from the same fields, and resetBoard, resetMatch and resetShot each call the next to clear
 * a smaller slice of that state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Random;

public final class PenaltyShootoutView extends BaseGameView {

    /**
     * Seconds added per onReset call; 0.008333334 is 1/120, and the per-tick constants below (dive
     * step, gravity, damping, goalFlash fade) assume this step.
     */
    private static final float FIXED_DT = 0.008333334F;
    /**
     * Depths along the shooting axis, in metres from the penalty spot: goal line at 11, keeper
     * just in front at 10.7, wall at 6.5, camera 4.5 behind the spot.
     */
    private static final float GOAL_Z = 11.0F;
    private static final float KEEPER_Z = 10.7F;
    private static final float WALL_Z = 6.5F;
    private static final float CAMERA_Z = -4.5F;
    /**
     * Ball radius in metres; also the resting height of the ball's centre and the floor its
     * bounces are clamped to.
     */
    private static final float BALL_RADIUS = 0.11F;

    public final Random random = new Random();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused each frame to outline the penalty area, not for the swipe trail, which is drawn
     * straight from touchX/touchY.
     */
    public final Path trailPath = new Path();
    /**
     * One slot per regulation kick: -1 not yet taken, 0 missed, 1 scored; checkRoundEnd counts the
     * 1s and drawPlayerRow colours the slots.
     */
    public final int[] playerResults = new int[5];
    public final int[] rivalResults = new int[5];
    public final Backboard renderer;

    public byte phase; // 0=aim, 1=ball in flight, 2=shot outcome, 3=rival outcome
    public float time;
    public float phaseTime;
    /**
     * Starts at 1 and rises only on a won round; it raises keeper sway, reach, reading and
     * reaction speed, rival accuracy and wall size.
     */
    public int round;
    /**
     * Goals over all rounds; passed to updateScore and to the final result text.
     */
    public int goals;
    /**
     * Kicks the player has taken in this match, not goals; showResult raises it in sudden death
     * too, so it stays comparable with rivalShots.
     */
    public int playerScore;
    public int rivalShots;
    /**
     * Player kicks taken in sudden death; checkRoundEnd decides nothing in sudden death while this
     * is zero.
     */
    public int suddenDeathShots;
    public boolean suddenDeath;
    public boolean lastSuddenScored;
    public boolean rivalSuddenScored;
    public float ballX;
    public float ballY;
    /**
     * Distance of the ball from the spot along the shot, 0 at the spot and GOAL_Z at the goal
     * line; drawGame uses it to place the ball in paint order.
     */
    public float ballDepth;
    public float ballVelX;
    public float ballVelY;
    public float ballVelZ;
    public float flightDuration;
    /**
     * Share of the flight done, 0 to 1, advanced by FIXED_DT / flightDuration each tick.
     */
    public float flightProgress;
    public float ballRotation;
    public float perspectiveScale;
    public float pitchHeight;
    public float centerX;
    /**
     * Keeper x while aiming; the idle sway keeps it current until the shot, and the dive starts
     * from it.
     */
    public float keeperTargetX;
    public float keeperAngle;
    public float keeperX;
    public float keeperY;
    public float diveTargetX;
    /**
     * Used as the height in metres the keeper dives toward; in the aimed case it copies swipeVelY,
     * the shot's end height above BALL_RADIUS.
     */
    public float diveTargetDepth;
    /**
     * Reaction delay: seconds of flight before the dive starts moving.
     */
    public float diveSpeed;
    public float diveProgress;
    public boolean diving;
    /**
     * Wall test done for this shot; with goalLineReached it makes each test run once per shot.
     */
    public boolean shotResolved;
    public boolean goalLineReached;
    public boolean shotScored;
    /**
     * Net bulge strength: set to 1 on a goal and lowered by 0.0125 per tick, so it is gone after
     * 80 ticks.
     */
    public float goalFlash;
    public float goalTargetX;
    public float goalTargetY;

    public String message = "";
    public int messageColor;
    public float messageTimer;
    public int wallSize;
    public float wallX;
    public float wallHeight;

    public LinearGradient pitchGradient;
    /**
     * Height and dark mode for which pitchGradient was built.
     */
    public int cachedHeight;
    public boolean cachedNight;
    public boolean touching;
    /**
     * Swipe samples in screen pixels, at most 48; addTouchPoint thins them when full.
     */
    public final float[] touchX = new float[48];
    public final float[] touchY = new float[48];
    public int touchPointCount;
    public long touchStartTime;
    /**
     * Shot values in metres: swipeVelX is the ball's x and swipeVelY its height above BALL_RADIUS
     * at the goal line, swipeSpin the sideways bulge at mid-flight, swipeLift the extra height at
     * mid-flight.
     */
    public float swipeVelX;
    public float swipeVelY;
    public float swipeSpin;
    public float swipeLift;

    public PenaltyShootoutView(GameActivity activity) {
        super(activity);
        // Draws stars, vignette and the round panel; built with the display density.
        renderer = new Backboard(getResources().getDisplayMetrics().density);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override public final boolean isPuzzleMode() { return true; }

    @Override
    public final void drawGame(Canvas c) {
        var w = getWidth();
        var h = getHeight();
        // Skips drawing until the view has a size, since updateLayout and every projection use
        // both dimensions.
        if (w <= 0 || h <= 0) return;

        // Layout is recomputed each frame so projections follow size changes before anything is
        // drawn.
        updateLayout();
        boolean night = isDarkMode();
        LinearGradient pg = pitchGradient;
        // The backdrop gradient spans 0 to pitchHeight, so it is rebuilt on the first frame and
        // whenever the cached height or dark mode no longer matches.
        if (pg == null || cachedHeight != h || cachedNight != night) {
            pitchGradient = pg = new LinearGradient(0f, 0f, 0f, pitchHeight,
                night ? new int[]{0xFF0B1030, 0xFF1C2358, 0xFF35306E}
                      : new int[]{0xFF2A4A9E, 0xFF5072C8, 0xFF8C8FD8},
                new float[]{0f, 0.60f, 1f}, Shader.TileMode.CLAMP);
            cachedHeight = h;
            cachedNight = night;
        }

        var p = fillPaint;
        p.setShader(pg);
        p.setColor(0xFF000000);
        c.drawRect(0, 0, w, pitchHeight + dp(2), p);
        // Shader cleared so the later fills use plain setColor colours.
        p.setShader(null);

        var skyHeight = pitchHeight * 0.50F;
        var r = tempRect;
        r.set(0, 0, w, skyHeight);
        var leds = night ? 30 : 12;
        // Star field over the upper half of the backdrop; the count argument is 30 in dark mode
        // and 12 otherwise.
        renderer.drawStars(c, r, leds, 77, time, 0, 0xFFFFF2C8);

        Paint line = linePaint;
        // Two floodlight masts at 42% of the width either side of centre, each with a glow and a
        // lamp head at 22% of the backdrop height.
        for (var sx = -1; sx <= 1; sx += 2) {
            line.setStrokeWidth(dp(3f));
            line.setColor(0xFF2A2F48);
            var postCenterX = centerX + sx * (w * 0.42F);
            var postTopY = pitchHeight * 0.22F;
            c.drawLine(postCenterX, postTopY, postCenterX, pitchHeight, line);
            effectSettings.drawGlowCircle(postCenterX, postTopY, w * 0.32F, 1F, 0x66FFF2C0, c);
            p.setColor(0xFFFFF8E0);
            r.set(postCenterX - dp(16), postTopY - dp(6), postCenterX + dp(16), postTopY + dp(6));
            c.drawRoundRect(r, dp(3f), dp(3f), p);
        }

        // The stand fills the lowest 42% of the backdrop above the grass.
        var crowdTop = pitchHeight - pitchHeight * 0.42F;
        p.setColor(night ? 0xFF1A1734 : 0xFF33306A);
        c.drawRect(0, crowdTop, w, pitchHeight, p);
        var flashSize = Math.max(dp(2.5F), w * 0.009F);
        // Crowd dots are spaced three dot sizes apart vertically, with at least two rows, and 2.8
        // apart horizontally; row parity feeds the x offset.
        var rows = Math.max(2, (int) ((pitchHeight - crowdTop) / (flashSize * 3f)));
        for (var row = 0; row < rows; row++) {
            var fy = MathUtil.scaleOffset(row, flashSize, 3f, flashSize * 1.8F + crowdTop);
            for (var col = 0; col < (int) (w / (flashSize * 2.8F)); col++) {
                // Colour and bounce phase come from a fixed seed per seat, so the crowd matches
                // from frame to frame; roll below 0.40 is red, below 0.70 white, below 0.85 blue,
                // otherwise gold.
                var seed = col * 13 + row * 97;
                var roll = IconRenderer2.hashFraction(seed);
                // The crowd bounces only while a scored shot is showing its outcome.
                var yOffset = phase == 2 && shotScored ? (float) Math.sin(time * 14f + seed) * flashSize * 0.70F : 0;
                p.setColor(ColorUtil.blend(roll < 0.40F ? 0xFFE5484D : roll < 0.70F ? 0xFFFFFFFF : roll < 0.85F ? 0xFF3FA7FF : 0xFFFFC145, night ? 0.50F : 0.30F, 0xFF000000));
                c.drawCircle(MathUtil.scaleOffset(row & 1, flashSize, 1.4F, MathUtil.scaleOffset(col, flashSize, 2.8F, flashSize)), fy + yOffset, flashSize, p);
            }
        }

        var podiumY = pitchHeight - dp(10);
        p.setColor(night ? 0xFF283070 : 0xFF3A48A8);
        c.drawRect(0, podiumY, w, pitchHeight + dp(2), p);
        p.setColor(0x33FFFFFF);
        for (var seat = 0; seat < 6; seat++) {
            var seatX = seat * w / 6.0F;
            c.drawRect(seatX + dp(4), podiumY + dp(2), seatX + w / 6.0F - dp(4), podiumY + dp(4), p);
        }

        // Grass stripes in 1.5 m bands from depth 16.5 toward the camera; each band is clamped
        // between the horizon and the view bottom and skipped when nothing is left, and the parity
        // of depth/1.5 alternates the two shades.
        for (var depth = 16.5F; depth > -3.5F; depth -= 1.5F) {
            var nearY = Math.max(pitchHeight, toScreenY(0, depth));
            var farY = Math.min(h, toScreenY(0, depth - 1.5F));
            if (farY <= nearY) continue;
            p.setColor((Math.round(depth / 1.5F) & 1) == 0 ? (night ? 0xFF1F6B32 : 0xFF3FA34E) : (night ? 0xFF246F37 : 0xFF48AE57));
            c.drawRect(0, nearY, w, farY, p);
        }

        var goalLineZ = 11.0F;
        line.setColor(0xDDFFFFFF);
        line.setStrokeWidth(Math.max(1.5F, dp(2F)));
        c.drawLine(0, toScreenY(0, goalLineZ), w, toScreenY(0, goalLineZ), line);

        var arcPath = trailPath;
        arcPath.reset();
        // Penalty-area outline on the ground: from the goal line out to depth 5.5 at x = ±9.16,
        // joined across.
        arcPath.moveTo(toScreenX(-9.16F, goalLineZ), toScreenY(0, goalLineZ));
        arcPath.lineTo(toScreenX(-9.16F, 5.5F), toScreenY(0, 5.5F));
        arcPath.lineTo(toScreenX(9.16F, 5.5F), toScreenY(0, 5.5F));
        arcPath.lineTo(toScreenX(9.16F, goalLineZ), toScreenY(0, goalLineZ));
        c.drawPath(arcPath, line);

        p.setColor(0xDDFFFFFF);
        var spotScale = depthScale(0);
        // Penalty spot as a flat oval at depth 0, 0.44 m wide and 0.16 m deep after scaling.
        r.set(toScreenX(-0.22F, 0), toScreenY(0, 0) - spotScale * 0.08F, toScreenX(0.22F, 0), toScreenY(0, 0) + spotScale * 0.08F);
        c.drawOval(r, p);
        var staticInk = night ? 0x88000000 : 0x44000000;
        renderer.drawVignette(c, w, h, staticInk);

        line.setStrokeWidth(Math.max(1F, dp(1F)));
        line.setColor(0x88FFFFFF);
        p.setColor(0x22FFFFFF);
        // The back of the net is a plane at depth 12.3, lower (2.196 m) than the 2.44 m crossbar,
        // so the side lines slope back.
        r.set(toScreenX(-3.66F, 12.3F), toScreenY(2.196F, 12.3F), toScreenX(3.66F, 12.3F), toScreenY(0, 12.3F));
        c.drawRect(r, p);
        // Net lines near where the goal went in are pushed down by a bulge that grows with
        // goalFlash and tapers to nothing 30% of the net width away (60% of its height for
        // horizontal lines).
        var netGlow = depthScale(GOAL_Z) * goalFlash * 0.35F;
        var netCx = toScreenX(goalTargetX, 12.3F);
        var netCy = toScreenY(goalTargetY, 12.3F);
        for (var net = 0; net <= 14; net++) {
            var nx = MathUtil.scaledStep(r.width(), net, 14f, r.left);
            var pull = netGlow * Math.max(0, 1 - Math.abs(nx - netCx) / (r.width() * 0.30F));
            c.drawLine(nx, r.top, nx, r.bottom + pull * 0.30F, line);
        }
        for (var net = 0; net <= 6; net++) {
            var ny = MathUtil.scaledStep(r.height(), net, 6f, r.top);
            var pull = netGlow * Math.max(0, 1 - Math.abs(ny - netCy) / (r.height() * 0.60F));
            c.drawLine(r.left, ny + pull * 0.20F, r.right, ny + pull * 0.20F, line);
        }

        for (var side = -1; side <= 1; side += 2) {
            var postX = 3.66F * side;
            var frontX = toScreenX(postX, GOAL_Z);
            var backX = toScreenX(postX, 12.3F);
            c.drawLine(frontX, toScreenY(2.44F, GOAL_Z), backX, toScreenY(2.196F, 12.3F), line);
            c.drawLine(frontX, toScreenY(1.22F, GOAL_Z), backX, toScreenY(1.098F, 12.3F), line);
            c.drawLine(frontX, toScreenY(0, GOAL_Z), backX, toScreenY(0, 12.3F), line);
        }
        // Paint order follows depth: the ball is drawn here, under the keeper, only once it is
        // behind the keeper plane at 10.7.
        if (ballDepth > 10.7F) drawBall(c);

        // keeperAngle tilts the whole body from upright (0) toward the dive side; its sin and cos
        // place hips, legs, shoulders and head along that axis from (keeperX, keeperY).
        var keeperScale = depthScale(KEEPER_Z);
        var sin = (float) Math.sin(keeperAngle);
        var cos = (float) Math.cos(keeperAngle);
        var bodyX = keeperX;
        var bodyY = keeperY;
        var legLeftX = bodyX - sin * 0.15F;
        var legLeftY = bodyY - cos * 0.15F;
        var legRightX = bodyX + sin * 0.45F;
        var legRightY = bodyY + cos * 0.45F;
        var armVertical = -sin;

        p.setColor(0x33000000);
        r.set(toScreenX(bodyX - 0.6F, KEEPER_Z), toScreenY(0, KEEPER_Z) - keeperScale * 0.08F, toScreenX(bodyX + 0.6F, KEEPER_Z), toScreenY(0, KEEPER_Z) + keeperScale * 0.08F);
        c.drawOval(r, p);

        line.setStrokeWidth(keeperScale * 0.2F);
        line.setColor(0xFF2A2F48);
        for (var leg = -1; leg <= 1; leg += 2) {
            var offset = leg;
            var ox = cos * offset;
            var oy = armVertical * offset;
            var boot = legLeftY - cos * 0.85F + oy * 0.22F;
            c.drawLine(toScreenX(legLeftX + ox * 0.12F, KEEPER_Z), toScreenY(legLeftY + oy * 0.12F, KEEPER_Z), toScreenX(legLeftX - sin * 0.85F + ox * 0.22F, KEEPER_Z), toScreenY(Math.max(0.05F, boot), KEEPER_Z), line);
        }

        line.setStrokeWidth(keeperScale * 0.16F);
        line.setColor(0xFFFFB300);
        for (var arm = -1; arm <= 1; arm += 2) {
            // The arms pull in from 0.50 to 0.18 once the dive has started.
            var reach = diving && diveProgress > 0 ? 0.18F : 0.50F;
            var offset = arm;
            var ox = cos * offset;
            var oy = armVertical * offset;
            var shoulderX = legRightX + sin * 0.7F;
            var shoulderY = legRightY + cos * 0.7F;
            var handX = shoulderX + ox * reach;
            var handY = shoulderY + oy * reach;
            c.drawLine(toScreenX(legRightX + ox * 0.2F, KEEPER_Z), toScreenY(legRightY + oy * 0.2F, KEEPER_Z), toScreenX(handX, KEEPER_Z), toScreenY(handY, KEEPER_Z), line);
            effectSettings.drawBall(toScreenX(handX, KEEPER_Z), toScreenY(handY, KEEPER_Z), keeperScale * 0.13F, 0xFF4FC3F7, c, false);
        }

        line.setStrokeWidth(keeperScale * 0.50F);
        line.setColor(ColorUtil.blend(0xFFFFB300, 0.15F, 0xFF000000));
        c.drawLine(toScreenX(legLeftX, KEEPER_Z), toScreenY(legLeftY, KEEPER_Z), toScreenX(legRightX, KEEPER_Z), toScreenY(legRightY, KEEPER_Z), line);
        line.setStrokeWidth(keeperScale * 0.40F);
        line.setColor(0xFFFFB300);
        c.drawLine(toScreenX(legLeftX, KEEPER_Z), toScreenY(legLeftY + 0.03F, KEEPER_Z), toScreenX(legRightX, KEEPER_Z), toScreenY(legRightY + 0.03F, KEEPER_Z), line);

        var headX = bodyX + sin * 0.82F;
        var headY = bodyY + cos * 0.82F;
        effectSettings.drawBall(toScreenX(headX, KEEPER_Z), toScreenY(headY, KEEPER_Z), keeperScale * 0.15F, 0xFFC98E68, c, false);

        p.setColor(0xFF3A2418);
        r.set(toScreenX(headX - 0.15F, KEEPER_Z), toScreenY(headY + 0.16F, KEEPER_Z), toScreenX(headX + 0.15F, KEEPER_Z), toScreenY(headY + 0.02F, KEEPER_Z));
        c.drawArc(r, 180, 180, true, p);

        // Posts and crossbar are drawn after the keeper, so the frame covers him when he dives
        // into it.
        var postScale = depthScale(GOAL_Z);
        var postWidth = Math.max(dp(3F), postScale * 0.12F);
        var leftPostX = toScreenX(-3.66F, GOAL_Z);
        var rightPostX = toScreenX(3.66F, GOAL_Z);
        var topY = toScreenY(2.44F, GOAL_Z);
        var bottomY = toScreenY(0, GOAL_Z);
        p.setColor(0x33000000);
        c.drawRect(leftPostX, bottomY - dp(1), rightPostX, bottomY + postWidth * 0.60F, p);
        r.set(leftPostX - postWidth * 0.5F, topY - postWidth * 0.5F, leftPostX + postWidth * 0.5f, bottomY);
        effectSettings.drawButton(postWidth * 0.5F, 0xFFF4F6FA, c, r, false);
        r.set(rightPostX - postWidth * 0.5F, topY - postWidth * 0.5f, rightPostX + postWidth * 0.5f, bottomY);
        effectSettings.drawButton(postWidth * 0.5F, 0xFFF4F6FA, c, r, false);
        r.set(leftPostX - postWidth * 0.5F, topY - postWidth * 0.5F, rightPostX + postWidth * 0.5F, topY + postWidth * 0.5F);
        effectSettings.drawButton(postWidth * 0.5F, 0xFFF4F6FA, c, r, false);
        // A ball between the wall and keeper planes is drawn over keeper and frame but under the
        // wall.
        if (ballDepth > 6.5F && ballDepth <= 10.7F) drawBall(c);
        // The wall is wallSize players 0.55 m apart, centred on wallX; wallHeight lifts all of
        // them during the jump.
        if (wallSize > 0) {
            var wallScale = depthScale(WALL_Z);
            var wallStart = wallX - wallSize * 0.55F / 2;
            for (var block = 0; block < wallSize; block++) {
                var bx = PrefsHelper.cellCenter(block, 0.5F, 0.55F, wallStart);
                var wy = wallHeight;
                p.setColor(0x33000000);
                r.set(toScreenX(bx - 0.30F, WALL_Z), toScreenY(0, WALL_Z) - wallScale * 0.06F, toScreenX(bx + 0.30F, WALL_Z), toScreenY(0, WALL_Z) + wallScale * 0.06F);
                c.drawOval(r, p);
                r.set(toScreenX(bx - 0.20F, WALL_Z), toScreenY(wy + 0.85F, WALL_Z), toScreenX(bx + 0.20F, WALL_Z), toScreenY(wy, WALL_Z));
                effectSettings.drawButton(wallScale * 0.08F, 0xFF1E2A55, c, r, false);
                r.set(toScreenX(bx - 0.25F, WALL_Z), toScreenY(wy + 1.6F, WALL_Z), toScreenX(bx + 0.25F, WALL_Z), toScreenY(wy + 0.8F, WALL_Z));
                effectSettings.drawButton(wallScale * 0.12F, 0xFFD8334A, c, r, false);
                p.setColor(0x66FFFFFF);
                c.drawRect(toScreenX(bx - 0.04F, WALL_Z), toScreenY(wy + 1.55F, WALL_Z), toScreenX(bx + 0.04F, WALL_Z), toScreenY(wy + 0.85F, WALL_Z), p);
                effectSettings.drawBall(toScreenX(bx, WALL_Z), toScreenY(wy + 1.74F, WALL_Z), wallScale * 0.13F, 0xFFB98463, c, false);
            }
        }
        // A ball still in front of the wall is drawn last among the scene objects.
        if (ballDepth <= 6.5F) drawBall(c);
        // Swipe trail from the stored samples; each segment is wider and more opaque toward the
        // latest point.
        if (touching && touchPointCount > 1) {
            for (var index = 1; index < touchPointCount; index++) {
                var alpha = (float) index / (float) touchPointCount;
                line.setStrokeWidth(dp(3F) + alpha * dp(6F));
                line.setColor(ColorUtil.withAlpha(0.25F + alpha * 0.55F, 0xFFFFFFFF));
                c.drawLine(touchX[index - 1], touchY[index - 1], touchX[index], touchY[index], line);
            }
        }
        var roundLabel = getLocalizedString(new Object[] {round}, R.string.g_spotkick_round);
        var labelPaint = effectSettings.textPaint;

        var measurePaint = effectSettings.textPaint;
        measurePaint.setTextSize(dp(16));
        // The round pill's width follows the measured label, so longer translated text still fits.
        var roundHalfWidth = measurePaint.measureText(roundLabel) / 2.0F;
        var roundRight = dp(14) + roundHalfWidth;
        r.set(dp(12), dp(12), roundRight * 2.0F + dp(12), dp(48));
        renderer.drawPanel(dp(18), 0, 0xFF2E3A6E, c, r);
        effectSettings.drawLabel(c, roundLabel, r.centerX(), r.centerY(), dp(16), 0xFFFFFFFF);

        var statusRight = w - dp(16);
        var slotSize = dp(8);
        var youLabel = getLocalizedString(new Object[0], R.string.g_spotkick_you);
        var youY = dp(24);
        // Result rows at the right edge, player on top and rival below.
        drawPlayerRow(c, youLabel, playerResults, statusRight, youY, slotSize);

        var rivalLabel = getLocalizedString(new Object[0], R.string.g_spotkick_rival);
        var rivalY = dp(48);
        drawPlayerRow(c, rivalLabel, rivalResults, statusRight, rivalY, slotSize);

        if (suddenDeath) {
            var suddenText = getLocalizedString(new Object[0], R.string.g_spotkick_sudden_short);
            var suddenY = dp(70);
            var suddenSize = dp(12);
            effectSettings.drawLabel(c, suddenText, statusRight - slotSize * 5, suddenY, suddenSize, 0xFFFFD24A);
        }
        // The message stays fully opaque until messageTimer drops below 0.4, then fades; it drifts
        // up by as much as dp(8) as the timer runs down from 1.
        if (messageTimer > 0) {
            var alpha = ColorUtil.clamp01(messageTimer * 2.5F);
            var messageY = h * 0.20F + (1F - ColorUtil.clamp01(messageTimer)) * -dp(8);
            effectSettings.drawGlowCircle(w / 2f, messageY, dp(100), alpha, ColorUtil.withAlpha(0.4F, messageColor), c);
            labelPaint.setTextSize(dp(28));
            // Text wider than the view minus dp(40) is scaled to just fit; for example, room of
            // 600 px and text measured at 800 px gives dp(28) × 0.75.
            var messageSize = labelPaint.measureText(message) > w - dp(40) ? dp(28) * (w - dp(40)) / labelPaint.measureText(message) : dp(28);
            effectSettings.drawLabel(c, message, w / 2f, messageY, messageSize, ColorUtil.withAlpha(alpha, messageColor));
        }
    }

    @Override
    public final void resetBoard() {
        // New game: round 1, no goals, then a fresh match.
        round = 1;
        goals = 0;
        time = 0;
        resetMatch();
    }

    @Override
    public final void onReset() {
        // One fixed simulation step; each block reads what the earlier blocks wrote in this call,
        // so the keeper pose is current when the flight tests use it.
        time += FIXED_DT;
        phaseTime += FIXED_DT;
        messageTimer = Math.max(0, messageTimer - FIXED_DT);
        goalFlash = Math.max(0, goalFlash - 0.012500001F);

        // While aiming, the keeper sways around the centre with amplitude min(0.60, 0.20 + 0.08 ×
        // round): 0.28 m in round 1, capped from round 5.
        if (phase == 0 && !diving) {
            keeperX = keeperTargetX = Math.min(0.60F, 0.20F + round * 0.08F) * (float) Math.sin(time * 1.3F);
            keeperY = 1f;
            keeperAngle = 0;
        }
        // During flight the dive waits diveSpeed seconds, then each tick adds 1/50.4, so it
        // completes in 0.42 s; outside flight it keeps going without the delay.
        if (diving && !(phaseTime < diveSpeed && phase == 1)) {
            diveProgress = Math.min(1f, diveProgress + 0.019841272F);
            var easeValue = ColorUtil.easeOut(diveProgress);

            var baseX = keeperTargetX;
            var deltaX = diveTargetX - baseX;
            // Target height above 0.2 m is floored at 0.2, so the angle, measured from vertical
            // toward the target side, stays defined; it is limited to 85 degrees.
            var deltaZ = Math.max(0.20F, diveTargetDepth - 0.20F);
            var distance = (float) Math.hypot(deltaX, deltaZ);
            var targetAngle = (float) Math.atan2(deltaX, deltaZ);
            var maxAngle = (float) Math.toRadians(85.0);
            var clampedAngle = Math.max(-maxAngle, Math.min(maxAngle, targetAngle));

            // Reach is the distance minus 0.9, kept between 0.8 and 2.3 + 0.08 × round (at most
            // 2.9); in round 1, a target 2.5 m sideways and 1.0 m up gives deltaZ 0.8, distance ≈
            // 2.62 and reach ≈ 1.72.
            var maxReach = Math.min(2.3F + round * 0.08F, 2.9F);
            var reach = Math.max(0.8F, Math.min(maxReach, distance - 0.9F));
            var divePathX = baseX + reach * (float) Math.sin(clampedAngle);
            var divePathY = 0.2F + reach * (float) Math.cos(clampedAngle);
            var divePathAngle = clampedAngle;

            // Shots close to the keeper are met with a jump instead of a dive
            if (Math.abs(deltaX) < 0.7F) {
                divePathX = diveTargetX;
                divePathY = Math.max(1F, Math.min(1.6F, diveTargetDepth - 0.5F));
                divePathAngle = 0;
            }

            keeperAngle = divePathAngle * easeValue;
            // easeValue blends from the standing pose (baseX, height 1) toward the dive or jump
            // pose.
            keeperX = MathUtils.diffMulAdd(divePathX, baseX, easeValue, baseX);
            keeperY = MathUtils.diffMulAdd(divePathY, 1F, easeValue, 1F);
        }

        // The wall jumps once per shot: starting 0.12 s into the flight, it rises along half a
        // sine to 0.40 m and lands 0.55 s later; in other phases it stays at 0.
        if (wallSize > 0 && phase != 0) {
            var jumpTime = phaseTime - 0.12F;
            wallHeight = jumpTime > 0 && jumpTime < 0.55F && phase == 1 ? (float) Math.sin(jumpTime / 0.55F * Math.PI) * 0.40F : 0;
        }

        if (phase == 1) {
            // Progress reaches 1 after flightDuration / FIXED_DT ticks.
            flightProgress = Math.min(1f, flightProgress + FIXED_DT / flightDuration);
            var flightTime = flightProgress;
            // The curve 4t(1−t) is 0 at both ends and 1 at mid-flight, so spin and lift bend the
            // path without moving its end: at t = 1 the ball sits at (swipeVelX, 0.11 +
            // swipeVelY).
            var arc = 4F * flightTime * (1F - flightTime);

            ballX = swipeSpin * arc + swipeVelX * flightTime;
            ballY = 0.11F + swipeVelY * flightTime + swipeLift * arc;
            ballDepth = GOAL_Z * flightTime;
            ballRotation += 0.16666667F;
            // 0.59090906 is WALL_Z / GOAL_Z (6.5/11), the progress at which the ball passes the
            // wall plane.
            if (wallSize > 0 && !shotResolved && flightProgress >= 0.59090906F) {
                shotResolved = true;
                // The shot is blocked if the ball is within half the wall's width plus the ball
                // radius sideways and below head height plus jump; three players give 0.825 + 0.11
                // = 0.935 m either side of wallX.
                var blockReach = wallSize * 0.55F / 2 + BALL_RADIUS;
                if (Math.abs(ballX - wallX) < blockReach && ballY < 1.85F + wallHeight + BALL_RADIUS) {
                    missShot(-3F, 2.5F, FeedbackType.THUNK);
                    showResult(getLocalizedString(new Object[0], R.string.g_spotkick_blocked), false);
                    return;
                }
            }
            // The keeper is tested once, on the first tick the ball reaches the keeper plane.
            if (!goalLineReached && ballDepth >= 10.7F) {
                goalLineReached = true;
                var shootX = ballX;
                var shootY = ballY;
                var sin = (float) Math.sin(keeperAngle);
                var cos = (float) Math.cos(keeperAngle);
                // The body runs from 0.8 m below to 1.25 m above (keeperX, keeperY) along the tilt
                // axis; the shot is saved if the ball is within 0.43 m of that segment.
                var rayX = keeperX - sin * 0.8F;
                var rayY = keeperY - cos * 0.8F;
                var dirX = keeperX + sin * 1.25F - rayX;
                var dirY = keeperY + cos * 1.25F - rayY;
                // Nearest point on the keeper's body segment to the ball
                var hitPoint = ColorUtil.clamp01(MathUtils.diffMulAdd(shootY, rayY, dirY, (shootX - rayX) * dirX) / ((dirY * dirY) + (dirX * dirX)));
                var handX = rayX + dirX * hitPoint;
                var handY = rayY + dirY * hitPoint;
                if (Math.hypot(shootX - handX, shootY - handY) < 0.43F) {
                    missShot(-5F, 3F, FeedbackType.WHACK);
                    showResult(getLocalizedString(new Object[0], R.string.g_spotkick_saved), false);
                    shakeState.offsetY = dp(4);
                    shakeState.offsetX = 0.2F;
                    return;
                }
            }
            // The frame is tested before the goal: within 0.17 m of a post below 2.55 m, or of the
            // bar inside 3.77 m, counts as hitting it even when the ball is inside the goal.
            if (flightProgress >= 1) {
                var absX = Math.abs(ballX);
                var post = Math.abs(absX - 3.66F) < 0.17F && ballY < 2.55F ? 1 : 0;
                var bar = Math.abs(ballY - 2.44F) < 0.17F && absX < 3.77F ? 1 : 0;
                if (post != 0 || bar != 0) {
                    missShot(-4F, 2F, FeedbackType.METAL_CLUNK);
                    showResult(getLocalizedString(new Object[0], R.string.g_spotkick_post), false);
                    return;
                }
                // End-of-curve speeds for the motion after the flight: the slope of x at t = 1 is
                // swipeVelX − 4 × swipeSpin per unit of progress, and dividing by flightDuration
                // gives metres per second; depth speed is GOAL_Z / flightDuration.
                var swerve = swipeVelX - swipeSpin * 4.0F;
                ballVelX = swerve / flightDuration;
                ballVelY = MathUtil.centerStart(swipeLift, 4.0F, swipeVelY, flightDuration);
                ballVelZ = GOAL_Z / flightDuration;
                // A goal needs the ball fully inside, |x| < 3.66 and y < 2.44; sideways speed is
                // cut and vertical speed zeroed so the ball drops into the net.
                if (absX < 3.66F && ballY < 2.44F) {
                    ballVelX = ballVelX * 0.3F;
                    ballVelY = 0F;
                    shotScored = true;
                    goalTargetX = ballX;
                    goalTargetY = ballY;
                    goalFlash = 1F;
                    updateScore(++goals);
                    notifyState(FeedbackType.GOAL);
                    var ballScreenX = toScreenX(ballX, GOAL_Z);
                    var ballScreenY = toScreenY(ballY, GOAL_Z);
                    particles.burst(ballScreenX, ballScreenY, 200F, 0xFFFFFFFF, 18);
                    particles.burst(ballScreenX, ballScreenY, 160F, 0xFFFFD24A, 14);
                    particles.floatText(ballScreenX, ballScreenY - dp(30), "+1", 0xFFFFFFFF);
                    shakeState.offsetY = dp(3);
                    shakeState.offsetX = 0.2F;
                    showResult(getLocalizedString(new Object[0], R.string.g_spotkick_goal), true);
                    return;
                }
                // Any other ending is a miss: "over" at or above bar height, otherwise "wide".
                notifyState(FeedbackType.WRONG);
                var missText = getLocalizedString(new Object[0], ballY >= 2.44F ? R.string.g_spotkick_over : R.string.g_spotkick_wide);
                showResult(missText, false);
                return;
            }
        } else if (phase == 2) {
            float depthSpeed;
            if (shotScored) {
                // A scored ball keeps travelling until it stops at depth 12.2, just short of the
                // back net at 12.3, and its depth speed loses 1/30 each tick.
                ballDepth = ballDepth + ballVelZ * FIXED_DT;
                ballX = ballX + ballVelX * FIXED_DT;
                if (ballDepth > 12.2F) {
                    ballDepth = 12.2F;
                    ballVelX = ballVelX * 0.5F;
                    ballVelZ = 0F;
                }
                depthSpeed = ballVelZ * (1 - Math.min(1f, 0.033333335F));
                ballVelZ = depthSpeed;
            } else {
                ballX = ballX + ballVelX * FIXED_DT;
                ballDepth = ballDepth + ballVelZ * FIXED_DT;
                depthSpeed = ballVelZ;
            }
            // Gravity: 0.08166667 is 9.8 / 120, that is 9.8 m/s² applied per FIXED_DT step.
            ballVelY = ballVelY - 0.08166667F;
            ballY = ballY + ballVelY * FIXED_DT;
            // Ground bounce at ball-radius height: half the vertical speed returns upward, and
            // sideways and depth speeds keep 80%.
            if (ballY < 0.11F) {
                ballY = 0.11F;
                ballVelY = -(ballVelY) * 0.5F;
                ballVelX = ballVelX * 0.8F;
                ballVelZ = depthSpeed * 0.8F;
            }
            ballRotation = ballRotation + 0.06666667F;
            // After 1.3 s the round is checked first; only if it is still open does the rival
            // kick, scoring with chance min(0.86, 0.58 + 0.05 × round), which is 0.63 in round 1.
            if (phaseTime > 1.3F && !checkRoundEnd()) {
                var scoreChance = Math.min(0.86F, 0.58F + round * 0.05F);
                var goalSlot = random.nextFloat() < scoreChance ? 1 : 0;
                if (suddenDeath) {
                    rivalSuddenScored = goalSlot != 0;
                } else if (rivalShots < rivalResults.length) {
                    rivalResults[rivalShots] = goalSlot;
                }
                rivalShots++;
                var rivalLabel = getLocalizedString(new Object[0], goalSlot != 0 ? R.string.g_spotkick_rival_scores : R.string.g_spotkick_rival_misses);
                message = rivalLabel;
                messageColor = goalSlot != 0 ? 0xFFFF8A8A : 0xFF7CF29A;
                messageTimer = 1.1F;
                // Feedback is from the player's side, so a rival miss reports POINT.
                reportState(goalSlot == 0 ? FeedbackType.POINT : FeedbackType.WRONG, 0.6F);
                phase = 3;
                phaseTime = 0;
            }
        } else {
            // Once the rival's message has shown for 1.1 s and the round is still open, the next
            // shot is set up; sudden death starts if both sides have taken five kicks.
            if (phase != 3 || !(phaseTime > 1.1F) || checkRoundEnd()) return;
            if (!suddenDeath && playerScore >= 5 && rivalShots >= 5) {
                suddenDeath = true;
                var suddenText = getLocalizedString(new Object[0], R.string.g_spotkick_sudden);
                message = suddenText;
                messageColor = 0xFFFFD24A;
                messageTimer = 1.4F;
            }
            resetShot();
            return;
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Swipes count only while playing and aiming; updateLayout keeps the projection used for
        // hit testing current.
        if (playing && this.phase == 0) {
            updateLayout();
            var actionMasked = event.getActionMasked();
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                    // A swipe must start within max(dp(60), three ball radii) of the ball on the
                    // spot.
                    var spotY = toScreenY(BALL_RADIUS, 0f);
                    var ballRadius = depthScale(0f) * BALL_RADIUS;
                    var touchRadius = Math.max(dp(60f), ballRadius * 3f);
                    var dx = event.getX() - toScreenX(0f, 0f);
                    var dy = event.getY() - spotY;
                    if (Math.hypot(dx, dy) >= touchRadius) return;
                    touching = true;
                    touchPointCount = 0;
                    touchStartTime = event.getEventTime();
                    addTouchPoint(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!touching) return;
                    // Batched samples are added before the current one, so the trail and the curl
                    // see the whole path.
                    var historySize = event.getHistorySize();
                    for (var index = 0; index < historySize; index++) {
                        addTouchPoint(event.getHistoricalX(index), event.getHistoricalY(index));
                    }
                    addTouchPoint(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    if (!touching) return;
                    touching = false;
                    addTouchPoint(event.getX(), event.getY());
                    // Duration is floored at 40 ms, so a very fast swipe cannot make the speed
                    // below unbounded.
                    var swipeDuration = Math.max(40L, event.getEventTime() - touchStartTime);
                    if (touchPointCount < 2) return;
                    var startX = touchX[0];
                    var startY = touchY[0];
                    var endX = touchX[touchPointCount - 1];
                    var endY = touchY[touchPointCount - 1];
                    var upSwipe = startY - endY;
                    var swipeLength = (float) Math.hypot(endX - startX, upSwipe);
                    // A swipe that is too short or not upward enough is dropped, and the player
                    // stays aiming.
                    if (upSwipe < dp(30) || swipeLength < dp(40)) {
                        touchPointCount = 0;
                        return;
                    }
                    var spotLineY = toScreenY(0, 0);
                    var goalLineY = toScreenY(0, 11F);
                    var perspectiveAmount = depthScale(GOAL_Z);
                    // The swipe's sideways slope is extended over the screen distance from spot to
                    // goal line; for example, 200 px up and 50 px right with 400 px to the goal
                    // line gives 100 px. Dividing by the goal-depth scale turns that into metres,
                    // clamped to ±9.
                    var targetX = (spotLineY - goalLineY) * ((endX - startX) / upSwipe);
                    swipeVelX = Math.max(-9F, Math.min(9F, targetX / perspectiveAmount));
                    // End height is how far above the goal line on screen the finger ended, turned
                    // into metres at goal depth and clamped to 0 to 4.5.
                    swipeVelY = Math.max(0F, Math.min(4.5f, (goalLineY - endY) / perspectiveAmount));
                    // (dirX, dirY) is the unit normal of the straight swipe line, so the dot
                    // product below is each sample's signed sideways distance from it.
                    var dirX = upSwipe / swipeLength;
                    var dirY = (endX - startX) / swipeLength;
                    // Largest sideways deviation of the swipe from its straight line gives the curl
                    var strongestCurve = 0f;
                    for (var index = 1; index < touchPointCount - 1; index++) {
                        var sideDx = touchX[index] - startX;
                        var sideAmount = MathUtils.diffMulAdd(touchY[index], startY, dirY, sideDx * dirX);
                        if (Math.abs(sideAmount) > Math.abs(strongestCurve)) {
                            strongestCurve = sideAmount;
                        }
                    }
                    // Curl is 9 times the largest deviation relative to swipe length, capped at
                    // ±2.6 m; lift grows with aim height.
                    swipeSpin = Math.max(-2.6F, Math.min(2.6F, strongestCurve / swipeLength * 9.0F));
                    swipeLift = 0.30F + swipeVelY * 0.36F;
                    // Faster swipes fly quicker: pixels per second divided by seven view heights
                    // is taken from 0.85 and clamped to 0.42 to 0.80 s; a 2000 px view with 1400
                    // px in 0.5 s gives 2800/14000 = 0.2, so 0.65 s.
                    flightDuration = Math.max(0.42F, Math.min(0.80F, 0.85F - swipeLength / (swipeDuration / 1000f) / (getHeight() * 7F)));
                    flightProgress = 0F;
                    phase = 1;
                    phaseTime = 0F;
                    notifyState(FeedbackType.BALL_HIT);

                    // The keeper reads the shot with chance min(0.75, 0.35 + 0.07 × round), 0.42
                    // in round 1, and then dives near the true end point with up to 0.4 m error;
                    // otherwise he guesses anywhere across the goal, up to 2.2 m high.
                    var aimChance = Math.min(0.75F, 0.35F + round * 0.07F);
                    if (random.nextFloat() < aimChance) {
                        diveTargetX = swipeVelX + (random.nextFloat() - 0.5F) * 0.8F;
                        diveTargetDepth = swipeVelY;
                    } else {
                        diveTargetX = (random.nextFloat() * 2F - 1F) * 3.66F;
                        diveTargetDepth = random.nextFloat() * 2.2F;
                    }

                    // The reaction delay is drawn with bounds 0.06 and max(0.08, 0.20 − 0.015 ×
                    // round), so later rounds react sooner.
                    diveSpeed = PrefsHelper.randomFloat(random, 0.06F, Math.max(0.08F, 0.20F - round * 0.015F));
                    diving = true;
                    diveProgress = 0F;
                    touchPointCount = 0;
                    return;
                default:
                    // Cancel drops the swipe; any other action is ignored.
                    if (actionMasked != MotionEvent.ACTION_CANCEL) return;
                    touching = false;
                    touchPointCount = 0;
                    return;
            }
        }
    }

    public final String getHint() {
        return getLocalizedString(new Object[0], R.string.g_spotkick_hint);
    }

    public final void addTouchPoint(float x, float y) {
        // A sample closer than dp(3) to the previous one is dropped.
        if (touchPointCount > 0 && Math.hypot(x - touchX[touchPointCount - 1], y - touchY[touchPointCount - 1]) < dp(3)) return;
        // When the buffer is full, keep every second point
        if (touchPointCount == touchX.length) {
            // Compaction keeps the swipe start at slot 0 and the even samples up to 46, leaving 24
            // points, so the next one lands in slot 24.
            for (int index = 1; index < touchPointCount / 2; index++) {
                touchX[index] = touchX[index * 2];
                touchY[index] = touchY[index * 2];
            }
            touchPointCount /= 2;
        }
        touchX[touchPointCount] = x;
        touchY[touchPointCount] = y;
        touchPointCount++;
    }

    public final void updateLayout() {
        var w = getWidth();
        var h = getHeight();
        // perspectiveScale is the projection's pixel scale and pitchHeight the horizon y; both
        // come from the view size here.
        perspectiveScale = MathUtil.scaledClamp(h, 1F, w * 1.69F, 1F);
        float preferred = h * 0.86F;
        pitchHeight = PrefsHelper.horizonY(perspectiveScale, 1.6F, 4.5F, preferred);
        centerX = w / 2f;
    }

    /**
     * Pixels per metre at a depth: perspectiveScale over the distance from the camera at −4.5,
     * floored at 0.5 m so points at or behind the camera stay finite; the spot divides by 4.5 and
     * the goal line by 15.5, so the goal draws about 0.29 times as large.
     */
    public final float depthScale(float depth) {
        return perspectiveScale / Math.max(0.5F, depth - CAMERA_Z);
    }

    // Projects a world x (metres) at the given depth to screen x
    public final float toScreenX(float x, float depth) {
        var scale = depthScale(depth);
        return centerX + x * scale;
    }

    // Projects a world height (metres) at the given depth to screen y
    public final float toScreenY(float y, float depth) {
        var scale = depthScale(depth);
        // Camera height is 1.6 m: a point at that height lands on pitchHeight, and lower points
        // land below it.
        return pitchHeight + (1.6F - y) * scale;
    }

    /**
     * Draws five slots from the right edge leftward, 2.6 slot sizes apart, then a right-aligned
     * label just left of them; empty slots (-1) are faint dots, goals green, misses red.
     */
    public final void drawPlayerRow(Canvas c, String label, int[] results, float right, float y, float size) {
        for (int index = 4; index >= 0; index--) {
            float px = ProductMath.subtractProduct(4 - index, size, 2.6F, right);
            if (results[index] < 0) {
                var p = fillPaint;
                p.setColor(0x55FFFFFF);
                c.drawCircle(px, y, size * 0.70F, p);
                continue;
            }
            var ballFill = results[index] == 1 ? 0xFF3ACB5E : 0xFFE5484D;
            effectSettings.drawBall(px, y, size, ballFill, c, false);
        }
        var xRight = right - 5.0F * size * 2.6F;
        // The label is right-aligned, and centre alignment is restored afterwards.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        drawLabel(c, label, size * 0.6F + xRight, y, dp(12), 0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sends the ball back toward the camera (negative depth speed) and upward, and sideways away
     * from the keeper by 0.8 of their x gap plus up to ±2 m/s at random.
     */
    public final void missShot(float velZ, float velY, FeedbackType feedback) {
        ballVelZ = velZ;
        ballVelY = velY;
        ballVelX = MathUtils.diffMulAdd(ballX, keeperX, 0.8F, (random.nextFloat() - 0.5F) * 4F);
        notifyState(feedback);
        float effectX = toScreenX(ballX, ballDepth);
        float effectY = toScreenY(ballY, ballDepth);
        particles.burst(effectX, effectY, 140F, 0xFFFFFFFF, 10);
    }

    /**
     * Counts goals from the slots. In regulation the round is won when the player's goals exceed
     * everything the rival can still reach, lost when the rival leads by more than the player's
     * remaining kicks, and open otherwise. For example, player 4 of 4 and rival 1 of 3 gives 4 > 2
     * + 1, a win.
     */
    public final boolean checkRoundEnd() {
        var playerGoals = 0;
        for (int result : playerResults) {
            if (result == 1) {
                playerGoals++;
            }
        }
        var rivalGoals = 0;
        for (int result : rivalResults) {
            if (result == 1) {
                rivalGoals++;
            }
        }
        // 1 = round won, -1 = round lost, 0 = still open
        var outcome = -1;
        if (!suddenDeath) {
            var playerKicksLeft = 5 - Math.min(5, playerScore);
            var rivalKicksLeft = 5 - Math.min(5, rivalShots);
            if (playerGoals > rivalKicksLeft + rivalGoals) {
                outcome = 1;
            } else if (rivalGoals <= playerGoals + playerKicksLeft) {
                outcome = 0;
            }
        } else if (rivalShots != playerScore || suddenDeathShots <= 0) {
            outcome = 0;
        } else if (lastSuddenScored && !rivalSuddenScored) {
            outcome = 1;
        } else if (lastSuddenScored || !rivalSuddenScored) {
            outcome = 0;
        }
        if (outcome == 0) return false;

        // On a win the round advances and the match is reset before play pauses for the
        // level-complete screen; the won text uses the old round number, the next-round text the
        // new one.
        if (outcome > 0) {
            var wonText = getLocalizedString(new Object[] {round}, R.string.g_spotkick_round_won);
            round++;
            resetMatch();
            playing = false;
            var nextRoundText = getLocalizedString(new Object[] {round}, R.string.g_spotkick_next);
            showLevelComplete(wonText, nextRoundText);
            return true;
        }

        // On a loss the game ends, reporting total goals over all rounds.
        var finalGoals = goals;
        var lostText = getLocalizedString(new Object[0], R.string.g_spotkick_lost);
        var finalScoreText = getLocalizedString(new Object[] {goals, round}, R.string.g_spotkick_result);
        loseGame(lostText, finalGoals, finalScoreText);
        return true;
    }

    /**
     * Draws a ground shadow at the ball's depth, the ball, a centre patch and five ring patches
     * turned by ballRotation, then a fixed highlight; the radius never drops below dp(3), so a
     * distant ball stays visible.
     */
    public final void drawBall(Canvas c) {
        var scale = depthScale(ballDepth);
        var radius = Math.max(dp(3F), scale * BALL_RADIUS);
        var x = toScreenX(ballX, ballDepth);
        var y = toScreenY(ballY, ballDepth);
        var p = fillPaint;
        p.setColor(0x40000000);
        RectF r = tempRect;
        r.set(x - radius * 1.1F, toScreenY(0f, ballDepth) - radius * 0.3F, x + radius * 1.1F, toScreenY(0f, ballDepth) + radius * 0.3F);
        c.drawOval(r, p);
        effectSettings.drawBall(x, y, radius, 0xFFF4F6FA, c, false);
        c.save();
        c.translate(x, y);
        c.rotate((float) Math.toDegrees(ballRotation));
        p.setColor(0xFF2A2F48);
        c.drawCircle(0f, 0f, radius * 0.28F, p);
        for (int patch = 0; patch < 5; patch++) {
            double angle = patch * Math.PI * 2.0D / 5.0D;
            float patchX = (float) Math.cos(angle) * radius * 0.78F;
            float patchY = (float) Math.sin(angle) * radius * 0.78F;
            c.drawCircle(patchX, patchY, radius * 0.20F, p);
        }
        c.restore();
        p.setColor(0x80FFFFFF);
        c.drawCircle(x - radius * 0.35F, y - radius * 0.4F, radius * 0.18F, p);
    }

    /**
     * Sets up the next kick without touching the match tally.
     */
    public final void resetShot() {
        ballVelY = 0f;
        ballVelX = 0f;
        ballDepth = 0f;
        ballX = 0f;
        keeperTargetX = 0f;
        keeperAngle = 0f;
        wallHeight = 0f;
        // No wall before round 3, three players in rounds 3 and 4, four from round 5; a random
        // boolean picks its side.
        wallSize = round >= 3 ? (round >= 5 ? 4 : 3) : 0;
        wallX = PrefsHelper.randomScaled(random, 0.8F, 0.7F, !random.nextBoolean() ? -1F : 1F);
        phase = 0;
        phaseTime = 0f;
        ballY = BALL_RADIUS;
        ballVelZ = 0f;
        flightProgress = 0f;
        shotResolved = false;
        goalLineReached = false;
        shotScored = false;
        goalFlash = 0f;
        touching = false;
        touchPointCount = 0;
        keeperX = 0f;
        keeperY = 1f;
        diving = false;
        diveProgress = 0f;
    }

    /**
     * Records the player's kick: the next slot in regulation, a flag and counter in sudden death;
     * playerScore rises either way, so it tracks kicks against rivalShots, and phase 2 begins.
     */
    public final void showResult(String text, boolean scored) {
        if (suddenDeath) {
            suddenDeathShots++;
            lastSuddenScored = scored;
        } else if (playerScore < playerResults.length) {
            playerResults[playerScore] = scored ? 1 : 0;
        }
        playerScore++;
        message = text;
        messageColor = scored ? 0xFF7CF29A : 0xFFFF8A8A;
        messageTimer = 1.2F;
        phase = 2;
        phaseTime = 0f;
    }

    /**
     * Empties both slot rows to -1 and clears the counters and sudden death for a new five-kick
     * match, then sets up the first shot.
     */
    public final void resetMatch() {
        for (int index = 0; index < 5; index++) {
            playerResults[index] = -1;
            rivalResults[index] = -1;
        }
        playerScore = 0;
        rivalShots = 0;
        suddenDeathShots = 0;
        suddenDeath = false;
        messageTimer = 0f;
        resetShot();
    }
}
