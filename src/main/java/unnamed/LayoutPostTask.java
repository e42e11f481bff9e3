/*
 * Finds the item's view on the page and makes it appear at oldBounds through translation and scale
 * pivoted on its top-left corner, then animates it back to its laid-out place over 250 ms. Does
 * nothing when no view is found, the view has no size yet or oldBounds is empty.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.calroro.os14launcher.home.HomeScreenView;

/**
 * After a layout, animates an item's view from its old bounds to where the layout put it. Kind 0
 * starts from a dropped icon's shadow rectangle, kind 1 from a widget's bounds before a resize or move.
 */
public final class LayoutPostTask implements Runnable {
    public final HomeScreenView page;
    public final HomeItem item;
    public final Rect oldBounds;
    public final byte kind;

    public LayoutPostTask(HomeScreenView page, HomeItem item, Rect oldBounds, byte kind) {
        this.page = page;
        this.item = item;
        this.oldBounds = oldBounds;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 looks for the icon view first; otherwise, or if none is found, the widget host
        // view, and then the icon view as a last try.
        View view = this.kind == 0 ? this.page.findIconView(this.item) : null;
        if (view == null) {
            view = this.page.getWidgetHost().getView(this.item);
        }
        if (view == null) {
            view = this.page.findIconView(this.item);
        }
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0 || this.oldBounds.isEmpty()) {
            return;
        }
        view.animate().cancel();
        // A top-left pivot makes the translation place the scaled view's corner exactly on
        // oldBounds' corner.
        view.setPivotX(0f);
        view.setPivotY(0f);
        view.setTranslationX(this.oldBounds.left - view.getLeft());
        view.setTranslationY(this.oldBounds.top - view.getTop());
        // A 100 px wide old bound on a 200 px view gives scaleX 0.5, so the view starts at its old
        // size.
        view.setScaleX(this.oldBounds.width() / (float) view.getWidth());
        view.setScaleY(this.oldBounds.height() / (float) view.getHeight());
        final View animated = view;
        view.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(250L)
                .setInterpolator(Interpolators.STANDARD)
                .withEndAction(() -> {
                    // The pivot returns to the centre so later scale animations on this view grow
                    // from its middle.
                    animated.setPivotX(animated.getWidth() / 2f);
                    animated.setPivotY(animated.getHeight() / 2f);
                }).start();
    }
}
