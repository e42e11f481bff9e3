/*
 * Static helpers for a home-screen grid of rows and columns: they place items into cells, build
 * boolean occupancy maps, move colliding widgets, rename folders uniquely, and read the light,
 * dark or system appearance setting. Occupancy maps built by buildOccupancyGrid and
 * buildOccupancyMapScaled feed placeItemsInGrid and computeLayout, which rely on isRegionFree,
 * canPlaceCell, markRegion and markOccupied to test and claim cells. Results reach storage either
 * through EventBus events or through blocking Room tasks run by DBUtil.performBlocking. The static
 * fields lock, pendingMoves, appearanceCache and safeMode are shared by every caller in the
 * process. Subclasses supply applyTypeface and may override onPageChanged.
 */
package unnamed;

import androidx.room.util.DBUtil;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceConfigurationError;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class DesktopUtils {

    /**
     * Held by moveFolderContents around renameFolderUnique, so two concurrent moves cannot both
     * see the same candidate name as free and both claim it.
     */
    public static final Object lock = new Object();
    /**
     * Raised by one on every updateItemPositions call with a non-empty list; nothing in this class
     * lowers it.
     */
    public static int pendingMoves;
    /**
     * Holds "light", "dark" or "system" once getAppearanceSetting has read preferences; null means
     * not loaded yet, which isDarkModeActive treats as "system".
     */
    public static volatile String appearanceCache;
    /**
     * Null until dropOrphanWidgets first asks the PackageManager; after that the answer is reused
     * for the life of the process.
     */
    public static Boolean safeMode;

    /**
     * Picks a free folder name, then relabels the folder entity and re-parents its children to
     * that name. If "Games" and "Games 2" both exist, the loop tries "Games 2", then settles on
     * "Games 3". The check passes desktopView into folderExists's deviceType parameter, while the
     * children are looked up by deviceType. Returns null when the requested name was free and the
     * new name otherwise, so callers act only on an actual rename.
     */
    public static String renameFolderUnique(ControlPanel dao, long folderEntityId, String newName, int deviceType, int desktopView) {
        String finalName = newName;

        if (folderExists(dao, newName, desktopView)) {
            int counter = 2;
            while (true) {
                // The suffix starts at 2, so the first candidate reads "Name 2" and the bare name
                // stands for the first copy.
                String candidate = newName + " " + counter;
                if (!folderExists(dao, candidate, desktopView)) {
                    finalName = candidate;
                    break;
                }
                counter++;
            }

            // findById takes an int, so the long id is narrowed here. Only the first matching row
            // is relabelled.
            List<ItemEntity> folderList = dao.findById((int) folderEntityId);
            if (!folderList.isEmpty()) {
                ItemEntity folder = folderList.get(0);
                folder.label = finalName;
                dao.updateItem(folder);
            }

            // Children are still stored under the old name at this point, which is why they are
            // found by newName and not by finalName.
            for (ItemEntity child : dao.findInFolder(deviceType, newName)) {
                child.parentFolder = finalName;
                dao.updateItem(child);
            }

            // Both branches refresh the same way; in the else branch finalName still equals
            // newName.
            refreshFolderNames(dao, finalName, deviceType, desktopView, 0);
        } else {
            refreshFolderNames(dao, finalName, deviceType, desktopView, 0);
        }

        // Return below only if a different name was found
        return finalName.equals(newName) ? null : finalName;
    }

    /**
     * Runs MoveFolderItemsTask as a writable, transactional blocking Room call for one folder,
     * then recurses into each sub-folder listed in it. The depth argument starts at 0 from
     * renameFolderUnique.
     */
    public static void refreshFolderNames(ControlPanel dao,
                                          String oldName, int deviceType, int desktopView, int depth) {
        // Stops once depth passes 4, so a chain of folders that name each other cannot recurse
        // without end.
        if (depth > 4) return;

        // The member list is read before the task runs, so the recursion walks the membership as
        // it stood before this level's update.
        List<ItemEntity> items = dao.findInFolder(deviceType, oldName);

        DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true,
                new MoveFolderItemsTask(oldName, desktopView, deviceType));

        // Recurse into nested folders, at most five levels deep
        for (ItemEntity item : items) {
            // Only folder icons with a non-empty label lead to a nested call; other item types and
            // unnamed folders are skipped.
            if ("AppFolderIcon".equals(item.type) && item.label != null && !item.label.isEmpty()) {
                refreshFolderNames(dao, item.label, deviceType, desktopView, depth + 1);
            }
        }
    }

    /**
     * Posts an ItemBoundsEvent that carries the item's cell, its span, the cell rectangle's left
     * and top in pixels, and the rectangle's size converted to dp. Despite their names,
     * absoluteLeft and absoluteTop hold a width and a height in dp. For example, a 264 px wide
     * rect at density 2.75 gives 96. The density comes from Resources.getSystem(), not from an
     * activity.
     */
    public static void postItemBounds(HomeItem item, int deviceType, int desktopView,
                                      CellPosition cell, Rect cellRect,
                                      boolean portrait, Consumer callback) {
        String parentFolder = item.parentFolder;
        boolean isSystemWidget = item.isSystemWidget;
        int widgetId = item.widgetId;
        int gridRow = cell.row;
        int column = cell.column;
        int left = cellRect.left;
        int top = cellRect.top;
        int spanCols = item.cellSpanX;
        int spanRows = item.cellSpanY;
        float density = Resources.getSystem().getDisplayMetrics().density;
        int absoluteLeft = (int) ((cellRect.right - cellRect.left) / density);
        // A collapsed or inverted rectangle would give 0 or less; the floor keeps each reported
        // dimension at least 1 dp.
        if (absoluteLeft < 1) absoluteLeft = 1;
        int absoluteTop = (int) ((cellRect.bottom - cellRect.top) / density);
        if (absoluteTop < 1) absoluteTop = 1;
        EventBus.post(new ItemBoundsEvent(
                isSystemWidget, parentFolder, widgetId, desktopView, portrait,
                deviceType, gridRow, column, left, top, spanCols, spanRows,
                absoluteLeft, absoluteTop, callback));
    }


    /**
     * Returns the free anchor {row, col} whose region is closest to the desired cell by row
     * distance plus column distance, or null if no region fits. Ties go to the earlier cell in
     * row-major order because the test is a strict less-than. For example, with (2,3) desired and
     * free anchors at (2,1) and (4,3), both at distance 2, (2,1) wins. An empty grid gives zero
     * columns and returns null.
     */
    public static int[] findFreeCell(boolean[][] occupiedGrid, int desiredRow, int desiredCol,
                                     int spanCols, int spanRows) {
        int gridRows = occupiedGrid.length;
        int gridCols = gridRows > 0 ? occupiedGrid[0].length : 0;

        int[] bestCell = null;
        int bestDistance = Integer.MAX_VALUE;

        // The loop bounds only visit anchors whose whole span lies inside the grid, so
        // isRegionFree's own bounds check does not reject any of them on a rectangular grid.
        for (int row = 0; row + spanRows <= gridRows; row++) {
            for (int col = 0; col + spanCols <= gridCols; col++) {
                if (isRegionFree(occupiedGrid, row, col, spanCols, spanRows)) {
                    int distance = Math.abs(row - desiredRow) + Math.abs(col - desiredCol);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bestCell = new int[]{row, col};
                    }
                }
            }
        }
        return bestCell;
    }

    /**
     * Reads the charset parameter from a Content-Type header, or returns defaultCharset when the
     * header map, the header or the parameter is absent. "text/html; charset=UTF-8" yields
     * "UTF-8". The header name and the key "charset" must match exactly in case. Spaces around '='
     * stop the match, and quotes stay on the value.
     */
    public static String parseCharset(String defaultCharset, Map<String, String> headers) {
        if (headers != null) {
            String headerValue = headers.get("Content-Type");
            if (headerValue != null) {
                String[] parts = headerValue.split(";", 0);
                // Index 0 is the media type itself, so the parameters start at index 1.
                for (int i = 1; i < parts.length; i++) {
                    String trimmed = parts[i].trim();
                    String[] keyValue = trimmed.split("=", 0);
                    if (keyValue.length == 2 && keyValue[0].equals("charset")) {
                        return keyValue[1];
                    }
                }
            }
        }

        return defaultCharset;
    }

    /**
     * Finds the first type-4 item whose label matches. If there is no such item or no host
     * activity, it runs animationEnd at once and returns. Otherwise it shrinks and fades the icon
     * over 260 ms before the removal runs, or removes it right away when there is no icon view or
     * no animation was asked for. In that path animationEnd is not run here but handed to the
     * posted TaskRunner5, and the event is posted as soon as the animation starts.
     */
    public static void removeItemAnimated(final HomeScreenView view, final String itemLabel,
                                          final boolean expectAnimation, final Runnable animationEnd) {

        Activity hostActivity = getHostActivity(view);
        HomeItem targetItem = null;
        for (HomeItem item : view.getItems()) {
            if (item.itemType == 4 && itemLabel.equals(item.label)) {
                targetItem = item;
                break;
            }
        }
        if (targetItem == null || hostActivity == null) {
            if (animationEnd != null) {
                animationEnd.run();
            }
            return;
        }
        // The id is read before the removal action can run and detach the item.
        final long itemId = targetItem.itemId;
        final View iconView = view.findIconView(targetItem);
        Runnable removeAction = new HomeScreenAction(view, targetItem, (byte) 0);
        // The removal is wrapped only when it will run as the animation's end action; otherwise
        // the plain action runs directly.
        Runnable finalAction = (iconView != null && expectAnimation)
                ? new DeferredActionRunner(iconView, removeAction, (byte) 1) : removeAction;
        if (iconView != null && expectAnimation) {
            iconView.animate().scaleX(0f).scaleY(0f).alpha(0f)
                    .setDuration(260L)
                    .setInterpolator(Interpolators.EASE_OUT)
                    .withEndAction(finalAction).start();
        } else {
            finalAction.run();
        }
        EventBus.post(new TaskRunner5(itemId, itemLabel, animationEnd, hostActivity
        ));
    }


    /**
     * Places only the items that sortedMovableItems keeps, in its sorted order, so earlier items
     * claim contested cells first. Each item with a cell position is clamped inside the grid. If
     * its region overlaps items already placed, it moves to the nearest free cell, avoiding
     * reserved cells when it can. If no cell is free even ignoring the reserved ones, it keeps its
     * clamped position and overlaps. Every considered item then gets its pixel bounds recomputed.
     */
    public static void placeItemsInGrid(ArrayList<HomeItem> items, GridMetrics metrics, float scaleFactor,
                                        Supplier<boolean[][]> reservedCellsSupplier) {
        int gridRows = metrics.rows;
        int gridCols = metrics.columns;
        // A grid with no rows or columns leaves every item untouched, including its bounds.
        if (gridRows <= 0 || gridCols <= 0) {
            return;
        }

        boolean[][] occupiedCells = new boolean[gridRows][gridCols];
        ArrayList<HomeItem> draggableItems = sortedMovableItems(items);
        // The supplier is called at most once, and only when the first conflict appears, so
        // layouts without collisions never build the reserved map.
        boolean[][] reservedCells = null;

        for (int i = 0; i < draggableItems.size(); i++) {
            HomeItem item = draggableItems.get(i);
            int widthSlots = clampSpanX(item, metrics);
            int heightSlots = clampSpanY(item, metrics);

            if (item.hasCellPosition()) {
                // cellX is treated as the row and cellY as the column here, and again in
                // updateItemBounds and buildOccupancyMapScaled.
                int cellX = MathUtil.clampPosition(gridRows, heightSlots, item.cellX, 0);
                int cellY = MathUtil.clampPosition(gridCols, widthSlots, item.cellY, 0);

                if (!isRegionFree(occupiedCells, cellX, cellY, widthSlots, heightSlots)) {
                    if (reservedCells == null) {
                        reservedCells = reservedCellsSupplier.get();
                    }
                    // The first search avoids both placed items and reserved cells; mergeOccupancy
                    // returns a new grid, so occupiedCells is not changed by it.
                    boolean[][] combinedFree = mergeOccupancy(occupiedCells, reservedCells);
                    int[] freeCell = findFreeCell(combinedFree, cellX, cellY, widthSlots, heightSlots);
                    if (freeCell == null) {
                        // Second try ignoring reserved cells, so the item may land on a reserved
                        // cell rather than stay overlapping.
                        freeCell = findFreeCell(occupiedCells, cellX, cellY, widthSlots, heightSlots);
                    }
                    if (freeCell != null) {
                        cellX = freeCell[0];
                        cellY = freeCell[1];
                    }
                }

                item.cellX = cellX;
                item.cellY = cellY;
                // The cells are claimed right after placement so later items in the sorted order
                // treat them as taken.
                markRegion(occupiedCells, cellX, cellY, widthSlots, heightSlots);
            }
            // This also runs for items without a cell position, and for them updateItemBounds
            // resets gridX and gridY to -1.
            updateItemBounds(item, metrics, scaleFactor);
        }
    }

    /**
     * Builds one batch of ViewItems with their positions and posts it in a single FileActionTask2.
     * Orientation value 1 is Configuration.ORIENTATION_PORTRAIT, so the coordinates go into the
     * xP/yP fields in portrait and xL/yL in landscape. Widgets with a grid position keep their
     * pixel gridX/gridY. Other items take the top-left corner of their span's cell rect and also
     * have that copied into screenX/screenY.
     */
    public static void updateItemPositions(Activity activity, List<HomeItem> items,
                                           GridMetrics metrics, int deviceType) {
        if (items.isEmpty()) {
            return;
        }
        // The counter rises before any filtering, even when every item is later skipped and
        // nothing is posted.
        pendingMoves++;
        boolean portraitMode = activity.getResources().getConfiguration().orientation == 1;
        ArrayList<ViewItem> batch = new ArrayList<>(items.size());
        Rect cellRect = new Rect();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            // Items with a negative id are left out of the batch.
            if (item.itemId < 0) {
                continue;
            }
            ViewItem viewItem = item.toViewItem();
            int posX;
            int posY;
            if (Interpolator3.isWidget(item.itemType) && item.hasGridPosition()) {
                posX = item.gridX;
                posY = item.gridY;
            } else {
                // The same Rect is reused for every item; getRect fills it again each time, so no
                // value carries over from the previous item.
                metrics.getRect(item.spanSize, cellRect);
                posX = cellRect.left;
                posY = cellRect.top;
            }

            if (portraitMode) {
                viewItem.xP = posX;
                viewItem.yP = posY;
            } else {
                viewItem.xL = posX;
                viewItem.yL = posY;
            }

            // Widgets keep their own screen coordinates; only non-widget items take the computed
            // cell corner.
            if (!Interpolator3.isWidget(item.itemType)) {
                item.screenX = posX;
                item.screenY = posY;
            }
            batch.add(viewItem);
        }
        if (!batch.isEmpty()) {
            EventBus.post(new FileActionTask2(deviceType, batch, portraitMode));
        }
    }

    /**
     * Passes the view's page number as the deviceType argument and does nothing when the view has
     * no host activity.
     */
    public static void updatePositions(HomeScreenView view, List<HomeItem> items) {
        Activity activity = getHostActivity(view);
        if (activity != null) {
            updateItemPositions(activity, items, view.getGrid(), view.getPage());
        }
    }

    /**
     * Posts the item's column and row span with its id; items with a negative id post nothing.
     */
    public static void postCellUpdate(HomeItem item) {
        long itemId = item.itemId;
        if (itemId < 0) {
            return;
        }
        CellPosition cell = item.spanSize;
        int columnSpan = cell.columnSpan;
        int rowSpan = cell.rowSpan;
        EventBus.post(new CellUpdateEvent(columnSpan, rowSpan, itemId));
    }

    /**
     * Only widgets are handled. Items that pass isResizedWidget go through postItemUpdate, which
     * sends spans and cell coordinates. Other widgets post a WidgetPlacer with their dp size and
     * grid pixel position, and here a missing grid position becomes 0 rather than the -1 that
     * postItemUpdate uses.
     */
    public static void postWidgetChange(HomeScreenView view, HomeItem item) {
        if (!Interpolator3.isWidget(item.itemType)) {
            return;
        }

        String parentFolder = item.parentFolder;

        boolean isSystemWidget = item.isSystemWidget;
        int widgetId = item.widgetId;

        int widthDp = item.widgetWidthDp;
        int heightDp = item.widgetHeightDp;

        int gridX = item.hasGridPosition() ? item.gridX : 0;
        int gridY = item.hasGridPosition() ? item.gridY : 0;

        boolean isPortrait = view.getResources().getConfiguration().orientation == 1;
        int desktopView = view.getPage();

        if (item.isResizedWidget()) {
            postItemUpdate(item, desktopView, isPortrait);
        } else {
            EventBus.post(new WidgetPlacer(isPortrait, parentFolder, isSystemWidget,
                    widgetId, desktopView, widthDp, heightDp, gridX, gridY, (byte) 1));
        }
    }

    /**
     * Assigns the cell to the item, marks every covered entry in cells, and marks only the
     * top-left entry in anchors. computeLayout uses anchors to keep empty-cell placeholders off
     * the cells where real items start. The cell must lie inside both arrays or an index exception
     * follows, which is why callers clamp or check it first.
     */
    public static void markOccupied(HomeItem item, CellPosition cell,
                                    boolean[][] cells, boolean[][] anchors) {
        item.spanSize = cell;
        for (int row = cell.row; row < cell.row + cell.rowSpan; row++)
            for (int column = cell.column; column < cell.column + cell.columnSpan; column++)
                cells[row][column] = true;
        anchors[cell.row][cell.column] = true;
    }

    /**
     * Action 0 removes the labelled item with animation. Action 1 posts a WorkTask for the first
     * type-4 item with that label on this page. Any other action, or a null label, does nothing.
     */
    public static void openFolderOrApp(int action, HomeScreenView homeScreenView,
                                       String itemLabel) {
        if (itemLabel == null || action > 1 || action < 0) {
            return;
        }
        if (action == 0) {
            removeItemAnimated(homeScreenView, itemLabel, true, null);
            return;
        }
        Activity hostActivity = getHostActivity(homeScreenView);
        HomeItem targetItem = null;
        for (HomeItem homeItem : homeScreenView.getItems()) {
            if (homeItem.itemType == 4) {
                if (itemLabel.equals(homeItem.label)) {
                    targetItem = homeItem;
                    break;
                }
            }
        }
        if (targetItem == null || hostActivity == null) {
            return;
        }
        // The long id is narrowed to int for WorkTask.
        int itemId = (int) targetItem.itemId;
        int desktopView = homeScreenView.getPage();
        EventBus.post(new WorkTask(itemId, itemLabel, desktopView, hostActivity, homeScreenView));
    }

    /**
     * Shows a single-choice dialog of light, dark and system, with the stored value preselected.
     * The nested condition maps "dark" to the dark label, "light" to the light label, and anything
     * else to the system label. getAppearanceSetting only returns one of the three values, so
     * checked always finds a match. The listener receives the same values array, so its choice
     * index lines up with these strings.
     */
    public static void showAppearanceDialog(Activity activity, Runnable onChanged) {
        Analytics.logEvent("appearance");
        String[] values = {"light", "dark", "system"};
        String[] labels = new String[values.length];
        String current = getAppearanceSetting(activity);
        int checked = 0;
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            labels[i] = activity.getString(!value.equals("dark")
                    ? !value.equals("light") ? R.string.appearance_system : R.string.appearance_light
                    : R.string.appearance_dark);
            if (values[i].equals(current)) {
                checked = i;
            }
        }
        WindowBackgroundStyler builder = DialogFactory.create(activity);
        builder.setTitle(R.string.appearance);
        builder.setSingleChoiceItems(labels, checked, new DialogChoiceListener(activity, values, onChanged, (byte) 0));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }


    /**
     * Copies into a new list only the items that pass isResizedWidget, leaving the source list
     * untouched. It then sorts them with SortComparator, whose order decides which item wins
     * contested cells in placeItemsInGrid.
     */
    public static ArrayList<HomeItem> sortedMovableItems(ArrayList<HomeItem> source) {
        ArrayList<HomeItem> movable = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).isResizedWidget()) {
                movable.add(source.get(i));
            }
        }
        Collections.sort(movable, new SortComparator((byte) 25));
        return movable;
    }


    public static int clampSpanX(HomeItem item, GridMetrics grid) {
        // Keeps the span between 1 and the column count. A span of 5 on 4 columns gives 4, a span
        // of 0 gives 1, and a grid with 0 columns still allows 1.
        return Math.max(1, Math.min(item.cellSpanX, Math.max(1, grid.columns)));
    }


    public static int clampSpanY(HomeItem item, GridMetrics grid) {
        // The same clamp against the row count.
        return Math.max(1, Math.min(item.cellSpanY, Math.max(1, grid.rows)));
    }

    /**
     * Reads the stored block cell for the given orientation and returns null when either
     * coordinate is negative, meaning no cell is stored.
     */
    public static int[] getBlockCell(ViewItem item, boolean portrait) {
        int row = portrait ? item.blockRowP : item.blockRowL;
        int col = portrait ? item.blockColP : item.blockColL;
        if (row < 0 || col < 0) {
            return null;
        }
        return new int[]{row, col};
    }

    /**
     * Builds one pixel rectangle per item that is not an empty-cell placeholder and has
     * non-negative screen coordinates. Width is cellWidth times span plus the gaps between cells:
     * cellWidth 100, gap 20 and span 3 give 340. Spans below 1 count as 1.
     */
    public static ArrayList<Rect> collectOccupiedRects(ArrayList<HomeItem> items, GridMetrics metrics) {
        ArrayList<Rect> rectList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (item.isEmptyCell() || item.screenX < 0 || item.screenY < 0) {
                continue;
            }
            int columnSpan = Math.max(1, item.spanSize.columnSpan);
            int rowSpan = Math.max(1, item.spanSize.rowSpan);
            int left = item.screenX;
            int top = item.screenY;
            int right = left + (metrics.cellWidth * columnSpan) + (metrics.gap * (columnSpan - 1));
            int bottom = top + (metrics.cellHeight * rowSpan) + (metrics.gap * (rowSpan - 1));
            rectList.add(new Rect(left, top, right, bottom));
        }
        return rectList;
    }


    /**
     * Returns a new grid shaped like primary, where each entry is true if it is true in either
     * input; primary itself is not changed. Rows or columns beyond secondary's size keep primary's
     * values.
     */
    public static boolean[][] mergeOccupancy(boolean[][] primary, boolean[][] secondary) {
        boolean[][] combined = new boolean[primary.length][];
        for (int row = 0; row < primary.length; row++) {
            combined[row] = primary[row].clone();
            int limit = row < secondary.length ? Math.min(combined[row].length, secondary[row].length) : 0;
            for (int col = 0; col < limit; col++) {
                combined[row][col] |= secondary[row][col];
            }
        }
        return combined;
    }


    /**
     * True when the intersection is wider than an eighth of a's width and taller than an eighth of
     * a's height, using integer division. For a 100 by 100 a, both overlaps must exceed 12 px. The
     * test is measured against a only, so swapping the arguments can change the result. Disjoint
     * rects give a negative extent and fail.
     */
    public static boolean isSignificantOverlap(Rect a, Rect b) {
        int intersectWidth = Math.min(a.right, b.right) - Math.max(a.left, b.left);
        int intersectHeight = Math.min(a.bottom, b.bottom) - Math.max(a.top, b.top);
        return intersectWidth > a.width() / 8 && intersectHeight > a.height() / 8;
    }


    /**
     * Drops item on the empty cell of the page nearest to (x, y) (page coordinates): the item takes that cell's slot.
     * Placed, onPlaced runs; either way task learns the outcome and the slot's id.
     */
    public static void placeOnDesktop(HomeScreenView view, desktop.Entity.ViewItem item, float x, float y, Runnable onPlaced, DropTask task) {
        HomeItem slot = view.nearestFreeItem(x, y);
        long slotId = slot != null ? slot.itemId : -1;
        if (slot != null) {
            // The item takes the slot's id before placeNewItem, so it is stored in that slot's
            // place.
            item.mID = slotId;
        }
        // Short-circuit evaluation means placeNewItem is only called when a slot was found. In
        // that case onPlaced must not be null, and the task learns slotId -1 when no slot exists.
        boolean placed = slot != null && view.placeNewItem(item);
        if (placed) {
            onPlaced.run();
        }
        task.onDropped(placed, slotId, item);
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. It returns null if the
     * chain ends at a context that is neither, and several callers treat that null as a reason to
     * abort.
     */
    public static Activity getHostActivity(HomeScreenView view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Runs a blocking, writable PageMoveTask that moves the item between pages, where flag 0 means
     * portrait and 1 means landscape. Negative ids are ignored. Any exception is logged with the
     * item id and not rethrown, so callers cannot tell whether the move succeeded.
     */
    public static void updateItemPage(long itemId, int oldPage, int newPage, int desktopView, boolean portraitMode) {
        if (itemId < 0) return;
        try {
            if (portraitMode) {
                DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new PageMoveTask(oldPage, newPage, desktopView, itemId, (byte) 0));
            } else {
                DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new PageMoveTask(oldPage, newPage, desktopView, itemId, (byte) 1));
            }
        } catch (Exception ex) {
            Interpolator3.logError(ex, StringFormatter.join(itemId, "page move failed for id ", ": "), "HomeRepository");
        }
    }


    /**
     * Without a host activity, the drag ends at once with onDone(false) and no event is posted.
     * Otherwise the view's page is stamped onto the item before the DragStartEvent carries both
     * listeners on.
     */
    public static void beginDrag(HomeScreenView sourceView, ViewItem viewItem, float touchX, float touchY,
                                 ActionListener dropListener, DragDoneListener dragDoneListener) {
        Activity activity = getHostActivity(sourceView);
        if (activity == null) {
            if (dragDoneListener != null) {
                dragDoneListener.onDone(false);
            }
            return;
        }

        int desktopView = sourceView.getPage();
        viewItem.pageNo = desktopView;
        EventBus.post(new DragStartEvent(desktopView, activity, viewItem, dragDoneListener, sourceView, touchX, touchY, dropListener));
    }

    /**
     * Posts an ItemUpdateEvent with spans, cell coordinates, dp size and grid pixel coordinates.
     * The cell and grid coordinates are both sent only when the item has a cell position;
     * otherwise each is -1.
     */
    public static void postItemUpdate(HomeItem item, int desktopView, boolean isPortrait) {
        String parentFolder = item.parentFolder;
        boolean isSystemWidget = item.isSystemWidget;
        int widgetId = item.widgetId;

        int spanX = item.cellSpanX;
        int spanY = item.cellSpanY;
        int cellXPos = item.hasCellPosition() ? item.cellX : -1;
        int cellYPos = item.hasCellPosition() ? item.cellY : -1;

        int widthDp = item.widgetWidthDp;
        int heightDp = item.widgetHeightDp;
        int gridX = item.hasCellPosition() ? item.gridX : -1;
        int gridY = item.hasCellPosition() ? item.gridY : -1;

        EventBus.post(new ItemUpdateEvent(
                isPortrait,
                parentFolder,
                isSystemWidget,
                widgetId,
                desktopView,
                spanX,
                spanY,
                cellXPos,
                cellYPos,
                widthDp,
                heightDp,
                gridX,
                gridY
        ));
    }


    /**
     * Lays out real items first, then empty-cell placeholders. Items with saved screen positions
     * are kept in place when none of them collide. The rest go through an exact-cell pass, then
     * row and column snapping, then a first-fit search from the bottom row. result.placed collects
     * items whose cell was assigned by a fallback, while items kept where their saved pixels put
     * them are not added. Placeholders that find no cell go to result.unplaced. reservedGrid must
     * be at least rows by columns.
     */
    public static LayoutResult computeLayout(ArrayList<HomeItem> layoutItems,
                                             GridMetrics metrics, boolean[][] reservedGrid) {
        LayoutResult result = new LayoutResult((byte) 6);
        // Everything added to overflow ends up in result.placed.
        ArrayList<HomeItem> overflow = (ArrayList) result.placed;
        // An empty grid or an empty item list returns an empty result and leaves every item
        // untouched.
        if (metrics.columns <= 0 || metrics.rows <= 0 || layoutItems.isEmpty()) {
            return result;
        }
        int rows = metrics.rows;
        int cols = metrics.columns;
        boolean[][] combined = new boolean[rows][cols];
        boolean[][] anchors = new boolean[rows][cols];
        ArrayList<HomeItem> silent = new ArrayList<>();
        ArrayList<HomeItem> tracked = new ArrayList<>();
        for (int i = 0; i < layoutItems.size(); i++) {
            // Placeholders are set aside so they can never push a real item out of a cell.
            ArrayList<HomeItem> target = layoutItems.get(i).isEmptyCell() ? silent : tracked;
            target.add(layoutItems.get(i));
        }
        ArrayList<HomeItem> pending = new ArrayList<>();
        ArrayList<HomeItem> fresh = new ArrayList<>();
        ArrayList<HomeItem> withPosition = new ArrayList<>();
        ArrayList<HomeItem> legacy = new ArrayList<>();
        for (int i = 0; i < tracked.size(); i++) {
            HomeItem item = tracked.get(i);
            (item.screenX >= 0 && item.screenY >= 0 ? withPosition : legacy).add(item);
        }
        // All tracked items go through the general pass unless the saved-position pass below
        // finishes without a conflict.
        ArrayList<HomeItem> toPlace = tracked;
        if (!withPosition.isEmpty()) {
            // Keep items at their saved screen positions unless two of them claim the same cell
            boolean conflictFound = false;
            boolean[][] freshGrid = new boolean[rows][cols];
            ArrayList<HomeItem> keep = new ArrayList<>(withPosition.size());
            ArrayList<CellPosition> keepCells = new ArrayList<>(withPosition.size());
            for (int i = 0; i < withPosition.size(); i++) {
                HomeItem item = withPosition.get(i);
                CellPosition targetCell = metrics.cellAt(item.screenX, item.screenY);
                if (targetCell != null) {
                    // The item's own span is applied, then clamped to the grid edges; an anchor
                    // outside the grid makes targetCell null.
                    targetCell = targetCell.withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
                    targetCell = clampCellToGrid(targetCell, metrics);
                }
                if (targetCell == null) {
                    legacy.add(item);
                    continue;
                }
                int columnSpan = targetCell.columnSpan;
                int rowSpan = targetCell.rowSpan;
                int anchorRow = targetCell.row;
                int anchorCol = targetCell.column;
                boolean blocked = false;
                boolean conflicts = false;
                for (int spanRow = anchorRow; spanRow < anchorRow + rowSpan; spanRow++)
                    for (int spanCol = anchorCol; spanCol < anchorCol + columnSpan; spanCol++) {
                        blocked |= reservedGrid[spanRow][spanCol];
                        conflicts |= freshGrid[spanRow][spanCol];
                    }
                // One collision between saved items abandons the whole saved-position pass. The
                // items already kept are never committed, and toPlace stays as all tracked items.
                if (conflicts) {
                    conflictFound = true;
                    break;
                } else if (blocked) {
                    legacy.add(item);
                } else {
                    for (int spanRow = anchorRow; spanRow < anchorRow + rowSpan; spanRow++)
                        for (int spanCol = anchorCol; spanCol < anchorCol + columnSpan; spanCol++)
                            freshGrid[spanRow][spanCol] = true;
                    keep.add(item);
                    keepCells.add(targetCell);
                }
            }
            // Kept cells are written into combined and anchors only after every saved item has
            // been checked.
            if (!conflictFound) {
                for (int i = 0; i < keep.size(); i++) {
                    HomeItem item = keep.get(i);
                    markOccupied(item, keepCells.get(i), combined, anchors);
                    // A kept item that does not fit at its exact pixel position is still kept but
                    // reported, so the caller can store its new cell.
                    if (!metrics.fitsAt(item.spanSize, item.screenX, item.screenY)) {
                        overflow.add(item);
                    }
                }
                toPlace = legacy;
            }
        }
        // lastTop tracks the largest screenY seen so far, and lastRow tracks the row placed at
        // that height, or -1. The snapping step uses both as its reference row.
        int lastRow = -1;
        int lastTop = -1;
        for (int i = 0; i < toPlace.size(); i++) {
            HomeItem item = toPlace.get(i);
            CellPosition cell = item.screenX >= 0 && item.screenY >= 0 ? metrics.cellUnder(item.screenX, item.screenY) : null;
            if (cell != null) {
                cell = cell.withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
                cell = clampCellToGrid(cell, metrics);
            }
            boolean valid = cell != null && canPlaceCell(cell, combined, reservedGrid);
            // With items at y 300 placed in row 1, then y 700 not placeable, lastTop becomes 700
            // and lastRow -1. A later valid item at y 700 in row 3 sets lastRow to 3.
            if (item.screenY > lastTop) {
                lastTop = item.screenY;
                lastRow = valid ? cell.row : -1;
            } else if (item.screenY == lastTop && lastRow < 0 && valid) {
                lastRow = cell.row;
            }
            if (valid) {
                // Items placed in this pass stay at the cell their pixels map to and are not
                // reported.
                markOccupied(item, cell, combined, anchors);
                continue;
            }
            // Positioned items that failed here try snapping; items without a position go straight
            // to first fit.
            if (item.screenX >= 0 && item.screenY >= 0) {
                pending.add(item);
            } else {
                fresh.add(item);
            }
        }
        if (!pending.isEmpty()) {
            // Snap leftover positioned items to rows and columns relative to the lowest placed row
            ArrayList<Integer> xSnaps = collectSnapPositions(metrics.cellWidth / 4, pending, true);
            ArrayList<Integer> ySnaps = collectSnapPositions(metrics.cellHeight / 4, pending, false);
            int[] rowOffset = new int[ySnaps.size()];
            // With lastRow 3, lastTop 700 and a stride of 200, a snap at y 300 maps to row 3 minus
            // round(400 / 200), which is row 1.
            int stride = Math.max(1, metrics.cellHeight + metrics.gap);
            // With no placed reference row, the row is derived from pixels: lastTop 700, verticalPad
            // 100 and a 200 px pitch give row 3, clamped into 0 to rows - 1.
            if (lastRow < 0) {
                int rowPitch = Math.max(1, metrics.cellHeight + metrics.gap);
                int offsetY = lastTop - metrics.verticalPad;
                int baseRow = Math.round(offsetY / (float) rowPitch);
                baseRow = Math.max(0, Math.min(Math.max(0, metrics.rows - 1), baseRow));
                lastRow = baseRow;
            }
            for (int i = 0; i < ySnaps.size(); i++) {
                int rawY = ySnaps.get(i);
                rowOffset[i] = lastRow - Math.round((lastTop - rawY) / (float) stride);
            }
            for (int i = 0; i < pending.size(); i++) {
                HomeItem item = pending.get(i);
                // The column is the index of the nearest x snap, not a pixel division. Items in
                // the third distinct x cluster go to column 2 whatever their pixel offset.
                int colSpan = nearestIndex(item.screenX, xSnaps);
                int rowIdx = nearestIndex(item.screenY, ySnaps);
                // Rows above the grid are floored at 0; spans that run past the edges are trimmed
                // by clampCellToGrid.
                int snappedRow = Math.max(0, rowOffset[rowIdx]);
                CellPosition cell = new CellPosition(snappedRow, colSpan, item.spanSize.columnSpan, item.spanSize.rowSpan);
                cell = clampCellToGrid(cell, metrics);
                if (cell != null && canPlaceCell(cell, combined, reservedGrid)) {
                    markOccupied(item, cell, combined, anchors);
                    overflow.add(item);
                    continue;
                }
                // Items whose snapped cell is taken fall through to first fit.
                fresh.add(item);
            }
        }
        // Remaining items take the first free cell scanning from the bottom row up
        for (int i = 0; i < fresh.size(); i++) {
            HomeItem item = fresh.get(i);
            CellPosition cell = CellPosition.EMPTY;
            outer:
            for (int row = metrics.rows - 1; row >= 0; row--)
                for (int col = 0; col < metrics.columns; col++) {
                    // Within each row the scan goes left to right. Clamping can trim the span, so
                    // a 2-wide item tried at the last column is placed as 1 wide there.
                    CellPosition candidate = new CellPosition(row, col, item.spanSize.columnSpan, item.spanSize.rowSpan);
                    candidate = clampCellToGrid(candidate, metrics);
                    if (candidate != null && canPlaceCell(candidate, combined, reservedGrid)) {
                        cell = candidate;
                        break outer;
                    }
                }
            // An item with no free cell keeps CellPosition.EMPTY and is added to neither result list.
            item.spanSize = cell;
            if (cell.isValid()) {
                markOccupied(item, cell, combined, anchors);
                overflow.add(item);
            }
        }
        // Placeholders use their own grid and only avoid real items' anchors and each other. They
        // can land on a non-anchor cell covered by a larger item's span.
        boolean[][] emptyCombined = new boolean[rows][cols];
        ArrayList<HomeItem> silentEmpty = new ArrayList<>();
        for (int i = 0; i < silent.size(); i++) {
            HomeItem item = silent.get(i);
            // cellUnder is tried first, and cellAt is used when it finds no cell.
            CellPosition exact = item.screenX >= 0 && item.screenY >= 0 ? metrics.cellUnder(item.screenX, item.screenY) : null;
            if (exact == null && item.screenX >= 0 && item.screenY >= 0) {
                exact = metrics.cellAt(item.screenX, item.screenY);
            }
            if (exact == null) {
                silentEmpty.add(item);
                continue;
            }
            int row = exact.row;
            int col = exact.column;
            boolean slotFree = !anchors[row][col] && !emptyCombined[row][col];
            if (!slotFree) {
                silentEmpty.add(item);
                continue;
            }
            emptyCombined[row][col] = true;
            // Placeholders always take a 1 by 1 cell.
            item.spanSize = exact.withSize(1, 1);
        }
        // The cursor is shared across all placeholders, so each search resumes where the last one
        // stopped and cells are visited once in metrics.cellAt index order.
        int cursor = 0;
        for (int i = 0; i < silentEmpty.size(); i++) {
            HomeItem item = silentEmpty.get(i);
            CellPosition cell = CellPosition.EMPTY;
            while (cursor < metrics.cellCount()) {
                CellPosition candidate = metrics.cellAt(cursor++);
                if (anchors[candidate.row][candidate.column] || emptyCombined[candidate.row][candidate.column])
                    continue;
                emptyCombined[candidate.row][candidate.column] = true;
                cell = candidate;
                break;
            }
            // Once every cell index is used up, the remaining placeholders are reported as
            // unplaced.
            if (!cell.isValid()) {
                ((ArrayList) result.unplaced).add(item);
                continue;
            }
            item.spanSize = cell;
            overflow.add(item);
        }

        return result;
    }


    /**
     * Creates an instance of a class looked up by name through this class's loader, using its
     * no-argument constructor. If the class is absent it falls back to a loader list: one loader
     * is returned as it is, none gives null, and several are joined through a static combine
     * method called reflectively. Reflection failures other than a missing class are rethrown as
     * IllegalStateException.
     */
    public static LazyInstance findRegistryLoader() {
        ClassLoader classLoader = DesktopUtils.class.getClassLoader();
        if (LazyInstance.class.equals(LazyInstance.class)) {
            try {
                Class<?> osClass = Class.forName("com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader", true, classLoader);
                Constructor<?> constructor = osClass.getConstructor(null);
                return (LazyInstance) constructor.newInstance(null);
            } catch (ClassNotFoundException e) {
                // If this is not Blaze, ignore.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        List<LazyInstance> loaders = new ArrayList<>();
        try {
            // No loader implementations are bundled, so there is nothing to iterate
            for (final LazyInstance loader : Arrays.asList(new LazyInstance[0])) {
                loaders.add(loader);
            }
        } catch (ServiceConfigurationError sce) {
            Logger logger = Logger.getLogger(LazyInstance.class.getName());
            logger.logp(
                    Level.SEVERE,
                    "com.google.protobuf.GeneratedExtensionRegistryLoader",
                    "load",
                    "Unable to load " + LazyInstance.class.getSimpleName(),
                    sce);
        }

        if (loaders.size() == 1) {
            return loaders.get(0);
        }
        if (loaders.size() == 0) {
            return null;
        }

        try {
            final Class<?> clazz = LazyInstance.class;
            // If the combine call fails, the error is logged and null is returned rather than
            // thrown.
            return (LazyInstance) clazz.getMethod("combine", new Class[]{Collection.class}).invoke(null, loaders);
        } catch (ReflectiveOperationException e) {
            ErrorReporter.logHandled("ExtensionRegistry", e);
            return null;
        }
    }


    /**
     * Marks each cell that a non-widget item's pixel rectangle overlaps significantly. The cell
     * rectangle is the first argument, so the one-eighth threshold is measured against the cell's
     * size. The inner loop stops at the first hit for a cell.
     */
    public static boolean[][] buildOccupancyGrid(ArrayList<HomeItem> items, GridMetrics metrics) {
        int rows = Math.max(0, metrics.rows);
        int cols = Math.max(0, metrics.columns);
        boolean[][] occupied = new boolean[rows][cols];
        ArrayList<HomeItem> floatingItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!Interpolator3.isWidget(items.get(i).itemType)) {
                floatingItems.add(items.get(i));
            }
        }
        ArrayList<Rect> floatingRects = collectOccupiedRects(floatingItems, metrics);
        Rect cellRect = new Rect();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                metrics.getCellRect(row, col, 1, 1, cellRect);
                for (int i = 0; i < floatingRects.size() && !occupied[row][col]; i++) {
                    occupied[row][col] = isSignificantOverlap(cellRect, floatingRects.get(i));
                }
            }
        }
        return occupied;
    }

    /**
     * Items passing isResizedWidget mark their clamped cell region directly. Other widgets with a
     * grid position get a pixel rectangle from their dp size via MathUtil.addDp and mark the cells
     * they overlap significantly. Non-widget items leave the map unchanged. Cells already marked
     * are not retested.
     */
    public static boolean[][] buildOccupancyMapScaled(ArrayList<HomeItem> items, GridMetrics metrics,
                                                      float screenDensity) {
        int rows = Math.max(0, metrics.rows);
        int cols = Math.max(0, metrics.columns);
        boolean[][] occupied = new boolean[rows][cols];
        Rect cellRect = new Rect();
        Rect widgetRect = new Rect();

        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (item.isResizedWidget()) {
                if (item.hasCellPosition() && rows > 0 && cols > 0) {
                    int columnSpan = clampSpanX(item, metrics);
                    int rowSpan = clampSpanY(item, metrics);
                    int row = MathUtil.clampPosition(rows, rowSpan, item.cellX, 0);
                    int column = MathUtil.clampPosition(cols, columnSpan, item.cellY, 0);
                    markRegion(occupied, row, column, columnSpan, rowSpan);
                }
            } else if (Interpolator3.isWidget(item.itemType) && item.hasGridPosition()) {
                int left = item.gridX;
                int top = item.gridY;
                int right = MathUtil.addDp(item.widgetWidthDp, screenDensity, left);
                int bottom = MathUtil.addDp(item.widgetHeightDp, screenDensity, top);
                widgetRect.set(left, top, right, bottom);
                for (int row = 0; row < rows; row++) {
                    for (int column = 0; column < cols; column++) {
                        if (!occupied[row][column]) {
                            metrics.getCellRect(row, column, 1, 1, cellRect);
                            occupied[row][column] = isSignificantOverlap(cellRect, widgetRect);
                        }
                    }
                }
            }
        }
        return occupied;
    }


    /**
     * Marks a region clipped to the grid. Negative starts begin at 0, but the end is computed from
     * the original start, so the region shrinks: startRow -1 with rowSpan 3 marks rows 0 and 1
     * only. The column loop stops at the end of each row.
     */
    public static void markRegion(boolean[][] occupied, int startRow, int startCol,
                                  int columnSpan, int rowSpan) {
        int startY = Math.max(0, startRow);
        int startX = Math.max(0, startCol);
        int endY = Math.min(occupied.length, startRow + rowSpan);
        for (int y = startY; y < endY; y++) {
            for (int x = startX; x < startCol + columnSpan; x++) {
                if (x >= occupied[y].length) {
                    break;
                }
                occupied[y][x] = true;
            }
        }
    }

    /**
     * Adds up, in long arithmetic, the positive intersection area between target and each rect in
     * the list. Space shared by two of the rects is counted once for each. Target 0..100 square
     * against two rects that both cover its left half gives 10000.
     */
    public static long overlapArea(Rect target, ArrayList<Rect> others) {
        long area = 0L;
        for (int i = 0; i < others.size(); i++) {
            Rect other = others.get(i);
            long overlapWidth = Math.min(target.right, other.right) - Math.max(target.left, other.left);
            long overlapHeight = Math.min(target.bottom, other.bottom) - Math.max(target.top, other.top);
            if (overlapWidth > 0L && overlapHeight > 0L) {
                area += overlapWidth * overlapHeight;
            }
        }
        return area;
    }

    /**
     * Returns the first entity with that id only if it sits in "Desktop" and is of type "AppIcon";
     * otherwise it returns null. The id is narrowed to int for the lookup.
     */
    public static ItemEntity findDesktopAppIcon(ControlPanel appDao, long itemId) {
        List<ItemEntity> matches = appDao.findById((int) itemId);
        ItemEntity item = matches.isEmpty() ? null : matches.get(0);
        return item != null && "Desktop".equals(item.parentFolder) && "AppIcon".equals(item.type) ? item : null;
    }

    /**
     * The same lookup, keyed by the dragged item's id, but the match is decided by
     * LauncherUtils2.isSameItem instead of by type.
     */
    public static ItemEntity findMatchingDesktopIcon(Activity activity, ControlPanel appDao, ViewItem draggedItem) {
        List<ItemEntity> matches = appDao.findById((int) draggedItem.mID);
        ItemEntity item = matches.isEmpty() ? null : matches.get(0);
        return item != null && "Desktop".equals(item.parentFolder) && LauncherUtils2.isSameItem(activity, item, draggedItem) ? item : null;
    }


    /**
     * Produces the sorted snap coordinates that computeLayout uses for rows or columns. The first
     * sorted value is always kept. Each later value is kept only if it is more than minGap past
     * the value that MathUtil.fromEnd(1, snaps) returns from the kept list.
     */
    public static ArrayList<Integer> collectSnapPositions(int minGap, ArrayList<HomeItem> items, boolean isHorizontal) {
        ArrayList<Integer> unique = new ArrayList<>(items.size());
        // The loop has no body: each step passes the current item's coordinate, the unique list
        // and the index to MathUtil.nextDistinctIndex, and its return value becomes the next
        // index.
        for (int i = 0; i < items.size(); i = MathUtil.nextDistinctIndex(isHorizontal ? items.get(i).screenX : items.get(i).screenY, unique, i, 1)) {
        }
        Collections.sort(unique);
        ArrayList<Integer> snaps = new ArrayList<>();
        for (int i = 0; i < unique.size(); i++) {
            int current = unique.get(i);
            if (snaps.isEmpty() || current - MathUtil.fromEnd(1, snaps) > minGap) {
                snaps.add(current);
            }
        }
        return snaps;
    }

    /**
     * Sets light status and navigation bar appearance, meaning dark icons, whenever the stored
     * appearance does not resolve to dark mode.
     */
    public static void applySystemBarStyle(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        TaggedHolder viewCompat = new TaggedHolder(decorView);
        // androidx picks the bar controller by API level (35 and up, 30 and up, or older).
        androidx.core.view.WindowInsetsControllerCompat controller = new androidx.core.view.WindowInsetsControllerCompat(window, decorView);
        boolean lightBar = !DesktopUtils.isDarkMode(activity);
        controller.setAppearanceLightStatusBars(lightBar);
        controller.setAppearanceLightNavigationBars(lightBar);
    }

    /**
     * Removes system widgets whose AppWidgetManager info is null, posts a CompletionTask for each
     * one, and tells MainActivity when that is the host. In safe mode the list is left as it is.
     */
    public static void dropOrphanWidgets(Activity activity, ArrayList<HomeItem> items) {
        if (safeMode == null) {
            safeMode = activity.getPackageManager().isSafeMode();
        }
        if (safeMode) {
            return;
        }
        // Walking from the end means removing index i does not shift the items still to be
        // visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            HomeItem item = items.get(i);
            if (Interpolator3.isWidget(item.itemType) && item.isSystemWidget) {
                int widgetId = item.widgetId;
                boolean orphan;
                try {
                    orphan = android.appwidget.AppWidgetManager.getInstance(activity).getAppWidgetInfo(widgetId) == null;
                } catch (RuntimeException e) {
                    continue;
                }
                if (orphan) {
                    Log.w("HomeRepository", "dropping app widget " + item.widgetId
                            + " on page " + item.pageNo + ": its provider is gone");
                    items.remove(i);
                    EventBus.post(new CompletionTask(item.parentFolder, item.widgetId,
                            item.pageNo, (byte) 7));
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).onWidgetRemoved(
                                item.widgetId, item.pageNo, true);
                    }
                }
            }
        }
    }


    /**
     * Returns the first free anchor in row-major order from the top-left, or null if no region of
     * that size is free.
     */
    public static int[] findFirstFreeSlot(boolean[][] occupiedGrid, int spanCols, int spanRows) {
        int rows = occupiedGrid.length;
        int cols = rows > 0 ? occupiedGrid[0].length : 0;
        int row = 0;
        while (row + spanRows <= rows) {
            int column = 0;
            while (column + spanCols <= cols) {
                if (isRegionFree(occupiedGrid, row, column, spanCols, spanRows)) {
                    return new int[]{row, column};
                }
                column++;
            }
            row++;
        }
        return null;
    }


    /**
     * Returns null when the cell's anchor is outside the grid. Otherwise it trims each span so the
     * cell ends inside the grid, never below 1. Column 3 with span 3 on a 4-column grid becomes
     * span 1.
     */
    public static CellPosition clampCellToGrid(CellPosition cell, GridMetrics grid) {
        if (!grid.contains(cell.withSize(1, 1))) {
            return null;
        }
        int clampedColumnSpan = cell.columnSpan;
        int clampedRowSpan = cell.rowSpan;
        while (clampedColumnSpan > 1 && cell.column + clampedColumnSpan > grid.columns) {
            clampedColumnSpan--;
        }
        while (clampedRowSpan > 1 && cell.row + clampedRowSpan > grid.rows) {
            clampedRowSpan--;
        }
        return cell.withSize(clampedColumnSpan, clampedRowSpan);
    }

    /**
     * Moves widgets whose pixel rectangle extends past maxCols or maxRows, which act as pixel
     * bounds here. Resized widgets and in-bounds widgets become obstacles. Each mover scans
     * candidate positions and takes the one with the least widget overlap, then the least overlap
     * with fixedRects, then the shortest move. Movers are handled in list order, and each placed
     * mover becomes an obstacle for the next.
     */
    public static void relocateOverflowItems(ArrayList<HomeItem> items,
                                             ArrayList<Rect> fixedRects,
                                             int maxCols, int maxRows,
                                             float dpToPx) {
        if (maxCols <= 0 || maxRows <= 0) return;

        ArrayList<Rect> allCollisionRects = new ArrayList<>();
        ArrayList<HomeItem> itemsToRelocate = new ArrayList<>();

        for (HomeItem item : items) {
            if (!Interpolator3.isWidget(item.itemType) || !item.hasGridPosition()) {
                continue;
            }

            int px = item.gridX;
            int py = item.gridY;
            // pw and ph are the right and bottom edges that MathUtil.addDp derives from the dp
            // size and the left or top edge.
            int pw = MathUtil.addDp(item.widgetWidthDp, dpToPx, item.gridX);
            int ph = MathUtil.addDp(item.widgetHeightDp, dpToPx, item.gridY);
            Rect currentRect = new Rect(px, py, pw, ph);

            if (item.isResizedWidget()) {
                allCollisionRects.add(currentRect);
            } else if (currentRect.right > maxCols || currentRect.bottom > maxRows) {
                itemsToRelocate.add(item);
            } else {
                allCollisionRects.add(currentRect);
            }
        }

        // The step between candidate positions is MathUtil-free: PrefsHelper.scaledSize derives it
        // from dpToPx and 8.
        int searchStepPx = PrefsHelper.scaledSize(dpToPx, 8f, 1);

        for (HomeItem mover : itemsToRelocate) {
            int widgetWidth = Math.round(mover.widgetWidthDp * dpToPx);
            int widgetHeight = Math.round(mover.widgetHeightDp * dpToPx);

            // A widget larger than the bounds gets 0 here, so only the position 0 is tried on that
            // axis.
            int maxTestX = Math.max(0, maxCols - widgetWidth);
            int maxTestY = Math.max(0, maxRows - widgetHeight);

            // The original position is clamped into the searchable area so the distance tie-break
            // is measured from a reachable spot.
            int originalX = Math.min(mover.gridX, maxTestX);
            int originalY = Math.min(mover.gridY, maxTestY);

            int nearestX = originalX;
            int nearestY = originalY;
            long minCollisionArea = Long.MAX_VALUE;
            long minFixedArea = Long.MAX_VALUE;
            long minDistSq = Long.MAX_VALUE;

            Rect testRect = new Rect();

            // Scan candidate positions in steps, always including the last column and row
            for (int testY = 0; testY <= maxTestY; testY = Math.min(testY + searchStepPx, maxTestY)) {
                for (int testX = 0; testX <= maxTestX; testX = Math.min(testX + searchStepPx, maxTestX)) {
                    testRect.set(testX, testY, testX + widgetWidth, testY + widgetHeight);

                    long collisionArea = overlapArea(testRect, allCollisionRects);
                    long fixedArea = overlapArea(testRect, fixedRects);

                    long dx = testX - originalX;
                    long dy = testY - originalY;
                    long distSq = (dx * dx) + (dy * dy);

                    // Prefer least overlap with widgets, then with fixed rects, then the shortest move
                    if (collisionArea < minCollisionArea ||
                            (collisionArea == minCollisionArea && fixedArea < minFixedArea) ||
                            (collisionArea == minCollisionArea && fixedArea == minFixedArea && distSq < minDistSq)) {
                        minCollisionArea = collisionArea;
                        minFixedArea = fixedArea;
                        minDistSq = distSq;
                        nearestX = testX;
                        nearestY = testY;
                    }

                    // The update expression clamps to maxTestX, so without this break the loop
                    // would revisit maxTestX forever; the same holds for the row loop below.
                    if (testX >= maxTestX) break;
                }
                if (testY >= maxTestY) break;
            }

            mover.gridX = nearestX;
            mover.gridY = nearestY;
            // The chosen spot is added as an obstacle so later movers avoid it.
            allCollisionRects.add(new Rect(nearestX, nearestY, nearestX + widgetWidth, nearestY + widgetHeight));
        }
    }


    /**
     * False when any covered cell lies outside occupiedGrid or is occupied or reserved.
     * reservedGrid is indexed without its own bounds check, so it must be at least as large as
     * occupiedGrid. A zero span covers no cells and returns true.
     */
    public static boolean canPlaceCell(CellPosition cell, boolean[][] occupiedGrid,
                                       boolean[][] reservedGrid) {
        int startRow = cell.row;
        int startCol = cell.column;
        for (int row = startRow; row < startRow + cell.rowSpan; ++row) {
            for (int col = startCol; col < startCol + cell.columnSpan; ++col) {
                if (row < 0 || col < 0 || row >= occupiedGrid.length || col >= occupiedGrid[row].length
                        || occupiedGrid[row][col] || reservedGrid[row][col]) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Names a new folder after the first package's app category, or the second package's if the
     * first has none. -1 matches ApplicationInfo.CATEGORY_UNDEFINED, and lookup failures such as a
     * missing package also leave it at -1. When no category resolves or its title is empty, the
     * generic new-folder string is used.
     */
    public static String folderCategoryName(Activity activity, String firstPackage, String secondPackage) {
        int category = -1;
        if (firstPackage != null) {
            try {
                category = activity.getPackageManager().getApplicationInfo(firstPackage, 0).category;
            } catch (Exception ignored) {
            }
        }

        int secondCategory = -1;
        if (secondPackage != null) {
            try {
                secondCategory = activity.getPackageManager().getApplicationInfo(secondPackage, 0).category;
            } catch (Exception ignored) {
            }
        }

        if (category == -1) {
            category = secondCategory;
        }

        if (category != -1) {
            CharSequence categoryTitle = ApplicationInfo.getCategoryTitle(activity, category);
            if (categoryTitle != null && categoryTitle.length() > 0) {
                return categoryTitle.toString();
            }
        }
        return activity.getString(R.string.new_folder);
    }


    public static boolean folderExists(ControlPanel appDao, String folderName, int deviceType) {
        // True if a read-only blocking query finds a folder icon with that name, or if any item in
        // the folder lists that name as its parent. renameFolderUnique passes its desktopView
        // argument in as deviceType.
        return !((List) DBUtil.performBlocking((AppDatabase_Impl) appDao.database, true, false, new FolderExistsQuery(folderName, "AppFolderIcon", deviceType, (byte) 4))).isEmpty() || !appDao.findInFolder(deviceType, folderName).isEmpty();
    }

    /**
     * Loads the setting from preferences once and normalizes any unknown value to "system". Later
     * calls return the cached value without reading preferences again, so code that writes the
     * preference must also update or clear appearanceCache. Two threads racing here read and store
     * the same value.
     */
    public static String getAppearanceSetting(Context context) {
        String cached = appearanceCache;
        if (cached == null) {
            SharedPreferences preferences = PreferencesProvider.getPreferences(context.getApplicationContext());
            String savedTheme = preferences.getString("appearance", "system");
            if (!"light".equals(savedTheme) && !"dark".equals(savedTheme)) {
                savedTheme = "system";
            }
            appearanceCache = savedTheme;
            return savedTheme;
        }
        return cached;
    }

    /**
     * Returns the index of the closest value, keeping the first on ties. For 130 in [0, 120, 240]
     * it returns 1. An empty list returns 0, which is not a valid index.
     */
    public static int nearestIndex(int value, ArrayList<Integer> list) {
        int bestIndex = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            int distance = Math.abs(list.get(i) - value);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
            }
        }
        return bestIndex;
    }

    public static boolean isDarkModeActive() {
        String mode = appearanceCache;
        if (mode == null) {
            mode = "system";
        }
        if (mode.equals("dark")) {
            return true;
        }
        // 0x30 is Configuration.UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES. The system
        // configuration is read rather than an activity's, and only the cache is consulted, so
        // before the first load this follows the system night mode.
        return !mode.equals("light") && (Resources.getSystem().getConfiguration().uiMode & 0x30) == 32;
    }


    public static boolean isDarkMode(Context context) {
        String mode = getAppearanceSetting(context);
        // Same rule as isDarkModeActive, but it loads the setting first if the cache is empty.
        return mode.equals("dark")
                || !mode.equals("light") && (Resources.getSystem().getConfiguration().uiMode & 0x30) == 32;
    }

    public static boolean isRegionFree(boolean[][] occupiedGrid, int row, int col,
                                       int spanCols, int spanRows) {
        // Rejects negative anchors and regions past the edges. The width is checked against row 0
        // only, so the grid is assumed to be rectangular.
        if (row < 0 || col < 0 || row + spanRows > occupiedGrid.length || occupiedGrid.length == 0 || col + spanCols > occupiedGrid[0].length) {
            return false;
        }
        for (int r = row; r < row + spanRows; ++r) {
            for (int c = col; c < col + spanCols; ++c) {
                if (occupiedGrid[r][c]) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Only items passing isResizedWidget change. Their pixel size is the clamped span's cells plus
     * the gaps between them, divided by scaleFactor with a floor of 1. Cell width 100, gap 20 and
     * span 2 give 220 px, which is 80 at scaleFactor 2.75. Items with a cell position take their
     * grid pixel origin from the cell rect; others get -1.
     */
    public static void updateItemBounds(HomeItem item, GridMetrics metrics, float scaleFactor) {
        if (!item.isResizedWidget()) {
            return;
        }
        if (metrics.columns <= 0 || metrics.rows <= 0) {
            return;
        }
        int columnSpan = clampSpanX(item, metrics);
        int rowSpan = clampSpanY(item, metrics);
        int pixelWidth = metrics.cellWidth * columnSpan + metrics.gap * (columnSpan - 1);
        item.widgetWidthDp = Math.max(1, (int) (pixelWidth / scaleFactor));
        int pixelHeight = metrics.cellHeight * rowSpan + metrics.gap * (rowSpan - 1);
        item.widgetHeightDp = Math.max(1, (int) (pixelHeight / scaleFactor));
        if (!item.hasCellPosition()) {
            item.gridX = -1;
            item.gridY = -1;
            return;
        }
        Rect cellRect = new Rect();
        metrics.getCellRect(item.cellX, item.cellY, columnSpan, rowSpan, cellRect);
        item.gridX = cellRect.left;
        item.gridY = cellRect.top;
    }

    /**
     * Subclasses apply the given typeface to whatever they draw.
     */
    public abstract void applyTypeface(Typeface fontTypeface);

    /**
     * Hook with no default behaviour; subclasses override it to react to a page switch.
     */
    public void onPageChanged(int newPage) {
    }

    public void refreshPage(int desktopView) {
        // Posting to the main looper lets this be called from any thread while ActionRunnable4
        // runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new ActionRunnable4(this, desktopView, (byte) 1));
    }

    /**
     * Renames the folder uniquely while holding lock, passing sourceView as the device type and
     * targetView as the desktop view. Any exception is logged and ends the call with nothing
     * dispatched. Only an actual rename leads to a TaskDispatcher on the UI thread, which runs
     * after the lock is released.
     */
    public static void moveFolderContents(MainActivity activity, HomeItem item, long entityId,
                                          String folderName, int sourceView, int targetView) {
        final String name;
        synchronized (lock) {
            try {
                ControlPanel appDao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                name = renameFolderUnique(appDao, entityId, folderName, sourceView, targetView);
            } catch (Exception e) {
                Log.e("HomeRepository", "folder contents move failed", e);
                return;
            }
        }
        if (name != null) {
            activity.runOnUiThread(new TaskDispatcher(item, name, activity, targetView, (byte) 5));
        }
    }
}
