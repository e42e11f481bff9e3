/*
 * Callback that is given one integer result.
 */
package unnamed;

public interface IntCallback {

    void onResult(int result);
}
