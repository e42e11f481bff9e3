/*
 * Runs one home screen page: a ViewGroup that keeps the page's icons, empty slots and widgets in
 * items, sizes and places each child from GridMetrics through getTouchBoundsFor, and recreates
 * icon children with rebuildIconViews after the list changes. Rearrangements are planned as
 * item-to-cell maps (planPushLayout, planShiftLayout, findDropPlan), applied by rewriting spanSize
 * and re-sorting items, then saved through DesktopUtils.updatePositions. Touches pass from
 * dispatchTouchEvent (dock and menu gestures) to onInterceptTouchEvent (badges, resize handles,
 * drag candidates, widget long press) and onTouchEvent, which drives DragSession drops onto this
 * page, another page, a folder or the dock. The grid has no cells until onSizeChanged sizes it.
 */
package com.calroro.os14launcher.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.depth.DepthHelper;
import com.calroro.os14launcher.depth.DepthPresets;
import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.depth.EmptyOverrides;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.model.Particle;
import com.calroro.os14launcher.util.CustomViewPager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import desktop.CustomViews.TopViewDrawing;
import desktop.Entity.ViewItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActionListener2;
import unnamed.ActivityUtils;
import unnamed.AnimMath;
import unnamed.AppItemHolder;
import unnamed.AppGroup;
import unnamed.ContextMenu;
import unnamed.DesktopContextMenu;
import unnamed.HomeItem;
import unnamed.HomePagerAdapter;
import unnamed.AppItemUtils;
import unnamed.AppLockTask;
import unnamed.ArcComparator;
import unnamed.BackgroundExecutor;
import unnamed.BounceHelper;
import unnamed.CancelCallback;
import unnamed.CellPosition;
import unnamed.WidgetPopupManager;
import unnamed.CreateFolderTask;
import unnamed.DecodeTask;
import unnamed.DepthMatrix;
import unnamed.DesktopLayoutRunnable;
import unnamed.DesktopUtils;
import unnamed.DispatchTask2;
import unnamed.DispatchTask3;
import unnamed.DistanceComparator;
import unnamed.DockItem;
import unnamed.DockTask;
import unnamed.DragLayerCallbacks;
import unnamed.DragSession;
import unnamed.DragShadow;
import unnamed.EmptyBinTask;
import unnamed.ErrorLogger;
import unnamed.FolderView;
import unnamed.FolderDropCallback;
import unnamed.FolderLaunchCallback;
import unnamed.GestureTarget;
import unnamed.GridEntry;
import unnamed.HomeLayoutSnapshot;
import unnamed.ClickDelegate;
import unnamed.HomeScreenAction;
import unnamed.HomeScreenCallback;
import unnamed.HomeScreenDropTask;
import unnamed.IconLoader;
import unnamed.InputWatcherListener;
import unnamed.IntHolder;
import unnamed.Interpolator3;
import unnamed.Interpolators;
import unnamed.HomeItemComparator;
import unnamed.ItemSlot;
import unnamed.LauncherItemView;
import unnamed.ResultListener;
import unnamed.LayoutCallbacks;
import unnamed.LayoutChangeWaiter;
import unnamed.LayoutPostTask;
import unnamed.LockAppTask;
import unnamed.LongClickHelper;
import unnamed.MoveIntoFolderTask;
import unnamed.PageFlipTask;
import unnamed.PagerNavigator;
import unnamed.PendingDrop;
import unnamed.PageLoadCallback;
import unnamed.LauncherPrefs;
import unnamed.PreferencesProvider;
import unnamed.TaskRunner4;
import unnamed.RectUtils;
import unnamed.ScreenEdgeHandler;
import unnamed.ScrollRestoreHelper;
import unnamed.InfoDataStore;
import unnamed.TaggedHolder;
import unnamed.SessionPair;
import unnamed.SortComparator;
import unnamed.TickTask;
import com.google.android.material.snackbar.Snackbar;
import unnamed.TouchFeedback;
import unnamed.TouchGate;
import unnamed.TouchListener;
import unnamed.TouchRouter;
import unnamed.TypedHolder;
import unnamed.ViewPostHelper;
import unnamed.WatchFaceUtils;
import unnamed.WidgetCandidate;
import unnamed.GridMetrics;
import unnamed.WidgetResizeHelper;
import unnamed.WidgetResizeListener;
import unnamed.WidgetResizeView;
import unnamed.WidgetSizes;

public class HomeScreenView extends ViewGroup implements HomeScreenCallback {

    /**
     * Static, so one set is shared by every page. updateDepthClip adds the ids of empty slots
     * whose cell meets the depth wallpaper clock and removes its own earlier ids; sortPinnedFirst
     * and placeNewItem read it. A concurrent key set allows reads outside the UI thread.
     */
    public static final ConcurrentHashMap.KeySetView<Long, Boolean> hiddenItemIds = ConcurrentHashMap.newKeySet();
    /**
     * Orders CellPositions; placeNewItem keeps the candidate that compares lowest, and autoArrange
     * sorts its free cell lists with it before handing them to empty slots.
     */
    public static final SortComparator positionComparator = new SortComparator((byte) 27);
    /**
     * Supplies homeView to DesktopUtils.updatePositions after a push or map layout; null (set on
     * detach) means those moves are not saved from here.
     */
    public LayoutCallbacks callbacks;
    /**
     * The popup on this page; a down outside it closes it in onInterceptTouchEvent, and while it
     * shows the dock and menu gestures are not armed.
     */
    public WidgetPopupManager menuController;
    /**
     * Non-null while a folder window is open; it turns off the ClickDelegate and widget long-press
     * handling in onInterceptTouchEvent and is closed at once on detach.
     */
    public FolderView folderWindow;
    /** Told when an item on the page is selected (TaggedHolder.onItemSelected); none by default. */
    public unnamed.ItemSelectionListener selectionListener;
    /**
     * Refreshed on every intercepted and handled event, not only on a down.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Set when a down outside the popup closed it while a folder window was open; onTouchEvent
     * then eats every event up to the next up or cancel.
     */
    public boolean swallowingTap;
    /**
     * The widget under the finger at the last down; longPressRunnable is posted for it after 300
     * ms, and movement past the slop or an up drops it.
     */
    public HomeItem pendingLongPressItem;
    /**
     * Down point of a pending widget long press, used for the slop test and as the location of the
     * synthetic down sent through forwardTouch.
     */
    public float pressX;
    public float pressY;
    /**
     * Once true, onTouchEvent forwards every event to activeWidget until up or cancel, so the
     * resize frame keeps the gesture that began as a long press.
     */
    public boolean widgetFrameDriven;
    /**
     * While true, onInterceptTouchEvent takes every event and onTouchEvent hands moves and the
     * lift to MainActivity's carried-widget methods.
     */
    public boolean carryingWidget;
    /**
     * Cleared at each down; when set at the lift, an up is consumed so the pressed widget does not
     * also get a click.
     */
    public boolean longPressTriggered;
    public boolean dragStarted;
    /**
     * Created on the first dispatched event that finds a host Activity; stays null, and routing is
     * skipped, when the page has none.
     */
    public TouchRouter touchRouter;
    /**
     * This page's index, stamped on items placed by placeItem and passed to the page loaders.
     */
    public int page;
    /**
     * When false, shrinkItemsToUnitCells forces every icon except large app folders back to one
     * cell.
     */
    public boolean tileEnabled;
    /**
     * Drives onDraw: setEditMode flips setWillNotDraw with it, so slot outlines are drawn only in
     * edit mode.
     */
    public boolean editMode;
    /**
     * A widget being edited; computeItemRect, getTouchBoundsFor and onSizeChanged skip their
     * grid-cell bounds for it, so its free pixel bounds apply while it changes.
     */
    public HomeItem editingItem;
    /**
     * Cells highlighted in onDraw as the drop spot; onDraw also leaves out the plain slot outline
     * for empty cells inside it.
     */
    public CellPosition dropTarget;
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint dropFillPaint;
    public Paint dropStrokePaint;
    /**
     * The depth wallpaper clock (and date) area in this page's coordinates, or null when the
     * effect is off or nothing could be mapped.
     */
    public Rect depthClipRect;
    /**
     * Down point for the slop test in dispatchTouchEvent, which cancels the long press once per
     * gesture.
     */
    public float lastTouchX;
    public float lastTouchY;
    public boolean longPressCancelled;
    /**
     * Reset at each down; lets dispatchTouchEvent send a single cancel to the children once the
     * dock or menu gesture claims a gesture.
     */
    public boolean cancelSent;
    /**
     * Keeps onSizeChanged from posting its reload runnable more than once.
     */
    public boolean loadPosted;
    /**
     * Counts runWhenLaidOut requests and serves as the newest generation; runWhenVisible runs at
     * once only when loadedGeneration has caught up with it.
     */
    public int pendingLoads;
    public int loadedGeneration;
    /**
     * Checked before a cross-page drop: until this page is ready, folder targets are not searched
     * and the PendingDrop waits in pendingActions.
     */
    public boolean ready;
    /**
     * The floating snapshot from showDragPreview; its IntHolder tag holds its side in pixels, read
     * by updateDropPreview and getTouchBoundsFor.
     */
    public ImageView dragPreview;
    /**
     * The resize frame child shown for one widget; forwardTouch feeds it events and
     * closeActiveWidget removes it.
     */
    public WidgetResizeView activeWidget;
    public Runnable loadListener;
    /**
     * Widget whose earlier free bounds restorePendingMove can put back; restoreBoundsArr holds
     * them as gridX, gridY, width dp, height dp.
     */
    public HomeItem restoreBounds;
    public int[] restoreBoundsArr;
    /**
     * When set, closeActiveWidget skips restorePendingMove and snaps a grid widget to its cells
     * instead.
     */
    public boolean reinsertAllowed;
    /**
     * True only while onDetachedFromWindow closes the folder window.
     */
    public boolean detaching;
    /**
     * Every item of the page, including empty slots and widgets; most changes end with
     * sortItemsByPosition so list order follows the grid.
     */
    public final ArrayList<HomeItem> items = new ArrayList<>(32);
    /**
     * Scratch bounds shared by onMeasure and onLayout.
     */
    public final Rect tempRect = new Rect();
    public final int[] lastTouchDown = new int[2];
    /**
     * Posted 300 ms after a down on a widget and removed when the finger moves past the slop or
     * lifts.
     */
    public final CancelCallback longPressRunnable = new CancelCallback(this, (byte) 5);
    /**
     * Ids this page added to hiddenItemIds on its last updateDepthClip, so the next run removes
     * exactly those before adding the new ones.
     */
    public final HashSet<Long> pendingRemovedIds = new HashSet<>();
    public final DecodeTask dragTouchListener = new DecodeTask(this, (byte) 11);
    /**
     * Runnables waiting for this page's load, queued by runWhenLaidOut, runWhenVisible and
     * cross-page drops.
     */
    public final ArrayList<Runnable> pendingActions = new ArrayList<>(2);
    /** The home folders' controller (FolderView's InfoDataStore): TaggedHolder kind 8 on this page. */
    public final InfoDataStore attachListener = new TaggedHolder(this, (byte) 8);
    /**
     * Scratch rect reused by findDropTargetItem.
     */
    public final Rect hitRect = new Rect();
    public final HashSet<Long> occupiedIds = new HashSet<>();
    /**
     * Columns and rows stay 0 until setSize gets a real size; many methods return early or return
     * null on that.
     */
    public final GridMetrics grid;
    /**
     * Maps items to their widget views; removeItem and onDetachedFromWindow release views taken
     * out of its map.
     */
    public final WidgetResizeListener widgetHost;
    public final DragSession dragController;
    public final float touchSlop;

    /**
     * Used when the page is built in code; the attribute set is null.
     */
    public HomeScreenView(Context context) {
        this(context, null);
    }

    public HomeScreenView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        grid = new GridMetrics(context);
        widgetHost = new WidgetResizeListener(this);
        dragController = new DragSession(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Children are clipped to the page, but clipToPadding is off so they may draw into the
        // bottom padding that the grid height leaves out.
        setClipChildren(true);
        setClipToPadding(false);
        // onDraw stays off until setEditMode(true) turns drawing on.
        setWillNotDraw(true);
        setLongClickable(true);
        setOnLongClickListener(new LongClickHelper(this, (byte) 1));
        addOnAttachStateChangeListener(new ScrollRestoreHelper(this, (byte) 8));
    }

    /** A tap on an icon: a folder opens, an app starts (the edit mode of ClickDelegate takes taps itself). */
    public final void launchItem(HomeItem item) {
        // Empty slots and null items ignore taps.
        if (item == null || item.isEmptyCell()) return;
        // Folders are checked before any package test, so a folder's label is never treated as an
        // app.
        if (Interpolator3.isFolder(item.itemType)) {
            // The hidden apps folder opens after the PIN, as its menu's "Open" does.
            if (item.itemType == 6 && getHostActivity() instanceof com.calroro.os14launcher.activity.MainActivity) {
                ((com.calroro.os14launcher.activity.MainActivity) getHostActivity()).runWithAuthentication(() -> openFolder(item.label));
                return;
            }
            // Other folders open through launchAppsByFolder with the folder label as key.
            openFolder(item.label);
            return;
        }
        // An app item without a package cannot be started.
        if (item.pkg == null) return;
        // The launcher's own "This PC" and recycle bin icons open the file manager window.
        if (("computer.this.pc".equals(item.pkg) || "computer.recycle.bin".equals(item.pkg))
                && getHostActivity() instanceof com.calroro.os14launcher.activity.MainActivity) {
            unnamed.FileExplorerFragment.open((com.calroro.os14launcher.activity.MainActivity) getHostActivity(),
                    "computer.this.pc".equals(item.pkg) ? "Home" : "Trash");
            return;
        }
        // The launcher's own "Customize" icon opens the customise screen; the home opens the section it hands back.
        if ("launcher_customise".equals(item.pkg)) {
            android.content.Intent customise = new android.content.Intent(getContext(), com.calroro.os14launcher.activity.CustomiseActivity.class);
            if (getHostActivity() instanceof com.calroro.os14launcher.activity.MainActivity) {
                getHostActivity().startActivityForResult(customise, com.calroro.os14launcher.activity.MainActivity.REQUEST_CUSTOMISE);
            } else {
                getContext().startActivity(customise);
            }
            return;
        }
        // The launcher's other own icons (settings, wallpapers, widgets, tools, ...) open their feature.
        if (getHostActivity() instanceof com.calroro.os14launcher.activity.MainActivity
                && ((com.calroro.os14launcher.activity.MainActivity) getHostActivity()).openSystemIcon(item.pkg)) {
            return;
        }
        // In the home the activity starts the app, a locked one after the PIN.
        if (getHostActivity() instanceof com.calroro.os14launcher.activity.MainActivity) {
            ((com.calroro.os14launcher.activity.MainActivity) getHostActivity()).launchItem(item.toViewItem());
            return;
        }
        // Fallback when the page is not inside MainActivity: an explicit component when the
        // activity name is known, else the package alone. NEW_TASK is needed when the context is
        // not an Activity.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        if (item.infoName != null) intent.setComponent(new android.content.ComponentName(item.pkg, item.infoName));
        else intent.setPackage(item.pkg);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // A package that is gone or has no launcher activity shows a toast instead of an
        // exception.
        try {
            getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.widget.Toast.makeText(getContext(), com.system.launcher.ios14.R.string.home_app_not_found, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans rows top to bottom and, within a row, columns left to right, returning the first
     * top-left corner where every cell of the span is free. Example: with a 2×3 array where only
     * [0][0] is taken and span 2×1, column 0 fails and (0,1) is returned. An empty array gives
     * null.
     */
    public static CellPosition findFreeSlot(boolean[][] occupied, int columnSpan, int rowSpan) {
        int rows = occupied.length;
        int columns = rows > 0 ? occupied[0].length : 0;
        // The loop bounds keep the whole span inside the array, so no index runs past an edge.
        for (int row = 0; row + rowSpan <= rows; row++) {
            for (int col = 0; col + columnSpan <= columns; col++) {
                boolean free = true;
                for (int r = row; r < row + rowSpan && free; r++)
                    for (int c = col; c < col + columnSpan; c++)
                        if (occupied[r][c]) {
                            free = false;
                            break;
                        }
                // The result is 1×1 at the found corner, and callers apply the span with withSize.
                if (free) return new CellPosition(row, col, 1, 1);
            }
        }
        return null;
    }

    public static boolean isRegionFree(boolean[][] occupied, CellPosition position) {
        // Any part of the position outside the array counts as not free.
        if (position.row < 0 || position.column < 0 || position.row + position.rowSpan > occupied.length || occupied.length == 0 || position.column + position.columnSpan > occupied[0].length)
            return false;
        for (int r = position.row; r < position.row + position.rowSpan; r++)
            for (int c = position.column; c < position.column + position.columnSpan; c++)
                if (occupied[r][c]) return false;
        return true;
    }

    /**
     * Static entry for the "Desktop" pass of settleOverlappingWidgets.
     */
    public static void settleDesktop(HomeScreenView view) {
        view.settleOverlappingWidgets("Desktop");
    }

    /**
     * Same search as findFreeSlot but starting at the lowest row that can hold the span and moving
     * up, so autoArrange packs items toward the bottom. A span taller than the array starts the
     * loop below 0 and returns null.
     */
    public static CellPosition findFreeSlotFromBottom(boolean[][] occupied, int columnSpan, int rowSpan) {
        int rows = occupied.length;
        int columns = rows > 0 ? occupied[0].length : 0;
        for (int row = rows - rowSpan; row >= 0; row--) {
            for (int col = 0; col + columnSpan <= columns; col++) {
                boolean free = true;
                for (int r = row; r < row + rowSpan && free; r++)
                    for (int c = col; c < col + columnSpan; c++)
                        if (occupied[r][c]) {
                            free = false;
                            break;
                        }
                if (free) return new CellPosition(row, col, 1, 1);
            }
        }
        return null;
    }

    /**
     * resetPivot exists only from API 28; older versions set the pivot to the centre by hand.
     */
    public static void resetViewPivot(LauncherItemView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) view.resetPivot();
        else {
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight() / 2f);
        }
    }

    /**
     * Both loops stop at the array edge, so a span that spills past the grid marks only the part
     * inside it.
     */
    public static void markOccupied(boolean[][] occupied, CellPosition position) {
        for (int r = position.row; r < position.row + position.rowSpan && r < occupied.length; r++)
            for (int c = position.column; c < position.column + position.columnSpan && c < occupied[r].length; c++)
                occupied[r][c] = true;
    }

    /**
     * Returns the same list when nothing is hidden, when it has fewer than two items or when the
     * depth effect is off. Otherwise it returns a new list with items whose ids are not in
     * hiddenItemIds first and hidden ones after, each group keeping its input order.
     */
    public static List sortPinnedFirst(List items) {
        ConcurrentHashMap.KeySetView<Long, Boolean> hidden = hiddenItemIds;
        if (hidden.isEmpty() || items.size() < 2) return items;
        FileExplorerApp app = FileExplorerApp.getInstance();
        if (app == null || DepthHelper.current(app) == null || !DepthPresets.get(app).effectEnabled) return items;
        ArrayList<HomeItem> pinned = new ArrayList<>();
        List<HomeItem> others = new ArrayList<>();
        for (HomeItem item : (List<HomeItem>) items)
            (hidden.contains(Long.valueOf(item.itemId)) ? others : pinned).add(item);
        pinned.addAll(others);
        return pinned;
    }

    /**
     * Multiplies scaleX from this view up the parent chain. Example: a page at 0.9 inside a pager
     * at 0.8 gives 0.72. A product of 0 or less returns 1, so callers that divide by it never
     * divide by zero.
     */
    public static float getAccumulatedScale(View desktopView) {
        float scale = 1f;
        View current = desktopView;
        while (current != null) {
            scale *= current.getScaleX();
            ViewParent parent = current.getParent();
            if (parent instanceof View) current = (View) parent;
            else break;
        }
        return scale > 0f ? scale : 1f;
    }

    /**
     * Any name but "Desktop" does nothing.
     */
    private void settleOverlappingWidgets(String name) {
        if (!"Desktop".equals(name)) return;
        float density = getResources().getDisplayMetrics().density;
        ArrayList<Rect> placed = new ArrayList<>();
        // Compares each grid-positioned widget with the ones already checked; the first pair whose
        // overlap is over 24 dp in both directions starts one repair pass, after which the method
        // returns.
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (!Interpolator3.isWidget(item.itemType) || !item.hasGridPosition()) continue;
            Rect rect = getScaledBounds(item, density);
            for (int j = 0; j < placed.size(); j++) {
                Rect check = new Rect(rect);
                if (check.intersect(placed.get(j))) {
                    // Overlaps of 24 dp or less count as touching edges; at density 3 that is 72
                    // px.
                    float minOverlap = density * 24.0F;
                    if (check.width() > minOverlap && check.height() > minOverlap) {
                        // Move free widgets that sit on top of grid widgets to a free spot.
                        float scale = getResources().getDisplayMetrics().density;
                        // Bounds of grid-snapped (resized) widgets, which stay put; free widgets
                        // are moved away from them.
                        ArrayList<Rect> gridRects = new ArrayList<>();
                        for (int k = 0; k < items.size(); k++) {
                            HomeItem other = items.get(k);
                            if (other.isResizedWidget() && other.hasGridPosition()) {
                                gridRects.add(getScaledBounds(other, scale));
                            }
                        }
                        boolean moved = false;
                        for (int k = 0; k < items.size(); k++) {
                            HomeItem other = items.get(k);
                            if (Interpolator3.isWidget(other.itemType) && other.hasGridPosition() && !other.isResizedWidget()) {
                                Rect bounds = getScaledBounds(other, scale);
                                boolean overlapping = false;
                                for (int m = 0; m < gridRects.size(); m++) {
                                    Rect overlap = new Rect(bounds);
                                    if (overlap.intersect(gridRects.get(m))) {
                                        float limit = scale * 24.0F;
                                        if (overlap.width() > limit && overlap.height() > limit) {
                                            overlapping = true;
                                            break;
                                        }
                                    }
                                }
                                // Only free widgets that truly overlap a grid widget move; one
                                // that finds no free origin stays where it is.
                                if (overlapping) {
                                    int[] origin = findFreeWidgetOrigin(other.widgetWidthDp, other.widgetHeightDp);
                                    if (origin != null) {
                                        // gridX and gridY get the new origin and the scratch rect
                                        // moves with it, so later free widgets also avoid this
                                        // one.
                                        bounds.offsetTo(other.gridX = origin[0], other.gridY = origin[1]);
                                        DesktopUtils.postWidgetChange(this, other);
                                        moved = true;
                                    }
                                }
                                // Every free widget checked, moved or not, is added so the ones
                                // after it steer clear of it.
                                gridRects.add(bounds);
                            }
                        }
                        if (moved) {
                            requestLayout();
                        }
                        return;
                    }
                }
            }
            placed.add(rect);
        }
    }

    /**
     * Counts rows plus columns from cell to the nearest cell of area; 0 when cell is inside.
     * Example: area rows 2–3, columns 1–2 and cell (5,0) give 2 + 1 = 3.
     */
    public static int distanceBetween(CellPosition area, CellPosition cell) {
        int vertical = cell.row < area.row ? area.row - cell.row : Math.max(0, cell.row - (area.row + area.rowSpan - 1));
        int horizontal = cell.column < area.column ? area.column - cell.column : Math.max(0, cell.column - (area.column + area.columnSpan - 1));
        return vertical + horizontal;
    }

    /**
     * Matches ViewItem.mID against itemId; items with a negative id never match, and a null
     * argument gives null.
     */
    public final HomeItem findByItemId(ViewItem widget) {
        if (widget == null) return null;
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            long id = item.itemId;
            if (id == widget.mID && id >= 0L) return item;
        }
        return null;
    }

    /**
     * Refreshes the resize frame's bounds when it belongs to item; otherwise nothing happens.
     */
    public final void cancelMenuFor(HomeItem item) {
        if (activeWidget != null && activeWidget.getItem() == item)
            activeWidget.updateBounds();
    }

    /**
     * Only widget items are compared, so an icon with the same number in widgetId is skipped.
     */
    public final HomeItem findByWidgetId(int widgetId) {
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (Interpolator3.isWidget(item.itemType) && item.widgetId == widgetId) return item;
        }
        return null;
    }

    /**
     * The frame is closed first if it holds this item; the view's running animation is cancelled
     * before the view leaves widgetHost and is released.
     */
    public final void removeItem(HomeItem item) {
        if (activeWidget != null && activeWidget.getItem() == item) closeActiveWidget();
        WidgetResizeListener host = widgetHost;
        View view = host.getView(item);
        if (view != null) view.animate().cancel();
        View removed = host.views.remove(item);
        if (removed != null) host.release(removed);
        items.remove(item);
        requestLayout();
    }

    /**
     * Only widget coverage is tested, one cell at a time, with ignore left out; icons in the area
     * do not count.
     */
    public final boolean isAreaOccupied(CellPosition position, HomeItem ignore) {
        for (int row = position.row; row < position.row + position.rowSpan; row++)
            for (int col = position.column; col < position.column + position.columnSpan; col++)
                if (isCellBlocked(new CellPosition(row, col, 1, 1), ignore)) return true;
        return false;
    }

    /**
     * Clamps the span to the grid before searching. Example: span {5,2} on a 4-column, 6-row grid
     * searches a 4×2 area, and the 1×1 result is sized to 4×2 on return. An unsized grid returns
     * null.
     */
    public final CellPosition findFreeCellForSpan(int[] span) {
        int columns = grid.columns;
        if (columns > 0 && grid.rows > 0) {
            int columnSpan = Math.max(1, Math.min(span[0], columns));
            int rowSpan = Math.max(1, Math.min(span[1], grid.rows));
            CellPosition cell = findFreeSlot(buildOccupancy(), columnSpan, rowSpan);
            if (cell != null) return cell.withSize(columnSpan, rowSpan);
        }
        return null;
    }

    /**
     * Icons and folders without a valid cell, which updateDepthClip places when it runs.
     */
    public final ArrayList<HomeItem> getUnplacedItems() {
        ArrayList<HomeItem> unplaced = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (!item.isEmptyCell() && !Interpolator3.isWidget(item.itemType) && !item.spanSize.isValid())
                unplaced.add(item);
        }
        return unplaced;
    }

    /**
     * Each item it shrinks is saved through DesktopUtils.postCellUpdate; the result tells callers
     * whether icon views must be rebuilt.
     */
    public final boolean shrinkItemsToUnitCells() {
        boolean changed = false;
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (item.isEmptyCell() || Interpolator3.isWidget(item.itemType)) continue;
            // Large app folders keep their multi-cell size.
            if (item.isLargeAppFolder())
                continue;
            CellPosition c = item.spanSize;
            if (c.columnSpan == 1 && c.rowSpan == 1) continue;
            item.spanSize = c.withSize(1, 1);
            DesktopUtils.postCellUpdate(item);
            changed = true;
        }
        return changed;
    }

    /** Drops a pending restore of a widget's earlier free bounds. */
    public final void clearPendingState() {
        restoreBounds = null;
        restoreBoundsArr = null;
    }

    /**
     * Runs only when restoreBounds is this item and the saved array is present; both are cleared
     * first so the restore happens once.
     */
    public final boolean restorePendingMove(HomeItem item) {
        boolean restored = false;
        if (restoreBounds == item) {
            int[] bounds = restoreBoundsArr;
            if (bounds != null) {
                restoreBounds = null;
                restoreBoundsArr = null;
                clearEditingItem(item);
                // Bounds taken before the change give the animation its start after the next
                // layout.
                Rect oldBounds = getItemBounds(item);
                // Zero spans and -1 cells take the widget off the grid so it uses the free pixel
                // origin and dp size restored below.
                item.cellSpanX = 0;
                item.cellSpanY = 0;
                item.cellX = -1;
                item.cellY = -1;
                item.widgetWidthDp = bounds[2];
                item.widgetHeightDp = bounds[3];
                item.gridX = bounds[0];
                restored = true;
                item.gridY = bounds[1];
                WidgetResizeListener host = widgetHost;
                View view = host.views.get(item);
                // The view is rebound right away with the restored values.
                if (view != null) host.bind(item, view, true);
                requestLayout();
                ViewPostHelper.onNextLayout(this, new LayoutPostTask(this, item, oldBounds, (byte) 1));
                cancelMenuFor(item);
            }
        }
        return restored;
    }

    /**
     * Fills outBounds with a small square, 0.4 × the scaled icon size across, around the icon's
     * centre on screen.
     */
    public final void getTouchBounds(LauncherItemView view, RectF outBounds) {
        if (view.isFolder || view.iconDrawable != null) {
            Rect anchor = new Rect();
            // Folders and icons with a drawable use the anchor rect from fillScreenBounds when it
            // has one. Example: icon size 150, view scale 1 and accumulated scale 0.8 give a
            // half-size of 24, so a 48 px square.
            if (view.fillScreenBounds(anchor)) {
                float iconSize = grid.iconSize;
                float scaledIcon = view.getScaleX() * iconSize;
                float visualSize = getAccumulatedScale(this) * scaledIcon * 0.2F;
                outBounds.set(anchor.exactCenterX() - visualSize, anchor.exactCenterY() - visualSize,
                        anchor.exactCenterX() + visualSize, anchor.exactCenterY() + visualSize);
                return;
            }
        }

        // Otherwise the centre comes from the view's screen position: horizontally the scaled
        // middle of the view, vertically half an icon below the top padding.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        float accumulatedScale = view.getScaleX() * getAccumulatedScale(this);
        float left = BounceHelper.scaledCenter(view.getWidth(), accumulatedScale, 2f, (float) location[0]);
        float iconSize = grid.iconSize;
        float top = (iconSize / 2f + view.getPaddingTop()) * accumulatedScale + location[1];

        float visualSize = iconSize * accumulatedScale * 0.2F;
        outBounds.set(left - visualSize, top - visualSize, left + visualSize, top + visualSize);
    }

    /**
     * Moves the floating preview under the pointer and highlights the nearest empty slot.
     */
    public final void updateDropPreview(float screenX, float screenY) {
        ImageView preview = dragPreview;
        if (preview == null) return;

        // A negative coordinate means the pointer is not over the page, so the preview hides and
        // no slot is highlighted.
        if (screenX < 0 || screenY < 0) {
            preview.setVisibility(INVISIBLE);
            setDropTarget(null);
            return;
        }

        int[] location = new int[2];
        getLocationOnScreen(location);

        float scale = getAccumulatedScale(this);
        // Screen to page coordinates: subtract the page origin, then divide by the accumulated
        // scale.
        float localX = (screenX - location[0]) / scale;
        float localY = (screenY - location[1]) / scale;
        int size = ((IntHolder) dragPreview.getTag()).index;
        dragPreview.setVisibility(VISIBLE);
        // The preview is centred on the pointer by half its side, stored in its IntHolder tag by
        // showDragPreview.
        dragPreview.setX(localX - size / 2f);
        dragPreview.setY(localY - size / 2f);

        HomeItem target = nearestFreeItem(localX, localY);
        setDropTarget(target != null ? target.spanSize : null);
    }

    /**
     * Returns a scale and two offsets for drawing the whole widget shrunk into iconCell, or null
     * when the widget bounds are empty.
     */
    public final float[] computeTransform(CellPosition widgetCell, CellPosition iconCell) {
        RectF widgetRect = new RectF();
        boolean atPageTop = LauncherPrefs.isShowHomeLabels(getContext());
        RectUtils.getWidgetBounds(grid, atPageTop, widgetRect);
        if (widgetRect.width() <= 0) return null;

        Rect iconRect = new Rect();
        grid.getRect(iconCell, iconRect);
        Rect widgetTargetRect = new Rect();
        grid.getRect(widgetCell.withSize(1, 1), widgetTargetRect);
        int iconSize = grid.iconSize;
        float offsetX = (grid.cellWidth - iconSize) / 2f + widgetTargetRect.left - iconRect.left;
        // With labels shown the icon sits at the grid's icon top; without, it is centred in the
        // row height, never above the cell top.
        float offsetY = widgetTargetRect.top + (atPageTop ? grid.iconTop() : Math.max(0.0F, (grid.rowHeight() - iconSize) / 2.0F)) - iconRect.top;
        // Scale makes the widget icon-wide, capped at 0.95. Example: icon 150 px and widget 600 px
        // give 0.25, so widgetScale is 0.75.
        float scale = Math.min(0.95f, iconSize / widgetRect.width());
        float transX = offsetX - widgetRect.left * scale;
        // The cap keeps widgetScale above 0, so the divisions by it stay finite.
        float widgetScale = 1f - scale;
        return new float[]{scale, transX / widgetScale, BounceHelper.offsetRatio(scale, widgetRect.top, offsetY, widgetScale)};
    }

    /**
     * A cell counts as taken when the first item containing it is not an empty slot or when a
     * widget covers it.
     */
    public final boolean[][] buildOccupancy() {
        int rows = grid.rows, columns = grid.columns;
        boolean[][] occupied = new boolean[rows][columns];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++) {
                HomeItem inCell = itemAt(r, c);
                occupied[r][c] = (inCell != null && !inCell.isEmptyCell()) ||
                        isCellBlocked(new CellPosition(r, c, 1, 1), null);
            }
        return occupied;
    }

    /**
     * Maps the two special folder types to fixed keys, type 5 to "Locked Apps" and type 6 to
     * "Hidden Apps", so launchAppsByFolder picks their loaders whatever the label says.
     */
    public final String resolveFolderName(String key) {
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (Interpolator3.isFolder(item.itemType) && key.equals(item.label)) {
                if (item.itemType == 5) return "Locked Apps";
                if (item.itemType == 6) return "Hidden Apps";
                return key;
            }
        }

        // Without a matching folder, both the fixed keys and their localised names map to the
        // fixed keys; any other text comes back unchanged.
        if (key.equals("Locked Apps") || key.equals(getContext().getString(com.system.launcher.ios14.R.string.locked_apps)))
            return "Locked Apps";
        if (key.equals("Hidden Apps") || key.equals(getContext().getString(com.system.launcher.ios14.R.string.hidden_apps)))
            return "Hidden Apps";
        return key;
    }

    /**
     * A laid-out widget view gives its on-screen box including translation; otherwise bounds are
     * computed from the item.
     */
    public final Rect getItemBounds(HomeItem item) {
        View host = widgetHost.getView(item);
        if (host != null && host.getWidth() > 0) {
            int x = Math.round(host.getTranslationX() + host.getLeft());
            int y = Math.round(host.getTranslationY() + host.getTop());
            return new Rect(x, y, host.getWidth() + x, host.getHeight() + y);
        }
        return computeItemRect(item);
    }

    /**
     * Returns the item under cell that source can merge with, or null.
     */
    public final HomeItem findDropTargetItem(HomeItem source, CellPosition cell, float touchX, float touchY, float centerX, float centerY) {
        HomeItem target = itemAt(cell.row, cell.column);
        if (target != null && target != source) {
            int targetType = target.itemType;
            boolean accepts = false;
            // An app (type 1) accepts only another app.
            if (targetType == 1) {
                if (source.itemType == 1 && source != target) accepts = true;
            } else if (targetType == 4 && target.label != null) {
                int sourceKind = AppItemUtils.ordinal(source.itemType);
                if (sourceKind != 0 && sourceKind != 2) {
                    if (sourceKind == 3) accepts = !target.label.equals(source.label);
                } else {
                    accepts = true;
                }
            }
            if (!accepts) target = null;
        } else {
            target = null;
        }
        if (target != null) {
            Rect itemRect = this.hitRect;
            getGrid().getRect(target.spanSize, itemRect);
            int inset = getGrid().gap;
            // The touch must fall within the target's rect, widened by one grid gap to the right
            // and below.
            if (touchX >= itemRect.left && touchY >= itemRect.top
                    && touchX < itemRect.right + inset && touchY < itemRect.bottom + inset) {
                // Two apps merge only when the dragged centre lies within 20% of the target's
                // width and height from its centre and no widget covers the target. Example: a 200
                // px wide cell allows 40 px either way.
                if (target.itemType == 1) {
                    getGrid().getRect(target.spanSize, itemRect);
                    if (!(Math.abs(centerX - itemRect.exactCenterX()) <= itemRect.width() * 0.2F)
                            || !(Math.abs(centerY - itemRect.exactCenterY()) <= itemRect.height() * 0.2F)
                            || isCellBlocked(target.spanSize, null))
                        return null;
                }
                return target;
            }
        }
        return null;
    }

    /**
     * Unlike getItemBounds, a laid-out view's box here leaves translation out; without one the
     * rect is built from gridX, gridY and the dp size.
     */
    public final Rect getScaledBounds(HomeItem item, float density) {
        View host = widgetHost.getView(item);
        if (host != null && host.getWidth() > 0 && host.getHeight() > 0)
            return new Rect(host.getLeft(), host.getTop(), host.getRight(), host.getBottom());
        int left = item.gridX, top = item.gridY;
        return new Rect(left, top,
                BounceHelper.addDp(item.widgetWidthDp, density, left),
                BounceHelper.addDp(item.widgetHeightDp, density, item.gridY));
    }

    /** A folder window was closed: the folder's icon on the page redraws, as its contents may have changed. */
    public final void onFolderRemoved(String label) {
        LauncherItemView view = label != null ? findIconViewByKey(label) : null;
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Returns the view of the first folder labelled key, or null.
     */
    public final LauncherItemView findIconViewByKey(String key) {
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (Interpolator3.isFolder(item.itemType) && key.equals(item.label)) {
                LauncherItemView view = findIconView(item);
                return view != null ? view : null;
            }
        }
        return null;
    }

    /**
     * A grid-snapped widget not being edited uses its cell rect; anything else uses the free
     * origin (0,0 when it has none) and the dp size.
     */
    public final Rect computeItemRect(HomeItem item) {
        Rect rect = new Rect();
        if (item.isResizedWidget() && item != editingItem &&
                grid.columns > 0 && grid.rows > 0) {
            grid.getRect(getItemCell(item), rect);
            return rect;
        }
        float density = getResources().getDisplayMetrics().density;
        int left = item.hasGridPosition() ? item.gridX : 0;
        int top = item.hasGridPosition() ? item.gridY : 0;
        rect.set(left, top,
                BounceHelper.addDp(item.widgetWidthDp, density, left),
                BounceHelper.addDp(item.widgetHeightDp, density, top));
        return rect;
    }

    /**
     * A copy is sent so the original event keeps its action and location; the copy is recycled
     * afterwards.
     */
    public final void forwardTouch(MotionEvent event, int action, float x, float y) {
        if (activeWidget == null) return;
        MotionEvent copy = MotionEvent.obtain(event);
        copy.setAction(action);
        copy.setLocation(x, y);
        activeWidget.onTouchEvent(copy);
        copy.recycle();
    }

    /**
     * Tells whether a widget covers cell; non-widgets never do.
     */
    public final boolean itemOverlapsRect(HomeItem item, CellPosition cell, Rect cellRect, Rect itemRect, float density) {
        if (!Interpolator3.isWidget(item.itemType)) return false;
        // Free widgets count only when DesktopUtils.isSignificantOverlap accepts their pixel rect
        // against the cell rect.
        if (!item.isResizedWidget()) {
            if (!item.hasGridPosition()) return false;
            int left = item.gridX, top = item.gridY;
            int right = BounceHelper.addDp(item.widgetWidthDp, density, left);
            int bottom = BounceHelper.addDp(item.widgetHeightDp, density, item.gridY);
            itemRect.set(left, top, right, bottom);
            return DesktopUtils.isSignificantOverlap(cellRect, itemRect);
        }
        // Grid widgets test the cell against the cells from getItemCell.
        if (!item.hasCellPosition()) return false;
        CellPosition itemCell = getItemCell(item);
        return itemCell.contains(cell.row, cell.column);
    }

    /**
     * Tries each cell index from start onward, wrapping around, sized to the item's span. Example:
     * 24 cells and start 22 try 22, 23, 0, 1 and so on. The first span inside the grid, free in
     * occupied and not under a widget wins.
     */
    public final CellPosition findFreeCellNear(int start, HomeItem item, boolean[][] occupied, boolean avoidClock) {
        Rect scratch = new Rect();
        GridMetrics grid = this.grid;
        int total = grid.cellCount();
        for (int k = 0; k < total; k++) {
            CellPosition cell = grid.cellAt((start + k) % total).withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
            int column = cell.column, row = cell.row;
            if (!grid.contains(cell)) continue;
            // With avoidClock, spans whose rect meets depthClipRect are skipped as well.
            if (avoidClock && depthClipRect != null) {
                grid.getRect(cell, scratch);
                if (Rect.intersects(scratch, depthClipRect)) continue;
            }
            boolean free = true;
            for (int r = row; r < cell.rowSpan + row && free; r++)
                for (int c = column; c < cell.columnSpan + column; c++)
                    if (occupied[r][c] || isCellBlocked(new CellPosition(r, c, 1, 1), null)) {
                        free = false;
                        break;
                    }
            if (free) return cell;
        }
        return null;
    }

    /**
     * Converts a cell span to dp, counting gaps between cells only. Example: cell width 200, gap
     * 20, 2 columns is 420 px, at density 2.625 is 160 dp, truncated. An unsized grid returns
     * null.
     */
    public final int[] cellsToDp(int columnSpan, int rowSpan) {
        if (grid.columns <= 0 || grid.rows <= 0) return null;
        float density = getResources().getDisplayMetrics().density;
        columnSpan = Math.max(1, Math.min(columnSpan, grid.columns));
        rowSpan = Math.max(1, Math.min(rowSpan, grid.rows));
        int widthPx = grid.cellWidth * columnSpan + (columnSpan - 1) * grid.gap;
        int heightPx = grid.cellHeight * rowSpan + (rowSpan - 1) * grid.gap;
        return new int[]{
                (int) (widthPx / density),
                (int) (heightPx / density)
        };
    }

    /**
     * Returns the first item in list order whose span contains the cell, an empty slot included.
     */
    public final HomeItem itemAt(int row, int col) {
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (item.spanSize.contains(row, col)) return item;
        }
        return null;
    }

    /**
     * Matches by identity on the bound item across all children.
     */
    public final LauncherItemView findIconView(HomeItem item) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LauncherItemView &&
                    ((LauncherItemView) child).getItem() == item)
                return (LauncherItemView) child;
        }
        return null;
    }

    public final void dismissMenu() {
        if (menuController != null) menuController.clearPopup();
    }

    /**
     * True when a widget covers pos or when pos lies inside a multi-cell icon but is not that
     * icon's top-left cell, the one its own spanSize starts at.
     */
    public final boolean isCoveredByStack(CellPosition pos) {
        if (isCellBlocked(pos, null)) return true;
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (!item.isEmptyCell() && !Interpolator3.isWidget(item.itemType) && item.spanSize.isValid()) {
                CellPosition c = item.spanSize;
                if ((c.columnSpan > 1 || c.rowSpan > 1) && c.contains(pos.row, pos.column) && !(c.row == pos.row && c.column == pos.column))
                    return true;
            }
        }
        return false;
    }

    /**
     * Only widgets block. Positions outside the grid return false, so callers must check bounds
     * themselves.
     */
    public final boolean isCellBlocked(CellPosition position, HomeItem itemToIgnore) {
        GridMetrics grid = this.grid;
        if (!grid.contains(position)) return false;
        Rect cellRect = new Rect();
        grid.getRect(position, cellRect);
        float density = getResources().getDisplayMetrics().density;
        Rect itemRect = new Rect();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (item == itemToIgnore) continue;
            if (itemOverlapsRect(item, position, cellRect, itemRect, density)) return true;
        }
        return false;
    }

    /**
     * True while a widget resize frame (activeWidget) is open.
     */
    public final boolean hasFolderWindow() {
        return activeWidget != null;
    }

    /**
     * True while a folder window is open.
     */
    public final boolean hasFolderWindowFlag() {
        return folderWindow != null;
    }

    /**
     * Tests rect against every single cell of every listed area, stopping at the first significant
     * overlap.
     */
    public final boolean overlapsAnyCell(Rect rect, ArrayList<CellPosition> cells) {
        Rect cellRect = new Rect();
        for (int i = 0; i < cells.size(); i++) {
            CellPosition cell = cells.get(i);
            for (int r = cell.row; r < cell.row + cell.rowSpan; r++)
                for (int c = cell.column; c < cell.columnSpan + cell.column; c++) {
                    grid.getCellRect(r, c, 1, 1, cellRect);
                    if (DesktopUtils.isSignificantOverlap(cellRect, rect)) return true;
                }
        }
        return false;
    }

    /**
     * Without a host Activity nothing loads and onReady is not called.
     */
    public final void launchAppsByFolder(String folderName, ResultListener onReady) {
        Activity activity = getHostActivity();
        if (activity == null) return;
        String key = resolveFolderName(folderName);
        // The locked and hidden folders each load on a new thread with their own task; every other
        // folder goes to the shared background executor with this page's number.
        if ("Locked Apps".equals(key)) {
            new Thread(new TaskRunner4(activity, onReady, (byte) 20)).start();
            return;
        }
        if ("Hidden Apps".equals(key)) {
            new Thread(new DispatchTask3(activity, onReady, (byte) 21)).start();
            return;
        }
        int pageNo = page;
        MainActivity.backgroundExecutor.submit(new AppLockTask(key, pageNo, activity, onReady, (byte) 1));
    }

    /**
     * When the grid has no columns yet, the request waits for a layout change instead.
     */
    public final void runWhenLaidOut(Activity activity, Runnable onApplied) {
        GridMetrics grid = this.grid;
        if (grid.columns <= 0) {
            addOnLayoutChangeListener(new LayoutChangeWaiter(this, activity, onApplied));
            return;
        }
        // The new count is this request's generation and is given to the load callback.
        int generation = ++pendingLoads;
        if (onApplied != null) pendingActions.add(onApplied);
        int pageNo = page;
        DesktopLayoutRunnable onLoaded = new DesktopLayoutRunnable(this, generation, activity);
        TypedHolder target = new TypedHolder(activity, grid, pageNo, onLoaded);
        MainActivity.backgroundExecutor.submit(new DispatchTask2(pageNo, activity, target));
    }

    /**
     * Plans moves that clear target: icons overlapping it must move; other icons, widget-covered
     * cells (dragged ignored) and the target itself stay fixed. Returns null when any icon finds
     * no room; the map holds only the icons that move.
     */
    public final LinkedHashMap<HomeItem, CellPosition> planShiftLayout(CellPosition target, HomeItem dragged) {
        GridMetrics grid = this.grid;
        int rows = grid.rows, columns = grid.columns;
        if (!grid.contains(target)) return null;
        ArrayList<HomeItem> movable = new ArrayList<>();
        boolean[][] fixedGrid = new boolean[rows][columns];
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (item.isEmptyCell() || Interpolator3.isWidget(item.itemType) || !item.spanSize.isValid()) continue;
            if (item.spanSize.overlaps(target)) movable.add(item);
            else markOccupied(fixedGrid, item.spanSize);
        }
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++)
                if (isCellBlocked(new CellPosition(r, c, 1, 1), dragged)) fixedGrid[r][c] = true;
        markOccupied(fixedGrid, target);

        ArrayList<CellPosition> free = new ArrayList<>(rows * columns);
        // Every grid cell is a candidate corner before sorting.
        for (int index = 0; index < grid.cellCount(); index++) free.add(grid.cellAt(index));
        // Candidate cells are ordered by DistanceComparator around the target, and the icons by
        // HomeItemComparator, so each icon takes the first free cell in that order.
        Collections.sort(free, new DistanceComparator(this, target, (byte) 0));
        Collections.sort(movable, new HomeItemComparator(this, (byte) 1));

        LinkedHashMap<HomeItem, CellPosition> plan = new LinkedHashMap<>();
        for (int i = 0; i < movable.size(); i++) {
            HomeItem item = movable.get(i);
            CellPosition fallback = null;
            for (int k = 0; k < free.size(); k++) {
                // Each candidate corner takes the icon's own span.
                CellPosition destination = free.get(k).withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
                if (grid.contains(destination) && isRegionFree(fixedGrid, destination)) {
                    fallback = destination;
                    break;
                }
            }
            // One icon without room makes the whole plan fail, so a partial shuffle is never
            // applied.
            if (fallback == null) return null;
            // Marking the taken cells stops later icons from landing on the same spot.
            markOccupied(fixedGrid, fallback);
            plan.put(item, fallback);
        }
        return plan;
    }

    /**
     * Picks the empty slot inside the grid whose centre is nearest the point, skipping cells
     * covered by a widget or a multi-cell icon. Squared distance gives the same order without a
     * square root.
     */
    public final HomeItem nearestFreeItem(float x, float y) {
        HomeItem nearest = null;
        double best = Double.MAX_VALUE;
        Rect rect = new Rect();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (!item.isEmptyCell() || !grid.contains(item.spanSize) || isCoveredByStack(item.spanSize))
                continue;
            grid.getRect(item.spanSize, rect);
            double dx = rect.centerX() - x, dy = rect.centerY() - y;
            double d = dy * dy + dx * dx;
            if (d < best) {
                best = d;
                nearest = item;
            }
        }
        return nearest;
    }

    /**
     * Puts realItem into an empty slot, then moves it to the first free cell, and returns false
     * when the page has no empty slot with a non-negative id.
     */
    public final boolean placeNewItem(ViewItem realItem) {
        ConcurrentHashMap.KeySetView<Long, Boolean> hidden = hiddenItemIds;
        FileExplorerApp app;
        // Cells under the clock matter only when some ids are hidden and the depth effect is on.
        boolean sensitive = !hidden.isEmpty()
                && (app = FileExplorerApp.getInstance()) != null
                && DepthHelper.current(app) != null
                && DepthPresets.get(app).effectEnabled;

        int exactIdx = -1, oldestIdx = -1, oldestVisibleIdx = -1;
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            // Only empty slots with an id of 0 or more are candidates.
            if (!item.isEmptyCell() || item.itemId < 0) continue;
            // A slot whose id equals the new item's id is taken at once.
            if (realItem != null && realItem.mID > 0 && item.itemId == realItem.mID) {
                exactIdx = i;
                break;
            }
            if (oldestIdx < 0 || item.itemId < items.get(oldestIdx).itemId) oldestIdx = i;
            // Prefer slots not covered by the depth wallpaper clock.
            if (sensitive && hidden.contains(item.itemId))
                continue;
            if (oldestVisibleIdx < 0 || item.itemId < items.get(oldestVisibleIdx).itemId) oldestVisibleIdx = i;
        }
        // Preference: exact id, then the lowest-id slot not hidden by the clock, then the
        // lowest-id slot overall.
        int targetIdx = exactIdx >= 0 ? exactIdx
                : (oldestVisibleIdx >= 0 ? oldestVisibleIdx : oldestIdx);
        if (targetIdx < 0) return false;

        HomeItem target = items.get(targetIdx);
        HomeItem replacement = HomeItem.fromViewItem(realItem);
        // The new item takes the slot's cell and id, so the stored row is reused.
        replacement.spanSize = target.spanSize;
        replacement.itemId = target.itemId;
        items.set(targetIdx, replacement);

        HomeItem swapIcon = null;
        Rect dropHit = new Rect();
        HomeItem firstIcon = null;
        // Among the new item and all empty slots not covered by a stack, finds the one whose cell
        // compares lowest, preferring cells clear of the clock.
        for (int i = 0; i < items.size(); i++) {
            HomeItem candidate = items.get(i);
            if (!(candidate == replacement || candidate.isEmptyCell())) continue;
            if (isCoveredByStack(candidate.spanSize)) continue;
            if (firstIcon == null || positionComparator.compare(candidate.spanSize, firstIcon.spanSize) < 0)
                firstIcon = candidate;
            boolean outsideClock = true;
            if (sensitive && depthClipRect != null && grid.contains(candidate.spanSize)) {
                grid.getRect(candidate.spanSize, dropHit);
                outsideClock = !Rect.intersects(dropHit, depthClipRect);
            }
            if (outsideClock
                    && (swapIcon == null
                    || positionComparator.compare(candidate.spanSize, swapIcon.spanSize) < 0))
                swapIcon = candidate;
        }
        // When every candidate meets the clock, the lowest one is used anyway.
        if (swapIcon == null) swapIcon = firstIcon;

        // Swapping cells moves the new item into the front free cell and the empty slot into the
        // new item's cell; both are saved.
        if (swapIcon != null && swapIcon != replacement) {
            CellPosition tmp = replacement.spanSize;
            replacement.spanSize = swapIcon.spanSize;
            swapIcon.spanSize = tmp;
            sortItemsByPosition();
            ArrayList<HomeItem> changed = new ArrayList<>(2);
            changed.add(replacement);
            changed.add(swapIcon);
            DesktopUtils.updatePositions(this, changed);
        } else if (!fitsPreviousSlot(target.spanSize, target)) {
            DesktopUtils.updatePositions(this, Collections.singletonList(replacement));
        }

        // Views are rebuilt before the icon loads; ScreenEdgeHandler receives the load result.
        rebuildIconViews();

        Activity activity = getHostActivity();
        if (activity != null) {
            IconLoader.loadIcons(activity, Collections.singletonList(replacement), grid, new ScreenEdgeHandler(this, (byte) 5));
        }
        return true;
    }

    /**
     * Looks for a 2×2 area holding item for which planPushLayout works; null when the grid is
     * under 2×2 or the item has no cell.
     */
    public final LinkedHashMap<HomeItem, CellPosition> planWidgetPlacement(HomeItem item) {
        GridMetrics grid = this.grid;
        if (grid.columns >= 2 && grid.rows >= 2 && item.spanSize.isValid()) {
            CellPosition cell = item.spanSize;
            ArrayList<CellPosition> candidates = new ArrayList<>();
            candidates.add(cell);
            int row = cell.row;
            int rowSpan = cell.rowSpan;
            int columnSpan = cell.columnSpan;
            int column = cell.column;
            // The first four candidates are the item's cell and the spots one column left, one row
            // up and both, so the 2×2 area still covers the item's own cell; every grid cell
            // follows as fallback.
            candidates.add(new CellPosition(row, column - 1, columnSpan, rowSpan));
            candidates.add(new CellPosition(row - 1, column, columnSpan, rowSpan));
            candidates.add(new CellPosition(row - 1, column - 1, columnSpan, rowSpan));
            for (int i = 0; i < grid.cellCount(); i++) candidates.add(grid.cellAt(i));
            for (int i = 0; i < candidates.size(); i++) {
                CellPosition candidate = candidates.get(i);
                // Candidates left of column 0 or above row 0 are skipped.
                if (candidate.row >= 0 && candidate.column >= 0) {
                    CellPosition area = new CellPosition(candidate.row, candidate.column, 2, 2);
                    if (grid.contains(area)) {
                        LinkedHashMap<HomeItem, CellPosition> plan = planPushLayout(area, item);
                        if (plan != null) return plan;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Places item at cell when that cell holds no real item and the item fits there; otherwise at
     * the first empty slot, in list order, where it fits.
     */
    public final HomeItem placeItem(CellPosition cell, HomeItem item) {
        HomeItem occupant = itemAt(cell.row, cell.column);
        // The && binds tighter than ||: an occupied cell or a failed fit both trigger the search.
        if (occupant != null && !occupant.isEmptyCell() || !canFitAt(cell, item)) {
            cell = null;
            for (int i = 0; i < items.size(); i++) {
                HomeItem candidate = items.get(i);
                if (candidate.isEmptyCell() && canFitAt(candidate.spanSize, item)) {
                    cell = candidate.spanSize;
                    occupant = candidate;
                    break;
                }
            }
            // No fitting slot means nothing is placed and null is returned.
            if (cell == null) return null;
        }
        item.spanSize = cell.withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
        item.pageNo = page;
        // An occupant keeps its list index by being replaced; a cell with no item at all appends
        // the new one.
        if (occupant != null) items.set(items.indexOf(occupant), item);
        else items.add(item);
        sortItemsByPosition();
        rebuildIconViews();
        Activity activity = getHostActivity();
        // Only items without an icon start a load.
        if (activity != null && item.icon == null) {
            IconLoader.loadIcons(activity, Collections.singletonList(item), grid, new ScreenEdgeHandler(this, (byte) 0));
        }
        // Returns the replaced empty slot so the caller can dispose of it; otherwise null.
        if (occupant != null && occupant.isEmptyCell()) return occupant;
        return null;
    }

    /**
     * Like planShiftLayout, but for a dragged icon: it fails outright when any target cell is
     * under a widget, leaves dragged out of the scan, and puts dragged→target first in the map.
     */
    public final LinkedHashMap<HomeItem, CellPosition> planPushLayout(CellPosition target, HomeItem dragged) {
        final int rows = grid.rows, columns = grid.columns;
        if (!grid.contains(target)) return null;
        // The whole footprint must be free of widgets.
        for (int row = target.row; row < target.row + target.rowSpan; row++)
            for (int col = target.column; col < target.column + target.columnSpan; col++) {
                if (isCellBlocked(new CellPosition(row, col, 1, 1), null)) return null;
            }

        ArrayList<HomeItem> overlapping = new ArrayList<>();
        boolean[][] partial = new boolean[rows][columns];

        for (int i = 0; i < items.size(); i++) {
            HomeItem it = items.get(i);
            if (it == dragged || it.isEmptyCell() || Interpolator3.isWidget(it.itemType) || !it.spanSize.isValid())
                continue;
            if (it.spanSize.overlaps(target)) overlapping.add(it);
            else markOccupied(partial, it.spanSize);
        }
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++)
                if (isCellBlocked(new CellPosition(r, c, 1, 1), null)) partial[r][c] = true;
        markOccupied(partial, target);

        // Candidates are sorted by distance from the dragged item's current cell, so displaced
        // icons tend toward the spot it left; an unplaced item uses the target instead.
        CellPosition origin = dragged.spanSize.isValid() ? dragged.spanSize : target;
        ArrayList<CellPosition> free = new ArrayList<>(rows * columns);
        for (int index = 0; index < grid.cellCount(); index++) free.add(grid.cellAt(index));
        Collections.sort(free, new DistanceComparator(this, origin, (byte) 1));
        Collections.sort(overlapping, new SortComparator((byte) 29));
        LinkedHashMap<HomeItem, CellPosition> plan = new LinkedHashMap<>();
        // LinkedHashMap keeps the dragged item first, ahead of the icons it pushes.
        plan.put(dragged, target);

        for (int i = 0; i < overlapping.size(); i++) {
            HomeItem item = overlapping.get(i);
            CellPosition fallback = null;
            for (int k = 0; k < free.size(); k++) {
                CellPosition destination = free.get(k).withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
                if (grid.contains(destination) && isRegionFree(partial, destination)) {
                    fallback = destination;
                    break;
                }
            }
            if (fallback == null) return null;
            markOccupied(partial, fallback);
            plan.put(item, fallback);
        }

        return plan;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; null when the chain ends without
     * one.
     */
    public final Activity getHostActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Clamps the span, then scans areas from the bottom row up, skipping any touched by a widget,
     * and keeps the shift plan with the fewest moved icons.
     */
    public final LinkedHashMap<HomeItem, CellPosition> findFreeSlotForSize(int columnSpan, int rowSpan) {
        GridMetrics grid = this.grid;
        int rows = grid.rows, columns = grid.columns;
        if (rows <= 0 || columns <= 0) return null;
        final int colSpan = Math.max(1, Math.min(columnSpan, columns));
        final int rowSpanFinal = Math.max(1, Math.min(rowSpan, rows));

        // Scans from the bottom row up and keeps the plan that moves the fewest items.
        LinkedHashMap<HomeItem, CellPosition> best = null;
        for (int bottomRow = rows - rowSpanFinal; bottomRow >= 0; bottomRow--) {
            for (int col = 0; col + colSpan <= columns; col++) {
                CellPosition rect = new CellPosition(bottomRow, col, colSpan, rowSpanFinal);
                boolean blocked = false;
                for (int r = bottomRow; r < bottomRow + rowSpanFinal && !blocked; r++) {
                    for (int c = col; c < col + colSpan; c++) {
                        if (isCellBlocked(new CellPosition(r, c, 1, 1), null)) {
                            blocked = true;
                            break;
                        }
                    }
                }
                if (blocked) continue;
                LinkedHashMap<HomeItem, CellPosition> layout = planShiftLayout(rect, null);
                if (layout != null) {
                    // Only a strictly smaller plan replaces the best, so ties keep the lowest,
                    // leftmost area found first.
                    if (best == null || layout.size() < best.size())
                        best = layout;
                }
            }
        }
        return best;
    }

    /**
     * An item with no icon view becomes an empty slot at once, without animation.
     */
    public final void removeWithAnimation(ViewItem widget) {
        HomeItem item = findByItemId(widget);
        if (item == null) return;
        View iconView = findIconView(item);
        if (iconView == null) {
            convertToEmptySlot(item);
            return;
        }
        // The setting name picks the particle effect: missing or "DEFAULT" means 0, "FADE" means
        // 5, any other name goes through AnimMath.effectOf, and a name it rejects falls back to 0.
        String effectName = PreferencesProvider.getPreferences(getContext().getApplicationContext())
                .getString("icon_remove_effect", "DEFAULT");
        int effectType;
        if (effectName != null && !"DEFAULT".equals(effectName)) {
            if ("FADE".equals(effectName)) {
                effectType = 5;
            } else {
                try {
                    effectType = AnimMath.effectOf(effectName);
                } catch (IllegalArgumentException e) {
                    effectType = 0;
                }
            }
        } else {
            effectType = 0;
        }
        Activity activity = getHostActivity();
        // Leaving this block by break, or with effect 0, runs the plain fade and shrink below.
        effect:
        {
            // Particles need MainActivity's effectView and a laid-out icon.
            if (effectType != 0 && activity instanceof MainActivity) {
                TopViewDrawing anim = ((MainActivity) activity).effectView;
                if (anim != null && iconView.getWidth() > 0 && iconView.getHeight() > 0) {
                    Bitmap bitmap;
                    try {
                        // Out of memory on the snapshot falls back to the plain animation instead
                        // of failing.
                        bitmap = Bitmap.createBitmap(
                                iconView.getWidth(), iconView.getHeight(),
                                Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        break effect;
                    }
                    iconView.draw(new Canvas(bitmap));
                    int[] iconLoc = new int[2];
                    int[] animLoc = new int[2];
                    iconView.getLocationOnScreen(iconLoc);
                    anim.getLocationOnScreen(animLoc);
                    // The icon's position relative to the effect view, so the particles start
                    // where the icon sits.
                    int relX = iconLoc[0] - animLoc[0];
                    int relY = iconLoc[1] - animLoc[1];
                    anim.bitmap = bitmap;
                    anim.offsetX = relX;
                    anim.offsetY = relY;
                    anim.progress = 1f;
                    anim.running = false;
                    anim.finished = false;
                    anim.setVisibility(VISIBLE);
                    anim.effect = effectType;
                    anim.running = true;
                    anim.finished = false;
                    ArrayList particles = anim.particles;
                    particles.clear();
                    Bitmap source = anim.bitmap;
                    if (source != null && !source.isRecycled()) {
                        int width = anim.bitmap.getWidth();
                        int height = anim.bitmap.getHeight();
                        if (width > 0 && height > 0) {
                            int contentBottom;
                            // Effect 7 needs the lowest row with a pixel of alpha above 70, so
                            // particles come to rest at the icon's visible bottom rather than the
                            // bitmap edge.
                            if (anim.effect == 7) {
                                // Find the lowest row that has visible pixels.
                                boolean found = false;
                                contentBottom = height;
                                for (int row = height - 1; row >= 0; row--) {
                                    for (int col = 0; col < width; col++) {
                                        if (Color.alpha(anim.bitmap.getPixel(col, row)) > 70) {
                                            contentBottom = row + 1;
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                }
                            } else {
                                contentBottom = height;
                            }
                            anim.centerX = width / 2.0F + anim.offsetX;
                            anim.centerY = height / 2.0F + anim.offsetY;
                            // Pixels are sampled every step pixels, at least 3. Example: a 180×180
                            // icon gives step 9 and a 20×20 sampling grid of 400 points, within
                            // the 500 particle cap.
                            int step = Math.max(3, Math.min(width, height) / 20);
                            float[] velocityX = new float[500];
                            float[] velocityY = new float[500];
                            float[] sizes = new float[500];
                            // Pre-draws 500 random velocities and sizes whose ranges depend on the
                            // effect's AppItemUtils.ordinal.
                            for (int i = 0; i < 500; i++) {
                                switch (AppItemUtils.ordinal(anim.effect)) {
                                    case 1: {
                                        // Ordinal 1 bursts outward at 4–12 px per tick in a random
                                        // direction.
                                        float angle = (float) (Math.random() * 2.0 * 3.141592653589793);
                                        float speed = (float) (Math.random() * 8.0 + 4.0);
                                        double angleD = angle;
                                        double cos = Math.cos(angleD);
                                        double speedD = speed;
                                        velocityX[i] = (float) (cos * speedD);
                                        velocityY[i] = (float) (Math.sin(angleD) * speedD);
                                        sizes[i] = (float) (Math.random() * 1.5 + 0.3);
                                        break;
                                    }
                                    case 2: {
                                        float angle = (float) (Math.random() * 2.0 * 3.141592653589793);
                                        // The negative speed of ordinal 2 sends each particle
                                        // opposite its drawn angle.
                                        float speed = (float) (Math.random() * -6.0 - 2.0);
                                        double angleD = angle;
                                        double cos = Math.cos(angleD);
                                        double speedD = speed;
                                        velocityX[i] = (float) (cos * speedD);
                                        velocityY[i] = (float) (Math.sin(angleD) * speedD);
                                        sizes[i] = (float) (Math.random() * 2.0 + 0.5);
                                        break;
                                    }
                                    case 3: {
                                        float angle = (float) (Math.random() * 2.0 * 3.141592653589793);
                                        double spread = Math.random() * 4.0;
                                        double angleD = angle;
                                        double cos = Math.cos(angleD);
                                        double speedD = (float) (spread + 2.0);
                                        velocityX[i] = (float) (cos * speedD);
                                        velocityY[i] = (float) (Math.sin(angleD) * speedD);
                                        sizes[i] = (float) (Math.random() * 1.8 + 0.4);
                                        break;
                                    }
                                    case 4:
                                        velocityX[i] = (float) (Math.random() * 2.0 - 1.0);
                                        velocityY[i] = (float) (Math.random() * 2.0 - 1.0);
                                        sizes[i] = (float) (Math.random() * 1.0 + 0.2);
                                        break;
                                    // Ordinal 5 falls at 5–10 px per tick with little sideways
                                    // drift.
                                    case 5:
                                        velocityX[i] = (float) (Math.random() * 2.0 - 1.0);
                                        velocityY[i] = (float) (Math.random() * 5.0 + 5.0);
                                        sizes[i] = (float) (Math.random() * 2.0 + 1.0);
                                        break;
                                    // Ordinal 6 starts every particle moving upward.
                                    case 6:
                                        velocityX[i] = (float) (Math.random() * 6.0 - 3.0);
                                        velocityY[i] = (float) -(Math.random() * 3.0 + 1.0);
                                        sizes[i] = (float) (Math.random() * 1.5 + 0.5);
                                        break;
                                    default:
                                        velocityX[i] = (float) (Math.random() * 6.0 - 3.0);
                                        velocityY[i] = (float) (Math.random() * 5.0 - 1.0);
                                        sizes[i] = (float) (Math.random() * 2.5 + 0.5);
                                        break;
                                }
                            }
                            int count = 0;
                            sampling:
                            for (int col = 0; col < width && count < 500; col += step) {
                                int row = 0;
                                while (row < height && count < 500) {
                                    try {
                                        int pixel = anim.bitmap.getPixel(col, row);
                                        // Only pixels with alpha of 70 or more spawn a particle,
                                        // taking the pixel's colour.
                                        if (Color.alpha(pixel) >= 70) {
                                            int slot = count % 500;
                                            float px = anim.offsetX + col;
                                            float py = anim.offsetY + row;
                                            // Effect 3 starts each particle 50 px further out from
                                            // the centre along its own direction; a particle
                                            // exactly at the centre stays put.
                                            if (anim.effect == 3) {
                                                float dx = px - anim.centerX;
                                                float dy = py - anim.centerY;
                                                float distance = (float) Math.sqrt(dy * dy + dx * dx);
                                                if (distance > 0.0F) {
                                                    px += dx / distance * 50.0F;
                                                    py += dy / distance * 50.0F;
                                                }
                                            }
                                            Particle particle = new Particle(px, py, velocityX[slot], velocityY[slot], pixel, sizes[slot]);
                                            // Effect 4 gives each particle the centre and its
                                            // angle around it.
                                            if (anim.effect == 4) {
                                                float cx = particle.centerX = anim.centerX;
                                                particle.angle = (float) Math.atan2(py - (particle.centerY = anim.centerY),
                                                        px - cx);
                                            }
                                            int kind = anim.effect;
                                            // Effect 6 delays lower rows longer, one tick per 2.5
                                            // rows, and sets a floor 20 px below the icon.
                                            if (kind == 6) {
                                                particle.delay = (int) (row / 2.5F);
                                                particle.floorY = anim.offsetY + height + 20;
                                            }
                                            // Effect 7 delays rows by half their distance above
                                            // the content bottom, clamped at 0, and rests them on
                                            // that bottom.
                                            if (kind == 7) {
                                                if ((particle.delay = (int) ((contentBottom - row) / 2.0F)) < 0) {
                                                    particle.delay = 0;
                                                }
                                                particle.waitingSpeedY = 2.0F;
                                                particle.floorY = anim.offsetY + contentBottom;
                                            }
                                            particles.add(particle);
                                            count++;
                                        }
                                        row += step;
                                    } catch (Exception e) {
                                        ErrorLogger.log("TopViewDrawing", e);
                                        particles.clear();
                                        break sampling;
                                    }
                                }
                            }
                        }
                    }
                    // The first frame tick comes after 16 ms; the item turns into an empty slot
                    // right away and the snapshot is handed to EmptyBinTask after 1200 ms.
                    anim.handler.postDelayed(new TickTask(anim, (byte) 5), 16L);
                    convertToEmptySlot(item);
                    anim.postDelayed(new EmptyBinTask(anim, bitmap, (byte) 6), 1200L);
                    return;
                }
            }
        }
        // Plain removal: fade to 0 and shrink to 60% over 250 ms, then HomeScreenAction runs for
        // the item.
        iconView.animate().alpha(0f).scaleX(0.6f).scaleY(0.6f)
                .setDuration(250L).setInterpolator(Interpolators.STANDARD)
                .withEndAction(new HomeScreenAction(this, item, (byte) 4))
                .start();
    }

    /**
     * Finds a free area for a dragged widget of the given cell size near the touch and pairs it
     * with the icon moves that clear it; null when nothing fits.
     */
    public final ItemSlot findDropPlan(HomeItem dragged, int[] size, PointF touch) {
        int rows = grid.rows, columns = grid.columns;
        if (rows <= 0 || columns <= 0) return null;
        int w = Math.max(1, Math.min(size[0], columns));
        int h = Math.max(1, Math.min(size[1], rows));
        CellPosition target = grid.cellFor(touch.x, touch.y, w, h);
        // When widgets cover the area under the touch, every position is scanned for the free one
        // nearest in rows plus columns; the first at the smallest distance wins.
        if (isAreaOccupied(target, dragged)) {
            CellPosition nearest = null;
            int bestDist = Integer.MAX_VALUE;
            for (int row = 0; row + h <= rows; row++)
                for (int col = 0; col + w <= columns; col++) {
                    CellPosition rect = new CellPosition(row, col, w, h);
                    int d = Math.abs(col - target.column) + Math.abs(row - target.row);
                    if (d < bestDist && !isAreaOccupied(rect, dragged)) {
                        nearest = rect;
                        bestDist = d;
                    }
                }
            if (nearest == null) return null;
            target = nearest;
        }
        LinkedHashMap<HomeItem, CellPosition> layout = planShiftLayout(target, dragged);
        if (layout != null) return new ItemSlot(target, layout);
        return null;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Badges and handles are drawn after the children so they sit on top of them.
        super.dispatchDraw(canvas);

        ClickDelegate ctrl = ClickDelegate.instance;
        // Nothing extra is drawn without a ClickDelegate or while it is paused.
        if (ctrl == null || ctrl.paused) return;

        float[] center = new float[2];
        int idx = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            HomeItem item = ClickDelegate.findItem(child);
            if (item == null || item.isEmptyCell()) {
                continue;
            }

            if (!ctrl.badgeCenter(child, item, center)) {
                continue;
            }

            canvas.save();

            // The canvas turns around the child's pivot by its rotation, so the badge follows the
            // child as it rotates.
            float angle = child.getRotation();
            float pivotX = child.getTranslationX() + (child.getPivotX() + child.getLeft());
            float pivotY = child.getTranslationY() + (child.getPivotY() + child.getTop());

            canvas.rotate(angle, pivotX, pivotY);

            // idx counts only the badges drawn, and badgeFor gives each its alpha by that index.
            float alpha = ctrl.badgeFor(idx);
            idx++;
            ctrl.drawBadge(canvas, center[0], center[1], alpha);

            // Resize handle arc in the bottom-right corner.
            if (ClickDelegate.isResizable(item) && !(alpha <= 0.01f)) {
                float r = ctrl.density;
                Paint p = ctrl.arcPaint;

                float radius = ctrl.activity.getResources()
                        .getDimension(com.system.launcher.ios14.R.dimen.home_widget_corner);
                float right = child.getTranslationX() + child.getRight();
                float bottom = child.getTranslationY() + child.getBottom();
                float margin = 2.5F * r;
                float diameter = radius * 2.0F;
                RectF oval = new RectF(right - diameter - margin, bottom - diameter - margin, right + margin,
                        bottom + margin);

                // Stroke width follows alpha, so the arc thins as the badge fades.
                p.setStrokeWidth(5.0F * r * alpha);

                p.setColor(1073741824);
                // The arc is drawn twice: once shifted down 0.8 dp in the first colour, then in
                // place in the second.
                canvas.save();
                canvas.translate(0.0F, r * 0.8F);
                canvas.drawArc(oval, 12.0F, 66.0F, false, p);
                canvas.restore();

                p.setColor(-169022224);
                canvas.drawArc(oval, 12.0F, 66.0F, false, p);
            }

            canvas.restore();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The router needs the host Activity, so it is made on the first event that finds one.
        if (touchRouter == null) {
            Activity activity = getHostActivity();
            if (activity != null) {
                touchRouter = new TouchRouter(activity, dragTouchListener);
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelSent = false;
            // A fresh gesture clears any state left behind by one that never ended.
            if (ev.getEventTime() == ev.getDownTime()) {
                DragSession drag = dragController;
                if (carryingWidget) {
                    carryingWidget = false;
                    Activity host = getHostActivity();
                    if (host instanceof MainActivity) ((MainActivity) host).dropCarriedWidget(0.0F, 0.0F, true);
                    Log.w("StaleTouch", "page: a widget carry whose lift never came");
                }
                if (swallowingTap) {
                    swallowingTap = false;
                    Log.w("StaleTouch", "page: a menu tap still being swallowed");
                }
                if (widgetFrameDriven) {
                    widgetFrameDriven = false;
                    Log.w("StaleTouch", "page: a widget frame still being driven");
                }
                if (drag.isActive()) {
                    drag.cancel();
                    Log.w("StaleTouch", "page: a drag whose drop never came");
                }
                FolderView folder = folderWindow;
                // A folder window still dismissing more than 1680 ms (680 + 1000) after it began
                // is closed at once.
                if (folder != null && folder.dismissing && folder.startTime > 0L
                        && SystemClock.uptimeMillis() - folder.startTime
                        > Math.max(520L, 680L) + 1000L) {
                    folderWindow.closeImmediately();
                    Log.w("StaleTouch", "page: a folder window that closed but never went");
                }
            }
        }

        TouchRouter router = touchRouter;
        if (router != null) {
            routed:
            {
                // At each down the router decides once whether the dock or menu gesture may claim
                // this gesture.
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Dock gesture: only when the dock is showing and nothing covers it.
                    TouchGate dockTarget = null;
                    // The dock gesture is armed only when nothing is busy, the touch is outside
                    // the area TouchGate excludes, no popup shows, dock gestures are on, the dock
                    // is visible and uncovered, and any bottom sheet is collapsed (4) or hidden
                    // (5).
                    if (!router.host.isBusy() && !TouchGate.contains((HomeScreenView) router.host.view, ev.getRawX(), ev.getRawY(), 1)) {
                        HomeScreenView host = (HomeScreenView) router.host.view;
                        WidgetPopupManager menu = host.menuController;
                        if (menu == null || !menu.isShowing()) {
                            Activity activity = host.getHostActivity();
                            if (activity instanceof MainActivity) {
                                MainActivity main = (MainActivity) activity;
                                if (main.dockGesturesEnabled) {
                                    TouchGate gate = main.dockGate;
                                    if (gate != null && !gate.isDismissed()) {
                                        View dockView = main.homeDock;
                                        if (dockView != null && dockView.getVisibility() == VISIBLE) {
                                            View overlay = main.overlayView;
                                            if (overlay == null || overlay.getVisibility() != VISIBLE) {
                                                BottomSheetBehavior behavior = main.bottomSheetBehavior;
                                                if (behavior == null) {
                                                    dockTarget = main.dockGate;
                                                } else {
                                                    int state = behavior.getState();
                                                    if (state == 4 || state == 5) {
                                                        dockTarget = main.dockGate;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    router.dockTarget = dockTarget;
                    GestureTarget menuTarget = null;
                    // The menu gesture uses the same checks with the other TouchGate area and a
                    // target from MainActivity.findGestureTarget.
                    if (!router.host.isBusy() && !TouchGate.contains((HomeScreenView) router.host.view, ev.getRawX(), ev.getRawY(), -1)) {
                        HomeScreenView host = (HomeScreenView) router.host.view;
                        WidgetPopupManager menu = host.menuController;
                        if (menu == null || !menu.isShowing()) {
                            Activity activity = host.getHostActivity();
                            if (activity instanceof MainActivity) {
                                menuTarget = ((MainActivity) activity).findGestureTarget(false);
                            }
                        }
                    }
                    router.menuTarget = menuTarget;
                    router.claimed = false;
                }
                // The menu handler is allowed to start only within the long-press timeout of the
                // down.
                boolean longPressArmed = ev.getEventTime() - ev.getDownTime()
                        < ViewConfiguration.getLongPressTimeout();
                TouchGate dockTarget = router.dockTarget;
                // The dock handler is tried first; when neither handler claims the event, it goes
                // on to preScreen and appTarget.
                if (dockTarget == null
                        || !router.dockHandler.handle(ev, dockTarget, !router.multiTouch && !router.host.isBusy())) {
                    GestureTarget menuTarget = router.menuTarget;
                    if (menuTarget == null
                            || !router.menuHandler.handle(ev, menuTarget, !router.multiTouch && !router.host.isBusy() && longPressArmed)) {
                        int action = ev.getActionMasked();
                        if (action != MotionEvent.ACTION_DOWN) {
                            // A second finger marks multi-touch and cancels long presses on the
                            // page and every child, including the pending widget one.
                            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                                router.multiTouch = true;
                                HomeScreenView host = (HomeScreenView) router.host.view;
                                host.cancelLongPress();
                                for (int i = 0; i < host.getChildCount(); i++)
                                    host.getChildAt(i).cancelLongPress();
                                host.removeCallbacks(host.longPressRunnable);
                                host.pendingLongPressItem = null;
                            }
                        } else {
                            router.multiTouch = false;
                        }
                        router.preScreen.onTouchEvent(ev);
                        router.appTarget.onTouchEvent(ev);
                        int actionAfter = ev.getActionMasked();
                        // Only up and cancel reset the router for the next gesture.
                        if (actionAfter != MotionEvent.ACTION_UP && actionAfter != MotionEvent.ACTION_CANCEL) {
                            break routed;
                        }
                        router.multiTouch = false;
                        router.moved = false;
                        router.dockTarget = null;
                        router.menuTarget = null;
                        break routed;
                    }
                }
                // Claimed by the dock or menu gesture: cancel the targets once.
                if (!router.claimed) {
                    router.claimed = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    router.preScreen.onTouchEvent(cancel);
                    router.appTarget.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    router.dockTarget = null;
                    router.menuTarget = null;
                    router.multiTouch = false;
                    router.moved = false;
                }
                // Children likewise get one cancel, and the parent is kept from intercepting, so
                // only the claiming handler sees the rest of the gesture.
                if (!cancelSent) {
                    cancelSent = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();

                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            }
        }
        // Unrouted events: moving past the slop cancels the view's long press once.
        float slop = touchSlop;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getX();
            lastTouchY = ev.getY();
            longPressCancelled = false;
        } else if (action == MotionEvent.ACTION_MOVE && !longPressCancelled
                && (Math.abs(ev.getX() - lastTouchX) > slop || Math.abs(ev.getY() - lastTouchY) > slop)) {
            longPressCancelled = true;
            cancelLongPress();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Snaps a widget to plan.cell: any pending restore is dropped, the edit ends, and the icons in
     * plan.moves move out first.
     */
    public final void placeItemAt(HomeItem item, int[] grabOffset, ItemSlot plan) {
        if (restoreBounds == item) {
            restoreBounds = null;
            restoreBoundsArr = null;
        }
        clearEditingItem(item);
        applyLayoutMap(plan.moves);
        Rect oldBounds = getItemBounds(item);
        // The first array gives the widget's cell span; cellX holds the row and cellY the column,
        // the order getItemCell reads.
        item.cellSpanX = grabOffset[0];
        item.cellSpanY = grabOffset[1];
        CellPosition cell = plan.cell;
        item.cellX = cell.row;
        item.cellY = cell.column;
        float density = getResources().getDisplayMetrics().density;
        // Pixel bounds follow from the new cells before the view updates; the move animates from
        // the old bounds after layout and is saved.
        DesktopUtils.updateItemBounds(item, grid, density);
        widgetHost.update(item);
        requestLayout();
        ViewPostHelper.onNextLayout(this, new LayoutPostTask(this, item, oldBounds, (byte) 1));
        DesktopUtils.postWidgetChange(this, item);
        cancelMenuFor(item);
    }

    /**
     * Returns a free widget position at (x,y) unchanged unless it overlaps a grid widget; then it
     * returns the closest spot just above, below, left or right of one.
     */
    public final int[] findNearestFreeSpot(HomeItem item, int x, int y, int width, int height) {
        int[] result = {x, y};

        GridMetrics grid = this.grid;
        if (grid.columns <= 0 || grid.rows <= 0 || width <= 0 || height <= 0) return result;

        ArrayList<CellPosition> widgetCells = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            HomeItem other = items.get(i);
            if (other != item && other.isResizedWidget() && other.hasCellPosition())
                widgetCells.add(getItemCell(other));
        }

        Rect itemRect = new Rect(x, y, x + width, y + height);
        // With no grid widgets, or no overlap, the given position stands.
        if (widgetCells.isEmpty() || !overlapsAnyCell(itemRect, widgetCells)) return result;

        // Try each side of every overlapping grid widget and keep the closest free spot.
        int maxX = Math.max(0, getWidth() - width);
        int maxY = Math.max(0, getHeight() - height);
        int gap = grid.gap;

        int[] best = null;
        long bestDist = Long.MAX_VALUE;

        for (int wi = 0; wi < widgetCells.size(); wi++) {
            Rect widgetRect = cellBounds(widgetCells.get(wi));
            // Candidates sit one grid gap beyond each side of the widget and are clamped inside
            // the page.
            int[][] candidates = {
                    {x, widgetRect.top - gap - height},
                    {x, widgetRect.bottom + gap},
                    {widgetRect.left - gap - width, y},
                    {widgetRect.right + gap, y},
            };
            for (int ci = 0; ci < 4; ci++) {
                int[] candidate = candidates[ci];
                int candX = Math.max(0, Math.min(candidate[0], maxX));
                int candY = Math.max(0, Math.min(candidate[1], maxY));
                itemRect.set(candX, candY, candX + width, candY + height);
                if (!overlapsAnyCell(itemRect, widgetCells)) {
                    // Squared distance from the original position ranks the candidates. When none
                    // is free, the original is kept.
                    long distX = candX - x, distY = candY - y;
                    long dist = distY * distY + distX * distX;
                    if (dist < bestDist) {
                        best = new int[]{candX, candY};
                        bestDist = dist;
                    }
                }
            }
        }
        if (best != null) return best;
        return result;
    }

    /**
     * Applies a move plan and animates the icons from where they were drawn.
     */
    public final void applyLayoutMap(Map<HomeItem, CellPosition> layout) {
        if (layout.isEmpty()) return;

        // Current on-screen positions are recorded before any span changes, since the views are
        // laid out anew afterwards.
        HashMap<HomeItem, PointF> origins = new HashMap<>();
        for (HomeItem item : layout.keySet()) {
            LauncherItemView view = findIconView(item);
            if (view == null) continue;
            float x = view.getTranslationX() + view.getLeft();
            float y = view.getTranslationY() + view.getTop();
            origins.put(item, new PointF(x, y));
        }

        ArrayList<HomeItem> changed = new ArrayList<>(layout.size() + 4);
        for (Map.Entry<HomeItem, CellPosition> en : layout.entrySet()) {
            HomeItem item = en.getKey();
            // Items that have left the list since the plan was made are skipped.
            if (!items.contains(item)) continue;
            CellPosition destination = en.getValue();
            item.spanSize = destination.withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
            changed.add(item);
        }
        // Empty slots pushed off their cells are moved to free ones and saved with the rest.
        changed.addAll(takeUnusedCells());
        sortItemsByPosition();
        requestLayout();

        if (!origins.isEmpty())
            ViewPostHelper.onNextLayout(this, new EmptyBinTask(this, origins, (byte) 5));
        if (callbacks != null && !changed.isEmpty())
            DesktopUtils.updatePositions(callbacks.homeView, changed);
    }

    /**
     * Rebinds every icon view with the current label setting and tile flag without recreating
     * views.
     */
    public final void refreshIconLabels() {
        boolean labelsVisible = LauncherPrefs.isShowHomeLabels(getContext());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof LauncherItemView)) continue;
            HomeItem item = ((LauncherItemView) child).getItem();
            if (item == null) continue;
            ((LauncherItemView) child).setLabelShown(labelsVisible);
            ((LauncherItemView) child).bindItem(item, grid, tileEnabled);
        }
    }

    /**
     * Repacks all icons from the bottom of the grid, ordered by ArcComparator (kind 0 when
     * alphabetical, else kind 1), then gives empty slots the cells left.
     */
    public final void autoArrange(boolean alphabetical) {
        if (grid.columns <= 0 || grid.rows <= 0) return;

        ArrayList<HomeItem> moving = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (!Interpolator3.isWidget(item.itemType) && !item.isEmptyCell())
                moving.add(item);
        }
        Collections.sort(moving, alphabetical ? new ArcComparator((byte) 0) : new ArcComparator((byte) 1));

        // Cells covered by widgets are taken before any icon picks a slot.
        final int rows = grid.rows, columns = grid.columns;
        boolean[][] occupied = new boolean[rows][columns];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++)
                occupied[r][c] = isCellBlocked(new CellPosition(r, c, 1, 1), null);

        // Multi-cell icons are packed from the bottom first; single cells follow.
        ArrayList<HomeItem> changed = new ArrayList<>();
        ArrayList<HomeItem> single = new ArrayList<>();
        for (int k = 0; k < moving.size(); k++) {
            HomeItem item = moving.get(k);
            int cs = item.spanSize.columnSpan, ds = item.spanSize.rowSpan;
            // One-cell icons wait until every multi-cell icon has a place.
            if (cs == 1 && ds == 1) {
                single.add(item);
                continue;
            }
            CellPosition free = findFreeSlotFromBottom(occupied, cs, ds);
            if (free != null) {
                markOccupied(occupied, free.withSize(item.spanSize.columnSpan, item.spanSize.rowSpan));
                // An item is saved when its cell changes or when its saved corner does not match
                // the new cell.
                if (!item.spanSize.equals(free.withSize(item.spanSize.columnSpan, item.spanSize.rowSpan)) || !fitsPreviousSlot(free, item)) {
                    item.spanSize = free.withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
                    changed.add(item);
                }
            }
        }

        // Multi-cell icons that found no slot keep their old cells; marking those here stops
        // one-cell icons from landing on them.
        for (int k = 0; k < moving.size(); k++) {
            CellPosition p = moving.get(k).spanSize;
            if ((p.columnSpan > 1 || p.rowSpan > 1) && grid.contains(p))
                markOccupied(occupied, p);
        }

        for (int k = 0; k < single.size(); k++) {
            HomeItem item = single.get(k);
            CellPosition free = findFreeSlotFromBottom(occupied, 1, 1);
            // When the grid is full the remaining one-cell icons keep their cells.
            if (free == null) break;
            occupied[free.row][free.column] = true;
            if (!item.spanSize.equals(free) || !fitsPreviousSlot(free, item)) {
                item.spanSize = free;
                changed.add(item);
            }
        }

        // Cells where an icon's span starts; no empty slot may take them.
        final boolean[][] iconAnchors = new boolean[rows][columns];
        for (int k = 0; k < moving.size(); k++) {
            CellPosition p = moving.get(k).spanSize;
            if (grid.contains(p.withSize(1, 1)))
                iconAnchors[p.row][p.column] = true;
        }

        ArrayList<CellPosition> openCells = new ArrayList<>();
        List<CellPosition> coveredCells = new ArrayList<>();
        for (int i = 0; i < grid.cellCount(); i++) {
            CellPosition p = grid.cellAt(i);
            if (!iconAnchors[p.row][p.column])
                (occupied[p.row][p.column] ? coveredCells : openCells).add(p);
        }
        Collections.sort(openCells, positionComparator);
        Collections.sort(coveredCells, positionComparator);
        openCells.addAll(coveredCells);

        ArrayList<HomeItem> empties = new ArrayList<>();
        for (int k = 0; k < items.size(); k++)
            if (items.get(k).isEmptyCell()) empties.add(items.get(k));
        Collections.sort(empties, new SortComparator((byte) 28));

        // Empty slots take the remaining cells in order.
        for (int i = 0; i < empties.size() && i < openCells.size(); i++) {
            HomeItem item = empties.get(i);
            if (!item.spanSize.equals(openCells.get(i)) || !fitsPreviousSlot(openCells.get(i), item)) {
                item.spanSize = openCells.get(i);
                changed.add(item);
            }
        }

        sortItemsByPosition();
        rebuildIconViews();
        if (!changed.isEmpty()) DesktopUtils.updatePositions(this, changed);
    }

    /**
     * Rebuilds the icon children from items, reusing existing views before creating new ones.
     */
    public final void rebuildIconViews() {
        ArrayList<LauncherItemView> pool = new ArrayList<>();
        // Views are collected from the last child down, so the pool holds them in reverse child
        // order.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof LauncherItemView) {
                pool.add((LauncherItemView) child);
                removeViewAt(i);
            }
        }

        boolean showLabels = LauncherPrefs.isShowHomeLabels(getContext());
        int poolIndex = 0;
        int zIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            // Empty slots and widgets get no icon view here.
            if (item.isEmptyCell() || Interpolator3.isWidget(item.itemType)) continue;
            LauncherItemView view;
            if (poolIndex < pool.size()) view = pool.get(poolIndex++);
            else {
                view = new LauncherItemView(getContext());
                view.setOnClickListener(new ActionListener2(this, (byte) 18));
                view.setOnLongClickListener(new LongClickHelper(this, (byte) 0));
            }
            // Reused views may carry a running animation or transforms from earlier moves, so all
            // of it is reset.
            view.animate().cancel();
            view.setVisibility(item.spanSize.isValid() ? VISIBLE : GONE);
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) view.resetPivot();
            view.setLabelShown(showLabels);
            view.bindItem(item, grid, tileEnabled);
            // Views are added in list order, so z order follows items.
            addView(view, zIndex++);
        }

        // A live drag keeps pointing at the item's current instance and view.
        DragSession drag = dragController;
        if (drag != null) {
            HomeScreenView host = drag.host;
            HomeItem stillThere = drag.item;
            if (stillThere != null) {
                // When the item was replaced by a new instance, the one with the same non-negative
                // id is used.
                if (!host.getItems().contains(stillThere)) {
                    long id = drag.item.itemId;
                    HomeItem match = null;
                    if (id >= 0L) {
                        for (int i = 0; i < host.items.size(); i++) {
                            if (host.items.get(i).itemId == id) {
                                match = host.items.get(i);
                                break;
                            }
                        }
                    }
                    stillThere = match;
                }
                View view = stillThere != null ? host.findIconView(stillThere) : null;
                if (stillThere != null && view != null) {
                    drag.item = stillThere;
                    drag.view = view;
                    // An item being dragged stays invisible after the rebind, since its shadow
                    // stands for it.
                    if (drag.dragging) view.setVisibility(View.INVISIBLE);
                    drag.clearHover();
                    drag.updateDraggedView();
                    drag.hoverView = null;
                    drag.lastCell = null;
                } else {
                    // With no matching item or view the drag cannot continue and is cancelled.
                    drag.cancel();
                }
            }
        }

        requestLayout();
    }

    public DragSession getDragController() {
        return dragController;
    }

    public GridMetrics getGrid() {
        return grid;
    }

    public List<HomeItem> getItems() {
        // A read-only view of the live list; changes go through this class's methods.
        return Collections.unmodifiableList(items);
    }

    @Override
    public int[] getLastTouchDown() {
        // Returns a copy so callers cannot change the stored point.
        return new int[]{lastTouchDown[0], lastTouchDown[1]};
    }

    public int getPage() {
        return page;
    }

    public WidgetResizeListener getWidgetHost() {
        return widgetHost;
    }

    /**
     * Gives unplaced items cells, recomputes depthClipRect, and refreshes this page's share of
     * hiddenItemIds.
     */
    public final void updateDepthClip() {
        GridMetrics grid = this.grid;
        int columns = grid.columns;
        if (columns <= 0) return;
        int rows = grid.rows;
        // Cells taken by placed icons, used when placing the others.
        boolean[][] baseline = new boolean[rows][columns];
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (!item.isEmptyCell() && !Interpolator3.isWidget(item.itemType) && item.spanSize.isValid() && grid.contains(item.spanSize))
                markOccupied(baseline, item.spanSize);
        }

        // Area of the depth wallpaper's clock (and date) in this page's coordinates.
        Context context = getContext();
        boolean depthEnabled = DepthPresets.get(context).effectEnabled;
        Rect clockRect = null;
        if (depthEnabled) {
            DepthWallpaper wallpaper = DepthHelper.current(context);
            DepthWallpaper effective;
            if (wallpaper != null) {
                effective = DepthPresets.get(context).applyTo(wallpaper);
            } else {
                effective = null;
            }
            View rootView = getRootView();
            if (effective != null && rootView != null && rootView.getWidth() > 0 && getWidth() > 0) {
                int width = rootView.getWidth();
                int height = rootView.getHeight();
                DepthWallpaper.Clock clock = effective.clock;
                RectF clockBounds;
                if (clock != null && clock.rect != null && width > 0 && height > 0) {
                    int imageWidth = effective.width;
                    // When the image size is unknown, 1080×2400 is assumed for fitting it to the
                    // root view.
                    float sourceWidth = imageWidth > 0 ? imageWidth : 1080.0F;
                    int imageHeight = effective.height;
                    DepthMatrix matrix = EmptyOverrides.fitMatrix(sourceWidth, imageHeight > 0 ? imageHeight : 2400.0F, width, height, effective.focus,
                            EmptyOverrides.anchorOf(effective));
                    clockBounds = EmptyOverrides.mapRect(effective.clock.rect, effective, matrix);
                    // When the wallpaper shows the date, its area is added to the clock's.
                    if (effective.showsDate()) {
                        clockBounds.union(EmptyOverrides.mapRect(effective.date.rect, effective, matrix));
                    }
                } else {
                    clockBounds = null;
                }
                if (clockBounds != null) {
                    int[] location = new int[2];
                    getLocationInWindow(location);
                    int rootWidth = rootView.getWidth();
                    // The x location is taken modulo the root width so a page shifted sideways in
                    // a pager maps onto the screen. Example: root 1080 and location 1110 give 30;
                    // -1080 gives 0.
                    clockBounds.offset(-((location[0] % rootWidth + rootWidth) % rootWidth), -location[1]);
                    clockRect = new Rect();
                    clockBounds.roundOut(clockRect);
                }
            }
        }
        depthClipRect = clockRect;
        // Cursor of the next cell index, one past the furthest cell seen so far in list order.
        int column = 0;
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (!item.spanSize.isValid()) {
                // Once the cursor passes the last cell, remaining unplaced items stay unplaced.
                if (column >= grid.cellCount())
                    continue;
                if (!item.isEmptyCell() && !Interpolator3.isWidget(item.itemType)) {
                    CellPosition dest;
                    // An icon first looks for a cell clear of the clock, then for any free cell;
                    // finding neither leaves it unplaced.
                    if (depthClipRect == null || (dest = findFreeCellNear(column, item, baseline, true)) == null)
                        dest = findFreeCellNear(column, item, baseline, false);
                    if (dest == null) continue;
                    item.spanSize = dest;
                    markOccupied(baseline, dest);
                } else {
                    // Empty slots and widgets without a cell take the cursor cell directly.
                    item.spanSize = grid.cellAt(column).withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
                }
            }
            column = Math.max(column, grid.indexOf(item.spanSize) + 1);
        }

        // This page's previous ids are removed before new ones are found, so other pages' entries
        // stay.
        hiddenItemIds.removeAll(pendingRemovedIds);
        pendingRemovedIds.clear();
        if (depthClipRect == null) return;

        Rect cellRect = new Rect();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            // Only empty slots with an id of 0 or more, placed inside the grid, can be hidden by
            // the clock.
            if (!item.isEmptyCell() || item.itemId < 0L || !item.spanSize.isValid() || !grid.contains(item.spanSize))
                continue;
            grid.getRect(item.spanSize, cellRect);
            if (Rect.intersects(cellRect, depthClipRect))
                pendingRemovedIds.add(item.itemId);
        }
        hiddenItemIds.addAll(pendingRemovedIds);
    }

    /**
     * Moves empty slots that share a cell with an icon's start cell or with an earlier empty slot,
     * or have no usable cell, to the lowest free indexes; returns the ones moved.
     */
    public final ArrayList<HomeItem> takeUnusedCells() {
        HashSet<Integer> iconCells = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            HomeItem inCell = items.get(i);
            if (!inCell.isEmptyCell() && !Interpolator3.isWidget(inCell.itemType) && inCell.spanSize.isValid())
                iconCells.add(grid.indexOf(inCell.spanSize));
        }

        HashSet<Integer> assigned = new HashSet<>();
        ArrayList<HomeItem> move = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (!item.isEmptyCell()) continue;
            int saved = item.spanSize.isValid() ? grid.indexOf(item.spanSize) : -1;
            // add returns false for the second empty slot on the same index, which marks the
            // duplicate for moving.
            if (saved < 0 || saved >= grid.cellCount() || iconCells.contains(saved) ||
                    !assigned.add(saved))
                move.add(item);
        }

        ArrayList<HomeItem> changed = new ArrayList<>(move.size());
        int slot = 0;
        for (int i = 0; i < move.size(); i++) {
            CellPosition free = null;
            while (slot < grid.cellCount() && free == null) {
                int index = slot++;
                if (!iconCells.contains(index) && !assigned.contains(index)) {
                    assigned.add(index);
                    free = grid.cellAt(index);
                }
            }
            // When free cells run out, the remaining slots keep their cells and are not returned.
            if (free != null) {
                move.get(i).spanSize = free;
                changed.add(move.get(i));
            }
        }
        return changed;
    }

    public final Rect cellBounds(CellPosition cell) {
        Rect r = new Rect();
        grid.getCellRect(cell.row, cell.column, cell.columnSpan, cell.rowSpan, r);
        return r;
    }

    public final void requestWidgetList(TouchListener onReady) {
        Activity activity = getHostActivity();
        if (activity == null) return;
        runWhenLaidOut(activity, onReady == null ? null : new InputWatcherListener(onReady, (byte) 28));
    }

    /**
     * Clamps the widget's cell span to 1 through the grid size and its start so the span fits;
     * cellX is the row, cellY the column, and an item without a cell starts at 0,0.
     */
    public final CellPosition getItemCell(HomeItem item) {
        int widthCells = Math.max(1, Math.min(item.cellSpanX, Math.max(1, grid.columns)));
        int heightCells = Math.max(1, Math.min(item.cellSpanY, Math.max(1, grid.rows)));
        int row = item.hasCellPosition() ? BounceHelper.clampStart(grid.rows, heightCells, item.cellX, 0) : 0;
        int col = item.hasCellPosition() ? BounceHelper.clampStart(grid.columns, widthCells, item.cellY, 0) : 0;
        return new CellPosition(row, col, widthCells, heightCells);
    }

    /**
     * Loads the icon of the first type 4 folder with this label; HomeScreenDropTask gets the
     * result.
     */
    public final void openFolderByName(String name) {
        Activity activity = getHostActivity();
        if (activity == null || name == null) return;
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (item.itemType != 4 || !name.equals(item.label)) continue;
            List<HomeItem> only = Collections.singletonList(item);
            HomeScreenDropTask callback = new HomeScreenDropTask(this, item);
            IconLoader.loadIcons(activity, only, grid, callback);
            return;
        }
    }

    /**
     * Reloads metrics and, when the page has a size and the grid changed, recomputes depth
     * clipping before relayout.
     */
    public final void onGridChanged() {
        grid.reload(getContext());
        if (getWidth() > 0 && getHeight() - getPaddingBottom() > 0 &&
                grid.setSize(getWidth(), getHeight() - getPaddingBottom()))
            updateDepthClip();
        requestLayout();
    }

    /**
     * Shared by onMeasure and onLayout so a child's measured size and laid-out box always agree;
     * false leaves the child at its own size at 0,0.
     */
    public final boolean getTouchBoundsFor(Rect out, View child) {
        // Resize frames and folder windows cover the whole page.
        if (child instanceof WidgetResizeView || child instanceof FolderView) {
            out.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            return true;
        }
        // The drag preview is sized here but placed with setX/setY in updateDropPreview.
        if (child.getTag() instanceof IntHolder) {
            int size = ((IntHolder) child.getTag()).index;
            out.set(0, 0, size, size);
            return true;
        }

        HomeItem item;
        if (child instanceof LauncherItemView) {
            item = ((LauncherItemView) child).getItem();
        } else {
            Object tag = child.getTag();
            item = tag instanceof HomeItem ? (HomeItem) tag : null;
        }
        if (item == null) return false;
        GridMetrics grid = this.grid;
        // Widgets use the same rule as computeItemRect, except that the free size is rounded from
        // dp.
        if (Interpolator3.isWidget(item.itemType)) {
            if (item.isResizedWidget() && item != editingItem &&
                    grid.columns > 0 && grid.rows > 0) {
                grid.getRect(getItemCell(item), out);
                return true;
            }
            float density = getResources().getDisplayMetrics().density;
            int width = Math.round(item.widgetWidthDp * density);
            int height = Math.round(item.widgetHeightDp * density);
            int left = item.hasGridPosition() ? item.gridX : 0;
            int top = item.hasGridPosition() ? item.gridY : 0;
            out.set(left, top, width + left, height + top);
            return true;
        }
        if (item.spanSize.isValid()) {
            grid.getRect(item.spanSize, out);
            // Icon boxes grow up and down by labelPadding so the label fits outside the cell.
            out.inset(0, -grid.labelPadding);
            return true;
        }
        return false;
    }

    /**
     * Loads this page's items on a new thread; PageLoadCallback passes the result to
     * ScreenEdgeHandler.
     */
    public final void loadItemsAsync() {
        Activity activity = getHostActivity();
        if (activity == null) return;
        int idx = page;
        ScreenEdgeHandler callback = new ScreenEdgeHandler(this, (byte) 1);
        PageLoadCallback contextCallback = new PageLoadCallback(activity, callback, (byte) 5);
        new Thread(new LockAppTask(idx, activity, contextCallback, (byte) 7)).start();
    }

    /**
     * Tests whether item fits with its span starting at startPos.
     */
    public final boolean canFitAt(CellPosition startPos, HomeItem item) {
        CellPosition newPos = startPos.withSize(item.spanSize.columnSpan, item.spanSize.rowSpan);
        int startCol = newPos.column;
        int startRow = newPos.row;

        if (!grid.contains(newPos)) return false;

        for (int r = startRow; r < newPos.rowSpan + startRow; r++) {
            for (int c = startCol; c < newPos.columnSpan + startCol; c++) {
                // Cells the item already covers are ignored, so it can shift onto part of its own
                // span.
                if (item.spanSize.contains(r, c)) continue;
                if (isCellBlocked(new CellPosition(r, c, 1, 1), null))
                    return false;
                HomeItem occupyingItem = itemAt(r, c);
                // Another non-empty item in any cell refuses the fit; empty slots do not.
                if (occupyingItem != null && occupyingItem != item && !occupyingItem.isEmptyCell())
                    return false;
            }
        }
        return true;
    }

    /**
     * The item keeps its id and cell corner but becomes a 1×1 empty slot (type 2) without icon,
     * label or resource name.
     */
    public final void convertToEmptySlot(HomeItem item) {
        LauncherItemView view = findIconView(item);
        if (view != null) removeView(view);
        item.itemType = 2;
        item.icon = null;
        item.label = null;
        item.spanSize = item.spanSize.withSize(1, 1);
        item.resIdName = null;
        requestLayout();
    }

    /**
     * Rounds a dp size up to whole cells, counting one gap per cell. Example: 250 dp at density 2
     * is 500 px, cells of 200 + 20 give ceil(2.27) = 3 columns, capped at the grid size. An
     * unsized grid gives {1,1}.
     */
    public final int[] computeGridSpan(int minWdp, int minHdp) {
        float density = getResources().getDisplayMetrics().density;
        int cellW = grid.cellWidth + grid.gap, cellH = grid.cellHeight + grid.gap;
        if (cellW <= 0 || cellH <= 0) return new int[]{1, 1};
        return new int[]{
                Math.min(Math.max(1, grid.columns),
                        Math.max(1, (int) Math.ceil(minWdp * density / cellW))),
                Math.min(Math.max(1, grid.rows),
                        Math.max(1, (int) Math.ceil(minHdp * density / cellH)))
        };
    }

    /**
     * Only the first matching item is cleared; a null package clears nothing.
     */
    public final void removeByPackage(String packageName) {
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (packageName != null && !item.isEmptyCell() && packageName.equals(item.pkg)) {
                convertToEmptySlot(item);
                return;
            }
        }
    }

    /**
     * Marks cells under icons only, clamped to the grid; widgets and empty slots are left out.
     */
    public final boolean[][] buildIconOccupancy() {
        int rows = Math.max(0, grid.rows);
        int columns = Math.max(0, grid.columns);
        boolean[][] occupied = new boolean[rows][columns];
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (!item.isEmptyCell() && !Interpolator3.isWidget(item.itemType) && item.spanSize.isValid()) {
                for (int row = Math.max(0, item.spanSize.row);
                     row < Math.max(1, item.spanSize.rowSpan) + item.spanSize.row && row < rows; row++) {
                    for (int col = Math.max(0, item.spanSize.column);
                         col < Math.max(1, item.spanSize.columnSpan) + item.spanSize.column && col < columns; col++) {
                        occupied[row][col] = true;
                    }
                }
            }
        }
        return occupied;
    }

    /**
     * Closes the resize frame, fades and shrinks the widget to 80% over 250 ms, then runs the
     * removal; without a view the removal runs at once.
     */
    public final void removeWidgetWithAnimation(ViewItem widget) {
        HomeItem item = findByWidgetId(widget.widgetId);
        if (item == null) return;
        closeActiveWidget();
        View view = widgetHost.getView(item);
        HomeScreenAction removal = new HomeScreenAction(this, item, (byte) 5);
        if (view == null) {
            removal.run();
            return;
        }
        view.animate().alpha(0.0F).scaleX(0.8F).scaleY(0.8F).setDuration(250L).setInterpolator(Interpolators.STANDARD)
                .withEndAction(new EmptyBinTask(view, removal, (byte) 8)).start();
    }

    @Override
    public final void onDetachedFromWindow() {
        // detaching is true only while the folder window closes.
        detaching = true;
        FolderView folder = folderWindow;
        if (folder != null) folder.closeImmediately();
        detaching = false;
        WidgetResizeListener host = widgetHost;
        IdentityHashMap views = host.views;
        // The views are copied out and the map cleared before each is released.
        ArrayList list = new ArrayList<>(views.values());
        views.clear();
        for (int i = 0; i < list.size(); i++) {
            host.release((View) list.get(i));
        }
        // Dropping callbacks stops later moves being saved through a page that is gone.
        callbacks = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!editMode) return;
        GridMetrics grid = this.grid;
        if (grid.columns <= 0) return;
        // Paints are created on the first edit-mode draw and kept.
        if (fillPaint == null) {
            float density = getResources().getDisplayMetrics().density;
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(620756991);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(density);
            strokePaint.setColor(1946157055);
            dropFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dropFillPaint.setStyle(Paint.Style.FILL);
            dropFillPaint.setColor(1090519039);
            dropStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dropStrokePaint.setStyle(Paint.Style.STROKE);
            dropStrokePaint.setStrokeWidth(density * 2.0F);
            dropStrokePaint.setColor(-419430401);
        }
        float radius = getResources().getDisplayMetrics().density * 8.0F;
        Rect rect = new Rect();
        RectF bounds = new RectF();
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            // Outlines each visible empty slot except those under the current drop target, which
            // gets its own highlight below.
            if (item.isEmptyCell() && grid.contains(item.spanSize) && !isCoveredByStack(item.spanSize)) {
                CellPosition target = dropTarget;
                if (target != null && target.contains(item.spanSize.row, item.spanSize.column)) {
                    continue;
                }
                grid.getRect(item.spanSize, rect);
                bounds.set(rect);
                canvas.drawRoundRect(bounds, radius, radius, fillPaint);
                canvas.drawRoundRect(bounds, radius, radius, strokePaint);
            }
        }
        CellPosition target = dropTarget;
        if (target != null && grid.contains(target)) {
            grid.getRect(dropTarget, rect);
            bounds.set(rect);
            canvas.drawRoundRect(bounds, radius, radius, dropFillPaint);
            canvas.drawRoundRect(bounds, radius, radius, dropStrokePaint);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // A carried widget gets every event.
        if (carryingWidget) return true;
        touchDownX = event.getX();
        touchDownY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchDown[0] = (int) touchDownX;
            lastTouchDown[1] = (int) touchDownY;
            WidgetPopupManager menu = menuController;
            // A down outside the popup closes it; with a folder window open the tap is swallowed
            // so it does not reach what lies beneath.
            if (menu != null && menu.isShowing() && !menuController.isTouchInside(touchDownX, touchDownY)) {
                menuController.clearPopup();
                if (folderWindow != null) {
                    swallowingTap = true;
                    return true;
                }
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            WidgetPopupManager menu = menuController;
            if (menu != null && menu.isShowing()) {
                menuController.clearPopup();
            }
        }
        ClickDelegate controller = ClickDelegate.instance;
        if (controller != null) {
            float density = controller.density;
            // ClickDelegate handling runs only while no folder window is open.
            if (!hasFolderWindowFlag()) {
                // An up after a down on a widget becomes a cancel when no resize frame is open, so
                // the widget does not get a click.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && controller.widgetTouch && !hasFolderWindow()) {
                    controller.widgetTouch = false;
                    event.setAction(MotionEvent.ACTION_CANCEL);
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    controller.widgetTouch = false;
                    controller.downX = event.getX();
                    controller.downY = event.getY();
                    controller.downTime = event.getEventTime();
                    controller.badgeTarget = null;
                    controller.resizeTarget = null;
                    controller.emptyTap = false;
                    controller.dragCandidate = null;
                    float x = event.getX();
                    float y = event.getY();
                    float[] center = new float[2];
                    // Badges are hit within a 22 dp box around their centre, topmost child first.
                    float badgeRadius = 22.0F * density;
                    HomeItem badgeItem = null;
                    for (int i = getChildCount() - 1; i >= 0; i--) {
                        View child = getChildAt(i);
                        HomeItem item = ClickDelegate.findItem(child);
                        if (item != null && !item.isEmptyCell() && controller.badgeCenter(child, item, center)
                                && Math.abs(x - center[0]) <= badgeRadius && Math.abs(y - center[1]) <= badgeRadius) {
                            badgeItem = item;
                            break;
                        }
                    }
                    if (badgeItem != null) {
                        controller.badgeTarget = badgeItem;
                        return true;
                    }
                    float handleX = event.getX();
                    float handleY = event.getY();
                    // Resize handles are hit within 26 dp of a point inset 0.29 corner radii from
                    // the widget's bottom-right corner.
                    float handleRadius = density * 26.0F;
                    float corner = controller.activity.getResources()
                            .getDimension(com.system.launcher.ios14.R.dimen.home_widget_corner);
                    HomeItem resizeItem = null;
                    for (int i = getChildCount() - 1; i >= 0; i--) {
                        View child = getChildAt(i);
                        HomeItem item = ClickDelegate.findItem(child);
                        if (item != null && ClickDelegate.isResizable(item)) {
                            float right = child.getTranslationX() + child.getRight();
                            float inset = 0.29F * corner;
                            float bottom = child.getBottom();
                            if (Math.hypot(handleX - (right - inset), handleY - (child.getTranslationY() + bottom - inset)) <= handleRadius) {
                                resizeItem = item;
                                break;
                            }
                        }
                    }
                    if (resizeItem != null) {
                        controller.resizeTarget = resizeItem;
                        // The resize gesture belongs to this page, so the parent may not intercept
                        // it.
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                        return true;
                    }
                    float touchX = event.getX();
                    float touchY = event.getY();
                    View touched = null;
                    for (int i = getChildCount() - 1; i >= 0; i--) {
                        View child = getChildAt(i);
                        if (ClickDelegate.findItem(child) != null && touchX >= child.getLeft() && touchX < child.getRight()
                                && touchY >= child.getTop() && touchY < child.getBottom()) {
                            touched = child;
                            break;
                        }
                    }
                    HomeItem touchedItem = touched != null ? ClickDelegate.findItem(touched) : null;
                    if (touchedItem == null) {
                        controller.emptyTap = true;
                    } else {
                        controller.widgetTouch = Interpolator3.isWidget(touchedItem.itemType);
                        // A touched icon is prepared for dragging; when prepare succeeds the
                        // parent is kept from intercepting.
                        if (!Interpolator3.isWidget(touchedItem.itemType) && touched instanceof LauncherItemView
                                && getDragController().prepare(touchedItem, touched, event.getX(), event.getY())) {
                            controller.dragCandidate = touchedItem;
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                }
            }
        }
        DragSession drag = dragController;
        // Widget long press runs only while no drag is active.
        if (!drag.isActive()) {
            float x = event.getX();
            float y = event.getY();
            int action = event.getActionMasked();
            CancelCallback longPress = longPressRunnable;
            if (action == MotionEvent.ACTION_DOWN) {
                HomeItem pressed = null;
                pendingLongPressItem = null;
                widgetFrameDriven = false;
                longPressTriggered = false;
                dragStarted = false;
                // With a folder window open, no widget can arm a long press.
                if (folderWindow == null) {
                    WidgetPopupManager menu = menuController;
                    if (menu == null || !menu.isTouchInside(x, y)) {
                        for (int i = getChildCount() - 1; i >= 0; i--) {
                            View child = getChildAt(i);
                            Object tag = child.getTag();
                            if (tag instanceof HomeItem) {
                                HomeItem item = (HomeItem) tag;
                                if (Interpolator3.isWidget(item.itemType) && x >= child.getLeft() && x < child.getRight()
                                        && y >= child.getTop() && y < child.getBottom()) {
                                    pressed = item;
                                    break;
                                }
                            }
                        }
                    }
                    pendingLongPressItem = pressed;
                    if (pressed != null) {
                        pressX = x;
                        pressY = y;
                        postDelayed(longPress, 300L);
                    }
                }
                return false;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                if (pendingLongPressItem == null) return false;
                // After the long press fired on the widget whose frame is open, the frame gets a
                // synthetic down at the press point and then this move, and the page keeps the
                // gesture.
                if (longPressTriggered) {
                    WidgetResizeView widget = activeWidget;
                    if (widget != null && widget.getItem() == pendingLongPressItem) {
                        widgetFrameDriven = true;
                        forwardTouch(event, MotionEvent.ACTION_DOWN, pressX, pressY);
                        forwardTouch(event, MotionEvent.ACTION_MOVE, x, y);
                        return true;
                    }
                }
                float slop = touchSlop;
                // Movement within the slop keeps the long press pending.
                if (!(Math.abs(x - pressX) > slop) && !(Math.abs(y - pressY) > slop)) {
                    return false;
                }
                if (hasFolderWindow()) {
                    dismissMenu();
                }
                if (dragStarted) {
                    TouchFeedback.vibrate(getContext());
                }
                removeCallbacks(longPress);
                pendingLongPressItem = null;
                return false;
            }
            // Other actions pass through untouched.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) return false;
            removeCallbacks(longPress);
            pendingLongPressItem = null;
            // An up after a started drag or a fired long press is consumed so no click follows.
            if (dragStarted) {
                dragStarted = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) return true;
            } else if (longPressTriggered) {
                longPressTriggered = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) return true;
            }
            return false;
        }
        // During a drag, a cancel ends it; every other event is intercepted.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            drag.cancel();
            return false;
        }
        return true;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are neither measured nor laid out.
            if (child.getVisibility() != GONE) {
                Rect bounds = this.tempRect;
                if (getTouchBoundsFor(bounds, child)) {
                    child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
                } else {
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                Rect bounds = this.tempRect;
                if (getTouchBoundsFor(bounds, child)) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(bounds.width(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(bounds.height(), View.MeasureSpec.EXACTLY));
                } else {
                    measureChild(child, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                }
            }
        }
        // The page always takes the full size offered.
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid uses the height minus the bottom padding.
        int usableHeight = h - getPaddingBottom();
        GridMetrics grid = this.grid;
        boolean gridChanged = grid.setSize(w, usableHeight);
        if (grid.columns > 0 && grid.rows > 0) {
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < items.size(); i++) {
                HomeItem item = items.get(i);
                // Grid widgets get pixel bounds for the new cell size; the one being edited keeps
                // its free bounds.
                if (item.isResizedWidget() && item != editingItem) {
                    DesktopUtils.updateItemBounds(item, grid, density);
                    widgetHost.update(item);
                }
            }
        }
        WidgetResizeView widget = activeWidget;
        if (widget != null) {
            widget.updateBounds();
        }
        if (!gridChanged) {
            // With an unchanged grid, only a shrink while loads are pending posts CancelCallback
            // kind 2.
            if (pendingLoads > 0 && oldw > 0 && oldh > 0 && (w < oldw || h < oldh)) {
                post(new CancelCallback(this, (byte) 2));
            }
        } else {
            updateDepthClip();
            requestLayout();
            // After a grid change CancelCallback kind 3 is posted once, guarded by loadPosted.
            if (pendingLoads > 0 && !loadPosted) {
                loadPosted = true;
                post(new CancelCallback(this, (byte) 3));
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While carrying a widget, moves and the lift go to MainActivity; without it the lift just
        // ends the carry.
        if (carryingWidget) {
            Activity activity = getHostActivity();
            int action = event.getActionMasked();
            if (activity instanceof MainActivity) {
                MainActivity main = (MainActivity) activity;
                if (action == MotionEvent.ACTION_MOVE) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    if (main.draggedItem != null) {
                        main.moveCarriedWidget(rawX, rawY);
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    carryingWidget = false;
                    main.dropCarriedWidget(event.getRawX(), event.getRawY(), action == MotionEvent.ACTION_CANCEL);
                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                carryingWidget = false;
                return true;
            }
            return true;
        }
        touchDownX = event.getX();
        touchDownY = event.getY();
        ClickDelegate controller = ClickDelegate.instance;
        int[] size = null;
        if (controller != null) {
            int action = event.getActionMasked();
            float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // A tap is an up within the slop of ClickDelegate's down point.
            boolean isTap = Math.abs(event.getX() - controller.downX) <= slop && Math.abs(event.getY() - controller.downY) <= slop;
            HomeItem resizeTarget = controller.resizeTarget;
            if (resizeTarget != null) {
                if (action == MotionEvent.ACTION_UP) {
                    controller.resizeTarget = null;
                    float x = event.getX();
                    float y = event.getY();
                    int[][] sizes = WidgetSizes.getSizes(resizeTarget.widgetId);
                    if (sizes != null && sizes.length >= 2) {
                        int index = 0;
                        // The current size's index is the last entry equal to the widget's cell
                        // span, or 0 when none matches.
                        for (int i = 0; i < sizes.length; i++) {
                            int[] option = sizes[i];
                            if (option[0] == resizeTarget.cellSpanX && option[1] == resizeTarget.cellSpanY) {
                                index = i;
                            }
                        }
                        if (isTap) {
                            // A tap cycles to the next size.
                            size = sizes[(index + 1) % sizes.length];
                        } else {
                            // A drag picks the size whose corner is closest to the finger.
                            GridMetrics grid = getGrid();
                            if (grid.columns > 0 && grid.rows > 0) {
                                double best = Double.MAX_VALUE;
                                for (int i = 0; i < sizes.length; i++) {
                                    int columns = Math.min(sizes[i][0], grid.columns);
                                    int rows = Math.min(sizes[i][1], grid.rows);
                                    // Each option is placed at the widget's own cell, clamped to
                                    // fit, and the one whose bottom-right corner is closest to the
                                    // lift point wins.
                                    int anchorRow = resizeTarget.hasCellPosition() ? resizeTarget.cellX : 0;
                                    int row = BounceHelper.clampStart(grid.rows, rows, anchorRow, 0);
                                    int anchorColumn = resizeTarget.hasCellPosition() ? resizeTarget.cellY : 0;
                                    int column = BounceHelper.clampStart(grid.columns, columns, anchorColumn, 0);
                                    Rect rect = cellBounds(new CellPosition(row, column, columns, rows));
                                    double distance = Math.hypot(x - rect.right, y - rect.bottom);
                                    if (distance < best) {
                                        index = i;
                                        best = distance;
                                    }
                                }
                                size = sizes[index];
                            }
                        }
                    }
                    // The resize runs only when the chosen size differs from the current one.
                    if (size != null && (size[0] != resizeTarget.cellSpanX || size[1] != resizeTarget.cellSpanY)) {
                        performHapticFeedback(1);
                        WidgetResizeHelper.resize(this, resizeTarget, size);
                        return true;
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_CANCEL) {
                    controller.resizeTarget = null;
                    return true;
                }
                return true;
            }
            Object badgeTarget = controller.badgeTarget;
            if (badgeTarget instanceof HomeItem) {
                if (action == MotionEvent.ACTION_UP) {
                    HomeItem item = (HomeItem) badgeTarget;
                    controller.badgeTarget = null;
                    // Badge actions run only on a tap, and not while the home layout is locked
                    // (LauncherPrefs.isHomeLayoutLocked).
                    if (isTap && !LauncherPrefs.isHomeLayoutLocked(controller.activity)) {
                        performHapticFeedback(1);
                        ViewItem viewItem = item.toViewItem();
                        // A widget's badge removes it with the fade animation.
                        if (Interpolator3.isWidget(item.itemType)) {
                            removeWidgetWithAnimation(viewItem);
                            return true;
                        }
                        MainActivity activity = controller.activity;
                        ViewItem target = item.toViewItem();
                        // The badge runs the Remove entry of the item's menu without showing it,
                        // so there is no open menu for a callback to close.
                        AppGroup callback = null;
                        // The item's kind chooses the menu whose Remove entry is run; kinds
                        // without one consume the tap and do nothing.
                        int kind = AppItemUtils.ordinal(item.itemType);
                        if (kind == 0) {
                            AppItemHolder appMenu = new AppItemHolder(false, activity, false, this, callback);
                            appMenu.item = target;
                            appMenu.onClick(ActivityUtils.optionView(activity, 2));
                            return true;
                        }
                        if (kind == 2) {
                            DesktopContextMenu dialog = new DesktopContextMenu(activity, this);
                            dialog.item = target;
                            dialog.onClick(ActivityUtils.optionView(activity, 1));
                            return true;
                        }
                        if (kind == 3 || kind == 4 || kind == 5) {
                            DesktopContextMenu dialog = new DesktopContextMenu(activity, target, this);
                            dialog.populateMenu();
                            dialog.onClick(ActivityUtils.optionView(activity, 2));
                            return true;
                        }
                        if (kind != 6) {
                            return true;
                        }
                        ContextMenu menu = new ContextMenu(activity, this);
                        menu.selectedItem = target;
                        menu.onClick(ActivityUtils.optionView(activity, 1));
                        return true;
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_CANCEL) {
                    controller.badgeTarget = null;
                    return true;
                }
                return true;
            }
            HomeItem dragCandidate = controller.dragCandidate;
            if (dragCandidate != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                controller.dragCandidate = null;
                DragSession drag = getDragController();
                // An up or cancel before the icon lifted cancels the prepared drag.
                if (drag.isActive() && !drag.dragging) {
                    drag.cancel();
                    // A tap on a folder opens it, except the hidden apps folder (type 6), which
                    // launchItem opens only after authentication.
                    if (action == MotionEvent.ACTION_UP && isTap && Interpolator3.isFolder(dragCandidate.itemType) && dragCandidate.itemType != 6) {
                        String folderName = dragCandidate.label;
                        if (folderName != null) {
                            openFolder(folderName);
                            return true;
                        }
                    }
                    return true;
                }
            } else if (controller.emptyTap && action == MotionEvent.ACTION_UP) {
                controller.emptyTap = false;
                // A quick tap on empty space, shorter than the long-press timeout, stops
                // ClickDelegate.
                if (isTap && event.getEventTime() - controller.downTime < ViewConfiguration.getLongPressTimeout()) {
                    cancelLongPress();
                    setPressed(false);
                    ClickDelegate.dismiss();
                    return true;
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                controller.emptyTap = false;
            }
        }
        // The rest of a swallowed tap is eaten, up or cancel included.
        if (swallowingTap) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowingTap = false;
                return true;
            }
            return true;
        }
        // Everything goes to the resize frame until the gesture ends, when the pending long press
        // is dropped too.
        if (widgetFrameDriven) {
            int action = event.getActionMasked();
            forwardTouch(event, action, event.getX(), event.getY());
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                widgetFrameDriven = false;
                removeCallbacks(longPressRunnable);
                pendingLongPressItem = null;
                return true;
            }
            return true;
        }
        DragSession drag = dragController;
        boolean active = drag.isActive();
        Runnable reorderTask = drag.reorderTask;
        HomeScreenView host = drag.host;
        // Without an active drag the view's normal handling applies.
        if (!active) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            drag.cancel();
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            PointF dropPoint = drag.dropPoint;
            if (drag.view == null || drag.item == null) return true;
            drag.rawX = rawX;
            drag.rawY = rawY;
            // The icon lifts only after the finger moves past the drag slop; a locked layout
            // vibrates once instead of lifting.
            if (!drag.dragging && !((float) Math.hypot(x - drag.startX, y - drag.startY) < drag.slop)) {
                if (drag.locked) {
                    if (!drag.lockFeedbackGiven) {
                        drag.lockFeedbackGiven = true;
                        TouchFeedback.vibrate(host.getContext());
                    }
                } else {
                    // Lift the icon into a floating shadow.
                    drag.dragging = true;
                    ViewGroup layer = drag.dragLayer;
                    ViewGroup parent = layer == null ? host : layer;
                    drag.dragView = new DragShadow(parent);
                    float scale = getAccumulatedScale(host);
                    // The shadow appears where the icon was, offset by the finger's scaled travel,
                    // so it keeps the grab point under the finger.
                    drag.dragView.show(drag.view, rawX - (x - drag.startX) * scale, rawY - (y - drag.startY) * scale);
                    drag.dragView.moveTo(rawX, rawY);
                    drag.view.setVisibility(INVISIBLE);
                    // Lifting turns on edit mode here and drop targets on every page, and puts the
                    // pager in drag mode.
                    host.setEditMode(true);
                    host.dismissMenu();
                    PagerNavigator navigator = drag.navigator;
                    if (navigator != null) {
                        CustomViewPager pager = navigator.getPager();
                        if (pager != null) {
                            pager.setDragMode(true);
                        }
                        for (HomeScreenView view : navigator.owner.pages.values()) {
                            view.setDropTargetsShown(true);
                        }
                    }
                }
            }
            if (!drag.dragging) return true;
            DragShadow shadow = drag.dragView;
            if (shadow != null) {
                shadow.moveTo(rawX, rawY);
            }
            PagerNavigator navigator = drag.navigator;
            if (navigator != null) {
                Handler handler = navigator.handler;
                MainActivity activity = navigator.owner.activity;
                HomeDock dock = activity.homeDock;
                if (dock != null) {
                    if (dock.isTouchInside(rawX, rawY)) {
                        dock.updateDragHover(rawX, rawY);
                    } else {
                        dock.clearHover();
                    }
                }
                ViewPager pager = navigator.getPager();
                if (pager != null) {
                    // Flip pages when the finger rests near a screen edge.
                    int edge = activity.edgeDirection(rawX, rawY, activity.getResources().getDisplayMetrics().density * 30.0F);
                    if (edge != navigator.edge) {
                        navigator.edge = edge;
                        PageFlipTask pending = (PageFlipTask) navigator.flipTask;
                        if (pending != null) {
                            handler.removeCallbacks(pending);
                            navigator.flipTask = null;
                        }
                        if (edge != 0) {
                            PageFlipTask flip = new PageFlipTask(navigator, edge, (byte) 12);
                            navigator.flipTask = flip;
                            handler.postDelayed(flip, 1000L);
                        }
                    }
                    // While the pager shows another page, this page drops its hover and folder
                    // target and stops here.
                    if (pager.getCurrentItem() != navigator.homeView.getPage()) {
                        if (drag.folderTarget != null) {
                            drag.setFolderTarget(null);
                            drag.lastCell = null;
                        }
                        drag.clearHover();
                        drag.updateDraggedView();
                        return true;
                    }
                }
            }
            CellPosition cell = host.getGrid().cellUnder(x, y);
            dropPoint.set(x, y);
            Rect hover = drag.hoverRect;
            // With a shadow rect the drop point is the shadow's centre converted to page
            // coordinates, not the finger.
            if (drag.getDropRect(hover)) {
                float scale = getAccumulatedScale(host);
                dropPoint.set((hover.exactCenterX() - rawX) / scale + x, (hover.exactCenterY() - rawY) / scale + y);
            }
            boolean wasOverDock = drag.overDock;
            PagerNavigator dockNavigator = drag.navigator;
            HomeDock dock;
            boolean overDock;
            if (dockNavigator != null && (dock = dockNavigator.owner.activity.homeDock) != null && dock.isTouchInside(rawX, rawY)) {
                overDock = true;
            } else {
                overDock = false;
            }
            drag.overDock = overDock;
            // Over the dock, page hover clears and the dock handles the hover.
            if (overDock) {
                drag.clearHover();
                drag.updateShadow();
            }
            HomeItem target;
            if (drag.overDock) {
                target = null;
            } else {
                target = drag.host.findDropTargetItem(drag.item, cell, x, y, dropPoint.x, dropPoint.y);
            }
            // A target whose view is already the hover view is ignored.
            if (target != null && drag.hoverView != null && host.findIconView(target) == drag.hoverView) {
                target = null;
            }
            HomeItem folderTarget = drag.folderTarget;
            if (target != folderTarget) {
                boolean hadTarget = folderTarget != null;
                drag.setFolderTarget(target);
                if (hadTarget) {
                    drag.lastCell = null;
                }
            }
            // While over a folder target no cell is highlighted and reordering waits.
            if (target != null) {
                drag.clearHover();
                host.setDropTarget(null);
                drag.resetFolderHover();
                return true;
            }
            GridMetrics grid = host.getGrid();
            CellPosition span = drag.item.spanSize;
            CellPosition dropCell = grid.cellFor(dropPoint.x, dropPoint.y, span.columnSpan, span.rowSpan);
            // Same cell as before: the reorder is rescheduled only when the finger came back from
            // the dock or moved further than moveThreshold from the pending point.
            if (dropCell.equals(drag.lastCell)) {
                if (!drag.overDock && (wasOverDock || drag.pendingCell != null && Math.hypot(rawX - drag.pendingX, rawY - drag.pendingY) > drag.moveThreshold)) {
                    host.removeCallbacks(reorderTask);
                    drag.pendingCell = dropCell;
                    drag.pendingX = rawX;
                    drag.pendingY = rawY;
                    host.postDelayed(reorderTask, 250L);
                    return true;
                }
            } else {
                HomeItem dragged = drag.item;
                CellPosition draggedCell = dragged.spanSize;
                // A cell with no workable push plan clears the highlight instead of showing a drop
                // that would fail.
                if (host.planPushLayout(dropCell.withSize(draggedCell.columnSpan, draggedCell.rowSpan), dragged) == null) {
                    drag.clearHover();
                    host.setDropTarget(null);
                    return true;
                }
                drag.lastCell = dropCell;
                CellPosition current = drag.item.spanSize;
                host.setDropTarget(dropCell.withSize(current.columnSpan, current.rowSpan));
                drag.updateShadow();
                if (!drag.overDock) {
                    // The reorder runs 250 ms after the finger settles on a new cell; each new
                    // cell restarts the wait.
                    host.removeCallbacks(reorderTask);
                    drag.pendingCell = dropCell;
                    drag.pendingX = rawX;
                    drag.pendingY = rawY;
                    host.postDelayed(reorderTask, 250L);
                    return true;
                }
            }
            return true;
        }
        if (action != MotionEvent.ACTION_UP) return true;

        HomeItem dragged = drag.item;
        if (dragged == null) return true;
        View draggedView = drag.view;
        if (draggedView == null) return true;
        // A press that never lifted just ends the session.
        if (!drag.dragging) {
            drag.finish();
            return true;
        }
        Rect dropRect = new Rect();
        boolean hasDropRect = drag.getDropRect(dropRect);
        drag.clearHover();
        // A folder target from a page no longer shown is dropped.
        if (drag.folderTarget != null) {
            PagerNavigator navigator = drag.navigator;
            if (navigator != null) {
                ViewPager pager = navigator.getPager();
                if (pager != null && pager.getCurrentItem() != navigator.homeView.getPage()) {
                    drag.setFolderTarget(null);
                    drag.lastCell = null;
                }
            }
        }
        HomeItem folderTarget = drag.folderTarget;
        if (folderTarget != null) {
            drag.folderTarget = null;
            drag.resetFolderHover();
            // A drop on a folder or app target merges through dropOnto.
            host.dropOnto(host, dragged, folderTarget);
            drag.finish();
            return true;
        }
        PagerNavigator navigator = drag.navigator;
        // Leaving this block by break, for a drop that stays on this page or fails, falls through
        // to the same-page handling below.
        handled:
        {
            if (navigator != null) {
                float dropX = drag.rawX;
                float dropY = drag.rawY;
                HomeScreenView source = navigator.homeView;
                PageFlipTask pending = (PageFlipTask) navigator.flipTask;
                if (pending != null) {
                    navigator.handler.removeCallbacks(pending);
                    navigator.flipTask = null;
                }
                HomePagerAdapter owner = navigator.owner;
                MainActivity activity = owner.activity;
                HashMap pages = owner.pages;
                HomeDock dock = activity.homeDock;
                // Outside the dock the drop looks for the page under the finger.
                if (dock == null || !dock.isTouchInside(dropX, dropY)) {
                    // Dropped on another page.
                    ViewPager pager = navigator.getPager();
                    if (pager == null) {
                        break handled;
                    }
                    int[] location = new int[2];
                    Iterator iterator = pages.values().iterator();
                    HomeScreenView found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            break;
                        }
                        found = (HomeScreenView) iterator.next();
                        found.getLocationOnScreen(location);
                        // Each page's box on screen is its location plus its scaled size.
                        float width = getAccumulatedScale(found) * found.getWidth();
                        float height = getAccumulatedScale(found) * found.getHeight();
                        float left = location[0];
                        if (!(dropX >= left) || !(dropX < left + width)) {
                            continue;
                        }
                        float top = location[1];
                        if (dropY >= top && dropY < top + height) {
                            break;
                        }
                    }
                    // When no page contains the point, the pager's current page is used.
                    HomeScreenView targetPage = found == null
                            ? (HomeScreenView) pages.get(Integer.valueOf(pager.getCurrentItem()))
                            : found;
                    if (targetPage == null || targetPage == source) {
                        break handled;
                    }
                    int targetPageNo = targetPage.getPage();
                    int[] origin = new int[2];
                    targetPage.getLocationOnScreen(origin);
                    float scale = getAccumulatedScale(targetPage);
                    float localX = (dropX - origin[0]) / scale;
                    float localY = (dropY - origin[1]) / scale;
                    // The pager jumps to the target page without animation.
                    if (pager.getCurrentItem() != targetPageNo) {
                        pager.setCurrentItem(targetPageNo, false);
                    }
                    Rect sourceRect = new Rect();
                    boolean hasSourceRect = source.getDragController().getDropRect(sourceRect);
                    // The shadow's centre, when known, places the item on the target page;
                    // otherwise the finger does.
                    float centerX = hasSourceRect ? (sourceRect.exactCenterX() - origin[0]) / scale : localX;
                    float centerY = hasSourceRect ? (sourceRect.exactCenterY() - origin[1]) / scale : localY;
                    HomeItem folder;
                    if (targetPage.ready) {
                        folder = targetPage.findDropTargetItem(dragged, targetPage.getGrid().cellUnder(localX, localY), localX, localY, centerX, centerY);
                    } else {
                        folder = null;
                    }
                    if (folder != null) {
                        targetPage.dropOnto(source, dragged, folder);
                    } else {
                        CellPosition originalCell = dragged.spanSize;
                        // The source keeps an empty placeholder in place of the item; PendingDrop
                        // runs now or waits in the target's pendingActions until it is ready.
                        HomeItem placeholder = source.replaceWithEmpty(dragged);
                        PendingDrop drop = new PendingDrop(navigator, targetPage, centerX, centerY, dragged, placeholder, originalCell, hasSourceRect, sourceRect, targetPageNo);
                        if (targetPage.ready) {
                            drop.run();
                        } else {
                            targetPage.pendingActions.add(drop);
                        }
                    }
                } else {
                    // Dropped on the dock.
                    if (activity.homeDock == null || dragged.itemType != 1) {
                        break handled;
                    }
                    DockItem spec = new DockItem(dragged.pkg, dragged.infoName, dragged.label, dragged.url, dragged.isShortcut(), 6);
                    HomeDock targetDock = activity.homeDock;
                    // With a hovered dock slot the item goes through tryAddToDock. Otherwise it needs
                    // room and must not already be there, or a toast explains why not.
                    if (targetDock.folderHoverIndex >= 0) {
                        if (!activity.tryAddToDock(spec)) {
                            break handled;
                        }
                        ViewItem viewItem = dragged.toViewItem();
                        source.convertToEmptySlot(dragged);
                        BackgroundExecutor.execute(new DockTask(activity, viewItem, (byte) 2));
                    } else {
                        // Without room, or with the app already in the dock, a snackbar says why
                        // and the drop falls through to this page.
                        if (!targetDock.hasRoom() || activity.homeDock.containsItem(spec)) {
                            Snackbar.make(activity.snackbarRoot,
                                    activity.homeDock.containsItem(spec) ? com.system.launcher.ios14.R.string.dock_has_app
                                            : com.system.launcher.ios14.R.string.dock_full, 0).show();
                            break handled;
                        }
                        HomeDock dockRef = activity.homeDock;
                        int insert = dockRef.insertIndex;
                        // The dock's insert index is used when set; otherwise the index comes from
                        // the drop point.
                        int index = insert < 0 ? dockRef.computeDropIndex(dropX, dropY) : insert;
                        activity.homeDock.clearHover();
                        ViewItem viewItem = dragged.toViewItem();
                        // The home slot empties and the dock task runs in the background before
                        // the dock view adds the item.
                        source.convertToEmptySlot(dragged);
                        BackgroundExecutor.execute(new DockTask(activity, viewItem, (byte) 2));
                        activity.homeDock.addItem(index, spec);
                    }
                }
                drag.resetFolderHover();
                DragShadow shadow = drag.dragView;
                if (shadow != null) {
                    shadow.remove();
                    drag.dragView = null;
                }
                drag.finish();
                return true;
            }
        }
        // Dropped on this page: push other icons out of the way.
        CellPosition lastCell = drag.lastCell;
        // Without a hovered cell the item's own cell is the target, and nothing moves.
        if (lastCell == null) {
            lastCell = dragged.spanSize;
        }
        if (host.getGrid().contains(lastCell)) {
            CellPosition span = dragged.spanSize;
            CellPosition targetCell = lastCell.withSize(span.columnSpan, span.rowSpan);
            // Only a new cell with a push plan moves anything; the others' views animate from
            // their old positions.
            if (host.grid.contains(targetCell) && !dragged.spanSize.equals(targetCell)) {
                LinkedHashMap<HomeItem, CellPosition> plan = host.planPushLayout(targetCell, dragged);
                if (plan != null) {
                    HashMap<HomeItem, PointF> origins = new HashMap<>();
                    for (HomeItem item : plan.keySet()) {
                        if (item != dragged) {
                            View view = host.findIconView(item);
                            if (view != null) {
                                float x = view.getTranslationX() + view.getLeft();
                                float y = view.getTranslationY() + view.getTop();
                                origins.put(item, new PointF(x, y));
                            }
                        }
                    }
                    // Empty slots pushed off their cells are re-placed and saved with the moved
                    // icons.
                    ArrayList<HomeItem> changed = new ArrayList<>(plan.size() + 4);
                    for (Map.Entry<HomeItem, CellPosition> entry : plan.entrySet()) {
                        // Plan destinations already carry the right span (planPushLayout builds
                        // them with withSize), so they are assigned as is.
                        entry.getKey().spanSize = entry.getValue();
                        changed.add(entry.getKey());
                    }
                    changed.addAll(host.takeUnusedCells());
                    host.sortItemsByPosition();
                    host.requestLayout();
                    if (!origins.isEmpty()) {
                        ViewPostHelper.onNextLayout(host, new EmptyBinTask(host, origins, (byte) 5));
                    }
                    LayoutCallbacks hostCallbacks = host.callbacks;
                    if (hostCallbacks != null) {
                        DesktopUtils.updatePositions(hostCallbacks.homeView, changed);
                    }
                }
            }
        }
        drag.resetFolderHover();
        DragShadow shadow = drag.dragView;
        if (shadow != null) {
            shadow.remove();
            drag.dragView = null;
        }
        // The dragged view shows again and animates in from the shadow's rect.
        draggedView.setVisibility(VISIBLE);
        if (hasDropRect) {
            host.animateFrom(dragged, dropRect);
        }
        drag.finish();
        return true;
    }

    /**
     * A pending restore wins; otherwise only grid widgets snap to cells, leaving edit mode when
     * they were being edited.
     */
    public final void commitWidgetBounds(HomeItem item) {
        if (!restorePendingMove(item) && item.isResizedWidget()) {
            if (editingItem == item)
                clearEditingItem(item);
            float density = getResources().getDisplayMetrics().density;
            DesktopUtils.updateItemBounds(item, grid, density);
            widgetHost.update(item);
            requestLayout();
            cancelMenuFor(item);
        }
    }

    /**
     * Captures the page for layout planning: each widget with a per-cell coverage matrix, its span
     * and anchor, and each icon placed inside the grid.
     */
    public final HomeLayoutSnapshot buildLayoutSnapshot() {
        GridMetrics grid = this.grid;
        int rows = Math.max(0, grid.rows);
        int columns = Math.max(0, grid.columns);
        float density = getResources().getDisplayMetrics().density;
        ArrayList<GridEntry> icons = new ArrayList<>();
        ArrayList<WidgetCandidate> widgets = new ArrayList<>();
        Rect cellRect = new Rect();
        Rect itemRect = new Rect();

        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (Interpolator3.isWidget(item.itemType)) {
                boolean[][] covered = new boolean[rows][columns];
                for (int r = 0; r < rows; r++)
                    for (int c = 0; c < columns; c++) {
                        CellPosition cell = new CellPosition(r, c, 1, 1);
                        grid.getRect(cell, cellRect);
                        covered[r][c] = itemOverlapsRect(item, cell, cellRect, itemRect, density);
                    }

                boolean gridWidget = item.isResizedWidget();
                CellPosition anchor = gridWidget && item.hasCellPosition() ? getItemCell(item) : null;
                // Grid widgets use their clamped cell span; free widgets convert their dp size to
                // columns and rows.
                int spanX = gridWidget ? Math.max(1, Math.min(item.cellSpanX, Math.max(1, columns))) : grid.columnsFor(Math.round(item.widgetWidthDp * density));
                int spanY = gridWidget ? Math.max(1, Math.min(item.cellSpanY, Math.max(1, rows))) : grid.rowsFor(Math.round(item.widgetHeightDp * density));

                // Non-system widgets are recorded with id -1 and as not resizable.
                boolean custom = !item.isSystemWidget;
                int widgetId = custom ? -1 : item.widgetId;
                boolean resizable;
                if (!custom) {
                    int id = item.widgetId;
                    // System widgets are resizable unless they are watch faces or one of the
                    // listed ids.
                    if (!WatchFaceUtils.isWatchFace(id)) {
                        switch (id) {
                            case 10007:
                            case 10014:
                            case 100012:
                            case 100019:
                            case 100020:
                            case 100025:
                            case 100032:
                                resizable = false;
                                break;
                            default:
                                resizable = true;
                                break;
                        }
                    } else {
                        resizable = false;
                    }
                } else {
                    resizable = false;
                }
                widgets.add(new WidgetCandidate(item, widgetId, resizable, anchor != null,
                        anchor != null ? anchor.row : -1, anchor != null ? anchor.column : -1,
                        spanX, spanY, covered));
            } else if (!item.isEmptyCell() && item.spanSize.isValid() && grid.contains(item.spanSize)) {
                CellPosition c = item.spanSize;
                icons.add(new GridEntry(item, c.row, c.column, c.columnSpan, c.rowSpan));
            }
        }
        return new HomeLayoutSnapshot(page, rows, columns, icons, widgets);
    }

    public final void runWhenVisible(Runnable onApplied) {
        // Runs at once when the page is ready and the newest load has been applied; otherwise
        // waits in pendingActions.
        if (ready && loadedGeneration == pendingLoads) {
            onApplied.run();
            return;
        }
        pendingActions.add(onApplied);
    }

    /** The folder window open on this page (null: none; the recycle bin's emptying sets null, TaskRunner3 kind 25). */
    public final void setOpenFolder(FolderView folder) {
        this.folderWindow = folder;
    }

    /**
     * A null name is ignored; the callback is told when the folder's apps are ready.
     */
    public final void openFolder(String folderName) {
        if (folderName == null) return;
        launchAppsByFolder(folderName, new FolderLaunchCallback(this, folderName, (byte) 21));
    }

    public void setCallbacks(LayoutCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setDropTarget(CellPosition cell) {
        CellPosition current = dropTarget;
        // The drop target changes only on a real change, and redraws only in edit mode, the only
        // mode that draws it.
        if (cell == null ? current != null : !cell.equals(current)) {
            dropTarget = cell;
            if (editMode) {
                invalidate();
            }
        }
    }

    @Override
    public void setDropTargetsShown(boolean shown) {
        setEditMode(shown);
    }

    public void setEditMode(boolean enabled) {
        // setWillNotDraw follows the mode so onDraw runs only while editing; leaving edit mode
        // clears the drop target.
        if (editMode != enabled) {
            editMode = enabled;
            setWillNotDraw(!enabled);
            if (!enabled) {
                dropTarget = null;
            }
            invalidate();
        }
    }

    public void setItems(List<HomeItem> list) {
        // Order matters: the frame closes before the list changes, and updateDepthClip places
        // unplaced items before views are rebuilt and widgets synced.
        closeActiveWidget();
        items.clear();
        items.addAll(list);
        updateDepthClip();
        if (!tileEnabled) {
            shrinkItemsToUnitCells();
        }
        rebuildIconViews();
        widgetHost.sync(items);
    }

    public void setLoadListener(Runnable r) {
        this.loadListener = r;
    }

    public void setMenuController(WidgetPopupManager menuController) {
        this.menuController = menuController;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void setPageOutline(boolean visible) {
        setBackground(visible ? getContext().getDrawable(com.system.launcher.ios14.R.drawable.drag_mode_bg) : null);
    }

    public void setTileEnabled(boolean enabled) {
        // Disabling shrinks icons and rebuilds when any changed; otherwise rebinding the views
        // picks up the new flag.
        if (this.tileEnabled == enabled) return;
        this.tileEnabled = enabled;
        if (!enabled && shrinkItemsToUnitCells()) {
            rebuildIconViews();
            return;
        }
        refreshIconLabels();
    }

    /**
     * Puts a new 1×1 empty slot at the item's list index and returns it, or null when the item is
     * not on the page.
     */
    public final HomeItem replaceWithEmpty(HomeItem item) {
        int index = items.indexOf(item);
        if (index < 0) return null;
        LauncherItemView view = findIconView(item);
        if (view != null) removeView(view);
        HomeItem empty = new HomeItem();
        empty.itemType = 2;
        empty.spanSize = item.spanSize.withSize(1, 1);
        empty.pageNo = page;
        items.set(index, empty);
        requestLayout();
        return empty;
    }

    public final void animateFrom(HomeItem item, Rect oldBounds) {
        // Copies the rect so later changes to the caller's rect do not move the animation's start.
        Rect cached = new Rect(oldBounds);
        ViewPostHelper.onNextLayout(this, new LayoutPostTask(this, item, cached, (byte) 0));
    }

    /**
     * Closes ClickDelegate, the resize frame and the popup, and returns true when anything was
     * open.
     */
    public final boolean closeOverlays() {
        boolean closed;
        if (ClickDelegate.isShowing()) {
            ClickDelegate.dismiss();
            closed = true;
        } else {
            closed = false;
        }
        if (activeWidget != null) {
            closeActiveWidget();
            closed = true;
        }
        WidgetPopupManager menu = menuController;
        if (menu != null && menu.isShowing()) {
            menuController.clearPopup();
            return true;
        }
        return closed;
    }

    public final void sortItemsByPosition() {
        HomeItemComparator comparator = new HomeItemComparator(this, (byte) 0);
        Collections.sort(items, comparator);
    }

    /**
     * Non-resizable widgets report their stored span; resizable axes convert the dp size to cells.
     */
    public final int[] getItemSpan(HomeItem item) {
        if (!item.canResizeH && !item.canResizeV) return new int[]{item.cellSpanX, item.cellSpanY};
        float density = getResources().getDisplayMetrics().density;
        return new int[]{
                item.canResizeH ? grid.columnsFor(Math.round(item.widgetWidthDp * density)) : item.cellSpanX,
                item.canResizeV ? grid.rowsFor(Math.round(item.widgetHeightDp * density)) : item.cellSpanY
        };
    }

    /**
     * Merges item into target on this page, with source being the page it came from.
     */
    public final void dropOnto(HomeScreenView source, HomeItem item, HomeItem target) {
        if (target.itemType == 1) {
            // App on app: create a folder.
            LauncherItemView iconView = source.findIconView(item);
            DragSession drag = source.getDragController();
            // The shadow is taken from the drag so finishing the drag does not remove it; the
            // callback owns it from here.
            DragShadow shadow = drag.dragView;
            drag.dragView = null;
            FolderDropCallback callback = new FolderDropCallback(this, target, shadow, iconView, source, item, (byte) 1);
            Activity activity = DesktopUtils.getHostActivity(this);
            if (activity == null) {
                callback.onDone(false);
                return;
            }
            int targetPage = target.pageNo;
            ViewItem targetItem = target.toViewItem();
            targetItem.pageNo = targetPage;
            ViewItem droppedItem = item.toViewItem();
            droppedItem.pageNo = targetPage;
            // The new folder's name comes from both apps' packages and it is created on the
            // target's page.
            String folderName = DesktopUtils.folderCategoryName(activity, target.pkg, item.pkg);
            BackgroundExecutor.execute(new CreateFolderTask((byte) 2, targetPage, folderName, targetItem, droppedItem, activity, callback));
            return;
        }
        LauncherItemView iconView = source.findIconView(item);
        DragSession drag = source.getDragController();
        DragShadow shadow = drag.dragView;
        drag.dragView = null;
        FolderDropCallback callback = new FolderDropCallback(this, target, shadow, iconView, source, item, (byte) 0);
        Activity activity = DesktopUtils.getHostActivity(this);
        String folderName = target.label;
        if (activity != null && folderName != null) {
            ViewItem droppedItem = item.toViewItem();
            int targetPage = droppedItem.pageNo = target.pageNo;
            int sourcePage;
            // The source page is passed only for a folder (type 4) coming from another page;
            // otherwise -1.
            if (item.itemType != 4 || (sourcePage = item.pageNo) == targetPage) {
                sourcePage = -1;
            }
            BackgroundExecutor.execute(new MoveIntoFolderTask(folderName, droppedItem, target, activity, sourcePage, this, callback));
            return;
        }
        // Without a host Activity or a folder label the callback reports failure.
        callback.onDone(false);
    }

    /**
     * A pending restore wins; otherwise the widget snaps to its cells, animating from its old
     * bounds.
     */
    public final void settleWidget(HomeItem item) {
        if (restorePendingMove(item)) {
            return;
        }
        clearEditingItem(item);
        Rect oldBounds = getItemBounds(item);
        float density = getResources().getDisplayMetrics().density;
        DesktopUtils.updateItemBounds(item, grid, density);
        widgetHost.update(item);
        requestLayout();
        ViewPostHelper.onNextLayout(this, new LayoutPostTask(this, item, oldBounds, (byte) 1));
        cancelMenuFor(item);
    }

    /**
     * Counts visible empty slots: valid cells not covered by a widget or a multi-cell icon.
     */
    public final int countFreeSlots() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            HomeItem item = items.get(i);
            if (item.isEmptyCell() && item.spanSize.isValid() && !isCoveredByStack(item.spanSize)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Replaces any earlier preview with a 1.3 × icon-size snapshot, hidden until updateDropPreview
     * places it.
     */
    public final void showDragPreview(Bitmap snapshot) {
        if (snapshot.isRecycled()) return;
        if (dragPreview != null) {
            removeView(dragPreview);
            dragPreview = null;
        }
        setDropTarget(null);

        ImageView image = new ImageView(getContext());
        int size = Math.round(grid.iconSize * 1.3F);
        image.setImageBitmap(snapshot);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setElevation(getResources().getDisplayMetrics().density * 12.0F);
        image.setTag(new IntHolder(size));
        image.setVisibility(INVISIBLE);
        dragPreview = image;
        addView(image);
    }

    /**
     * Edit mode ends and the drop target clears even when item is not the one being edited.
     */
    public final void clearEditingItem(HomeItem item) {
        if (editingItem == item) {
            editingItem = null;
        }
        setDropTarget(null);
        setEditMode(false);
    }

    public final boolean fitsPreviousSlot(CellPosition cell, HomeItem item) {
        int savedRow = item.screenY;
        if (savedRow >= 0) {
            int savedColumn = item.screenX;
            // True only when the item has a saved position and this cell's corner is at it
            // (screenX/screenY hold the saved pixel corner, see DesktopUtils.updateItemPositions).
            if (savedColumn >= 0 && grid.fitsAt(cell, savedColumn, savedRow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the resize frame and closes the popup, then settles the widget it held.
     */
    public final void closeActiveWidget() {
        WidgetResizeView widget = activeWidget;
        if (widget == null) return;
        HomeItem item = widget.getItem();
        removeView(activeWidget);
        activeWidget = null;
        dismissMenu();
        // Free widgets are saved as they stand; a grid widget snaps to its cells unless a pending
        // restore of its free bounds applies, which reinsertAllowed bypasses.
        if (item != null && (!item.isResizedWidget() || reinsertAllowed || !restorePendingMove(item))) {
            if (item.isResizedWidget()) {
                if (editingItem == item) {
                    clearEditingItem(item);
                }
                float density = getResources().getDisplayMetrics().density;
                DesktopUtils.updateItemBounds(item, grid, density);
                widgetHost.update(item);
                requestLayout();
                return;
            }
            DesktopUtils.postWidgetChange(this, item);
        }
    }

    /**
     * Returns the pixel top-left of the first free area big enough for the dp size, or null when
     * the grid is unsized or full.
     */
    public final int[] findFreeWidgetOrigin(int widthDp, int heightDp) {
        GridMetrics grid = this.grid;
        if (grid.columns > 0 && grid.rows > 0) {
            boolean[][] occupied = buildOccupancy();
            float density = getResources().getDisplayMetrics().density;
            int[] span = computeGridSpan(widthDp, heightDp);
            int columnSpan = span[0];
            int rowSpan = span[1];
            CellPosition cell = findFreeSlot(occupied, columnSpan, rowSpan);
            if (cell != null) {
                int[] origin = new int[2];
                Rect rect = new Rect();
                grid.getRect(cell.withSize(columnSpan, rowSpan), rect);
                origin[0] = rect.left;
                origin[1] = rect.top;
                return origin;
            }
        }
        return null;
    }
}
