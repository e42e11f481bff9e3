/*
 * Builds the bitmaps shown for home-screen items: app icons, built-in glyph shortcuts and grid
 * previews of up to nine child items. loadIconBitmap is the main path. It picks a source bitmap by
 * item type (local theme pack file, icon pack, theme package, system icon, or glyph artwork
 * through loadFallbackIcon). When the item needs a background it shapes the bitmap with
 * composeThemedIcon or applyShapeMask, scales it to the requested size and finishes with style
 * processing or a plain shadow pass. The flags needsBackground, isGlyph, hasSystemIcon and
 * childKeys are written onto the HomeItem during loading and read again later in the same call.
 * The mask decoded by loadIconMask is cached in a static field shared by all callers, and many
 * intermediate bitmaps are recycled as soon as they have been drawn onto a larger one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.work.impl.WorkDatabase;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.LauncherParam;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that build home-screen icon bitmaps, including themed icons, pack icons, folder
 * previews and glyphs.
 */
public abstract class HomeIconLoader {
    /**
     * Lazily decoded shape mask shared by every caller through loadIconMask; a null or recycled
     * value makes the next loadIconMask call decode it again.
     */
    public static Bitmap iconMask;

    /**
     * Draws the background stretched to size x size, then the icon shrunk to scale times that
     * size, cut to the mask shape and centred, then the optional overlay on top. Returns null for
     * a non-positive size, a recycled icon or background, or any failure while drawing, so callers
     * must be ready to fall back. Only the temporary inner bitmap is recycled here; the icon,
     * background, mask and overlay are left untouched.
     */
    public static Bitmap composeThemedIcon(Context context, Bitmap icon, Bitmap background, Bitmap mask, Bitmap overlay, float scale, int size) {
        // Callers must pass a non-null icon and background, because these checks dereference them
        // before the try block.
        if (size <= 0 || icon.isRecycled() || background.isRecycled()) {
            return null;
        }
        try {
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Scaled bitmaps are filtered.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Rect rect = new Rect(0, 0, size, size);
            // A null source rect stretches the whole background over the destination square.
            canvas.drawBitmap(background, (Rect) null, rect, paint);
            // Written as a negated comparison so that zero, negative values and NaN all fall back
            // to 0.76.
            if (!(scale > 0.0f)) {
                scale = 0.76f;
            }
            // Example: size 192 and scale 0.76 give 145.92, rounded to 146; the floor of 1 keeps a
            // tiny size from asking createBitmap for a zero-sized bitmap, which it rejects.
            int innerSize = Math.max(1, Math.round(size * scale));
            // A missing or recycled mask is replaced by the shared resource mask, which may itself
            // be null if decoding failed; in that case the icon is drawn unmasked.
            if (mask == null || mask.isRecycled()) {
                mask = loadIconMask(context);
            }
            Bitmap innerBitmap = Bitmap.createBitmap(innerSize, innerSize, Bitmap.Config.ARGB_8888);
            Canvas innerCanvas = new Canvas(innerBitmap);
            Rect innerRect = new Rect(0, 0, innerSize, innerSize);
            // The icon gets its own canvas so the DST_IN mask below trims only the icon and not
            // the background already drawn on the result.
            innerCanvas.drawBitmap(icon, (Rect) null, innerRect, paint);
            if (mask != null && !mask.isRecycled()) {
                Paint maskPaint = new Paint(3);
                // DST_IN keeps icon pixels only where the mask has alpha, scaling their alpha by
                // the mask's alpha.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                innerCanvas.drawBitmap(mask, (Rect) null, innerRect, maskPaint);
            }
            // The margin is divided in integers before conversion: 192 - 146 = 46 gives 23, and a
            // margin of 47 also gives 23.
            float offset = (size - innerSize) / 2;
            canvas.drawBitmap(innerBitmap, offset, offset, paint);
            // The inner bitmap has already been drawn onto the result, so it can be freed now.
            innerBitmap.recycle();
            // The overlay covers the full square, above both the background and the masked icon.
            if (overlay != null && !overlay.isRecycled()) {
                canvas.drawBitmap(overlay, (Rect) null, rect, paint);
            }
            return result;
        } catch (Exception | OutOfMemoryError e) {
            Log.e("HomeIconLoader", "dress failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Computes the preview icon size from the grid and posts a WorkTask carrying the items,
     * activity, column count, size and callback on the event bus. Nothing is returned here; the
     * callback travels with the task.
     */
    public static void startPreviewLoad(Activity activity, List list, GridMetrics gridMetrics, PreviewCallback previewCallback) {
        // The list is copied, so later changes the caller makes to it do not reach the queued
        // task.
        ArrayList items = new ArrayList<>(list);
        int columns = gridMetrics.columns;
        RectF bounds = new RectF();
        IconGridUtils.computeCircleBounds(gridMetrics, true, bounds);
        // One third of 0.76 of the circle width, never below 8: a 300-pixel width gives 300 × 0.76
        // / 3 = 76.
        int iconSize = Math.max(8, Math.round(bounds.width() * 0.76f / 3.0f));
        EventBus.post(new WorkTask(items, activity, columns, iconSize, previewCallback));
    }

    /**
     * Looks up the item's theme resource name as a drawable in the theme package's resources and
     * converts it to a bitmap. Returns null when the name or package is missing, when no drawable
     * of that name exists, or when the package is no longer installed.
     */
    public static Bitmap loadThemeIcon(Activity activity, HomeItem homeItem) {
        if (homeItem.themeResIdName != null) {
            String themePackage = homeItem.themePackage;
            if (themePackage != null && !themePackage.isEmpty()) {
                try {
                    String packageName = themePackage;
                    // Another installed package's resources are opened through the package
                    // manager; getIdentifier returns 0 when no drawable of that name exists, which
                    // the check below treats as not found.
                    int identifier = activity.getPackageManager().getResourcesForApplication(packageName)
                            .getIdentifier(homeItem.themeResIdName, "drawable", packageName);
                    if (identifier > 0) {
                        return LauncherUtils2.drawableToBitmap(activity, LauncherUtils2.getPackageDrawable(activity, homeItem.themePackage, identifier));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("HomeIconLoader", "theme package gone: " + homeItem.themePackage);
                }
            }
        }
        return null;
    }

    /**
     * Synchronized because the cached mask is a shared static, so concurrent first calls cannot
     * both decode it or race on the field. A decode failure leaves the field null, and the next
     * call tries again.
     */
    public static synchronized Bitmap loadIconMask(Context context) {
        if (iconMask == null || iconMask.isRecycled()) {
            try {
                iconMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.local_icon_mask);
            } catch (Exception | OutOfMemoryError e) {
                iconMask = null;
            }
        }
        return iconMask;
    }

    /**
     * Convenience entry that reads the current theme state and delegates to loadIconBitmap.
     */
    public static Bitmap loadIcon(Activity activity, HomeItem homeItem, int size) {
        return loadIconBitmap(activity, homeItem, size, LauncherUtils.getConfig(activity));
    }

    /**
     * Picks a source bitmap by item type, then shapes, scales and post-processes it into a size x
     * size result, or returns null. The item is updated along the way: needsBackground decides
     * whether shaping happens, hasSystemIcon decides whether the style processor gets a holder,
     * isGlyph (set by loadFallbackIcon) selects glyph artwork for themed backgrounds, and
     * childKeys is filled for grid previews. A break inside any case leaves the switch with the
     * bitmap found so far.
     */
    public static Bitmap loadIconBitmap(Activity activity, HomeItem homeItem, int size, ThemeState themeState) {
        Bitmap bitmap = null;
        // Ordinal 0 runs the app icon chain, 3 builds a grid preview, 2, 4, 5 and 6 use the
        // fallback loader, and any other ordinal yields no icon.
        switch (MathUtils3.ordinalOf(homeItem.itemType)) {
            case 0: {
                // Reset before the chain starts; it is set again only when the system icon ends up
                // being used, further down.
                homeItem.hasSystemIcon = false;
                // The local icon pack is tried first, only for themed items without a theme
                // package and with a non-empty resource name, and only when a pack id is stored in
                // the private theme preferences.
                if (homeItem.useTheme && homeItem.themePackage == null) {
                    String themeIconName = homeItem.themeResIdName;
                    if (themeIconName != null && !themeIconName.isEmpty()) {
                        String localIconName = homeItem.themeResIdName;
                        String packId = activity.getSharedPreferences("theme_prefs", 0).getString("applied_local_icon_pack_id", null);
                        if (packId != null) {
                            // The pack sits in the app's external files under theme_packs/<pack
                            // id>, and the icon file is looked up there by the resource name.
                            File iconFile = Preconditions3.findIconFile(new File(activity.getExternalFilesDir("theme_packs"), packId), localIconName);
                            if (iconFile == null || !iconFile.exists()) {
                                Log.w("HomeIconLoader", "local pack icon missing: " + localIconName);
                            } else if (iconFile.getName().toLowerCase().endsWith(".xml")) {
                                Drawable xmlDrawable = IconPackLoader.loadXmlDrawable(activity, iconFile);
                                if (xmlDrawable != null) {
                                    bitmap = LauncherUtils2.drawableToBitmap(activity, xmlDrawable);
                                }
                            } else {
                                bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                            }
                        }
                        // A local pack icon is complete artwork, so no background is added and the
                        // chain stops here.
                        if (bitmap != null) {
                            homeItem.needsBackground = false;
                            break;
                        }
                    }
                }
                // Next the applied icon pack is asked for this package and class; a hit also skips
                // the background.
                bitmap = IconPackLoader.loadPackIcon(activity, homeItem.pkg, homeItem.infoName);
                if (bitmap != null) {
                    homeItem.needsBackground = false;
                    break;
                }
                // Themed items then try the theme package resource and, failing that, the themed
                // icon from SurfaceHost; a hit here leaves needsBackground as it was.
                if (homeItem.useTheme) {
                    bitmap = loadThemeIcon(activity, homeItem);
                    if (bitmap == null) {
                        bitmap = SurfaceHost.loadThemedIcon(activity, homeItem.pkg, homeItem.infoName);
                    }
                    if (bitmap != null) {
                        break;
                    }
                }
                // When theming, a package-name setting or an applied pack is active, a plain
                // system icon is given a background so it matches the themed icons around it.
                if (homeItem.useTheme || LauncherPrefs.getPackageNameSetting(activity) != null || IconPackLoader.getAppliedPack(activity) != null) {
                    homeItem.needsBackground = true;
                }
                // Last step of the chain: the system icon for the item's icon key.
                bitmap = LauncherUtils3.loadSystemIcon(activity, homeItem.getIconKey());
                homeItem.hasSystemIcon = bitmap != null;
                // Only system icons without a background, on items whose isCurrentUser flag is
                // false, are considered for legacy wrapping.
                if (bitmap != null && !homeItem.needsBackground) {
                    String packageName = homeItem.pkg;
                    String className = homeItem.infoName;
                    if (!homeItem.isCurrentUser && packageName != null && !packageName.isEmpty()) {
                        Drawable appIcon;
                        try {
                            // The activity's own icon is preferred when a class name is known;
                            // otherwise, or when that lookup gives nothing, the application icon
                            // is used.
                            PackageItemInfo info = (className == null || className.isEmpty()) ? null : DownloadDir.getActivityInfo(activity, packageName, className);
                            appIcon = info != null ? info.loadIcon(activity.getPackageManager()) : null;
                            if (appIcon == null) {
                                appIcon = activity.getPackageManager().getApplicationIcon(packageName);
                            }
                        } catch (Exception e) {
                            // Any lookup failure leaves the switch with the unwrapped system icon.
                            break;
                        }
                        // Adaptive icons already carry their own shape, so only non-adaptive ones
                        // are wrapped, at the system bitmap's own width.
                        if (appIcon == null || appIcon instanceof AdaptiveIconDrawable) {
                            break;
                        }
                        Bitmap legacyIcon = SurfaceHost.wrapLegacyIcon(bitmap.getWidth(), bitmap);
                        if (legacyIcon != null) {
                            bitmap = legacyIcon;
                        }
                    }
                }
                break;
            }
            case 2:
            case 4:
            case 5:
            case 6:
                // These types get pack, theme or glyph artwork through loadFallbackIcon.
                bitmap = loadFallbackIcon(activity, homeItem);
                break;
            case 3: {
                // Keys of children on the same page, deduplicated; they are stored on the item at
                // the end, even when the list is empty.
                ArrayList childKeys = new ArrayList<>();
                String containerId = homeItem.label;
                int screen = homeItem.pageNo;
                if (containerId != null && !containerId.isEmpty()) {
                    List items;
                    try {
                        // Children are first looked up by page and container id; when none match,
                        // every item of the container is used. A database failure counts as no
                        // children.
                        items = FileExplorerApp.getDatabase().getLocalThemeInfoDao().findInFolder(screen, containerId);
                        if (items == null || items.isEmpty()) {
                            items = FileExplorerApp.getDatabase().getLocalThemeInfoDao().findByFolder(containerId);
                        }
                    } catch (Exception e) {
                        items = null;
                    }
                    if (items != null && !items.isEmpty()) {
                        ArrayList icons = new ArrayList<>();
                        for (ItemEntity item : (List<ItemEntity>) items) {
                            // Only entries of type AppIcon contribute; any other entry is skipped
                            // entirely.
                            if (item != null && "AppIcon".equals(item.type)) {
                                // Keys are gathered only for children on the item's own page, but
                                // icons are drawn for every AppIcon entry returned, including
                                // those from the page-independent lookup.
                                if (item.pageNo == screen) {
                                    String key = BadgeManager.keyOf(item.pkg, item.userId, item.isCurrentUser);
                                    if (!childKeys.contains(key)) {
                                        childKeys.add(key);
                                    }
                                }
                                // At most nine icons fill the grid; later children still add their
                                // keys, because this check comes after the key step.
                                if (icons.size() >= 9) {
                                    continue;
                                }
                                ThemeState childConfig = LauncherUtils.getConfig(activity);
                                Bitmap childIcon = null;
                                boolean loaded = false;
                                try {
                                    // First choice: the shortcut icon, run through the style
                                    // processor, with the original recycled once the processor
                                    // returns a result.
                                    Bitmap shortcutIcon = SurfaceHost.loadIcon(0, activity, item.pkg, item.infoName);
                                    if (shortcutIcon != null && !shortcutIcon.isRecycled()) {
                                        Bitmap processed = BitmapCache.process(activity, shortcutIcon, null, childConfig);
                                        if (processed != null) {
                                            shortcutIcon.recycle();
                                            shortcutIcon = processed;
                                        }
                                        childIcon = shortcutIcon;
                                        loaded = true;
                                    }
                                } catch (Exception e) {
                                    // fall back to the system icon
                                }
                                // Second choice: the system icon, scaled with a shape flag when
                                // the style is not default, then processed with a holder
                                // describing the child.
                                if (!loaded) {
                                    try {
                                        Bitmap systemIcon = LauncherUtils3.loadSystemIcon(activity, LauncherUtils2.iconKeyOf(item));
                                        if (systemIcon != null && !systemIcon.isRecycled()) {
                                            Bitmap scaledIcon = SurfaceHost.scaleIcon(activity, systemIcon, systemIcon.getWidth(), !childConfig.isDefaultStyle());
                                            // The unscaled source is freed only when scaling
                                            // produced a different bitmap, since the scaler may
                                            // return its input unchanged.
                                            if (scaledIcon != null && scaledIcon != systemIcon) {
                                                systemIcon.recycle();
                                            }
                                            if (scaledIcon != null) {
                                                systemIcon = scaledIcon;
                                            }
                                            Bitmap processed = BitmapCache.process(activity, systemIcon,
                                                    new TypedHolder2((byte) 8, item.pkg, item.infoName, null, !item.isCurrentUser), childConfig);
                                            if (processed != null) {
                                                systemIcon.recycle();
                                                childIcon = processed;
                                            } else {
                                                childIcon = systemIcon;
                                            }
                                            loaded = true;
                                        }
                                    } catch (Exception e) {
                                        // fall back to the application icon
                                    }
                                }
                                // Third choice: the plain application icon; if that fails too, the
                                // child simply gets no tile.
                                if (!loaded) {
                                    try {
                                        if (item.pkg != null) {
                                            childIcon = LauncherUtils2.drawableToBitmap(activity,
                                                    activity.getPackageManager().getApplicationIcon(item.pkg));
                                        }
                                    } catch (Exception e) {
                                        // no icon for this child
                                    }
                                }
                                // A missing or recycled result is skipped, so fewer than nine
                                // tiles may be drawn even when more children exist.
                                if (childIcon != null && !childIcon.isRecycled()) {
                                    icons.add(childIcon);
                                }
                            }
                        }
                        if (!icons.isEmpty()) {
                            // The preview is drawn at least 192 pixels wide; a smaller requested
                            // size is reached by the scaling step after the switch.
                            int iconSize = Math.max(192, size);
                            Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
                            Bitmap folderBitmap = Bitmap.createBitmap(iconSize, iconSize, bitmapConfig);
                            bitmap = folderBitmap;
                            Canvas canvas = new Canvas(folderBitmap);
                            Paint paint = new Paint(3);
                            // Child icons are laid out on a 3x3 grid
                            if (ThemeUtils2.isFlatStyle(activity)) {
                                // Flat style uses 15% outer padding and 6% gaps, 28.8 and 11.52
                                // pixels at 192, and recycles each child right after drawing it.
                                float side = iconSize;
                                float padding = 0.15f * side;
                                float gap = 0.06f * side;
                                // The cell size is derived from the width left after padding, the
                                // two gaps between cells and the three columns.
                                float cell = MathUtil.centerStart(gap, 2.0f, side - padding * 2.0f, 3.0f);
                                RectF cellRect = new RectF();
                                for (int index = 0; index < icons.size(); index++) {
                                    // Index to grid position: index 4 is column 1, row 1, and
                                    // index 7 is column 1, row 2, so tiles fill row by row.
                                    float column = index % 3;
                                    float step = cell + gap;
                                    float left = column * step + padding;
                                    float top = index / 3 * step + padding;
                                    cellRect.set(left, top, left + cell, top + cell);
                                    canvas.drawBitmap((Bitmap) icons.get(index), (Rect) null, cellRect, paint);
                                    ((Bitmap) icons.get(index)).recycle();
                                }
                                // Marking the bitmap in folderIcons makes the code after the
                                // switch only resize it, skipping the background, style processing
                                // and shadow.
                                ThemeUtils2.folderIcons.put(folderBitmap, Boolean.TRUE);
                            } else {
                                Bitmap background = null;
                                // Other styles take the tile shape from the activity's icon
                                // background, scaled to the preview size.
                                if (activity instanceof MainActivity) {
                                    Bitmap themeBackground = ((MainActivity) activity).iconBackground;
                                    if (themeBackground != null && !themeBackground.isRecycled()) {
                                        try {
                                            Bitmap scaledBackground = Bitmap.createScaledBitmap(themeBackground, iconSize, iconSize, true);
                                            // createScaledBitmap returns its source when the size
                                            // already matches; the copy keeps the shared activity
                                            // background from being recycled further down.
                                            background = scaledBackground == themeBackground ? themeBackground.copy(bitmapConfig, false) : scaledBackground;
                                        } catch (RuntimeException e) {
                                            background = null;
                                        }
                                    }
                                }
                                Bitmap folderMask;
                                if (background != null) {
                                    int width = background.getWidth();
                                    int height = background.getHeight();
                                    int pixelCount = width * height;
                                    int[] pixels = new int[pixelCount];
                                    background.getPixels(pixels, 0, width, 0, 0, width, height);
                                    // Keep only the alpha channel, stretched to the full range
                                    int maxAlpha = 0;
                                    // Two passes over the pixels: the first finds the highest
                                    // alpha, the second rescales every alpha against it and drops
                                    // the colour bits.
                                    for (int p = 0; p < pixelCount; p++) {
                                        maxAlpha = Math.max(maxAlpha, pixels[p] >>> 24);
                                    }
                                    for (int p = 0; p < pixelCount; p++) {
                                        int alpha;
                                        if (maxAlpha == 0) {
                                            alpha = 0;
                                        } else {
                                            // Example: with a highest alpha of 128, an alpha of 64
                                            // becomes 64 × 255 / 128 = 127 and 128 becomes 255; a
                                            // fully transparent background leaves the mask empty.
                                            alpha = Math.min(255, (pixels[p] >>> 24) * 255 / maxAlpha);
                                        }
                                        pixels[p] = alpha << 24;
                                    }
                                    folderMask = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                                    // When ripple colours are available, the tile is the mask
                                    // filled with the second colour through SRC_IN; otherwise the
                                    // background bitmap itself is drawn.
                                    int[] rippleColors = ButtonBackground.getRippleColors(activity);
                                    if (rippleColors != null) {
                                        Paint tintPaint = new Paint(3);
                                        tintPaint.setColorFilter(new PorterDuffColorFilter(rippleColors[1], PorterDuff.Mode.SRC_IN));
                                        canvas.drawBitmap(folderMask, 0.0f, 0.0f, tintPaint);
                                    } else {
                                        canvas.drawBitmap(background, 0.0f, 0.0f, paint);
                                    }
                                    // This is the scaled copy, not the activity's bitmap, so
                                    // freeing it leaves the shared background intact.
                                    background.recycle();
                                } else {
                                    // Without a background, a rounded square with a 26% corner
                                    // radius is filled in a colour chosen by dark mode, and the
                                    // same shape is drawn into a separate mask bitmap.
                                    boolean dark = HomeLayoutHelper.isDarkModeActive();
                                    Paint fillPaint = new Paint(1);
                                    fillPaint.setColor(dark ? -651153360 : -637534209);
                                    float side = iconSize;
                                    float radius = 0.26f * side;
                                    canvas.drawRoundRect(new RectF(0.0f, 0.0f, side, side), radius, radius, fillPaint);
                                    folderMask = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
                                    fillPaint.setColor(-16777216);
                                    new Canvas(folderMask).drawRoundRect(new RectF(0.0f, 0.0f, side, side), radius, radius, fillPaint);
                                }
                                float side = iconSize;
                                // A tighter layout than flat style: 9% padding and 4% gaps, 17.28
                                // and 7.68 pixels at 192.
                                float padding = 0.09f * side;
                                float gap = 0.04f * side;
                                float cell = MathUtil.centerStart(gap, 2.0f, side - padding * 2.0f, 3.0f);
                                RectF cellRect = new RectF();
                                // Children go into an offscreen layer so the DST_IN mask below
                                // cuts only them; restoring the layer composites the trimmed tiles
                                // over the tile background.
                                int saveLayer = canvas.saveLayer(0.0f, 0.0f, side, side, null);
                                for (int index = 0; index < icons.size(); index++) {
                                    int column = index % 3;
                                    int row = index / 3;
                                    float step = cell + gap;
                                    float left = column * step + padding;
                                    float top = row * step + padding;
                                    cellRect.set(left, top, left + cell, top + cell);
                                    canvas.drawBitmap((Bitmap) icons.get(index), (Rect) null, cellRect, paint);
                                    ((Bitmap) icons.get(index)).recycle();
                                }
                                Paint maskPaint = new Paint(3);
                                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                                // Trims any child pixels that reach outside the tile shape.
                                canvas.drawBitmap(folderMask, 0.0f, 0.0f, maskPaint);
                                canvas.restoreToCount(saveLayer);
                                // The mask was created in this method in both branches, so it is
                                // freed here.
                                folderMask.recycle();
                            }
                        }
                    }
                }
                // A finished preview needs no extra background; without one, the item falls back
                // to the generic artwork.
                homeItem.childKeys = childKeys;
                if (bitmap != null) {
                    homeItem.needsBackground = false;
                } else {
                    bitmap = loadFallbackIcon(activity, homeItem);
                }
                break;
            }
            default:
                bitmap = null;
                break;
        }
        // Any branch may end with null or an already recycled bitmap; both give a null result.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Bitmaps marked as flat previews are only resized, and the scaled copy is marked too so
        // it is recognised later. If scaling fails, the unscaled preview is returned.
        Map folderIcons = ThemeUtils2.folderIcons;
        if (folderIcons.containsKey(bitmap)) {
            try {
                Bitmap scaled;
                if (bitmap.getWidth() == size) {
                    scaled = bitmap;
                } else {
                    scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
                }
                folderIcons.put(scaled, Boolean.TRUE);
                return scaled;
            } catch (RuntimeException e) {
                return bitmap;
            }
        }
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        Bitmap shaped;
        // Items flagged for a background are shaped: placed on the theme background when the
        // preference is on, the activity has a usable background and the style is default;
        // otherwise cut by a mask.
        if (homeItem.needsBackground) {
            Bitmap themeBackground = mainActivity != null ? mainActivity.iconBackground : null;
            SharedPreferences preferences = PreferencesProvider.getPreferences(activity.getApplicationContext());
            int glyphRes = 0;
            if (preferences.getBoolean("use_theme_icon_background", false) && themeBackground != null && !themeBackground.isRecycled()
                    && themeState.isDefaultStyle()) {
                Bitmap glyph;
                if (homeItem.isGlyph) {
                    String iconName;
                    String glyphKey;
                    // A recycle-bin glyph whose resource name contains filled uses the #full key;
                    // loadFallbackIcon applies the same rule, so the two must change together.
                    if ("computer.recycle.bin".equals(homeItem.pkg) && (iconName = homeItem.resIdName) != null && iconName.contains("filled")) {
                        glyphKey = "computer.recycle.bin#full";
                    } else {
                        glyphKey = homeItem.pkg;
                    }
                    // A custom glyph is redrawn from its stored colours, with the third one made
                    // fully opaque by OR-ing in the alpha byte; when no colours are stored there
                    // is no glyph.
                    if (ShortcutPrefs.hasCustomIcon(glyphKey)) {
                        int[] colors = ShortcutPrefs.getIconColors(activity, glyphKey);
                        BitmapDrawable drawable;
                        if (colors == null) {
                            drawable = null;
                        } else {
                            drawable = ShortcutPrefs.createColoredIcon(0.6f, colors[1], colors[2] | 0xff000000, activity);
                        }
                        glyph = drawable != null ? LauncherUtils2.drawableToBitmap(activity, drawable) : null;
                    } else {
                        // Otherwise the key picks built-in glyph artwork that parallels the
                        // home_ai artwork in loadFallbackIcon; an unknown key leaves glyphRes at 0
                        // and gives no glyph.
                        if (glyphKey != null) {
                            switch (glyphKey) {
                                case "launcher_app_hidden":
                                    glyphRes = R.drawable.home_glyph_hidden_apps;
                                    break;
                                case "computer.recycle.bin":
                                    glyphRes = R.drawable.home_glyph_recycle_bin;
                                    break;
                                case "launcher_app_locked":
                                    glyphRes = R.drawable.home_glyph_locked_apps;
                                    break;
                                case "launcher_apps_games":
                                    glyphRes = R.drawable.home_glyph_apps_games;
                                    break;
                                case "computer.recycle.bin#full":
                                    glyphRes = R.drawable.home_glyph_recycle_bin_full;
                                    break;
                                case "computer.remove_ads":
                                    glyphRes = R.drawable.home_glyph_remove_ads;
                                    break;
                                case "launcher_wallpaper":
                                    glyphRes = R.drawable.home_glyph_wallpaper;
                                    break;
                                case "launcher_customise":
                                    glyphRes = R.drawable.home_glyph_customise;
                                    break;
                                case "launcher_widget_setting":
                                    glyphRes = R.drawable.home_glyph_setting;
                                    break;
                                case "launcher_spin_wheel":
                                    glyphRes = R.drawable.home_glyph_spin_wheel;
                                    break;
                                case "launcher_flash":
                                    glyphRes = R.drawable.home_glyph_flash;
                                    break;
                                case "launcher_games":
                                    glyphRes = R.drawable.home_glyph_games;
                                    break;
                                case "launcher_tools":
                                    glyphRes = R.drawable.home_glyph_tools;
                                    break;
                                case "launcher_booster":
                                    glyphRes = R.drawable.home_glyph_booster;
                                    break;
                                case "launcher_daily_checkin":
                                    glyphRes = R.drawable.home_glyph_daily_check;
                                    break;
                                case "computer.this.pc":
                                    glyphRes = R.drawable.home_glyph_this_pc;
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (glyphRes != 0) {
                            try {
                                Drawable drawable = activity.getDrawable(glyphRes);
                                glyph = drawable != null ? LauncherUtils2.drawableToBitmap(activity, drawable) : null;
                            } catch (RuntimeException e) {
                                glyph = null;
                            }
                        } else {
                            glyph = null;
                        }
                    }
                } else {
                    glyph = null;
                }
                // The glyph replaces the loaded bitmap when one was made; otherwise the loaded
                // bitmap itself goes onto the background.
                Bitmap source = glyph == null ? bitmap : glyph;
                LauncherParam launcherParam = mainActivity.launcherParam;
                // Without launcher parameters the factor is 0, which composeThemedIcon turns into
                // its 0.76 default.
                float iconSizeFactor = launcherParam != null ? launcherParam.icon_size_factor : 0.0f;
                shaped = composeThemedIcon(activity, source, themeBackground, mainActivity.iconMask, mainActivity.iconOverlay, iconSizeFactor, size);
            } else {
                // A usable theme background serves as the mask, otherwise the activity's mask;
                // applyShapeMask falls back to the shared resource mask when both are missing.
                shaped = applyShapeMask(activity, bitmap,
                        themeBackground != null && !themeBackground.isRecycled() ? themeBackground : mainActivity != null ? mainActivity.iconMask : null, size);
            }
        } else {
            shaped = null;
        }
        try {
            // shaped is null when no background was wanted or shaping failed, and then the raw
            // bitmap is scaled to size. If scaling fails, the unscaled bitmap is returned without
            // further processing.
            bitmap = shaped == null ? Bitmap.createScaledBitmap(bitmap, size, size, true) : shaped;
        } catch (Exception e) {
            Interpolator3.logError(e, new StringBuilder("could not scale icon: "), "HomeIconLoader");
            return bitmap;
        }
        // A non-default style sends the icon through the style processor, except items of raw type
        // 4 that have child keys. Only items of raw type 1 backed by a system icon get a holder
        // describing the app.
        if (!themeState.isDefaultStyle() && (homeItem.itemType != 4 || homeItem.childKeys == null || homeItem.childKeys.isEmpty())) {
            TypedHolder2 holder = (homeItem.itemType == 1 && homeItem.hasSystemIcon)
                    ? new TypedHolder2((byte) 8, homeItem.pkg, homeItem.infoName, null, !homeItem.isCurrentUser) : null;
            Bitmap processed = BitmapCache.process(activity, bitmap, holder, themeState);
            if (processed != null) {
                // For tinted styles the alpha is taken before the shadow is added and stored in
                // the cache under the final bitmap, and the shadow is drawn at 0.45 strength
                // instead of 1.
                Bitmap alphaMask = themeState.isTinted() ? processed.extractAlpha() : null;
                try {
                    bitmap = ShadowRenderer.get(activity).shadowWithAlpha(processed, themeState.isTinted() ? 0.45f : 1.0f);
                } catch (Exception | OutOfMemoryError e) {
                    bitmap = processed;
                }
                // The final bitmap is marked as processed whether or not the shadow pass
                // succeeded.
                BitmapCache.processedIcons.put(bitmap, Boolean.TRUE);
                if (alphaMask != null) {
                    BitmapCache.cache.put(bitmap, alphaMask);
                }
                return bitmap;
            }
        }
        // Reached for the default style or when processing returned null: only a plain shadow is
        // added, and a failure keeps the unshadowed bitmap.
        try {
            bitmap = ShadowRenderer.get(activity).shadow(bitmap);
        } catch (Exception e) {
            Log.w("HomeIconLoader", "shadow pass failed: " + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Finds artwork for non-app items in order: icon pack entry for the package (or the new-folder
     * key for raw type 4), theme package resource, custom or built-in glyph for raw type 7, and
     * finally a drawable of this app named by resIdName. Returns null when none applies. isGlyph
     * is cleared first and set only when glyph artwork is used.
     */
    public static Bitmap loadFallbackIcon(Activity activity, HomeItem homeItem) {
        homeItem.isGlyph = false;
        String key = homeItem.itemType == 4 ? "computer.desktop.newfolder" : homeItem.pkg;
        Bitmap packIcon = IconPackLoader.loadPackIcon(activity, key, null);
        if (packIcon != null) {
            // Pack artwork is complete, so no background is added.
            homeItem.needsBackground = false;
            return packIcon;
        }
        if (homeItem.useTheme) {
            Bitmap themeIcon = loadThemeIcon(activity, homeItem);
            if (themeIcon != null) {
                // A theme icon is returned without changing needsBackground.
                return themeIcon;
            }
        }
        Bitmap bitmap = null;
        if (homeItem.itemType == 7) {
            String resourceName;
            String glyphKey;
            if ("computer.recycle.bin".equals(homeItem.pkg) && (resourceName = homeItem.resIdName) != null && resourceName.contains("filled")) {
                glyphKey = "computer.recycle.bin#full";
            } else {
                glyphKey = homeItem.pkg;
            }
            Drawable drawable;
            // Custom glyphs come from ShortcutPrefs; other keys map to bundled home_ai artwork,
            // with 0 meaning none.
            if (ShortcutPrefs.hasCustomIcon(glyphKey)) {
                drawable = ShortcutPrefs.getIconDrawable(activity, glyphKey);
            } else {
                int drawableRes = 0;
                if (glyphKey != null) {
                    switch (glyphKey) {
                        case "launcher_app_hidden":
                            drawableRes = R.drawable.home_ai_hidden_apps;
                            break;
                        case "computer.recycle.bin":
                            drawableRes = R.drawable.home_ai_recycle_bin;
                            break;
                        case "launcher_app_locked":
                            drawableRes = R.drawable.home_ai_locked_apps;
                            break;
                        case "launcher_apps_games":
                            drawableRes = R.drawable.home_ai_apps_games;
                            break;
                        case "computer.recycle.bin#full":
                            drawableRes = R.drawable.home_ai_recycle_bin_full;
                            break;
                        case "computer.remove_ads":
                            drawableRes = R.drawable.home_ai_remove_ads;
                            break;
                        case "launcher_wallpaper":
                            drawableRes = R.drawable.home_ai_wallpaper;
                            break;
                        case "launcher_customise":
                            drawableRes = R.drawable.home_ai_customise;
                            break;
                        case "launcher_widget_setting":
                            drawableRes = R.drawable.home_ai_setting;
                            break;
                        case "launcher_spin_wheel":
                            drawableRes = R.drawable.home_ai_spin_wheel;
                            break;
                        case "launcher_flash":
                            drawableRes = R.drawable.home_ai_flash;
                            break;
                        case "launcher_games":
                            drawableRes = R.drawable.home_ai_games;
                            break;
                        case "launcher_tools":
                            drawableRes = R.drawable.home_ai_tools;
                            break;
                        case "launcher_booster":
                            drawableRes = R.drawable.home_ai_booster;
                            break;
                        case "launcher_daily_checkin":
                            drawableRes = R.drawable.home_ai_daily_check;
                            break;
                        case "computer.this.pc":
                            drawableRes = R.drawable.home_ai_this_pc;
                            break;
                        default:
                            drawableRes = 0;
                            break;
                    }
                }
                if (drawableRes != 0) {
                    try {
                        drawable = activity.getDrawable(drawableRes);
                    } catch (RuntimeException e) {
                        drawable = null;
                    }
                } else {
                    drawable = null;
                }
            }
            if (drawable != null) {
                Bitmap glyph = LauncherUtils2.drawableToBitmap(activity, drawable);
                if (glyph != null) {
                    bitmap = glyph;
                    homeItem.isGlyph = true;
                    // A glyph gets a background whenever theming, a package-name setting or a
                    // local icon pack is active, which lets loadIconBitmap later place it on the
                    // theme background.
                    homeItem.needsBackground = homeItem.useTheme || LauncherPrefs.getPackageNameSetting(activity) != null || IconPackLoader.hasLocalPack(activity);
                }
            }
        }
        if (bitmap != null) {
            return bitmap;
        }
        String iconName = homeItem.resIdName;
        if (iconName != null && !iconName.isEmpty()) {
            // The name is resolved as a drawable of this app's own package, and identifier 0 means
            // it does not exist.
            int identifier = activity.getResources().getIdentifier(iconName, "drawable", activity.getPackageName());
            if (identifier != 0) {
                Drawable drawable = activity.getDrawable(identifier);
                return drawable != null ? LauncherUtils2.drawableToBitmap(activity, drawable) : null;
            }
        }
        return null;
    }

    /**
     * Draws the bitmap stretched to size x size and keeps it only where the mask has alpha. A
     * missing mask falls back to the shared resource mask. Null is returned for a non-positive
     * size, a recycled bitmap, no usable mask or a drawing failure, and the caller then scales the
     * unshaped bitmap instead.
     */
    public static Bitmap applyShapeMask(Context context, Bitmap bitmap, Bitmap mask, int size) {
        if (mask == null || mask.isRecycled()) {
            mask = loadIconMask(context);
        }
        if (size <= 0 || bitmap.isRecycled() || mask == null || mask.isRecycled()) {
            return null;
        }
        try {
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Rect rect = new Rect(0, 0, size, size);
            canvas.drawBitmap(bitmap, (Rect) null, rect, new Paint(3));
            Paint paint = new Paint(3);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The mask is stretched over the same square, so its shape scales with the requested
            // size.
            canvas.drawBitmap(mask, (Rect) null, rect, paint);
            return result;
        } catch (Exception | OutOfMemoryError e) {
            Log.e("HomeIconLoader", "shape failed: " + e.getMessage());
            return null;
        }
    }

}
