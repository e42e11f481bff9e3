/*
 * Singleton error handler whose handle always throws the exception built by
 * StringFormatter.unsupported for the value, ignoring the target. The static initializer creates
 * the instance and then runs a descriptor chain over FieldTag.
 */
package unnamed;

public final class ThrowingHandler3 implements ErrorHandler2 {
    public static final ThrowingHandler3 INSTANCE;

    static {
        INSTANCE = new ThrowingHandler3();
        Class<FieldTag> innerTagClass = FieldTag.class;
        Class<FieldTag> secondTagClass = FieldTag.class;
        Class<FieldTag> thirdTagClass = FieldTag.class;
        Class<FieldTag> fourthTagClass = FieldTag.class;
        // The nesting runs from the inside outward: TagValue(1) is attached first, tags 2 through
        // 5 are added at successive levels, and finish is called on the outermost result.
        PropertyDescriptors.finish(PropertyDescriptors.attach(FieldTag.class,
                PropertyDescriptors.withTag(PropertyDescriptors.attach(fourthTagClass,
                        PropertyDescriptors.withTag(PropertyDescriptors.attach(thirdTagClass,
                                PropertyDescriptors.withTag(PropertyDescriptors.attach(secondTagClass,
                                        PropertyDescriptors.withTag(PropertyDescriptors.attach(innerTagClass,
                                                new TagValue(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void handle(Object value, Object target) {
        throw StringFormatter.unsupported(value);
    }
}
