/*
 * Draws a clock widget in one of three looks chosen by style: a digital time inside a rounded card
 * ringed by 60 second ticks, one analog face, or a world clock of four zone faces. The constructor
 * fixes the zone list and backgrounds once, and onDraw reads the current time on every pass. When
 * live is true, scheduleTick invalidates and posts ticker for the next whole second; attaching,
 * visibility changes and detaching start or cancel that posting. drawFace and drawHand reuse the
 * shared fillPaint and strokePaint, so each draw sets color and width on them just before use.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.View;

import com.system.launcher.ios14.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

// clock widget view: style 0 = digital clock with a seconds ring, 1 = analog face, any other = world clock
public final class ClockView extends View {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint digitPaint = ClockPaints.createPaint(Typeface.create("sans-serif-condensed", Typeface.BOLD), 0xFF000000);
    public final Paint nump = ClockPaints.createPaint(ClockPaints.regularTypeface, 0xFF000000);
    public final Paint cityp = ClockPaints.createPaint(ClockPaints.regularTypeface, 0xFFFFFFFF);
    public final Paint secp = ClockPaints.createPaint(ClockPaints.regularTypeface, 0xFF8E8E93);
    public final RectF faceRect = new RectF();
    public final CityZone[] zones;
    public final DispatchRunnable4 ticker = new DispatchRunnable4(this, (byte) 5);
    public final float cornerRadius;
    public final int style;
    public final boolean live;

    public ClockView(Context context, int style, boolean live) {
        super(context);

        // The home label is the last part of the default zone ID with underscores turned to
        // spaces, so "America/New_York" becomes "New York"; an ID with no slash, such as "UTC", is
        // used whole.
        TimeZone localZone = TimeZone.getDefault();
        String zoneId = localZone.getID();
        int slash = zoneId.lastIndexOf('/');
        String homeName = (slash >= 0 ? zoneId.substring(slash + 1) : zoneId).replace('_', ' ');
        String[][] cities = {
                {"Paris", "Europe/Paris"},
                {"New York", "America/New_York"},
                {"London", "Europe/London"},
                {"Tokyo", "Asia/Tokyo"},
        };

        // the local zone comes first, then up to three other cities that differ from it
        CityZone[] chosen = new CityZone[4];
        chosen[0] = new CityZone(homeName, localZone);
        int count = 1;
        // The four candidate IDs are distinct, so at most one is skipped as equal to the local
        // zone and at least three are added; this fills every one of the four slots, which the
        // world-clock loops over indices 0 to 3 depend on. With a local zone outside the list, the
        // cap stops after London and Tokyo is left out.
        for (int i = 0; i < cities.length; i++) {
            String[] city = cities[i];
            if (count < 4 && !city[1].equals(zoneId)) {
                chosen[count++] = new CityZone(city[0], TimeZone.getTimeZone(city[1]));
            }
        }
        this.zones = chosen;

        this.style = style;
        this.live = live;
        // The resource corner radius is clamped later in onDraw against the view's size.
        this.cornerRadius = context.getResources().getDimension(R.dimen.home_widget_corner);
        // Round caps apply to every line drawn with strokePaint: face ticks, the digital ring
        // ticks and the hands.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Only the analog style gets a wallpaper background here; live views go through
        // WallpaperBackgroundDrawable.attach, others build one and install it with setBackground,
        // and both get the same two colors. onDraw's analog branch later passes getBackground() to
        // ButtonBackground.
        if (style == 1) {
            if (live) {
                WallpaperBackgroundDrawable.attach(this, cornerRadius)
                        .setColors(0x4DFFFFFF, 0x66DDE7F0);
            } else {
                WallpaperBackgroundDrawable bg = new WallpaperBackgroundDrawable(this, cornerRadius);
                bg.setColors(0x4DFFFFFF, 0x66DDE7F0);
                setBackground(bg);
            }
        }
        setClickable(true); // make the whole widget tappable
    }

    /**
     * Angles are measured clockwise from twelve o'clock, so a point is cx + sin(a)·r, cy −
     * cos(a)·r because screen y grows downward; tick 15 gives 90° and lands at (cx + r, cy). The
     * circle flag adds the minute ticks and shrinks the numerals for the large face; world-clock
     * faces pass false.
     */
    public final void drawFace(float cx, float cy, float radius, Canvas canvas, Calendar cal, boolean circle) {
        fillPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, radius, fillPaint);

        if (circle) {
            for (int tick = 0; tick < 60; tick++) {
                double a = Math.toRadians(tick * 6);
                // Every fifth tick is a major one: black, thicker, and starting further in at 0.86
                // of the radius instead of 0.89.
                boolean major = tick % 5 == 0;
                strokePaint.setColor(major ? 0xFF000000 : 0xFF8E8E93);
                strokePaint.setStrokeWidth((major ? 0.022f : 0.012f) * radius);
                float inner = (major ? 0.86f : 0.89f) * radius;
                float outer = 0.95f * radius;
                canvas.drawLine(cx + (float) Math.sin(a) * inner, cy - (float) Math.cos(a) * inner,
                        cx + (float) Math.sin(a) * outer, cy - (float) Math.cos(a) * outer, strokePaint);
            }
        }

        nump.setColor(0xFF000000);
        float txtRadius = radius * (circle ? 0.72f : 0.76f);
        float txtSize   = radius * (circle ? 0.20f : 0.26f);
        for (int h = 1; h <= 12; h++) {
            double a = Math.toRadians(h * 30);
            float tx = cx + (float) Math.sin(a) * txtRadius;
            float ty = cy - (float) Math.cos(a) * txtRadius;
            // The y value is lowered by 0.36 of the text size from the computed point on the
            // numeral circle.
            ClockPaints.drawText(canvas, String.valueOf(h), tx, ty + txtSize * 0.36f, nump, txtSize, 2f * txtSize, Paint.Align.CENTER);
        }

        // Minutes and hours carry their fractions so hands move between marks: at 3:30:00, m is 30
        // and hVal is 3.5, giving an hour hand at 105°. Calendar.HOUR runs 0 to 11, so noon and
        // midnight point the hour hand straight up.
        float s = cal.get(Calendar.SECOND);
        float m = cal.get(Calendar.MINUTE) + s / 60f;
        float hVal = cal.get(Calendar.HOUR) + m / 60f;
        drawHand(cx, cy, hVal * 30, radius * 0.5f, radius * 0.07f, 0xFF000000, canvas);
        drawHand(cx, cy, m * 6, radius * 0.78f, radius * 0.055f, 0xFF000000, canvas);
        drawHand(cx, cy, s * 6, radius * 0.86f, radius * 0.022f, 0xFFFF9500, canvas);
        // The orange hub and its white center are drawn after the hands so they cover where the
        // hands meet.
        fillPaint.setColor(0xFFFF9500);
        canvas.drawCircle(cx, cy, 0.045f * radius, fillPaint);
        fillPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, 0.018f * radius, fillPaint);
    }

    /**
     * Each hand is a single line through the center; with angle 0 and length 100 it runs from (cx,
     * cy + 14) up to (cx, cy − 100).
     */
    public final void drawHand(float cx, float cy, float angle, float length, float strokeWidth, int color, Canvas canvas) {
        double a = Math.toRadians(angle);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);
        // the hand extends slightly past the center on the opposite side
        float tail = 0.14f * length;
        canvas.drawLine(
                cx - (float) Math.sin(a) * tail, cy + (float) Math.cos(a) * tail,
                cx + (float) Math.sin(a) * length, cy - (float) Math.cos(a) * length, strokePaint);
    }

    public final void scheduleTick() {
        invalidate();
        // Delays to the next whole second: if the clock reads 250 ms past a second, ticker is
        // posted 750 ms later.
        long msToNextSecond = 1000 - (System.currentTimeMillis() % 1000);
        postDelayed(ticker, msToNextSecond);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Non-live views draw once per invalidation and never post ticker.
        if (live) scheduleTick();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Pending ticker posts are removed before detaching so none run against a detached view.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Skips drawing until layout has given the view a nonzero size.
        if (w <= 0 || h <= 0) return;
        float half = Math.min(w, h) / 2f;
        // The corner radius is clamped to half the shorter side so the rounded shapes stay valid:
        // a 300×150 view with a corner radius of 100 uses 75.
        float cap = Math.min(cornerRadius, half);

        Calendar cal = Calendar.getInstance();
        RectF rect = faceRect;
        Paint stroke = strokePaint;

        if (style == 0) { // rounded rectangle card with digital clock + rim progress ring

            rect.set(0, 0, w, h);
            // When ButtonBackground reports it drew nothing, a plain white rounded card is drawn
            // instead.
            ButtonBackground bb = ButtonBackground.getInstance(getContext());
            boolean bgDrawn = bb.draw(this, canvas, cap);
            boolean bgTransparent = bb.isEmpty;
            if (!bgDrawn) {
                fillPaint.setColor(0xFFFFFFFF);
                canvas.drawRoundRect(rect, cap, cap, fillPaint);
            }

            // Text is black on the white fallback or when ButtonBackground is empty, white
            // otherwise; the unfilled ring ticks follow the same split between light gray and
            // translucent white.
            int textColor = (!bgDrawn || bgTransparent) ? 0xFF000000 : 0xFFFFFFFF;
            int trackColor = (bgDrawn && !bgTransparent) ? 0x59FFFFFF : 0xFFD1D1D6;

            float minDim = Math.min(w, h);
            // Sizes scale with the shorter side: at 200 px, padding is 13, each ring tick is 12
            // long and 3.2 wide.
            float padding = 0.065f * minDim;
            float stage = 0.06f * minDim;
            stroke.setStrokeWidth(0.016f * minDim);

            int sec = cal.get(Calendar.SECOND);
            RectF track = new RectF(padding, padding, w - padding, h - padding);

            // the ring starts at the top center and runs clockwise around the rounded rectangle
            float arcR = Math.max(0f, cap - padding * 0.6f);
            // The segments trace the track perimeter clockwise from top center: half the top edge,
            // the top-right quarter arc, the right edge, the bottom-right arc, the bottom edge,
            // the bottom-left arc, the left edge, the top-left arc and the other half of the top
            // edge; segTotal is the whole perimeter.
            float straightW = track.width() - 2 * arcR;
            float straightH = track.height() - 2 * arcR;
            float[] segs = {
                    straightW / 2,
                    (float) (arcR * Math.PI / 2.0),
                    straightH,
                    (float) (arcR * Math.PI / 2.0),
                    straightW,
                    (float) (arcR * Math.PI / 2.0),
                    straightH,
                    (float) (arcR * Math.PI / 2.0),
                    straightW / 2,
            };
            float segTotal = 0f;
            for (float sv : segs) segTotal += sv;

            float l = track.left, top = track.top, r = track.right, bt = track.bottom;
            float lCent = l + arcR, rCent = r - arcR, tCent = top + arcR, bCent = bt - arcR;
            float[] pt = new float[2];

            for (int tick = 0; tick < 60; tick++) {
                // Tick i sits i/60 of the way round the perimeter; the loop subtracts whole
                // segment lengths until the remainder fits, and frac is the share of the segment
                // it found. A zero-length segment, as when straightW is 0, gives frac 0 instead of
                // dividing by zero; tick 0 lands at frac 0 of the first segment, the top center.
                float dist = (tick / 60f) * segTotal;
                int idx = 0;
                while (idx < segs.length - 1 && dist > segs[idx]) { dist -= segs[idx]; idx++; }
                float frac = segs[idx] > 0f ? dist / segs[idx] : 0f;

                switch (idx) {
                    case 0: pt[0] = MathUtil.scaledStep(frac, straightW, 2f, track.centerX()); pt[1] = top; break;
                    // toPoint uses screen angles, so −90° is the top of the corner circle and 0°
                    // its right side; adding frac·90 sweeps each corner clockwise, matching the
                    // segment order.
                    case 1: toPoint(rCent, tCent, arcR, -90 + frac * 90, pt); break;
                    case 2: pt[0] = r; pt[1] = frac * straightH + tCent; break;
                    case 3: toPoint(rCent, bCent, arcR, frac * 90, pt); break;
                    case 4: pt[0] = rCent - frac * straightW; pt[1] = bt; break;
                    case 5: toPoint(lCent, bCent, arcR, 90 + frac * 90, pt); break;
                    case 6: pt[0] = l; pt[1] = bCent - frac * straightH; break;
                    case 7: toPoint(lCent, tCent, arcR, 180 + frac * 90, pt); break;
                    default: pt[0] = MathUtil.scaledStep(frac, straightW, 2f, lCent); pt[1] = top; break;
                }

                // Each tick is a line of length stage pointing from its perimeter point toward the
                // view center; ticks up to and including the current second take the text color,
                // the rest the track color, so at second 0 only tick 0 is filled.
                float dx = w / 2f - pt[0], dy = h / 2f - pt[1];
                float len = (float) Math.hypot(dx, dy);
                stroke.setColor(tick <= sec ? textColor : trackColor);
                canvas.drawLine(pt[0], pt[1], pt[0] + stage * (dx / len), pt[1] + stage * (dy / len), stroke);
            }

            boolean use24h = DateFormat.is24HourFormat(getContext());
            // The pattern follows the system 24-hour setting: "HH:mm" gives 09:05, "h:mm" gives
            // 9:05.
            CharSequence timeStr = DateFormat.format(use24h ? "HH:mm" : "h:mm", cal);
            digitPaint.setColor(textColor);
            float digSize = minDim * 0.33f;
            // The width passed for the time leaves room for the padding and ring ticks on both
            // sides plus a further 4% of the shorter side.
            float digW = w - 2 * (padding + stage) - 0.04f * minDim;
            ClockPaints.drawText(canvas, timeStr, w / 2f, h / 2f + minDim * 0.12f, digitPaint, digSize, digW, Paint.Align.CENTER);

        } else if (style == 1) { // analog face with 12-hour numbers

            ButtonBackground.getInstance(getContext()).applyTo(getBackground());
            // The single analog face is centered with a radius of 45% of the shorter side and
            // drawn with its minute ticks.
            drawFace(w / 2f, h / 2f, Math.min(w, h) * 0.45f, canvas, cal, true);

        } else { // world clock

            rect.set(0, 0, w, h);
            if (!ButtonBackground.getInstance(getContext()).draw(this, canvas, cap)) {
                fillPaint.setColor(0xFF1C1C1E);
                canvas.drawRoundRect(rect, cap, cap, fillPaint);
                stroke.setColor(0x26FFFFFF);
                // The border is at least 1 px, otherwise 0.75 dp; the rect is inset by half the
                // stroke width because a stroke is centered on its path, which keeps the outer
                // half inside the view.
                stroke.setStrokeWidth(Math.max(1.0f, getResources().getDisplayMetrics().density * 0.75f));
                rect.inset(stroke.getStrokeWidth() / 2f, stroke.getStrokeWidth() / 2f);
                canvas.drawRoundRect(rect, cap, cap, stroke);
            }

            long nowMs = System.currentTimeMillis();
            Calendar localCal = Calendar.getInstance();
            CityZone[] z = zones;

            // A 400×200 view is wider than 1.4 × 200 = 280 and gets a row of four; a 300×300 view
            // falls to the 2×2 grid.
            if (w > 1.4f * h) { // wider than tall => lay all 4 cities in a row
                float cellW = w / 4f;
                // Face radius is bounded by both the cell width and the view height so faces
                // neither overlap nor overflow.
                float r = Math.min(0.40f * cellW, 0.27f * h);
                float cy = 0.37f * h;
                for (int i = 0; i < 4; i++) {
                    CityZone cz = z[i];
                    Calendar c = Calendar.getInstance((TimeZone) cz.timeZone);
                    float cell = (i + 0.5f) * cellW;
                    drawFace(cell, cy, r, canvas, c, false);
                    ClockPaints.drawText(canvas, (String) cz.name, cell, 0.75f * h, cityp, 0.085f * h, 0.95f * cellW, Paint.Align.CENTER);
                    // Year × 400 + day of year orders days across a year change because day of
                    // year never exceeds 366: day 365 of one year sorts below day 1 of the next,
                    // giving yesterday, today or tomorrow relative to the local calendar.
                    int localDay  = localCal.get(Calendar.YEAR) * 400 + localCal.get(Calendar.DAY_OF_YEAR);
                    int cityDay   = c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR);
                    int dayRes    = cityDay < localDay ? R.string.world_clock_yesterday
                            : cityDay > localDay ? R.string.world_clock_tomorrow
                            : R.string.world_clock_today;
                    ClockPaints.drawText(canvas, getContext().getString(dayRes), cell, 0.845f * h, secp, 0.075f * h, 0.95f * cellW, Paint.Align.CENTER);
                    String diffStr;
                    // Entry 0 is the local zone, so its difference is fixed at "0".
                    if (i == 0) {
                        diffStr = getContext().getString(R.string.world_clock_hours, "0");
                    } else {
                        // The offsets are taken at the current instant, so daylight saving is
                        // included; the result is in minutes, and −330 is shown as "-5:30" while
                        // 60 is shown as "+1".
                        int diff  = (((TimeZone) cz.timeZone).getOffset(nowMs) - TimeZone.getDefault().getOffset(nowMs)) / 60000;
                        int absd  = Math.abs(diff);
                        int hh    = absd / 60, mm = absd % 60;
                        diffStr = getContext().getString(R.string.world_clock_hours,
                                (diff < 0 ? "-" : "+") + hh + (mm == 0 ? "" : String.format(Locale.US, ":%02d", mm)));
                    }
                    ClockPaints.drawText(canvas, diffStr, cell, 0.935f * h, secp, 0.075f * h, 0.95f * cellW, Paint.Align.CENTER);
                }
            } else { // taller or square => 2x2 grid
                float minDim = Math.min(w, h);
                float r = 0.21f * minDim;
                for (int i = 0; i < 4; i++) {
                    CityZone cz = z[i];
                    // i % 2 picks the column sign and i < 2 the row sign passed to
                    // MathUtil.scaleOffset, so indices 0 and 1 share a row, 2 and 3 the other, and
                    // even and odd indices split into the two columns.
                    float fx = MathUtil.scaleOffset(i % 2 == 0 ? -1 : 1, minDim, 0.225f, w / 2f);
                    float fy = MathUtil.scaleOffset(i < 2 ? -1 : 1, minDim, 0.225f, h / 2f);
                    drawFace(fx, fy, r, canvas, Calendar.getInstance((TimeZone) cz.timeZone), false);
                    secp.setColor(0xFF8E8E93);
                    // In the grid the city name is drawn inside the face, 0.28 of its radius above
                    // center and limited to the face radius in width.
                    ClockPaints.drawText(canvas, (String) cz.name, fx, fy - r * 0.28f, secp, r * 0.24f, r, Paint.Align.CENTER);
                }
            }
        }
    }

    /**
     * Converts a screen angle in degrees to a point on a circle, with 0° to the right and 90°
     * downward: −90° gives (cx, cy − rad). The result is written into out[0] and out[1] so the
     * caller can reuse one array across ticks.
     */
    public static void toPoint(float cx, float cy, float rad, float angle, float[] out) {
        double a = Math.toRadians(angle);
        out[0] = cx + rad * (float) Math.cos(a);
        out[1] = cy + rad * (float) Math.sin(a);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any pending tick is cancelled first, then ticking resumes only for a live view that is
        // visible and still attached, so a hidden window stops the per-second redraws.
        removeCallbacks(ticker);
        if (live && visibility == VISIBLE && isAttachedToWindow()) scheduleTick();
    }
}
