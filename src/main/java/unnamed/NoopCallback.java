/*
 * Empty Callback implementation; any behavior comes from the interface's default methods.
 */
package unnamed;

public final class NoopCallback implements Callback {
}
