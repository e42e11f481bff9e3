/*
 * Handles the tasbih undo and reset buttons on the shared TasbihCounter state. Undo lowers the
 * live count, the saved per-phrase count, and today's day and day-phrase totals, while reset
 * zeroes only the saved count. Both then redraw the phrase, history and beads.
 */
package unnamed;

import android.view.View;

import java.time.LocalDate;

/** The tasbih buttons: 0 takes back the last count (also from today's totals), 1 sets the count to 0. */
public final class UndoResetListener implements View.OnClickListener {

    public final byte kind;
    public final TasbihCounter tasbih;

    public UndoResetListener(TasbihCounter tasbih, byte kind) {
        this.kind = kind;
        this.tasbih = tasbih;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // Undo at zero does nothing, so the count never goes below 0.
            if (tasbih.count <= 0) return;
            tasbih.count--;
            int day = ColorUtil.dayKey(LocalDate.now());
            String phraseKey = "p" + day + "_" + tasbih.phraseIndex;
            // Each daily total is clamped at 0 by max, so one already at 0 stays 0.
            tasbih.prefs.edit().putInt("count" + tasbih.phraseIndex, tasbih.count)
                    .putInt("d" + day, Math.max(0, tasbih.prefs.getInt("d" + day, 0) - 1))
                    .putInt(phraseKey, Math.max(0, tasbih.prefs.getInt(phraseKey, 0) - 1)).apply();
        } else {
            tasbih.count = 0;
            tasbih.prefs.edit().putInt("count" + tasbih.phraseIndex, 0).apply();
        }
        tasbih.refreshPhrase();
        tasbih.refreshHistory();
        tasbih.beadView.invalidate();
    }
}
