/*
 * Passes selected BaseListener2 events on to an optional Listener3. Each forwarding method checks
 * the listener first and does nothing when it is null. A failure is forwarded as the event's
 * numeric code. Progress, left-application and loaded events are dropped.
 */
package unnamed;

public final class CallbackAdapter extends BaseListener2 {
    /**
     * May be null; every forwarding method tests it before calling it.
     */
    public final Listener3 listener;

    public CallbackAdapter(Listener3 dataModel) {
        this.listener = dataModel;
    }

    @Override
    public final void onFailed(Event touchEvent) {
        Listener3 dataModel = this.listener;
        if (dataModel != null) {
            // Only getCode() of the event reaches Listener3, not the event object itself.
            dataModel.onFailed(touchEvent.getCode());
        }
    }

    @Override
    public final void onDismissed() {
        Listener3 dataModel = this.listener;
        if (dataModel != null) {
            dataModel.onDismissed();
        }
    }

    @Override
    public final void onProgress(int i) {}

    @Override
    public final void onLeftApplication() {}

    @Override
    public final void onLoaded() {}

    @Override
    public final void onShown() {
        Listener3 dataModel = this.listener;
        if (dataModel != null) {
            dataModel.onShown();
        }
    }

    @Override
    public final void onClicked() {
        Listener3 dataModel = this.listener;
        if (dataModel != null) {
            dataModel.onClicked();
        }
    }

    @Override
    public final void onImpression() {
        Listener3 dataModel = this.listener;
        if (dataModel != null) {
            dataModel.onImpression();
        }
    }

    @Override
    public final void onStarted() {
        Listener3 dataModel = this.listener;
        if (dataModel != null) {
            dataModel.onStarted();
        }
    }
}
