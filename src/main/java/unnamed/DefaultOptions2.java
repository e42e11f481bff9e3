/*
 * Holds one shared DefaultOption, built once with STRING for both field types and an empty string.
 */
package unnamed;

public abstract class DefaultOptions2 {
    public static final DefaultOption DEFAULT_STRING_OPTION;

    static {
        FieldType fieldType = FieldType.STRING;
        DEFAULT_STRING_OPTION = new DefaultOption(fieldType, fieldType, "");
    }
}
