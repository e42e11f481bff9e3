/*
 * Callback contract with four no-argument notifications for selection, dismissal, refresh and
 * reset.
 */
package unnamed;

public interface DelayedActionCallback {
    void onSelected();

    void onDismissed();

    void onRefresh();

    void onReset();
}
