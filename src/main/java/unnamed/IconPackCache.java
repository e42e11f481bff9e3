package unnamed;

import android.content.Context;

import com.calroro.os14launcher.FileExplorerApp;

import java.util.HashMap;
import java.util.List;

/** The icons of the applied local icon pack (LocalThemeInfoTable), by "package/activity". */
public final class IconPackCache {

    public static final HashMap<String, String> iconPaths = new HashMap<>();

    private IconPackCache() {
    }

    public static synchronized void clear() {
        iconPaths.clear();
    }

    /** Reads the table again; call off the main thread. */
    public static void reload(Context context) {
        List<LocalThemeInfo> rows = FileExplorerApp.getDatabase().getViewItemDao().displayAll();
        synchronized (IconPackCache.class) {
            iconPaths.clear();
            for (LocalThemeInfo row : rows) {
                iconPaths.put(row.pkgName + "/" + (row.activityName != null ? row.activityName : ""), row.iconPath);
            }
        }
    }
}
