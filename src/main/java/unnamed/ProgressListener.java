/*
 * Callback that receives one integer progress value.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(int i);
}
