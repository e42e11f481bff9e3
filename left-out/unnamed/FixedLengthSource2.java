/*
 * Wraps a buffered source so that a call's body is read against a declared byte count. Each read
 * adds to bytesRead, and a total past expectedLength raises ProtocolException. End of stream,
 * reaching the count, a timeout or close passes control to finish. finish reports completion to
 * the call through TypedHolder2.completeWithFlags only once, and returns what that gives back so
 * read and close can rethrow it undeclared.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSource2
extends ForwardingSource {
    public final TypedHolder2 call;
    public long bytesRead;
    /**
     * Declared body size. The value -1 turns off the overflow check in read, and it can never
     * equal a byte total.
     */
    public final long expectedLength;
    public final boolean isRequest;
    public boolean closed;
    /**
     * Set by the first finish; later finish calls return their argument without reporting again.
     */
    public boolean failureReported;
    /**
     * Cleared by the first read, or by a finish without an error, so the listener check runs at
     * most once.
     */
    public boolean firstRead = true;

    public FixedLengthSource2(TypedHolder2 typedHolder2, BufferedSource bufferedSource, long l, boolean bl) {
        super(bufferedSource);
        this.call = typedHolder2;
        this.expectedLength = l;
        this.isRequest = bl;
        // An empty body completes the call at once, before any read.
        if (l == 0L) {
            this.finish(null);
        }
    }

    @Override
    public final long read(long l, Buffer sink) {
        if (!this.closed) {
            try {
                long l3 = this.delegate.read(l, sink);
                if (this.firstRead) {
                    this.firstRead = false;
                    // only checks that the call's listener is present
                    ((EventListenerHolder) this.call.primary).listener.getClass();
                }
                // The delegate returns -1 at end of stream. The call completes and -1 is passed on
                // to the caller.
                if (l3 == -1L) {
                    this.finish(null);
                    return -1L;
                }
                long l2 = this.bytesRead + l3;
                long expected = this.expectedLength;
                // Example: expectedLength 100, bytesRead 90 and a read of 20 give 110, which
                // throws before bytesRead changes. ProtocolException is an IOException, so the
                // catch below reports it through finish.
                if (expected != -1L && l2 > expected) {
                    throw new ProtocolException("expected " + this.expectedLength + " bytes but received " + l2);
                }
                this.bytesRead = l2;
                // Reaching the expected length or a timeout completes the call but still returns the bytes just read.
                if (l2 == expected || ((TimeoutChecker) this.call.tertiary).isTimedOut()) {
                    this.finish(null);
                }
                return l3;
            }
            catch (IOException iOException) {
                // Any IOException, including the overflow above, is reported once through finish,
                // and the result is rethrown without being declared.
                throw sneakyThrow(this.finish(iOException));
            }
        }
        ModeDispatcher.failState("closed");
        return 0L;
    }

    @Override
    public final void close() {
        // Only the first close closes the delegate and finishes; repeated calls return at once.
        if (this.closed) {
            return;
        }
        this.closed = true;
        try {
            super.close();
            // Reached only when the delegate closed without throwing.
            this.finish(null);
        }
        catch (Exception exception) {
            // Exceptions other than IOException propagate unchanged and skip finish.
            if (!(exception instanceof IOException)) {
                throw exception;
            }
            throw sneakyThrow(this.finish((IOException) exception));
        }
    }

    public final IOException finish(IOException iOException) {
        if (this.failureReported) {
            return iOException;
        }
        this.failureReported = true;
        // A successful finish before any read still marks the first read as seen, the same as
        // read's first-read branch.
        if (iOException == null && this.firstRead) {
            this.firstRead = false;
            ((EventListenerHolder) this.call.primary).listener.getClass();
        }
        // Whatever completeWithFlags returns becomes finish's result, which read and close rethrow
        // on their failure paths.
        return TypedHolder2.completeWithFlags(this.call, this.isRequest, iOException, 8);
    }

    // throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
