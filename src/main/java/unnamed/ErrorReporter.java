/*
 * Logs failures and sends each new non-network failure to the crash reporter once per signature.
 * logHandled logs at error level and stops for network failures found by isNetworkError, which
 * walks the cause chain and any MultiCauseException leaves. Otherwise it stores a signature in the
 * shared static set under the class lock. Only a newly added signature goes on to the report step,
 * where the failure and its causes are wrapped in ReportedFailure objects and queued on the
 * reporter's worker.
 */
package unnamed;

import android.util.Log;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.net.ssl.SSLException;

public abstract class ErrorReporter
{
    /**
     * The number of stack frames included in a failure signature.
     */
    private static final int MAX_FRAMES = 4;
    /**
     * isNetworkError checks depths 0 to 4, which is five throwables because the test is <=.
     * logHandled wraps at most four causes under the top failure.
     */
    private static final int MAX_CHAIN_DEPTH = 4;
    /**
     * Once this many signatures are stored, no further failure is reported, including ones never
     * seen before.
     */
    private static final int MAX_UNIQUE_SIGNATURES = 25;
    public static final HashSet<String> reportedSignatures = new HashSet<>();

    public static void logExpected(String tag, Exception e) {
        // Debug-level log only; nothing is sent to the crash reporter.
        Log.d(tag, "Expected: " + e);
    }

    public static boolean isNetworkError(Throwable t) {
        int depth = 0;
        while (t != null && depth <= MAX_CHAIN_DEPTH) {
            if (t instanceof SSLException || t instanceof UnknownHostException ||
                    t instanceof SocketTimeoutException || t instanceof ConnectException ||
                    t instanceof SocketException || t instanceof NetworkFault ||
                    t instanceof ServiceUnavailable) return true;

            if (t instanceof MultiCauseException) {
                MultiCauseException ce = (MultiCauseException) t;
                ArrayList leaves = new ArrayList();
                MultiCauseException.collectCauses(ce, leaves);
                for (Object leaf : leaves) {
                    // Each leaf is checked by a fresh recursive call with its own depth count. The
                    // leaf != t test keeps the exception from recursing into itself.
                    if ((leaf != t) && isNetworkError((Throwable) leaf)) return true;
                }
            }

            String className = t.getClass().getName();
            // Matching is by class-name suffix, so a class with one of these names in any package
            // counts.
            if (className.endsWith(".NoConnectionError") || className.endsWith(".TimeoutError") || className.endsWith(".NetworkError")) return true;

            t = t.getCause();
            depth++;
        }
        return false;
    }

    public static void logHandled(String tag, Throwable e) {
        Log.e(tag, "Handled failure", e);
        // Network failures are logged above but not sent.
        if (isNetworkError(e)) return;

        // Each distinct failure signature is reported only once, up to a fixed number of signatures.
        boolean firstTime;
        synchronized (ErrorReporter.class) {
            if (reportedSignatures.size() >= MAX_UNIQUE_SIGNATURES) {
                firstTime = false;
            } else {
                // The signature is the class name plus up to four frames joined by '|'. The same
                // exception type thrown from the same top frames therefore counts as a duplicate
                // even if its message differs.
                StringBuilder sig = new StringBuilder(e.getClass().getName());
                StackTraceElement[] stack = e.getStackTrace();
                for (int i = 0; i < stack.length && i < MAX_FRAMES; i++) {
                    sig.append('|').append(stack[i]);
                }
                firstTime = reportedSignatures.add(sig.toString());
            }
        }

        if (!firstTime) return;

        try {
            CrashReporter crashlytics = (CrashReporter) AppComponents.getInstance().get(CrashReporter.class);
            if (crashlytics == null) {
                // This exception is caught below and becomes the warning log.
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }

            ReportedFailure wrappedException = new ReportedFailure(e);
            Throwable cause = e.getCause();
            Throwable current = wrappedException;
            int depth = 0;
            // Each cause gets its own wrapper linked with initCause, giving at most five wrappers
            // in the chain.
            while (cause != null && depth < MAX_CHAIN_DEPTH) {
                ReportedFailure wrappedCause = new ReportedFailure(cause);
                current.initCause(wrappedCause);
                current = wrappedCause;
                cause = cause.getCause();
                depth++;
            }

            CrashCore core = crashlytics.core;
            ((TaskWorker) core.workers.queue).submit(new RecordFailureTask(core, wrappedException));
        } catch (Throwable t) {
            // Any failure while building or queueing the report ends here, including a missing
            // component, so this block does not throw out of logHandled.
            Log.w(tag, "Could not report to Crashlytics: " + t);
        }
    }

    /** An ad load failure with its error code, where it happened; logged as a handled error. */
    public static void report(int code, String where, Throwable e) {
        // The tag becomes where plus the code, such as "banner (code 3)", and logHandled then
        // applies all of its rules.
        logHandled(where + " (code " + code + ")", e);
    }
}
