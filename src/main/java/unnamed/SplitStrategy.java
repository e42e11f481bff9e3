/*
 * Contract for splitting a character sequence, given a condition, into an iterator.
 */
package unnamed;

import java.util.Iterator;

public interface SplitStrategy {
   Iterator split(ConditionText condition, CharSequence text);
}
