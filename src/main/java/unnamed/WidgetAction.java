/*
 * Deferred widget action for one home-screen item, with the action byte choosing what to do. Code
 * 3 opens the item's watch-face link, 1 reports the widget's removal to the activity, and 0
 * removes it with an animation. Any other value re-checks the widget's size and lays it out again.
 * Branch 0 and the default skip their work when the activity is finishing or destroyed.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.util.ArrayList;
import java.util.Objects;

public final class WidgetAction implements Runnable {
    public final WidgetPopupManager target;
    public final byte action;
    public final ViewItem item;
    public WidgetAction(WidgetPopupManager target, ViewItem item, byte action) {
        this.action = action;
        this.target = target;
        this.item = item;
    }

    @Override public final void run() {
        switch (action) {
            case 3: {
                Context ctx = target.activity;
                ViewItem item = this.item;
                String link = WatchFaceUtils.watchFaceUrl(item.url);
                if (link == null) { break; }
                // A Play web link is tried in the store app first, then in the browser.
                ArrayList<String> result = new ArrayList<>();
                Uri uri = Uri.parse(link);
                String pkg = "play.google.com".equals(uri.getHost()) ? uri.getQueryParameter("id") : null;
                if (pkg != null && !pkg.trim().isEmpty()) { result.add("market://details?id=" + pkg); }
                result.add(link);
                for (String url : result) {
                    try {
                        // The first candidate an app can open wins, and a failure moves on to the
                        // next one. 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                        ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)).addFlags(268435456));
                        return;
                    } catch (ActivityNotFoundException us) {
                        // no app handles this link, try the next one
                    }
                }
                // Reached only when no candidate could be opened; a null link ends the branch
                // silently instead.
                Toast.makeText(ctx, R.string.wf_watch_no_store, 0).show();
                break;
            }

            case 1: {
                WidgetPopupManager mgr = target;
                ViewItem item = this.item;
                // Unlike branch 0 and the default, this runs without checking whether the activity
                // is finishing.
                mgr.activity.onWidgetRemoved(item.widgetId, item.pageNo, item.isSystemWidget);
                break;
            }

            case 0: {
                WidgetPopupManager target2 = target;
                ViewItem item = this.item;
                MainActivity a = target2.activity;
                if (!ActivityUtils.isFinishingOrDestroyed(a)) { target2.homeScreen.removeWidgetWithAnimation(item); }
                break;
            }

            default: {
                WidgetPopupManager mgr = target;
                ViewItem wv = this.item;
                if (!ActivityUtils.isFinishingOrDestroyed(mgr.activity)) {
                    HomeScreenView ho = mgr.homeScreen;
                    // Looks up the live home item by widget id; if none is found, nothing happens.
                    HomeItem tmp = ho.findByWidgetId(wv.widgetId);
                    HomeItem data = tmp;
                    if (data == null) { break; }
                    WidgetResizeView wrv;
                    // Resized widgets keep their placement unless the activity-computed cell span
                    // differs. A null result or equal spans leave them as they are; otherwise the
                    // widget is placed into the grid again and the branch ends.
                    if (data.isResizedWidget()) {
                        int[] cellSize = null;
                        Activity e = ho.getHostActivity();
                        if (e instanceof MainActivity) {
                            cellSize = ((MainActivity)e).computeCellSize(ho, data.widgetId, data.isSystemWidget);
                        }
                        if (cellSize == null || cellSize[0] == data.cellSpanX && cellSize[1] == data.cellSpanY) { break; }
                        BlurUtils.placeWidgetInGrid(ho, data, cellSize); break;
                    }
                    WidgetResizeListener host = ho.widgetHost;
                    Context ctx = ho.getContext();
                    View view = host.getView(data);
                    int[] size = null;
                    // Widgets that were not resized get their dp size recomputed. A non-system
                    // widget is recomputed only when a span is recorded for its id, and a system
                    // widget from its provider's minimum size.
                    if (view != null && !data.isResizedWidget()) {
                        if (!data.isSystemWidget) {
                            if (LauncherUtils2.getWidgetSpan(data.widgetId) != null) {
                                size = LauncherUtils2.computeWidgetCellSize(ctx, data.widgetId);
                            }
                        } else {
                            ViewItem tif = data.toViewItem();
                            if (tif.isSystemWidget) {
                                AppWidgetProviderInfo info = LauncherUtils2.getWidgetProviderInfo(ctx, tif);
                                if (info == null) {
                                    // Without provider info, a 150 by 150 dp size is used.
                                    // Otherwise each minimum is raised to at least 150, so a 110
                                    // by 250 dp minimum becomes 150 by 250.
                                    size = new int[]{150, 150};
                                } else {
                                    int minWidth = (int)LauncherUtils3.pxToDp(info.minWidth, ctx);
                                    int minHeight = (int)LauncherUtils3.pxToDp(info.minHeight, ctx);
                                    size = new int[]{Math.max(minWidth, 150), Math.max(minHeight, 150)};
                                }
                            }
                        }
                        if (size != null) {
                            int dx = size[0];
                            // Rebinding and posting a change happen only when the size actually
                            // differs, so an unchanged widget is not refreshed.
                            if (dx != data.widgetWidthDp || size[1] != data.widgetHeightDp) {
                                data.widgetWidthDp = dx;
                                data.widgetHeightDp = size[1];
                                host.bind(data, view, true);
                                DesktopUtils.postWidgetChange(ho, data);
                            }
                        }
                    }
                    // If this widget is the one currently held by the resize view, that view is
                    // updated through a posted task.
                    if ((wrv = ho.activeWidget) != null && wrv.getItem() == data) {
                        WidgetResizeView active = ho.activeWidget;
                        Objects.requireNonNull(active);
                        ho.post(new DispatchRunnable5(active, (byte)29));
                    }
                }
            }
        }
    }
}
