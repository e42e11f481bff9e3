/*
 * Single-method callback that receives a RecycleBinTask through accept.
 */
package unnamed;

public interface Callback3 {
    void accept(RecycleBinTask task);
}
