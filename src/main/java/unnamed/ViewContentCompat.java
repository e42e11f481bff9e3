/*
 * Bridges a ContentPayload wrapper to the View receive-content API: it unwraps the payload to a
 * ContentInfo, passes it to the view and rewraps whatever the view leaves unconsumed.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ViewContentCompat {
    public static String[] getReceiveMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentPayload performReceiveContent(View view, ContentPayload payload) {
        ContentInfo result;
        ContentInfo info = payload.impl.unwrap();
        Objects.requireNonNull(info);
        result = view.performReceiveContent(info);
        if (result == null) {
            return null;
        }
        // Getting the same object back means the view consumed nothing, so the caller's wrapper is
        // returned unchanged.
        if (result == info) {
            return payload;
        }
        return new ContentPayload(new PlatformContentImpl(result));
    }
}
