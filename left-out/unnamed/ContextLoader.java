/*
 * Extends ContextRequest by passing six constructor arguments through unchanged and keeping a
 * RequestListener in a public final field.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class ContextLoader extends ContextRequest {
    public final RequestListener listener;

    public ContextLoader(Context context, String str, Bundle bundle, int i, int i2, String str2, RequestListener listener) {
        super(context, str, bundle, i, i2, str2);
        this.listener = listener;
    }
}
