/*
 * Passes each background-state change to every RegisteredApp in AppRegistry, iterating while
 * holding the AppRegistry class lock.
 */
package unnamed;

import java.util.Collection;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public final class ThemeNotifier implements BackgroundStateListener {
    public static final AtomicReference listenerRef = new AtomicReference();

    @Override
    public final void onBackgroundStateChanged(boolean background) {
        Random random = AppRegistry.random;
        synchronized (AppRegistry.class) {
            for (RegisteredApp app : (Collection<RegisteredApp>) AppRegistry.instances.values()) {
                app.notifyBackgroundState(background);
            }
        }
    }
}
