/*
 * Abstract base for game views that report puzzle mode; it supplies drawing helpers built on the
 * inherited paints and renderers: an animated two-orb background, pressable glass buttons, a
 * header pill with hit testing, a fitted title, a progress bar and a fading colored flash. Two
 * pieces of state link the methods. drawHeaderPill stores the pill rectangle in buttonBounds,
 * which isInButton uses for hit testing and drawTitle uses to leave room, so the pill should be
 * drawn before the title each frame. startFlash stamps flashStartTime, which drawFlash turns into
 * a 0.4 second fade. The helpers change the shared textPaint's size, typeface or alignment, and
 * some of them restore the regular face and centered alignment afterwards.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

public abstract class BrainGameView extends BaseGameView {

    /**
     * Header pill rectangle, empty until drawHeaderPill first sets it; while it is empty,
     * isInButton reports no hit and drawTitle uses nearly the full width.
     */
    public final RectF buttonBounds = new RectF();

    public final WeatherPage backgroundRenderer;
    public final int[] palette;

    public final Typeface boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);
    public final Typeface regularTypeface;

    /**
     * Uptime in milliseconds when startFlash last ran; 0 means never, which elapsedSeconds maps to
     * 1000 s, so drawFlash then draws nothing.
     */
    public long flashStartTime;

    public BrainGameView(GameActivity activity) {
        super(activity);
        // Light-mode background colors; drawBackground reads the first two entries.
        palette = ColorUtil.backgroundColors(GameCategory.BRAIN, false);
        // Captures the face textPaint holds at construction, so applyTypeface(false) puts back
        // that original face.
        regularTypeface = textPaint.getTypeface();
        backgroundRenderer = new WeatherPage(getResources().getDisplayMetrics().density);
    }

    @Override
    public final boolean isPuzzleMode() {
        return true;
    }

    public final void applyTypeface(boolean bold) {
        textPaint.setTypeface(bold ? boldTypeface : regularTypeface);
    }

    public static String formatTime(float seconds) {
        // Rounding up makes 0.3 s display as 0:01, and negatives clamp to 0. Example: 61.2 s ceils
        // to 62, giving 1 minute and 2 remaining seconds, printed 1:02.
        int total = (int) Math.ceil(Math.max(0f, seconds));
        int minutes = total / 60;
        int rem = total % 60;
        return minutes + ":" + (rem < 10 ? "0" : "") + rem;
    }

    // Rises linearly over the first quarter, then eases back down to zero.
    public static float progressFraction(float elapsed, float total) {
        // Outside [0, total) the result is 0. Example with total 4: the ramp lasts 1 s, so elapsed
        // 0.5 returns 0.5, and elapsed 1 enters the ease phase with t = 0.
        if (elapsed < 0f || elapsed >= total) return 0f;
        float rampFrac = 0.25f;
        float rampT = rampFrac * total;
        if (elapsed < rampT) return elapsed / rampT;
        float holdT = total - rampT;
        float t = (elapsed - rampT) / holdT;
        float e = ColorUtil.easeInOut(t);
        return 1f - e;
    }

    public static float elapsedSeconds(long start) {
        // A start of 0 counts as never started and yields 1000 s, far beyond any effect length
        // here, so effects timed from it are already over.
        return start == 0L ? 1000f : (SystemClock.uptimeMillis() - start) / 1000f;
    }

    // Decaying horizontal jitter that fades out over the given duration.
    public final float shakeOffset(float elapsed, float duration) {
        if (elapsed >= duration) return 0f;
        // Advancing 46 radians per second gives about 7.3 swings per second, and the 7dp peak
        // shrinks linearly. Example: halfway through the duration the swing is at most 3.5dp.
        float jag = (float) Math.sin(elapsed * 46f);
        return (1f - elapsed / duration) * (dp(7f) * jag);
    }

    public final boolean isWideScreen() {
        // Example: 1000 x 800 px is wide because 1000 > 920; 900 x 800 px is not.
        return getWidth() > getHeight() * 1.15f;
    }

    public final void drawBackground(Canvas canvas) {
        boolean dark = isDarkMode();
        int width = getWidth();
        int height = getHeight();
        // Time in seconds drives both the particle layer and the orb drift, so each redraw moves
        // them.
        float t = SystemClock.uptimeMillis() / 1000f;
        if (dark) {
            backgroundRenderer.drawParticles(canvas, width, height,
                    -15986637, -16114630,
                    -1, -10492929,
                    0.8f, t);
        } else {
            backgroundRenderer.drawParticles(canvas, width, height,
                    palette[0], palette[1],
                    -9741344, -13981216,
                    0.45f, t);
        }
        // Both glow orbs use a radius of 55% of the larger side. They drift along sine and cosine
        // paths at four different rates, so their motions stay out of step; dark mode dims them.
        float radius = Math.max(width, height) * 0.55f;
        float orbX1 = MathUtils3.lerp((float) Math.sin(t * 0.21), 0.06f, 0.18f, width);
        float orbY1 = MathUtils3.lerp((float) Math.cos(t * 0.17), 0.03f, 0.22f, height);
        effectSettings.drawGlowCircle(orbX1, orbY1,
                radius, dark ? 0.35f : 0.55f,
                dark ? -9810689 : -3557121, canvas);
        float orbX2 = MathUtils3.lerp((float) Math.cos(t * 0.19), 0.05f, 0.85f, width);
        float orbY2 = MathUtils3.lerp((float) Math.sin(t * 0.23), 0.03f, 0.78f, height);
        effectSettings.drawGlowCircle(orbX2, orbY2,
                radius, dark ? 0.30f : 0.55f,
                dark ? -14905404 : -5708545, canvas);
    }

    public final void drawButton(Canvas canvas, RectF bounds, String text,
                          int topColor, int bottomColor, float textSize, float pressProgress,
                          int strokeColor) {
        // The radius is capped at half the height, so short buttons become full pills.
        float radius = Math.min(dp(16f), bounds.height() / 2f);
        canvas.save();
        // A press shrinks the button by up to 5% about its center and moves it 2dp down; restore()
        // at the end undoes both for later drawing.
        float scale = 1f - 0.05f * pressProgress;
        canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        canvas.translate(0f, dp(2f) * pressProgress);
        boolean dark = isDarkMode();
        backgroundRenderer.drawGlassPill(canvas, bounds, radius,
                topColor, 0, strokeColor, dark);
        if (pressProgress > 0f) {
            // White overlay whose alpha grows to 0.22 at full press.
            int flash = ColorUtil.withAlpha(0.22f * pressProgress, -1);
            strokePaint.setColor(flash);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
        // The label is raised above center by a quarter of the renderer's cornerRadius for these
        // bounds, and it is fitted with 8dp of padding on each side.
        float capH = backgroundRenderer.cornerRadius(bounds) * 0.25f;
        float labelY = bounds.centerY() - capH;
        float fitted = fitTextSize(text, textSize, bounds.width() - dp(16f));
        // The label's glow uses its own color only in dark mode and only when that color differs
        // from the one excluded value; otherwise 0 is passed.
        int highlight = dark && bottomColor != -0xe5e5e6 ? bottomColor : 0;
        backgroundRenderer.drawOutlinedText(canvas, textPaint, text, bounds.centerX(), labelY,
                fitted, bottomColor, highlight);
        canvas.restore();
    }

    public final boolean isInButton(MotionEvent event) {
        // Only a touch-down counts, with 4dp of extra reach to each side and 6dp above and below
        // the pill that drawHeaderPill laid out.
        if (buttonBounds.isEmpty()) return false;
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        return event.getX() >= buttonBounds.left - dp(4f) && event.getX() <= buttonBounds.right + dp(4f) &&
                event.getY() >= buttonBounds.top - dp(6f) && event.getY() <= buttonBounds.bottom + dp(6f);
    }

    public final void drawHeaderPill(Canvas canvas, String text) {
        textPaint.setTextSize(dp(15f));
        float minW = dp(88f);
        float maxW = Math.min(dp(200f), getWidth() * 0.45f);
        // The width is the text plus 32dp of padding, held between 88dp and the smaller of 200dp
        // and 45% of the view; on views so narrow that this cap falls below 88dp, the 88dp floor
        // wins. Example: text 100dp wide gives a 132dp pill.
        float w = Math.max(minW, Math.min(textPaint.measureText(text) + dp(32f), maxW));
        float top = dp(8f);
        float bottom = dp(56f) - dp(14f);
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The pill sits 10dp from the trailing edge, which is the right in left-to-right layouts
        // and the left in right-to-left ones, and spans 8dp to 42dp vertically.
        if (rtl) {
            buttonBounds.set(dp(10f), top, dp(10f) + w, bottom);
        } else {
            buttonBounds.set(getWidth() - dp(10f) - w, top, getWidth() - dp(10f), bottom);
        }
        boolean dark = isDarkMode();
        int accent = getColorCompat(R.color.tg_accent);
        strokePaint.setShader(null);
        strokePaint.setColor(dark ? -871097785 : -218103809);
        canvas.drawRoundRect(buttonBounds, buttonBounds.height() / 2f, buttonBounds.height() / 2f, strokePaint);
        backgroundRenderer.drawGloss(canvas, buttonBounds, buttonBounds.height() / 2f, dark ? 0.5f : 0.9f);
        backgroundRenderer.drawPlainGlow(buttonBounds.height() / 2f, dark ? 0.8f : 0.55f,
                accent, canvas, buttonBounds);
        // Bold is switched back to regular at the end, so later text is unaffected.
        applyTypeface(true);
        float centerY = buttonBounds.centerY() - dp(1f);
        float fitted = fitTextSize(text, dp(15f), buttonBounds.width() - dp(20f));
        int textColor = dark ? ColorUtil.blend(accent, 0.25f, -1) : accent;
        int shadowColor = dark ? accent : 0;
        backgroundRenderer.drawOutlinedText(canvas, textPaint, text, buttonBounds.centerX(), centerY,
                fitted, textColor, shadowColor);
        applyTypeface(false);
    }

    public final void drawTitle(Canvas canvas, String text) {
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Width left for the title beside the header pill.
        float available;
        // Example, left-to-right with the pill's left edge at 250 px: the title gets 250 px minus
        // 24dp. With no pill yet, it gets the width minus 14dp on each side. It never gets less
        // than 40dp.
        if (buttonBounds.isEmpty()) {
            available = getWidth() - dp(28f);
        } else if (rtl) {
            available = getWidth() - dp(14f) - buttonBounds.right - dp(10f);
        } else {
            available = buttonBounds.left - dp(24f);
        }
        applyTypeface(true);
        float fitted = fitTextSize(text, dp(17f), Math.max(dp(40f), available));
        textPaint.setTextSize(fitted);
        textPaint.setColor(getColorCompat(R.color.tg_text_primary));
        textPaint.setTextAlign(rtl ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float titleBottom = dp(56f) - dp(10f);
        float baseline = MathUtils3.baseline(textPaint.descent(), 2f, titleBottom / 2f, textPaint);
        // Dark mode first strokes the text at 18% of its size as a halo, then switches back to
        // fill, so the normal pass below draws on top of it.
        if (isDarkMode()) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeWidth(fitted * 0.18f);
            textPaint.setColor(526377983);
            canvas.drawText(text, rtl ? getWidth() - dp(14f) : dp(14f), baseline, textPaint);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(getColorCompat(R.color.tg_text_primary));
        }
        canvas.drawText(text, rtl ? getWidth() - dp(14f) : dp(14f), baseline, textPaint);
        // Puts the alignment back to centered and the face back to regular for later drawing.
        textPaint.setTextAlign(Paint.Align.CENTER);
        applyTypeface(false);
    }

    public final void drawSubtitle(Canvas canvas, String text, float topPx, float leftPx, float maxWidth) {
        // The 14dp size is scaled down only when the text would exceed maxWidth.
        float size = fitTextSize(text, dp(14f), maxWidth);
        drawLabel(canvas, text, topPx, leftPx, size, getColorCompat(R.color.tg_text_secondary));
    }

    public final void drawCard(Canvas canvas, RectF bounds, float radius) {
        boolean dark = isDarkMode();
        int top = dark ? -1944445102 : -637534209;
        int bottom = dark ? -12590849 : -10831617;
        int stroke = dark ? -5223169 : -6591233;
        backgroundRenderer.drawGlassTile(canvas, bounds, radius, top, bottom, stroke, dark);
    }

    public final void drawProgressBar(Canvas canvas, float fraction) {
        float startX = dp(12f);
        float endX = getWidth() - dp(12f);
        float topY = dp(56f) - dp(9f);
        float bottomY = topY + dp(7f);
        // Reuses the inherited boundsRect, so its previous contents are overwritten on each call.
        RectF track = boundsRect;
        track.set(startX, topY, endX, bottomY);
        boolean dark = isDarkMode();
        float trackRadius = dp(4f);
        int capColor = isDarkMode() ? 1493501984 : 440020879;
        int rimColor = dark ? 872415231 : 641347471;
        effectSettings.drawFramedCard(canvas, track, trackRadius, capColor, rimColor);
        // The fraction is clamped to 0..1; at 0 only the empty track is drawn.
        float clamped = Math.max(0f, Math.min(1f, fraction));
        if (clamped <= 0f) return;
        float fillEnd;
        // The fill is at least 7dp, the track height, so tiny progress still shows, and
        // right-to-left layouts grow it leftward from the right end. Example: a 300 px track at
        // 0.5 fills 150 px.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            float fill = Math.max(dp(7f), (endX - startX) * clamped);
            fillEnd = endX - fill;
            track.left = fillEnd;
        } else {
            float fill = Math.max(dp(7f), (endX - startX) * clamped);
            track.right = startX + fill;
        }
        // Below 0.17 the fill uses the same fixed color as drawFlash. Otherwise dark mode uses a
        // fixed color and light mode uses the accent.
        int fillColor = clamped < 0.17f ? -1750963 : dark ? -13052161 : getColorCompat(R.color.tg_accent);
        float centerY = track.centerY();
        backgroundRenderer.drawLineGlow(track.left + dp(3f), centerY,
                track.right - dp(3f), centerY,
                dp(4f), dark ? 0.85f : 0.6f, fillColor, canvas);
        strokePaint.setColor(0x8cffffff);
        canvas.drawRoundRect(track.left + dp(3f), centerY - dp(1f),
                track.right - dp(3f), centerY + dp(1f),
                dp(1f), dp(1f), strokePaint);
        // The white knob sits 3dp inside the leading end of the fill.
        float knobX = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? track.left + dp(3f)
                : track.right - dp(3f);
        backgroundRenderer.drawCircleGlow(knobX, centerY, dp(2f), dp(1.5f),
                dark ? 0.9f : 0.6f, -1, canvas);
    }

    public final void startFlash(float magnitude) {
        // The magnitude is given in dp and converted with dp(); offsetX gets the raw value 0.3.
        shakeState.offsetY = dp(magnitude);
        shakeState.offsetX = 0.3f;
        flashStartTime = SystemClock.uptimeMillis();
    }

    public final void drawFlash(Canvas canvas) {
        // The fade lasts 0.4 s. Progress runs from 0 to 1, and the alpha is 0.24 times one minus
        // the eased progress. Example: 0.2 s after startFlash, progress is 0.5.
        float progress = elapsedSeconds(flashStartTime) / 0.4f;
        if (progress >= 1f) return;
        float fadeT = 1f - ColorUtil.easeInOut(progress);
        int flash = ColorUtil.withAlpha(fadeT * 0.24f, -1750963);
        strokePaint.setColor(flash);
        // The rectangle reaches 20dp past every edge of the view.
        canvas.drawRect(-dp(20f), -dp(20f), getWidth() + dp(20f), getHeight() + dp(20f), strokePaint);
    }

    public final void drawMarker(float cx, float cy, String label, int color) {
        // Emits 14 particles in the given color; a non-null label is shown 8dp above the point.
        particles.burst(cx, cy, 150f, color, 14);
        if (label != null) {
            particles.floatText(cx, cy - dp(8f), label, color);
        }
    }

    public final float fitTextSize(String text, float maxSize, float maxWidth) {
        // Leaves textPaint at maxSize rather than at the fitted size, so callers apply the
        // returned value themselves. The size shrinks in proportion: maxSize 40, measured width
        // 200 and limit 150 return 30. The measured > 0 test keeps empty text from dividing by
        // zero.
        textPaint.setTextSize(maxSize);
        float measured = textPaint.measureText(text);
        if (measured > maxWidth && measured > 0f) {
            return maxSize * maxWidth / measured;
        }
        return maxSize;
    }
}
