/*
 * Adds nothing to AbstractAdder; it only passes its message to the superclass constructor.
 */
package unnamed;

public final class ProtoMessageBuilder extends AbstractAdder {
    public ProtoMessageBuilder(GeneratedMessage2 message) {
        super(message);
    }
}
