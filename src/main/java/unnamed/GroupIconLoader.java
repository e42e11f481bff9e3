package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Loads the icon of one AppGroupEntry for ListImageLoader (off the main thread): the day's dynamic icon when the app
 * has one, else the activity's (or the package's) icon, drawn at size x size px.
 */
public final class GroupIconLoader implements IconSource {
    public final Activity activity;
    public final AppGroupEntry entry;
    public final int size;
    public final byte kind;

    public GroupIconLoader(Activity activity, AppGroupEntry entry, int size, byte kind) {
        this.activity = activity;
        this.entry = entry;
        this.size = size;
        this.kind = kind;
    }

    @Override
    public Drawable loadIcon() {
        PackageManager pm = activity.getPackageManager();
        Drawable icon = null;
        if (entry.activity != null) {
            icon = DynamicIcons.loadIcon(activity, entry.pkg, entry.activity);
            if (icon == null) {
                try {
                    icon = pm.getActivityIcon(new ComponentName(entry.pkg, entry.activity));
                } catch (PackageManager.NameNotFoundException ignored) {
                    // the activity is gone; fall back to the package icon
                }
            }
        }
        if (icon == null) {
            try {
                icon = pm.getApplicationIcon(entry.pkg);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        int px = Math.max(1, size);
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, px, px);
        icon.draw(canvas);
        return new BitmapDrawable(activity.getResources(), bitmap);
    }
}
