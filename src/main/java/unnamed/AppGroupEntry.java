package unnamed;

import com.calroro.os14launcher.model.AppDetail;

/**
 * One app of an apps-widget group (AppGroupView, up to eight per tile): the app's label when it was picked, its
 * package and its launcher activity (null matches any activity of the package).
 */
public final class AppGroupEntry {
    public final String name;
    public final String pkg;
    public final String activity;

    public AppGroupEntry(String name, String pkg, String activity) {
        this.name = name;
        this.pkg = pkg;
        this.activity = activity;
    }

    public static AppGroupEntry of(AppDetail detail) {
        return new AppGroupEntry(detail.label, detail.pkg, detail.activityInfoName);
    }

    /** Same package, and the same activity unless this entry names none. */
    public boolean matches(AppDetail detail) {
        if (detail == null || pkg == null || !pkg.equals(detail.pkg)) {
            return false;
        }
        return activity == null || activity.equals(detail.activityInfoName);
    }

    /** Stable identity for icon cache keys and storage: "pkg/activity". */
    public String key() {
        return pkg + "/" + (activity == null ? "" : activity);
    }
}
