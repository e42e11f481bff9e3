/*
 * A tap-to-throw game: sticks are thrown up into a spinning round board, lodge at its lowest
 * point, and must not land too close to one already stuck. update advances one fixed 1/120 s tick
 * and works as a small state machine over three fields. throwProgress is the stick in flight,
 * launchProgress is the knocked-away stick after a collision, and a positive pulseTimer is the
 * stage-clear animation. The two progress fields use -1 to mean inactive. drawGame paints every
 * frame purely from those fields, and onTouch only starts a throw. Clearing all targets raises
 * stage, and setupLevel then rebuilds the pegs, the target count and the swing for the next stage.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class ThrowTargetView extends GameView {
    /**
     * Built with the display density and used here only for the background ripples. The bursts and
     * floating text go through the superclass's effects field instead.
     */
    public final Backboard effects;
    /**
     * -1 when inactive. After a collision it counts up from 0 by 1/120 per tick, and the game ends
     * once it passes 0.7.
     */
    public float launchProgress;
    public boolean lastNightMode;
    /**
     * Set to 0.8 when a stage is cleared and counted down each tick. When it reaches zero,
     * setupLevel starts the next stage.
     */
    public float pulseTimer;
    public final Random random;
    public RadialGradient glowGradient;
    public float swingAmplitude;
    public int swingDirection;
    public int swingMode;
    public RadialGradient boardGradient;
    /**
     * -1 when no stick is flying, otherwise the flight fraction. At 0.07575758 per tick it reaches
     * 1 on the 14th tick, which is where the hit test runs.
     */
    public float throwProgress;
    /**
     * Zero-based. The board label and stage badge show stage + 1, while the game-over score uses
     * stage itself.
     */
    public int stage;
    public int targetsRemaining;
    /**
     * Angles in degrees in the board's own frame. The current rotation angle is added when the
     * sticks are drawn.
     */
    public final ArrayList<Float> pegAngles = new ArrayList<>();
    /**
     * Board rotation in degrees. Java's % keeps it within (-360, 360), and it can be negative.
     */
    public float angle;
    public float elapsedTime;
    public float spinDirection;
    /**
     * Set to 0.08 on a successful hit and lowered by 1/120 per tick down to 0. drawGame lifts the
     * board by 40 dp times this value.
     */
    public float bounceSpeed;
    /**
     * This paint is shared by every draw step, so each step sets
     * its own width and color before drawing.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThrowTargetView(GameActivity gameActivity) {
        super(gameActivity, null);
        this.effects = new Backboard(Resources.getSystem().getDisplayMetrics().density);
        this.random = new Random();
        // -1 is the idle sentinel for both progress fields.
        this.throwProgress = -1.0f;
        this.launchProgress = -1.0f;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void reset() {
        this.stage = 0;
        setupLevel();
    }

    public final float getCenterX() {
        return getWidth() / 2.0f;
    }

    public final float getCenterY() {
        // The board centre sits at 38% of the view height, leaving room below for the stick
        // waiting to be thrown.
        return getHeight() * 0.38f;
    }

    public final float getRadius() {
        float widthLimit = getWidth() * 0.27f;
        return MathUtil.scaledClamp(getHeight(), 0.2f, widthLimit, 1.0f);
    }

    public final float getRopeLength() {
        // The stick length outside the board rim, as a fixed fraction of the radius. It is used
        // for both the hit test and drawing.
        return getRadius() * 0.62f;
    }

    public final float getPegRadius() {
        return getRadius() * 0.085f;
    }

    public final void setupLevel() {
        this.pegAngles.clear();
        this.throwProgress = -1.0f;
        this.launchProgress = -1.0f;
        this.pulseTimer = 0.0f;
        this.elapsedTime = 0.0f;
        // Targets per stage: stage 0 gives 6 and stage 4 gives 8, capped at 12 from stage 12.
        this.targetsRemaining = Math.min(12, (this.stage / 2) + 6);
        // Pre-stuck pegs: stage 0 gives 0, stage 1 gives 1 (0 + 1), stages 2 and 3 give 2, capped
        // at 5 from stage 8.
        int pegCount = Math.min(5, (this.stage / 2) + (this.stage > 0 ? 1 : 0));
        float baseAngle = this.random.nextFloat() * 360.0f;
        for (int i = 0; i < pegCount; i++) {
            // Evenly spread pegs with a small random jitter
            float pegAngle = ((this.random.nextFloat() - 0.5f) * 20.0f) + (((i * 360.0f) / pegCount) + baseAngle);
            this.pegAngles.add(Float.valueOf(pegAngle));
        }
        // Rotation speed in degrees per second: stage 0 gives 85 and stage 5 gives 140, capped at
        // 195 from stage 10.
        this.swingAmplitude = Math.min(110, this.stage * 11) + 85;
        // Only stages 2 and up can get one of the varying swing modes, 1 or 2.
        this.swingMode = this.stage >= 2 ? this.random.nextInt(3) : 0;
        this.swingDirection = this.random.nextBoolean() ? 1 : -1;
    }

    @Override
    public final void followPlayer() {
        // Clears both the throw and the knockback so neither one resumes.
        this.launchProgress = -1.0f;
        this.throwProgress = -1.0f;
    }

    @Override
    public final void update() {
        // Each call is one 1/120 s step, so speeds here are per second scaled by 0.008333334.
        this.elapsedTime += 0.008333334f;
        this.bounceSpeed = Math.max(0.0f, this.bounceSpeed - 0.008333334f);
        float pulse = this.pulseTimer;
        // While the clear pulse runs, everything else is frozen, including the board's rotation.
        if (pulse > 0.0f) {
            this.pulseTimer = pulse - 0.008333334f;
            if (this.pulseTimer <= 0.0f) {
                setupLevel();
                return;
            }
            return;
        }
        if (this.launchProgress >= 0.0f) {
            this.launchProgress += 0.008333334f;
            // During the knockback the board keeps turning, but at only 30% of its normal swing.
            this.angle += 0.008333334f * getSwing() * 0.3f;
            // Passing 0.7 ends the game with the number of stages cleared as the score.
            if (this.launchProgress > 0.7f) {
                endGame(formatString(new Object[0], com.system.launcher.ios14.R.string.game_over), this.stage,
                        formatString(new Object[]{Integer.valueOf(this.stage)}, com.system.launcher.ios14.R.string.g_targetthrow_result));
                return;
            }
            return;
        }
        this.angle = (this.angle + (getSwing() * 0.008333334f)) % 360.0f;
        if (this.throwProgress >= 0.0f) {
            this.throwProgress += 0.07575758f;
            if (this.throwProgress >= 1.0f) {
                this.throwProgress = -1.0f;
                // The stick arrives at screen angle 90, the board's bottom, with y pointing down.
                // Subtracting the rotation gives the board-frame angle. For example, angle 30
                // gives 60, and angle 120 gives -30, which is shifted to 330.
                float hitAngle = (90.0f - this.angle) % 360.0f;
                if (hitAngle < 0.0f) {
                    hitAngle += 360.0f;
                }
                // minGap does not depend on the radius, because both lengths scale with it. 0.085
                // / 1.62 ≈ 0.0525, asin ≈ 3.0°, doubled ≈ 6.0°, times 1.2 ≈ 7.2°.
                float pegRadius = getPegRadius();
                float radius = getRadius();
                // Minimum angular gap to an already stuck peg before it counts as a collision
                float minGap = ((float) Math.toDegrees(Math.asin(Math.min(1.0, pegRadius / (getRopeLength() + radius))) * 2.0)) * 1.2f;
                Iterator<Float> it = this.pegAngles.iterator();
                while (it.hasNext()) {
                    float diff = (it.next().floatValue() - hitAngle) % 360.0f;
                    if (diff < 0.0f) {
                        diff += 360.0f;
                    }
                    // Shortest circular distance. A peg at 350 and a hit at 10 give diff 340,
                    // which folds to 20.
                    float distance = Math.abs(diff);
                    if (distance > 180.0f) {
                        distance = 360.0f - distance;
                    }
                    if (distance < minGap) {
                        // A collision starts the knockback instead of sticking, shakes the view
                        // through randomOffset, and bursts at the rope tip below the board.
                        this.launchProgress = 0.0f;
                        this.spinDirection = this.random.nextBoolean() ? 1.0f : -1.0f;
                        playFeedback(FeedbackType.WRONG);
                        this.randomOffset.offsetY = dpToPx(6.0f);
                        this.randomOffset.offsetX = 0.3f;
                        super.effects.burst(getCenterX(), getRopeLength() + (getRadius() + getCenterY()), 160.0f, -38037, 14);
                        return;
                    }
                }
                // No peg was within minGap, so the stick lodges at hitAngle and counts as one
                // target.
                this.pegAngles.add(Float.valueOf(hitAngle));
                this.targetsRemaining--;
                this.bounceSpeed = 0.08f;
                playFeedback(FeedbackType.THUNK);
                super.effects.burst(getCenterX(), getRadius() + getCenterY(), 90.0f, -2514842, 6);
                if (this.targetsRemaining == 0) {
                    this.stage++;
                    updateScore(this.stage);
                    // 0.8 is also the pulse length drawGame divides by for its scale and alpha.
                    this.pulseTimer = 0.8f;
                    playFeedback(FeedbackType.MATCH);
                    super.effects.burst(getCenterX(), getCenterY(), 240.0f, -16059, 28);
                    super.effects.burst(getCenterX(), getCenterY(), 180.0f, -2514842, 14);
                    super.effects.floatText(getCenterX(), (getCenterY() - getRadius()) - dpToPx(10.0f), "+1", -16059);
                }
            }
        }
    }

    /**
     * Returns degrees per second. Mode 0 is constant. Mode 1 follows a cosine, so the board slows,
     * reverses and peaks at 1.3 times the amplitude. Mode 2 varies the speed through
     * MathUtils3.blend on |sin|.
     */
    public final float getSwing() {
        int mode = this.swingMode;
        if (mode == 1) {
            return this.swingAmplitude * this.swingDirection * ((float) Math.cos(this.elapsedTime * 1.1f)) * 1.3f;
        }
        if (mode == 2) {
            return MathUtils3.blend((float) Math.abs(Math.sin(this.elapsedTime * 1.4f)), 0.9f, 0.45f, this.swingAmplitude * this.swingDirection);
        }
        return this.swingAmplitude * this.swingDirection;
    }

    public final void drawStick(float startX, float startY, float endX, float endY, float thickness, int tipColor, Canvas canvas) {
        // The stick is drawn in layers: a dark outline 1.5 dp wider, then the body, then a narrow
        // highlight shifted left.
        this.strokePaint.setStrokeWidth(dpToPx(1.5f) + thickness);
        this.strokePaint.setColor(-12959928);
        canvas.drawLine(startX, startY, endX, endY, this.strokePaint);
        this.strokePaint.setStrokeWidth(thickness);
        this.strokePaint.setColor(-3550756);
        canvas.drawLine(startX, startY, endX, endY, this.strokePaint);
        this.strokePaint.setStrokeWidth(Math.max(1.0f, 0.35f * thickness));
        this.strokePaint.setColor(-855638017);
        float highlightOffset = 0.2f * thickness;
        canvas.drawLine(startX - highlightOffset, startY, endX - highlightOffset, endY, this.strokePaint);
        float dx = endX - startX;
        float dy = endY - startY;
        float length = (float) Math.hypot(dx, dy);
        // Guards the divide below. A zero-length stick skips the collar but still gets its tip
        // balls.
        if (length > 0.0f) {
            float dirX = dx / length;
            float dirY = dy / length;
            this.strokePaint.setStrokeWidth(thickness * 1.9f);
            this.strokePaint.setColor(-4681666);
            // The collar runs from 1.9 to 0.8 peg radii back from the tip, along the stick's
            // direction.
            canvas.drawLine(endX - getPegRadius() * dirX * 1.9f, endY - getPegRadius() * dirY * 1.9f,
                    endX - getPegRadius() * dirX * 0.8f, endY - getPegRadius() * dirY * 0.8f, this.strokePaint);
        }
        this.iconRenderer.drawBall(endX, endY, getPegRadius() * 1.12f, -4681666, canvas, false);
        this.iconRenderer.drawBall(endX, endY, getPegRadius() * 0.86f, tipColor, canvas, false);
    }

    /**
     * Paint order: wooden stripes, frame, centre glow, ripples, pegs, board, thrown stick, target
     * queue, then the stage badge.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        int stripeColor;
        float width = getWidth();
        float height = getHeight();
        boolean isNightMode = isDarkTheme();
        int theme = isNightMode ? -13950695 : -11650516;
        int theme2 = isNightMode ? -14279402 : -12110809;
        float rowHeight = dpToPx(58.0f);
        this.paint.setShader(null);
        // ceil covers a final partial row. For example, a height of 3.5 rows draws 4.
        int rowCount = (int) Math.ceil(height / rowHeight);
        float baseStroke = Math.max(1.0f, dpToPx(1.5f));
        this.strokePaint.setStrokeWidth(baseStroke);
        for (int row = 0; row < rowCount; row++) {
            float rowIndex = row;
            float rowTop = rowIndex * rowHeight;
            Paint paint = this.paint;
            if ((row & 1) == 0) {
                stripeColor = theme;
            } else {
                stripeColor = theme2;
            }
            paint.setColor(stripeColor);
            float rowBottom = rowTop + rowHeight;
            canvas.drawRect(0.0f, rowTop, width, rowBottom, this.paint);
            this.strokePaint.setStrokeWidth(Math.max(1.0f, dpToPx(0.8f)));
            this.strokePaint.setColor(402653184);
            for (int grain = 1; grain < 4; grain++) {
                float grainY = MathUtil.scaledStep(rowHeight, grain, 4.0f, rowTop);
                // The grain offset and slope depend only on row and grain index, so the lines keep
                // their place from frame to frame.
                float lineY = ((IconRenderer2.hashFraction((row * 7) + grain) - 0.5f) * rowHeight * 0.15f) + grainY;
                float slope = IconRenderer2.hashFraction((row * 3) + grain) - 0.5f;
                canvas.drawLine(0.0f, lineY, width, (dpToPx(6.0f) * slope) + lineY, this.strokePaint);
            }
            this.strokePaint.setStrokeWidth(Math.max(1.0f, dpToPx(1.5f)));
            this.strokePaint.setColor(-15594230);
            canvas.drawLine(0.0f, rowTop, width, rowTop, this.strokePaint);
            this.strokePaint.setColor(352313536);
            canvas.drawLine(0.0f, dpToPx(1.5f) + rowTop, width, dpToPx(1.5f) + rowTop, this.strokePaint);
            // The seam moves 0.37 of the width per row, wrapping: row 0 at 0.18, row 1 at 0.55,
            // row 2 at 0.92, row 3 at 0.29.
            float seamX = ((rowIndex * 0.37f) + 0.18f) % 1.0f * width;
            this.strokePaint.setColor(-15594230);
            canvas.drawLine(seamX, rowTop, seamX, rowBottom, this.strokePaint);
            this.paint.setColor(-9807286);
            float rowMiddle = (rowHeight / 2.0f) + rowTop;
            canvas.drawCircle(seamX - dpToPx(7.0f), rowMiddle, dpToPx(2.2f), this.paint);
            canvas.drawCircle(dpToPx(7.0f) + seamX, rowMiddle, dpToPx(2.2f), this.paint);
        }
        this.strokePaint.setColor(1426063360);
        this.strokePaint.setStrokeWidth(dpToPx(6.0f));
        canvas.drawRect(dpToPx(3.0f), dpToPx(3.0f), width - dpToPx(3.0f), height - dpToPx(3.0f), this.strokePaint);
        this.strokePaint.setColor(1085839984);
        this.strokePaint.setStrokeWidth(Math.max(1.0f, dpToPx(1.2f)));
        canvas.drawRect(dpToPx(8.0f), dpToPx(8.0f), width - dpToPx(8.0f), height - dpToPx(8.0f), this.strokePaint);
        // Rebuilt when onSizeChanged has cleared it or the theme has flipped, because its centre,
        // size and color depend on both.
        if (this.glowGradient == null || this.lastNightMode != isNightMode) {
            this.lastNightMode = isNightMode;
            this.glowGradient = new RadialGradient(getCenterX(), getCenterY(), Math.max(1.0f, getRadius() * 2.6f), isNightMode ? 1442820192 : 1728036992, 16756832, Shader.TileMode.CLAMP);
        }
        this.paint.setColor(-16777216);
        this.paint.setShader(this.glowGradient);
        canvas.drawRect(0.0f, 0.0f, width, height, this.paint);
        this.paint.setShader(null);
        this.tempRect.set(0.0f, 0.0f, width, height);
        this.effects.drawRipples(canvas, this.iconRenderer, this.tempRect, 9, 17, SystemClock.uptimeMillis() / 1000.0f, -30160);
        float radius = getRadius();
        float centerX = getCenterX();
        // A fresh hit's 0.08 lifts the board by 3.2 dp, settling as bounceSpeed decays.
        float centerY = getCenterY() - (dpToPx(40.0f) * this.bounceSpeed);
        // During the pulse the board grows from 1 to 1.4 and the alpha falls from 255 to 0. At
        // pulseTimer 0.4 the alpha is about 127.
        float boardScale = this.pulseTimer > 0.0f ? (ColorUtil.easeInOut((0.8f - this.pulseTimer) / 0.8f) * 0.4f) + 1.0f : 1.0f;
        int alpha = this.pulseTimer > 0.0f ? (int) (Math.max(0.0f, this.pulseTimer / 0.8f) * 255.0f) : 255;
        if (this.boardGradient == null) {
            // Centred at the origin because the board is drawn after translating to its centre.
            this.boardGradient = new RadialGradient(0.0f, 0.0f, radius, new int[]{-2513816, -4620730, -7711440}, new float[]{0.0f, 0.7f, 1.0f}, Shader.TileMode.CLAMP);
        }
        boolean fading = alpha < 255;
        if (fading) {
            float layerHalf = (getRopeLength() + radius) * 2.4f;
            this.tempRect.set(centerX - layerHalf, centerY - layerHalf, centerX + layerHalf, layerHalf + centerY);
            // The layer is only pushed while fading, and the matching restore comes after the
            // stage label.
            canvas.saveLayerAlpha(this.tempRect, alpha);
        }
        this.paint.setShader(null);
        this.paint.setColor(855638016);
        float shadowOffset = radius * 0.05f;
        canvas.drawCircle(centerX + shadowOffset, (0.1f * radius) + centerY, radius * boardScale * 1.02f, this.paint);
        float stickWidth = Math.max(dpToPx(3.0f), 0.045f * radius);
        Iterator<Float> it = this.pegAngles.iterator();
        while (it.hasNext()) {
            double radians = Math.toRadians(it.next().floatValue() + this.angle);
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            // During the pulse the sticks slide outward, up to 0.8 × 1.5 = 1.2 radii.
            float spread = this.pulseTimer > 0.0f ? (0.8f - this.pulseTimer) * radius * 1.5f : 0.0f;
            float inner = (radius * 0.8f) + spread;
            float outer = getRopeLength() + radius + spread;
            // The sticks are drawn outside the board transform, so the rotation is added to each
            // peg angle by hand.
            drawStick((cos * inner) + centerX, (inner * sin) + centerY, (cos * outer) + centerX, (sin * outer) + centerY, stickWidth, -16059, canvas);
        }
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(boardScale, boardScale);
        this.iconRenderer.drawGlowCircle(0.0f, 0.0f, radius * 1.35f, 1.0f, isNightMode ? 1442814528 : 1157607520, canvas);
        this.paint.setColor(-12965346);
        canvas.drawCircle(0.0f, 0.06f * radius, 1.04f * radius, this.paint);
        this.iconRenderer.drawBall(0.0f, 0.0f, radius * 1.02f, -5727610, canvas, false);
        this.paint.setColor(-10864864);
        canvas.drawCircle(0.0f, 0.0f, 0.94f * radius, this.paint);
        // Everything after this turns with the board until the restore.
        canvas.rotate(this.angle);
        this.paint.setShader(this.boardGradient);
        canvas.drawCircle(0.0f, 0.0f, 0.9f * radius, this.paint);
        this.paint.setShader(null);
        this.strokePaint.setStrokeWidth(Math.max(1.0f, dpToPx(1.0f)));
        this.strokePaint.setColor(864705070);
        for (int ring = 1; ring < 7; ring++) {
            float ringIndex = ring;
            canvas.drawCircle(0.015f * radius * ringIndex, 0.0f, MathUtils3.blend(ringIndex, 0.12f, 0.04f, radius), this.strokePaint);
        }
        int[] ringColors = {-4705748, -3562150, -4705748, -3562150, -7710160};
        float[] ringSizes = {0.74f, 0.6f, 0.46f, 0.32f, 0.2f};
        for (int ring = 0; ring < 5; ring++) {
            this.paint.setColor(ColorUtil.blend(ringColors[ring], 0.35f, -16777216));
            canvas.drawCircle(0.0f, 0.0f, Math.max(1.0f, dpToPx(1.2f)) + (ringSizes[ring] * radius), this.paint);
            this.paint.setColor(ringColors[ring]);
            canvas.drawCircle(0.0f, 0.0f, ringSizes[ring] * radius, this.paint);
            if ((ring & 1) == 1) {
                this.strokePaint.setStrokeWidth(Math.max(1.0f, 0.025f * radius));
                this.strokePaint.setColor(-1996492608);
                float arcRadius = ringSizes[ring] * radius * 0.93f;
                this.tempRect.set(-arcRadius, -arcRadius, arcRadius, arcRadius);
                // The start angle subtracts the rotation, so these highlight arcs stay fixed on
                // screen at 200 degrees while the rings spin.
                canvas.drawArc(this.tempRect, 200.0f - this.angle, 110.0f, false, this.strokePaint);
            }
        }
        float boltSize = radius * 0.03f;
        this.strokePaint.setStrokeWidth(Math.max(1.5f, boltSize));
        this.strokePaint.setColor(-2047888);
        float hubRadius = radius * 0.2f;
        canvas.drawCircle(0.0f, 0.0f, hubRadius, this.strokePaint);
        this.strokePaint.setColor(1439274076);
        this.strokePaint.setStrokeWidth(Math.max(1.0f, dpToPx(1.5f)));
        canvas.drawLine(-0.5f * radius, -0.2f * radius, -0.2f * radius, -0.42f * radius, this.strokePaint);
        float textSize = radius * 0.3f;
        canvas.drawLine(0.15f * radius, 0.5f * radius, 0.45f * radius, textSize, this.strokePaint);
        this.strokePaint.setStrokeWidth(stickWidth);
        for (int bolt = 0; bolt < 8; bolt++) {
            double radians = Math.toRadians(bolt * 45);
            float boltX = ((float) Math.cos(radians)) * radius * 0.98f;
            float boltY = ((float) Math.sin(radians)) * radius * 0.98f;
            this.iconRenderer.drawBall(boltX, boltY, shadowOffset, -4673892, canvas, false);
            this.strokePaint.setStrokeWidth(Math.max(1.0f, 0.012f * radius));
            this.strokePaint.setColor(-1439028706);
            canvas.drawLine(boltX - boltSize, boltY, boltX + boltSize, boltY, this.strokePaint);
        }
        canvas.restore();
        // The stage number is hidden while the pulse is between 0 and 0.4, the last half of the
        // clear animation.
        if (this.pulseTimer <= 0.0f || this.pulseTimer > 0.4f) {
            this.iconRenderer.drawLabel(canvas, String.valueOf(this.stage + 1), centerX, centerY, textSize, -796524);
        }
        if (fading) {
            canvas.restore();
        }
        float bottomLimit = getHeight() - dpToPx(60.0f);
        float boardBottom = getRopeLength() + (getRadius() + getCenterY());
        // The waiting stick rests a quarter of the height below the rope tip, but no lower than 60
        // dp above the bottom.
        float stickBottom = Math.min(bottomLimit, (getHeight() * 0.25f) + boardBottom);
        float stickTop = (stickBottom - getRopeLength()) - hubRadius;
        float offsetY = 0.0f;
        float offsetX = 0.0f;
        float rotation = 0.0f;
        if (this.throwProgress >= 0.0f) {
            // The stick moves up toward the board in proportion to the flight fraction.
            offsetY = MathUtil.easeDistance(radius, 0.8f, getCenterY(), stickTop) * this.throwProgress;
        } else if (this.launchProgress >= 0.0f) {
            float distance = MathUtil.easeDistance(radius, 0.8f, getCenterY(), stickTop);
            float launch = this.launchProgress;
            offsetY = MathUtil.scaleOffset(launch, height, 0.6f, distance);
            float spin = this.spinDirection * launch;
            offsetX = spin * width * 0.3f;
            rotation = spin * 540.0f;
        }
        // The waiting stick is hidden once the targets run out, unless a knockback is still
        // playing.
        if (this.targetsRemaining > 0 || this.launchProgress >= 0.0f) {
            canvas.save();
            canvas.translate(centerX + offsetX, ((stickTop + stickBottom) / 2.0f) + offsetY);
            canvas.rotate(rotation);
            float halfLength = (stickBottom - stickTop) / 2.0f;
            if (this.throwProgress >= 0.0f) {
                this.paint.setColor(822083583);
                this.tempRect.set(-stickWidth, halfLength, stickWidth, (getRopeLength() * 0.8f) + halfLength);
                canvas.drawRoundRect(this.tempRect, stickWidth, stickWidth, this.paint);
            }
            // The tip turns red during the knockback.
            drawStick(0.0f, -halfLength, 0.0f, halfLength, stickWidth, this.launchProgress >= 0.0f ? -1750963 : -16059, canvas);
            canvas.restore();
        }
        float iconSize = Math.min(dpToPx(5.0f), height / 60.0f);
        // One icon per remaining target. Slot 0 is highlighted only while no throw is in flight.
        for (int slot = 0; slot < this.targetsRemaining; slot++) {
            float slotY = Interpolator2.offsetBy(slot, iconSize, 3.4f, height - dpToPx(28.0f));
            boolean isNext = slot == 0 && this.throwProgress < 0.0f;
            this.paint.setColor(isNext ? -2564378 : -6643026);
            float halfThickness = iconSize * 0.3f;
            this.tempRect.set(dpToPx(24.0f) + iconSize, slotY - halfThickness, (4.2f * iconSize) + dpToPx(24.0f), slotY + halfThickness);
            canvas.drawRoundRect(this.tempRect, halfThickness, halfThickness, this.paint);
            this.iconRenderer.drawBall((4.4f * iconSize) + dpToPx(24.0f), slotY, iconSize * 0.6f, -2052032, canvas, false);
            this.iconRenderer.drawBall(dpToPx(24.0f), slotY, iconSize, isNext ? -16059 : -7699336, canvas, false);
        }
        // In landscape the badge moves to the left so it does not sit over the board.
        float titleX = width > height ? dpToPx(80.0f) : width / 2.0f;
        String string = formatString(new Object[]{Integer.valueOf(this.stage + 1)}, com.system.launcher.ios14.R.string.g_targetthrow_stage);
        this.iconRenderer.textPaint.setTextSize(dpToPx(18.0f));
        float halfTextWidth = this.iconRenderer.textPaint.measureText(string) / 2.0f;
        float halfBadgeWidth = dpToPx(16.0f) + halfTextWidth;
        this.tempRect.set(titleX - halfBadgeWidth, dpToPx(10.0f), halfBadgeWidth + titleX, dpToPx(50.0f));
        this.iconRenderer.drawRoundRectShadow(canvas, this.tempRect, dpToPx(10.0f), dpToPx(3.0f));
        this.paint.setColor(-3562150);
        canvas.drawRoundRect(this.tempRect, dpToPx(10.0f), dpToPx(10.0f), this.paint);
        this.tempRect.inset(dpToPx(3.0f), dpToPx(3.0f));
        this.iconRenderer.drawButton(dpToPx(8.0f), -8762838, canvas, this.tempRect, false);
        this.tempRect.inset(dpToPx(2.0f), dpToPx(2.0f));
        this.strokePaint.setStrokeWidth(Math.max(1.0f, dpToPx(1.0f)));
        this.strokePaint.setColor(1726005360);
        canvas.drawRoundRect(this.tempRect, dpToPx(6.0f), dpToPx(6.0f), this.strokePaint);
        this.iconRenderer.drawLabel(canvas, string, titleX, dpToPx(29.0f), dpToPx(18.0f), -597328);
    }

    @Override
    public final boolean isInteractive() {
        // True only while a knocked-away stick is flying.
        return this.launchProgress >= 0.0f;
    }

    @Override
    public final void onTouch(MotionEvent motionEvent) {
        // A tap starts a throw only when idle: no throw or
        // knockback running, no clear pulse, and targets left.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN && this.running && this.throwProgress < 0.0f && this.launchProgress < 0.0f && this.pulseTimer <= 0.0f && this.targetsRemaining > 0) {
            // The flight then advances in update, which runs the hit test once it reaches 1.
            this.throwProgress = 0.0f;
            playFeedback(FeedbackType.WHOOSH, 0.6f);
        }
    }

    @Override
    public final String getHint() {
        return formatString(new Object[0], com.system.launcher.ios14.R.string.g_targetthrow_hint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both gradients depend on the view size, so clearing them forces a rebuild on the next
        // draw.
        this.boardGradient = null;
        this.glowGradient = null;
    }
}
