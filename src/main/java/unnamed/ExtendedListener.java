/*
 * Marker interface adding nothing to BaseListener.
 */
package unnamed;

public interface ExtendedListener extends BaseListener {
}
