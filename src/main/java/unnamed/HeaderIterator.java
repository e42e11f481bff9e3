package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Goes through a HeaderList, giving each header as a ValuePair of name and value. */
public final class HeaderIterator implements Iterator {
    public final HeaderList headers;
    private int index;

    public HeaderIterator(HeaderList headers) {
        this.headers = headers;
    }

    @Override
    public boolean hasNext() {
        return index < headers.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ValuePair pair = new ValuePair(headers.name(index), headers.value(index));
        index++;
        return pair;
    }
}
