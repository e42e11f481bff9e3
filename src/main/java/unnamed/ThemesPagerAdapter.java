/*
 * getItem and getFragment index the same list, so a position names the same fragment for the pager
 * and for callers.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** The pages of the store screens, one fragment per tab, in the order they are added. */
public class ThemesPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<BaseFragment> fragments = new ArrayList<>();

    public ThemesPagerAdapter(FragmentManager manager) {
        // Only the visible page is resumed; the other pages go no further than started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public final void addFragment(BaseFragment fragment) {
        // Add fragments before the pager first reads getCount; a later addition needs
        // notifyDataSetChanged.
        fragments.add(fragment);
    }

    public final BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
