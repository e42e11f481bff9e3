/*
 * Creates a GameInstance for a container with the given options.
 */
package unnamed;

public interface SessionFactory2 {
    GameInstance createSession(Container container, GameOptions options);
}
