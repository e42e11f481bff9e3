/*
 * Immutable record linking a key class and a value class to the ResourceDecoder for that pair.
 */
package unnamed;

public final class TypeConverterBinding {

    public final ResourceDecoder converter;
    public final Class keyType;
    public final Class valueType;

    public TypeConverterBinding(Class keyType, Class valueType, ResourceDecoder converter) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.converter = converter;
    }
}
