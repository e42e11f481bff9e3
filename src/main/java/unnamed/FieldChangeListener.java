package unnamed;

import java.util.function.IntConsumer;

/**
 * Keeps the loyalty-card editor's draft: kind 2 the name, 3 the number, 5 the note (typed text),
 * 4 the colour (a picked swatch). Each change is saved under its ed_* key at once.
 */
public final class FieldChangeListener implements TextValueListener, IntConsumer {
    public final LoyaltyCardsView view;
    public final byte kind;

    public FieldChangeListener(LoyaltyCardsView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onPrefSaved(String value) {
        String key = kind == 2 ? "ed_name" : kind == 3 ? "ed_number" : "ed_note";
        view.prefs.edit().putString(key, value).apply();
    }

    @Override
    public void accept(int colour) {
        view.prefs.edit().putInt("ed_colour", colour).apply();
    }
}
