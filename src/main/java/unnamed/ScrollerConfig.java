package unnamed;

import android.view.animation.Interpolator;

/** How a pager's page scroll runs: its interpolator. */
public final class ScrollerConfig {
    public Interpolator interpolator;
}
