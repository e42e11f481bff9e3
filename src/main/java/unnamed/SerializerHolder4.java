/*
 * Returns the shared HolderSerializer instance from serializer().
 */
package unnamed;

public final class SerializerHolder4 {
    public SerializerHolder4() {}

    public final mb3 serializer() {
        return HolderSerializer.INSTANCE;
    }
}
