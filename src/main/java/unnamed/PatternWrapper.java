/*
 * Wraps a non-null regex Pattern as a serializable RegexBase whose string form is the pattern's
 * source.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class PatternWrapper extends RegexBase implements Serializable {
    public final Pattern pattern;

    public PatternWrapper(Pattern pattern) {
        super(0);
        // Fails fast on a null pattern.
        pattern.getClass();
        this.pattern = pattern;
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }
}
