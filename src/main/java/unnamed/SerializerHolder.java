/*
 * Returns the shared serializer kept in SerializerRegistry's static field.
 */
package unnamed;

public final class SerializerHolder {
    public final mb3 serializer() {
        return SerializerRegistry.serializer;
    }
}
