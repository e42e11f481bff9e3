/*
 * Runs an archery minigame on the GameView base: the player drags to draw a bow, and the arrow
 * flies under fixed-step gravity and sideways wind toward a target at a given distance. onTouch
 * sets aimAngle and pullPower and launches the arrow. update advances the flight and checks
 * whether the arrow crosses the target plane. The S_AIM, S_FLY and S_RESULT state byte decides
 * which branch runs, and a timer in S_RESULT moves play to the next shot, the next round or game
 * over. drawGame reads the same world coordinates each frame and maps them to pixels with
 * toScreenX and toScreenY.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;
import java.util.Random;

/** Pfeil-Turnier: Bogen mit Ziehen-und-los-Lassen schießen; Ziel-Distanz und seitlicher Wind nehmen zu. */
public final class ArrowRangeGame extends GameView {

    /**
     * Fill colours of the five target rings from the outside in; index z is drawn at radius 1 -
     * 0.2·z, both on the large target and on the mini target in the HUD.
     */
    public static final int[] COLORS = {0xFFF4F4F4, 0xFF2A2A2A, 0xFF3BA0E6, 0xFFE84A3C, 0xFFFFD24A};
    /**
     * Scenery helper built with the system display density; drawGame uses it only to draw the
     * night-sky stars.
     */
    public final Backboard scenery = new Backboard(Resources.getSystem().getDisplayMetrics().density);

    /**
     * Phase values kept in state: aiming accepts touches, flying integrates the arrow, and result
     * counts stateTimer down before the next shot.
     */
    private static final byte S_AIM = 0;
    private static final byte S_FLY = 1;
    private static final byte S_RESULT = 2;

    public final Random random = new Random();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public float groundY, marginX;
    public float aimAngle = 0.25f;     // Radiant, 0 = waagerecht
    public boolean touching;
    public float touchDownX, touchDownY;
    public float pullPower;

    public float arrowX, arrowY, arrowVx, arrowVy;
    public float flightTime;

    /**
     * round starts at 1; shotIndex runs 0..9 within a round; roundHits holds the ring points
     * gained this round, and score holds the total across rounds.
     */
    public int round, shotIndex, roundHits, score;
    /**
     * targetDistance is in world x units; displayedDistance eases toward it and sets the
     * horizontal zoom; wind is a horizontal acceleration in world units per second squared.
     */
    public float targetDistance, displayedDistance, wind;
    public boolean hasTiers;
    public float tierSpeed, tierAmplitude;
    /**
     * Ten slots, one per shot of a round, so the hit marks of one round never exceed capacity;
     * hitOffsetX stores the vertical miss distance and hitOffsetY stores a random sideways offset.
     */
    public final float[] hitOffsetX = new float[10];
    public final float[] hitOffsetY = new float[10];
    public int hitMarkCount;
    public byte state;
    public float stateTimer, time;

    /**
     * The sky gradient is cached together with the height and theme it was built for, so it is
     * rebuilt only when one of them changes.
     */
    public LinearGradient skyGradient;
    public int cachedHeight;
    public boolean cachedNight;

    public ArrowRangeGame(GameActivity activity) {
        super(activity, null);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Starts a new game at round 1 and snaps displayedDistance to the new target, so the view does
     * not zoom in from whatever distance the last game left.
     */
    @Override
    public final void reset() {
        round = 1;
        score = 0;
        resetRound();
        displayedDistance = targetDistance;
    }

    /**
     * Takes this round's points back off the total and replays the same round number, so the
     * replayed round starts from the score held before it.
     */
    @Override
    public final void followPlayer() {
        score -= roundHits;
        updateScore(score);
        resetRound();
    }

    /**
     * Runs one fixed step of 1/120 s; every timer and velocity below is scaled by that constant
     * rather than by measured frame time.
     */
    @Override
    public final void update() {
        if (getWidth() <= 0) return;
        // Set again here as well as in drawGame, because screen mapping needs them and either
        // method may run first after a resize.
        groundY = getHeight() * 0.8f;
        marginX = getWidth() * 0.12f;
        time += 0.008333334f;
        // Closes 1/30 of the remaining gap each step, giving an exponential ease of the zoom; the
        // min with 1 never takes effect because 0.0333 is already below 1.
        displayedDistance += (targetDistance - displayedDistance) * Math.min(1f, 0.033333335f);

        if (state == S_FLY) {
            flightTime += 0.008333334f;
            float prevX = arrowX;
            float prevY = arrowY;
            // Wind changes only vx; 0.08166667 per step equals 9.8 units per second squared of
            // gravity on vy. Velocity is updated before position (semi-implicit Euler).
            arrowVx += wind * 0.008333334f;
            arrowVy -= 0.08166667f;
            arrowX += arrowVx * 0.008333334f;
            arrowY += arrowVy * 0.008333334f;

            // Ziel-Scheibe?
            if (prevX < targetDistance && arrowX >= targetDistance) {
                // t is the fraction of this step at which x reaches the target plane. For example,
                // prevX 29.8, arrowX 30.2 and a target at 30 give t = 0.5. The max guards against
                // dividing by zero.
                float t = (targetDistance - prevX) / Math.max(0.0001f, arrowX - prevX);
                // The height at the crossing is compared with the target centre's current height,
                // which moves in tiered rounds.
                float hitY = MathUtils3.blend(arrowY, prevY, t, prevY);
                float aimY = getAimHeight();
                float dist = hitY - aimY;
                float targetR = 0.9f;
                if (Math.abs(dist) <= targetR) {
                    // Maps the miss distance across the 0.9 radius onto rings 0..10. For example,
                    // dist 0.3 gives 3.33, then ring 3, then 7 points. A dead-centre shot gives
                    // 10, and the edge at 0.9 gives ring 10, held to 1 point by the max.
                    int ring = (int) (Math.abs(dist) / targetR * 10f);
                    int points = Math.max(1, 10 - ring);
                    arrowX = targetDistance;
                    arrowY = hitY;
                    onShotHit(points, dist);
                    return;
                }
            }
            // Checked only after the target test, so an arrow that crosses the plane inside the
            // radius in the same step it reaches the ground still counts as a hit.
            if (arrowY <= 0f) {
                arrowY = 0f;
                onArrowLanded(2);
                return;
            }
            // Ends a shot that flew far past the target or stayed airborne longer than 7 s, so a
            // flight always ends.
            if (arrowX > targetDistance + 40f || flightTime > 7f) {
                onArrowLanded(0);
                return;
            }
        } else if (state == S_RESULT) {
            // When the timer runs out, the shot counter advances; after the tenth shot the round
            // total decides between the next round and endGame.
            stateTimer -= 0.008333334f;
            if (stateTimer <= 0f) {
                shotIndex++;
                if (shotIndex >= 10) {
                    // The check happens only after all 10 shots; the best possible round is 100
                    // points.
                    if (roundHits >= getGoal()) {
                        round++;
                        levelUp(round);
                        effects.floatText(getWidth() / 2f, getHeight() * 0.35f,
                                formatString(new Object[]{round}, R.string.g_arrowrange_round),
                                0xFFFFE27A);
                        resetRound();
                    } else {
                        endGame(formatString(new Object[0], R.string.game_over), score,
                                formatString(new Object[]{roundHits, getGoal()}, R.string.g_arrowrange_short));
                    }
                } else {
                    prepareShot();
                }
            }
        }
    }

    /**
     * Ends a shot with no points. The argument only picks the sound (2 for a ground hit, anything
     * else for a flyover), and the miss text is clamped to the target's x so it stays near the
     * target.
     */
    public final void onArrowLanded(int points) {
        playFeedback(points == 2 ? FeedbackType.THUNK : FeedbackType.WHOOSH, 0.4f);
        float px = toScreenX(Math.min(arrowX, targetDistance));
        float py = toScreenY(getAimHeight()) - dpToPx(40f);
        effects.floatText(px, py, formatString(new Object[0], R.string.g_arrowrange_miss), 0xFFFFFFFF);
        state = S_RESULT;
        stateTimer = 0.9f;
    }

    /**
     * Adds the ring points to both totals and records a hit mark, then shows a larger effect for a
     * 10-point bull. The shorter 1.0 s result time compared with 0.9 s for a miss sets how long
     * the feedback stays up.
     */
    private void onShotHit(int points, float aimDistance) {
        roundHits += points;
        score += points;
        updateScore(score);
        if (hitMarkCount < hitOffsetX.length) {
            hitOffsetX[hitMarkCount] = aimDistance;
            // 0.80999994 is about 0.9 squared, so the sideways offset stays within the chord of
            // the 0.9-radius circle at that height, shrunk by 0.7. For example, dist 0.54 allows
            // up to ±0.72·0.7 ≈ ±0.5.
            hitOffsetY[hitMarkCount] = (random.nextFloat() * 2f - 1f) * (float) Math.sqrt(Math.max(0f, 0.80999994f - aimDistance * aimDistance)) * 0.7f;
            hitMarkCount++;
        }
        float px = toScreenX(targetDistance);
        float py = toScreenY(arrowY);
        if (points == 10) {
            playFeedback(FeedbackType.STAR);
            effects.floatText(px, py - dpToPx(30f), formatString(new Object[0], R.string.g_arrowrange_bull), 0xFFFFE27A);
            effects.burst(px, py, 200f, 0xFFFFD24A, 24);
        } else {
            playFeedback(FeedbackType.THUNK);
            effects.floatText(px, py - dpToPx(26f), "+" + points, 0xFFFFFFFF);
            effects.burst(px, py, 110f, 0xFFE8C890, 8);
        }
        state = S_RESULT;
        stateTimer = 1.0f;
    }

    /**
     * Without tiers the centre sits at 1.4, the same height the arrow is launched from. With tiers
     * it swings sinusoidally around 2.4, driven by the shared time counter.
     */
    public final float getAimHeight() {
        return hasTiers ? 2.4f + tierAmplitude * (float) Math.sin(time * tierSpeed) : 1.4f;
    }

    /**
     * Points needed to pass a round: 40 in round 1, plus 5 per round, reaching the cap of 75 from
     * round 8.
     */
    public final int getGoal() {
        return Math.min(75, 40 + (round - 1) * 5);
    }

    public final void prepareShot() {
        // Base distance grows by 6 per round up to 46, and shots cycle +0, +6, +12. For example,
        // round 1 gives 18, 24, 30, 18…; round 6 gives 46, 52, 58.
        targetDistance = Math.min(46f, (round - 1) * 6f + 18f) + (shotIndex % 3) * 6f;
        if (round >= 2) {
            // Wind starts in round 2, with a random sign; the last argument grows by 0.4 per round
            // until it caps at 2.6.
            float strength = PrefsHelper.randomScaled(random, 0.6f, 0.4f, Math.min(2.6f, 0.6f + round * 0.4f));
            wind = random.nextBoolean() ? strength : -strength;
        } else {
            wind = 0f;
        }
        // Puts the game back in aiming and clears any leftover pull, so a stale drag cannot launch
        // the next shot.
        state = S_AIM;
        touching = false;
        pullPower = 0f;
        flightTime = 0f;
    }

    /**
     * Clears the per-round counters and hit marks before setting up shot 0, so it must run
     * whenever round changes.
     */
    public final void resetRound() {
        shotIndex = 0;
        roundHits = 0;
        hitMarkCount = 0;
        hasTiers = round >= 3;
        // The values are only read when hasTiers is true (round 3 and later). Round 3 gives
        // amplitude 0.5 and speed 1.0; amplitude caps at 1.4 from round 7 and speed at 2.4 from
        // round 10.
        tierAmplitude = Math.min(1.4f, 0.5f + (round - 3) * 0.25f);
        tierSpeed = Math.min(2.4f, 1.0f + (round - 3) * 0.2f);
        prepareShot();
    }

    /**
     * Pixels per world height unit: the sky from 70 dp below the top down to the ground is split
     * into 14 units.
     */
    public final float getUnit() {
        return (groundY - dpToPx(70f)) / 14f;
    }

    /**
     * Horizontal world-to-pixel map: 72 % of the width covers displayedDistance (at least 10
     * units), offset by the left margin, so the target stays near the right side whatever its
     * distance.
     */
    public final float toScreenX(float world) {
        return getWidth() * 0.72f / Math.max(10f, displayedDistance) * world + marginX;
    }

    /**
     * Height grows upward in the world but screen y grows downward, hence the subtraction from
     * groundY.
     */
    public final float toScreenY(float world) {
        return groundY - world * getUnit();
    }

    /**
     * Draws back to front: sky, scenery, ground, target, archer, flag, aim preview, arrow, then
     * the HUD layers.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        groundY = getHeight() * 0.8f;
        marginX = getWidth() * 0.12f;
        boolean dark = isDarkTheme();

        // The gradient spans 0..groundY and groundY depends only on height, so width does not need
        // to be part of the cache key.
        if (skyGradient == null || cachedHeight != h || cachedNight != dark) {
            skyGradient = new LinearGradient(0, 0, 0, groundY, dark
                    ? new int[]{0xFF141B4A, 0xFF3B2F78, 0xFF8A5A9A}
                    : new int[]{0xFF4F8FE0, 0xFF8EC2F0, 0xFFD8EEF8}, new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP);
            cachedHeight = h;
            cachedNight = dark;
        }
        paint.setShader(skyGradient);
        paint.setColor(0xFF000000);
        canvas.drawRect(0, 0, w, groundY, paint);
        paint.setShader(null);

        // Sterne (Nacht)
        if (dark) {
            tempRect.set(0, 0, w, groundY * 0.6f);
            scenery.drawStars(canvas, tempRect, 30, 19, time, 0f, 0xFFFFF2C8);
        }

        // Sonne / Mond
        iconRenderer.drawGlowCircle(w * 0.82f, groundY * 0.25f, dpToPx(60f), 1f, dark ? 0x55FFF2C8 : 0x88FFF6C8, canvas);

        // Wolken (driften mit dem Wind)
        float drift = time * dpToPx(10f) * (1f + Math.abs(wind) * 1.5f) * (wind < 0 ? -1 : 1);
        float span = w + dpToPx(200f);
        for (int i = 0; i < 3; i++) {
            // Java % keeps the sign of negative drift, so span is added and % applied a second
            // time to wrap. For example, drift −50 and span 500 give 450, and the −100 dp shift
            // lets clouds enter from off-screen.
            float cx = (((i * span / 3f + drift) % span) + span) % span - dpToPx(100f);
            float cy = MathUtils3.lerp(i, 0.14f, 0.15f, groundY);
            float cr = dpToPx(16 + (i % 2) * 6);
            paint.setColor(dark ? 0xFF8A7FB8 : 0xFFFFFFFF);
            canvas.drawCircle(cx, cy, cr, paint);
            canvas.drawCircle(cx + cr, cy + cr * 0.3f, cr * 0.8f, paint);
            canvas.drawCircle(cx - cr, cy + cr * 0.35f, cr * 0.7f, paint);
            tempRect.set(cx - cr * 1.6f, cy + cr * 0.25f, cx + cr * 1.7f, cy + cr);
            float corner = cr * 0.4f;
            canvas.drawRoundRect(tempRect, corner, corner, paint);
        }

        // Fernes Gebirge
        paint.setColor(dark ? 0xFF2E5A4A : 0xFF7FBF86);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(MathUtils3.lerp(i, 0.3f, 0.15f, w), groundY + w * 0.12f,
                    w * 0.26f, paint);
        }
        // Büsche
        for (int i = 0; i < 14; i++) {
            float bx = (i + 0.5f) * w / 14f + IconRenderer2.hashFraction(i) * dpToPx(10f);
            float br = dpToPx(9 + IconRenderer2.hashFraction(i + 30) * 6f);
            paint.setColor(dark ? 0xFF2F6A3A : 0xFF4FA04A);
            canvas.drawCircle(bx, groundY - br * 0.7f, br, paint);
        }

        // Rasen
        tempRect.set(0, groundY, w, h);
        paint.setColor(dark ? 0xFF2F7A3E : 0xFF5DBB5A);
        canvas.drawRect(tempRect, paint);
        paint.setColor(dark ? 0xFF27683A : 0xFF52AA50);
        for (int i = 0; i < 6; i++) {
            float y = MathHelper.stripeOffset(h - groundY, i, 6f, groundY);
            canvas.drawRect(0, y, w, y + (h - groundY) / 12f, paint);
        }
        // Entfernungsmarken
        for (int d = 10; d < displayedDistance + 20; d += 10) {
            // Ticks mark every 10 world units; the loop stops at the first tick past the right
            // edge.
            float mx = toScreenX(d);
            if (mx > w) break;
            paint.setColor(0xFFF4F1E8);
            canvas.drawRect(mx - dpToPx(1.5f), groundY - dpToPx(10f), mx + dpToPx(1.5f), groundY + dpToPx(4f), paint);
        }

        // Scheibe
        float tx = toScreenX(targetDistance);
        // rPx uses the same 0.9-unit radius as the hit test in update, so the drawn rings match
        // the scoring zone vertically; tw narrows the ovals horizontally.
        float ty = toScreenY(getAimHeight());
        float u = getUnit();
        float rPx = u * 0.9f;
        float tw = rPx * 0.5f;
        strokePaint.setShader(null);
        strokePaint.setColor(0xFF7A4A2A);
        strokePaint.setStrokeWidth(dpToPx(4f));
        if (hasTiers) {
            // Pfosten und Führungsstange der beweglichen Scheibe
            float topY = toScreenY(2.4f + tierAmplitude + 0.9f + 0.2f);
            // The post top leaves room for the highest centre (2.4 + amplitude) plus the 0.9
            // radius and a 0.2 margin; the rod spans the centre's full travel.
            float postX = tx + tw * 0.9f;
            canvas.drawLine(postX, groundY, postX, topY, strokePaint);
            strokePaint.setColor(0xFF5A3A28);
            strokePaint.setStrokeWidth(dpToPx(2f));
            float rodX = tx + tw * 0.5f;
            canvas.drawLine(rodX, toScreenY(2.4f - tierAmplitude), rodX, topY, strokePaint);
        } else {
            // A fixed target gets two slanted legs from its centre down to the ground instead of a
            // post.
            canvas.drawLine(tx, ty, tx - tw * 0.9f, groundY, strokePaint);
            canvas.drawLine(tx, ty, tx + tw * 1.3f, groundY, strokePaint);
        }
        // Schatten
        float shadowLeft = MathUtil.setColorAndOffset(paint, 0x33000000, tw, 1.2f, tx);
        tempRect.set(shadowLeft, groundY - dpToPx(3f), tx + tw * 1.6f, groundY + dpToPx(4f));
        canvas.drawOval(tempRect, paint);
        paint.setColor(0xFFC9A46A);
        tempRect.set(tx - tw * 1.12f, ty - rPx * 1.1f, tx + tw * 1.12f, ty + rPx * 1.1f);
        canvas.drawOval(tempRect, paint);
        // Five ovals shrink by 0.2 each and are drawn largest first, so each smaller ring paints
        // over the centre of the one before it.
        for (int z = 0; z < 5; z++) {
            float r = 1f - z * 0.2f;
            paint.setColor(COLORS[z]);
            tempRect.set(tx - tw * r, ty - rPx * r, tx + tw * r, ty + rPx * r);
            canvas.drawOval(tempRect, paint);
        }
        // Glanzlicht
        tempRect.set(MathUtil.setColorAndOffset(paint, 0x33FFFFFF, tw, 0.7f, tx), ty - rPx * 0.95f, tx + tw * 0.2f, ty - rPx * 0.4f);
        canvas.drawOval(tempRect, paint);

        String dist = formatString(new Object[]{Math.round(targetDistance)}, R.string.g_arrowrange_distance);
        iconRenderer.drawLabel(canvas, dist, tx, groundY + dpToPx(18f), dpToPx(13f), 0xFFFFFFFF);

        // Schütze
        float sx = toScreenX(0f);
        float sy = groundY;
        // Archer size follows the height unit but is clamped to 26–44 dp so the figure stays
        // readable on any screen.
        float ps = Math.max(dpToPx(26f), Math.min(dpToPx(44f), getUnit() * 1.0f));
        // Beine
        float legy = toScreenY(1.4f);
        strokePaint.setShader(null);
        strokePaint.setColor(0xFF3A3F5C);
        strokePaint.setStrokeWidth(ps * 0.16f);
        canvas.drawLine(sx - ps * 0.15f, sy, sx - ps * 0.05f, legy + ps * 0.55f, strokePaint);
        canvas.drawLine(sx + ps * 0.18f, sy, sx + ps * 0.05f, legy + ps * 0.55f, strokePaint);
        // Körper
        float bw = ps * 0.22f, bh = ps * 0.25f;
        tempRect.set(sx - bw, legy - bh, sx + bw, legy + ps * 0.65f);
        iconRenderer.drawButton(ps * 0.2f, 0xFF2E8B57, canvas, tempRect, false);
        // Kopf
        float headY = legy - ps * 0.48f;
        iconRenderer.drawBall(sx, headY, bw, 0xFFF0C08A, canvas, false);
        // Haare
        paint.setColor(0xFF1F6B42);
        tempRect.set(sx - bh, legy - ps * 0.75f, sx + bw, headY);
        canvas.drawArc(tempRect, 180, 180, true, paint);
        // Arm / Bogen (Pivot bei der Schulter)
        float pivotX = sx + ps * 0.1f, pivotY = legy;
        // The shoulder pivot sits at world height 1.4, the launch height used in onTouch, so the
        // bow is drawn where the arrow starts.
        canvas.save();
        canvas.translate(pivotX, pivotY);
        // Canvas rotation is clockwise in degrees on a y-down screen, so the angle is negated to
        // make a positive aim point upward.
        canvas.rotate(-(float) Math.toDegrees(aimAngle));
        float bowR = ps * 0.9f;
        // While aiming, the string's nock moves back by up to 0.55 of the figure size as pullPower
        // goes 0 → 1; otherwise the string rests straight.
        float bow = state == S_AIM ? pullPower * ps * 0.55f : 0f;
        tempRect.set(-bowR * 0.35f, -bowR, bowR * 0.35f, bowR);
        strokePaint.setColor(0xFF8D5A2B);
        strokePaint.setStrokeWidth(ps * 0.09f);
        canvas.drawArc(tempRect, -80, 160, false, strokePaint);
        strokePaint.setColor(0xFFEDE6D6);
        strokePaint.setStrokeWidth(Math.max(1f, dpToPx(1.2f)));
        // The arc runs from −80° to +80° on an oval 0.35·bowR wide, so these are its end points
        // where the string attaches.
        float limbX = (float) Math.cos(Math.toRadians(80)) * bowR * 0.35f;
        float limbY = bowR * (float) Math.sin(Math.toRadians(80));
        canvas.drawLine(limbX, -limbY, -bow, 0f, strokePaint);
        canvas.drawLine(limbX, limbY, -bow, 0f, strokePaint);
        if (state == S_AIM) {
            // drawArrow starts the shaft at the nock (-bow), so the nocked arrow slides back with
            // the string.
            drawArrow(canvas, -bow, ps * 1.05f);
        }
        canvas.restore();
        // Arm
        strokePaint.setColor(0xFFF0C08A);
        strokePaint.setStrokeWidth(ps * 0.1f);
        canvas.drawLine(sx, legy - ps * 0.05f,
                MathHelper.scaledOffset((float) Math.cos(aimAngle), ps, 0.3f, pivotX),
                ProductMath.subtractProduct((float) Math.sin(aimAngle), ps, 0.3f, legy), strokePaint);

        // Wind-Flagge
        float flagX = toScreenX(0f) + dpToPx(46f), flagY = groundY - dpToPx(70f);
        strokePaint.setColor(0xFFE6E6EE);
        strokePaint.setStrokeWidth(dpToPx(2.5f));
        canvas.drawLine(flagX, groundY, flagX, flagY, strokePaint);
        // Wind strength is scaled against 2.6 and clamped to 1; stronger wind makes the flag
        // longer and flatter, and the sign sets which way it points.
        float wIntensity = Math.min(1f, Math.abs(wind) / 2.6f);
        float dir = wind < 0 ? -1f : 1f;
        float flagLen = dpToPx(10f) + wIntensity * dpToPx(22f);
        float flagDip = (1f - wIntensity) * dpToPx(14f);
        // The flutter phase comes from wIntensity and time through MathUtils3.lerp; the result
        // only shifts the flag tip by up to 2.5 dp.
        float fShake = (float) Math.sin(MathUtils3.lerp(wIntensity, 6f, 4f, time)) * dpToPx(2.5f);
        path.reset();
        path.moveTo(flagX, flagY);
        path.lineTo(flagX + dir * flagLen, flagY + flagDip + dpToPx(6f) + fShake);
        path.lineTo(flagX, flagY + dpToPx(13f));
        path.close();
        paint.setColor(0xFFFF7A3A);
        canvas.drawPath(path, paint);

        // Vorschau-Bahn solange gezogen
        if (state == S_AIM && touching && pullPower > 0.05f) {
            // The launch velocity uses the same expression as in onTouch, so the dots start with
            // the release speed.
            float v = MathUtils3.lerp(pullPower, 0.75f, 0.25f, 30f);
            float vx = (float) Math.cos(aimAngle) * v, vy = (float) Math.sin(aimAngle) * v;
            for (int s = 1; s <= 12; s++) {
                float t = s * 0.04f;
                // 4.9 is half the 9.8 gravity applied in update, which gives the height 1.4 + vy·t
                // − 4.9·t². x has no wind term, and 12 dots cover the first 0.48 s with fading
                // alpha.
                float pyw = ProductMath.subtractProduct(t, 4.9f, t, vy * t + 1.4f);
                paint.setColor(ColorUtil.withAlpha(0.85f * (1f - s / 13f), 0xFFFFFFFF));
                canvas.drawCircle(toScreenX(vx * t + 0.4f), toScreenY(pyw), dpToPx(2.8f), paint);
            }
        }

        // Pfeil (fliegend oder steckend)
        if (state != S_AIM) {
            float px = toScreenX(arrowX), py = toScreenY(arrowY);
            float sceneScale = getWidth() * 0.72f / Math.max(10f, displayedDistance);
            // World velocity is turned into pixel velocity with separate x and y scales and y
            // flipped, so the drawn arrow points along its on-screen path rather than its world
            // angle.
            float svx = sceneScale * arrowVx;
            float svy = -arrowVy * getUnit();
            float ang = (float) Math.toDegrees(Math.atan2(svy, svx));
            float arrowLen = Math.max(dpToPx(30f), Math.min(dpToPx(44f), getUnit() * 0.9f));
            canvas.save();
            canvas.translate(px, py);
            canvas.rotate(ang);
            // Offset so the metal tip (dx + len + 6 dp) ends at the origin: −len − 6 dp + len + 6
            // dp = 0. The tip therefore sits exactly at the arrow's position.
            drawArrow(canvas, -arrowLen - dpToPx(6f), arrowLen);
            canvas.restore();

            // Markierung am oberen Rand, wenn der Pfeil außerhalb des Bildes fliegt
            if (state == S_FLY && toScreenY(arrowY) < 0) {
                paint.setColor(0xCCFFFFFF);
                canvas.drawCircle(toScreenX(arrowX), dpToPx(8f), dpToPx(4f), paint);
            }
        }

        // HUD
        iconRenderer.drawGlowCircle(w / 2f, dpToPx(34f), dpToPx(44f), 1f, 0x55FFD070, canvas);
        iconRenderer.drawLabel(canvas, String.valueOf(score), w / 2f, dpToPx(34f), dpToPx(34f), 0xFFFFF4DC);
        iconRenderer.textPaint.setTextAlign(Paint.Align.LEFT);
        iconRenderer.drawLabel(canvas, formatString(new Object[]{round}, R.string.g_arrowrange_round), dpToPx(14f), dpToPx(24f), dpToPx(15f), 0xFFFFFFFF);
        iconRenderer.drawLabel(canvas,
                formatString(new Object[]{roundHits, getGoal()}, R.string.g_arrowrange_goal),
                dpToPx(14f), dpToPx(46f), dpToPx(13f), roundHits >= getGoal() ? 0xFFB8F5A0 : 0xFFFFFFFF);

        // Schuss-Fortschritt: 10 Striche
        float dotGap = dpToPx(9f), dx = PrefsHelper.centeredStart(dotGap, 9f, 2f, w / 2f);
        strokePaint.setStrokeWidth(dpToPx(2.5f));
        for (int i = 0; i < 10; i++) {
            // Bright ticks count shots still available. For example, shotIndex 0 while aiming
            // lights 10, and once that arrow is released 9 stay lit.
            strokePaint.setColor(i < 10 - shotIndex - (state == S_AIM ? 0 : 1) ? 0xFFFFFFFF : 0x44FFFFFF);
            float cx = dx + i * dotGap;
            canvas.drawLine(cx, dpToPx(56f), cx, dpToPx(68f), strokePaint);
        }
        // The shown wind value is twice the internal acceleration, printed with one decimal in the
        // device locale; the arrow gives its sign.
        String windInfo = wind == 0 ? formatString(new Object[0], R.string.g_arrowrange_calm)
                : formatString(new Object[]{String.format(Locale.getDefault(), "%.1f", Math.abs(wind) * 2f)}, R.string.g_arrowrange_wind)
                + (wind > 0 ? " →" : " ←");
        iconRenderer.drawLabel(canvas, windInfo, dpToPx(14f), dpToPx(68f), dpToPx(12f), 0xFFE6F4FF);
        iconRenderer.textPaint.setTextAlign(Paint.Align.CENTER);

        // Mini-Scheibe oben rechts mit Treffern
        float rx = w - dpToPx(30f) - dpToPx(14f), ry = dpToPx(14f) + dpToPx(30f), targetSize = dpToPx(30f);
        // Mini replica of the rings, using the same COLORS and the same 0.2 radius steps as the
        // large target.
        for (int z = 0; z < 5; z++) {
            paint.setColor(COLORS[z]);
            canvas.drawCircle(rx, ry, targetSize * (1f - z * 0.2f), paint);
        }
        for (int i = 0; i < hitMarkCount; i++) {
            // A stored vertical miss becomes the mark's vertical offset and the random sideways
            // value its horizontal one, both scaled from the 0.9 radius to the mini target size.
            // The newest mark is shown in green.
            float hx = rx + hitOffsetY[i] / 0.9f * targetSize;
            float hy = ry - hitOffsetX[i] / 0.9f * targetSize;
            paint.setColor(0xFF1A1C22);
            canvas.drawCircle(hx, hy, dpToPx(2.6f), paint);
            paint.setColor(i == hitMarkCount - 1 ? 0xFF7CFF8A : 0xFFFFFFFF);
            canvas.drawCircle(hx, hy, dpToPx(1.4f), paint);
        }
    }

    /**
     * Draws a horizontal arrow from x = dx to dx + len in the current canvas frame, so callers
     * rotate and translate first. It reuses the shared path and both paints.
     */
    public final void drawArrow(Canvas canvas, float dx, float len) {
        strokePaint.setColor(0xFF6A4A2A);
        strokePaint.setStrokeWidth(Math.max(1.5f, dpToPx(2f)));
        canvas.drawLine(dx, 0, dx + len, 0, strokePaint);
        // Spitze (Metall)
        paint.setColor(0xFFB0B8C8);
        path.reset();
        // The point extends 6 dp beyond len, while the barbs sit 1 dp back along the shaft.
        path.moveTo(dx + len + dpToPx(6f), 0);
        path.lineTo(dx + len - dpToPx(1f), -dpToPx(3.5f));
        path.lineTo(dx + len - dpToPx(1f), dpToPx(3.5f));
        path.close();
        canvas.drawPath(path, paint);
        // Federn
        paint.setColor(0xFFE84A3C);
        path.reset();
        // Two mirrored fletching quads sit at the tail end, above and below the shaft.
        path.moveTo(dx, 0);
        path.lineTo(dx + dpToPx(9f), 0);
        path.lineTo(dx + dpToPx(4f), -dpToPx(5f));
        path.lineTo(dx - dpToPx(2f), -dpToPx(5f));
        path.close();
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(dx, 0);
        path.lineTo(dx + dpToPx(9f), 0);
        path.lineTo(dx + dpToPx(4f), dpToPx(5f));
        path.lineTo(dx - dpToPx(2f), dpToPx(5f));
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Input only counts while the game runs and the state is aiming; touches during flight or
     * result are dropped.
     */
    @Override
    public final void onTouch(MotionEvent e) {
        if (!running || state != S_AIM) return;
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchDownX = x;
                touchDownY = y;
                pullPower = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) updateAim(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (touching) {
                    updateAim(x, y);
                    // A release must exceed 0.12 power (18 dp of drag at the 150 dp full pull) to
                    // shoot; shorter drags reset the pull and keep aiming.
                    if (pullPower > 0.12f) {
                        float v = MathUtils3.lerp(pullPower, 0.75f, 0.25f, 30f);
                        // Launch from world (0.4, 1.4), near the archer's shoulder, with the speed
                        // split along aimAngle.
                        arrowX = 0.4f;
                        arrowY = 1.4f;
                        arrowVx = (float) Math.cos(aimAngle) * v;
                        arrowVy = (float) Math.sin(aimAngle) * v;
                        flightTime = 0f;
                        state = S_FLY;
                        playFeedback(FeedbackType.WHOOSH, 0.7f);
                    } else {
                        pullPower = 0f;
                    }
                }
                touching = false;
                break;
            // A cancelled gesture clears the pull so no shot fires.
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                pullPower = 0f;
                break;
        }
    }

    /**
     * Pulling back works like a slingshot: dx is positive when dragging left and dy is positive
     * when dragging down, and both raise the aim.
     */
    public final void updateAim(float x, float y) {
        float dx = touchDownX - x, dy = y - touchDownY;
        float dist = (float) Math.hypot(dx, dy);
        // 150 dp of drag in any direction gives full power.
        pullPower = Math.min(1f, dist / dpToPx(150f));
        // Under 8 dp the angle is left unchanged, so a fresh touch does not make the aim jump;
        // only the power changes.
        if (dist > dpToPx(8f)) {
            // dx is floored at 4 dp so dragging right cannot flip the aim backward. The angle is
            // then clamped between about −10° and 80°.
            float a = (float) Math.atan2(dy, Math.max(dpToPx(4f), dx));
            aimAngle = Math.max(-0.17f, Math.min(1.4f, a));
        }
    }

    /**
     * Returns the localized instruction text for this game.
     */
    @Override
    public final String getHint() {
        return formatString(new Object[0], R.string.g_arrowrange_hint);
    }
}
