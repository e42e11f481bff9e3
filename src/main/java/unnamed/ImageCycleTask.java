/*
 * Runnable that advances an image rotation by one step. It finds the next enabled item after the
 * current index and picks one of two image views as the target. It then hands the load to AdViewer
 * together with a CycleCallback. The one-element arrays (indexes, indices, alternate, steps) are
 * passed on to that callback as shared mutable cells, so both see the same position and view slot.
 * Nothing happens if the activity is finishing or destroyed.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public final class ImageCycleTask implements Runnable {
    public final Activity activity;
    public final List items;
    public final int[] indexes;
    public final boolean[] disabled;
    public final ImageView[] views;
    public final int[] indices;
    public final String assetKey;
    public final int fadeDuration;
    public final boolean[] alternate;
    public final Handler handler;
    public final Runnable[] callbacks;
    public final Animator[] animators;
    public final int[] steps;
    public final FrameLayout container;

    public ImageCycleTask(Activity activity, List items, int[] indexes, boolean[] disabled, ImageView[] views,
                   int[] indices, String assetKey, int fadeDuration, boolean[] alternate,
                   Handler handler, Runnable[] callbacks, Animator[] animators, int[] steps,
                   FrameLayout container) {
        this.activity = activity;
        this.items = items;
        this.indexes = indexes;
        this.disabled = disabled;
        this.views = views;
        this.indices = indices;
        this.assetKey = assetKey;
        this.fadeDuration = fadeDuration;
        this.alternate = alternate;
        this.handler = handler;
        this.callbacks = callbacks;
        this.animators = animators;
        this.steps = steps;
        this.container = container;
    }

    @Override
    public final void run() {
        Activity act = this.activity;
        // Return early so no view is touched once the activity is being torn down.
        if (act.isFinishing() || act.isDestroyed()) return;

        // Find the first enabled image starting from index+1, wrapping around
        int firstEnabled = -1;
        int enabledCount = 0;
        // Visits each other item once and the current one last: with 4 items and indexes[0] = 1
        // the order is 2, 3, 0, 1. enabledCount counts every enabled item, the current one
        // included, and firstEnabled keeps the first hit; an empty list leaves it at -1.
        for (int offset = 1; offset <= items.size(); offset++) {
            int idx = (indexes[0] + offset + items.size()) % items.size();
            if (!disabled[idx]) {
                enabledCount++;
                if (firstEnabled < 0) {
                    firstEnabled = idx;
                }
            }
        }

        ImageView[] views = this.views;
        int[] indices = this.indices;
        int duration = fadeDuration;

        // All items are disabled or there are none, so the current view is made fully opaque and
        // showPlaceholder is called with the asset key instead of loading an item.
        if (firstEnabled < 0) {
            // No enabled images -- just show current one with full alpha
            views[indices[0]].setAlpha(1.0f);
            ImageView current = views[indices[0]];
            AdViewer.showPlaceholder(act, assetKey, current, duration);
            return;
        }

        // Determine which view to load into based on alternation
        int viewSlot;
        ImageView target;
        // With alternate set, the image goes into the view already in use. Otherwise it goes into
        // the other one, since 1 - indices[0] turns 0 into 1 and 1 into 0.
        if (alternate[0]) {
            viewSlot = indices[0];
            target = views[viewSlot];
        } else {
            viewSlot = 1 - indices[0];
            target = views[viewSlot];
        }

        // The chosen index, the target view and the enabled count go to the callback along with
        // the shared arrays, handler, animators and container.
        AdViewer.loadInto(act, (String) items.get(firstEnabled), target, duration,
                new CycleCallback(disabled, firstEnabled, handler, callbacks, indexes, target, views, animators, alternate, steps, container, indices, enabledCount));
    }
}
