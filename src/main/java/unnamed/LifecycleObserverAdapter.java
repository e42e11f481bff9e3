/*
 * Sends lifecycle events to an observer in one of two ways, chosen by the type byte. Type 0 calls
 * the matching typed method on a LifecycleListener and then passes the same event to an optional
 * CardGameListener held in extra. Every other type looks up the event's handler list in a
 * ClassInfo, runs it, and then runs the ON_ANY list.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class LifecycleObserverAdapter implements CardGameListener {
    public final byte type;
    public final Object target;
    public final Object extra;

    /**
     * onEvent casts target and extra according to type, so callers must pass objects that match
     * the type they choose.
     */
    public LifecycleObserverAdapter(Object target, Object extra, byte type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    /**
     * The ClassInfo for the observer's class is taken from the shared cache; on a miss the cache
     * is asked to create it.
     */
    public LifecycleObserverAdapter(EventListener observer) {
        this.type = 3;
        this.target = observer;
        ClassInfoCache cache = ClassInfoCache.instance;
        Class<?> clazz = observer.getClass();
        ClassInfo info = (ClassInfo) cache.infoByClass.get(clazz);
        this.extra = info == null ? cache.create(clazz, null) : info;
    }

    @Override
    public final void onEvent(NodeProvider lifecycleOwner, ActionArgument event) {
        switch (this.type) {
            case 0:
                switch (event) {
                    // ON_CREATE calls nothing on the target but is still passed on to extra.
                    case ON_CREATE:
                        break;
                    case ON_START:
                        ((LifecycleListener) this.target).onStart(lifecycleOwner);
                        break;
                    case ON_RESUME:
                        ((LifecycleListener) this.target).onResume(lifecycleOwner);
                        break;
                    case ON_PAUSE:
                        ((LifecycleListener) this.target).onPause(lifecycleOwner);
                        break;
                    case ON_STOP:
                        ((LifecycleListener) this.target).onStop(lifecycleOwner);
                        break;
                    case ON_DESTROY:
                        ((LifecycleListener) this.target).onDestroy(lifecycleOwner);
                        break;
                    // ON_ANY is rejected for type 0: it is reported through ErrorHandler.fail and
                    // not passed on to extra.
                    case ON_ANY:
                        ErrorHandler.fail("ON_ANY must not been send by anybody");
                        return;
                    default:
                        ErrorLogger.unreachable();
                        return;
                }
                // extra is optional; when it is null the event stops after the typed callback.
                CardGameListener fullLifecycleObserver = (CardGameListener) this.extra;
                if (fullLifecycleObserver == null) return;
                fullLifecycleObserver.onEvent(lifecycleOwner, event);
                return;
            // Every type except 0 ends up here, and extra is treated as ClassInfo and target as
            // EventListener.
            default:
                ClassInfo classesInfo = (ClassInfo) this.extra;
                EventListener observedObject = (EventListener) this.target;
                HashMap map = classesInfo.handlers;
                // Handlers for the specific event run first, then the ON_ANY handlers. Both
                // receive the actual event.
                ClassInfo.invokeAll((List) map.get(event), lifecycleOwner, event, observedObject);
                ClassInfo.invokeAll((List) map.get(ActionArgument.ON_ANY), lifecycleOwner, event, observedObject);
                return;
        }
    }
}
