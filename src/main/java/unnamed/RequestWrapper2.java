/*
 * View holder that only passes its RequestContext to the ViewHolderBase constructor.
 */
package unnamed;

public final class RequestWrapper2 extends ViewHolderBase {

    public RequestWrapper2(RequestContext adapter) {
        super(adapter);
    }
}
