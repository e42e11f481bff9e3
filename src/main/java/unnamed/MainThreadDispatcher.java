/*
 * Plain holder for a Handler, a DispatchTarget and a mutable scheduled flag, which starts false
 * and is not changed here.
 */
package unnamed;

import android.os.Handler;

public final class MainThreadDispatcher {
    public final DispatchTarget dispatcher;
    public final Handler handler;
    public boolean scheduled;

    public MainThreadDispatcher(Handler handler, DispatchTarget dispatchTarget) {
        this.handler = handler;
        this.dispatcher = dispatchTarget;
    }
}
