/*
 * Holds the default LogLevel, LogLevel.DEFAULT.
 */
package unnamed;

public abstract class Defaults6 {
    public static final LogLevel defaultLevel = LogLevel.DEFAULT;
}
