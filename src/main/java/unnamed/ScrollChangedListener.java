package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** When a watched view scrolls, redraws a view that shows it blurred (kind 1: the glass tab bar). */
public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final View target;
    public final byte kind;

    public ScrollChangedListener(View target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onScrollChanged() {
        target.invalidate();
    }
}
