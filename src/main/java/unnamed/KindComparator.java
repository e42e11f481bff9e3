package unnamed;

import java.util.Comparator;

/** Orders items; kind 7 text ranges by start, kind 12 palette color boxes by volume, largest first. */
public final class KindComparator implements Comparator {
    public final byte kind;

    public KindComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 7:
                return Integer.compare(((AnnotatedRange) a).start, ((AnnotatedRange) b).start);
            case 12:
                return Integer.compare(((ColorBox) b).getVolume(), ((ColorBox) a).getVolume());
            default:
                throw new IllegalStateException("No ordering of kind " + kind);
        }
    }
}
