/*
 * An AdLifecycle subclass that also requires a non-null context, checked only after the superclass
 * constructor has already received it.
 */
package unnamed;

import android.content.Context;

public final class ContextView extends AdLifecycle {
    public ContextView(Context context) {
        super(context);
        java.util.Objects.requireNonNull(context, "Context cannot be null");
    }
}
