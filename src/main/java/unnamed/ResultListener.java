package unnamed;

import java.io.IOException;

/**
 * A single callback that hands a result (a Menu2, a list, an error...) to the listener.
 */
public interface ResultListener<T> {
    void onResult(T result);

    /**
     * An implementation may throw IOException, which passes to whoever calls dispatch.
     */
    interface Dispatcher {
        void dispatch(ResultCallback4 callback, int value) throws IOException;
    }
}
