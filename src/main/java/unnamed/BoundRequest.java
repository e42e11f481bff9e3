/*
 * Adds nothing to RequestBinding; the constructor forwards the result and object unchanged.
 */
package unnamed;

public final class BoundRequest extends RequestBinding {
    public BoundRequest(ApiResult apiResult, Object obj) {
        super(apiResult, obj);
    }
}
