/*
 * Keeps the catalogue screen's tab buttons, tab bar, title and action button in step with the
 * current pager page.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.util.LiquidGlassTabBar;
import com.system.launcher.ios14.R;

/**
 * Follows the catalogue screen's pager: the tab and indicator, the title, and the section button
 * ("set default" on Themes and Fonts, "more apps" on Profile, hidden elsewhere).
 */
public final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Page titles by pager position: six entries, in tab order.
     */
    public static final int[] TITLES = {R.string.themes, R.string.wallpapers, R.string.ringtones, R.string.fonts, R.string.stickers, R.string.profile};
    public final ThemesNewActivity activity;
    public final LiquidGlassTabBar tabBar;

    public TabPageChangeListener(ThemesNewActivity activity, LiquidGlassTabBar tabBar) {
        this.activity = activity;
        this.tabBar = tabBar;
    }

    @Override
    public final void onPageSelected(int position) {
        for (int i = 0; i < activity.navTabs.length; i++) {
            // Clears every other tab's selected state so that only the current page's tab is
            // selected.
            activity.navTabs[i].setSelected(i == position);
        }
        tabBar.setSelectedIndex(position, true);
        activity.binding.title.setText(TITLES[position]);
        // Pages 0, 3 and 5 show the button. For example, position 5 makes it "more apps", while 0
        // and 3 make it "set default".
        boolean action = position == 0 || position == 3 || position == 5;
        activity.binding.button.setVisibility(action ? View.VISIBLE : View.GONE);
        if (action) {
            activity.binding.button.setText(position == 5 ? R.string.more_apps : R.string.set_default);
        }
    }
}
