/*
 * Handles search text edits in one of two modes fixed at construction. In mode 0 it stores the
 * query in the panel's state and restarts a 400 ms debounce before the panel's search runnable
 * fires. It refreshes results at once only when the panel switches between empty and non-empty.
 * Any other mode saves the text under the "search" key and shows results immediately.
 */
package unnamed;

import android.os.Handler;
import android.widget.LinearLayout;

public final class SearchTextListener implements TextChangeListener {
    public final byte mode;
    public final LinearLayout container;
    public final SearchPanel owner;

    public SearchTextListener(SearchPanel searchPanel, LinearLayout linearLayout, byte mode) {
        this.mode = mode;
        this.owner = searchPanel;
        this.container = linearLayout;
    }

    @Override
    public final void onTextChanged(String str) {
        byte mode = this.mode;
        LinearLayout linearLayout = this.container;
        SearchPanel owner = this.owner;

        switch (mode) {
            case 0:
                SearchState vm = owner.getState();
                // The panel counts as non-empty if the query has non-space characters or results
                // are already listed.
                boolean hadText = !vm.query.trim().isEmpty() || vm.resultCount > 0;
                vm.query = str;
                vm.lastChangeTime = System.currentTimeMillis();
                String newText2 = vm.query;
                boolean hasText2 = !newText2.trim().isEmpty() || vm.resultCount > 0;
                Handler handler = owner.handler;
                final DispatchRunnable4 runnable = owner.searchRunnable;
                // Removing the pending runnable before reposting means only the last edit inside
                // 400 ms triggers a search; three letters typed 100 ms apart run one search, 400
                // ms after the third.
                handler.removeCallbacks(runnable);

                final long SEARCH_DELAY_MS = 400;
                handler.postDelayed(runnable, SEARCH_DELAY_MS);
                // The immediate refresh happens only on a change of emptiness, such as typing the
                // first character into an empty box with no results, not on every keystroke.
                if (hadText != hasText2) {
                    owner.refreshResults(linearLayout);
                }
                break;
            default:
                final TinyStringValue2 prefs = owner.prefs;
                final String searchText = str;
                StringFormatter.putString(prefs, "search", searchText);
                owner.showResults(linearLayout, str);
                break;
        }
    }
}
