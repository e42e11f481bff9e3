package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.activity.ThemesActivity;
import com.system.launcher.ios14.R;

/**
 * Follows the store's pager (type 2: ThemesActivity): the title names the page, its tab is
 * selected, and the default-theme button shows on the themes page only.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public static final int[] TITLES = {R.string.themes, R.string.lock_screens, R.string.apps, R.string.control_center};
    public final ThemesActivity activity;
    public final byte type;

    public PageChangeListener(ThemesActivity activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.binding.title.setText(TITLES[position]);
        activity.selectTab(position, true);
        activity.binding.button.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
