/*
 * Filters a four-section list against the text in the owner's input field, or scrolls the list
 * back to the top. Mode 0 hides each item whose text does not contain the query and each section
 * that has no matches. It shows a no-match message when nothing matches. It then relies on a
 * mode-1 task posted to the scroll view to reset the scroll position. Any mode other than 0 only
 * scrolls to the top.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Locale;

public final class SearchFilterTask implements Runnable {
    public final byte mode;
    public final ToolPanel owner;

    public SearchFilterTask(final ToolPanel owner, final byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        final byte mode = this.mode;
        final ToolPanel owner = this.owner;
        switch (mode) {
            case 0: {
                final TextView display = (TextView) owner.display;
                final EditText input = (EditText) owner.input;
                // The query is trimmed and lower-cased in the default locale, but the aux entries
                // are compared as stored, so they must already be lower case for matching to
                // ignore case.
                final String trim = input.getText().toString().trim().toLowerCase(Locale.getDefault());
                ((ScrollView) owner.scroll).post(new SearchFilterTask(owner, (byte) 1));
                int totalMatches = 0;
                // itemIndex runs across all sections. With section lengths 3 and 2, for example,
                // the items take flat indices 0–2 and then 3–4. aux and prefs must therefore hold
                // entries in section order, covering the total length.
                int itemIndex = 0;
                for (int section = 0; section < 4; section++) {
                    int sectionMatches = 0;
                    for (int k = 0; k < ToolPanel.CONSTANT_TABLE[section].length; k++) {
                        // An empty query matches every item, so clearing the field shows the whole
                        // list again.
                        final boolean matches = trim.isEmpty()
                                || ((String) ((ArrayList) owner.aux).get(itemIndex)).contains(trim);
                        ((View) ((ArrayList) owner.prefs).get(itemIndex))
                                .setVisibility(matches ? View.VISIBLE : View.GONE);
                        if (matches) {
                            sectionMatches++;
                        }
                        itemIndex++;
                    }
                    ((LinearLayout) ((ArrayList) owner.itemsFile).get(section))
                            .setVisibility(sectionMatches > 0 ? View.VISIBLE : View.GONE);
                    final View view = (View) ((ArrayList) owner.rows).get(section);
                    view.setVisibility(sectionMatches > 0 ? View.VISIBLE : View.GONE);
                    totalMatches += sectionMatches;
                }
                if (totalMatches == 0) {
                    // The message shows the trimmed text as the user typed it, not the lower-cased
                    // query.
                    display.setText(owner.getContext().getString(
                            R.string.tl_constants_no_match, input.getText().toString().trim()));
                    display.setVisibility(View.VISIBLE);
                } else {
                    display.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                ((ScrollView) owner.scroll).scrollTo(0, 0);
                return;
            }
        }
    }

}
