package unnamed;

import android.content.DialogInterface;

/** A confirmed delete in a tool; kind picks what is deleted. */
public final class DeleteListener implements DialogInterface.OnClickListener {

    public final byte kind;
    public final Object target;

    public DeleteListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                // Deletes the current counter; the one before it is shown next.
                TallyController tally = (TallyController) target;
                tally.tallies.remove(tally.currentTally());
                tally.selected = Math.max(0, tally.selected - 1);
                tally.save();
                tally.refresh();
                return;
            }
            default:
                break;
        }
    }
}
