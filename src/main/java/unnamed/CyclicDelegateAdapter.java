/*
 * Forwards delegate lookup, reading and writing to a GameInstance that is assigned after
 * construction, serving the type with a cyclic dependency named in its message. Until delegate is
 * set, each method reports the same message through ModeDispatcher.failState; if that call
 * returns, getDelegate and read yield null and write does nothing.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public class CyclicDelegateAdapter extends DelegateHolder {
    public GameInstance delegate = null;

    @Override
    public final GameInstance getDelegate() {
        // The field is read once into a local so the null check and the call see the same value.
        final GameInstance delegate = this.delegate;
        if (delegate != null) {
            return delegate;
        }
        ModeDispatcher.failState("Adapter for type with cyclic dependency has been used before dependency has been resolved");
        return null;
    }

    @Override
    public final Object read(final JsonInput jsonInput) throws MalformedURLException, UnknownHostException, ResponseIOException {
        final GameInstance delegate = this.delegate;
        if (delegate != null) {
            return delegate.read(jsonInput);
        }
        ModeDispatcher.failState("Adapter for type with cyclic dependency has been used before dependency has been resolved");
        return null;
    }

    @Override
    public final void write(final JsonOutput jsonOutput, final Object o) throws IOException {
        final GameInstance delegate = this.delegate;
        if (delegate != null) {
            delegate.write(jsonOutput, o);
            return;
        }
        ModeDispatcher.failState("Adapter for type with cyclic dependency has been used before dependency has been resolved");
    }
}
