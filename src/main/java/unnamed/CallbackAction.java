/*
 * Adapts a TaskCallback2 to ValueSupplier: get() calls onStop() when mode is 0 and onCancel() for
 * every other mode, and returns Unit either way.
 */
package unnamed;

public final class CallbackAction implements ValueSupplier {
    public final byte mode;
    public final TaskCallback2 holder;

    public CallbackAction(TaskCallback2 holder, byte mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                this.holder.onStop();
                return kotlin.Unit.INSTANCE;
            default:
                this.holder.onCancel();
                return kotlin.Unit.INSTANCE;
        }
    }
}
