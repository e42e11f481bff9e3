// Stand-in for Play in-app review's ReviewManager (Play services can't be had here): no review flow, every request fails.
package unnamed;

import android.content.Context;

public final class ServiceApi {
    public static ServiceApi create(Context context) {
        return new ServiceApi();
    }

    /** The review-flow request: fails at once, so no review is shown. */
    public TextBuffer requestTask() {
        TextBuffer task = new TextBuffer();
        task.fail(new UnsupportedOperationException("In-app review is not available"));
        return task;
    }
}
