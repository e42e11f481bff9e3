/*
 * Runnable that saves one widget's placement by passing a WidgetDbBlock to DBUtil.performBlocking
 * on the local theme database. It blocks the calling thread until the block finishes. pinned picks
 * the block's kind, and any exception is logged under HomeRepository with the widget id rather
 * than thrown.
 */
package unnamed;

import androidx.room.util.DBUtil;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;

/**
 * Writes one widget placement through DBUtil.performBlocking. kind only picks the wording of the failure log; both
 * branches build the same block.
 */
public final class WidgetPlacer implements Runnable {
    public final byte kind;
    /**
     * True builds a WidgetDbBlock of kind 0, false one of kind 1.
     */
    public final boolean pinned;
    public final String providerName;
    public final boolean enabled;
    public final int widgetId;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int rowSpan;

    /**
     * kind comes last, after the geometry; every other value is kept exactly as given.
     */
    public WidgetPlacer(boolean pinned, String providerName, boolean enabled, int widgetId, int left, int top, int right, int bottom, int rowSpan, byte kind) {
        this.kind = kind;
        this.pinned = pinned;
        this.providerName = providerName;
        this.enabled = enabled;
        this.widgetId = widgetId;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.rowSpan = rowSpan;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte kind = this.kind;
        boolean pinned = this.pinned;
        switch (kind) {
            case 0: {
                String providerName = this.providerName;
                boolean enabled = this.enabled;
                int widgetId = this.widgetId;
                int left = this.left;
                int top = this.top;
                int right = this.right;
                int bottom = this.bottom;
                int rowSpan = this.rowSpan;
                try {
                    // Both branches run as a write inside a transaction (read-only false,
                    // in-transaction true) and differ only in the block's kind.
                    if (pinned) {
                        // Arguments follow WidgetDbBlock's own order, with top first and left
                        // after widgetId, so reordering them to match the field order would shift
                        // every coordinate.
                        DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new WidgetDbBlock(top, right, bottom, rowSpan, providerName, enabled, widgetId, left, (byte) 0));
                    } else {
                        DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new WidgetDbBlock(top, right, bottom, rowSpan, providerName, enabled, widgetId, left, (byte) 1));
                    }
                    return;
                } catch (Exception e) {
                    // For widget 42, the message starts "failed to place widget 42: ".
                    Interpolator3.logError(e, new StringBuilder("failed to place widget ").append(widgetId).append(": "), "HomeRepository");
                    return;
                }
            }
            default: {
                String providerName = this.providerName;
                boolean enabled = this.enabled;
                int widgetId = this.widgetId;
                int left = this.left;
                int top = this.top;
                int right = this.right;
                int bottom = this.bottom;
                int rowSpan = this.rowSpan;
                try {
                    if (pinned) {
                        DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new WidgetDbBlock(top, right, bottom, rowSpan, providerName, enabled, widgetId, left, (byte) 0));
                    } else {
                        DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new WidgetDbBlock(top, right, bottom, rowSpan, providerName, enabled, widgetId, left, (byte) 1));
                    }
                    return;
                } catch (Exception e) {
                    Interpolator3.logError(e, new StringBuilder("failed to persist widget ").append(widgetId).append(": "), "HomeRepository");
                    return;
                }
            }
        }
    }
}
