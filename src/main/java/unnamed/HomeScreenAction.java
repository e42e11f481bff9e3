/*
 * Runs one deferred operation on a single home-screen item, chosen by the action byte. Actions 0
 * and 4 turn the item into an empty slot, 1 cancels its menu, and 2 fits a widget to whole grid
 * cells and marks it as the item being edited. Action 3 enters edit mode with a drop target for a
 * resized widget, and any other value removes the item. All of the work goes through the
 * HomeScreenView and its widget host, and cases 2 and 3 leave editingItem, restore bounds or a
 * drop target set on the view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

public final class HomeScreenAction implements Runnable
{
    public final byte action;
    public final HomeScreenView homeScreen;
    public final HomeItem item;

    public HomeScreenAction(final HomeScreenView homeScreen, final HomeItem item, final byte action) {
        this.action = action;
        this.homeScreen = homeScreen;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Removal drops the item's view from the widget host map, releases it only if a view
            // was bound, then removes the item from the view's items.
            default: {
                HomeScreenView homeScreenView = this.homeScreen;
                HomeItem homeItem = this.item;
                WidgetResizeListener widgetHost = homeScreenView.widgetHost;
                View remove = widgetHost.views.remove(homeItem);
                if (remove != null) {
                    widgetHost.release(remove);
                }
                homeScreenView.items.remove(homeItem);
                // Only widget types post a CompletionTask (kind 7) carrying the item's folder,
                // widget id and page.
                boolean widget = Interpolator3.isWidget(homeItem.itemType);
                if (widget) {
                    String parentFolder = homeItem.parentFolder;
                    int widgetId = homeItem.widgetId;
                    int pageNo = homeItem.pageNo;
                    CompletionTask oneShotAction = new CompletionTask(parentFolder, widgetId, pageNo, (byte)7);
                    EventBus.post(oneShotAction);
                }
                Activity hostActivity = homeScreenView.getHostActivity();
                // The activity is told of the removal only when it is a MainActivity.
                if (hostActivity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity)hostActivity;
                    int appWidgetId = homeItem.widgetId;
                    boolean systemWidget = homeItem.isSystemWidget;
                    mainActivity.onWidgetRemoved(appWidgetId, homeItem.pageNo, systemWidget);
                }
                // Asks for a new layout pass after the item is gone.
                homeScreenView.requestLayout();
                break;
            }
            case 2: {
                HomeScreenView homeScreenView = this.homeScreen;
                HomeItem homeItem = this.item;
                // Pending state is cleared before any of the checks below, so it is cleared even
                // when nothing else happens.
                homeScreenView.clearPendingState();
                WidgetResizeListener widgetHost = homeScreenView.widgetHost;
                GridMetrics grid = homeScreenView.grid;
                // Nothing more happens for non-widgets, for widgets already resized (the else
                // branch), or for widgets without a grid position.
                if (!Interpolator3.isWidget(homeItem.itemType)) {
                    break;
                }
                if (!homeItem.isResizedWidget()) {
                    if (!homeItem.hasGridPosition()) {
                        break;
                    }
                    // A grid with zero columns or rows leaves the item unchanged.
                    if (grid.columns > 0 && grid.rows > 0) {
                        float density = homeScreenView.getResources().getDisplayMetrics().density;
                        int columns = grid.columns;
                        int rows = grid.rows;
                        int[] fixedSize = null;
                        // Fixed sizes apply only to non-system widgets that WatchFaceUtils reports
                        // as fixed-size.
                        if (!homeItem.isSystemWidget && WatchFaceUtils.hasFixedSize(homeItem.widgetId)) {
                            fixedSize = WatchFaceUtils.fixedSize(homeItem.widgetId, grid);
                        }
                        int spanX;
                        int spanY;
                        if (fixedSize != null) {
                            spanX = fixedSize[0];
                            spanY = fixedSize[1];
                        }
                        else {
                            // Convert the widget's size in dp to whole grid cells.
                            float pitchX = (float) Math.max(1, grid.cellWidth + grid.gap);
                            // Math.max keeps each pitch at least 1, so the divisions below never
                            // divide by zero.
                            float pitchY = (float) Math.max(1, grid.cellHeight + grid.gap);
                            // Adding one gap turns n cells with n-1 gaps into exactly n pitches.
                            // For example, 110 dp at density 2 is 220 px, and cell width 100 with
                            // gap 20 gives pitch 120; (220 + 20) / 120 = 2, so spanX is 2.
                            spanX = Math.round((Math.round(homeItem.widgetWidthDp * density) + grid.gap) / pitchX);
                            spanY = Math.round((Math.round(homeItem.widgetHeightDp * density) + grid.gap) / pitchY);
                        }
                        // Spans are clamped to 1..columns and 1..rows; for example, spanX 6 on a
                        // 4-column grid becomes 4, and 0 becomes 1.
                        int clampedSpanX = Math.max(1, Math.min(spanX, columns));
                        int clampedSpanY = Math.max(1, Math.min(spanY, rows));
                        // The rect is taken before the spans change, so its center comes from the
                        // current placement and anchors the cell search for the new span.
                        Rect computeItemRect = homeScreenView.computeItemRect(homeItem);
                        // Stores the pre-change grid position and dp size on the view, together
                        // with the item.
                        homeScreenView.restoreBoundsArr = new int[] { homeItem.gridX, homeItem.gridY, homeItem.widgetWidthDp, homeItem.widgetHeightDp };
                        homeScreenView.restoreBounds = homeItem;
                        homeItem.cellSpanX = clampedSpanX;
                        homeItem.cellSpanY = clampedSpanY;
                        CellPosition cellPosition = grid.cellFor(computeItemRect.exactCenterX(), computeItemRect.exactCenterY(), clampedSpanX, clampedSpanY);
                        homeItem.cellX = cellPosition.row;
                        homeItem.cellY = cellPosition.column;
                        homeScreenView.editingItem = homeItem;
                        // The dp size is replaced by the size of the clamped cells only when
                        // cellsToDp returns non-null.
                        int[] cellsToDp = homeScreenView.cellsToDp(clampedSpanX, clampedSpanY);
                        if (cellsToDp != null) {
                            homeItem.widgetWidthDp = cellsToDp[0];
                            homeItem.widgetHeightDp = cellsToDp[1];
                        }
                        // A bound view is rebound at the new size, and the host is updated whether
                        // or not a view exists.
                        View view = widgetHost.views.get(homeItem);
                        if (view != null) {
                            widgetHost.bind(homeItem, view, true);
                        }
                        widgetHost.update(homeItem);
                        homeScreenView.cancelMenuFor(homeItem);
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 1: {
                this.homeScreen.cancelMenuFor(this.item);
                break;
            }
            case 4: {
                final HomeScreenView homeScreenView = this.homeScreen;
                // Cases 4 and 0 both hand the item to convertToEmptySlot.
                homeScreenView.convertToEmptySlot(this.item);
                break;
            }
            case 0: {
                this.homeScreen.convertToEmptySlot(this.item);
                break;
            }
            case 3: {
                final HomeScreenView homeScreenView = this.homeScreen;
                final HomeItem homeItem = this.item;
                // Only resized widgets are handled; any other item does nothing here.
                if (homeItem.isResizedWidget()) {
                    homeScreenView.editingItem = homeItem;
                    final Rect itemRect = homeScreenView.computeItemRect(homeItem);
                    // Looks for a drop plan for the item's span at the center of its current rect.
                    final ItemSlot dropResult = homeScreenView.findDropPlan(homeItem, homeScreenView.getItemSpan(homeItem), new PointF(itemRect.exactCenterX(), itemRect.exactCenterY()));
                    homeScreenView.setEditMode(true);
                    // With no plan, the drop target is set to null.
                    homeScreenView.setDropTarget((dropResult != null) ? dropResult.cell : null);
                    break;
                }
                else {
                    break;
                }
            }
        }
    }
}
