/*
 * An encoder whose encode never writes anything and always throws the error made by
 * Errors.unexpected for the value.
 */
package unnamed;

public final class ErrorEncoder implements ErrorHandler2 {
    public static final ErrorEncoder INSTANCE = new ErrorEncoder();

    static {
        Class<FieldTag> tagClass = FieldTag.class;
        Class<FieldTag> outerTagClass = FieldTag.class;
        // When the class loads, it nests tag 1 with indices 2 and 3 through FieldSpecs and
        // finishes the spec. The result is not stored in any field.
        FieldSpecs.finish(FieldSpecs.withTag(FieldTag.class, FieldSpecs.withIndex(FieldSpecs.withTag(outerTagClass, FieldSpecs.withIndex(FieldSpecs.withTag(tagClass, new TagValue(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object boundValue, Object variable) {
        throw Errors.unexpected(boundValue);
    }
}
