/*
 * Runs a side-scrolling flying game on a Canvas. A tap sets an upward velocity, and fixed 1/120 s
 * steps in onReset move the player and scroll pipes to the left. drawGame paints a layered scene
 * from that same state. onReset spawns pipes by distance travelled, scores each pipe once the
 * player has passed it, and calls endGame when the player hits a pipe or leaves the screen
 * vertically. resetBoard clears everything for a new round, while onStart clears only the pipes
 * near the player and recentres it. Pipe width 64dp and player radius 14dp are written out in both
 * update and drawing code, so the values must stay in step.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

public final class SkyRunnerGame extends BaseGameView {
    public final ArrayList<SkyRunnerPipe> obstacles = new ArrayList<>();
    public final Random random = new Random();
    /**
     * Scratch rectangle for the green band in drawPipeCap, reused so that no rectangle is
     * allocated per frame.
     */
    public final RectF capRect = new RectF();
    public final Path chevronPath = new Path();
    public final Path spikePath = new Path();
    public final Backboard scenePainter;
    /**
     * The gradient is cached, and gradientHeight and gradientNight record the view height and dark
     * mode it was built for.
     */
    public LinearGradient skyGradient;
    public int gradientHeight;
    public boolean gradientNight;
    public float playerY;
    public float velocityY;
    public int score;
    /**
     * Measured in pixels of scrolling, not in time: each step subtracts the distance the pipes
     * moved.
     */
    public float spawnCountdown;
    /**
     * Advances by 1/120 for each step, so it counts simulated seconds and drives cloud, hill, star
     * and wing animation.
     */
    public float scrollOffset;

    public SkyRunnerGame(GameActivity host) {
        super(host);
        this.scenePainter = new Backboard(getResources().getDisplayMetrics().density);
        // Chevron is built in unit coordinates and scaled to dp only when drawn in drawPipeCap.
        chevronPath.moveTo(0f, -1f); chevronPath.lineTo(0.7f, 0f); MathUtil.finishPath(0f, 1f, -0.7f, 0f, chevronPath);
        // Right-pointing triangle about 6dp long, drawn as the beak at the player's right edge.
        float s = dp(6f); spikePath.moveTo(-s * 0.5f, -s * 0.55f); spikePath.lineTo(s * 0.6f, 0); spikePath.lineTo(-s * 0.5f, s * 0.45f); spikePath.close();
    }

    @Override public final boolean isPuzzleMode() { return true; }

    @Override public final boolean isTimedMode() { return true; }

    /**
     * Assigning rather than adding the velocity gives the same jump whatever the current fall
     * speed. Only ACTION_DOWN counts, so holding a finger gives one jump.
     */
    @Override public final void onPlayTouch(MotionEvent event) { if (event.getActionMasked() == MotionEvent.ACTION_DOWN && playing) { velocityY = -getHeight() * 0.85f; reportState(FeedbackType.JUMP, 0.6f); } }

    // Clears the pipes around the player and re-centres it vertically.
    @Override public final void onStart() { final float px = getPlayerX(), safe = px + getWidth() * 0.55f; for (int i = obstacles.size() - 1; i >= 0; i--) { final SkyRunnerPipe o = obstacles.get(i); if (o.left + dp(64f) > getPlayerX() - dp(14f) && o.left < safe) obstacles.remove(i); } playerY = getHeight() / 2f; velocityY = 0; }

    /**
     * A zero spawnCountdown makes the first step of a round spawn a pipe at once.
     */
    @Override public final void resetBoard() { obstacles.clear(); playerY = getHeight() / 2f; velocityY = 0; score = 0; spawnCountdown = 0; scrollOffset = 0; }

    public final float getPlayerX() { return getWidth() * 0.28f; }

    // Advances the game by one fixed 1/120 s step.
    @Override public final void onReset() {
        scrollOffset += 0.008333334f;
        final float w = getWidth(), h = getHeight(), frame = 0.008333334f;
        // Position is integrated with the updated velocity, so a jump takes effect in the same
        // step.
        velocityY = MathUtil.scaleOffset(h, 2.2f, frame, velocityY); playerY += velocityY * frame;
        // Speed is in pixels per second and grows 0.006 of the width per point, capped at +0.25.
        // For example, score 10 gives 0.44w, and from score 42 on it stays at 0.63w.
        final float speed = w * (0.38f + Math.min(0.25f, score * 0.006f)); spawnCountdown -= speed * frame;
        // New pipes start 64dp past the right edge, fully off screen. The gap centre is kept at
        // least 60dp plus half the gap from either edge. Resetting the countdown to 0.62 of the
        // width spaces pipes about that far apart.
        if (spawnCountdown <= 0) { final SkyRunnerPipe o = new SkyRunnerPipe(); o.left = getWidth() + dp(64f); float margin = dp(60f) + getGapHeight() / 2f; o.centerY = margin + random.nextFloat() * (h - margin * 2); obstacles.add(o); spawnCountdown = getWidth() * 0.62f; }
        // Iterating backwards lets pipes be removed mid-loop. A pipe scores once, when its right
        // edge passes the player's left edge. Collision treats the player as a box of radius r: it
        // must overlap the column horizontally and reach above or below the gap. The early return
        // stops the loop after the game ends.
        final float r = dp(14f); for (int i = obstacles.size() - 1; i >= 0; i--) { final SkyRunnerPipe o = obstacles.get(i); o.left -= speed * frame; if (o.left < -dp(64f)) { obstacles.remove(i); continue; } if (!o.scored && o.left + dp(64f) < getPlayerX() - r) { o.scored = true; score++; reportState(FeedbackType.POINT, 0.7f); updateScore(score); particles.floatText(getPlayerX(), playerY - r * 2.2f, "+1", 0xffffffff); particles.burst(getPlayerX(), playerY, 120f, 0xffffd24a, 8); } final boolean overlap = getPlayerX() + r > o.left && getPlayerX() - r < o.left + dp(64f); if (overlap && (playerY - r < o.centerY - getGapHeight() / 2f || playerY + r > o.centerY + getGapHeight() / 2f)) { endGame(); return; } }
        // Touching the top or bottom of the view also ends the round.
        if (playerY + r > h || playerY - r < 0) endGame();
    }

    /**
     * Shakes the view, bursts orange particles at the player, and hands the final score with
     * localized texts to loseGame.
     */
    public final void endGame() { shakeState.offsetY = dp(7f); shakeState.offsetX = 0.35f; particles.burst(getPlayerX(), playerY, 220f, 0xffff9f0a, 24); loseGame(getLocalizedString(new Object[0], R.string.game_over), score, getLocalizedString(new Object[]{score}, R.string.game_points)); }

    @Override public final void drawGame(Canvas canvas) {
        // A zero playerY is treated as not yet set, so the player draws centred before any reset
        // has run.
        if (playerY == 0) playerY = getHeight() / 2f; final int w = getWidth(), h = getHeight(); final boolean night = isDarkMode();
        if (skyGradient == null || gradientHeight != h || gradientNight != night) { skyGradient = new LinearGradient(0, 0, 0, h, night ? new int[]{0xff141b4a, 0xff3b2f78, 0xff8a5a9a, 0xfff0a878} : new int[]{0xff3d5fc0, 0xff7b78d8, 0xffc99ad2, 0xffffc9a0}, new float[]{0f, 0.45f, 0.75f, 1f}, Shader.TileMode.CLAMP); gradientHeight = h; gradientNight = night; }
        // The strokePaint's alpha also applies to the shader, so the colour is set opaque to draw the
        // gradient at full strength.
        strokePaint.setShader(skyGradient); strokePaint.setColor(0xff000000); canvas.drawRect(0, 0, w, h, strokePaint); strokePaint.setShader(null);
        // Stars fill only the top 60% of the view, with more of them at night (46 instead of 26).
        boundsRect.set(0, 0, w, h * 0.6f); scenePainter.drawStars(canvas, boundsRect, night ? 46 : 26, 0x29, scrollOffset, 0f, 0xfffff2c8);
        final float treeSpacing = w * 0.8f;
        effectSettings.drawGlowCircle(w * 0.55f, h * 0.84f, treeSpacing, 1f, 0x66ffc890, canvas);
        final float cloudSpeed = dp(12f); float spacing = w + dp(160f);
        // Clouds drift at 12dp per simulated second and wrap every width+160dp, so each one
        // re-enters from the right.
        final float cloudScroll = scrollOffset * cloudSpeed % spacing;
        for (int i = 0; i < 4; i++) {
            // The four clouds are offset by a quarter of the wrap distance each, keeping them
            // evenly spread while scrolling.
            final float cx = w + dp(80f) - (spacing * i / 4f + cloudScroll) % spacing;
            final float cy = MathUtils3.lerp(i % 3, 0.11f, 0.12f, h);
            final float s = dp(18 + i % 2 * 8);
            for (int layer = 0; layer < 3; layer++) {
                // Three passes draw a lower shadow layer, the main body, and a smaller raised
                // highlight; the highlight skips the flat base.
                float oy = layer == 0 ? s * 0.22f : layer == 1 ? 0 : -s * 0.12f;
                float sc = layer == 2 ? 0.7f : 1f;
                strokePaint.setColor(layer == 0 ? (night ? 0xffe0a07e : 0xffffc2a0) : layer == 1 ? (night ? 0xff8a7fb8 : 0xffd9cff2) : (night ? 0xffb4a8dc : 0xfff6f0ff));
                canvas.drawCircle(cx, cy + oy, s * sc, strokePaint);
                canvas.drawCircle(cx + s, Interpolator3.mulAdd(s, 0.25f, cy, oy), s * 0.8f * sc, strokePaint);
                canvas.drawCircle(cx - s, Interpolator3.mulAdd(s, 0.3f, cy, oy), s * 0.7f * sc, strokePaint);
                if (layer < 2) { boundsRect.set(cx - s * 1.6f, Interpolator3.mulAdd(s, 0.2f, cy, oy), cx + s * 1.7f, Interpolator3.mulAdd(s, 0.95f, cy, oy)); canvas.drawRoundRect(boundsRect, s * 0.4f, s * 0.4f, strokePaint); }
            }
        }
        // Hills repeat every 0.6 of the width and move at 16dp per second. Starting at i = -1
        // fills the left edge while the pattern is shifted.
        final float starScroll = (scrollOffset * dp(16f)) % (w * 0.6f); strokePaint.setColor(night ? 0xff2e5a4a : 0xff6fb27a); for (int i = -1; i < 4; i++) { canvas.drawCircle(w * 0.3f + (i * w * 0.6f - starScroll), w * 0.18f + h, w * 0.38f, strokePaint); }
        final float farScroll = (scrollOffset * dp(30f)) % treeSpacing;
        // Tree-covered hills move at 30dp per second, faster than the clouds and hills, which
        // gives parallax. Each repeat draws a hill, a lighter inner circle, and a small tree.
        for (int i = -1; i < 3; i++) { float fx = w * 0.4f + (i * w * 0.8f - farScroll); float fy = MathUtil.setColorAndOffset(strokePaint, night ? 0xff2f7a3e : 0xff5dbb5a, w, 0.25f, h); canvas.drawCircle(fx, fy, w * 0.5f, strokePaint); canvas.drawCircle(MathUtil.setColorAndOffset(strokePaint, night ? 0x22ffffff : 0x33ffffff, w, 0.08f, fx), fy, w * 0.44f, strokePaint); float tx = fx + w * 0.12f; float ty = h - w * 0.2f; strokePaint.setColor(0xff5a3a28); canvas.drawRect(tx - dp(2f), ty, tx + dp(2f), ty + dp(14f), strokePaint); strokePaint.setColor(night ? 0xff3e9a4c : 0xff4faf4a); canvas.drawCircle(tx, ty - dp(2f), dp(10f), strokePaint); strokePaint.setColor(night ? 0xff5cb866 : 0xff77cf62); canvas.drawCircle(tx - dp(3f), ty - dp(5f), dp(6f), strokePaint); }
        final int pipeColor = night ? 0xff5e5a82 : 0xff77729a;
        // Each pipe is drawn as a body and a cap above the gap and the same mirrored below it.
        // Bodies extend 20dp past the view edges and overlap their caps by 2dp so no seam shows.
        // Caps are 5dp wider on each side than the body.
        final float pw = dp(64f), cap = dp(18f); for (SkyRunnerPipe o : obstacles) { final float top = o.centerY - getGapHeight() / 2f, bottom = o.centerY + getGapHeight() / 2f; boundsRect.set(o.left, -dp(20f), o.left + pw, top - cap + dp(2f)); drawPipeBody(top - cap, pipeColor, canvas, boundsRect, true); boundsRect.set(o.left - dp(5f), top - cap, o.left + pw + dp(5f), top); drawPipeCap(canvas, boundsRect, false); boundsRect.set(o.left, bottom + cap - dp(2f), o.left + pw, h + dp(20f)); drawPipeBody(bottom + cap, pipeColor, canvas, boundsRect, false); boundsRect.set(o.left - dp(5f), bottom, o.left + pw + dp(5f), bottom + cap); drawPipeCap(canvas, boundsRect, true); }
        // Tilt follows vertical speed and is clamped to ±0.18. A jump (-0.85h per second) gives
        // -0.283, which clamps to -0.18.
        final float r = dp(14f); final float tilt = Math.max(-0.18f, Math.min(0.18f, velocityY / (h * 3f)));
        // The player is scaled about its own centre: rising squashes it vertically and widens it
        // by 0.6 of that amount. The wing flaps with a sine of scrollOffset, reduced to 0.3 when
        // not playing. Body, belly, hair, goggle, eye, beak and wing are then layered at fractions
        // of r.
        canvas.save(); canvas.scale(1f - tilt * 0.6f, 1f + tilt, getPlayerX(), playerY); effectSettings.drawGlowCircle(getPlayerX(), playerY, r * 2.2f, 1f, 0x55ffd890, canvas); final float wing = (float) Math.sin(scrollOffset * 18f) * (playing ? 1f : 0.3f); boundsRect.set(MathUtil.setColorAndOffset(strokePaint, 0xfff0c08a, r, 1.4f, getPlayerX()), playerY - r * (0.6f + wing * 0.5f), getPlayerX() - r * 0.1f, playerY + r * 0.1f); canvas.drawOval(boundsRect, strokePaint); effectSettings.drawBall(getPlayerX(), playerY, r, 0xffffc07a, canvas, false); strokePaint.setColor(0xfffff1dc); boundsRect.set(getPlayerX() - r * 0.55f, playerY + r * 0.05f, getPlayerX() + r * 0.6f, playerY + r * 0.9f); canvas.drawOval(boundsRect, strokePaint); strokePaint.setColor(0xff7a4a2a); boundsRect.set(getPlayerX() - r * 0.95f, playerY - r * 1.02f, getPlayerX() + r * 0.75f, playerY - r * 0.1f); canvas.drawArc(boundsRect, 180f, 180f, true, strokePaint); boundsRect.set(MathUtil.setColorAndOffset(strokePaint, 0xff9a6236, r, 0.8f, getPlayerX()), playerY - r * 0.95f, getPlayerX() + r * 0.2f, playerY - r * 0.55f); canvas.drawOval(boundsRect, strokePaint); strokePaint.setColor(0xffb98a4a); canvas.drawCircle(getPlayerX() + r * 0.3f, playerY - r * 0.6f, r * 0.3f, strokePaint); strokePaint.setColor(0xff7fd3f0); canvas.drawCircle(getPlayerX() + r * 0.3f, playerY - r * 0.6f, r * 0.21f, strokePaint); canvas.drawCircle(MathUtil.setColorAndOffset(strokePaint, 0xccffffff, r, 0.24f, getPlayerX()), playerY - r * 0.67f, r * 0.07f, strokePaint); canvas.drawCircle(MathUtil.setColorAndOffset(strokePaint, 0xff2a1a12, r, 0.45f, getPlayerX()), playerY - r * 0.08f, r * 0.13f, strokePaint); canvas.drawCircle(MathUtil.setColorAndOffset(strokePaint, 0xffffffff, r, 0.49f, getPlayerX()), playerY - r * 0.13f, r * 0.05f, strokePaint); strokePaint.setColor(0xffff8a2a); canvas.save(); canvas.translate(getPlayerX() + r * 0.9f, playerY + r * 0.12f); canvas.drawPath(spikePath, strokePaint); canvas.restore(); strokePaint.setColor(0xffffe2b8); boundsRect.set(getPlayerX() - r * 1.2f, playerY - (0.3f - wing * 0.6f) * r, getPlayerX() - r * 0.05f, playerY + r * 0.35f); canvas.drawOval(boundsRect, strokePaint); canvas.restore();
        // The score is drawn centred near the top over a soft glow.
        effectSettings.drawGlowCircle(w / 2f, dp(48f), dp(46f), 1f, 0x55ffd070, canvas); effectSettings.drawLabel(canvas, String.valueOf(score), w / 2f, dp(48f), dp(44f), 0xfffff4dc);
    }

    /**
     * The green band is placed on the gap side of the cap: at the top when down is true, at the
     * bottom otherwise.
     */
    public final void drawPipeCap(Canvas canvas, RectF rect, boolean down) {
        float r = dp(7f); effectSettings.drawButton(r, 0xff6e6a92, canvas, rect, true); strokePaint.setShader(null); strokePaint.setColor(0xff4fa048);
        float capHeight = rect.height() * 0.38f; float x1 = rect.left - dp(1f), x2 = rect.right + dp(1f);
        if (down) capRect.set(x1, rect.top - dp(2f), x2, rect.top + capHeight); else capRect.set(x1, rect.bottom - capHeight, x2, rect.bottom + dp(2f));
        float cr = capHeight / 2f; canvas.drawRoundRect(capRect, cr, cr, strokePaint); strokePaint.setColor(0xff7fcf6a); capRect.inset(dp(3f), capHeight * 0.3f); canvas.drawRoundRect(capRect, capHeight / 3f, capHeight / 3f, strokePaint);
        // The chevron and its glow sit toward the gap side too, at 68% or 32% of the cap height.
        final float cx = rect.centerX(), cy = MathUtils3.heightFraction(rect, down ? 0.68f : 0.32f, rect.top); effectSettings.drawGlowCircle(cx, cy, dp(14f), 1f, 0x99d07cff, canvas); canvas.save(); canvas.translate(cx, cy); canvas.scale(dp(5f), dp(6f)); strokePaint.setColor(0xffc08bff); canvas.drawPath(chevronPath, strokePaint); canvas.restore();
    }

    /**
     * strength is the cap edge the pattern starts from, and up tells whether the body extends
     * upward from it.
     */
    public final void drawPipeBody(float strength, int base, Canvas canvas, RectF rect, boolean up) {
        float r = dp(6f); effectSettings.drawButton(r, base, canvas, rect, false); strokePaint.setShader(null); strokePaint.setColor(0x26000000);
        canvas.drawRect(rect.right - rect.width() * 0.28f, rect.top, rect.right - dp(2f), rect.bottom, strokePaint); strokePaint.setColor(0x1affffff);
        canvas.drawRect(rect.left + dp(3f), rect.top, MathUtils3.fractionOfWidth(rect, 0.18f, rect.left), rect.bottom, strokePaint);
        // Brick rows start 30dp from the cap and move away from it, stopping at the body's edge or
        // after 39 rows. Vertical joints alternate between 35% and 65% of the width.
        scenePainter.paint.setShader(null); scenePainter.paint.setStrokeWidth(Math.max(1f, dp(1.2f))); scenePainter.paint.setColor(0x40000000); for (int i = 1; i < 40; i++) { float y = up ? strength - i * dp(30f) : strength + i * dp(30f); if (y < rect.top || y > rect.bottom) break; canvas.drawLine(rect.left + dp(2f), y, rect.right - dp(2f), y, scenePainter.paint); float tx = rect.left + rect.width() * (((i & 1) == 0) ? 0.35f : 0.65f); canvas.drawLine(tx, y, tx, y + (up ? -dp(30f) : dp(30f)), scenePainter.paint); }
        // A vine of seven 11dp segments wobbles around 8dp from the left edge and starts at the
        // cap, with leaves alternating between two greens.
        scenePainter.paint.setStrokeWidth(dp(2f)); scenePainter.paint.setColor(0xff3f8a3a); for (int i = 0; i < 7; i++) { float t = up ? strength - i * dp(11f) : strength + i * dp(11f), t2 = up ? t - dp(11f) : t + dp(11f); float b = rect.left + dp(8f) + (float) Math.sin(i * 1.3f) * dp(5f); float c = rect.left + dp(8f) + (float) Math.sin((i + 1) * 1.3f) * dp(5f); canvas.drawLine(b, t, c, t2, scenePainter.paint); strokePaint.setColor((i & 1) == 0 ? 0xff5db85a : 0xff3e9a48); canvas.drawCircle(b + dp(3f), t, dp(3f), strokePaint); }
    }

    /**
     * The gap shrinks by 1.5dp per point down to a floor of 150dp. For example, with height 2000px
     * at density 3 it starts at 520px and reaches the 450px floor at score 16.
     */
    public final float getGapHeight() { return Math.max(dp(150f), getHeight() * 0.26f - score * dp(1.5f)); }
}
