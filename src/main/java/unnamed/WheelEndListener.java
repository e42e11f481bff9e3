package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.function.IntConsumer;

/**
 * Kind 1: the control-centre pager's settle animation ended; the pager is put exactly on the page.
 * Kind 2: the decision wheel stopped; onSpun is told the option it chose before spinning.
 */
public final class WheelEndListener extends AnimatorListenerAdapter {
    public final IntConsumer onSpun;
    public final int winner;
    public final byte kind;
    public boolean cancelled;

    public WheelEndListener(IntConsumer onSpun, int winner, byte kind) {
        this.onSpun = onSpun;
        this.winner = winner;
        this.kind = kind;
    }

    /** Kind 1: the pager that settles on page. */
    public com.calroro.os14launcher.panel.PanelPagerView pager;

    public WheelEndListener(com.calroro.os14launcher.panel.PanelPagerView pager, int page, byte kind) {
        this((IntConsumer) null, page, kind);
        this.pager = pager;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            return;
        }
        if (kind == 1) {
            com.calroro.os14launcher.panel.PanelPagerView.applyPosition(pager, winner);
        } else {
            onSpun.accept(winner);
        }
    }
}
