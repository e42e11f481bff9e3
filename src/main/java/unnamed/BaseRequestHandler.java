/*
 * Final AbstractAdder subclass whose constructor only hands its message to the superclass.
 */
package unnamed;

public final class BaseRequestHandler extends AbstractAdder {
    public BaseRequestHandler(GeneratedMessage2 arrayList) {
        super(arrayList);
    }

}
