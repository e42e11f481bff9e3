/*
 * Supplies the single CategoriesResponseSerializer instance as its serializer.
 */
package unnamed;

public final class SerializerHolder5 {
    public final KSerializer serializer() {
        return CategoriesResponseSerializer.INSTANCE;
    }
}
