package unnamed;

import android.graphics.Bitmap;

import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthSettingsActivity;
import com.calroro.os14launcher.depth.DepthWallpaper;

/**
 * One Runnable type for several background jobs, chosen by kind; target, argument and extra are
 * cast to what that job needs. 9 loads the applied depth wallpaper's layers for the settings
 * preview (argument: the wallpaper, extra: the screen size).
 */
public final class ConfirmAction implements Runnable {
    public final Object target;
    public final Object argument;
    public final Object extra;
    public final byte kind;

    public ConfirmAction(Object target, Object argument, Object extra, byte kind) {
        this.target = target;
        this.argument = argument;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12: {
                // A photo picked or taken for the document scanner becomes its source, with the
                // corners set to the whole image; runs in the background.
                DocScanTool tool = (DocScanTool) target;
                boolean copied = ToolUtils.copyUriToFile((android.content.Context) argument, (android.net.Uri) extra, tool.sourceFile);
                ToolUtils.runOnMain(() -> {
                    DocScanTool.busy = false;
                    if (!copied) ToolUtils.toast(tool.getContext(), com.system.launcher.ios14.R.string.tl_doc_scan_open_failed);
                    tool.corners = new float[]{0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};
                    tool.saveCorners();
                    tool.refresh();
                });
                return;
            }
            case 6: {
                // Rates fetched for the currency converter (argument null: the fetch failed);
                // runs on the main thread.
                UnitConverterPanel converter = (UnitConverterPanel) target;
                ExchangeRates rates = (ExchangeRates) argument;
                converter.ratesFetching = false;
                converter.ratesFailed = rates == null;
                if (rates != null) {
                    converter.rates = rates;
                    converter.prefs.edit().putString("rates_json", (String) extra).putLong("rates_time", System.currentTimeMillis()).apply();
                }
                converter.updateResult();
                return;
            }
            case 9: {
                DepthSettingsActivity activity = (DepthSettingsActivity) target;
                DepthWallpaper wallpaper = (DepthWallpaper) argument;
                int[] screen = (int[]) extra;
                Bitmap[] images = new Bitmap[wallpaper.layers.size()];
                for (int i = 0; i < images.length; i++) {
                    images[i] = DepthPreviewActivity.loadBitmap(activity.getApplicationContext(), wallpaper.layers.get(i), screen[0], screen[1]);
                }
                activity.mainHandler.post(() -> {
                    // A closed screen, or one that moved on to another wallpaper, drops the layers.
                    if (activity.isDestroyed || activity.wallpaper != wallpaper) return;
                    activity.wallpaperView.layers = images;
                    activity.wallpaperView.cachedFrame = null;
                    activity.applySettings();
                });
                return;
            }
            case 14: {
                // A resistor band was picked (or the picker closed): the band loses its focus ring,
                // the old input message goes and the readouts are worked out again.
                ResistorBandView view = (ResistorBandView) target;
                ((android.widget.TextView) argument).setText("");
                view.selectedIndex = -1;
                view.invalidate();
                ((Runnable) extra).run();
                return;
            }
            case 18:
                // The habit (extra) is deleted after the user confirmed.
                ((ToolPanelView) target).deleteHabit((TrackState) extra);
                return;
            default:
                throw new IllegalStateException("ConfirmAction kind " + kind);
        }
    }
}
