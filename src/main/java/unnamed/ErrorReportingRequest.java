/*
 * A final RequestBase subclass that passes its four constructor arguments unchanged to the base
 * request and overrides the failure callback.
 */
package unnamed;

public final class ErrorReportingRequest extends RequestBase {

    public ErrorReportingRequest(ImageLoader def, Object obj, EntryGroup objVar,
                                 String name) {
        super(def, obj, objVar, name);
    }

    @Override
    public void onFailure(Exception exc) {
        RequestResult result = (RequestResult) getResult();
    }
}
