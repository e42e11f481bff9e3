/*
 * Logs the result of subscribing to or unsubscribing from topic app_ads: an error with the task's
 * exception on failure, a debug line on success, with the verb chosen by the subscribe flag.
 */
package unnamed;

import android.util.Log;

public final class TopicSubscriptionListener implements CompletionListener {
    public final boolean subscribe;

    public TopicSubscriptionListener(boolean subscribe) {
        this.subscribe = subscribe;
    }

    @Override
    public final void onComplete(TextBuffer task) {
        if (!task.isSuccessful()) {
            Log.e("FileExplorerApp", MathUtil.appendAll(new StringBuilder("Failed to "), this.subscribe ? "subscribe to" : "unsubscribe from", " topic app_ads"), task.getException());
        } else {
            Log.d("FileExplorerApp", (this.subscribe ? "Subscribed to" : "Unsubscribed from").concat(" topic app_ads"));
        }
    }
}
