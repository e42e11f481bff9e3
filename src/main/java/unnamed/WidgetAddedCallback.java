package unnamed;

/**
 * Completion callback of a widget placement: MainActivity.addWidget hands one to the picker's ResizeCallback
 * (ViewCallbacks kind 22), which runs it once the widget row is stored (DeferredActionRunner runs it too).
 */
public interface WidgetAddedCallback {
    void run();
}
