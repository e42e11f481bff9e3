/*
 * Returns the shared SerializerImpl.INSTANCE as this holder's TypeSerializer.
 */
package unnamed;

public final class SerializerHolder2 {
    public final TypeSerializer serializer() {
        return SerializerImpl.INSTANCE;
    }
}
