package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.calroro.os14launcher.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Loads the icons of home items off the main thread, at the grid's icon size. */
public final class IconLoader {
    private IconLoader() {
    }

    /** Gives each app item without an icon its launcher icon, then tells callback on the main thread. */
    public static void loadIcons(Activity activity, List<HomeItem> items, GridMetrics grid, DropCallback callback) {
        final ArrayList<HomeItem> pending = new ArrayList<>(items);
        final int size = grid.iconSize > 0 ? grid.iconSize : Math.round(56 * grid.density);
        MainActivity.backgroundExecutor.execute(() -> {
            PackageManager pm = activity.getPackageManager();
            for (HomeItem item : pending) {
                if (item.icon != null || item.pkg == null) {
                    continue;
                }
                try {
                    Drawable drawable = item.infoName != null
                            ? pm.getActivityIcon(new ComponentName(item.pkg, item.infoName))
                            : pm.getApplicationIcon(item.pkg);
                    item.icon = toBitmap(drawable, size);
                } catch (PackageManager.NameNotFoundException e) {
                    // An app gone since the page was saved keeps no icon.
                }
            }
            if (callback != null) {
                activity.runOnUiThread(callback::dispatchDrop);
            }
        });
    }

    public static Bitmap toBitmap(Drawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
