/*
 * Pairs an Android Intent with a fresh Tracker created for each wrapper.
 */
package unnamed;

import android.content.Intent;

public final class IntentWrapper {

    public final Intent intent;

    public final Tracker tracker = new Tracker();

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }
}
