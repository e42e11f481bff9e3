/*
 * Network request that passes string responses to a weather listener until it is cancelled.
 */
package unnamed;

public class ListenerRequest extends NetworkRequest {

    public final Object lock = new Object();
    public WeatherDataListener listener;

    public ListenerRequest(int method, String url, WeatherDataListener weatherDataListener, ChangeListener changeListener) {
        super(method, url, changeListener);
        this.listener = weatherDataListener;
    }

    @Override
    public final void cancel() {
        synchronized (requestLock) {
            canceled = true;
            errorListener = null;
        }
        // Clearing the listener under this lock pairs with deliver, so a response read after
        // cancel finds null and is dropped.
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void deliver(Object obj) {
        String str = (String) obj;
        WeatherDataListener weatherDateListener;
        synchronized (this.lock) {
            weatherDateListener = this.listener;
        }
        // The callback runs outside the lock.
        if (weatherDateListener != null) {
            weatherDateListener.onResponse(str);
        }
    }
}
