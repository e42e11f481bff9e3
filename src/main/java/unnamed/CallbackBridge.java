/*
 * Forwards AdResultCallback outcomes to an AdLoadListener: errors become failures via
 * AdLoadListener.toError, and results are cast to AdResult and passed on with the tag given at
 * construction.
 */
package unnamed;

import java.util.Objects;

public final class CallbackBridge extends AdResultCallback {
    public final String tag;
    public final AdLoadListener listener;

    public CallbackBridge(AdLoadListener listener, String str) {
        Objects.requireNonNull(listener);
        this.listener = listener;
        this.tag = str;
    }

    @Override
    public final void handleError(LoggedRequestError loggedRequestError) {
        this.listener.onFailure(AdLoadListener.toError(loggedRequestError));
    }

    @Override
    public final void handleResult(Object obj) {
        this.listener.onSuccess((AdResult) obj, this.tag);
    }
}
