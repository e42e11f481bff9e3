/*
 * Returns the shared ProcessDetailsSerializer.INSTANCE for callers that need a ValueSerializer.
 */
package unnamed;

public final class ProcessDetailsSerializerHolder {
    public final ValueSerializer serializer() {
        return ProcessDetailsSerializer.INSTANCE;
    }
}
