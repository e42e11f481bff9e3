/*
 * Handles one of the would-you-rather view's navigation buttons, chosen by kind: 0 clears the
 * category in both the view and its saved preferences and reloads the questions, while 1 and 2
 * move the view's index back or forward through advance.
 */
package unnamed;

import android.view.View;

/** Would you rather: 0 shows every category, 1 the previous question, 2 the next. */
public final class NavigationClick implements View.OnClickListener {

    public final byte kind;
    public final WouldYouRatherView view;

    public NavigationClick(WouldYouRatherView view, byte kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        switch (kind) {
            case 0:
                view.category = "";
                view.prefs.edit().putString("category", "").apply();
                view.loadQuestions();
                return;
            case 1:
                view.advance(view.index - 1);
                return;
            // Any kind other than 0 or 1 steps forward, not just 2.
            default:
                view.advance(view.index + 1);
        }
    }
}
