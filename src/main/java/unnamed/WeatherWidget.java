/*
 * A custom view that turns stored weather data into a WeatherState snapshot and paints that
 * snapshot in one of three layouts, chosen by the view's size. refreshWeather builds a new
 * WeatherState, swaps it in and invalidates the view; onDraw only reads it. While attached, the
 * view is listed in RefreshListeners.listeners and refreshTask is pending on its handler;
 * detaching undoes both. ImageLoader may draw the background, and the loader also sets the accent
 * color used for forecast labels. When the loader draws nothing, a gradient rounded rectangle with
 * a thin outline is drawn instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.View;

import com.calroro.os14launcher.model.weather.Daily;
import com.calroro.os14launcher.model.weather.Hourly;
import com.calroro.os14launcher.model.weather.WeatherData;
import com.system.launcher.ios14.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class WeatherWidget extends View {

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tempPaint = ClockPaints.createPaint(ClockPaints.regularTypeface, 0xffffffff);

    public final Paint detailPaint = ClockPaints.createPaint(ClockPaints.regularTypeface, 0xffffffff);
    /**
     * This starting gray is replaced on every draw by the accent color chosen in onDraw.
     */
    public final Paint forecastPaint = ClockPaints.createPaint(ClockPaints.regularTypeface, 0xffa4a9af);
    /**
     * Its color and width are set only in the large layout, before the dividers are drawn.
     */
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint titlePaint = ClockPaints.createPaint(ClockPaints.boldTypeface, 0xffffffff);

    /**
     * Reused on every draw and inset after the fill, so it is reset with set before each use.
     */
    public final RectF bounds = new RectF();
    public final float density;
    public final float cornerRadius;
    /**
     * Replaced as a whole by refreshWeather and never edited in place, so onDraw sees either the
     * old snapshot or the new one complete.
     */
    public WeatherState state = new WeatherState();
    /**
     * These hold the size the current gradient was built for. The starting value of -1 makes the
     * first draw with a positive size build the gradient.
     */
    public int lastHeight = -1;
    private int lastWidth = -1;
    public final DispatchRunnable5 refreshTask = new DispatchRunnable5(this, (byte) 9);

    public WeatherWidget(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        cornerRadius = context.getResources().getDimension(R.dimen.home_widget_corner);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is 0.75 dp but never thinner than one pixel. At density 1.0 that gives
        // max(1, 0.75) = 1 px, and at density 3.0 it gives 2.25 px.
        strokePaint.setStrokeWidth(Math.max(1f, density * 0.75f));
        strokePaint.setColor(0x1fffffff);
        setClickable(true);
        // A placed widget shows the stored weather at once; the scheduled refreshes follow every 10 minutes.
        refreshWeather();
    }

    /**
     * Draws resId as a square of side size centered on (cx, cy). A resId of 0, which this class
     * uses when no icon is known, draws nothing. The half size is rounded once, so size 25 gives
     * half 13 and bounds 26 pixels wide.
     */
    public final void drawIcon(float cx, float cy, float size, int resId, Canvas canvas) {
        if (resId == 0) {
            return;
        }
        Drawable drawable = getContext().getDrawable(resId);
        if (drawable == null) {
            return;
        }
        int half = Math.round(size / 2f);
        drawable.setBounds(Math.round(cx) - half, Math.round(cy) - half, Math.round(cx) + half, Math.round(cy) + half);
        drawable.draw(canvas);
    }

    /**
     * Runs synchronously on the calling thread and fills a local WeatherState. That state is
     * published only at the end, so an exception that escapes part-way leaves the previous
     * snapshot showing.
     */
    public final void refreshWeather() {
        final Context context = getContext();
        final WeatherState next = new WeatherState();
        WeatherData data;
        try {
            // A RuntimeException while loading is treated like having no data, which leads to the
            // placeholder branch.
            data = DownloadDir.loadWeatherData(context);
        } catch (RuntimeException ignored) {
            data = null;
        }
        // Data counts as usable only when it has at least one current weather entry.
        if (data != null && data.current != null && data.current.weather != null
                && !data.current.weather.isEmpty()) {
            // Any unit preference other than exactly "C", null included, shows Fahrenheit.
            String unit = "C".equals(LauncherPrefs.getWeatherUnit(context))
                    ? "°C" : "°F";
            next.title = data.location == null || data.location.isEmpty()
                    ? context.getString(R.string.weather)
                    : data.location;
            next.temperature = DownloadDir.formatTemperature(unit, data.current.temp);
            next.description = WeatherText.localizeDescription(context, data.current.weather.get(0).description);
            // A null icon code and a failed icon lookup both give iconRes 0, which drawIcon skips.
            try {
                next.iconRes = data.current.weather.get(0).icon == null
                        ? 0 : DownloadDir.getWeatherIcon(data.current.weather.get(0).icon);
            } catch (RuntimeException ignored) { next.iconRes = 0; }
            // When daily index 0 or its temperatures are missing, highLow keeps whatever a new
            // WeatherState starts with.
            if (data.daily != null && !data.daily.isEmpty()
                    && data.daily.get(0).temp != null) {
                next.highLow = context.getString(R.string.weather_high_low,
                        DownloadDir.formatTemperature(unit, data.daily.get(0).temp.max),
                        DownloadDir.formatTemperature(unit, data.daily.get(0).temp.min));
            }
            // Forecast times are epoch seconds, so the current time is converted to seconds to
            // compare, and back to milliseconds for formatting.
            long nowSeconds = System.currentTimeMillis() / 1000L;
            if (data.hourly != null) {
                // On 24-hour devices labels use HH:mm; other devices use the locale's best pattern
                // for the "ha" skeleton.
                String pattern = DateFormat.is24HourFormat(context) ? "HH:mm"
                        : DateFormat.getBestDateTimePattern(Locale.getDefault(), "ha");
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                for (Hourly item : data.hourly) {
                    // Keeps at most six entries. Entries that are null, not after now, or without
                    // weather are skipped and not counted. For example, if the first three hours
                    // are past, entries 3 to 8 fill the row.
                    if (next.hourlyItems.size() >= 6) {
                        break;
                    }
                    if (item == null || item.dt <= nowSeconds
                            || item.weather == null || item.weather.isEmpty()) {
                        continue;
                    }
                    ForecastItem fi = new ForecastItem();
                    fi.label = sdf.format(new Date(item.dt * 1000L));
                    fi.temperature = DownloadDir.formatTemperature(unit, item.temp);
                    try {
                        fi.iconRes = item.weather.get(0).icon == null
                                ? 0 : DownloadDir.getWeatherIcon(item.weather.get(0).icon);
                    } catch (RuntimeException ignored) { fi.iconRes = 0; }
                    next.hourlyItems.add(fi);
                }
            }
            if (data.daily != null) {
                SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.getDefault());
                // Index 0 has already supplied highLow, so the day list starts at index 1 and
                // keeps up to five valid days with full weekday names.
                for (int i = 1; i < data.daily.size(); i++) {
                    if (next.dailyItems.size() >= 5) {
                        break;
                    }
                    Daily item = data.daily.get(i);
                    if (item == null || item.temp == null
                            || item.weather == null || item.weather.isEmpty()) {
                        continue;
                    }
                    ForecastItem fi = new ForecastItem();
                    fi.label = dayFormatter.format(new Date(item.dt * 1000L));
                    fi.temperature = DownloadDir.formatTemperature(unit, item.temp.max);
                    fi.low = DownloadDir.formatTemperature(unit, item.temp.min);
                    try {
                        fi.iconRes = item.weather.get(0).icon == null
                                ? 0 : DownloadDir.getWeatherIcon(item.weather.get(0).icon);
                    } catch (RuntimeException ignored) { fi.iconRes = 0; }
                    next.dailyItems.add(fi);
                }
            }
            // Not enough upcoming hours: show the next days in the short row instead.
            if (next.hourlyItems.size() < 6 && data.daily != null && data.daily.size() > 1) {
                // The hours gathered so far are dropped, so the short row never mixes hours and
                // days. Days here get short names and only their high temperature. With 4 future
                // hours and 8 daily entries, the row becomes days 1 to 6.
                next.hourlyItems.clear();
                SimpleDateFormat dayFormatter = new SimpleDateFormat("EEE", Locale.getDefault());
                for (int i = 1; i < data.daily.size()
                        && next.hourlyItems.size() < 6; i++) {
                    Daily item = data.daily.get(i);
                    if (item == null || item.temp == null
                            || item.weather == null || item.weather.isEmpty()) {
                        continue;
                    }
                    ForecastItem fi = new ForecastItem();
                    fi.label = dayFormatter.format(new Date(item.dt * 1000L));
                    fi.temperature = DownloadDir.formatTemperature(unit, item.temp.max);
                    try {
                        fi.iconRes = item.weather.get(0).icon == null
                                ? 0 : DownloadDir.getWeatherIcon(item.weather.get(0).icon);
                    } catch (RuntimeException ignored) { fi.iconRes = 0; }
                    next.hourlyItems.add(fi);
                }
            }
        } else {
            // Placeholder state: no icon, no forecasts, and a tap hint instead of a description.
            next.title = context.getString(R.string.weather);
            next.temperature = "--°";
            next.description = context.getString(R.string.weather_tap_to_set);
        }
        state = next;
        // The content description leaves out highLow and the forecasts. invalidate makes the next
        // draw use the new state.
        setContentDescription(state.title + ", " + state.temperature + ", " + state.description);
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow. The delayed task is posted once per
        // attach.
        RefreshListeners.listeners.add(this);
        postDelayed(refreshTask, 600000L);
    }

    @Override
    public final void onDetachedFromWindow() {
        RefreshListeners.listeners.remove(this);
        // A pending refreshTask is dropped so it does not run while the view is detached.
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Nothing is drawn until the view has a positive size on both axes.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The gradient is rebuilt only when the size changes, not on every frame.
        if (lastHeight != (int) height || lastWidth != (int) width) {
            lastHeight = (int) height;
            lastWidth = (int) width;
            // The gradient runs from the top-left corner to (0.4 × width, height) and is clamped
            // beyond those points.
            fillPaint.setShader(new LinearGradient(0f, 0f, width * 0.4f, height,
                    0xff363c43, 0xff1f2328, Shader.TileMode.CLAMP));
        }
        bounds.set(0f, 0f, width, height);
        // The radius never exceeds half the shorter side. With cornerRadius 48 and a 200×80 view,
        // min(48, 40) = 40, so the short ends become full half circles.
        float radius = Math.min(cornerRadius, Math.min(width, height) / 2f);
        ImageLoader loader = ImageLoader.getInstance(getContext());
        // When the loader draws the background, fill and outline are skipped. Otherwise the
        // outline rectangle is inset by half the stroke width, so the whole line stays inside the
        // view.
        if (!loader.draw(this, canvas, radius)) {
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            bounds.inset(strokePaint.getStrokeWidth() / 2f, strokePaint.getStrokeWidth() / 2f);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
        // An empty loader gives the same gray forecastPaint starts with; otherwise the loader's
        // shadowColor is used.
        int accent = loader.isEmpty ? 0xffa4a9af : loader.shadowColor;
        forecastPaint.setColor(accent);
        // Wide layout: current conditions on top, one forecast row below.
        if (width > height * 1.4f) {
            // Every size in this layout scales with height. For a 400×160 view (ratio 2.5, above
            // 1.4), the side margin is 14.72 px and each text column is 200 − 14.72 = 185.28 px
            // wide.
            float side = height * 0.092f;
            float textWidth = width / 2f - side;
            ClockPaints.drawText(canvas, state.title,
                    side, height * 0.210f, titlePaint, height * 0.078f, textWidth, Paint.Align.LEFT);
            ClockPaints.drawText(canvas, state.temperature,
                    side - height * 0.012f, height * 0.465f, tempPaint, height * 0.25f, textWidth, Paint.Align.LEFT);
            // The icon's half size is 0.06 × height, the same amount its center is moved left, so
            // its right edge lines up with the side margin.
            drawIcon(width - side - height * 0.060f, height * 0.235f, height * 0.12f, state.iconRes, canvas);
            ClockPaints.drawText(canvas, state.description,
                    width - side, height * 0.378f, detailPaint, height * 0.066f, textWidth, Paint.Align.RIGHT);
            ClockPaints.drawText(canvas, state.highLow,
                    width - side, height * 0.458f, detailPaint, height * 0.066f, textWidth, Paint.Align.RIGHT);
            if (!state.hourlyItems.isEmpty()) {
                float start = width * 0.085f;
                float end = width * 0.914f;
                // Slots are spaced for six items, from 8.5% to 91.4% of the width, so fewer items
                // leave the right end empty. At width 400: start 34, end 365.6, spacing 66.32.
                float spacing = (end - start) / 5f;
                float slotWidth = spacing * 0.96f;
                for (int index = 0; index < state.hourlyItems.size(); index++) {
                    ForecastItem item = state.hourlyItems.get(index);
                    float centerX = start + index * spacing;
                    ClockPaints.drawText(canvas, item.label,
                            centerX, height * 0.603f, forecastPaint, height * 0.064f, slotWidth, Paint.Align.CENTER);
                    drawIcon(centerX, height * 0.715f, height * 0.108f, item.iconRes, canvas);
                    ClockPaints.drawText(canvas, item.temperature,
                            centerX, height * 0.858f, detailPaint, height * 0.066f, slotWidth, Paint.Align.CENTER);
                }
            }
            return;
        }
        // The screen's shorter side in pixels, used to tell the large layout from the small one.
        int referenceWidth = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        // Large layout: the upper half mirrors the wide layout, the lower half lists the days.
        if (Math.min(width, height) > referenceWidth * 0.5f) {
            // Only views that are not wide and whose shorter side exceeds half the screen's
            // shorter side reach here. On a 1080-pixel-wide portrait screen, a 600×620 view
            // qualifies and a 500×620 view does not. Sizes scale with half the height.
            float half = height / 2f;
            float left = width * 0.045f;
            float textWidth = width / 2f - left;
            ClockPaints.drawText(canvas, state.title,
                    left, half * 0.210f, titlePaint, half * 0.078f, textWidth, Paint.Align.LEFT);
            ClockPaints.drawText(canvas, state.temperature,
                    left - half * 0.012f, half * 0.460f, tempPaint, half * 0.240f, textWidth, Paint.Align.LEFT);
            drawIcon(width - left - half * 0.060f, half * 0.200f, half * 0.110f, state.iconRes, canvas);
            ClockPaints.drawText(canvas, state.description,
                    width - left, half * 0.360f, detailPaint, half * 0.070f, textWidth, Paint.Align.RIGHT);
            ClockPaints.drawText(canvas, state.highLow,
                    width - left, half * 0.450f, detailPaint, half * 0.070f, textWidth, Paint.Align.RIGHT);
            // With an empty loader the divider is translucent white; otherwise it is the accent's
            // RGB with alpha 0x40.
            int line = ImageLoader.getInstance(getContext()).isEmpty ? 0x33ffffff : (0x40000000 | (accent & 0xffffff));
            dividerPaint.setColor(line);
            dividerPaint.setStrokeWidth(Math.max(1f, density * 0.75f));
            float dividerY = half * 0.555f;
            canvas.drawLine(left, dividerY, width - left, dividerY, dividerPaint);
            if (!state.hourlyItems.isEmpty()) {
                float start = left + width * 0.040f;
                float spacing = MathUtil.centerStart(start, 2f, width, 5f);
                float itemWidth = spacing * 0.96f;
                for (int index = 0; index < state.hourlyItems.size(); index++) {
                    ForecastItem item = state.hourlyItems.get(index);
                    float centerX = start + index * spacing;
                    ClockPaints.drawText(canvas, item.label,
                            centerX, half * 0.680f, forecastPaint, half * 0.062f, itemWidth, Paint.Align.CENTER);
                    drawIcon(centerX, half * 0.790f, half * 0.100f, item.iconRes, canvas);
                    ClockPaints.drawText(canvas, item.temperature,
                            centerX, half * 0.930f, detailPaint, half * 0.068f, itemWidth, Paint.Align.CENTER);
                }
            }
            // The second divider sits just below the middle of the view and separates the short
            // row from the day list.
            dividerY = half * 1.020f;
            canvas.drawLine(left, dividerY, width - left, dividerY, dividerPaint);
            if (!state.dailyItems.isEmpty()) {
                float rowStart = half * 1.100f;
                // Five steps span from rowStart to a bottom margin that reuses left, a width
                // fraction. For height 800 and width 600: half 400, rowStart 440, left 27, and
                // rowStep = (800 − 27 − 440) / 5 = 66.6.
                float rowStep = (height - left - rowStart) / 5f;
                for (int index = 0; index < state.dailyItems.size(); index++) {
                    ForecastItem item = state.dailyItems.get(index);
                    float rowY = LayoutMath.offset(index, 0.5f, rowStep, rowStart);
                    ClockPaints.drawText(canvas, item.label,
                            left, rowY + half * 0.026f, detailPaint, half * 0.075f, width * 0.400f, Paint.Align.LEFT);
                    drawIcon(width * 0.520f, rowY, half * 0.100f, item.iconRes, canvas);
                    // The high temperature is right-aligned at 79% of the width, and the low is
                    // right-aligned at the right margin.
                    ClockPaints.drawText(canvas, item.temperature,
                            width * 0.790f, rowY + half * 0.026f, detailPaint, half * 0.075f, width * 0.140f, Paint.Align.RIGHT);
                    ClockPaints.drawText(canvas, item.low,
                            width - left, rowY + half * 0.026f, detailPaint, half * 0.075f, width * 0.140f, Paint.Align.RIGHT);
                }
            }
            return;
        }
        // Small layout: one left-aligned column, with text limited to the width between the two
        // side margins. No forecasts are drawn.
        float side = width * 0.09f;
        ClockPaints.drawText(canvas, state.title,
                side, height * 0.170f, titlePaint, height * 0.078f, width - side * 2f, Paint.Align.LEFT);
        ClockPaints.drawText(canvas, state.temperature,
                side - height * 0.010f, height * 0.440f, tempPaint, height * 0.220f, width - side * 2f, Paint.Align.LEFT);
        drawIcon(side + height * 0.055f, height * 0.655f, height * 0.110f, state.iconRes, canvas);
        ClockPaints.drawText(canvas, state.description,
                side, height * 0.815f, detailPaint, height * 0.070f, width - side * 2f, Paint.Align.LEFT);
        ClockPaints.drawText(canvas, state.highLow,
                side, height * 0.905f, detailPaint, height * 0.070f, width - side * 2f, Paint.Align.LEFT);
    }
}
