/*
 * Runs a focus check for a scroll request, with the mode byte given at construction choosing the
 * branch. In mode 0, when the target view neither is focused nor contains focus, the bounds of the
 * currently focused node are moved from root coordinates into the view's coordinates and tested
 * with FocusUtils.isInBounds. A failed test marks the request for fallback. Every path returns
 * kotlin.Unit.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class FocusScroller implements Alignment {
    public final byte mode;
    public final ScrollTarget target;

    public FocusScroller(ScrollTarget target, byte b) {
        this.mode = b;
        this.target = target;
    }

    @Override
    public final Object apply(Object p) {
        kotlin.Unit unitValue2 = kotlin.Unit.INSTANCE;
        ScrollTarget scrollTarget = this.target;
        ScrollRequest request = (ScrollRequest) p;
        // Any mode other than 0 only looks up the target view and changes nothing.
        switch (this.mode) {
            case 0:
                final View view = ViewUtils.getTargetView(scrollTarget);
                // A view that already holds or contains focus needs no check, so the request is
                // left as it is.
                if (!view.isFocused() && !view.hasFocus()) {
                    FocusOwner owner2 = ((OwnerView) NodeUtils.getOwner(scrollTarget)).getFocusOwner();
                    final View root = TaskUtils.getRootView(scrollTarget);
                    Integer measure = FocusUtils.findAlignment(request.value);
                    int[] rootLocation = new int[2];
                    root.getLocationOnScreen(rootLocation);
                    int[] viewLocation = new int[2];
                    view.getLocationOnScreen(viewLocation);
                    FocusableNode focusedNode = ByteArrayUtils.findFocusedNode(((FocusOwnerImpl) owner2).rootNode);
                    final Rect rect = null;
                    // Example: a node left edge of 100, with the root at x 0 and the view at x 40,
                    // yields a rect left edge of 60; with no focused node the null rect is passed
                    // instead.
                    SizeResult sizeResult = focusedNode != null ? ByteArrayUtils.computeMeasure(focusedNode) : null;
                    // Focused bounds are translated from root coordinates into the view's coordinates.
                    if (!FocusUtils.isInBounds(view, measure, sizeResult == null ? rect : new Rect((int) sizeResult.left + rootLocation[0] - viewLocation[0], (int) sizeResult.top + rootLocation[1] - viewLocation[1], (int) sizeResult.right + rootLocation[0] - viewLocation[0], (int) sizeResult.bottom + rootLocation[1] - viewLocation[1]))) {
                        // Setting fallback is the only change this method makes to the request.
                        request.fallback = true;
                        return unitValue2;
                    }
                }
                return unitValue2;
            default:
                ViewUtils.getTargetView(scrollTarget);
                return unitValue2;
        }
    }
}
