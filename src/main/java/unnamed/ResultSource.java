package unnamed;

/**
 * Work that produces one result, such as a server call.
 */
public interface ResultSource {
    Object run() throws Exception;
}
