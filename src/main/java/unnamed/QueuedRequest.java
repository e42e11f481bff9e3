package unnamed;

import android.util.Log;

/**
 * A network request waiting in a request queue. The response is delivered on the main thread;
 * responseDelivered is set, under lock, once one has been posted.
 */
public abstract class QueuedRequest {
    public final Object lock = new Object();
    public boolean responseDelivered;
    public boolean canceled;
    public final String url;

    protected QueuedRequest(String url) {
        this.url = url;
    }

    public void addMarker(String marker) {
        Log.d("Volley", marker + " " + url);
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public void finish(String marker) {
        addMarker(marker);
    }

    public abstract void deliverResponse(Object result);

    public abstract void deliverError(Exception error);
}
