/*
 * Uncaught-exception handler that calls AppCore.ensureInitialized on the owner's measurement
 * logger and then logs the throwable with the stored session id through its crash logger. It is
 * synchronized, so crashes on several threads log one at a time.
 */
package unnamed;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final AppInstance owner;
    public final String sessionId;

    public CrashReportHandler(AppInstance owner, String sessionId) {
        this.owner = owner;
        this.sessionId = sessionId;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        MeasurementLogger logger = ((AppCore) owner.app).measurementLogger;
        AppCore.ensureInitialized(logger);
        logger.crashLogger.logCrash(throwable, sessionId);
    }
}
