package unnamed;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.util.CustomViewPager;

import java.util.LinkedHashMap;

/**
 * One icon drag on a home page: the item and its view, where the finger took it, the floating
 * shadow, the cell and folder it hovers, and the reorder that runs when it rests on a cell.
 */
public final class DragSession {
    public final HomeScreenView host;
    public HomeItem item;
    public View view;
    public boolean dragging;
    public boolean locked;
    public boolean lockFeedbackGiven;
    public float startX;
    public float startY;
    public float rawX;
    public float rawY;
    public final float slop;
    /** How far (px) the finger must move on one cell before the reorder is armed again. */
    public final float moveThreshold;
    public ViewGroup dragLayer;
    public DragShadow dragView;
    public PagerNavigator navigator;
    public View hoverView;
    public HomeItem folderTarget;
    public View folderTargetView;
    public CellPosition lastCell;
    public CellPosition pendingCell;
    public float pendingX;
    public float pendingY;
    public boolean overDock;
    public final PointF dropPoint = new PointF();
    public final Rect hoverRect = new Rect();
    /** Posted 250 ms after the finger rests on a cell: the icons there make room for the dragged one. */
    public final Runnable reorderTask = this::reorder;

    public DragSession(HomeScreenView host) {
        this.host = host;
        this.slop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
        this.moveThreshold = host.getResources().getDisplayMetrics().density * 12f;
    }

    public boolean isActive() {
        return this.item != null;
    }

    /** Starts a drag of item (its view, touched at x/y of the page); false while another drag runs. */
    public boolean prepare(HomeItem item, View view, float x, float y) {
        if (isActive()) {
            return false;
        }
        this.item = item;
        this.view = view;
        this.startX = x;
        this.startY = y;
        this.dragging = false;
        this.lockFeedbackGiven = false;
        this.locked = LauncherPrefs.isHomeLayoutLocked(this.host.getContext());
        this.overDock = false;
        this.lastCell = null;
        this.pendingCell = null;
        this.folderTarget = null;
        this.hoverView = null;
        this.dragLayer = null;
        this.navigator = null;
        Activity activity = this.host.getHostActivity();
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            this.dragLayer = main.rootLayout;
            if (main.homePages != null) {
                this.navigator = new PagerNavigator(main.homePages, this.host);
            }
        }
        return true;
    }

    /** Drops a waiting reorder. */
    public void clearHover() {
        this.host.removeCallbacks(this.reorderTask);
        this.pendingCell = null;
    }

    /** The lifted icon stays hidden while its shadow stands for it. */
    public void updateDraggedView() {
        if (this.view != null && this.dragging) {
            this.view.setVisibility(View.INVISIBLE);
        }
    }

    public void updateShadow() {
        if (this.dragView != null) {
            this.dragView.setOverDock(this.overDock);
        }
    }

    /** The icon the shadow would go into; that icon grows a little while it is the target. */
    public void setFolderTarget(HomeItem target) {
        resetFolderHover();
        this.folderTarget = target;
        if (target != null) {
            this.folderTargetView = this.host.findIconView(target);
            if (this.folderTargetView != null) {
                this.folderTargetView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
            }
        }
    }

    public void resetFolderHover() {
        if (this.folderTargetView != null) {
            this.folderTargetView.animate().scaleX(1f).scaleY(1f).setDuration(150L).start();
            this.folderTargetView = null;
        }
    }

    /** The shadow's rectangle on screen; false when no shadow is shown. */
    public boolean getDropRect(Rect out) {
        return this.dragView != null && this.dragView.getScreenRect(out);
    }

    /** The icons on the resting cell move aside (saved), so the dragged icon can drop there. */
    public void reorder() {
        CellPosition cell = this.pendingCell;
        this.pendingCell = null;
        if (this.item == null || cell == null || !this.dragging) {
            return;
        }
        CellPosition target = cell.withSize(this.item.spanSize.columnSpan, this.item.spanSize.rowSpan);
        LinkedHashMap<HomeItem, CellPosition> plan = this.host.planPushLayout(target, this.item);
        if (plan == null) {
            return;
        }
        plan.remove(this.item);
        this.host.applyLayoutMap(plan);
    }

    /** Ends the drag: the icon shows again, the shadow goes, the pages leave drag mode. */
    public void finish() {
        clearHover();
        resetFolderHover();
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
        }
        if (this.dragView != null) {
            this.dragView.remove();
            this.dragView = null;
        }
        PagerNavigator pages = this.navigator;
        if (pages != null) {
            if (pages.flipTask != null) {
                pages.handler.removeCallbacks(pages.flipTask);
                pages.flipTask = null;
            }
            CustomViewPager pager = pages.getPager();
            if (pager != null) {
                pager.setDragMode(false);
            }
            if (this.dragging) {
                for (HomeScreenView page : pages.owner.pages.values()) {
                    page.setDropTargetsShown(false);
                }
            }
        }
        if (this.dragging) {
            this.host.setDropTargetsShown(false);
        }
        this.host.setDropTarget(null);
        this.item = null;
        this.view = null;
        this.dragging = false;
        this.folderTarget = null;
        this.hoverView = null;
        this.lastCell = null;
        this.overDock = false;
        this.navigator = null;
    }

    /** A drag that does not drop: the icon stays where it was. */
    public void cancel() {
        finish();
    }
}
