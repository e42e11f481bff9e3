package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The three tabs of the gesture action chooser (ChooseActionActivity): 0 launcher functions (ThemeFragment),
 * 1 apps (AppListFragment), 2 app shortcuts (ShortcutListFragment). Subclasses give the tab titles.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) return new AppListFragment();
        if (position == 2) return new ShortcutListFragment();
        return new ThemeFragment();
    }
}
