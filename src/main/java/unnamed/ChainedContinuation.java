/*
 * A ContinuationBase subclass that passes a gw0 continuation and a ChainStep to its superclass.
 */
package unnamed;

public final class ChainedContinuation extends ContinuationBase {
    public ChainedContinuation(gw0 continuation, ChainStep nextStep) {
        super(continuation, nextStep);
    }
}
