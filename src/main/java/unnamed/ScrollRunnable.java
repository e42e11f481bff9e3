package unnamed;

import android.widget.ScrollView;

/** A step posted with a number: a scroll offset to restore, or a game's move serial. */
public final class ScrollRunnable implements Runnable {

    public final byte kind;
    public final Object target;
    public final int value;

    public ScrollRunnable(Object target, int value, byte kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The next hop of a multi-hop move, unless a new game began (serial).
                ((StarHopView) target).onHopStep(value);
                return;
            case 5:
                ((ScrollView) target).scrollTo(0, value);
                return;
            case 6:
                ((ZipToolPage) target).scrollView.scrollTo(0, value);
                return;
            default:
                break;
        }
    }
}
