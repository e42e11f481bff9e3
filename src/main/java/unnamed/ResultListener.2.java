package unnamed;

import java.io.IOException;

/**
 * An implementation may throw IOException, which passes to whoever calls dispatch.
 */
public interface ResultListener {
    void dispatch(ResultCallback4 callback, int value) throws IOException;
}
