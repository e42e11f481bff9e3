/*
 * Uncaught exception handler that first reports the throwable to an ExceptionReporter and then
 * passes it on to the wrapped handler, if there is one. Both mode branches run the same steps.
 */
package unnamed;

/** Wraps a real {@link Thread.UncaughtExceptionHandler} and a {@link ExceptionReporter}. */
public final class ExceptionReporterHandler implements Thread.UncaughtExceptionHandler {
  public final ExceptionReporter reporter;
  public final Thread.UncaughtExceptionHandler defaultHandler;
  public final byte mode;

  public ExceptionReporterHandler(
      final ExceptionReporter reporter, Thread.UncaughtExceptionHandler defaultHandler, byte b) {
    this.mode = b;
    this.defaultHandler = defaultHandler;
    this.reporter = reporter;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable) {
    byte b = this.mode;
    ExceptionReporter exceptionReporter = this.reporter;
    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
   if (b == 0) {
    try {
      exceptionReporter.report(throwable);
    } catch (Throwable reportError) {
      try {
        AdLog.warning("AdMob exception reporter failed reporting the exception.");
      } catch (Throwable logError) {
        if (uncaughtExceptionHandler != null) {
          uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }

        throw logError;
      }
    }
    // Reached after a successful report or after a failed report whose warning was logged, so the
    // wrapped handler sees each throwable exactly once.
    if (uncaughtExceptionHandler != null) {
      uncaughtExceptionHandler.uncaughtException(thread, throwable);
    }
  } else {
    try {
      exceptionReporter.report(throwable);
    } catch (Throwable reportError) {
      try {
        AdLog.warning("AdMob exception reporter failed reporting the exception.");
      } catch (Throwable logError) {
        if (uncaughtExceptionHandler != null) {
          uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }

        throw logError;
      }
    }
    if (uncaughtExceptionHandler != null) {
      uncaughtExceptionHandler.uncaughtException(thread, throwable);
    }
  }
  }
}
