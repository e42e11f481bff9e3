/*
 * Immutable value holding an execution's threads, exception, app exit info, profiling info, signal
 * and binaries, with field-wise equals, hashCode and toString. The first four fields may be null
 * and are compared and hashed null-safely. signal and binaries are used without null checks.
 * toString prints every field in declaration order.
 */
package unnamed;

import java.util.List;

public final class Execution extends AppExecution {
    public final List threads;
    public final ExceptionInfo exception;
    public final AppExitInfo appExitInfo;
    public final ProfilingInfo profilingManagerInfo;
    public final SignalInfo signal;
    public final List binaries;

    /**
     * Arguments are stored as given, with no checks and no copies of the lists.
     */
    public Execution(List list, ExceptionInfo exceptionInfo, AppExitInfo appExitInfo, ProfilingInfo profilingInfo, SignalInfo signalInfo, List list2) {
        this.threads = list;
        this.exception = exceptionInfo;
        this.appExitInfo = appExitInfo;
        this.profilingManagerInfo = profilingInfo;
        this.signal = signalInfo;
        this.binaries = list2;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof AppExecution) {
            Execution other = (Execution) object;
            List list = this.threads;
            // Each nullable field counts as equal when both sides are null or when equals agrees.
            // The nested chain stops at the first mismatch and falls through to false.
            if (list == null ? other.threads == null : list.equals(other.threads)) {
                ExceptionInfo exceptionInfo = this.exception;
                if (exceptionInfo == null ? other.exception == null : exceptionInfo.equals(other.exception)) {
                    AppExitInfo appExitInfo = this.appExitInfo;
                    if (appExitInfo == null ? other.appExitInfo == null : appExitInfo.equals(other.appExitInfo)) {
                        ProfilingInfo profilingInfo = this.profilingManagerInfo;
                        if (profilingInfo == null ? other.profilingManagerInfo == null : profilingInfo.equals(other.profilingManagerInfo)) {
                            SignalInfo signalInfo = other.signal;
                            // this.signal and this.binaries are dereferenced without a null check,
                            // so both must be set for equals to complete.
                            if (this.signal.equals(signalInfo) && this.binaries.equals(other.binaries)) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        List list = this.threads;
        // Every field's hash, 0 for a null in the four nullable ones, is XORed into an accumulator
        // that starts from 1000003. The accumulator is multiplied by 1000003 after each field
        // except binaries, whose hash is XORed in last. Products overflow and wrap as int
        // arithmetic does.
        int n = ((list == null ? 0 : list.hashCode()) ^ 1000003) * 1000003;
        ExceptionInfo exceptionInfo = this.exception;
        int n2 = (n ^ (exceptionInfo == null ? 0 : exceptionInfo.hashCode())) * 1000003;
        AppExitInfo appExitInfo = this.appExitInfo;
        int n3 = (n2 ^ (appExitInfo == null ? 0 : appExitInfo.hashCode())) * 1000003;
        ProfilingInfo profilingInfo = this.profilingManagerInfo;
        // profilingManagerInfo and then signal follow the same XOR-and-multiply step as the fields
        // before them, written as one expression.
        int n4 = (((profilingInfo != null ? profilingInfo.hashCode() : 0) ^ n3) * 1000003 ^ this.signal.hashCode()) * 1000003;
        return this.binaries.hashCode() ^ n4;
    }

    @Override
    public final String toString() {
        return "Execution{threads=" + this.threads + ", exception=" + this.exception + ", appExitInfo=" + this.appExitInfo + ", profilingManagerInfo=" + this.profilingManagerInfo + ", signal=" + this.signal + ", binaries=" + this.binaries + "}";
    }
}
