/*
 * Interface adding no methods to the base callback type.
 */
package unnamed;

public interface GameEventListener extends BaseCallback {}
