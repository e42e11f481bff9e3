/*
 * Counts resumed activities and notifies its registry node on the first resume. Later resumes that
 * bring the count from zero to one cancel a pending delayed-pause task instead. The handler must
 * be assigned before such a later resume, or the resume fails.
 */
package unnamed;

import android.os.Handler;

public final class AppLifecycleOwner implements NodeProvider {
    public static final AppLifecycleOwner DEFAULT = new AppLifecycleOwner();
    /**
     * Stays true until the first resume has been dispatched, so ON_RESUME is sent through this
     * path at most once.
     */
    public boolean firstResume = true;
    public boolean isDelayed = true;
    public Handler handler;
    public final ActionTarget registry;
    public int resumedCount;
    public int startedCount;
    public final TaskRunner delayedPauseRunnable;
    public final FrameCallback initializationRunnable;

    public AppLifecycleOwner() {
        registry = new ActionTarget(this, true);
        delayedPauseRunnable = new TaskRunner(this, (byte) 12);
        initializationRunnable = new FrameCallback(this, (byte) 11);
    }

    public final void activityResumed() {
        int i = this.resumedCount + 1;
        this.resumedCount = i;
        // Only the step from zero to one acts. For example, a second activity resuming while one
        // is already resumed raises the count to 2 and does nothing else.
        if (i == 1) {
            if (this.firstResume) {
                this.registry.dispatch(ActionArgument.ON_RESUME);
                this.firstResume = false;
            } else {
                Handler handler = this.handler;
                // This call throws NullPointerException when the handler was never set, before
                // removeCallbacks is reached.
                handler.getClass();
                handler.removeCallbacks(this.delayedPauseRunnable);
            }
        }
    }

    @Override
    public final ActionTarget getNode() {
        return this.registry;
    }
}
