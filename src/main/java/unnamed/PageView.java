package unnamed;

import android.view.View;

import com.calroro.os14launcher.home.HomeScreenView;

/** One page in the page editor: its index, the live page, its preview and the preview's cell position. */
public final class PageView {
    public final int index;
    public final HomeScreenView page;
    public final View preview;
    public final int left;
    public final int top;

    public PageView(int index, HomeScreenView page, View preview, int left, int top) {
        this.index = index;
        this.page = page;
        this.preview = preview;
        this.left = left;
        this.top = top;
    }
}
