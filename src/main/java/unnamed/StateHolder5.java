/*
 * Holds one ForwardingLifecycle, created with the holder and never replaced.
 */
package unnamed;

public final class StateHolder5 {
    public final ForwardingLifecycle state = new ForwardingLifecycle();
}
