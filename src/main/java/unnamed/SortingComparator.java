package unnamed;

import java.util.Comparator;

/**
 * Mode is fixed at construction; each mode expects different element types and throws
 * ClassCastException on others.
 */
public final class SortingComparator implements Comparator {
    public final byte mode;

    public SortingComparator(byte b) {
        this.mode = b;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 1:
                return (((FoundWord) obj).word).compareTo(((FoundWord) obj2).word);
            default:
                String str = (String) obj;
                String str2 = (String) obj2;
                if (str.length() != str2.length()) {
                    // Shorter strings come first; equal lengths fall back to lexicographic order.
                    return str.length() - str2.length();
                }
                return str.compareTo(str2);
        }
    }
}
