package unnamed;

import android.view.View;

/**
 * An action run on a view, such as an accessibility action; returns whether it was handled.
 */
public interface ViewCommand {
    boolean perform(View view);
}
