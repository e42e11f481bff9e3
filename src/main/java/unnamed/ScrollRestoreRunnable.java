package unnamed;

import android.widget.ScrollView;

/** Posted after a tool rebuilds its page: puts the page's scroll view back at scrollY. */
public final class ScrollRestoreRunnable implements Runnable {
    public final Object owner;
    public final int scrollY;
    public final byte kind;

    public ScrollRestoreRunnable(Object owner, int scrollY, byte kind) {
        this.owner = owner;
        this.scrollY = scrollY;
        this.kind = kind;
    }

    @Override
    public void run() {
        ScrollView view = owner instanceof ImagesPdfTool
                ? ((ImagesPdfTool) owner).scrollView
                : (ScrollView) ((ToolPageView2) owner).scroller;
        view.scrollTo(0, scrollY);
    }
}
