/*
 * Holds the views of a list screen's layout: the root, a progress bar, the recycler view and a
 * text view, each set once in the constructor. getRoot returns that same root, the view a screen
 * shows.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** View binding of layout theme_fragment_layout (AppListFragment). */
public final class ThemeFragmentLayoutBinding {
    public final RelativeLayout root;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView defaultLauncherView;

    public ThemeFragmentLayoutBinding(RelativeLayout root, ProgressBar progressBar, RecyclerView recyclerView, TextView defaultLauncherView) {
        this.root = root;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.defaultLauncherView = defaultLauncherView;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
