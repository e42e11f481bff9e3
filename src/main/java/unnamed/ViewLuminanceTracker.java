/*
 * Tells each registered view whether the wallpaper behind it is bright. register stores a callback
 * and schedules an update, and scheduleUpdate keeps at most one posted task per view. updateColor
 * averages the wallpaper pixels under the view, or falls back to a cached wallpaper color, blends
 * white over the result, and reports true when its relative luminance exceeds 0.33. State lives in
 * a WeakHashMap keyed by view, and refreshAll clears the fallback cache and reschedules every
 * attached view.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperColors;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class ViewLuminanceTracker {
    public static final WeakHashMap<View, ViewState> viewStates = new WeakHashMap<>();
    /**
     * Zero means the fallback color is not yet computed; any computed value has full alpha, so it
     * is never zero.
     */
    public static int cachedFallbackColor;
    public static boolean listenerRegistered;

    public static void register(View view, BooleanCallback callback) {
        // Registering again replaces the state with a fresh ViewState, but the listeners are added
        // only the first time, so they are not duplicated.
        boolean alreadyRegistered = viewStates.containsKey(view);
        viewStates.put(view, new ViewState(callback));
        if (!alreadyRegistered) {
            view.addOnLayoutChangeListener(new LayoutChangeListener());
            view.addOnAttachStateChangeListener(new AttachStateListener((byte) 0));
        }
        Context context = view.getContext();
        if (!listenerRegistered && Build.VERSION.SDK_INT >= 27) {
            // The flag is set before the attempt, so a failing colors listener is not retried. It
            // is registered at most once per process, and only on API 27 and above.
            listenerRegistered = true;
            try {
                WallpaperUtils.addColorsListener(new ErrorLog2((byte) 26), context);
            } catch (RuntimeException e) {
            }
        }
        scheduleUpdate(view);
    }

    public static void updateColor(ViewState state, View view) {
        // The flag is cleared first so that a change during this run can schedule another update;
        // views no longer in the map are skipped.
        state.scheduled = false;
        ViewState currentState = viewStates.get(view);
        if (currentState != null) {
            Bitmap wallpaper = view.isAttachedToWindow() ? WallpaperBackgroundDrawable.getWallpaperBitmap(view.getContext()) : null;
            // getPixel is not allowed on hardware bitmaps, and zero sizes would break the scale or
            // the grid, so any of these cases falls back.
            boolean canSample = wallpaper != null
                    && !wallpaper.isRecycled()
                    && wallpaper.getWidth() > 0
                    && wallpaper.getHeight() > 0
                    && view.getWidth() > 0
                    && view.getHeight() > 0
                    && wallpaper.getConfig() != Bitmap.Config.HARDWARE;

            int sampledColor = 0;
            if (canSample) {
                View decorView;
                Activity activity = WallpaperBackgroundDrawable.findActivity(view.getContext());
                if (activity != null && activity.getWindow() != null) {
                    decorView = activity.getWindow().getDecorView();
                } else {
                    decorView = view.getRootView();
                }
                if (decorView != null && decorView.getWidth() > 0 && decorView.getHeight() > 0) {
                    int[] viewScreenPos = new int[2];
                    int[] decorScreenPos = new int[2];
                    view.getLocationOnScreen(viewScreenPos);
                    decorView.getLocationOnScreen(decorScreenPos);
                    float viewOffsetX = viewScreenPos[0] - decorScreenPos[0];
                    float viewOffsetY = viewScreenPos[1] - decorScreenPos[1];
                    float decorWidth = decorView.getWidth();
                    float decorHeight = decorView.getHeight();
                    // The wallpaper is scaled to cover the decor view and centered
                    float scale = Math.max(decorWidth / wallpaper.getWidth(), decorHeight / wallpaper.getHeight());
                    // Scale is the larger ratio so the wallpaper covers the decor: a 1080x2400
                    // decor over a 1440x2560 wallpaper gives ratios 0.75 and 0.9375, so the scale
                    // is 0.9375.
                    float drawOffsetX = MathUtil.centerStart(wallpaper.getWidth(), scale, decorWidth, 2.0f);
                    float drawOffsetY = MathUtil.centerStart(wallpaper.getHeight(), scale, decorHeight, 2.0f);
                    long totalR = 0;
                    long totalG = 0;
                    long totalB = 0;
                    int sampleCount = 0;
                    // Average a 5x3 grid of wallpaper pixels lying behind the view
                    for (int col = 0; col < 5; col++) {
                        for (int row = 0; row < 3; row++) {
                            // Sample points sit at cell centers: for a view 500 wide, the x
                            // offsets are 50, 150, 250, 350 and 450. Each point is mapped back
                            // into wallpaper pixels and clamped to the bitmap's edges.
                            float screenX = viewOffsetX + (col + 0.5f) * view.getWidth() / 5.0f;
                            float screenY = viewOffsetY + (row + 0.5f) * view.getHeight() / 3.0f;
                            int px = Math.round((screenX - drawOffsetX) / scale);
                            int clampedX = Math.max(0, Math.min(wallpaper.getWidth() - 1, px));
                            int py = Math.round((screenY - drawOffsetY) / scale);
                            int clampedY = Math.max(0, Math.min(wallpaper.getHeight() - 1, py));
                            int pixel;
                            try {
                                pixel = wallpaper.getPixel(clampedX, clampedY);
                            } catch (RuntimeException e) {
                                // One failed read discards every sample so far; the outer check
                                // then stops the grid and the fallback color is used.
                                sampleCount = 0;
                                break;
                            }
                            totalR += Color.red(pixel);
                            totalG += Color.green(pixel);
                            totalB += Color.blue(pixel);
                            sampleCount++;
                        }
                        if (sampleCount == 0) {
                            break;
                        }
                    }
                    if (sampleCount != 0) {
                        // Color.rgb always sets full alpha, so a real average is never zero, and
                        // zero can mark the case of no sample.
                        sampledColor = Color.rgb(
                                (int) (totalR / sampleCount),
                                (int) (totalG / sampleCount),
                                (int) (totalB / sampleCount));
                    }
                }
            }

            int finalColor;
            if (sampledColor != 0) {
                // The sample gets a white overlay at alpha 0x33, about 20 percent; the fallback
                // below gets 0x4D, about 30 percent.
                finalColor = blendColors(0x33FFFFFF, sampledColor);
            } else {
                Context context = view.getContext();
                if (cachedFallbackColor == 0) {
                    // This gray is the default until the wallpaper's primary color is read. Alpha
                    // is forced to full so the cache stays nonzero.
                    cachedFallbackColor = 0xFF6E7480;
                    if (Build.VERSION.SDK_INT >= 27) {
                        try {
                            WallpaperColors wallpaperColors = WallpaperUtils.getWallpaperColors2(context);
                            if (wallpaperColors != null) {
                                cachedFallbackColor = wallpaperColors.getPrimaryColor().toArgb() | 0xFF000000;
                            }
                        } catch (RuntimeException e2) {
                        }
                    }
                }
                finalColor = blendColors(0x4DFFFFFF, cachedFallbackColor);
            }

            // Relative luminance of the blended background color
            double luminance = linearize(Color.blue(finalColor)) * 0.0722
                    + (linearize(Color.green(finalColor)) * 0.7152
                    + linearize(Color.red(finalColor)) * 0.2126);
            // A blended gray of 128 gives a luminance of about 0.216 and is reported false; pure
            // white gives 1.0 and is reported true.
            boolean isDark = luminance > 0.33;

            Boolean previousState = currentState.lastDark;
            // The callback runs on the first update and after that only when the result changes.
            if (previousState == null || previousState != isDark) {
                currentState.lastDark = isDark;
                currentState.callback.onChanged(isDark);
            }
        }
    }

    public static double linearize(int channel) {
        // Linearizes an sRGB channel: 255 gives 1.0, 128 gives about 0.216, and values up to
        // 0.03928 use the linear segment.
        double value = channel / 255.0;
        if (value <= 0.03928) {
            return value / 12.92;
        }
        return Math.pow((value + 0.055) / 1.055, 2.4);
    }

    public static int blendColors(int foreground, int background) {
        // Blends the foreground over the background into a fully opaque result. For foreground
        // alpha 0.2 over a background blue of 100, blue is 100 * 0.8 + 255 * 0.2 = 131.
        float alpha = Color.alpha(foreground) / 255.0f;
        int r = MathUtils3.lerpChannel(Color.red(background), 1.0f - alpha, Color.red(foreground) * alpha);
        int g = MathUtils3.lerpChannel(Color.green(background), 1.0f - alpha, Color.green(foreground) * alpha);
        int b = Math.round(Color.blue(background) * (1.0f - alpha) + Color.blue(foreground) * alpha);
        return Color.rgb(r, g, b);
    }

    public static void refreshAll() {
        cachedFallbackColor = 0;
        // The keys are copied first so scheduling never touches the map during iteration; detached
        // views are skipped.
        for (View view : new ArrayList<>(viewStates.keySet())) {
            if (view != null && view.isAttachedToWindow()) {
                scheduleUpdate(view);
            }
        }
    }

    public static void scheduleUpdate(View view) {
        ViewState state = viewStates.get(view);
        // The scheduled flag merges requests, so many calls before the posted task runs lead to a
        // single update.
        if (state != null && !state.scheduled) {
            state.scheduled = true;
            view.post(new DeferredTask3(state, view, (byte) 17));
        }
    }
}
