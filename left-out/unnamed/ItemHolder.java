/*
 * Abstract type combining ItemContract and ItemCallbacks, with no members of its own.
 */
package unnamed;

public abstract class ItemHolder implements ItemContract, ItemCallbacks {}
