/*
 * HandlerThread whose name and thread priority go straight to the superclass.
 */
package unnamed;

import android.os.HandlerThread;

public final class NamedHandlerThread extends HandlerThread {
    public NamedHandlerThread(String str, int i) {
        super(str, i);
    }
}
