package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.calroro.os14launcher.home.HomeScreenView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/** The widget views of one home page, by item: built for each widget item, tagged with it, dropped with it. */
public final class WidgetResizeListener {
    public final HomeScreenView page;
    public final IdentityHashMap<HomeItem, View> views = new IdentityHashMap<>();

    public WidgetResizeListener(HomeScreenView page) {
        this.page = page;
    }

    public View getView(HomeItem item) {
        return this.views.get(item);
    }

    /** Takes a widget view off the page. */
    public void release(View view) {
        view.animate().cancel();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Ties the view to the item (the page lays out a child by the item in its tag); relayout asks for a new layout. */
    public void bind(HomeItem item, View view, boolean relayout) {
        view.setTag(item);
        if (relayout) {
            view.requestLayout();
        }
    }

    /** The item's size or place changed: its view is laid out again. */
    public void update(HomeItem item) {
        View view = this.views.get(item);
        if (view != null) {
            bind(item, view, true);
        }
    }

    /** Makes the views match the page's widget items: views of gone items are released, new widgets get a view. */
    public void sync(List<HomeItem> items) {
        for (HomeItem item : new ArrayList<>(this.views.keySet())) {
            if (!items.contains(item)) {
                release(this.views.remove(item));
            }
        }
        for (HomeItem item : items) {
            if (!Interpolator3.isWidget(item.itemType)) {
                continue;
            }
            View view = this.views.get(item);
            if (view == null) {
                view = LauncherUtils2.createWidgetView(this.page.getContext(), item.toViewItem());
                this.views.put(item, view);
            }
            bind(item, view, false);
            if (view.getParent() == null) {
                this.page.addView(view);
            }
        }
    }
}
