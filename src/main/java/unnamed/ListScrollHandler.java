package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Loads a store list's next page once it is scrolled to its end (type 2: ThemeFragment2). */
public final class ListScrollHandler extends RecyclerView.OnScrollListener {
    public final ThemeFragment2 fragment;
    public final byte type;

    public ListScrollHandler(ThemeFragment2 fragment, byte type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            fragment.loadPage();
        }
    }
}
