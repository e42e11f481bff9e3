/*
 * A subclass of AbstractAdder that passes its GeneratedMessage2 straight to the superclass
 * constructor.
 */
package unnamed;

public final class RequestWrapper extends AbstractAdder {
    public RequestWrapper(GeneratedMessage2 generatedMessage2) {
        super(generatedMessage2);
    }
}
