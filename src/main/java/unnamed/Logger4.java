/*
 * Declares logging calls for plain info text, for errors carrying a LogRecord and Throwable, and
 * for events and warnings tagged with a LogRecord.
 */
package unnamed;

public interface Logger4 {

    void info(String msg);

    void error(LogRecord record, String msg, Throwable thr);

    void logEvent(String msg, LogRecord type);

    void warn(String msg, LogRecord type);
}
