package unnamed;

import android.content.Context;

public final class ContextView extends AdLifecycle {
    public ContextView(Context context) {
        super(context);
        // This check runs only after the superclass constructor has already been given context.
        gk8.i(context, "Context cannot be null");
    }
}
