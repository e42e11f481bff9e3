/*
 * Dialog click listener that runs its stored Runnable when clicked.
 */
package unnamed;

import android.content.DialogInterface;

public final class RunnableClickListener2 implements DialogInterface.OnClickListener {
    public final byte kind;
    public final java.lang.Runnable action;

    public RunnableClickListener2(java.lang.Runnable runnable, byte type) {
        kind = type;
        action = runnable;
    }

    @java.lang.Override
    public final void onClick(DialogInterface dialogInterface,
                              int i) {
        // Every kind, known or not, runs the same action, and the clicked button index is ignored.
        switch (kind) {
            case 0:
                action.run();
                return;
            case 1:
                action.run();
                return;
            default:
                action.run();
                return;
        }
    }
}
