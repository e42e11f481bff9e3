package unnamed;

import androidx.viewpager.widget.ViewPager;

/** Kind 12: the finger rests at a screen edge during a drag; the pager turns one page that way, and again each second it stays. */
public final class PageFlipTask implements Runnable {
    public final PagerNavigator navigator;
    public final int edge;
    public final byte kind;

    public PageFlipTask(PagerNavigator navigator, int edge, byte kind) {
        this.navigator = navigator;
        this.edge = edge;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.navigator.flipTask == this) {
            this.navigator.flipTask = null;
        }
        ViewPager pager = this.navigator.getPager();
        if (pager == null || pager.getAdapter() == null || this.navigator.edge != this.edge) {
            return;
        }
        int target = pager.getCurrentItem() + this.edge;
        if (target >= 0 && target < pager.getAdapter().getCount()) {
            pager.setCurrentItem(target, true);
            this.navigator.flipTask = this;
            this.navigator.handler.postDelayed(this, 1000L);
        }
    }
}
