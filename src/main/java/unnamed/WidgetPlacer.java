package unnamed;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;

/**
 * Writes one widget placement through oxb.d. kind only picks the wording of the failure log; both
 * branches build the same block.
 */
public final class WidgetPlacer implements Runnable {
    public final byte kind;
    public final boolean pinned;
    public final String providerName;
    public final boolean enabled;
    public final int widgetId;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int rowSpan;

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
                    // Pinned widgets get block kind 0 and unpinned ones get 1. WidgetDbBlock takes
                    // left last, after widgetId, unlike this class's field order.
                    if (pinned) {
                        oxb.d((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().helper, false, true, new WidgetDbBlock(top, right, bottom, rowSpan, providerName, enabled, widgetId, left, (byte) 0));
                    } else {
                        oxb.d((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().helper, false, true, new WidgetDbBlock(top, right, bottom, rowSpan, providerName, enabled, widgetId, left, (byte) 1));
                    }
                    return;
                } catch (Exception e) {
                    Easing2.logFailure(e, Easing2.messageBuilder("failed to place widget ", widgetId, ": "), "HomeRepository");
                    return;
                }
            }
            // Every kind other than 0 comes here. The write is the same; only the log says
            // "persist" instead of "place".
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
                        oxb.d((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().helper, false, true, new WidgetDbBlock(top, right, bottom, rowSpan, providerName, enabled, widgetId, left, (byte) 0));
                    } else {
                        oxb.d((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().helper, false, true, new WidgetDbBlock(top, right, bottom, rowSpan, providerName, enabled, widgetId, left, (byte) 1));
                    }
                    return;
                } catch (Exception e) {
                    Easing2.logFailure(e, Easing2.messageBuilder("failed to persist widget ", widgetId, ": "), "HomeRepository");
                    return;
                }
            }
        }
    }
}
