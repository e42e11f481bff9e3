/*
 * Base pager adapter with a data-set observable and an optional observer. It reports three pages
 * by default and has empty update hooks. Subclasses must supply instantiatePage.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public abstract class PagerAdapterBase {
    public final DataSetObservable dataSetObservable = new DataSetObservable();
    public DataSetObserver observer;

    public int getCount() {
        return 3;
    }

    public void finishUpdate(Object obj) {
    }

    public CharSequence getPageTitle(int i) {
        return null;
    }

    public abstract Object instantiatePage(ViewPager viewPager, int i);

    public boolean isViewFromObject(View view, Object obj) {
        // Pages are PageHolder objects; a view matches a page only when it is that holder's
        // rootView by identity.
        return ((PageHolder) obj).rootView == view;
    }

    public void onDataChanged() {
    }

    public void removePage(ViewPager viewPager, int i, Object obj) {
        viewPager.removeView((RelativeLayout) obj);
    }

    public void startUpdate(ViewPager viewPager) {
    }
}
