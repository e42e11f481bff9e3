// Stand-in for the wrapper Crashlytics puts around a reported throwable.
package unnamed;

public final class ReportedFailure extends Throwable {
    public ReportedFailure(Throwable original) {
        super(original.toString(), null);
        setStackTrace(original.getStackTrace());
    }
}
