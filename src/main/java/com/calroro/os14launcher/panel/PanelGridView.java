package com.calroro.os14launcher.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PanelGridCallback;
import unnamed.PanelGridListener;
import unnamed.PanelGridTask;
import unnamed.PanelItem;
import unnamed.QuickPanelStore;

/**
 * The control panel's module grid (the quick panel): each PanelItem sits at its column and row of a
 * DEFAULT_COLUMNS wide grid with its span (sliders two rows tall, the media module two by two).
 * While ready is set (the user edits the panel) a module's own click and accessibility actions are
 * off: a tap removes the module, a long press lifts it (PanelGridTask) and the drag moves it to the
 * free cell under the finger.
 */
public class PanelGridView extends ViewGroup {
    /** Module columns of the control panel grid. */
    public static final int DEFAULT_COLUMNS = 4;
    public static final int DEFAULT_STATE = 0;
    /** Rows a layout may fill. */
    public static final int MAX_ROWS = 8;

    /** Sizes of the lift and reflow animations. */
    public static final class Metrics {
        public float liftElevation;
        public long reflowDuration = 200L;
    }

    public boolean ready;
    public final ArrayList<PanelItem> items = new ArrayList<>();
    public final HashMap<String, View> itemViews = new HashMap<>();
    public final ArrayList<PanelItem> pendingRemoved = new ArrayList<>();
    public PanelGridListener listener;
    public QuickPanelStore store;
    /** 0 idle, 1 pressed (waiting for the long press), 2 dragging. */
    public int dragState;
    public PanelItem pressedItem;
    public boolean longPressCancelled;
    public float lastTouchX, lastTouchY, downX, downY;
    public final Metrics metrics = new Metrics();
    public final PanelGridTask longPressTask = new PanelGridTask(this, (byte) 1);

    public PanelGridView(Context context) {
        this(context, null);
    }

    public PanelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        metrics.liftElevation = 8f * context.getResources().getDisplayMetrics().density;
    }

    /** Columns and rows a control takes. */
    public static int[] spanOf(String id) {
        if ("music".equals(id)) return new int[]{2, 2};
        if ("brightness".equals(id) || "volume".equals(id)) return new int[]{1, 2};
        return new int[]{1, 1};
    }

    public int indexOfItem(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(id)) return i;
        }
        return -1;
    }

    public List<PanelItem> getItems() {
        return new ArrayList<>(items);
    }

    public void setItems(List<PanelItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyItemsChanged();
    }

    /** Whether span of item fits at column, row without covering another item (skip excepted). */
    public boolean fits(PanelItem item, int column, int row, PanelItem skip) {
        int[] span = spanOf(item.id);
        if (column < 0 || row < 0 || column + span[0] > DEFAULT_COLUMNS || row + span[1] > MAX_ROWS) return false;
        for (PanelItem other : items) {
            if (other == skip || other == item) continue;
            int[] o = spanOf(other.id);
            if (column < other.column + o[0] && other.column < column + span[0]
                    && row < other.row + o[1] && other.row < row + span[1]) return false;
        }
        return true;
    }

    /** The first free cell (column, row) that takes the item's span, row by row; null when the grid is full. */
    public int[] findFreeCell(PanelItem item) {
        for (int row = 0; row < MAX_ROWS; row++) {
            for (int column = 0; column < DEFAULT_COLUMNS; column++) {
                if (fits(item, column, row, null)) return new int[]{column, row};
            }
        }
        return null;
    }

    public void saveItems() {
        if (store != null) store.save(items);
    }

    /** The views follow the items: a view is made for each new item and dropped for each removed one. */
    public void notifyItemsChanged() {
        for (String id : new ArrayList<>(itemViews.keySet())) {
            if (indexOfItem(id) < 0) removeView(itemViews.remove(id));
        }
        for (PanelItem item : items) {
            if (!itemViews.containsKey(item.id) && listener != null) {
                View view = ((PanelGridCallback) listener).createItemView(item.id);
                if (view != null) {
                    itemViews.put(item.id, view);
                    addView(view);
                }
            }
        }
        requestLayout();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        for (View view : itemViews.values()) {
            view.animate().cancel();
            view.setScaleX(ready ? 0.94f : 1f);
            view.setScaleY(ready ? 0.94f : 1f);
        }
    }

    public void reflow() {
        requestLayout();
    }

    public void onDragStarted() {
        invalidate();
    }

    public float cellSize() {
        return getWidth() / (float) DEFAULT_COLUMNS;
    }

    /** Moves the lifted item to the free cell under x, y (its centre follows the finger). */
    public void updateDrag(float x, float y) {
        PanelItem item = pressedItem;
        float cell = cellSize();
        if (item == null || cell <= 0) return;
        int[] span = spanOf(item.id);
        int column = (int) Math.floor(x / cell - (span[0] - 1) / 2f);
        int row = (int) Math.floor(y / cell - (span[1] - 1) / 2f);
        if ((column != item.column || row != item.row) && fits(item, column, row, item)) {
            item.column = column;
            item.row = row;
            requestLayout();
        }
    }

    public PanelItem itemAt(float x, float y) {
        float cell = cellSize();
        if (cell <= 0) return null;
        int column = (int) (x / cell), row = (int) (y / cell);
        for (PanelItem item : items) {
            int[] span = spanOf(item.id);
            if (column >= item.column && column < item.column + span[0] && row >= item.row && row < item.row + span[1]) return item;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return ready;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready) return super.onTouchEvent(event);
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedItem = itemAt(lastTouchX, lastTouchY);
                dragState = pressedItem != null ? 1 : 0;
                longPressCancelled = false;
                downX = lastTouchX;
                downY = lastTouchY;
                if (pressedItem != null) postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragState == 2) {
                    updateDrag(lastTouchX, lastTouchY);
                } else if (Math.hypot(lastTouchX - downX, lastTouchY - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    longPressCancelled = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressTask);
                if (dragState == 2) {
                    View view = itemViews.get(pressedItem.id);
                    if (view != null) view.animate().scaleX(0.94f).scaleY(0.94f).translationZ(0f).setDuration(120L).start();
                    saveItems();
                    if (listener != null) ((PanelGridCallback) listener).onItemsChanged(getItems());
                } else if (dragState == 1 && !longPressCancelled) {
                    // A tap in edit mode takes the module off the panel.
                    items.remove(pressedItem);
                    pendingRemoved.add(pressedItem);
                    saveItems();
                    notifyItemsChanged();
                    post(new PanelGridTask(this, (byte) 0));
                }
                dragState = 0;
                pressedItem = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                dragState = 0;
                pressedItem = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int cell = width / DEFAULT_COLUMNS;
        int rows = 0;
        for (PanelItem item : items) rows = Math.max(rows, item.row + spanOf(item.id)[1]);
        int gap = cell / 10;
        for (PanelItem item : items) {
            View view = itemViews.get(item.id);
            if (view == null) continue;
            int[] span = spanOf(item.id);
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cell * span[0] - gap), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, cell * span[1] - gap), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, cell * rows);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / DEFAULT_COLUMNS;
        int gap = cell / 10;
        for (PanelItem item : items) {
            View view = itemViews.get(item.id);
            if (view == null) continue;
            int left = item.column * cell + gap / 2, top = item.row * cell + gap / 2;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }
}
