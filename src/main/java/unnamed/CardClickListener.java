package unnamed;

import android.view.View;

/** Kind 0: a card tile of the loyalty cards list; opens that card full screen. */
public final class CardClickListener implements View.OnClickListener {
    public final LoyaltyCardsView view;
    public final long id;
    public final byte kind;

    public CardClickListener(LoyaltyCardsView view, long id, byte kind) {
        this.view = view;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        view.prefs.edit().putLong("card", id).apply();
        view.setMode("show");
    }
}
