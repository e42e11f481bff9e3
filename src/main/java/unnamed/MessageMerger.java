/*
 * Provides one shared merger whose merge always throws, using the exception built by
 * StringFormatter.unsupported for the first argument; its static block only sets up descriptors
 * when the class loads.
 */
package unnamed;

public final class MessageMerger implements ErrorHandler2 {

    public static final MessageMerger INSTANCE = new MessageMerger();

    static {
        Class<FieldKey> firstKey = FieldKey.class;
        Class<FieldKey> secondKey = FieldKey.class;
        Class<FieldKey> thirdKey = FieldKey.class;
        // Builds the chained descriptors for indices 2 to 4; the result is not kept.
        Descriptors.build(Descriptors.put(FieldKey.class, Descriptors.withIndex(Descriptors.put(thirdKey, Descriptors.withIndex(Descriptors.put(secondKey, Descriptors.withIndex(Descriptors.put(firstKey, new Interpolator2(1)), 2)), 3)), 4)));
    }

    @Override
    public final void merge(Object obj, Object other) {
        throw StringFormatter.unsupported(obj);
    }
}
