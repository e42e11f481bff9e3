/*
 * A TimeoutPolicy that never changes. Setting a timeout or deadline returns this same object, and
 * cancel does nothing.
 */
package unnamed;

public final class ZeroTimeout extends TimeoutPolicy {

    @Override
    public final TimeoutPolicy timeout(long timeout) {
        return this;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final TimeoutPolicy deadline(long deadlineNanos) {
        return this;
    }

}
