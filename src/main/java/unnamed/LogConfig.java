/*
 * Immutable holder of a logging Level, a tag set and a LogTarget, all fixed at construction.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public final class LogConfig {
    public final Level level;
    public final Set tags;
    public final LogTarget target;

    public LogConfig(Level level, Set tags, LogTarget target) {
        this.level = level;
        this.tags = tags;
        this.target = target;
    }
}
