/*
 * Callback with one method that receives request information and a result object.
 */
package unnamed;

public interface RequestListener {
    void onRequest(RequestInfo request, gu0 result);
}
