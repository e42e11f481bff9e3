/*
 * Callback that receives a single String result through onResult.
 */
package unnamed;

public interface ResultCallback9 {
    void onResult(String data);
}
