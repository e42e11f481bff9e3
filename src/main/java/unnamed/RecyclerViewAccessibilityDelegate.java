/*
 * Accessibility delegate for one RecyclerView that forwards events, node info and actions to a
 * layout manager. Each forward is skipped while y.Q() returns true or when no layout manager is
 * set, and each method first runs the default handling, through super or the v delegate.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewAccessibilityDelegate extends f2 {
    public final lg5 z;
    public final RecyclerView y;

    public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
        this.y = recyclerView;
        this.z = new lg5(this);
    }

    @Override
    public final void c(View view, AccessibilityEvent event) {
        super.c(view, event);
        // Events go to the layout manager of the event's own view, while the Q check is made on y.
        if (!(view instanceof RecyclerView) || this.y.Q()) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) view;
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().U(event);
        }
    }

    @Override
    public final void d(View view, r2 info) {
        this.v.onInitializeAccessibilityNodeInfo(view, info.a);
        RecyclerView recyclerView = this.y;
        if (recyclerView.Q() || recyclerView.getLayoutManager() == null) {
            return;
        }
        uf5 layoutManager = recyclerView.getLayoutManager();
        RecyclerView ownerView = layoutManager.b;
        // The layout manager receives its owner RecyclerView's x and C0 along with the node info
        // to fill in.
        layoutManager.V(ownerView.x, ownerView.C0, info);
    }

    @Override
    public final boolean g(View view, int action, Bundle arguments) {
        // An action the default handling accepts returns true at once, so the layout manager sees
        // only the rest.
        if (super.g(view, action, arguments)) {
            return true;
        }
        RecyclerView recyclerView = this.y;
        if (recyclerView.Q() || recyclerView.getLayoutManager() == null) {
            return false;
        }
        return recyclerView.getLayoutManager().i0(action, arguments);
    }
}
