package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The search dialog's bar: its text and icons turn dark over a light background (and white over a
 * dark one), and the insets move the bar above the keyboard and bars.
 */
public final class SearchBarListener implements BooleanCallback, OnApplyWindowInsetsListener {
    public final SearchDialog search;

    public SearchBarListener(SearchDialog search) {
        this.search = search;
    }

    @Override
    public void onChanged(boolean lightBehind) {
        SearchDialog.applyTint(search.searchBar, lightBehind);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        search.applyInsets(insets);
        return insets;
    }
}
