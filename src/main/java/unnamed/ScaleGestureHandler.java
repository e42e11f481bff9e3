/*
 * One pinch listener class serves several kinds of view. mode chooses which type target is cast to
 * and how each event's scale factor is applied; a target of the wrong type throws
 * ClassCastException. Modes 0 and 1 recompute offsets around the gesture focus. Mode 2 only
 * records the factor and reports a pinch direction when the gesture ends. Modes 3 to 5 and the
 * default pass the new scale to the target's own setScale or zoomTo. Any mode above 5 falls to the
 * default.
 */
package unnamed;

import android.view.ScaleGestureDetector;

public final class ScaleGestureHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final byte mode;
    public final Object target;

    public ScaleGestureHandler(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector d) {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                ColouringCanvasView view = (ColouringCanvasView) target;
                // Scale is clamped to 1 to 5. For example, scale 4.5 with factor 1.2 gives 5.4,
                // which is clamped to 5, so ratio is about 1.11.
                float newScale = Math.max(1.0f, Math.min(5.0f, view.scale * d.getScaleFactor()));
                float ratio = newScale / view.scale;
                // centerOffset is the gap that centres the content in the view. The content origin
                // on screen is scale * centerOffset + offset, and it is moved away from the focus
                // by ratio. The centring term at the new scale is then taken back out of the
                // stored offset.
                float centerOffsetX = (view.getWidth() - view.getContentSize()) / 2.0f;
                float centerOffsetY = (view.getHeight() - view.getContentSize()) / 2.0f;
                float newOffX = d.getFocusX() - ((d.getFocusX() - (view.scale * centerOffsetX + view.offsetX)) * ratio);
                float newOffY = d.getFocusY() - ((d.getFocusY() - (view.scale * centerOffsetY + view.offsetY)) * ratio);
                view.scale = newScale;
                view.offsetX = newOffX - (centerOffsetX * newScale);
                view.offsetY = newOffY - (centerOffsetY * newScale);
                view.moved = true;
                // The offset is clamped only after scale and offsets are both updated; moved is
                // set first so the view knows the user changed it.
                view.clampOffset();
                view.invalidate();
                return true;
            case 1:
                GraphView graph = (GraphView) target;
                float factor = d.getScaleFactor();
                float fx = d.getFocusX();
                float fy = d.getFocusY();
                // World coordinates under the fingers are read before the scale changes. The
                // origin is then rebuilt from them, and from the focus's distance to the view
                // centre at the new scale.
                double worldX = graph.toWorldX(fx);
                double worldY = graph.toWorldY(fy);
                // Graph scale is clamped between 0.0001 and 10,000,000.
                graph.scale = Math.max(0.0001, Math.min(10000000.0, graph.scale * factor));
                graph.originX = worldX - ((fx - (graph.getWidth() / (double)2.0f)) / graph.scale);
                graph.originY = ((fy - (graph.getHeight() / (double)2.0f)) / graph.scale) + worldY;
                graph.invalidate();
                return true;
            case 2:
                GestureTarget gt = (GestureTarget) target;
                // Each event overwrites the factor rather than multiplying it, so at the end it
                // holds only the last event's factor.
                gt.scaleFactor = d.getScaleFactor();
                return true;
            case 3:
                ScaleTarget st = (ScaleTarget) target;
                st.setScale(st.state.scale * d.getScaleFactor());
                return true;
            case 4:
                ScaleTargetTwo st2 = (ScaleTargetTwo) target;
                st2.setScale(st2.state.scale * d.getScaleFactor());
                return true;
            case 5:
                RotatableView rv = (RotatableView) target;
                rv.zoomTo(rv.zoom * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            default:
                PeriodicTableView pv = (PeriodicTableView) target;
                pv.zoomTo(pv.scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        switch (this.mode) {
            case 2:
                GestureTarget gt = (GestureTarget) this.target;
                // Marks the gesture active and resets the factor, so a stale value from an earlier
                // pinch is not reported.
                gt.scaling = true;
                gt.scaleFactor = 1.0f;
                return true;
            default:
                return super.onScaleBegin(d);
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
        switch (this.mode) {
            case 2:
                Object target = this.target;
                // A final factor above 1 reports "Pinch out"; anything else, exactly 1 included,
                // reports "Pinch in".
                String zoomType = ((GestureTarget) target).scaleFactor > 1.0f ? "Pinch out" : "Pinch in";
                ((GestureTarget) target).reportGesture(zoomType, false);
                return;
            default:
                super.onScaleEnd(d);
                return;
        }
    }
}
