/*
 * Draws a rounded frame with circular grab handles around the selected HomeItem and turns touch
 * drags into moves or edge resizes sent to resizeCallback. ACTION_DOWN picks a drag mode from
 * where the finger lands. ACTION_MOVE waits for the touch slop, then applies deltas from values
 * captured on down, and a body drag that reaches a screen edge is handed to the host
 * HomeScreenView as a whole-widget drag. ACTION_UP or CANCEL lets the gesture-end handler snap the
 * item to a free cell or grid spot.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

/**
 * Overlay that draws a selection frame with grab handles around a home item
 * and turns drags on it into moving or resizing that item.
 */
public final class WidgetResizeView extends View {

    // Drag modes.
    private static final int MODE_NONE = 1;
    /**
     * Mode values pass through MathUtils3.ordinalOf before the switch in onTouchEvent, whose case
     * comments read move, left, top, right and bottom for cases 1 to 5.
     */
    private static final int MODE_MOVE = 2;
    private static final int MODE_LEFT = 3;
    private static final int MODE_TOP = 4;
    private static final int MODE_RIGHT = 5;
    private static final int MODE_BOTTOM = 6;

    public final float density;
    /**
     * Scaled system touch slop in pixels; a gesture must move farther than this on some axis
     * before any drag is applied.
     */
    public final int touchSlop;
    /** Width of the zone at the left/right screen edge that hands a body drag over to the home screen. */
    public final float handleRadius;

    public final Paint strokePaint;
    public final Paint handlePaint;
    /**
     * Blurred circle rendered once in the constructor and drawn beneath every handle.
     */
    public final Bitmap shadowBitmap;
    public final float shadowOffset;
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Null means nothing is selected: onDraw draws nothing and onTouchEvent consumes no touches.
     */
    public HomeItem widget;
    /** When set, the frame follows the item's rect as laid out by the owning home screen. */
    public ScreenEdgeHandler owner;
    /**
     * Receives the moveTo and resizeTo requests computed from each drag; while it is null, touches
     * are not handled.
     */
    public ViewManager resizeCallback;
    public CancelCallback outsideTouchCallback;
    public GestureEndListener gestureEndListener;
    public EdgeReachedListener edgeListener;
    public Runnable movedCallback;
    public Runnable changeStartedCallback;

    public final RectF bounds = new RectF();

    // Interaction state.
    public int dragMode = MODE_NONE;
    public float downX, downY;
    public float startLeft, startTop;  // view rect at gesture start (px)
    public int startCellX, startCellY; // item size (dp) at gesture start
    /**
     * Turns true once movement passes touchSlop and stays true until the next ACTION_DOWN; until
     * then MOVE applies nothing and UP/CANCEL skips the gesture-end handler.
     */
    public boolean isDragging;

    public WidgetResizeView(Context ctx) {
        super(ctx);
        density = ctx.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();

        // 30 dp: at density 3 each edge zone is 90 px, so on a 1080 px wide view a body drag hands
        // over when x < 90 or x > 990.
        handleRadius = 30f * density;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f * density);
        strokePaint.setColor(0xFF0078D4);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(0xFFFFFFFF);

        // Circular handle with a soft drop shadow.
        float handleR = 7f * density;      // visible radius, circular
        float blurR = 3f * density;        // softness of the shadow
        // The bitmap side fits the circle, the blur on each side and a pixel of margin: at density
        // 3, (21 + 9) * 2 + 2 = 62 px; Math.max keeps it at least 1.
        int size = Math.max(1, Math.round((handleR + blurR) * 2f) + 2);
        shadowBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint shadowP = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowP.setColor(0x66000000);
        shadowP.setMaskFilter(new BlurMaskFilter(blurR, BlurMaskFilter.Blur.NORMAL));
        new Canvas(shadowBitmap).drawCircle(size / 2f, size / 2f, handleR, shadowP);
        shadowOffset = 1f * density;       // shadow drawn slightly below
    }

    /** The widget currently being interacted with (null when none selected). */
    public HomeItem getItem() {
        return widget;
    }

    public void setOnMoved(Runnable r) {
        this.movedCallback = r;
    }

    /** Fired once when a drag actually starts past the touch slop. */
    public void setOnChangeStarted(Runnable r) {
        this.changeStartedCallback = r;
    }

    /** Whether (x, y) lies within radius r of (cx, cy). */
    public static boolean isInsideCircle(float x, float y, float cx, float cy, float r) {
        float dx = x - cx, dy = y - cy;
        return dx * dx + dy * dy <= r * r;
    }

    /**
     * Centres the shadow bitmap on the handle point, shifted down by shadowOffset, then paints the
     * white circle over it.
     */
    public final void drawHandle(Canvas canvas, float px, float py, float radius) {
        canvas.drawBitmap(shadowBitmap, px - shadowBitmap.getWidth() / 2f,
                py - shadowBitmap.getHeight() / 2f + shadowOffset, bitmapPaint);
        canvas.drawCircle(px, py, radius, handlePaint);
    }

    /**
     * Recomputes bounds from the current item and redraws; with no item the old rect stays.
     */
    public final void updateBounds() {
        if (widget == null) return;
        if (owner != null) {
            // Owned by a home screen: use the item's rect as laid out there.
            bounds.set(owner.host.computeItemRect(widget));
            invalidate();
            return;
        }
        // Without an owner, size is dp times density and gridX/gridY serve as pixel offsets, or 0
        // without a grid position: 160 by 80 dp at density 2 gives 320 by 160 px.
        float w = widget.widgetWidthDp * density;
        float h = widget.widgetHeightDp * density;
        float left = widget.hasGridPosition() ? widget.gridX : 0f;
        float top = widget.hasGridPosition() ? widget.gridY : 0f;
        bounds.set(left, top, left + w, top + h);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Items that resize in neither direction get no frame or handles.
        if (widget == null || (!widget.canResizeH && !widget.canResizeV)) return;
        // Half the 2 dp stroke width, so the stroke lies inside bounds instead of straddling its
        // edge.
        float b = 2f * density / 2f; // inset by half stroke
        float r = 4f * density;
        canvas.drawRoundRect(bounds.left + b, bounds.top + b,
                bounds.right - b, bounds.bottom - b, r, r, strokePaint);

        float hr = 7f * density;
        if (widget.canResizeH) {
            drawHandle(canvas, bounds.left, bounds.centerY(), hr);
            drawHandle(canvas, bounds.right, bounds.centerY(), hr);
        }
        if (widget.canResizeV) {
            drawHandle(canvas, bounds.centerX(), bounds.top, hr);
            drawHandle(canvas, bounds.centerX(), bounds.bottom, hr);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Without an item or a resize callback, the touch is left for other views.
        if (widget == null || resizeCallback == null) return false;

        float x = e.getX();
        float y = e.getY();

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Handles take precedence over the body; a touch outside the
                // frame and handles cancels the selection.
                float hitRadius = 24f * density;
                // Hit circles of 24 dp are wider than the 7 dp drawn handles: at density 3, a
                // touch within 72 px of a handle centre grabs it.
                boolean canH = (widget != null && widget.canResizeH);
                boolean canV = (widget != null && widget.canResizeV);
                int mode;
                boolean hLeft = canH && isInsideCircle(x, y, bounds.left, bounds.centerY(), hitRadius);
                boolean hRight = canH && isInsideCircle(x, y, bounds.right, bounds.centerY(), hitRadius);
                boolean vUp = canV && isInsideCircle(x, y, bounds.centerX(), bounds.top, hitRadius);
                boolean vDown = canV && isInsideCircle(x, y, bounds.centerX(), bounds.bottom, hitRadius);

                // When hit circles overlap, as on a small item, left wins over right, right over
                // top, top over bottom, and any handle over the body.
                if (hLeft) mode = MODE_LEFT; // left edge handle
                else if (hRight) mode = MODE_RIGHT; // right edge handle
                else if (vUp) mode = MODE_TOP; // top edge handle
                else if (vDown) mode = MODE_BOTTOM; // bottom edge handle
                else if (bounds.contains(x, y)) {
                    mode = MODE_MOVE;
                } else {
                    mode = MODE_NONE;
                }
                dragMode = mode;
                downX = x;
                downY = y;
                // Start rect and dp size are snapshotted so every MOVE computes from the gesture
                // start rather than the previous event, keeping rounding from piling up.
                startLeft = bounds.left;
                startTop = bounds.top;
                startCellX = widget.widgetWidthDp;
                startCellY = widget.widgetHeightDp;
                isDragging = false;

                // Returning false on ACTION_DOWN means this view gets no further events of the
                // gesture; outsideTouchCallback runs after dragMode is already reset.
                if (mode == MODE_NONE) {
                    CancelCallback cb = outsideTouchCallback;
                    dragMode = MODE_NONE;
                    if (cb != null) cb.run();
                    return false;
                }

                // Claim the gesture right away so the parent does not intercept it.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // A gesture that started outside, or was handed over to the home screen, is not
                // consumed.
                if (dragMode == MODE_NONE) return false;

                if (!isDragging) {
                    // Both axes within touchSlop: the event is consumed but nothing changes. With
                    // a slop of 24 px, a move of (10, 30) exceeds it on y and starts the drag.
                    if (Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop)
                        return true;   // movement still under threshold, let it accumulate
                    isDragging = true;
                    // Runs once per gesture, at the MOVE that first crosses the slop.
                    if (changeStartedCallback != null) changeStartedCallback.run();
                }
                if (!isDragging) return true;
                // A body drag that reaches the left/right screen edge is handed
                // over to the home screen as a whole-widget drag.
                if (dragMode == MODE_MOVE && isDragging && edgeListener != null) {
                    // x is view-local and is compared against this view's width, not the screen's.
                    if (x < handleRadius || x > getWidth() - handleRadius) {
                        // MODE_NONE makes later MOVE events return false and makes UP/CANCEL skip
                        // the gesture-end handler for this gesture.
                        dragMode = MODE_NONE; // this view has finished its job
                        ScreenEdgeHandler edgeHandler = (ScreenEdgeHandler) edgeListener;
                        float rawX = e.getRawX();
                        float rawY = e.getRawY();
                        HomeScreenView host = edgeHandler.host;
                        // The item comes from host.activeWidget, not from this view's own widget
                        // field.
                        WidgetResizeView resizeView = host.activeWidget;
                        HomeItem item;
                        if (resizeView != null) {
                            item = resizeView.getItem();
                        } else {
                            item = null;
                        }
                        View view;
                        if (item != null) {
                            view = host.widgetHost.getView(item);
                        } else {
                            view = null;
                        }
                        Activity activity = host.getHostActivity();
                        // Handover needs the item's view and a MainActivity host; otherwise the
                        // event is consumed and nothing moves.
                        if (item != null && view != null && activity instanceof MainActivity) {
                            // Any pending long press on the host is cancelled, and reinsertAllowed
                            // is true only while closeActiveWidget runs.
                            host.longPressTriggered = false;
                            host.removeCallbacks(host.longPressRunnable);
                            host.pendingLongPressItem = null;
                            host.reinsertAllowed = true;
                            host.closeActiveWidget();
                            host.reinsertAllowed = false;
                            MainActivity mainActivity = (MainActivity) activity;
                            Bitmap snapshot = null;
                            // A picture is taken only when no widget drag is active and the view
                            // has non-zero size; a failure to allocate or draw leaves it null.
                            if (!mainActivity.widgetDragActive && view.getWidth() > 0 && view.getHeight() > 0) {
                                try {
                                    snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                                            Bitmap.Config.ARGB_8888);
                                    view.draw(new Canvas(snapshot));
                                } catch (Exception | OutOfMemoryError ex) {
                                    Log.w("MainActivity",
                                            "could not picture the widget being moved: " + ex.getMessage());
                                    snapshot = null;
                                }
                            }
                            // With a picture, the activity takes over the drag: the real view is
                            // hidden with alpha 0, the preview is placed at the raw touch point,
                            // and the host is marked as carrying the widget.
                            if (snapshot != null) {
                                mainActivity.prepareWidgetDrag();
                                mainActivity.dragSourceHome = host;
                                mainActivity.draggedItem = item;
                                mainActivity.draggedView = view;
                                view.setAlpha(0.0F);
                                mainActivity.widgetDragActive = true;
                                mainActivity.dragStartX = rawX;
                                mainActivity.dragStartY = rawY;
                                mainActivity.showDragPreview(snapshot);
                                mainActivity.moveDragPreview(rawX, rawY);
                                host.carryingWidget = true;
                                ViewParent hostParent = host.getParent();
                                if (hostParent != null) {
                                    hostParent.requestDisallowInterceptTouchEvent(true);
                                }
                                return true;
                            }
                            // Without a picture, the host's long-press runnable is run directly
                            // for the item being edited.
                            if (item == host.editingItem) {
                                host.pendingLongPressItem = item;
                                host.longPressRunnable.run();
                                return true;
                            }
                        }
                        return true;
                    }
                }

                // Deltas are measured from ACTION_DOWN; converting them to dp rounds, so at
                // density 2.5 a 37 px drag becomes round(14.8) = 15 dp.
                float dx = x - downX;
                float dy = y - downY;
                if (widget == null || resizeCallback == null) {
                    return true;
                }

                // Pixel deltas → dp.
                int dxCells = Math.round(dx / density);
                int dyCells = Math.round(dy / density);

                switch (MathUtils3.ordinalOf(dragMode)) {
                    // A move works in pixels, using startLeft + dx rounded, so the item follows
                    // the finger exactly.
                    case 1:
                        // Move by the drag delta from the start position.
                        resizeCallback.moveTo(widget, Math.round(startLeft + dx), Math.round(startTop + dy));
                        break;
                    case 2:
                        // Resize from the left edge and shift so the right edge stays put.
                        resizeCallback.resizeTo(widget, startCellX - dxCells, widget.widgetHeightDp);
                        // widgetWidthDp is read back after resizeTo, so the dp difference given to
                        // MathUtil.addDp reflects the width the item actually ended with, e.g. 15
                        // when shrinking from 100 to 85.
                        resizeCallback.moveTo(widget,
                                MathUtil.addDp(startCellX - widget.widgetWidthDp, density, Math.round(startLeft)),
                                Math.round(startTop));
                        break;
                    case 3:
                        // Resize from the top edge and shift so the bottom edge stays put.
                        resizeCallback.resizeTo(widget, widget.widgetWidthDp, startCellY - dyCells);
                        // The same read-back applies to height: startCellY minus the new height
                        // goes to MathUtil.addDp along with startTop.
                        resizeCallback.moveTo(widget, Math.round(startLeft),
                                MathUtil.addDp(startCellY - widget.widgetHeightDp, density, Math.round(startTop)));
                        break;
                    // The right edge only changes the width from its start value: a 15 dp drag
                    // from 100 dp asks for 115 dp, and the height is passed unchanged.
                    case 4:
                        // Resize from the right edge.
                        resizeCallback.resizeTo(widget, startCellX + dxCells, widget.widgetHeightDp);
                        break;
                    case 5:
                        // Resize from the bottom edge.
                        resizeCallback.resizeTo(widget, widget.widgetWidthDp, startCellY + dyCells);
                        break;
                    default:
                        break;
                }
                // After each applied MOVE, movedCallback runs and the frame is recomputed so it
                // tracks the item.
                if (movedCallback != null) movedCallback.run();
                updateBounds();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The mode is saved before the reset so the end handling still knows how the
                // gesture began.
                int lastMode = dragMode;
                dragMode = MODE_NONE;

                // Settle the item where the drag left it; restore it when the
                // gesture was cancelled or there is no room for it.
                if (isDragging && lastMode != MODE_NONE) {
                    // Only a drag that passed the slop and was not handed over reaches the end
                    // handler.
                    GestureEndListener listener = gestureEndListener;
                    if (listener != null) {
                        boolean resized = lastMode != MODE_MOVE;
                        boolean cancelled = e.getActionMasked() == MotionEvent.ACTION_CANCEL;
                        // The gesture-end listener must be a WidgetDropHandler, which supplies the
                        // host and the item.
                        WidgetDropHandler handler = (WidgetDropHandler) listener;
                        HomeScreenView host = handler.host;
                        HomeItem item = handler.item;
                        // A resize asks cellsFor, a move reuses the item's span, and the spot is
                        // searched around the item's current centre.
                        if (item.hasCellPosition()) {
                            // A cancelled gesture on a cell-placed item is settled back without
                            // searching for a spot.
                            if (cancelled) {
                                host.settleWidget(item);
                                return true;
                            }
                            int[] cells;
                            if (resized) {
                                cells = host.getItemSpan(item);
                            } else {
                                cells = host.getItemSpan(item);
                            }
                            Rect rect = host.computeItemRect(item);
                            ItemSlot spot = host.findDropPlan(item, cells,
                                    new PointF(rect.exactCenterX(), rect.exactCenterY()));
                            // No free spot: the item is settled and a no-room message is shown.
                            if (spot == null) {
                                host.settleWidget(item);
                                ToastHelper.make(host.getContext(),
                                        com.system.launcher.ios14.R.string.widget_no_room_here, 0).show();
                                return true;
                            }
                            host.placeItemAt(item, cells, spot);
                            return true;
                        }
                        // Items with a free grid position but no cell position snap to the nearest
                        // free spot, sized in host pixels; the item is updated and a change posted
                        // only if the spot moved.
                        if (!item.hasCellPosition() && item.hasGridPosition()) {
                            float hostDensity = host.getResources().getDisplayMetrics().density;
                            int[] snapped = host.findNearestFreeSpot(item, item.gridX, item.gridY,
                                    Math.round(item.widgetWidthDp * hostDensity), Math.round(item.widgetHeightDp * hostDensity));
                            int snappedX = snapped[0];
                            if (snappedX != item.gridX || snapped[1] != item.gridY) {
                                item.gridX = snappedX;
                                item.gridY = snapped[1];
                                host.widgetHost.update(item);
                                DesktopUtils.postWidgetChange(host, item);
                                return true;
                            }
                        }
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Handler for the end of a real drag; onTouchEvent casts it to WidgetDropHandler.
     */
    public void setOnGestureEnded(GestureEndListener l) {
        this.gestureEndListener = l;
    }

    /**
     * Listener for a body drag that reaches a screen edge; onTouchEvent casts it to
     * ScreenEdgeHandler.
     */
    public void setOnEdgeReached(EdgeReachedListener l) {
        this.edgeListener = l;
    }
}
