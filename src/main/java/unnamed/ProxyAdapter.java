/*
 * Adds nothing beyond handing its message to ServiceWrapperBase.
 */
package unnamed;

public final class ProxyAdapter extends ServiceWrapperBase {
    public ProxyAdapter(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
