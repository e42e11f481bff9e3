package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.util.CustomViewPager;

/** Moves a drag across the home pages: the pages' adapter, the page the drag started on, and the pending edge flip. */
public final class PagerNavigator {
    public final HomePagerAdapter owner;
    public final HomeScreenView homeView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** -1 at the left edge, 1 at the right edge, 0 away from both. */
    public int edge;
    public Runnable flipTask;

    public PagerNavigator(HomePagerAdapter owner, HomeScreenView homeView) {
        this.owner = owner;
        this.homeView = homeView;
    }

    /** The home pager, when it is the launcher's CustomViewPager. */
    public CustomViewPager getPager() {
        return this.owner.activity.pager instanceof CustomViewPager ? (CustomViewPager) this.owner.activity.pager : null;
    }
}
