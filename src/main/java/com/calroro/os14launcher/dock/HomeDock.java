/*
 * Shows dock items as weighted slots in a LinearLayout that runs horizontally or vertically, and
 * handles drops into the dock, folder hover over dock icons and dock-internal reorder. The items
 * list is the model, and rebuildViews recreates every child from it plus transient drag state: the
 * ghost position, the hovered halo, the lifted item and the apps button. Add, remove and replace
 * all pass through notifyItemsChanged, which rebuilds the views and then saves a snapshot when a
 * host is set. Drag methods turn raw screen coordinates into offsets along the dock axis and then
 * into slot indices. Touches go first to the ClickDelegate badge overlay, then to a GestureHelper
 * that can take over the stream, and only then to the children.
 */
package com.calroro.os14launcher.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import unnamed.ActionListener2;
import unnamed.ActivityUtils;
import unnamed.AppUtils;
import unnamed.AppsButtonTouchListener;
import unnamed.AsyncImageView;
import unnamed.ClickDelegate;
import unnamed.DockHost;
import unnamed.DockItem;
import unnamed.DockSlotTouchListener;
import unnamed.DockTask;
import unnamed.DragLayerCallbacks;
import unnamed.FolderLabelSource;
import unnamed.FolderRenderer;
import unnamed.GestureHelper;
import unnamed.GestureRouter;
import unnamed.GestureTarget;
import unnamed.GridMetrics;
import unnamed.HomeIconBinder;
import unnamed.Interpolators;

/**
 * Dock content: a row (or column) of slots. Handles drops into the dock,
 * folder hover over dock icons, and dock-internal reorder.
 */
public final class HomeDock extends LinearLayout {

    /**
     * Tag for the apps-button slot, compared by identity, so getIconView can skip that slot and
     * icon indices stay aligned with items.
     */
    public static final Object APPS_TAG = new Object();

    /**
     * Items in dock order; only the first getVisibleCount() entries get views.
     */
    public final ArrayList<DockItem> items = new ArrayList<>();
    /**
     * Number of slots along the axis, recomputed from the dock length by computeColumns;
     * getCapacity reserves one of them when the apps button is shown.
     */
    public int cellCount = 5;
    /**
     * Parent's cross-axis padding, read once by getParentPadding; -1 means not yet read. Keeping
     * the first reading gives a fixed base even after applyParentPadding changes the parent's
     * padding.
     */
    public int parentPadding = -1;
    public int cachedCellWidth = -1;
    public final int[] screenLocation = new int[2];
    public final int[] parentLocation = new int[2];
    /**
     * Slot index that reorderTask is currently scheduled for, or -1. It lets repeated move events
     * over the same slot leave the 130 ms timer running.
     */
    public int pendingMoveIndex = -1;
    public final DockTask reorderTask = new DockTask(this, (byte) 0);
    /**
     * Index of the slot whose halo is shown, or -1 for none.
     */
    public int folderHoverIndex = -1;
    /**
     * Ghost placeholder position among the visible slots; any value from 0 to the visible count
     * inclusive shows a ghost, and -1 hides it.
     */
    public int insertIndex = -1;
    /**
     * Item being dragged; any icon that matches it stays invisible but keeps its slot.
     */
    public DockItem liftedItem;
    public boolean appsButtonShown;
    public AsyncImageView appsButton;
    public GestureTarget dragTarget;
    public GestureHelper gestureHelper;
    /**
     * Set once a synthetic ACTION_CANCEL has gone to the children for the current gesture; cleared
     * on each ACTION_DOWN.
     */
    public boolean cancelSent;
    public final IdentityHashMap iconMap = new IdentityHashMap<>();
    public final IdentityHashMap tagMap = new IdentityHashMap<>();
    public int generation;
    /**
     * Holds the home grid cell height in pixels returned by getGridCellCount, not a count.
     */
    public int cellSize;
    /**
     * Minimum height as inflated, captured before updateOrientation changes it. It becomes the
     * cross-axis minimum in either orientation and a lower bound in the sizing maths.
     */
    public final int initialMinHeight;
    public final Animation scaleUpAnim;
    public final Animation scaleBackAnim;
    public final GestureDetector gestureDetector;
    public final float density;
    public boolean pendingReset;
    public DockHost host;

    public HomeDock(Context context) {
        this(context, null);
    }

    public HomeDock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be read before updateOrientation, which overwrites the minimum height.
        initialMinHeight = getMinimumHeight();
        density = getResources().getDisplayMetrics().density;
        // vertical is still false here, so the dock starts horizontal.
        updateOrientation();
        scaleUpAnim = AnimationUtils.loadAnimation(context, com.system.launcher.ios14.R.anim.scale_up_anim);
        scaleBackAnim = AnimationUtils.loadAnimation(context, com.system.launcher.ios14.R.anim.scale_back_anim);
        // onTouchEvent feeds every event to this detector, which reports to a GestureRouter.
        gestureDetector = new GestureDetector(context, new GestureRouter(this, (byte) 1));
        setClickable(true);
    }

    /**
     * Sets new layout params only when they exist and differ, so unchanged icons do not request a
     * layout.
     */
    public static void applyIconSize(ImageView v, int size) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && (lp.width != size || lp.height != size)) {
            lp.width = size;
            lp.height = size;
            v.setLayoutParams(lp);
        }
        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Recreates all children in this order: an optional spacer, the item slots with the ghost
     * inserted before index insertIndex (or appended when insertIndex equals the visible count),
     * then the apps button. For example, 3 visible items with insertIndex 1 and the apps button
     * shown give 5 slots: item0, ghost, item1, item2, apps.
     */
    public final void rebuildViews() {
        // Clearing the transition keeps the full remove-and-add from animating every child.
        setLayoutTransition(null);
        removeAllViews();
        // The old button is detached by removeAllViews; clearing the field keeps relayoutIcons
        // from resizing a stale view.
        appsButton = null;
        int visible = getVisibleCount();
        boolean showGhost = insertIndex >= 0 && insertIndex <= visible;
        int slots = visible + (showGhost ? 1 : 0) + (appsButtonShown ? 1 : 0);
        int iconSize = computeIconSize(slots);
        cellSize = getGridCellCount();
        applyParentPadding(iconSize);

        // When only the apps button shows, a spacer of weight cellCount - 1 (at least 1) pushes it
        // to the far end. With cellCount 5 the spacer has weight 4 and the button weight 1 under a
        // weight sum of 5.
        int pad = (appsButtonShown && visible == 0 && !showGhost)
                ? Math.max(1, cellCount - 1) : 0;
        // At least 1, so an empty dock still has a positive weight sum.
        setWeightSum(Math.max(slots + pad, 1));

        if (pad > 0) {
            View spacer = new View(getContext());
            spacer.setLayoutParams(createItemParams(pad));
            spacer.setImportantForAccessibility(2);
            addView(spacer);
        }

        for (int i = 0; i < visible; i++) {
            // Adding the ghost before item i places it exactly at index insertIndex.
            if (showGhost && i == insertIndex) {
                addView(createPlaceholder(iconSize));
            }
            DockItem item = items.get(i);
            FrameLayout slot = new FrameLayout(getContext());
            slot.setLayoutParams(createItemParams(1.0f));
            slot.setClipChildren(false);

            // The halo is 18% larger than the icon. It must be child 0 of the slot because
            // setFolderHover takes child 0 as the halo.
            View halo = new View(getContext());
            int haloSize = Math.round(iconSize * 1.18f);
            FrameLayout.LayoutParams haloLp =
                    new FrameLayout.LayoutParams(haloSize, haloSize);
            // 17 is Gravity.CENTER.
            haloLp.gravity = 17;
            halo.setLayoutParams(haloLp);

            GradientDrawable haloBg = new GradientDrawable();
            haloBg.setColor(0x66FFFFFF);
            haloBg.setStroke(Math.max(1, Math.round(density)),
                    0x99FFFFFF);
            haloBg.setCornerRadius(haloSize * 0.24f);
            halo.setBackground(haloBg);
            // Halo state comes from folderHoverIndex, so a rebuild during hover keeps the hovered
            // halo fully visible.
            halo.setAlpha(i == folderHoverIndex ? 1.0f : 0.0f);
            halo.setScaleX(i == folderHoverIndex ? 1.0f : 0.7f);
            halo.setScaleY(i == folderHoverIndex ? 1.0f : 0.7f);
            // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which keeps the decorative halo out of
            // accessibility.
            halo.setImportantForAccessibility(2);
            slot.addView(halo);

            AsyncImageView iconView = new AsyncImageView(getContext());
            FrameLayout.LayoutParams iconLp =
                    new FrameLayout.LayoutParams(iconSize, iconSize);
            iconLp.gravity = 17;
            iconView.setLayoutParams(iconLp);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String desc = item.label;
            int type = item.type;
            // Items without a label get a default label chosen by their type.
            if (desc == null) {
                desc = DockItem.defaultLabel(type);
            }
            iconView.setContentDescription(desc);

            // The lifted icon is hidden rather than left out, so its slot keeps its space during
            // the drag.
            if (liftedItem != null && item.matches(liftedItem)) {
                iconView.setVisibility(View.INVISIBLE);
            }
            slot.addView(iconView);

            FolderRenderer folderDrawable = new FolderRenderer(iconView);
            FolderLabelSource folderLabelSource = new FolderLabelSource(this, item);
            // The key combines type key, package, info name and user id, so the same app under two
            // user ids gets two keys.
            String baseKey =
                    "dock:" + DockItem.keyOf(type) + "/" + item.pkg + "/" + item.infoName
                            + "/" + item.userId;
            folderDrawable.labelSource = folderLabelSource;
            folderDrawable.cacheKey = baseKey;
            folderDrawable.invalidateSelf();
            slot.setForeground(folderDrawable);
            addView(slot);
            // The host must be a HomeIconBinder; any other DockHost fails this cast.
            if (host != null) {
                ((HomeIconBinder) host).loadIcon(item, iconView);
            }
            final int slotIndex = i;
            // The index is captured at build time; every model change rebuilds the views and so
            // creates fresh listeners with current indices.
            slot.setOnTouchListener(new DockSlotTouchListener(this, slotIndex, iconView));
        }

        if (showGhost && insertIndex == visible) {
            addView(createPlaceholder(iconSize));
        }

        if (appsButtonShown) {
            FrameLayout btnSlot = new FrameLayout(getContext());
            // Lets getIconView skip this slot so icon index i still maps to items.get(i).
            btnSlot.setTag(APPS_TAG);
            btnSlot.setLayoutParams(createItemParams(1.0f));
            AsyncImageView btnIcon = new AsyncImageView(getContext());
            FrameLayout.LayoutParams btnLp =
                    new FrameLayout.LayoutParams(iconSize, iconSize);
            btnLp.gravity = 17;
            btnIcon.setLayoutParams(btnLp);
            btnIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            btnIcon.setImageResource(com.system.launcher.ios14.R.drawable.dock_apps_button);
            btnIcon.setImportantForAccessibility(2);
            btnSlot.addView(btnIcon);
            // Kept so relayoutIcons can resize the button without a rebuild.
            appsButton = btnIcon;
            btnSlot.setContentDescription(getContext().getString(com.system.launcher.ios14.R.string.apps));
            btnSlot.setOnClickListener(
                    new ActionListener2(this, (byte) 16));
            btnSlot.setOnTouchListener(new AppsButtonTouchListener(this, btnIcon));
            addView(btnSlot);
        }
    }

    /**
     * Refreshes icon sizes in place. When the length is known and the column count changes, it
     * rebuilds instead and returns, because rebuildViews already sizes everything. Both icon maps
     * are cleared and generation is bumped first.
     */
    public final void relayoutIcons() {
        iconMap.clear();
        tagMap.clear();
        generation++;
        cachedCellWidth = -1;

        int len = getLength();
        if (len > 0) {
            int desired = computeColumns(len);
            if (desired != cellCount) {
                cellCount = desired;
                rebuildViews();
                return;
            }
        }

        // Counts slots the same way as rebuildViews, ghost and apps button included, so sizes
        // agree with the last build.
        int slots = getSlotCount();
        int iconSize = computeIconSize(Math.max(1, slots));
        cellSize = getGridCellCount();
        applyParentPadding(iconSize);

        int n = items.size();
        for (int i = 0; i < n; i++) {
            // Items beyond the visible count have no view; getIconView returns null for them and
            // they are skipped.
            ImageView view = getIconView(i);
            DockItem item = getItemAt(i);
            if (view != null && item != null && host != null) {
                applyIconSize(view, iconSize);
                ((HomeIconBinder) host).loadIcon(item, view);
            }
        }
        if (appsButton != null) {
            applyIconSize(appsButton, iconSize);
        }
    }

    public final void removeItem(int index) {
        // Out-of-range indices are ignored without any change or save.
        if (index < 0 || index >= items.size()) return;
        items.remove(index);
        notifyItemsChanged();
    }

    public final void replaceItem(int index, DockItem item) {
        if (index < 0 || index >= items.size()) return;
        items.set(index, item);
        notifyItemsChanged();
    }

    /**
     * Hit-tests for a folder target first. The ghost moves only when the pointer is over no icon
     * and the dock has room; while an icon is hit, the ghost stays where it was.
     */
    public final void updateDragHover(float x, float y) {
        int hit = findHitIndex(x, y, null);
        setFolderHover(hit);
        if (hit < 0 && hasRoom()) {
            int ghost = computeDropIndex(x, y);
            // Rebuild only when the ghost index changes, since each rebuild recreates every child.
            if (ghost != insertIndex) {
                insertIndex = ghost;
                rebuildViews();
            }
        }
    }

    public final int getVisibleCount() {
        // Vertical docks cap at getCapacity, which reserves the apps slot; horizontal docks cap at
        // cellCount. Items past the cap stay in the model without views.
        return Math.min(items.size(), vertical ? getCapacity() : cellCount);
    }

    public final boolean addItem(int index, DockItem item) {
        // Returns false when the dock is full or a matching item is already present. The index is
        // clamped: with 3 items, 9 becomes 3 (append) and -2 becomes 0.
        if (!hasRoom() || containsItem(item)) return false;
        int safeIndex = Math.max(0, Math.min(index, items.size()));
        items.add(safeIndex, item);
        notifyItemsChanged();
        return true;
    }

    /**
     * Offset of the point along the dock axis from the start of the content. For example, a dock
     * at screen x 100 with left padding 16 maps rawX 180 to 64.
     */
    public final float toLocalAxis(float rawX, float rawY) {
        getLocationOnScreen(screenLocation);
        return vertical
                ? rawY - screenLocation[1] - getPaddingTop()
                : rawX - screenLocation[0] - getPaddingLeft();
    }

    /**
     * Layout axis flag; updateOrientation applies it to orientation, minimum sizes and padding.
     */
    public boolean vertical;

    public final void updateOrientation() {
        setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        setMinimumHeight(vertical ? 0 : initialMinHeight);
        setMinimumWidth(vertical ? initialMinHeight : 0);
        // Padding goes only on the two ends of the main axis: 10dp when vertical, 6dp when
        // horizontal, which is 20 or 12 px at density 2.
        int iconPad = Math.round((vertical ? 10 : 6) * density);
        setPadding(
                vertical ? 0 : iconPad,
                vertical ? iconPad : 0,
                vertical ? 0 : iconPad,
                vertical ? iconPad : 0);
    }

    /**
     * Reads the parent's left padding when vertical and its top padding when horizontal. It
     * returns 0 while there is no parent and nothing has been read.
     */
    public final int getParentPadding() {
        if (parentPadding < 0 && getParent() instanceof View) {
            View parentView = (View) getParent();
            parentPadding = vertical
                    ? parentView.getPaddingLeft()
                    : parentView.getPaddingTop();
        }
        return Math.max(0, parentPadding);
    }

    /**
     * After the children draw, each icon that the overlay can locate gets a badge drawn at buf[0],
     * buf[1], rotated with the icon about buf[2], buf[3].
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ClickDelegate overlay = ClickDelegate.instance;
        if (overlay == null) return;
        float[] buf = new float[4];
        List<DockItem> currentItems = getItems();
        for (int i = 0; i < currentItems.size(); i++) {
            ImageView iv = getIconView(i);
            if (iv != null && overlay.locate(this, iv, buf)) {
                // Save and restore keep each badge's rotation from affecting later drawing.
                canvas.save();
                canvas.rotate(iv.getRotation(), buf[2], buf[3]);
                overlay.drawBadge(canvas, buf[0], buf[1],
                        overlay.badgeFor(i + 20));
                canvas.restore();
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        ClickDelegate overlay = ClickDelegate.instance;
        if (overlay != null) {
            int action = event.getActionMasked();
            // On the UP of a press that is tracked but not on a badge, a tap that stayed within
            // touch slop and ended before the long-press timeout is rewritten to CANCEL. The
            // children then receive a cancel instead of a click.
            if (action == MotionEvent.ACTION_UP && overlay.tracking
                    && !(overlay.pressed instanceof DockItem)) {
                overlay.tracking = false;
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean noScroll = Math.abs(event.getX() - overlay.downX) <= slop
                        && Math.abs(event.getY() - overlay.downY) <= slop;
                boolean fastTap = event.getEventTime() - event.getDownTime()
                        < ViewConfiguration.getLongPressTimeout();
                if (noScroll && fastTap) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                overlay.pressed = null;
                overlay.tracking = true;
                overlay.downX = event.getX();
                overlay.downY = event.getY();
                float[] buf = new float[2];
                // At density 3 this tolerance is 66 px each way.
                float tapR = overlay.density * 22.0f;
                List<DockItem> currentItems = getItems();
                for (int i = 0; i < currentItems.size(); i++) {
                    ImageView iv = getIconView(i);
                    if (iv != null && overlay.locate(this, iv, buf)
                            && Math.abs(event.getX() - buf[0]) <= tapR
                            && Math.abs(event.getY() - buf[1]) <= tapR) {
                        overlay.pressed = currentItems.get(i);
                        overlay.downX = event.getX();
                        overlay.downY = event.getY();
                        return true;
                    }
                }
            } else if (overlay.pressed instanceof DockItem) {
                if (action == MotionEvent.ACTION_UP) {
                    DockItem badgeItem = (DockItem) overlay.pressed;
                    overlay.pressed = null;
                    float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    boolean noScroll = Math.abs(event.getX() - overlay.downX) <= slop
                            && Math.abs(event.getY() - overlay.downY) <= slop;
                    // Nothing is removed while the home layout is locked; removeItem rebuilds the
                    // dock and saves the new list.
                    if (noScroll && !ActivityUtils.isHomeLayoutLocked(overlay.activity)) {
                        int idx = indexOf(badgeItem);
                        if (idx >= 0) {
                            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                            removeItem(idx);
                        }
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_CANCEL) {
                    overlay.pressed = null;
                }
                return true;
            }
        }

        // destDwell is true while the gesture is younger than the long-press timeout, and it is
        // passed to the gesture helper.
        boolean destDwell = false;
        // 0 is ACTION_DOWN.
        if (event.getActionMasked() == 0) {
            // The gesture target is resolved once per gesture, on DOWN; it is null when there is
            // no host.
            dragTarget = host != null
                    ? ((HomeIconBinder) host).activity.findGestureTarget(true) : null;
            cancelSent = false;
            if (gestureHelper == null) {
                // Created on first use and reused for later gestures.
                gestureHelper = new GestureHelper(getContext(), -1, true);
            }
        }
        if (event.getEventTime() - event.getDownTime()
                < ViewConfiguration.getLongPressTimeout()) {
            destDwell = true;
        }

        // Once the helper claims an event, the children get one synthetic CANCEL so their pressed
        // and long-press state ends. Later events are consumed without reaching the children.
        if (dragTarget != null && gestureHelper != null
                && gestureHelper.handle(event, dragTarget, destDwell)) {
            if (!cancelSent) {
                cancelSent = true;
                // A copy is cancelled so the event being handled stays unchanged; the copy is
                // recycled after dispatch.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            // Dropping the target at the end of the gesture lets events go to the children until
            // the next DOWN sets a new target.
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragTarget = null;
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Horizontal docks use the length divided by (4dp + cell width), at least 1 and with no upper
     * cap; for example, 1080 / (12 + 200) at density 3 gives 5. Vertical docks first subtract the
     * end padding and divide by 4dp plus 85% of the cell width, clamped to 1..5; for example,
     * (1200 - 60) / (12 + 170) gives 6, which becomes 5.
     */
    public final int computeColumns(int len) {
        if (!vertical) {
            return Math.max(1, (int) (len / (4.0f * density + computeCellWidth())));
        }
        int padding = Math.round((vertical ? 10 : 6) * density);
        int available = len - padding * 2;
        int cols = (int) (available / (density * 4.0f + computeCellWidth() * 0.85f));
        return Math.max(1, Math.min(5, cols));
    }

    public final int getSlotCount() {
        int visible = getVisibleCount();
        boolean ghost = insertIndex >= 0 && insertIndex <= visible;
        return visible + (ghost ? 1 : 0) + (appsButtonShown ? 1 : 0);
    }

    /**
     * -1 is MATCH_PARENT; the main-axis size is 0 so the weight alone sets the share.
     */
    public final LinearLayout.LayoutParams createItemParams(float weight) {
        return vertical
                ? new LinearLayout.LayoutParams(-1, 0, weight)
                : new LinearLayout.LayoutParams(0, -1, weight);
    }

    public int getCapacity() {
        // One slot is reserved for the apps button, with at least 1 slot kept for icons: cellCount
        // 5 gives 4, and cellCount 1 gives 1.
        int iconSlots = appsButtonShown ? Math.max(1, cellCount - 1) : cellCount;
        return iconSlots;
    }

    public List<DockItem> getItems() {
        // Returns a copy, so callers can iterate or save it while the dock changes.
        return new ArrayList<>(items);
    }

    /**
     * Every model change funnels here: rebuild first, then persist a snapshot when a host is
     * present.
     */
    public final void notifyItemsChanged() {
        rebuildViews();
        if (host != null) {
            List<DockItem> snapshot = getItems();
            AppUtils.saveDockItems(
                    ((HomeIconBinder) host).activity, snapshot);
        }
    }

    /**
     * Hides the halo and removes the ghost, rebuilding only if a ghost was showing.
     */
    public final void clearHover() {
        setFolderHover(-1);
        if (insertIndex != -1) {
            insertIndex = -1;
            rebuildViews();
        }
    }

    /**
     * Compares with DockItem.matches, not equals.
     */
    public final boolean containsItem(DockItem query) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).matches(query)) return true;
        }
        return false;
    }

    /**
     * Both candidate sizes are first clamped to the per-slot share. If the cell height is not
     * larger it is used directly. Otherwise the size grows from max(min height, cell width) by
     * twice the parent padding less 3dp, capped at the height. For example, cellW 150, cellH 200,
     * parent padding 20, density 2 and min height 100 give min(200, 150 + 28) = 178.
     */
    public final int computeIconSize(int slots) {
        int cellW = clampSize(computeCellWidth(), slots);
        int cellH = clampSize(getGridCellCount(), slots);
        if (cellH <= cellW) return cellH;
        int padding = Math.round(density * 3);
        int available = Math.max(0, getParentPadding() - padding);
        return Math.min(cellH, Math.max(initialMinHeight, cellW) + available * 2);
    }

    public final int clampSize(int preferred, int slots) {
        // Before layout, or with no slots, the preferred size is returned unchanged.
        if (slots <= 0 || getLength() <= 0) return preferred;
        int share = getUsableLength() / slots;
        int gap = Math.round(4 * density);
        int cap = share - gap;
        int floor = Math.round(24 * density);
        // Each slot gets the usable length divided by the slot count, less a 4dp gap, and never
        // less than 24dp. For example, 1000 px over 5 slots at density 2 caps a preferred 220 at
        // 192. A 40 px share gives a cap of 32, but the 48 px floor still wins.
        return Math.max(floor, Math.min(preferred, cap));
    }

    public final int findHitIndex(float rawX, float rawY, DockItem dragged) {
        // When the dragged item cannot be grouped, there is never a folder target.
        if (dragged != null && !dragged.canGroup()) return -1;
        int visible = getVisibleCount();
        int[] loc = new int[2];
        for (int i = 0; i < visible; i++) {
            DockItem slot = items.get(i);
            if (dragged != null && slot.matches(dragged)) continue;
            // Skips slots that can neither be grouped nor have type 7.
            if (!slot.canGroup() && slot.type != 7) continue;
            View child = getIconView(i);
            if (child == null || child.getWidth() == 0) continue;

            child.getLocationOnScreen(loc);
            // Width and height include the current scale, so the hit area follows icons being
            // scaled by animation.
            float w = child.getWidth() * child.getScaleX();
            float h = child.getHeight() * child.getScaleY();
            float cx = loc[0] + w / 2.0f;
            float cy = loc[1] + h / 2.0f;
            // A hit needs the pointer within 30% of the icon size from its centre along the dock
            // axis and within 90% across it; the first such visible slot wins.
            boolean onTarget = vertical
                    ? Math.abs(rawY - cy) < h * 0.3f
                    : Math.abs(rawX - cx) < w * 0.3f;
            boolean inBounds = vertical
                    ? Math.abs(rawX - cx) < w * 0.9f
                    : Math.abs(rawY - cy) < h * 0.9f;
            if (onTarget && inBounds) return i;
        }
        return -1;
    }

    /**
     * The ghost is a translucent rounded square the size of an icon, inside a weighted wrapper
     * that takes one full slot.
     */
    public final FrameLayout createPlaceholder(int iconSize) {
        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.setLayoutParams(createItemParams(1.0f));
        View ghost = new View(getContext());
        FrameLayout.LayoutParams ghostLp =
                new FrameLayout.LayoutParams(iconSize, iconSize);
        ghostLp.gravity = 17;
        ghost.setLayoutParams(ghostLp);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x40FFFFFF);
        bg.setStroke(Math.round(density * 1.5f), 0x99FFFFFF);
        bg.setCornerRadius(iconSize * 0.3f);
        ghost.setBackground(bg);
        wrapper.addView(ghost);
        return wrapper;
    }

    public final DockItem getItemAt(int index) {
        // Returns null for an out-of-range index instead of throwing.
        return (index >= 0 && index < items.size())
                ? items.get(index) : null;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The column count comes from the new main-axis length. A rebuild happens only if it
        // changes; otherwise a changed length posts a DockTask that runs after the current layout
        // pass.
        int len = vertical ? h : w;
        int oldLen = vertical ? oldH : oldW;
        int desired = computeColumns(len);
        if (desired != cellCount) {
            cellCount = desired;
            rebuildViews();
        } else if (len != oldLen) {
            post(new DockTask(this, (byte) 1));
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector and is consumed, so the dock keeps receiving the rest
        // of the gesture.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public final boolean hasRoom() {
        return items.size() < getCapacity();
    }

    public final ImageView getIconView(int index) {
        // Counts only slot ViewGroups that hold an ImageView as the first or second child,
        // skipping the apps slot. The spacer is not a ViewGroup and the ghost wrapper holds a
        // plain View, so index i maps to items.get(i). Item slots hold the halo first and the icon
        // second.
        if (index < 0) return null;
        int childCount = getChildCount();
        int found = 0;
        for (int c = 0; c < childCount; c++) {
            View child = getChildAt(c);
            if (!(child instanceof ViewGroup)) continue;
            ViewGroup slot = (ViewGroup) child;
            if (slot.getChildCount() == 0 || child.getTag() == APPS_TAG) continue;
            View first = slot.getChildAt(0);
            View iconView = (first instanceof ImageView) ? first : null;
            if (iconView == null && slot.getChildCount() > 1) {
                View second = slot.getChildAt(1);
                if (second instanceof ImageView) iconView = second;
            }
            if (!(iconView instanceof ImageView)) continue;
            if (found++ == index) return (ImageView) iconView;
        }
        return null;
    }

    /**
     * Returns a cell height in pixels. When the current home page is a HomeScreenView whose grid
     * has columns, a new GridMetrics is set to that grid's columns and rows; otherwise the default
     * GridMetrics for this context is used.
     */
    public final int getGridCellCount() {
        int computed = 0;
        if (host != null) {
            MainActivity act = ((HomeIconBinder) host).activity;
            DragLayerCallbacks layer = act.getCurrentHomePage();
            if (layer instanceof HomeScreenView) {
                GridMetrics g = ((HomeScreenView) layer).getGrid();
                if (g.columns > 0) {
                    GridMetrics fresh = new GridMetrics(act);
                    fresh.setGrid(g.columns, g.rows);
                    computed = fresh.cellHeight;
                }
            }
        }
        if (computed > 0) return computed;
        return new GridMetrics(getContext()).cellHeight;
    }

    public final int indexOf(DockItem query) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (items.get(i).matches(query)) return i;
        }
        return -1;
    }

    public void setAppsButtonShown(boolean shown) {
        // Rebuilds only when the value actually changes.
        if (appsButtonShown != shown) {
            appsButtonShown = shown;
            rebuildViews();
        }
    }

    public void setFolderHover(int index) {
        // Returns early for the same index, so the tick haptic fires once per new target. The old
        // halo fades out in 160 ms and the new one in over 260 ms. Passing -1 clears the hover,
        // because getIconView(-1) returns null.
        if (index == folderHoverIndex) return;
        View oldView = getIconView(folderHoverIndex);
        if (oldView != null) {
            ViewGroup slot = (ViewGroup) oldView.getParent();
            View halo = slot.getChildAt(0);
            halo.animate().alpha(0.0f).scaleX(0.7f).scaleY(0.7f)
                    .setDuration(160L).start();
        }
        folderHoverIndex = index;
        View newView = getIconView(folderHoverIndex);
        if (newView != null) {
            ViewGroup slot = (ViewGroup) newView.getParent();
            View halo = slot.getChildAt(0);
            halo.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f)
                    .setDuration(260L)
                    .setInterpolator(Interpolators.DEFAULT)
                    .start();
            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
    }

    public void setHost(DockHost host) {
        this.host = host;
    }

    @Override
    public void setHovered(boolean hovered) {
        // Overridden so hover scales the whole dock to 106% instead of changing the view's hover
        // state.
        animate().scaleX(hovered ? 1.06f : 1.0f)
                .scaleY(hovered ? 1.06f : 1.0f)
                .setDuration(120L).start();
    }

    /**
     * Replaces the model wholesale and rebuilds; unlike notifyItemsChanged, it does not save.
     */
    public void setItems(List<DockItem> list) {
        items.clear();
        items.addAll(list);
        iconMap.clear();
        tagMap.clear();
        generation++;
        rebuildViews();
    }

    public void setLifted(DockItem item) {
        if (item == liftedItem) return;
        // Setting an item that matches the current one is a no-op, so views are not touched again.
        if (item != null && liftedItem != null && item.matches(liftedItem)) return;
        liftedItem = item;
        for (int i = 0; i < items.size(); i++) {
            ImageView view = getIconView(i);
            if (view == null) continue;
            boolean hide = liftedItem != null
                    && items.get(i).matches(liftedItem);
            if (hide) {
                // Clearing the animation first matters because a child with a running animation is
                // still drawn while invisible.
                view.clearAnimation();
            }
            // 4 is INVISIBLE and 0 is VISIBLE.
            view.setVisibility(hide ? 4 : 0);
        }
    }

    public final int computeDropIndex(float rawX, float rawY) {
        // Splits the usable length into visible + 1 equal steps, plus 1 more for the apps button,
        // and floors the local offset. For example, 1000 px with 3 visible items and the button
        // gives 5 steps of 200, so an offset of 450 gives 2. The result is clamped to the item
        // count, and a zero-length dock appends at the end.
        int slots = getVisibleCount() + 1 + (appsButtonShown ? 1 : 0);
        float step = (float) getUsableLength() / slots;
        if (step <= 0.0f) return items.size();
        float local = toLocalAxis(rawX, rawY);
        int idx = (int) Math.floor(local / step);
        return Math.max(0, Math.min(idx, items.size()));
    }

    public final boolean isTouchInside(float rawX, float rawY) {
        // A horizontal dock accepts points across its own width from 28dp above its top down to
        // the larger of its bottom and the screen height. A vertical dock accepts any y from 12dp
        // left of its parent's left edge to the larger of its own right edge and the screen width.
        if (getWidth() <= 0 || !isShown()) return false;
        getLocationOnScreen(screenLocation);
        if (vertical) {
            View rail = (getParent() instanceof View) ? (View) getParent() : this;
            rail.getLocationOnScreen(parentLocation);
            int screenW = getResources().getDisplayMetrics().widthPixels;
            float slop = 12.0f * density;
            return rawX >= parentLocation[0] - slop
                    && rawX < Math.max(screenLocation[0] + getWidth(), screenW);
        }
        int screenH = getResources().getDisplayMetrics().heightPixels;
        return rawX >= screenLocation[0]
                && rawX < screenLocation[0] + getWidth()
                && rawY >= screenLocation[1] - 28.0f * density
                && rawY < Math.max(screenLocation[1] + getHeight(), screenH);
    }

    /**
     * Splits the difference between icon size and base size across both cross-axis sides of the
     * parent, with the start side taking the floor half. For example, base 20, minDim 150 and
     * iconMax 161 give overflow 11, so start padding 15 and end padding 14. A negative overflow
     * adds padding: -10 gives 25 on each side.
     */
    public final void applyParentPadding(int iconSize) {
        if (!(getParent() instanceof View)) return;
        View parentView = (View) getParent();
        int basePad = getParentPadding();
        int minDim = Math.max(initialMinHeight, computeCellWidth());
        int iconMax = getSlotCount() != 0
                ? Math.max(initialMinHeight, iconSize) : initialMinHeight;
        int overflow = iconMax - minDim;
        int half = overflow / 2;
        int startPad = Math.max(0, basePad - half);
        int endPad = Math.max(0, basePad - (overflow - half));

        if (vertical) {
            // Setting the same padding again is skipped, avoiding another layout pass.
            if (parentView.getPaddingLeft() == startPad
                    && parentView.getPaddingRight() == endPad) return;
            parentView.setPadding(startPad, parentView.getPaddingTop(),
                    endPad, parentView.getPaddingBottom());
        } else {
            if (parentView.getPaddingTop() == startPad
                    && parentView.getPaddingBottom() == endPad) return;
            parentView.setPadding(parentView.getPaddingLeft(), startPad,
                    parentView.getPaddingRight(), endPad);
        }
    }

    public final int getUsableLength() {
        // Main-axis size minus padding; it can be 0 or negative before layout.
        return vertical
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final int getLength() {
        return vertical ? getHeight() : getWidth();
    }

    public final int computeCellWidth() {
        // Recomputed from a new default GridMetrics on every call; the field only keeps the last
        // result.
        cachedCellWidth = new GridMetrics(getContext()).cellWidth;
        return cachedCellWidth;
    }

    public final void updateReorder(float rawX, float rawY) {
        // Reorder tracking needs a lifted item.
        if (liftedItem == null) return;
        int originIndex = indexOf(liftedItem);
        int visible = getVisibleCount();

        int rawIndex = 0;
        if (visible != 0 && getLength() > 0) {
            // This step count leaves out the ghost but includes the apps button. For example, 1000
            // px over 4 visible items and the button gives 200 px steps, so an offset of 730 gives
            // slot 3.
            int slots = Math.max(1, visible + (appsButtonShown ? 1 : 0));
            float step = (float) getUsableLength() / slots;
            rawIndex = (int) Math.floor(toLocalAxis(rawX, rawY) / step);
        }

        // Clamped to the last visible slot; with no visible items the -1 becomes 0.
        int dest = Math.max(0, Math.min(rawIndex, getVisibleCount() - 1));
        int folderCandidate = findHitIndex(rawX, rawY, liftedItem);
        setFolderHover(folderCandidate);

        // A move is scheduled only when the lifted item is a visible dock item, the destination
        // differs from its slot and no folder target is hit.
        boolean shouldDefer = originIndex >= 0 && originIndex != dest
                && originIndex < getVisibleCount() && folderCandidate < 0;

        if (!shouldDefer) {
            removeCallbacks(reorderTask);
            pendingMoveIndex = -1;
            return;
        }

        // Near the centre of the destination slot: cancel any pending move
        int vc = getVisibleCount();
        boolean nearSelf = false;
        if (dest >= 0 && dest < vc && getLength() > 0) {
            int slots = Math.max(1, vc + (appsButtonShown ? 1 : 0));
            float step = (float) getUsableLength() / slots;
            float center = (dest + 0.5f) * step;
            nearSelf = Math.abs(toLocalAxis(rawX, rawY) - center) < 0.2f * step;
        }
        if (nearSelf) {
            removeCallbacks(reorderTask);
            pendingMoveIndex = -1;
            return;
        }
        // The same destination already pending leaves the timer running, so the move fires once
        // the pointer rests for 130 ms.
        if (pendingMoveIndex == dest) return;

        removeCallbacks(reorderTask);
        pendingMoveIndex = dest;
        postDelayed(reorderTask, 130L);
    }
}
