/*
 * Implements EventHandler without declaring any members of its own.
 */
package unnamed;

public final class NoOpHandler implements EventHandler {
}
