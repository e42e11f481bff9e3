/*
 * Reads the current user's launchable apps, leaving out the intro's own package, and sorts them by
 * label. From that list it builds three things: the drawer tiles, the home grid tiles (the
 * featured apps, a folder tile, then the other apps), and the styled bitmaps of each icon. All
 * results are built in local variables and handed over in a single runOnUiThread block, which
 * installs them on the activity.
 */
package unnamed;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.View;

import com.calroro.os14launcher.activity.IntroActivity;
import com.system.launcher.ios14.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Loads the installed apps for the intro's previews off the main thread: the drawer's apps in label
 * order, and the home grid (the featured apps, a folder, then other apps), with each icon's style
 * variants for the customize page; then binds them on the pages already made.
 */
public final class AppListLoader implements Runnable {
    public final IntroActivity activity;
    public final byte kind;

    public AppListLoader(IntroActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final IntroActivity intro = this.activity;
        ArrayList<LauncherActivityInfo> all = new ArrayList<>();
        // Any failure while listing leaves the list as far as it got, possibly empty.
        try {
            LauncherApps launcherApps = (LauncherApps) intro.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            for (LauncherActivityInfo info : launcherApps.getActivityList(null, Process.myUserHandle())) {
                if (!intro.getPackageName().equals(info.getApplicationInfo().packageName)) {
                    all.add(info);
                }
            }
        } catch (Exception e) {
            // No apps: the previews keep their empty cells.
        }
        Collator collator = Collator.getInstance();
        // The collator sorts by the device language's rules; String.valueOf turns a null label
        // into the text "null".
        all.sort((a, b) -> collator.compare(String.valueOf(a.getLabel()), String.valueOf(b.getLabel())));

        final ArrayList<PreviewTile> drawer = new ArrayList<>();
        for (LauncherActivityInfo info : all) {
            // Stops once every drawer slot is taken.
            if (drawer.size() >= IntroActivity.DRAWER_APP_IDS.length) {
                break;
            }
            Drawable icon = intro.loadAppIcon(info);
            // Apps whose icon cannot be loaded are skipped and take no slot.
            if (icon != null) {
                drawer.add(new PreviewTile(icon, 0, info.getLabel(), null, false));
            }
        }

        final ArrayList<PreviewTile> grid = new ArrayList<>();
        ArrayList<String> used = new ArrayList<>();
        // Each entry is a package (app[0]) and the label to show (app[1]); apps that are not
        // installed are skipped.
        for (String[] app : IntroActivity.PREVIEW_APPS) {
            LauncherActivityInfo info = IntroActivity.findByPackage(app[0], all);
            Drawable icon = info == null ? null : intro.loadAppIcon(info);
            if (icon != null) {
                grid.add(new PreviewTile(icon, 0, app[1], null, false));
                // Recorded so the folder and the fill loop skip these packages.
                used.add(app[0]);
            }
        }
        // The folder holds the next nine apps; the remaining cells get the apps after them.
        ArrayList<String> folder = new ArrayList<>();
        for (LauncherActivityInfo info : all) {
            String pkg = info.getApplicationInfo().packageName;
            // The contains checks keep a package that has several launcher activities to one
            // place.
            if (folder.size() < 9 && !used.contains(pkg) && !folder.contains(pkg)) {
                folder.add(pkg);
            }
        }
        intro.addFolderTile(grid, all, R.string.intro_folder_apps, folder.toArray(new String[0]));
        // Folder apps count as used, so the fill loop does not repeat them.
        used.addAll(folder);
        for (LauncherActivityInfo info : all) {
            // The limit counts tiles already added, so the fill only takes the cells left after
            // the featured apps and the folder.
            if (grid.size() >= IntroActivity.GRID_CELL_IDS.length) {
                break;
            }
            String pkg = info.getApplicationInfo().packageName;
            if (!used.contains(pkg)) {
                Drawable icon = intro.loadAppIcon(info);
                if (icon != null) {
                    grid.add(new PreviewTile(icon, 0, info.getLabel(), null, false));
                    // Marking the package keeps a second activity of the same app out of the grid.
                    used.add(pkg);
                }
            }
        }

        // Style variants for every icon the customize page shows.
        int size = intro.dpToPx(48);
        // Keyed by the exact Drawable objects the tiles hold, so the page finds each tile's
        // variants by object identity.
        final IdentityHashMap<Drawable, Bitmap[]> iconVariants = new IdentityHashMap<>();
        for (PreviewTile tile : grid) {
            // A folder tile gets variants for each icon inside it, not for itself.
            if (tile.folderIcons != null) {
                for (Object icon : tile.folderIcons) {
                    iconVariants.put((Drawable) icon, IntroActivity.buildBlurredBitmaps(size, intro, (Drawable) icon));
                }
            } else if (tile.icon != null) {
                iconVariants.put(tile.icon, IntroActivity.buildBlurredBitmaps(size, intro, tile.icon));
            }
        }
        final HashMap<Integer, Bitmap[]> resourceVariants = new HashMap<>();
        for (int res : IntroActivity.DOCK_ICON_RES) {
            Drawable icon = intro.getDrawable(res);
            if (icon != null) {
                resourceVariants.put(res, IntroActivity.buildBlurredBitmaps(size, intro, icon));
            }
        }
        // The chips' glyphs: one icon shown in each style, slot 0 plain.
        Drawable glyph = intro.getDrawable(R.drawable.file_manager);
        final Bitmap[] glyphs = IntroActivity.buildBlurredBitmaps(size, intro, glyph);
        Bitmap plain = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        glyph.setBounds(0, 0, size, size);
        glyph.draw(new Canvas(plain));
        // Slot 0 becomes an undecorated drawing of the glyph at the same size.
        glyphs[0] = plain;

        intro.runOnUiThread(() -> {
            // The activity may have closed before the load finished; then the results are dropped.
            if (intro.isDestroyed()) {
                return;
            }
            intro.drawerApps = drawer;
            intro.tiles = grid;
            intro.iconBitmapCache.putAll(iconVariants);
            intro.resourceBitmapCache.putAll(resourceVariants);
            intro.customGlyphBitmap = glyphs;
            for (View root : intro.cachedItems) {
                intro.bindDrawerPreview(root);
                intro.bindWidgetsPreview(root);
                // Only the page held in cycleHost also refreshes its style previews.
                if (root == intro.cycleHost) {
                    intro.refreshPreviews(root, false);
                }
            }
        });
    }
}
