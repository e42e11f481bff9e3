package unnamed;

import com.calroro.os14launcher.FileExplorerApp;

/**
 * Background clean-up. Kind 20: the default theme was chosen again (ClickActionHandler case 3), so
 * the icons imported for the local theme (LocalThemeInfoTable, filled by ThemeDetailActivity.applyTheme)
 * are removed.
 */
public final class CleanupTask implements Runnable {
    public final byte kind;

    public CleanupTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            FileExplorerApp.getDatabase().getViewItemDao().deleteAll();
        } catch (Exception e) {
            ErrorReporter.logHandled("CleanupTask", e);
        }
    }
}
