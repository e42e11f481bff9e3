package unnamed;

import java.util.ArrayList;

/** Collects request headers, names and values alternating. */
public final class HeaderListBuilder {
    public final ArrayList<String> namesAndValues = new ArrayList<>();

    public HeaderListBuilder add(String name, String value) {
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
        return this;
    }

    /** Replaces every header of this name with one of this value. */
    public HeaderListBuilder set(String name, String value) {
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                namesAndValues.remove(i);
                namesAndValues.remove(i);
                i -= 2;
            }
        }
        return add(name, value);
    }
}
