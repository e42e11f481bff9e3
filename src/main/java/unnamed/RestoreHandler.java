/*
 * Abstract base whose subclasses implement restoreState taking a Bundle.
 */
package unnamed;

import android.os.Bundle;

public abstract class RestoreHandler {
    public abstract void restoreState(Bundle bundle);
}
