/*
 * Hands out an ActionTarget on request through getNode.
 */
package unnamed;

public interface NodeProvider {
    ActionTarget getNode();
}
