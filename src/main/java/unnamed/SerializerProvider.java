/*
 * Each call to serializer() returns the shared Serializers.INSTANCE object.
 */
package unnamed;

public final class SerializerProvider {
    public final mb3 serializer() {
        return Serializers.INSTANCE;
    }
}
