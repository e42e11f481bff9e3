/*
 * Turns the launcher's theme state into a set of button colors, then draws them or applies them.
 * createStyle maps the theme's style and dark flag to one of a few color sets. getInstance keeps
 * one shared result and rebuilds it whenever LauncherUtils.changeCount moves. draw paints a view
 * either through a per-view WallpaperBackgroundDrawable or as a filled and stroked rounded
 * rectangle, and applyTo pushes colors into an existing WallpaperBackgroundDrawable once per theme
 * change. The static helpers read overlay, border and ripple colors straight from the theme,
 * without the shared instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.WeakHashMap;

/**
 * Represents a drawable button background that can optionally use a ripple effect
 * and visually adapts to the current theme.
 */
public final class ButtonBackground {

    /**
     * Shared by every instance; draw sets its color before each use, so no color carries over
     * between buttons.
     */
    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * draw sets the style, width and color on every call, so values left by an earlier button
     * never leak into the next one.
     */
    public static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps each view to its WallpaperBackgroundDrawable; weak keys let an entry go once its view
     * is no longer reachable elsewhere.
     */
    public static final WeakHashMap rippleCache = new WeakHashMap();
    /**
     * Maps each drawable to the changeCount it was last styled at, so applyTo skips drawables that
     * are already up to date.
     */
    public static final WeakHashMap tintCache = new WeakHashMap();

    public final int ripplePressedColor;
    public final int disabledColor;
    public final int iconColor;
    public final int strokeColor;
    public final int rippleStartColor;
    public final int rippleEndColor;
    public final int highlightColor;
    public final int shadowColor;
    public final int fillColor;
    /**
     * When true, draw paints nothing and applyTo uses its own fixed pair of colors.
     */
    public final boolean isEmpty;
    /**
     * Chooses the WallpaperBackgroundDrawable path in draw and the ripple colors in applyTo,
     * instead of the plain fill.
     */
    public final boolean useRipple;

    /**
     * Shared style built by getInstance and reused until the theme version changes.
     */
    public static ButtonBackground instance;
    /**
     * Version the shared style was built for; the null check on instance, not this starting value,
     * is what forces the first build.
     */
    public static int cachedTheme = -1;

    public ButtonBackground(boolean isEmpty, boolean useRipple, int fillColor,
                            int rippleStartColor, int rippleEndColor, int highlightColor,
                            int shadowColor, int iconColor, int ripplePressedColor,
                            int disabledColor, int strokeColor) {
        this.isEmpty = isEmpty;
        this.useRipple = useRipple;
        this.fillColor = fillColor;
        this.rippleStartColor = rippleStartColor;
        this.rippleEndColor = rippleEndColor;
        this.highlightColor = highlightColor;
        this.shadowColor = shadowColor;
        this.iconColor = iconColor;
        this.ripplePressedColor = ripplePressedColor;
        this.disabledColor = disabledColor;
        this.strokeColor = strokeColor;
    }

    // ----------- Factory Methods -----------

    public static ButtonBackground createStyle(ThemeState theme) {
        // Style 0 gives an empty background. Styles 2 and 3 share one light ripple set. When dark,
        // style 2 keeps its own ripple set and style 3 falls to the simple set. Style 4 tints from
        // the theme, and any other style, 1 included, gets the simple set.
        int type = theme.style;
        boolean inverted = theme.dark;
        switch (type) {
            case 0:
                return new ButtonBackground(true, false, 0, 0, 0, 0, 0, 0, 0, 0, 0);

            case 2:
            case 3:
                if (!inverted) {
                    return new ButtonBackground(
                            false, true, 0,
                            788529151, 1207959551,
                            -1, -637534209,
                            -1, 1728053247,
                            -1, 1509949439);
                }

                if (type == 2) {
                    return new ButtonBackground(
                            false, true, 0,
                            -1726737386, -1089203178,
                            -1, -1493172225,
                            -1, -1,
                            -16777216, 872415231);
                }

                return createSimple(Color.WHITE, Color.WHITE);

            case 4:
                if (inverted) {
                    // Saturation is scaled from intensity, with value fixed at 1 and the theme's
                    // hue; intensity 0.5 gives 0.5 * 0.6 + 0.2 = 0.5.
                    int accent = Color.HSVToColor(new float[]{theme.hue, theme.intensity * 0.6f + 0.2f, 1.0f});
                    return createSimple(accent, accent);
                }

                // Light style 4 blends the theme's two colors and uses the blend as both ripple
                // colors, with alphas 166 and 217.
                int blended = blendColors(BitmapCache.getPrimaryColor(theme), BitmapCache.getSecondaryColor(theme));
                return new ButtonBackground(
                        false, true, 0,
                        withAlphaChannel(blended, 166), withAlphaChannel(blended, 217),
                        -1, -637534209,
                        -1, -1,
                        BitmapCache.getSecondaryColor(theme), 1308622847);

            default:
                return createSimple(Color.WHITE, Color.WHITE);
        }
    }

    /**
     * Averages the red, green and blue channels of two colors; the result is opaque.
     */
    public static int blendColors(int first, int second) {
        int red = Color.red(first);
        // Integer division rounds down: reds 201 and 100 give 150.
        int blendedRed = (Color.red(second) + red) / 2;
        int green = Color.green(first);
        int blendedGreen = (Color.green(second) + green) / 2;
        int blue = Color.blue(first);
        return Color.rgb(blendedRed, blendedGreen, (Color.blue(second) + blue) / 2);
    }

    /**
     * Synchronized, so two callers can't build the shared style at the same time. The config is
     * read on every call, but createStyle only runs when changeCount differs from the stored
     * version.
     */
    public static synchronized ButtonBackground getInstance(Context context) {
        ThemeState theme = LauncherUtils.getConfig(context);
        int version = LauncherUtils.changeCount;
        if (instance == null || cachedTheme != version) {
            instance = createStyle(theme);
            cachedTheme = version;
        }
        return instance;
    }

    /**
     * Returns an overlay color for UI elements based on the current theme.
     * <p>
     * The {@code fallback} color is returned for default themes and for translucent
     * themes that are not inverted. Tinted themes get a half-transparent blend of their
     * colors; other themes get a fixed semi-transparent overlay.
     *
     * @param context  The Android context used to access theme configuration.
     * @param fallback The fallback color to use under certain theme types.
     * @return An overlay color suited for readability based on theme.
     */
    public static int getOverlayColor(Context context, int fallback) {
        ThemeState theme = LauncherUtils.getConfig(context);
        boolean isDefault = theme.isDefaultStyle();
        boolean inverted = theme.dark;
        // Only non-default themes that are opaque, or that are dark, get an overlay; a light
        // translucent theme gets the fallback, just like a default one.
        if (!isDefault && (!theme.isTranslucent() || inverted)) {
            if (theme.isTinted() && !inverted) {
                return withAlphaChannel(blendColors(BitmapCache.getPrimaryColor(theme), BitmapCache.getSecondaryColor(theme)), 128);
            }
            if (theme.style == 2) {
                return -2146167786;
            }
            return -1508107234;
        }
        return fallback;
    }

    public static int[] getBorderColors(Context context) {
        ThemeState theme = LauncherUtils.getConfig(context);
        boolean isDefault = theme.isDefaultStyle();
        boolean inverted = theme.dark;
        if (isDefault) return null;

        // Unlike the overlay and ripple helpers, a dark translucent theme gets past this check and
        // receives one of the fixed pairs below, not null.
        if (theme.isTranslucent() && !inverted) {
            return new int[]{1090519039, 1728053247};
        }

        if (theme.isTinted() && !inverted) {
            int color = blendColors(BitmapCache.getPrimaryColor(theme), BitmapCache.getSecondaryColor(theme));
            return new int[]{
                    withAlphaChannel(color, 0xB3),
                    withAlphaChannel(color, 0xD9)
            };
        }

        return (theme.style == 2)
                ? new int[]{-1726737386, -1089203178}
                : new int[]{-870573026, -434365410};
    }

    public static int[] getRippleColors(Context context) {
        ThemeState theme = LauncherUtils.getConfig(context);
        boolean isDefault = theme.isDefaultStyle();
        boolean inverted = theme.dark;
        // Same gate as getOverlayColor. The result is null for default themes and for light
        // translucent ones, so callers must check for null.
        if (!isDefault && (!theme.isTranslucent() || inverted)) {
            if (theme.isTinted() && !inverted) {
                int color = blendColors(BitmapCache.getPrimaryColor(theme), BitmapCache.getSecondaryColor(theme));
                return new int[]{
                        withAlphaChannel(color, 0x8C),
                        withAlphaChannel(color, 0xB3)
                };
            }

            return (theme.style == 2) ? new int[]{-1944841194, -1290529770} : new int[]{-1290003426, -652469218};
        }
        return null;
    }

    /**
     * Clears the top byte and writes alpha there, so withAlphaChannel(0x123456, 0x8C) gives
     * 0x8C123456. Only the low 8 bits of alpha survive the shift.
     */
    public static int withAlphaChannel(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * By the constructor's order, the two arguments land in iconColor and ripplePressedColor. The
     * fill and both ripple fields all take the same fixed color, and useRipple is false.
     */
    public static ButtonBackground createSimple(int rippleStart, int rippleEnd) {
        return new ButtonBackground(
                false, false, -14935010,
                -14935010, -14935010, -1,
                -7434605, rippleStart, rippleEnd,
                -16777216, 536870911);
    }

    // ----------- Drawing Methods -----------

    /**
     * Draws the background directly onto a provided canvas.
     *
     * @param view         The view used to resolve resources.
     * @param canvas       The canvas to draw on.
     * @param cornerRadius Radius for rounded corners.
     * @return true if drawn, false if background is empty.
     */
    public boolean draw(View view, Canvas canvas, float cornerRadius) {
        if (isEmpty) return false;

        int width = view.getWidth();
        int height = view.getHeight();
        // The radius is capped at half the shorter side, so radius 20 on a 100x30 view becomes 15.
        float clampedRadius = Math.min(cornerRadius, Math.min(width, height) / 2f);

        if (useRipple) {
            WallpaperBackgroundDrawable drawable =
                    (WallpaperBackgroundDrawable) rippleCache.get(view);
            // One drawable is created per view and then reused; its radius, colors and bounds are
            // reset below on every draw, so size changes are picked up.
            if (drawable == null) {
                drawable = new WallpaperBackgroundDrawable(view, clampedRadius);
                WallpaperBackgroundDrawable.trackView(view);
                rippleCache.put(view, drawable);
            }
            drawable.setCornerRadius(clampedRadius);
            drawable.setColors(rippleStartColor, rippleEndColor);
            drawable.setBorderAlpha(1f);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);

        } else {
            fillPaint.setColor(fillColor);
            canvas.drawRoundRect(new RectF(0, 0, width, height),
                    clampedRadius, clampedRadius, fillPaint);

            // The stroke is 0.75 per density unit and never under one pixel: density 2 gives 1.5,
            // and density 1 gives 0.75, raised to 1.
            float strokeWidth = Math.max(1f, view.getResources().getDisplayMetrics().density * 0.75f);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);

            // Half of a stroke lies outside its path, so insetting by half the width keeps the
            // whole border inside the view.
            float inset = strokeWidth / 2f;
            canvas.drawRoundRect(new RectF(inset, inset, width - inset, height - inset),
                    clampedRadius, clampedRadius, strokePaint);
        }

        return true;
    }

    /**
     * Applies this background's style to a Drawable, updating only if theme changed.
     *
     * @param drawable Target drawable to apply style to.
     */
    public void applyTo(Drawable drawable) {
        // Drawables of any other type are left untouched.
        if (drawable instanceof WallpaperBackgroundDrawable) {
            int currentVersion = LauncherUtils.changeCount;
            Integer lastApplied = (Integer) tintCache.get(drawable);

            // Colors are reapplied only after a theme change; a drawable seen for the first time
            // has no entry, so it is always styled.
            if (lastApplied == null || lastApplied != currentVersion) {
                tintCache.put(drawable, currentVersion);
                WallpaperBackgroundDrawable wallpaper = (WallpaperBackgroundDrawable) drawable;

                // Empty styles still color the drawable, using a fixed pair and full border alpha.
                if (isEmpty) {
                    wallpaper.setColors(0x33FFFFFF, 0x3DFFFFFF);
                    wallpaper.setBorderAlpha(1f);
                } else if (useRipple) {
                    wallpaper.setColors(rippleStartColor, rippleEndColor);
                    wallpaper.setBorderAlpha(1f);
                } else {
                    // The plain style gives a flat fill with a fainter border.
                    wallpaper.setColors(fillColor, fillColor);
                    wallpaper.setBorderAlpha(0.35f);
                }
            }
        }
    }
}
