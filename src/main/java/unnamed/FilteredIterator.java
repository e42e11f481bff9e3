/*
 * Yields only those elements of an underlying iterator that pass a filter: an ObjectPredicate
 * test, or membership in a second Set, which gives the elements of the first set that the second
 * also contains, in the first set's order. hasNext searches lazily, caches the match in nextValue
 * and records the outcome in state. next takes the cached value and resets state to 2, so the
 * following hasNext searches again. Repeated hasNext calls return the cached answer without
 * advancing the source.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public final class FilteredIterator extends AbstractRandomAccessList {
    // 0: filter by ObjectPredicate, 1: filter by membership in a Set
    public byte mode;
    // 1: value ready, 2: not computed, 3: done, 4: computing (stays set if computing failed)
    public byte state = 2;
    /**
     * Match found by the last search, held until next hands it out; null when nothing is pending
     * or the source ran out.
     */
    public Object nextValue;
    public Object predicate;
    public Iterator iterator;

    public FilteredIterator() {
        super((byte) 7);
    }

    public FilteredIterator(Iterator iterator, ObjectPredicate predicate) {
        this();
        this.mode = 0;
        this.iterator = iterator;
        this.predicate = predicate;
    }

    public FilteredIterator(SetIntersection intersection, Set s1, Set s2) {
        this();
        this.mode = 1;
        this.predicate = s2;
        this.iterator = s1.iterator();
    }

    @Override
    public final boolean hasNext() {
        boolean hasNextReturn;

        Checks.checkState(this.state != 4);
        // Subtracting 1 maps state 1 (ready) to case 0 and state 3 (done) to case 2. State 2 falls
        // to the default search, and state 0 reaches case -1, which throws a NullPointerException.
        switch (this.state - 1) {
            case -1:
                throw null;

            case 0:
                hasNextReturn = true;
                break;

            case 2:
                hasNextReturn = false;
                break;

            default:
                // Set before searching, so state stays 4 if the predicate or the source throws.
                this.state = 4;

                byte mode = this.mode;
                Object predicate = this.predicate;
                Iterator iterator = this.iterator;

                Object nextValue = null;
                // The one-pass block lets break label1 leave both the mode switch and the scan
                // when the source is exhausted, with state already 3 and nextValue still null.
                label1 : do {
                    Object object;
                    switch (mode) {
                        case 0:
                            ObjectPredicate p;
                            do {
                                if (!iterator.hasNext()) {
                                    this.state = 3;
                                    break label1;
                                } else {
                                    p = (ObjectPredicate) predicate;
                                    object = iterator.next();
                                }
                            } while (!p.test(object));
                            nextValue = object;
                            break;

                        default:
                            Set set;
                            do {
                                if (!iterator.hasNext()) {
                                    this.state = 3;
                                    break label1;
                                } else {
                                    set = (Set) predicate;
                                    object = iterator.next();
                                }
                            } while (!set.contains(object));
                            nextValue = object;
                    }
                } while (false);

                this.nextValue = nextValue;
                if (this.state != 3) {
                    this.state = 1;
                    hasNextReturn = true;
                } else {
                    hasNextReturn = false;
                }
                break;
        }
        return hasNextReturn;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Resetting to 2 makes the following hasNext search afresh, and nulling nextValue
            // drops the reference to the returned element.
            this.state = 2;
            Object result = nextValue;
            nextValue = null;
            return result;
        } else {

            IterationErrors.noSuchElement();
            return null;
        }
    }
}
