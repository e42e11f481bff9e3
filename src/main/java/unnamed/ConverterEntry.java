package unnamed;

/**
 * Associates a pair of classes with the handler registered for them.
 */
public final class ConverterEntry {
    public final Class keyType;
    public final Class valueType;
    /**
     * All fields are final, so an entry never changes after it is built.
     */
    public final ResourceLoader converter;

    public ConverterEntry(Class keyType, Class valueType, ResourceLoader converter) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.converter = converter;
    }

}
