package unnamed;

import com.calroro.os14launcher.FileExplorerApp;

/** Which packages the menus treat as the launcher's own. */
public final class AppFilters {
    private AppFilters() {
    }

    /** True for the launcher itself (its app info is not offered). */
    public static boolean isInternal(String packageName) {
        FileExplorerApp app = FileExplorerApp.getInstance();
        return app != null && app.getPackageName().equals(packageName);
    }
}
