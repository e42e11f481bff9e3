/*
 * Wraps platform WindowInsets and serves its stable insets as an Insets value. The value is built
 * on first request and cached until setStableInsets replaces it. The copy constructor carries the
 * cached value over. The consume methods wrap the platform's consumed copies in new compat
 * objects.
 */
package unnamed;

import android.view.WindowInsets;

public class StableInsetsWindowInsets extends WindowInsetsImpl {
    public Insets stableInsets = null;

    public StableInsetsWindowInsets(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    public StableInsetsWindowInsets(WindowInsetsCompat host, StableInsetsWindowInsets custom28Impl) {
        super(host, custom28Impl);
        this.stableInsets = custom28Impl.stableInsets;
    }

    @Override
    public WindowInsetsCompat consumeStableInsets() {
        return WindowInsetsCompat.toWindowInsetsCompat(null, insets.consumeStableInsets());
    }

    @Override
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return WindowInsetsCompat.toWindowInsetsCompat(null, insets.consumeSystemWindowInsets());
    }

    @Override
    public final Insets getStableInsets() {
        // Null means not yet computed. A value from setStableInsets or from a copied instance is
        // returned unchanged.
        if (stableInsets == null) {
            WindowInsets windowInsets = insets;
            stableInsets = Insets.of(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return insets.isConsumed();
    }

    @Override
    public void setStableInsets(Insets stableInsets) {
        this.stableInsets = stableInsets;
    }
}
