// Moved out (fz5): Tasks-style SDK interface; only TransformFunction (constructed nowhere) implements it; ApiResult/RemoteFailureException/AccessDeniedException exist nowhere.
package unnamed;

import java.io.IOException;

import org.json.JSONException;

/**
 * Turns a raw result into an {@link ApiResult}.
 */
public interface ResultProcessor {
    /**
     * Deserialize / transform the raw result.
     * @throws IOException          on I/O error
     * @throws JSONException
     * @throws RemoteFailureException
     * @throws AccessDeniedException
     */
    ApiResult process(Object rawResult) throws IOException, JSONException, RemoteFailureException, AccessDeniedException;
}
