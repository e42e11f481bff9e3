/*
 * The constructor builds the view tree, which is a clipping holder containing a content frame with
 * two widget images and two item slots. It also starts a low-priority thread to load the wallpaper
 * and requests a preview for the current column count. relayout places every child in unscaled
 * pixels taken from GridMetrics, and updateScale then shrinks the content from its top-left corner
 * to fit the container. updatePreview numbers each background request in generation. The static
 * helpers decode wallpapers at a reduced size to limit memory use.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.io.File;

/**
 * Draws the small home-screen preview shown in the home screen settings.
 *
 * The weather widget fills the first two columns; the two customizable
 * slots follow it, with the clock widget below them.
 */
public final class SettingsPreviewLayout {

    /**
     * This caps the preview's on-screen width, in dp, that updateScale may scale up to.
     */
    private static final int MAX_PREVIEW_WIDTH_DP = 360;
    /**
     * This is the target longest side, in pixels, for decoded wallpaper bitmaps.
     */
    private static final int MAX_PREVIEW_SIZE = 720;

    public final HomeScreenSettingsActivity activity;
    public final FrameLayout container;
    public final PreviewBackground background;
    public final FrameLayout previewHolder;
    public final FrameLayout previewContent;
    /**
     * previewSlots and previewItems are parallel. A null item leaves its slot invisible, so the
     * slot still keeps its place in the layout.
     */
    public final LauncherItemView[] previewSlots = new LauncherItemView[2];
    public final HomeItem[] previewItems = new HomeItem[2];
    public final ImageView weatherView;
    public final ImageView clockView;
    public final float density;

    /**
     * previewWidth and previewHeight stay 0 until the first relayout, and updateScale does nothing
     * until then.
     */
    public int previewWidth;
    public int previewHeight;
    /**
     * generation counts preview requests, and each worker receives the count current when it was
     * started.
     */
    public int generation;
    /**
     * currentLevel holds the column count of the last request, and relayout requests a new preview
     * only when it changes.
     */
    public int currentLevel;

    public SettingsPreviewLayout(
            HomeScreenSettingsActivity activity,
            FrameLayout container) {
        this.activity = activity;
        this.container = container;
        density = activity.getResources().getDisplayMetrics().density;
        background = new PreviewBackground(10f * density);

        container.setBackground(background);
        // Inset the preview content from the rounded background.
        final int contentPadding = Math.round(16f * density);
        container.setPadding(
                contentPadding, contentPadding, contentPadding, contentPadding);

        previewHolder = new FrameLayout(activity);
        previewHolder.setClipChildren(true);
        previewContent = new FrameLayout(activity);
        // With the pivot at the origin, scaling shrinks the content toward the top-left, which
        // lines up with the holder sized to the scaled dimensions in updateScale.
        previewContent.setPivotX(0f);
        previewContent.setPivotY(0f);
        // Zero sizes are placeholders, and relayout sets the real ones.
        previewHolder.addView(
                previewContent, new FrameLayout.LayoutParams(0, 0));
        container.addView(
                previewHolder,
                new FrameLayout.LayoutParams(
                        0, 0, Gravity.CENTER_HORIZONTAL));

        // previewContent must already exist here, because createWidgetView adds each image to it.
        weatherView = createWidgetView(R.drawable.weather_widget);
        clockView = createWidgetView(R.drawable.clock_widget);
        // The resource set by createWidgetView is replaced by a ClockFaceDrawable, and SRC_IN
        // tints it white while keeping its alpha.
        clockView.setImageDrawable(new ClockFaceDrawable(activity));
        clockView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        for (int i = 0; i < previewSlots.length; i++) {
            LauncherItemView slot = new LauncherItemView(activity);
            // The slots only display items, so their press animation is removed and accessibility
            // skips them. relayout also disables clicks and focus.
            slot.setStateListAnimator(null);
            slot.setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            previewSlots[i] = slot;
            previewContent.addView(
                    previewSlots[i], new FrameLayout.LayoutParams(0, 0));
        }

        container.addOnLayoutChangeListener(
                new PreviewLayoutListener(this, container));

        // Load the wallpaper on a background thread.
        Context appContext = activity.getApplicationContext();
        Thread worker = new Thread(
                new ContextTask(this, appContext, (byte) 2),
                "home_settings_wallpaper");
        // The worker runs one step below normal priority so the UI thread gets precedence.
        worker.setPriority(Thread.NORM_PRIORITY - 1);
        worker.start();
        // Match the metrics to the home screen's current size, if known.
        GridMetrics bootstrapMetrics = new GridMetrics(activity);
        int[] bounds = MainActivity.getScreenSize();
        // Without a known screen size, the metrics keep whatever GridMetrics computes from the
        // activity alone.
        if (bounds != null) {
            bootstrapMetrics.setSize(bounds[0], bounds[1]);
        }
        updatePreview(bootstrapMetrics.columns);
    }

    public static Bitmap loadScaledBitmap(String path) {
        // A missing or non-file path returns null, which lets loadWallpaper fall through to the
        // next source.
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }

        BitmapFactory.Options probe = new BitmapFactory.Options();
        probe.inJustDecodeBounds = true;
        // This pass decodes only the bounds. Non-positive dimensions mean the file could not be
        // read as an image.
        BitmapFactory.decodeFile(path, probe);
        if (probe.outWidth <= 0 || probe.outHeight <= 0) {
            return null;
        }

        int sample = 1;
        int width = probe.outWidth;
        int height = probe.outHeight;
        // Sampling doubles while halving again would still leave at least 720 px. For example, a
        // 4000×3000 image gives sample 4 (4000/8 = 500 < 720) and decodes to about 1000×750.
        while (Math.max(width, height) / (sample * 2)
                >= MAX_PREVIEW_SIZE) {
            sample *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadWallpaper(Context context) {
        // Prefer the locally stored home wallpaper, then the system wallpaper,
        // then the bundled default.
        try {
            // Failures and OutOfMemoryError are swallowed so the next source is tried.
            if (DisplayUtils.hasLocalWallpaper(context)) {
                Bitmap localWallpaper = loadScaledBitmap(
                        LauncherPrefs.getLocalWallpaperPath(context));
                if (localWallpaper != null) return localWallpaper;
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }

        // The system wallpaper is read only below TIRAMISU (API 33); on newer releases this step
        // is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            try {
                WallpaperManager manager = WallpaperManager.getInstance(context);
                Drawable wallpaperDrawable = manager.getDrawable();
                if (wallpaperDrawable instanceof BitmapDrawable
                        && ((BitmapDrawable) wallpaperDrawable).getBitmap()
                        != null) {
                    Bitmap wallpaper = ((BitmapDrawable) wallpaperDrawable)
                            .getBitmap();
                    return scaleDownBitmap(wallpaper);
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(
                    context.getResources(),
                    R.drawable.default_wallpaper,
                    options);

            int w = options.outWidth;
            int h = options.outHeight;
            // The default wallpaper uses the same power-of-two sampling as loadScaledBitmap.
            int sample = 1;
            while (Math.max(w, h) / (sample * 2)
                    >= MAX_PREVIEW_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sample;
            Bitmap wallpaper = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.drawable.default_wallpaper,
                    decode);
            return wallpaper;
        } catch (Exception | OutOfMemoryError ignored) {
            // Null is returned only when every source has failed.
            return null;
        }
    }

    public static Bitmap scaleDownBitmap(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();
        int max = Math.max(width, height);
        // Bitmaps up to 1440 px on their longest side are returned unchanged. Larger ones are
        // scaled by 720 divided by that side, so 3000 px gives a ratio of 0.24.
        if (max <= MAX_PREVIEW_SIZE * 2) return original;
        float ratio = (float) MAX_PREVIEW_SIZE / max;
        int sw = PrefsHelper.scaledSize(width, ratio, 1);
        int sh = PrefsHelper.scaledSize(height, ratio, 1);
        return Bitmap.createScaledBitmap(original, sw, sh, true);
    }

    public final void updateScale() {
        int available = container.getWidth()
                - container.getPaddingLeft()
                - container.getPaddingRight();
        // Nothing happens before the container has a width or before relayout has run.
        if (available <= 0 || previewWidth <= 0) return;

        // The scale is the smaller of 90% of the available width and 360 dp, divided by the
        // unscaled width. For example, 1000 px available at density 3 gives min(900, 1080) = 900,
        // and a previewWidth of 1200 gives 0.75.
        float scale = Math.min(
                available * 0.9f,
                density * MAX_PREVIEW_WIDTH_DP) / previewWidth;

        previewContent.setScaleX(scale);
        previewContent.setScaleY(scale);

        FrameLayout.LayoutParams hpLp = (FrameLayout.LayoutParams)
                previewHolder.getLayoutParams();
        int holderWidth = Math.round(previewWidth * scale);
        int holderHeight = Math.round(previewHeight * scale);
        // Setting layout params requests a new layout, so they are assigned only when the size
        // actually changed.
        if (hpLp.width != holderWidth || hpLp.height != holderHeight) {
            hpLp.width = holderWidth;
            hpLp.height = holderHeight;
            previewHolder.setLayoutParams(hpLp);
        }
    }

    public final void updatePreview(int level) {
        currentLevel = level;
        // The counter is incremented before it is read, so each request gets a fresh value.
        final int gen = ++generation;

        // Built off the UI thread; gen identifies the latest request.
        final Intent requestIntent =
                new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        final Intent displayIntent =
                new Intent(Settings.ACTION_SETTINGS);
        // Both intents, the column count and gen are handed to BackgroundTask3 on a separate
        // low-priority thread.
        Thread worker = new Thread(
                new BackgroundTask3(
                        this,
                        new Intent[]{requestIntent, displayIntent},
                        level,
                        gen,
                        (byte) 12),
                "home_settings_preview");
        worker.setPriority(Thread.NORM_PRIORITY - 1);
        worker.start();
    }

    public final ImageView createWidgetView(int drawableRes) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            image.setImageResource(drawableRes);
        } catch (RuntimeException | OutOfMemoryError ignored) {
            // A missing decorative asset must not prevent preview construction.
            image.setImageDrawable(null);
        }
        // Widgets are added to previewContent so they scale along with the slots.
        previewContent.addView(image, new FrameLayout.LayoutParams(0, 0));
        return image;
    }

    public final void relayout() {
        GridMetrics metrics = new GridMetrics(activity);
        int[] bounds = MainActivity.getScreenSize();
        if (bounds != null) {
            metrics.setSize(bounds[0], bounds[1]);
        }
        // A change in column count since the last request triggers a new preview request.
        if (metrics.columns != currentLevel) {
            updatePreview(metrics.columns);
        }

        int cell = metrics.cellWidth;
        int rowHeight = metrics.rowHeight();
        int alignedGap = metrics.gap;
        int gap = PrefsHelper.scaledSize(density, 8f, alignedGap);
        int slotStride = cell + gap;
        // The preview covers four columns and two rows. For example, cell 200, gap 20 and
        // rowHeight 220 give 860×460.
        previewWidth = cell * 4 + gap * 3;
        previewHeight = rowHeight * 2 + gap;

        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
                previewWidth, previewHeight);
        previewContent.setLayoutParams(contentLp);

        // The weather widget is a square in the first two columns, centered in that area. With the
        // numbers above, the side is min(420, 460) = 420, placed at (0, 20).
        int weatherWidth = cell * 2 + gap;
        int weatherSide = Math.min(weatherWidth, previewHeight);
        int weatherX = (weatherWidth - weatherSide) / 2;
        int weatherY = (previewHeight - weatherSide) / 2;
        setBounds(weatherView, weatherX, weatherY, weatherSide, weatherSide);

        for (int i = 0; i < previewSlots.length; i++) {
            LauncherItemView slot = previewSlots[i];
            HomeItem item = previewItems[i];
            slot.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
            // The slots sit in columns 2 and 3 of the top row, at x = 220×2 = 440 and 660 with the
            // numbers above.
            int column = i + 2;
            setBounds(slot, slotStride * column, 0, cell, rowHeight);
            if (item != null) {
                // The item's span is set on the shared HomeItem to row 0 at its column before
                // binding.
                item.spanSize = new CellPosition(0, column, 1, 1);
                slot.setLabelShown(
                        LauncherPrefs.isShowHomeLabels(slot.getContext()));
                slot.bindItem(item, metrics, false);
                slot.setClickable(false);
                slot.setLongClickable(false);
                slot.setFocusable(false);
            }
        }

        // The clock fills the bottom row under the two slots, in an area as wide as the weather
        // widget.
        int clockLeft = slotStride * 2;
        int clockTop = gap + rowHeight;
        Drawable clockDrawable = clockView.getDrawable();
        if (clockDrawable != null && clockDrawable.getIntrinsicWidth() > 0
                && clockDrawable.getIntrinsicHeight() > 0) {
            clockView.setVisibility(View.VISIBLE);
            // The drawable's aspect ratio is fitted inside that area. A ratio of 2 with
            // weatherWidth 420 gives a height of min(210, 220) = 210 and a width of 420, placed at
            // (440, 245).
            float ratio = clockDrawable.getIntrinsicWidth()
                    / (float) clockDrawable.getIntrinsicHeight();
            int clockHeight = Math.min(
                    Math.round(weatherWidth / ratio), rowHeight);
            // The height is kept at least 1 px, even for an extreme aspect ratio.
            clockHeight = Math.max(1, clockHeight);
            int clockWidth = Math.round(clockHeight * ratio);
            int x = (weatherWidth - clockWidth) / 2 + clockLeft;
            int y = (rowHeight - clockHeight) / 2 + clockTop;
            setBounds(clockView, x, y, clockWidth, clockHeight);
        } else {
            clockView.setVisibility(View.GONE);
        }

        // Scaling runs last because it depends on the previewWidth and previewHeight set above.
        updateScale();
    }

    public static void setBounds(View view, int left, int top,
                                 int width, int height) {
        // The cast needs FrameLayout params, which every view in this class is given when it is
        // added.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                view.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
