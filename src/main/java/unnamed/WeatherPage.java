/*
 * Builds and draws a weather screen: one constructor makes an instance that holds paints, a
 * matrix, scratch rects, shader caches and a particle table for glass-style canvas drawing, and
 * the other builds the page's view tree inside a settings activity. The drawing helpers (glass
 * pill, glass tile, gloss, glows, particles) share the two paints, the matrix and the temp rect,
 * so each call resets paint style, color and shader before it draws, and one call must finish
 * before the next begins. bindWeather clears the content column and rebuilds it from a
 * WeatherData: a background gradient chosen from the icon code, a temperature header, an hourly
 * strip, a daily range list and eight info cards laid out two per row. All view building goes
 * through createLabel, createCard and createInfoCard, which size things with dp.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.activity.WeatherSettings;
import com.calroro.os14launcher.model.weather.Current;
import com.calroro.os14launcher.model.weather.Daily;
import com.calroro.os14launcher.model.weather.Hourly;
import com.calroro.os14launcher.model.weather.Temp;
import com.calroro.os14launcher.model.weather.Weather;
import com.calroro.os14launcher.model.weather.WeatherData;
import com.system.launcher.ios14.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Serves two roles: built with a density it holds the paints, matrix, rects and shader caches
 * used by the glass drawing helpers; built with an activity it holds the views of the weather page.
 */
public final class WeatherPage {
    /**
     * Per-pass values for drawRoundRectGlow, matched by index: pass 0 is the widest, faintest
     * stroke and pass 3 the narrowest and fully weighted one, so the four overlapping strokes fade
     * outward.
     */
    public static final float[] STROKE_WIDTHS = {9.0F, 5.0F, 2.6F, 1.3F};
    public static final float[] STROKE_ALPHAS = {0.07F, 0.16F, 0.5F, 1.0F};
    /**
     * Widths are multiplied by the caller's width argument; CIRCLE_ALPHAS serves the circle and
     * path glows and LINE_ALPHAS the line glow, both matched by index to these widths.
     */
    public static final float[] CIRCLE_WIDTHS = {4.0F, 2.2F, 1.0F};
    public static final float[] LINE_ALPHAS = {0.12F, 0.3F, 1.0F};
    public static final float[] CIRCLE_ALPHAS = {0.1F, 0.25F, 1.0F};
    /**
     * Every Object field below has two meanings: the density constructor fills it with a drawing
     * object (Paint, Matrix, RectF, SparseArray of shaders), the activity constructor fills it
     * with a view or the activity. The casts in each method decide which meaning is used, so
     * drawing methods work only on a density-built instance and view methods only on an
     * activity-built one; the wrong kind throws ClassCastException at the cast.
     */
    public final Object fillPaintOrRoot;
    public final Object strokePaintOrActivity;
    public final Object matrixOrContent;
    public final Object tempRectOrScrollView;
    public final Object innerRectOrTitle;
    public final Object innerShadersOrSubtitle;
    public final Object outerShadersOrBackButton;
    public final Object tileShadersOrSettingsButton;
    /**
     * Not final because bindWeather replaces it with the newest header on every call in the view
     * role.
     */
    public Object backgroundShadersOrHeader;
    /**
     * In the drawing role it holds 46 particles of 4 floats; in the view role the activity
     * constructor leaves it null and bindWeather reads it as a WeatherPageCallback.
     */
    public Object particlesOrCallback;
    /**
     * Screen density used by dp() and by every pixel offset in the drawing helpers.
     */
    public final float density;
    /**
     * In the view role this is the top scrim set in the constructor; in the drawing role it starts
     * null and drawGloss creates the gloss gradient on first use.
     */
    public Object glossShaderOrTopScrim;

    /**
     * Drawing-role constructor: allocates the shared paints, matrix, rects and four empty shader
     * caches, and fills the particle table once so particle positions are the same on every frame.
     */
    public WeatherPage(float density) {
        // The flag 1 is passed straight to the Paint constructor for both paints.
        fillPaintOrRoot = new Paint(1);
        strokePaintOrActivity = new Paint(1);
        matrixOrContent = new Matrix();
        tempRectOrScrollView = new RectF();
        innerRectOrTitle = new RectF();
        this.innerShadersOrSubtitle = new SparseArray<>();
        outerShadersOrBackButton = new SparseArray<>();
        this.tileShadersOrSettingsButton = new SparseArray<>();
        backgroundShadersOrHeader = new SparseArray<>();
        // 46 particles times 4 floats gives the 184 slots read by drawParticles.
        this.particlesOrCallback = new float[184];
        this.density = density;
        ((Paint) strokePaintOrActivity).setStyle(Paint.Style.STROKE);
        ((Paint) strokePaintOrActivity).setStrokeCap(Paint.Cap.ROUND);
        ((Paint) strokePaintOrActivity).setStrokeJoin(Paint.Join.ROUND);
        // Each particle: x, y, size, phase
        for (int i = 0; i < 46; i++) {
            // Slot layout per particle i: base x at 4i, base y at 4i+1, size at 4i+2, phase at
            // 4i+3.
            float[] particles = (float[]) this.particlesOrCallback;
            int particleIndex = i * 4;
            // Seeds are spaced 7 apart and each particle uses offsets 1 to 4, so no two particles
            // or fields share a seed; for i = 2 the seeds are 15, 16, 17 and 18.
            int hashBase = i * 7;
            particles[particleIndex] = IconRenderer2.hashFraction(hashBase + 1);
            particles[particleIndex + 1] = IconRenderer2.hashFraction(hashBase + 2);
            float size = IconRenderer2.hashFraction(hashBase + 3);
            // Squaring the size makes small values more common than a plain linear draw: 0.5
            // becomes 0.25 while 0.9 stays at 0.81.
            particles[particleIndex + 2] = size * size;
            // Scaled by 6.28, about one full turn, so each particle's sine sway and twinkle start
            // at their own point in the cycle.
            particles[particleIndex + 3] = IconRenderer2.hashFraction(hashBase + 4) * 6.28F;
        }
    }

    /**
     * View-role constructor: builds root FrameLayout, full-size ScrollView, padded vertical
     * content column, a hidden top scrim and a toolbar with two icon buttons and a hidden centered
     * title block; bindWeather fills the content column later.
     */
    public WeatherPage(WeatherSettings activity) {
        this.strokePaintOrActivity = activity;
        // Density comes from the activity's display metrics, so dp() gives the same sizes as in
        // the drawing role on the same screen.
        density = activity.getResources().getDisplayMetrics().density;
        fillPaintOrRoot = new FrameLayout(activity);
        // Clip-to-padding is turned off so content scrolls through the padding instead of being
        // cut at its edge.
        tempRectOrScrollView = new ScrollView(activity);
        ((View) tempRectOrScrollView).setVerticalScrollBarEnabled(false);
        ((ViewGroup) tempRectOrScrollView).setClipToPadding(false);
        // The 64 dp top padding exceeds the 60 dp toolbar height, so the first item starts below
        // the toolbar overlay when unscrolled.
        matrixOrContent = new LinearLayout(activity);
        ((LinearLayout) matrixOrContent).setOrientation(1);
        ((View) matrixOrContent).setPadding(dp(14.0F), dp(64.0F), dp(14.0F), dp(28.0F));
        ((ScrollView) tempRectOrScrollView).addView((View) matrixOrContent, new FrameLayout.LayoutParams(-1, -2));
        ((ViewGroup) fillPaintOrRoot).addView((View) tempRectOrScrollView, new FrameLayout.LayoutParams(-1, -1));
        // The scrim starts at alpha 0; its gradient background is set in bindWeather.
        View topScrim = new View(activity);
        glossShaderOrTopScrim = topScrim;
        topScrim.setAlpha(0.0F);
        ((ViewGroup) fillPaintOrRoot).addView(topScrim, new FrameLayout.LayoutParams(-1, dp(68.0F), 48));
        // The toolbar is added after the scroll view and scrim, so it is drawn above both.
        FrameLayout toolbar = new FrameLayout(activity);
        outerShadersOrBackButton = this.createIconView(R.drawable.ic_arrow_back);
        tileShadersOrSettingsButton = this.createIconView(R.drawable.ic_glass_settings);
        toolbar.addView((View) outerShadersOrBackButton, new FrameLayout.LayoutParams(dp(44.0F), dp(44.0F), 8388627));
        toolbar.addView((View) tileShadersOrSettingsButton, new FrameLayout.LayoutParams(dp(44.0F), dp(44.0F), 8388629));
        LinearLayout titleBlock = new LinearLayout(activity);
        titleBlock.setOrientation(1);
        titleBlock.setGravity(1);
        // Title and subtitle are the small toolbar labels; bindWeather sets their text only when
        // weather data is present.
        innerRectOrTitle = this.createLabel(22.0F, -1, false);
        innerShadersOrSubtitle = this.createLabel(14.0F, -1275068417, false);
        titleBlock.addView((View) innerRectOrTitle);
        titleBlock.addView((View) innerShadersOrSubtitle);
        // The title block starts invisible; the scroll listener below receives both this page and
        // the block.
        titleBlock.setAlpha(0.0F);
        toolbar.addView(titleBlock, new FrameLayout.LayoutParams(-2, -2, 17));
        toolbar.setPadding(dp(8.0F), dp(4.0F), dp(8.0F), dp(4.0F));
        ((ViewGroup) fillPaintOrRoot).addView(toolbar, new FrameLayout.LayoutParams(-1, dp(60.0F), 48));
        ((View) tempRectOrScrollView).getViewTreeObserver().addOnScrollChangedListener(new ScrollParallaxListener(this, titleBlock));
    }

    /**
     * Drops the unit letter but keeps the degree sign: "21°C" and "21°F" both become "21°", and
     * text without either suffix is returned unchanged.
     */
    public static String stripTempUnit(String text) {
        return text.replace("°C", "°").replace("°F", "°");
    }

    /**
     * Draws text in up to four passes on the caller's paint: a shadow, two glow strokes when
     * glowColor is non-zero, then the fill. Only the paint style is restored at the end; color,
     * text size, stroke width and join keep the last values set here.
     */
    public static void drawOutlinedText(Canvas canvas, Paint paint, String text, float x, float y, float textSize, int color, int glowColor) {
        paint.setTextSize(textSize);
        float baseline = MathUtils3.baseline(paint.descent(), 2.0F, y, paint);
        Paint.Style oldStyle = paint.getStyle();
        Paint.Style fillStyle = Paint.Style.FILL;
        paint.setStyle(fillStyle);
        paint.setColor(1493172224);
        // Drop shadow
        canvas.drawText(text, x, textSize * 0.05F + baseline, paint);
        // A glowColor of 0 skips both glow strokes, so only shadow and fill are drawn.
        if (glowColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The wide faint stroke (16% of text size, alpha 0.14) comes before the narrow
            // stronger one (7%, alpha 0.3), so the halo is brightest next to the letters.
            paint.setStrokeWidth(textSize * 0.16F);
            paint.setColor(ColorUtil.withAlpha(0.14F, glowColor));
            canvas.drawText(text, x, baseline, paint);
            paint.setStrokeWidth(textSize * 0.07F);
            paint.setColor(ColorUtil.withAlpha(0.3F, glowColor));
            canvas.drawText(text, x, baseline, paint);
            paint.setStyle(fillStyle);
        }

        // The fill is drawn last so it covers the inner half of the glow strokes.
        paint.setColor(color);
        canvas.drawText(text, x, baseline, paint);
        paint.setStyle(oldStyle);
    }

    /**
     * Makes a round-backed tinted icon button; the 10 dp padding on each side inside the 44 dp
     * toolbar slot leaves a 24 dp image area.
     */
    public ImageView createIconView(int resId) {
        ImageView view = new ImageView((WeatherSettings) strokePaintOrActivity);
        view.setImageResource(resId);
        view.setColorFilter(-1);
        view.setPadding(dp(10.0F), dp(10.0F), dp(10.0F), dp(10.0F));
        GradientDrawable background = new GradientDrawable();
        background.setShape(1);
        background.setColor(654311423);
        view.setBackground(background);
        return view;
    }

    /**
     * Rebuilds the whole page from data; safe to call again because the content column is emptied
     * first. With no usable current weather it shows only a placeholder header and returns early,
     * so every later step may assume data.current.weather has at least one entry.
     */
    public void bindWeather(WeatherData data) {
        WeatherSettings activity = (WeatherSettings) this.strokePaintOrActivity;
        ViewGroup content = (LinearLayout) this.matrixOrContent;
        // Without this, each refresh would append a second copy of every card.
        content.removeAllViews();
        boolean hasWeather = data != null && data.current != null && data.current.weather != null && !data.current.weather.isEmpty();
        String icon;
        if (hasWeather) {
            icon = data.current.weather.get(0).icon;
        } else {
            // Fallback icon when there is no weather; it ends with "n", so the empty page always
            // takes the night colors of the last group below.
            icon = "01n";
        }

        // A null icon string becomes empty so the startsWith checks cannot throw; an empty icon is
        // not night and falls into the last group.
        if (icon == null) {
            icon = "";
        }

        boolean night = icon.endsWith("n");
        int topColor;
        int bottomColor;
        // Three color pairs are picked by icon prefix: 09, 10 or 11 take the pair in the else
        // branch; 03, 04, 50 or 13 the middle pair; every other prefix the innermost pair. Each
        // pair has a day and a night variant chosen by the trailing "n".
        if (!icon.startsWith("09") && !icon.startsWith("10") && !icon.startsWith("11")) {
            if (!icon.startsWith("03") && !icon.startsWith("04") && !icon.startsWith("50") && !icon.startsWith("13")) {
                if (night) {
                    topColor = -15197406;
                    bottomColor = -13683909;
                } else {
                    topColor = -13668412;
                    bottomColor = -8801048;
                }
            } else {
                if (night) {
                    topColor = -14539219;
                } else {
                    topColor = -9535083;
                }

                if (night) {
                    bottomColor = -13288894;
                } else {
                    bottomColor = -6443072;
                }
            }
        } else {
            if (night) {
                topColor = -14801876;
            } else {
                topColor = -11181972;
            }

            if (night) {
                bottomColor = -13880516;
            } else {
                bottomColor = -8550252;
            }
        }

        View root = (FrameLayout) this.fillPaintOrRoot;
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        // The same top-to-bottom pair is set on the root and the window background, so areas
        // outside the root show the same gradient.
        root.setBackground(new GradientDrawable(orientation, new int[]{topColor, bottomColor}));
        Window window = activity.getWindow();
        window.setBackgroundDrawable(new GradientDrawable(orientation, new int[]{topColor, bottomColor}));
        // The scrim runs top, top, then top with its alpha byte masked to zero, so it stays solid
        // over the upper part and fades out at its bottom edge.
        GradientDrawable scrimBackground = new GradientDrawable(orientation, new int[]{topColor, topColor, topColor & 16777215});
        ((View) this.glossShaderOrTopScrim).setBackground(scrimBackground);
        if (!hasWeather) {
            LinearLayout header = this.createTemperatureHeader(activity.getString(R.string.weather), "--°", activity.getString(R.string.weather_tap_to_set), "");
            this.backgroundShadersOrHeader = header;
            // The tap hint is styled and made clickable only when a callback has been stored in
            // the shared field. The header here has exactly three children, title, "--°" and
            // description, because an empty high/low line is not added, so child 2 is the tap hint
            // text.
            if ((WeatherPageCallback) this.particlesOrCallback != null && header.getChildCount() >= 3 && header.getChildAt(2) instanceof TextView) {
                TextView tapHint = (TextView) header.getChildAt(2);
                tapHint.setTextColor(-1);
                tapHint.setTypeface(Typeface.create("sans-serif-medium", 0));
                // The padding helper returns the drawable that is then colored, stroked and
                // rounded before going into the ripple.
                GradientDrawable hintBackground = ViewUtil.padAndCreateBackground(tapHint, dp(20.0F), dp(9.0F), dp(20.0F), dp(9.0F));
                hintBackground.setColor(788529151);
                // Stroke width is at least 1 px so it stays visible on low-density screens where 1
                // dp rounds to 0.
                hintBackground.setStroke(Math.max(1, dp(1.0F)), 1509949439);
                hintBackground.setCornerRadius(dp(24.0F));
                tapHint.setBackground(new RippleDrawable(ColorStateList.valueOf(1090519039), hintBackground, null));
                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-2, -2);
                hintParams.topMargin = dp(12.0F);
                tapHint.setLayoutParams(hintParams);
                tapHint.setMinHeight(dp(44.0F));
                tapHint.setGravity(17);
                // The two listeners differ only in their byte argument, 0 for the hint and 1 for
                // the whole header.
                tapHint.setOnClickListener(new WeatherTapListener(this, (byte) 0));
                header.setOnClickListener(new WeatherTapListener(this, (byte) 1));
            }

            // Reads the field just assigned rather than the local, so the added view is the stored
            // header.
            content.addView((LinearLayout) this.backgroundShadersOrHeader);
            return;
        }

        String unit;
        // Only a stored unit equal to "C" gives Celsius; any other value, including none, gives
        // Fahrenheit.
        if ("C".equals(LauncherPrefs.getWeatherUnit(activity))) {
            unit = "°C";
        } else {
            unit = "°F";
        }

        String description = WeatherText.localizeDescription(activity, data.current.weather.get(0).description);
        String location = data.location;
        String title;
        // A null or empty location falls back to the generic weather title.
        if (location != null && !location.isEmpty()) {
            title = data.location;
        } else {
            title = activity.getString(R.string.weather);
        }

        String temperature = DownloadDir.formatTemperature(unit, data.current.temp);
        ArrayList<Daily> daily = data.daily;
        String high;
        String low;
        // High and low come from the first daily entry; when it or its temp is missing both stay
        // empty, and the header then leaves out its high/low line.
        if (daily != null && !daily.isEmpty() && data.daily.get(0).temp != null) {
            high = DownloadDir.formatTemperature(unit, data.daily.get(0).temp.max);
            low = DownloadDir.formatTemperature(unit, data.daily.get(0).temp.min);
        } else {
            high = "";
            low = "";
        }

        LinearLayout header = this.createTemperatureHeader(title, temperature, description,
                high.isEmpty() ? "" : activity.getString(R.string.weather_high_low, stripTempUnit(high), stripTempUnit(low)));
        this.backgroundShadersOrHeader = header;
        content.addView(header);
        ((TextView) this.innerRectOrTitle).setText(title);
        ((TextView) this.innerShadersOrSubtitle).setText((new StringBuilder(temperature)).append(" | ").append(description).toString());
        ViewGroup hourlyCard = this.createCard();
        TextView summary = this.createLabel(14.0F, -1, false);
        // Wind speed is multiplied by 3.6 and rounded before being labeled km/h, so 5.0 becomes
        // "18 km/h".
        summary.setText(activity.getString(R.string.wx_summary, description, Math.round(data.current.wind_speed * 3.6F) + " km/h", stripTempUnit(high), stripTempUnit(low)));
        summary.setGravity(17);
        hourlyCard.addView(summary);
        View divider = new View(activity);
        divider.setBackgroundColor(872415231);
        // The divider is at least 1 px tall, since 0.6 dp rounds to 0 at density 0.75.
        ViewGroup.MarginLayoutParams dividerParams = new LinearLayout.LayoutParams(-1, Math.max(1, dp(0.6F)));
        dividerParams.setMargins(0, dp(10.0F), 0, dp(10.0F));
        hourlyCard.addView(divider, dividerParams);
        HorizontalScrollView hourlyScroll = new HorizontalScrollView(activity);
        hourlyScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout hourlyRow = new LinearLayout(activity);
        hourlyRow.setOrientation(0);
        hourlyScroll.addView(hourlyRow);
        // Hour labels follow the device's 24-hour setting: "HH" gives "14", "ha" gives "2PM".
        String hourPattern = DateFormat.is24HourFormat(activity) ? "HH" : "ha";
        java.text.DateFormat hourFormat = new SimpleDateFormat(hourPattern, Locale.getDefault());
        // The first tile always shows the current reading under the "now" label, before any hourly
        // entries.
        hourlyRow.addView(this.createHourlyItem(activity.getString(R.string.wx_now), data.current.weather.get(0).icon, DownloadDir.formatTemperature(unit, data.current.temp)));
        // Current time in seconds, since hour.dt is compared as seconds and multiplied by 1000
        // only when formatted.
        long now = System.currentTimeMillis() / 1000L;
        ArrayList<Hourly> hourly = data.hourly;
        if (hourly != null) {
            int size = hourly.size();
            int added = 0;
            // Up to 24 upcoming hours
            for (int i = 0; i < size; i++) {
                Hourly hour = hourly.get(i);
                // The limit is tested at the top of each pass, so exactly 24 tiles after "now" are
                // added when enough entries qualify.
                if (added >= 24) {
                    break;
                }

                if (hour != null && hour.dt > now) {
                    ArrayList<Weather> hourWeather = hour.weather;
                    if (hourWeather != null && !hourWeather.isEmpty()) {
                        hourlyRow.addView(this.createHourlyItem(hourFormat.format(new Date(hour.dt * 1000L)), hour.weather.get(0).icon,
                                DownloadDir.formatTemperature(unit, hour.temp)));
                        added++;
                    }
                }
            }
        }

        hourlyCard.addView(hourlyScroll);
        content.addView(hourlyCard);
        ArrayList<Daily> days = data.daily;
        // The daily card appears only with at least two days; one day is already covered by the
        // header high/low.
        if (days != null && days.size() > 1) {
            ViewGroup dailyCard = this.createCard();
            TextView heading = this.createLabel(13.0F, -2130706433, true);
            heading.setText(activity.getString(R.string.wx_forecast_days).toUpperCase(Locale.getDefault()));
            dailyCard.addView(heading);
            // The overall lowest and highest temperatures across every day with a temp become the
            // shared scale for all bars, so bar positions are comparable between rows. Example:
            // days 10–18 and 12–22 give a scale of 10 to 22.
            float lowest = Float.MAX_VALUE;
            float highest = -3.4028235E38F;
            int size = days.size();
            for (int i = 0; i < size; i++) {
                Daily day = days.get(i);
                if (day != null) {
                    Temp dayTemp = day.temp;
                    if (dayTemp != null) {
                        lowest = Math.min(lowest, dayTemp.min);
                        highest = Math.max(highest, day.temp.max);
                    }
                }
            }

            java.text.DateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
            // Captured once for the marker on the first drawn row.
            float currentTemp = data.current.temp;
            // Tracks the first drawn row, not list index 0: if index 0 is skipped for missing temp
            // or weather, the next usable day is labeled today and gets the marker.
            boolean first = true;
            for (int i = 0; i < data.daily.size(); i++) {
                Daily day = data.daily.get(i);
                if (day == null || day.temp == null) {
                    continue;
                }

                ArrayList<Weather> dayWeather = day.weather;
                if (dayWeather == null || dayWeather.isEmpty()) {
                    continue;
                }

                // A divider goes before every row, so one also sits between the heading and the
                // first day.
                View rowDivider = new View(activity);
                rowDivider.setBackgroundColor(872415231);
                ViewGroup.MarginLayoutParams rowDividerParams = new LinearLayout.LayoutParams(-1, Math.max(1, dp(0.6F)));
                rowDividerParams.setMargins(0, dp(10.0F), 0, dp(10.0F));
                dailyCard.addView(rowDivider, rowDividerParams);
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(0);
                row.setGravity(16);
                row.setPadding(0, dp(6.0F), 0, dp(6.0F));
                TextView dayLabel = this.createLabel(17.0F, -1, true);
                String dayName;
                if (first) {
                    dayName = activity.getString(R.string.world_clock_today);
                } else {
                    dayName = dayFormat.format(new Date(day.dt * 1000L));
                }

                dayLabel.setText(dayName);
                row.addView(dayLabel, new LinearLayout.LayoutParams(dp(64.0F), -2));
                LinearLayout iconColumn = new LinearLayout(activity);
                iconColumn.setOrientation(1);
                iconColumn.setGravity(1);
                ImageView iconView = new ImageView(activity);
                String dayIcon = day.weather.get(0).icon;
                int iconRes;
                // A null icon, or a RuntimeException from the icon lookup, gives resource id 0
                // instead of failing the whole bind.
                if (dayIcon != null) {
                    try {
                        iconRes = DownloadDir.getWeatherIcon(dayIcon);
                    } catch (RuntimeException e) {
                        iconRes = 0;
                    }
                } else {
                    iconRes = 0;
                }

                iconView.setImageResource(iconRes);
                iconColumn.addView(iconView, new LinearLayout.LayoutParams(dp(26.0F), dp(26.0F)));
                TextView rainLabel = this.createLabel(11.0F, -8402689, true);
                // Rain uses one decimal in the default locale, so 2.34 shows "2.3mm", or "2,3mm"
                // in locales with a decimal comma.
                rainLabel.setText(String.format(Locale.getDefault(), "%.1fmm", day.rain));
                iconColumn.addView(rainLabel);
                row.addView(iconColumn, new LinearLayout.LayoutParams(dp(52.0F), -2));
                TextView minLabel = this.createLabel(17.0F, -1275068417, true);
                minLabel.setGravity(8388613);
                minLabel.setText(DownloadDir.formatTemperature(unit, day.temp.min).replace("°C", "°").replace("°F", "°"));
                row.addView(minLabel, new LinearLayout.LayoutParams(dp(42.0F), -2));
                Temp rowTemp = day.temp;
                float min = rowTemp.min;
                float max = rowTemp.max;
                float marker;
                // Only the first drawn row gets a marker value; NaN is passed for the rest.
                if (first) {
                    marker = currentTemp;
                } else {
                    marker = Float.NaN;
                }

                TemperatureBarView bar = new TemperatureBarView(activity, lowest, highest, min, max, marker);
                // Zero width with weight 1 lets the bar take the space left after the fixed 64,
                // 52, 42 and 42 dp columns.
                ViewGroup.MarginLayoutParams barParams = new LinearLayout.LayoutParams(0, dp(6.0F), 1.0F);
                barParams.setMargins(dp(10.0F), 0, dp(10.0F), 0);
                row.addView(bar, barParams);
                TextView maxLabel = this.createLabel(17.0F, -1, true);
                maxLabel.setText(DownloadDir.formatTemperature(unit, day.temp.max).replace("°C", "°").replace("°F", "°"));
                row.addView(maxLabel, new LinearLayout.LayoutParams(dp(42.0F), -2));
                dailyCard.addView(row);
                first = false;
            }

            content.addView(dailyCard);
        }

        // The cloud card has no custom content, so createInfoCard inserts a flexible spacer and
        // the description sits at the bottom.
        LinearLayout cloudCard = this.createInfoCard(R.string.wx_cloud, Interpolator3.concat("", data.current.clouds, "%"),
                WeatherText.localizeDescription(activity, data.current.weather.get(0).description), null);
        String timePattern = DateFormat.is24HourFormat(activity) ? "HH:mm" : "h:mm a";
        java.text.DateFormat timeFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
        String sunsetText;
        // Times of 0 or below count as missing: sunset shows "--" and the sunrise note stays
        // empty.
        if (data.current.sunset > 0) {
            sunsetText = timeFormat.format(new Date(data.current.sunset * 1000L));
        } else {
            sunsetText = "--";
        }

        String sunriseText;
        if (data.current.sunrise > 0) {
            sunriseText = activity.getString(R.string.wx_sunrise_at, timeFormat.format(new Date(data.current.sunrise * 1000L)));
        } else {
            sunriseText = "";
        }

        Current current = data.current;
        int sunrise = current.sunrise;
        long sunset = current.sunset;
        // The sun path view gets both raw times, including 0 when they are missing.
        LinearLayout sunsetCard = this.createInfoCard(R.string.wx_sunset, sunsetText, sunriseText, new SunPathView(activity, sunrise, sunset));
        int windSpeed = Math.round(data.current.wind_speed * 3.6F);
        int windDeg = data.current.wind_deg;
        // The wind card passes null value and note, so only its title and the compass view appear.
        LinearLayout windCard = this.createInfoCard(R.string.wx_wind, null, null, new WindCompassView(activity, windSpeed, windDeg));
        String rainText = String.format(Locale.getDefault(), "%.1f mm", data.current.rain);
        ArrayList<Daily> rainDays = data.daily;
        String rainNote;
        // The rain note gives today's total only when the first day's rain is above zero;
        // otherwise it falls back to the last-hour wording.
        if (rainDays != null && !rainDays.isEmpty() && data.daily.get(0).rain > 0.0F) {
            rainNote = activity.getString(R.string.wx_rain_today, String.format(Locale.getDefault(), "%.1f mm", data.daily.get(0).rain));
        } else {
            rainNote = activity.getString(R.string.wx_rain_last_hour);
        }

        LinearLayout rainCard = this.createInfoCard(R.string.wx_rainfall, rainText, rainNote, null);
        Current feelsCurrent = data.current;
        float feelsLike = feelsCurrent.feels_like;
        // Difference between feels-like and actual temperature picks the note. Example: 20 vs 23
        // gives 3, "warmer"; 20 vs 19 gives -1, under 2 in size, "similar"; 20 vs 17 gives -3,
        // "cooler".
        float feelsDiff = feelsLike - feelsCurrent.temp;
        int feelsNote;
        if (Math.abs(feelsDiff) < 2.0F) {
            feelsNote = R.string.wx_feels_similar;
        } else if (feelsDiff > 0.0F) {
            feelsNote = R.string.wx_feels_warmer;
        } else {
            feelsNote = R.string.wx_feels_cooler;
        }

        LinearLayout feelsCard = this.createInfoCard(R.string.wx_feels_like,
                DownloadDir.formatTemperature(unit, feelsLike).replace("°C", "°").replace("°F", "°"), activity.getString(feelsNote), null);
        String humidityText = Interpolator3.concat("", data.current.humidity, "%");
        float dewPoint = data.current.dew_point;
        String dewText = "";
        // The dew point note is added only for values above zero, so zero or negative dew points
        // leave the note empty.
        if (dewPoint > 0.0F) {
            dewText = activity.getString(R.string.wx_dew_point, DownloadDir.formatTemperature(unit, dewPoint).replace("°C", "°").replace("°F", "°"));
        }

        LinearLayout humidityCard = this.createInfoCard(R.string.wx_humidity, humidityText, dewText, null);
        int visibility = data.current.visibility;
        String visibilityText;
        // Visibility is read as meters: 0 or less shows "--", 1000 and up shows rounded kilometers
        // (4500 → 4.5 → "5 km"), and smaller values show meters, e.g. "800 m".
        if (visibility <= 0) {
            visibilityText = "--";
        } else if (visibility >= 1000) {
            visibilityText = Math.round(visibility / 1000.0F) + " km";
        } else {
            visibilityText = Interpolator3.concat("", visibility, " m");
        }

        String visibilityNote;
        if (visibility <= 0) {
            visibilityNote = "";
        } else {
            int noteRes;
            // Note thresholds: 10000 and up is clear, 4000 to 9999 haze, below 4000 poor; none
            // when visibility is missing.
            if (visibility >= 10000) {
                noteRes = R.string.wx_visibility_clear;
            } else if (visibility >= 4000) {
                noteRes = R.string.wx_visibility_haze;
            } else {
                noteRes = R.string.wx_visibility_poor;
            }

            visibilityNote = activity.getString(noteRes);
        }

        LinearLayout visibilityCard = this.createInfoCard(R.string.wx_visibility, visibilityText, visibilityNote, null);
        int pressure = data.current.pressure;
        LinearLayout pressureCard = this.createInfoCard(R.string.wx_pressure, null, null, new PressureGaugeView(activity, pressure));
        // Cards are added in pairs in this order, giving four rows of two after the hourly and
        // daily cards.
        addRowPair(cloudCard, sunsetCard);
        addRowPair(windCard, rainCard);
        addRowPair(feelsCard, humidityCard);
        addRowPair(visibilityCard, pressureCard);
        // The credit line is added only when the data source string equals "met.no" exactly.
        if ("met.no".equals(data.source)) {
            TextView credit = this.createLabel(12.0F, -2130706433, false);
            credit.setText(R.string.wx_credit_met);
            credit.setGravity(17);
            ViewGroup.MarginLayoutParams creditParams = new LinearLayout.LayoutParams(-1, -2);
            creditParams.setMargins(0, dp(4.0F), 0, dp(12.0F));
            content.addView(credit, creditParams);
        }

    }

    /**
     * Full-width vertical card with 12 dp space beneath it; the same padding and background as the
     * info cards, so both kinds line up.
     */
    public LinearLayout createCard() {
        LinearLayout card = new LinearLayout((WeatherSettings) strokePaintOrActivity);
        card.setOrientation(1);
        card.setPadding(dp(14.0F), dp(12.0F), dp(14.0F), dp(12.0F));
        card.setBackground(this.createCardBackground());
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, 0, 0, dp(12.0F));
        card.setLayoutParams(params);
        return card;
    }

    public GradientDrawable createCardBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(788529151);
        background.setCornerRadius(dp(20.0F));
        // Border width is at least 1 px, since 0.7 dp rounds to 0 at low densities.
        background.setStroke(Math.max(1, dp(0.7F)), 536870911);
        return background;
    }

    /**
     * Draws a layered glass button in order: offset shadow, outer bezel gradient, dark rim, inner
     * face gradient, gloss, inner highlight stroke, and a glow line near the bottom when glowColor
     * is non-zero. Later layers paint over earlier ones, so this order decides what shows through.
     */
    public void drawGlassPill(Canvas canvas, RectF rect, float radius, int innerColor, int outerColor, int glowColor, boolean pressed) {
        Matrix matrix = (Matrix) this.matrixOrContent;
        Paint strokePaint = (Paint) this.strokePaintOrActivity;
        RectF tempRect = (RectF) this.tempRectOrScrollView;
        RectF innerRect = (RectF) this.innerRectOrTitle;
        Paint fillPaint = (Paint) this.fillPaintOrRoot;
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        // The shadow offset is derived from the rect by the helper with a cap of 4 dp; the shadow
        // rect is then pulled in on the sides by 30% of that offset and extended downward by 120%
        // of it.
        float shadowOffset = MathUtils3.cappedHeight(rect, 0.06F, 4.0F * density);
        // A pressed pill gets a different shadow color from an unpressed one.
        fillPaint.setColor(pressed ? 1493172224 : 773461056);
        float shadowInset = shadowOffset * 0.3F;
        tempRect.set(rect.left + shadowInset, rect.top + shadowOffset, rect.right - shadowInset, rect.bottom + shadowOffset * 1.2F);
        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
        // A fixed color is set before the shader goes on because Paint applies the color's alpha
        // to shader output, and the shadow color would otherwise carry over.
        fillPaint.setColor(-16777216);
        SparseArray outerShaders = (SparseArray) this.outerShadersOrBackButton;
        // Outer gradients are cached per outerColor and built once for a unit-height box; an
        // outerColor of 0 uses a fixed four-color palette instead of shades derived from the
        // color.
        Shader outerShader = (Shader) outerShaders.get(outerColor);
        if (outerShader == null) {
            int[] colors;
            if (outerColor == 0) {
                colors = new int[]{-1840910, -8418910, -4603437, -11906456};
            } else {
                colors = new int[]{ColorUtil.blend(outerColor, 0.6F, -1), outerColor, ColorUtil.blend(outerColor, 0.25F, -1), ColorUtil.blend(outerColor, 0.45F, -16777216)};
            }

            outerShader = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, colors, new float[]{0.0F, 0.45F, 0.75F, 1.0F}, Shader.TileMode.CLAMP);
            outerShaders.put(outerColor, outerShader);
        }

        // Scaling the unit gradient to the rect height and moving it to rect.top lets one cached
        // shader fit any pill; the height floor of 1 keeps the matrix invertible for very flat
        // rects.
        matrix.setScale(1.0F, Math.max(1.0F, rect.height()));
        matrix.postTranslate(0.0F, rect.top);
        outerShader.setLocalMatrix(matrix);
        fillPaint.setShader(outerShader);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // The bezel is 6% of the rect's shorter side clamped to 2.5–4 dp; the inner face is inset
        // by it on three sides and by 1.25 times it at the bottom, so the bottom bezel is thicker.
        float bezel = this.cornerRadius(rect);
        innerRect.set(rect.left + bezel, rect.top + bezel, rect.right - bezel, rect.bottom - bezel * 1.25F);
        // The inner radius shrinks by 80% of the bezel and never goes below zero.
        float innerRadius = Math.max(0.0F, radius - bezel * 0.8F);
        fillPaint.setShader(null);
        fillPaint.setColor(1711276032);
        // The rim rect is the inner rect grown by 0.8 dp, with its radius grown the same amount so
        // the corners stay concentric.
        float rim = 0.8F * density;
        tempRect.set(innerRect.left - rim, innerRect.top - rim, innerRect.right + rim, innerRect.bottom + rim);
        float rimRadius = rim + innerRadius;
        canvas.drawRoundRect(tempRect, rimRadius, rimRadius, fillPaint);
        fillPaint.setColor(-16777216);
        SparseArray innerShaders = (SparseArray) this.innerShadersOrSubtitle;
        // Inner gradients are cached per innerColor and run from a lighter shade through the color
        // to a darker one.
        Shader innerShader = (Shader) innerShaders.get(innerColor);
        if (innerShader == null) {
            innerShader = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, new int[]{ColorUtil.blend(innerColor, 0.2F, -1), innerColor, ColorUtil.blend(innerColor, 0.3F, -16777216)}, new float[]{0.0F, 0.5F, 1.0F}, Shader.TileMode.CLAMP);
            innerShaders.put(innerColor, innerShader);
        }

        matrix.setScale(1.0F, Math.max(1.0F, innerRect.height()));
        matrix.postTranslate(0.0F, innerRect.top);
        innerShader.setLocalMatrix(matrix);
        fillPaint.setShader(innerShader);
        canvas.drawRoundRect(innerRect, innerRadius, innerRadius, fillPaint);
        fillPaint.setShader(null);
        // Tall faces, over 150 dp, get a weaker gloss of 0.3 instead of 1.0.
        drawGloss(canvas, innerRect, innerRadius, innerRect.height() > 150.0F * density ? 0.3F : 1.0F);
        strokePaint.setShader(null);
        // The highlight stroke is at least 1 px wide and inset 1.2 dp; its radius is clamped at
        // zero for small corners.
        strokePaint.setStrokeWidth(Math.max(1.0F, 1.0F * density));
        strokePaint.setColor(872415231);
        float highlightInset = 1.2F * density;
        tempRect.set(innerRect.left + highlightInset, innerRect.top + highlightInset, innerRect.right - highlightInset, innerRect.bottom - highlightInset);
        float highlightRadius = innerRadius - highlightInset;
        canvas.drawRoundRect(tempRect, Math.max(0.0F, highlightRadius), Math.max(0.0F, highlightRadius), strokePaint);
        if (glowColor != 0) {
            // The glow line spans the middle 60% of the inner face, 2 dp above its bottom edge,
            // with width unit 1.2 dp. At density 2 its three strokes are 9.6, 5.28 and 2.4 px
            // wide.
            float lineInset = innerRect.width() * 0.2F;
            float lineY = innerRect.bottom - 2.0F * density;
            drawLineGlow(innerRect.left + lineInset, lineY, innerRect.right - lineInset, lineY, highlightInset, 0.6F, glowColor, canvas);
        }

    }

    /**
     * Draws a flat tile: shadow, solid fill, gloss, an inner stroke 5 dp in from the edge, then a
     * four-pass glow stroked with a left-to-right gradient from startColor to endColor.
     */
    public void drawGlassTile(Canvas canvas, RectF rect, float radius, int color, int startColor, int endColor, boolean pressed) {
        Paint strokePaint = (Paint) this.strokePaintOrActivity;
        RectF tempRect = (RectF) this.tempRectOrScrollView;
        Paint fillPaint = (Paint) this.fillPaintOrRoot;
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(pressed ? 1291845632 : 521802816);
        // The shadow rect is moved down 4 dp at the top and 6 dp at the bottom, so it shows mostly
        // under the tile's lower edge.
        tempRect.set(rect.left, 4.0F * density + rect.top, rect.right, 6.0F * density + rect.bottom);
        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
        fillPaint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        drawGloss(canvas, rect, radius, pressed ? 0.45F : 0.8F);
        tempRect.set(rect);
        float inset = 5.0F * density;
        tempRect.inset(inset, inset);
        strokePaint.setShader(null);
        strokePaint.setStrokeWidth(Math.max(1.0F, density * 1.0F));
        strokePaint.setColor(pressed ? 654311423 : 1090519039);
        float innerRadius = radius - inset;
        canvas.drawRoundRect(tempRect, Math.max(0.0F, innerRadius), Math.max(0.0F, innerRadius), strokePaint);
        float glowStrength = pressed ? 1.0F : 0.85F;
        Matrix matrix = (Matrix) this.matrixOrContent;
        // Multiplication binds before XOR, so the key combines startColor with endColor times 31.
        int shaderKey = startColor ^ endColor * 31;
        SparseArray tileShaders = (SparseArray) this.tileShadersOrSettingsButton;
        Shader tileShader = (Shader) tileShaders.get(shaderKey);
        if (tileShader == null) {
            // Horizontal unit gradient; the matrix below stretches it across the tile's width
            // starting at rect.left.
            tileShader = new LinearGradient(0.0F, 0.0F, 1.0F, 0.0F, startColor, endColor, Shader.TileMode.CLAMP);
            tileShaders.put(shaderKey, tileShader);
        }

        matrix.setScale(Math.max(1.0F, rect.width()), 1.0F);
        matrix.postTranslate(rect.left, 0.0F);
        tileShader.setLocalMatrix(matrix);
        strokePaint.setShader(tileShader);
        // The shader is still on the stroke paint here, so drawRoundRectGlow skips its last-pass
        // color blend and each pass takes only its alpha from the color; the shader is cleared
        // right after so later strokes are plain.
        drawRoundRectGlow(radius, glowStrength, -1, canvas, rect);
        strokePaint.setShader(null);
    }

    /**
     * Builds the big header column: title, large thin temperature, description, and a high/low
     * line only when highLow is non-empty. bindWeather depends on the description being child 2.
     */
    public LinearLayout createTemperatureHeader(String title, String temperature, String description, String highLow) {
        LinearLayout layout = new LinearLayout((WeatherSettings) strokePaintOrActivity);
        layout.setOrientation(1);
        layout.setGravity(1);
        layout.setPadding(0, dp(8.0F), 0, dp(36.0F));
        TextView titleView = this.createLabel(32.0F, -1, false);
        titleView.setText(title);
        TextView temperatureView = this.createLabel(96.0F, -1, false);
        temperatureView.setTypeface(Typeface.create("sans-serif-thin", 0));
        // Units are stripped here too, so callers can pass a formatted temperature with its unit.
        temperatureView.setText(temperature.replace("°C", "°").replace("°F", "°"));
        // Font padding is off so the large temperature text takes less vertical space.
        temperatureView.setIncludeFontPadding(false);
        TextView descriptionView = this.createLabel(19.0F, -1275068417, false);
        descriptionView.setText(description);
        TextView highLowView = this.createLabel(19.0F, -1275068417, false);
        highLowView.setText(highLow);
        layout.addView(titleView);
        layout.addView(temperatureView);
        layout.addView(descriptionView);
        if (!highLow.isEmpty()) {
            layout.addView(highLowView);
        }

        return layout;
    }

    /**
     * One hourly tile: time label, 30 dp icon with 8 dp above and below, and temperature without
     * the unit letter; at least 52 dp wide so short labels keep an even rhythm.
     */
    public LinearLayout createHourlyItem(String time, String icon, String temperature) {
        WeatherSettings activity = (WeatherSettings) this.strokePaintOrActivity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(1);
        layout.setGravity(1);
        layout.setPadding(dp(8.0F), 0, dp(8.0F), 0);
        layout.setMinimumWidth(dp(52.0F));
        TextView timeView = this.createLabel(14.0F, -1, true);
        timeView.setText(time);
        ImageView iconView = new ImageView(activity);
        int iconRes;
        // Same fallback as the daily rows: a null icon or a RuntimeException from the lookup gives
        // resource id 0.
        if (icon != null) {
            try {
                iconRes = DownloadDir.getWeatherIcon(icon);
            } catch (RuntimeException e) {
                iconRes = 0;
            }
        } else {
            iconRes = 0;
        }

        iconView.setImageResource(iconRes);
        TextView temperatureView = this.createLabel(17.0F, -1, true);
        temperatureView.setText(temperature.replace("°C", "°").replace("°F", "°"));
        layout.addView(timeView);
        ViewGroup.MarginLayoutParams iconParams = new LinearLayout.LayoutParams(dp(30.0F), dp(30.0F));
        iconParams.setMargins(0, dp(8.0F), 0, dp(8.0F));
        layout.addView(iconView, iconParams);
        layout.addView(temperatureView);
        return layout;
    }

    /**
     * Three concentric strokes of widths 4, 2.2 and 1 times width, weighted by CIRCLE_ALPHAS times
     * alpha; the last, narrowest stroke is blended 30% toward -1 to form a brighter core.
     */
    public void drawCircleGlow(float cx, float cy, float radius, float width, float alpha, int color, Canvas canvas) {
        Paint strokePaint = (Paint) this.strokePaintOrActivity;
        strokePaint.setShader(null);

        for (int i = 0; i < 3; ++i) {
            strokePaint.setStrokeWidth(CIRCLE_WIDTHS[i] * width);
            int passColor = color;
            if (i == 2) {
                passColor = ColorUtil.blend(color, 0.3F, -1);
            }

            strokePaint.setColor(ColorUtil.withAlpha(CIRCLE_ALPHAS[i] * alpha, passColor));
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }

    }

    /**
     * Same three-stroke scheme as drawCircleGlow but along a line with the LINE_ALPHAS weights.
     * Example alpha 0.6: stroke alphas 0.072, 0.18 and 0.6.
     */
    public void drawLineGlow(float startX, float startY, float stopX, float stopY, float width, float alpha, int color, Canvas canvas) {
        Paint strokePaint = (Paint) this.strokePaintOrActivity;
        strokePaint.setShader(null);

        for (int i = 0; i < 3; ++i) {
            strokePaint.setStrokeWidth(CIRCLE_WIDTHS[i] * width);
            int passColor = color;
            if (i == 2) {
                passColor = ColorUtil.blend(color, 0.3F, -1);
            }

            strokePaint.setColor(ColorUtil.withAlpha(LINE_ALPHAS[i] * alpha, passColor));
            canvas.drawLine(startX, startY, stopX, stopY, strokePaint);
        }

    }

    /**
     * Path version of the three-stroke glow, using the same weights as the circle glow.
     */
    public void drawPathGlow(float width, float alpha, int color, Canvas canvas, Path path) {
        Paint strokePaint = (Paint) this.strokePaintOrActivity;
        strokePaint.setShader(null);

        for (int i = 0; i < 3; ++i) {
            strokePaint.setStrokeWidth(CIRCLE_WIDTHS[i] * width);
            int passColor = color;
            if (i == 2) {
                passColor = ColorUtil.blend(color, 0.3F, -1);
            }

            strokePaint.setColor(ColorUtil.withAlpha(CIRCLE_ALPHAS[i] * alpha, passColor));
            canvas.drawPath(path, strokePaint);
        }

    }

    /**
     * Clears the stroke shader first so drawRoundRectGlow draws in flat color and applies its
     * last-pass blend.
     */
    public void drawPlainGlow(float radius, float strength, int color, Canvas canvas, RectF rect) {
        ((Paint) strokePaintOrActivity).setShader(null);
        this.drawRoundRectGlow(radius, strength, color, canvas, rect);
    }

    /**
     * Four strokes of 9, 5, 2.6 and 1.3 dp on the same rounded rect, alpha clamp01(strength) times
     * the pass weight. Example strength 0.85: alphas 0.0595, 0.136, 0.425 and 0.85. The shader
     * already on the paint is kept, which is how drawGlassTile gets its gradient glow.
     */
    public void drawRoundRectGlow(float radius, float strength, int color, Canvas canvas, RectF rect) {
        Paint strokePaint = (Paint) this.strokePaintOrActivity;

        for (int i = 0; i < 4; ++i) {
            strokePaint.setStrokeWidth(STROKE_WIDTHS[i] * density);
            int passColor = color;
            // The 35% blend toward -1 on the narrowest pass is applied only without a shader.
            if (i == 3 && strokePaint.getShader() == null) {
                passColor = ColorUtil.blend(color, 0.35F, -1);
            }

            strokePaint.setColor(ColorUtil.withAlpha(ColorUtil.clamp01(strength) * STROKE_ALPHAS[i], passColor));
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }

    }

    /**
     * Puts two cards side by side at a fixed 172 dp height with equal weights, 6 dp margins toward
     * each other giving a 12 dp gap, and appends the row to the content column.
     */
    public void addRowPair(LinearLayout left, LinearLayout right) {
        LinearLayout row = new LinearLayout((WeatherSettings) strokePaintOrActivity);
        row.setOrientation(0);
        ViewGroup.MarginLayoutParams leftParams = new LinearLayout.LayoutParams(0, dp(172.0F), 1.0F);
        leftParams.setMarginEnd(dp(6.0F));
        ViewGroup.MarginLayoutParams rightParams = new LinearLayout.LayoutParams(0, dp(172.0F), 1.0F);
        rightParams.setMarginStart(dp(6.0F));
        row.addView(left, leftParams);
        row.addView(right, rightParams);
        ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.setMargins(0, 0, 0, dp(12.0F));
        ((LinearLayout) this.matrixOrContent).addView(row, rowParams);
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 14 dp gives 36.75 and so 37 px.
     */
    public int dp(float value) {
        return Math.round(value * density);
    }

    /**
     * Bezel size for drawGlassPill: 6% of the shorter side, clamped between 2.5 and 4 dp. At
     * density 2 a 200 by 100 rect gives 6 px; a 40 px-high rect gives 5 px from the lower clamp.
     */
    public float cornerRadius(RectF rect) {
        return Math.max(2.5F * density, Math.min(4.0F * density, Math.min(rect.width(), rect.height()) * 0.06F));
    }

    /**
     * Paints a white-ish gradient over the upper half of the rect only, inset 2 dp, with paint
     * alpha from strength clamped to 0..1; the canvas state and paint alpha are restored before
     * returning.
     */
    public void drawGloss(Canvas canvas, RectF rect, float radius, float strength) {
        RectF tempRect = (RectF) this.tempRectOrScrollView;
        Matrix matrix = (Matrix) this.matrixOrContent;
        Paint fillPaint = (Paint) this.fillPaintOrRoot;
        // The gloss gradient is created lazily on the first call and reused after, since its
        // colors never change.
        if ((LinearGradient) glossShaderOrTopScrim == null) {
            glossShaderOrTopScrim = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, new int[]{1308622847, 402653183, 16777215}, new float[]{0.0F, 0.45F, 1.0F}, Shader.TileMode.CLAMP);
        }

        // The gradient is stretched to half the rect height, matching the clip below, so it fades
        // out exactly where the clip ends.
        float glossHeight = rect.height() * 0.5F;
        matrix.setScale(1.0F, Math.max(1.0F, glossHeight));
        matrix.postTranslate(0.0F, rect.top);
        ((LinearGradient) glossShaderOrTopScrim).setLocalMatrix(matrix);
        canvas.save();
        // Gloss covers the upper half only
        canvas.clipRect(rect.left, rect.top, rect.right, rect.top + glossHeight);
        float inset = 2.0F * density;
        tempRect.set(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(-16777216);
        // The alpha is set after the color because setColor replaces the alpha; strength 0.5 gives
        // 128.
        fillPaint.setAlpha(Math.round(ColorUtil.clamp01(strength) * 255.0F));
        fillPaint.setShader((LinearGradient) glossShaderOrTopScrim);
        float glossRadius = radius - inset;
        canvas.drawRoundRect(tempRect, Math.max(0.0F, glossRadius), Math.max(0.0F, glossRadius), fillPaint);
        fillPaint.setShader(null);
        fillPaint.setAlpha(255);
        canvas.restore();
    }

    /**
     * Fills the area with a cached vertical gradient, then draws 46 particles that drift up over
     * time, sway sideways and twinkle; positions are fractions of width and height, so the same
     * table fits any size.
     */
    public void drawParticles(Canvas canvas, int width, int height, int topColor, int bottomColor, int color, int accentColor, float alpha, float time) {
        Matrix matrix = (Matrix) this.matrixOrContent;
        float[] particles = (float[]) this.particlesOrCallback;
        Paint fillPaint = (Paint) this.fillPaintOrRoot;
        int shaderKey = topColor ^ bottomColor * 31;
        SparseArray backgroundShaders = (SparseArray) this.backgroundShadersOrHeader;
        Shader background = (Shader) backgroundShaders.get(shaderKey);
        if (background == null) {
            background = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, topColor, bottomColor, Shader.TileMode.CLAMP);
            backgroundShaders.put(shaderKey, background);
        }

        // Only vertical scale is set; a height floor of 1 avoids a zero scale, and the matrix
        // keeps no translation from earlier calls because setScale replaces it.
        matrix.setScale(1.0F, Math.max(1, height));
        background.setLocalMatrix(matrix);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(-16777216);
        fillPaint.setShader(background);
        float widthF = width;
        float heightF = height;
        canvas.drawRect(0.0F, 0.0F, widthF, heightF, fillPaint);
        fillPaint.setShader(null);

        for (int i = 0; i < 46; ++i) {
            int particleIndex = i * 4;
            float size = particles[particleIndex + 2];
            // Particles drift upward and wrap around
            float rawY = particles[particleIndex + 1] - (0.012F * size + 0.004F) * time;
            float y = rawY - (float) Math.floor(rawY);
            float baseX = particles[particleIndex];
            int phaseIndex = particleIndex + 3;
            // Sideways sway is at most 1% of the width, at a slow 0.3 rate offset by the
            // particle's phase.
            float x = (float) Math.sin(0.3F * time + particles[phaseIndex]) * 0.01F + baseX;
            // Twinkle ranges from 0.1 to 1.0 because sine runs -1 to 1 around 0.55 with amplitude
            // 0.45.
            float twinkle = (float) Math.sin((0.8F + size) * time + particles[phaseIndex]) * 0.45F + 0.55F;
            float radius = (2.4F * size + 1.0F) * density;
            int particleColor;
            // Particles with index divisible by 3 use the accent color: 16 of the 46 (0, 3, … 45).
            if (i % 3 == 0) {
                particleColor = accentColor;
            } else {
                particleColor = color;
            }

            // Particles with size over 0.6 get an extra faint halo 2.2 times their radius, drawn
            // before the core.
            if (size > 0.6F) {
                fillPaint.setColor(ColorUtil.withAlpha(0.12F * twinkle * alpha, particleColor));
                canvas.drawCircle(x * widthF, y * heightF, radius * 2.2F, fillPaint);
            }

            // Smaller particles draw more opaque: core weight is 0.85 at size 0 and 0.35 at size
            // 1, before twinkle and alpha.
            fillPaint.setColor(ColorUtil.withAlpha(((1.0F - size) * 0.5F + 0.35F) * twinkle * alpha, particleColor));
            canvas.drawCircle(x * widthF, y * heightF, radius, fillPaint);
        }

    }

    /**
     * Common label: the size argument is passed with unit code 2, the color given, start or
     * centered gravity, and a small drop shadow of 1 dp blur offset 0.5 dp down.
     */
    public TextView createLabel(float textSize, int color, boolean alignStart) {
        TextView view = new TextView((WeatherSettings) strokePaintOrActivity);
        view.setTextSize(2, textSize);
        view.setTextColor(color);
        view.setGravity(alignStart ? 8388611 : 1);
        view.setShadowLayer(dp(1.0F), 0.0F, dp(0.5F), 637534208);
        return view;
    }

    /**
     * Info card layout: uppercase title, optional large value, then either the given content view
     * or a spacer taking all remaining height, then an optional note. The weighted middle pushes
     * the note to the card bottom, since addRowPair fixes each card at 172 dp.
     */
    public LinearLayout createInfoCard(int titleRes, String value, String note, View content) {
        Context context = (WeatherSettings) this.strokePaintOrActivity;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(1);
        card.setPadding(dp(14.0F), dp(12.0F), dp(14.0F), dp(12.0F));
        card.setBackground(this.createCardBackground());
        TextView titleView = this.createLabel(13.0F, -2130706433, true);
        titleView.setText(context.getString(titleRes).toUpperCase(Locale.getDefault()));
        card.addView(titleView);
        if (value != null) {
            TextView valueView = this.createLabel(28.0F, -1, true);
            valueView.setText(value);
            valueView.setPadding(0, dp(4.0F), 0, 0);
            card.addView(valueView);
        }

        // Content gets zero height with weight 1, so it fills whatever the title, value and note
        // leave free.
        if (content != null) {
            card.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        } else {
            card.addView(new View(context), new LinearLayout.LayoutParams(1, 0, 1.0F));
        }

        // Null and empty notes are both skipped; a note longer than three lines is ended with an
        // ellipsis.
        if (note != null && !note.isEmpty()) {
            TextView noteView = this.createLabel(13.0F, -1, true);
            noteView.setText(note);
            noteView.setMaxLines(3);
            noteView.setEllipsize(TextUtils.TruncateAt.END);
            card.addView(noteView);
        }

        return card;
    }
}
