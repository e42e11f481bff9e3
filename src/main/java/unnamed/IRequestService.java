/*
 * A binder interface with one call that passes media content and options to a service together
 * with a callback.
 */
package unnamed;

import android.os.IInterface;

public interface IRequestService extends IInterface {
    void dispatchRequest(MediaContent mediaContent, RequestOptions options, RequestCallback callback);
}
