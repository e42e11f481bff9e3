/*
 * Listener contract with two no-argument notifications, onStart and onFinish.
 */
package unnamed;

public interface LifecycleCallback {

    void onStart();

    void onFinish();
}
