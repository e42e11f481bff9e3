package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.system.launcher.ios14.R;

/**
 * Grid sizes of the grid settings: kind 0 is the home screen ({columns, rows}), kind 1 the app
 * screen ({columns, 0}: its rows follow the app count), any other kind the folders.
 */
public class AddMenuItem {

    /** The item menu's "Edit home screen" entry: every home page goes into edit mode. */
    public static GlassMenuItem build(com.calroro.os14launcher.activity.MainActivity activity) {
        return new GlassMenuItem(R.drawable.ic_glass_arrange, activity.getString(R.string.edit_home_screen), false,
                () -> new MainActionClickListener(activity, (byte) 0).onClick(null));
    }

    /** The folder sizes the grid picker offers, {columns, rows}. */
    public static final int[][] folderSizes = {{3, 3}, {3, 4}, {4, 4}};

    /** The home grid's size in pixels: the page the home screen shows, or the screen before a page is laid out. */
    public static int[] getGridSize(Context context) {
        com.calroro.os14launcher.home.HomeScreenView page = context instanceof com.calroro.os14launcher.activity.MainActivity
                ? ((com.calroro.os14launcher.activity.MainActivity) context).getCurrentHomePage() : null;
        if (page != null && page.getWidth() > 0) {
            return new int[]{page.getWidth(), page.getHeight() - page.getPaddingBottom()};
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The stored size of the grid of that kind; unset counts give the defaults the screens use. */
    public static int[] sizeFor(Context context, int kind) {
        if (kind == 0) {
            GridMetrics metrics = new GridMetrics(context);
            // Unset rows follow the page height: the size of the running home's page.
            com.calroro.os14launcher.activity.MainActivity home = com.calroro.os14launcher.activity.MainActivity.getInstance();
            if (home != null) {
                int[] page = getGridSize(home);
                metrics.setSize(page[0], page[1]);
            }
            return new int[]{metrics.columns, metrics.rows};
        }
        if (kind == 1) {
            int columns = LauncherPrefs.getAppsGridColumns(context);
            return new int[]{columns > 0 ? columns : GridMetrics.DEFAULT_COLUMNS, 0};
        }
        int rows = PreferencesProvider.getPreferences(context.getApplicationContext()).getInt("folderGridRows", 4);
        return new int[]{LauncherPrefs.getFolderGridColumns(context), rows};
    }

    /** "5 × 6" for a home or folder grid, "5 columns" for the app screen. */
    public static String labelFor(Context context, int kind, int[] size) {
        if (kind == 1 || size[1] <= 0) {
            return context.getString(R.string.grid_columns_label, size[0]);
        }
        return context.getString(R.string.grid_size_label, size[0], size[1]);
    }

    /** The home grid laid out on the whole screen with these counts; rows 0 takes as many rows as fit. */
    public static GridMetrics computeMetrics(Context context, int columns, int rows) {
        return new GridMetrics(context).setGrid(columns, rows);
    }

    /** The screen's width and height in pixels, the shorter side first (the grid screens are portrait). */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels)};
    }
}
