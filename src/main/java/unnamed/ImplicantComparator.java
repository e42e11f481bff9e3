package unnamed;

import java.util.Comparator;

/** Orders the terms of a minimized expression by TypedHolder.ternaryIndex, set variables before cleared ones. */
public final class ImplicantComparator implements Comparator<Object> {
    public final int variableCount;
    public final byte kind;

    public ImplicantComparator(int variableCount, byte kind) {
        this.variableCount = variableCount;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(TypedHolder.ternaryIndex((Implicant) b, variableCount), TypedHolder.ternaryIndex((Implicant) a, variableCount));
    }
}
