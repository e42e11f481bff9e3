/*
 * Defines a context element, registered under its key, whose exception callback discards every
 * step error it receives.
 */
package unnamed;

public final class LoggingExceptionHandler extends ContextElement implements ExceptionHandlerElement {
    public LoggingExceptionHandler(ElementKey key) {
        super(key);
    }

    @Override
    public final void handleException(ChainStep step, Throwable error) {
        // Exceptions are ignored.
    }
}
