/*
 * Final subclass of MessageBuilder3 whose constructor only forwards the given MessageModel to the
 * superclass.
 */
package unnamed;

public final class MemoryGameController extends MessageBuilder3 {
    public MemoryGameController(MessageModel message) {
        super(message);
    }
}
