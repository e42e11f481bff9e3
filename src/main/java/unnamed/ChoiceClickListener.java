package unnamed;

import android.view.View;

/**
 * The times tables' choices: kind 0 picks the tab, 1 toggles a table in the practice set, 2 picks
 * the table to learn. Each is saved and the screen redrawn.
 */
public final class ChoiceClickListener implements View.OnClickListener {
    public final TimesTablesView owner;
    public final int value;
    public final byte kind;

    public ChoiceClickListener(TimesTablesView owner, int value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        TimesTablesView owner = this.owner;
        switch (kind) {
            case 0:
                owner.tab = value;
                owner.prefs.edit().putInt("tab", value).apply();
                break;
            case 1:
                owner.tableMask ^= 1 << value;
                owner.prefs.edit().putInt("tables", owner.tableMask).apply();
                break;
            default:
                owner.learnTable = value;
                owner.prefs.edit().putInt("learn", value).apply();
                break;
        }
        owner.render();
    }
}
