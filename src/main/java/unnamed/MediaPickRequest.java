/*
 * Mutable holder that pairs a StateValue, an index and a StateCallback.
 */
package unnamed;

public final class MediaPickRequest {
    public StateValue state;
    public int index;
    public StateCallback callback;
}
