/*
 * Builder over a given message instance; all of its behavior is inherited from AdapterDataBuilder.
 */
package unnamed;

public final class MessageBuilder extends AdapterDataBuilder {
    public MessageBuilder(AdapterData instance) {
        super(instance);
    }
}
