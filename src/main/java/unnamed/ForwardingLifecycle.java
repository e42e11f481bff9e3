/*
 * Passes pause and resume on to the current delegate and does nothing while delegate is null. Both
 * methods synchronize on this object, so a pause and a resume never run at the same time.
 */
package unnamed;

public final class ForwardingLifecycle extends ListenerDelegate implements LifecycleListener {
    public LifecycleTarget delegate;

    @Override
    public synchronized final void pause() {
        LifecycleTarget target = this.delegate;
        if (target == null) {
            return;
        }
        target.pause();
    }

    @Override
    public synchronized final void resume() {
        LifecycleTarget target = this.delegate;
        if (target == null) {
            return;
        }
        target.resume();
    }
}
