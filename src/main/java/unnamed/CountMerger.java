package unnamed;

import java.util.function.BiFunction;

/** Adds two counts of the same prime factor. */
public final class CountMerger implements BiFunction<Object, Object, Object> {
    @Override
    public Object apply(Object a, Object b) {
        return (Integer) a + (Integer) b;
    }
}
