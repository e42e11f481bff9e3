package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Before each frame of a watched view, redraws a view that shows it blurred (kind 3: the glass tab bar). */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View target;
    public final byte kind;

    public PreDrawListener(View target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        target.invalidate();
        return true;
    }
}
