/*
 * Runs the launcher's first-run walkthrough: a ViewPager whose first page asks for permissions and
 * whose later pages preview features, with page dots and next and skip buttons. onCreate starts
 * three background threads for the blurred wallpaper, the app list and the glass image, then
 * builds the page list and the dots, and restores the saved page. The bind methods read fields
 * such as tiles, drawerApps and glassBitmap, which start empty or null, so each one copes with
 * nothing loaded yet. On the customize page, startCycle shows the plain icons and posts cycleTask,
 * and refreshPreviews swaps icons for effect bitmaps cached per drawable or per resource id. The
 * cycle runs only while the activity is resumed, and it stops on pause or when another page is
 * selected.
 */
package com.calroro.os14launcher.activity;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.util.IntroGlossView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import unnamed.ActivityRunnable;
import unnamed.AnalogClockPreview;
import unnamed.AppListLoader;
import unnamed.BackCallback;
import unnamed.BaseActivity;
import unnamed.ClockDrawable;
import unnamed.DecorViewWrapper;
import unnamed.DrawableSource;
import unnamed.DynamicIcons;
import unnamed.EffectRenderer;
import unnamed.EffectSpec;
import unnamed.GlassLayoutRunnable;
import unnamed.GlassRenderTask;
import unnamed.IconStyles;
import unnamed.InsetsListener;
import unnamed.InsetsUtils;
import unnamed.IntroClickListener;
import unnamed.IntroPage;
import unnamed.IntroPageCallback;
import unnamed.IntroPagerAdapter;
import unnamed.LocationWeatherLoader;
import unnamed.NotificationPrefs;
import unnamed.PermissionUtils;
import unnamed.PreviewTile;
import unnamed.WallpaperLoader;
import unnamed.WeatherPreview;
import unnamed.WindowBarsController;
import unnamed.WindowBarsControllerApi30;
import unnamed.WindowBarsControllerApi35;
import unnamed.WindowBarsControllerLegacy;
import unnamed.WindowUtils;

/**
 * First-run introduction: a permissions page followed by one preview page per
 * launcher feature, shown over a blurred copy of the wallpaper.
 */
public class IntroActivity extends BaseActivity {

    /** The pages in swipe order; page 0 is the permissions page. */
    public final ArrayList<IntroPage> pages = new ArrayList<>(8);

    /**
     * Set in onCreate; onResume and onSaveInstanceState check it for null before reading the
     * current item.
     */
    public ViewPager pager;
    /**
     * Holds one dot view per page, added in onCreate; updatePageIndicator selects the dot whose
     * index equals the current page.
     */
    public LinearLayout dotsLayout;
    /**
     * Its text switches between next and done in updatePageIndicator, depending on whether the
     * last page is showing.
     */
    public TextView nextButton;
    /**
     * Hidden with INVISIBLE, not GONE, on the last page, so its space stays reserved and the bar
     * does not shift.
     */
    public TextView skipButton;

    public final ArrayList featuredApps = new ArrayList<>(3);
    /** The preview roots of the pages now instantiated; rebound when apps or the glass image load. */
    public final ArrayList<View> cachedItems = new ArrayList<>();
    public CharSequence statusText;

    /** Apps shown on the drawer preview; empty until loaded. */
    public List<PreviewTile> drawerApps = Collections.emptyList();
    /** Home-grid tiles for the widgets and customize previews; empty until loaded. */
    public List<PreviewTile> tiles = Collections.emptyList();
    /**
     * The permissions page's root view, or null until that page is created.
     * Kept so {@link #refreshPermissionRows()} can re-check grants when the
     * user comes back from the system's permission dialogs.
     */
    public View permissionView;

    // Effect variants per icon on the customize page, indexed by variantIndex;
    // slot 0 stays empty so the plain icon is shown for it.
    public final IdentityHashMap<Drawable, Bitmap[]> iconBitmapCache = new IdentityHashMap<>();
    /**
     * Holds the same five-slot variant arrays as iconBitmapCache, but keyed by drawable resource
     * id. refreshPreviews looks up tile.iconRes here for tiles without a loaded drawable, and each
     * DOCK_ICON_RES entry for the dock icons.
     */
    public final HashMap<Integer, Bitmap[]> resourceBitmapCache = new HashMap<>();
    /**
     * The view that runs cycleTask and whose subtree refreshPreviews searches. While it is null,
     * startCycle does nothing and the stop paths skip removeCallbacks.
     */
    public View cycleHost;
    /**
     * Selects slot v of each cached Bitmap[] and the highlighted chip, and startCycle resets it to
     * 0. It has to stay below 5, the length of the arrays buildBlurredBitmaps returns and of the
     * chip id arrays.
     */
    public int variantIndex;
    /**
     * Guards startCycle so only one cycleTask is pending at a time. It is cleared together with
     * removeCallbacks on pause and when another page is selected, so the cycle can be started
     * again later.
     */
    public boolean cycling;
    /**
     * True between onResume and onPause. startCycle refuses to run while it is false, so the
     * updatePageIndicator call at the end of onCreate cannot start a cycle before the activity is
     * resumed.
     */
    public boolean resumed;
    /** Glyph bitmaps for the customize sheet's chips, one per style. */
    public Bitmap[] customGlyphBitmap;
    /** Blurred wallpaper shown behind the drawer and control center previews. */
    public Bitmap glassBitmap;
    /**
     * startCycle posts this on cycleHost after ICON_CYCLE_INTERVAL_MS. The stop paths pass this
     * same instance to removeCallbacks, which cancels exactly that pending post.
     */
    public final ActivityRunnable cycleTask = new ActivityRunnable(this, (byte) 24);
    /**
     * Fills a permission row's icon, title and description from resources, and makes both the row
     * and its action button run onAction. Grant state is not set here: setPermissionRowState does
     * that, hiding the button and turning off row clicks once the permission is granted.
     */
    public static void bindPermissionRow(View row, int iconRes, int titleRes,
                                         int descRes, Runnable onAction) {
        ((ImageView) row.findViewById(R.id.perm_icon)).setImageResource(iconRes);
        ((TextView) row.findViewById(R.id.perm_title)).setText(titleRes);
        ((TextView) row.findViewById(R.id.perm_desc)).setText(descRes);
        // One listener instance serves both targets, so a tap on the row and a tap on its button
        // behave the same.
        View.OnClickListener go = new IntroClickListener(onAction, (byte) 2);
        row.setOnClickListener(go);
        row.findViewById(R.id.perm_action).setOnClickListener(go);
    }


    /**
     * Binds the widget card found by cardId under root, setting its image, its label and its pro
     * tag. The card must contain the preview_widget_image, preview_widget_label and
     * preview_widget_pro children.
     */
    public final void bindWidgetCard(int cardId, int iconRes, int labelRes, View root, boolean locked) {
        View card = root.findViewById(cardId);
        ImageView icon = card.findViewById(R.id.preview_widget_image);
        // The digital clock card is drawn live; clock and weather cards use a
        // live preview when one is available, every other card its image.
        if (iconRes == R.drawable.clock_widget) {
            icon.setImageDrawable(new ClockDrawable(this));
        } else {
            Drawable live = null;
            if (iconRes == R.drawable.analog_clock) {
                live = AnalogClockPreview.create(this, 10008);
            } else if (iconRes == R.drawable.analog_clock_01) {
                live = AnalogClockPreview.create(this, 10013);
            } else if (iconRes == R.drawable.weather_widget) {
                live = WeatherPreview.create(this, 0);
            }
            // A null live drawable, either for resources that match none of the cases above or
            // when a preview factory returns null, falls back to the static resource image.
            if (live != null) {
                icon.setImageDrawable(live);
            } else {
                icon.setImageResource(iconRes);
            }
        }
        ((TextView) card.findViewById(R.id.preview_widget_label)).setText(labelRes);
        // Locked cards get a "PRO" tag unless the user already has pro.
        card.findViewById(R.id.preview_widget_pro)
                .setVisibility(locked && !MainActivity.isPremium ? View.VISIBLE : View.GONE);
    }


    /**
     * Fills the widgets preview: the search and clock widgets are shown, the weather and calendar
     * widgets are hidden, and the home grid is filled from tiles in GRID_CELL_IDS order. Unused
     * cells go INVISIBLE and keep their space. For example, 5 tiles fill cells 13, 14, 15, 16 and
     * 9, and cells 10 to 12 and 1 to 8 stay blank.
     */
    public final void bindWidgetsPreview(View root) {
        root.findViewById(R.id.preview_widget_search).setVisibility(View.VISIBLE);
        root.findViewById(R.id.preview_widget_clock).setVisibility(View.VISIBLE);
        root.findViewById(R.id.preview_widget_weather).setVisibility(View.GONE);
        root.findViewById(R.id.preview_widget_calendar).setVisibility(View.GONE);
        // Tile badges are shown only while the menu preview is visible.
        boolean labels = root.findViewById(R.id.preview_menu).getVisibility() == View.VISIBLE;
        for (int i = 0; i < GRID_CELL_IDS.length; i++) {
            View cell = root.findViewById(GRID_CELL_IDS[i]);
            if (i >= tiles.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            bindTile(cell, tiles.get(i));
            cell.findViewById(R.id.preview_tile_badge).setVisibility(labels ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds one grid cell to a tile. A tile with folderIcons shows the nine-slot mini grid, and
     * any other tile shows a single icon. When the cell has no preview_folder_grid, a folder tile
     * falls through to the single-icon path, which shows tile.icon or else tile.iconRes.
     */
    public static void bindTile(View cell, PreviewTile tile) {
        ImageView icon = (ImageView) cell.findViewById(R.id.preview_tile_icon);
        View grid = cell.findViewById(R.id.preview_folder_grid);
        ((TextView) cell.findViewById(R.id.preview_tile_label)).setText(tile.label);
        List folderIcons = tile.folderIcons;
        if (folderIcons != null && grid != null) {
            icon.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
            // Only the first nine folder icons can appear. Unused slots go INVISIBLE, so a folder
            // of 4 icons keeps the nine-slot spacing with slots 5 to 9 blank.
            for (int k = 0; k < 9; k++) {
                ImageView slot = (ImageView) grid.findViewById(FOLDER_SLOT_IDS[k]);
                if (k < folderIcons.size()) {
                    slot.setVisibility(View.VISIBLE);
                    slot.setImageDrawable((Drawable) folderIcons.get(k));
                } else {
                    slot.setVisibility(View.INVISIBLE);
                }
            }
            // Returns before the mask code, so a folder grid never gets the icon mask background
            // or the outline clip.
            return;
        }
        // A cell rebound as a single icon hides any grid left visible by an earlier folder
        // binding.
        if (grid != null) {
            grid.setVisibility(View.GONE);
        }
        icon.setVisibility(View.VISIBLE);
        Drawable drawable = tile.icon;
        if (drawable != null) {
            icon.setImageDrawable(drawable);
        } else {
            icon.setImageResource(tile.iconRes);
        }
        // Icons that don't keep their own shape are clipped to the preview mask.
        boolean skipMask = tile.skipMask;
        icon.setBackgroundResource(!skipMask ? R.drawable.intro_preview_icon_mask : 0);
        icon.setClipToOutline(!skipMask);
    }


    /**
     * Cancelling first stops a running pop from overwriting the values set here. Without swap, the
     * view snaps to full alpha and scale, which also finishes a pop that was cut short. With swap,
     * the view starts at 35% alpha and 86% scale and eases back to 1 over 320 ms.
     */
    public static void animatePop(View view, boolean swap) {
        view.animate().cancel();
        if (!swap) {
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            return;
        }
        view.setAlpha(0.35f);
        view.setScaleX(0.86f);
        view.setScaleY(0.86f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(320).setInterpolator(new DecelerateInterpolator()).start();
    }


    /**
     * Limits value to the range lo to hi, so clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0. If
     * lo is greater than hi, lo is returned.
     */
    public static int clamp(int value, int lo, int hi) {
        return Math.max(lo, Math.min(hi, value));
    }

    /**
     * Returns the icon for a launcher activity at the display's density, or null if anything
     * throws. Callers such as addFolderTile then skip that app.
     */
    public final Drawable loadAppIcon(LauncherActivityInfo lai) {
        try {
            // Google Calendar of the current user gets its dynamic icon when
            // one is available.
            String pkg = lai.getApplicationInfo().packageName;
            if ("com.google.android.calendar".equals(pkg)
                    && android.os.Process.myUserHandle().equals(lai.getUser())) {
                Drawable custom = DynamicIcons.loadIcon(this, pkg, lai.getName());
                if (custom != null) {
                    return custom;
                }
            }
            // Passing densityDpi asks for the icon variant that matches this screen.
            return lai.getBadgedIcon(getResources().getDisplayMetrics().densityDpi);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Linear search that returns the first activity whose package name matches, or null. An app
     * with several launcher activities resolves to whichever one comes first in the list.
     */
    public static LauncherActivityInfo findByPackage(String packageName,
                                                     ArrayList<LauncherActivityInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            if (packageName.equals(activities.get(i).getApplicationInfo().packageName)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Adds a folder tile of up to nine installed apps' icons; nothing if none is installed. */
    public final void addFolderTile(ArrayList<PreviewTile> out, ArrayList<LauncherActivityInfo> activities,
                                    int labelRes, String[] packages) {
        ArrayList<Drawable> icons = new ArrayList<>(9);
        for (String pkg : packages) {
            // Stops at nine icons, the number of slots in the folder grid, so the remaining
            // packages are not looked up.
            if (icons.size() >= 9) {
                break;
            }
            LauncherActivityInfo info = findByPackage(pkg, activities);
            // Packages that are not installed, or whose icon fails to load, are skipped without
            // leaving a gap. For example, packages a, b and c with b missing give icons for a and
            // c.
            if (info != null) {
                Drawable icon = loadAppIcon(info);
                if (icon != null) {
                    icons.add(icon);
                }
            }
        }
        if (!icons.isEmpty()) {
            String label = getString(labelRes);
            out.add(new PreviewTile(null, 0, label, icons, true));
        }
    }



    /**
     * Each row holds two entries: a package name followed by a display label.
     */
    public static final String[][] PREVIEW_APPS = {
            {"com.whatsapp", "WhatsApp"},
            {"com.google.android.youtube", "YouTube"},
            {"com.google.android.googlequicksearchbox", "Google"},
    };

    /**
     * Lists six preview container ids, in a different order from the pages set up in onCreate.
     */
    public static final int[] PAGE_PREVIEW_IDS = {
            R.id.preview_drawer,
            R.id.preview_file_manager,
            R.id.preview_control_center,
            R.id.preview_widgets,
            R.id.preview_menu,
            R.id.preview_customize,
    };
    /** How long each effect variant stays on screen before the cycle advances. */
    private static final long ICON_CYCLE_INTERVAL_MS = 1600L;

    /**
     * Renders the drawable at size x size through each effect of
     * {@code IconStyles.effects}. Slot 0, effects of 0 and failed renders stay null.
     */
    public static Bitmap[] buildBlurredBitmaps(int size, Context ctx, Drawable d) {
        // Five slots, one per variantIndex value; IconStyles.effects is read at indices 1 to 4.
        Bitmap[] out = new Bitmap[5];
        for (int v = 1; v < 5; v++) { // slot 0 is the plain icon, never rendered
            int eff = IconStyles.effects[v];
            // An effect of 0, or a size of 1 or less, leaves the slot null, and refreshPreviews
            // then shows the plain drawable for that variant.
            if (eff == 0 || size <= 1) {
                out[v] = null;
                continue;
            }
            // OutOfMemoryError isn't an Exception; a failed allocation just skips this variant.
            Bitmap base;
            try {
                base = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError oom) {
                out[v] = null;
                continue;
            }
            // Draw a separate instance so the shared drawable's bounds stay untouched.
            Drawable.ConstantState cs = d.getConstantState();
            // Without a constant state, the shared drawable itself is drawn and its bounds become
            // size x size.
            Drawable drawable = cs == null
                    ? d : cs.newDrawable(ctx.getResources()).mutate();
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(base));
            // The renderer may return base itself or a new bitmap; either way, the result is
            // stored in slot v.
            Bitmap blurred = EffectRenderer
                    .render(ctx, base, new DrawableSource((byte) 8, null, null,
                            drawable, true),
                            new EffectSpec(eff, 0, 320.0F, 1.0F, false));
            out[v] = blurred == base ? base : blurred;
            // base is not kept when the renderer returned a new bitmap.
            if (blurred != base) {
                base.recycle();
            }
        }
        return out;
    }

    /**
     * Rounds to the nearest pixel. For example, 83dp at density 2.75 is 228.25, which gives 228.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the cutout view's height to the clamped fraction of 83dp, then tints the icon based on
     * that height. At density 2 the maximum is 166px: a fraction of 0.05 gives 8px, which is below
     * 14dp (28px), so the icon is white. A fraction of 1.5 is clamped to 1 and gives 166px with
     * chosenColor.
     */
    public final void setCutoutFraction(View card, int postCutoffId, int cutoutHeightId, int iconId,
                                        float fraction, int chosenColor) {
        // Clips the post-cutoff view to its outline, so its contents stay inside that shape.
        card.findViewById(postCutoffId).setClipToOutline(true);
        View cutout = card.findViewById(cutoutHeightId);
        ViewGroup.LayoutParams params = cutout.getLayoutParams();
        int max = dpToPx(83);
        float f = Math.max(0f, Math.min(1f, fraction));
        params.height = Math.round(f * max);
        cutout.setLayoutParams(params);
        // Below 14dp the icon is tinted white instead of the chosen color.
        ImageView label = (ImageView) card.findViewById(iconId);
        label.setImageTintList(ColorStateList.valueOf(
                params.height < dpToPx(14) ? Color.WHITE : chosenColor));
    }


    /**
     * The bounds check makes an out-of-range index, such as -1, count as not the customize page
     * instead of throwing.
     */
    public final boolean isCustomizePage(int position) {
        return position >= 0 && position < pages.size()
                && pages.get(position).previewId == R.id.preview_customize;
    }

    /**
     * Brings the page chrome in line with the current position: it selects one dot, switches next
     * to done on the last page, and starts or stops the customize cycle. If position is past the
     * dot count, no dot is selected.
     */
    public final void updatePageIndicator(int position) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setSelected(i == position);
        }
        // With 8 pages, position 7 is the last page.
        boolean last = position == pages.size() - 1;
        nextButton.setText(last ? R.string.intro_done : R.string.intro_next);
        // The skip button is hidden on the last page.
        skipButton.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        if (isCustomizePage(position)) {
            startCycle();
        } else {
            // Leaving the customize page clears cycling and drops the pending cycleTask, so a
            // later return can restart the cycle from variant 0.
            cycling = false;
            if (cycleHost != null) {
                cycleHost.removeCallbacks(cycleTask);
            }
        }
    }

    /** Starts cycling the customize preview's effect variants from the plain icons. */
    public final void startCycle() {
        // The check on cycling prevents a second post while a cycle is running, resumed keeps the
        // cycle from starting in the background, and a null host means there is nothing to post
        // on.
        View host = cycleHost;
        if (!cycling && resumed && host != null) {
            cycling = true;
            variantIndex = 0;
            // Redraws at variant 0 without the pop animation before the first delayed step.
            refreshPreviews(host, false);
            host.postDelayed(cycleTask, ICON_CYCLE_INTERVAL_MS);
        }
    }
    /**
     * Re-reads each permission row's grant state from the system; called on
     * resume and after a permission request returns.
     */
    public final void refreshPermissionRows() {
        // Returns early until permissionView is set, for example on the first onResume if the
        // permissions page has not been built yet.
        View v = permissionView;
        if (v == null) {
            return;
        }
        View storageRow = v.findViewById(R.id.row_storage);
        // The storage row is checked against MEDIA_PERMISSIONS from API 33 onward and against
        // STORAGE_PERMISSIONS below it.
        String[] storage = Build.VERSION.SDK_INT >= 33
                ? MainActivity.MEDIA_PERMISSIONS : MainActivity.STORAGE_PERMISSIONS;
        setPermissionRowState(storageRow, PermissionUtils.hasPermissions(this, storage));

        // The notifications row is updated only from API 33 onward, where POST_NOTIFICATIONS is a
        // runtime permission.
        if (Build.VERSION.SDK_INT >= 33) {
            View notifRow = v.findViewById(R.id.row_notifications);
            setPermissionRowState(notifRow,
                    Build.VERSION.SDK_INT < 33
                            || PermissionUtils.hasPermission(this,
                            "android.permission.POST_NOTIFICATIONS"));
        }

        View locationRow = v.findViewById(R.id.row_location);
        setPermissionRowState(locationRow, PermissionUtils.hasPermissions(this, MainActivity.locationPermissions));
    }
    /**
     * Shows the current effect variant on the customize preview's tiles, dock
     * and chips; icons without a rendered variant fall back to their plain
     * drawable.
     */
    public final void refreshPreviews(View host, boolean animate) {
        // One variant index is used for every tile, dock icon and chip in this pass, so all of
        // them show the same style.
        int v = variantIndex;
        // Sixteen is the length of GRID_CELL_IDS; tiles past that are ignored.
        for (int i = 0; i < 16 && i < tiles.size(); i++) {
            View cell = host.findViewById(GRID_CELL_IDS[i]);
            PreviewTile tile = tiles.get(i);
            // For folder tiles, each slot's image is swapped and the whole mini grid pops once,
            // rather than each slot popping on its own.
            if (tile.folderIcons != null) {
                View g = cell.findViewById(R.id.preview_folder_grid);
                for (int k = 0; k < 9 && k < tile.folderIcons.size(); k++) {
                    ImageView slot = g.findViewById(FOLDER_SLOT_IDS[k]);
                    // The lookup is by identity, so the cache must have been filled using the
                    // exact Drawable objects held in folderIcons.
                    Bitmap[] item = iconBitmapCache.get(tile.folderIcons.get(k));
                    Bitmap bmp = item == null ? null : item[v];
                    if (bmp != null) {
                        slot.setImageBitmap(bmp);
                    } else {
                        slot.setImageDrawable((Drawable) tile.folderIcons.get(k));
                    }
                }
                animatePop(g, animate);
            } else {
                ImageView icon = cell.findViewById(R.id.preview_tile_icon);
                // A tile with a drawable is keyed by that object, and any other tile by its
                // resource id.
                Bitmap[] item = tile.icon != null ? iconBitmapCache.get(tile.icon)
                        : resourceBitmapCache.get(tile.iconRes);
                Bitmap bmp = item == null ? null : item[v];
                if (bmp != null) {
                    icon.setImageBitmap(bmp);
                    // A rendered bitmap replaces the mask background and the clip. When there is
                    // no bitmap, bindTile restores the plain icon with its mask.
                    icon.setBackgroundResource(0);
                    icon.setClipToOutline(false);
                } else {
                    bindTile(cell, tile);
                }
                animatePop(icon, animate);
            }
        }
        // Dock icons come only from resourceBitmapCache, keyed by the DOCK_ICON_RES entry at the
        // same index as the view id.
        for (int i = 0; i < DOCK_ICON_IDS.length; i++) {
            ImageView icon = host.findViewById(DOCK_ICON_IDS[i]);
            Bitmap[] item = resourceBitmapCache.get(DOCK_ICON_RES[i]);
            Bitmap bmp = item == null ? null : item[v];
            if (bmp != null) {
                icon.setImageBitmap(bmp);
            } else {
                icon.setImageResource(DOCK_ICON_RES[i]);
            }
            animatePop(icon, animate);
        }
        // The chip of the current variant is highlighted.
        for (int i = 0; i < CUSTOM_CHIP_IDS.length; i++) {
            View chip = host.findViewById(CUSTOM_CHIP_IDS[i]);
            TextView label = chip.findViewById(CUSTOM_NAME_IDS[i]);
            // IconStyles.names needs at least five entries, one for each chip in CUSTOM_CHIP_IDS.
            label.setText(IconStyles.names[i]);
            // With v = 2, only the third chip gets the chosen background, and every other chip has
            // its background cleared.
            label.setBackgroundResource(i == v
                    ? R.drawable.intro_preview_cust_chosen : 0);
            ImageView glyph = chip.findViewById(CUSTOM_GLYPH_IDS[i]);
            // Glyphs are set once and never replace a drawable already shown.
            if (customGlyphBitmap != null && glyph.getDrawable() == null) {
                glyph.setImageBitmap(customGlyphBitmap[i]);
            }
        }
    }

    /**
     * Fills up to 28 drawer cells from drawerApps in order. Cells past the end of the list go
     * INVISIBLE, so every cell is blank while the list is still empty. Each icon gets the preview
     * mask and the outline clip unless skipMask is set.
     */
    public final void bindDrawerPreview(View root) {
        for (int i = 0; i < DRAWER_APP_IDS.length; i++) {
            View cell = root.findViewById(DRAWER_APP_IDS[i]);
            if (i >= drawerApps.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            cell.setVisibility(View.VISIBLE);
            ImageView icon = (ImageView) cell.findViewById(R.id.preview_drawer_app_icon);
            icon.setImageDrawable(drawerApps.get(i).icon);
            boolean skipMask = drawerApps.get(i).skipMask;
            icon.setBackgroundResource(!skipMask ? R.drawable.intro_preview_icon_mask : 0);
            icon.setClipToOutline(!skipMask);
            ((TextView) cell.findViewById(R.id.preview_drawer_app_name))
                    .setText(drawerApps.get(i).label);
        }
    }

    /**
     * Shows glassBitmap behind the drawer and control-center previews and posts a
     * GlassLayoutRunnable for the menu card. It does nothing while the bitmap is null or recycled,
     * so the views keep their earlier state.
     */
    public final void bindGlassPreview(View root) {
        Bitmap glass = glassBitmap;
        if (glass != null && !glass.isRecycled()) {
            ImageView drawerGlass = (ImageView) root.findViewById(R.id.preview_drawer_glass);
            drawerGlass.setImageBitmap(glass);
            drawerGlass.setVisibility(View.VISIBLE);
            root.findViewById(R.id.preview_drawer_tint).setVisibility(View.VISIBLE);
            ImageView ccGlass = (ImageView) root.findViewById(R.id.preview_cc_glass);
            ccGlass.setImageBitmap(glass);
            ccGlass.setVisibility(View.VISIBLE);
            View screen = root.findViewById(R.id.preview_screen);
            View menuCard = root.findViewById(R.id.preview_menu_card);
            menuCard.post(new GlassLayoutRunnable(this, screen, menuCard, glass, root, (byte) 12));
        }
    }
    /**
     * A granted row hides its action button, shows the granted mark and stops taking row clicks. A
     * denied row gets the button back, so calling this after every check keeps the row in step
     * either way.
     */
    public static void setPermissionRowState(View row, boolean granted) {
        row.findViewById(R.id.perm_action).setVisibility(
                granted ? View.GONE : View.VISIBLE);
        row.findViewById(R.id.perm_granted).setVisibility(
                granted ? View.VISIBLE : View.GONE);
        row.setClickable(!granted);
    }

    /** Releases the wallpaper image. */
    @Override public final void onDestroy() {
        IntroGlossView.releaseImage((ImageView) findViewById(R.id.intro_wallpaper));
        super.onDestroy();
    }

    /**
     * Clears resumed and stops the cycle. cycling has to be cleared along with the callback
     * removal, or startCycle would refuse to restart the cycle when the activity comes back.
     */
    @Override public final void onPause() {
        super.onPause();
        resumed = false;
        cycling = false;
        if (cycleHost != null) {
            cycleHost.removeCallbacks(cycleTask);
        }
    }

    @Override public final void onRequestPermissionsResult(int requestCode,
                                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Remember a denied notification prompt (request 6102).
        if (requestCode == 6102 && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            NotificationPrefs.setNotificationAskDeclined(this);
        }
        // The rows are refreshed for every request code, so any grant shows up at once.
        refreshPermissionRows();
        // For this request code, LocationWeatherLoader.requestLocation is called only when all the
        // location permissions are now held.
        if (requestCode == 6103) {
            if (PermissionUtils.hasPermissions(this, MainActivity.locationPermissions)) {
                LocationWeatherLoader.requestLocation(this, null);
            }
        }
    }

    @Override public final void onResume() {
        super.onResume();
        // The rows are re-checked here because grants can change in system settings while the
        // activity is paused.
        refreshPermissionRows();
        // Must be set before the startCycle call below, which refuses to run while resumed is
        // false.
        resumed = true;
        // Resume the cycle if the customize page is already showing.
        if (pager != null && isCustomizePage(pager.getCurrentItem())) {
            startCycle();
        }
    }

    /**
     * The page list is built before the dots and the initial page are set, because both read its
     * size. The three loader threads start before the views are looked up, and this method does
     * not wait for any of them.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Load the blurred wallpaper off the main thread; the view starts transparent.
        ImageView wallpaperView = (ImageView) findViewById(R.id.intro_wallpaper);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dimensions are floored at 1, so the wallpaper loader never gets a zero size.
        int baseRes = Math.max(1, dm.widthPixels);
        int screenHeight = Math.max(1, dm.heightPixels);
        boolean useS =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        // Blur radius of 9dp, which is 27px at density 3.
        float blurPx = 9f * dm.density;
        Resources wallpaperResources = getApplicationContext().getResources();
        wallpaperView.setAlpha(0f);
        new Thread(new WallpaperLoader(wallpaperResources, baseRes, screenHeight, useS, this,
                wallpaperView, blurPx), "intro-wallpaper").start();

        // One preview page per tip, after the permissions page (index 0).
        pages.clear();
        // pageTips refers to the same list as pages, not a copy.
        final List<IntroPage> pageTips = pages;
        pageTips.add(new IntroPage(
                R.layout.intro_page_permissions, 0, 0, 0, 0, 0));

        pageTips.add(IntroPage.preview(R.string.intro_drawer_title, R.string.intro_drawer_body,
                R.string.intro_drawer_hint, R.id.preview_drawer, R.id.preview_drawer_sheet));
        pageTips.add(IntroPage.preview(R.string.intro_dock_title, R.string.intro_dock_body,
                R.string.intro_dock_hint, 0, R.id.preview_dock));
        pageTips.add(IntroPage.preview(R.string.intro_files_title, R.string.intro_files_body,
                R.string.intro_files_hint, R.id.preview_file_manager, R.id.preview_fm_window));
        pageTips.add(IntroPage.preview(R.string.intro_menu_title, R.string.intro_menu_body,
                R.string.intro_menu_hint,
                R.id.preview_menu, R.id.preview_menu_card));
        pageTips.add(IntroPage.preview(R.string.intro_customize_title, R.string.intro_customize_body,
                R.string.intro_customize_hint, R.id.preview_customize, R.id.preview_cust_sheet));
        pageTips.add(IntroPage.preview(R.string.intro_widgets_title, R.string.intro_widgets_body,
                R.string.intro_widgets_hint, R.id.preview_widgets, R.id.preview_ws_sheet));
        pageTips.add(IntroPage.preview(R.string.intro_control_center_title, R.string.intro_control_center_body,
                R.string.intro_control_center_hint, R.id.preview_control_center, R.id.preview_cc_panel));
        // The app list loads on its own thread, in parallel with the wallpaper and glass threads.
        // Until then, drawerApps and tiles remain the empty lists they were initialised with.
        new Thread(new AppListLoader(this, (byte) 1), "intro-apps").start();

        // Render the glass background off the main thread.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        new Thread(new GlassRenderTask(this, w, h, (byte) 9),
                "intro-glass").start();

        final View root = findViewById(R.id.intro_root);
        pager = (ViewPager) findViewById(R.id.intro_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.intro_dots);
        nextButton = (TextView) findViewById(R.id.btn_next);
        skipButton = (TextView) findViewById(R.id.btn_skip);

        // Let the root draw under the status and nav bars; bar icons are dark
        // unless the system is in night mode.
        WindowUtils.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        DecorViewWrapper decor = new DecorViewWrapper(getWindow().getDecorView());
        WindowBarsController controller;
        // Picks one bar controller by API level: one for 35 and up, one for 30 to 34, and one for
        // below 30.
        if (Build.VERSION.SDK_INT >= 35) {
            controller = new WindowBarsControllerApi35(window, decor);
        } else if (Build.VERSION.SDK_INT >= 30) {
            controller = new WindowBarsControllerApi30(window, decor);
        } else {
            controller = new WindowBarsControllerLegacy(window, decor);
        }
        // 0x30 is the night-mode mask in uiMode and 32 is night-yes. Every other mode, including
        // undefined, gets light bars with dark icons.
        boolean lightBars = !((getResources().getConfiguration().uiMode & 0x30) == 32);
        controller.setLightStatusBars(lightBars);
        controller.setLightNavigationBars(lightBars);
        InsetsListener inset = new InsetsListener((byte) 12);
        InsetsUtils.setOnApplyInsetsListener(root, inset);

        pager.setAdapter(new IntroPagerAdapter(this));
        pager.addOnPageChangeListener(new IntroPageCallback(this));

        // Clears any existing children so there is exactly one dot per page.
        dotsLayout.removeAllViews();
        int dotSize = dpToPx(8);
        int dotMargin = dpToPx(4);
        for (int i = 0; i < pageTips.size(); i++) {
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.intro_dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Only an end margin is set, so the last dot also carries 4dp of trailing space.
            lp.setMarginEnd(dotMargin);
            dotsLayout.addView(dot, lp);
        }

        nextButton.setOnClickListener(new IntroClickListener(this, (byte) 0));
        skipButton.setOnClickListener(new IntroClickListener(this, (byte) 1));

        // Back presses go through the intro's own callback.
        getBackDispatcher().addCallback(this, new BackCallback((byte) 14, this, false));

        // Returns to the saved page when there is saved state; without state, or without the key,
        // it starts on page 0.
        int startPage = savedInstanceState == null ? 0 : savedInstanceState.getInt("intro_page", 0);
        // Clamped to the last page, so a saved 10 with 8 pages opens page 7. The false argument
        // jumps there without smooth scrolling.
        pager.setCurrentItem(Math.min(startPage, pageTips.size() - 1), false);
        // Sets the dots and buttons for the starting page. Even on the customize page no cycle
        // starts here, because resumed is still false.
        updatePageIndicator(pager.getCurrentItem());

    }

    /**
     * Saves the page index under intro_page, the key onCreate reads back.
     */
    @Override public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ViewPager current = pager;
        if (current != null) {
            outState.putInt("intro_page", current.getCurrentItem());
        }
    }
    // One slot view per folder mini-grid position.
    public static final int[] FOLDER_SLOT_IDS = {
            R.id.preview_folder_1, R.id.preview_folder_2, R.id.preview_folder_3,
            R.id.preview_folder_4, R.id.preview_folder_5, R.id.preview_folder_6,
            R.id.preview_folder_7, R.id.preview_folder_8, R.id.preview_folder_9,
    };
    /**
     * Ten folder view ids for the file manager preview.
     */
    public static final int[] FM_FOLDER_IDS = {
            R.id.preview_fm_folder_1, R.id.preview_fm_folder_2, R.id.preview_fm_folder_3,
            R.id.preview_fm_folder_4, R.id.preview_fm_folder_5, R.id.preview_fm_folder_6,
            R.id.preview_fm_folder_7, R.id.preview_fm_folder_8, R.id.preview_fm_folder_9,
            R.id.preview_fm_folder_10,
    };
    /**
     * Five badge view ids, the same count as DOCK_ICON_IDS.
     */
    public static final int[] DOCK_BADGE_IDS = {
            R.id.preview_dock_badge_1, R.id.preview_dock_badge_2, R.id.preview_dock_badge_3,
            R.id.preview_dock_badge_4, R.id.preview_dock_badge_5,
    };
    /**
     * Home-grid cells in tile order: cells 13-16 are filled first, then
     * 9-12, 5-8 and 1-4.
     */
    public static final int[] GRID_CELL_IDS = {
            R.id.preview_cell_13, R.id.preview_cell_14,
            R.id.preview_cell_15, R.id.preview_cell_16,
            R.id.preview_cell_9, R.id.preview_cell_10,
            R.id.preview_cell_11, R.id.preview_cell_12,
            R.id.preview_cell_5, R.id.preview_cell_6,
            R.id.preview_cell_7, R.id.preview_cell_8,
            R.id.preview_cell_1, R.id.preview_cell_2,
            R.id.preview_cell_3, R.id.preview_cell_4,
    };

    /**
     * Each row pairs a string resource with its icon resource; there are eight rows.
     */
    public static final int[][] FEATURE_ITEMS_V2 = {
            {R.string.widgets, R.drawable.ic_glass_widgets},
            {R.string.desktop_pages, R.drawable.ic_glass_pages},
            {R.string.customize, R.drawable.ic_glass_customize},
            {R.string.background, R.drawable.ic_glass_background},
            {R.string.desktop_icons, R.drawable.ic_glass_desktop_icons},
            {R.string.auto_arrange, R.drawable.ic_glass_arrange},
            {R.string.settings_launcher, R.drawable.ic_glass_settings},
            {R.string.go_pro, R.drawable.ic_glass_remove_ads},
    };

    /**
     * Twenty-eight drawer cells, so bindDrawerPreview shows at most 28 apps.
     */
    public static final int[] DRAWER_APP_IDS = {
            R.id.preview_drawer_app_1, R.id.preview_drawer_app_2, R.id.preview_drawer_app_3,
            R.id.preview_drawer_app_4, R.id.preview_drawer_app_5, R.id.preview_drawer_app_6,
            R.id.preview_drawer_app_7, R.id.preview_drawer_app_8, R.id.preview_drawer_app_9,
            R.id.preview_drawer_app_10, R.id.preview_drawer_app_11, R.id.preview_drawer_app_12,
            R.id.preview_drawer_app_13, R.id.preview_drawer_app_14, R.id.preview_drawer_app_15,
            R.id.preview_drawer_app_16, R.id.preview_drawer_app_17, R.id.preview_drawer_app_18,
            R.id.preview_drawer_app_19, R.id.preview_drawer_app_20, R.id.preview_drawer_app_21,
            R.id.preview_drawer_app_22, R.id.preview_drawer_app_23, R.id.preview_drawer_app_24,
            R.id.preview_drawer_app_25, R.id.preview_drawer_app_26, R.id.preview_drawer_app_27,
            R.id.preview_drawer_app_28,
    };

    /**
     * Index i pairs with DOCK_ICON_RES[i], and refreshPreviews uses that pair for the cache
     * lookup.
     */
    public static final int[] DOCK_ICON_IDS = {
            R.id.preview_dock_icon_1, R.id.preview_dock_icon_2, R.id.preview_dock_icon_3,
            R.id.preview_dock_icon_4, R.id.preview_dock_icon_5,
    };
    /**
     * Used both as images and as resourceBitmapCache keys, so each entry must match the key used
     * when the cache was filled.
     */
    public static final int[] DOCK_ICON_RES = {
            R.drawable.phone, R.drawable.messages, R.drawable.chrome,
            R.drawable.camera, R.drawable.file_manager,
    };
    // Chip order matches IconStyles.names.
    public static final int[] CUSTOM_CHIP_IDS = {
            R.id.preview_cust_chip_1, R.id.preview_cust_chip_2, R.id.preview_cust_chip_3,
            R.id.preview_cust_chip_4, R.id.preview_cust_chip_5,
    };
    /**
     * Indexed like CUSTOM_CHIP_IDS and customGlyphBitmap. Each glyph view is looked up inside its
     * chip, not in the whole host.
     */
    public static final int[] CUSTOM_GLYPH_IDS = {
            R.id.preview_cust_glyph_1, R.id.preview_cust_glyph_2, R.id.preview_cust_glyph_3,
            R.id.preview_cust_glyph_4, R.id.preview_cust_glyph_5,
    };
    /**
     * The name label inside each chip, which receives the chosen background when its index equals
     * variantIndex.
     */
    public static final int[] CUSTOM_NAME_IDS = {
            R.id.preview_cust_name_1, R.id.preview_cust_name_2, R.id.preview_cust_name_3,
            R.id.preview_cust_name_4, R.id.preview_cust_name_5,
    };
}
