/*
 * Maps a value, either on its own or with a MappingContext.
 */
package unnamed;

public interface ValueMapper {
    Object map(Object v);
    Object mapWith(MappingContext context, Object v);
}
