/*
 * Turns PagerAdapter's container callbacks into ViewPager-typed ones: instantiateItem and
 * destroyItem cast the container and hand it to the two abstract methods that subclasses
 * implement.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A PagerAdapter for ViewPager hosts: pages are made and removed with the pager itself. */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract Object instantiateItem(ViewPager pager, int position);

    public abstract void removePage(ViewPager pager, int position, Object page);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((ViewPager) container, position);
    }

    /**
     * The cast throws ClassCastException when the container is not a ViewPager.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object page) {
        removePage((ViewPager) container, position, page);
    }
}
