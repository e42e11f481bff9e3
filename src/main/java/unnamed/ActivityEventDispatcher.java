/*
 * Forwards one activity lifecycle event, chosen by a byte code, to the listener of the
 * ScionInstance held by a ScionHolder. When the base class runs dispatchEvent, the activity is
 * wrapped in an ActivityDescriptor and passed, with the inherited eventTimestamp, to the matching
 * listener callback.
 */
package unnamed;

import android.app.Activity;

public final class ActivityEventDispatcher extends EventDispatcherBase {
    /**
     * Code 0 means started, 1 resumed, 2 paused and 3 stopped; any other value falls through to
     * destroyed.
     */
    public final byte eventType;
    public final Activity activity;
    public final ScionHolder scionHolder;

    public ActivityEventDispatcher(ScionHolder scionHolder, Activity activity, byte b) {
        // The holder's instance is cast to ScionInstance here and again in dispatchEvent, so it
        // must hold one when the dispatcher is built.
        super((ScionInstance) scionHolder.instance, true);
        this.eventType = b;
        this.activity = activity;
        this.scionHolder = scionHolder;
    }

    @Override // unnamed.EventDispatcherBase
    public final void dispatchEvent() {
        byte b = this.eventType;
        ScionHolder scionHolder = this.scionHolder;
        switch (b) {
            case 0:
                // The listener is read from the holder when the event is dispatched, not at
                // construction, so it is whichever listener is set at that moment.
                ScionListener scionListener = ((ScionInstance) scionHolder.instance).listener;
                Checks.checkNotNull(scionListener);
                scionListener.onActivityStartedByScionActivityInfo(ActivityDescriptor.of(this.activity), this.eventTimestamp);
                return;
            case 1:
                ScionListener scionListener2 = ((ScionInstance) scionHolder.instance).listener;
                Checks.checkNotNull(scionListener2);
                scionListener2.onActivityResumedByScionActivityInfo(ActivityDescriptor.of(this.activity), this.eventTimestamp);
                return;
            case 2:
                ScionListener scionListener3 = ((ScionInstance) scionHolder.instance).listener;
                Checks.checkNotNull(scionListener3);
                scionListener3.onActivityPausedByScionActivityInfo(ActivityDescriptor.of(this.activity), this.eventTimestamp);
                return;
            case 3:
                ScionListener scionListener4 = ((ScionInstance) scionHolder.instance).listener;
                Checks.checkNotNull(scionListener4);
                scionListener4.onActivityStoppedByScionActivityInfo(ActivityDescriptor.of(this.activity), this.eventTimestamp);
                return;
            // Code 4, or any negative byte, reaches the destroyed callback.
            default:
                ScionListener scionListener5 = ((ScionInstance) scionHolder.instance).listener;
                Checks.checkNotNull(scionListener5);
                scionListener5.onActivityDestroyedByScionActivityInfo(ActivityDescriptor.of(this.activity), this.eventTimestamp);
                return;
        }
    }
}
