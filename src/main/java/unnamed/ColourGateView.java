/*
 * Runs a one-tap colour-matching climb: each tap launches a ball upward, gravity pulls it back,
 * and it may cross spinning rings and sliding bars only where the segment colour equals its own.
 * update advances the state by a fixed 1/120 s step, handling the death delay, physics, colour
 * switches, collisions, scoring, culling and spawning in that order, and drawGame only reads that
 * state. World y grows downward and scrollOffset is the world y at the top of the screen, so
 * screen y is world y minus scrollOffset.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

public final class ColourGateView extends GameView {
    /**
     * Colour indices 0 to 3 address this table; collision code caps every hit index at 3 to stay
     * inside it.
     */
    public static final int[] COLOURS = {0xFF19C3A6, 0xFFFF6B6B, 0xFFFFC43D, 0xFF8C6CFF};
    public final Backboard renderer = new Backboard(Resources.getSystem().getDisplayMetrics().density);
    /**
     * Ordered bottom first: pageNo 0 is a ring and 1 a bar, startX is its world y, startY its
     * angle in degrees or bar shift in pixels, width that value's change per second, alpha the
     * switcher's world y, isSelected whether the switcher remains, hasBadge whether it has scored.
     */
    public final ArrayList<ItemLayoutState> obstacles = new ArrayList<>();
    public final Random random = new Random();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * update only ever lowers this, so the camera follows the ball up but not down.
     */
    public float scrollOffset;
    public float lineY;
    public float velocity;
    public int colourIndex;
    public int score;
    /**
     * -1 means alive; from 0 it counts seconds of the death animation, and the game ends once it
     * passes 0.6.
     */
    public float deathTimer = -1f;
    public float spinAngle;
    public float ageSeconds;
    /**
     * -9 keeps the switch ring hidden at start, since (0 - (-9)) / 0.35 is far above 1.
     */
    public float lastBounceTime = -9f;
    public float trailSampleTimer;

    // Ring buffer of recent ball positions used to draw the motion trail.
    public final float[] trailHistory = new float[8];
    /**
     * False until the first tap after reset or followPlayer; until then update leaves the ball
     * where it is.
     */
    public boolean airborne;

    /**
     * trailHead is the slot written last and trailCount how many slots hold samples, at most 8.
     */
    public int trailHead;
    public int trailCount;

    public ColourGateView(GameActivity activity) {
        super(activity, null);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    public final void reset() {
        // Everything is cleared and zeroed before spawnObstacles, which reads score, the list and
        // scrollOffset.
        obstacles.clear();
        score = 0;
        airborne = false;
        deathTimer = -1f;
        velocity = 0f;
        // Start positions are fractions of the height, so a zero height collapses them all to
        // zero.
        lineY = getHeight() * 0.78f;
        scrollOffset = 0f;
        colourIndex = random.nextInt(COLOURS.length);
        ageSeconds = 0f;
        lastBounceTime = -9f;
        trailCount = 0;
        spawnObstacles();
    }

    @Override
    public final void followPlayer() {
        deathTimer = -1f;
        airborne = false;
        velocity = 0f;
        trailCount = 0;
        // The list is bottom first, so the first unscored obstacle is the next one the ball must
        // pass.
        ItemLayoutState nearest = null;
        for (ItemLayoutState o : obstacles) {
            if (!o.hasBadge) {
                nearest = o;
                break;
            }
        }
        if (nearest != null) {
            // A ring's lower edge is startX plus the ball size; a bar sits at startX; half the
            // stroke reaches either lower edge.
            float obstacleY = nearest.pageNo == 0 ? nearest.startX + getBallSize() + getStrokeWidth() / 2f
                    : nearest.startX + getStrokeWidth() / 2f;
            // The ball centre goes one radius (0.11 ball) plus half a ball below that edge, clear
            // of the obstacle.
            lineY = getBallSize() * 0.5f + (getBallSize() * 0.11f + obstacleY);
        }
        scrollOffset = lineY - getHeight() * 0.72f;
    }

    @Override
    public final void update() {
        float height = getHeight();
        // No work before layout gives the view a height.
        if (height <= 0) return;
        spinAngle += 1.5000001f;
        ageSeconds += 1f / 120f;

        for (ItemLayoutState o : obstacles) {
            // Rings wrap at 360 degrees; bar shifts are left unwrapped here, and collision and
            // drawing reduce them modulo four segments.
            o.startY += o.width * (1f / 120f);
            if (o.pageNo == 0) o.startY %= 360f;
        }

        // While dying, obstacles keep moving but the ball freezes and nothing else is checked.
        if (deathTimer >= 0) {
            deathTimer += 1f / 120f;
            if (deathTimer > 0.6f) endGame(formatString(new Object[0], R.string.game_over), score,
                    formatString(new Object[]{score}, R.string.game_points));
            return;
        }

        if (!airborne) return;

        // Gravity of 2.1 scroll speeds per second squared goes into velocity before position is
        // advanced.
        velocity += getScrollSpeed() * 2.1f * (1f / 120f);
        lineY += velocity * (1f / 120f);
        trailSampleTimer += 1f / 120f;
        // One sample every 1/60 s, that is every second step; the head moves before writing, so
        // from head 7 the next sample lands in slot 0.
        if (trailSampleTimer >= 1f / 60f) {
            trailSampleTimer = 0f;
            trailHead = (trailHead + 1) % trailHistory.length;
            trailHistory[trailHead] = lineY;
            trailCount = Math.min(trailHistory.length, trailCount + 1);
        }

        // Keeps the ball at or above mid-screen by pulling the camera up, never down.
        scrollOffset = Math.min(scrollOffset, lineY - height * 0.5f);
        float headRadius = getBallSize() * 0.11f;
        // Falling one radius below the bottom edge ends the game at once, without the death
        // animation.
        if (lineY - scrollOffset > height + headRadius) {
            endGame(formatString(new Object[0], R.string.game_over), score,
                    formatString(new Object[]{score}, R.string.game_points));
            return;
        }

        float lineX = getWidth() / 2f;
        // Walks backwards so remove(i) does not skip the entry after it.
        for (int i = obstacles.size() - 1; i >= 0; i--) {
            ItemLayoutState o = obstacles.get(i);
            // Touching the switcher, within 0.16 ball plus the radius, uses it up and changes
            // colour.
            if (o.isSelected && Math.abs(lineY - o.alpha) < getBallSize() * 0.16f + headRadius) {
                o.isSelected = false;
                // Pick a colour different from the current one.
                int nextIndex = random.nextInt(COLOURS.length - 1);
                // Draws from 3 values and steps over the current one, e.g. current 1: draws 0, 1,
                // 2 become 0, 2, 3, so the colour always changes.
                if (nextIndex >= colourIndex) nextIndex++;
                colourIndex = nextIndex;
                playFeedback(FeedbackType.FLIP);
                lastBounceTime = ageSeconds;
                effects.burst(lineX, o.alpha - scrollOffset, 170f, COLOURS[this.colourIndex], 14);
            }

            int hitColourIndex = -1;
            float collisionY = lineY;
            float hitSpan = getStrokeWidth() / 2f + headRadius * 0.8f;
            // A ring is tested only where the ball's vertical path crosses it, at its bottom and
            // top points.
            if (o.pageNo == 0) {
                if (Math.abs(collisionY - (o.startX + getBallSize())) < hitSpan) {
                    // The bottom point is canvas angle 90; removing the rotation gives the segment
                    // there, e.g. startY 100: (90 - 100) % 360 = -10, plus 360 is 350, segment 3.
                    float angle = (90f - o.startY) % 360f;
                    if (angle < 0f) angle += 360f;
                    hitColourIndex = Math.min(3, (int) (angle / 90f));
                } else if (Math.abs(collisionY - (o.startX - getBallSize())) < hitSpan) {
                    // The top point is angle 270; startY 100 gives 170, segment 1.
                    float angle = (270f - o.startY) % 360f;
                    if (angle < 0f) angle += 360f;
                    hitColourIndex = Math.min(3, (int) (angle / 90f));
                }
            } else if (Math.abs(collisionY - o.startX) < hitSpan) {
                // Bars repeat four segments a third of the width wide, e.g. width 900, shift 200:
                // (450 - 200) % 1200 = 250, segment 0.
                float segment = Math.max(1f, getWidth() / 3f);
                float span = 4f * segment;
                float position = (lineX - o.startY) % span;
                if (position < 0f) position += span;
                hitColourIndex = Math.min(3, (int) (position / segment));
            }

            // Touching a segment of another colour kills; the return skips scoring, culling and
            // spawning for this step.
            if (hitColourIndex >= 0 && hitColourIndex != colourIndex) {
                deathTimer = 0f;
                randomOffset.offsetY = dpToPx(7f);
                randomOffset.offsetX = 0.35f;
                effects.burst(lineX, lineY - scrollOffset, 220f, COLOURS[this.colourIndex], 22);
                playFeedback(FeedbackType.BOOM);
                return;
            }

            // Scoring needs the ball fully above the obstacle's top edge, which for a ring is
            // startX minus the ball size.
            float obstacleMain = o.pageNo == 0 ? o.startX - getBallSize() : o.startX;
            float passY = obstacleMain - getStrokeWidth() / 2f - headRadius;
            // hasBadge lets each obstacle score only once.
            if (!o.hasBadge && lineY < passY) {
                o.hasBadge = true;
                updateScore(++score);
                effects.floatText(lineX + getBallSize() * 0.5f, lineY - scrollOffset, "+1", 0xFFFFFFFF);
                playFeedback(FeedbackType.POINT, 0.7f);
            }

            // Drops obstacles more than two ball sizes below the bottom of the screen.
            if (o.startX - scrollOffset > getBallSize() * 2f + height) {
                obstacles.remove(i);
            }
        }
        // Refills above once culling has shortened the list.
        spawnObstacles();
    }

    @Override
    public final void drawGame(Canvas canvas) {
        float W = getWidth(), H = getHeight();
        if (W <= 0 || H <= 0) return;
        boolean dark = isDarkTheme();
        iconRenderer.drawBackground(canvas, (int) W, (int) H, dark ? 0xFF0E1026 : 0xFF2A2C66, dark ? 0xFF1C1238 : 0xFF3E2A6E);
        iconRenderer.drawGlowCircle(W / 2f, H * 0.4f, Math.max(W, H) * 0.5f, 1f, dark ? 0x30604CFF : 0x406A5CFF, canvas);
        long t = SystemClock.uptimeMillis();
        float size = dpToPx(46f);
        // The grid and dots scroll at 0.35 of the camera speed.
        float offset = -(scrollOffset * 0.35f) % size;
        Paint linePaint = renderer.paint;
        linePaint.setShader(null);
        linePaint.setStrokeWidth(Math.max(1f, dpToPx(0.7f)));
        linePaint.setColor(0x14B8C4FF);
        // Rows start at -1 so the band above the top stays covered as the offset shifts.
        for (int row = -1; row * size < H + size; row += 2) {
            float y = row * size + offset;
            canvas.drawLine(0, y, W, y, linePaint);
        }
        for (int column = 0; column * size < W + size; column += 2) {
            float x = column * size;
            canvas.drawLine(x, 0, x, H, linePaint);
        }
        for (int y = -1; y * size < H + size; y++) {
            for (int x = 0; x * size < W + size; x++) {
                float twinkle = MathUtils3.chainedMulAdd((float) Math.sin(x * 2.1 + (y * 1.3 + t / 500.0)), 0.5f, 0.5f, 0.16f, 0.08f);
                paint.setColor(ColorUtil.withAlpha(twinkle, 0xFFB8C4FF));
                // Odd rows shift half a cell, giving a staggered dot pattern.
                canvas.drawCircle(x * size + ((y & 1) == 0 ? 0f : size / 2f), y * size + offset, dpToPx(1.6f), paint);
            }
        }

        float ball = getBallSize(), stroke = getStrokeWidth();
        for (ItemLayoutState o : obstacles) {
            float y = o.startX - scrollOffset;
            // Skips obstacles more than two ball sizes off either screen edge.
            if (y < -ball * 2f || y > H + ball * 2f) continue;
            RectF r = tempRect;
            if (o.pageNo == 0) {
                r.set(W / 2f - ball, y - ball, W / 2f + ball, y + ball);
                // Five passes per ring: faint wide glow, grey border, dark core, coloured band,
                // thin light highlight, with arcs shrinking from 86 to 66 degrees inside each
                // quarter.
                for (int layer = 0; layer < 5; layer++) {
                    strokePaint.setStrokeWidth(layer == 0 ? stroke * 1.9f : layer == 1 ? stroke + dpToPx(4f) : layer == 2 ? stroke : layer == 3 ? stroke * 0.5f : Math.max(1.5f, stroke * 0.18f));
                    for (int i = 0; i < 4; i++) {
                        int colour = COLOURS[i];
                        strokePaint.setColor(layer == 0 ? ColorUtil.withAlpha(0.14f, colour) :
                                layer == 1 ? 0xFFAEB6C4 :
                                        layer == 2 ? ColorUtil.blend(colour, 0.5f, 0xFF000000) :
                                                layer == 3 ? ColorUtil.withAlpha(0.75f, colour) :
                                                        ColorUtil.blend(colour, 0.6f, 0xFFFFFFFF));
                        float arc = layer == 0 ? 86f : layer == 1 ? 85f : layer == 2 ? 83f : layer == 3 ? 74f : 66f;
                        // Segment i begins at startY + i * 90, the same layout the collision
                        // angles read.
                        float start = MathUtils3.centerIn(86f, arc, 2f, o.startY + i * 90 + 2f);
                        canvas.drawArc(r, start, arc, false, strokePaint);
                    }
                }
            } else {
                float segment = Math.max(1f, getWidth() / 3f);
                float start = o.startY % (segment * 4f);
                // Moving the start to zero or below lets tiles cover from the left edge; with
                // width 900 and shift 200 the start is -1000 and the tile at x 200 is the fifth,
                // colour 0, matching the collision example.
                if (start > 0) start -= segment * 4f;
                int i = 0;
                for (float x = start; x < W; x += segment, i++) {
                    float pad = dpToPx(1.5f);
                    r.set(x + pad, y - stroke / 2f, x + segment - pad, y + stroke / 2f);
                    renderer.fillRoundRect(stroke / 2f, COLOURS[i % 4], canvas, r);
                }
            }
            if (o.isSelected) {
                // The switcher is drawn at its own world y, alpha.
                float bx = o.alpha - scrollOffset;
                float pulse = MathUtils3.lerp((float) Math.sin(spinAngle / 30f), 0.08f, 1f, ball * 0.16f);
                paint.setColor(0x33FFFFFF);
                canvas.drawCircle(W / 2f, bx, pulse * 1.45f, paint);
                canvas.drawCircle(W / 2f, MathUtil.setColorAndOffset(paint, 0x33000000, pulse, 0.15f, bx), pulse * 1.05f, paint);
                r.set(W / 2f - pulse, bx - pulse, W / 2f + pulse, bx + pulse);
                for (int i = 0; i < 4; i++) {
                    paint.setColor(COLOURS[i]);
                    canvas.drawArc(r, spinAngle + i * 90f, 90f, true, paint);
                }
                strokePaint.setStrokeWidth(Math.max(1f, pulse * 0.12f));
                strokePaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(W / 2f, bx, pulse, strokePaint);
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(W / 2f, bx, pulse * 0.28f, paint);
            }
        }

        float lineScreenY = lineY - scrollOffset;
        float lineRadius = getBallSize() * 0.11f;
        // Dying: eight pieces at 45-degree steps move outward over 0.6 s while their size shrinks,
        // never below 1 pixel.
        if (deathTimer >= 0) {
            float progress = ColorUtil.easeOut(deathTimer / 0.6f);
            float radius = progress * ball * 1.2f;
            float strokeWidth = (1f - deathTimer / 0.8f) * (lineRadius * 0.45f);
            for (int i = 0; i < 8; i++) {
                double ia = Math.toRadians(i * 45 + 20);
                float x = W / 2f + (float) Math.cos(ia) * radius;
                float y = lineScreenY + (float) Math.sin(ia) * radius;
                iconRenderer.drawBall(x, y, Math.max(1f, strokeWidth), COLOURS[colourIndex], canvas, false);
            }
        } else {
            int colour = COLOURS[colourIndex];
            if (airborne) {
                // Oldest samples first; i = 0, the newest, sits under the ball and is skipped;
                // e.g. i = 7 gives age 0.125, the faintest.
                for (int i = trailCount - 1; i >= 1; i--) {
                    int idx = (trailHistory.length + trailHead - i) % trailHistory.length;
                    float age = 1f - i / (float) trailHistory.length;
                    paint.setColor(ColorUtil.withAlpha(age * 0.3f, colour));
                    canvas.drawCircle(W / 2f, trailHistory[idx] - scrollOffset,
                            MathUtils3.lerp(age, 0.5f, 0.5f, lineRadius), paint);
                }
            }
            // A ring grows out of the ball for 0.35 s after each colour switch.
            float bounceAge = (ageSeconds - lastBounceTime) / 0.35f;
            if (bounceAge < 1f) {
                float ringRadius = (1.2f + ColorUtil.easeOut(bounceAge) * 2.2f) * lineRadius;
                float ringWidth = dpToPx(3f) * (1f - bounceAge);
                strokePaint.setStrokeWidth(ringWidth);
                strokePaint.setColor(ColorUtil.withAlpha(1f - bounceAge, colour));
                canvas.drawCircle(W / 2f, lineScreenY, ringRadius, strokePaint);
            }
            // Squash and stretch the ball according to its vertical speed.
            float squash = Math.max(-0.15f, Math.min(0.15f, velocity / (getScrollSpeed() * 4f)));
            canvas.save();
            // Stretches vertically by the squash and narrows horizontally by 0.6 of it around the
            // ball centre; restore keeps this scale off later drawing.
            canvas.scale(1f - Math.abs(squash) * 0.6f, 1f + Math.abs(squash), W / 2f, lineScreenY);
            renderer.drawIcon(canvas, iconRenderer, W / 2f, lineScreenY, lineRadius, colour, 0.8f);
            canvas.restore();
        }

        // Score badge in the top-right corner.
        float counter = dpToPx(36f);
        iconRenderer.drawGlowCircle(W - dpToPx(40f), dpToPx(34f), counter, 1f, 0x44FFFFFF, canvas);
        String scoreText = String.valueOf(score);
        iconRenderer.drawLabel(canvas, scoreText, W - dpToPx(40f), dpToPx(34f), dpToPx(30f), 0xFFFFFFFF);
    }

    @Override
    public final String getHint() {
        return formatString(new Object[0], R.string.g_colourgate_hint);
    }

    @Override
    public final boolean isInteractive() {
        return true;
    }

    @Override
    public final void onTouch(MotionEvent event) {
        // Only a press while running and alive jumps; velocity is set, not added, so each tap
        // restarts the rise at the same speed.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && running && deathTimer < 0) {
            airborne = true;
            velocity = -getScrollSpeed() * 0.78f;
            playFeedback(FeedbackType.JUMP, 0.5f);
        }
    }

    /**
     * Stacks obstacles upward one spacing apart until the newest is more than a screen above the
     * top, at most 20 per call.
     */
    public final void spawnObstacles() {
        float H = getHeight();
        for (int guard = 0; guard < 20; guard++) {
            // The first one is placed one ball and 0.6 spacing above the ball's start height.
            float nextX = obstacles.isEmpty() ? H * 0.78f - getBallSize() - getObstacleSpacing() * 0.6f :
                    MathUtil.fromEnd(1, obstacles).startX - getObstacleSpacing();
            if (nextX < scrollOffset - H) break;
            ItemLayoutState o = new ItemLayoutState();
            // Bars only once score plus obstacle count reaches 3, then with a 35 percent chance
            // each.
            o.pageNo = score + obstacles.size() >= 3 && random.nextInt(100) < 35 ? 1 : 0;
            o.startX = nextX;
            o.startY = random.nextFloat() * 360f;
            // Difficulty rises linearly to 1 at score plus count 40, e.g. 20 gives 0.5.
            float difficulty = Math.min(1f, (score + obstacles.size()) / 40f);
            float direction = random.nextBoolean() ? 1f : -1f;
            float low;
            float high;
            if (o.pageNo == 0) {
                low = 70f;
                high = 110f;
            } else {
                // Bar speeds are fractions of the width per second, signed by the random
                // direction.
                direction *= (float) getWidth();
                low = 0.22f;
                high = 0.3f;
            }
            float speed = MathUtils3.lerp(difficulty, high, low, direction);
            o.width = speed;
            o.isSelected = true;
            // The switcher sits half a spacing above this obstacle, toward the next one.
            o.alpha = nextX - getObstacleSpacing() / 2f;
            obstacles.add(o);
        }
    }

    public final float getBallSize() {
        return MathUtil.scaledClamp(getHeight(), 0.2f, getWidth() * 0.34f, dpToPx(40f));
    }

    public final float getObstacleSpacing() {
        // Two ball sizes for the ring plus a gap, e.g. ball 100, height 1000: 200 + max(170, 300)
        // = 500.
        return getBallSize() * 2f + Math.max(getBallSize() * 1.7f, getHeight() * 0.3f);
    }

    public final float getStrokeWidth() {
        return getBallSize() * 0.17f;
    }

    public final float getScrollSpeed() {
        return MathUtil.scaledClamp(getWidth(), 1.8f, getHeight(), 1f);
    }
}
