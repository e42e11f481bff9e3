/*
 * Wraps another TypeAdapter so that nulls never reach it. b consumes a null token and returns
 * null, c writes a null value for a null object, and every other value passes to the delegate.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * A type adapter that is null-safe.
 */
public final class NullSafeAdapter extends TypeAdapter {

    /**
     * Adapter that handles every non-null value in both directions.
     */
    public final TypeAdapter delegate;

    public NullSafeAdapter(final TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object b(final JsonInput in) throws MalformedURLException, UnknownHostException, ResponseIOException {
        // 9 is the null token
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }
        return delegate.b(in);
    }

    @Override
    public final void c(final JsonOutput out, final Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            delegate.c(out, value);
        }
    }

    @Override
    public final String toString() {
        return "NullSafeTypeAdapter[" + delegate + "]";
    }
}
