/*
 * A logger contract for messages with parameters, with variants derived for a cause or for
 * defaults.
 */
package unnamed;

public interface MessageLogger {
    void log(String message, Object[] params);
    MessageLogger withCause(Throwable throwable);
    MessageLogger withDefaults();
}
