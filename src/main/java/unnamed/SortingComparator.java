/*
 * Orders values by mode. Mode 1 compares FoundWord entries by their word text. Any other mode
 * compares Strings shorter-first, breaking ties alphabetically, so "ab" < "ba" < "abc".
 */
package unnamed;

import java.util.Comparator;

public final class SortingComparator implements Comparator {
    public final byte mode;

    public SortingComparator(byte sortMode) {
        this.mode = sortMode;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.mode) {
            case 1:
                return (((FoundWord) left).word).compareTo(((FoundWord) right).word);
            default:
                String leftText = (String) left;
                String rightText = (String) right;
                if (leftText.length() != rightText.length()) {
                    // Both lengths are non-negative ints, so this difference cannot overflow.
                    return leftText.length() - rightText.length();
                }
                return leftText.compareTo(rightText);
        }
    }
}
