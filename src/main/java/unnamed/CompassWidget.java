/*
 * Draws a compass dial widget once a minute. The heading comes from CompassSensor's static cache,
 * or from the saved preference when the cache holds 0. The cardinal letters and 24 ticks are
 * turned by minus that heading, while the red needle always points straight up. When degrees are
 * on and the widget is not compact, the dial shrinks and moves up to leave room for a line such as
 * "123° SE".
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Iterator;

public final class CompassWidget implements TypedHandler {
    public static final int RED_NEEDLE_COLOR = Color.parseColor("#FF3030");

    @Override
    public final long getUpdateInterval() {
        return 60000L;
    }

    @Override
    public final void draw(DrawContext ctx) {
        WidgetTheme theme = ctx.theme;
        Canvas canvas = ctx.canvas;
        RectF r = ctx.bounds;
        CompassSensor sensor = CompassSensor.INSTANCE;
        // A cached heading of 0 means none is known yet; load the saved one.
        float heading = 0.0f;
        if (CompassSensor.heading == 0.0f) {
            SharedPreferences prefs = CompassSensor.prefs;
            if (prefs != null) {
                heading = prefs.getFloat("compass_heading", 0.0f);
            }
            // Stores the loaded value back so later draws skip the preference read; while it is
            // still 0 the read repeats on each draw.
            CompassSensor.heading = heading;
        } else {
            heading = CompassSensor.heading;
        }
        int red = ctx.color(RED_NEEDLE_COLOR, "needleColor");
        boolean showDeg = EmptyValue.getBoolean(ctx.config, "showDegrees", true) && !ctx.isCompact();
        // Outer radius is 90% of half the shorter side, e.g. 200x100 bounds give 45; with degrees
        // shown the rose uses 82% of that (36.9) and its center rises by 15% of it (6.75).
        float outer = Math.min(r.width(), r.height()) / ((float) 2) * 0.9f;
        float rose = showDeg ? outer * 0.82f : outer;
        float cx = r.centerX();
        float cy = showDeg ? r.centerY() - (outer * 0.15f) : r.centerY();
        canvas.drawCircle(cx, cy, rose, DrawContext.strokePaint(ctx, SignalSender.withAlpha(0.25f, ctx.foregroundColor()), ((float) 0.045f) * rose));
        Paint lp = DrawContext.textPaint(ctx, theme.textSize * 0.45f, (String) null, "center", 6);
        Iterator iterator = SyncLock.listOf(new String[]{"N", "E", "S", "W"}).iterator();
        int idx = 0;
        while (iterator.hasNext()) {
            int i = idx + 1;
            String t = (String) iterator.next();
            // The -90 puts index 0 (N) at the top of the canvas, and subtracting the heading turns
            // the rose the other way, so with heading 90 the N label sits at -180°, on the left.
            double a = Math.toRadians(idx * 90.0f - heading - 90.0f);
            float lx = ((float) (Math.cos(a) * rose * 0.78f)) + cx;
            float ly = ((float) (Math.sin(a) * rose * 0.78f)) + cy;
            lp.setColor(Equality.areEqual(t, "N") ? red : SignalSender.withAlpha(0.55f, ctx.foregroundColor()));
            ctx.drawText(t, lx, PrefsHelper.baseline(lp.getFontMetrics().ascent, lp.getFontMetrics().descent, 2.0f, ly), lp);
            idx = i;
        }
        int i2 = 0;
        while (i2 < 24) {
            double a = Math.toRadians(i2 * 15.0f - heading - 90.0f);
            // Every sixth tick (0, 90, 180, 270 before rotation) starts further in, so the
            // cardinal ticks are longer.
            float r1 = rose * (i2 % 6 == 0 ? 0.88f : 0.93f);
            ctx.canvas.drawLine(cx + ((float) (Math.cos(a) * ((double) r1))), cy + ((float) (Math.sin(a) * ((double) r1))), cx + ((float) (Math.cos(a) * rose * 0.99f)), cy + ((float) (Math.sin(a) * rose * 0.99f)), DrawContext.strokePaint(ctx, SignalSender.withAlpha(0.3f, ctx.foregroundColor()), ((float) 0.02f) * rose));
            i2++;
        }
        // Kite-shaped needle: tip 0.6 of the rose radius above center, half-width 0.22 of that,
        // short tail 0.16 below.
        float nn = rose * 0.6f;
        Path np = new Path();
        np.moveTo(cx, cy - nn);
        float nw = 0.22f * nn;
        np.lineTo(cx + nw, cy);
        np.lineTo(cx, cy + (0.16f * nn));
        np.lineTo(cx - nw, cy);
        np.close();
        canvas.drawPath(np, DrawContext.fillPaint(red));
        canvas.drawCircle(cx, cy, ((float) 0.06f) * rose, DrawContext.fillPaint(ctx.foregroundColor()));
        if (showDeg) {
            Paint tp = DrawContext.textPaint(ctx, 0.6f * theme.textSize, "bold", "center", 2);
            String[] dirs = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
            // Adding 22.5 centers each 45° sector on its point: heading 350 gives 372.5 % 360 =
            // 12.5, /45 = 0, N; heading 100 gives 122.5/45, truncated to 2, E. The y value is 8%
            // of the radius below the dial minus the font ascent, and the text is fitted to 90% of
            // the width.
            DrawContext.drawFittedText(ctx, (int) heading + "° " + dirs[MathUtils4.clamp((int) (((heading + 22.5f) % 360.0f) / 45.0f), 0, 7)], tp, cy + rose + (0.08f * rose) - tp.getFontMetrics().ascent, r.width() * 0.9f, 48);
        }
    }

    @Override
    public final String getType() {
        return "compass";
    }
}
