/*
 * Callbacks for the start, a successful Event and an ErrorResult.
 */
package unnamed;

public interface ResultListener4 {

    void onStart();

    void onSuccess(Event event);

    void onError(ErrorResult errorResult);
}
