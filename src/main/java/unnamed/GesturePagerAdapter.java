/*
 * Supplies the titles for a three-tab pager built on TabPagerAdapter, reading each title from
 * string resources through the stored Context.
 */
package unnamed;

import android.content.Context;

import com.system.launcher.ios14.R;

public final class GesturePagerAdapter extends TabPagerAdapter {

    public final Context context;

    public GesturePagerAdapter(Context context, androidx.fragment.app.FragmentManager options) {
        super(options);
        this.context = context;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        Context ctx = this.context;
        if (position == 0) {
            return ctx.getString(R.string.gesture_tab_function);
        }
        if (position == 1) {
            return ctx.getString(R.string.apps);
        }
        if (position == 2) {
            return ctx.getString(R.string.shortcuts);
        }
        // Any position other than 0, 1 or 2 has no title.
        return null;
    }
}
