/*
 * Declares an empty interface that only extends KeyListenerBase, adding no methods.
 */
package unnamed;

public interface LayoutParticipant extends KeyListenerBase {}
