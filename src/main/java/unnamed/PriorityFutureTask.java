/*
 * A FutureTask that wraps a PrioritizedTask with a null result and compares itself to other such
 * tasks. Higher priority ordinals sort first, and tasks with equal priority sort by sequence.
 */
package unnamed;

import java.util.concurrent.FutureTask;

public final class PriorityFutureTask extends FutureTask implements Comparable {
    public final PrioritizedTask task;

    public PriorityFutureTask(PrioritizedTask prioritizedTask) {
        super(prioritizedTask, null);
        this.task = prioritizedTask;
    }

    @Override
    public final int compareTo(Object obj) {
        PriorityFutureTask other = (PriorityFutureTask) obj;
        PrioritizedTask mine = this.task;
        int myPriority = mine.priority;
        PrioritizedTask theirs = other.task;
        int otherPriority = theirs.priority;
        if (myPriority == otherPriority) {
            int mySequence = mine.sequence;
            int otherSequence = theirs.sequence;
            // Sequence numbers are subtracted, so sequences 3 and 7 give 3 - 7 = -4 and put
            // sequence 3 ahead.
            return mySequence - otherSequence;
        }
        // The operands are reversed, so a higher priority ordinal gives a negative result and
        // sorts earlier.
        return MathUtils3.ordinalOf(otherPriority) - MathUtils3.ordinalOf(myPriority);
    }
}
