/*
 * One click listener class serves six buttons of a TimesTablesView, selected by the type byte. The
 * buttons select all tables, clear the selection, restart the session, return to mode 0, learn one
 * table, or start mode 3. Table choices and the tab are written to prefs before rendering or
 * starting.
 */
package unnamed;

import android.view.View;

public final class TableButtonListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        switch (type) {
            // (1 << 13) - 2 is 8190: bits 1 through 12 set and bit 0 clear, the same bit-per-table
            // layout as 1 << learnTable in case 4.
            case 0: owner.tableMask = (1 << 13) - 2; owner.prefs.edit().putInt("tables", owner.tableMask).apply(); owner.render(); break;
            case 1: owner.tableMask = 0; owner.prefs.edit().putInt("tables", owner.tableMask).apply(); owner.render(); break;
            case 2: owner.startSession(owner.quizMode); break;
            case 3: owner.quizMode = 0; owner.finished = false; owner.saveState(); owner.render(); break;
            // Narrows the selection to learnTable alone, switches to tab 1 and persists both
            // before starting mode 1.
            case 4:
                owner.tableMask = 1 << owner.learnTable;
                owner.prefs.edit().putInt("tables", owner.tableMask).apply();
                owner.tab = 1;
                owner.prefs.edit().putInt("tab", owner.tab).apply();
                owner.startSession(1);
                break;
            default:
                owner.startSession(3);
                break;
        }
    }
    public final byte type;
    public final TimesTablesView owner;
    public TableButtonListener(TimesTablesView owner, byte type) {
        this.type = type;
        this.owner = owner;
    }
}
