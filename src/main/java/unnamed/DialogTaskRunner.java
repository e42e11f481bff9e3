/*
 * Runs a deferred task that first calls the stored Dismisser and then the stored ResultCallback2's
 * onComplete. The mode byte is kept from construction, but the switch sends every value to the
 * same branch.
 */
package unnamed;

public final class DialogTaskRunner implements Runnable {
    public final byte mode;
    public final ResultCallback2 owner;
    public final Dismisser dismisser;

    public DialogTaskRunner(ResultCallback2 onSuccessRunnable, Dismisser dismissListener, byte action) {
        super();
        this.mode = action;
        this.owner = onSuccessRunnable;
        this.dismisser = dismissListener;
    }

    @Override
    public final void run() {
        byte action = this.mode;
        Dismisser dismissListener = this.dismisser;
        ResultCallback2 onSuccessRunnable = this.owner;
        // Case 0 falls through into default, so no mode value changes the outcome; the dismissal
        // always happens before completion is reported.
        switch (action) {
            case 0: 
            default: {
                dismissListener.dismiss();
                onSuccessRunnable.onComplete();
            }
        }
    }
}
