/*
 * A random-access List type that adds tail(i), which returns another IndexedList.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedList<E> extends List<E>, RandomAccess {
    public IndexedList<E> tail(int i);
}
