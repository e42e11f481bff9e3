package unnamed;

import android.view.View;

/**
 * Handles a click on a view; returns whether it was consumed.
 */
public interface ViewClickPredicate {
    boolean onViewClick(View view);
}
