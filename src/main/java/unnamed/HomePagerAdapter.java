package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

import java.util.HashMap;

/** The home pages of MainActivity's pager: one HomeScreenView a page, kept by page number while the pager holds it. */
public class HomePagerAdapter extends PagerAdapter {
    public final MainActivity activity;
    public final HashMap<Integer, HomeScreenView> pages = new HashMap<>();
    /** The page count the pager was last told of: the stored count changes off the main thread first. */
    public int count;

    public HomePagerAdapter(MainActivity activity) {
        this.activity = activity;
        this.count = Math.max(1, LauncherPrefs.getPageCount(activity));
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public void notifyDataSetChanged() {
        this.count = Math.max(1, LauncherPrefs.getPageCount(this.activity));
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HomeScreenView page = new HomeScreenView(this.activity);
        page.setPage(position);
        // The page's item menus (long press) open over it.
        page.setMenuController(new WidgetPopupManager(page, this.activity));
        // A drop that moves icons saves their new places through the page's callbacks.
        page.setCallbacks(new LayoutCallbacks(page));
        container.addView(page);
        this.pages.put(position, page);
        page.loadItemsAsync();
        return page;
    }

    /** The page the pager shows is the activity's homeScreen (the page the menus and folders act on). */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        this.activity.homeScreen = (View) object;
        this.activity.homeCallback = (HomeScreenView) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (this.pages.get(position) == object) {
            this.pages.remove(position);
        }
    }
}
