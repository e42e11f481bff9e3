package unnamed;

import android.view.View;
import android.widget.ScrollView;

/** Scrolls the to-do page to the end of its open items, where a new task shows. */
public final class ScrollToEndRunnable implements Runnable {
    public final ToolPageView page;
    public final byte kind;

    public ScrollToEndRunnable(ToolPageView page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void run() {
        ScrollView scroll = (ScrollView) page.mainView;
        View open = (View) page.labels;
        scroll.smoothScrollTo(0, Math.max(0, open.getBottom() - scroll.getHeight()));
    }
}
