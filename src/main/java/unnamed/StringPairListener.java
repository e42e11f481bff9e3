/*
 * Callback that receives a pair of strings, named query and result.
 */
package unnamed;

public interface StringPairListener {
    void onPairReceived(String query, String result);
}
