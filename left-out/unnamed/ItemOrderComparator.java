/*
 * Orders SortEntry values for sorting: TrailingEntry instances go last, and the rest follow either
 * their natural sort keys or a caller-supplied SortFunction evaluated against the ControlPanel
 * context.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class ItemOrderComparator implements Comparator {
    public final SortFunction sortFunction;
    public final ControlPanel context;

    public ItemOrderComparator(SortFunction sortFunction, ControlPanel context) {
        this.sortFunction = sortFunction;
        this.context = context;
    }

    @Override
    public final int compare(Object object, Object object2) {
        SortEntry first = (SortEntry) object;
        SortEntry second = (SortEntry) object2;
        // Trailing entries always sort after every other entry
        if (first instanceof TrailingEntry) {
            return second instanceof TrailingEntry ? 0 : 1;
        }
        if (second instanceof TrailingEntry) {
            return -1;
        }
        if (this.sortFunction == null) {
            return first.sortKey().compareTo(second.sortKey());
        }
        // The function receives the pair as a two-element list, first then second, and its numeric
        // result is narrowed to int by a cast to serve as the comparison value.
        List list = Arrays.asList(new SortEntry[]{first, second});
        return (int) NumberConversions.toNumber(this.sortFunction.call(this.context, list).value());
    }
}
