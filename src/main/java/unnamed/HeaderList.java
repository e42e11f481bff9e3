package unnamed;

import java.util.Iterator;

/** Request headers: names and values in the order they were added (namesAndValues alternates them). */
public final class HeaderList implements Iterable {
    public final String[] namesAndValues;

    public HeaderList(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    /** The headers as ValuePairs of name and value. */
    @Override
    public Iterator iterator() {
        return new HeaderIterator(this);
    }
}
