package unnamed;

import java.text.Collator;
import java.util.Comparator;

/** Kind 0: orders country codes by their names in the device language. */
public final class CollatorComparator implements Comparator<Object> {
    public final Collator collator;
    public final byte kind;

    public CollatorComparator(Collator collator, byte kind) {
        this.collator = collator;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return collator.compare(FlagQuizView.countryName((String) a), FlagQuizView.countryName((String) b));
    }
}
