/*
 * Delegates to the first factory in the array that supports a class. supports is true when any
 * factory does, and createMessageInfo reports the class through Assertions.throwUnsupported when
 * none does.
 */
package unnamed;

public final class CompositeMessageInfoFactory implements MessageInfoFactory {
    public MessageInfoFactory[] factories;

    @Override
    public final MessageSchemaInfo createMessageInfo(Class cls) {
        // Order matters: when several factories support the same class, the earliest one in the
        // array builds its info.
        for (MessageInfoFactory messageInfoFactory : this.factories) {
            if (messageInfoFactory.supports(cls)) {
                return messageInfoFactory.createMessageInfo(cls);
            }
        }
        Assertions.throwUnsupported("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }

    @Override
    public final boolean supports(Class cls) {
        for (MessageInfoFactory messageInfoFactory : this.factories) {
            if (messageInfoFactory.supports(cls)) {
                return true;
            }
        }
        return false;
    }
}
