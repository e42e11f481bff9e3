package unnamed;

import androidx.viewpager.widget.ViewPager;

/** The catalogue pager's page-state listener; the tab state is kept by TabPageChangeListener. */
public final class PageStateListener extends ViewPager.SimpleOnPageChangeListener {
}
