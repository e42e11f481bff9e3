/*
 * Routes the callbacks of an Android GestureDetector to one of several views or controllers,
 * chosen by a type code fixed at construction. Each callback switches on type, casts target to the
 * class that code expects, and then reads or changes that object's fields directly, such as zoom,
 * scroll and pan offsets, graph selection and camera focus state. Codes without a case in a
 * callback fall back to the default SimpleOnGestureListener result. Type and target must be paired
 * correctly, since a mismatch throws ClassCastException the first time a callback with a case for
 * that type runs.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;

public final class GestureRouter extends GestureDetector.SimpleOnGestureListener
{
    /**
     * Chooses the branch in every callback: 0 is a GraphView, 1 a HomeDock, 2 a GestureTarget, 3 a
     * ScaleTarget, 4 a RotatableView and 5 a PeriodicTableView.
     */
    public final byte type;
    public final Object target;

    public GestureRouter(final Object target, final byte type)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e)
    {
        switch ( this.type )
        {
            case 4:
            {
                final RotatableView self = (RotatableView) this.target;

                // Toggles between two zoom levels: at zoom 1.0 a double tap goes to 2.5, and at
                // 2.5 it returns to 1.0, with the tap point as the zoom focus.
                final float newScale = ( self.zoom > 1.2f ) ? 1.0f : 2.5f;
                self.zoomTo( newScale, e.getX(), e.getY() );
                return true;
            }
            case 5:
            {
                final PeriodicTableView self = (PeriodicTableView) this.target;

                // Zooms in only when the cells are still small, both under 1.6 times the base size
                // and under 60% of the limit, otherwise zooms back to the base size. For example,
                // base 40, limit 200 and readable 50 give cellSize 40, which passes both tests, so
                // the target is max(80, 75) = 80.
                final float toScale = ( self.cellSize < self.baseCellSize * 1.6f ) && ( self.cellSize < self.zoomLimit * 0.6f )
                        ? Math.max( self.baseCellSize * 2, self.readableSize * 1.5f ) : self.baseCellSize;
                self.animateZoomTo( toScale, e.getX(), e.getY() );
                return true;
            }
            case 2:
            {
                final GestureTarget gestureTarget = (GestureTarget) this.target;
                // The boolean is true when the tap lies right of splitX in screen coordinates;
                // returning false leaves the event unconsumed.
                gestureTarget.onGesture("Double tap", e.getRawX() > gestureTarget.splitX);
                return false;
            }
            default:
            {
                return super.onDoubleTap(e);
            }
            case 0:
            {
                ((GraphView) this.target).resetView();
                return true;
            }
        }
    }

    @Override
    public boolean onDown(final MotionEvent e)
    {
        switch ( this.type )
        {
            case 4:
            {
                final RotatableView self = (RotatableView) this.target;

                // Stops any running fling, so touching the view halts its motion at once.
                self.scroller.forceFinished(true);
                return true;
            }
            case 3:
            case 5:
            {
                // Claims the down event so that a touch handler that returns the detector's result
                // keeps getting the rest of the gesture.
                return true;
            }
            case 1:
            case 0:
            {
                return true;
            }
            default:
            {
                return super.onDown(e);
            }
        }
    }

    @Override
    public void onLongPress(final MotionEvent e)
    {
        switch ( this.type )
        {
            case 1:
            {
                final HomeDock self = (HomeDock) this.target;
                // Does nothing when the dock is locked, has no host or has no room for another
                // icon.
                if ( MainActivity.dockLocked || (self.host == null) || !self.hasRoom() )
                {
                    return;
                }
                self.performHapticFeedback(0);

                final MainActivity main = ( (HomeIconBinder) self.host ).activity;
                // Skips the launch when the hosting activity is already finishing or destroyed,
                // since starting an activity from it would fail.
                if ( ActivityUtils.isFinishingOrDestroyed(main) )
                {
                    return;
                }
                // The extras mark the request as a dock add from the task bar, and the result
                // comes back to MainActivity under request code 12.
                main.startActivityForResult(new Intent(main.activity, AppsListActivity.class)
                        .putExtra("name", "dock:add").putExtra("isTaskBar", true), 12);

                return;
            }
            default:
            {
                super.onLongPress(e);
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e)
    {
        switch ( this.type )
        {
            case 5:
            {
                final PeriodicTableView self = (PeriodicTableView) this.target;
                // Converts the tap into table coordinates in cell units. For example, panX 10,
                // cellSize 40 and tap x 60 give col 1.25, which falls in an element whose column
                // value is 0 because its cell spans 0.55 to 1.55.
                final float localX = e.getX() - self.panX;
                final float localY = e.getY() - self.panY;

                final float col = localX / self.cellSize;
                final float row = localY / self.cellSize;

                // find the element whose cell contains the tap
                int hit = 0;
                // Checks every element number from 1 to 118 and takes the first whose cell
                // contains the point; a tap in a gap leaves hit at 0.
                for ( int num = 1; num <= 118; ++num )
                {
                    final float elementCol = PeriodicTable.columnOf(num) + 0.55f;
                    final float elementRow = PeriodicTableView.rowOf(num);

                    if ( ( col >= elementCol ) && ( col < elementCol + 1.0f ) && ( row >= elementRow ) && ( row < elementRow + 1.0f ) )
                    {
                        hit = num;
                        break;
                    }
                }
                if ( hit > 0 )
                {
                    if (self.elementListener != null)
                    {
                        ((ElementDetailHost) self.elementListener.target).showElementDetail( hit );
                    }
                }
                // Consumes the tap whenever an element was hit, even when no listener is set.
                return hit > 0;
            }
            default:
            {
                return super.onSingleTapConfirmed(e);
            }
            case 0:
            {
                final GraphView self2 = (GraphView) this.target;
				// Calls performClick first, so click handling and accessibility see every
				// confirmed tap, whether or not a selection is active.
				self2.performClick();
                if ( self2.hasSelection )
                {
                    final float px = e.getX();
                    final float py = e.getY();
                    final double mathX = self2.toWorldX(px);

                    double minDist = Double.MAX_VALUE;
                    int closestFunc = -1;
                    // Picks the series whose value at the tapped x lies closest vertically to the
                    // tap on screen; NaN and infinite values are skipped, so closestFunc stays -1
                    // when no series is defined there, but selectedX is still updated.
                    for ( int i = 0; i < self2.functions.length; ++i )
                    {
                        final double v = self2.evaluateSeries(mathX, i);
                        if ( !Double.isNaN(v) && !Double.isInfinite(v) )
                        {
                            final double dist = Math.abs(self2.toScreenY(v) - py);
                            if ( dist < minDist )
                            {
                                minDist = dist;
                                closestFunc = i;
                            }
                        }
                    }
                    self2.selectedIndex = closestFunc;
                    self2.selectedX = mathX;
                    self2.notifySelection();
                    self2.invalidate();
                }
                return true;
            }
        }
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e)
    {
        switch ( this.type )
        {
            case 3:
            {
                final ScaleTarget tapTarget = (ScaleTarget) this.target;

				final TouchState touchState = tapTarget.controller;
                final CameraInfo info = touchState.cameraInfo;
                // Every early exit returns true, so the tap counts as handled even when focus is
                // not supported, a request is in flight, or the preview has no size yet.
                if ((info == null) || !info.focusSupported || (info.maxFocusRegions <= 0))
                {
					return true;
				}
				if (touchState.busy)
				{
					return true;
				}
                if (touchState.previewView.getWidth() == 0)
                {
					return true;
				}
                final Matrix inverse = new Matrix();
                // Maps the tap back through the inverse of the preview transform; when the matrix
                // can't be inverted, nothing is focused or shown.
                if (touchState.previewMatrix.invert(inverse))
                {
                    final float[] viewPt = {e.getX(), e.getY()};
                    inverse.mapPoints(viewPt);

                    float nx = MathUtil.fitHeight(viewPt[0], touchState.previewView.getWidth(), 1.0f, 0.0f);
                    float ny = MathUtil.fitHeight(viewPt[1], touchState.previewView.getHeight(), 1.0f, 0.0f);

                    // map the normalized view point into sensor orientation
                    final int orientation = info.sensorOrientation;
                    // Rotates the point into sensor axes: 90 gives (ny, 1 - nx), 180 gives (1 -
                    // nx, 1 - ny) and 270 gives (1 - ny, nx). For example, (0.2, 0.7) at 90
                    // becomes (0.7, 0.8).
                    if (orientation == 90)
                    {
                        nx = 1.0f - nx;
                        final float tmp = nx;
						nx = ny;
                        ny = tmp;
                    }
					else if (orientation == 180)
					{
                        nx = 1.0f - nx;
                        ny = 1.0f - ny;
                    }
					else if (orientation == 270)
					{
						ny = 1.0f - ny;
						final float tmp = ny;
                        ny = nx;
                        nx = tmp;
                    }
                    final Rect cropRect;
					if (info.fullSensorArea)
					{
						cropRect = new Rect(0, 0, info.activeArray.width(), info.activeArray.height());
					}
					else
					{
						// Zoom is clamped to the range 1 to maxZoom before the crop region is
						// computed.
						cropRect = TouchState.cropRegion(info, Math.max(1.0f, Math.min(info.maxZoom, touchState.zoom)));
					}
					// focus region around the tap, kept inside the crop rectangle
					final int half = Math.max(8, (int) (cropRect.width() * 0.08f));
					final int centerX = MathUtil.addDp(nx, cropRect.width(), cropRect.left);
					final int centerY = MathUtil.addDp(ny, cropRect.height(), cropRect.top);
					final int left = Math.max(cropRect.left, centerX - half);
					final int top = Math.max(cropRect.top, centerY - half);
					final int right = Math.min(cropRect.right - 1, centerX + half);
					final int bottom = Math.min(cropRect.bottom - 1, centerY + half);
					final MeteringRectangle region = new MeteringRectangle(
							left,
							top,
							Math.max(1, right - left),
							Math.max(1, bottom - top),
							0x000003E8);

                    touchState.submit(new ViewCallbacks(touchState, new MeteringRectangle[]{ region }, (byte) 14));


                    final View focusIndicator = tapTarget.focusIndicator;
                    final float tappedX = e.getX();
                    final float tappedY = e.getY();
					// Centers the indicator on the tap, taking 32 dp off each coordinate, then
					// cancels any running animation so a new tap restarts it from full opacity.
					focusIndicator.setTranslationX(tappedX - tapTarget.dpToPx(32.0f));
					focusIndicator.setTranslationY(tappedY - tapTarget.dpToPx(32.0f));
                    focusIndicator.animate().cancel();
                    focusIndicator.setAlpha(1.0f);
                    focusIndicator.setScaleX(1.3f);
                    focusIndicator.setScaleY(1.3f);
                    // Shrinks the indicator from 1.3 to 1.0 scale over 250 ms, then runs the
                    // follow-up action.
                    focusIndicator.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250)
                            .withEndAction(new DelayedAction(tapTarget, (byte) 15)).start();
                }
                return true;
            }
            default:
            {
                return super.onSingleTapUp(e);
            }
        }
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float vx, final float vy)
    {
        switch ( this.type )
        {
            case 2:
            {
				final GestureTarget self = (GestureTarget) this.target;
                // The detector can pass a null start event, and without it there is no start point
                // to decide the side.
                if (e1 == null)
                {
					return false;
				}
				if (!self.flingSuppressed)
				{
                    final boolean swipeLeft = e1.getRawX() > self.splitX;
                    // Only vertical flings faster than the threshold count; horizontal flings and
                    // suppressed flings are ignored, and the event is never consumed.
                    if (vy > self.flingThreshold)
					{
                        self.onGesture(self.twoFingers ? "Swipe down (two fingers)" : "Swipe down", swipeLeft);
                    }
					else if (vy < -self.flingThreshold)
					{
                        self.onGesture(self.twoFingers ? "Swipe up (two fingers)" : "Swipe up", swipeLeft);
                    }
				}
				return false;
            }
            case 4:
            {
				final RotatableView self = (RotatableView) this.target;
                // Scroll bounds are the scaled content size minus the viewport, never negative;
                // width 1000 at zoom 2 gives maxX 1000.
                final int maxX = (int) Math.max(0.0f, self.getWidth() * self.zoom - self.getWidth());
                final int maxY = (int) Math.max(0.0f, self.contentHeight * self.zoom - self.getHeight());
                // Velocities are negated because the scroll offset moves opposite to the finger.
                self.scroller.fling( (int) self.scrollOffsetX, (int) self.scrollOffsetY, (int) -vx, (int) -vy, 0, maxX, 0, maxY );
                self.postInvalidateOnAnimation();
                return true;
            }
            case 1:
            {
				final HomeDock self2 = (HomeDock) this.target;
				// Only an upward fling (negative vy) faster than 1000 px/s per density unit
				// counts; at density 3, vy must be below -3000.
				if (self2.host != null && ( vy < -1000.0f * self2.density ) )
				{
					((HomeIconBinder) self2.host).onSwipeUp();
					return true;
				}
				return false;
			}
            default:
            {
                return super.onFling(e1, e2, vx, vy);
            }
        }
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float dx, final float dy)
    {
        switch ( this.type )
        {
            case 5:
            {
				final PeriodicTableView tableTile = (PeriodicTableView) this.target;
				// dx and dy are the distance moved since the last event, so subtracting them moves
				// the table with the finger; clampPan then keeps the pan in range.
				tableTile.panX -= dx;
				tableTile.panY -= dy;
                tableTile.clampPan();
                tableTile.invalidate();
                return true;
            }
            default:
            {
                return super.onScroll(e1, e2, dx, dy);
            }
            case 0:
            {
                final GraphView self = (GraphView) this.target;
                // Ignores scrolls while a pinch is in progress, so pan and zoom don't fight.
                if ( self.scaleDetector.isInProgress() )
                {
                    return true;
                }
                // With an active selection, dragging moves the selected x to the finger instead of
                // panning.
                if ( self.hasSelection && (self.selectedIndex >= 0) )
				{
                    self.selectedX = self.toWorldX(e2.getX());
                    self.notifySelection();
                }
				else
				{
					// Converts pixels to world units by dividing by scale, with the sign flipped
					// for y; at scale 50, dx 100 moves originX by 2.
					self.originX = self.originX + dx / self.scale;
					self.originY = self.originY - dy / self.scale;
				}
				self.invalidate();
				return true;
			}
            case 4:
            {
				final RotatableView self2 = (RotatableView) this.target;
				self2.scrollOffsetX = self2.scrollOffsetX + dx;
				self2.scrollOffsetY = self2.scrollOffsetY + dy;
                self2.clampScroll();
                self2.refresh();
                return true;
            }
        }
    }
}
