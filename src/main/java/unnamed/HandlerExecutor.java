/*
 * Runs each command by posting it to an Android Handler, with the mode byte choosing how failures
 * are handled. Modes 0 and 2 reject a null command and throw RejectedExecutionException when post
 * returns false; every other mode posts and ignores the result. The second constructor fixes the
 * mode at 5 and does not keep its tagged argument.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {

    public final byte mode;
    public final Handler handler;

    public HandlerExecutor(Handler handler, byte mode) {
        this.mode = mode;
        this.handler = handler;
    }

    public HandlerExecutor(TaggedHolder tagged, Handler handler) {
        this.mode = 5;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable cmd) {
        switch (mode) {
            case 0: {
                // Calling getClass() throws NullPointerException for a null command before
                // anything is posted.
                cmd.getClass();
                Handler context = this.handler;
                // Handler.post returns false when the message can't be queued, e.g. when its
                // looper is quitting; here that surfaces as a rejection.
                if (!context.post(cmd))
                    throw new RejectedExecutionException(context + " is shutting down");
                return;
            }

            case 1: {
                // The boolean from post is ignored in this mode.
                handler.post(cmd);
                return;
            }

            case 2: {
                cmd.getClass();
                Handler context = this.handler;
                if (!context.post(cmd))
                    throw new RejectedExecutionException(context + " is shutting down");
                return;
            }

            case 3: {
                handler.post(cmd);
                return;
            }

            case 4: {
                handler.post(cmd);
                return;
            }

            case 5: {
                handler.post(cmd);
                return;
            }

            case 6: {
                handler.post(cmd);
                return;
            }

            default: {
                handler.post(cmd);
                return;
            }
        }
    }
}
