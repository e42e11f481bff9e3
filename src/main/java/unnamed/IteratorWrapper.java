/*
 * Passes the Iterator straight to IteratorDelegate and adds no behaviour of its own.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorWrapper extends IteratorDelegate {
    public IteratorWrapper(Iterator iterator) {
        super(iterator);
    }
}
