package unnamed;

import android.os.Handler;

/**
 * Registers a stream event callback on construction and
 * unregisters it when {@link #unregister()} is called.
 */
public final class StreamEventRegistration {
    public final d9c stream;
    public final Handler handler;
    public final b9c callback;

    public StreamEventRegistration(d9c stream) {
        this.stream = stream;
        this.handler = daa.p();
        this.callback = new b9c(this);

        ju1 executor = new ju1(handler, (byte) 7);
        stream.a.registerStreamEventCallback(executor, callback);
    }

    /**
     * Unregisters the callback and clears pending handler messages.
     */
    public void unregister() {
        stream.a.unregisterStreamEventCallback(callback);
        handler.removeCallbacksAndMessages(null);
    }
}
