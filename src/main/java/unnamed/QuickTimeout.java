package unnamed;

import android.view.View;

/**
 * The end of the quick-play search (kind 7): when the dialog still shows the same search (its
 * generation is unchanged), the spinner stops and the timeout action runs.
 */
public final class QuickTimeout implements Runnable {
    public final OnlineMatchDialog dialog;
    public final int generation;
    public final View spinner;
    public final Runnable onTimeout;
    public final byte kind;

    public QuickTimeout(OnlineMatchDialog dialog, int generation, View spinner, Runnable onTimeout, byte kind) {
        this.dialog = dialog;
        this.generation = generation;
        this.spinner = spinner;
        this.onTimeout = onTimeout;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (dialog.dialogVersion != generation) return;
        spinner.setVisibility(View.INVISIBLE);
        onTimeout.run();
    }
}
