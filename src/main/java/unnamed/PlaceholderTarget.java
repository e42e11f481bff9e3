/*
 * Load target that stores its request, reports its size through a callback, and receives start,
 * failure, clear and ready events.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface PlaceholderTarget extends BaseListener {
    nj5 getRequest();

    void getSize(w36 callback);

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(Drawable drawable);

    void onResourceReady(Object obj);

    void removeSizeCallback(w36 callback);

    void setRequest(nj5 request);
}
