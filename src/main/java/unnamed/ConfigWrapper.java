/*
 * Adds nothing to MessageBuilder3 beyond passing the given qf2 message to its constructor.
 */
package unnamed;

public final class ConfigWrapper extends MessageBuilder3 {
    public ConfigWrapper(qf2 message) {
        super(message);
    }
}
